/*
 * Declares the integer and block position components that item stacks carry, all under the
 * windmeter namespace. Each static field queues a component type in DATA_COMPONENT_TYPES when the
 * class loads. register(IEventBus) then hooks that register onto the mod bus so the types exist
 * when the registry events fire.
 */
package net.fendemex.windmeter.component;

import com.mojang.serialization.Codec;

import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Item stack components of the hand-held instruments. Each is saved with the stack and sent to the
 * client, where tooltips, item properties and the HUD read it.
 */
public class ModDataComponents {
    public static final DeferredRegister.DataComponents DATA_COMPONENT_TYPES =
            DeferredRegister.createDataComponents("windmeter");

    // Wind level 0 to 5 shown by the hand-held anemometer's item model
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> CURR_WS = registerInt("curr_ws");
    // Peak wind speed in whole mph
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> MAX_WS = registerInt("max_ws");
    /**
     * These are plain int components with the same disk and network codecs as the two above.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> MONITOR_CHANNEL = registerInt("monitor_channel");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> PROBE_STATUS = registerInt("probe_status");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> ANEMOMETER_STATUS = registerInt("anemometer_status");
    /**
     * The whole position is kept, stored with BlockPos.CODEC on disk and sent with
     * BlockPos.STREAM_CODEC.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<BlockPos>> PROBE_POSITION = register("probe_position",
            builder -> builder.persistent(BlockPos.CODEC).networkSynchronized(BlockPos.STREAM_CODEC));

    /**
     * Codec.INT saves the value. VAR_INT sends it over the network, so small non-negative numbers
     * take one byte, but a negative one takes five.
     */
    private static DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> registerInt(String name) {
        return register(name, builder -> builder.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
    }

    /**
     * T ties the builder to the component's value type, so a codec for another type will not
     * compile here.
     */
    private static <T> DeferredHolder<DataComponentType<?>, DataComponentType<T>> register(String name,
            UnaryOperator<DataComponentType.Builder<T>> builderOperator) {
        return DATA_COMPONENT_TYPES.registerComponentType(name, builderOperator);
    }

    /**
     * Must receive the mod event bus during mod construction; a component fetched before
     * registration has run is still unbound.
     */
    public static void register(IEventBus eventBus) {
        DATA_COMPONENT_TYPES.register(eventBus);
    }
}
