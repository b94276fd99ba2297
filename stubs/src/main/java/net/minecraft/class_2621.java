// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2621, LootableContainerBlockEntity).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** A container whose slots live in a DefaultedList; it may name a loot table (kept and saved, not rolled). */
public abstract class class_2621 extends class_2624 {
    @Nullable
    protected class_2960 lootTableId;
    protected long lootTableSeed;

    protected class_2621(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    protected abstract class_2371<class_1799> method_11282();

    protected abstract void method_11281(class_2371<class_1799> list);

    /** Reads "LootTable"/"LootTableSeed"; true when a loot table was named (the slots are then not read). */
    protected boolean method_11283(class_2487 nbt) {
        if (nbt.method_10573("LootTable", 8)) {
            this.lootTableId = class_2960.method_12829(nbt.method_10558("LootTable"));
            this.lootTableSeed = nbt.method_10537("LootTableSeed");
            return true;
        }
        return false;
    }

    /** Writes the loot table if one is set; true then (the slots are then not written). */
    protected boolean method_11286(class_2487 nbt) {
        if (lootTableId == null) return false;
        nbt.method_10582("LootTable", lootTableId.toString());
        if (lootTableSeed != 0L) nbt.method_10544("LootTableSeed", lootTableSeed);
        return true;
    }

    @Override
    public boolean method_5442() {
        return method_11282().stream().allMatch(class_1799::method_7960);
    }

    @Override
    public class_1799 method_5438(int slot) {
        return method_11282().get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 removed = class_1262.method_5430(method_11282(), slot, amount);
        if (!removed.method_7960()) method_5431();
        return removed;
    }

    @Override
    public class_1799 method_5441(int slot) {
        return class_1262.method_5428(method_11282(), slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        method_11282().set(slot, stack);
        if (stack.method_7947() > method_5444()) stack.method_7939(method_5444());
        method_5431();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return class_1263.method_49105(this, player);
    }

    @Override
    public void method_5448() {
        method_11282().clear();
    }
}
