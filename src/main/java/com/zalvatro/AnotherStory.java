/*
 * Runs a per-player horror storyline in the ZalvaTro.ANOTHER dimension. teleportInto builds the
 * shared area once (grass, the structure house, a "book" sign), gives the player a fresh Story,
 * removes Wendy entities no story refers to and spawns a new Wendy. register wires a dialogue
 * command, entity and block clicks, a join handler and a server tick loop. The tick loop moves
 * each Story through its stages, notices entering and leaving the cobble house, and drives a timed
 * scare followed by a kick. Stories live in a static map keyed by player UUID, while areaBuilt and
 * grassCols are static and shared by every player.
 */
package com.zalvatro;

import com.zalvatro.entity.FakePlayerEntity;
import com.zalvatro.entity.ModEntities;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3485;
import net.minecraft.class_3492;
import net.minecraft.class_3499;
import net.minecraft.class_5819;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_8242;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

/**
 * Сюжет измерения ZalvaTro.ANOTHER: дом из структуры zalvatro:another,
 * Вендли, записка в булыжном доме и концовки 7, 8 и 9.
 */
public class AnotherStory {

    /**
     * Structure placed at the origin by buildArea; if the manager has no such structure, only
     * grass and the sign are placed.
     */
    private static final class_2960 STRUCT = new class_2960("zalvatro", "another");
    /**
     * Every house-relative position (spawn, Wendy, cobble box, concrete sweep, upper-floor check)
     * is an offset from this point; ORIGIN_Y is the floor, so grass goes one block below it.
     */
    private static final int ORIGIN_X = 0, ORIGIN_Y = -15, ORIGIN_Z = 0;
    /**
     * Players appear this many blocks above the floor, at y = -15 + 8 = -7.
     */
    private static final int SPAWN_DROP = 8;

    /**
     * Per-player progress, replaced by a new instance on every teleportInto, so re-entering resets
     * all flags. Entering the cobble house only counts in exploring, after_look or find_anomalies,
     * so nothing advances while stage is still intro.
     */
    public static class Story {
        String stage = "intro"; // intro, exploring, after_look, find_anomalies
        boolean enteredCobble = false;   // вошёл в булыжный дом
        boolean readNote = false;
        boolean strictPath = false;
        UUID wendyId;
        boolean wendyGone = false;

        // бег от Вендли
        boolean exploreFar = false;      // отбежал далеко от Вендли
        // скример и кик
        int kickTimer = -1;
        /**
         * Both timers use -1 as inactive; kickTimer counts down each tick to the kick, and
         * scareTimer counts up from 0 only for ending 8, feeding runScareTick its frame number.
         */
        int scareTimer = -1;
        /**
         * Kept so runScareTick can move the bloody Wendy every tick and so teleportInto's sweep
         * leaves her alone while a story still refers to her.
         */
        UUID bloodyWendyId;
        String pendingEnding;            // "7" или "8"
    }

    /**
     * One Story per player UUID; teleportInto overwrites the entry, and no code in this class
     * removes one.
     */
    private static final Map<UUID, Story> stories = new HashMap<>();

    /**
     * Creates an empty Story on first lookup, unlike the tick loop, triggerAnomalyFail and
     * onTakeBook, which use stories.get and skip players that have none.
     */
    public static Story get(UUID player) {
        return stories.computeIfAbsent(player, u -> new Story());
    }

