// Stand-in for Minecraft's client sound manager: the sounds playing; a looping sound plays until stopped.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
    private final class_310 client;
    private final List<class_1113> playing = new ArrayList<>();

    SoundManager(class_310 client) { this.client = client; }

    public void method_4873(class_1113 sound) {
        // Only looping sounds are tracked here, so method_4877 is false for one-shot sounds,
        // unlike Minecraft.
        if (sound.repeat()) playing.add(sound);
        client.print((sound.repeat() ? "[music] play " : "[sound] ") + sound.id());
    }

    public boolean method_4877(class_1113 sound) { return playing.contains(sound); }

    public void method_4870(class_1113 sound) {
        if (playing.remove(sound)) client.print("[music] stop " + sound.id());
    }

    public void stopAll() { new ArrayList<>(playing).forEach(this::method_4870); }
}
