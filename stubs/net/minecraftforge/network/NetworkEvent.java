// Stand-in for Forge's NetworkEvent: the context a packet's handler runs in.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The player who sent the packet; null when it did not come from a player. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Runs the work on the main thread, which here is the thread delivering the packet. */
        public void enqueueWork(Runnable work) {
            work.run();
        }
    }
}
