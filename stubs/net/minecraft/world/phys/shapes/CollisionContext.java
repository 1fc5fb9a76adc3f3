// Stand-in of Minecraft 1.21.1 (stubs/): who asks for a collision shape. Not the game.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    static CollisionContext empty() {
        return () -> null;
    }

    static CollisionContext of(Entity entity) {
        return () -> entity;
    }

    Entity getEntity();
}
