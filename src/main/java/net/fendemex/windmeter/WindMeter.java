/*
 * Bootstraps the wind-instrument mod on NeoForge. The constructor runs once when the loader builds
 * the mod: it attaches the deferred registries, setup listeners and configs to the mod event bus,
 * registers instances on the game bus, starts the pmweather wind and thermo bridge, and announces
 * the addon. Nested subscriber classes react to later lifecycle events. Client-only ones bind key
 * mappings, model layers, block entity renderers, menu screens and item properties, while payload
 * registration is repeated for the physical client and the dedicated server. EventHandler pushes
 * stored positions from WindmeterData to players and clears WindmeterData.TEST when a server level
 * unloads; other subscribers add commands and expose turbine energy as a block capability.
 */
package net.fendemex.windmeter;

import com.mojang.logging.LogUtils;

import dev.protomanly.pmweather.addons.AddonHelper;
import dev.protomanly.pmweather.addons.AddonInfo;

import java.util.ArrayList;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.block.ModBlocks;
import net.fendemex.windmeter.block.entity.ModBlockEntities;
import net.fendemex.windmeter.block.entity.renderer.CopperCupAnemometerBlockEntityRenderer;
import net.fendemex.windmeter.block.entity.renderer.CopperCupAnemometerModel;
import net.fendemex.windmeter.block.entity.renderer.CupAnemometerBlockEntityRenderer;
import net.fendemex.windmeter.block.entity.renderer.CupAnemometerModel;
import net.fendemex.windmeter.block.entity.renderer.GardenWindmillBlockEntityRenderer;
import net.fendemex.windmeter.block.entity.renderer.GardenWindmillModel;
import net.fendemex.windmeter.block.entity.renderer.HandheldAnemometerModel;
import net.fendemex.windmeter.block.entity.renderer.IronWindChimeBlockEntityRenderer;
import net.fendemex.windmeter.block.entity.renderer.IronWindChimeModel;
import net.fendemex.windmeter.block.entity.renderer.PinwheelBlockEntityRenderer;
import net.fendemex.windmeter.block.entity.renderer.PinwheelModel;
import net.fendemex.windmeter.block.entity.renderer.ProbeBlockEntityRenderer;
import net.fendemex.windmeter.block.entity.renderer.ProbeModel;
import net.fendemex.windmeter.block.entity.renderer.RichardsAnemometerBlockEntityRenderer;
import net.fendemex.windmeter.block.entity.renderer.RichardsAnemometerModel;
import net.fendemex.windmeter.block.entity.renderer.SmallCarbonWindTurbineBlockEntityRenderer;
import net.fendemex.windmeter.block.entity.renderer.SmallCarbonWindTurbineModel;
import net.fendemex.windmeter.block.entity.renderer.SmallWindTurbineBlockEntityRenderer;
import net.fendemex.windmeter.block.entity.renderer.SmallWindTurbineModel;
import net.fendemex.windmeter.block.entity.renderer.SmallWoodenWindTurbineBlockEntityRenderer;
import net.fendemex.windmeter.block.entity.renderer.SmallWoodenWindTurbineModel;
import net.fendemex.windmeter.block.entity.renderer.TX20PropAnemometerBlockEntityRenderer;
import net.fendemex.windmeter.block.entity.renderer.TX20PropAnemometerModel;
import net.fendemex.windmeter.block.entity.renderer.TX23CupAnemometerBlockEntityRenderer;
import net.fendemex.windmeter.block.entity.renderer.TX23CupAnemometerModel;
import net.fendemex.windmeter.block.entity.renderer.TemperatureLoggerBlockEntityRenderer;
import net.fendemex.windmeter.block.entity.renderer.WeatherDisplayBlockEntityRenderer;
import net.fendemex.windmeter.block.entity.renderer.WeatherDisplayModel;
import net.fendemex.windmeter.block.entity.renderer.WindDisplayBlockEntityRenderer;
import net.fendemex.windmeter.block.entity.renderer.WindDisplayModel;
import net.fendemex.windmeter.block.entity.renderer.WindLoggerBlockEntityRenderer;
import net.fendemex.windmeter.block.entity.renderer.WindLoggerModel;
import net.fendemex.windmeter.block.entity.renderer.WindSockBlockEntityRenderer;
import net.fendemex.windmeter.block.entity.renderer.WindSockModel;
import net.fendemex.windmeter.block.entity.renderer.WindVaneBlockEntityRenderer;
import net.fendemex.windmeter.block.entity.renderer.WindVaneModel;
import net.fendemex.windmeter.block.entity.renderer.WindmeterBlockEntityRenderer;
import net.fendemex.windmeter.block.entity.renderer.WindmeterHDBlockEntityRenderer;
import net.fendemex.windmeter.block.entity.renderer.WindmeterHDModel;
import net.fendemex.windmeter.block.entity.renderer.WindmeterModel;
import net.fendemex.windmeter.command.WindmeterCommands;
import net.fendemex.windmeter.component.ModDataComponents;
import net.fendemex.windmeter.config.screens.WindmeterConfigScreen;
import net.fendemex.windmeter.item.ModItems;
import net.fendemex.windmeter.network.AnemometerMonitorChannelPacket;
import net.fendemex.windmeter.network.ChannelDataDisp;
import net.fendemex.windmeter.network.ChannelDataWM;
import net.fendemex.windmeter.network.ClientPayloadHandler;
import net.fendemex.windmeter.network.ClientPayloadHandlerDisp;
import net.fendemex.windmeter.network.ClientPayloadHandlerPos;
import net.fendemex.windmeter.network.IsWasInteractionKeyHeldPacket;
import net.fendemex.windmeter.network.PacketSyncServerConfigToClientHandler;
import net.fendemex.windmeter.network.PacketUpdateServerConfigHandler;
import net.fendemex.windmeter.network.PosDataWM;
import net.fendemex.windmeter.network.ServerPayloadHandler;
import net.fendemex.windmeter.network.ServerPayloadHandlerDisp;
import net.fendemex.windmeter.network.ServerPayloadHandlerPos;
import net.fendemex.windmeter.screen.ModMenuTypes;
import net.fendemex.windmeter.screen.custon.AnemometerMonitorScreen;
import net.fendemex.windmeter.screen.custon.CopperCupAnemometerScreen;
import net.fendemex.windmeter.screen.custon.CupAnemometerScreen;
import net.fendemex.windmeter.screen.custon.RichardsAnemometerScreen;
import net.fendemex.windmeter.screen.custon.TX20PropAnemometerScreen;
import net.fendemex.windmeter.screen.custon.TX23CupAnemometerScreen;
import net.fendemex.windmeter.screen.custon.TemperatureLoggerScreen;
import net.fendemex.windmeter.screen.custon.WeatherDisplayScreen;
import net.fendemex.windmeter.screen.custon.WindDisplayScreen;
import net.fendemex.windmeter.screen.custon.WindLoggerScreen;
import net.fendemex.windmeter.screen.custon.WindmeterHDScreen;
import net.fendemex.windmeter.screen.custon.WindmeterScreen;
import net.fendemex.windmeter.sound.ModSounds;
import net.fendemex.windmeter.ui.ModTabs;
import net.fendemex.windmeter.util.KeyBinds;
import net.fendemex.windmeter.util.ModItemProperties;
import net.fendemex.windmeter.util.WindmeterServerConfig;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.javafmlmod.FMLModContainer;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.Lazy;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.DirectionalPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.neoforged.neoforge.server.command.ConfigCommand;

