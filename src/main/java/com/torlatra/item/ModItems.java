/*
 * Registers the source bucket, a block item for the source extractor, and three belt tiers under
 * "torlatra" through a deferred register, which takes effect once register(eventBus) attaches it
 * to the mod event bus. Each supplier runs during the item registry event, after Forge has
 * registered blocks, so ModBlocks.SOURCE_EXTRACTOR.get() already resolves there. The bucket
 * receives the fluid's RegistryObject rather than the fluid, so the fluid is looked up only when
 * the bucket needs it.
 */
package com.torlatra.item;

import com.torlatra.block.ModBlocks;
import com.torlatra.fluid.ModFluids;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "torlatra");

    /**
     * Uses Forge's BucketItem constructor that takes a fluid supplier, so ModFluids only needs to
     * be registered on the same bus by the time the bucket is used.
     */
    public static final RegistryObject<Item> SOURCE_BUCKET = ITEMS.register("source_bucket",
            () -> new BucketItem(ModFluids.SOURCE_FLUID, new Item.Properties().m_41495_(Items.f_42446_).m_41487_(1)));

    public static final RegistryObject<Item> SOURCE_EXTRACTOR = ITEMS.register("source_extractor",
            () -> new BlockItem(ModBlocks.SOURCE_EXTRACTOR.get(), new Item.Properties()));

    /**
     * The three belts differ only in the BeltTier they pass in; SourceBeltItem turns the tier into
     * the capacity the source tile reports.
     */
    public static final RegistryObject<Item> SOURCE_BELT = ITEMS.register("source_belt",
            () -> new SourceBeltItem(SourceBeltItem.BeltTier.BASIC, new Item.Properties()));

    public static final RegistryObject<Item> SOURCE_BELT_ADVANCED = ITEMS.register("source_belt_advanced",
            () -> new SourceBeltItem(SourceBeltItem.BeltTier.ADVANCED, new Item.Properties()));

    public static final RegistryObject<Item> SOURCE_BELT_CREATIVE = ITEMS.register("source_belt_creative",
            () -> new SourceBeltItem(SourceBeltItem.BeltTier.CREATIVE, new Item.Properties()));

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
