/*
 * Defines a pipe block whose six side values record how it links to each neighbour, and whose
 * outline grows an arm for every linked side. Placement, neighbour changes and method_9612 calls
 * all call level.method_39279(pos, this, 1), and method_9588 then calls refreshConnections, which
 * rereads the world and the FluidCableBlockEntity flags and rewrites the state.
 * configureConnection changes those flags for one side, refreshes, and returns the new value.
 * resolveClickedConnection works out which side a click at a hit position means. Server-side
 * ticking is handed to FluidCableBlockEntity.serverTick.
 */
package com.privadex.bquarry.block;

import com.privadex.bquarry.block.entity.FluidCableBlockEntity;
import com.privadex.bquarry.platform.PlatformFluid;
import com.privadex.bquarry.registry.ModBlockEntities;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_2498;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

public final class FluidCableBlock extends class_2248 implements class_2343 {
    /**
     * One property per side, named from the direction via method_10151; each holds a
     * FluidCableConnection value.
     */
    public static final class_2754<FluidCableConnection> DOWN = sideProperty(class_2350.field_11033);
    public static final class_2754<FluidCableConnection> UP = sideProperty(class_2350.field_11036);
    public static final class_2754<FluidCableConnection> NORTH = sideProperty(class_2350.field_11043);
    public static final class_2754<FluidCableConnection> SOUTH = sideProperty(class_2350.field_11035);
    public static final class_2754<FluidCableConnection> WEST = sideProperty(class_2350.field_11039);
    public static final class_2754<FluidCableConnection> EAST = sideProperty(class_2350.field_11034);

    /**
     * Maps each direction to its property so loops over class_2350.values() can reach the matching
     * field; it is declared after the six fields because static initialisers run in order and
     * createProperties reads them.
     */
    private static final Map<class_2350, class_2754<FluidCableConnection>> PROPERTIES = createProperties();
    /**
     * Central box spanning 4 to 12 on every axis; it is part of the outline whatever the sides
     * hold.
     */
    private static final class_265 CORE = class_2248.method_9541(4.0, 4.0, 4.0, 12.0, 12.0, 12.0);
    /**
     * One 6-wide bar per side, running from the core face at 4 or 12 out to the block edge at 0 or
     * 16; for example, the field_11036 arm spans y 12 to 16 over x and z 5 to 11.
     */
    private static final Map<class_2350, class_265> ARMS = createArms();

    public FluidCableBlock() {
        super(class_4970.class_2251.method_9637().method_9626(class_2498.field_11533).method_9629(1.5F, 6.0F).method_22488());
        // Every side starts as NONE, and method_9605 returns this default, so a newly placed cable
        // has no arms until the first refresh sets them.
        this.method_9590(this.field_10647.method_11664()
                .method_11657(DOWN, FluidCableConnection.NONE)
                .method_11657(UP, FluidCableConnection.NONE)
                .method_11657(NORTH, FluidCableConnection.NONE)
                .method_11657(SOUTH, FluidCableConnection.NONE)
                .method_11657(WEST, FluidCableConnection.NONE)
                .method_11657(EAST, FluidCableConnection.NONE));
    }

    private static class_2754<FluidCableConnection> sideProperty(class_2350 direction) {
        return class_2754.method_11850(direction.method_10151(), FluidCableConnection.class);
    }

    private static Map<class_2350, class_2754<FluidCableConnection>> createProperties() {
        EnumMap<class_2350, class_2754<FluidCableConnection>> properties = new EnumMap<>(class_2350.class);
        properties.put(class_2350.field_11033, DOWN);
        properties.put(class_2350.field_11036, UP);
        properties.put(class_2350.field_11043, NORTH);
        properties.put(class_2350.field_11035, SOUTH);
        properties.put(class_2350.field_11039, WEST);
        properties.put(class_2350.field_11034, EAST);
        return properties;
    }

    private static Map<class_2350, class_265> createArms() {
        EnumMap<class_2350, class_265> arms = new EnumMap<>(class_2350.class);
        arms.put(class_2350.field_11033, class_2248.method_9541(5.0, 0.0, 5.0, 11.0, 4.0, 11.0));
        arms.put(class_2350.field_11036, class_2248.method_9541(5.0, 12.0, 5.0, 11.0, 16.0, 11.0));
        arms.put(class_2350.field_11043, class_2248.method_9541(5.0, 5.0, 0.0, 11.0, 11.0, 4.0));
        arms.put(class_2350.field_11035, class_2248.method_9541(5.0, 5.0, 12.0, 11.0, 11.0, 16.0));
        arms.put(class_2350.field_11039, class_2248.method_9541(0.0, 5.0, 5.0, 4.0, 11.0, 11.0));
        arms.put(class_2350.field_11034, class_2248.method_9541(12.0, 5.0, 5.0, 16.0, 11.0, 11.0));
        return arms;
    }

