// Stand-in of Minecraft 1.21.1 (stubs/): draws nothing; it records each mesh drawn at once, with the model-view
// matrix it was drawn with. Not the game.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public class BufferUploader {
    private static final List<Drawn> DRAWN = new ArrayList<>();

    public static void drawWithShader(MeshData meshData) {
        DRAWN.add(new Drawn(meshData, new Matrix4f(RenderSystem.getModelViewMatrix())));
    }

    /** Every mesh drawn since the last {@link #clearDrawn()}, oldest first. */
    public static List<Drawn> drawn() {
        return DRAWN;
    }

    public static void clearDrawn() {
        DRAWN.clear();
    }

    public record Drawn(MeshData mesh, Matrix4f modelView) {
    }
}
