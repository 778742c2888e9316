package com.zalvatro;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

/**
 * Спавнит порталы в wooden_world в 100–200 блоках от игрока, если в радиусе
 * 200 блоков порталов ещё нет. Проверяет каждые ~5 секунд.
 */
public class WoodenPortalSpawner {

    private static final int MIN_DIST  = 100;
    private static final int MAX_DIST  = 200;
    private static final int SEPARATION = 110;   // минимум между порталами
    /**
     * 100 ticks at 20 per second is 5 seconds.
     */
    private static final int CHECK_INTERVAL = 100;  // ticks = 5 сек

    /**
     * One counter is shared by all players; each check handles every player in wooden_world
     * together.
     */
    private static int tickCounter = 0;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            if (tickCounter < CHECK_INTERVAL) return;
            tickCounter = 0;

            class_3218 wooden = server.method_3847(ZalvaTro.WOODEN_WORLD);
            if (wooden == null) return;

            for (class_3222 player : wooden.method_18456()) {
                maybePlace(wooden, player);
            }
        });
        ZalvaTro.LOGGER.info("[ZalvaTro] Спавнер порталов в обычный мир (wooden_world) активен.");
    }

    private static void maybePlace(class_3218 world, class_3222 player) {
        class_2338 p = player.method_24515();
        // Kept by the world and grows by one per placement; a portal near a player that is gone
        // since is dropped.
        PlacedRecord placed = PlacedRecord.get(world, "wooden_world_portals");
        placed.removeIf(pos -> pos.method_10262(p) <= MAX_DIST * MAX_DIST
                && !world.method_8320(pos).method_27852(ModBlocks.FORGOTTEN_PORTAL));
        List<class_2338> known = placed.positions();

        // Портал уже есть поблизости — не спавним ещё;
        for (class_2338 pos : known) {
            // Squared distance compared with 200² = 40000, so no square root is needed.
            if (pos.method_10262(p) <= MAX_DIST * MAX_DIST) return;
        }

        class_5819 rng = world.method_8409();
        // If all 12 attempts fail, nothing is placed until the next check.
        for (int attempt = 0; attempt < 12; attempt++) {
            double angle = rng.method_43058() * Math.PI * 2;
            // nextInt(101) gives 0..100, so dist falls in 100..200 inclusive.
            int dist = MIN_DIST + rng.method_43048(MAX_DIST - MIN_DIST + 1);
            int x = p.method_10263() + (int)(Math.cos(angle) * dist);
            int z = p.method_10260() + (int)(Math.sin(angle) * dist);

            // Проверка удалённости от остальных порталов;
            boolean tooClose = false;
            for (class_2338 pos : known) {
                // Uses the stored portal's own y, so only horizontal distance counts; 110² =
                // 12100.
                if (pos.method_40081(x, pos.method_10264(), z) < SEPARATION * SEPARATION) {
                    tooClose = true; break;
                }
            }
            if (tooClose) continue;

            // Загрузить чанк и найти высоту;
            world.method_22350(new class_2338(x, 80, z));
            int y = world.method_8624(class_2902.class_2903.field_13194, x, z);

            class_2338 spot = new class_2338(x, y, z);
            // Ставим только в воздух;
            if (world.method_8320(spot).method_26215()) {
                world.method_8501(spot, ModBlocks.FORGOTTEN_PORTAL.method_9564());
                // Поставить второй блок выше, чтобы портал был 1x2;
                world.method_8501(spot.method_10084(), ModBlocks.FORGOTTEN_PORTAL.method_9564());
                // Only the lower block is stored and used for the distance checks.
                placed.add(spot);
                ZalvaTro.LOGGER.info("[ZalvaTro] Чёрный портал (в обычный мир) размещён в " + x + "," + y + "," + z);
                return;
            }
        }
    }
}
