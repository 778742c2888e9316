// Stand-in for Minecraft's world: blocks by position over a flat generator, block entities, entities, time and rules,
// and its dimension type.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public abstract class class_1937 implements class_1922 {
    public static final class_5321<class_1937> field_25179 = key("overworld");
    public static final class_5321<class_1937> NETHER = key("the_nether");
    public static final class_5321<class_1937> END = key("the_end");
    public static final int BOTTOM_Y = -64, TOP_Y = 320;

    public final class_5819 field_9229;
    protected final class_5321<class_1937> key;
    private final boolean client;
    private final class_2680[] layers;
    private final Map<Long, class_2680> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Long, Integer> columnTops = new HashMap<>();
    private final Set<Long> loadedChunks = new HashSet<>();
    protected final Map<UUID, class_1297> entities = new LinkedHashMap<>();
    private final class_1928 rules = new class_1928();
    protected long time, timeOfDay;

    protected class_1937(class_5321<class_1937> key, boolean client, class_2680[] layers, long seed) {
        this.key = key;
        this.client = client;
        this.layers = layers;
        this.field_9229 = class_5819.method_43049(seed);
    }

    private static class_5321<class_1937> key(String name) { return class_5321.method_29179(class_7924.field_41223, new class_2960(name)); }

    private static long packed(int x, int y, int z) { return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y - BOTTOM_Y); }
    private static long column(int x, int z) { return ((long) x << 32) ^ (z & 0xFFFFFFFFL); }

    public boolean method_8608() { return client; }
    public class_5321<class_1937> method_27983() { return key; }
    public class_2874 method_8597() { return new class_2874(key == NETHER); }
    public class_5819 method_8409() { return field_9229; }
    public class_1928 method_8450() { return rules; }
    public long method_8510() { return time; }
    public long method_8532() { return timeOfDay; }
    public int method_31607() { return BOTTOM_Y; }

    /** The players this world sends to; the client's world sends to none. */
    public List<? extends class_1657> players() { return List.of(); }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        int y = pos.method_10264();
        // Out-of-height positions give plain air here; Minecraft gives void air.
        if (y < BOTTOM_Y || y >= TOP_Y) return class_2246.field_10124.method_9564();
        class_2680 set = blocks.get(packed(pos.method_10263(), y, pos.method_10260()));
        if (set != null) return set;
        return y - BOTTOM_Y < layers.length ? layers[y - BOTTOM_Y] : class_2246.field_10124.method_9564();
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        int x = pos.method_10263(), y = pos.method_10264(), z = pos.method_10260();
        if (y < BOTTOM_Y || y >= TOP_Y) return false;
        long p = packed(x, y, z);
        blocks.put(p, state);
        columnTops.merge(column(x, z), y, Math::max);
        BlockEntity be = state.method_26204().createBlockEntity(new class_2338(x, y, z));
        if (be == null) blockEntities.remove(p);
        else if (!(blockEntities.get(p) != null && blockEntities.get(p).getClass() == be.getClass())) blockEntities.put(p, be);
        // True for any in-range position even when the state did not change, and no neighbour or
        // listener updates follow; Minecraft returns false when nothing changed.
        return true;
    }

    public FluidState method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }
    public BlockEntity method_8321(class_2338 pos) { return blockEntities.get(packed(pos.method_10263(), pos.method_10264(), pos.method_10260())); }
    /**
     * Empty here; Minecraft forwards the change to the world's listeners, which resend or rerender
     * the block.
     */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {}

    public void method_22350(class_2338 pos) { loadedChunks.add(column(pos.method_10263() >> 4, pos.method_10260() >> 4)); }

    public boolean method_8311(class_2338 pos) {
        if (loadedChunks.contains(column(pos.method_10263() >> 4, pos.method_10260() >> 4))) return true;
        for (class_1657 p : players())
            if (Math.abs((p.method_24515().method_10263() >> 4) - (pos.method_10263() >> 4)) <= 8
                    && Math.abs((p.method_24515().method_10260() >> 4) - (pos.method_10260() >> 4)) <= 8) return true;
        return false;
    }

    public int method_8624(class_2902.class_2903 type, int x, int z) {
        int top = Math.max(BOTTOM_Y + layers.length - 1, columnTops.getOrDefault(column(x, z), BOTTOM_Y));
        for (int y = top; y >= BOTTOM_Y; y--) if (type.counts.test(method_8320(new class_2338(x, y, z)))) return y + 1;
        return BOTTOM_Y;
    }

    public class_2338 method_8598(class_2902.class_2903 type, class_2338 pos) {
        return new class_2338(pos.method_10263(), method_8624(type, pos.method_10263(), pos.method_10260()), pos.method_10260());
    }

    public Iterable<class_1297> entities() { return new ArrayList<>(entities.values()); }

    public boolean method_8649(class_1297 entity) {
        entity.setWorld(this);
        entities.put(entity.method_5667(), entity);
        // Always true; a second entity with the same UUID replaces the first, where Minecraft's
        // server world refuses it and returns false.
        return true;
    }

    void remove(class_1297 entity) { entities.remove(entity.method_5667(), entity); }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities.values())
            if (type.isInstance(e) && e.method_5829().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }

    public class_1657 method_18460(class_1297 entity, double maxDistance) {
        class_1657 best = null;
        double bestSq = maxDistance * maxDistance;
        for (class_1657 p : players()) {
            if (!p.method_5805() || p.method_7325()) continue;
            double d = p.method_5858(entity);
            if (maxDistance < 0 || d < bestSq) {
                best = p;
                bestSq = d;
            }
        }
        return best;
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        double range = 16.0 * Math.max(1.0F, volume);
        for (class_1657 p : players())
            if (p != except && p.method_5649(x, y, z) < range * range) p.receive(new SoundPacket(sound, category, volume, pitch));
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }

    @Override public String toString() { return key.toString(); }
}
