// Stand-in for Forge's RegisterEvent: fired on the mod bus once for each registry, for it to be filled.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry) {
        this.registry = registry;
    }

    public ResourceKey<?> getRegistryKey() {
        return registry.m_123023_();
    }

    public Registry<?> getRegistry() {
        return registry;
    }
}
