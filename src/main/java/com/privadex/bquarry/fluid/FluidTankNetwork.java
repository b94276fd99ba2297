/*
 * Treats face-connected fluid tank block entities as one shared store. Tanks join only where both
 * touching sides are enabled, and each query, insert or extract re-discovers the group from the
 * given origin. It then walks each tank's `MachineFluidTank` in a fixed order sorted by position.
 * A tank's effective fluid is its contents or, when it is empty, its locked fluid. A group with
 * two different effective fluids counts as conflicting, and reads and writes then do nothing.
 * `reconcile` decides each side of a tank, opening it only when the two groups' fluids agree and
 * the joined size fits. It then spreads the agreed fluid as a lock over both groups.
 */
package com.privadex.bquarry.fluid;

import com.privadex.bquarry.block.FluidTankBlock;
import com.privadex.bquarry.block.entity.FluidTankBlockEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3611;
import net.minecraft.class_3612;

public final class FluidTankNetwork {
    public static final int MAX_TANKS = 64;

    private FluidTankNetwork() {
    }

    public static List<FluidTankBlockEntity> discover(class_1937 level, class_2338 origin) {
        List<FluidTankBlockEntity> tanks = new ArrayList<>();
        Set<class_2338> visited = new HashSet<>();
        ArrayDeque<class_2338> open = new ArrayDeque<>();
        open.add(origin.method_10062());
        // Discovery stops at 64 tanks, so both the capacity and the amounts only ever count that
        // many.
        while (!open.isEmpty() && tanks.size() < MAX_TANKS) {
            class_2338 pos = open.removeFirst();
            // The position is marked as visited before the type check, so non-tank positions are
            // looked at once and then ignored.
            if (!visited.add(pos) || !(level.method_8321(pos) instanceof FluidTankBlockEntity tank)) {
                continue;
            }
            tanks.add(tank);
            for (class_2350 direction : class_2350.values()) {
                class_2338 neighbor = pos.method_10093(direction);
                // A link needs this tank's side and the neighbour's opposite side both enabled.
                if (!tank.isSideDisabled(direction) && level.method_8321(neighbor) instanceof FluidTankBlockEntity neighborTank
                        && !neighborTank.isSideDisabled(direction.method_10153())) {
                    open.addLast(neighbor.method_10062());
                }
            }
        }
        // Sorting by each position's `method_10063` key gives every caller the same fill and drain
        // order, whichever tank they start from.
        tanks.sort(Comparator.comparingLong((FluidTankBlockEntity tank) -> tank.method_11016().method_10063()));
        return tanks;
    }

    /**
     * A conflicting group reports the empty fluid. Otherwise the first tank with contents wins,
     * then the first tank with a lock.
     */
    public static class_3611 getFluid(class_1937 level, class_2338 origin) {
        List<FluidTankBlockEntity> tanks = discover(level, origin);
        if (hasConflict(tanks)) {
            return class_3612.field_15906;
        }
        for (FluidTankBlockEntity tank : tanks) {
            if (!tank.getLocalTank().isEmpty()) {
                return tank.getLocalTank().getFluid();
            }
        }
        for (FluidTankBlockEntity tank : tanks) {
            if (tank.getLockedFluid() != class_3612.field_15906) {
                return tank.getLockedFluid();
            }
        }
        return class_3612.field_15906;
    }

    public static int getAmount(class_1937 level, class_2338 origin) {
        long total = 0L;
        for (FluidTankBlockEntity tank : discover(level, origin)) {
            total += tank.getLocalTank().getAmount();
        }
        // Amounts are summed as `long` and clamped to the range of `int`.
        return (int) Math.min(Integer.MAX_VALUE, total);
    }

    public static int getCapacity(class_1937 level, class_2338 origin) {
        // Capacity counts every tank found at `LOCAL_CAPACITY_MB`, whether or not it is full.
        return discover(level, origin).size() * FluidTankBlockEntity.LOCAL_CAPACITY_MB;
    }

