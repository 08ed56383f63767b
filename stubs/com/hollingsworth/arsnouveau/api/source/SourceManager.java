// Replacement for Ars Nouveau's SourceManager: keeps the Source providers of each level, so that
// consumers can find them.
package com.hollingsworth.arsnouveau.api.source;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

public class SourceManager {
    public static final SourceManager INSTANCE = new SourceManager();

    private final Map<Level, List<ISpecialSourceProvider>> providers = new WeakHashMap<>();

    public void addInterface(Level level, ISpecialSourceProvider provider) {
        providers.computeIfAbsent(level, l -> new ArrayList<>()).add(provider);
    }

    public List<ISpecialSourceProvider> getProviders(Level level) {
        return providers.getOrDefault(level, List.of());
    }
}
