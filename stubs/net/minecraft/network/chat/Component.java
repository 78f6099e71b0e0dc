// Stand-in for Minecraft's Component (the real game replaces stubs/): a translation key read from the
// namespace's assets/<namespace>/lang/en_us.json.
package net.minecraft.network.chat;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public record Component(String key) {
    private static final Map<String, JsonObject> LANG = new HashMap<>();

    public static Component translatable(String key) { return new Component(key); }

    /** Keys such as item.cindermaw.core and itemGroup.cindermaw name their namespace second. */
    public String getString() {
        String[] parts = key.split("\\.");
        JsonObject lang = LANG.computeIfAbsent(parts.length > 1 ? parts[1] : "minecraft", ns -> {
            var in = Component.class.getResourceAsStream("/assets/" + ns + "/lang/en_us.json");
            return in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        });
        return lang.has(key) ? lang.get(key).getAsString() : key;
    }
}
