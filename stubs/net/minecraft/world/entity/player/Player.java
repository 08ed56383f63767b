// Stand-in for Minecraft's Player: sneaks, may be in creative mode, holds an inventory and drops
// what it can't hold.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final List<ItemStack> dropped = new ArrayList<>();
    public boolean sneaking;
    public boolean creative;

    public Player(Level level, BlockPos pos) {
        super(level, pos);
    }

    public boolean m_6144_() {
        return sneaking;
    }

    public boolean m_7500_() {
        return creative;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    /**
     * Only records the stack, while Minecraft spawns an item entity in the level.
     */
    public void m_36176_(ItemStack stack, boolean includeThrowerName) {
        dropped.add(stack);
    }

    public List<ItemStack> getDropped() {
        return dropped;
    }
}
