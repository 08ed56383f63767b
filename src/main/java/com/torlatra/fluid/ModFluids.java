/*
 * Registers the still and flowing fluids and the shared properties that link them to the fluid
 * type, bucket item and fluid block. Both fluid suppliers read SOURCE_PROPERTIES only when the
 * register runs them during the registry event, so the field declared below them is already set by
 * then. SOURCE_PROPERTIES holds only RegistryObject handles, and it resolves the real fluids,
 * bucket and block later through them.
 */
package com.torlatra.fluid;

import com.torlatra.block.ModBlocks;
import com.torlatra.item.ModItems;

import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModFluids {
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(
            ForgeRegistries.FLUIDS, "torlatra");

    public static final RegistryObject<FlowingFluid> SOURCE_FLUID = FLUIDS.register("source_fluid",
            () -> new ForgeFlowingFluid.Source(ModFluids.SOURCE_PROPERTIES));

    public static final RegistryObject<FlowingFluid> FLOWING_SOURCE_FLUID = FLUIDS.register("flowing_source_fluid",
            () -> new ForgeFlowingFluid.Flowing(ModFluids.SOURCE_PROPERTIES));

    /**
     * Levels fall by 2 per block instead of 1, so a source at level 8 gives neighbors 6, then 4,
     * then 2, and it spreads about half as far as with a decrease of 1; slopeFindDistance(2)
     * limits how far flowing fluid searches for a drop.
     */
    public static final ForgeFlowingFluid.Properties SOURCE_PROPERTIES = new ForgeFlowingFluid.Properties(
            ModFluidTypes.SOURCE_FLUID_TYPE, SOURCE_FLUID, FLOWING_SOURCE_FLUID)
            .bucket(ModItems.SOURCE_BUCKET)
            .block(ModBlocks.SOURCE_FLUID_BLOCK)
            .slopeFindDistance(2)
            .levelDecreasePerBlock(2);

    /**
     * Call once with the mod event bus; ModItems and ModBlocks must be registered on it too, or
     * the bucket and block handles never resolve.
     */
    public static void register(IEventBus eventBus) {
        FLUIDS.register(eventBus);
    }
}
