/*
 * Defines a cable block whose six side properties, each an EnergyCableConnection, record whether
 * and how it links to each neighbor, and whose collision shape grows one arm per linked side.
 * Placement, neighbor changes and neighbor notifications all make the same method_39279(pos, this,
 * 1) request, and method_9588 calls refreshConnections. That method asks detectConnection about
 * every side and writes the state back only if something changed. detectConnection combines the
 * per-side disabled and output flags kept in EnergyCableBlockEntity with what PlatformEnergy
 * reports for the neighbor. resolveClickedConnection picks which side a click meant, and
 * configureConnection changes that side's flags, refreshes, then reads the result back.
 */
package com.privadex.bquarry.block;

import com.privadex.bquarry.block.entity.CombustionGeneratorBlockEntity;
import com.privadex.bquarry.block.entity.EnergyCableBlockEntity;
import com.privadex.bquarry.block.entity.EnergyCellBlockEntity;
import com.privadex.bquarry.platform.PlatformEnergy;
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

public final class EnergyCableBlock extends class_2248 implements class_2343 {
    /**
     * Each property is built by sideProperty from its direction, and the six are paired with
     * directions again in createProperties, so adding a side needs both places.
     */
    public static final class_2754<EnergyCableConnection> DOWN = sideProperty(class_2350.field_11033);
    public static final class_2754<EnergyCableConnection> UP = sideProperty(class_2350.field_11036);
    public static final class_2754<EnergyCableConnection> NORTH = sideProperty(class_2350.field_11043);
    public static final class_2754<EnergyCableConnection> SOUTH = sideProperty(class_2350.field_11035);
    public static final class_2754<EnergyCableConnection> WEST = sideProperty(class_2350.field_11039);
    public static final class_2754<EnergyCableConnection> EAST = sideProperty(class_2350.field_11034);
    /**
     * Declared after the six side fields because static initializers run in order;
     * createProperties reads DOWN through EAST, which would still be null if this line came first.
     */
    private static final Map<class_2350, class_2754<EnergyCableConnection>> PROPERTIES = createProperties();
    /**
     * A cube from 5 to 11 on every axis, in the same 0 to 16 coordinates as the arms, which reach
     * from the block face to this core, such as the DOWN arm at y 0 to 5.
     */
    private static final class_265 CORE = method_9541(5.0, 5.0, 5.0, 11.0, 11.0, 11.0);
    /**
     * Arms are 4 wide (6 to 10) against the core's 6 (5 to 11), so an arm meets the core's face
     * without covering it.
     */
    private static final Map<class_2350, class_265> ARMS = createArms();

    public EnergyCableBlock() {
        super(class_4970.class_2251.method_9637().method_9626(class_2498.field_11533).method_9629(1.5F, 6.0F).method_22488());
        // Every side starts at NONE, and method_9605 returns this default unchanged, so a freshly
        // placed cable shows no links until its first refresh.
        method_9590(field_10647.method_11664()
                .method_11657(DOWN, EnergyCableConnection.NONE)
                .method_11657(UP, EnergyCableConnection.NONE)
                .method_11657(NORTH, EnergyCableConnection.NONE)
                .method_11657(SOUTH, EnergyCableConnection.NONE)
                .method_11657(WEST, EnergyCableConnection.NONE)
                .method_11657(EAST, EnergyCableConnection.NONE));
    }

    private static class_2754<EnergyCableConnection> sideProperty(class_2350 direction) {
        return class_2754.method_11850(direction.method_10151(), EnergyCableConnection.class);
    }

