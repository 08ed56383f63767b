// Stand-in for Minecraft's ItemStack (with Forge's capabilities): a count of one item with its
// tag. A new stack asks its item for a capability provider and answers look-ups through it.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public class ItemStack implements ICapabilityProvider {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;
    private final ICapabilityProvider capabilities;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        this.capabilities = item == null ? null : item.initCapabilities(this, null);
    }

    /**
     * Gives the stored item even when the stack is empty, and null for f_41583_, while Minecraft
     * gives air.
     */
    public Item m_41720_() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    public boolean m_150930_(Item other) {
        return !m_41619_() && item == other;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return capabilities == null ? LazyOptional.empty() : capabilities.getCapability(cap, side);
    }
}