import org.slf4j.Logger;

/**
 * Mod entry class; the loader finds it through the annotation and calls the constructor with the
 * mod event bus, the mod container and the physical side it is running on.
 */
@Mod(WindMeter.MODID)
public class WindMeter {
    // Define mod id in a common place for everything to reference
    public static final String MODID = "windmeter";
    // Directly reference a slf4j logger
    public static final Logger LOGGER = LogUtils.getLogger();

    // The constructor for the mod class is the first code that is run when your mod is loaded.
    // FML will recognize some parameter types like IEventBus or ModContainer and pass them in automatically.
    public WindMeter(IEventBus modEventBus, FMLModContainer modcontainer, Dist dist) {
        // Registers this instance on the game event bus, not the mod bus, so the instance method
        // onServerStarting below is discovered and called when the server starts.
        NeoForge.EVENT_BUS.register(this);

        // Attaches the creative tab deferred register to the mod bus; its entries are created when
        // the registry event fires, not at this line.
        ModTabs.CREATIVE_TABS.register(modEventBus);

        // Items, blocks, block entity types and menu types are each attached through their
        // holder's register method, so any static holders those classes expose can be resolved
        // with get() only after registration has run.
        ModItems.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModMenuTypes.register(modEventBus);

        // Method references are added as listeners on the mod bus; the event type each one
        // receives is taken from the parameter type of the referenced method.
        modEventBus.addListener(this::commonSetup);

        modEventBus.addListener(this::addCreative);

        // A fresh EventHandler is registered on the game bus as an instance, so its non-static
        // @SubscribeEvent methods are called for login, level unload and dimension change events.
        NeoForge.EVENT_BUS.register(new EventHandler());

        // Sound events and data component types are registered the same way, through the mod event
        // bus.
        ModSounds.register(modEventBus);

        ModDataComponents.register(modEventBus);

        // Register our mod's ModConfigSpec so that FML can create and load the config file for us
        modcontainer.registerConfig(ModConfig.Type.SERVER, WindmeterServerConfig.SPEC);
        // Only on a physical client are the client config spec and the config screen factory
        // registered; a dedicated server gets the server config alone, so client config values
        // must not be read on the server.
        if (dist == Dist.CLIENT) {
            // The client config spec is registered with the CLIENT type, so it is loaded only on
            // this side.
            modcontainer.registerConfig(ModConfig.Type.CLIENT, WindmeterClientConfig.SPEC);
            // The factory is a lambda that builds a WindmeterConfigScreen around the parent screen
            // each time the mod's config button is used.
            modcontainer.<IConfigScreenFactory>registerExtensionPoint(
                    IConfigScreenFactory.class, (container, parent) -> new WindmeterConfigScreen(parent));
        }

        // The pmweather bridge is started in a try block so that any exception from either
        // initializer is logged and construction continues.
        try {
            // initializeWind runs before initializeThermo; if it throws, initializeThermo is
            // skipped and the success message is not logged.
            AirData.initializeWind();
            AirData.initializeThermo();
            LOGGER.info("Initialized pmw classes");
        }
        catch (Exception e) {
            // On failure only the exception message is logged, at info level, and the addon
            // registration below still runs.
            LOGGER.info("Failed to initialize PMW compatibility: {}", e.getMessage());
        }
        // Register our addon with PMW compat layer
        AddonHelper.registerAddon(new AddonInfo(modcontainer, new ArrayList<>() {{
            add("0.16");
        }}));
    }

