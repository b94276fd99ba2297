// Stand-in for Minecraft 1.20.1 (net.minecraft.class_259, VoxelShapes).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_259 {
    private static final class_265 EMPTY = new class_265(List.of());
    private static final class_265 FULL_CUBE = cuboid(0, 0, 0, 1, 1, 1);

    private class_259() {
    }

    public static class_265 method_1073() {
        return EMPTY;
    }

    public static class_265 fullCube() {
        return FULL_CUBE;
    }

    public static class_265 cuboid(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new class_265(List.of(new class_238(minX, minY, minZ, maxX, maxY, maxZ)));
    }

    /**
     * Unlike Minecraft, which merges the two shapes into one simplified shape, this stub only
     * lists the distinct boxes of both, so boxes that overlap or touch are never merged.
     */
    public static class_265 method_1084(class_265 first, class_265 second) {
        if (first.isEmpty()) return second;
        if (second.isEmpty()) return first;
        List<class_238> boxes = new ArrayList<>(first.getBoundingBoxes());
        for (class_238 box : second.getBoundingBoxes()) {
            if (!boxes.contains(box)) boxes.add(box);
        }
        return new class_265(boxes);
    }
}
