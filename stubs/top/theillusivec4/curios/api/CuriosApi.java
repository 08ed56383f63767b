// Replacement for Curios' CuriosApi: keeps the stacks each entity wears, lets them be put on and
// taken off, and ticks each worn curio item once a server level tick.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public class CuriosApi {
    private static final Map<LivingEntity, Inventory> INVENTORIES = new WeakHashMap<>();

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        Inventory inventory = INVENTORIES.computeIfAbsent(entity, Inventory::new);
        return LazyOptional.of(() -> inventory);
    }

    /** Puts the stack on in the entity's next curio slot. */
    public static void equip(LivingEntity entity, ItemStack stack) {
        INVENTORIES.computeIfAbsent(entity, Inventory::new).worn.add(stack);
    }

    public static void unequip(LivingEntity entity, ItemStack stack) {
        INVENTORIES.computeIfAbsent(entity, Inventory::new).worn.remove(stack);
    }

    /** Listens on the Forge bus: each server level tick, the curios worn by that level's entities tick. */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.level.f_46443_) return;
        for (Inventory inventory : List.copyOf(INVENTORIES.values())) {
            if (inventory.entity.m_9236_() != event.level) continue;
            List<ItemStack> worn = List.copyOf(inventory.worn);
            for (int slot = 0; slot < worn.size(); slot++) {
                ItemStack stack = worn.get(slot);
                if (stack.m_41720_() instanceof ICurioItem curio) {
                    curio.curioTick(new SlotContext("curio", inventory.entity, slot), stack);
                }
            }
        }
    }

    private static class Inventory implements ICuriosItemHandler {
        private final LivingEntity entity;
        private final List<ItemStack> worn = new ArrayList<>();

        Inventory(LivingEntity entity) {
            this.entity = entity;
        }

        @Override
        public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
            for (int slot = 0; slot < worn.size(); slot++) {
                ItemStack stack = worn.get(slot);
                if (filter.test(stack)) return Optional.of(new SlotResult(new SlotContext("curio", entity, slot), stack));
            }
            return Optional.empty();
        }
    }
}
