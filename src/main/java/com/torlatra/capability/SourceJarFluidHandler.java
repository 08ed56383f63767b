package com.torlatra.capability;

import com.torlatra.TorlaTraMod;
import com.torlatra.fluid.ModFluids;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

/**
 * Custom Fluid Handler for Source Jars
 */
public class SourceJarFluidHandler implements IFluidHandler {
    
    private final BlockEntity blockEntity;
    private final boolean isCreative;
    private Field sourceField;
    private Method updateFillMethod;
    
    private static final int MB_PER_SOURCE = 1; // 1 source = 1 mB
    
    public SourceJarFluidHandler(BlockEntity blockEntity) {
        this.blockEntity = blockEntity;
        // Creative mode is detected only by a class-name substring.
        this.isCreative = blockEntity.getClass().getName().contains("CreativeSourceJar");
        
        // Initialize reflection fields
        try {
            // If no field is found, sourceField stays null. getSource then reads 0 and setSource
            // does nothing.
            this.sourceField = findSourceField(blockEntity);
            if (sourceField != null) {
                sourceField.setAccessible(true);
            }
            
            // Try to find updateFill method to trigger visual updates
            try {
                this.updateFillMethod = blockEntity.getClass().getDeclaredMethod("updateFill");
                updateFillMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                TorlaTraMod.LOGGER.info("updateFill method not found, will update manually");
            }
        } catch (Exception e) {
            TorlaTraMod.LOGGER.error("Failed to initialize SourceJarFluidHandler", e);
        }
    }
    
    /**
     * Returns the first int or Integer field whose lowercased name contains "source" or "mana". It
     * checks the class itself, then only its direct superclass. getDeclaredFields has no fixed
     * order, so with several matches the chosen field is not fixed.
     */
    private Field findSourceField(BlockEntity blockEntity) {
        try {
            // Try to find the source field by looking for int fields
            Class<?> clazz = blockEntity.getClass();
            for (Field field : clazz.getDeclaredFields()) {
                if (field.getType() == int.class || field.getType() == Integer.class) {
                    String fieldName = field.getName().toLowerCase();
                    if (fieldName.contains("source") || fieldName.contains("mana")) {
                        return field;
                    }
                }
            }
            
            // Try superclass
            Class<?> superClass = clazz.getSuperclass();
            if (superClass != null && !superClass.equals(Object.class)) {
                for (Field field : superClass.getDeclaredFields()) {
                    if (field.getType() == int.class || field.getType() == Integer.class) {
                        String fieldName = field.getName().toLowerCase();
                        if (fieldName.contains("source") || fieldName.contains("mana")) {
                            return field;
                        }
                    }
                }
            }
            
            return null;
        } catch (Exception e) {
            return null;
        }
    }
    
    private int getSource() {
        if (sourceField == null) return 0;
        
        try {
            // Any read failure counts as 0 source.
            return sourceField.getInt(blockEntity);
        } catch (Exception e) {
            return 0;
        }
    }
    
    /**
     * Writes the field first, then calls updateFill if it was found, then updates the blockstate
     * from the same amount.
     */
    private void setSource(int amount) {
        if (sourceField == null) return;
        
        try {
            sourceField.setInt(blockEntity, amount);
            blockEntity.m_6596_();
            
            // Try to call updateFill method if it exists (for visual updates)
            if (updateFillMethod != null) {
                try {
                    updateFillMethod.invoke(blockEntity);
                } catch (Exception e) {
                    // Ignore - will update via blockstate instead
                }
            }
            
            // Also update blockstate for visual changes
            updateBlockstateFill(amount);
        } catch (Exception e) {
            TorlaTraMod.LOGGER.error("Failed to set source", e);
        }
    }
    
