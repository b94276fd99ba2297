// Stand-in for Minecraft 1.20.1 (net.minecraft.class_52, LootTable).
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;

/** A loot table read from its JSON: pools of weighted entries, with conditions and functions, rolled on demand. */
public class class_52 {
    public static final class_52 EMPTY = new class_52(new JsonObject());
    private final JsonObject json;

    public class_52(JsonObject json) {
        this.json = json;
    }

    public ObjectArrayList<class_1799> method_51878(class_8567 parameters) {
        ObjectArrayList<class_1799> drops = new ObjectArrayList<>();
        class_5819 random = parameters.getWorld().field_9229;
        for (JsonElement p : array(json, "pools")) {
            JsonObject pool = p.getAsJsonObject();
            if (!test(pool, parameters, random)) continue;
            // Bonus rolls are rounded to a whole number before being multiplied by luck, but
            // Minecraft multiplies the raw float. With bonus_rolls 0.5 and luck 1, Minecraft
            // floors 0.5 to 0 extra rolls, where this gives 1.
            int rolls = number(pool.get("rolls"), random)
                    + (int) Math.floor(pool.has("bonus_rolls") ? number(pool.get("bonus_rolls"), random) * parameters.getLuck() : 0);
            for (int i = 0; i < rolls; i++) {
                class_1799 stack = rollPool(pool, parameters, random);
                if (stack.method_7960()) continue;
                stack = apply(pool, stack, parameters, random);
                stack = apply(json, stack, parameters, random);
                // Split counts above the stack size, as vanilla does.
                while (stack.method_7947() > 0) {
                    int count = Math.min(stack.method_7947(), stack.method_7914());
                    drops.add(stack.method_46651(count));
                    stack.method_7934(count);
                }
            }
        }
        return drops;
    }

    /** One weighted pick among the pool's entries whose conditions hold; empty for an empty entry. */
    private static class_1799 rollPool(JsonObject pool, class_8567 parameters, class_5819 random) {
        List<JsonObject> choices = new ArrayList<>();
        List<Integer> weights = new ArrayList<>();
        int total = 0;
        for (JsonElement e : array(pool, "entries")) {
            JsonObject entry = expand(e.getAsJsonObject(), parameters, random);
            if (entry == null) continue;
            int weight = Math.max(0, (entry.has("weight") ? entry.get("weight").getAsInt() : 1)
                    + (int) Math.floor((entry.has("quality") ? entry.get("quality").getAsInt() : 0) * parameters.getLuck()));
            if (weight == 0) continue;
            choices.add(entry);
            weights.add(weight);
            total += weight;
        }
        if (total == 0) return class_1799.field_8037;
        // A random number is drawn even when only one entry remains. Minecraft takes a lone entry
        // without drawing, so later rolls here see a different random sequence.
        int pick = random.method_43048(total);
        for (int i = 0; i < choices.size(); i++) {
            pick -= weights.get(i);
            if (pick < 0) {
                JsonObject entry = choices.get(i);
                // Every entry type but item yields nothing here, while Minecraft's tag,
                // loot_table, group and sequence entries can produce items.
                if (!type(entry).equals("item")) return class_1799.field_8037;
                class_2960 id = class_2960.method_12829(entry.get("name").getAsString());
                if (!class_7923.field_41178.method_10250(id)) throw new IllegalArgumentException("Unknown item in loot table: " + id);
                return apply(entry, new class_1799(class_7923.field_41178.method_10223(id)), parameters, random);
            }
        }
        return class_1799.field_8037;
    }

    /** The entry itself when its conditions hold (alternatives: its first child that does), else null. */
    private static JsonObject expand(JsonObject entry, class_8567 parameters, class_5819 random) {
        if (!test(entry, parameters, random)) return null;
        if (!type(entry).equals("alternatives")) return entry;
        for (JsonElement child : array(entry, "children")) {
            JsonObject chosen = expand(child.getAsJsonObject(), parameters, random);
            if (chosen != null) return chosen;
        }
        return null;
    }

    private static boolean test(JsonObject owner, class_8567 parameters, class_5819 random) {
        for (JsonElement c : array(owner, "conditions")) {
            if (!condition(c.getAsJsonObject(), parameters, random)) return false;
        }
        return true;
    }

