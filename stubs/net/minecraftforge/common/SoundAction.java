// Stand-in for Forge's SoundAction: an action a fluid can make a sound for.
package net.minecraftforge.common;

public record SoundAction(String name) {
}
