/*
 * Checks how an ordinary and a creative Source jar act as fluid tanks for Source fluid, and how a
 * player's right-clicks with buckets trade Source with them. Each test starts from a fresh level
 * and a sneaking player made in setUp. click posts the event on the Forge bus and checks whether
 * it was canceled. received reads inventory slot 0, which the tests clear between clicks.
 */
package com.torlatra;

import static org.junit.jupiter.api.Assertions.*;

import com.hollingsworth.arsnouveau.ArsNouveau;
import com.hollingsworth.arsnouveau.common.block.SourceJar;
import com.hollingsworth.arsnouveau.common.block.tile.SourceJarTile;
import com.torlatra.fluid.ModFluids;
import com.torlatra.item.ModItems;

import example.Start;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SourceJarTest {
    private static final BlockPos JAR = new BlockPos(1, 64, 0);
    private static final BlockPos CREATIVE_JAR = new BlockPos(-1, 64, 0);

    private ServerLevel level;
    private ServerPlayer player;

    @BeforeAll
    static void load() throws Exception {
        Start.load();
    }

    @BeforeEach
    void setUp() {
        level = new ServerLevel(0);
        level.place(JAR, ArsNouveau.SOURCE_JAR, Direction.UP);
        level.place(CREATIVE_JAR, ArsNouveau.CREATIVE_SOURCE_JAR, Direction.UP);
        player = new ServerPlayer(level, new BlockPos(0, 64, 0));
        // Buckets are traded only with a sneaking player; otherClicksGoOnUnhandled turns this off
        // to check that.
        player.sneaking = true;
    }

    private SourceJarTile jar() {
        return (SourceJarTile) level.m_7702_(JAR);
    }

    private IFluidHandler fluidHandler(BlockPos pos) {
        // orElseThrow fails with NoSuchElementException when no fluid handler is offered, so a
        // missing capability shows up as an error instead of a null.
        return level.m_7702_(pos).getCapability(ForgeCapabilities.FLUID_HANDLER).resolve().orElseThrow();
    }

    private static FluidStack source(int amount) {
        return new FluidStack(ModFluids.SOURCE_FLUID.get(), amount);
    }

    /** Right-clicks the jar with a fresh stack of the item; the stack is returned after the click. */
    private ItemStack click(BlockPos pos, Item held, boolean expectCanceled) {
        ItemStack stack = new ItemStack(held);
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, pos, stack);
        // post returns true only when a listener canceled the event; a canceled click must report
        // SUCCESS, and an untouched one must report PASS.
        assertEquals(expectCanceled, MinecraftForge.EVENT_BUS.post(event));
        assertEquals(expectCanceled ? InteractionResult.SUCCESS : InteractionResult.PASS, event.getCancellationResult());
        return stack;
    }

    private Item received() {
        return player.m_150109_().items.get(0).m_41720_();
    }

    /**
     * With a capacity of 10000, the 4000 goes in whole, an offer of 9000 is cut to the 6000 still
     * free, and a full jar takes 0. In these cases FILL is tenths of capacity rounded down: 4000
     * gives 4, 10000 gives 10, and 7500 after draining 2500 gives 7.
     */
    @Test
    void theJarsFluidHandlerStoresSourceAndMovesItsFill() {
        IFluidHandler jar = fluidHandler(JAR);
        assertEquals(4000, jar.fill(source(4000), FluidAction.EXECUTE));
        assertEquals(4000, jar().getSource());
        assertEquals(4, level.m_8055_(JAR).m_61143_(SourceJar.FILL));
        // SIMULATE must store nothing, or the EXECUTE on the next line would meet a full jar and
        // return 0.
        assertEquals(6000, jar.fill(source(9000), FluidAction.SIMULATE));
        assertEquals(6000, jar.fill(source(9000), FluidAction.EXECUTE));
        assertEquals(0, jar.fill(source(1), FluidAction.EXECUTE));
        assertEquals(0, jar.fill(new FluidStack(ModFluids.FLOWING_SOURCE_FLUID.get(), 1), FluidAction.EXECUTE));
        assertEquals(10, level.m_8055_(JAR).m_61143_(SourceJar.FILL));
        assertEquals(2500, jar.drain(source(2500), FluidAction.EXECUTE).getAmount());
        assertEquals(7500, jar.getFluidInTank(0).getAmount());
        assertEquals(7, level.m_8055_(JAR).m_61143_(SourceJar.FILL));

        // The creative jar always reports 10000: a fill of 500 counts as accepted and a drain of
        // 20000 returns only its 10000, yet neither changes what it holds.
        IFluidHandler creative = fluidHandler(CREATIVE_JAR);
        assertEquals(10000, creative.getFluidInTank(0).getAmount());
        assertEquals(500, creative.fill(source(500), FluidAction.EXECUTE));
        assertEquals(10000, creative.drain(20000, FluidAction.EXECUTE).getAmount());
        assertEquals(10000, creative.getFluidInTank(0).getAmount());

        // The LazyOptional is taken while the jar still stands; replacing the block with air must
        // invalidate it, so a holder that cached it sees it as absent.
        LazyOptional<IFluidHandler> held = level.m_7702_(JAR).getCapability(ForgeCapabilities.FLUID_HANDLER);
        level.m_46597_(JAR, Blocks.AIR.m_49966_());
        assertFalse(held.isPresent());
    }

    /**
     * A bucket here moves the whole 10000: a source bucket fills the empty jar, and an empty
     * bucket takes all of it back, each click using up the held stack.
     */
    @Test
    void bucketsAreExchangedWithASneakingPlayer() {
        ItemStack held = click(JAR, ModItems.SOURCE_BUCKET.get(), true);
        assertEquals(10000, jar().getSource());
        assertEquals(0, held.getCount());
        assertSame(Items.f_42446_, received());
        assertEquals(10, level.m_8055_(JAR).m_61143_(SourceJar.FILL));

        player.m_150109_().items.set(0, ItemStack.f_41583_);
        click(JAR, Items.f_42446_, true);
        assertEquals(0, jar().getSource());
        assertSame(ModItems.SOURCE_BUCKET.get(), received());
        assertEquals(0, level.m_8055_(JAR).m_61143_(SourceJar.FILL));

        player.m_150109_().items.set(0, ItemStack.f_41583_);
        click(CREATIVE_JAR, Items.f_42446_, true);
        assertSame(ModItems.SOURCE_BUCKET.get(), received());
        player.m_150109_().items.set(0, ItemStack.f_41583_);
        click(CREATIVE_JAR, ModItems.SOURCE_BUCKET.get(), true);
        assertSame(Items.f_42446_, received());
    }

    /**
     * At 5000 neither bucket can move its 10000, since there is too little Source for an empty
     * bucket and too little room for a source bucket. So the event goes on unhandled and the stack
     * keeps its count of 1.
     */
    @Test
    void otherClicksGoOnUnhandled() {
        jar().setSource(5000);
        assertEquals(1, click(JAR, Items.f_42446_, false).getCount());
        assertEquals(1, click(JAR, ModItems.SOURCE_BUCKET.get(), false).getCount());
        assertEquals(5000, jar().getSource());

        player.sneaking = false;
        click(JAR, ModItems.SOURCE_BUCKET.get(), false);
        assertEquals(5000, jar().getSource());
        assertTrue(player.m_150109_().items.get(0).m_41619_());
    }

    /**
     * The creative click fills the jar yet leaves the held bucket at count 1, and the jar stays
     * full for the next click. With slots 0 to 35 each holding an empty bucket, the source bucket
     * that the drain gives is dropped instead, as the single entry in getDropped.
     */
    @Test
    void aCreativePlayerKeepsTheBucketAndAFullInventoryDropsTheNewOne() {
        player.creative = true;
        assertEquals(1, click(JAR, ModItems.SOURCE_BUCKET.get(), true).getCount());
        player.creative = false;
        for (int slot = 0; slot < 36; slot++) player.m_150109_().items.set(slot, new ItemStack(Items.f_42446_));
        click(JAR, Items.f_42446_, true);
        assertEquals(1, player.getDropped().size());
        assertSame(ModItems.SOURCE_BUCKET.get(), player.getDropped().get(0).m_41720_());
    }
}
