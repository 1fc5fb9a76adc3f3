// Stand-in of Minecraft 1.21.1 (stubs/): an entity with health and hands. Not the game.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health;
    private DamageSource lastDamageSource;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0.0F;
    }

    /** Takes the damage from the health; at 0 the entity dies and leaves the level (server side). */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level.isClientSide() || isDeadOrDying()) {
            return false;
        }
        lastDamageSource = source;
        setHealth(health - amount);
        if (isDeadOrDying()) {
            // A dead entity is discarded at once here, while the game keeps it in the level
            // briefly for its death animation.
            discard();
        }
        return true;
    }

    public DamageSource getLastDamageSource() {
        return lastDamageSource;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        // This is always empty here, while the game returns the stack in that hand's equipment
        // slot.
        return ItemStack.EMPTY;
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    public InteractionHand getUsedItemHand() {
        return InteractionHand.MAIN_HAND;
    }

    public boolean isSleeping() {
        return false;
    }

    public boolean isScoping() {
        return false;
    }
}
