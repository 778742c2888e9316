package com.zalvatro.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_310;

/**
 * Выбор языка при первом входе. Мод только переключает встроенную
 * локаль игры; что выбор сделан, запоминается файлом-флагом в config.
 */
public class LanguagePrompt {

    /**
     * Set on join and consumed on the first tick with no open screen and a loaded world, so the
     * prompt never covers loading.
     */
    private static boolean pending = false;

    private static Path flagFile() {
        return class_310.method_1551().field_1697.toPath()
                .resolve("config").resolve("zalvatro_language_chosen.flag");
    }

    public static boolean alreadyChosen() {
        return Files.exists(flagFile());
    }

    public static void markChosen() {
        try {
            Path f = flagFile();
            Files.createDirectories(f.getParent());
            // A write failure is swallowed, so the prompt simply appears again on the next join.
            Files.writeString(f, "chosen");
        } catch (IOException ignored) {}
    }

    public static void register() {
        // При входе на сервер помечаем, что надо спросить язык
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            if (!alreadyChosen()) pending = true;
        });

        // Как только мир загружен и экран свободен — показываем выбор
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (pending && client.field_1755 == null && client.field_1687 != null) {
                pending = false;
                // Checked again because the flag may have been written between the join and this
                // tick.
                if (!alreadyChosen()) {
                    client.method_1507(new LanguageSelectScreen());
                }
            }
        });
    }
}
