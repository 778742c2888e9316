// Stand-in for Minecraft's vanilla model layers: the player's, with the six parts of a humanoid.
package net.minecraft;

public class class_5602 {
    public static final class_5601 field_27577 = new class_5601(new class_2960("minecraft", "player"), "main");

    static class_5607 player() {
        class_5609 data = new class_5609();
        for (String part : new String[]{"head", "body", "left_arm", "right_arm", "left_leg", "right_leg"})
            data.method_32111().method_32117(part, class_5606.method_32108().method_32098(0, 0, 0, 4, 4, 4, new class_5605(0)), class_5603.method_32090(0, 0, 0));
        return class_5607.method_32110(data, 64, 64);
    }
}
