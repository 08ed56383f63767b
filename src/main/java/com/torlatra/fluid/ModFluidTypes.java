/*
 * Registers one fluid type under the "torlatra" namespace through a deferred register, which only
 * takes effect once register(eventBus) hands it to Forge. The type carries its physical values
 * (density, viscosity, light level), its bucket fill and empty sounds, a translation key, and
 * client rendering hooks that supply textures and a tint. ModFluids reads SOURCE_FLUID_TYPE when
 * it builds its fluid properties, so this register must be attached to the same mod event bus.
 */
package com.torlatra.fluid;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.common.SoundActions;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModFluidTypes {
    public static final ResourceLocation WATER_STILL_RL = new ResourceLocation("block/water_still");
    public static final ResourceLocation WATER_FLOWING_RL = new ResourceLocation("block/water_flow");
    public static final ResourceLocation WATER_OVERLAY_RL = new ResourceLocation("misc/underwater");

    /**
     * Entries added here are only suppliers; calling get() on SOURCE_FLUID_TYPE before the fluid
     * type registry event has run throws.
     */
    public static final DeferredRegister<FluidType> FLUID_TYPES = DeferredRegister.create(
            ForgeRegistries.Keys.FLUID_TYPES, "torlatra");

    /**
     * Registered as "source_fluid" under the "torlatra" namespace. ModFluids ties both the still
     * and the flowing fluid to this type through SOURCE_PROPERTIES.
     */
    public static final RegistryObject<FluidType> SOURCE_FLUID_TYPE = FLUID_TYPES.register("source_fluid",
            () -> new FluidType(FluidType.Properties.create()
                    .density(800)  // Light density
                    .viscosity(1000)  // Medium viscosity
                    .lightLevel(8)  // Light level of 8
                    .sound(SoundActions.BUCKET_FILL, SoundEvents.f_11781_)
                    .sound(SoundActions.BUCKET_EMPTY, SoundEvents.f_11778_)) {
                // Translation key for the fluid's display name, so the language files must define
                // exactly this key.
                public String getDescriptionId() {
                    return "fluid_type.torlatra.source_fluid";
                }

                // Client-side rendering hooks. These textures resolve under the "torlatra"
                // namespace, not under the vanilla water paths above.
                public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                    // The consumer receives a single extensions object, which the client uses for
                    // every render lookup of this fluid type.
                    consumer.accept(new IClientFluidTypeExtensions() {
                        private static final ResourceLocation STILL = new ResourceLocation("torlatra", "block/source_fluid_still");
                        private static final ResourceLocation FLOWING = new ResourceLocation("torlatra", "block/source_fluid_flow");
                        // The overlay reuses the still texture, so the screen overlay shown inside
                        // the fluid looks like its surface.
                        private static final ResourceLocation OVERLAY = new ResourceLocation("torlatra", "block/source_fluid_still");

                        public ResourceLocation getStillTexture() {
                            return STILL;
                        }

                        public ResourceLocation getFlowingTexture() {
                            return FLOWING;
                        }

                        public ResourceLocation getOverlayTexture() {
                            return OVERLAY;
                        }

                        // Forge reads this as ARGB, so the top byte 0xFF makes the tint fully
                        // opaque and the other three bytes multiply the texture colors.
                        public int getTintColor() {
                            return 0xFFAA66FF;  // Purple color
                        }
                    });
                }
            });

    /**
     * Call once from mod construction with the mod event bus, before any registry event fires.
     */
    public static void register(IEventBus eventBus) {
        FLUID_TYPES.register(eventBus);
    }
}
