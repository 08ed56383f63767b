/*
 * Exercises the source belt items through a player in a fresh server level for each test: their
 * tooltip lines and styles, the fill bar, how a worn open belt draws from nearby source jars every
 * 20 ticks, how a worn belt is listed as a source provider, and the stack's own source capability.
 * The mod is loaded once for the class, and the helpers build jars and belts with their state
 * written directly.
 */
package com.torlatra;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.hollingsworth.arsnouveau.ArsNouveau;
import com.hollingsworth.arsnouveau.api.source.ISourceTile;
import com.hollingsworth.arsnouveau.api.source.ISpecialSourceProvider;
import com.hollingsworth.arsnouveau.api.source.SourceCap;
import com.hollingsworth.arsnouveau.api.source.SourceManager;
import com.hollingsworth.arsnouveau.common.block.tile.SourceJarTile;
import com.torlatra.item.ModItems;
import com.torlatra.item.SourceBeltItem;

import example.Start;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

class BeltTest {
    /**
     * The player stands here, which is also where the worn belt is expected to appear as a
     * provider.
     */
    private static final BlockPos PLAYER_POS = new BlockPos(0, 64, 0);

    private ServerLevel level;
    private ServerPlayer player;

    @BeforeAll
    static void load() throws Exception {
        Start.load();
    }

    @BeforeEach
    void setUp() {
        level = new ServerLevel(0);
        player = new ServerPlayer(level, PLAYER_POS);
        level.addEntity(player);
    }

    private SourceJarTile jar(BlockPos pos, int source) {
        level.place(pos, ArsNouveau.SOURCE_JAR, Direction.UP);
        // Source is written straight into the placed jar's tile, so each test starts from an exact
        // amount.
        SourceJarTile jar = (SourceJarTile) level.m_7702_(pos);
        jar.setSource(source);
        return jar;
    }

    private static ItemStack belt(Item item, boolean open, int stored) {
        ItemStack belt = new ItemStack(item);
        // Open state and stored amount go through SourceBeltItem's static setters, the same class
        // the tests read back from with getStoredSource.
        SourceBeltItem.setOpen(belt, open);
        SourceBeltItem.setStoredSource(belt, stored);
        return belt;
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }

    private static List<Component> tooltip(ItemStack belt) {
        List<Component> lines = new ArrayList<>();
        // Null is passed for the two context arguments, so the lines asserted are the ones the
        // item builds without a level or a flag.
        belt.m_41720_().m_7373_(belt, null, lines, null);
        return lines;
    }

