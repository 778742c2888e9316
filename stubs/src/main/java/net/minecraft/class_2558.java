// Stand-in for Minecraft's chat click event.
package net.minecraft;

public record class_2558(class_2559 action, String value) {
    public enum class_2559 { field_11746, field_11750 }

    @Override public String toString() { return (action == class_2559.field_11750 ? "run " : "open ") + value; }
}
