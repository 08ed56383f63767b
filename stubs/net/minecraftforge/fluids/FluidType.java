// Stand-in for Forge's FluidType: a fluid's physical properties, sounds, name and client hooks.
package net.minecraftforge.fluids;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.common.SoundAction;
import net.minecraftforge.registries.ForgeRegistries;

public class FluidType {
    private final Properties properties;

    public FluidType(Properties properties) {
        this.properties = properties;
    }

    public int getDensity() {
        return properties.density;
    }

    public int getViscosity() {
        return properties.viscosity;
    }

    public int getLightLevel() {
        return properties.lightLevel;
    }

    public SoundEvent getSound(SoundAction action) {
        return properties.sounds.get(action);
    }

    public String getDescriptionId() {
        ResourceLocation name = ForgeRegistries.FLUID_TYPES.getKey(this);
        // Slashes in the path stay as they are here, while Forge, through Minecraft's description
        // id helper, turns them into dots and gives a type with no registry key a placeholder id.
        return "fluid_type." + name.namespace() + "." + name.path();
    }

    /** Hands the client its rendering hooks; a type without any hands none. */
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
    }

    public static class Properties {
        private int density = 1000;
        private int viscosity = 1000;
        private int lightLevel;
        private final Map<SoundAction, SoundEvent> sounds = new HashMap<>();

        public static Properties create() {
            return new Properties();
        }

        public Properties density(int density) {
            this.density = density;
            return this;
        }

        public Properties viscosity(int viscosity) {
            this.viscosity = viscosity;
            return this;
        }

        public Properties lightLevel(int lightLevel) {
            this.lightLevel = lightLevel;
            return this;
        }

        public Properties sound(SoundAction action, SoundEvent sound) {
            sounds.put(action, sound);
            return this;
        }
    }
}
