// Stand-in for Minecraft's sign text: four lines.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_8242 {
    private final class_2561[] lines;

    public class_8242() { this(new class_2561[]{class_2561.method_43470(""), class_2561.method_43470(""), class_2561.method_43470(""), class_2561.method_43470("")}); }

    private class_8242(class_2561[] lines) { this.lines = lines; }

    /**
     * The filtered text is ignored here, while Minecraft's sign text keeps it alongside the
     * message.
     */
    public class_8242 method_49858(int line, class_2561 message, class_2561 filtered) {
        class_2561[] copy = lines.clone();
        copy[line] = message;
        return new class_8242(copy);
    }

    @Override public String toString() {
        List<String> shown = new ArrayList<>();
        for (class_2561 l : lines) shown.add(l.getString());
        return String.join("|", shown);
    }
}
