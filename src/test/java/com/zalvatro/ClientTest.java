/*
 * Drives the mod through Game's console, each test in a fresh game with its own temporary
 * directory, and checks the tagged lines it prints ([chat], [screen], [render] and so on) along
 * with the files it writes under that directory. It covers what the cassette writes, where the
 * George spawn egg places George, the title screen and language prompt, and the skins, fog and
 * entity textures drawn in several worlds and endings.
 */
package com.zalvatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Jobs 21 to 24: the cassette, the George spawn egg, the client's screens and sounds, and what it draws. */
class ClientTest {
    @Test
    void cassetteWritesTheHouseOnTheClientOnly() throws Exception {
        try (Game game = new Game()) {
            // Clicking English answers the language prompt that opens on join, so it does not
            // reopen on later joins in this game.
            game.send("join Steve", "tick", "click English");
            String out = game.send("useitem cassette");
            // The chat's Open link carries the page's absolute path, so the expected line is built
            // from the same resolved path.
            String page = game.dir.resolve("zalvatro/the_house.html").toAbsolutePath().toString();
            assertTrue(out.contains("[chat] THE HOUSE saved. [Open] {open " + page + "}"), out);
            assertTrue(out.contains("[sound] minecraft:field_15047") && out.contains("[useitem] server field_21466"), out);
            // Game.lines keeps only lines starting with the tag, so exactly one chat line means
            // the server side added none to the client's message.
            assertEquals(1, Game.lines(out, "[chat]").size(), "the server side sends nothing");
            assertTrue(Files.readString(game.dir.resolve("zalvatro/the_house.html")).contains("THE HOUSE"));
        }
    }

    @Test
    void spawnEggPutsGeorgeOnTheClickedFace() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick", "/zalvatro dimension forgotten_world");
            // The clicked block is at 30 59 30; George stands on the face above it, at y 60,
            // centred on the block: 30 becomes 30.5 on x and z.
            String used = game.send("give george_spawn_egg 2", "useitem george_spawn_egg 30 59 30", "entities");
            assertTrue(used.contains("[entity] ") && used.contains(" zalvatro:george 30.5 60.0 30.5"), used);
            // Two eggs were given and one remains in slot 0, so one was taken.
            assertTrue(game.send("status").contains("[status] inventory 0=1 zalvatro:george_spawn_egg\n"), "one of the two eggs is used up");
        }
    }

    @Test
    void titleScreenAndLanguagePrompt() throws Exception {
        try (Game game = new Game()) {
            // started holds what the game printed while starting up, which the first await
            // captures before any line is sent.
            assertTrue(game.started.contains("[music] play zalvatro:menu_music"));
            String title = game.send("screen");
            assertTrue(title.contains("texture zalvatro:textures/gui/title_logo.png at 241,184 size 180x52"), title);
            // The prompt opens once the world is loaded, and again on each join until a button is pressed.
            assertTrue(game.send("join Steve", "tick").contains("[screen] LanguageSelectScreen \"ALONE HERE\""));
            String prompt = game.send("screen");
            for (String b : new String[]{"English", "Русский", "Deutsch"}) assertTrue(prompt.contains("button \"" + b + "\""), prompt);
            // Leaving and joining again before any button is pressed brings the prompt back.
            assertTrue(game.send("leave", "join Steve", "tick").contains("LanguageSelectScreen"));
            assertTrue(game.send("click Русский").contains("[lang] ru_ru"));
            // Choosing a language writes it to options.txt and leaves a flag file in config, which
            // is what keeps the prompt from opening again.
            assertTrue(Files.readString(game.dir.resolve("options.txt")).contains("lang:ru_ru"));
            assertTrue(Files.exists(game.dir.resolve("config/zalvatro_language_chosen.flag")));
            // Three ticks after the join pass without the prompt, now that a language has been
            // chosen.
            assertFalse(game.send("leave", "join Steve", "tick 3").contains("LanguageSelectScreen"));
            // Back on the title screen after leaving, the menu song plays again.
            assertTrue(game.send("leave").contains("[music] play zalvatro:menu_music"));
        }
    }

    @Test
    void drawingTexturesSkinsAndFog() throws Exception {
        try (Game game = new Game()) {
            game.send("join Steve", "tick", "click English", "/zalvatro dimension wooden_world", "tick");
            String wooden = game.send("render");
            assertTrue(wooden.contains("[render] skin minecraft:textures/entity/player/wide/steve.png"), wooden);
            // The trailing space stands before the rest of the fog line, so this checks only its
            // start and end distances, 8 and 24.
            assertTrue(wooden.contains("[render] fog 8.0 24.0 "), wooden);
            String house = game.send("/zalvatro dimension the_house_bad", "tick", "render");
            assertTrue(house.contains("[render] skin zalvatro:textures/entity/henny_boy.png") && house.contains("[render] fog 30.0 50.0 "), house);
            // Ending 2's scene keeps the house's fog, 30 to 50, but the skin changes.
            String scene = game.send("/zalvatro end 2", "tick", "render");
            assertTrue(scene.contains("[render] skin zalvatro:textures/entity/officer.png") && scene.contains("[render] fog 30.0 50.0 "), scene);
            assertTrue(scene.contains("texture zalvatro:textures/entity/officer.png label \"Officer\""), scene);
            // The seven figures of ending 4: each type's texture, name tag and scale; George's own model parts.
            String figures = game.send("/zalvatro end 4", "render");
            assertTrue(figures.contains("zalvatro:george") && figures.contains("texture zalvatro:textures/entity/george.png label none scale 1.0,1.0,1.0 parts head,body,left_arm,right_arm,left_leg,right_leg"), figures);
            assertTrue(figures.contains("texture zalvatro:textures/entity/wendy_bloody.png label \"wendy91\" scale 0.85,1.6,0.85"), figures);
            assertTrue(figures.contains("texture zalvatro:textures/entity/henny.png label \"zalvatro:henny\""), figures);
            assertTrue(figures.contains("texture zalvatro:textures/entity/reindeer.png label none scale 1.0,1.0,1.0 parts head,body,left_arm,right_arm,left_leg,right_leg features 1"), figures);
            for (String t : new String[]{"wooden_man", "watcher", "actor"}) assertTrue(figures.contains("texture zalvatro:textures/entity/" + t + ".png"), t);
        }
        // A second game in its own directory, so ending 6 starts from a new world.
        try (Game game = new Game()) {
            game.send("join Steve", "tick", "click English");
            String monster = game.send("/zalvatro end 6", "render");
            assertTrue(monster.contains("[render] skin zalvatro:textures/entity/henny.png") && monster.contains("[render] fog 2.0 28.0 color 0.45 0.00 0.00"), monster);
            // The player's own texture is drawn with a quoted name tag.
            assertTrue(monster.contains("texture minecraft:textures/entity/player/wide/steve.png label \""), monster);
        }
    }
}
