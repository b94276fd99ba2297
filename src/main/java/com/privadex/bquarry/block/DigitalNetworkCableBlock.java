/*
 * Defines a network cable block whose six per-side properties record whether each side is
 * connected. It never computes connections directly on placement or neighbor change; both schedule
 * a tick one step later, and the tick recomputes every side from the neighbors and the cable
 * entity's per-side disabled flags. Player configuration picks a side from a hit position, toggles
 * that side's disabled flag and refreshes immediately. The outline shape is built from a central
 * core plus an arm for each connected side.
 */
package com.privadex.bquarry.block;

import com.privadex.bquarry.block.entity.DigitalNetworkCableBlockEntity;
import com.privadex.bquarry.registry.ModBlocks;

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
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

public final class DigitalNetworkCableBlock extends class_2248 implements class_2343 {
    public static final class_2754<DigitalNetworkCableConnection> DOWN = sideProperty(class_2350.field_11033);
    public static final class_2754<DigitalNetworkCableConnection> UP = sideProperty(class_2350.field_11036);
    public static final class_2754<DigitalNetworkCableConnection> NORTH = sideProperty(class_2350.field_11043);
    public static final class_2754<DigitalNetworkCableConnection> SOUTH = sideProperty(class_2350.field_11035);
    public static final class_2754<DigitalNetworkCableConnection> WEST = sideProperty(class_2350.field_11039);
    public static final class_2754<DigitalNetworkCableConnection> EAST = sideProperty(class_2350.field_11034);

    /**
     * Maps each direction to its side property, so loops over all directions can address the
     * matching property.
     */
    private static final Map<class_2350, class_2754<DigitalNetworkCableConnection>> PROPERTIES = createProperties();
    /**
     * The core is a 6-unit cube centred in the block, spanning 5 to 11 on each axis.
     */
    private static final class_265 CORE = class_2248.method_9541(5.0, 5.0, 5.0, 11.0, 11.0, 11.0);
    /**
     * Each arm is a 4 by 4 bar running from a core face to the block edge; for example, the down
     * arm spans x and z 6 to 10 and y 0 to 5.
     */
    private static final Map<class_2350, class_265> ARMS = createArms();

    public DigitalNetworkCableBlock() {
        super(class_4970.class_2251.method_9637()
                .method_9626(class_2498.field_11533)
                .method_9629(1.5f, 6.0f)
                .method_22488());
        this.method_9590(this.field_10647.method_11664()
                .method_11657(DOWN, DigitalNetworkCableConnection.NONE)
                .method_11657(UP, DigitalNetworkCableConnection.NONE)
                .method_11657(NORTH, DigitalNetworkCableConnection.NONE)
                .method_11657(SOUTH, DigitalNetworkCableConnection.NONE)
                .method_11657(WEST, DigitalNetworkCableConnection.NONE)
                .method_11657(EAST, DigitalNetworkCableConnection.NONE));
    }

    private static class_2754<DigitalNetworkCableConnection> sideProperty(class_2350 direction) {
        // The property is named after the direction's own name, so the six properties stay
        // distinct.
        return class_2754.method_11850(direction.method_10151(), DigitalNetworkCableConnection.class);
    }

    private static Map<class_2350, class_2754<DigitalNetworkCableConnection>> createProperties() {
        EnumMap<class_2350, class_2754<DigitalNetworkCableConnection>> result = new EnumMap<>(class_2350.class);
        result.put(class_2350.field_11033, DOWN);
        result.put(class_2350.field_11036, UP);
        result.put(class_2350.field_11043, NORTH);
        result.put(class_2350.field_11035, SOUTH);
        result.put(class_2350.field_11039, WEST);
        result.put(class_2350.field_11034, EAST);
        return result;
    }

