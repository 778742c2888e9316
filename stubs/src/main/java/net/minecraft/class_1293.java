// Stand-in for Minecraft's status effect instance: kind, remaining ticks and amplifier.
package net.minecraft;

public class class_1293 {
    private final StatusEffect effect;
    private int duration;
    private final int amplifier;

    public class_1293(StatusEffect effect, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public StatusEffect effect() { return effect; }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tick() { return duration == Integer.MAX_VALUE || --duration > 0; }

    @Override public String toString() { return effect + " " + duration + " " + amplifier; }
}
