// Stand-in for Minecraft 1.20.1 (net.minecraft.class_3612, Fluids).
package net.minecraft;

import java.util.function.Supplier;

public final class class_3612 {
    public static final class_3611 field_15906 = register("empty", new Empty());
    public static final class_3609 field_15909 = register("flowing_water",
            new Flowing(() -> class_3612.field_15910, () -> class_3612.field_15909, () -> class_1802.WATER_BUCKET, () -> class_2246.WATER));
    public static final class_3609 field_15910 = register("water",
            new Source(() -> class_3612.field_15910, () -> class_3612.field_15909, () -> class_1802.WATER_BUCKET, () -> class_2246.WATER));
    public static final class_3609 field_15907 = register("flowing_lava",
            new Flowing(() -> class_3612.field_15908, () -> class_3612.field_15907, () -> class_1802.field_8187, () -> class_2246.LAVA));
    public static final class_3609 field_15908 = register("lava",
            new Source(() -> class_3612.field_15908, () -> class_3612.field_15907, () -> class_1802.field_8187, () -> class_2246.LAVA));

    private class_3612() {
    }

    private static <T extends class_3611> T register(String id, T fluid) {
        return class_2378.register(class_7923.field_41173, id, fluid);
    }

    private static final class Empty extends class_3611 {
        @Override
        public class_1792 method_15774() {
            return class_1802.field_8162;
        }

        @Override
        public boolean isStill(class_3610 state) {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public class_2680 toBlockState(class_3610 state) {
            return class_2246.field_10124.method_9564();
        }
    }

    private static class Source extends class_3609 {
        private final Supplier<class_3609> still;
        private final Supplier<class_3609> flowing;
        private final Supplier<class_1792> bucket;
        private final Supplier<class_2248> block;

        Source(Supplier<class_3609> still, Supplier<class_3609> flowing, Supplier<class_1792> bucket, Supplier<class_2248> block) {
            this.still = still;
            this.flowing = flowing;
            this.bucket = bucket;
            this.block = block;
            setDefaultState(getDefaultState().method_11657(FALLING, false));
        }

        @Override
        public class_3609 getStill() {
            return still.get();
        }

        @Override
        public class_3609 getFlowing() {
            return flowing.get();
        }

        @Override
        public class_2248 getBlock() {
            return block.get();
        }

        @Override
        public class_1792 method_15774() {
            return bucket.get();
        }
    }

    private static final class Flowing extends Source {
        Flowing(Supplier<class_3609> still, Supplier<class_3609> flowing, Supplier<class_1792> bucket, Supplier<class_2248> block) {
            super(still, flowing, bucket, block);
        }

        @Override
        protected void appendProperties(class_2689.class_2690<class_3611, class_3610> builder) {
            super.appendProperties(builder);
            builder.method_11667(LEVEL);
        }
    }
}
