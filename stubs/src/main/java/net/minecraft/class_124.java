// Stand-in for Minecraft 1.20.1 (net.minecraft.class_124, Formatting).
package net.minecraft;

public enum class_124 {
    field_1062("dark_aqua", 0x00AAAA),
    field_1063("dark_gray", 0x555555),
    field_1060("green", 0x55FF55),
    field_1075("aqua", 0x55FFFF),
    field_1061("red", 0xFF5555),
    field_1065("gold", 0xFFAA00),
    field_1080("gray", 0xAAAAAA);

    private final String name;
    private final int color;

    class_124(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    /** RGB colour. */
    public int getColorValue() {
        return color;
    }

    /**
     * Gives the lower-case name, while vanilla Formatting's toString gives the section sign
     * followed by the format code.
     */
    @Override
    public String toString() {
        return name;
    }
}
