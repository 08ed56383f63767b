package com.torlatra.block;

import com.hollingsworth.arsnouveau.api.source.ISourceTile;
import com.hollingsworth.arsnouveau.api.source.ISpecialSourceProvider;
import com.hollingsworth.arsnouveau.api.source.SourceManager;
import com.hollingsworth.arsnouveau.api.source.SourceProvider;
import com.torlatra.TorlaTraMod;
import com.torlatra.fluid.ModFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Block Entity for the Arcane Extractor.
 * Stores Source Fluid (mB) internally and converts to Source on request.
 */
public class ArcaneExtractorBlockEntity extends BlockEntity implements ISourceTile, IFluidHandler {

    /**
     * getMaxSource() also reports this value, so Ars Nouveau sees the tank size as the Source
     * limit.
     */
    private static final int CAPACITY = 16000; // Maximum Source Fluid storage (16 buckets)
    /**
     * Used only in getTransferRate(). It does not cap removeSource(), which drains
     * whatever amount is requested.
     */
    private static final int TRANSFER_RATE = 1000; // 1 mB = 1 Source (direct 1:1 conversion)
    /**
     * The fill level moves one step per 20 ticks. Going from 0 to 4 therefore takes at least 80
     * ticks, and so does 4 back to 0.
     */
    private static final int TICKS_PER_FILL_LEVEL = 20; // Update rate for fill level animation (1 second)

    // Ars Nouveau source capability, looked up by reflection on first use
    private static Capability<ISourceTile> SOURCE_CAPABILITY = null;
    /**
     * Set before the lookup so a failed lookup is not retried. SOURCE_CAPABILITY then stays null,
     * and getCapability() never offers the source capability.
     */
    private static boolean CAPABILITY_LOADED = false;

    private static void loadSourceCapability() {
        if (CAPABILITY_LOADED) return;
        CAPABILITY_LOADED = true;

        try {
            // Try to get the Ars Nouveau mana capability using reflection
            Class<?> capClass = Class.forName("com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry");
            // A static field, so get() is given null as the instance.
            SOURCE_CAPABILITY = (Capability<ISourceTile>) capClass.getDeclaredField("MANA_CAPABILITY").get(null);
            TorlaTraMod.LOGGER.info("Successfully loaded Ars Nouveau source capability (MANA_CAPABILITY) for Arcane Extractor");
        } catch (Exception e) {
            TorlaTraMod.LOGGER.error("Failed to load Ars Nouveau source capability", e);
        }
    }

    // Internal Source Fluid tank (mB) - stores fluid from Create network
    private final FluidTank tank;
    private final LazyOptional<IFluidHandler> fluidHandler;
    private final LazyOptional<ISourceTile> sourceTile;
    private long lastUpdateTime = 0;
    private int currentFillLevel = 0; // Track current fill level for animation
    private boolean registeredWithSourceManager = false; // Track if we've registered with SourceManager
    private boolean removed = false; // Track if block has been removed (to stop providing source)

    // Game time of the last fluid insertion; auto-drain skips that tick
    private long lastFluidInputTime = 0;

