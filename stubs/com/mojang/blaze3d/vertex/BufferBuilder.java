// Stand-in of Minecraft 1.21.1 (stubs/): collects vertices into a MeshData. Not the game.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class BufferBuilder implements VertexConsumer {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private final List<MeshData.Vertex> vertices = new ArrayList<>();
    private boolean building = true;
    private boolean hasVertex;
    private float x;
    private float y;
    private float z;
    private int color = -1;
    private float u;
    private float v;
    private int overlay;
    private int light;
    private float normalX;
    private float normalY;
    private float normalZ;

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        endVertex();
        hasVertex = true;
        this.x = x;
        this.y = y;
        this.z = z;
        // Unwritten elements keep these defaults, and every element is stored whatever the format;
        // the game's builder writes only the format's elements and throws when one of them is left
        // unset.
        color = -1;
        u = 0.0F;
        v = 0.0F;
        overlay = 0;
        light = 0;
        normalX = 0.0F;
        normalY = 0.0F;
        normalZ = 0.0F;
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        color = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        overlay = u & 0xFFFF | (v & 0xFFFF) << 16;
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        light = u & 0xFFFF | (v & 0xFFFF) << 16;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float normalX, float normalY, float normalZ) {
        this.normalX = normalX;
        this.normalY = normalY;
        this.normalZ = normalZ;
        return this;
    }

    /** Ends building; null when no vertex was added, as in the game. */
    @Nullable
    public MeshData build() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        endVertex();
        building = false;
        return vertices.isEmpty() ? null : new MeshData(mode, format, vertices);
    }

    private void endVertex() {
        if (hasVertex) {
            vertices.add(new MeshData.Vertex(x, y, z, color, u, v, overlay, light, normalX, normalY, normalZ));
            hasVertex = false;
        }
    }
}
