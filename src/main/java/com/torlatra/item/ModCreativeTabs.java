/*
 * Registers one creative tab under "torlatra" through a deferred register, which only takes effect
 * once register(eventBus) attaches it to the mod event bus. The tab builder is given a supplier of
 * a source bucket stack, a translatable title with key "creativetab.torlatra.liquid_ars_tab", and
 * a callback that adds the mod's five items. Every item is fetched with get() only inside those
 * lambdas, so ModItems must be registered before the tab is built or shown.
 */
package com.torlatra.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(BuiltInRegistries.f_279662_.m_123023_(), "torlatra");

    /**
     * The builder runs in the registry event, but the bucket supplier and the item callback run
     * later, when the game builds the tab's icon and contents.
     */
    public static final RegistryObject<CreativeModeTab> LIQUID_ARS_TAB = CREATIVE_MODE_TABS.register("liquid_ars_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ModItems.SOURCE_BUCKET.get()))
                    .m_257941_(Component.m_237115_("creativetab.torlatra.liquid_ars_tab"))
                    .m_257501_((parameters, output) -> {
                        // Add all the items to the tab
                        output.m_246326_(ModItems.SOURCE_BUCKET.get());
                        // Items appear in the order they are added here; removing an entry from
                        // ModItems without removing it here makes get() throw when the tab is
                        // filled.
                        output.m_246326_(ModItems.SOURCE_EXTRACTOR.get());
                        output.m_246326_(ModItems.SOURCE_BELT.get());
                        output.m_246326_(ModItems.SOURCE_BELT_ADVANCED.get());
                        output.m_246326_(ModItems.SOURCE_BELT_CREATIVE.get());
                    })
                    .m_257652_());

    /**
     * Call once with the mod event bus during mod construction.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
