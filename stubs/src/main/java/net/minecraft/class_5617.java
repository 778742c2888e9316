// Stand-in for Minecraft's entity renderer factory and its context (model layers built from the registered model data).
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;

public interface class_5617<T extends class_1297> {
    EntityRenderer<T> create(class_5618 context);

    class class_5618 {
        public class_630 method_32167(class_5601 layer) {
            if (layer.equals(class_5602.field_27577)) return class_5602.player().createModel();
            EntityModelLayerRegistry.TexturedModelDataProvider provider = EntityModelLayerRegistry.LAYERS.get(layer);
            if (provider == null) throw new IllegalArgumentException("No model layer " + layer);
            return provider.createModelData().createModel();
        }

        public HeldItemRenderer method_43338() { return new HeldItemRenderer(); }
    }
}
