/*
 * Attaches a SourceJarFluidHandler as the Forge fluid handler capability to any block entity whose
 * runtime class name contains SourceJar. Being a substring match, this includes creative jar
 * classes. One handler is built per block entity and served through a single optional, which the
 * listener registered on the event invalidates.
 */
package com.torlatra.event;

import com.torlatra.TorlaTraMod;
import com.torlatra.capability.SourceJarFluidHandler;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Mod.EventBusSubscriber(modid = "torlatra", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SourceJarCapabilityHandler {
    
    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<BlockEntity> event) {
        BlockEntity blockEntity = event.getObject();
        
        // Check if this is a source jar block entity by class name
        String className = blockEntity.getClass().getName();
        
        // FluidTankSourceCapability skips the same class names, so these block entities receive
        // only this fluid handler and never the source wrapper.
        if (className.contains("SourceJar")) {
            TorlaTraMod.LOGGER.info("Attaching fluid capability to {}", className);
            
            // Attach our fluid handler
            event.addCapability(
                new ResourceLocation("torlatra", "source_jar_fluid"),
                new ICapabilityProvider() {
                    // Built eagerly together with the provider, before anything asks for the
                    // capability.
                    private final SourceJarFluidHandler handler = new SourceJarFluidHandler(blockEntity);
                    private final LazyOptional<SourceJarFluidHandler> lazyHandler = LazyOptional.of(() -> handler);
                    
                    // Once the jar is removed, those holding the handler learn that it is gone.
                    {
                        event.addListener(lazyHandler::invalidate);
                    }
                    
                    @NotNull
                    @Override
                    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
                        // Every side, including null, gets the same handler. cast() retypes the
                        // shared optional rather than creating a new one.
                        if (cap == ForgeCapabilities.FLUID_HANDLER) {
                            return lazyHandler.cast();
                        }
                        return LazyOptional.empty();
                    }
                }
            );
        }
    }
}
