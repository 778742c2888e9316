// Stand-in for Minecraft's client options: the language, saved to options.txt in the run folder.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class GameOptions {
    private final Path file;
    public String field_1883 = "en_us";

    GameOptions(File runDir) {
        file = runDir.toPath().resolve("options.txt");
        try {
            if (Files.exists(file)) for (String line : Files.readAllLines(file)) if (line.startsWith("lang:")) field_1883 = line.substring(5);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void method_1640() {
        try {
            Files.createDirectories(file.getParent());
            // Only the language line is written, so the file is overwritten without any other
            // options, unlike Minecraft, which saves every option.
            Files.writeString(file, "lang:" + field_1883 + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
