// Replacement for Ars Nouveau's Source Jar block entity: holds up to 10000 Source.
package com.hollingsworth.arsnouveau.common.block.tile;

import com.hollingsworth.arsnouveau.ArsNouveau;
import com.hollingsworth.arsnouveau.api.source.ISourceTile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class SourceJarTile extends BlockEntity implements ISourceTile {
    private int source;
    private int capacity = 10000;

    public SourceJarTile(BlockPos pos, BlockState state) {
        this(ArsNouveau.SOURCE_JAR_TILE, pos, state);
    }

    protected SourceJarTile(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public int getSource() {
        return source;
    }

    @Override
    public int setSource(int source) {
        this.source = Math.max(0, Math.min(source, capacity));
        m_6596_();
        return this.source;
    }

    @Override
    public int addSource(int source) {
        return setSource(this.source + source);
    }

    @Override
    public int removeSource(int source) {
        return setSource(this.source - source);
    }

    @Override
    public int getMaxSource() {
        return capacity;
    }

    @Override
    public void setMaxSource(int max) {
        this.capacity = max;
    }

    @Override
    public int getTransferRate() {
        return capacity;
    }

    @Override
    public boolean canAcceptSource() {
        return source < capacity;
    }
}
