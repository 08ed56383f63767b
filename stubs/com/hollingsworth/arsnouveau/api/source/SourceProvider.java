// Replacement for Ars Nouveau's SourceProvider: a Source holder and where it is.
package com.hollingsworth.arsnouveau.api.source;

import net.minecraft.core.BlockPos;

public record SourceProvider(ISourceTile getSource, BlockPos getCurrentPos) implements ISpecialSourceProvider {
}
