/*
 * Holds two deferred registers, one for blocks and one for block entity types, along with the
 * suppliers that build each entry. Nothing is constructed until register attaches both registers
 * to the mod event bus and Forge fires the matching registry events. The block entity type's
 * supplier calls SOURCE_EXTRACTOR.get(), so it relies on Forge filling the block registry before
 * block entity types.
 */
package com.torlatra.block;

import com.torlatra.TorlaTraMod;
import com.torlatra.fluid.ModFluids;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registry for blocks and block entities in Liquid Ars.
 * - Source Fluid Block: The fluid block placed in world
 * - Source Extractor Block: The Arcane Extractor block
 * - Source Extractor Block Entity: Handles Source conversion logic
 */
public class ModBlocks {
    /**
     * All blocks and block entity types are registered under the torlatra namespace.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, TorlaTraMod.MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, TorlaTraMod.MOD_ID);

    /**
     * The fluid is passed as its RegistryObject, which is a Supplier, so the fluid is resolved
     * later rather than while blocks are registered.
     */
    public static final RegistryObject<LiquidBlock> SOURCE_FLUID_BLOCK = BLOCKS.register("source_fluid",
            () -> new SourceFluidBlock(
                    ModFluids.SOURCE_FLUID,
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283889_)
                            .m_280170_()
                            .m_60910_()
                            .m_60978_(100.0F)
                            .m_278166_(PushReaction.DESTROY)
                            .m_222994_()
                            .m_60953_(state -> 8) // Light level 8
            ));

    public static final RegistryObject<Block> SOURCE_EXTRACTOR = BLOCKS.register("source_extractor",
            () -> new ArcaneExtractorBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283906_)
                            .m_60999_()
                            .m_60978_(3.5f)
                            .m_60955_()
            ));

    /**
     * Every entity built from this type is an ArcaneExtractorBlockEntity, and the type is tied
     * only to SOURCE_EXTRACTOR blocks.
     */
    public static final RegistryObject<BlockEntityType<ArcaneExtractorBlockEntity>> SOURCE_EXTRACTOR_BE =
            BLOCK_ENTITIES.register("source_extractor", () ->
                    BlockEntityType.Builder.m_155273_(ArcaneExtractorBlockEntity::new, SOURCE_EXTRACTOR.get())
                            .m_58966_(null));

    /**
     * TorlaTraMod calls this from its constructor, before the registry events fire.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
        BLOCK_ENTITIES.register(eventBus);
    }
}
