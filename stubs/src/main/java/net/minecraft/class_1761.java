// Stand-in for Minecraft's creative tab: icon and title; its entries are filled by the modify-entries event.
package net.minecraft;

import java.util.function.Supplier;

public class class_1761 {
    private final Supplier<class_1799> icon;
    private final class_2561 title;

    public class_1761(Supplier<class_1799> icon, class_2561 title) {
        this.icon = icon;
        this.title = title;
    }

    /**
     * Calls the supplier on every call; Minecraft computes the icon once and keeps it.
     */
    public class_1799 icon() { return icon.get(); }
    public class_2561 title() { return title; }

    public static class Builder {
        private Supplier<class_1799> icon = () -> class_1799.EMPTY;
        private class_2561 title = class_2561.method_43470("");

        public Builder method_47320(Supplier<class_1799> icon) { this.icon = icon; return this; }
        public Builder method_47321(class_2561 title) { this.title = title; return this; }
        public class_1761 method_47324() { return new class_1761(icon, title); }
    }
}