    /**
     * Never returns null for a real direction, since createProperties maps all six.
     */
    public static class_2754<FluidCableConnection> property(class_2350 direction) {
        return PROPERTIES.get(direction);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(DOWN, UP, NORTH, SOUTH, WEST, EAST);
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        return this.method_9564();
    }

    @Override
    public void method_9615(class_2680 state, class_1937 level, class_2338 pos, class_2680 oldState, boolean movedByPiston) {
        super.method_9615(state, level, pos, oldState, movedByPiston);
        // The block check skips calls where only this cable's own state changed, as when
        // refreshConnections writes new side values, so such a write does not schedule yet another
        // refresh.
        if (!oldState.method_27852(state.method_26204())) {
            level.method_39279(pos, this, 1);
        }
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 level,
            class_2338 pos, class_2338 neighborPos) {
        // Returns the state unchanged; side values are recomputed later in method_9588 rather than
        // from neighborState, so one pass also sees the block entity flags.
        level.method_39279(pos, this, 1);
        return state;
    }

    // A machine switching a fluid side notifies through updateNeighborsAlways; refresh then too.
    @Override
    public void method_9612(class_2680 state, class_1937 level, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos,
            boolean notify) {
        level.method_39279(pos, this, 1);
    }

    @Override
    public void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        refreshConnections(level, pos);
    }

    /**
     * Recomputes all six sides from the world and writes the state with flag 3. Does nothing if
     * pos no longer holds a cable; a missing block entity is passed on as null, which leaves every
     * side enabled and never EXTRACT.
     */
    public static void refreshConnections(class_1937 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        if (!(state.method_26204() instanceof FluidCableBlock)) {
            return;
        }

        FluidCableBlockEntity cable = level.method_8321(pos) instanceof FluidCableBlockEntity found ? found : null;
        class_2680 updated = state;
        for (class_2350 direction : class_2350.values()) {
            updated = updated.method_11657(property(direction), detectConnection(level, pos, direction, cable));
        }
        // Writes only when at least one side differs, so a refresh that finds nothing new causes
        // no state write.
        if (updated != state) {
            level.method_8652(pos, updated, 3);
        }
    }

    /**
     * Checks in order: this cable's disabled flag; then a neighbouring cable, which gives
     * CONNECTED unless that cable disabled its facing side; then a fluid handler on the
     * neighbour's facing side. A handler gives EXTRACT when this side's extract flag is set and
     * INSERT otherwise, and anything else gives NONE.
     */
    private static FluidCableConnection detectConnection(class_1937 level, class_2338 pos, class_2350 direction,
            @Nullable FluidCableBlockEntity cable) {
        if (cable != null && cable.isSideDisabled(direction)) {
            return FluidCableConnection.NONE;
        }

        class_2338 targetPos = pos.method_10093(direction);
        if (level.method_8320(targetPos).method_26204() instanceof FluidCableBlock) {
            // Both ends must allow the link, so a neighbour that disabled its facing side blocks
            // the join even when this cable has not.
            if (level.method_8321(targetPos) instanceof FluidCableBlockEntity neighbor
                    && neighbor.isSideDisabled(direction.method_10153())) {
                return FluidCableConnection.NONE;
            }
            return FluidCableConnection.CONNECTED;
        }

        class_2350 targetSide = direction.method_10153();
        if (!PlatformFluid.hasFluidHandler(level, targetPos, targetSide)) {
            return FluidCableConnection.NONE;
        }
        return cable != null && cable.isSideExtract(direction)
                ? FluidCableConnection.EXTRACT
                : FluidCableConnection.INSERT;
    }

    /**
     * Turns a click into the side it most likely means. The hit is shifted to coordinates centred
     * on the block, each from -0.5 to 0.5, and each side with a cable or fluid handler next to it
     * is scored by directionScore. Example: local (0.3, 0.1, -0.05) scores the EAST side 0.3, UP
     * 0.1 and NORTH 0.05; if UP was the clicked face, 0.1 is below 0.3 - 0.08 = 0.22, so the EAST
     * side is returned.
     */
    public static class_2350 resolveClickedConnection(class_1937 level, class_2338 pos, class_243 hitLocation, class_2350 clickedFace) {
        double localX = hitLocation.field_1352 - pos.method_10263() - 0.5;
        double localY = hitLocation.field_1351 - pos.method_10264() - 0.5;
        double localZ = hitLocation.field_1350 - pos.method_10260() - 0.5;

        class_2350 best = null;
        double bestScore = Double.NEGATIVE_INFINITY;
        for (class_2350 direction : class_2350.values()) {
            if (!hasConfigurableNeighbor(level, pos, direction)) {
                continue;
            }

            double score = directionScore(direction, localX, localY, localZ);
            // Strict comparison keeps the earlier side in class_2350.values() order on a tie.
            if (score > bestScore) {
                bestScore = score;
                best = direction;
            }
        }

        // The clicked face wins unless another side points clearly closer to the hit location.
        if (hasConfigurableNeighbor(level, pos, clickedFace)) {
            double clickedScore = directionScore(clickedFace, localX, localY, localZ);
            if (best == null || clickedScore >= bestScore - 0.08) {
                return clickedFace;
            }
        }

        // With no qualifying side at all, falls back to the clicked face even though nothing there
        // can be configured.
        return best == null ? clickedFace : best;
    }

    /**
     * Projects the centred hit onto the side's outward axis, so a higher score means nearer that
     * side; a hit at y = -0.4 scores 0.4 for field_11033 and -0.4 for field_11036.
     */
    private static double directionScore(class_2350 direction, double x, double y, double z) {
        return switch (direction) {
            case field_11033 -> -y;
            case field_11036 -> y;
            case field_11043 -> -z;
            case field_11035 -> z;
            case field_11039 -> -x;
            case field_11034 -> x;
        };
    }

    /**
     * Same neighbour test as detectConnection but without the disabled flags, so sides that are
     * switched off can still be picked and turned back on.
     */
    private static boolean hasConfigurableNeighbor(class_1937 level, class_2338 pos, class_2350 direction) {
        class_2338 targetPos = pos.method_10093(direction);
        return level.method_8320(targetPos).method_26204() instanceof FluidCableBlock
                || PlatformFluid.hasFluidHandler(level, targetPos, direction.method_10153());
    }

    /**
     * Changes this cable's flags for one side and returns the side's value after a refresh, or
     * null when pos holds no cable or no FluidCableBlockEntity. Each branch starts from the value
     * currently in the state, so it acts on what the cable shows, not on the flags alone.
     */
    public static FluidCableConnection configureConnection(class_1937 level, class_2338 pos, class_2350 direction,
            boolean changeTransferMode) {
        class_2680 state = level.method_8320(pos);
        if (!(state.method_26204() instanceof FluidCableBlock)
                || !(level.method_8321(pos) instanceof FluidCableBlockEntity cable)) {
            return null;
        }

        class_2338 targetPos = pos.method_10093(direction);
        FluidCableConnection current = state.method_11654(property(direction));
        // Cable-to-cable sides only toggle on and off; changeTransferMode is ignored here because
        // such sides never take INSERT or EXTRACT.
        if (level.method_8320(targetPos).method_26204() instanceof FluidCableBlock) {
            boolean disable = current != FluidCableConnection.NONE;
            cable.setSideDisabled(direction, disable, true);
            refreshConnections(level, pos);
            return level.method_8320(pos).method_11654(property(direction));
        }

        // Plain toggle: turning a side on clears extract first, so it comes back as INSERT when a
        // handler is present.
        if (!changeTransferMode) {
            if (current == FluidCableConnection.NONE) {
                cable.setSideExtract(direction, false);
                cable.setSideDisabled(direction, false, false);
            } else {
                cable.setSideDisabled(direction, true, false);
            }
        } else if (current == FluidCableConnection.EXTRACT) {
            cable.setSideExtract(direction, false);
        } else if (current == FluidCableConnection.INSERT) {
            cable.setSideExtract(direction, true);
        } else {
            cable.setSideExtract(direction, false);
            cable.setSideDisabled(direction, false, false);
        }
        refreshConnections(level, pos);
        // Reads the value back from the level so the caller gets what detectConnection produced,
        // for example NONE when the neighbour has no fluid handler.
        return level.method_8320(pos).method_11654(property(direction));
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // The outline is the core plus one arm for each side that is not NONE; a cable linked on
        // the UP and NORTH sides gets the core and those two bars.
        class_265 shape = CORE;
        for (class_2350 direction : class_2350.values()) {
            if (state.method_11654(property(direction)) != FluidCableConnection.NONE) {
                shape = class_259.method_1084(shape, ARMS.get(direction));
            }
        }
        return shape;
    }

    @Override
    public class_265 method_9571(class_2680 state, class_1922 level, class_2338 pos) {
        return class_259.method_1073();
    }

    @Override
    public boolean method_9579(class_2680 state, class_1922 level, class_2338 pos) {
        return true;
    }

    @Override
    public int method_9505(class_2680 state, class_1922 level, class_2338 pos) {
        return 0;
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new FluidCableBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // Returns no ticker on the client or for other block entity types; the type check is what
        // keeps the cast below valid.
        if (level.method_8608() || type != ModBlockEntities.FLUID_CABLE.get()) {
            return null;
        }
        return (tickLevel, tickPos, tickState, blockEntity) ->
                FluidCableBlockEntity.serverTick(tickLevel, tickPos, tickState, (FluidCableBlockEntity) blockEntity);
    }
}
