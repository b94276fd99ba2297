// Stand-in for Minecraft 1.20.1 (net.minecraft.class_3222, ServerPlayerEntity).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private final class_2985 advancementTracker;
    /** Set when the player connects (PlayerManager.onPlayerConnect). */
    public class_3244 field_13987;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.server = server;
        this.advancementTracker = new class_2985(this);
    }

    @Override
    public MinecraftServer method_5682() {
        return server;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    public class_2985 method_14236() {
        return advancementTracker;
    }

    /** Uses the main hand on a block face as a person does: the block's onUse first (unless sneaking with an item), then the item's useOnBlock. */
    public class_1269 useOnBlock(class_2338 pos, class_2350 side) {
        class_3218 world = method_51469();
        class_1799 stack = method_5998(class_1268.MAIN_HAND);
        class_3965 hit = faceHit(pos, side);
        if (!(method_5715() && !stack.method_7960())) {
            class_2680 state = world.method_8320(pos);
            class_1269 result = state.method_26204().method_9534(state, world, pos, this, class_1268.MAIN_HAND, hit);
            if (result.isAccepted()) return result;
        }
        if (stack.method_7960()) return class_1269.field_5811;
        return stack.method_7909().method_7884(new class_1838(this, class_1268.MAIN_HAND, hit));
    }

    /** Shortcut: the held item used on the top face of the block below target (that block's onUse is skipped). */
    public class_1269 placeBlock(class_2338 target) {
        class_1799 stack = method_5998(class_1268.MAIN_HAND);
        if (stack.method_7960()) return class_1269.field_5811;
        return stack.method_7909().method_7884(new class_1838(this, class_1268.MAIN_HAND, faceHit(target.method_10074(), class_2350.field_11036)));
    }

    /** Mines a block as in survival: its loot (main hand as the tool) drops as item entities, then it becomes air (or its fluid). */
    public boolean breakBlock(class_2338 pos) {
        class_3218 world = method_51469();
        class_2680 state = world.method_8320(pos);
        if (state.method_26215()) return false;
        List<class_1799> drops = class_2248.method_9609(state, world, pos, world.method_8321(pos), this, method_5998(class_1268.MAIN_HAND));
        if (!world.method_8652(pos, state.method_26227().getBlockState(), 3)) return false;
        for (class_1799 drop : drops) world.dropStack(pos, drop);
        return true;
    }

    private static class_3965 faceHit(class_2338 pos, class_2350 side) {
        class_243 center = class_243.method_24953(pos);
        return new class_3965(new class_243(center.field_1352 + side.method_10148() * 0.5, center.field_1351 + side.getOffsetY() * 0.5,
                center.field_1350 + side.method_10165() * 0.5), side, pos, false);
    }
}
