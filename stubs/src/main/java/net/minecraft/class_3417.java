// Stand-in for Minecraft's vanilla sound events the mod names (ids are the field names: the mod does not say which sounds they are).
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14879 = of("field_14879");
    public static final class_3414 field_14798 = of("field_14798");
    public static final class_3414 field_14709 = of("field_14709");
    public static final class_3414 field_14865 = of("field_14865");
    public static final class_3414 field_15215 = of("field_15215");
    public static final RegistryEntry<class_3414> field_15047 = new RegistryEntry<>(of("field_15047"));
    public static final RegistryEntry<class_3414> field_14564 = new RegistryEntry<>(of("field_14564"));
    public static final RegistryEntry<class_3414> field_15114 = new RegistryEntry<>(of("field_15114"));
    public static final RegistryEntry<class_3414> field_14622 = new RegistryEntry<>(of("field_14622"));

    private static class_3414 of(String name) { return class_3414.method_47908(new class_2960("minecraft", name)); }
}
