/*
 * Checks the Source Fluid set and its effect. The still and flowing fluids, their fluid type, the
 * bucket and the liquid block all refer to one another, and the type carries its physical, sound
 * and client values. A living entity standing in the placed fluid on a server level keeps Ars
 * Nouveau's mana_regen effect, while a client level, or a registry lacking the effect, gives none.
 */
package com.torlatra;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.torlatra.block.ModBlocks;
import com.torlatra.fluid.ModFluidTypes;
import com.torlatra.fluid.ModFluids;
import com.torlatra.item.ModItems;

import example.Start;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.common.SoundActions;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SourceFluidTest {
    /**
     * Looked up by id at test time, since one test takes the effect out of the registry and puts
     * it back.
     */
    private static final ResourceLocation MANA_REGEN = new ResourceLocation("ars_nouveau", "mana_regen");
    private static final BlockPos POS = new BlockPos(3, 64, 3);

    @BeforeAll
    static void load() throws Exception {
        Start.load();
    }

    /** A living entity and a plain one standing in placed Source Fluid. */
    private static List<Entity> standInFluid(Level level) {
        level.place(POS, ModBlocks.SOURCE_FLUID_BLOCK.get(), Direction.UP);
        // Both entities stand at the fluid block's position; callers take get(0), the living one.
        List<Entity> entities = List.of(new LivingEntity(level, POS), new Entity(level, POS));
        entities.forEach(level::addEntity);
        return entities;
    }

    @Test
    void theFluidItsBucketAndItsBlockPointAtEachOther() {
        ForgeFlowingFluid still = (ForgeFlowingFluid) ModFluids.SOURCE_FLUID.get();
        ForgeFlowingFluid flowing = (ForgeFlowingFluid) ModFluids.FLOWING_SOURCE_FLUID.get();
        FluidType type = ModFluidTypes.SOURCE_FLUID_TYPE.get();
        for (ForgeFlowingFluid fluid : List.of(still, flowing)) {
            assertSame(type, fluid.getFluidType());
            assertSame(still, fluid.getSource());
            assertSame(flowing, fluid.getFlowing());
            assertSame(ModItems.SOURCE_BUCKET.get(), fluid.getBucket());
            assertSame(ModBlocks.SOURCE_FLUID_BLOCK.get(), fluid.getBlock());
        }
        assertTrue(still.isSource());
        assertFalse(flowing.isSource());
        BucketItem bucket = (BucketItem) ModItems.SOURCE_BUCKET.get();
        assertSame(still, bucket.getFluid());
        // The bucket does not stack.
        assertEquals(1, bucket.getMaxStackSize());
        assertSame(Items.f_42446_, bucket.getCraftingRemainingItem());
        assertSame(still, ModBlocks.SOURCE_FLUID_BLOCK.get().getFluid());

        // Density, viscosity and light level, in that order.
        assertEquals(List.of(800, 1000, 8), List.of(type.getDensity(), type.getViscosity(), type.getLightLevel()));
        assertSame(SoundEvents.f_11781_, type.getSound(SoundActions.BUCKET_FILL));
        assertSame(SoundEvents.f_11778_, type.getSound(SoundActions.BUCKET_EMPTY));
        assertEquals("fluid_type.torlatra.source_fluid", type.getDescriptionId());
        List<IClientFluidTypeExtensions> client = new ArrayList<>();
        // initializeClient hands its extensions to the consumer, so client.get(0) is the first one
        // it gives.
        type.initializeClient(client::add);
        assertEquals(new ResourceLocation("torlatra", "block/source_fluid_still"), client.get(0).getStillTexture());
        assertEquals(new ResourceLocation("torlatra", "block/source_fluid_flow"), client.get(0).getFlowingTexture());
        assertEquals(0xFFAA66FF, client.get(0).getTintColor());
    }

    @Test
    void aLivingEntityInTheFluidOnTheServerHoldsManaRegen() {
        ServerLevel level = new ServerLevel(0);
        List<Entity> entities = standInFluid(level);
        MobEffect manaRegen = BuiltInRegistries.f_256974_.m_7745_(MANA_REGEN);
        for (int tick = 0; tick < 30; tick++) {
            level.tick();
            // Checked after each of 30 ticks, so the effect must be present at full duration 20
            // and amplifier 1, with both flags false, on every tick rather than only after the
            // first.
            assertEquals(new MobEffectInstance(manaRegen, 20, 1, false, false),
                    ((LivingEntity) entities.get(0)).getEffect(manaRegen));
        }
    }

    @Test
    void nothingOnTheClientAndNothingWithoutTheEffect() {
        // true marks this as a client level; the same fluid and entities there give no effect
        // after a tick.
        Level client = new Level(true, 0);
        LivingEntity onClient = (LivingEntity) standInFluid(client).get(0);
        client.tick();
        MobEffect manaRegen = BuiltInRegistries.f_256974_.m_7745_(MANA_REGEN);
        assertNull(onClient.getEffect(manaRegen));

        ServerLevel level = new ServerLevel(0);
        LivingEntity living = (LivingEntity) standInFluid(level).get(0);
        // Removing mana_regen from the shared static registry leaves the effect absent for this
        // tick; the finally block puts it back so tests that run later still find it.
        BuiltInRegistries.f_256974_.entries().remove(MANA_REGEN);
        try {
            level.tick();
            // manaRegen was fetched before the removal, so this checks that the old instance was
            // not applied.
            assertNull(living.getEffect(manaRegen));
        } finally {
            BuiltInRegistries.f_256974_.entries().put(MANA_REGEN, manaRegen);
        }
    }
}