    // ============ TELEPORT ============
    public static void teleportInto(class_3222 player) {
        // Returns quietly, with no Story created, when there is no server or the dimension is not
        // loaded.
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        class_3218 world = server.method_3847(ZalvaTro.ANOTHER);
        if (world == null) return;
        // Built before the teleport so the house exists where the player lands; after the first
        // success it does nothing until an ending clears areaBuilt.
        buildArea(world);
        Story st = new Story();
        stories.put(player.method_5667(), st);
        // Spawn point works out to (10.5, -7, -6.5); the .5 parts centre the player on the block.
        double sx = ORIGIN_X + 10.5, sy = ORIGIN_Y + SPAWN_DROP, sz = ORIGIN_Z - 6.5;
        player.method_14251(world, sx, sy, sz, 0f, 0f);
        // Fall distance and velocity are cleared so motion from before the teleport does not carry
        // into the new dimension.
        player.field_6017 = 0f;
        player.method_18800(0, 0, 0);
        // эффект на первые 8 секунд после появления
        player.method_6092(new class_1293(class_1294.field_5906, 160, 0, false, false, false));

        // на всякий случай: сносим старую Вендли/кровавую Вендли, если остались в мире
        for (FakePlayerEntity e : world.method_8390(
                FakePlayerEntity.class,
                new class_238(ORIGIN_X - 60, ORIGIN_Y - 20, ORIGIN_Z - 60,
                        ORIGIN_X + 60, ORIGIN_Y + 40, ORIGIN_Z + 60),
                fp -> (fp.isWendy() || fp.isBloody()) && stories.values().stream().noneMatch(
                        s -> fp.method_5667().equals(s.wendyId) || fp.method_5667().equals(s.bloodyWendyId)))) {
            // Only a Wendy or bloody Wendy that no story refers to goes; other players' stay.
            e.method_31472();
        }

        // Runs after the put, so the new Story holds her id; the tick loop uses it for the talk
        // hint and onExitCobbleAfterNote uses it to remove her.
        spawnWendy(world, st);
        // сообщение: три точки
        player.method_7353(class_2561.method_43470("...").method_27692(class_124.field_1063), false);
    }

    /**
     * Shared by all players; endings 7, 8 and 9 set it back to false so the next teleportInto
     * places the structure again over the changed house.
     */
    private static boolean areaBuilt = false;

    private static void buildArea(class_3218 world) {
        if (areaBuilt) return;
        // трава вокруг дома
        extendGrassAround(world, ORIGIN_X, ORIGIN_Z);
        // затем сам дом из структуры
        class_3485 mgr = world.method_14183();
        // If the structure resource is absent, the house is skipped but the sign is still placed
        // and areaBuilt still becomes true.
        Optional<class_3499> opt = mgr.method_15094(STRUCT);
        if (opt.isPresent()) {
            class_2338 origin = new class_2338(ORIGIN_X, ORIGIN_Y, ORIGIN_Z);
            // прогружаем чанк перед установкой
            world.method_22350(origin);
            opt.get().method_15172(world, origin, origin, new class_3492(),
                    class_5819.method_43049(world.method_8412()), 2);
        }

        // Табличка с надписью «book»
        class_2338 bookPos = new class_2338(13, ORIGIN_Y + 4, 3);
        // The sign lands at (13, -11, 3), inside the range the block-click handler treats as the
        // upper floor (x 11..16, z 1..6, y >= -11), so clicking it leads to ending 9.
        world.method_8501(bookPos, class_2246.field_10121
                .method_9564().method_11657(class_2741.field_12532, 8));
        if (world.method_8321(bookPos) instanceof class_2625 sign) {
            class_2561 t = class_2561.method_43470("book");
            class_8242 txt = new class_8242().method_49858(1, t, t);
            sign.method_49840(txt, true);
            sign.method_5431();
        }
        areaBuilt = true;
    }

    // уже обработанные колонки (x, z) — чтобы не ставить траву дважды
    private static final Set<Long> grassCols = new HashSet<>();
    /**
     * Packs x into the high 32 bits and z into the low 32; the mask keeps a negative z from
     * filling the high bits, e.g. x = 1, z = -1 gives 0x00000001FFFFFFFF.
     */
    private static long colKey(int x, int z) { return ((long) x << 32) ^ (z & 0xFFFFFFFFL); }
    /**
     * Covers a square of 121 × 121 columns around the given point.
     */
    private static final int GRASS_RADIUS = 60; // блоков от центра

