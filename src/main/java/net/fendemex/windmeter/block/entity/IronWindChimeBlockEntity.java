/*
 * Drives an iron wind chime block. Each call to tick samples the wind vector at the block from
 * AirData and turns it into a compass heading and a speed, kept in fields that OutputWind and
 * OutputDir return. On the client it also plays the chime sound and animates the model. The
 * animation works on matched pairs of fields. Every few ticks, at an interval set by wind speed,
 * new target angles are chosen for eight pipes, a top piece and a pendulum. On every tick each
 * current angle moves a fraction of the way toward its target, plus a random drift shared by all
 * parts. On the server the tick stops after the survival check and these two wind values.
 */
package net.fendemex.windmeter.block.entity;

import java.util.Random;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.sound.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import static java.lang.Math.atan;
import static java.lang.Math.atan2;
import static java.lang.Math.pow;

public class IronWindChimeBlockEntity extends BlockEntity {
    /**
     * Block coordinates copied from the position in the constructor; tick takes its position from
     * the pos argument instead.
     */
    int xPos = 0;
    int yPos = 0;
    int zPos = 0;
    public float smoothAngle = 0;
    public float prevSmoothAngle = 0;
    /**
     * Gap between each part's target angle and its current angle, recomputed on every client tick
     * just before the current angle moves; each suffix matches the paired target and current
     * fields.
     */
    public float angleDiffPipe1z = 0F;
    public float angleDiffPipe2z = 0F;
    public float angleDiffPipe3z = 0F;
    public float angleDiffPipe4z = 0F;
    public float angleDiffPipe5z = 0F;
    public float angleDiffPipe6z = 0F;
    public float angleDiffPipe7z = 0F;
    public float angleDiffPipe8z = 0F;
    public float angleDiffPendulumz = 0F;
    public float angleDiffPendulumBottomy = 0F;

    public float angleDiffPipe1x = 0F;
    public float angleDiffPipe2x = 0F;
    public float angleDiffPipe3x = 0F;
    public float angleDiffPipe4x = 0F;
    public float angleDiffPipe5x = 0F;
    public float angleDiffPipe6x = 0F;
    public float angleDiffPipe7x = 0F;
    public float angleDiffPipe8x = 0F;
    public float angleDiffPendulumx = 0F;
    public float angleDiffTopz = 0F;
    public float angleDiffTopx = 0F;


    /**
     * Target angles in degrees, chosen on the client every time_divisor ticks for pipes and top,
     * or every time_divisor + 2 ticks for the pendulum parts; they start at zero and are never
     * saved.
     */
    float targetAnglePipe1z;
    float targetAnglePipe2z;
    float targetAnglePipe3z;
    float targetAnglePipe4z;
    float targetAnglePipe5z;
    float targetAnglePipe6z;
    float targetAnglePipe7z;
    float targetAnglePipe8z;
    float targetAngleTopz;
    float targetAnglePendulumz;
    float targetAnglePendulumBottomy;

    float targetAnglePipe1x;
    float targetAnglePipe2x;
    float targetAnglePipe3x;
    float targetAnglePipe4x;
    float targetAnglePipe5x;
    float targetAnglePipe6x;
    float targetAnglePipe7x;
    float targetAnglePipe8x;
    float targetAngleTopx;
    float targetAnglePendulumx;
    public float winddir = 0;
    public double WindSpeed = 0;
    public float vaneAngle = 0;
    /**
     * Current animated angles in degrees. Each starts at zero and changes only on the client,
     * where tick moves it toward its matching target; nothing in this class resets or bounds them.
     */
    public float pipeAngle1x = 0;
    public float pipeAngle2x = 0;
    public float pipeAngle3x = 0;
    public float pipeAngle4x = 0;
    public float pipeAngle5x = 0;
    public float pipeAngle6x = 0;
    public float pipeAngle7x = 0;
    public float pipeAngle8x = 0;
    public float topAnglex = 0;
    public float pendulumAnglex = 0;
    public float pipeAngle1z = 0;
    public float pipeAngle2z = 0;
    public float pipeAngle3z = 0;
    public float pipeAngle4z = 0;
    public float pipeAngle5z = 0;
    public float pipeAngle6z = 0;
    public float pipeAngle7z = 0;
    public float pipeAngle8z = 0;
    public float topAnglez = 0;
    public float pendulumBottomAngley = 0;
    public float pendulumAnglez = 0;
    /**
     * Random drift added to every moving angle on each tick; it keeps its value between refreshes,
     * which happen every time_divisor ticks.
     */
    double variance2 = 0;

