/*
 * Handles sneaking right-clicks on source jar block entities with either Items.f_42446_ or the
 * mod's source bucket, trading one for the other and writing the jar's stored source directly
 * through reflection. A jar is recognised by its class name, and findSourceField locates its
 * source field by scanning declared int fields. After a change, updateJarFillLevel rescales the
 * amount onto the block state's fill property. Creative jars never have a field read or written;
 * they swap buckets unconditionally. A completed trade cancels the event with SUCCESS, and every
 * other path leaves it uncancelled.
 */
package com.torlatra.event;

import com.torlatra.TorlaTraMod;
import com.torlatra.item.ModItems;

import java.lang.reflect.Field;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "torlatra", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SourceJarInteractionHandler {
    
    /**
     * Takes the first block state property named fill that is an IntegerProperty and maps
     * sourceAmount onto its range linearly, with 10000 as full, truncating the result. With a
     * range of 0 to 4: 5000 gives 0 + (int)(0.5 * 4) = 2, 9999 gives 3, and only 10000 or more
     * reaches 4. Zero or less gives the minimum. Errors are logged, never thrown.
     */
    private static void updateJarFillLevel(Level level, BlockPos pos, BlockEntity blockEntity, int sourceAmount) {
        try {
            BlockState currentState = blockEntity.m_58900_();
            
            // Look for the fill property
            for (Property<?> property : currentState.m_61147_()) {
                TorlaTraMod.LOGGER.info("  Block property: {} = {}", property.m_61708_(), currentState.m_61143_(property));
                
                if (property.m_61708_().equals("fill") && property instanceof IntegerProperty intProp) {
                    // Get the min and max values
                    int minValue = intProp.m_6908_().stream().mapToInt(Integer::intValue).min().orElse(0);
                    int maxValue = intProp.m_6908_().stream().mapToInt(Integer::intValue).max().orElse(4);
                    
                    TorlaTraMod.LOGGER.info("Fill property range: {} to {}", minValue, maxValue);
                    
                    // Calculate the appropriate fill level based on source amount
                    int fillLevel;
                    if (sourceAmount <= 0) {
                        fillLevel = minValue;
                    } else if (sourceAmount >= 10000) {
                        fillLevel = maxValue;
                    } else {
                        fillLevel = minValue + (int)((sourceAmount / 10000.0) * (maxValue - minValue));
                    }
                    
                    TorlaTraMod.LOGGER.info("Updating jar fill level to {} (source: {}, range: {}-{})", 
                        fillLevel, sourceAmount, minValue, maxValue);
                    
                    BlockState newState = currentState.m_61124_(intProp, fillLevel);
                    level.m_7731_(pos, newState, 3);
                    
                    // Force block update to all clients
                    if (level instanceof ServerLevel serverLevel) {
                        // Runs only on a ServerLevel, with the state read before the change passed
                        // as the old state.
                        serverLevel.m_7260_(pos, currentState, newState, 3);
                    }
                    
                    TorlaTraMod.LOGGER.info("Successfully updated fill property to {}", fillLevel);
                    // Returns at the first fill property, so properties after it are not even
                    // logged.
                    return;
                }
            }
            
            TorlaTraMod.LOGGER.warn("No 'fill' property found, sending basic block update");
            // If no fill property, at least send a block update
            if (level instanceof ServerLevel serverLevel) {
                // With no fill property the state is unchanged, and the same object is passed as
                // both old and new state.
                serverLevel.m_7260_(pos, currentState, currentState, 3);
            }
            
        } catch (Exception e) {
            TorlaTraMod.LOGGER.error("Failed to update jar fill level", e);
        }
    }
    
    /**
     * Returns the first int or Integer field whose lower-cased name contains source or mana. It
     * searches the runtime class and then its direct superclass only; deeper ancestors are never
     * searched. Returns null when nothing matches or reflection throws. getDeclaredFields has no
     * defined order, so when several fields match, which one is returned is not fixed.
     */
    private static Field findSourceField(BlockEntity blockEntity) {
        try {
            TorlaTraMod.LOGGER.info("=== Searching for source field ===");
            
            // First check all declared fields
            Class<?> clazz = blockEntity.getClass();
            TorlaTraMod.LOGGER.info("Declared fields in {}:", clazz.getSimpleName());
            
            for (Field field : clazz.getDeclaredFields()) {
                TorlaTraMod.LOGGER.info("  - {} (type: {})", field.getName(), field.getType().getSimpleName());
                
                if (field.getType() == int.class || field.getType() == Integer.class) {
                    String fieldName = field.getName().toLowerCase();
                    if (fieldName.contains("source") || fieldName.contains("mana")) {
                        TorlaTraMod.LOGGER.info("  -> Potential source field found: {}", field.getName());
                        return field;
                    }
                }
            }
            
            // Check parent class too
            Class<?> superClass = clazz.getSuperclass();
            // Skipped when the runtime class extends Object directly.
            if (superClass != null && !superClass.equals(Object.class)) {
                TorlaTraMod.LOGGER.info("Declared fields in parent {}:", superClass.getSimpleName());
                for (Field field : superClass.getDeclaredFields()) {
                    TorlaTraMod.LOGGER.info("  - {} (type: {})", field.getName(), field.getType().getSimpleName());
                    
                    if (field.getType() == int.class || field.getType() == Integer.class) {
                        String fieldName = field.getName().toLowerCase();
                        if (fieldName.contains("source") || fieldName.contains("mana")) {
                            TorlaTraMod.LOGGER.info("  -> Potential source field found in parent: {}", field.getName());
                            return field;
                        }
                    }
                }
            }
            
            TorlaTraMod.LOGGER.error("No source field found!");
            return null;
        } catch (Exception e) {
            TorlaTraMod.LOGGER.error("Error searching for source field", e);
            return null;
        }
    }
    
    /**
     * HIGHEST priority means the cancel below is already set before lower-priority listeners see
     * the click.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onBlockRightClick(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        ItemStack heldItem = event.getItemStack();
        
        // Only handle interactions while sneaking
        if (!event.getEntity().m_6144_()) {
            return;
        }
        
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity == null) {
            return;
        }
        
        String blockEntityName = blockEntity.getClass().getSimpleName();
        String fullClassName = blockEntity.getClass().getName();
        
        // Log when clicking with an empty bucket or source bucket while sneaking
        if (event.getEntity().m_6144_() && (heldItem.m_150930_(Items.f_42446_) || heldItem.m_150930_(ModItems.SOURCE_BUCKET.get()))) {
            TorlaTraMod.LOGGER.info("=== SOURCE JAR DEBUG ===");
            TorlaTraMod.LOGGER.info("Simple class name: {}", blockEntityName);
            TorlaTraMod.LOGGER.info("Full class name: {}", fullClassName);
            TorlaTraMod.LOGGER.info("Held item: {}", heldItem.m_41720_());
        }
        
        // IMPORTANT: Check for CreativeSourceJar FIRST since it contains "SourceJar" 
        boolean isCreativeJar = fullClassName.contains("CreativeSourceJar");
        // For a creative jar both flags are true. The branches below must therefore keep the
        // isCreativeJar test ahead of isSourceJar; otherwise creative jars would go through the
        // field reflection.
        boolean isSourceJar = fullClassName.contains("SourceJar") || blockEntityName.equals("SourceJarTile");
        
        if (!isSourceJar && !isCreativeJar) {
            return; // Not a source jar
        }
        
        TorlaTraMod.LOGGER.info("Detected jar - isCreative: {}, isNormal: {}", isCreativeJar, isSourceJar);
        
        try {
            // Empty bucket - extract source from jar
            if (heldItem.m_150930_(Items.f_42446_)) {
                TorlaTraMod.LOGGER.info("Processing empty bucket interaction");
                
                // Handle CreativeSourceJar
                if (isCreativeJar) {
                    // Consume the empty bucket
                    if (!event.getEntity().m_7500_()) {
                        // m_41774_(1) runs only when m_7500_ is false. Otherwise the held stack is
                        // left untouched, yet a new bucket is still handed out.
                        heldItem.m_41774_(1);
                    }
                    
                    // Give source bucket (creative jar always has "infinite" source)
                    ItemStack sourceBucket = new ItemStack(ModItems.SOURCE_BUCKET.get());
                    // m_36176_ gets the stack only when m_36054_ returns false, so exactly one of
                    // the two receives the new bucket.
                    if (!event.getEntity().m_150109_().m_36054_(sourceBucket)) {
                        event.getEntity().m_36176_(sourceBucket, false);
                    }
                    
                    event.setCancellationResult(InteractionResult.SUCCESS);
                    // Cancelling with SUCCESS as the result ends the click here, so the jar's own
                    // interaction does not also run.
                    event.setCanceled(true);
                    TorlaTraMod.LOGGER.info("Creative jar gave source bucket");
                    return;
                }
                
                // Handle normal SourceJarTile
                if (isSourceJar) {
                    // Use reflection to get the source amount
                    Field sourceField = findSourceField(blockEntity);
                    // When no field is found, the method returns without cancelling and the click
                    // goes on unhandled.
                    if (sourceField == null) {
                        TorlaTraMod.LOGGER.error("Could not find source field in SourceJarTile");
                        return;
                    }
                    sourceField.setAccessible(true);
                    
                    // The raw field value is read, with no bounds check on it.
                    int source = sourceField.getInt(blockEntity);
                    TorlaTraMod.LOGGER.info("Normal jar has {} source", source);
                    
                    // Only a jar at 10000 or above can fill a bucket. At 9999 the branch is
                    // skipped, nothing changes and the event stays uncancelled.
                    if (source >= 10000) {
                        // Set source to 0
                        sourceField.setInt(blockEntity, 0);
                        blockEntity.m_6596_();
                        
                        // Update the jar fill level
                        updateJarFillLevel(level, pos, blockEntity, 0);
                        
                        // Consume empty bucket and give source bucket
                        if (!event.getEntity().m_7500_()) {
                            heldItem.m_41774_(1);
                        }
                        
                        ItemStack sourceBucket = new ItemStack(ModItems.SOURCE_BUCKET.get());
                        if (!event.getEntity().m_150109_().m_36054_(sourceBucket)) {
                            event.getEntity().m_36176_(sourceBucket, false);
                        }
                        
                        event.setCancellationResult(InteractionResult.SUCCESS);
                        event.setCanceled(true);
                        TorlaTraMod.LOGGER.info("Normal jar gave source bucket");
                    }
                }
            }
            // Source bucket - fill jar
            else if (heldItem.m_150930_(ModItems.SOURCE_BUCKET.get())) {
                TorlaTraMod.LOGGER.info("Processing source bucket interaction");
                
                // Creative jars can't be filled - they're already infinite!
                if (isCreativeJar) {
                    // Just consume the source bucket and give back empty bucket
                    if (!event.getEntity().m_7500_()) {
                        heldItem.m_41774_(1);
                    }
                    
                    ItemStack emptyBucket = new ItemStack(Items.f_42446_);
                    if (!event.getEntity().m_150109_().m_36054_(emptyBucket)) {
                        event.getEntity().m_36176_(emptyBucket, false);
                    }
                    
                    event.setCancellationResult(InteractionResult.SUCCESS);
                    event.setCanceled(true);
                    TorlaTraMod.LOGGER.info("Creative jar consumed source bucket");
                    return;
                }
                
                // Normal jars can be filled
                if (!isSourceJar) return;  // Safety check
                
                // Use reflection to set the source amount to max
                Field sourceField = findSourceField(blockEntity);
                // Unlike the empty bucket path, a missing field here is logged in the else branch,
                // and the event is not cancelled.
                if (sourceField != null) {
                    sourceField.setAccessible(true);
                    // Only an empty jar takes the bucket, which fills it to exactly 10000. A jar
                    // holding any source changes nothing, and the event is not cancelled.
                    if (sourceField.getInt(blockEntity) > 0) return;
                    // 10000 is the same full amount used by updateJarFillLevel and by the empty
                    // bucket path, so a jar filled here can be drained again straight away.
                    sourceField.setInt(blockEntity, 10000);
                    blockEntity.m_6596_();
                    
                    // Update the jar fill level
                    updateJarFillLevel(level, pos, blockEntity, 10000);
                    
                    // Consume source bucket and give empty bucket
                    if (!event.getEntity().m_7500_()) {
                        heldItem.m_41774_(1);
                    }
                    
                    ItemStack emptyBucket = new ItemStack(Items.f_42446_);
                    if (!event.getEntity().m_150109_().m_36054_(emptyBucket)) {
                        event.getEntity().m_36176_(emptyBucket, false);
                    }
                    
                    event.setCancellationResult(InteractionResult.SUCCESS);
                    event.setCanceled(true);
                    TorlaTraMod.LOGGER.info("Normal jar filled to 100%");
                } else {
                    TorlaTraMod.LOGGER.error("Could not find source field in SourceJarTile");
                }
            }
        } catch (Exception e) {
            // Any exception ends up here. Field writes made before it stay in place, and the event
            // is left uncancelled.
            TorlaTraMod.LOGGER.error("Failed to interact with Source Jar", e);
        }
    }
}
