// Stand-in for Minecraft's screen: title, size, buttons; init on open, render draws the buttons, close goes back.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    private final class_2561 title;
    private final List<class_4185> buttons = new ArrayList<>();
    public int field_22789, field_22790;
    public TextRenderer field_22793 = new TextRenderer();

    protected class_437(class_2561 title) { this.title = title; }

    public class_2561 title() { return title; }
    public List<class_4185> buttons() { return buttons; }

    public void init(int width, int height) {
        field_22789 = width;
        field_22790 = height;
        buttons.clear();
        method_25426();
    }

    protected void method_25426() {}

    /**
     * Keeps the button only in this list, while Minecraft's screen also adds it to its input and
     * narration children.
     */
    protected <T extends class_4185> T method_37063(T button) {
        buttons.add(button);
        return button;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 b : buttons) b.render(context);
    }

    public void method_25419() { class_310.method_1551().method_1507(null); }
    public boolean method_25421() { return true; }
    public boolean method_25422() { return true; }
}
