// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2498, BlockSoundGroup).
package net.minecraft;

public class class_2498 {
    public static final class_2498 STONE = new class_2498("stone", 1.0F, 1.0F);
    public static final class_2498 WOOD = new class_2498("wood", 1.0F, 1.0F);
    public static final class_2498 GRASS = new class_2498("grass", 1.0F, 1.0F);
    public static final class_2498 SAND = new class_2498("sand", 1.0F, 1.0F);
    public static final class_2498 field_11533 = new class_2498("metal", 1.0F, 1.5F);

    private final String name;
    private final float volume;
    private final float pitch;

    public class_2498(String name, float volume, float pitch) {
        this.name = name;
        this.volume = volume;
        this.pitch = pitch;
    }

    public String getName() {
        return name;
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }
}
