// Stand-in of NeoForge 21.1 (stubs/): the /config command (showfile: where a mod's config file lies). Not NeoForge.
package net.neoforged.neoforge.server.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.config.ModConfigs;

public class ConfigCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Both arguments are plain words in this stub; NeoForge uses a mod id argument and an enum
        // argument for the config type.
        dispatcher.register(Commands.literal("config").then(Commands.literal("showfile")
                .then(Commands.argument("mod", StringArgumentType.word())
                        .then(Commands.argument("type", StringArgumentType.word()).executes(context -> {
                            String modId = StringArgumentType.getString(context, "mod");
                            String type = StringArgumentType.getString(context, "type");
                            for (ModConfig config : ModConfigs.getModConfigs(modId)) {
                                if (config.getType().extension().equals(type)) {
                                    context.getSource().sendSuccess(() -> Component.literal("Config for " + modId + " of type " + type
                                            + " found at " + config.getFullPath()), true);
                                    return 1;
                                }
                            }
                            context.getSource().sendSuccess(() -> Component.literal("No " + type + " config found for " + modId), true);
                            return 0;
                        })))));
    }
}
