// Stand-in for Forge's PlayerInteractEvent: a player using what they hold on something.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class PlayerInteractEvent extends Event {
    private final Player player;
    private final BlockPos pos;
    private final ItemStack stack;
    private InteractionResult cancellationResult = InteractionResult.PASS;

    public PlayerInteractEvent(Player player, BlockPos pos, ItemStack stack) {
        this.player = player;
        this.pos = pos;
        this.stack = stack;
    }

    public Player getEntity() {
        return player;
    }

    public Level getLevel() {
        return player.m_9236_();
    }

    public BlockPos getPos() {
        return pos;
    }

    /**
     * Gives back the stack passed to the constructor. Forge's reads the item in the player's hand
     * for the event each time it is asked.
     */
    public ItemStack getItemStack() {
        return stack;
    }

    public InteractionResult getCancellationResult() {
        return cancellationResult;
    }

    public void setCancellationResult(InteractionResult result) {
        this.cancellationResult = result;
    }

    /** A right click on a block, with the stack the player holds. */
    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(Player player, BlockPos pos, ItemStack stack) {
            super(player, pos, stack);
        }

        @Override
        public boolean isCancelable() {
            return true;
        }
    }
}
