// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2246, Blocks).
package net.minecraft;

/** The vanilla blocks the project names, plus the few its machines take in or give out. */
public final class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248(settings(0).air().replaceable().noCollision().dropsNothing()) {
        @Override
        public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
            return class_259.method_1073();
        }

        @Override
        public class_2464 method_9604(class_2680 state) {
            return class_2464.INVISIBLE;
        }
    });
    /**
     * Vanilla marks stone, the ores and the other stone-like blocks as needing the right tool to
     * drop anything; no settings here ask for that.
     */
    public static final class_2248 STONE = register("stone", new class_2248(settings(1.5F, 6.0F)));
    public static final class_2248 GRASS_BLOCK = register("grass_block", new class_2248(settings(0.6F).method_9626(class_2498.GRASS)));
    /**
     * Vanilla dirt uses the gravel sound group, not grass.
     */
    public static final class_2248 DIRT = register("dirt", new class_2248(settings(0.5F).method_9626(class_2498.GRASS)));
    public static final class_2248 COBBLESTONE = register("cobblestone", new class_2248(settings(2.0F, 6.0F)));
    public static final class_2248 field_9987 = register("bedrock", new class_2248(settings(-1.0F, 3600000.0F).dropsNothing()));
    public static final class_2404 WATER = register("water", new class_2404(class_3612.field_15910,
            settings(100.0F).noCollision().replaceable().dropsNothing()));
    public static final class_2404 LAVA = register("lava", new class_2404(class_3612.field_15908,
            settings(100.0F).noCollision().replaceable().dropsNothing().method_9631(state -> 15)));
    public static final class_2248 SAND = register("sand", new class_2346(settings(0.5F).method_9626(class_2498.SAND)));
    /**
     * Vanilla gravel uses the gravel sound group, not sand.
     */
    public static final class_2248 GRAVEL = register("gravel", new class_2346(settings(0.6F).method_9626(class_2498.SAND)));
    public static final class_2248 field_10212 = register("iron_ore", new class_2248(settings(3.0F, 3.0F)));
    public static final class_2248 field_10369 = register("structure_void", new class_2248(settings(0).noCollision().replaceable().dropsNothing()) {
        @Override
        public class_2464 method_9604(class_2680 state) {
            return class_2464.INVISIBLE;
        }
    });
    /**
     * Plain blocks here; vanilla's command blocks, structure block and jigsaw each carry a block
     * entity.
     */
    public static final class_2248 field_10525 = register("command_block", new class_2248(settings(-1.0F, 3600000.0F).dropsNothing()));
    public static final class_2248 field_10263 = register("repeating_command_block", new class_2248(settings(-1.0F, 3600000.0F).dropsNothing()));
    public static final class_2248 field_10395 = register("chain_command_block", new class_2248(settings(-1.0F, 3600000.0F).dropsNothing()));
    /**
     * Vanilla cactus uses the wool sound group.
     */
    public static final class_2266 CACTUS = register("cactus", new class_2266(settings(0.4F).method_22488()));
    public static final class_2523 SUGAR_CANE = register("sugar_cane", new class_2523(settings(0).noCollision().method_9626(class_2498.GRASS)));
    public static final class_2248 field_10261 = register("pumpkin", new class_2248(settings(1.0F).method_9626(class_2498.WOOD)));
    public static final class_2248 field_10545 = register("melon", new class_2248(settings(1.0F).method_9626(class_2498.WOOD)));
    public static final class_2195 ATTACHED_PUMPKIN_STEM = register("attached_pumpkin_stem",
            new class_2195(field_10261, settings(0).noCollision().method_9626(class_2498.WOOD)));
    public static final class_2195 ATTACHED_MELON_STEM = register("attached_melon_stem",
            new class_2195(field_10545, settings(0).noCollision().method_9626(class_2498.WOOD)));
    /**
     * Vanilla gives the unattached stems the stem sound group, not wood.
     */
    public static final class_2513 PUMPKIN_STEM = register("pumpkin_stem",
            new class_2513(field_10261, settings(0).noCollision().method_9626(class_2498.WOOD)));
    public static final class_2513 MELON_STEM = register("melon_stem",
            new class_2513(field_10545, settings(0).noCollision().method_9626(class_2498.WOOD)));
    public static final class_2248 NETHERRACK = register("netherrack", new class_2248(settings(0.4F)));
    /**
     * Vanilla soul sand slows entities on it and has its own sound group; this is a plain block
     * with sand sounds.
     */
    public static final class_2248 SOUL_SAND = register("soul_sand", new class_2248(settings(0.5F).method_9626(class_2498.SAND)));
    public static final class_2248 field_10316 = register("nether_portal", new class_2248(settings(-1.0F).noCollision().dropsNothing()
            .method_9631(state -> 11)));
    public static final class_2248 field_10027 = register("end_portal", new class_2248(settings(-1.0F, 3600000.0F).noCollision().dropsNothing()
            .method_9631(state -> 15)));
    public static final class_2248 field_10398 = register("end_portal_frame", new class_2248(settings(-1.0F, 3600000.0F).dropsNothing()
            .method_9631(state -> 1)));
    public static final class_2248 field_10471 = register("end_stone", new class_2248(settings(3.0F, 9.0F)));
    public static final class_2248 field_10213 = register("nether_quartz_ore", new class_2248(settings(3.0F, 3.0F)));
    public static final class_2248 field_10499 = register("barrier", new class_2248(settings(-1.0F, 3600000.8F).dropsNothing().method_22488()) {
        @Override
        public class_2464 method_9604(class_2680 state) {
            return class_2464.INVISIBLE;
        }
    });
    public static final class_2248 MAGMA_BLOCK = register("magma_block", new class_2248(settings(0.5F).method_9631(state -> 3)));
    public static final class_2248 field_10465 = register("structure_block", new class_2248(settings(-1.0F, 3600000.0F).dropsNothing()));
    public static final class_2248 field_16540 = register("jigsaw", new class_2248(settings(-1.0F, 3600000.0F).dropsNothing()));
    /**
     * Vanilla farmland uses the gravel sound group, not grass.
     */
    public static final class_2248 FARMLAND = register("farmland", new class_2248(settings(0.6F).method_9626(class_2498.GRASS)));
    /**
     * Vanilla wheat and carrots use the crop sound group, not grass.
     */
    public static final class_2302 WHEAT = register("wheat", new class_2302(new class_2960("minecraft", "wheat_seeds"),
            settings(0).noCollision().method_9626(class_2498.GRASS)));
    public static final class_2302 CARROTS = register("carrots", new class_2302(new class_2960("minecraft", "carrot"),
            settings(0).noCollision().method_9626(class_2498.GRASS)));
    /**
     * Vanilla gives the sweet berry bush its own sound group.
     */
    public static final class_3830 SWEET_BERRY_BUSH = register("sweet_berry_bush", new class_3830(settings(0).noCollision().method_9626(class_2498.GRASS)));
    public static final class_2248 BASALT = register("basalt", new class_2248(settings(1.25F, 4.2F)));
    public static final class_2248 ANCIENT_DEBRIS = register("ancient_debris", new class_2248(settings(30.0F, 1200.0F)));
    public static final class_2248 field_23077 = register("nether_gold_ore", new class_2248(settings(3.0F, 3.0F)));
    public static final class_2248 BLACKSTONE = register("blackstone", new class_2248(settings(1.5F, 6.0F)));
    /**
     * Vanilla deepslate, oak log and basalt are pillar blocks with an axis property; these are
     * plain blocks.
     */
    public static final class_2248 DEEPSLATE = register("deepslate", new class_2248(settings(3.0F, 6.0F)));
    public static final class_2248 COBBLED_DEEPSLATE = register("cobbled_deepslate", new class_2248(settings(3.5F, 6.0F)));
    public static final class_2248 COAL_BLOCK = register("coal_block", new class_2248(settings(5.0F, 6.0F)));
    public static final class_2248 OAK_PLANKS = register("oak_planks", new class_2248(settings(2.0F, 3.0F).method_9626(class_2498.WOOD)));
    public static final class_2248 OAK_LOG = register("oak_log", new class_2248(settings(2.0F).method_9626(class_2498.WOOD)));
    public static final class_2281 CHEST = register("chest", new class_2281(settings(2.5F).method_9626(class_2498.WOOD)));
    public static final class_2377 HOPPER = register("hopper", new class_2377(settings(3.0F, 4.8F)));
    public static final class_2248 REDSTONE_BLOCK = register("redstone_block", new class_2248(settings(5.0F, 6.0F)) {
        @Override
        public int getWeakRedstonePower(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
            return 15;
        }
    });

    private class_2246() {
    }

    private static class_4970.class_2251 settings(float strength) {
        return class_4970.class_2251.method_9637().strength(strength);
    }

    private static class_4970.class_2251 settings(float hardness, float resistance) {
        return class_4970.class_2251.method_9637().method_9629(hardness, resistance);
    }

    private static <T extends class_2248> T register(String id, T block) {
        return class_2378.register(class_7923.field_41175, id, block);
    }
}
