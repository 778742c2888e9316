/*
 * Registers the /zalvatro command tree for testing, limited to sources at permission level 2:
 * dimension jumps, ambient events and forced endings. Brigadier reads one word argument, and the
 * three string arrays feed tab completion only, while each executor matches the word itself, so
 * aliases such as henny or bad_ending_1 work without being listed. Each executor returns 1 after
 * sending feedback and 0 after sending an error. All of them except the event toggle refuse a
 * source that is not a player. Jumps into the mod's dimensions go through each dimension's own
 * entry method, and other worlds use a heightmap landing spot.
 */
package com.zalvatro;

import com.zalvatro.entity.ActorEvent;
import com.zalvatro.entity.HennyEvent;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/**
 * Команды для теста:
 *   /zalvatro dimension <name>        — телепорт в измерение
 *   /zalvatro event <name> [toggle]   — триггер ambient-события
 *   /zalvatro end <name>              — forced-запуск концовки
 * Only operators (permission level 2) and the server console can use them.
 *
 * Поддерживаемые собственные измерения:
 * forgotten_world, the_cobble, wooden_world, the_house_bad,
 * the_cemetery, among_void, party, madness, another.
 */
public class DimensionCommand {

    /**
     * Used only for suggestions; teleport maps the first three names to the minecraft namespace
     * and any other word to zalvatro.
     */
    private static final String[] DIMENSIONS = {
            "overworld", "the_nether", "the_end", "forgotten_world",
            "the_cobble", "wooden_world", "the_house_bad", "the_cemetery",
            "among_void", "party", "madness", "another"
    };

    /**
     * Used only for suggestions; event and eventToggle match names without regard to case and also
     * accept henny.
     */
    private static final String[] EVENTS = {
            "hEnny2001", "sound", "watcher", "flicker",
            "torches",
            "actor",
            "peek", "footsteps", "glitch", "phantom_block",
            "lore_sign", "reindeer"
    };

