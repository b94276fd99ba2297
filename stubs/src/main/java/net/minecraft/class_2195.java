// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2195, AttachedStemBlock).
package net.minecraft;

/** A grown stem bent toward the gourd it made; FACING points at the gourd. */
public class class_2195 extends class_2248 {
    public static final class_2753 field_9873 = class_2383.field_11177;
    private final class_2248 gourdBlock;

    public class_2195(class_2248 gourdBlock, class_4970.class_2251 settings) {
        super(settings);
        this.gourdBlock = gourdBlock;
        method_9590(field_10647.method_11664().method_11657(field_9873, class_2350.field_11043));
    }

    public class_2248 getGourdBlock() {
        return gourdBlock;
    }

    /** When its gourd is gone, it turns back into the full-grown stem of that gourd. */
    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world,
            class_2338 pos, class_2338 neighborPos) {
        if (direction != state.method_11654(field_9873) || neighborState.method_27852(gourdBlock)) return state;
        for (class_2248 block : class_7923.field_41175) {
            if (block instanceof class_2513 stem && stem.getGourdBlock() == gourdBlock) return stem.method_9564().method_11657(class_2513.AGE, 7);
        }
        return state;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_9873);
    }
}
