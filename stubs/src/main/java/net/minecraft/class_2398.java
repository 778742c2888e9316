// Stand-in for Minecraft's particle types the mod names.
package net.minecraft;

/**
 * Plain named records, unlike Minecraft's registered particle types.
 */
public class class_2398 {
    public static final ParticleEffect field_11211 = new Simple("field_11211");
    public static final ParticleEffect field_22447 = new Simple("field_22447");
    public static final ParticleEffect field_11209 = new Simple("field_11209");

    public record Simple(String name) implements ParticleEffect {
        @Override public String toString() { return name; }
    }
}
