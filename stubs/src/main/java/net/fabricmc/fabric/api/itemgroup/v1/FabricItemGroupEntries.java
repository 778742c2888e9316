// Stand-in for the Fabric API's item group entries: the stacks a tab lists, in order.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ItemConvertible;
import net.minecraft.class_1799;

public class FabricItemGroupEntries {
    private final List<class_1799> stacks = new ArrayList<>();

    public void method_45421(ItemConvertible item) { stacks.add(new class_1799(item)); }
    public List<class_1799> stacks() { return stacks; }
}
