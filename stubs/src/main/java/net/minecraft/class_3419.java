// Stand-in for Minecraft 1.20.1 (net.minecraft.class_3419, SoundCategory).
package net.minecraft;

/**
 * Minecraft has more categories than these.
 */
public enum class_3419 {
    field_15245("block"),
    field_15248("player");

    private final String name;

    class_3419(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
