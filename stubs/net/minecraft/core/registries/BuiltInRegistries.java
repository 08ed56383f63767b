// Stand-in for Minecraft's BuiltInRegistries: the mob effect and creative tab registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.CreativeModeTab;

public class BuiltInRegistries {
    /** Mob effects. */
    public static final Registry<MobEffect> f_256974_ = new Registry<>("mob_effect");
    /** Creative mode tabs. */
    public static final Registry<CreativeModeTab> f_279662_ = new Registry<>("creative_mode_tab");
}
