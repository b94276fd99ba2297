// Stand-in for Architectury API (dev.architectury.registry.registries.RegistrySupplier).
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/** An entry queued on a DeferredRegister; holds its value once the register has run. */
public final class RegistrySupplier<T> implements Supplier<T> {
    private final class_2960 id;
    @Nullable private T value;
    private final List<Consumer<T>> listeners = new ArrayList<>();

    RegistrySupplier(class_2960 id) {
        this.id = id;
    }

    void set(T value) {
        this.value = value;
        for (Consumer<T> listener : listeners) {
            listener.accept(value);
        }
        listeners.clear();
    }

    public class_2960 getId() {
        return id;
    }

    public boolean isPresent() {
        return value != null;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }

    /** Runs now if registered, else when registered. */
    public void listen(Consumer<T> callback) {
        if (value != null) {
            callback.accept(value);
        } else {
            listeners.add(callback);
        }
    }

    @Override
    public String toString() {
        return "RegistrySupplier[" + id + "]";
    }
}
