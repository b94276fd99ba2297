// Stand-in for Minecraft 1.20.1 (net.minecraft.class_8109, DamageSources).
package net.minecraft;

/**
 * Offers only two of Minecraft's many damage sources.
 */
public class class_8109 {
    private final class_1282 generic = new class_1282("generic", null, null);

    public class_1282 method_48802(class_1657 attacker) {
        return new class_1282("player", attacker, attacker);
    }

    public class_1282 method_48830() {
        return generic;
    }
}
