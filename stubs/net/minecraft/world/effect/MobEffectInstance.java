// Stand-in for Minecraft's MobEffectInstance: an effect with its duration and strength.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect getEffect, int getDuration, int getAmplifier, boolean isAmbient, boolean isVisible) {
}
