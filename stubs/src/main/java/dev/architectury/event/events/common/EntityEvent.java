// Stand-in for Architectury API (dev.architectury.event.events.common.EntityEvent).
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

public interface EntityEvent {
    /** Fired when a living entity dies; an interrupting false result cancels the death. */
    Event<LivingDeath> LIVING_DEATH = EventFactory.of(listeners -> (entity, source) -> {
        for (LivingDeath listener : listeners) {
            EventResult result = listener.die(entity, source);
            if (result.interruptsFurtherEvaluation()) {
                return result;
            }
        }
        return EventResult.pass();
    });

    /** Fired when an entity is added to a world; an interrupting false result keeps it out. */
    Event<Add> ADD = EventFactory.of(listeners -> (entity, world) -> {
        for (Add listener : listeners) {
            EventResult result = listener.add(entity, world);
            if (result.interruptsFurtherEvaluation()) {
                return result;
            }
        }
        return EventResult.pass();
    });

    @FunctionalInterface
    interface LivingDeath {
        EventResult die(class_1309 entity, class_1282 source);
    }

    @FunctionalInterface
    interface Add {
        EventResult add(class_1297 entity, class_1937 world);
    }
}
