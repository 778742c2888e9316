// Stand-in for Minecraft's chat text: literal or translatable parts and their click event, resolved through the lang files.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

public class class_2561 {
    private static final Map<String, String> LANG = new HashMap<>();
    private final String literal, key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private Style style = new Style(null);

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43470(String text) { return new class_2561(text, null, new Object[0]); }
    public static class_2561 method_43471(String key) { return new class_2561(null, key, new Object[0]); }
    public static class_2561 method_43469(String key, Object... args) { return new class_2561(null, key, args); }

    /** Loads en_us and then the given language over it, from every mod's assets on the class path. */
    public static void loadLanguage(String code) {
        LANG.clear();
        try {
            Map<class_2960, String> files = ClassPathResources.find("assets", "lang", ".json");
            for (String c : code.equals("en_us") ? new String[]{"en_us"} : new String[]{"en_us", code})
                for (Map.Entry<class_2960, String> f : files.entrySet())
                    if (f.getKey().method_12832().equals(c)) LANG.putAll(new Gson().<Map<String, String>>fromJson(f.getValue(), new TypeToken<Map<String, String>>() {}.getType()));
        } catch (Exception e) {
            throw new IllegalStateException("Bad lang file for " + code, e);
        }
    }

    public class_2561 method_27661() {
        class_2561 copy = new class_2561(literal, key, args);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    public class_2561 method_10852(class_2561 sibling) { siblings.add(sibling); return this; }
    public class_2561 method_27693(String text) { return method_10852(method_43470(text)); }
    /**
     * The formatting argument is ignored; Minecraft's text applies it to its style.
     */
    public class_2561 method_27692(class_124 formatting) { return this; }
    public class_2561 method_27695(class_124... formatting) { return this; }
    public class_2561 method_27694(UnaryOperator<Style> styler) { style = styler.apply(style); return this; }


    public String getString() {
        StringBuilder b = new StringBuilder();
        if (literal != null) b.append(literal);
        else {
            Object[] shown = new Object[args.length];
            for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof class_2561 t ? t.getString() : String.valueOf(args[i]);
            String pattern = LANG.get(key);
            // Arguments go through String.format, which Minecraft's translatable text does not
            // use; since every argument is a string by now, a %d in a lang pattern throws here.
            b.append(pattern == null ? key : String.format(pattern, shown));
        }
        for (class_2561 s : siblings) b.append(s.getString());
        return b.toString();
    }

    /** The first click event in this text or its parts, for the console. */
    public class_2558 clickEvent() {
        if (style.click() != null) return style.click();
        for (class_2561 s : siblings) if (s.clickEvent() != null) return s.clickEvent();
        return null;
    }

    @Override public String toString() { return getString(); }

    public record Style(class_2558 click) {
        /**
         * Every Style method here but method_10958 returns the style unchanged, so only the click
         * event survives; Minecraft's style keeps the others too.
         */
        public Style method_10977(class_124 c) { return this; }
        public Style method_30938(boolean u) { return this; }
        public Style method_10958(class_2558 c) { return new Style(c); }
        public Style method_10949(class_2568 h) { return this; }
    }
}