    private static Map<class_2350, class_265> createArms() {
        EnumMap<class_2350, class_265> result = new EnumMap<>(class_2350.class);
        result.put(class_2350.field_11033, class_2248.method_9541(6.0, 0.0, 6.0, 10.0, 5.0, 10.0));
        result.put(class_2350.field_11036, class_2248.method_9541(6.0, 11.0, 6.0, 10.0, 16.0, 10.0));
        result.put(class_2350.field_11043, class_2248.method_9541(6.0, 6.0, 0.0, 10.0, 10.0, 5.0));
        result.put(class_2350.field_11035, class_2248.method_9541(6.0, 6.0, 11.0, 10.0, 10.0, 16.0));
        result.put(class_2350.field_11039, class_2248.method_9541(0.0, 6.0, 6.0, 5.0, 10.0, 10.0));
        result.put(class_2350.field_11034, class_2248.method_9541(11.0, 6.0, 6.0, 16.0, 10.0, 10.0));
        return result;
    }

    public static class_2754<DigitalNetworkCableConnection> property(class_2350 direction) {
        return PROPERTIES.get(direction);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(DOWN, UP, NORTH, SOUTH, WEST, EAST);
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        // Placement always yields the all-NONE state; the real connections appear only after the
        // tick scheduled by method_9615.
        return this.method_9564();
    }

    @Override
    public void method_9615(class_2680 state, class_1937 level, class_2338 pos, class_2680 oldState, boolean moving) {
        super.method_9615(state, level, pos, oldState, moving);
        // A tick is scheduled only when the block was newly placed, not when only its connection
        // properties changed through refreshConnections.
        if (!oldState.method_27852(state.method_26204())) {
            level.method_39279(pos, this, 1);
        }
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 level, class_2338 pos, class_2338 neighborPos) {
        // Neighbor changes return the state untouched and defer the recomputation to the scheduled
        // tick.
        level.method_39279(pos, this, 1);
        return state;
    }

