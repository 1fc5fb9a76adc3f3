/*
 * Simulates a wind-driven rattle block. Each tick it samples the wind at the block from AirData,
 * derives a compass direction and a speed, and runs a rotor whose angular velocity climbs toward a
 * wind-derived target and decays every tick. On the server, every 20 game ticks an undamaged
 * rattle in wind above 6 records its position in its dimension's spawn map in WindmeterData and
 * hurts nearby monsters. Its entry leaves that map when it is damaged, the wind drops below 5.5,
 * or the block entity is removed. On the client it swings the vane toward the wind and plays
 * rattle sounds as the rotor angle sweeps four hammer arcs.
 */
package net.fendemex.windmeter.block.entity;

import java.util.List;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.sound.ModSounds;
import net.fendemex.windmeter.util.WindmeterServerConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.NotNull;

public class RattleBlockEntity extends BlockEntity {
    private final MinecraftServer SERVER;
    int xPos = 0;
    int yPos = 0;
    int zPos = 0;
    /**
     * Rotor angle in degrees, advanced by smoothAngleRotationalVel each tick; prevSmoothAngle
     * holds the value from before the latest advance.
     */
    public float smoothAngle = 0;
    public float prevSmoothAngle = 0;
    /**
     * Degrees per tick, held between 0 and 90.
     */
    public float smoothAngleRotationalVel = 0;

    /**
     * Wind direction in whole degrees, 0 to 359.
     */
    public float winddir = 0;

    public float angleDiff = 0;
    public float vaneAngle = 0;
    public float hammer1Angle = 0;
    public float hammer2Angle = 0;
    public float hammer3Angle = 0;
    public float hammer4Angle = 0;
    public double WindSpeed = 0;

    public double RotorWindSpeed = 0;
    public boolean rotorDamage = false;
    /**
     * -1 while the server config disables damage, 0 when intact, 1 once wind has exceeded
     * damageWSpeed1; any value above 0 stops the rotor and keeps the rattle out of the spawn maps.
     */
    public int damagedLevel = 0;

    /**
     * Number of ticks between new random values of variance2.
     */
    private int time_divisor = 1;

    double variance2 = 0;
    /**
     * Drawn once per block entity from 80 up to 110 and saved in NBT, so each rattle keeps its own
     * breaking point across reloads.
     */
    private double damageWSpeed1 = 80 + Math.random()*30;
    private double damageWSpeed2 = 144 + (Math.random() * 30); //wind power is squared, technicly, so this is about 12

