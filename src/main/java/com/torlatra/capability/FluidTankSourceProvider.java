package com.torlatra.capability;

import com.torlatra.TorlaTraMod;
import com.torlatra.fluid.ModFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

/**
 * Provides source management capabilities to blocks that have fluid tanks
 * Exposes methods to read/drain source from tanks filled with the Source fluid
 */
public class FluidTankSourceProvider {
    
    private final BlockEntity blockEntity;
    private final IFluidHandler fluidHandler;
    
    public FluidTankSourceProvider(BlockEntity blockEntity, IFluidHandler fluidHandler) {
        this.blockEntity = blockEntity;
        this.fluidHandler = fluidHandler;
    }
    
    /**
     * Get the current source amount in the tank
     * Reads from any tank that contains the Source fluid
     */
    public int getSource() {
        try {
            // Sums every tank holding the Source fluid and ignores other fluids. Any exception
            // from the handler returns 0, so a failed read looks the same as an empty tank.
            int totalSource = 0;
            
            // Check all tanks for source fluid
            for (int i = 0; i < fluidHandler.getTanks(); i++) {
                FluidStack fluid = fluidHandler.getFluidInTank(i);
                
                // Only count the Source fluid
                if (!fluid.isEmpty() && fluid.getFluid() == ModFluids.SOURCE_FLUID.get()) {
                    totalSource += fluid.getAmount();
                }
            }
            
            // Logs only when some Source is present.
            if (totalSource > 0) {
                TorlaTraMod.LOGGER.debug("FluidTank at {} has {} source", 
                    blockEntity.m_58899_(), totalSource);
            }
            
            return totalSource;
        } catch (Exception e) {
            TorlaTraMod.LOGGER.error("Error reading source from fluid tank", e);
            return 0;
        }
    }
    
    /**
     * Get the maximum source capacity of the tank
     */
    public int getMaxSource() {
        try {
            // Counts the capacity of every tank, whatever fluid it holds. For example, two 8000 mB
            // tanks give 16000 even if one of them is full of another fluid.
            int totalCapacity = 0;
            
            // Calculate total capacity of all tanks
            for (int i = 0; i < fluidHandler.getTanks(); i++) {
                totalCapacity += fluidHandler.getTankCapacity(i);
            }
            
            return totalCapacity;
        } catch (Exception e) {
            return 0;
        }
    }
    
    /**
     * Remove source from the tank
     * Drains the Source fluid from the tank
     * @param amount The amount of source to remove
     * @return The actual amount removed
     */
    public int removeSource(int amount) {
        try {
            // Create a source fluid stack with the requested amount
            FluidStack toDrain = new FluidStack(ModFluids.SOURCE_FLUID.get(), amount);
            
            // Try to drain the source fluid
            FluidStack drained = fluidHandler.drain(toDrain, IFluidHandler.FluidAction.EXECUTE);
            
            // A drain by FluidStack only takes the matching fluid. An empty result means nothing
            // was removed, and the block entity is left untouched.
            if (drained.isEmpty()) {
                return 0;
            }
            
            // Mark the block entity as dirty to save the change
            blockEntity.m_6596_();
            
            return drained.getAmount();
        } catch (Exception e) {
            TorlaTraMod.LOGGER.error("Error removing source from fluid tank", e);
            return 0;
        }
    }
    
    /**
     * Add source to the tank
     * Fills the tank with the Source fluid
     * @param amount The amount of source to add
     * @return The actual amount added
     */
    public int addSource(int amount) {
        try {
            // Create a source fluid stack with the amount to add
            FluidStack toFill = new FluidStack(ModFluids.SOURCE_FLUID.get(), amount);
            
            // Try to fill the tank with source fluid
            int filled = fluidHandler.fill(toFill, IFluidHandler.FluidAction.EXECUTE);
            
            // The filled amount can be less than requested once the tanks are full. The block
            // entity is only touched when something actually went in.
            if (filled > 0) {
                blockEntity.m_6596_();
            }
            
            return filled;
        } catch (Exception e) {
            TorlaTraMod.LOGGER.error("Error adding source to fluid tank", e);
            return 0;
        }
    }
    
    /**
     * Set the source amount
     * For fluid tanks, this fills with the source fluid to the specified amount
     */
    public void setSource(int amount) {
        // The order matters: existing Source is drained first, then the tank is refilled. Filling
        // first would add to what was already there. The result can be lower than amount if
        // capacity is smaller, and amount <= 0 just leaves the tank empty of Source. If the fill
        // throws, the drain has already happened.
        try {
            // Drain all source first (for exact amount control)
            fluidHandler.drain(new FluidStack(ModFluids.SOURCE_FLUID.get(), Integer.MAX_VALUE), IFluidHandler.FluidAction.EXECUTE);
            
            // Fill back to the desired amount
            if (amount > 0) {
                fluidHandler.fill(new FluidStack(ModFluids.SOURCE_FLUID.get(), amount), IFluidHandler.FluidAction.EXECUTE);
            }
            
            blockEntity.m_6596_();
        } catch (Exception e) {
            TorlaTraMod.LOGGER.error("Error setting source in fluid tank", e);
        }
    }
    
    /**
     * Check if the tank can accept more source
     */
    public boolean canAcceptSource() {
        // Asks the tanks whether they would take any Source, since room in a tank holding
        // another fluid counts toward getMaxSource but takes none.
        return fluidHandler.fill(new FluidStack(ModFluids.SOURCE_FLUID.get(), 1), IFluidHandler.FluidAction.SIMULATE) > 0;
    }
    
    /**
     * Check if the tank has any source
     */
    public boolean hasSource() {
        return getSource() > 0;
    }
    
    /**
     * Get the block position this provider is attached to
     */
    public BlockPos getPos() {
        return blockEntity.m_58899_();
    }
    
    /**
     * Get the level this provider is in
     */
    public Level getLevel() {
        return blockEntity.m_58904_();
    }
}
