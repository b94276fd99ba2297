// Stand-in for Minecraft 1.20.1 (net.minecraft.class_8567, LootContextParameterSet).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.stream.Collectors;
import org.jetbrains.annotations.Nullable;

/** The parameters (entity, origin, tool, ...) a loot table is rolled with. */
public class class_8567 {
    private final class_3218 world;
    private final Map<class_169<?>, Object> parameters;
    private final float luck;

    private class_8567(class_3218 world, Map<class_169<?>, Object> parameters, float luck) {
        this.world = world;
        this.parameters = Map.copyOf(parameters);
        this.luck = luck;
    }

    public class_3218 getWorld() {
        return world;
    }

    public boolean contains(class_169<?> parameter) {
        return parameters.containsKey(parameter);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(class_169<T> parameter) {
        Object value = parameters.get(parameter);
        if (value == null) {
            throw new NoSuchElementException(parameter.getId().toString());
        }
        return (T) value;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T getOptional(class_169<T> parameter) {
        return (T) parameters.get(parameter);
    }

    public float getLuck() {
        return luck;
    }

    /**
     * Unlike Minecraft's builder, this one has no way to add dynamic drops, so a built set never
     * carries any.
     */
    public static class class_8568 {
        private final class_3218 world;
        private final Map<class_169<?>, Object> parameters = new HashMap<>();
        private float luck;

        public class_8568(class_3218 world) {
            this.world = world;
        }

        public class_3218 getWorld() {
            return world;
        }

        public <T> class_8568 method_51874(class_169<T> parameter, T value) {
            parameters.put(parameter, value);
            return this;
        }

        public <T> class_8568 method_51877(class_169<T> parameter, @Nullable T value) {
            if (value == null) {
                parameters.remove(parameter);
            } else {
                parameters.put(parameter, value);
            }
            return this;
        }

        public class_8568 method_51871(float luck) {
            this.luck = luck;
            return this;
        }

        /** Checks the parameters against the type: none outside it, none of its required ones missing. */
        public class_8567 method_51875(class_176 type) {
            Set<class_169<?>> notAllowed = parameters.keySet().stream()
                    .filter(parameter -> !type.getAllowed().contains(parameter))
                    .collect(Collectors.toSet());
            if (!notAllowed.isEmpty()) {
                throw new IllegalArgumentException("Parameters not allowed in this parameter set: " + notAllowed);
            }
            Set<class_169<?>> missing = type.getRequired().stream()
                    .filter(parameter -> !parameters.containsKey(parameter))
                    .collect(Collectors.toSet());
            if (!missing.isEmpty()) {
                throw new IllegalArgumentException("Missing required parameters: " + missing);
            }
            return new class_8567(world, parameters, luck);
        }
    }
}
