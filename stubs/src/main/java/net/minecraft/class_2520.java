// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2520, NbtElement).
package net.minecraft;

import java.util.Arrays;
import java.util.Objects;

/** An NBT value. Compounds and lists have their own classes; every other type is a {@link Value}. */
public interface class_2520 {
    byte BYTE = 1, SHORT = 2, INT = 3, LONG = 4, FLOAT = 5, DOUBLE = 6, BYTE_ARRAY = 7, STRING = 8,
            LIST = 9, COMPOUND = 10, INT_ARRAY = 11, LONG_ARRAY = 12, NUMBER = 99;

    byte getType();

    class_2520 copy();

    /** SNBT text. */
    String asString();

    static Value of(byte type, Object value) {
        return new Value(type, value);
    }

    /** Number, string or array tag (immutable apart from arrays, which are copied on copy()). */
    final class Value implements class_2520 {
        private final byte type;
        private final Object value;

        private Value(byte type, Object value) {
            this.type = type;
            this.value = Objects.requireNonNull(value);
        }

        @Override
        public byte getType() {
            return type;
        }

        public Object value() {
            return value;
        }

        public boolean isNumber() {
            return type >= BYTE && type <= DOUBLE;
        }

        public Number number() {
            return isNumber() ? (Number) value : 0;
        }

        @Override
        public class_2520 copy() {
            return switch (type) {
                case BYTE_ARRAY -> new Value(type, ((byte[]) value).clone());
                case INT_ARRAY -> new Value(type, ((int[]) value).clone());
                case LONG_ARRAY -> new Value(type, ((long[]) value).clone());
                default -> this;
            };
        }

        @Override
        public String asString() {
            return switch (type) {
                case BYTE -> value + "b";
                case SHORT -> value + "s";
                case LONG -> value + "L";
                case FLOAT -> value + "f";
                case DOUBLE -> value + "d";
                case STRING -> quote((String) value);
                case BYTE_ARRAY -> array("B", Arrays.toString((byte[]) value), "b");
                case INT_ARRAY -> array("I", Arrays.toString((int[]) value), "");
                case LONG_ARRAY -> array("L", Arrays.toString((long[]) value), "L");
                default -> String.valueOf(value);
            };
        }

        private static String array(String prefix, String list, String suffix) {
            String body = list.substring(1, list.length() - 1);
            if (body.isEmpty()) {
                return "[" + prefix + ";]";
            }
            return "[" + prefix + ";" + String.join(",", Arrays.stream(body.split(", ")).map(s -> s + suffix).toList()) + "]";
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Value v) || v.type != type) {
                return false;
            }
            return switch (type) {
                case BYTE_ARRAY -> Arrays.equals((byte[]) value, (byte[]) v.value);
                case INT_ARRAY -> Arrays.equals((int[]) value, (int[]) v.value);
                case LONG_ARRAY -> Arrays.equals((long[]) value, (long[]) v.value);
                default -> value.equals(v.value);
            };
        }

        @Override
        public int hashCode() {
            return switch (type) {
                case BYTE_ARRAY -> Arrays.hashCode((byte[]) value);
                case INT_ARRAY -> Arrays.hashCode((int[]) value);
                case LONG_ARRAY -> Arrays.hashCode((long[]) value);
                default -> value.hashCode();
            } * 31 + type;
        }

        @Override
        public String toString() {
            return asString();
        }
    }

    /**
     * Always wraps in double quotes and escapes them; Minecraft switches to single quotes when the
     * first quote character inside the string is a double quote, escaping only the chosen quote
     * and backslashes.
     */
    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\');
            }
            b.append(c);
        }
        return b.append('"').toString();
    }
}
