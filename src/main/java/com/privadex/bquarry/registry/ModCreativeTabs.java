/*
 * Registers one creative tab, titled by a translation key and using a quarry item as its icon. It
 * then adds every item in ModItems.DISPLAY_ORDER, in list order, both to that tab and to the
 * vanilla tab class_7706.field_41060.
 */
package com.privadex.bquarry.registry;

import dev.architectury.registry.CreativeTabRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_7706;
import net.minecraft.class_7924;

public final class ModCreativeTabs {
    private static final DeferredRegister<class_1761> TABS = DeferredRegister.create("bquarry", class_7924.field_44688);

    public static final RegistrySupplier<class_1761> BQUARRY_TAB = TABS.register(
            "bquarry_tab",
            () -> CreativeTabRegistry.create(
                    class_2561.method_43471("item_group.bquarry.bquarry_tab"),
                    () -> new class_1799(ModItems.QUARRY.get())
            )
    );

    private ModCreativeTabs() {
    }

    public static void register() {
        // The tab is queued before stacks are appended. Each mapped supplier creates a fresh
        // single-item stack whenever the tab is filled, and an empty DISPLAY_ORDER adds nothing.
        TABS.register();
        CreativeTabRegistry.appendStack(
                BQUARRY_TAB,
                ModItems.DISPLAY_ORDER.stream().<java.util.function.Supplier<class_1799>>map(item -> () -> new class_1799(item.get()))
        );
        CreativeTabRegistry.appendStack(
                class_7706.field_41060,
                ModItems.DISPLAY_ORDER.stream().<java.util.function.Supplier<class_1799>>map(item -> () -> new class_1799(item.get()))
        );
    }
}
