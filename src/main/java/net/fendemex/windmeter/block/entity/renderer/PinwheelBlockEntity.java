/*
 * Holds a pinwheel's live state. Each tick it samples the wind at the block from WindEngine,
 * records the speed and compass heading, and decides whether the pinwheel breaks; on the client it
 * also advances the rotor's spin angle. The pinwheel renderer reads smoothAngle, prevSmoothAngle,
 * the tower tilt angles and renderRotor every frame. saveAdditional writes the damage state and
 * the random break speed, loadAdditional reads them, and the update tag carries them; the spin
 * state is never saved.
 */
package net.fendemex.windmeter.block.entity.renderer;

import dev.protomanly.pmweather.weather.WindEngine;

import net.fendemex.windmeter.block.custom.PinwheelBlock;
import net.fendemex.windmeter.block.entity.ModBlockEntities;
import net.fendemex.windmeter.util.WindmeterServerConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.NotNull;

public class PinwheelBlockEntity extends BlockEntity {
    private final MinecraftServer server;
    int xPos = 0;
    int yPos = 0;
    int zPos = 0;
    float yRot =0;
    private Direction placementDirection;

    public float smoothAngle = 0;
    public float prevSmoothAngle = 0;
    public float smoothAngleRotationalVel = 0;
    public float winddir = 0;
    public float angleDiff = 0;
    public float vaneAngle = 0;
    public float towerAngleX = 0;
    public float towerAngleZ = 0;
    public  boolean renderRotor = true;


    public double WindSpeed = 0;
    public double RotorWindSpeed = 0;
    public int damagedLevel = 0;
    /**
     * The break threshold is drawn once per entity in [50, 70), and it is saved so that a reload
     * keeps the same value instead of drawing a new one.
     */
    private double damageWSpeed1 = 50+(Math.random()*20);

    /**
     * When this flag is set, the next tick re-reads FACING, recomputes yRot and clears the flag.
     */
    public boolean directionSwitched = false;

    public PinwheelBlockEntity(BlockPos pos, BlockState blockState) {

        super(ModBlockEntities.PINWHEEL_BE.get(), pos, blockState);
        this.xPos = pos.getX();
        this.yPos = pos.getY();
        this.zPos = pos.getZ();
        this.server = ServerLifecycleHooks.getCurrentServer();
        this.placementDirection = blockState.getValue(PinwheelBlock.FACING);
        // yRot turns the facing into a heading in degrees that tick compares with winddir: EAST
        // 90, SOUTH 180, WEST 270, and NORTH or any other value 0.
        switch (placementDirection) {
            case EAST -> {
                yRot = 90;
            }
            case WEST -> {
                yRot = 270;
            }
            case SOUTH -> {
                yRot = 180;
            }
            default -> {
                yRot = 0;
            }
        }
    }

    public void tick(Level level, BlockPos blockPos, BlockState blockState) {
        // This checks the entity's own level field, not the parameter, so a tick before the entity
        // has a level does nothing.
        if (this.level == null) return;

        // block destruction check is here.
        if (!blockState.canSurvive(level, blockPos)) {
            level.destroyBlock(blockPos, true);
        }

        if (directionSwitched) {
            this.placementDirection = blockState.getValue(PinwheelBlock.FACING);
            switch (placementDirection) {
                case EAST -> {
                    yRot = 90;
                }
                case WEST -> {
                    yRot = 270;
                }
                case SOUTH -> {
                    yRot = 180;
                }
                default -> {
                    yRot = 0;
                }
            }
            directionSwitched = false;
        }

        Vec3 wind = WindEngine.getWind(blockPos, level);
        // Heading of the wind in whole degrees: atan2(-x, z) is truncated to an int and floorMod
        // folds negatives into 0..359, e.g. x=1, z=0 gives -90, stored as 270; x=0, z=1 gives 0.
        winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);