    private static Map<class_2350, class_2754<EnergyCableConnection>> createProperties() {
        EnumMap<class_2350, class_2754<EnergyCableConnection>> properties = new EnumMap<>(class_2350.class);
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
        arms.put(class_2350.field_11033, method_9541(6.0, 0.0, 6.0, 10.0, 5.0, 10.0));
        arms.put(class_2350.field_11036, method_9541(6.0, 11.0, 6.0, 10.0, 16.0, 10.0));
        arms.put(class_2350.field_11043, method_9541(6.0, 6.0, 0.0, 10.0, 10.0, 5.0));
        arms.put(class_2350.field_11035, method_9541(6.0, 6.0, 11.0, 10.0, 10.0, 16.0));
        arms.put(class_2350.field_11039, method_9541(0.0, 6.0, 6.0, 5.0, 10.0, 10.0));
        arms.put(class_2350.field_11034, method_9541(11.0, 6.0, 6.0, 16.0, 10.0, 10.0));
        return arms;
    }

    /**
     * refreshConnections, configureConnection and method_9530 all look sides up here, so
     * PROPERTIES must hold all six directions.
     */
    public static class_2754<EnergyCableConnection> property(class_2350 direction) {
        return PROPERTIES.get(direction);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(DOWN, UP, NORTH, SOUTH, WEST, EAST);
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        return method_9564();
    }

    @Override
    public void method_9615(class_2680 state, class_1937 level, class_2338 pos, class_2680 oldState, boolean movedByPiston) {
        super.method_9615(state, level, pos, oldState, movedByPiston);
        // The request is skipped when the previous state already belonged to this block, so
        // refreshConnections writing new connection values over its own state does not queue yet
        // another pass.
        if (!oldState.method_27852(state.method_26204())) {
            level.method_39279(pos, this, 1);
        }
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
                                  class_1936 level, class_2338 pos, class_2338 neighborPos) {
        // The state is returned unchanged: connections are never recomputed inline, only through
        // the same deferred request, so every trigger ends in refreshConnections.
        level.method_39279(pos, this, 1);
        return state;
    }

    // A machine switching an energy side notifies through updateNeighborsAlways; refresh then too.
    @Override
    public void method_9612(class_2680 state, class_1937 level, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos,
            boolean notify) {
        level.method_39279(pos, this, 1);
    }

