// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2498, BlockSoundGroup).
package net.minecraft;

public class class_2498 {
    public static final class_2498 STONE = new class_2498("stone");
    public static final class_2498 WOOD = new class_2498("wood");
    public static final class_2498 GRASS = new class_2498("grass");
    public static final class_2498 SAND = new class_2498("sand");
    public static final class_2498 field_11533 = new class_2498("metal");

    private final String name;

    /**
     * Only a name; Minecraft's groups carry volume, pitch, sounds.
     */
    public class_2498(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
