// Stand-in for Architectury API (dev.architectury.event.events.common.PlayerEvent).
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.class_3222;

public interface PlayerEvent {
    /** Fired after a player has joined the server. */
    Event<PlayerJoin> PLAYER_JOIN = EventFactory.of(listeners -> player -> {
        for (PlayerJoin listener : listeners) {
            listener.join(player);
        }
    });

    @FunctionalInterface
    interface PlayerJoin {
        void join(class_3222 player);
    }
}
