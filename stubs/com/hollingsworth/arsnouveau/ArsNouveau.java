// Replacement for the Ars Nouveau mod: loading it registers its Mana Regen effect; it also holds
// its Source Jar blocks and their block entity types.
package com.hollingsworth.arsnouveau;

import com.hollingsworth.arsnouveau.common.block.SourceJar;
import com.hollingsworth.arsnouveau.common.block.tile.CreativeSourceJarTile;
import com.hollingsworth.arsnouveau.common.block.tile.SourceJarTile;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ArsNouveau {
    public static final String MODID = "ars_nouveau";

    public static final SourceJar SOURCE_JAR = new SourceJar(false);
    public static final SourceJar CREATIVE_SOURCE_JAR = new SourceJar(true);
    public static final BlockEntityType<SourceJarTile> SOURCE_JAR_TILE =
            BlockEntityType.Builder.m_155273_(SourceJarTile::new, SOURCE_JAR).m_58966_(null);
    public static final BlockEntityType<CreativeSourceJarTile> CREATIVE_SOURCE_JAR_TILE =
            BlockEntityType.Builder.m_155273_(CreativeSourceJarTile::new, CREATIVE_SOURCE_JAR).m_58966_(null);

    public static void load() {
        BuiltInRegistries.f_256974_.register(new ResourceLocation(MODID, "mana_regen"), new MobEffect());
    }
}
