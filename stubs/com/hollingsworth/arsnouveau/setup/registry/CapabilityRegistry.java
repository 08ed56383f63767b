// Replacement for Ars Nouveau's CapabilityRegistry: the one source capability.
package com.hollingsworth.arsnouveau.setup.registry;

import com.hollingsworth.arsnouveau.api.source.ISourceTile;

import net.minecraftforge.common.capabilities.Capability;

public class CapabilityRegistry {
    public static final Capability<ISourceTile> MANA_CAPABILITY = new Capability<>("ars_nouveau:mana");
}