    private static boolean condition(JsonObject c, class_8567 parameters, class_5819 random) {
        switch (type(c, "condition")) {
            // Minecraft passes this only with chance 1/radius when an explosion radius parameter
            // is set, and always otherwise.
            case "survives_explosion":
                return true; // the stand-in has no explosions
            case "random_chance":
                return random.method_43057() < c.get("chance").getAsFloat();
            case "killed_by_player":
                return parameters.contains(class_181.field_1233);
            case "random_chance_with_looting":
                int looting = parameters.getOptional(class_181.field_1230) instanceof class_1309 killer ? class_1890.method_8226(killer) : 0;
                return random.method_43057() < c.get("chance").getAsFloat() + looting * c.get("looting_multiplier").getAsFloat();
            case "block_state_property":
                class_2680 state = parameters.getOptional(class_181.BLOCK_STATE);
                if (state == null || !class_2960.method_12829(c.get("block").getAsString()).equals(class_7923.field_41175.method_10221(state.method_26204()))) return false;
                JsonObject wanted = c.has("properties") ? c.getAsJsonObject("properties") : new JsonObject();
                for (class_2769<?> property : state.method_28501()) {
                    // Wanted values are read only as strings. Minecraft also allows a min/max
                    // range object here, which getAsString rejects with an exception.
                    if (wanted.has(property.method_11899()) && !wanted.get(property.method_11899()).getAsString().equals(valueName(state, property))) return false;
                }
                return true;
            case "match_tool":
                class_1799 tool = parameters.getOptional(class_181.field_1229);
                return tool != null && matchesTool(c.getAsJsonObject("predicate"), tool);
            // Minecraft knows more conditions, such as inverted and entity_properties, and rejects
            // unknown ones when it loads the table rather than when it rolls.
            default:
                throw new IllegalArgumentException("Unknown loot condition: " + c.get("condition"));
        }
    }

    private static <T extends Comparable<T>> String valueName(class_2680 state, class_2769<T> property) {
        return property.name(state.method_11654(property));
    }

    /** An item predicate: "items" (any of) and "enchantments" (each with an optional levels min/max). */
    private static boolean matchesTool(JsonObject predicate, class_1799 tool) {
        if (predicate.has("items")) {
            class_2960 id = class_7923.field_41178.method_10221(tool.method_7909());
            boolean any = false;
            for (JsonElement item : predicate.getAsJsonArray("items")) any |= id.equals(class_2960.method_12829(item.getAsString()));
            if (!any) return false;
        }
        for (JsonElement e : array(predicate, "enchantments")) {
            JsonObject wanted = e.getAsJsonObject();
            int level = class_1890.getLevel(enchantment(wanted.get("enchantment").getAsString()), tool);
            JsonObject levels = wanted.has("levels") ? wanted.getAsJsonObject("levels") : null;
            int min = levels != null && levels.has("min") ? levels.get("min").getAsInt() : 1;
            int max = levels != null && levels.has("max") ? levels.get("max").getAsInt() : Integer.MAX_VALUE;
            if (level < min || level > max) return false;
        }
        return true;
    }

    private static class_1799 apply(JsonObject owner, class_1799 stack, class_8567 parameters, class_5819 random) {
        for (JsonElement f : array(owner, "functions")) {
            JsonObject function = f.getAsJsonObject();
            if (test(function, parameters, random)) stack = function(function, stack, parameters, random);
        }
        return stack;
    }

    private static class_1799 function(JsonObject f, class_1799 stack, class_8567 parameters, class_5819 random) {
        switch (type(f, "function")) {
            case "set_count" -> {
                int count = number(f.get("count"), random);
                stack.method_7939(f.has("add") && f.get("add").getAsBoolean() ? stack.method_7947() + count : count);
            }
            case "apply_bonus" -> {
                class_1799 tool = parameters.getOptional(class_181.field_1229);
                int level = tool == null ? 0 : class_1890.getLevel(enchantment(f.get("enchantment").getAsString()), tool);
                stack.method_7939(bonus(f, stack.method_7947(), level, random));
            }
            case "looting_enchant" -> {
                int looting = parameters.getOptional(class_181.field_1230) instanceof class_1309 killer ? class_1890.method_8226(killer) : 0;
                if (looting > 0) {
                    int count = stack.method_7947() + Math.round(looting * numberFloat(f.get("count"), random));
                    int limit = f.has("limit") ? f.get("limit").getAsInt() : 0;
                    stack.method_7939(limit > 0 ? Math.min(count, limit) : count);
                }
            }
            case "copy_nbt" -> {
                class_2586 blockEntity = parameters.getOptional(class_181.field_1228);
                if (blockEntity != null) copyNbt(f, blockEntity.method_38242(), stack);
            }
            // When an explosion radius is set, Minecraft's explosion_decay keeps each item of the
            // stack with chance 1/radius; this stub leaves the stack as it is.
            case "explosion_decay" -> {
            }
            default -> throw new IllegalArgumentException("Unknown loot function: " + f.get("function"));
        }
        return stack;
    }

