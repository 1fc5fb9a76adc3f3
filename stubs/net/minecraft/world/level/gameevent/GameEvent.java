// Stand-in of Minecraft 1.21.1 (stubs/): a vibration-style game event (recorded by the level). Not the game.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;

public record GameEvent(String name) {
    public static final Holder<GameEvent> BLOCK_ACTIVATE = Holder.direct(new GameEvent("block_activate"));
    public static final Holder<GameEvent> BLOCK_DEACTIVATE = Holder.direct(new GameEvent("block_deactivate"));
    public static final Holder<GameEvent> BLOCK_CHANGE = Holder.direct(new GameEvent("block_change"));
    public static final Holder<GameEvent> BLOCK_DESTROY = Holder.direct(new GameEvent("block_destroy"));
    public static final Holder<GameEvent> BLOCK_PLACE = Holder.direct(new GameEvent("block_place"));
}
