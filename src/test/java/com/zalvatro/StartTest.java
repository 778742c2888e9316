/*
 * Starts the game once and reads its startup log, checking that the mod's load and client-init
 * messages appear, that the registry counts match, that the leaves use the cutout render layer,
 * that the item group lists its entries and that the menu music played. It then checks that a
 * player can join.
 */
package com.zalvatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 1: the entrypoints run, the mixins apply and the registries hold what the mod adds. */
class StartTest {
    @Test
    void entrypointsMixinsAndRegistries() throws Exception {
        try (Game game = new Game()) {
            String s = game.started;
            assertTrue(s.contains("[ZalvaTro] Загрузка мода"), s);
            assertTrue(s.contains("[ZalvaTro] Клиентская инициализация завершена."), s);
            // The counts come as one summary line, so adding or removing any block, item, sound,
            // entity type or renderer changes this exact string.
            assertTrue(s.contains("[start] 10 blocks, 12 items, 14 sounds, 8 entity types (8 with attributes), 8 entity renderers, 1 model layers"), s);
            assertTrue(s.contains("[start] render layer zalvatro:forgotten_leaves cutout"), s);
            assertTrue(s.contains("zalvatro:forgotten_grass, zalvatro:forgotten_stone, zalvatro:forgotten_cobblestone, zalvatro:forgotten_leaves, "
                    + "zalvatro:forgotten_portal, zalvatro:george_spawn_egg, zalvatro:cassette"), s);
            // TitleScreenMixin played the menu music: the mixins were applied.
            assertTrue(s.contains("[music] play zalvatro:menu_music"), s);
            assertEquals(1, Game.lines(s, "[start] item group").size());
            String joined = game.send("join Steve", "tick");
            assertTrue(joined.contains("[join] Steve"), joined);
        }
    }
}
