/*
 * Tests the source extractor, placed fresh at POS facing north before each test, with its fluid
 * handler cached. Source Fluid poured in through the handler (up to 16000 mB, and no other fluid)
 * drains 50 mB a tick, while the block state's FILL value moves one step every 20 ticks. Source is
 * read from that same tank, but only while FILL is 4, both through the mana capability and through
 * the SourceManager provider list. Block shape, the server-only ticker, save and load, and what a
 * removed block still answers are covered too.
 */
package com.torlatra;

import static org.junit.jupiter.api.Assertions.*;

import com.hollingsworth.arsnouveau.api.source.ISourceTile;
import com.hollingsworth.arsnouveau.api.source.SourceManager;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;
import com.torlatra.block.ArcaneExtractorBlock;
import com.torlatra.block.ArcaneExtractorBlockEntity;
import com.torlatra.block.ModBlocks;
import com.torlatra.fluid.ModFluids;

import example.Start;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ExtractorTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    private ServerLevel level;
    private ArcaneExtractorBlockEntity extractor;
    private IFluidHandler fluidHandler;

    @BeforeAll
    static void load() throws Exception {
        Start.load();
    }

    @BeforeEach
    void place() {
        level = new ServerLevel(0);
        level.place(POS, ModBlocks.SOURCE_EXTRACTOR.get(), Direction.NORTH);
        extractor = (ArcaneExtractorBlockEntity) level.m_7702_(POS);
        fluidHandler = extractor.getCapability(ForgeCapabilities.FLUID_HANDLER).resolve().orElseThrow();
    }

    /**
     * Answers how many mB the handler accepted with EXECUTE.
     */
    private int fillSource(int amount) {
        return fluidHandler.fill(new FluidStack(ModFluids.SOURCE_FLUID.get(), amount), FluidAction.EXECUTE);
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }

    private int fill() {
        return level.m_8055_(POS).m_61143_(ArcaneExtractorBlock.FILL);
    }

    private ISourceTile source() {
        return extractor.getCapability(CapabilityRegistry.MANA_CAPABILITY).resolve().orElseThrow();
    }

    @Test
    void thePlacedBlockFacesTheClickedFaceAndTicksOnTheServerOnly() {
        BlockState state = level.m_8055_(POS);
        Block block = state.getBlock();
        assertEquals(Direction.NORTH, state.m_61143_(ArcaneExtractorBlock.FACING));
        assertEquals(0, fill());
        assertEquals(Block.m_49796_(2, 2, 2, 14, 14, 14), ((ArcaneExtractorBlock) block).m_5940_(state, level, POS, null));
        assertEquals(RenderShape.MODEL, block.m_7514_(state));
        // A server level gets a ticker and a client level, whose first argument is true, gets
        // null, so the block ticks only on the server.
        assertNotNull(((ArcaneExtractorBlock) block).m_142354_(level, state, ModBlocks.SOURCE_EXTRACTOR_BE.get()));
        assertNull(((ArcaneExtractorBlock) block).m_142354_(new Level(true, 0), state, ModBlocks.SOURCE_EXTRACTOR_BE.get()));
    }

    @Test
    void sourceFluidPouredInIsOfferedAsSourceOnceFull() {
        // 20000 offered, 16000 accepted: the tank's capacity.
        assertEquals(16000, fillSource(20000));
        tick(80);
        assertEquals(4, fill());
        // 80 ticks at 50 mB drain 4000 and leave 12000, and the source reading equals the mB still
        // in the tank.
        assertEquals(16000 - 80 * 50, source().getSource());
        assertEquals(16000 - 80 * 50, fluidHandler.getFluidInTank(0).getAmount());
        assertEquals(500, source().removeSource(500));
        assertEquals(16000 - 80 * 50 - 500, source().getSource());
        // The extractor is the level's only provider, and it is listed as itself.
        assertEquals(1, SourceManager.INSTANCE.getProviders(level).size());
        assertSame(extractor, SourceManager.INSTANCE.getProviders(level).get(0).getSource());
        assertFalse(level.getParticles().isEmpty());
    }

    @Test
    void onlySourceFluidGoesInAndNothingComesOut() {
        Fluid water = new Fluid() {
        };
        assertEquals(0, fluidHandler.fill(new FluidStack(water, 1000), FluidAction.EXECUTE));
        assertEquals(0, fluidHandler.fill(new FluidStack(ModFluids.FLOWING_SOURCE_FLUID.get(), 1000), FluidAction.EXECUTE));
        // SIMULATE reports that 1000 would fit without putting it in, as the next check shows.
        assertEquals(1000, fluidHandler.fill(new FluidStack(ModFluids.SOURCE_FLUID.get(), 1000), FluidAction.SIMULATE));
        assertTrue(fluidHandler.getFluidInTank(0).isEmpty());
        fillSource(2000);
        // Both drain forms come back empty and leave the 2000 mB in place.
        assertTrue(fluidHandler.drain(1000, FluidAction.EXECUTE).isEmpty());
        assertTrue(fluidHandler.drain(new FluidStack(ModFluids.SOURCE_FLUID.get(), 1000), FluidAction.EXECUTE).isEmpty());
        assertEquals(2000, fluidHandler.getFluidInTank(0).getAmount());
    }

    @Test
    void fillClimbsAndFallsOneStepEvery20TicksAndSourceIsOfferedOnlyAtFour() {
        // 6000 mB drains 50 a tick: 2000 at tick 80, 1000 at tick 100, empty at tick 120.
        fillSource(6000);
        tick(19);
        assertEquals(0, fill());
        tick(1);
        assertEquals(1, fill());
        // At tick 60 FILL is 3 with 3000 mB held, yet the source reads 0 because FILL is not 4
        // yet.
        tick(40);
        assertEquals(3, fill());
        assertEquals(0, source().getSource());
        assertEquals(0, source().removeSource(100));
        tick(20);
        assertEquals(4, fill());
        // At tick 80 FILL reaches 4, and the 2000 mB left is offered.
        assertEquals(2000, source().getSource());
        tick(20);
        assertEquals(4, fill());
        tick(20);
        // At tick 120 the tank is empty and FILL drops one step, taking the offered source back to
        // 0.
        assertEquals(3, fill());
        assertEquals(0, source().getSource());
        // Three more 20-tick steps bring FILL down to 0.
        tick(60);
        assertEquals(0, fill());
    }

    @Test
    void savedAndLoadedIntoANewEntityItHoldsTheSame() {
        fillSource(16000);
        tick(80);
        ArcaneExtractorBlockEntity loaded = new ArcaneExtractorBlockEntity(POS, level.m_8055_(POS));
        // The live entity's saved tag is fed to a fresh one built with the same position and
        // state.
        loaded.m_142466_(extractor.saveWithoutMetadata());
        assertEquals(extractor.getSource(), loaded.getSource());
        // 12000 is 16000 minus 80 ticks of 50 mB.
        assertEquals(12000, loaded.getFluidInTank(0).getAmount());
    }

    @Test
    void onceTheBlockIsReplacedItOffersNothing() {
        fillSource(16000);
        tick(80);
        // Fetched before the block is replaced, so the checks below go through a capability that
        // outlived its block.
        ISourceTile source = source();
        level.m_46597_(POS, Blocks.AIR.m_49966_());
        assertNull(level.m_7702_(POS));
        assertEquals(0, source.getSource());
        assertEquals(0, source.removeSource(500));
        assertFalse(extractor.getCapability(CapabilityRegistry.MANA_CAPABILITY).isPresent());
        assertFalse(extractor.getCapability(ForgeCapabilities.FLUID_HANDLER).isPresent());
    }
}
