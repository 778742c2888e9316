// Stand-in for the Fabric API's entity type builder.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_4048;

public class FabricEntityTypeBuilder<T extends class_1297> {
    private final class_1299.class_4049<T> factory;
    private class_4048 dimensions = new class_4048(0.6F, 1.8F);

    private FabricEntityTypeBuilder(class_1299.class_4049<T> factory) { this.factory = factory; }

    /**
     * The spawn group is dropped here, while Fabric keeps it in the built type.
     */
    public static <T extends class_1297> FabricEntityTypeBuilder<T> create(class_1311 group, class_1299.class_4049<T> factory) {
        return new FabricEntityTypeBuilder<>(factory);
    }

    public FabricEntityTypeBuilder<T> dimensions(class_4048 dimensions) {
        this.dimensions = dimensions;
        return this;
    }

    /**
     * The range is ignored here, while Fabric sets the type's tracking range from it.
     */
    public FabricEntityTypeBuilder<T> trackRangeBlocks(int range) { return this; }

    public class_1299<T> build() { return new class_1299<>(factory, dimensions); }
}