    /**
     * Common setup listener; it only writes a log line.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("Wind meter instruments");
    }

    /**
     * Listener for creative tab content building; its body adds nothing, so the tab contents
     * depend only on the registered tab definitions.
     */
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
    }

    // You can use SubscribeEvent and let the Event Bus discover methods to call
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Do something when the server starts
        LOGGER.info("Windmeter loaded");
    }

    // You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
    @EventBusSubscriber(modid = MODID, value = Dist.CLIENT)
    public class ModBusClientEvents {
        /**
         * Wraps the key binding in a Lazy, so KeyBinds.INTERACT_KEY is read only on the first
         * get() call and the same instance is returned afterwards.
         */
        public static final Lazy<KeyMapping> KEY_INTERACT = Lazy.of(() -> KeyBinds.INTERACT_KEY);

        @SubscribeEvent
        public static void onKeyRegister(RegisterKeyMappingsEvent event) {
            // Hands the key mapping to the key registration event; this first get() is what
            // resolves the lazy value.
            event.register(KEY_INTERACT.get());
        }

        @SubscribeEvent
        public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
            // Each entry pairs a model layer location with the method that builds its mesh, so
            // that renderers can bake that model later by the same location; a new model without
            // an entry here has no baked layer to look up.
            event.registerLayerDefinition(WindmeterModel.LAYER_LOCATION, WindmeterModel::createBodyLayer);
            event.registerLayerDefinition(WindmeterHDModel.LAYER_LOCATION, WindmeterHDModel::createBodyLayer);
            event.registerLayerDefinition(CupAnemometerModel.LAYER_LOCATION, CupAnemometerModel::createBodyLayer);
            event.registerLayerDefinition(CopperCupAnemometerModel.LAYER_LOCATION, CopperCupAnemometerModel::createBodyLayer);
            event.registerLayerDefinition(TX23CupAnemometerModel.LAYER_LOCATION, TX23CupAnemometerModel::createBodyLayer);
            event.registerLayerDefinition(TX20PropAnemometerModel.LAYER_LOCATION, TX20PropAnemometerModel::createBodyLayer);
            event.registerLayerDefinition(RichardsAnemometerModel.LAYER_LOCATION, RichardsAnemometerModel::createBodyLayer);
            event.registerLayerDefinition(ProbeModel.LAYER_LOCATION, ProbeModel::createBodyLayer);
            event.registerLayerDefinition(WindVaneModel.LAYER_LOCATION, WindVaneModel::createBodyLayer);
            event.registerLayerDefinition(WindSockModel.LAYER_LOCATION, WindSockModel::createBodyLayer);
            event.registerLayerDefinition(GardenWindmillModel.LAYER_LOCATION, GardenWindmillModel::createBodyLayer);
            event.registerLayerDefinition(SmallWindTurbineModel.LAYER_LOCATION, SmallWindTurbineModel::createBodyLayer);
            event.registerLayerDefinition(SmallCarbonWindTurbineModel.LAYER_LOCATION, SmallCarbonWindTurbineModel::createBodyLayer);
            event.registerLayerDefinition(SmallWoodenWindTurbineModel.LAYER_LOCATION, SmallWoodenWindTurbineModel::createBodyLayer);
            event.registerLayerDefinition(PinwheelModel.LAYER_LOCATION, PinwheelModel::createBodyLayer);
            event.registerLayerDefinition(IronWindChimeModel.LAYER_LOCATION, IronWindChimeModel::createBodyLayer);
            event.registerLayerDefinition(HandheldAnemometerModel.LAYER_LOCATION, HandheldAnemometerModel::createBodyLayer);
            // The three display and logger models expose their locations under differently named
            // constants instead of LAYER_LOCATION, but are registered the same way.
            event.registerLayerDefinition(WindDisplayModel.LAYER_WIND_DISPLAY, WindDisplayModel::createBodyLayer);
            event.registerLayerDefinition(WindLoggerModel.LAYER_WIND_LOGGER, WindLoggerModel::createBodyLayer);
            event.registerLayerDefinition(WeatherDisplayModel.LAYER_WEATHER_DISPLAY, WeatherDisplayModel::createBodyLayer);

        }

        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // Binds each block entity type to its renderer constructor; get() is called here
            // because the types exist only after the mod bus registration done in the constructor.
            event.registerBlockEntityRenderer(ModBlockEntities.WINDMETER_BE.get(), WindmeterBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.WINDMETER_HD_BE.get(), WindmeterHDBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.CUP_ANEMOMETER_BE.get(), CupAnemometerBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.COPPER_CUP_ANEMOMETER_BE.get(), CopperCupAnemometerBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.TX23_CUP_ANEMOMETER_BE.get(), TX23CupAnemometerBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.TX20_PROP_ANEMOMETER_BE.get(), TX20PropAnemometerBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.RICHARDS_ANEMOMETER_BE.get(), RichardsAnemometerBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.WIND_VANE_BE.get(), WindVaneBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.WIND_SOCK_BE.get(), WindSockBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.WIND_DISPLAY_BE.get(), WindDisplayBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.WEATHER_DISPLAY_BE.get(), WeatherDisplayBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.WIND_LOGGER_BE.get(), WindLoggerBlockEntityRenderer::new);
            // The temperature logger gets a renderer here even though this class registers no
            // model layer for it.
            event.registerBlockEntityRenderer(ModBlockEntities.TEMPERATURE_LOGGER_BE.get(), TemperatureLoggerBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.PROBE_BE.get(), ProbeBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.GARDEN_WINDMILL_BE.get(), GardenWindmillBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.SMALL_WIND_TURBINE_BE.get(), SmallWindTurbineBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.SMALL_CARBON_WIND_TURBINE_BE.get(), SmallCarbonWindTurbineBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.SMALL_WOODEN_WIND_TURBINE_BE.get(), SmallWoodenWindTurbineBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.PINWHEEL_BE.get(), PinwheelBlockEntityRenderer::new);
            event.registerBlockEntityRenderer(ModBlockEntities.IRON_WIND_CHIME_BE.get(), IronWindChimeBlockEntityRenderer::new);
        }

        @SubscribeEvent
        public static void registerScreens(RegisterMenuScreensEvent event) {
            // Maps each menu type to the screen constructor the client uses when the server opens
            // that menu.
            event.register(ModMenuTypes.WINDMETER_MENU.get(), WindmeterScreen::new);
            event.register(ModMenuTypes.WINDMETER_HD_MENU.get(), WindmeterHDScreen::new);
            event.register(ModMenuTypes.CUP_ANEMOMETER_MENU.get(), CupAnemometerScreen::new);
            event.register(ModMenuTypes.COPPER_CUP_ANEMOMETER_MENU.get(), CopperCupAnemometerScreen::new);
            event.register(ModMenuTypes.TX23_CUP_ANEMOMETER_MENU.get(), TX23CupAnemometerScreen::new);
            event.register(ModMenuTypes.TX20_PROP_ANEMOMETER_MENU.get(), TX20PropAnemometerScreen::new);
            event.register(ModMenuTypes.RICHARDS_ANEMOMETER_MENU.get(), RichardsAnemometerScreen::new);

            event.register(ModMenuTypes.WIND_DISPLAY_MENU.get(), WindDisplayScreen::new);
            event.register(ModMenuTypes.WEATHER_DISPLAY_MENU.get(), WeatherDisplayScreen::new);
            event.register(ModMenuTypes.WIND_LOGGER_MENU.get(), WindLoggerScreen::new);
            event.register(ModMenuTypes.TEMPERATURE_LOGGER_MENU.get(), TemperatureLoggerScreen::new);

            // The anemometer monitor menu is the only screen here for a menu that has no matching
            // block entity renderer registered above.
            event.register(ModMenuTypes.ANEMOMETER_MONITOR_MENU.get(), AnemometerMonitorScreen::new);
        }

        /**
         * Registers every network payload on the physical client; the same list is repeated for
         * the dedicated server below, so a change to one list must also be made to the other.
         */
        @SubscribeEvent
        public static void register(RegisterPayloadHandlersEvent event) {
            // Sets the current network version
            final PayloadRegistrar registrar = event.registrar(MODID);
            // ChannelDataWM may travel in both directions; DirectionalPayloadHandler calls the
            // client handler when the packet arrives on the client and the server handler when it
            // arrives on the server.
            registrar.playBidirectional(
                    ChannelDataWM.TYPE,
                    ChannelDataWM.STREAM_CODEC,
                    new DirectionalPayloadHandler<>(
                            ClientPayloadHandler::handleDataOnMain,
                            ServerPayloadHandler::handleDataOnMain
                    )
            );
            // ChannelDataDisp follows the same two-way pattern with its own pair of handlers.
            registrar.playBidirectional(
                    ChannelDataDisp.TYPE,
                    ChannelDataDisp.STREAM_CODEC,
                    new DirectionalPayloadHandler<>(
                            ClientPayloadHandlerDisp::handleDataOnMain,
                            ServerPayloadHandlerDisp::handleDataOnMain
                    )
            );
            // PosDataWM is registered to travel only from server to client, yet it is still given
            // a directional pair that includes a server handler.
            registrar.playToClient(
                    PosDataWM.TYPE,
                    PosDataWM.STREAM_CODEC,
                    new DirectionalPayloadHandler<>(
                            ClientPayloadHandlerPos::handleDataOnMain,
                            ServerPayloadHandlerPos::handleDataOnMain
                    )
            );
            // Server-bound packets that take a single handle method, since they are only ever
            // received on the server.
            registrar.playToServer(
                    IsWasInteractionKeyHeldPacket.TYPE,
                    IsWasInteractionKeyHeldPacket.STREAM_CODEC,
                    IsWasInteractionKeyHeldPacket::handle
            );
            registrar.playToServer(
                    AnemometerMonitorChannelPacket.TYPE,
                    AnemometerMonitorChannelPacket.STREAM_CODEC,
                    AnemometerMonitorChannelPacket::handle
            );
            registrar.playToServer(
                    PacketUpdateServerConfigHandler.TYPE,
                    PacketUpdateServerConfigHandler.STREAM_CODEC,
                    PacketUpdateServerConfigHandler::handle
            );
            // The server config sync packet travels only from server to client.
            registrar.playToClient(
                    PacketSyncServerConfigToClientHandler.TYPE,
                    PacketSyncServerConfigToClientHandler.STREAM_CODEC,
                    PacketSyncServerConfigToClientHandler::handle
            );
        }
    }

    /**
     * Counterpart of the client payload registration for a dedicated server, registering the same
     * payload types, codecs and handlers in the same order.
     */
    @EventBusSubscriber(modid = MODID, value = Dist.DEDICATED_SERVER)
    public class ModBusCommonEvents {
        @SubscribeEvent
        public static void register(RegisterPayloadHandlersEvent event) {
            // Sets the current network version
            final PayloadRegistrar registrar = event.registrar(MODID);
            registrar.playBidirectional(
                    ChannelDataWM.TYPE,
                    ChannelDataWM.STREAM_CODEC,
                    new DirectionalPayloadHandler<>(
                            ClientPayloadHandler::handleDataOnMain,
                            ServerPayloadHandler::handleDataOnMain
                    )
            );
            registrar.playBidirectional(
                    ChannelDataDisp.TYPE,
                    ChannelDataDisp.STREAM_CODEC,
                    new DirectionalPayloadHandler<>(
                            ClientPayloadHandlerDisp::handleDataOnMain,
                            ServerPayloadHandlerDisp::handleDataOnMain
                    )
            );
            registrar.playToClient(
                    PosDataWM.TYPE,
                    PosDataWM.STREAM_CODEC,
                    new DirectionalPayloadHandler<>(
                            ClientPayloadHandlerPos::handleDataOnMain,
                            ServerPayloadHandlerPos::handleDataOnMain
                    )
            );
            registrar.playToServer(
                    IsWasInteractionKeyHeldPacket.TYPE,
                    IsWasInteractionKeyHeldPacket.STREAM_CODEC,
                    IsWasInteractionKeyHeldPacket::handle
            );
            registrar.playToServer(
                    AnemometerMonitorChannelPacket.TYPE,
                    AnemometerMonitorChannelPacket.STREAM_CODEC,
                    AnemometerMonitorChannelPacket::handle
            );
            registrar.playToServer(
                    PacketUpdateServerConfigHandler.TYPE,
                    PacketUpdateServerConfigHandler.STREAM_CODEC,
                    PacketUpdateServerConfigHandler::handle
            );
            registrar.playToClient(
                    PacketSyncServerConfigToClientHandler.TYPE,
                    PacketSyncServerConfigToClientHandler.STREAM_CODEC,
                    PacketSyncServerConfigToClientHandler::handle
            );
        }
    }

    /**
     * Game-bus handlers for per-player and per-level events; it has no static methods, so it
     * receives events only through the instance registered in the constructor.
     */
    public class EventHandler {
        // Receive PlayerLoggedIn to send the packet in it
        @SubscribeEvent
        public void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
            // Entity that just logged in; its level decides which side this call is running on.
            Entity entity = event.getEntity();
            // Fetches the running server from the lifecycle hooks, since the login event does not
            // carry it directly.
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            // Only the logical server reads the saved data and sends packets.
            if (!entity.level().isClientSide()) {
                assert server != null;
                // requestData is given the server and returns the data object whose position lists
                // are read below.
                WindmeterData data = WindmeterData.requestData(server);
                // Sends the first 102 entries of each coordinate list to every connected player,
                // not only the one who joined; subList returns views backed by the stored lists.
                // Example: three players online means three copies of one packet.
                PacketDistributor.sendToAllPlayers(new PosDataWM(data.posArrayX.subList(0, 102), data.posArrayY.subList(0, 102), data.posArrayZ.subList(0, 102)));
            }

        }

        /**
         * Level unload handler; it runs once per unloaded level, so several dimensions can trigger
         * it in turn.
         */
        @SubscribeEvent
        public void onLevelUnload(LevelEvent.Unload event) {
            // Only server-side levels clear the data, which keeps a client leaving a world from
            // touching it.
            if (!event.getLevel().isClientSide()) {
                // Clears the static WindmeterData.TEST collection whenever a server level unloads.
                WindmeterData.TEST.clear(); // clear data
            }
        }

        /**
         * Dimension change handler; it repeats the login broadcast so clients receive the position
         * lists again.
         */
        @SubscribeEvent
        public void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
            Entity entity = event.getEntity();
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (!entity.level().isClientSide()) {
                assert server != null;
                WindmeterData data = WindmeterData.requestData(server);
                // Same broadcast as on login: the first 102 X, Y and Z entries go to all players.
                PacketDistributor.sendToAllPlayers(new PosDataWM(data.posArrayX.subList(0, 102), data.posArrayY.subList(0, 102), data.posArrayZ.subList(0, 102)));
            }
        }
    }

    /**
     * Game-bus subscriber for both physical sides; its static methods are registered
     * automatically.
     */
    @SuppressWarnings("unused")
    @EventBusSubscriber(modid = MODID)
    public class GameBusEvents {
        @SubscribeEvent
        public static void onCommandsRegister(RegisterCommandsEvent event) { // on the server side only
            // The WindmeterCommands constructor receives the dispatcher and build context; what it
            // registers happens inside that constructor.
            new WindmeterCommands(event.getDispatcher(), event.getBuildContext());
            // Also registers NeoForge's config command on the same dispatcher.
            ConfigCommand.register(event.getDispatcher());
        }
    }

    /**
     * Mod-bus subscriber, active on both sides, that exposes turbine energy storage as a block
     * capability.
     */
    @SuppressWarnings("unused")
    @EventBusSubscriber(modid = MODID)
    public static class CommonEvents {
        @SubscribeEvent
        public static void registerCapabilities(RegisterCapabilitiesEvent event) {
            // Each turbine block entity type returns its energy field for every queried side,
            // since the side argument is ignored; each of the three turbine types gets its own
            // identical registration.
            event.registerBlockEntity(
                    Capabilities.EnergyStorage.BLOCK,
                    ModBlockEntities.SMALL_WIND_TURBINE_BE.get(),
                    (blockEntity, side) -> blockEntity.energy
            );
            event.registerBlockEntity(
                    Capabilities.EnergyStorage.BLOCK,
                    ModBlockEntities.SMALL_CARBON_WIND_TURBINE_BE.get(),
                    (blockEntity, side) -> blockEntity.energy
            );
            event.registerBlockEntity(
                    Capabilities.EnergyStorage.BLOCK,
                    ModBlockEntities.SMALL_WOODEN_WIND_TURBINE_BE.get(),
                    (blockEntity, side) -> blockEntity.energy
            );
        }
    }


    /**
     * Client-only subscriber for the client setup event.
     */
    @SuppressWarnings("unused")
    // You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
    @EventBusSubscriber(modid = MODID, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Register all item properties
            ModItemProperties.addCustomItemProperties();
            LOGGER.info("HELLO FROM CLIENT WINDMETER");
            // Logs the name of the signed-in user from the Minecraft client instance.
            LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());

        }
    }

    /**
     * Builds a resource location in this mod's namespace; for example getPath("wind_vane") gives
     * windmeter:wind_vane.
     */
    public static ResourceLocation getPath(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
