// Replacement for Curios' ICuriosItemHandler: the stacks an entity wears.
package top.theillusivec4.curios.api.type.capability;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;

public interface ICuriosItemHandler {
    /** The first worn stack (the very stack object) that matches. */
    Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter);
}
