// Replacement for Ars Nouveau's ISpecialSourceProvider: a Source holder at a position, offered to
// consumers through the SourceManager.
package com.hollingsworth.arsnouveau.api.source;

import net.minecraft.core.BlockPos;

public interface ISpecialSourceProvider {
    ISourceTile getSource();

    BlockPos getCurrentPos();
}
