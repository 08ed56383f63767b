/*
 * Presents a source belt item stack as an Ars Nouveau source container. The Ars Nouveau capability
 * object is fetched once by reflection when the class loads; if that lookup fails, getCapability
 * returns empty for every query. The inner tile keeps no count of its own and reads and writes the
 * stored amount through static SourceBeltItem helpers on the stack. Reads, adds, removes and sets
 * all check SourceBeltItem.isOpen first, so a closed belt reports 0 source and takes or gives
 * nothing, while capacity comes from the belt item's tier.
 */
package com.torlatra.item;

import com.hollingsworth.arsnouveau.api.source.ISourceTile;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SourceBeltCapabilityProvider implements ICapabilityProvider {
    private final ItemStack stack;
    private final LazyOptional<ISourceTile> sourceTileOptional;
    /**
     * Stays null when the static block below cannot find the capability, and that null turns off
     * every capability match.
     */
    private static Capability<?> SOURCE_CAPABILITY = null;

    static {
        try {
            Class<?> capClass = Class.forName("com.hollingsworth.arsnouveau.api.source.SourceCap");
            // get(null) reads a static field; a missing class, a missing field or a failed cast
            // all end in the empty catch.
            SOURCE_CAPABILITY = (Capability<?>) capClass.getDeclaredField("MANA_CAPABILITY").get(null);
        } catch (Exception e) {
            // Could not get Ars Nouveau source capability
        }
    }

    public SourceBeltCapabilityProvider(ItemStack stack) {
        this.stack = stack;
        // The tile is created on first resolve and then shared by every later lookup of this
        // provider.
        this.sourceTileOptional = LazyOptional.of(() -> new SourceBeltSourceTile(stack));
    }

    @NotNull
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Capability objects are compared by identity, so only the exact instance read from Ars
        // Nouveau matches.
        if (SOURCE_CAPABILITY != null && cap == SOURCE_CAPABILITY) {
            return sourceTileOptional.cast();
        }
        return LazyOptional.empty();
    }

    private static class SourceBeltSourceTile implements ISourceTile {
        private final ItemStack stack;

        public SourceBeltSourceTile(ItemStack stack) {
            this.stack = stack;
        }

        @Override
        public int getSource() {
            if (!SourceBeltItem.isOpen(stack)) return 0;
            return SourceBeltItem.getStoredSource(stack);
        }

        @Override
        public int removeSource(int amount) {
            if (!SourceBeltItem.isOpen(stack)) return 0;
            
            int stored = SourceBeltItem.getStoredSource(stack);
            // Clamped to what is stored: with 30 stored and a request of 50, 30 are removed and 0
            // remains.
            int toRemove = Math.min(stored, amount);
            SourceBeltItem.setStoredSource(stack, stored - toRemove);
            return toRemove;
        }

        public int addSource(int amount) {
            if (!SourceBeltItem.isOpen(stack)) return 0;
            
            int stored = SourceBeltItem.getStoredSource(stack);
            int maxSource = getMaxSource();
            // Clamped to free space: with capacity 100, 90 stored and a request of 25, 10 are
            // added.
            int toAdd = Math.min(amount, maxSource - stored);
            SourceBeltItem.setStoredSource(stack, stored + toAdd);
            return toAdd;
        }

        @Override
        public int getMaxSource() {
            // A stack whose item is not a SourceBeltItem has capacity 0, so addSource adds nothing
            // to it.
            if (stack.m_41720_() instanceof SourceBeltItem belt) {
                return belt.getCapacity();
            }
            return 0;
        }

        public void setMaxSource(int maxSource) {
            // Cannot modify max source for belts
        }

        public int getTransferRate() {
            // Any amount up to the whole capacity can move in one transfer.
            return getMaxSource(); // Allow full capacity transfers
        }

        public int setSource(int source) {
            if (SourceBeltItem.isOpen(stack)) {
                int maxSource = getMaxSource();
                // Capped at capacity: with a capacity of 100, setSource(150) stores 100 and
                // returns 100; a closed belt is left unchanged and returns its current reading,
                // which is 0.
                int newSource = Math.min(source, maxSource);
                SourceBeltItem.setStoredSource(stack, newSource);
                return newSource;
            }
            return getSource();
        }

        public boolean canAcceptSource() {
            // A closed belt refuses source even when it has room.
            if (!SourceBeltItem.isOpen(stack)) return false;
            return getSource() < getMaxSource();
        }
    }
}
