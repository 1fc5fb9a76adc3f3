// Stand-in of Minecraft 1.21.1 (stubs/): the vertices a BufferBuilder built, kept as plain values. Not the game.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class MeshData {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private final List<Vertex> vertices;

    MeshData(VertexFormat.Mode mode, VertexFormat format, List<Vertex> vertices) {
        this.mode = mode;
        this.format = format;
        this.vertices = List.copyOf(vertices);
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    public VertexFormat format() {
        return format;
    }

    public List<Vertex> vertices() {
        return vertices;
    }

    /** One vertex as written: position, ARGB colour, texture, overlay and light coordinates, normal. */
    public record Vertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
            float normalX, float normalY, float normalZ) {
    }
}
