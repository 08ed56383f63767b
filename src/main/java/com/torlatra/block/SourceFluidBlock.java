package com.torlatra.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;

/**
 * Custom LiquidBlock for Source Fluid.
 * Provides Mana Regen effect to living entities standing in it.
 */
public class SourceFluidBlock extends LiquidBlock {

    /**
     * The fluid is passed as a supplier because the fluid registry object is resolved later, after
     * blocks are constructed.
     */
    public SourceFluidBlock(Supplier<? extends FlowingFluid> fluid, BlockBehaviour.Properties properties) {
        super(fluid, properties);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        super.m_7892_(state, level, pos, entity);

        // Apply Mana Regen effect when standing in Source Fluid
        if (!level.f_46443_ && entity instanceof LivingEntity livingEntity) {
            // Apply Mana Regen effect (duration: 20 ticks = 1 second, refreshes every tick)
            MobEffect manaRegen = BuiltInRegistries.f_256974_.m_7745_(new ResourceLocation("ars_nouveau", "mana_regen"));
            if (manaRegen != null) {
                // Amplifier 1 (level II), not ambient, with particles hidden. It is reapplied on
                // each call, so the effect lasts while the entity stays in the fluid and fades
                // about 20 ticks after it leaves.
                livingEntity.m_7292_(new MobEffectInstance(manaRegen, 20, 1, false, false));
            }
        }
    }
}
