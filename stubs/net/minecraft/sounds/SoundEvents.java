// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11781_ = new SoundEvent("f_11781_");
    public static final SoundEvent f_11778_ = new SoundEvent("f_11778_");
    public static final SoundEvent f_11769_ = new SoundEvent("f_11769_");
    public static final SoundEvent f_11770_ = new SoundEvent("f_11770_");
}
