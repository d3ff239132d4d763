package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the play network handler, ClientPlayNetworkHandler. The game's pickup animation is
 * not rebuilt: method_11150 runs only what mixins merged into it.
 */
public class class_634 {
    /** Handlers merged into method_11150 at its first class_638.method_8469 call, in order. */
    public final List<Consumer<class_2775>> pickupInjections = new ArrayList<>();

    /** Handles the server's item-pickup packet. */
    public void method_11150(class_2775 packet) {
        for (Consumer<class_2775> injection : pickupInjections) {
            injection.accept(packet);
        }
    }
}
