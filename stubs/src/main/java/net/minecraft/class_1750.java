// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1750, ItemPlacementContext).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** Placing a block: into the clicked block when that one is replaceable, else next to the clicked face. */
public class class_1750 extends class_1838 {
    private final class_2338 placementPos;
    private final boolean replacingClicked;

    public class_1750(class_1838 context) {
        this(context.method_8045(), context.method_8036(), context.getHand(), context.getStack(), context.getHitResult());
    }

    public class_1750(class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        this(player.method_37908(), player, hand, stack, hit);
    }

    public class_1750(class_1937 world, @Nullable class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        super(world, player, hand, stack, hit);
        // Replaceability here ignores the item being placed; Minecraft asks the state's canReplace
        // with this context, so slabs or snow layers can differ.
        this.replacingClicked = world.method_8320(hit.getBlockPos()).isReplaceable();
        this.placementPos = replacingClicked ? hit.getBlockPos() : hit.getBlockPos().method_10093(hit.method_17780());
    }

    @Override
    public class_2338 method_8037() {
        return placementPos;
    }

    public boolean canPlace() {
        return replacingClicked || method_8045().method_8320(placementPos).isReplaceable();
    }
}
