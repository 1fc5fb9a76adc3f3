/*
 * Declares every menu type of the mod, twelve in all, through one DeferredRegister under the
 * windmeter namespace. Each field is a holder created during class initialization. The MenuType
 * behind a holder is built only when the register, once attached by register, receives the
 * registry event, so calling get on a holder before then fails. registerMenuType wraps each menu
 * constructor with IMenuTypeExtension.create, which lets the client build the menu from extra data
 * the server sends when the menu opens.
 */
package net.fendemex.windmeter.screen;

import net.fendemex.windmeter.screen.custon.AnemometerMonitorMenu;
import net.fendemex.windmeter.screen.custon.CopperCupAnemometerMenu;
import net.fendemex.windmeter.screen.custon.CupAnemometerMenu;
import net.fendemex.windmeter.screen.custon.RichardsAnemometerMenu;
import net.fendemex.windmeter.screen.custon.TX20PropAnemometerMenu;
import net.fendemex.windmeter.screen.custon.TX23CupAnemometerMenu;
import net.fendemex.windmeter.screen.custon.TemperatureLoggerMenu;
import net.fendemex.windmeter.screen.custon.WeatherDisplayMenu;
import net.fendemex.windmeter.screen.custon.WindDisplayMenu;
import net.fendemex.windmeter.screen.custon.WindLoggerMenu;
import net.fendemex.windmeter.screen.custon.WindmeterHDMenu;
import net.fendemex.windmeter.screen.custon.WindmeterMenu;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.IContainerFactory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {

    // Create a DeferredRegister for menu types
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "windmeter");

    // Register menus
    public static final DeferredHolder<MenuType<?>, MenuType<WindmeterMenu>> WINDMETER_MENU = registerMenuType("windmeter_menu", WindmeterMenu::new);
    /**
     * These initializers run in declaration order and each one calls MENUS.register. MENUS must
     * therefore stay declared above them, or class initialization throws a NullPointerException.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<WindmeterHDMenu>> WINDMETER_HD_MENU = registerMenuType("windmeter_hd_menu", WindmeterHDMenu::new);
    public static final DeferredHolder<MenuType<?>, MenuType<CupAnemometerMenu>> CUP_ANEMOMETER_MENU = registerMenuType("cup_anemometer_menu", CupAnemometerMenu::new);
    public static final DeferredHolder<MenuType<?>, MenuType<CopperCupAnemometerMenu>> COPPER_CUP_ANEMOMETER_MENU = registerMenuType("copper_cup_anemometer_menu", CopperCupAnemometerMenu::new);
    public static final DeferredHolder<MenuType<?>, MenuType<TX23CupAnemometerMenu>> TX23_CUP_ANEMOMETER_MENU = registerMenuType("tx23_cup_anemometer_menu", TX23CupAnemometerMenu::new);
    public static final DeferredHolder<MenuType<?>, MenuType<TX20PropAnemometerMenu>> TX20_PROP_ANEMOMETER_MENU = registerMenuType("tx20_prop_anemometer_menu", TX20PropAnemometerMenu::new);
    public static final DeferredHolder<MenuType<?>, MenuType<RichardsAnemometerMenu>> RICHARDS_ANEMOMETER_MENU = registerMenuType("richards_anemometer_menu", RichardsAnemometerMenu::new);
    public static final DeferredHolder<MenuType<?>, MenuType<WindDisplayMenu>> WIND_DISPLAY_MENU = registerMenuType("wind_display_menu", WindDisplayMenu::new);
    public static final DeferredHolder<MenuType<?>, MenuType<WindLoggerMenu>> WIND_LOGGER_MENU = registerMenuType("wind_logger_menu", WindLoggerMenu::new);
    public static final DeferredHolder<MenuType<?>, MenuType<TemperatureLoggerMenu>> TEMPERATURE_LOGGER_MENU = registerMenuType("temperature_logger_menu", TemperatureLoggerMenu::new);
    public static final DeferredHolder<MenuType<?>, MenuType<WeatherDisplayMenu>> WEATHER_DISPLAY_MENU = registerMenuType("weather_display_menu", WeatherDisplayMenu::new);
    public static final DeferredHolder<MenuType<?>, MenuType<AnemometerMonitorMenu>> ANEMOMETER_MONITOR_MENU = registerMenuType("anemometer_monitor_menu", AnemometerMonitorMenu::new);

    // Register a menu type
    private static <T extends AbstractContainerMenu> DeferredHolder<MenuType<?>, MenuType<T>> registerMenuType(
            String name,
            IContainerFactory<T> factory
    ) {
        // The supplier is stored, not run, so the factory is wrapped only at registration time.
        // Each name must be unique within the register, because a repeated name is rejected, and
        // it becomes the path of the windmeter:name id.
        return MENUS.register(name, () -> IMenuTypeExtension.create(factory));
    }

    /**
     * Attaches the register to the given bus, which should be the mod event bus. Until this is
     * called, none of the holders above is bound to a registered MenuType.
     */
    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
