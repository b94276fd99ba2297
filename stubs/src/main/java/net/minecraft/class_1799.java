// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1799, ItemStack).
package net.minecraft;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0, null);
    @Nullable private final class_1792 item;
    private int count;
    @Nullable private class_2487 nbt;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(@Nullable class_1935 item, int count) {
        this(item == null ? null : item.method_8389(), count, null);
    }

    private class_1799(@Nullable class_1792 item, int count, @Nullable class_2487 nbt) {
        this.item = item;
        this.count = count;
        this.nbt = nbt;
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7933(int amount) {
        setCountChecked(count + amount);
    }

    public void method_7934(int amount) {
        setCountChecked(count - amount);
    }

    private void setCountChecked(int count) {
        if (this != field_8037) {
            this.count = count;
        }
    }

    public int method_7914() {
        return method_7909().getMaxCount();
    }

    /**
     * This is the item's base rarity only; in Minecraft an enchanted stack is raised a step,
     * common or uncommon to rare and rare to epic.
     */
    public class_1814 getRarity() {
        return method_7909().getRarity();
    }

    public class_2561 method_7964() {
        // The custom name in the "display" tag is ignored here; Minecraft's getName returns that
        // name when present and only falls back to the item's name otherwise.
        return method_7909().method_7864(this);
    }

    public boolean method_45435(class_7699 enabled) {
        return method_7960() || method_7909().isEnabled(enabled);
    }

    // ---- NBT ----

    public boolean method_7985() {
        return !method_7960() && nbt != null && !nbt.method_33133();
    }

    @Nullable
    public class_2487 method_7969() {
        return nbt;
    }

    public void method_7980(@Nullable class_2487 nbt) {
        // This ignores the empty stack, and unlike Minecraft's setNbt it neither rewrites Damage
        // for damageable items nor lets the item post-process the new tag.
        if (this != field_8037) {
            this.nbt = nbt;
        }
    }

    public class_2487 method_7948() {
        if (nbt == null) {
            method_7980(new class_2487());
        }
        return nbt == null ? new class_2487() : nbt;
    }

    @Nullable
    public class_2487 method_7941(String key) {
        return nbt != null && nbt.method_10573(key, class_2520.COMPOUND) ? nbt.method_10562(key) : null;
    }

    public class_2487 method_7911(String key) {
        class_2487 sub = method_7941(key);
        if (sub == null) {
            sub = new class_2487();
            method_7948().method_10566(key, sub);
        }
        return sub;
    }

    public void method_7983(String key) {
        if (nbt != null && nbt.method_10545(key)) {
            nbt.method_10551(key);
            if (nbt.method_33133()) {
                nbt = null;
            }
        }
    }

    /** Damage taken ("Damage" in the stack's NBT); 0 for a fresh item. */
    public int getDamage() {
        return nbt == null ? 0 : nbt.method_10550("Damage");
    }

    public void setDamage(int damage) {
        method_7948().method_10569("Damage", Math.max(0, damage));
    }

    /** The "Enchantments" list of a (non-book) stack. */
    public class_2499 getEnchantments() {
        return nbt != null ? nbt.method_10554("Enchantments", class_2520.COMPOUND) : new class_2499();
    }

    public void method_7978(class_1887 enchantment, int level) {
        class_2487 tag = method_7948();
        if (!tag.method_10573("Enchantments", class_2520.LIST)) {
            tag.method_10566("Enchantments", new class_2499());
        }
        tag.method_10554("Enchantments", class_2520.COMPOUND).add(class_1890.createNbt(class_7923.field_41176.method_10221(enchantment), level));
    }

    /** {id:"ns:path", Count:<byte>, tag:{...}} as vanilla saves stacks. */
    public class_2487 method_7953(class_2487 out) {
        out.method_10582("id", class_7923.field_41178.method_10221(method_7909()).toString());
        out.putByte("Count", (byte) count);
        if (nbt != null) {
            out.method_10566("tag", nbt.method_10553());
        }
        return out;
    }

    public static class_1799 method_7915(class_2487 in) {
        class_2960 id = class_2960.method_12829(in.method_10558("id"));
        class_1792 item = id == null ? class_1802.field_8162 : class_7923.field_41178.method_10223(id);
        class_1799 stack = new class_1799(item, in.getByte("Count"), null);
        if (stack.method_7960()) {
            return field_8037;
        }
        if (in.method_10573("tag", class_2520.COMPOUND)) {
            stack.nbt = in.method_10562("tag").method_10553();
        }
        return stack;
    }

    // ---- copies and comparison ----

    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        return new class_1799(item, count, nbt == null ? null : nbt.method_10553());
    }

    public class_1799 method_46651(int count) {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = method_7972();
        copy.method_7939(count);
        return copy;
    }

    public static boolean method_31577(class_1799 left, class_1799 right) {
        if (!left.method_31574(right.method_7909())) {
            return false;
        }
        return left.method_7960() && right.method_7960() || Objects.equals(left.nbt, right.nbt);
    }

    public static boolean method_7973(class_1799 left, class_1799 right) {
        return left == right || left.method_7947() == right.method_7947() && method_31577(left, right);
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