    public static int getTankCount(class_1937 level, class_2338 origin) {
        return discover(level, origin).size();
    }

    public static int insert(class_1937 level, class_2338 origin, class_3611 resource, int requestedMb, boolean simulate,
            boolean notify) {
        if (resource == class_3612.field_15906 || requestedMb <= 0) {
            return 0;
        }
        List<FluidTankBlockEntity> tanks = discover(level, origin);
        if (hasConflict(tanks)) {
            return 0;
        }
        class_3611 networkFluid = networkFluid(tanks);
        // A group whose effective fluid differs from the resource takes nothing.
        if (networkFluid != class_3612.field_15906 && networkFluid != resource) {
            return 0;
        }

        int remaining = requestedMb;
        // Tanks are filled in sorted order. For example, asking for 1,500 when the first tank has
        // 200 free and the next has 1,000 free puts in 1,200 and leaves 300.
        for (FluidTankBlockEntity tank : tanks) {
            MachineFluidTank tankStorage = tank.getLocalTank();
            if (!tankStorage.isEmpty() && tankStorage.getFluid() != resource) {
                continue;
            }
            remaining -= tankStorage.insert(resource, remaining, simulate, notify);
            if (remaining <= 0) {
                break;
            }
        }
        int inserted = requestedMb - remaining;
        // After a real insert, every tank is locked to the resource, so empty tanks in the group
        // keep that fluid.
        if (!simulate && inserted > 0) {
            for (FluidTankBlockEntity tank : tanks) {
                tank.setLockedFluid(resource, notify);
            }
        }
        return inserted;
    }

    public static int extract(class_1937 level, class_2338 origin, class_3611 requestedFluid, int requestedMb, boolean simulate,
            boolean notify) {
        if (requestedMb <= 0) {
            return 0;
        }
        List<FluidTankBlockEntity> tanks = discover(level, origin);
        if (hasConflict(tanks)) {
            return 0;
        }
        // A `null` or empty `requestedFluid` means draining whatever single fluid the group holds
        // or is locked to.
        class_3611 networkFluid = requestedFluid != null && requestedFluid != class_3612.field_15906 ? requestedFluid : networkFluid(tanks);
        if (networkFluid == class_3612.field_15906) {
            return 0;
        }

        int remaining = requestedMb;
        for (FluidTankBlockEntity tank : tanks) {
            MachineFluidTank tankStorage = tank.getLocalTank();
            if (tankStorage.isEmpty() || tankStorage.getFluid() != networkFluid) {
                continue;
            }
            // The fluid-agnostic `extract` is used here, which is only correct because of the
            // fluid check just above.
            remaining -= tankStorage.extract(remaining, simulate, notify);
            if (remaining <= 0) {
                break;
            }
        }
        return requestedMb - remaining;
    }

    /**
     * Returns `false` and changes nothing if any tank still holds fluid.
     */
    public static boolean clearLockIfEmpty(class_1937 level, class_2338 origin) {
        List<FluidTankBlockEntity> tanks = discover(level, origin);
        if (tanks.stream().anyMatch(tank -> !tank.getLocalTank().isEmpty())) {
            return false;
        }
        for (FluidTankBlockEntity tank : tanks) {
            // The whole network is empty: drop the lock and disconnect before re-linking each tank.
            tank.setLockedFluid(class_3612.field_15906, true);
            tank.disableAllConnections();
        }
        // Relinking runs only after every tank has been unlocked and disconnected, so `reconcile`
        // sees no old locks or links.
        for (FluidTankBlockEntity tank : tanks) {
            reconcile(level, tank.method_11016());
        }
        return true;
    }

