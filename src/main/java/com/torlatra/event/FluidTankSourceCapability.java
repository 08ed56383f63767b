/*
 * Attaches a source capability, looked up by reflection from an external API, to block entities
 * that expose a Forge fluid handler, so a fluid tank can stand in wherever an ISourceTile is asked
 * for. ensureArsLoaded resolves the interface class and the capability object once and keeps them
 * in static fields. onAttachCapabilities does nothing until both are found. For each eligible tank
 * it scans the tanks for the mod's source fluid, then adds a provider. That provider's dynamic
 * proxy implements the interface and forwards recognised methods to a FluidTankSourceProvider
 * built on the same block entity and fluid handler.
 */
package com.torlatra.event;

import com.torlatra.TorlaTraMod;
import com.torlatra.capability.FluidTankSourceProvider;
import com.torlatra.fluid.ModFluids;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Mod.EventBusSubscriber(modid = "torlatra", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class FluidTankSourceCapability {
    
    // Use reflection to avoid compile-time dependency
    private static Class<?> SOURCE_TILE_CLASS = null;
    /**
     * Set by ensureArsLoaded. SOURCE_TILE_CLASS can be filled while this stays null, for example
     * when the registry class or its field cannot be read, which is why the attach handler tests
     * both.
     */
    private static Capability<?> SOURCE_CAPABILITY = null;
    /**
     * Set before the lookup is tried, so the reflection runs at most once per class load and a
     * failed lookup is never retried.
     */
    private static boolean CHECKED_FOR_ARS = false;
    
    /**
     * Resolves the interface class, then the registry class, then the capability. It tries the
     * exact field name first. If no such field exists, it scans the declared fields for the first
     * one whose type name contains Capability and whose upper-cased name contains SOURCE or TILE.
     * A missing class is logged as a warning and any other failure as an error; both leave the
     * capability null.
     */
    private static void ensureArsLoaded() {
        if (CHECKED_FOR_ARS) return;
        CHECKED_FOR_ARS = true;
        
        try {
            SOURCE_TILE_CLASS = Class.forName("com.hollingsworth.arsnouveau.api.source.ISourceTile");
            Class<?> capClass = Class.forName("com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry");
            
            // Try to get MANA_CAPABILITY
            try {
                // get(null) reads a static field. If it throws for any reason other than a missing
                // field, the outer catch-all handles it and the scan below is skipped, since only
                // NoSuchFieldException leads to the scan.
                SOURCE_CAPABILITY = (Capability<?>) capClass.getDeclaredField("MANA_CAPABILITY").get(null);
                TorlaTraMod.LOGGER.info("Successfully loaded Ars Nouveau source capability (MANA_CAPABILITY): {}", SOURCE_CAPABILITY);
            } catch (NoSuchFieldException e) {
                // Try to find the capability by looking for all capabilities
                TorlaTraMod.LOGGER.info("SOURCE_TILE field not found, scanning all fields in CapabilityRegistry...");
                
                Field[] fields = capClass.getDeclaredFields();
                for (Field field : fields) {
                    TorlaTraMod.LOGGER.info("  Found field: {} of type {}", field.getName(), field.getType().getName());
                    
                    // Example: a field named SOURCE_TILE_CAP whose type name contains Capability
                    // qualifies, while one named MANA of that type does not. The first match that
                    // reads without error wins, so with several matches the array order decides.
                    if (field.getType().getName().contains("Capability") && 
                        (field.getName().toUpperCase().contains("SOURCE") || 
                         field.getName().toUpperCase().contains("TILE"))) {
                        try {
                            field.setAccessible(true);
                            // An instance field makes get(null) throw; the catch below logs that
                            // and the loop moves on to the next field.
                            SOURCE_CAPABILITY = (Capability<?>) field.get(null);
                            TorlaTraMod.LOGGER.info("Successfully loaded capability from field: {} = {}", 
                                field.getName(), SOURCE_CAPABILITY);
                            break;
                        } catch (Exception ex) {
                            TorlaTraMod.LOGGER.debug("Could not access field {}: {}", field.getName(), ex.getMessage());
                        }
                    }
                }
                
                if (SOURCE_CAPABILITY == null) {
                    TorlaTraMod.LOGGER.error("Could not find source capability in CapabilityRegistry");
                }
            }
        } catch (ClassNotFoundException e) {
            TorlaTraMod.LOGGER.warn("Ars Nouveau classes not found - fluid tank source provider will not work");
        } catch (Exception e) {
            TorlaTraMod.LOGGER.error("Failed to load Ars Nouveau source capability", e);
        }
    }
    
    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<BlockEntity> event) {
        // Called for every attach event, but after the first call it returns at once on the flag
        // check.
        ensureArsLoaded();
        
        if (SOURCE_CAPABILITY == null || SOURCE_TILE_CLASS == null) {
            return; // Ars Nouveau not loaded
        }
        
        BlockEntity blockEntity = event.getObject();
        String blockEntityClass = blockEntity.getClass().getName();
        
        // Exclude block entities we don't want to modify
        if (blockEntityClass.contains("SourceJar")) {
            // This is a substring test, so creative jar classes are excluded too. These jars get a
            // fluid handler from SourceJarCapabilityHandler instead.
            return; // Source Jar has its own capability
        }
        if (blockEntityClass.contains("BackpackBlockEntity") ||
            blockEntityClass.contains("sophisticatedbackpacks")) {
            return; // Skip backpacks
        }
        
        // Check if this block entity has a fluid handler capability
        LazyOptional<IFluidHandler> fluidHandlerOpt;
        try {
            // Another provider may throw while the event is being dispatched. In that case this
            // block entity is skipped rather than failing the whole attach. An empty optional also
            // skips it, because nothing below runs.
            fluidHandlerOpt = blockEntity.getCapability(ForgeCapabilities.FLUID_HANDLER);
        } catch (Exception e) {
            // Silently skip block entities that throw errors when getting capabilities
            TorlaTraMod.LOGGER.debug("Block entity {} not ready for capability attachment: {}", 
                blockEntityClass, e.getMessage());
            return;
        }
        
        if (fluidHandlerOpt.isPresent()) {
            fluidHandlerOpt.ifPresent(fluidHandler -> {
                // Safety check: ensure fluidHandler is not null
                if (fluidHandler == null) {
                    TorlaTraMod.LOGGER.warn("FluidHandler capability is null for {}", blockEntityClass);
                    return;
                }
                
                // Debug: Check what fluids are in this tank
                TorlaTraMod.LOGGER.info("=== FLUID TANK SOURCE CHECK ===");
                TorlaTraMod.LOGGER.info("Block Entity: {} at {}", blockEntityClass, blockEntity.m_58899_());
                
                int tankCount;
                try {
                    tankCount = fluidHandler.getTanks();
                    // Only a negative count is rejected. Zero passes: the loop below then runs no
                    // iterations and the capability is still attached.
                    if (tankCount < 0) {
                        TorlaTraMod.LOGGER.warn("Invalid tank count {} for {}", tankCount, blockEntityClass);
                        return;
                    }
                    TorlaTraMod.LOGGER.info("Number of tanks: {}", tankCount);
                } catch (Exception e) {
                    TorlaTraMod.LOGGER.error("Error getting tank count for {}: {}", blockEntityClass, e.getMessage());
                    return;
                }
                
                boolean hasSourceFluid = false;
                
                // Each tank is read on its own, so a throwing or null tank only skips that index.
                // The result of the scan feeds only the log line after the loop and does not
                // decide whether the capability is attached.
                for (int i = 0; i < tankCount; i++) {
                    FluidStack fluid = null;
                    try {
                        fluid = fluidHandler.getFluidInTank(i);
                    } catch (Exception e) {
                        TorlaTraMod.LOGGER.warn("Error reading tank {} for {}: {}", i, blockEntityClass, e.getMessage());
                        continue;
                    }
                    
                    if (fluid == null) {
                        TorlaTraMod.LOGGER.debug("Tank {} returned null FluidStack for {}", i, blockEntityClass);
                        continue;
                    }
                    
                    try {
                        TorlaTraMod.LOGGER.info("  Tank {}: {} mb of {}", 
                            i, 
                            fluid.getAmount(),
                            fluid.isEmpty() ? "empty" : fluid.getFluid().toString()
                        );
                        
                        // Check if it's our source fluid
                        if (!fluid.isEmpty() && fluid.getFluid() == ModFluids.SOURCE_FLUID.get()) {
                            // The match compares the fluid against the registered source fluid by
                            // identity. The flag is never reset, so one matching tank among
                            // several is enough.
                            hasSourceFluid = true;
                            TorlaTraMod.LOGGER.info("  -> Found source fluid in tank {}!", i);
                        }
                    } catch (Exception e) {
                        TorlaTraMod.LOGGER.warn("Error checking fluid in tank {} for {}: {}", i, blockEntityClass, e.getMessage());
                        continue;
                    }
                }
                
                TorlaTraMod.LOGGER.info("Attaching source capability to fluid tank (has source: {})", hasSourceFluid);
                
                // Copied into locals so the anonymous provider captures the values present at this
                // point rather than reading the static fields later.
                final Class<?> sourceTileClass = SOURCE_TILE_CLASS;
                final Capability<?> sourceCapability = SOURCE_CAPABILITY;
                
                event.addCapability(
                    new ResourceLocation("torlatra", "fluid_tank_source"),
                    new ICapabilityProvider() {
                        private final FluidTankSourceProvider provider = new FluidTankSourceProvider(blockEntity, fluidHandler);
                        // Null when proxy creation fails. getCapability then answers empty for
                        // every capability.
                        private final Object sourceTileWrapper = createSourceTileWrapper(sourceTileClass);
                        private final LazyOptional<?> lazyWrapper = LazyOptional.of(() -> sourceTileWrapper);
                        
                        // Once the tank is removed, those holding the wrapper learn that it is gone.
                        {
                            // The method reference evaluates lazyWrapper right here, so this block
                            // must stay below that field's declaration. Moved above it,
                            // lazyWrapper would still be null and this line would throw.
                            event.addListener(lazyWrapper::invalidate);
                        }
                        
                        // Builds a proxy for the one interface, defined in that interface's class
                        // loader. Its handler dispatches on the method name alone, so overloads
                        // with the same name share a branch. Calls that carry a value read it from
                        // args[0] as an Integer.
                        private Object createSourceTileWrapper(Class<?> sourceTileClass) {
                            try {
                                // Create a dynamic proxy that implements ISourceTile
                                return Proxy.newProxyInstance(
                                    sourceTileClass.getClassLoader(),
                                    new Class<?>[]{sourceTileClass},
                                    (proxy, method, args) -> {
                                        String methodName = method.getName();
                                        TorlaTraMod.LOGGER.debug("ISourceTile.{} called on fluid tank at {}", methodName, provider.getPos());
                                        
                                        // Handle the methods we need
                                        switch (methodName) {
                                            case "getSource":
                                                int source = provider.getSource();
                                                TorlaTraMod.LOGGER.info("Fluid tank getSource() returning: {}", source);
                                                return source;
                                            case "getMaxSource":
                                            // getTransferRate shares this branch, so it reports
                                            // the same number as getMaxSource.
                                            case "getTransferRate":
                                                int max = provider.getMaxSource();
                                                TorlaTraMod.LOGGER.debug("Fluid tank getMaxSource() returning: {}", max);
                                                return max;
                                            case "setSource":
                                                // A call without arguments skips the provider and
                                                // still returns the default for its declared return
                                                // type.
                                                if (args != null && args.length > 0) {
                                                    TorlaTraMod.LOGGER.info("Fluid tank setSource({})", args[0]);
                                                    provider.setSource((Integer) args[0]);
                                                }
                                                // For a void return type getDefaultReturnValue gives
                                                // null, which the proxy ignores.
                                                return getDefaultReturnValue(method.getReturnType());
                                            case "removeSource":
                                                if (args != null && args.length > 0) {
                                                    // The provider's result becomes the method's result.
                                                    // A call without arguments answers 0.
                                                    int removed = provider.removeSource((Integer) args[0]);
                                                    TorlaTraMod.LOGGER.info("Fluid tank removeSource({}) returned: {}", args[0], removed);
                                                    return removed;
                                                }
                                                return 0;
                                            case "addSource":
                                                if (args != null && args.length > 0) {
                                                    int added = provider.addSource((Integer) args[0]);
                                                    TorlaTraMod.LOGGER.info("Fluid tank addSource({}) returned: {}", args[0], added);
                                                    return added;
                                                }
                                                return 0;
                                            case "canAcceptSource":
                                                boolean canAccept = provider.canAcceptSource();
                                                TorlaTraMod.LOGGER.debug("Fluid tank canAcceptSource() returning: {}", canAccept);
                                                return canAccept;
                                            case "getBlockPos":
                                                return provider.getPos();
                                            case "getLevel":
                                                return provider.getLevel();
                                            // Interface methods not named above, along with the
                                            // Object methods that a proxy also routes through this
                                            // handler, get a zero-like value or null here.
                                            default:
                                                // For any other method, return a default value based on return type
                                                TorlaTraMod.LOGGER.debug("Unhandled ISourceTile method: {}", methodName);
                                                return getDefaultReturnValue(method.getReturnType());
                                        }
                                    }
                                );
                            } catch (Exception e) {
                                TorlaTraMod.LOGGER.error("Failed to create ISourceTile wrapper", e);
                                return null;
                            }
                        }
                        
                        // Maps int, boolean, double, float and long to their zero values; every
                        // other type gets null.
                        private Object getDefaultReturnValue(Class<?> returnType) {
                            if (returnType == int.class) return 0;
                            if (returnType == boolean.class) return false;
                            if (returnType == double.class) return 0.0;
                            if (returnType == float.class) return 0.0f;
                            if (returnType == long.class) return 0L;
                            return null;
                        }
                        
                        @NotNull
                        @SuppressWarnings("unchecked")
                        @Override
                        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
                            // Only the exact capability object found by reflection is served. The
                            // side is ignored, so every direction and the null side get the same
                            // wrapper. The unchecked cast relies on that capability's type
                            // matching the proxy's interface.
                            if (cap == sourceCapability && sourceTileWrapper != null) {
                                return (LazyOptional<T>) lazyWrapper;
                            }
                            return LazyOptional.empty();
                        }
                    }
                );
            });
        }
    }
}
