// Replacement for Curios' ICurioItem: an item that can be worn in a curio slot.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurioItem {
    default boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return false;
    }

    /** Called each tick while the stack is worn. */
    default void curioTick(SlotContext slotContext, ItemStack stack) {
    }
}
