/*
 * Capsule items that record a captured creature's entity id, its remaining and maximum uses, and
 * optionally its captor, in the stack tag. Each tier has separate empty and filled item instances.
 * filled builds a stack from a live entity and a player, and filledPreview from an entity id
 * alone. consumeUse returns a new stack with one use fewer, or an empty capsule of the same tier
 * after the last use. The same tag values drive the name, tooltip and durability bar.
 */
package com.privadex.bquarry.item;

import com.privadex.bquarry.biological.BiologicalCapsuleTier;
import com.privadex.bquarry.registry.ModItems;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public final class BiologicalCapsuleItem extends class_1792 {

    private static final String ENTITY_KEY = "CapturedEntity";
    private static final String USES_KEY = "CapsuleUses";
    private static final String MAX_USES_KEY = "CapsuleMaxUses";
    private static final String CAPTOR_KEY = "Captor";
    private static final String CAPTOR_NAME_KEY = "CaptorName";

    private final BiologicalCapsuleTier tier;
    /**
     * Fixed per item instance: a stack switches between empty and filled only by being replaced
     * with the other item, as consumeUse does.
     */
    private final boolean filled;

    public BiologicalCapsuleItem(class_1792.class_1793 properties, BiologicalCapsuleTier tier, boolean filled) {
        super(properties);
        this.tier = tier;
        this.filled = filled;
    }

    public BiologicalCapsuleTier tier() {
        return tier;
    }

    public boolean isFilled() {
        return filled;
    }

    public static boolean isEmptyCapsule(class_1799 stack) {
        return stack.method_7909() instanceof BiologicalCapsuleItem capsule && !capsule.filled;
    }

    public static boolean isFilledCapsule(class_1799 stack) {
        // A filled item also needs a readable entity id and at least one use; a filled item with
        // no tag or 0 uses fails.
        return stack.method_7909() instanceof BiologicalCapsuleItem capsule
                && capsule.filled
                && getEntityId(stack) != null
                && getUses(stack) > 0;
    }

    public static @Nullable BiologicalCapsuleTier getTier(class_1799 stack) {
        return stack.method_7909() instanceof BiologicalCapsuleItem capsule ? capsule.tier : null;
    }

    public static class_1799 filled(BiologicalCapsuleTier tier, class_1309 entity, class_1657 captor) {
        class_2960 entityId = class_7923.field_41177.method_10221(entity.method_5864());
        class_1799 result = filledPreview(tier, entityId);
        class_2487 tag = result.method_7948();
        // Only filled writes the captor's UUID and name; preview stacks carry no captor.
        tag.method_25927(CAPTOR_KEY, captor.method_5667());
        tag.method_10582(CAPTOR_NAME_KEY, captor.method_7334().getName());
        return result;
    }

    public static class_1799 filledPreview(BiologicalCapsuleTier tier, class_2960 entityId) {
        class_1799 result = new class_1799(ModItems.filledCapsule(tier));
        class_2487 tag = result.method_7948();
        tag.method_10582(ENTITY_KEY, entityId.toString());
        // Remaining and maximum uses both start at the tier's use count.
        tag.method_10569(USES_KEY, tier.uses());
        tag.method_10569(MAX_USES_KEY, tier.uses());
        return result;
    }

    public static @Nullable class_2960 getEntityId(class_1799 stack) {
        // Empty capsules and non-capsule stacks have no entity id, whatever their tag holds.
        if (!(stack.method_7909() instanceof BiologicalCapsuleItem capsule) || !capsule.filled) {
            return null;
        }
        class_2487 tag = stack.method_7969();
        // The parsed id may come back null, and callers treat a null id as "no entity".
        return tag == null ? null : class_2960.method_12829(tag.method_10558(ENTITY_KEY));
    }

    public static Optional<class_1299<?>> getEntityType(class_1799 stack) {
        class_2960 id = getEntityId(stack);
        return id == null ? Optional.empty() : class_7923.field_41177.method_17966(id);
    }

    public static int getUses(class_1799 stack) {
        class_2487 tag = stack.method_7969();
        // A missing tag reads as 0 uses, and negative stored values are clamped to 0.
        return tag == null ? 0 : Math.max(0, tag.method_10550(USES_KEY));
    }

    public static int getMaxUses(class_1799 stack) {
        class_2487 tag = stack.method_7969();
        BiologicalCapsuleTier tier = getTier(stack);
        // The stored maximum is clamped to at least 1, which keeps the bar division nonzero.
        // Without it the tier's count is used, or 1 for a non-capsule.
        return tag != null && tag.method_10545(MAX_USES_KEY)
                ? Math.max(1, tag.method_10550(MAX_USES_KEY))
                : tier == null ? 1 : tier.uses();
    }

    public static @Nullable UUID getCaptor(class_1799 stack) {
        class_2487 tag = stack.method_7969();
        return tag != null && tag.method_25928(CAPTOR_KEY) ? tag.method_25926(CAPTOR_KEY) : null;
    }

    public static class_1799 consumeUse(class_1799 stack) {
        BiologicalCapsuleTier tier = getTier(stack);
        // Stacks that are not valid filled capsules come back unchanged, so callers must use the
        // returned stack rather than assume it changed.
        if (tier == null || !isFilledCapsule(stack)) {
            return stack;
        }
        int remaining = getUses(stack) - 1;
        // With 1 use left, the result is a fresh empty capsule of the same tier, with the entity
        // and captor data dropped; with 3 left it is a copy holding 2.
        if (remaining <= 0) {
            return new class_1799(ModItems.emptyCapsule(tier));
        }
        class_1799 result = stack.method_7972();
        result.method_7948().method_10569(USES_KEY, remaining);
        return result;
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        if (!filled) {
            return super.method_7864(stack);
        }
        Optional<class_1299<?>> type = getEntityType(stack);
        // The ".named" variant of the item's translation key takes the creature type's name;
        // without a resolvable type the plain name is used.
        return type.isPresent()
                ? class_2561.method_43469(method_7866(stack) + ".named", type.get().method_5897())
                : super.method_7864(stack);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        // The ECHO tier shows unlimited capacity. Other tiers show their rounded maximum health
        // and half of it by integer division: 20.4 gives 20 and 10.
        if (tier == BiologicalCapsuleTier.ECHO) {
            tooltip.add(class_2561.method_43471("tooltip.bquarry.biological_capsule.capacity_unlimited")
                    .method_27692(class_124.field_1065));
        } else {
            int health = Math.round(tier.maximumHealth());
            tooltip.add(class_2561.method_43469(
                    "tooltip.bquarry.biological_capsule.capacity", health, health / 2)
                    .method_27692(class_124.field_1065));
        }
        // Empty capsules stop after the capture hint; the creature, uses and captor lines are only
        // for filled ones.
        if (!filled) {
            tooltip.add(class_2561.method_43471("tooltip.bquarry.biological_capsule.empty")
                    .method_27692(class_124.field_1080));
            tooltip.add(class_2561.method_43471("tooltip.bquarry.biological_capsule.capture")
                    .method_27692(class_124.field_1063));
            return;
        }

        getEntityType(stack).ifPresent(type -> tooltip.add(class_2561.method_43469(
                "tooltip.bquarry.biological_capsule.creature", type.method_5897())
                .method_27692(class_124.field_1060)));
        tooltip.add(class_2561.method_43469("tooltip.bquarry.biological_capsule.uses",
                getUses(stack), getMaxUses(stack)).method_27692(class_124.field_1075));
        class_2487 tag = stack.method_7969();
        if (tag != null && tag.method_10545(CAPTOR_NAME_KEY)) {
            tooltip.add(class_2561.method_43469(
                    "tooltip.bquarry.biological_capsule.captor", tag.method_10558(CAPTOR_NAME_KEY))
                    .method_27692(class_124.field_1063));
        }
    }

    @Override
    public boolean method_31567(class_1799 stack) {
        // The bar appears only on filled capsules that have spent at least one use.
        return filled && getUses(stack) < getMaxUses(stack);
    }

    @Override
    public int method_31569(class_1799 stack) {
        // Scales remaining uses onto 13 steps: 2 of 3 uses gives round(8.67) = 9.
        return Math.round(13.0f * (float) getUses(stack) / (float) getMaxUses(stack));
    }

    @Override
    public int method_31571(class_1799 stack) {
        return 0x32D26F;
    }
}
