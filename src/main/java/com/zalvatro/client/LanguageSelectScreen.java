/*
 * Full-screen language picker with three centred buttons, each switching the game to a built-in
 * locale. A click sets the locale on the language manager and in the options, saves the options,
 * requests a reload, records the choice through LanguagePrompt.markChosen and closes the screen,
 * in that order. Rendering paints a dark gradient, the title and a prompt in three languages above
 * the buttons, then lets the superclass draw the widgets on top.
 */
package com.zalvatro.client;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class LanguageSelectScreen extends class_437 {

    public LanguageSelectScreen() {
        super(class_2561.method_43470("ALONE HERE"));
    }

    @Override
    protected void method_25426() {
        // Buttons are 220 wide and 22 tall, and their tops are 30 apart (22 plus the 8 gap),
        // starting 10 above centre. On a 480x270 screen the tops land at y 125, 155 and 185, with
        // the left edge at x 130.
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        int btnW = 220, btnH = 22, gap = 8;

        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("English").method_27692(class_124.field_1068),
                b -> selectLanguage("en_us"))
                .method_46434(cx - btnW / 2, cy - 10, btnW, btnH).method_46431());

        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Русский").method_27692(class_124.field_1068),
                b -> selectLanguage("ru_ru"))
                .method_46434(cx - btnW / 2, cy - 10 + (btnH + gap), btnW, btnH).method_46431());

        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Deutsch").method_27692(class_124.field_1068),
                b -> selectLanguage("de_de"))
                .method_46434(cx - btnW / 2, cy - 10 + (btnH + gap) * 2, btnW, btnH).method_46431());
    }

    private void selectLanguage(String code) {
        class_310 client = class_310.method_1551();
        // The code must name a locale the game ships. The language manager is what the reload
        // loads; options are saved before the reload so the choice survives a restart.
        client.method_1526().method_4667(code);
        client.field_1690.field_1883 = code;
        client.field_1690.method_1640();
        client.method_1513();   // применить локаль к игре
        // The flag file is written only after the locale is saved and the reload is requested, so
        // LanguagePrompt stops asking on later joins.
        LanguagePrompt.markChosen();
        this.method_25419();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Тёмный фон за кнопками
        context.method_25296(0, 0, this.field_22789, this.field_22790, 0xC0101010, 0xE0000000);

        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;

        // The title sits 62 above centre and the prompt lines sit 44, 34 and 24 above it, so all
        // the text stays above the first button, whose top is 10 above centre.
        context.method_27534(this.field_22793,
                class_2561.method_43470("A L O N E   H E R E")
                        .method_27695(class_124.field_1079, class_124.field_1067),
                cx, cy - 62, 0xFFFFFF);

        // Подсказка на всех трёх языках
        context.method_27534(this.field_22793,
                class_2561.method_43470("Choose your language").method_27692(class_124.field_1080), cx, cy - 44, 0xAAAAAA);
        context.method_27534(this.field_22793,
                class_2561.method_43470("Выберите язык").method_27692(class_124.field_1080), cx, cy - 34, 0xAAAAAA);
        context.method_27534(this.field_22793,
                class_2561.method_43470("Sprache wählen").method_27692(class_124.field_1080), cx, cy - 24, 0xAAAAAA);

        // The superclass draws the buttons after the gradient and the text, so they render on top.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25422() {
        return true;
    }
}
