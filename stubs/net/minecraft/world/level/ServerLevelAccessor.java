// Stand-in of Minecraft 1.21.1 (stubs/): a level access backed by a server level. Not the game.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
