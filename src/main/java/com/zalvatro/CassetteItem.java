/*
 * Item that, when used on the client side, copies an HTML game bundled in the mod's resources to a
 * zalvatro folder in the game directory. It then posts a chat line with a link that opens the
 * saved file, or a failure message. A sound plays in both cases, and the server side only returns
 * the result.
 */
package com.zalvatro;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_310;
import net.minecraft.class_3417;

/**
 * Кассета THE HOUSE.
 * При ПКМ на клиенте извлекает встроенную html-игру THE HOUSE в папку игры
 * (zalvatro/the_house.html) и выдаёт ссылку для открытия файла.
 */
public class CassetteItem extends class_1792 {

    public CassetteItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // Runs only on the client, because extraction needs the client's game directory.
        if (world.method_8608()) {
            Path saved = extractGame();
            if (saved != null) {
                String abs = saved.toAbsolutePath().toString();
                // ссылка открывает сохранённый файл, при наведении показывает путь
                class_2561 msg = class_2561.method_43471("zalvatro.cassette.saved")
                        .method_27692(class_124.field_1080)
                        .method_10852(class_2561.method_43471("zalvatro.cassette.open")
                                .method_27694(s -> s.method_10977(class_124.field_1054).method_30938(true)
                                        .method_10958(new class_2558(class_2558.class_2559.field_11746, abs))
                                        .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                                class_2561.method_43470(abs)))));
                user.method_7353(msg, false);
            } else {
                user.method_7353(class_2561.method_43471("zalvatro.cassette.fail")
                        .method_27692(class_124.field_1061), false);
            }
            // Plays whether extraction worked or failed.
            user.method_5783(class_3417.field_15047.comp_349(), 0.6f, 0.7f);
        }
        return class_1271.method_29237(stack, world.method_8608());
    }

    /** Копирует встроенную html-игру THE HOUSE из ресурсов мода в папку игры. */
    private Path extractGame() {
        try {
            var client = class_310.method_1551();
            // Client-only lookup, reached only through the client branch of method_7836.
            Path gameDir = client.field_1697.toPath().resolve("zalvatro");
            Files.createDirectories(gameDir);
            Path target = gameDir.resolve("the_house.html");
            try (InputStream in = CassetteItem.class.getClassLoader()
                    .getResourceAsStream("assets/zalvatro/game/the_house.html")) {
                // A missing bundled resource returns null, which leads to the failure message.
                if (in == null) return null;
                // Overwrites any earlier copy, so each use writes the bundled version again.
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
            ZalvaTro.LOGGER.info("[ZalvaTro] Кассета сохранена в " + target);
            return target;
        } catch (Exception e) {
            // Any I/O or other error is logged and turned into null.
            ZalvaTro.LOGGER.warn("[ZalvaTro] Ошибка извлечения кассеты: " + e.getMessage());
            return null;
        }
    }
}
