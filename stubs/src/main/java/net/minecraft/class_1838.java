// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1838, ItemUsageContext).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** A player (or nothing) using an item stack on a block face. */
public class class_1838 {
    @Nullable
    private final class_1657 player;
    private final class_1268 hand;
    private final class_3965 hit;
    private final class_1937 world;
    private final class_1799 stack;

    public class_1838(class_1657 player, class_1268 hand, class_3965 hit) {
        this(player.method_37908(), player, hand, player.method_5998(hand), hit);
    }

    protected class_1838(class_1937 world, @Nullable class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        this.player = player;
        this.hand = hand;
        this.hit = hit;
        this.stack = stack;
        this.world = world;
    }

    protected final class_3965 getHitResult() {
        return hit;
    }

    public class_2338 method_8037() {
        return hit.getBlockPos();
    }

    public class_2350 method_8038() {
        return hit.method_17780();
    }

    public class_243 method_17698() {
        return hit.getPos();
    }

    public class_1799 getStack() {
        return stack;
    }

    @Nullable
    public class_1657 method_8036() {
        return player;
    }

    public class_1268 getHand() {
        return hand;
    }

    public class_1937 method_8045() {
        return world;
    }

    /** The player's horizontal facing, NORTH without a player. */
    public class_2350 method_8042() {
        return player == null ? class_2350.field_11043 : player.getHorizontalFacing();
    }

}
