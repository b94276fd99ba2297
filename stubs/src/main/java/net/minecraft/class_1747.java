// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1747, BlockItem).
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        BLOCK_ITEMS.put(block, this);
    }

    public class_2248 getBlock() {
        return block;
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        return place(new class_1750(context));
    }

    /** Places the block: its placement state, set with flag 3, BlockEntityTag, onPlaced; the stack shrinks. */
    public class_1269 place(class_1750 context) {
        if (!context.canPlace()) return class_1269.FAIL;
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        class_2680 state = block.method_9605(context);
        if (state == null || !state.method_26184(world, pos) || !world.method_8652(pos, state, 3)) return class_1269.FAIL;
        class_1657 player = context.method_8036();
        class_1799 stack = context.getStack();
        writeNbtToBlockEntity(world, pos, stack);
        block.method_9567(world, pos, world.method_8320(pos), player, stack);
        if (player == null || !player.method_31549().field_7477) stack.method_7934(1);
        // Minecraft also plays the block's place sound at this point; this stub does not.
        return class_1269.method_29236(world.method_8608());
    }

    /** Merges the stack's "BlockEntityTag" into the new block entity's data and reads it back. */
    private static void writeNbtToBlockEntity(class_1937 world, class_2338 pos, class_1799 stack) {
        // There is no operator check here; Minecraft skips copying into block entities that
        // require one unless the player is a creative level-two op.
        class_2487 tag = stack.method_7941("BlockEntityTag");
        class_2586 blockEntity = tag == null ? null : world.method_8321(pos);
        if (blockEntity == null) return;
        class_2487 data = blockEntity.createNbt();
        class_2487 before = data.method_10553();
        data.copyFrom(tag);
        if (!data.equals(before)) {
            blockEntity.method_11014(data);
            blockEntity.method_5431();
        }
    }

    @Override
    public String getTranslationKey() {
        return block.getTranslationKey();
    }
}