    public RattleBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.RATTLE_BE.get(), pos, blockState);
        this.xPos = pos.getX();
        this.yPos = pos.getY();
        this.zPos = pos.getZ();
        this.SERVER = ServerLifecycleHooks.getCurrentServer();
    }

    /**
     * When a hammer plays, it sets its own lock and clears the next hammer's lock, with the fourth
     * clearing the first, so each hammer sounds once per revolution.
     */
    private boolean soundLock1 = false;
    private boolean soundLock2 = false;
    private boolean soundLock3 = false;
    private boolean soundLock4 = false;

    public void tick(Level level, BlockPos blockPos, BlockState blockState) {
        if (this.level == null) return;

        // The tick still runs to the end after the block is destroyed here.
        if (!blockState.canSurvive(level, blockPos)) {
            level.destroyBlock(blockPos, true);
        }

        //wind stuff
        Vec3 wind = AirData.getWind2(Vec3.atCenterOf(blockPos), level);
        // atan2(-x, z) gives 0 for wind along +z and -90 for wind along +x, which floorMod turns
        // into 270.
        winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);
        double windspeed = wind.length();
        WindSpeed = windspeed;

        // These two checks keep damagedLevel in step with the config each tick, so turning damage
        // off and on again resets a damaged rotor to 0.
        if (!WindmeterServerConfig.windmillDamage && damagedLevel != -1) {
            damagedLevel = -1;
        }

        if (WindmeterServerConfig.windmillDamage && damagedLevel == -1) {
            damagedLevel = 0;
        }

        // A NaN speed skips damage and spawn bookkeeping but still lets the rotor decay below.
        if (!Double.isNaN(WindSpeed)) {

            // Fires only from state 0, so the rotor is damaged once and setChanged makes that
            // persist.
            if (WindSpeed > damageWSpeed1 && damagedLevel != 1 && damagedLevel != 2 && damagedLevel != -1) { //damage rotor
                damagedLevel = 1;
                rotorDamage = true;
                setChanged();
            }

            // Built from the integer corner coordinates, so the key matches the one
            // leaveSpawnZones removes later.
            Vec3 POS = new Vec3(xPos, yPos, zPos);

            // The stored value is min(vel + 30, 80), so a rotor at 20 deg/tick stores 50. Each map
            // holds at most 20 entries, and rattles beyond that are not recorded.
            if (level.getGameTime() % 20 == 0 && !level.isClientSide && damagedLevel < 1 && WindSpeed > 6) {
                //counts the number of windmills in the world
                if (WindmeterData.OVERWORLD_SPAWN.size() < 20 && level.dimension() == Level.OVERWORLD) {
                    WindmeterData.OVERWORLD_SPAWN.put(POS, (int) Math.min(smoothAngleRotationalVel + 30, 80));
                }
                if (WindmeterData.NETHER_SPAWN.size() < 20 && level.dimension() == Level.NETHER) {
                    WindmeterData.NETHER_SPAWN.put(POS, (int) Math.min(smoothAngleRotationalVel + 30, 80));
                }
                if (WindmeterData.END_SPAWN.size() < 20 && level.dimension() == Level.END) {
                    WindmeterData.END_SPAWN.put(POS, (int) Math.min(smoothAngleRotationalVel + 30, 80));
                }
                //-------------------------------------------------------------------------------------------------
                //hurts monsters within a radius that grows with the rotor speed

                AABB aabb = new AABB(xPos, yPos, zPos, xPos, yPos, zPos);
                //expand aabb
                aabb = aabb.inflate(Math.min(smoothAngleRotationalVel, 50), Math.min(smoothAngleRotationalVel, 50), Math.min(smoothAngleRotationalVel, 50));
                //get list of entities in that aabb

                List<Entity> entities = level.getEntities(null, aabb);
                // The box is inflated by min(vel, 50) in every direction around the block corner,
                // so at 10 deg/tick it reaches 10 blocks each way. At zero velocity it is a single
                // point.
                for (Entity entity : entities) {
                    // Flying monsters lose a third of their max health every 20 ticks. Other
                    // monster mobs lose a quarter, but only if they are Enemy and carry no rider.
                    if (entity.getType().getCategory().equals(MobCategory.MONSTER)) {
                        if (entity instanceof FlyingMob flyingMob) {
                            flyingMob.hurt(entity.damageSources().magic(), flyingMob.getMaxHealth() / 3f);
                        } else if (entity instanceof Mob mob) {
                            if (!entity.isVehicle() && entity instanceof Enemy) {
                                mob.hurt(entity.damageSources().magic(), mob.getMaxHealth() / 4f);
                            }
                        }
                    }
                }
            } else if (damagedLevel > 0 || WindSpeed < 5.5) {
                // This runs whenever the pulse above did not, on either side, once the rotor is
                // damaged or the wind falls below 5.5.
                leaveSpawnZones(POS);
            }
        }

        if (level.isClientSide() && (WindSpeed > 3)) { //client side calculations
            //vane stuff
            angleDiff = winddir - vaneAngle; //if angle difference is > 360, resets the vaneAngle to the winddir

            // If the difference has grown past a full turn either way, the vane snaps straight to
            // the wind.
            if (angleDiff > 360) {
                vaneAngle = winddir;
            }
            if (angleDiff < -360) {
                vaneAngle = winddir;
            }

            // This factor is s²/(s²+20000), so at s = 100 it is 10000/30000 ≈ 0.33.
            // windSpeedFactor2 rises from 0.025 at calm to about 0.33 at s = 30, setting how much
            // of the gap closes per tick.
            double windSpeedFactor = (Math.pow(windspeed,2)/((Math.pow(windspeed, 2) + 20000))); //sigmoid curve, to limit the movement in strong winds (calculates wind strength factor)
            double windSpeedFactor2 = (Math.pow(windspeed,2) + 50) / (Math.pow(windspeed,2) + 2000); // 0.025->1
            if (!Double.isNaN(windSpeedFactor2)) {
                // At wind 9 the divisor is 1 + 150/10 = 16 ticks; at wind 149 it is 2, so the
                // jitter changes faster in strong wind.
                time_divisor = 1 + ((int) (150/(WindSpeed+1)));
                if (level.getGameTime() % time_divisor == 0) {
                    variance2 = (Math.random() - 0.5) * windSpeedFactor * 30;
                }

                // Turns the shorter way round. With the wind at 350 and the vane at 10, the
                // difference of 340 becomes a 20-degree step backwards through 0, and the check
                // below wraps the negative result.
                if (angleDiff > 180) {
                    double angleDiff2 = 360f - angleDiff;
                    vaneAngle -= (float) ((windSpeedFactor2 * angleDiff2) + variance2);
                } else if (angleDiff < -180) {
                    double angleDiff2 = 360f + angleDiff;
                    vaneAngle += (float) ((windSpeedFactor2 * angleDiff2) + variance2) ;
                } else {
                    vaneAngle += (float) ((angleDiff) * windSpeedFactor2 + variance2);
                }
            }
            if (vaneAngle < 0) {
                vaneAngle = 360 + vaneAngle;
            }
        }

        //rotor stuff
        RotorWindSpeed = windspeed;
        if (damagedLevel > 0) {
            RotorWindSpeed = 0;
        } else if (WindSpeed < 5) {
            RotorWindSpeed = 0;
        }

        double rotMax = 90; //max rotor angle speed
        // This works out to about 1.024 × RotorWindSpeed, so wind 10 aims for roughly 10.2
        // deg/tick. While below that target, velocity gains RotorWindSpeed/30 per tick.
        double maxSpeed = RotorWindSpeed * 1.609 / 0.5 * 1000 / (Math.PI * 2) * 0.002;
        if (smoothAngleRotationalVel < maxSpeed) {
            smoothAngleRotationalVel += ((float) RotorWindSpeed / 30f);
        }

        if (smoothAngleRotationalVel > rotMax) { //caps the rotational velocity
            smoothAngleRotationalVel = (float) rotMax;
        }

        // The wrap happens before the advance, so smoothAngle can reach up to 360 + 90 during the
        // sound checks; that is why the fourth hammer's arc runs up to 430.
        if (smoothAngle >= 360) { //this is so the smooth angle doesn't go into very large numbers and messes stuff up
            smoothAngle -= 360;
        }

        prevSmoothAngle = smoothAngle;
        smoothAngle += smoothAngleRotationalVel;

        //deacceleration
        smoothAngleRotationalVel -= 0.01f;
        smoothAngleRotationalVel *= 0.99f;

        if (smoothAngleRotationalVel <= 0) {
            smoothAngleRotationalVel = 0;
        }

        //rattle stuff
        if (level.isClientSide) {
            // Volume starts at 2 and grows with speed; it is then scaled by the client config's
            // percentage.
            float volume = 2f + (smoothAngleRotationalVel / 10f);

            // Below 30 deg/tick each hammer lifts over its own 120-degree arc, with the arcs
            // offset by 90 degrees so they overlap. Sound needs a speed above 2.
            if (smoothAngleRotationalVel < 30) {
                //normal hammer sounds
                if (smoothAngle > 40 && smoothAngle < 160) {
                    hammer1Angle = 90;
                    if (smoothAngleRotationalVel > 2 && smoothAngle > 45 && !soundLock1) {
                        level.playLocalSound(blockPos, ModSounds.RATTLE1.get(), SoundSource.WEATHER, WindmeterClientConfig.windRattleVolume / 100f * volume, 0.99F, false);
                        soundLock1 = true;
                        soundLock2 = false;
                    }
                } else {
                    hammer1Angle = 0;
                }

                if (smoothAngle > 130 && smoothAngle < 250) {
                    hammer2Angle = 90;
                    if (smoothAngleRotationalVel > 2 && smoothAngle > 135 && !soundLock2) {
                        level.playLocalSound(blockPos, ModSounds.RATTLE1.get(), SoundSource.WEATHER, WindmeterClientConfig.windRattleVolume / 100f * volume, 1F, false);
                        soundLock3 = false;
                        soundLock2 = true;
                    }
                } else {
                    hammer2Angle = 0;
                }

                if (smoothAngle > 220 && smoothAngle < 340) {
                    hammer3Angle = 90;
                    if (smoothAngleRotationalVel > 2 && smoothAngle > 225 && !soundLock3) {
                        level.playLocalSound(blockPos, ModSounds.RATTLE1.get(), SoundSource.WEATHER, WindmeterClientConfig.windRattleVolume / 100f * volume, 0.99F, false);
                        soundLock3 = true;
                        soundLock4 = false;
                    }
                } else {
                    hammer3Angle = 0;
                }

                if ((smoothAngle > 310 && smoothAngle < 430) || smoothAngle < 70) {
                    hammer4Angle = 90;
                    if (smoothAngleRotationalVel > 2 && smoothAngle > 315 && !soundLock4) {
                        level.playLocalSound(blockPos, ModSounds.RATTLE1.get(), SoundSource.WEATHER, WindmeterClientConfig.windRattleVolume / 100f * volume, 1F, false);
                        soundLock4 = true;
                        soundLock1 = false;
                    }
                } else {
                    hammer4Angle = 0;
                }
            } else {
                hammer1Angle = 90;
                hammer2Angle = 90;
                hammer3Angle = 90;
                hammer4Angle = 90;
                // The period is int(90/vel) ticks: 3 at 30, 2 at 45 and 1 at 90.
                if (level.getGameTime() % (int) (3f/(smoothAngleRotationalVel/30f)) == 0) {
                    level.playLocalSound(blockPos, ModSounds.RATTLE1.get(), SoundSource.WEATHER, WindmeterClientConfig.windRattleVolume / 100f * volume, 1F, false);
                }
            }
        }
    }

    /**
     * A rattle that is broken or unloaded with its chunk no longer keeps monsters off: its entry
     * leaves its dimension's spawn zones, as when it stops in tick.
     */
    @Override
    public void setRemoved() {
        super.setRemoved();
        // The server removes the entry here because tick no longer runs for this block entity.
        if (level != null && !level.isClientSide) {
            leaveSpawnZones(new Vec3(xPos, yPos, zPos));
        }
    }

    /** Removes this rattle's entry from the spawn zones of its own dimension. */
    private void leaveSpawnZones(Vec3 pos) {
        // Each dimension has its own map; a rattle in any other dimension has no entry to remove.
        if (level.dimension() == Level.OVERWORLD) {
            WindmeterData.OVERWORLD_SPAWN.remove(pos);
        }
        if (level.dimension() == Level.NETHER) {
            WindmeterData.NETHER_SPAWN.remove(pos);
        }
        if (level.dimension() == Level.END) {
            WindmeterData.END_SPAWN.remove(pos);
        }
    }

    public double OutputWind() {
        return WindSpeed;
    }

    public float OutputDir() {
        return vaneAngle;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries){
        // The tag sent to clients is the full save data, so clients receive the vane angle, damage
        // state and both thresholds.
        CompoundTag postag = new CompoundTag();
        this.saveAdditional(postag, registries);
        return postag;
    }

    @Override
    public void handleUpdateTag(CompoundTag postag, HolderLookup.Provider registries){
        super.handleUpdateTag(postag, registries);
    }

    @Override
    public void saveAdditional(CompoundTag postag, HolderLookup.Provider registries) {
        super.saveAdditional(postag, registries);
        postag.putFloat("vaneAngle", vaneAngle);
        postag.putInt("damagedLevel", damagedLevel);
        postag.putDouble("damageWSpeed1", damageWSpeed1);
        postag.putDouble("damageWSpeed2", damageWSpeed2);
    }

    @Override
    public void loadAdditional(@NotNull CompoundTag postag, HolderLookup.@NotNull Provider registries){
        super.loadAdditional(postag, registries);
        // Absent keys read as 0.
        this.vaneAngle = postag.getFloat("vaneAngle");
        this.damagedLevel = postag.getInt("damagedLevel");
        this.damageWSpeed1 = postag.getDouble("damageWSpeed1");
        this.damageWSpeed2 = postag.getDouble("damageWSpeed2");
    }

}
