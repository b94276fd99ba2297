// Stand-in for Architectury API (dev.architectury.registry.registries.DeferredRegister).
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

/** Queues entries; register() creates and registers them in queue order (later entries register at once). */
public class DeferredRegister<T> {
    private final String modId;
    private final class_5321<class_2378<T>> key;
    private final List<Runnable> queue = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(String modId, class_5321<class_2378<T>> key) {
        this.modId = modId;
        this.key = key;
    }

    public static <T> DeferredRegister<T> create(String modId, class_5321<class_2378<T>> key) {
        return new DeferredRegister<>(modId, key);
    }

    public <R extends T> RegistrySupplier<R> register(String id, Supplier<? extends R> supplier) {
        return register(new class_2960(modId, id), supplier);
    }

    public <R extends T> RegistrySupplier<R> register(class_2960 id, Supplier<? extends R> supplier) {
        RegistrySupplier<R> entry = new RegistrySupplier<>(id);
        // This task creates the value and writes it straight into the vanilla registry.
        // Architectury instead passes it to the platform registrar, which on Forge waits for the
        // registry event.
        Runnable task = () -> {
            R value = supplier.get();
            class_2378.register(class_7923.get(key), id, value);
            entry.set(value);
        };
        if (registered) {
            task.run();
        } else {
            queue.add(task);
        }
        return entry;
    }

    public void register() {
        if (registered) {
            throw new IllegalStateException("Duplicate register call for " + modId + " / " + key.getValue());
        }
        registered = true;
        for (Runnable task : queue) {
            task.run();
        }
        queue.clear();
    }
}