    /**
     * Flipped each time new targets are picked, so the sign applied to each random target swaps
     * between consecutive picks; pendulum serves the pipe and top targets, pendulum2 the pendulum
     * targets.
     */
    private boolean pendulum = true;
    private boolean pendulum2 = true;
    /**
     * Interval in ticks between new pipe targets, recomputed from wind speed on every client tick;
     * it holds 1 until the first client tick sets it.
     */
    private int time_divisor = 1;

    /**
     * Binds the entity to the iron wind chime block entity type and records the block coordinates.
     */
    public IronWindChimeBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.IRON_WIND_CHIME_BE.get(), pos, blockState);
        this.xPos = pos.getX();
        this.yPos = pos.getY();
        this.zPos = pos.getZ();
    }

    /**
     * Each call samples the wind and updates the heading and speed. Only on the client does it
     * then possibly play a sound and advance the animation one step. Intervals are counted with
     * getGameTime, so the step sizes are tuned per game tick.
     */
    public void tick(Level level, BlockPos pos, BlockState state) {
        // The check uses the entity's own level field, while the rest of the method uses the
        // passed-in level.
        if (this.level == null) {return;}

        // If the block can no longer stand here it is broken with drops; the rest of the method
        // still runs for this call.
        if(!state.canSurvive(level, pos)) {
            level.destroyBlock(pos, true);
        }

        //Calculate wind direction
        Vec3 wind = AirData.getWind1(pos, level);
        // atan2(-x, z) gives the heading in degrees measured from the +z axis, truncated to an int
        // and folded into 0..359 by floorMod. For example, wind (x=1, z=0) gives atan2(-1, 0) =
        // -90, and floorMod(-90, 360) = 270; wind (x=0, z=1) gives 0.
        this.winddir = Math.floorMod((int)Math.toDegrees(atan2(-wind.x, wind.z)), 360);
        double windspeed = wind.length();

        //If windspeed is NaN, fall back to 1 for speed and direction
        this.WindSpeed = windspeed;
        // A NaN length also makes the heading cast above come out as 0, so both values are
        // replaced by 1 here. The local windspeed stays NaN, and that is what stops the client
        // branch below.
        if (Double.isNaN(this.WindSpeed)) {
            this.WindSpeed = 1;
            this.winddir = 1;
        }

        if (level.isClientSide()) {
            // Convert wind speed to a 0 to 1 factor for each animation component.
            double windSpeedFactor = pow(windspeed, 2) / (pow(windspeed, 2) + 1000);
            // windSpeedFactor2 is the share of the remaining gap each angle closes per tick. It is
            // 10/2000 = 0.005 in still air and 110/2100, about 0.052, at speed 10, and it
            // approaches 1 in very strong wind.
            double windSpeedFactor2 = (pow(windspeed, 2) + 10) / (pow(windspeed, 2) + 2000);
            double windSpeedFactor3 = (pow(windspeed, 2) + 100) / (pow(windspeed, 2) + 1000);
            // windSpeedFactor2 is NaN exactly when the raw windspeed is NaN, so no animation or
            // sound happens for such a reading.
            if (Double.isNaN(windSpeedFactor2)) {
                return;
            }
            // Faster wind means shorter intervals. Speed 0 gives 2 + 20 = 22 ticks, speed 4 gives
            // 2 + 4 = 6, and any speed of 20 or more gives the minimum of 2. The +1 keeps the
            // divisor at least 1.
            this.time_divisor = 2 + (int)(20/(WindSpeed+1));
            // Interval for the sound check: speed 10 gives 1 + (int)(50/11) = 5 ticks, and from
            // speed 49 up the check runs every tick.
            int time_divisor2 = 1 + (int)(50/(WindSpeed+1));
            //Adjust time_divisor to make the chime sound at more or less frequent intervals based on wind speed
            if (level.getGameTime() % time_divisor2 == 0 && (WindSpeed > 10 && new Random().nextInt(4) == 1)) {
                // Volume is the configured percentage times wind speed over 20, clamped to 0.1..1,
                // so speed 15 plays at 75% of the configured volume. Pitch is 0.6 plus a random
                // number of 0.2 steps, giving 0.6 to 2.0. Sound plays only above speed 10, on
                // about one in four eligible ticks.
                level.playLocalSound(pos, ModSounds.IRON_WIND_CHIME.get(), SoundSource.WEATHER, (float) ((WindmeterClientConfig.windChimeVolume / 100.0F) * (Math.clamp(this.WindSpeed / 20, 0.1, 1))), 0.6F + (level.random.nextInt(8) * 0.2F), false);
            }

            //First two components of movement, chime targets pre-set random angles and lerps towards those over time.
            //pendulum boolean alternates the direction of the targets each time they change.
            if (level.getGameTime() % this.time_divisor == 0) {
                // Largest swing for the random pipe targets: five degrees per unit of wind speed,
                // capped at 30. Each target falls in [-varAngle/2, varAngle/2), so speed 4 gives
                // targets within about ±10 degrees.
                double varAngle = Math.clamp(this.WindSpeed * 5f, 0, 30);
                if (this.pendulum) {
                    targetAnglePipe1z = (float) -((new Random().nextFloat() - 0.5) * varAngle);
                    targetAnglePipe2z = (float) ((new Random().nextFloat() - 0.5) * varAngle);
                    targetAnglePipe3z = (float) -((new Random().nextFloat() - 0.5) * varAngle);
                    targetAnglePipe4z = (float) ((new Random().nextFloat()  - 0.5) * varAngle);
                    targetAnglePipe5z = (float) -((new Random().nextFloat()  - 0.5) * varAngle);
                    targetAnglePipe6z = (float) -((new Random().nextFloat()  - 0.5) * varAngle);
                    targetAnglePipe7z = (float) ((new Random().nextFloat()  - 0.5) * varAngle);
                    targetAnglePipe8z = (float) -((new Random().nextFloat()  - 0.5) * varAngle);
                    // The top piece is not random: its target tilt is the arctangent of the wind
                    // component over 60. A component of 60 tilts it 45 degrees, and the tilt takes
                    // the sign of the wind on either branch.
                    targetAngleTopz = (float)Math.toDegrees(atan((wind.z) / (60)));

                    targetAnglePipe1x = (float) ((new Random().nextFloat() - 0.5) * varAngle);
                    targetAnglePipe2x = (float) -((new Random().nextFloat() - 0.5) * varAngle);
                    targetAnglePipe3x = (float) ((new Random().nextFloat() - 0.5) * varAngle);
                    targetAnglePipe4x = (float) -((new Random().nextFloat()  - 0.5) * varAngle);
                    targetAnglePipe5x = (float) ((new Random().nextFloat()  - 0.5) * varAngle);
                    targetAnglePipe6x = (float) -((new Random().nextFloat()  - 0.5) * varAngle);
                    targetAnglePipe7x = (float) ((new Random().nextFloat()  - 0.5) * varAngle);
                    targetAnglePipe8x = (float) -((new Random().nextFloat()  - 0.5) * varAngle);
                    targetAngleTopx = (float)Math.toDegrees(atan((wind.x) / (60)));
                    this.pendulum = false;
                } else {
                    targetAnglePipe1z = (float) ((new Random().nextFloat() - 0.5) * varAngle);
                    targetAnglePipe2z = (float) -((new Random().nextFloat() - 0.5) * varAngle);
                    targetAnglePipe3z = (float) ((new Random().nextFloat() - 0.5) * varAngle);
                    targetAnglePipe4z = (float) -((new Random().nextFloat()  - 0.5) * varAngle);
                    targetAnglePipe5z = (float) ((new Random().nextFloat()  - 0.5) * varAngle);
                    targetAnglePipe6z = (float) -((new Random().nextFloat()  - 0.5) * varAngle);
                    targetAnglePipe7z = (float) ((new Random().nextFloat()  - 0.5) * varAngle);
                    targetAnglePipe8z = (float) -((new Random().nextFloat()  - 0.5) * varAngle);
                    targetAngleTopz = (float)Math.toDegrees(atan((wind.z) / (60)));

                    targetAnglePipe1x = (float) -((new Random().nextFloat() - 0.5) * varAngle);
                    targetAnglePipe2x = (float) ((new Random().nextFloat() - 0.5) * varAngle);
                    targetAnglePipe3x = (float) -((new Random().nextFloat() - 0.5) * varAngle);
                    targetAnglePipe4x = (float) ((new Random().nextFloat()  - 0.5) * varAngle);
                    targetAnglePipe5x = (float) -((new Random().nextFloat()  - 0.5) * varAngle);
                    targetAnglePipe6x = (float) -((new Random().nextFloat()  - 0.5) * varAngle);
                    targetAnglePipe7x = (float) ((new Random().nextFloat()  - 0.5) * varAngle);
                    targetAnglePipe8x = (float) -((new Random().nextFloat()  - 0.5) * varAngle);
                    targetAngleTopx = (float)Math.toDegrees(atan((wind.x) / (60)));
                    this.pendulum = true;
                }
            }

            if (level.getGameTime() % (this.time_divisor+2) == 0) {
                // Largest pendulum swing: five degrees per unit of speed, up to 20. This block
                // runs on a slower clock of time_divisor + 2 ticks, so pendulum targets change out
                // of step with the pipe targets.
                double varAngle2 = Math.clamp(this.WindSpeed * 5f, 0, 20);
                if (this.pendulum2) {
                    targetAnglePendulumBottomy = (float) - ((new Random().nextFloat() - 0.5) * 360f); // entire bottom section turns any direction
                    // On this branch the pendulum targets lie in [0, varAngle2), and on the other
                    // branch in (-varAngle2, 0]. Consecutive picks therefore push the pendulum to
                    // opposite sides.
                    targetAnglePendulumx = (float) (new Random().nextFloat() * varAngle2);
                    targetAnglePendulumz = (float) (new Random().nextFloat() * varAngle2);
                    this.pendulum2 = false;
                } else {
                    targetAnglePendulumBottomy = (float) ((new Random().nextFloat() - 0.5) * 360f); // entire bottom section turns any direction
                    targetAnglePendulumx = (float) - (new Random().nextFloat() * varAngle2);
                    targetAnglePendulumz = (float) - (new Random().nextFloat() * varAngle2);
                    this.pendulum2 = true;
                }
            }
            // The drift lies in [-2.5, 2.5) times windSpeedFactor, roughly ±0.23 degrees per tick
            // at speed 10. Every part gets the same value until the next refresh.
            if (level.getGameTime() % this.time_divisor == 0) {
                //Random drift added to every angle, scaled by wind speed.
                this.variance2 = ((Math.random() - 0.5) * windSpeedFactor * 5);
            }

            //Diff variables are the difference between the target angle and current angle. These are lerped towards to adjust the angles.
            this.angleDiffPipe1x = (this.targetAnglePipe1x - this.pipeAngle1x);
            this.angleDiffPipe2x = (this.targetAnglePipe2x - this.pipeAngle2x);
            this.angleDiffPipe3x = (this.targetAnglePipe3x - this.pipeAngle3x);
            this.angleDiffPipe4x = (this.targetAnglePipe4x - this.pipeAngle4x);
            this.angleDiffPipe5x = (this.targetAnglePipe5x - this.pipeAngle5x);
            this.angleDiffPipe6x = (this.targetAnglePipe6x - this.pipeAngle6x);
            this.angleDiffPipe7x = (this.targetAnglePipe7x - this.pipeAngle7x);
            this.angleDiffPipe8x = (this.targetAnglePipe8x - this.pipeAngle8x);
            this.angleDiffTopx = (this.targetAngleTopx - this.topAnglex);
            this.angleDiffPendulumx = (this.targetAnglePendulumx - this.pendulumAnglex);

            this.angleDiffPipe1z = (this.targetAnglePipe1z - this.pipeAngle1z);
            this.angleDiffPipe2z = (this.targetAnglePipe2z - this.pipeAngle2z);
            this.angleDiffPipe3z = (this.targetAnglePipe3z - this.pipeAngle3z);
            this.angleDiffPipe4z = (this.targetAnglePipe4z - this.pipeAngle4z);
            this.angleDiffPipe5z = (this.targetAnglePipe5z - this.pipeAngle5z);
            this.angleDiffPipe6z = (this.targetAnglePipe6z - this.pipeAngle6z);
            this.angleDiffPipe7z = (this.targetAnglePipe7z - this.pipeAngle7z);
            this.angleDiffPipe8z = (this.targetAnglePipe8z - this.pipeAngle8z);
            this.angleDiffTopz = (this.targetAngleTopz - this.topAnglez);
            this.angleDiffPendulumz = (this.targetAnglePendulumz - this.pendulumAnglez);
            this.angleDiffPendulumBottomy = (this.targetAnglePendulumBottomy - this.pendulumBottomAngley);

            //Angles lerp's towards targets. variance gives that linear movement with scaling speed on wind.
            if (Math.abs(this.angleDiffPipe1x) > 0)
                this.pipeAngle1x += this.angleDiffPipe1x * windSpeedFactor2 + this.variance2;
            // Every update here follows one rule: an angle moves windSpeedFactor2 of its gap plus
            // the drift. At speed 10, a 10-degree gap moves about 0.52 degrees this tick, and the
            // gap keeps shrinking by that share until a new target is picked. A gap of exactly
            // zero skips the update, drift included.
            if (Math.abs(this.angleDiffPipe2x) > 0)
                this.pipeAngle2x += this.angleDiffPipe2x * windSpeedFactor2 + this.variance2;
            if (Math.abs(this.angleDiffPipe3x) > 0)
                this.pipeAngle3x += this.angleDiffPipe3x * windSpeedFactor2 + this.variance2;
            if (Math.abs(this.angleDiffPipe4x) > 0)
                this.pipeAngle4x += this.angleDiffPipe4x * windSpeedFactor2 + this.variance2;
            if (Math.abs(this.angleDiffPipe5x) > 0)
                this.pipeAngle5x += this.angleDiffPipe5x * windSpeedFactor2 + this.variance2;
            if (Math.abs(this.angleDiffPipe6x) > 0)
                this.pipeAngle6x += this.angleDiffPipe6x * windSpeedFactor2 + this.variance2;
            if (Math.abs(this.angleDiffPipe7x) > 0)
                this.pipeAngle7x += this.angleDiffPipe7x * windSpeedFactor2 + this.variance2;
            if (Math.abs(this.angleDiffPipe8x) > 0)
                this.pipeAngle8x += this.angleDiffPipe8x * windSpeedFactor2 + this.variance2;

            if (Math.abs(this.angleDiffPendulumx) > 0)
                this.pendulumAnglex += this.angleDiffPendulumx * windSpeedFactor2 + this.variance2;
            if (Math.abs(this.angleDiffTopx) > 0)
                this.topAnglex += this.angleDiffTopx * windSpeedFactor2 + this.variance2;

            if (Math.abs(this.angleDiffPipe1z) > 0)
                this.pipeAngle1z += this.angleDiffPipe1z * windSpeedFactor2 + this.variance2;
            if (Math.abs(this.angleDiffPipe2z) > 0)
                this.pipeAngle2z += this.angleDiffPipe2z * windSpeedFactor2 + this.variance2;
            if (Math.abs(this.angleDiffPipe3z) > 0)
                this.pipeAngle3z += this.angleDiffPipe3z * windSpeedFactor2 + this.variance2;
            if (Math.abs(this.angleDiffPipe4z) > 0)
                this.pipeAngle4z += this.angleDiffPipe4z * windSpeedFactor2 + this.variance2;
            if (Math.abs(this.angleDiffPipe5z) > 0)
                this.pipeAngle5z += this.angleDiffPipe5z * windSpeedFactor2 + this.variance2;
            if (Math.abs(this.angleDiffPipe6z) > 0)
                this.pipeAngle6z += this.angleDiffPipe6z * windSpeedFactor2 + this.variance2;
            if (Math.abs(this.angleDiffPipe7z) > 0)
                this.pipeAngle7z += this.angleDiffPipe7z * windSpeedFactor2 + this.variance2;
            if (Math.abs(this.angleDiffPipe8z) > 0)
                this.pipeAngle8z += this.angleDiffPipe8z * windSpeedFactor2 + this.variance2;

            if (Math.abs(this.angleDiffPendulumz) > 0)
                this.pendulumAnglez += this.angleDiffPendulumz * windSpeedFactor2 + this.variance2;
            if (Math.abs(this.angleDiffTopz) > 0)
                this.topAnglez += this.angleDiffTopz * windSpeedFactor2 + this.variance2;

            // The bottom section's target can lie up to 180 degrees either side, so at the same
            // share per tick it sweeps much wider arcs than the pipes.
            if (Math.abs(this.angleDiffPendulumBottomy) > 0)
                this.pendulumBottomAngley += this.angleDiffPendulumBottomy * windSpeedFactor2 + this.variance2;
        }

    }

    /**
     * Returns the wind speed from the last tick: 1 after a NaN reading, or 0 before any tick has
     * run.
     */
    public double OutputWind() {
        return this.WindSpeed;
    }
    /**
     * Returns the heading in whole degrees, 0..359, from the last tick, or 1 after a NaN reading.
     */
    public float OutputDir() {
        return this.winddir;
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(HolderLookup.@NotNull Provider registries) {
        // The sync tag is built by saveAdditional, which writes nothing beyond the base class. So
        // no wind or animation field reaches the client through it, and the client computes its
        // own values in tick.
        CompoundTag postag = new CompoundTag();
        this.saveAdditional(postag, registries);
        return postag;
    }

    @Override
    public void handleUpdateTag(@NotNull CompoundTag postag, HolderLookup.@NotNull Provider registries) {
        // Defers entirely to the base class; no field of this class is read from the tag.
        super.handleUpdateTag(postag, registries);
    }

    @Override
    public void saveAdditional(@NotNull CompoundTag postag, HolderLookup.@NotNull Provider registries) {
        // Writes only what the base class writes. Heading, speed and every angle are left out, so
        // a new instance starts with them at their initial values.
        super.saveAdditional(postag, registries);
    }

    @Override
    public void loadAdditional(@NotNull CompoundTag postag, HolderLookup.@NotNull Provider registries) {
        // Reads only base-class data, matching what saveAdditional writes.
        super.loadAdditional(postag, registries);
    }
}
