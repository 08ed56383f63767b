/*
 * Lets block entities whose runtime class name contains "FluidTankBlockEntity" act as Ars Nouveau
 * source storage, backed by the fluid in the tank. When capabilities are attached to a matching
 * block entity, a SourceTileCapability wraps it and reaches the tank's inventory, fluid and
 * capacity only through reflection by method name, so every lookup failure becomes null, an empty
 * stack, zero or a silent no-op. One source is 1000 mB of SOURCE_FLUID, and any other fluid counts
 * as zero source. addSource and removeSource compute a clamped count and write it through
 * setSource, which stores the new stack and then tries a notifyUpdate call on the tank.
 */
package com.torlatra.integration;

import com.hollingsworth.arsnouveau.api.source.ISourceTile;
import com.torlatra.fluid.ModFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Mod.EventBusSubscriber(modid = "torlatra")
public class FluidTankSourceProvider {
    /**
     * Key under which the provider is attached; each block entity may carry only one provider per
     * key.
     */
    private static final ResourceLocation CAPABILITY_ID = new ResourceLocation("torlatra", "source_tile");

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<BlockEntity> event) {
        // Check if the block entity is a fluid tank with the correct class name
        if (event.getObject().getClass().getName().contains("FluidTankBlockEntity")) {
            // A new wrapper is created for each matching block entity and holds that entity for as
            // long as the entity keeps its capabilities.
            event.addCapability(CAPABILITY_ID, new SourceTileCapability(event.getObject()));
        }
    }

    /**
     * Serves as both the attached provider and the ISourceTile view of one tank.
     */
    private static class SourceTileCapability implements ICapabilityProvider, ISourceTile {
        private final BlockEntity tank;
        private final LazyOptional<ISourceTile> optional;

        public SourceTileCapability(BlockEntity tank) {
            this.tank = tank;
            this.optional = LazyOptional.of(() -> this);
        }

        /**
         * Returns empty for every capability and side, so Forge capability queries get nothing
         * from this provider.
         */
        @NotNull
        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
            // We're not handling any Forge capabilities directly
            return LazyOptional.empty();
        }

        /**
         * getMethod only finds public methods, including inherited ones, so a tank that lacks a
         * public no-argument getTankInventory yields null.
         */
        private Object getTankInventory() {
            try {
                return tank.getClass().getMethod("getTankInventory").invoke(tank);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * A null inventory throws inside the try and so also yields EMPTY, which covers addSource
         * passing getTankInventory's result without a null check.
         */
        private FluidStack getFluidStack(Object tankInventory) {
            try {
                return (FluidStack) tankInventory.getClass().getMethod("getFluid").invoke(tankInventory);
            } catch (Exception e) {
                return FluidStack.EMPTY;
            }
        }

        /**
         * The boxed result is unboxed to int, so a method that is missing or returns a non-Integer
         * gives 0 capacity.
         */
        private int getCapacity(Object tankInventory) {
            try {
                return (int) tankInventory.getClass().getMethod("getCapacity").invoke(tankInventory);
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Any failure is swallowed, so the caller cannot tell whether the fluid changed.
         */
        private void setFluidStack(Object tankInventory, FluidStack stack) {
            try {
                tankInventory.getClass().getMethod("setFluid", FluidStack.class).invoke(tankInventory, stack);
            } catch (Exception e) {
                // Failed to set the fluid stack
            }
        }

        @Override
        public int getSource() {
            Object tankInv = getTankInventory();
            if (tankInv != null) {
                FluidStack fluid = getFluidStack(tankInv);
                if (fluid.getFluid() == ModFluids.SOURCE_FLUID.get()) {
                    // Integer division drops partial sources: 2500 mB reads as 2.
                    return fluid.getAmount() / 1000;
                }
            }
            return 0;
        }

        public int setSource(int source) {
            int oldSource = getSource();
            Object tankInv = getTankInventory();
            if (tankInv != null) {
                // A tank holding another fluid is left as it is. Otherwise the tank gets that many
                // sources, keeping the part below 1000 mB that reads as none, clamped to the tank
                // capacity. The value returned is the amount from before the change.
                FluidStack fluid = getFluidStack(tankInv);
                if (!fluid.isEmpty() && fluid.getFluid() != ModFluids.SOURCE_FLUID.get()) return oldSource;
                // Only whole sources are replaced. With 2500 mB stored and source 5 this gives
                // 5000 + 500 = 5500, which the next line caps to the capacity, for example 4000.
                int newAmount = source * 1000 + fluid.getAmount() % 1000;
                int capacity = getCapacity(tankInv);
                setFluidStack(tankInv, new FluidStack(ModFluids.SOURCE_FLUID.get(), Math.min(newAmount, capacity)));
                tank.m_6596_();
                
                try {
                    // Only a public notifyUpdate on the tank's runtime class is found; if it is
                    // missing, nothing else is signalled here.
                    tank.getClass().getMethod("notifyUpdate").invoke(tank);
                } catch (Exception e) {
                    // Failed to notify update
                }
            }
            return oldSource;
        }

        public int addSource(int source) {
            int currentSource = getSource();
            int maxSource = getMaxSource();
            // With a null inventory this still gives an empty stack, and maxSource is 0, so toAdd
            // comes out 0 or below and nothing is written.
            FluidStack fluid = getFluidStack(getTankInventory());
            // Clamped to free space in whole sources, and a tank holding another fluid has none.
            // With capacity 8000 mB (max 8) and 5500 mB stored, a request for 10 adds 2.
            int toAdd = fluid.isEmpty() || fluid.getFluid() == ModFluids.SOURCE_FLUID.get()
                ? Math.min(source, (maxSource * 1000 - fluid.getAmount()) / 1000) : 0;
            
            if (toAdd > 0) {
                // setSource keeps the sub-1000 remainder, so with 5500 mB stored, adding 2 writes
                // 7000 + 500 = 7500 mB.
                setSource(currentSource + toAdd);
            }
            
            return toAdd;
        }

        @Override
        public int removeSource(int source) {
            int currentSource = getSource();
            // Clamped to whole sources stored. With 3400 mB (3 sources) and a request of 5, 3 are
            // removed and setSource(0) leaves 400 mB of source fluid in the tank.
            int toRemove = Math.min(source, currentSource);
            
            if (toRemove > 0) {
                setSource(currentSource - toRemove);
            }
            
            return toRemove;
        }

        @Override
        public int getMaxSource() {
            Object tankInv = getTankInventory();
            if (tankInv != null) {
                // Truncated to whole sources: a capacity of 8500 mB gives 8.
                return getCapacity(tankInv) / 1000;
            }
            return 0;
        }

        public void setMaxSource(int max) {
            // Can't modify tank capacity, source capacity matches tank capacity
        }

        /**
         * Fixed at one source per transfer, whatever the tank's size.
         */
        public int getTransferRate() {
            return 1000;
        }

        public boolean canAcceptSource() {
            // Compares whole sources only, so 7500 mB in an 8000 mB tank reads 7 < 8 and returns
            // true.
            return getSource() < getMaxSource();
        }

        /**
         * Runs the same two update steps as setSource, without changing the stored fluid.
         */
        public void updateBlockstate() {
            tank.m_6596_();
            try {
                tank.getClass().getMethod("notifyUpdate").invoke(tank);
            } catch (Exception e) {
                // Failed to notify update
            }
        }

        public BlockPos getPos() {
            return tank.m_58899_();
        }

        public Level getSourceLevel() {
            return tank.m_58904_();
        }
    }
}
