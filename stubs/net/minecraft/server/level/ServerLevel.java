// Stand-in for Minecraft's ServerLevel: the server's level. Particles asked for here are only
// recorded when sent to the clients.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    public ServerLevel(long seed) {
        super(false, seed);
    }

    /** Shows nothing: on the server a particle is only seen when sent. */
    @Override
    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
    }

    /** Sends particles to the clients; a count of 0 sends one, moving along the offsets. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        for (int i = 0; i < Math.max(count, 1); i++) getParticles().add(new Particle(type, x, y, z));
        return Math.max(count, 1);
    }

    /** Sends a changed block to the clients watching it; no client is connected here. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }
}
