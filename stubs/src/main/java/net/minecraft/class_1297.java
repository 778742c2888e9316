// Stand-in for Minecraft's entity: position, rotation, velocity, box, riding, fire, flags and a tick. No physics.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_1297 {
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();
    protected final class_1299<?> type;
    protected class_1937 world;
    protected UUID uuid = UUID.randomUUID();
    protected double x, y, z;
    protected float yaw, pitch;
    private class_243 velocity = new class_243(0, 0, 0);
    public float field_5982;
    public boolean field_6037;
    public float field_6017;
    public boolean field_5960;
    public int field_6012;
    public final class_2945 field_6011;
    private boolean removed, noGravity, invulnerable, customNameVisible;
    private class_2561 customName;
    private class_1297 vehicle;
    private int fireTicks;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.field_6011 = new class_2945();
        method_5693();
    }

    protected void method_5693() {}

    public class_1299<?> type() { return type; }
    public UUID method_5667() { return uuid; }
    public class_1937 method_37908() { return world; }
    public void setWorld(class_1937 world) { this.world = world; }
    public MinecraftServer method_5682() { return world instanceof class_3218 w ? w.method_8503() : null; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float eyeHeight() { return type.dimensions().height() * 0.85F; }
    public double method_23320() { return y + eyeHeight(); }
    public float method_17682() { return type.dimensions().height(); }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_243 method_33571() { return new class_243(x, method_23320(), z); }
    public class_2338 method_24515() { return class_2338.ofFloored(x, y, z); }

    public class_238 method_5829() {
        double w = type.dimensions().width() / 2.0;
        return new class_238(x - w, y, z - w, x + w, y + type.dimensions().height(), z + w);
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        setPosition(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void method_24203(double x, double y, double z) { setPosition(x, y, z); }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void setPitch(float pitch) { this.pitch = pitch; }

    /** Unit vector of the view: yaw 0 faces +z, negative pitch looks up. */
    public class_243 method_5828(float tickDelta) {
        // tickDelta is ignored here; Minecraft interpolates between the previous and the current
        // rotation by it.
        double yr = Math.toRadians(yaw), pr = Math.toRadians(pitch);
        return new class_243(-Math.sin(yr) * Math.cos(pr), -Math.sin(pr), Math.cos(yr) * Math.cos(pr));
    }

    public double method_5649(double ox, double oy, double oz) {
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5858(class_1297 other) { return method_5649(other.x, other.y, other.z); }
    public float method_5739(class_1297 other) { return (float) Math.sqrt(method_5858(other)); }

    public class_243 method_18798() { return velocity; }
    public void method_18800(double vx, double vy, double vz) { velocity = new class_243(vx, vy, vz); }
    /**
     * Moves by the full vector with no collision; Minecraft clips the movement against blocks.
     */
    public void method_5784(class_1313 type, class_243 movement) { setPosition(x + movement.field_1352, y + movement.field_1351, z + movement.field_1350); }

    public void method_31472() {
        removed = true;
        vehicle = null;
        if (world != null) world.remove(this);
    }

    public boolean method_31481() { return removed; }
    public boolean method_5805() { return !removed; }

    public void method_5665(class_2561 name) { customName = name; }
    public class_2561 customName() { return customName; }
    public void method_5880(boolean visible) { customNameVisible = visible; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void method_5684(boolean value) { invulnerable = value; }
    public boolean method_5655() { return invulnerable; }
    public void method_5875(boolean value) { noGravity = value; }
    public boolean hasNoGravity() { return noGravity; }
    public boolean method_5810() { return true; }

    public class_1297 method_5854() { return vehicle; }

    public boolean method_5873(class_1297 vehicle, boolean force) {
        // Always succeeds and copies the vehicle's position; Minecraft can refuse, records the
        // rider among the vehicle's passengers and seats it at an offset.
        this.vehicle = vehicle;
        setPosition(vehicle.x, vehicle.y, vehicle.z);
        return true;
    }

    public void method_5848() { vehicle = null; }

    public boolean method_5799() {
        return !world.method_8316(method_24515()).method_15769() || !world.method_8316(method_24515().method_10074()).method_15769();
    }

    /**
     * No fire protection applies here; Minecraft shortens the time for living entities that wear
     * it.
     */
    public void method_5639(int seconds) { fireTicks = Math.max(fireTicks, seconds * 20); }
    public int method_20802() { return fireTicks; }
    public void method_20803(int ticks) { fireTicks = ticks; }
    public boolean method_5809() { return fireTicks > 0; }

    public boolean method_5643(class_1282 source, float amount) { return false; }
    public DamageSources method_48923() { return DAMAGE_SOURCES; }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        // Uses one fixed category and has no silent check; Minecraft uses the entity's own
        // category and plays nothing when the entity is silent.
        if (world.method_8608()) receive(new SoundPacket(sound, class_3419.field_15250, volume, pitch));
        else world.method_43128(null, x, y, z, sound, class_3419.field_15250, volume, pitch);
    }

    /** A packet sent to this entity's client; only players have one. */
    public void receive(Packet packet) {}

    public void method_5773() {
        field_6012++;
        if (fireTicks > 0) fireTicks--;
        if (vehicle != null) {
            if (vehicle.method_31481()) vehicle = null;
            else setPosition(vehicle.x, vehicle.y, vehicle.z);
        }
    }

    public String describe() {
        return String.format("%s %s %.1f %.1f %.1f", uuid.toString().substring(0, 8), type.id(), x, y, z)
                + (customName != null ? " \"" + customName.getString() + "\"" : "");
    }
}
