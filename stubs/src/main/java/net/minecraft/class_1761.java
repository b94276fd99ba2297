// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1761, ItemGroup).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** A creative tab: title, icon and the stacks it displays, in the order they were added. */
public class class_1761 {
    private final class_2561 displayName;
    private final Supplier<class_1799> iconSupplier;
    private final List<Supplier<class_1799>> entries = new ArrayList<>();

    public class_1761(class_2561 displayName, Supplier<class_1799> iconSupplier) {
        this.displayName = displayName;
        this.iconSupplier = iconSupplier;
    }

    public class_2561 getDisplayName() {
        return displayName;
    }

    public class_1799 getIcon() {
        return iconSupplier.get();
    }

    public void addEntries(List<Supplier<class_1799>> stacks) {
        entries.addAll(stacks);
    }

    /** The displayed stacks, each supplier read now. */
    public List<class_1799> getDisplayStacks() {
        List<class_1799> stacks = new ArrayList<>();
        for (Supplier<class_1799> entry : entries) {
            stacks.add(entry.get());
        }
        return stacks;
    }
}