    public ArcaneExtractorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.SOURCE_EXTRACTOR_BE.get(), pos, state);
        TorlaTraMod.LOGGER.info("[ArcaneExtractor] BlockEntity constructed at {}", pos);

        // Try to load the source capability
        loadSourceCapability();
        // This runs before tank is assigned. getSource() returns early because currentFillLevel is
        // still 0, so the tank is never touched here.
        TorlaTraMod.LOGGER.info("[ArcaneExtractor] instanceof ISourceTile: {}, getSource()={}", this instanceof ISourceTile, this.getSource());

        // Create FluidTank that only accepts Source Fluid
        this.tank = new FluidTank(CAPACITY) {
            @Override
            protected void onContentsChanged() {
                // Marks the entity changed so the tank contents are saved with the chunk.
                m_6596_();
                // fillLevel is updated in tickServer()
            }

            /**
             * Only Source Fluid is valid for this tank.
             */
            @Override
            public boolean isFluidValid(FluidStack stack) {
                return stack.getFluid() == ModFluids.SOURCE_FLUID.get();
            }
        };

        // Both capabilities hand out this same instance, so fluid inserted through one is the
        // Source read through the other.
        this.fluidHandler = LazyOptional.of(() -> this);
        this.sourceTile = LazyOptional.of(() -> this);

        TorlaTraMod.LOGGER.info("[ArcaneExtractor] Created with FluidTank capacity {}mb - Create's network will fill this", CAPACITY);
    }

    /**
     * Server-side tick logic (static method called by ticker)
     */
    public static void tick(Level level, BlockPos pos, BlockState state, ArcaneExtractorBlockEntity blockEntity) {
        blockEntity.tickServer();
    }

    /**
     * Server-side tick logic (instance method)
     */
    public void tickServer() {
        // Everything below runs on the server only. Registration, draining and block state changes
        // are never made client-side.
        if (f_58857_ == null || f_58857_.f_46443_) return;

        // Register with Ars Nouveau's SourceManager so it recognizes us as a source interface
        // Only try once, then remember we did it
        if (!registeredWithSourceManager) {
            try {
                // Create a SourceProvider wrapper around ourselves
                ISpecialSourceProvider provider = new SourceProvider(this, f_58858_);

                // Add to SourceManager so mobs and other systems know about us
                SourceManager.INSTANCE.addInterface(f_58857_, provider);
                // Set only on success, so a failing addInterface is attempted again on every tick.
                registeredWithSourceManager = true;
                TorlaTraMod.LOGGER.info("[ArcaneExtractor] Registered with SourceManager at {} via SourceProvider wrapper", f_58858_);
            } catch (Exception e) {
                TorlaTraMod.LOGGER.error("[ArcaneExtractor] Failed to register with SourceManager", e);
            }
        }

        // Debug logging every 100 ticks
        if (f_58857_.m_46467_() % 100 == 0 && tank != null) {
            FluidStack fluidInTank = tank.getFluid();
            TorlaTraMod.LOGGER.info("[ArcaneExtractor] Tick at {}, fillLevel={}, tankFluid={}mb ({})",
                f_58858_, currentFillLevel, fluidInTank.getAmount(), fluidInTank.isEmpty() ? "EMPTY" : fluidInTank.getFluid());
        }

        // AUTO-DRAIN: Slowly drain fluid while none has arrived this tick
        long currentTime = f_58857_.m_46467_();
        // fill() stamps the current game time, so draining is skipped only in the tick that fluid
        // arrived. Without input, a full 16000 mB tank empties in 320 ticks (50 mB each).
        if (currentTime > lastFluidInputTime && tank.getFluidAmount() > 0) {
            // Drains the FluidTank directly. This entity's own drain methods always return EMPTY.
            tank.drain(50, IFluidHandler.FluidAction.EXECUTE); // Drain 50mb per tick
            if (f_58857_.m_46467_() % 20 == 0) {  // Log every second
                TorlaTraMod.LOGGER.info("[ArcaneExtractor] Auto-draining tank (no input), remaining: {}mb", tank.getFluidAmount());
            }
        }

        // Calculate target fill level based on Source Fluid tank amount
        boolean hasFluid = tank != null && !tank.getFluid().isEmpty() && tank.getFluid().getAmount() >= 1000; // 1 bucket minimum
        int targetFillLevel = hasFluid ? 4 : 0; // Show full (4) or empty (0)

        // Gradually increase/decrease fill level for smooth animation
        if (currentTime - lastUpdateTime >= TICKS_PER_FILL_LEVEL) {
            lastUpdateTime = currentTime;

            if (currentFillLevel < targetFillLevel) {
                currentFillLevel++;
                updateFillLevel();
                TorlaTraMod.LOGGER.info("[ArcaneExtractor] Fill level increased to {} (tank has {}mb)", currentFillLevel, tank.getFluid().getAmount());
            } else if (currentFillLevel > targetFillLevel) {
                currentFillLevel--;
                updateFillLevel();
                TorlaTraMod.LOGGER.info("[ArcaneExtractor] Fill level decreased to {}", currentFillLevel);
            }
        }

        // Spawn particles if storing Source
        if (currentFillLevel > 0 && f_58857_.f_46441_.m_188501_() < 0.3f) {
            spawnSourceParticles();
        }
    }

    private void updateFillLevel() {
        // Update the blockstate fill property for proper rendering
        BlockState state = f_58857_.m_8055_(f_58858_);
        int stateFillLevel = state.m_61143_(ArcaneExtractorBlock.FILL);
        // The world block state is written only when FILL actually differs, avoiding redundant
        // block updates.
        if (stateFillLevel != currentFillLevel) {
            f_58857_.m_46597_(f_58858_, state.m_61124_(ArcaneExtractorBlock.FILL, currentFillLevel));
        }
    }

    private void spawnSourceParticles() {
        if (!(f_58857_ instanceof ServerLevel serverLevel)) return;

        // Spawn particles from the top of the extractor; the server sends them to the clients
        // watching it. A count of 0 sends one particle moving at (0, 0.1, 0).
        serverLevel.m_8767_(
            ParticleTypes.f_123760_,
            f_58858_.m_123341_() + 0.5 + (f_58857_.f_46441_.m_188500_() - 0.5) * 0.5,
            f_58858_.m_123342_() + 0.8,
            f_58858_.m_123343_() + 0.5 + (f_58857_.f_46441_.m_188500_() - 0.5) * 0.5,
            0, 0, 0.1, 0, 1
        );
    }

    // ISourceTile implementation
    // Only acts as a "source interface" when tank is at fill level 4
    @Override
    public int getSource() {
        // Return 0 if we're not ready (removed or not at fill level 4)
        if (removed) return 0;
        // Source is offered only at fill level 4, whatever the tank holds. Since the level lags
        // the tank, it can still be 4 for a while after the amount drops below 1000 mB.
        if (currentFillLevel < 4) return 0;

        // Source is read 1:1 from the internal tank
        if (tank == null) {
            return 0;
        }
        FluidStack fluid = tank.getFluid();
        if (fluid.isEmpty() || fluid.getFluid() != ModFluids.SOURCE_FLUID.get()) {
            return 0;
        }

        // 1 mB is 1 Source: 3200 mB in the tank reports 3200 Source.
        int sourceAmount = fluid.getAmount(); // Return 1:1 source amount

        // Only log occasionally to avoid spam
        if (f_58857_ != null && !f_58857_.f_46443_ && f_58857_.m_46467_() % 20 == 0) {
            TorlaTraMod.LOGGER.info("[ArcaneExtractor] getSource() returning {} source from internal tank", sourceAmount);
        }

        return sourceAmount;
    }

    @Override
    public int setSource(int source) {
        // Not needed - we use internal Source Fluid tank
        return 0;
    }

    @Override
    public int addSource(int source) {
        // Not needed - we use internal Source Fluid tank
        return 0;
    }

    @Override
    public int removeSource(int source) {
        // Check if block has been removed - don't provide source after removal
        if (removed) {
            TorlaTraMod.LOGGER.warn("[ArcaneExtractor] removeSource() rejected - block was removed");
            return 0;
        }

        TorlaTraMod.LOGGER.info("[ArcaneExtractor] *** removeSource() CALLED! Requested: {} source ***", source);

        // Only provide source when tank is at fill level 4
        if (currentFillLevel < 4) {
            TorlaTraMod.LOGGER.warn("[ArcaneExtractor] removeSource() rejected - fill level only {}, need 4", currentFillLevel);
            return 0;
        }

        if (tank == null) {
            TorlaTraMod.LOGGER.warn("[ArcaneExtractor] removeSource() - tank is null!");
            return 0;
        }

        // Just drain the requested amount and let the tank empty naturally
        FluidStack drained = tank.drain(source, IFluidHandler.FluidAction.EXECUTE);
        int totalDrained = drained.getAmount();

        if (totalDrained > 0) {
            TorlaTraMod.LOGGER.info("[ArcaneExtractor] Successfully drained {} source from internal tank (remaining: {}mb)", totalDrained, tank.getFluid().getAmount());
            m_6596_(); // Mark the block entity as changed so it saves
            // If tank is getting low, the tick() method will update the visual
            if (tank.getFluid().getAmount() < 1000) {
                TorlaTraMod.LOGGER.info("[ArcaneExtractor] Tank running low, will decrease fill level soon");
            }
        } else {
            TorlaTraMod.LOGGER.warn("[ArcaneExtractor] Failed to drain any source from tank!");
        }

        return totalDrained;
    }

    @Override
    public int getMaxSource() {
        return CAPACITY;
    }

    @Override
    public void setMaxSource(int max) {
        // Not configurable
    }

    @Override
    public int getTransferRate() {
        return TRANSFER_RATE;
    }

    @Override
    public boolean canAcceptSource() {
        // Never accepts Source; it is only provided from the internal tank
        return false;
    }

    public BlockPos getPos() {
        return f_58858_;
    }

    public Level getSourceLevel() {
        return f_58857_;
    }

    // IFluidHandler implementation (Source Fluid)

    @Override
    public int getTanks() {
        return 1;
    }

    @Override
    @NotNull
    public FluidStack getFluidInTank(int tank) {
        // The index is passed through to the single internal tank; getTanks() is always 1.
        return this.tank.getFluidInTank(tank);
    }

    @Override
    public int getTankCapacity(int tank) {
        return this.tank.getTankCapacity(tank);
    }

    @Override
    public boolean isFluidValid(int tank, @NotNull FluidStack stack) {
        return stack.getFluid() == ModFluids.SOURCE_FLUID.get();
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        // Non-Source fluids are rejected before reaching the tank, whose isFluidValid applies the
        // same check.
        if (resource.getFluid() != ModFluids.SOURCE_FLUID.get()) {
            return 0;
        }
        int filled = tank.fill(resource, action);
        // Only an executed fill of more than 0 mB counts as input. Simulated fills do not pause
        // auto-drain.
        if (filled > 0 && action.execute()) {
            lastFluidInputTime = f_58857_.m_46467_(); // Track that we just received fluid from pipe
            m_6596_(); // Mark the block entity as changed so it saves
            // Log only on success
            if (f_58857_ != null && !f_58857_.f_46443_) {
                TorlaTraMod.LOGGER.info("[ArcaneExtractor] Filled with {}mb from Create network, total now: {}mb", filled, tank.getFluid().getAmount());
            }
        }
        return filled;
    }

    @Override
    @NotNull
    public FluidStack drain(FluidStack resource, FluidAction action) {
        // Don't allow draining from the tank - fluid only leaves as Source
        return FluidStack.EMPTY;
    }

    /**
     * Both drain overloads return EMPTY, so pipes cannot pull fluid out. Only removeSource() and
     * auto-drain lower the tank.
     */
    @NotNull
    public FluidStack drain(int maxDrain, FluidAction action) {
        // Don't allow draining from the tank - fluid only leaves as Source
        return FluidStack.EMPTY;
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Offered on every side, including a null side.
        if (cap == ForgeCapabilities.FLUID_HANDLER && fluidHandler != null) {
            return fluidHandler.cast();
        }
        // Offered only if the reflective lookup found the capability.
        if (SOURCE_CAPABILITY != null && cap == SOURCE_CAPABILITY && sourceTile != null) {
            // Log only occasionally to avoid spam
            if (f_58857_ != null && !f_58857_.f_46443_ && f_58857_.m_46467_() % 100 == 0) {
                TorlaTraMod.LOGGER.info("[ArcaneExtractor] Returning SOURCE capability!");
            }
            return sourceTile.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Keys must match the ones written in m_183515_.
        this.tank.readFromNBT(tag.m_128469_("Tank"));
        lastUpdateTime = tag.m_128454_("LastUpdateTime");
        // Restoring the fill level lets Source be offered right after loading, without climbing
        // back from 0 over 80 ticks.
        currentFillLevel = tag.m_128451_("CurrentFillLevel");
        // Source amount is saved via the FluidTank NBT
        lastFluidInputTime = tag.m_128454_("LastFluidInputTime");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Tank", tank.writeToNBT(new CompoundTag()));
        tag.m_128356_("LastUpdateTime", lastUpdateTime);
        tag.m_128405_("CurrentFillLevel", currentFillLevel);
        // Source amount is saved via the FluidTank NBT above
        tag.m_128356_("LastFluidInputTime", lastFluidInputTime);
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        // Mark as removed so we stop providing source
        removed = true;
        if (f_58857_ != null && !f_58857_.f_46443_) {
            TorlaTraMod.LOGGER.info("[ArcaneExtractor] Block removed at {}, will stop providing source", f_58858_);
        }
        // The removed flag prevents us from providing source after removal
        registeredWithSourceManager = false;
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidates both handed-out optionals so holders stop using this entity.
        fluidHandler.invalidate();
        sourceTile.invalidate();
    }
}