    @Override
    public void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        refreshConnections(level, pos);
    }

    public static void refreshConnections(class_1937 level, class_2338 pos) {
        // A call for a position that no longer holds a cable changes nothing.
        class_2680 state = level.method_8320(pos);
        if (!(state.method_26204() instanceof EnergyCableBlock)) {
            return;
        }

        class_2586 rawEntity = level.method_8321(pos);
        // A missing or differently typed block entity leaves cable null, and detectConnection then
        // ignores the disabled and output flags instead of failing.
        EnergyCableBlockEntity cable = rawEntity instanceof EnergyCableBlockEntity found ? found : null;
        class_2680 updated = state;
        for (class_2350 direction : class_2350.values()) {
            EnergyCableConnection connection = detectConnection(level, pos, direction, cable);
            updated = updated.method_11657(property(direction), connection);
        }

        // The write is skipped when updated is still the very object read at the start, so an
        // unchanged result leaves the block untouched.
        if (updated != state) {
            level.method_8652(pos, updated, 3);
        }
    }

    /**
     * The first matching check decides: a side this cable disabled is NONE, and a neighboring
     * cable is CONNECTED unless it disabled the face toward this one. Any other neighbor is NONE
     * when PlatformEnergy reports neither insert nor extract on its facing side.
     */
    public static EnergyCableConnection detectConnection(class_1937 level, class_2338 pos, class_2350 direction,
                                                         @Nullable EnergyCableBlockEntity cable) {
        if (cable != null && cable.isSideDisabled(direction)) {
            return EnergyCableConnection.NONE;
        }

        class_2338 targetPos = pos.method_10093(direction);
        class_2680 targetState = level.method_8320(targetPos);
        if (targetState.method_26204() instanceof EnergyCableBlock) {
            class_2586 rawTarget = level.method_8321(targetPos);
            // The neighbor cable is checked on direction.method_10153(), its face toward this
            // cable, so a face disabled on either end reads NONE from here; another cable never
            // yields OUTPUT.
            if (rawTarget instanceof EnergyCableBlockEntity targetCable && targetCable.isSideDisabled(direction.method_10153())) {
                return EnergyCableConnection.NONE;
            }
            return EnergyCableConnection.CONNECTED;
        }

        class_2350 targetSide = direction.method_10153();
        boolean canInsert = PlatformEnergy.canInsert(level, targetPos, targetSide);
        boolean canExtract = PlatformEnergy.canExtract(level, targetPos, targetSide);
        if (!canInsert && !canExtract) {
            return EnergyCableConnection.NONE;
        }

        // OUTPUT beats CONNECTED when this cable flags the side as output and the neighbor can
        // extract, when a CombustionGeneratorBlockEntity reports that face as output, or when an
        // EnergyCellBlockEntity allows extraction there. Otherwise a neighbor that accepts
        // insertion is CONNECTED; one with canInsert false and canExtract true falls through to
        // OUTPUT even with no flag set.
        class_2586 targetEntity = level.method_8321(targetPos);
        if (cable != null && cable.isSideOutput(direction) && canExtract) {
            return EnergyCableConnection.OUTPUT;
        }
        if (targetEntity instanceof CombustionGeneratorBlockEntity generator && generator.isOutputSide(targetSide)) {
            return EnergyCableConnection.OUTPUT;
        }
        if (targetEntity instanceof EnergyCellBlockEntity cell && cell.canExtractTo(targetSide)) {
            return EnergyCableConnection.OUTPUT;
        }
        if (canInsert) {
            return EnergyCableConnection.CONNECTED;
        }
        return EnergyCableConnection.OUTPUT;
    }

    public static class_2350 resolveClickedConnection(class_1937 level, class_2338 pos, class_243 hitLocation, class_2350 clickedFace) {
        // Hit position relative to the block centre; a side's score below is how far the hit lies
        // toward that side.
        double localX = hitLocation.field_1352 - pos.method_10263() - 0.5;
        double localY = hitLocation.field_1351 - pos.method_10264() - 0.5;
        double localZ = hitLocation.field_1350 - pos.method_10260() - 0.5;
        class_2350 best = null;
        double bestScore = Double.NEGATIVE_INFINITY;

        for (class_2350 direction : class_2350.values()) {
            // Only sides with a cable or energy neighbor are candidates. Ties keep the earlier
            // direction because the comparison is strict.
            if (!hasConfigurableNeighbor(level, pos, direction)) {
                continue;
            }
            double score = switch (direction) {
                case field_11033 -> -localY;
                case field_11036 -> localY;
                case field_11043 -> -localZ;
                case field_11035 -> localZ;
                case field_11039 -> -localX;
                case field_11034 -> localX;
            };
            if (score > bestScore) {
                bestScore = score;
                best = direction;
            }
        }

        // The clicked face wins when it is nearly as close to the hit as the best arm.
        if (hasConfigurableNeighbor(level, pos, clickedFace)) {
            double clickedScore = switch (clickedFace) {
                case field_11033 -> -localY;
                case field_11036 -> localY;
                case field_11043 -> -localZ;
                case field_11035 -> localZ;
                case field_11039 -> -localX;
                case field_11034 -> localX;
            };
            // With UP and EAST both candidates and UP clicked, a hit at (0.3, 0.1, 0) scores EAST
            // 0.3 and UP 0.1, and 0.1 < 0.22 gives EAST; at (0.15, 0.1, 0) the bar is 0.07 and UP
            // wins.
            if (best == null || clickedScore >= bestScore - 0.08) {
                return clickedFace;
            }
        }
        // With no candidate at all the clicked face is still returned, so the result is non-null
        // whenever clickedFace is.
        return best == null ? clickedFace : best;
    }

    /**
     * Unlike detectConnection this ignores the cable's disabled flags, so a click can select a
     * side that is currently NONE and configureConnection can turn it back on.
     */
    private static boolean hasConfigurableNeighbor(class_1937 level, class_2338 pos, class_2350 direction) {
        class_2338 targetPos = pos.method_10093(direction);
        if (level.method_8320(targetPos).method_26204() instanceof EnergyCableBlock) {
            return true;
        }
        class_2350 targetSide = direction.method_10153();
        return PlatformEnergy.canInsert(level, targetPos, targetSide)
                || PlatformEnergy.canExtract(level, targetPos, targetSide);
    }

    /**
     * Returns null, not an enum value, when pos holds no cable or no EnergyCableBlockEntity.
     */
    public static EnergyCableConnection configureConnection(class_1937 level, class_2338 pos, class_2350 direction,
                                                            boolean changeTransferMode) {
        class_2680 state = level.method_8320(pos);
        if (!(state.method_26204() instanceof EnergyCableBlock)
                || !(level.method_8321(pos) instanceof EnergyCableBlockEntity cable)) {
            return null;
        }

        class_2338 targetPos = pos.method_10093(direction);
        class_2680 targetState = level.method_8320(targetPos);
        EnergyCableConnection current = state.method_11654(property(direction));

        // Cable-to-cable links only toggle between NONE and CONNECTED, whatever changeTransferMode
        // is.
        if (targetState.method_26204() instanceof EnergyCableBlock) {
            boolean disable = current != EnergyCableConnection.NONE;
            cable.setSideDisabled(direction, disable, true);
            refreshConnections(level, pos);
            return level.method_8320(pos).method_11654(property(direction));
        }

        class_2350 targetSide = direction.method_10153();
        // A plain click toggles the side: enabling also clears the output flag, while disabling
        // leaves that flag as it was.
        if (!changeTransferMode) {
            if (current == EnergyCableConnection.NONE) {
                cable.setSideOutput(direction, false);
                cable.setSideDisabled(direction, false, false);
            } else {
                cable.setSideDisabled(direction, true, false);
            }
            refreshConnections(level, pos);
            return level.method_8320(pos).method_11654(property(direction));
        }

        // The mode click moves NONE to enabled, CONNECTED to output and OUTPUT to output cleared.
        // A CONNECTED side whose neighbor cannot extract returns early with no flag change or
        // refresh, since detectConnection ignores the output flag there.
        switch (current) {
            case NONE -> {
                cable.setSideOutput(direction, false);
                cable.setSideDisabled(direction, false, false);
            }
            case CONNECTED -> {
                if (PlatformEnergy.canExtract(level, targetPos, targetSide)) {
                    cable.setSideOutput(direction, true);
                } else {
                    return current;
                }
            }
            case OUTPUT -> cable.setSideOutput(direction, false);
        }
        refreshConnections(level, pos);
        // Read back, not assumed: after the output flag is cleared, a generator output face or an
        // extract-only neighbor still refreshes to OUTPUT.
        return level.method_8320(pos).method_11654(property(direction));
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // Starts from CORE and adds one arm per side that is not NONE; UP CONNECTED and EAST
        // OUTPUT give the core plus the y 11 to 16 and x 11 to 16 arms.
        class_265 shape = CORE;
        for (class_2350 direction : class_2350.values()) {
            if (state.method_11654(property(direction)) != EnergyCableConnection.NONE) {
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
        return new EnergyCableBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // A ticker is returned only when level.method_8608() is false and the type is
        // ENERGY_CABLE; that check is what makes the cast in the lambda hold, and null otherwise
        // means no ticker.
        if (!level.method_8608() && type == ModBlockEntities.ENERGY_CABLE.get()) {
            return (tickLevel, tickPos, tickState, blockEntity) ->
                    EnergyCableBlockEntity.serverTick(tickLevel, tickPos, tickState, (EnergyCableBlockEntity) blockEntity);
        }
        return null;
    }
}
