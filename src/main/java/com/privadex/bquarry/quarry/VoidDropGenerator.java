/*
 * Produces random item stacks for a quarry position. createDrops picks a tier table, and each
 * table rolls 0 to 9,999 against cumulative thresholds, with higher tiers handing many rolls down
 * to lower tables. An entry resolves to one of three things: a fixed item, a random item from item
 * tags (tagged), or the loot of a random block from block tags (taggedBlockDrops, then
 * blockDrops), simulated with a tool enchanted at the fortune level. Item counts are scaled by
 * applyFortune, and every random draw uses the level's random source.
 */
package com.privadex.bquarry.quarry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1893;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class VoidDropGenerator {
    private VoidDropGenerator() {
    }

    /**
     * Tiers of 3 or more use the third table and tier 2 uses the second. Anything lower, including
     * 0 or negative values, uses the first.
     */
    public static List<class_1799> createDrops(class_3218 level, class_2338 quarryPos, int fortuneLevel, int tier) {
        if (tier >= 3) {
            return tierThree(level, quarryPos, fortuneLevel);
        }
        if (tier >= 2) {
            return tierTwo(level, quarryPos, fortuneLevel);
        }
        return tierOne(level, quarryPos, fortuneLevel);
    }

    private static List<class_1799> tierOne(class_3218 level, class_2338 quarryPos, int fortuneLevel) {
        // Thresholds are cumulative out of 10,000. For example, a roll of 6,100 falls in [5,000,
        // 6,200) and yields one item from the coal tags, a 12% band.
        int roll = level.field_9229.method_43048(10_000);
        class_1799 stack;
        if (roll < 3_000) {
            stack = new class_1799(class_1802.field_20412);
        } else if (roll < 5_000) {
            stack = new class_1799(class_1802.field_28866);
        } else if (roll < 6_200) {
            stack = tagged(level, class_1802.field_8713, "forge:gems/coal", "c:coal");
            stack.method_7939(applyFortune(level, 1, fortuneLevel));
        } else if (roll < 7_200) {
            stack = tagged(level, class_1802.field_33401, "forge:raw_materials/copper", "forge:raw_materials/tin",
                    "forge:raw_materials/zinc", "forge:raw_materials/aluminum",
                    "c:raw_materials/copper", "c:raw_materials/tin", "c:raw_materials/zinc",
                    "c:raw_materials/aluminum");
            stack.method_7939(applyFortune(level, 1, fortuneLevel));
        } else if (roll < 8_200) {
            stack = tagged(level, class_1802.field_33400, "forge:raw_materials/iron", "forge:raw_materials/lead",
                    "forge:raw_materials/silver", "forge:raw_materials/nickel",
                    "forge:raw_materials/osmium", "c:raw_materials/iron", "c:raw_materials/lead",
                    "c:raw_materials/silver", "c:raw_materials/nickel", "c:raw_materials/osmium");
            stack.method_7939(applyFortune(level, 1, fortuneLevel));
        } else if (roll < 8_800) {
            stack = tagged(level, class_1802.field_8725, "forge:dusts/redstone", "c:redstone_dusts");
            // The base count is 4 or 5 before fortune.
            stack.method_7939(applyFortune(level, 4 + level.field_9229.method_43048(2), fortuneLevel));
        } else if (roll < 9_200) {
            stack = tagged(level, class_1802.field_8759, "forge:gems/lapis", "c:lapis_lazulis");
            // The base count is 4 to 8 before fortune.
            stack.method_7939(applyFortune(level, 4 + level.field_9229.method_43048(5), fortuneLevel));
        } else if (roll < 9_500) {
            stack = tagged(level, class_1802.field_33402, "forge:raw_materials/gold", "c:raw_materials/gold");
            stack.method_7939(applyFortune(level, 1, fortuneLevel));
        } else if (roll < 9_800) {
            // This 3% band returns a block's whole drop list, which may hold several stacks.
            return overworldOreDrops(level, quarryPos, fortuneLevel);
        } else if (roll < 9_930) {
            stack = tagged(level, class_1802.field_8477, "forge:gems/diamond", "forge:gems/ruby",
                    "forge:gems/sapphire", "forge:gems/peridot", "forge:gems/topaz",
                    "c:diamonds", "c:rubies", "c:sapphires", "c:peridots", "c:topazes");
            stack.method_7939(applyFortune(level, 1, fortuneLevel));
        } else {
            stack = tagged(level, class_1802.field_8687, "forge:gems/emerald", "c:emeralds");
            stack.method_7939(applyFortune(level, 1, fortuneLevel));
        }
        // An empty stack becomes an empty list rather than a list holding it.
        return stack.method_7960() ? List.of() : List.of(stack);
    }

    private static List<class_1799> tierTwo(class_3218 level, class_2338 quarryPos, int fortuneLevel) {
        // This is a fresh roll, independent of the caller's. Rolls below 6,500 (65%) reuse the
        // first table.
        int roll = level.field_9229.method_43048(10_000);
        if (roll < 6_500) {
            return tierOne(level, quarryPos, fortuneLevel);
        }
        // Bands map to case indices: [6,500, 7,300) gives 0, [7,300, 7,900) gives 1 and [7,900,
        // 8,400) gives 2. Rolls of 8,400 and up reach the default case and, when its stack tests
        // empty, continue to the thresholds below.
        class_1799 single = switch (roll < 7_300 ? 0 : roll < 7_900 ? 1 : roll < 8_400 ? 2 : 99) {
            case 0 -> new class_1799(class_1802.field_8328);
            case 1 -> new class_1799(class_1802.field_23843);
            case 2 -> new class_1799(class_1802.field_22000);
            default -> class_1799.field_8037;
        };
        if (!single.method_7960()) {
            return List.of(single);
        }
        if (roll < 9_000) {
            // Rolls 8,400 to 8,999 return the loot of one fixed block.
            return blockDrops(level, quarryPos, fortuneLevel, class_2246.field_10213);
        }
        if (roll < 9_400) {
            return blockDrops(level, quarryPos, fortuneLevel, class_2246.field_23077);
        }
        if (roll < 9_600) {
            // The base count is 2 to 4, then scaled by fortune.
            return List.of(new class_1799(class_1802.field_8601,
                    applyFortune(level, 2 + level.field_9229.method_43048(3), fortuneLevel)));
        }
        if (roll < 9_750) {
            return List.of(new class_1799(class_1802.field_8354));
        }
        if (roll < 9_880) {
            return List.of(new class_1799(class_1802.field_8067));
        }
        // Only the top 15 rolls (9,985 to 9,999) reach the final fixed item.
        if (roll < 9_985) {
            return netherOreDrops(level, quarryPos, fortuneLevel);
        }
        return List.of(new class_1799(class_1802.field_22019));
    }

    private static List<class_1799> tierThree(class_3218 level, class_2338 quarryPos, int fortuneLevel) {
        // 58% of rolls reuse the first table and 30% the second. The second table rolls again, so
        // its own 65% hand-off to the first table still applies inside it.
        int roll = level.field_9229.method_43048(10_000);
        if (roll < 5_800) {
            return tierOne(level, quarryPos, fortuneLevel);
        }
        if (roll < 8_800) {
            return tierTwo(level, quarryPos, fortuneLevel);
        }
        if (roll < 9_300) {
            return rareOverworldDrops(level, quarryPos, fortuneLevel);
        }
        if (roll < 9_600) {
            return netherOreDrops(level, quarryPos, fortuneLevel);
        }
        if (roll < 9_800) {
            return endOreDrops(level, quarryPos, fortuneLevel);
        }
        // The last bands are small: 9,800 to 9,899 is 1%, 9,900 to 9,934 is 0.35%, 9,935 to 9,949
        // is 0.15%, and the rest is 0.5%.
        if (roll < 9_900) {
            return List.of(new class_1799(class_1802.field_8634));
        }
        if (roll < 9_935) {
            return List.of(new class_1799(class_1802.field_27063));
        }
        if (roll < 9_950) {
            return List.of(new class_1799(class_1802.field_38746));
        }
        return List.of(new class_1799(class_1802.field_22019));
    }

    private static List<class_1799> rareOverworldDrops(class_3218 level, class_2338 quarryPos, int fortuneLevel) {
        // Out of 10, choices 0 to 5 (60%) give a gem-tag item and 6 to 7 (20%) an emerald-tag
        // item. Choices 8 to 9 (20%) give an overworld ore block's loot.
        int choice = level.field_9229.method_43048(10);
        if (choice < 6) {
            class_1799 gem = tagged(level, class_1802.field_8477, "forge:gems/diamond", "forge:gems/ruby",
                    "forge:gems/sapphire", "forge:gems/peridot", "forge:gems/topaz",
                    "c:diamonds", "c:rubies", "c:sapphires", "c:peridots", "c:topazes");
            gem.method_7939(applyFortune(level, 1, fortuneLevel));
            return List.of(gem);
        }
        if (choice < 8) {
            class_1799 gem = tagged(level, class_1802.field_8687, "forge:gems/emerald", "c:emeralds");
            gem.method_7939(applyFortune(level, 1, fortuneLevel));
            return List.of(gem);
        }
        return overworldOreDrops(level, quarryPos, fortuneLevel);
    }

    /**
     * The fixed block is used only when none of the four stone and deepslate ore tags has entries.
     */
    private static List<class_1799> overworldOreDrops(class_3218 level, class_2338 quarryPos, int fortuneLevel) {
        return taggedBlockDrops(level, quarryPos, fortuneLevel, class_2246.field_10212,
                "forge:ores_in_ground/stone", "forge:ores_in_ground/deepslate",
                "c:ores_in_ground/stone", "c:ores_in_ground/deepslate");
    }

    private static List<class_1799> netherOreDrops(class_3218 level, class_2338 quarryPos, int fortuneLevel) {
        return taggedBlockDrops(level, quarryPos, fortuneLevel, class_2246.field_10213,
                "forge:ores_in_ground/netherrack", "c:ores_in_ground/netherrack");
    }

    private static List<class_1799> endOreDrops(class_3218 level, class_2338 quarryPos, int fortuneLevel) {
        return taggedBlockDrops(level, quarryPos, fortuneLevel, class_2246.field_10471,
                "forge:ores_in_ground/end_stone", "c:ores_in_ground/end_stone");
    }

    /**
     * Gathers distinct blocks from every tag id that parses and is present in the block registry,
     * skips class_2246.field_10124, then picks one uniformly. A block listed under both forge and
     * c tags counts once, so it is not twice as likely.
     */
    private static List<class_1799> taggedBlockDrops(class_3218 level, class_2338 quarryPos, int fortuneLevel,
                                                   class_2248 fallback, String... tags) {
        List<class_2248> matches = new ArrayList<>();
        for (String tagName : tags) {
            // Ids that fail to parse return null and are skipped.
            class_2960 tagId = class_2960.method_12829(tagName);
            if (tagId == null) {
                continue;
            }
            class_6862<class_2248> tag = class_6862.method_40092(class_7924.field_41254, tagId);
            class_7923.field_41175.method_40266(tag).ifPresent(holders -> holders.forEach(holder -> {
                class_2248 block = holder.comp_349();
                if (block != class_2246.field_10124 && !matches.contains(block)) {
                    matches.add(block);
                }
            }));
        }
        class_2248 selected = matches.isEmpty()
                ? fallback
                : matches.get(level.field_9229.method_43048(matches.size()));
        return blockDrops(level, quarryPos, fortuneLevel, selected);
    }

    /**
     * Simulates breaking the block's default state with a class_1802.field_8377 stack that carries
     * the fortune enchantment when fortuneLevel is positive. The two remaining context arguments
     * are passed as null.
     */
    private static List<class_1799> blockDrops(class_3218 level, class_2338 quarryPos, int fortuneLevel,
                                              class_2248 block) {
        class_1799 silkless = new class_1799(class_1802.field_8377);
        if (fortuneLevel > 0) {
            silkless.method_7978(class_1893.field_9130, fortuneLevel);
        }
        List<class_1799> drops = class_2248.method_9609(block.method_9564(), level,
                quarryPos, null, null, silkless);
        // If the loot is empty, the result falls back to one stack of the block's item. It is an
        // empty list when that item is class_1802.field_8162.
        if (!drops.isEmpty()) {
            return drops;
        }
        class_1792 item = block.method_8389();
        return item == class_1802.field_8162 ? List.of() : List.of(new class_1799(item));
    }

    /**
     * Uses the same gathering as taggedBlockDrops, but over item tags, and returns one stack whose
     * count callers then set.
     */
    private static class_1799 tagged(class_3218 level, class_1792 fallback, String... tags) {
        List<class_1792> matches = new ArrayList<>();
        for (String tagName : tags) {
            class_2960 tagId = class_2960.method_12829(tagName);
            if (tagId == null) {
                continue;
            }
            class_6862<class_1792> tag = class_6862.method_40092(class_7924.field_41197, tagId);
            class_7923.field_41178.method_40266(tag).ifPresent(holders -> holders.forEach(holder -> {
                class_1792 item = holder.comp_349();
                if (item != class_1802.field_8162 && !matches.contains(item)) {
                    matches.add(item);
                }
            }));
        }
        if (matches.isEmpty()) {
            return new class_1799(fallback);
        }
        return new class_1799(matches.get(level.field_9229.method_43048(matches.size())));
    }

    /**
     * Draws r from 0 to fortuneLevel+1 and multiplies by max(1, r). With fortune 3, r is 0 to 4,
     * so multipliers 1, 1, 2, 3 and 4 each have a 1/5 chance. Fortune of 0 or below keeps the base
     * count without drawing.
     */
    private static int applyFortune(class_3218 level, int baseCount, int fortuneLevel) {
        if (fortuneLevel <= 0) {
            return baseCount;
        }
        int multiplier = 1 + Math.max(0, level.field_9229.method_43048(fortuneLevel + 2) - 1);
        return baseCount * multiplier;
    }
}
