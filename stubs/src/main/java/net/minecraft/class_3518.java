// Stand-in for Minecraft 1.20.1 (net.minecraft.class_3518, JsonHelper).
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import org.jetbrains.annotations.Nullable;

public final class class_3518 {
    private class_3518() {
    }

    private static JsonElement require(JsonObject json, String key, String expected) {
        if (!json.has(key)) {
            throw new JsonSyntaxException("Missing " + key + ", expected to find " + expected);
        }
        return json.get(key);
    }

    /**
     * Messages here quote the offending element itself, where JsonHelper names the element's kind
     * instead.
     */
    private static JsonSyntaxException wrong(String key, String expected, JsonElement found) {
        return new JsonSyntaxException("Expected " + key + " to be " + expected + ", was " + found);
    }

    public static String method_15265(JsonObject json, String key) {
        JsonElement e = require(json, key, "a string");
        if (!e.isJsonPrimitive()) {
            throw wrong(key, "a string", e);
        }
        return e.getAsString();
    }

    public static JsonObject method_15296(JsonObject json, String key) {
        JsonElement e = require(json, key, "a JsonObject");
        if (!e.isJsonObject()) {
            throw wrong(key, "a JsonObject", e);
        }
        return e.getAsJsonObject();
    }

    @Nullable
    public static JsonArray method_15292(JsonObject json, String key, @Nullable JsonArray defaultValue) {
        if (!json.has(key)) {
            return defaultValue;
        }
        JsonElement e = json.get(key);
        if (!e.isJsonArray()) {
            throw wrong(key, "a JsonArray", e);
        }
        return e.getAsJsonArray();
    }

    public static boolean method_15258(JsonObject json, String key, boolean defaultValue) {
        if (!json.has(key)) {
            return defaultValue;
        }
        JsonElement e = json.get(key);
        // Only a JSON boolean passes in this stub; JsonHelper accepts any primitive and lets
        // Gson's getAsBoolean read it, so a string such as "true" is taken there but rejected
        // here.
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean()) {
            throw wrong(key, "a Boolean", e);
        }
        return e.getAsBoolean();
    }

    public static int method_15282(JsonObject json, String key, int defaultValue) {
        if (!json.has(key)) {
            return defaultValue;
        }
        JsonElement e = json.get(key);
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) {
            throw wrong(key, "an Int", e);
        }
        return e.getAsInt();
    }

    public static float method_15277(JsonObject json, String key, float defaultValue) {
        if (!json.has(key)) {
            return defaultValue;
        }
        JsonElement e = json.get(key);
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) {
            throw wrong(key, "a Float", e);
        }
        return e.getAsFloat();
    }
}
