// Stand-in of NeoForge FML 4 (stubs/): a Java mod: its mod bus, its @Mod classes built with the parameters FML
// injects, and its @EventBusSubscriber classes, each listener routed to the mod bus when its event is an
// IModBusEvent and to NeoForge.EVENT_BUS otherwise (FML 4.0.40 and later). Not FML.
package net.neoforged.fml.javafmlmod;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

public class FMLModContainer extends ModContainer {
    private final IEventBus eventBus;
    private final List<Class<?>> classes;
    private final List<Object> modInstances = new ArrayList<>();

    public FMLModContainer(String modId, List<Class<?>> classes) {
        super(modId);
        this.classes = classes;
        this.eventBus = BusBuilder.builder()
                .setExceptionHandler((bus, event, listeners, index, throwable) -> {
                    throw new IllegalStateException("Exception in " + modId + " while posting " + event.getClass().getName(), throwable);
                })
                .markerType(IModBusEvent.class)
                .allowPerPhasePost()
                .build();
    }

    @Override
    public IEventBus getEventBus() {
        return eventBus;
    }

    public List<Object> getModInstances() {
        return modInstances;
    }

    /** Builds every @Mod class of this mod for the current dist, then registers the @EventBusSubscriber classes. */
    public void constructMod() {
        Dist dist = FMLEnvironment.dist;
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId) && Arrays.asList(mod.dist()).contains(dist)) {
                modInstances.add(construct(c, dist));
            }
        }
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId)) && Arrays.asList(sub.value()).contains(dist)) {
                registerSubscriber(c);
            }
        }
    }

    private Object construct(Class<?> c, Dist dist) {
        // All declared constructors are counted and a non-public one is made accessible. FML
        // counts only public constructors, so a lone private constructor works here but fails in
        // FML, and a public constructor beside a private one fails only here.
        Constructor<?>[] constructors = c.getDeclaredConstructors();
        if (constructors.length != 1) {
            throw new IllegalStateException("Mod class " + c.getName() + " must have exactly one constructor");
        }
        Constructor<?> constructor = constructors[0];
        // Any type this container is an instance of, Object among them, is given this container.
        // FML fills only IEventBus, ModContainer, FMLModContainer and Dist.
        Object[] args = Arrays.stream(constructor.getParameterTypes()).map(type -> {
            if (type == IEventBus.class) return eventBus;
            if (type == Dist.class) return dist;
            if (type.isInstance(this)) return this;
            throw new IllegalStateException("Mod constructor of " + c.getName() + " has an unsupported parameter " + type.getName());
        }).toArray();
        try {
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Failed to create mod instance " + c.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to create mod instance " + c.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private void registerSubscriber(Class<?> c) {
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent annotation = m.getAnnotation(SubscribeEvent.class);
            if (annotation == null) {
                continue;
            }
            if (!Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " of @EventBusSubscriber class must be static with one Event parameter");
            }
            Class<? extends Event> type = (Class<? extends Event>) m.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? eventBus : NeoForge.EVENT_BUS;
            m.setAccessible(true);
            addListener(bus, annotation.priority(), annotation.receiveCanceled(), type, m);
        }
    }

    private static <T extends Event> void addListener(IEventBus bus, EventPriority priority, boolean receiveCanceled, Class<T> type, Method m) {
        bus.addListener(priority, receiveCanceled, type, event -> {
            try {
                m.invoke(null, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException re) throw re;
                if (e.getCause() instanceof Error err) throw err;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
