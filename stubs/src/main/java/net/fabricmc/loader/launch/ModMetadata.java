// Stand-in for Fabric Loader's mod metadata: every fabric.mod.json on the class path, read for the launcher (the mixin
// configs) and for the game start (the entrypoints).
package net.fabricmc.loader.launch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class ModMetadata {
    private ModMetadata() {
    }

    public static List<JsonObject> mods() throws IOException {
        List<JsonObject> found = new ArrayList<>();
        Enumeration<URL> files = ModMetadata.class.getClassLoader().getResources("fabric.mod.json");
        while (files.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                found.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        return found;
    }
}
