// Stand-in for Minecraft's Item (with Forge's initCapabilities): a kind of item.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public class Item {
    private final int maxStackSize;
    private final Item craftingRemainingItem;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.craftingRemainingItem = properties.craftingRemainingItem;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public Item getCraftingRemainingItem() {
        return craftingRemainingItem;
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /**
     * Always false here, while Minecraft shows the bar for a damaged stack.
     */
    public boolean m_142522_(ItemStack stack) {
        return false;
    }

    /**
     * Gives a fixed full width here and white below, while Minecraft derives both from the stack's
     * damage.
     */
    public int m_142158_(ItemStack stack) {
        return 13;
    }

    public int m_142159_(ItemStack stack) {
        return 0xFFFFFF;
    }

    /** The provider a new stack of this item answers capability look-ups through; none by default. */
    public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) {
        return null;
    }

    public static class Properties {
        private int maxStackSize = 64;
        private Item craftingRemainingItem;

        public Properties m_41495_(Item remainder) {
            this.craftingRemainingItem = remainder;
            return this;
        }

        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
