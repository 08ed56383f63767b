package com.torlatra;

import com.torlatra.block.ModBlocks;
import com.torlatra.fluid.ModFluidTypes;
import com.torlatra.fluid.ModFluids;
import com.torlatra.item.ModCreativeTabs;
import com.torlatra.item.ModItems;
import com.torlatra.network.ModNetwork;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Liquid Ars - An Ars Nouveau addon that adds Source Fluid and Arcane Extractor
 *
 * Features:
 * - Source Fluid: A custom fluid that stores mana
 * - Arcane Extractor: Accepts Source Fluid and provides it as Source
 */
@Mod(TorlaTraMod.MOD_ID)
public class TorlaTraMod {
    /**
     * Namespace for every registry entry and for rl(); changing it renames all saved blocks,
     * fluids and items.
     */
    public static final String MOD_ID = "torlatra";
    public static final Logger LOGGER = LoggerFactory.getLogger(TorlaTraMod.class);

    public TorlaTraMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register all deferred registrations
        ModBlocks.register(modEventBus);
        // Each call only attaches a deferred register to the mod bus. Entries are built later,
        // when the bus fires the registry events.
        ModFluidTypes.register(modEventBus);
        ModFluids.register(modEventBus);
        ModItems.register(modEventBus);
        ModCreativeTabs.register(modEventBus);

        // Register common setup
        modEventBus.addListener(this::commonSetup);

        // Register this class to the Forge event bus
        MinecraftForge.EVENT_BUS.register(this);

        LOGGER.info("Liquid Ars initialized!");
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork runs network registration on the main thread after the parallel setup
        // dispatch, not on the thread that delivers this event.
        event.enqueueWork(() -> ModNetwork.register());
        LOGGER.info("Liquid Ars: Common setup complete");
    }

    /**
     * Create a ResourceLocation in our mod's namespace
     */
    public static ResourceLocation rl(String path) {
        // Example: rl("source_fluid") gives torlatra:source_fluid.
        return new ResourceLocation(MOD_ID, path);
    }
}
