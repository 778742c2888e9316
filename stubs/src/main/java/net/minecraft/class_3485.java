// Stand-in for Minecraft's structure template manager: templates are level pieces made in the game's editor, which this
// project does not have, so it finds none and the mod's own "not found" branch runs.
package net.minecraft;

import java.util.Optional;

public class class_3485 {
    public Optional<class_3499> method_15094(class_2960 id) { return Optional.empty(); }
}
