// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1309, LivingEntity).
package net.minecraft;

import dev.architectury.event.events.common.EntityEvent;

public class class_1309 extends class_1297 {
    private final class_5819 random = class_5819.create();
    private float health;
    private boolean dead;
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;

    public class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        this.health = method_6063();
    }

    public class_5819 method_6051() {
        return random;
    }

    public float method_6063() {
        return method_5864().getDefaultMaxHealth();
    }

    public class_2960 method_5989() {
        return method_5864().getLootTableId();
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.MAIN_HAND ? mainHand : offHand;
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public class_1799 getMainHandStack() {
        return method_5998(class_1268.MAIN_HAND);
    }

    public class_1799 method_6079() {
        return method_5998(class_1268.field_5810);
    }

    /** Takes damage; at zero health the entity dies. Returns whether the damage was taken. */
    public boolean damage(class_1282 source, float amount) {
        // Damage comes straight off health here; Minecraft first applies invulnerability frames,
        // armor and protection.
        if (dead || isRemoved() || amount <= 0.0F) {
            return false;
        }
        health = Math.max(0.0F, health - amount);
        if (health <= 0.0F) {
            onDeath(source);
        }
        return true;
    }

    /** Death: the Architectury death event may cancel it; otherwise the drops fall and the entity is removed. */
    public void onDeath(class_1282 source) {
        if (EntityEvent.LIVING_DEATH.invoker().die(this, source).isFalse()) {
            return;
        }
        dead = true;
        // Loot drops here whatever the doMobLoot game rule says; Minecraft checks that rule first.
        if (method_37908() instanceof class_3218 world) {
            boolean byPlayer = source.method_5529() instanceof class_1657;
            dropLoot(world, source, byPlayer);
            int looting = source.method_5529() instanceof class_1309 killer ? class_1890.method_8226(killer) : 0;
            method_6099(source, looting, byPlayer);
        }
        // Removed at once; Minecraft keeps a dead living entity through a 20-tick death animation
        // before removing it.
        method_31472();
    }

    /** Rolls this entity's loot table and drops the stacks. */
    protected void dropLoot(class_3218 world, class_1282 source, boolean causedByPlayer) {
        class_52 table = world.method_8503().method_3857().getLootTable(method_5989());
        class_8567.class_8568 builder = new class_8567.class_8568(world)
                .method_51874(class_181.field_1226, this)
                .method_51874(class_181.field_24424, method_19538())
                .method_51874(class_181.field_1231, source)
                .method_51877(class_181.field_1230, source.method_5529())
                .method_51877(class_181.field_1227, source.getSource());
        if (causedByPlayer && source.method_5529() instanceof class_1657 player) {
            builder.method_51874(class_181.field_1233, player).method_51871(player.method_7292());
        }
        for (class_1799 stack : table.method_51878(builder.method_51875(class_173.field_1173))) {
            dropStack(stack);
        }
    }

    /** The entity's own extra death drops (vanilla LivingEntity drops none; mobs drop equipment and the like). */
    protected void method_6099(class_1282 source, int lootingMultiplier, boolean allowDrops) {
    }

    public void dropStack(class_1799 stack) {
        if (!stack.method_7960()) {
            // No pickup delay is set, unlike Minecraft's dropStack.
            method_37908().spawnEntity(new class_1542(method_37908(), getX(), getY(), getZ(), stack));
        }
    }
}
