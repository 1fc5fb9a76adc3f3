/*
 * Registers five /windmeter subcommands that report or change which channels hold a stored
 * anemometer position. Each channel indexes three parallel coordinate lists, both in the server's
 * saved WindmeterData and in static client copies in WindMeterUtils. A channel whose stored x, y
 * and z are all 0 is treated as free. clearchannel and get_anemo_pos_from_channel require
 * permission level 2 and take a channel from 1 to MAX_CHANNEL, while the three listing commands
 * have no permission check. Each handler messages the caller only when the source is a player, and
 * always returns 1.
 */
package net.fendemex.windmeter.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;

import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.util.WindMeterUtils;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class WindmeterCommands {

    /**
     * Each register call adds one branch under the same "windmeter" literal; Brigadier merges
     * children that share a name into one node, so the branches coexist. The ctx argument is not
     * used.
     */
    public WindmeterCommands(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext ctx) {

        //This is to test clearing the data of a position index
                dispatcher.register(Commands.literal("windmeter")
                        .then(Commands.literal("clearchannel").requires(plr -> plr.hasPermission(2))
                                .then(Commands.argument("channel", IntegerArgumentType.integer(1,WindMeterUtils.MAX_CHANNEL))
                                        .executes(this::clearChannel)
                                )

                        ));

                //This is to test to see if x,y,z is gettable with a position index
                dispatcher.register(Commands.literal("windmeter")
                        .then(Commands.literal("get_anemo_pos_from_channel").requires(plr -> plr.hasPermission(2))
                                .then(Commands.argument("channel", IntegerArgumentType.integer(1,WindMeterUtils.MAX_CHANNEL))
                                        .executes(this::getPos)
                                )

                        ));




                // No requires clause, so any source may run the listing commands.
                dispatcher.register(Commands.literal("windmeter")
                        .then(Commands.literal("available_channels")
                                .executes(this::getAvailableChannels)));

                dispatcher.register(Commands.literal("windmeter")
                        .then(Commands.literal("occupied_channels")
                                .executes(this::getOccupiedChannels)));

        // Reads the static client-side lists in WindMeterUtils as held in this process, not the
        // saved data.
        dispatcher.register(Commands.literal("windmeter")
                .then(Commands.literal("occupied_channels_client")
                        .executes(this::getOccupiedChannelsClient)));



    }


    private int getAvailableChannels(CommandContext<CommandSourceStack> context) {

        MinecraftServer server = context.getSource().getServer();
        List<Integer> availableChannelList = new ArrayList<>();
        WindmeterData data = WindmeterData.requestData(server);
        // Loops from 1 to MAX_CHANNEL inclusive, so each list needs at least MAX_CHANNEL + 1
        // entries; index 0 is never read.
        for (int i = 1; i <= WindMeterUtils.MAX_CHANNEL; i++) {
            // A channel whose stored position is exactly 0, 0, 0 counts as available, matching the
            // state that clearChannel writes.
            if (data.posArrayX.get(i) == 0 && data.posArrayY.get(i) == 0 && data.posArrayZ.get(i) == 0) {
                availableChannelList.add(i);
            }
        }
        // Console and command-block sources get no output, but the command still reports success.
        if (context.getSource().isPlayer()) {
            context.getSource().getPlayer().sendSystemMessage(Component.literal("Available channels: " + availableChannelList.toString()));
        }

        // Returning 1 tells Brigadier the command succeeded once.
        return 1;
    }

    private int getOccupiedChannels(CommandContext<CommandSourceStack> context) {

        MinecraftServer server = context.getSource().getServer();
        List<Integer> occupiedChannelList = new ArrayList<>();
        WindmeterData data = WindmeterData.requestData(server);
        for (int i = 1; i <= WindMeterUtils.MAX_CHANNEL; i++) {
            // The exact negation of the available test, so each channel appears in just one of the
            // two lists.
            if (!(data.posArrayX.get(i) == 0 && data.posArrayY.get(i) == 0 && data.posArrayZ.get(i) == 0)) {
                occupiedChannelList.add(i);
            }
        }
        if (context.getSource().isPlayer()) {
            context.getSource().getPlayer().sendSystemMessage(Component.literal("Occupied channels: " + occupiedChannelList.toString()));
        }

        return 1;
    }

    private int getOccupiedChannelsClient(CommandContext<CommandSourceStack> context) {

        List<Integer> occupiedChannelList = new ArrayList<>();
        for (int i = 1; i <= WindMeterUtils.MAX_CHANNEL; i++) {
            if (!(WindMeterUtils.posArrayXClient.get(i) == 0 && WindMeterUtils.posArrayYClient.get(i) == 0 && WindMeterUtils.posArrayZClient.get(i) == 0)) {
                occupiedChannelList.add(i);
            }
        }
        if (context.getSource().isPlayer()) {
            context.getSource().getPlayer().sendSystemMessage(Component.literal("Occupied channels: " + occupiedChannelList.toString()));
        }

        return 1;
    }


    private int clearChannel(CommandContext<CommandSourceStack> context)
    {
        MinecraftServer server = context.getSource().getServer();
        int channel = IntegerArgumentType.getInteger(context, "channel");
        // Zeros both the client copies and the saved lists for this channel, so both report the
        // free state that the listing commands test for.
        WindMeterUtils.posArrayXClient.set(channel,0);
        WindMeterUtils.posArrayYClient.set(channel,0);
        WindMeterUtils.posArrayZClient.set(channel,0);
        WindmeterData.requestData(server).posArrayX.set(channel,0);
        WindmeterData.requestData(server).posArrayY.set(channel,0);
        WindmeterData.requestData(server).posArrayZ.set(channel,0);
        // setDirty marks the saved data as changed so the zeroed entries are written when the
        // world saves; without it the clear could be lost on restart.
        WindmeterData.requestData(server).setDirty();
        // Check if the context source is a player and send a message to them
        if (context.getSource().isPlayer()) {
            // For channel 3 the message reads "Channel 3 cleared".
            context.getSource().getPlayer().sendSystemMessage(Component.literal(String.format("Channel %s cleared", channel)));
        }
        return 1;
    }

    private int getPos(CommandContext<CommandSourceStack> context)
    {
        MinecraftServer server = context.getSource().getServer();
        int channel = IntegerArgumentType.getInteger(context, "channel");
        // Reads the saved lists directly; a free channel reports x: 0 y: 0 z: 0.
        int xPos = WindmeterData.requestData(server).posArrayX.get(channel);
        int yPos = WindmeterData.requestData(server).posArrayY.get(channel);
        int zPos = WindmeterData.requestData(server).posArrayZ.get(channel);
        // Check if the context source is a player and send a message to them
        if (context.getSource().isPlayer()) {
            context.getSource().getPlayer().sendSystemMessage(Component.literal(String.format("Anemometer with channel %s is located at x: %s y: %s z: %s", channel, xPos, yPos, zPos)));
        }
        return 1;

    }



}
