// Stand-in for Minecraft's ServerLevel: the server's level.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    public ServerLevel(long seed) {
        super(false, seed);
    }

    /** Sends a changed block to the clients watching it; no client is connected here. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }
}