    /**
     * Раскладывает траву с землёй под уровнем пола дома в радиусе GRASS_RADIUS
     * вокруг точки, по разу на колонку. Деревья — редко и только за границами дома.
     */
    public static void extendGrassAround(class_3218 world, double px, double pz) {
        class_2680 grass = class_2246.field_10219.method_9564();
        class_2680 dirt = class_2246.field_10566.method_9564();

        // Math.floor makes negative positions round down, so -0.5 maps to column -1 rather than 0.
        int cx = (int) Math.floor(px), cz = (int) Math.floor(pz);
        for (int x = cx - GRASS_RADIUS; x <= cx + GRASS_RADIUS; x++) {
            for (int z = cz - GRASS_RADIUS; z <= cz + GRASS_RADIUS; z++) {
                long key = colKey(x, z);
                // Called every tick for every player, so this set keeps each column from being
                // rewritten; it is never cleared here, so columns stay laid even after areaBuilt
                // is reset.
                if (grassCols.contains(key)) continue;
                grassCols.add(key);

                // Loads the column's chunk before writing into it.
                world.method_22350(new class_2338(x, ORIGIN_Y, z));
                // трава + два блока земли
                world.method_8501(new class_2338(x, ORIGIN_Y - 1, z), grass);
                world.method_8501(new class_2338(x, ORIGIN_Y - 2, z), dirt);
                world.method_8501(new class_2338(x, ORIGIN_Y - 3, z), dirt);

                // Деревья — редко и только за границами самого дома.
                // Хэш по координатам → детерминированно, примерно одна колонка из 128.
                boolean nearBuild = (x > ORIGIN_X - 4 && x < ORIGIN_X + 24
                        && z > ORIGIN_Z - 4 && z < ORIGIN_Z + 24);
                // The & 127 test passes only when x*31 + z*17 is a multiple of 128, about one
                // column in 128; e.g. x = -4, z = 60 gives -124 + 1020 = 896 = 7 × 128, and that
                // column is outside the excluded box x -3..23, z -3..23.
                if (!nearBuild && (((x * 31 + z * 17) & 127) == 0)) {
                    // Trees are rooted at floor level, one block above the grass laid at ORIGIN_Y
                    // - 1.
                    placeTree(world, x, ORIGIN_Y, z);
                }
            }
        }
    }

