// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1269, ActionResult).
package net.minecraft;

/**
 * Lacks vanilla's CONSUME_PARTIAL value, which vanilla isAccepted also counts.
 */
public enum class_1269 {
    field_5812,
    field_21466,
    field_5811,
    FAIL;

    public static class_1269 method_29236(boolean swingHand) {
        return swingHand ? field_5812 : field_21466;
    }

    public boolean isAccepted() {
        return this == field_5812 || this == field_21466;
    }
}
