// Stand-in for Fabric Loader (the start example: loads every mod on the class path and reports the registries).
package net.fabricmc.loader.impl;

import net.minecraft.class_1761;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import java.util.Map;
import java.util.TreeMap;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        for (StandInLoader.ModMetadata mod : StandInLoader.getMods()) {
            System.out.println("mod " + mod.id() + ": entrypoints " + mod.entrypoints().keySet() + ", mixins " + mod.mixinConfigs());
        }
        StandInLoader.start();
        print("blocks", class_7923.field_41175);
        print("items", class_7923.field_41178);
        print("block entity types", class_7923.BLOCK_ENTITY_TYPE);
        print("menu types", class_7923.SCREEN_HANDLER);
        print("recipe types", class_7923.RECIPE_TYPE);
        for (class_1761 group : class_7923.ITEM_GROUP) {
            System.out.println("creative tab " + class_7923.ITEM_GROUP.method_10221(group) + ": "
                    + group.getDisplayStacks().size() + " stacks");
        }
    }

    private static void print(String what, class_2378<?> registry) {
        Map<String, Integer> byNamespace = new TreeMap<>();
        for (class_2960 id : registry.ids()) {
            byNamespace.merge(id.method_12836(), 1, Integer::sum);
        }
        System.out.println(what + ": " + registry.size() + " " + byNamespace);
    }
}
