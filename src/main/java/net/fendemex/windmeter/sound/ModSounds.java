/*
 * Declares two sound events in a deferred register. Each Supplier yields its SoundEvent only after
 * register has attached SOUND_EVENTS to the mod event bus and the registry has filled it. So
 * register must run first.
 */
package net.fendemex.windmeter.sound;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Sound event registrations under the "windmeter" namespace, played on the client by the wind chime
 * and the rattle.
 */
public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "windmeter");

    public static final Supplier<SoundEvent> IRON_WIND_CHIME = registerSoundEvent("iron_wind_chime");
    public static final Supplier<SoundEvent> RATTLE1 = registerSoundEvent("rattle1");

    private static Supplier<SoundEvent> registerSoundEvent(String name) {
        // A variable-range event lets the audible distance follow the volume it is played at. The
        // id reuses the register name under the windmeter namespace.
        return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("windmeter", name)));
    }

    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
