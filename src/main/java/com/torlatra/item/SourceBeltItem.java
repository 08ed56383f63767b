package com.torlatra.item;

import com.hollingsworth.arsnouveau.api.source.ISourceTile;
import com.hollingsworth.arsnouveau.api.source.SourceManager;
import com.hollingsworth.arsnouveau.api.source.SourceProvider;
import com.torlatra.TorlaTraMod;
import com.torlatra.client.KeyBindings;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Source Belt Item - Curios accessory that stores source
 * - Stores source like a source jar
 * - Can be toggled open/closed with a keybind
 */
public class SourceBeltItem extends Item implements ICurioItem {

    private final int capacity;
    private final BeltTier tier;

    public enum BeltTier {
        BASIC(10000, "Basic"),
        ADVANCED(30000, "Advanced"),
        /**
         * This capacity matches what getStoredSource reports for creative belts, so their bar is
         * full and the collection step stops at the capacity check.
         */
        CREATIVE(Integer.MAX_VALUE, "Creative");

        public final int capacity;
        public final String name;

        BeltTier(int capacity, String name) {
            this.capacity = capacity;
            this.name = name;
        }

        public boolean isCreative() {
            return this == CREATIVE;
        }
    }

    public SourceBeltItem(BeltTier tier, Properties properties) {
        super(properties.m_41487_(1)); // Stack size 1
        this.tier = tier;
        this.capacity = tier.capacity;
    }

    // Override to add info display
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag tag = stack.m_41784_();
        int stored = tag.m_128451_("SourceFluid");
        boolean isOpen = tag.m_128471_("IsOpen");

        // Show source info
        if (tier.isCreative()) {
            tooltip.add(Component.m_237113_("Source: inf").m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
        } else {
            tooltip.add(Component.m_237113_(String.format("Source: %,d / %,d", stored, capacity))
                    .m_130940_(ChatFormatting.AQUA));
        }

        // Show cork status
        tooltip.add(Component.m_237113_("Cork: " + (isOpen ? "OPEN" : "CLOSED"))
                .m_130940_(isOpen ? ChatFormatting.GREEN : ChatFormatting.RED));

        if (isOpen) {
            tooltip.add(Component.m_237113_("Providing source to nearby blocks")
                    .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            // Creative belts skip this line because the capacity check in curioTick stops them
            // from ever collecting.
            if (!tier.isCreative()) {
                tooltip.add(Component.m_237113_("Collecting from nearby sources")
                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.ITALIC));
            }
        } else {
            // Get the actual keybind name
            String keyName = getToggleKeyName();
            tooltip.add(Component.m_237113_("Press [" + keyName + "] to open cork")
                    .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        }

        super.m_7373_(stack, level, tooltip, flag);
    }

    @OnlyIn(Dist.CLIENT)
    private String getToggleKeyName() {
        // Get the actual keybind name from our KeyBindings
        try {
            if (KeyBindings.toggleBeltKey == null) {
                return "V"; // Fallback if keybinds not initialized
            }
            return KeyBindings.toggleBeltKey.m_90863_().getString();
        } catch (Exception e) {
            return "V"; // Fallback
        }
    }

    // ========== NBT Data Helpers ==========

    public static int getStoredSource(ItemStack stack) {
        // Creative belts always have infinite source
        if (stack.m_41720_() instanceof SourceBeltItem belt && belt.getTier().isCreative()) {
            // The tag is ignored for creative belts, whatever value it holds.
            return Integer.MAX_VALUE;
        }

        CompoundTag tag = stack.m_41784_();
        return tag.m_128451_("SourceFluid");
    }

    public static void setStoredSource(ItemStack stack, int amount) {
        // Creative belts never lose source
        if (stack.m_41720_() instanceof SourceBeltItem belt && belt.getTier().isCreative()) {
            // Writes to a creative belt are dropped, so its reported source stays at
            // Integer.MAX_VALUE.
            return;
        }

        CompoundTag tag = stack.m_41784_();
        // Negative amounts are stored as 0. There is no upper cap here, so callers bound the value
        // by capacity.
        tag.m_128405_("SourceFluid", Math.max(0, amount));
    }

    public static boolean isOpen(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        return tag.m_128471_("IsOpen");
    }

    public static void setOpen(ItemStack stack, boolean open) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128379_("IsOpen", open);
    }

    public static void toggleCork(ItemStack stack) {
        setOpen(stack, !isOpen(stack));
    }

    public int getCapacity() {
        return capacity;
    }

    public BeltTier getTier() {
        return tier;
    }

    // Belt items always show the source bar
    @Override
    public boolean m_142522_(ItemStack stack) {
        return true;
    }

