// Stand-in for Minecraft's NBT compound: typed values by key, written to and read from JSON for the world folder.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10556(String key, boolean value) { values.put(key, value); }
    public void method_10582(String key, String value) { values.put(key, value); }
    public void method_10569(String key, int value) { values.put(key, value); }
    public void method_10566(String key, Object element) { values.put(key, element); }
    public void method_10564(String key, long[] value) { values.put(key, value); }

    public boolean method_10545(String key) { return values.containsKey(key); }
    public Set<String> method_10541() { return values.keySet(); }
    /**
     * Only a stored Boolean gives true; Minecraft's reads any nonzero number, so an int 1 is false
     * here but true there.
     */
    public boolean method_10577(String key) { return values.get(key) instanceof Boolean b && b; }
    public int method_10550(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    /**
     * Gives the string form of any value; Minecraft's gives an empty string for a value that is
     * not a string.
     */
    public String method_10558(String key) { Object v = values.get(key); return v == null ? "" : v.toString(); }
    public class_2487 method_10562(String key) { return values.get(key) instanceof class_2487 c ? c : new class_2487(); }

    public long[] method_10565(String key) {
        Object v = values.get(key);
        if (v instanceof long[] a) return a;
        // Also reads a list of numbers, the form a long array takes after a JSON round trip;
        // Minecraft's gives an empty array for a list.
        return v instanceof class_2499 l ? l.stream().mapToLong(e -> ((Number) e).longValue()).toArray() : new long[0];
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        values.forEach((k, v) -> o.add(k, toJson(v)));
        return o;
    }

    private static JsonElement toJson(Object v) {
        if (v instanceof class_2487 c) return c.toJson();
        if (v instanceof class_2499 l) {
            JsonArray a = new JsonArray();
            l.forEach(e -> a.add(toJson(e)));
            return a;
        }
        if (v instanceof long[] longs) {
            JsonArray a = new JsonArray();
            for (long n : longs) a.add(n);
            return a;
        }
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Number n) return new JsonPrimitive(n);
        return new JsonPrimitive(v.toString());
    }

    public static class_2487 fromJson(JsonObject o) {
        class_2487 c = new class_2487();
        o.entrySet().forEach(e -> c.values.put(e.getKey(), fromJson(e.getValue())));
        return c;
    }

    private static Object fromJson(JsonElement e) {
        if (e.isJsonObject()) return fromJson(e.getAsJsonObject());
        if (e.isJsonArray()) {
            class_2499 l = new class_2499();
            e.getAsJsonArray().forEach(x -> l.add(fromJson(x)));
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsNumber() : p.getAsString();
    }

    @Override public String toString() { return toJson().toString(); }
}
