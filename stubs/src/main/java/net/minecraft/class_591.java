// Stand-in for Minecraft's humanoid (player-shaped) model: head, body, arms and legs from the baked layer.
package net.minecraft;

public class class_591<T extends LivingEntity> extends class_583<T> {
    private final class_630[] parts;
    private final class_630 head;

    public class_591(class_630 root, boolean thinArms) {
        head = root.method_32086("head");
        parts = new class_630[]{head, root.method_32086("body"), root.method_32086("left_arm"), root.method_32086("right_arm"),
                root.method_32086("left_leg"), root.method_32086("right_leg")};
    }

    @Override public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        // Only the head turns here, while Minecraft's model also swings arms and legs from the
        // limb angle and distance.
        head.field_3675 = headYaw * 0.017453292F;
        head.field_3654 = headPitch * 0.017453292F;
    }

    @Override public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, float r, float g, float b, float a) {
        for (class_630 p : parts) p.method_22699(matrices, vertices, light, overlay, r, g, b, a);
    }
}
