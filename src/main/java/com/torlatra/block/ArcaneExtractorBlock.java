/*
 * Defines the Arcane Extractor block: a state with a FACING direction taken from the placement
 * context and a FILL level, one fixed outline, and an ArcaneExtractorBlockEntity for each placed
 * block. Ticks go to ArcaneExtractorBlockEntity.tick, which steps FILL from the tank contents, so
 * the block itself only holds state.
 */
package com.torlatra.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Arcane Extractor Block - holds Source Fluid and provides it as Source.
 *
 * Behavior:
 * - Faces the clicked side when placed
 * - FILL (0-4) shows how full the internal tank is
 * - Ticks its block entity on the server only
 */
public class ArcaneExtractorBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    /**
     * The block entity writes only 0 to 4 here, stepping one level per 20 game ticks: toward 4
     * while the tank holds at least 1000 mB, toward 0 otherwise.
     */
    public static final IntegerProperty FILL = IntegerProperty.m_61631_("fill", 0, 4);

    /**
     * Every state uses this shape, so neither FACING nor FILL changes the outline.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2, 2, 2, 14, 14, 14);

    public ArcaneExtractorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new state faces UP and shows FILL 0, so a placed block looks empty until its entity
        // raises the level.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.UP)
                .m_61124_(FILL, 0));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction direction = context.m_43719_();
        return this.m_49966_().m_61124_(FACING, direction);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be added here because the constructor and the entity's
        // updateFillLevel set them on states.
        builder.m_61104_(FACING, FILL);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ArcaneExtractorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                    BlockEntityType<T> blockEntityType) {
        // No ticker is returned when f_46443_ is set. tickServer checks the same flag and returns
        // early, so the tank logic runs on one side only.
        return level.f_46443_ ? null :
                m_152132_(blockEntityType,
                        ModBlocks.SOURCE_EXTRACTOR_BE.get(),
                        (tickLevel, tickPos, tickState, tickEntity) ->
                                ArcaneExtractorBlockEntity.tick(tickLevel, tickPos, tickState, tickEntity));
    }

    @Nullable
    protected static <E extends BlockEntity, A extends BlockEntity> BlockEntityTicker<A> m_152132_(
            BlockEntityType<A> typeA, BlockEntityType<E> typeE, BlockEntityTicker<? super E> ticker) {
        // The types are compared by identity. The unchecked cast holds only because typeE and
        // typeA are then the same object, and any other type gets null.
        return typeE == typeA ? (BlockEntityTicker<A>) ticker : null;
    }
}