    /**
     * ending lower-cases its input before the switch, so these entries are lower case to match its
     * cases.
     */
    private static final String[] ENDINGS = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "bad", "detective", "among", "norule", "monster",
            "error", "unreal", "exit"
    };

    private static final SuggestionProvider<class_2168> DIM_SUGGEST = (ctx, builder) ->
            suggestFrom(builder, DIMENSIONS);

    private static final SuggestionProvider<class_2168> EVENT_SUGGEST = (ctx, builder) ->
            suggestFrom(builder, EVENTS);

    private static final SuggestionProvider<class_2168> END_SUGGEST = (ctx, builder) ->
            suggestFrom(builder, ENDINGS);

    /**
     * Suggests each option whose lower-cased form starts with the lower-cased typed text: typing
     * HEN offers hEnny2001, and an empty remainder offers every option.
     */
    private static CompletableFuture<Suggestions> suggestFrom(SuggestionsBuilder builder,
                                                              String[] options) {
        String remaining = builder.getRemaining().toLowerCase();
        for (String o : options) if (o.toLowerCase().startsWith(remaining)) builder.suggest(o);
        return builder.buildFuture();
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The permission check on the root covers every subcommand. Under event, the name node
        // runs event on its own, and adding the boolean toggle node routes to eventToggle instead.
        dispatcher.register(
                class_2170.method_9247("zalvatro")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("dimension")
                                .then(class_2170.method_9244("name", StringArgumentType.word())
                                        .suggests(DIM_SUGGEST)
                                        .executes(DimensionCommand::teleport)))
                        .then(class_2170.method_9247("event")
                                .then(class_2170.method_9244("name", StringArgumentType.word())
                                        .suggests(EVENT_SUGGEST)
                                        .executes(DimensionCommand::event)
                                        .then(class_2170.method_9244("toggle", BoolArgumentType.bool())
                                                .executes(DimensionCommand::eventToggle))))
                        .then(class_2170.method_9247("end")
                                .then(class_2170.method_9244("name", StringArgumentType.word())
                                        .suggests(END_SUGGEST)
                                        .executes(DimensionCommand::ending)))
        );
    }

    /**
     * Only the Henny event has an on/off switch. No player is needed, so the console can use it.
     */
    private static int eventToggle(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        String name = StringArgumentType.getString(ctx, "name");
        boolean value = BoolArgumentType.getBool(ctx, "toggle");
        // Пока один ивент с тумблером.
        if (name.equalsIgnoreCase("hEnny2001") || name.equalsIgnoreCase("henny")) {
            HennyEvent.setEnabled(value);
            // The base message is copied before the on or off text is appended; false keeps the
            // feedback from being broadcast to other operators.
            source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.event_toggle").method_27661()
                    .method_10852(value
                            ? class_2561.method_43471("zalvatro.cmd.on")
                            : class_2561.method_43471("zalvatro.cmd.off")), false);
            return 1;
        }
        // Any other name, including events that have no switch, gets the unknown-event error with
        // the name appended.
        source.method_9213(class_2561.method_43471("zalvatro.cmd.unknown_event").method_27661().method_27693(name));
        return 0;
    }

    /**
     * Fires one event at once for the calling player; names are compared without regard to case in
     * a fixed order, and the first match wins.
     */
    private static int event(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        String name = StringArgumentType.getString(ctx, "name");
        var player = source.method_44023();
        // A source without a player is refused before any name is checked.
        if (player == null) { source.method_9213(class_2561.method_43471("zalvatro.cmd.player_only")); return 0; }
        // Алиасы hEnny2001 / henny
        if (name.equalsIgnoreCase("hEnny2001") || name.equalsIgnoreCase("henny")) {
            HennyEvent.trigger(player, null);
            source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.event_henny"), false);
            return 1;
        }
        if (name.equalsIgnoreCase("sound"))                {
            // The sound, watcher, flicker and torches events act on the player's whole server
            // world rather than on the player alone.
            OverworldEvents.playCaveSoundForAll(player.method_51469());
            source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.event_cave"), false);
            return 1;
        }
        if (name.equalsIgnoreCase("watcher"))              {
            OverworldEvents.triggerWatcher(player.method_51469());
            source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.event_watcher"), false);
            return 1;
        }
        if (name.equalsIgnoreCase("flicker"))              {
            OverworldEvents.triggerFlicker(player.method_51469());
            source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.event_flicker"), false);
            return 1;
        }
        if (name.equalsIgnoreCase("torches"))              {
            OverworldEvents.triggerTorches(player.method_51469());
            source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.event_torches"), false);
            return 1;
        }
        if (name.equalsIgnoreCase("actor"))                {
            // From here on, each event is aimed at the calling player.
            ActorEvent.triggerFor(player);
            source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.event_actor"), false);
            return 1;
        }
        if (name.equalsIgnoreCase("peek"))                 {
            AmbientEvents.triggerPeek(player);
            source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.event_peek"), false);
            return 1;
        }
        if (name.equalsIgnoreCase("footsteps"))            {
            AmbientEvents.triggerFootsteps(player);
            source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.event_footsteps"), false);
            return 1;
        }
        if (name.equalsIgnoreCase("glitch"))               {
            AmbientEvents.triggerGlitchChat(player);
            source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.event_glitch"), false);
            return 1;
        }
        if (name.equalsIgnoreCase("phantom_block"))        {
            AmbientEvents.triggerPhantomBlock(player);
            source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.event_phantom"), false);
            return 1;
        }
        if (name.equalsIgnoreCase("lore_sign"))            {
            AmbientEvents.triggerLoreSign(player);
            source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.event_loresign"), false);
            return 1;
        }
        if (name.equalsIgnoreCase("reindeer"))             {
            AmbientEvents.triggerReindeer(player);
            source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.event_reindeer"), false);
            return 1;
        }
        // A name that matches nothing sends an error and returns 0.
        source.method_9213(class_2561.method_43471("zalvatro.cmd.unknown_event").method_27661().method_27693(name));
        return 0;
    }

    /**
     * Starts an ending for the calling player; the name is lower-cased before the switch, so BAD
     * and Bad both select ending 1.
     */
    private static int ending(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        class_3222 player = source.method_44023();
        if (player == null) { source.method_9213(class_2561.method_43471("zalvatro.cmd.player_only")); return 0; }
        String name = StringArgumentType.getString(ctx, "name").toLowerCase();
        switch (name) {
            // Each case lists a number and its word aliases; 2 and 3 share the detective ending.
            case "1", "bad", "bad_ending_1" -> {
                EndingManager.forceBadEnding(player);
                source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.end1"), false);
                return 1;
            }
            case "2", "3", "detective", "the_end_2", "the_end_3" -> {
                DetectiveEnding.start(player);
                source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.end23"), false);
                return 1;
            }
            case "4", "among", "among_them", "the_end_4" -> {
                AmongThemEnding.start(player);
                source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.end4"), false);
                return 1;
            }
            case "5", "norule", "no_rule", "the_end_5" -> {
                SecretEnding.forceTrigger(player);
                source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.end5"), false);
                return 1;
            }
            case "6", "monster", "the_end_6" -> {
                MonsterEnding.start(player);
                source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.end6"), false);
                return 1;
            }
            // Endings 7 to 9 only show an EndingCard with fixed English text and call no ending
            // class.
            case "7", "error" -> {
                EndingCard.show(player, "Error", "You entered the house. Ending 7");
                source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.end7"), false);
                return 1;
            }
            case "8", "unreal" -> {
                EndingCard.show(player, "Unreal", "The First Anomaly. Ending 8.");
                source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.end8"), false);
                return 1;
            }
            case "9", "exit" -> {
                EndingCard.show(player, "Exit", "The second Anomaly. Ending 9.");
                source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.end9"), false);
                return 1;
            }
            default -> {
                source.method_9213(class_2561.method_43471("zalvatro.cmd.unknown_ending").method_27661().method_27693(name));
                return 0;
            }
        }
    }

    /**
     * Teleports the calling player: the word becomes a dimension key, and if the server has no
     * such world, an error with the full id is sent.
     */
    private static int teleport(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        String name = StringArgumentType.getString(ctx, "name");
        class_3222 player = source.method_44023();
        if (player == null) { source.method_9213(class_2561.method_43471("zalvatro.cmd.player_only")); return 0; }

        // madness becomes zalvatro:madness, while overworld, the_nether and the_end get the
        // minecraft namespace.
        class_2960 id = name.contains(":")
                ? new class_2960(name)
                : (name.equals("overworld") || name.equals("the_nether") || name.equals("the_end")
                    ? new class_2960("minecraft", name)
                    : new class_2960("zalvatro", name));
        class_5321<class_1937> targetKey = class_5321.method_29179(class_7924.field_41223, id);
        class_3218 target = source.method_9211().method_3847(targetKey);
        if (target == null) {
            source.method_9213(class_2561.method_43471("zalvatro.cmd.dim_notfound").method_27661().method_27693(id.toString()));
            return 0;
        }

        // Спец-обработка перехода в собственные измерения.
        if (targetKey.equals(ZalvaTro.FORGOTTEN_WORLD)) {
            // Entry into the Forgotten World goes through SleepHandler; the command only reports
            // it.
            SleepHandler.teleportToForgottenWorld(player);
            source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.dim_enter").method_27661().method_27693(id.toString()), false);
            return 1;
        }

        if (targetKey.equals(ZalvaTro.THE_COBBLE)) {
            // The cobble, party and madness entry methods receive the player's current x and z, so
            // the arrival cell follows where the player stands now; in the cobble, x = 20 lands at
            // centre x = 22.
            CobbleSpawner.teleportInto(player, target, player.method_23317(), player.method_23321());
            source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.dim_enter").method_27661().method_27693(id.toString()), false);
            return 1;
        }

        if (targetKey.equals(ZalvaTro.WOODEN_WORLD)) {
            WoodenWorld.teleportInto(player);
            source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.dim_enter").method_27661().method_27693(id.toString()), false);
            return 1;
        }

        if (targetKey.equals(ZalvaTro.PARTY)) {
            PartySpawner.teleportInto(player, target, player.method_23317(), player.method_23321());
            source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.dim_enter").method_27661().method_27693(id.toString()), false);
            return 1;
        }

        if (targetKey.equals(ZalvaTro.ANOTHER)) {
            com.zalvatro.AnotherStory.teleportInto(player);
            source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.dim_enter").method_27661().method_27693(id.toString()), false);
            return 1;
        }

        if (targetKey.equals(ZalvaTro.MADNESS)) {
            MadnessSpawner.teleportInto(player, target, player.method_23317(), player.method_23321());
            source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.dim_enter").method_27661().method_27693(id.toString()), false);
            return 1;
        }

        // Default landing: the heightmap top at the target world's spawn column.
        class_2338 top = target.method_8598(class_2902.class_2903.field_13197, target.method_43126());
        // Under a ceiling the heightmap gives the roof, so there the first open floor from the bottom
        // up is taken: a solid block with two free blocks above it.
        if (target.method_8597().method_27998()) {
            // The climb starts one above the world's lowest y and goes no higher than top's y. If
            // no spot qualifies, m stops at top's y, so the heightmap height is used after all.
            class_2338.class_2339 m = new class_2338.class_2339(top.method_10263(), target.method_31607() + 1, top.method_10260());
            while (m.method_10264() < top.method_10264()
                    && (!target.method_8320(m.method_10074()).method_26212(target, m.method_10074())
                        || !target.method_8320(m).method_26215() || !target.method_8320(m.method_10084()).method_26215()))
                m.method_10100(0, 1, 0);
            top = m;
        }
        // Half-block offsets centre the player in the column; y is the landing block itself, and
        // yaw and pitch are kept.
        double x = top.method_10263() + 0.5;
        double z = top.method_10260() + 0.5;
        double y = top.method_10264();
        player.method_14251(target, x, y, z, player.method_36454(), player.method_36455());
        source.method_9226(() -> class_2561.method_43471("zalvatro.cmd.dim_enter").method_27661().method_27693(id.toString()), false);
        return 1;
    }
}
