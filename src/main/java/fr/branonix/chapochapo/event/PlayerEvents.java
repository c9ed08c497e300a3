package fr.branonix.chapochapo.event;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1297;

/**
 * Player tick event for the local player, fired at the end of each client tick.
 */
public class PlayerEvents {
    /**
     * Created when the class loads. Each Event instance adds its own client tick hook, so
     * listeners belong on this one.
     */
    public static final Event END_PLAYER_TICK = new Event();

    @FunctionalInterface
    public interface TickEnd {
        /**
         * Receives the local player, never null.
         */
        void onEndTick(class_1297 entity);
    }

    public static class Event {
        /**
         * Adding a listener from inside a listener throws ConcurrentModificationException, because
         * invoke is iterating this list.
         */
        private final List<TickEnd> listeners = new ArrayList<>();

        Event() {
            // Hooked once, on the client tick, for the local player when there is one.
            ClientTickEvents.END_CLIENT_TICK.register(client -> {
                if (client.field_1724 != null)
                    invoke(client.field_1724);
            });
        }

        public void register(TickEnd listener) {
            listeners.add(listener);
        }

        /**
         * Calls every listener in registration order.
         */
        public void invoke(class_1297 entity) {
            for (TickEnd listener : listeners)
                listener.onEndTick(entity);
        }
    }
}
