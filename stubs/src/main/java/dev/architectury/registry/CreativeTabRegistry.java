// Stand-in for Architectury API (dev.architectury.registry.CreativeTabRegistry).
package dev.architectury.registry;

import dev.architectury.registry.registries.RegistrySupplier;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

public final class CreativeTabRegistry {
    private CreativeTabRegistry() {
    }

    public static class_1761 create(class_2561 title, Supplier<class_1799> icon) {
        return new class_1761(title, icon);
    }

    /** Adds the stacks to the tab (now, or when the tab is registered). */
    public static void appendStack(RegistrySupplier<class_1761> tab, Stream<Supplier<class_1799>> stacks) {
        List<Supplier<class_1799>> list = stacks.toList();
        tab.listen(group -> group.addEntries(list));
    }

    public static void appendStack(class_5321<class_1761> tab, Stream<Supplier<class_1799>> stacks) {
        class_1761 group = class_7923.ITEM_GROUP.method_10223(tab.getValue());
        // Here the tab must already be registered or this throws; Architectury instead applies the
        // additions when the tab's contents are built.
        if (group == null) {
            throw new IllegalStateException("Unknown creative tab " + tab.getValue());
        }
        group.addEntries(stacks.toList());
    }
}
