// Stand-in for Minecraft's client: its player, the open screen (null when none), the server-side
// player of its connection and the registered key mappings, which presses of their keys reach. Each client tick posts the tick's START and END phases on the Forge bus.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Player f_91074_;
    public Object f_91080_;
    public ServerPlayer serverPlayer;
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** A press of the key with this code, for every registered mapping bound to it. */
    public void pressKey(int key) {
        for (KeyMapping mapping : keyMappings) {
            if (mapping.getKey() == key) mapping.click();
        }
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
