// Stand-in for Minecraft 1.20.1 (net.minecraft.class_265, VoxelShape).
package net.minecraft;

import java.util.List;

/** A shape made of boxes in block-local coordinates (0..1). */
public final class class_265 {
    private final List<class_238> boxes;

    class_265(List<class_238> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public List<class_238> getBoundingBoxes() {
        return boxes;
    }

    public boolean isFullCube() {
        return boxes.size() == 1 && boxes.get(0).equals(new class_238(0, 0, 0, 1, 1, 1));
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
