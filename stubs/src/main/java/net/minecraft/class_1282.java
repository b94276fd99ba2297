// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1282, DamageSource).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1282 {
    private final String name;
    @Nullable private final class_1297 source;
    @Nullable private final class_1297 attacker;

    /**
     * Vanilla builds a damage source from a registered damage type, not from a name.
     */
    public class_1282(String name, @Nullable class_1297 source, @Nullable class_1297 attacker) {
        this.name = name;
        this.source = source;
        this.attacker = attacker;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public class_1297 getSource() {
        return source;
    }

    @Nullable
    public class_1297 method_5529() {
        return attacker;
    }
}
