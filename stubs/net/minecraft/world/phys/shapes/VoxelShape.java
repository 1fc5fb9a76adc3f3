// Stand-in of Minecraft 1.21.1 (stubs/): a block's shape as a list of boxes in block units. Not the game.
package net.minecraft.world.phys.shapes;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public List<AABB> toAabbs() {
        return boxes;
    }

    public AABB bounds() {
        if (boxes.isEmpty()) {
            throw new UnsupportedOperationException("No bounds for empty shape.");
        }
        double x1 = 1, y1 = 1, z1 = 1, x2 = 0, y2 = 0, z2 = 0;
        for (AABB b : boxes) {
            x1 = Math.min(x1, b.minX); y1 = Math.min(y1, b.minY); z1 = Math.min(z1, b.minZ);
            x2 = Math.max(x2, b.maxX); y2 = Math.max(y2, b.maxY); z2 = Math.max(z2, b.maxZ);
        }
        return new AABB(x1, y1, z1, x2, y2, z2);
    }

    /** True when one box covers the whole face on the given side of the block. */
    public boolean coversFace(Direction side) {
        for (AABB b : boxes) {
            boolean full = switch (side.getAxis()) {
                case X -> b.minY <= 0 && b.maxY >= 1 && b.minZ <= 0 && b.maxZ >= 1 && (side == Direction.WEST ? b.minX <= 0 : b.maxX >= 1);
                case Y -> b.minX <= 0 && b.maxX >= 1 && b.minZ <= 0 && b.maxZ >= 1 && (side == Direction.DOWN ? b.minY <= 0 : b.maxY >= 1);
                case Z -> b.minX <= 0 && b.maxX >= 1 && b.minY <= 0 && b.maxY >= 1 && (side == Direction.NORTH ? b.minZ <= 0 : b.maxZ >= 1);
            };
            if (full) {
                return true;
            }
        }
        return false;
    }

    /**
     * The nearest hit of the segment on this shape placed at pos, or null. As in the game, a segment whose
     * first thousandth lies inside the shape hits it there (inside); otherwise only entering a face counts.
     */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        Vec3 d = to.subtract(from);
        if (boxes.isEmpty() || d.lengthSqr() < 1.0E-7) {
            return null;
        }
        Vec3 start = from.add(d.scale(0.001));
        for (AABB b : boxes) {
            if (b.move(pos).contains(start)) {
                return new BlockHitResult(start, Direction.getNearest(d.x, d.y, d.z).getOpposite(), pos, true);
            }
        }
        Vec3 best = null;
        for (AABB b : boxes) {
            Optional<Vec3> hit = b.move(pos).clip(from, to);
            if (hit.isPresent() && (best == null || hit.get().distanceToSqr(from) < best.distanceToSqr(from))) {
                best = hit.get();
            }
        }
        return best == null ? null : new BlockHitResult(best, Direction.getNearest(d.x, d.y, d.z).getOpposite(), pos, false);
    }
}
