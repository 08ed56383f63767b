// Stand-in for Forge's ForgeRegistries: the registries the mod fills.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidType;

public class ForgeRegistries {
    public static final Registry<Block> BLOCKS = new Registry<>("block");
    public static final Registry<Item> ITEMS = new Registry<>("item");
    public static final Registry<Fluid> FLUIDS = new Registry<>("fluid");
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new Registry<>("block_entity_type");
    /**
     * Forge gives this registry only through a supplier that is set once the registry is made;
     * here it is a plain field, ready from class load.
     */
    public static final Registry<FluidType> FLUID_TYPES = new Registry<>(Keys.FLUID_TYPES.location().toString());

    public static class Keys {
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES =
                new ResourceKey<>(new ResourceLocation("forge", "fluid_type"));
    }
}
