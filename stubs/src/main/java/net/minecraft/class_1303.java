// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1303, ExperienceOrbEntity).
package net.minecraft;

public class class_1303 extends class_1297 {
    private int amount;

    public class_1303(class_1299<? extends class_1303> type, class_1937 world) {
        super(type, world);
    }

    public class_1303(class_1937 world, double x, double y, double z, int amount) {
        this(class_1299.EXPERIENCE_ORB, world);
        setPosition(x, y, z);
        this.amount = amount;
    }

    /** Spawns the whole amount as one orb (vanilla splits it into several orbs of the same total). */
    public static void method_31493(class_3218 world, class_243 pos, int amount) {
        if (amount > 0) {
            world.spawnEntity(new class_1303(world, pos.field_1352, pos.field_1351, pos.field_1350, amount));
        }
    }

    public int getExperienceAmount() {
        return amount;
    }
}
