// Stand-in for Minecraft's Level: a world of block states, block entities and entities, ticked by
// the host. It records the particles and sounds it is asked to make.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Level implements BlockGetter {
    public record Particle(ParticleOptions type, double x, double y, double z) {
    }

    public record Sound(SoundEvent sound, BlockPos pos, SoundSource source, float volume, float pitch) {
    }

    /** True for a client's level. */
    public final boolean f_46443_;
    public final RandomSource f_46441_;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();
    private long gameTime;

    public Level(boolean clientSide, long seed) {
        this.f_46443_ = clientSide;
        this.f_46441_ = new RandomSource(seed);
    }

    public long m_46467_() {
        return gameTime;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.m_49966_());
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    /**
     * Sets the state. A block entity stays while only the state changes; it is removed when the
     * block is replaced, and one is made, placed here and given its capabilities when the new block
     * makes one.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        states.put(pos, state);
        BlockEntity blockEntity = blockEntities.get(pos);
        if (blockEntity != null && old.getBlock() == state.getBlock()) {
            blockEntity.setBlockState(state);
            return true;
        }
        if (blockEntity != null) {
            blockEntities.remove(pos);
            blockEntity.m_7651_();
        }
        if (state.getBlock() instanceof BaseEntityBlock entityBlock) {
            BlockEntity created = entityBlock.m_142194_(pos, state);
            if (created != null) {
                created.setLevel(this);
                blockEntities.put(pos, created);
                created.gatherCapabilities();
            }
        }
        return true;
    }

    /** Places a block as a player would, against the given face of its neighbour. */
    public BlockState place(BlockPos pos, Block block, Direction clickedFace) {
        BlockState state = block.m_5573_(new BlockPlaceContext(clickedFace));
        m_46597_(pos, state);
        return state;
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    /**
     * One game tick: the time advances, each block entity runs the ticker its block gives, each
     * entity is inside the block at its position, then a level tick event is posted.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            if (blockEntity.isRemoved() || !(blockEntity.m_58900_().getBlock() instanceof BaseEntityBlock block)) continue;
            BlockEntityTicker ticker = block.m_142354_(this, blockEntity.m_58900_(), blockEntity.getType());
            if (ticker != null) ticker.tick(this, blockEntity.m_58899_(), blockEntity.m_58900_(), blockEntity);
        }
        for (Entity entity : new ArrayList<>(entities)) {
            BlockState state = m_8055_(entity.m_20183_());
            state.getBlock().m_7892_(state, this, entity.m_20183_(), entity);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(this, TickEvent.Phase.END));
    }

    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(type, x, y, z));
    }

    public List<Particle> getParticles() {
        return particles;
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(sound, pos, source, volume, pitch));
    }

    public List<Sound> getSounds() {
        return sounds;
    }
}
