// Stand-in for Minecraft's persistent state manager: states by id, read from and saved to the world's data folder as JSON.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {
    private final Path folder;
    private final Map<String, class_18> states = new LinkedHashMap<>();

    public class_26(Path folder) { this.folder = folder; }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> reader, Supplier<T> supplier, String id) {
        return (T) states.computeIfAbsent(id, k -> {
            // Reads id.json, where Minecraft reads a compressed NBT file named id.dat.
            Path file = folder.resolve(k + ".json");
            if (!Files.exists(file)) return supplier.get();
            // Any read or parse failure propagates here; Minecraft logs it and creates a fresh
            // state instead.
            try {
                return reader.apply(class_2487.fromJson(JsonParser.parseString(Files.readString(file)).getAsJsonObject()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public void save() throws IOException {
        for (Map.Entry<String, class_18> e : states.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            Files.createDirectories(folder);
            Files.writeString(folder.resolve(e.getKey() + ".json"), e.getValue().method_75(new class_2487()).toString());
            e.getValue().clean();
        }
    }
}