    /**
     * Update the fill property on the blockstate for visual representation
     */
    private void updateBlockstateFill(int sourceAmount) {
        // Maps 0..10000 source linearly onto the fill property's allowed values and truncates. For
        // example, with a range of 0..10, 2500 source gives 0 + (int)(0.25 * 10) = 2, while 999
        // gives 0. Values outside 0..10000 are clamped to the ends.
        try {
            Level level = blockEntity.m_58904_();
            BlockPos pos = blockEntity.m_58899_();
            
            // Without a level or position there is no blockstate to change, so nothing happens.
            if (level == null || pos == null) {
                return;
            }
            
            // Get current blockstate
            BlockState currentState = blockEntity.m_58900_();
            
            // Find the integer "fill" property
            for (Property<?> property : currentState.m_61147_()) {
                if (property.m_61708_().equals("fill") && property instanceof IntegerProperty fillProperty) {
                    
                    // Calculate fill level from the property's range (0-10000 source)
                    int minValue = fillProperty.m_6908_().stream().mapToInt(Integer::intValue).min().orElse(0);
                    int maxValue = fillProperty.m_6908_().stream().mapToInt(Integer::intValue).max().orElse(10);
                    
                    int fillLevel;
                    if (sourceAmount <= 0) {
                        fillLevel = minValue;
                    } else if (sourceAmount >= 10000) {
                        fillLevel = maxValue;
                    } else {
                        // Scale from 0-10000 to minValue-maxValue
                        fillLevel = minValue + (int)((sourceAmount / 10000.0) * (maxValue - minValue));
                    }
                    
                    // Update the blockstate
                    BlockState newState = currentState.m_61124_(
                        fillProperty, fillLevel
                    );
                    
                    // Set the new blockstate
                    level.m_7731_(pos, newState, 3); // 3 = update flags
                    
                    // Force update on server for client sync
                    if (level instanceof ServerLevel serverLevel) {
                        serverLevel.m_7260_(pos, currentState, newState, 3);
                    }
                    // Only the first integer property named "fill" is changed.
                    return; // Found and updated the property
                }
            }
        } catch (Exception e) {
            // Silently fail - visual update is not critical
        }
    }
    
    @Override
    public int getTanks() {
        return 1; // One tank for source
    }
    
    @Override
    public FluidStack getFluidInTank(int tank) {
        if (tank != 0) return FluidStack.EMPTY;
        
        // Creative jars report a full tank whatever the stored field holds.
        if (isCreative) {
            // Creative jar always has "infinite" source
            return new FluidStack(ModFluids.SOURCE_FLUID.get(), getTankCapacity(0));
        }
        
        int source = getSource();
        // Zero or negative stored source is reported as EMPTY, never as a zero-amount stack.
        if (source <= 0) return FluidStack.EMPTY;
        
        // Convert source to mB (1 source = 1 mB)
        return new FluidStack(ModFluids.SOURCE_FLUID.get(), source * MB_PER_SOURCE);
    }
    
    @Override
    public int getTankCapacity(int tank) {
        // Source Jars have 10000 source capacity
        return 10000;
    }
    
    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        return tank == 0 && stack.getFluid() == ModFluids.SOURCE_FLUID.get();
    }
    
    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (resource.isEmpty() || resource.getFluid() != ModFluids.SOURCE_FLUID.get()) {
            return 0;
        }
        
        // Reports the whole amount as accepted, for both SIMULATE and EXECUTE, and stores nothing.
        if (isCreative) {
            // Creative jar consumes all fluid but doesn't store it
            return resource.getAmount();
        }
        
        int currentSource = getSource();
        // This 10000 must match getTankCapacity, the creative drain cap and the scale in
        // updateBlockstateFill.
        int maxCapacity = 10000;
        int availableSpace = maxCapacity - currentSource;
        
        if (availableSpace <= 0) {
            return 0;
        }
        
        // Convert fluid amount to source (1 mB = 1 source)
        int sourceToAdd = Math.min(resource.getAmount() / MB_PER_SOURCE, availableSpace);
        
        // SIMULATE returns the same amount without writing anything.
        if (action.execute() && sourceToAdd > 0) {
            setSource(currentSource + sourceToAdd);
            TorlaTraMod.LOGGER.info("Added {} source to jar (now {})", sourceToAdd, currentSource + sourceToAdd);
        }
        
        // Return the mB equivalent of the source added
        return sourceToAdd * MB_PER_SOURCE;
    }
    
    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource.isEmpty() || resource.getFluid() != ModFluids.SOURCE_FLUID.get()) {
            return FluidStack.EMPTY;
        }
        
        // Only a Source stack gets this far; its amount becomes maxDrain.
        return drain(resource.getAmount(), action);
    }
    
    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        // Creative drains are capped at 10000 per call and never lower the stored value.
        if (isCreative) {
            // Creative jar has infinite source, return requested amount
            int amountToDrain = Math.min(maxDrain, getTankCapacity(0));
            return new FluidStack(ModFluids.SOURCE_FLUID.get(), amountToDrain);
        }
        
        int currentSource = getSource();
        
        if (currentSource <= 0) {
            return FluidStack.EMPTY;
        }
        
        // Convert mB request to source amount
        int sourceToDrain = Math.min(maxDrain / MB_PER_SOURCE, currentSource);
        
        if (action.execute() && sourceToDrain > 0) {
            setSource(currentSource - sourceToDrain);
            TorlaTraMod.LOGGER.info("Drained {} source from jar (now {})", sourceToDrain, currentSource - sourceToDrain);
        }
        
        // Return the mB equivalent of the source drained
        return new FluidStack(ModFluids.SOURCE_FLUID.get(), sourceToDrain * MB_PER_SOURCE);
    }
}
