// Stand-in for Minecraft's block tag: a set of blocks.
package net.minecraft;

import java.util.Set;

public record BlockTag(String id, Set<class_2248> blocks) {
    public boolean contains(class_2248 block) { return blocks.contains(block); }
}
