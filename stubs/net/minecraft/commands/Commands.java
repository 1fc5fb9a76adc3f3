// Stand-in of Minecraft 1.21.1 (stubs/): the server's command dispatcher, and how a typed command runs and how
// its errors reach the player (the message, then the input up to the error with "<--[HERE]"). Not the game.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    static {
        // The game shows Brigadier's errors in its own words where it has them.
        CommandSyntaxException.BUILT_IN_EXCEPTIONS = new BuiltInExceptions() {
            // Only this one message is replaced, so other Brigadier errors keep Brigadier's
            // English text; the game swaps in its own text for every built-in error.
            private final SimpleCommandExceptionType unknownCommand = new SimpleCommandExceptionType(
                    Component.translatableWithFallback("command.unknown.command", "Unknown or incomplete command, see below for error"));

            @Override
            public SimpleCommandExceptionType dispatcherUnknownCommand() {
                return unknownCommand;
            }
        };
    }

    /** Builds the dispatcher and lets mods add their commands, as the server does when it starts. */
    public Commands(CommandSelection selection, CommandBuildContext context) {
        // Only mod commands end up in the dispatcher: the game registers its own commands before
        // posting this event, and the stub registers none.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, selection, context));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        performCommand(dispatcher.parse(command.startsWith("/") ? command.substring(1) : command, source), command);
    }

    public void performCommand(ParseResults<CommandSourceStack> parse, String command) {
        CommandSourceStack source = parse.getContext().getSource();
        try {
            dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.sendFailure(e.getRawMessage() instanceof Component c ? c : Component.literal(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int cursor = Math.min(e.getInput().length(), e.getCursor());
                MutableComponent context = Component.empty().withStyle(ChatFormatting.GRAY);
                if (cursor > 10) {
                    context.append("...");
                }
                context.append(e.getInput().substring(Math.max(0, cursor - 10), cursor));
                if (cursor < e.getInput().length()) {
                    context.append(Component.literal(e.getInput().substring(cursor)).withStyle(ChatFormatting.RED));
                }
                context.append(Component.translatableWithFallback("command.context.here", "<--[HERE]").withStyle(ChatFormatting.RED));
                source.sendFailure(context);
            }
        } catch (RuntimeException e) {
            source.sendFailure(Component.translatableWithFallback("command.failed", "An unexpected error occurred trying to execute that command"));
            throw e;
        }
    }

    public enum CommandSelection {
        ALL, DEDICATED, INTEGRATED
    }
}