    @Override
    public int m_142158_(ItemStack stack) {
        int stored = getStoredSource(stack);
        // Scales stored source to 0–13 in float, so 13 × stored cannot overflow int. For example,
        // 2,500 of 10,000 gives round(3.25) = 3, and a creative belt gives MAX_VALUE over
        // MAX_VALUE = 13.
        return Math.round(13.0F * stored / capacity);
    }

    @Override
    public int m_142159_(ItemStack stack) {
        return 0xFFFF;
    }

    // Can be equipped into Curios by using the item
    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    // Tick when equipped in curios
    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        LivingEntity entity = slotContext.entity();
        if (entity.m_9236_().f_46443_) return; // Client side

        Level level = entity.m_9236_();
        BlockPos pos = entity.m_20183_();

        // Store player position in the stack's tag
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_("PlayerX", pos.m_123341_());
        tag.m_128405_("PlayerY", pos.m_123342_());
        tag.m_128405_("PlayerZ", pos.m_123343_());

        // FIRST: If belt is open and has source, provide to nearby devices (like source jar)
        if (isOpen(stack) && getStoredSource(stack) > 0) {
            try {
                int range = 5;

                // Create a wrapper that implements ISourceTile for this belt
                BeltSourceWrapper wrapper = new BeltSourceWrapper(stack, entity);
                // A new provider is registered on every server tick while the belt is open and
                // non-empty. It works because each wrapper rechecks equipped and open state before
                // giving anything.
                SourceProvider provider = new SourceProvider(wrapper, pos);
                SourceManager.INSTANCE.addInterface(level, provider);

                // Scan for nearby source consumers
                for (int x = -range; x <= range; x++) {
                    for (int y = -range; y <= range; y++) {
                        for (int z = -range; z <= range; z++) {
                            BlockPos checkPos = pos.m_7918_(x, y, z);
                            BlockEntity blockEntity = level.m_7702_(checkPos);

                            if (blockEntity instanceof ISourceTile sourceTile) {
                                // Check if this device can receive source (not full)
                                if (sourceTile.getSource() < sourceTile.getMaxSource()) {
                                    // Register an extra provider two blocks above the device for visuals
                                    BlockPos particlePos = checkPos.m_6630_(2);

                                    // Every extra provider wraps the same stack, so a drain
                                    // through any of them comes out of the one stored total.
                                    BeltSourceWrapper visualWrapper = new BeltSourceWrapper(stack, entity);
                                    SourceProvider visualProvider = new SourceProvider(visualWrapper, particlePos);
                                    SourceManager.INSTANCE.addInterface(level, visualProvider);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Silently fail
            }
        }

        // SECOND: Only collect source if belt is open
        if (!isOpen(stack)) return;

        // Check capacity and rate limiting
        int currentSource = getStoredSource(stack);
        // A creative belt always reads Integer.MAX_VALUE, which equals its capacity, so it returns
        // here and never collects from jars.
        if (currentSource >= capacity) return;

        // Only collect every 20 ticks (1 second)
        if (level.m_46467_() % 20 != 0) return;

        // THIRD: Scan for source devices to collect source FROM (not provide to)
        int range = 5;
        for (int x = -range; x <= range; x++) {
            for (int y = -range; y <= range; y++) {
                for (int z = -range; z <= range; z++) {
                    BlockPos checkPos = pos.m_7918_(x, y, z);
                    BlockEntity blockEntity = level.m_7702_(checkPos);

                    // Only check for physical ISourceTile block entities (like source jars)
                    if (blockEntity instanceof ISourceTile sourceTile) {
                        // Check if this is actually a source jar by class name
                        String className = blockEntity.getClass().getSimpleName();
                        // Jars are matched by simple class name, so any other ISourceTile,
                        // including a subclass with a different name, is never drained.
                        boolean isSourceJar = className.equals("SourceJarTile") || className.equals("CreativeSourceJarTile");

                        if (isSourceJar) {
                            // Try to extract up to 1000 source
                            int available = sourceTile.getSource();
                            if (available > 0) {
                                // Calculate how much we can actually store
                                int spaceLeft = capacity - currentSource;
                                // This takes at most 1,000 per pass and never more than the room
                                // left. For example, a jar holding 3,000 and a belt at
                                // 9,500/10,000 gives min(3000, min(1000, 500)) = 500.
                                int sourceToRequest = Math.min(available, Math.min(1000, spaceLeft));

                                // Actually remove from the source jar using removeSource()
                                if (sourceToRequest > 0) {
                                    int beforeRemove = sourceTile.getSource();
                                    sourceTile.removeSource(sourceToRequest);
                                    int afterRemove = sourceTile.getSource();
                                    // The jar's own before/after difference is used rather than
                                    // the requested amount, so only what actually left the jar is
                                    // added to the belt.
                                    int actuallyRemoved = beforeRemove - afterRemove;

                                    // Now actually store it in the belt (might be less if belt is almost full)
                                    int toStore = Math.min(actuallyRemoved, spaceLeft);
                                    int newAmount = currentSource + toStore;
                                    setStoredSource(stack, newAmount);

                                    TorlaTraMod.LOGGER.info("[SourceBelt] Collected {} source (requested {}, jar had {}) - belt now {}/{}",
                                        toStore, sourceToRequest, beforeRemove, newAmount, capacity);
                                    // The belt drains at most one jar per collection pass, so it
                                    // gains at most 1,000 source every 20 ticks.
                                    return; // Only collect from one source per tick
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Wrapper class to make SourceBeltItem act as ISourceTile
     */
    private static class BeltSourceWrapper implements ISourceTile {
        private final ItemStack stack;
        private final Entity entity;

        public BeltSourceWrapper(ItemStack stack, Entity entity) {
            this.stack = stack;
            this.entity = entity;
        }

        @Override
        public int getSource() {
            // Check if belt is still equipped
            if (!isEquippedInCurios()) {
                return 0;
            }
            // Belt only provides if it's open
            if (!isOpen(stack)) return 0;
            return getStoredSource(stack);
        }

        @Override
        public int removeSource(int amount) {
            // Check if belt is still equipped
            if (!isEquippedInCurios()) {
                return 0;
            }

            // Only provide if belt is open
            if (!isOpen(stack)) return 0;

            int stored = getStoredSource(stack);
            if (stored <= 0) return 0;

            // This never removes more than is stored. For example, a request of 1,000 from a belt
            // holding 600 removes 600 and leaves 0.
            int toRemove = Math.min(stored, amount);
            int remaining = stored - toRemove;

            setStoredSource(stack, remaining);

            TorlaTraMod.LOGGER.debug("[SourceBelt] Providing {} source to block (belt now {}/{})",
                toRemove, remaining, stack.m_41720_() instanceof SourceBeltItem belt ? belt.getCapacity() : 0);

            return toRemove;
        }

        @Override
        public int addSource(int amount) {
            // Check if belt is still equipped
            if (!isEquippedInCurios()) {
                return 0;
            }

            // Only accept if belt is open
            if (!isOpen(stack)) return 0;

            int stored = getStoredSource(stack);
            int capacity = stack.m_41720_() instanceof SourceBeltItem belt ? belt.getCapacity() : 0;
            // Non-belt stacks get capacity 0. A creative belt gets MAX_VALUE − MAX_VALUE = 0, so
            // it accepts nothing.
            int toAdd = Math.min(amount, capacity - stored);

            setStoredSource(stack, stored + toAdd);
            return toAdd;
        }

        @Override
        public int getMaxSource() {
            return stack.m_41720_() instanceof SourceBeltItem belt ? belt.getCapacity() : 0;
        }

        @Override
        public void setMaxSource(int maxSource) {
            // Not used for belts
        }

        @Override
        public int getTransferRate() {
            return 1000;
        }

        @Override
        public int setSource(int source) {
            // Only changes the stored amount while equipped and open
            if (!isEquippedInCurios()) {
                return getSource();
            }

            if (isOpen(stack)) {
                // The value is capped at the maximum here; setStoredSource then raises any
                // negative value to 0.
                int newSource = Math.min(source, getMaxSource());
                setStoredSource(stack, newSource);
                return newSource;
            }
            return getSource();
        }

        @Override
        public boolean canAcceptSource() {
            // Check if belt is still equipped
            if (!isEquippedInCurios()) {
                return false;
            }

            // Belts can accept source if they're open and have space
            return isOpen(stack) && getSource() < getMaxSource();
        }

        /**
         * Check if our belt is still equipped in Curios
         */
        private boolean isEquippedInCurios() {
            // Entities that are not players are always treated as not wearing the belt, so the
            // wrapper gives and takes nothing for them.
            if (entity instanceof Player player) {
                try {
                    LazyOptional<ICuriosItemHandler> curiosOpt = CuriosApi.getCuriosInventory(player);
                    if (!curiosOpt.isPresent()) return false;

                    ICuriosItemHandler curios = curiosOpt.resolve().get();
                    // The check compares by identity, so only this exact stack instance counts as
                    // equipped; an equal copy does not.
                    Optional<SlotResult> beltOpt = curios.findFirstCurio(s -> s == stack);
                    return beltOpt.isPresent();
                } catch (Exception e) {
                    // Fallback: assume not equipped if we can't check
                    return false;
                }
            }
            return false;
        }
    }

    // Attach the belt's capability provider
    @Nullable
    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return new SourceBeltCapabilityProvider(stack);
    }
}
