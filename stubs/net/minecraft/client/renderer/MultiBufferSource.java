// Stand-in of Minecraft 1.21.1 (stubs/): hands out a vertex consumer per render type. The stand-in's BufferSource
// draws nothing: it records what would be shown, text and model parts, with its pose. Not the game.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.PartPose;

import org.joml.Matrix4f;
import org.joml.Vector3f;

@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /**
     * The batching buffer source. Its buffers record, in order, each text the Font draws into them and each model
     * part drawn into them; the records stay until {@link #clear()}. Each record carries the owner set with
     * {@link #setOwner(Object)} when it was drawn (the frame sets the block entity, hand, HUD or screen it draws).
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Buffer> buffers = new LinkedHashMap<>();
        private final List<Drawn> drawn = new ArrayList<>();
        private Object owner;

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return buffers.computeIfAbsent(renderType, Buffer::new);
        }

        public void endBatch() {
        }

        public void endBatch(RenderType renderType) {
        }

        public void endLastBatch() {
        }

        /** What the following records belong to; null for none. */
        public void setOwner(Object owner) {
            this.owner = owner;
        }

        /** Everything drawn, oldest first. */
        public List<Drawn> drawn() {
            return drawn;
        }

        public List<Text> texts() {
            return select(Text.class, null, false);
        }

        public List<Text> texts(Object owner) {
            return select(Text.class, owner, true);
        }

        public List<Part> parts() {
            return select(Part.class, null, false);
        }

        public List<Part> parts(Object owner) {
            return select(Part.class, owner, true);
        }

        public void clear() {
            drawn.clear();
        }

        private <T extends Drawn> List<T> select(Class<T> kind, Object owner, boolean byOwner) {
            List<T> result = new ArrayList<>();
            for (Drawn d : drawn) {
                if (kind.isInstance(d) && (!byOwner || d.owner() == owner)) {
                    result.add(kind.cast(d));
                }
            }
            return result;
        }

        /**
         * The buffer of one render type. Vertices written to it are dropped; Font and ModelPart record through
         * {@link #text} and {@link #part} what their vertices would show.
         */
        public final class Buffer implements VertexConsumer {
            private final RenderType renderType;

            private Buffer(RenderType renderType) {
                this.renderType = renderType;
            }

            public RenderType renderType() {
                return renderType;
            }

            public void text(String text, float x, float y, int color, boolean dropShadow, Matrix4f pose, int packedLight) {
                drawn.add(new Text(owner, text, x, y, color, dropShadow, new Matrix4f(pose), packedLight));
            }

            public void part(String path, PartPose local, Matrix4f pose, int cubes, int packedLight, int packedOverlay, int color) {
                drawn.add(new Part(owner, path, renderType, local, new Matrix4f(pose), cubes, packedLight, packedOverlay, color));
            }

            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                return this;
            }

            @Override
            public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                return this;
            }

            @Override
            public VertexConsumer setUv1(int u, int v) {
                return this;
            }

            @Override
            public VertexConsumer setUv2(int u, int v) {
                return this;
            }

            @Override
            public VertexConsumer setNormal(float normalX, float normalY, float normalZ) {
                return this;
            }
        }
    }

    sealed interface Drawn permits Text, Part {
        Object owner();

        Matrix4f pose();

        /** Where the drawn thing's origin lands: screen coordinates in the GUI, camera-relative blocks in the world. */
        default Vector3f position() {
            return pose().transformPosition(0.0F, 0.0F, 0.0F, new Vector3f());
        }
    }

    /**
     * A string drawn by the Font: the text as given (formatting codes kept), its x and y in the pose's space, the
     * colour as passed (or the component's own colour), shadow, pose and light.
     */
    record Text(Object owner, String text, float x, float y, int color, boolean dropShadow, Matrix4f pose, int light) implements Drawn {
        @Override
        public Vector3f position() {
            return pose.transformPosition(x, y, 0.0F, new Vector3f());
        }

        @Override
        public String toString() {
            Vector3f p = position();
            return String.format("\"%s\" at (%.3f, %.3f, %.3f) colour #%06X", text, p.x, p.y, p.z, color & 0xFFFFFF);
        }
    }

    /**
     * A visible model part drawn: its path of child names from the baked root (e.g. "mast/rotor"), render type,
     * local pose (offset and rotation as set), the pose its cubes are drawn with, the number of cubes drawn, light,
     * overlay and colour.
     */
    record Part(Object owner, String path, RenderType renderType, PartPose local, Matrix4f pose, int cubes, int light,
            int overlay, int color) implements Drawn {
        public String name() {
            return path.substring(path.lastIndexOf('/') + 1);
        }

        @Override
        public String toString() {
            Vector3f p = position();
            return String.format("part %s %s at (%.3f, %.3f, %.3f) rot (%.3f, %.3f, %.3f)", path, renderType, p.x, p.y, p.z,
                    local.xRot, local.yRot, local.zRot);
        }
    }
}
