/*
 * Creates one Forge SimpleChannel named torlatra:main and registers ToggleBeltPacket on it as a
 * client-to-server message. register must run before sendToServer is given that packet, because
 * the channel only handles message types added through messageBuilder.
 */
package com.torlatra.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    /**
     * Both sides must report this exact string, and the two predicates reject any peer with a
     * different version.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("torlatra", "main"),
        () -> PROTOCOL_VERSION,
        version -> PROTOCOL_VERSION.equals(version),
        version -> PROTOCOL_VERSION.equals(version)
    );
    
    /**
     * Each registration takes the next discriminator, so reordering registrations changes the ids
     * on both sides.
     */
    private static int packetId = 0;
    
    public static void register() {
        CHANNEL.messageBuilder(ToggleBeltPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
            .decoder(ToggleBeltPacket::new)
            .encoder(ToggleBeltPacket::toBytes)
            .consumerMainThread(ToggleBeltPacket::handle)
            .add();
    }
    
    public static void sendToServer(Object packet) {
        CHANNEL.sendToServer(packet);
    }
}
