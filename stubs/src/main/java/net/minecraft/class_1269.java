// Stand-in for Minecraft's action result; accepted results stop further handling.
package net.minecraft;

public enum class_1269 {
    field_5811(false), field_5812(true), field_21466(true), field_5814(false);

    private final boolean accepted;

    class_1269(boolean accepted) { this.accepted = accepted; }

    public boolean method_23665() { return accepted; }
}
