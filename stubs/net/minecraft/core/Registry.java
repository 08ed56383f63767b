// Stand-in for Minecraft's Registry (and Forge's registries): entries by name, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public class Registry<T> implements IForgeRegistry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public Registry(String name) {
        this.key = new ResourceKey<>(new ResourceLocation(name));
    }

    public ResourceKey<Registry<T>> m_123023_() {
        return key;
    }

    @Override
    public ResourceKey<Registry<T>> getRegistryKey() {
        return key;
    }

    /** The entry under this name, or null when there is none. */
    public T m_7745_(ResourceLocation name) {
        return entries.get(name);
    }

    public void register(ResourceLocation name, T entry) {
        if (entries.putIfAbsent(name, entry) != null) {
            throw new IllegalStateException("Duplicate registration " + name + " in " + key.location());
        }
    }

    public ResourceLocation getKey(T entry) {
        for (Map.Entry<ResourceLocation, T> e : entries.entrySet()) {
            if (e.getValue() == entry) return e.getKey();
        }
        return null;
    }

    /** The live entries, in registration order. */
    public Map<ResourceLocation, T> entries() {
        return entries;
    }
}