    private static List<String> text(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void theTooltipShowsSourceCorkAndWhatTheBeltDoesAndTheBarFollowsTheFill() {
        // Amounts carry grouping commas; the basic belt reads against 10,000 and the advanced one
        // against 30,000.
        assertEquals(List.of("Source: 2,500 / 10,000", "Cork: OPEN", "Providing source to nearby blocks",
                "Collecting from nearby sources"), text(tooltip(belt(ModItems.SOURCE_BELT.get(), true, 2500))));
        assertEquals(List.of("Source: 0 / 30,000", "Cork: CLOSED", "Press [V] to open cork"),
                text(tooltip(belt(ModItems.SOURCE_BELT_ADVANCED.get(), false, 0))));
        List<Component> creative = tooltip(belt(ModItems.SOURCE_BELT_CREATIVE.get(), true, 0));
        // The creative belt shows inf in place of numbers and has no collecting line.
        assertEquals(List.of("Source: inf", "Cork: OPEN", "Providing source to nearby blocks"), text(creative));
        assertEquals(List.of(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), ((MutableComponent) creative.get(0)).getStyles());
        assertEquals(List.of(ChatFormatting.GREEN), ((MutableComponent) creative.get(1)).getStyles());

        Item basic = ModItems.SOURCE_BELT.get();
        assertTrue(basic.m_142522_(belt(basic, false, 0)));
        assertEquals(0, basic.m_142158_(belt(basic, false, 0)));
        // Worked value: 2500 of 10000 is a quarter, and a quarter of the full width of 13 gives 3.
        assertEquals(3, basic.m_142158_(belt(basic, false, 2500)));
        assertEquals(13, basic.m_142158_(belt(basic, false, 10000)));
        ItemStack creativeBelt = belt(ModItems.SOURCE_BELT_CREATIVE.get(), false, 0);
        assertEquals(13, creativeBelt.m_41720_().m_142158_(creativeBelt));
        // The stored 0 is ignored for the creative belt: it reads Integer.MAX_VALUE and shows a
        // full bar.
        assertEquals(Integer.MAX_VALUE, SourceBeltItem.getStoredSource(creativeBelt));
    }

    @Test
    void aWornOpenBeltCollectsFromANearbyJarEvery20TicksUntilItIsEmpty() {
        SourceJarTile jar = jar(new BlockPos(2, 64, 0), 2500);
        ItemStack belt = belt(ModItems.SOURCE_BELT.get(), true, 0);
        CuriosApi.equip(player, belt);
        int before = 0;
        // Each 20-tick pass moves at most 1000: from 0 to 1000 to 2000, then only the 500 left in
        // the 2500 jar, and then nothing.
        for (int after : new int[] {1000, 2000, 2500, 2500}) {
            // After 19 ticks the amount has not moved, so the transfer happens on the 20th tick.
            tick(19);
            assertEquals(before, SourceBeltItem.getStoredSource(belt));
            tick(1);
            assertEquals(after, SourceBeltItem.getStoredSource(belt));
            before = after;
        }
        assertEquals(0, jar.getSource());
    }

    @Test
    void oneJarAPassUpToTheCapacityAndNothingWhileClosed() {
        SourceJarTile first = jar(new BlockPos(2, 64, 0), 3000);
        SourceJarTile second = jar(new BlockPos(-2, 64, 0), 3000);
        ItemStack belt = belt(ModItems.SOURCE_BELT.get(), true, 9500);
        CuriosApi.equip(player, belt);
        tick(20);
        // Only 500 fits below the 10000 capacity, so the two jars together drop from 6000 to 5500,
        // and the next pass takes nothing from a full belt.
        assertEquals(10000, SourceBeltItem.getStoredSource(belt));
        assertEquals(5500, first.getSource() + second.getSource());
        tick(20);
        assertEquals(5500, first.getSource() + second.getSource());

        ItemStack closed = belt(ModItems.SOURCE_BELT.get(), false, 0);
        // The open belt comes off first, so the closed one is the only belt worn.
        CuriosApi.unequip(player, belt);
        CuriosApi.equip(player, closed);
        tick(40);
        assertEquals(0, SourceBeltItem.getStoredSource(closed));
        assertEquals(5500, first.getSource() + second.getSource());
    }

    @Test
    void anOpenBeltOffersItsSourceOnlyWhileWornAndOpen() {
        jar(new BlockPos(2, 64, 0), 0);
        ItemStack belt = belt(ModItems.SOURCE_BELT.get(), true, 5000);
        CuriosApi.equip(player, belt);
        tick(1);
        List<ISpecialSourceProvider> providers = SourceManager.INSTANCE.getProviders(level);
        // The belt's entry comes first, at the player's position, which is why providers.get(0)
        // below is the belt's wrapper.
        assertEquals(List.of(PLAYER_POS, new BlockPos(2, 66, 0)), providers.stream().map(ISpecialSourceProvider::getCurrentPos).toList());
        ISourceTile wrapper = providers.get(0).getSource();
        assertEquals(5000, wrapper.getSource());
        assertEquals(1000, wrapper.removeSource(1000));
        assertEquals(4000, SourceBeltItem.getStoredSource(belt));
        // addSource answers the amount taken: 4000 stored plus 9000 offered is capped at 10000, so
        // 6000 goes in.
        assertEquals(6000, wrapper.addSource(9000));
        assertEquals(10000, SourceBeltItem.getStoredSource(belt));

        SourceBeltItem.setOpen(belt, false);
        assertEquals(0, wrapper.removeSource(1000));
        SourceBeltItem.setOpen(belt, true);
        CuriosApi.unequip(player, belt);
        // Once the belt is unequipped, the wrapper reads 0 and removes nothing, while the stack
        // itself keeps its 10000.
        assertEquals(0, wrapper.getSource());
        assertEquals(0, wrapper.removeSource(1000));
        assertEquals(10000, SourceBeltItem.getStoredSource(belt));
        tick(1);
        assertEquals(2, SourceManager.INSTANCE.getProviders(level).size());
    }

    @Test
    void theBeltCapabilityGivesSourceOnlyWhileOpenClampedToTheCapacity() {
        ItemStack belt = belt(ModItems.SOURCE_BELT.get(), false, 4000);
        // The capability comes from an unworn stack, so only the open flag and the capacity decide
        // what it does.
        ISourceTile source = belt.getCapability(SourceCap.MANA_CAPABILITY).resolve().orElseThrow();
        assertEquals(0, source.getSource());
        assertEquals(0, source.removeSource(1000));
        assertEquals(0, source.addSource(1000));
        assertEquals(4000, SourceBeltItem.getStoredSource(belt));

        SourceBeltItem.setOpen(belt, true);
        assertEquals(4000, source.getSource());
        // removeSource hands out at most what is stored: 9000 asked, 4000 given.
        assertEquals(4000, source.removeSource(9000));
        assertEquals(10000, source.addSource(20000));
        // setSource is clamped too, answering the stored 10000 rather than 50000.
        assertEquals(10000, source.setSource(50000));
        assertEquals(10000, SourceBeltItem.getStoredSource(belt));
        assertFalse(source.canAcceptSource());
    }
}