        double windspeed = wind.length();
        WindSpeed = windspeed;
        // damagedLevel is -1 while damage is off in config, 0 when undamaged and 1 when broken.
        // Turning damage off also gives a broken pinwheel back its rotor and straight mast, and
        // re-enabling it resets the level to 0, so a later break tilts the mast anew.
        if (!WindmeterServerConfig.windmillDamage&&damagedLevel != -1) {
            damagedLevel = -1;
            renderRotor = true;
            towerAngleX = 0;
            towerAngleZ = 0;
        }
        if (WindmeterServerConfig.windmillDamage&&damagedLevel == -1)damagedLevel = 0;
        // A NaN wind speed skips both the damage update and the spin update for this tick, though
        // WindSpeed still holds the NaN.
        if (!Double.isNaN(WindSpeed)) {
            // The pinwheel breaks only from level 0, which is while damage is enabled; level 1
            // then stays until damage is switched off.
            if (WindSpeed > damageWSpeed1 && damagedLevel != 1 && damagedLevel != -1) damagedLevel = 1;
            // renderRotor also works as a once-only guard, so the tilt comes from the wind at the
            // moment of breaking and is kept afterwards.
            if (damagedLevel == 1 && renderRotor) {

                renderRotor = false;
                double ratio = 0;
                // The dominant horizontal axis tilts the full 30 degrees in the sign of its
                // component, and the other axis is scaled by the ratio; e.g. x=3, z=-6 gives ratio
                // 0.5, towerAngleX -30 and towerAngleZ 15.
                if (Math.abs(wind.z) > Math.abs(wind.x)) {
                    ratio = Math.abs(wind.x / wind.z);
                    towerAngleX = Math.signum((float) (wind.z)) * 30;
                    towerAngleZ = Math.signum((float) (wind.x)) * (float) (ratio) * 30;
                } else {
                    ratio = Math.abs(wind.z / wind.x);
                    towerAngleX = Math.signum((float) (wind.z)) * (float) (ratio) * 30;
                    towerAngleZ = Math.signum((float) (wind.x)) * 30;
                }

                // Marks the entity as changed so that the new damage fields get saved.
                this.setChanged();
            }

            if (level.isClientSide()) {
                // Signed wind along the rotor axis: the negated cosine of the angle between the
                // wind heading and yRot, so wind heading the same way as the facing gives a
                // negative value and takes the first branch.
                RotorWindSpeed = -windspeed * Math.cos(Math.toRadians(winddir - yRot));
                if (Math.signum(RotorWindSpeed) == -1) {
                    double rotMax = -60;
                    // Speed target: a RotorWindSpeed of -10 gives -10*1.609/0.5*1000/(2π)*0.03 ≈
                    // -153.6, so velocity keeps gaining -1/3 per tick and the -60 clamp is what
                    // bounds it.
                    double maxSpeed = ((RotorWindSpeed * 1.609) / (0.5) * 1000) / (2 * Math.PI) * 0.03;
                    if (smoothAngleRotationalVel > maxSpeed)
                        smoothAngleRotationalVel = smoothAngleRotationalVel + (float) RotorWindSpeed / 30;
                    if (smoothAngleRotationalVel < rotMax) smoothAngleRotationalVel = (float) rotMax;
                    // The wrap happens before prevSmoothAngle is copied, so both values sit on the
                    // same side of the 360 jump and the renderer's lerp never sweeps a full turn;
                    // in this branch the angle is kept above 180.
                    if (smoothAngle <= 180) smoothAngle = smoothAngle + 360;
                    prevSmoothAngle = smoothAngle;
                    smoothAngle = smoothAngle + smoothAngleRotationalVel;

                    // Each tick moves velocity 0.01 toward zero and damps it by 1%, so the rotor
                    // coasts to rest. The check below keeps it from crossing zero, so the rotor
                    // stops instead of reversing.
                    smoothAngleRotationalVel = smoothAngleRotationalVel + 0.01f;
                    smoothAngleRotationalVel = smoothAngleRotationalVel * 0.99f;

                    //stop
                    if (smoothAngleRotationalVel >= 0) smoothAngleRotationalVel = 0f;
                } else {
                    // Wind in the other direction is cut to a fifth: 10 becomes 2, giving a target
                    // of about 30.7, which is under the 70 clamp and is reached in steps of 0.2
                    // per tick.
                    RotorWindSpeed = RotorWindSpeed * 0.2;
                    double rotMax = 70;
                    double maxSpeed = ((RotorWindSpeed * 1.609) / (0.5) * 1000) / (2 * Math.PI) * 0.03;
                    if (smoothAngleRotationalVel < maxSpeed)
                        smoothAngleRotationalVel = smoothAngleRotationalVel + (float) RotorWindSpeed / 10;
                    if (smoothAngleRotationalVel > rotMax) smoothAngleRotationalVel = (float) rotMax;
                    // Mirror of the wrap above: the angle is kept below 180 before prevSmoothAngle
                    // is copied.
                    if (smoothAngle >= 180) smoothAngle = smoothAngle - 360;
                    prevSmoothAngle = smoothAngle;
                    smoothAngle = smoothAngle + smoothAngleRotationalVel;

                    // The same coasting as the other branch with the signs flipped: velocity falls
                    // by 0.01, is damped by 1%, and is held at zero instead of going negative.
                    smoothAngleRotationalVel = smoothAngleRotationalVel - 0.01f;
                    smoothAngleRotationalVel = smoothAngleRotationalVel * 0.99f;

                    //stop
                    if (smoothAngleRotationalVel <= 0) smoothAngleRotationalVel = 0f;
                }
            }
        }
    }


    public double OutputWind() {
        // Returns the speed from the latest tick, NaN included.
        return WindSpeed;
    }

    public float OutputDir() {
        return vaneAngle;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Built through saveAdditional, so the client receives the same damage fields that are
        // written to disk.
        CompoundTag postag = new CompoundTag();
        this.saveAdditional(postag, registries);
        return postag;
    }


    @Override
    public void handleUpdateTag(CompoundTag postag, HolderLookup.Provider registries) {

        super.handleUpdateTag(postag, registries);
    }

    @Override
    public void saveAdditional(CompoundTag postag, HolderLookup.Provider registries) {
        super.saveAdditional(postag, registries);
        postag.putFloat("towerAngleX", towerAngleX);
        postag.putFloat("towerAngleZ", towerAngleZ);
        postag.putBoolean("renderRotor", renderRotor);
        postag.putInt("damagedLevel", damagedLevel);
        postag.putDouble("damageWSpeed1", damageWSpeed1);

    }

    @Override
    public void loadAdditional(@NotNull CompoundTag postag, HolderLookup.@NotNull Provider registries) {
        super.loadAdditional(postag, registries);
        // Absent keys read as 0 or false, which are the CompoundTag getters' defaults.
        towerAngleX = postag.getFloat("towerAngleX");
        towerAngleZ = postag.getFloat("towerAngleZ");
        renderRotor = postag.getBoolean("renderRotor");
        damagedLevel = postag.getInt("damagedLevel");
        damageWSpeed1 = postag.getDouble("damageWSpeed1");

    }

}
