/*
 * Checks how the mod offers other mods' fluid tanks as source. Each test places, in a new level, a
 * block whose entity keeps a FluidTank behind the fluid handler capability, already filled when
 * the entity is made. The three entity classes differ only in name, so every difference in outcome
 * comes from how the mod treats each class. A plain tank gains a mana capability that reads the
 * tank in mB, the backpack class gains none, and FluidTankBlockEntity gets an attached source_tile
 * provider that works only when cast to ISourceTile.
 */
package com.torlatra;

import static org.junit.jupiter.api.Assertions.*;

import com.hollingsworth.arsnouveau.api.source.ISourceTile;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;
import com.torlatra.fluid.ModFluids;

import example.Start;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FluidTankSourceTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    /** Another mod's tank: an 8000 mB FluidTank behind the fluid handler capability. */
    public static class OtherModTank extends BlockEntity {
        /**
         * 8000 mB, the figure that shows up as getMaxSource 8000 and as 8 through the source_tile
         * provider.
         */
        private final FluidTank tank = new FluidTank(8000);

        public OtherModTank(BlockPos pos, BlockState state) {
            super(null, pos, state);
        }

        public FluidTank getTankInventory() {
            return tank;
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            // Only the fluid handler is answered here; any other capability, the mana one
            // included, is left to the base class.
            return cap == ForgeCapabilities.FLUID_HANDLER ? LazyOptional.of(() -> tank).cast() : super.getCapability(cap, side);
        }
    }

    /**
     * This class and the one below add nothing but their class names.
     */
    public static class FluidTankBlockEntity extends OtherModTank {
        public FluidTankBlockEntity(BlockPos pos, BlockState state) {
            super(pos, state);
        }
    }

    public static class BackpackBlockEntity extends OtherModTank {
        public BackpackBlockEntity(BlockPos pos, BlockState state) {
            super(pos, state);
        }
    }

    @BeforeAll
    static void load() throws Exception {
        Start.load();
    }

    /** Places a block making the tank, holding the given Source Fluid, in a new level. */
    private static OtherModTank place(BlockEntityType.BlockEntitySupplier<OtherModTank> factory, int source) {
        ServerLevel level = new ServerLevel(0);
        level.place(POS, new BaseEntityBlock(BlockBehaviour.Properties.m_284310_()) {
            @Override
            public BlockEntity m_142194_(BlockPos pos, BlockState state) {
                OtherModTank tank = factory.create(pos, state);
                // The tank is filled inside the factory, so it already holds the fluid when the
                // entity is fetched; a source of 0 leaves it empty.
                tank.getTankInventory().fill(new FluidStack(ModFluids.SOURCE_FLUID.get(), source), FluidAction.EXECUTE);
                return tank;
            }
        }, Direction.UP);
        return (OtherModTank) level.m_7702_(POS);
    }

    @Test
    void aTankHoldingSourceFluidIsOfferedAsSource() {
        OtherModTank tank = place(OtherModTank::new, 3000);
        ISourceTile source = tank.getCapability(CapabilityRegistry.MANA_CAPABILITY).resolve().orElseThrow();
        assertEquals(3000, source.getSource());
        assertEquals(8000, source.getMaxSource());
        // Source and mB are one to one here: removing 1000 of 3000 leaves 2000 in the tank.
        assertEquals(1000, source.removeSource(1000));
        assertEquals(2000, tank.getTankInventory().getFluidAmount());
        // 9000 offered to a tank at 2000 of 8000 fits only 6000, and that is the amount answered.
        assertEquals(6000, source.addSource(9000));
        assertEquals(8000, tank.getTankInventory().getFluidAmount());
        assertFalse(source.canAcceptSource());
        source.setSource(500);
        assertEquals(500, tank.getTankInventory().getFluidAmount());
        // The transfer rate matches the tank's 8000 mB capacity here.
        assertEquals(8000, source.getTransferRate());
    }

    @Test
    void otherFluidsCountNothingAndJarsAndBackpacksGetNoProxy() {
        OtherModTank water = place(OtherModTank::new, 0);
        water.getTankInventory().fill(new FluidStack(new Fluid() {
        }, 4000), FluidAction.EXECUTE);
        // The capability is still present for a tank of another fluid, but it reads 0, gives 0,
        // takes 0 and leaves the 4000 mB untouched.
        ISourceTile source = water.getCapability(CapabilityRegistry.MANA_CAPABILITY).resolve().orElseThrow();
        assertEquals(0, source.getSource());
        assertEquals(0, source.removeSource(1000));
        assertEquals(0, source.addSource(1000));
        assertEquals(4000, water.getTankInventory().getFluidAmount());

        // Even with 3000 of Source Fluid inside, the backpack class gets no mana capability.
        assertFalse(place(BackpackBlockEntity::new, 3000).getCapability(CapabilityRegistry.MANA_CAPABILITY).isPresent());
    }

    @Test
    void aCreateStyleTankGetsTheSourceTileProviderWhichAnswersNoCapability() {
        OtherModTank tank = place(FluidTankBlockEntity::new, 2500);
        ICapabilityProvider provider = tank.getAttachedCapabilities().get(new ResourceLocation("torlatra", "source_tile"));
        // The provider answers neither capability itself; it is used by casting it to ISourceTile.
        assertFalse(provider.getCapability(CapabilityRegistry.MANA_CAPABILITY).isPresent());
        assertFalse(provider.getCapability(ForgeCapabilities.FLUID_HANDLER).isPresent());
        // Read as a source tile, it counts 1000 mB as 1 Source.
        assertEquals(2, ((ISourceTile) provider).getSource());
        assertEquals(8, ((ISourceTile) provider).getMaxSource());
        assertEquals(1, ((ISourceTile) provider).removeSource(1));
        assertEquals(1500, tank.getTankInventory().getFluidAmount());

        OtherModTank water = place(FluidTankBlockEntity::new, 0);
        water.getTankInventory().fill(new FluidStack(new Fluid() {
        }, 4000), FluidAction.EXECUTE);
        ISourceTile waterSource = (ISourceTile) water.getAttachedCapabilities().get(new ResourceLocation("torlatra", "source_tile"));
        // With another fluid inside, adding 1 is refused and the 4000 mB stays as it was.
        assertEquals(0, waterSource.addSource(1));
        assertEquals(4000, water.getTankInventory().getFluidAmount());
    }
}
