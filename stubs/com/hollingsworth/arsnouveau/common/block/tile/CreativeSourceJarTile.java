// Replacement for Ars Nouveau's Creative Source Jar block entity.
package com.hollingsworth.arsnouveau.common.block.tile;

import com.hollingsworth.arsnouveau.ArsNouveau;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class CreativeSourceJarTile extends SourceJarTile {
    public CreativeSourceJarTile(BlockPos pos, BlockState state) {
        super(ArsNouveau.CREATIVE_SOURCE_JAR_TILE, pos, state);
    }
}
