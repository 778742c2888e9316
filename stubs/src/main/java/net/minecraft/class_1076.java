// Stand-in for Minecraft's language manager: the language code the client loads its translations for on a reload.
package net.minecraft;

public class class_1076 {
    private String code;

    class_1076(String code) { this.code = code; }

    public void method_4667(String code) { this.code = code; }
    public String code() { return code; }
}
