/*
 * Carries an empty client-to-server request that flips the cork state of a SourceBeltItem worn in
 * a Curios slot. With no payload, the buffer constructor and toBytes read and write nothing.
 * handle queues its work on the server, finds the first matching curio, toggles it, then calls
 * m_5594_ with a sound picked by the new state.
 */
package com.torlatra.network;

import com.torlatra.item.SourceBeltItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import top.theillusivec4.curios.api.CuriosApi;

public class ToggleBeltPacket {

    public ToggleBeltPacket() {}

    public ToggleBeltPacket(FriendlyByteBuf buf) {}

    public void toBytes(FriendlyByteBuf buf) {}

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Without a sending player there is no curio inventory to search, so the queued work
            // stops here.
            if (player == null) return;

            CuriosApi.getCuriosInventory(player).ifPresent(inv -> {
                // If several belts are worn, only the first match is toggled.
                inv.findFirstCurio(stack -> stack.m_41720_() instanceof SourceBeltItem).ifPresent(ref -> {
                    ItemStack belt = ref.stack();
                    SourceBeltItem.toggleCork(belt);

                    // The state is read after the toggle, so a belt that is now open gets f_11769_
                    // with 1.2 and a closed one gets f_11770_ with 0.8.
                    boolean newState = SourceBeltItem.isOpen(belt);
                    if (newState) {
                        player.m_9236_().m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11769_,
                            SoundSource.PLAYERS, 0.5f, 1.2f);
                    } else {
                        player.m_9236_().m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11770_,
                            SoundSource.PLAYERS, 0.5f, 0.8f);
                    }
                });
            });
        });
        // True is returned whether or not a belt was found.
        return true;
    }
}
