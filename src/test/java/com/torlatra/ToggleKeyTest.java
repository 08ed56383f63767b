/*
 * Checks that the belt-toggle key pressed on the client opens and closes the belt worn by the
 * matching server-side player, with one sound per change. The shared Minecraft instance is rewired
 * before each test. A press queued by pressKey is acted on only when tick posts a client tick's
 * START and END phases.
 */
package com.torlatra;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.torlatra.client.KeyBindings;
import com.torlatra.item.ModItems;
import com.torlatra.item.SourceBeltItem;

import example.Start;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import top.theillusivec4.curios.api.CuriosApi;

class ToggleKeyTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    /**
     * Minecraft is one shared instance, so connect resets its player, screen and server player
     * before every test.
     */
    private final Minecraft minecraft = Minecraft.m_91087_();
    private ServerLevel level;
    private ServerPlayer serverPlayer;
    private Player clientPlayer;
    private ItemStack belt;

    @BeforeAll
    static void load() throws Exception {
        Start.load();
    }

    /** A client player and its server-side player, the server one wearing a closed belt. */
    @BeforeEach
    void connect() {
        level = new ServerLevel(0);
        serverPlayer = new ServerPlayer(level, POS);
        clientPlayer = new Player(new Level(true, 0), POS);
        minecraft.f_91074_ = clientPlayer;
        minecraft.f_91080_ = null;
        minecraft.serverPlayer = serverPlayer;
        belt = new ItemStack(ModItems.SOURCE_BELT.get());
        // Only this server-side stack is read by the assertions. The client also needs a belt of
        // its own, added by wearOnTheClient, before a press does anything.
        CuriosApi.equip(serverPlayer, belt);
    }

    private void wearOnTheClient() {
        CuriosApi.equip(clientPlayer, new ItemStack(ModItems.SOURCE_BELT.get()));
    }

    @Test
    void pressingTheKeyTogglesTheWornBeltOnTheServerWithItsSound() {
        assertEquals("key.torlatra.toggle_belt", KeyBindings.toggleBeltKey.getName());
        assertEquals("key.categories.torlatra", KeyBindings.toggleBeltKey.getCategory());
        wearOnTheClient();
        minecraft.pressKey(GLFW.GLFW_KEY_V);
        minecraft.tick();
        assertTrue(SourceBeltItem.isOpen(belt));
        // Opening plays this sound on the server level at the player's position, in the players
        // category, at volume 0.5 and pitch 1.2.
        assertEquals(new Level.Sound(SoundEvents.f_11769_, POS, net.minecraft.sounds.SoundSource.PLAYERS, 0.5f, 1.2f),
                level.getSounds().get(0));
        minecraft.pressKey(GLFW.GLFW_KEY_V);
        minecraft.tick();
        assertFalse(SourceBeltItem.isOpen(belt));
        assertEquals(List.of(SoundEvents.f_11769_, SoundEvents.f_11770_), level.getSounds().stream().map(Level.Sound::sound).toList());
    }

    @Test
    void aPressWaitsWhileAScreenIsOpenOrInTheEndPhaseAndSendsNothingWithoutABelt() {
        minecraft.pressKey(GLFW.GLFW_KEY_V);
        minecraft.tick();
        assertFalse(SourceBeltItem.isOpen(belt));

        wearOnTheClient();
        minecraft.pressKey(GLFW.GLFW_KEY_V);
        // Any non-null value counts as an open screen. The queued press is kept rather than used
        // while the screen is open, since the last tick still opens the belt.
        minecraft.f_91080_ = new Object();
        minecraft.tick();
        minecraft.f_91080_ = null;
        // An END phase posted alone leaves the belt closed; only the full tick below opens it.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertFalse(SourceBeltItem.isOpen(belt));
        minecraft.tick();
        assertTrue(SourceBeltItem.isOpen(belt));
    }
}
