// Stand-in of NeoForge FML 4 (stubs/): finds the mods on the class path, builds them and posts the mod-bus
// lifecycle events in NeoForge's order. Not FML.
package net.neoforged.fml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.fml.javafmlmod.FMLModContainer;
import net.neoforged.fml.loading.ModFileScanner;

public final class ModLoader {
    private static final List<FMLModContainer> MODS = new ArrayList<>();
    private static final List<String> BUILT_IN = List.of("minecraft", "neoforge");

    private ModLoader() {
    }

    /**
     * Scans the class path for mod files and builds each mod (its @Mod classes and @EventBusSubscriber classes);
     * a mod whose required dependency is missing fails the load.
     */
    public static void constructMods(ClassLoader loader) {
        try {
            List<ModFileScanner.ModFile> files = ModFileScanner.scan(loader);
            for (ModFileScanner.ModFile file : files) {
                for (String dependency : file.requiredDependencies()) {
                    if (!BUILT_IN.contains(dependency) && MODS.stream().noneMatch(m -> m.getModId().equals(dependency))
                            && files.stream().noneMatch(f -> f.modId().equals(dependency))) {
                        throw new IllegalStateException("Mod " + file.modId() + " requires " + dependency + ", which is not installed");
                    }
                }
            }
            for (ModFileScanner.ModFile file : files) {
                List<Class<?>> classes = new ArrayList<>();
                for (String name : file.classNames()) {
                    classes.add(Class.forName(name, false, loader));
                }
                FMLModContainer container = new FMLModContainer(file.modId(), classes);
                MODS.add(container);
                container.constructMod();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Failed to scan the mods", e);
        }
    }

    /** Builds a mod that the game brings beside the mod files (the stand-ins of other mods). */
    public static void constructMod(String modId, Class<?>... classes) {
        FMLModContainer container = new FMLModContainer(modId, List.of(classes));
        MODS.add(container);
        container.constructMod();
    }

    public static List<FMLModContainer> getMods() {
        return MODS;
    }

    /** Posts a fresh event to every mod's bus, in load order. */
    public static <T extends Event & IModBusEvent> void postEvent(T event) {
        for (ModContainer mod : MODS) {
            mod.getEventBus().post(event);
        }
    }

    /** Posts a setup event to each mod, then runs the work the mod enqueued during it. */
    public static void postSetupEvent(Function<ModContainer, ? extends ParallelDispatchEvent> factory) {
        for (ModContainer mod : MODS) {
            ParallelDispatchEvent event = factory.apply(mod);
            mod.getEventBus().post(event);
            event.runEnqueuedWork();
        }
    }
}
