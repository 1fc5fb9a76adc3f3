/*
 * Gives the handheld anemometer five item properties, wind_level1 to wind_level5, which its item
 * model overrides can test to choose a look from the stack's CURR_WS data component.
 * addCustomItemProperties calls get() on the item holder, so it can only run after the item
 * registry has been filled.
 */
package net.fendemex.windmeter.util;

import net.fendemex.windmeter.component.ModDataComponents;
import net.fendemex.windmeter.item.ModItems;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;

public class ModItemProperties {
    public static void addCustomItemProperties() {
        // hand held anemometer

        ItemProperties.register(ModItems.HANDHELD_ANEMOMETER.get(), ResourceLocation.fromNamespaceAndPath("windmeter", "wind_level1"),

                (itemStack, clientLevel, livingEntity, seed) -> {

                    // Each predicate returns its own level number only on an exact match and 0
                    // otherwise, including when the stack has no CURR_WS component. For CURR_WS =
                    // 3, wind_level3 yields 3 and the other four yield 0. The null test comes
                    // first because comparing a missing boxed value with == would unbox null.
                    return (itemStack.get(ModDataComponents.CURR_WS) != null)? (
                            ( itemStack.get(ModDataComponents.CURR_WS) == 1 )? 1 : 0 ) : 0;

                });


        ItemProperties.register(ModItems.HANDHELD_ANEMOMETER.get(), ResourceLocation.fromNamespaceAndPath("windmeter", "wind_level2"),

                (itemStack, clientLevel, livingEntity, seed) -> {

                    return (itemStack.get(ModDataComponents.CURR_WS) != null)? (
                            ( itemStack.get(ModDataComponents.CURR_WS) == 2 )? 2 : 0 ) : 0;

                });


        ItemProperties.register(ModItems.HANDHELD_ANEMOMETER.get(), ResourceLocation.fromNamespaceAndPath("windmeter", "wind_level3"),

                (itemStack, clientLevel, livingEntity, seed) -> {

                    return (itemStack.get(ModDataComponents.CURR_WS) != null)? (
                            ( itemStack.get(ModDataComponents.CURR_WS) == 3 )? 3 : 0 ) : 0;

                });

        ItemProperties.register(ModItems.HANDHELD_ANEMOMETER.get(), ResourceLocation.fromNamespaceAndPath("windmeter", "wind_level4"),

                (itemStack, clientLevel, livingEntity, seed) -> {

                    return (itemStack.get(ModDataComponents.CURR_WS) != null)? (
                            ( itemStack.get(ModDataComponents.CURR_WS) == 4 )? 4 : 0 ) : 0;

                });


        ItemProperties.register(ModItems.HANDHELD_ANEMOMETER.get(), ResourceLocation.fromNamespaceAndPath("windmeter", "wind_level5"),

                (itemStack, clientLevel, livingEntity, seed) -> {

                    return (itemStack.get(ModDataComponents.CURR_WS) != null)? (
                            ( itemStack.get(ModDataComponents.CURR_WS) == 5 )? 5 : 0 ) : 0;

                });



    }
}
