// Stand-in of NeoForge 21.1 (stubs/): the game event bus. Not NeoForge.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public class NeoForge {
    /** The game bus: it refuses mod-bus events, and delivers nothing until the loader starts it after loading. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder()
            .startShutdown()
            .setExceptionHandler((bus, event, listeners, index, throwable) -> {
                throw throwable instanceof RuntimeException re ? re : new IllegalStateException(throwable);
            })
            .classChecker(eventType -> {
                if (IModBusEvent.class.isAssignableFrom(eventType)) {
                    throw new IllegalArgumentException(eventType + " must be posted on the mod bus, not NeoForge.EVENT_BUS");
                }
            })
            .build();
}
