// Stand-in for Minecraft 1.20.1 (net.minecraft.class_3417, SoundEvents).
package net.minecraft;

public final class class_3417 {
    /**
     * Only three of Minecraft's many sound events are defined here.
     */
    public static final class_3414 field_14627 = register("entity.item.pickup");
    public static final class_3414 field_15026 = register("block.stone.break");
    public static final class_3414 field_26980 = register("block.amethyst_block.chime");

    private class_3417() {
    }

    private static class_3414 register(String id) {
        class_2960 key = new class_2960("minecraft", id);
        return class_2378.register(class_7923.SOUND_EVENT, key, new class_3414(key));
    }
}
