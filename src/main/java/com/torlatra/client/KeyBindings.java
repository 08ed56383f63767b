/*
 * Registers a toggle key for the client and polls it on each client tick. When it is pressed while
 * a player exists and no screen is open, it looks in the player's Curios slots for a
 * SourceBeltItem and, if one is found, sends a ToggleBeltPacket to the server. Registration must
 * happen before ticks read the key.
 */
package com.torlatra.client;

import com.torlatra.item.SourceBeltItem;
import com.torlatra.network.ModNetwork;
import com.torlatra.network.ToggleBeltPacket;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Client-side key bindings for the mod
 */
@Mod.EventBusSubscriber(modid = "torlatra", value = Dist.CLIENT)
public class KeyBindings {
    
    public static final String KEY_CATEGORY = "key.categories.torlatra";
    /**
     * Stays null until registerKeyMappings assigns it, and onClientTick reads it without a null
     * check.
     */
    public static KeyMapping toggleBeltKey;
    
    /**
     * This nested class subscribes on the mod bus, where RegisterKeyMappingsEvent is posted. The
     * outer class uses the default game bus, which carries the tick events.
     */
    @Mod.EventBusSubscriber(modid = "torlatra", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModBusEvents {
        
        @SubscribeEvent
        public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
            toggleBeltKey = new KeyMapping(
                "key.torlatra.toggle_belt",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_V, // Default key: 'V'
                KEY_CATEGORY
            );
            event.register(toggleBeltKey);
        }
    }
    
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Each tick fires a START and an END phase, so skipping END runs the polling once per
        // tick.
        if (event.phase == TickEvent.Phase.END) return;
        
        Minecraft mc = Minecraft.m_91087_();
        
        if (mc.f_91074_ == null || mc.f_91080_ != null) return; // Don't process if no player or in GUI
        
        // Check for belt toggle keypress
        while (toggleBeltKey.m_90859_()) {
            // Check if player has Source Belt in Curios slot
            CuriosApi.getCuriosInventory(mc.f_91074_).ifPresent(curiosInventory -> {
                // A missing belt falls back to the empty stack, so the check below sends no
                // packet.
                ItemStack beltStack = curiosInventory.findFirstCurio(stack -> 
                    stack.m_41720_() instanceof SourceBeltItem
                ).map(result -> result.stack()).orElse(ItemStack.f_41583_);
                
                if (!beltStack.m_41619_()) {
                    // Send packet to server to toggle collection
                    ModNetwork.sendToServer(new ToggleBeltPacket());
                }
            });
        }
    }
}
