/*
 * Tracks a pinwheel's wind reading, wind damage and rotor spin for one block position. The
 * constructor and tick both turn the FACING property into a yaw yRot. On each call, tick samples
 * AirData.getWind1, stores its length as WindSpeed, keeps damagedLevel in step with
 * WindmeterServerConfig.windmillDamage, tilts the mast once the random break threshold is passed,
 * and on the m_5776_ branch integrates the rotor angle. The tilt, rotor flag, damage level and
 * threshold are written by m_183515_ and read back by m_142466_ under matching keys, and m_5995_
 * reuses m_183515_ for its tag.
 */
package net.fendemex.windmeter.block.entity;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.block.custom.PinwheelBlock;
import net.fendemex.windmeter.config.WindmeterServerConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.NotNull;

public class PinwheelBlockEntity extends BlockEntity {
    private final MinecraftServer server;
    int xPos = 0;
    int yPos = 0;
    int zPos = 0;
    float yRot = 0;
    private Direction placementDirection;

    /**
     * FACING maps WEST to 270, SOUTH to 180, EAST to 90 and every other value, NORTH included, to
     * 0. tick repeats this mapping when directionSwitched is set, so the two switches must stay
     * identical.
     */
    public PinwheelBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.PINWHEEL_BE.get(), pos, blockState);
        xPos = pos.m_123341_();
        yPos = pos.m_123342_();
        zPos = pos.m_123343_();
        server = ServerLifecycleHooks.getCurrentServer();

        placementDirection = blockState.m_61143_(PinwheelBlock.FACING);
        switch (placementDirection) {
            case WEST -> yRot = 270;
            case SOUTH -> yRot = 180;
            case EAST -> yRot = 90;
            default -> yRot = 0;
        }
    }

    /**
     * Rotor angle in degrees and its per-tick change; prevSmoothAngle holds the angle from before
     * the latest step, and only the m_5776_ branch of tick changes these three.
     */
    public float smoothAngle = 0.0f;
    public float prevSmoothAngle = 0.0f;
    public float smoothAngleRotationalVel = 0.0f;

    public float winddir = 0.0f;
    public float angleDiff = 0.0f;
    public float vaneAngle = 0.0f;

    /**
     * Mast tilt, set once when the pinwheel breaks: the larger wind component gets ±30 and the
     * other a proportional share of 30; both go back to 0 when damage is disabled.
     */
    public float towerAngleX = 0.0f;
    public float towerAngleZ = 0.0f;

    public boolean renderRotor = true;
    public double WindSpeed = 0.0D;
    public double RotorWindSpeed = 0.0D;

    public int damagedLevel = 0; //0 for no damage, 1 for total damage, -1 when damage is disabled
    /**
     * Break threshold drawn per instance from [50, 70); m_142466_ replaces it with the stored
     * value, so a reloaded pinwheel keeps the same threshold.
     */
    private double damageWSpeed1 = 50.0D + Math.random() * 20.0D;
    public boolean directionSwitched = false;

    public void tick(Level level, BlockPos blockPos, BlockState blockState) {
        if (this.f_58857_ == null) {
            return;
        }

        if (!blockState.m_60710_(level, blockPos)) {
            level.m_46961_(blockPos, true);
        }

        // Setting directionSwitched makes the next tick re-read FACING and recompute yRot;
        // clearing the flag limits this to one recompute per switch.
        if (directionSwitched) {
            placementDirection = blockState.m_61143_(PinwheelBlock.FACING);
            switch (placementDirection) {
                case WEST -> yRot = 270;
                case SOUTH -> yRot = 180;
                case EAST -> yRot = 90;
                default -> yRot = 0;
            }

            directionSwitched = false;
        }

        Vec3 w = AirData.getWind1(blockPos, level);
        // Heading from atan2 of -f_82479_ and f_82481_, truncated to whole degrees and wrapped
        // into 0..359. For example, f_82479_ = 1 and f_82481_ = 0 give atan2(-1, 0) = -90, which
        // floorMod turns into 270.
        winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-w.f_82479_, w.f_82481_)), 360);

        double windspeed = w.m_82553_();
        this.WindSpeed = windspeed;

        // Keeps damagedLevel in step with the config. Disabling forces -1 and gives a broken
        // pinwheel back its rotor and straight mast. Re-enabling resets to 0, which clears an
        // earlier level of 1.
        if (!WindmeterServerConfig.windmillDamage && damagedLevel != -1) {
            damagedLevel = -1;
            renderRotor = true;
            towerAngleX = 0;
            towerAngleZ = 0;
        }

        if (WindmeterServerConfig.windmillDamage && damagedLevel == -1) {
            damagedLevel = 0;
        }

        // A NaN speed skips damage and animation for this tick, but the config sync above has
        // already run.
        if (!Double.isNaN(this.WindSpeed)) {
            // Only an undamaged pinwheel with damage enabled can break; tick returns damagedLevel
            // from 1 to 0 only through the disable-then-enable path above.
            if (this.WindSpeed > damageWSpeed1 && damagedLevel != 1 && damagedLevel != -1) { //damage the pinwheel if needed
                damagedLevel = 1;
            }

            // Setting renderRotor to false makes this run once per break. Example: f_82481_ = 40
            // and f_82479_ = -20 take the first branch with ratio 0.5, giving towerAngleX = 30 and
            // towerAngleZ = -15.
            if (damagedLevel == 1 && renderRotor) {
                renderRotor = false;
                double ratio = 0;
                if (Math.abs(w.f_82481_) > Math.abs(w.f_82479_)) {
                    ratio = Math.abs(w.f_82479_ / w.f_82481_);
                    this.towerAngleX = (float) (Math.signum((float) w.f_82481_) * 30);
                    this.towerAngleZ = (float) (Math.signum((float) w.f_82479_) * (float) ratio * 30);
                } else {
                    ratio = Math.abs(w.f_82481_ / w.f_82479_);
                    this.towerAngleX = (float) (Math.signum((float) w.f_82481_) * (float) ratio * 30);
                    this.towerAngleZ = (float) (Math.signum((float) w.f_82479_) * 30);
                }

                m_6596_();
            }

            if (level.m_5776_()) {
                //Client side: rotor animation
                //wind component along the direction the pinwheel faces
                RotorWindSpeed = -windspeed * Math.cos(Math.toRadians(winddir - yRot));
                // The sign picks the spin direction: winddir equal to yRot gives -windspeed and
                // this branch, while winddir 180 degrees away gives +windspeed and the other
                // branch.
                if (Math.signum(RotorWindSpeed) == -1) {
                    double rotMax = -60;
                    // For RotorWindSpeed = -10, maxSpeed is about -153.6, so velocity gains -10/30
                    // per tick and reaches the -60 clamp before that target.
                    double maxSpeed = (((RotorWindSpeed * 1.609) / 0.5D) * 1000) / (2D * Math.PI) * 0.03D;

                    if (smoothAngleRotationalVel > maxSpeed) {
                        smoothAngleRotationalVel += ((float) RotorWindSpeed) / 30.0f;
                    }

                    if ((double) smoothAngleRotationalVel < rotMax) {
                        smoothAngleRotationalVel = (float) rotMax; //clamp to max rotational speed
                    }
                    // The 360 offset keeps the decreasing angle from running negative; the other
                    // branch mirrors it by subtracting 360 at or above 180.
                    if (smoothAngle <= 180) {
                        smoothAngle += 360;
                    }
                    prevSmoothAngle = smoothAngle;
                    smoothAngle += smoothAngleRotationalVel;
                    // Velocity moves 0.01 toward zero and is damped by 1%, so the rotor coasts to
                    // rest.
                    smoothAngleRotationalVel += 0.01f;
                    smoothAngleRotationalVel *= 0.99f;
                    // Clamping at 0 stops the coast-down from reversing the rotor.
                    if (smoothAngleRotationalVel >= 0) {
                        smoothAngleRotationalVel = 0;
                    }
                } else {

                    // Wind from behind spins the rotor the other way at a fifth of the strength.
                    // For RotorWindSpeed 10 the scaled value is 2, maxSpeed is about 15.4 and each
                    // step adds 0.2, so acceleration stops near 15.4, well under the 70 clamp.
                    RotorWindSpeed *= 0.2D;
                    double rotMax = 70;
                    double maxSpeed = (((RotorWindSpeed * 1.609) / 0.5D) * 1000) / (2D * Math.PI) * 0.03D;
                    if (smoothAngleRotationalVel < maxSpeed) {
                        smoothAngleRotationalVel += ((float) RotorWindSpeed) / 10.0f;
                    }

                    if (smoothAngleRotationalVel > rotMax) {
                        smoothAngleRotationalVel = (float) rotMax; //clamp to max rotational speed
                    }
                    if (smoothAngle >= 180) {
                        smoothAngle -= 360;
                    }
                    prevSmoothAngle = smoothAngle;
                    smoothAngle += smoothAngleRotationalVel;
                    // This is the same coast-down as the other branch with the signs flipped, and
                    // the clamp keeps velocity from going negative.
                    smoothAngleRotationalVel -= 0.01f;
                    smoothAngleRotationalVel *= 0.99f;
                    if (smoothAngleRotationalVel <= 0) {
                        smoothAngleRotationalVel = 0;
                    }
                }
            }
        }
    }

    /**
     * Returns WindSpeed as of the latest tick, which reads 0 before tick has run.
     */
    public double OutputWind() {
        return WindSpeed;
    }

    public float OutputDir() {
        return vaneAngle;
    }


    /**
     * Builds a fresh tag through m_183515_, so it carries the same keys that method writes.
     */
    public CompoundTag m_5995_() {
        CompoundTag postag = new CompoundTag();
        m_183515_(postag);
        return postag;
    }

    @Override
    public void handleUpdateTag(CompoundTag postag) {
        super.handleUpdateTag(postag);
    }

    @Override
    public void m_183515_(CompoundTag postag) {
        super.m_183515_(postag);
        postag.m_128350_("towerAngleX", towerAngleX);
        postag.m_128350_("towerAngleZ", towerAngleZ);
        postag.m_128379_("renderRotor", renderRotor);
        postag.m_128405_("damagedLevel", damagedLevel);
        postag.m_128347_("damageWSpeed1", damageWSpeed1);
    }

    @Override
    public void m_142466_(@NotNull CompoundTag postag) {
        super.m_142466_(postag);
        towerAngleX = postag.m_128457_("towerAngleX");
        towerAngleZ = postag.m_128457_("towerAngleZ");
        renderRotor = postag.m_128471_("renderRotor");
        damagedLevel = postag.m_128451_("damagedLevel");
        damageWSpeed1 = postag.m_128459_("damageWSpeed1");
    }
}
