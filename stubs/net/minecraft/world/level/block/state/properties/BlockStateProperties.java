// Stand-in of Minecraft 1.21.1 (stubs/): the shared block state properties. Not the game.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/**
 * The game defines many more shared properties than these five.
 */
public class BlockStateProperties {
    public static final BooleanProperty POWERED = BooleanProperty.create("powered");
    public static final BooleanProperty WATERLOGGED = BooleanProperty.create("waterlogged");
    public static final DirectionProperty FACING = DirectionProperty.create("facing", Direction.values());
    public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.create("facing", Direction.Plane.HORIZONTAL);
    public static final EnumProperty<AttachFace> ATTACH_FACE = EnumProperty.create("face", AttachFace.class);
}
