// Stand-in for Minecraft's registry entry holding a value.
package net.minecraft;

public record RegistryEntry<T>(T comp_349) {}
