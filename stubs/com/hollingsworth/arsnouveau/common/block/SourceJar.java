// Replacement for Ars Nouveau's Source Jar block: shows how full its jar is in its "fill" property.
package com.hollingsworth.arsnouveau.common.block;

import com.hollingsworth.arsnouveau.common.block.tile.CreativeSourceJarTile;
import com.hollingsworth.arsnouveau.common.block.tile.SourceJarTile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SourceJar extends BaseEntityBlock {
    public static final IntegerProperty FILL = IntegerProperty.m_61631_("fill", 0, 10);

    private final boolean creative;

    public SourceJar(boolean creative) {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(2.0f).m_60955_());
        this.creative = creative;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FILL);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return creative ? new CreativeSourceJarTile(pos, state) : new SourceJarTile(pos, state);
    }
}