    private static int bonus(JsonObject f, int count, int level, class_5819 random) {
        JsonObject parameters = f.has("parameters") ? f.getAsJsonObject("parameters") : new JsonObject();
        switch (f.get("formula").getAsString().replace("minecraft:", "")) {
            case "ore_drops":
                return level > 0 ? count * (Math.max(0, random.method_43048(level + 2) - 1) + 1) : count;
            case "uniform_bonus_count":
                return count + random.method_43048(parameters.get("bonusMultiplier").getAsInt() * level + 1);
            case "binomial_with_bonus_count":
                float probability = parameters.get("probability").getAsFloat();
                for (int i = 0; i < level + parameters.get("extra").getAsInt(); i++) {
                    if (random.method_43057() < probability) count++;
                }
                return count;
            default:
                throw new IllegalArgumentException("Unknown bonus formula: " + f.get("formula"));
        }
    }

    /** Copies dotted paths of the source NBT into the stack's NBT (op replace, or merge for compounds). */
    private static void copyNbt(JsonObject f, class_2487 source, class_1799 stack) {
        // Only the block entity serves as source, whatever the function's source field says, and
        // paths are plain dot-separated compound keys. Minecraft reads full NBT paths and also
        // supports an append op, which falls to replace here.
        for (JsonElement o : array(f, "ops")) {
            JsonObject op = o.getAsJsonObject();
            class_2520 value = source;
            for (String key : op.get("source").getAsString().split("\\.")) {
                value = value instanceof class_2487 compound ? compound.get(key) : null;
            }
            if (value == null) continue;
            String[] target = op.get("target").getAsString().split("\\.");
            class_2487 into = stack.method_7948();
            for (int i = 0; i < target.length - 1; i++) {
                if (!(into.get(target[i]) instanceof class_2487)) into.method_10566(target[i], new class_2487());
                into = into.method_10562(target[i]);
            }
            String last = target[target.length - 1];
            if ("merge".equals(op.get("op").getAsString()) && value instanceof class_2487 c && into.get(last) instanceof class_2487 old) {
                old.copyFrom(c);
            } else {
                into.method_10566(last, value.copy());
            }
        }
    }

    /** A whole number; uniform ones pick evenly from min to max inclusive. */
    private static int number(JsonElement n, class_5819 random) {
        if (n != null && n.isJsonObject() && !n.getAsJsonObject().has("n") && !n.getAsJsonObject().has("value")) {
            int min = number(n.getAsJsonObject().get("min"), random);
            int max = number(n.getAsJsonObject().get("max"), random);
            return min >= max ? min : min + random.method_43048(max - min + 1);
        }
        return Math.round(numberFloat(n, random));
    }

    /** A number provider: a plain number, constant, uniform (min..max) or binomial (n, p). */
    private static float numberFloat(JsonElement n, class_5819 random) {
        if (n == null) return 1;
        if (n.isJsonPrimitive()) return n.getAsFloat();
        JsonObject o = n.getAsJsonObject();
        String type = o.has("type") ? type(o) : o.has("n") ? "binomial" : "uniform";
        switch (type) {
            case "constant":
                return o.get("value").getAsFloat();
            case "uniform": {
                float min = numberFloat(o.get("min"), random);
                float max = numberFloat(o.get("max"), random);
                return min >= max ? min : min + random.method_43057() * (max - min);
            }
            case "binomial": {
                int n2 = number(o.get("n"), random);
                float p = numberFloat(o.get("p"), random);
                int hits = 0;
                for (int i = 0; i < n2; i++) if (random.method_43057() < p) hits++;
                return hits;
            }
            default:
                throw new IllegalArgumentException("Unknown number provider: " + o.get("type"));
        }
    }

    private static class_1887 enchantment(String id) {
        return class_7923.field_41176.method_17966(class_2960.method_12829(id))
                .orElseThrow(() -> new IllegalArgumentException("Unknown enchantment: " + id));
    }

    private static String type(JsonObject o) {
        return type(o, "type");
    }

    private static String type(JsonObject o, String key) {
        return o.get(key).getAsString().replace("minecraft:", "");
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }
}
