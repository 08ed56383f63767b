/*
 * Checks the outcome of Start.load as a whole: the id read from mods.toml, and every
 * RegistryObject resolving to the very instance its registry holds. It also checks that the mod
 * owns no registry entries beyond those twelve, that the network channel carries the toggle
 * packet, that subscribers on both buses ran, and the creative tab's contents.
 */
package com.torlatra;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import com.hollingsworth.arsnouveau.ArsNouveau;
import com.torlatra.block.ModBlocks;
import com.torlatra.client.KeyBindings;
import com.torlatra.fluid.ModFluidTypes;
import com.torlatra.fluid.ModFluids;
import com.torlatra.item.ModCreativeTabs;
import com.torlatra.item.ModItems;
import com.torlatra.network.ModNetwork;
import com.torlatra.network.ToggleBeltPacket;

import example.Start;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoadTest {
    @BeforeAll
    static void load() throws Exception {
        // load caches its result, so whichever test class runs first does the loading, and this
        // one may only read the cached id.
        assertEquals("torlatra", Start.load());
    }

    @Test
    void everyEntryResolvesFromItsRegistryAndTheListenersAreSubscribed() throws Exception {
        // Each RegistryObject is paired with the registry its entry must be found in.
        Map<RegistryObject<?>, Registry<?>> entries = Map.ofEntries(
                Map.entry(ModBlocks.SOURCE_FLUID_BLOCK, ForgeRegistries.BLOCKS),
                Map.entry(ModBlocks.SOURCE_EXTRACTOR, ForgeRegistries.BLOCKS),
                Map.entry(ModBlocks.SOURCE_EXTRACTOR_BE, ForgeRegistries.BLOCK_ENTITY_TYPES),
                Map.entry(ModFluidTypes.SOURCE_FLUID_TYPE, ForgeRegistries.FLUID_TYPES),
                Map.entry(ModFluids.SOURCE_FLUID, ForgeRegistries.FLUIDS),
                Map.entry(ModFluids.FLOWING_SOURCE_FLUID, ForgeRegistries.FLUIDS),
                Map.entry(ModItems.SOURCE_BUCKET, ForgeRegistries.ITEMS),
                Map.entry(ModItems.SOURCE_EXTRACTOR, ForgeRegistries.ITEMS),
                Map.entry(ModItems.SOURCE_BELT, ForgeRegistries.ITEMS),
                Map.entry(ModItems.SOURCE_BELT_ADVANCED, ForgeRegistries.ITEMS),
                Map.entry(ModItems.SOURCE_BELT_CREATIVE, ForgeRegistries.ITEMS),
                Map.entry(ModCreativeTabs.LIQUID_ARS_TAB, BuiltInRegistries.f_279662_));
        entries.forEach((object, registry) -> {
            assertEquals("torlatra", object.getId().namespace());
            // The RegistryObject and the registry must hand out the same instance; the id serves
            // as the failure message.
            assertSame(object.get(), registry.m_7745_(object.getId()), object.getId().toString());
        });
        // 12 is the size of the map above, so this sum over Start.REGISTRIES shows that the mod
        // registers nothing beyond those entries.
        assertEquals(12, Start.REGISTRIES.stream()
                .mapToLong(r -> r.entries().keySet().stream().filter(id -> id.namespace().equals("torlatra")).count()).sum());
        assertEquals(new ResourceLocation("torlatra", "source_fluid"), TorlaTraMod.rl("source_fluid"));
        // The extractor's block entity type is valid for the extractor block and nothing else.
        assertEquals(java.util.Set.of(ModBlocks.SOURCE_EXTRACTOR.get()), ModBlocks.SOURCE_EXTRACTOR_BE.get().getValidBlocks());

        assertEquals(new ResourceLocation("torlatra", "main"), ModNetwork.CHANNEL.getName());
        assertTrue(ModNetwork.CHANNEL.getMessages().containsKey(ToggleBeltPacket.class));

        // Mod bus: the key mapping registration was heard. Forge bus: a placed jar gathers the
        // capabilities of both attaching subscribers that apply to it.
        assertNotNull(KeyBindings.toggleBeltKey);
        ServerLevel level = new ServerLevel(0);
        BlockPos pos = new BlockPos(0, 64, 0);
        // Placing the jar in a fresh level is enough for the Forge-bus subscribers to attach their
        // capability to its block entity.
        level.place(pos, ArsNouveau.SOURCE_JAR, Direction.UP);
        assertTrue(level.m_7702_(pos).getAttachedCapabilities()
                .containsKey(new ResourceLocation("torlatra", "source_jar_fluid")));
    }

    @Test
    void theCreativeTabListsTheFiveItemsInOrder() {
        CreativeModeTab tab = ModCreativeTabs.LIQUID_ARS_TAB.get();
        // The list is compared whole, so order counts: bucket first, creative belt last.
        assertEquals(List.of(ModItems.SOURCE_BUCKET.get(), ModItems.SOURCE_EXTRACTOR.get(), ModItems.SOURCE_BELT.get(),
                ModItems.SOURCE_BELT_ADVANCED.get(), ModItems.SOURCE_BELT_CREATIVE.get()), tab.getDisplayItems());
        assertSame(ModItems.SOURCE_BUCKET.get(), tab.getIconItem().m_41720_());
        // The display name's text is the translation key itself.
        assertEquals("creativetab.torlatra.liquid_ars_tab", tab.getDisplayName().getString());
    }
}
