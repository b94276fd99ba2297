// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1802, Items).
package net.minecraft;

import java.util.Objects;

/** The vanilla items the project names or its machines take in / give out; registered into Registries.ITEM on load. */
public final class class_1802 {
    public static final class_1792 field_8162 = register("air", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_20412 = block("cobblestone");
    public static final class_1792 field_28866 = block("deepslate");
    public static final class_1792 field_8328 = block("netherrack");
    public static final class_1792 field_8067 = block("soul_sand");
    public static final class_1792 field_22000 = block("basalt");
    public static final class_1792 field_8354 = block("magma_block");
    public static final class_1792 field_23843 = block("blackstone");
    public static final class_1792 field_22019 = block("ancient_debris");
    public static final class_1792 STONE = block("stone");
    public static final class_1792 DIRT = block("dirt");
    public static final class_1792 GRASS_BLOCK = block("grass_block");
    public static final class_1792 SAND = block("sand");
    public static final class_1792 GRAVEL = block("gravel");
    public static final class_1792 IRON_ORE = block("iron_ore");
    public static final class_1792 NETHER_QUARTZ_ORE = block("nether_quartz_ore");
    public static final class_1792 NETHER_GOLD_ORE = block("nether_gold_ore");
    public static final class_1792 END_STONE = block("end_stone");
    public static final class_1792 COBBLED_DEEPSLATE = block("cobbled_deepslate");
    public static final class_1792 COAL_BLOCK = block("coal_block");
    public static final class_1792 OAK_PLANKS = block("oak_planks");
    public static final class_1792 OAK_LOG = block("oak_log");
    public static final class_1792 CHEST = block("chest");
    public static final class_1792 PUMPKIN = block("pumpkin");
    public static final class_1792 MELON = block("melon");
    public static final class_1792 CACTUS = block("cactus");
    public static final class_1792 SUGAR_CANE = block("sugar_cane");
    public static final class_1792 CHARCOAL = item("charcoal");
    public static final class_1792 STICK = item("stick");
    public static final class_1792 BLAZE_ROD = item("blaze_rod");
    public static final class_1792 QUARTZ = item("quartz");
    public static final class_1792 GOLD_NUGGET = item("gold_nugget");
    public static final class_1792 MELON_SLICE = item("melon_slice");
    public static final class_1792 REDSTONE_BLOCK = block("redstone_block");
    public static final class_1792 HOPPER = block("hopper");
    public static final class_1792 field_8713 = item("coal");
    public static final class_1792 field_8477 = item("diamond");
    public static final class_1792 field_8687 = item("emerald");
    public static final class_1792 field_8759 = item("lapis_lazuli");
    public static final class_1792 field_33400 = item("raw_iron");
    public static final class_1792 field_33401 = item("raw_copper");
    public static final class_1792 field_33402 = item("raw_gold");
    public static final class_1792 IRON_INGOT = item("iron_ingot");
    public static final class_1792 GOLD_INGOT = item("gold_ingot");
    public static final class_1792 COPPER_INGOT = item("copper_ingot");
    public static final class_1792 field_27063 = item("amethyst_shard");
    public static final class_1792 field_38746 = item("echo_shard");
    /**
     * This is a plain item here; Minecraft's redstone is an AliasedBlockItem that places redstone
     * wire.
     */
    public static final class_1792 field_8725 = item("redstone");
    public static final class_1792 field_8601 = item("glowstone_dust");
    public static final class_1792 field_8377 = register("diamond_pickaxe", new class_1766(new class_1792.class_1793().maxDamage(1561)));
    public static final class_1792 DIAMOND_SWORD = register("diamond_sword", new class_1829(new class_1792.class_1793().maxDamage(1561)));
    public static final class_1792 DIAMOND_CHESTPLATE = register("diamond_chestplate", new class_1738(new class_1792.class_1793().maxDamage(528)));
    /**
     * The buckets, egg, ender pearl and cake below are plain items here; in Minecraft they are
     * BucketItem, MilkBucketItem, EggItem, EnderPearlItem and a cake BlockItem, so using or
     * placing them does nothing in this stub.
     */
    public static final class_1792 field_8550 = register("bucket", new class_1792(new class_1792.class_1793().method_7889(16)));
    public static final class_1792 WATER_BUCKET = register("water_bucket",
            new class_1792(new class_1792.class_1793().method_7889(1).recipeRemainder(field_8550)));
    public static final class_1792 field_8187 = register("lava_bucket",
            new class_1792(new class_1792.class_1793().method_7889(1).recipeRemainder(field_8550)));
    public static final class_1792 MILK_BUCKET = register("milk_bucket",
            new class_1792(new class_1792.class_1793().method_7889(1).recipeRemainder(field_8550)));
    public static final class_1792 SUGAR = item("sugar");
    public static final class_1792 EGG = register("egg", new class_1792(new class_1792.class_1793().method_7889(16)));
    public static final class_1792 CAKE = register("cake", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8634 = register("ender_pearl", new class_1792(new class_1792.class_1793().method_7889(16)));
    /**
     * Sweet berries and the potato below are plain items here; Minecraft makes them
     * AliasedBlockItems that plant a berry bush and potatoes.
     */
    public static final class_1792 field_16998 = item("sweet_berries");
    public static final class_1792 FARMLAND = block("farmland");
    public static final class_1792 WHEAT_SEEDS = register("wheat_seeds", new class_1798(class_2246.WHEAT, new class_1792.class_1793()));
    /**
     * The settings carry no food component; in Minecraft carrot, potato, beef, rotten flesh, melon
     * slice and sweet berries are edible.
     */
    public static final class_1792 CARROT = register("carrot", new class_1798(class_2246.CARROTS, new class_1792.class_1793()));
    public static final class_1792 WHEAT = item("wheat");
    public static final class_1792 POTATO = item("potato");
    public static final class_1792 ROTTEN_FLESH = item("rotten_flesh");
    public static final class_1792 LEATHER = item("leather");
    public static final class_1792 BEEF = item("beef");
    public static final class_1792 NETHER_STAR = register("nether_star", new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8903)));
    public static final class_1792 field_8529 = item("book");
    public static final class_1792 field_8598 = register("enchanted_book",
            new class_1772(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907)));

    private class_1802() {
    }

    private static class_1792 item(String id) {
        return register(id, new class_1792(new class_1792.class_1793()));
    }

    /** A BlockItem for the vanilla block registered under the same id (Blocks registers itself on load). */
    private static class_1792 block(String id) {
        Objects.requireNonNull(class_2246.field_10124, "Blocks not loaded");
        class_2960 key = new class_2960("minecraft", id);
        if (!class_7923.field_41175.method_10250(key)) {
            throw new IllegalStateException("No vanilla block " + key + " for its item");
        }
        return register(id, new class_1747(class_7923.field_41175.method_10223(key), new class_1792.class_1793()));
    }

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.register(class_7923.field_41178, new class_2960("minecraft", id), item);
    }
}
