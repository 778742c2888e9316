// Stand-in for Minecraft's vertex consumer: records which model parts were drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_4588 {
    public final List<String> parts = new ArrayList<>();
}
