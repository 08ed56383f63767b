// Stand-in for Forge's FluidStack: an amount (mB) of one fluid.
package net.minecraftforge.fluids;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.registries.ForgeRegistries;

public class FluidStack {
    public static final FluidStack EMPTY = new FluidStack((Fluid) null, 0);

    private final Fluid fluid;
    private final int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public FluidStack(FluidStack stack, int amount) {
        this(stack.fluid, amount);
    }

    public Fluid getFluid() {
        return fluid;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isEmpty() {
        return fluid == null || amount <= 0;
    }

    /**
     * Compares the fluid only. Forge's also requires both stacks' NBT tags to match, so tagged
     * stacks of one fluid differ there.
     */
    public boolean isFluidEqual(FluidStack other) {
        return fluid == other.fluid;
    }

    public CompoundTag writeToNBT(CompoundTag tag) {
        if (!isEmpty()) {
            tag.putString("FluidName", ForgeRegistries.FLUIDS.getKey(fluid).toString());
            tag.m_128405_("Amount", amount);
        }
        return tag;
    }

    public static FluidStack loadFluidStackFromNBT(CompoundTag tag) {
        Fluid fluid = ForgeRegistries.FLUIDS.m_7745_(new ResourceLocation(tag.getString("FluidName")));
        return fluid == null ? EMPTY : new FluidStack(fluid, tag.m_128451_("Amount"));
    }
}
