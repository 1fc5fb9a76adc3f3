// Stand-in of Minecraft 1.21.1 (stubs/): the render state. It keeps the model-view matrix; the GPU state it would
// set (shaders, textures, blending, depth) is not kept, as nothing is drawn. Not the game.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

public final class RenderSystem {
    private static final Matrix4fStack MODEL_VIEW_STACK = new Matrix4fStack(16);
    private static final Matrix4f MODEL_VIEW_MATRIX = new Matrix4f();

    private RenderSystem() {
    }

    public static Matrix4fStack getModelViewStack() {
        return MODEL_VIEW_STACK;
    }

    /** Takes the stack's current matrix as the one later draws use. */
    public static void applyModelViewMatrix() {
        MODEL_VIEW_MATRIX.set(MODEL_VIEW_STACK);
    }

    public static Matrix4f getModelViewMatrix() {
        return MODEL_VIEW_MATRIX;
    }

    public static void setShader(Supplier<ShaderInstance> shaderSupplier) {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }

    public static void setShaderTexture(int textureId, ResourceLocation textureLocation) {
    }

    public static void deleteTexture(int textureId) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void depthMask(boolean flag) {
    }

    public static void enableDepthTest() {
    }
}