    /** простенько: столбик брёвен + листва */
    private static void placeTree(class_3218 world, int x, int y, int z) {
        // Trunk fills y..y+4; leaves fill a 5 × 5 square at y+3..y+5, but only where the state
        // check reports air, so the trunk blocks at those heights stay.
        for (int h = 0; h < 5; h++) {
            world.method_8501(new class_2338(x, y + h, z),
                    class_2246.field_10431.method_9564());
        }
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int dy = 3; dy <= 5; dy++) {
                    class_2338 lp = new class_2338(x + dx, y + dy, z + dz);
                    if (world.method_8320(lp).method_26215()) {
                        world.method_8501(lp, class_2246.field_10503.method_9564());
                    }
                }
            }
        }
    }

    /** Проверяет, смотрит ли игрок в сторону указанной сущности (dot product) */
    private static boolean isLookingAt(class_3222 p, class_1297 target) {
        // Both vectors are normalised, so a dot product above 0.95 means the aim is within about
        // 18 degrees of the line from the eyes to the target's mid-height.
        class_243 look = p.method_5828(1.0f).method_1029();
        class_243 to = target.method_19538().method_1031(0, target.method_17682() / 2f, 0)
                .method_1020(p.method_33571()).method_1029();
        return look.method_1026(to) > 0.95;
    }

    /**
     * Places her at (13.5, -15, -2.5) with yaw 180 and marks her as Wendy, so the entity-click
     * handler opens the dialogue. If creation returns null, wendyId stays null and the talk hint
     * never shows.
     */
    private static void spawnWendy(class_3218 world, Story st) {
        FakePlayerEntity wendy =
                ModEntities.FAKE_PLAYER.method_5883(world);
        if (wendy == null) return;
        double wx = ORIGIN_X + 13.5, wy = ORIGIN_Y, wz = ORIGIN_Z - 2.5;
        wendy.method_5808(wx, wy, wz, 180f, 0f);
        wendy.method_5665(class_2561.method_43470("wendy91"));
        wendy.method_5880(true);
        wendy.method_5977(true);
        wendy.setWendy(true);
        world.method_8649(wendy);
        st.wendyId = wendy.method_5667();
    }

    /** коробка булыжного дома (x 2..5, y -15..-12, z 14..16) */
    private static boolean inCobbleHouse(double x, double y, double z) {
        // Inclusive bounds on raw coordinates: x 2..5, z 14..16, y -15..-12.
        return x >= ORIGIN_X + 2 && x <= ORIGIN_X + 5
                && z >= ORIGIN_Z + 14 && z <= ORIGIN_Z + 16
                && y >= ORIGIN_Y && y <= ORIGIN_Y + 3;
    }

    // ====== мигание времени суток ======
    private static final Map<UUID, Integer> flickerTimers = new HashMap<>();

    /**
     * Changes time for the whole dimension, so every player there sees it; the tick loop later
     * restores noon.
     */
    public static void startFlicker(class_3222 p) {
        class_3218 w = p.method_51469();
        // ставим полночь текущих суток
        w.method_29199((w.method_8532() / 24000L) * 24000L + 18000L);
        // A second call restarts the count at 20; the tick loop decrements 20 down to 0 and
        // restores noon on the next tick, so the night lasts 21 ticks.
        flickerTimers.put(p.method_5667(), 20);
    }

    // ============================ РЕГИСТРАЦИЯ ============================
    public static void register() {
        // /zalvatro_dlg <1..3> — выбор варианта диалога
        CommandRegistrationCallback.EVENT.register(
                (dispatcher, reg, env) -> dispatcher.register(class_2170
                        .method_9247("zalvatro_dlg")
                        .then(class_2170.method_9244("n",
                                IntegerArgumentType.integer(1, 3))
                                .executes(ctx -> {
                                    // A console or other non-player source does nothing, yet the
                                    // command still reports 1.
                                    class_1297 source = ctx.getSource().method_9228();
                                    if (source instanceof class_3222 p) {
                                        int n = IntegerArgumentType
                                                .getInteger(ctx, "n");
                                        // The integer argument already limits n to 1..3, so an
                                        // out-of-range value is refused before this runs.
                                        AnotherDialogue.choose(p, n);
                                    }
                                    return 1;
                                }))));

        // Клик ПКМ по FakePlayerEntity — вызываем диалог Вендли
        UseEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            // The client side always passes, so the dialogue is only opened on the server.
            if (world.method_8608()) return class_1269.field_5811;

            // Клик на Wendy (FakePlayerEntity) — только на сервере
            if (entity instanceof FakePlayerEntity fp) {
                // Only entities flagged as Wendy open the dialogue; a bloody Wendy, for example,
                // is ignored.
                if (fp.isWendy() && player instanceof class_3222 sp) {
                    AnotherDialogue.interact(sp);
                    return class_1269.field_5812;
                } else {
                    // Клик на любого другого FakePlayerEntity — не обрабатываем
                    return class_1269.field_5811;
                }
            }
            return class_1269.field_5811;
        });

        // Клик по табличке в верхней части дома → концовка 9
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            if (world.method_8608()) return class_1269.field_5811;
            // Restricted to ANOTHER so sign clicks in other dimensions keep their normal
            // behaviour.
            if (world.method_27983() != ZalvaTro.ANOTHER) return class_1269.field_5811;
            if (player instanceof class_3222 sp) {
                class_2338 bp = hit.method_17777();
                class_2248 block = world.method_8320(bp).method_26204();
                boolean isBookLike = block == class_2246.field_10121
                        || block == class_2246.field_10187;
                // Ending 9 только в верхней части дома
                boolean inPlanksUpper = bp.method_10263() >= ORIGIN_X + 11 && bp.method_10263() <= ORIGIN_X + 16
                        && bp.method_10260() >= ORIGIN_Z + 1 && bp.method_10260() <= ORIGIN_Z + 6
                        && bp.method_10264() >= ORIGIN_Y + 4;
                // Both tests must hold, e.g. the placed sign at (13, -11, 3) has x in 11..16, z in
                // 1..6 and y >= -11.
                if (isBookLike && inPlanksUpper) {
                    // The click is consumed even when onTakeBook finds no Story and does nothing.
                    onTakeBook(sp);
                    return class_1269.field_5812;
                }
            }
            return class_1269.field_5811;
        });

        // при входе на сервер показываем отложенную концовку 7 или 8
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 p = handler.field_14140;
            // Returns null when doKick stored nothing for this player, and then nothing is shown.
            String ending = EndingTracker.get(server).takePendingAnotherEnding(p.method_5667());
            if (ending == null) return;
            // Shown through a task queued on the server thread; an ending value other than "7" or
            // "8" shows nothing.
            server.execute(() -> {
                if ("7".equals(ending)) {
                    EndingCard.show(p, "Error",
                            "You entered the house. Ending 7");
                } else if ("8".equals(ending)) {
                    EndingCard.show(p, "Unreal",
                            "The First Anomaly. Ending 8.");
                }
            });
        });

        // тики: мигание времени, трава, аномалии, скример и кик, вход/выход из булыжного дома, Вендли
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            class_3218 world = server.method_3847(ZalvaTro.ANOTHER);
            // With the dimension unloaded, the whole tick is skipped, including flicker timers.
            if (world == null) return;
            // таймер мигания: по истечении возвращаем полдень
            flickerTimers.entrySet().removeIf(e -> {
                if (e.getValue() <= 0) {
                    world.method_29199((world.method_8532() / 24000L) * 24000L + 6000L);
                    return true;
                }
                e.setValue(e.getValue() - 1);
                return false;
            });

            // Runs only for players now in ANOTHER; grass and anomalies run for them even when
            // they have no Story.
            for (class_3222 p : world.method_18456()) {
                extendGrassAround(world, p.method_23317(), p.method_23321());
                AnomalyGame.tick(world, p);
                Story st = stories.get(p.method_5667());
                if (st == null) continue;

                // пока идёт таймер кика — скример, затем кик
                if (st.kickTimer > 0) {
                    st.kickTimer--;
                    if (st.scareTimer >= 0) {
                        st.scareTimer++;
                        runScareTick(world, p, st, st.scareTimer);
                    }
                    if (st.kickTimer == 0) doKick(p, st);
                    continue;
                }

                // вход в булыжный дом засчитывается только во время квеста
                boolean questActive = st.stage.equals("exploring") || st.stage.equals("after_look")
                        || st.stage.equals("find_anomalies");
                // enteredCobble makes this fire once per Story.
                if (!st.enteredCobble && questActive
                        && inCobbleHouse(p.method_23317(), p.method_23318(), p.method_23321())) {
                    st.enteredCobble = true;
                    onEnterCobble(p, st);
                }

                // Убежал от Вендли (>12 от её точки) и вернулся к ней (<4) — только во время exploring
                if (st.stage.equals("exploring") && !st.enteredCobble && !st.wendyGone) {
                    // Measured to Wendy's spawn point one block above the floor, not to her
                    // entity; e.g. going 13 blocks away sets exploreFar, and coming back within 4
                    // moves the stage to after_look.
                    double dist = Math.sqrt(p.method_5649(ORIGIN_X + 13.5, ORIGIN_Y + 1, ORIGIN_Z - 2.5));
                    if (dist > 12) st.exploreFar = true;
                    if (st.exploreFar && dist < 4) {
                        st.stage = "after_look";
                        st.exploreFar = false;
                        p.method_7353(class_2561.method_43471("zalvatro.another.wendy_wants_talk"
                                ).method_27692(class_124.field_1076), false);
                    }
                }

                // подсказка, если смотрим на Вендли вблизи
                if (!st.wendyGone && st.wendyId != null) {
                    class_1297 w = world.method_14190(st.wendyId);
                    // A squared distance under 16 means within 4 blocks; the hint is sent again
                    // every tick while the player keeps looking.
                    if (w != null && p.method_5858(w) < 16 && isLookingAt(p, w)) {
                        p.method_7353(class_2561.method_43471("zalvatro.another.talk_hint"
                                ).method_27692(class_124.field_1054), true);   // actionbar
                    }
                }

                // вышел из булыжного дома после записки → Вендли пропадает
                if (st.enteredCobble && st.readNote && !st.wendyGone
                        && !inCobbleHouse(p.method_23317(), p.method_23318(), p.method_23321())) {
                    onExitCobbleAfterNote(p, st, world);
                }
            }
        });

        ZalvaTro.LOGGER.info("[ZalvaTro] Сюжет 'another' активен.");
    }

    // ===== ВХОД В БУЛЫЖНЫЙ ДОМ → записка в чат
    private static void onEnterCobble(class_3222 p, Story st) {
        // Blank lines before and after frame the note in chat.
        p.method_7353(class_2561.method_43470(""), false);

        p.method_7353(class_2561.method_43471("zalvatro.another.note_header"
                ).method_27695(class_124.field_1063, class_124.field_1056), false);
        p.method_7353(class_2561.method_43470("    \"i told you not to come here.\"").method_27692(class_124.field_1080), false);
        p.method_7353(class_2561.method_43470("    \"now it knows you saw it.\"").method_27692(class_124.field_1079), false);

        p.method_7353(class_2561.method_43470(""), false);
        // Only set here, so leaving the cobble house triggers an ending only after the note was
        // shown.
        st.readNote = true;
    }

    // ===== ВЫХОД ИЗ ДОМА ПОСЛЕ ЗАПИСКИ → Вендли пропадает, ночь с грозой, затем концовка 7 или 8
    private static void onExitCobbleAfterNote(class_3222 p, Story st, class_3218 world) {
        // Set first; it disables the talk hint, the exploring check and this handler on later
        // ticks.
        st.wendyGone = true;
        if (st.wendyId != null) {
            class_1297 e = world.method_14190(st.wendyId);
            if (e != null) e.method_31472();
        }

        world.method_29199((world.method_8532() / 24000L) * 24000L + 18000L);   // полночь
        world.method_27910(0, 6000, true, true);   // дождь с грозой

        // strictPath selects ending 7; otherwise ending 8 runs.
        if (st.strictPath) {
            // Концовка 7: дом становится чёрным бетоном, затем кик
            transformToBlackConcrete(world);
            st.pendingEnding = "7";
            // Only a 120-tick wait before the kick, since scareTimer stays -1.
            st.kickTimer = 120;
        } else {
            // Концовка 8: кровавая Вендли
            startBloodyEnding8(p, st, world);
        }
        areaBuilt = false;   // дом перестроится при следующем входе
    }

    /** Концовка 8 Unreal: кровавая Вендли + звук + титул + кик. */
    private static void startBloodyEnding8(class_3222 p, Story st, class_3218 world) {
        // If spawning fails, bloodyWendyId stays null and runScareTick only darkens the screen and
        // spawns particles.
        FakePlayerEntity bw = spawnBloodyWendy(world, p);
        if (bw != null) st.bloodyWendyId = bw.method_5667();
        p.method_17356(ModSounds.ANOTHER_SCARE, class_3419.field_15250, 4.0f, 1.0f);
        p.field_13987.method_14364(new class_5905(5, 100, 10));
        p.field_13987.method_14364(new class_5904(
                class_2561.method_43470("YOUR_FAULT").method_27695(class_124.field_1079, class_124.field_1067)));
        // Replaces the 6000 weather value both callers set just before with 200.
        world.method_27910(0, 200, true, true);
        st.pendingEnding = "8";
        // scareTimer 0 turns on the scare frames, and the kick follows 100 ticks later.
        st.scareTimer = 0;
        st.kickTimer = 100;
    }

    /** игрок ошибся в аномалиях — сразу концовка 8 */
    public static void triggerAnomalyFail(class_3222 p) {
        // No Story, for example for a player who arrived without teleportInto, means nothing
        // happens.
        Story st = stories.get(p.method_5667());
        if (st == null) return;
        class_3218 world = p.method_51469();
        // убираем Вендли
        if (st.wendyId != null) {
            class_1297 e = world.method_14190(st.wendyId);
            if (e != null) e.method_31472();
        }
        st.wendyGone = true;
        world.method_29199((world.method_8532() / 24000L) * 24000L + 18000L);
        world.method_27910(0, 6000, true, true);
        // Follows the same steps as leaving the cobble house but skips the strictPath choice, so
        // this is always ending 8.
        startBloodyEnding8(p, st, world);
        areaBuilt = false;
    }

    /** Запускает поиск аномалий, только в измерении another. */
    public static void beginAnomalyHunt(class_3222 p) {
        class_3218 world = p.method_51469();
        if (world.method_27983() != ZalvaTro.ANOTHER) return;
        // The house origin is passed so the anomaly game can work in house-relative positions.
        AnomalyGame.start(p, world, ORIGIN_X, ORIGIN_Y, ORIGIN_Z);
    }

    /** стены, полы и брёвна дома → чёрный бетон */
    private static void transformToBlackConcrete(class_3218 world) {
        // Scans x -1..21, y -15..-5, z -1..21, which is 23 × 11 × 23 = 5819 positions, and
        // replaces only the four listed block types.
        for (int x = ORIGIN_X - 1; x <= ORIGIN_X + 21; x++) {
            for (int y = ORIGIN_Y; y <= ORIGIN_Y + 10; y++) {
                for (int z = ORIGIN_Z - 1; z <= ORIGIN_Z + 21; z++) {
                    class_2338 bp = new class_2338(x, y, z);
                    class_2248 b = world.method_8320(bp).method_26204();
                    if (b == class_2246.field_10445
                            || b == class_2246.field_10161
                            || b == class_2246.field_10431
                            || b == class_2246.field_10563
                    ) {
                        world.method_8501(bp, class_2246.field_10458.method_9564());
                    }
                }
            }
        }
    }

    /**
     * Returns null when the entity cannot be created. She is not flagged as Wendy, so clicking her
     * opens no dialogue.
     */
    private static FakePlayerEntity spawnBloodyWendy(class_3218 world, class_3222 p) {
        FakePlayerEntity bw =
                ModEntities.FAKE_PLAYER.method_5883(world);
        if (bw == null) return null;
        // в 2.5 блоках перед игроком, лицом к нему
        double bx = p.method_23317() + Math.sin(Math.toRadians(-p.method_36454())) * 2.5;
        double bz = p.method_23321() + Math.cos(Math.toRadians( p.method_36454())) * 2.5;
        bw.method_5808(bx, p.method_23318(), bz, p.method_36454() + 180f, 0f);
        bw.method_5665(class_2561.method_43470("wendy91").method_27692(class_124.field_1079));
        bw.method_5880(true);
        bw.method_5977(true);
        bw.method_5875(true);
        bw.setBloody(true);
        world.method_8649(bw);
        return bw;
    }

    private static void runScareTick(class_3218 world, class_3222 p, Story st, int t) {
        // кровавая Вендли телепортится к игроку каждый тик
        boolean dark = (t / 4) % 2 == 0;
        if (dark) {
            // короткое затемнение, чередуется каждые 4 тика
            p.method_6092(new class_1293(class_1294.field_38092, 6, 0, false, false, false));
        }
        if (st.bloodyWendyId != null) {
            class_1297 e = world.method_14190(st.bloodyWendyId);
            if (e instanceof FakePlayerEntity bw) {
                // Uses the same placement as the spawn but at 2.2 blocks, jittered by up to ±0.125
                // on x and z, with yaw randomised by up to ±30 degrees and pitch by up to ±25.
                double bx = p.method_23317() + Math.sin(Math.toRadians(-p.method_36454())) * 2.2;
                double bz = p.method_23321() + Math.cos(Math.toRadians( p.method_36454())) * 2.2;
                float shakeYaw = p.method_36454() + 180f + (world.field_9229.method_43057() - 0.5f) * 60f;
                float shakePitch = (world.field_9229.method_43057() - 0.5f) * 50f;
                double jx = (world.field_9229.method_43058() - 0.5) * 0.25;
                double jz = (world.field_9229.method_43058() - 0.5) * 0.25;
                bw.method_5808(bx + jx, p.method_23318(), bz + jz, shakeYaw, shakePitch);
                // The shaken yaw also goes through these two rotation setters so every rotation
                // value matches the position call.
                bw.method_5847(shakeYaw);
                bw.method_5636(shakeYaw);
            }
        }
        // частицы крови и дыма вокруг игрока
        class_2390 bloodDust =
                new class_2390(new Vector3f(0.5f, 0f, 0f), 2.0f);
        // Three bursts around the player's body (14, 6 and 40 particles) every scare tick.
        world.method_14199(class_2398.field_22447,
                p.method_23317(), p.method_23318() + 1, p.method_23321(), 14, 1.6, 1.2, 1.6, 0.05);
        world.method_14199(class_2398.field_11209,
                p.method_23317(), p.method_23318() + 1, p.method_23321(), 6, 1.2, 1.0, 1.2, 0.0);
        world.method_14199(bloodDust,
                p.method_23317(), p.method_23318() + 1, p.method_23321(), 40, 2.2, 1.6, 2.2, 0.0);
    }

    /**
     * The ending is stored before the disconnect so the join handler can show it on the next
     * login; any other pendingEnding leaves the player connected, with kickTimer stuck at 0.
     */
    private static void doKick(class_3222 p, Story st) {
        String ending = st.pendingEnding;
        if ("7".equals(ending)) {
            EndingTracker.get(p.method_5682()).setPendingAnotherEnding(p.method_5667(), "7");
            p.field_13987.method_14367(class_2561.method_43470("error:404"));
        } else if ("8".equals(ending)) {
            EndingTracker.get(p.method_5682()).setPendingAnotherEnding(p.method_5667(), "8");
            p.field_13987.method_14367(class_2561.method_43470("no open"));
        }
    }

    // клик по табличке «book» → концовка 9
    public static void onTakeBook(class_3222 p) {
        // Without a Story there is no teleport and no ending card.
        Story st = stories.get(p.method_5667());
        if (st == null) return;
        // возврат в обычный мир
        SleepHandler.teleportToOverworld(p);
        EndingCard.show(p, "Exit", "The second Anomaly. Ending 9.");
        areaBuilt = false;   // дом перестроится при следующем входе
    }
}
