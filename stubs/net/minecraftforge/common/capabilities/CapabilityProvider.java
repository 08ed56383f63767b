// Stand-in for Forge's CapabilityProvider: gathers the capabilities other mods attach (by posting
// AttachCapabilitiesEvent on the Forge bus) and answers through them until invalidated, when it runs
// the listeners they added.
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class CapabilityProvider implements ICapabilityProvider {
    private final Map<ResourceLocation, ICapabilityProvider> attached = new LinkedHashMap<>();
    private final List<Runnable> invalidationListeners = new ArrayList<>();
    private boolean valid = true;

    /**
     * Public here, where Forge has it protected, for only the owning object to call once it is
     * built.
     */
    public void gatherCapabilities() {
        AttachCapabilitiesEvent<?> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        attached.putAll(event.getCapabilities());
        invalidationListeners.addAll(event.getListeners());
    }

    public Map<ResourceLocation, ICapabilityProvider> getAttachedCapabilities() {
        return attached;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!valid) return LazyOptional.empty();
        for (ICapabilityProvider provider : attached.values()) {
            LazyOptional<T> answer = provider.getCapability(cap, side);
            if (answer.isPresent()) return answer;
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
        valid = false;
        invalidationListeners.forEach(Runnable::run);
    }
}
