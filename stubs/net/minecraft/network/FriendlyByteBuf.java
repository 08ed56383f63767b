// Stand-in for Minecraft's FriendlyByteBuf: a packet's buffer. The mod's one packet writes and reads
// nothing, so nothing is held.
package net.minecraft.network;

public class FriendlyByteBuf {
}
