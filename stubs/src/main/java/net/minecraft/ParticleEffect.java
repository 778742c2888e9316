// Stand-in for Minecraft's particle effect (a particle type with its parameters).
package net.minecraft;

public interface ParticleEffect {}
