package com.zalvatro.entity;

import com.zalvatro.ZalvaTro;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Спавнер деревянных людей в Wooden World.
 */
public class WoodenManSpawner {

  // Интервал между каждым шансом, что появится новый человек
  private static final int  SPAWN_INTERVAL = 200;   // 10 секунд
  private static final double SPAWN_CHANCE = 0.70;  // 70%
  private static final int  MIN_DIST = 20;           // ближайшая спавн-точка
  private static final int  MAX_DIST = 35;           // дальнейшая спавн-точка
  private static final int  MAX_NEARBY = 12;          // не спавним если уже 12+ рядом
  /**
   * spawnTimer is shared by all players in the dimension, and the loop advances it once per player
   * per tick. Example: with two players spawnTimer reaches 200 after 100 ticks. The gaze is counted
   * for each player apart, so one looking away does not reset another's.
   */
  private static final Map<UUID, Integer> gazeTicks = new HashMap<>();
  private static int spawnTimer = 0;
  // Сколько тиков игрок должен смотреть на человека, прежде чем рядом появится ещё один
  private static int duplicateThreshold = 120;

  public static void register() {
    ServerTickEvents.END_SERVER_TICK.register(server -> {
      class_3218 wooden = server.method_3847(ZalvaTro.WOODEN_WORLD);
      // Does nothing while that dimension is absent.
      if (wooden == null) return;

      for (class_3222 player : wooden.method_18456()) {
        // ── Случайный спавн по таймеру
        spawnTimer++;
        if (spawnTimer >= SPAWN_INTERVAL) {
          spawnTimer = 0;
          // One roll per interval; at 0.70 about 7 in 10 intervals spawn.
          if (wooden.method_8409().method_43058() < SPAWN_CHANCE) {
            int nearby = countNearby(wooden, player);
            // The cap counts men in the player's box grown by 64, a wider area than the 20 to 35
            // spawn ring.
            if (nearby < MAX_NEARBY) spawnNear(wooden, player);
          }
        }

        // ── Проверяем: смотрит ли игрок на кого-нибудь
        WoodenManEntity watched = null;
        // Only the first watched man found matters; each man sets watched from its own nearest
        // player, so the gaze may belong to someone else.
        for (WoodenManEntity man : nearbyMen(wooden, player)) {
          if (!man.isWatched()) continue;
          watched = man;
          break;
        }

        if (watched != null) {
          int gaze = gazeTicks.merge(player.method_5667(), 1, Integer::sum);
          if (gaze >= duplicateThreshold) {
            gazeTicks.remove(player.method_5667());
            // Each duplicate needs a new gaze time: 100 plus a draw bounded by 101.
            duplicateThreshold = 100 + wooden.method_8409().method_43048(101);
            if (countNearby(wooden, player) < MAX_NEARBY && watched != null) {
              spawnNear(wooden, player);
            }
          }
        } else {
          // Looking away resets progress entirely.
          gazeTicks.remove(player.method_5667());
        }
      }
    });

    ZalvaTro.LOGGER.info("[ZalvaTro] Спавнер деревянных людей активен.");
  }

  private static List<WoodenManEntity> nearbyMen(class_3218 world, class_3222 player) {
    class_238 box = player.method_5829().method_1014(64);
    return world.method_8390(WoodenManEntity.class, box, e -> true);
  }

  private static int countNearby(class_3218 world, class_3222 player) {
    return nearbyMen(world, player).size();
  }

  private static void spawnNear(class_3218 world, class_3222 player) {
    double angle = world.method_8409().method_43058() * Math.PI * 2;
    // The bound is 35 - 20 + 1 = 16, added to 20; with an exclusive bound the distance falls in
    // 20..35.
    int dist = MIN_DIST + world.method_8409().method_43048(MAX_DIST - MIN_DIST + 1);
    // The int cast truncates toward zero: -3.7 becomes -3, so negative coordinates shift one block
    // toward the origin.
    int x = (int)(player.method_23317() + Math.cos(angle) * dist);
    int z = (int)(player.method_23321() + Math.sin(angle) * dist);
    // Загружаем чанк перед поиском высоты
    world.method_22350(new class_2338(x, 80, z));
    // Height comes from the field_13202 heightmap at column x, z, not from the player's y.
    int y = world.method_8624(class_2902.class_2903.field_13202, x, z);
    WoodenManEntity man = ModEntities.WOODEN_MAN.method_5883(world);
    if (man == null) return;
    // +0.5 centres the man on the block; yaw and pitch start at 0.
    man.method_5808(x + 0.5, y, z + 0.5, 0, 0);
    world.method_8649(man);
  }
}