    /**
     * Returns early when `method_8608` is true or when the origin holds no tank.
     */
    public static void reconcile(class_1937 level, class_2338 origin) {
        if (level.method_8608() || !(level.method_8321(origin) instanceof FluidTankBlockEntity tank)) {
            return;
        }
        for (class_2350 direction : class_2350.values()) {
            class_2338 neighborPos = origin.method_10093(direction);
            // A side facing anything other than a tank block with a tank entity is closed, passing
            // `false` as the third argument.
            if (!(level.method_8320(neighborPos).method_26204() instanceof FluidTankBlock)
                    || !(level.method_8321(neighborPos) instanceof FluidTankBlockEntity)) {
                tank.setSideDisabled(direction, true, false);
                continue;
            }

            // The side is closed first so that the two `discover` calls see this tank's group and
            // the neighbour's group separately; otherwise both would return the same joined group.
            tank.setSideDisabled(direction, true, true);
            List<FluidTankBlockEntity> currentNetwork = discover(level, origin);
            List<FluidTankBlockEntity> neighborNetwork = discover(level, neighborPos);
            if (hasConflict(currentNetwork) || hasConflict(neighborNetwork)) {
                continue;
            }
            class_3611 currentFluid = networkFluid(currentNetwork);
            class_3611 neighborFluid = networkFluid(neighborNetwork);
            // Two groups with different fluids stay apart, and this side stays closed.
            if (currentFluid != class_3612.field_15906 && neighborFluid != class_3612.field_15906 && currentFluid != neighborFluid) {
                continue;
            }
            Set<class_2338> currentPositions = new HashSet<>();
            for (FluidTankBlockEntity currentTank : currentNetwork) {
                currentPositions.add(currentTank.method_11016());
            }
            // If the neighbour is already reachable by another path, opening this side adds no
            // tanks, so the size limit does not apply.
            boolean alreadyConnected = neighborNetwork.stream()
                    .anyMatch(found -> currentPositions.contains(found.method_11016()));
            // For example, groups of 40 and 30 tanks would make 70, which is more than 64, so the
            // side stays closed.
            if (!alreadyConnected && currentNetwork.size() + neighborNetwork.size() > MAX_TANKS) {
                continue;
            }

            // The current group's fluid is preferred; if both groups are empty and unlocked, no
            // lock is set.
            class_3611 merged = currentFluid != class_3612.field_15906 ? currentFluid : neighborFluid;
            if (merged != class_3612.field_15906) {
                for (FluidTankBlockEntity currentTank : currentNetwork) {
                    currentTank.setLockedFluid(merged, true);
                }
                for (FluidTankBlockEntity neighborTank : neighborNetwork) {
                    neighborTank.setLockedFluid(merged, true);
                }
            }
            tank.setSideDisabled(direction, false, true);
        }
    }

    /**
     * Returns the one effective fluid, or the empty fluid when there is none or when fluids are
     * mixed, so callers run `hasConflict` first to tell these cases apart.
     */
    private static class_3611 networkFluid(List<FluidTankBlockEntity> tanks) {
        class_3611 found = class_3612.field_15906;
        for (FluidTankBlockEntity tank : tanks) {
            class_3611 fluid = effectiveFluid(tank);
            if (fluid == class_3612.field_15906) {
                continue;
            }
            if (found != class_3612.field_15906 && found != fluid) {
                return class_3612.field_15906;
            }
            found = fluid;
        }
        return found;
    }

    /**
     * True as soon as two tanks have different effective fluids that are not empty.
     */
    private static boolean hasConflict(List<FluidTankBlockEntity> tanks) {
        class_3611 found = class_3612.field_15906;
        for (FluidTankBlockEntity tank : tanks) {
            class_3611 fluid = effectiveFluid(tank);
            if (fluid == class_3612.field_15906) {
                continue;
            }
            if (found != class_3612.field_15906 && found != fluid) {
                return true;
            }
            found = fluid;
        }
        return false;
    }

    private static class_3611 effectiveFluid(FluidTankBlockEntity tank) {
        return tank.getLocalTank().isEmpty() ? tank.getLockedFluid() : tank.getLocalTank().getFluid();
    }
}
