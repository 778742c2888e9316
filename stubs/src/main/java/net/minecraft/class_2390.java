// Stand-in for Minecraft's coloured dust particle.
package net.minecraft;

import org.joml.Vector3f;

public record class_2390(Vector3f color, float scale) implements ParticleEffect {
    @Override public String toString() { return "dust " + color.x + " " + color.y + " " + color.z + " " + scale; }
}
