// Replacement for Ars Nouveau's SourceCap: the source capability, as items look it up.
package com.hollingsworth.arsnouveau.api.source;

import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;

import net.minecraftforge.common.capabilities.Capability;

public class SourceCap {
    public static final Capability<ISourceTile> MANA_CAPABILITY = CapabilityRegistry.MANA_CAPABILITY;
}
