// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1528, WitherEntity).
package net.minecraft;

/** The wither: its nether star comes from its own death drops, not from its (empty) loot table. */
public class class_1528 extends class_1309 {
    public class_1528(class_1299<? extends class_1528> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_6099(class_1282 source, int lootingMultiplier, boolean allowDrops) {
        super.method_6099(source, lootingMultiplier, allowDrops);
        dropStack(new class_1799(class_1802.NETHER_STAR));
    }
}