    @Override
    public void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        refreshConnections(level, pos);
    }

    public static void refreshConnections(class_1937 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        // Nothing happens if the block at the position is no longer a cable by the time this runs.
        if (!(state.method_26204() instanceof DigitalNetworkCableBlock)) {
            return;
        }

        // Without a cable entity, no side is treated as disabled locally, and only neighbors
        // decide.
        DigitalNetworkCableBlockEntity cable = level.method_8321(pos) instanceof DigitalNetworkCableBlockEntity found ? found : null;
        class_2680 updated = state;
        for (class_2350 direction : class_2350.values()) {
            updated = updated.method_11657(property(direction), detectConnection(level, pos, direction, cable));
        }

        // The state is written with flags 3 only when the recomputed state object differs from the
        // one read, which avoids redundant updates.
        if (updated != state) {
            level.method_8652(pos, updated, 3);
        }
    }

    /**
     * A side is NONE when this cable disabled it, when the neighbor is not a network block, or
     * when a neighboring cable disabled its opposite side; otherwise it is CONNECTED. For example,
     * if cable A disables east, A's east becomes NONE, and cable B to its east also reports west
     * as NONE, so both sides agree.
     */
    private static DigitalNetworkCableConnection detectConnection(class_1937 level, class_2338 pos, class_2350 direction, @Nullable DigitalNetworkCableBlockEntity cable) {
        if (cable != null && cable.isSideDisabled(direction)) {
            return DigitalNetworkCableConnection.NONE;
        }

        class_2338 targetPos = pos.method_10093(direction);
        if (!isDigitalNetworkBlock(level.method_8320(targetPos))) {
            return DigitalNetworkCableConnection.NONE;
        }

        if (level.method_8321(targetPos) instanceof DigitalNetworkCableBlockEntity neighbor && neighbor.isSideDisabled(direction.method_10153())) {
            return DigitalNetworkCableConnection.NONE;
        }

        return DigitalNetworkCableConnection.CONNECTED;
    }

    public static boolean isDigitalNetworkBlock(class_2680 state) {
        return state.method_27852(ModBlocks.DIGITAL_NETWORK_CABLE.get())
                || state.method_27852(ModBlocks.STORAGE_DRIVE.get())
                || state.method_27852(ModBlocks.DIGITAL_STORAGE_TERMINAL.get())
                || state.method_27852(ModBlocks.DIGITAL_CRAFTING_TERMINAL.get())
                || state.method_27852(ModBlocks.DIGITAL_STORAGE_INTERFACE.get());
    }

    public static class_2350 resolveClickedConnection(class_1937 level, class_2338 pos, class_243 hitLocation, class_2350 clickedFace) {
        // The hit point is made relative to the block centre, giving coordinates from -0.5 to 0.5
        // on each axis.
        double x = hitLocation.field_1352 - pos.method_10263() - 0.5;
        double y = hitLocation.field_1351 - pos.method_10264() - 0.5;
        double z = hitLocation.field_1350 - pos.method_10260() - 0.5;
        class_2350 best = null;
        double bestScore = Double.NEGATIVE_INFINITY;

        // Among neighbors that are network blocks, this picks the direction the hit point leans
        // furthest toward.
        for (class_2350 direction : class_2350.values()) {
            if (!isDigitalNetworkBlock(level.method_8320(pos.method_10093(direction)))) {
                continue;
            }

            double score = directionScore(direction, x, y, z);
            if (score > bestScore) {
                bestScore = score;
                best = direction;
            }
        }

        // The clicked face wins when it is connectable and scores within a small margin of the best side.
        if (isDigitalNetworkBlock(level.method_8320(pos.method_10093(clickedFace)))) {
            double clickedScore = directionScore(clickedFace, x, y, z);
            // For example, clicking the top of the east arm at x=0.4 and y=0.125 scores UP at
            // 0.125 and EAST at 0.4; 0.125 is below 0.4 - 0.08, so EAST is returned even if UP is
            // connectable.
            if (best == null || clickedScore >= bestScore - 0.08) {
                return clickedFace;
            }
        }

        // With no connectable neighbor at all, the clicked face is returned unchanged.
        return best == null ? clickedFace : best;
    }

    private static double directionScore(class_2350 direction, double x, double y, double z) {
        // The score is the signed hit coordinate along the direction's axis, so opposite
        // directions always score as negatives of each other.
        return switch (direction) {
            case field_11033 -> -y;
            case field_11036 -> y;
            case field_11043 -> -z;
            case field_11035 -> z;
            case field_11039 -> -x;
            case field_11034 -> x;
        };
    }

    public static DigitalNetworkCableConnection configureConnection(class_1937 level, class_2338 pos, class_2350 direction) {
        class_2680 state = level.method_8320(pos);
        // Returns null when the block is not a cable, has no cable entity, or the neighbor on that
        // side is not a network block.
        if (!(state.method_26204() instanceof DigitalNetworkCableBlock)
                || !(level.method_8321(pos) instanceof DigitalNetworkCableBlockEntity cable)
                || !isDigitalNetworkBlock(level.method_8320(pos.method_10093(direction)))) {
            return null;
        }

        // This toggles the side: a side that is currently connected gets disabled, and a NONE side
        // gets re-enabled. A re-enabled side can still read NONE afterwards if the neighboring
        // cable disabled its own facing side.
        boolean disable = state.method_11654(property(direction)) != DigitalNetworkCableConnection.NONE;
        cable.setSideDisabled(direction, disable, true);
        refreshConnections(level, pos);
        // The returned value is read from the world after the refresh, so it reflects what was
        // actually stored.
        return level.method_8320(pos).method_11654(property(direction));
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        class_265 shape = CORE;
        for (class_2350 direction : class_2350.values()) {
            if (state.method_11654(property(direction)) == DigitalNetworkCableConnection.CONNECTED) {
                // Arms are added only for CONNECTED sides, so an unconnected cable's outline is
                // just the core.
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
        return new DigitalNetworkCableBlockEntity(pos, state);
    }
}
