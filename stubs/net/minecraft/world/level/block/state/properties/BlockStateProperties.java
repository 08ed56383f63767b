// Stand-in for Minecraft's BlockStateProperties: the shared facing property.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    /** Facing any of the six directions. */
    public static final DirectionProperty f_61372_ = new DirectionProperty("facing", List.of(Direction.values()));
}
