/*
 * Turns the local wind vector from AirData into a vane heading and a four-segment sock pose, and
 * tracks storm damage. Both sides run tick: first it derives direction and speed and updates the
 * damage state, then only the client eases vaneAngle and the segment angles toward their targets
 * with random jitter. The damage state and the shrink flag Scale persist through saveAdditional,
 * which also builds the client update tag, so a damaged sock reaches clients on sync.
 */
package net.fendemex.windmeter.block.entity;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.util.WindmeterServerConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class WindSockBlockEntity extends BlockEntity  {

	int xPos = 0;
	int yPos = 0;
	int zPos = 0;
	
	public float smoothAngle = 0f;
	public float prevSmoothAngle = 0f;
	public float angleDiff2 = 0f;
	public float angleDiff3 = 0f;
	public float angleDiff4 = 0f;
	public float angleDiff5 = 0f;
	public float winddir = 0f;
	public float angleDiff = 0f;
	public float vaneAngle = 0f;	
	public double windUpwardAngle = 0f;
	public float sockAngle2 = 0f;
	public float sockAngle3= 0f;
	public float sockAngle4 = 0f;
	public float sockAngle5= 0f;

	public double WindSpeed = 0.0d;
	public float sockAngle2ToRender = 0f;
	public float sockAngle3ToRender = 0f;
	public float sockAngle4ToRender = 0f;
	public float sockAngle5ToRender = 0f;

	
	double variance = 0.0D;
	double variance2 = 0.0D;
	double variance3 = 0.0D;
	
	
	public int damagedLevel = 0; // 0 ok; 1 damaged; -1 damage disabled
	public int Scale = 1;
	/**
	 * The break threshold is drawn once per instance, from 144 up to 174 (144 plus up to 30), and
	 * is saved so a reloaded sock keeps the same limit.
	 */
	private double damageWSpeed = 144 + Math.random() * (50 - 20);
	


    public WindSockBlockEntity(BlockPos pos, BlockState blockState) {

		super(ModBlockEntities.WIND_SOCK_BE.get(), pos, blockState);

     	xPos = pos.getX();
     	yPos = pos.getY();
     	zPos = pos.getZ();

	} private int time_divisor = 1;



	public void tick(Level level, BlockPos blockPos, BlockState blockState) {
 
		if( this.level == null ) return;

		if(!blockState.canSurvive(level, blockPos)){
            level.destroyBlock(blockPos, true);
        }

		Vec3 wind = AirData.getWind1(blockPos, level);
		
		// The heading comes from the horizontal components, truncated to whole degrees and wrapped
		// to 0..359; a wind of (-1, 0, 0) gives atan2(1, 0) = 90.
		winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);
		double windspeed = wind.length();
		WindSpeed = windspeed;
	
		// Only the stored fields are patched here; the local windspeed stays NaN, so resistance2
		// below is NaN and the client animation is skipped for that tick.
		if( Double.isNaN(WindSpeed) ) {
		WindSpeed = 1;
		winddir= 1;	
		}
		
		// Keeps damagedLevel in step with the config: enabling damage revives a disabled sock to
		// 0, and disabling marks it -1, which the checks below treat as immune.
		if (WindmeterServerConfig.sockDamage) {
			
			if (damagedLevel == -1) {
				damagedLevel = 0;
			}
			
		} else {
				if (damagedLevel != -1) {
				damagedLevel = -1;
			}
		}
		
		if (WindmeterServerConfig.sockDamage) {
			if(!Double.isNaN(WindSpeed))  {
			if (WindSpeed > damageWSpeed) {
				
				// Damage is one-way while the config stays on; only switching it off (to -1) and
				// on again returns the sock to 0.
				if ((damagedLevel != 1) && (damagedLevel != -1)) { 
				 	 damagedLevel = 1;
				}
			}
			
			
			 // Damage level
			 if (damagedLevel == 1)  {	
				 if (Scale != 0) {
					// setChanged marks the block for saving, so the shrunken Scale of 0 survives a
					// reload.
					Scale = 0;
					setChanged();
					}
			 }		 
		}	
		}
		
		if (level.isClientSide()) {
			
			windUpwardAngle = Math.atan(wind.y / windspeed);
			
			
			 angleDiff = winddir - vaneAngle;
			 
			 if (angleDiff > 360) {vaneAngle = winddir;}
			 if (angleDiff < -360) {vaneAngle = winddir;} // overflow fix
			 
			// resistance scales the jitter; at speed 10 it is 100/12100, about 0.008, so jitter is
			// tiny in light wind and nears full amplitude only in very strong wind.
			double resistance =  Math.pow(windspeed,2)/( Math.pow(windspeed,2)+  12 * 1000  );
			// resistance2 is the fraction of the remaining angle the vane closes per tick; at
			// speed 10 it is 110/2100, about 0.05, rising toward 1 as speed grows.
			double resistance2 =  (Math.pow(windspeed,2)+   10 )/( Math.pow(windspeed,2)+   2000 );
			double resistance3 =  (Math.pow(windspeed,2)+   100 )/( Math.pow(windspeed,2)+   1000 );

			 
		 
			 if (!Double.isNaN(resistance2)) {
			 
			 // Jitter is resampled every time_divisor ticks, so it changes more slowly in weak
			 // wind: speed 0 gives 101 ticks, and speed 9 gives 11.
			 time_divisor = 1 + (int)(100/(WindSpeed+1));
			 
			 	if (level.getGameTime() % (time_divisor) == 0) {
			 		variance2 = (Math.random() - 0.5) * resistance * 30;
			 	}
			 
	 
			 if (Math.abs(angleDiff) > 0) {

				// Turns the short way round: with wind at 350 and the vane at 10, angleDiff is
				// 340, so the vane moves back by resistance2 times 20 through 0 instead of forward
				// by 340.
				if (angleDiff > 180) { double absValgle = (360f - (angleDiff)); 
				vaneAngle -= (float)( resistance2 * absValgle + variance2);
				 }
				else if (angleDiff < -180) {double absValgle = (360f + (angleDiff)); 
				vaneAngle += (float)(resistance2 * absValgle +variance2);	}
				else {
				vaneAngle += (float)(resistance2 * angleDiff +variance2);
			    } 
			 
			 if (vaneAngle % 360 == 0.0f) {
				 int fullTurns = (int) (vaneAngle+0.5) / 360;
				 vaneAngle -= fullTurns*360;
			 }
			 // Wraps negatives into the turn, so -5 becomes 355.
			 if (vaneAngle < 0) {
					vaneAngle = 360 + vaneAngle;
			 }
					 
	
			 if (level.getGameTime() % (time_divisor) == 0) {
			 variance = (Math.random() - 0.5) * resistance * 15;
			 variance3 = (Math.random() - 0.5) * resistance * 45;
			 }
			  
			  if (WindSpeed == 0) {
				  sockAngle2ToRender = 0;
				  sockAngle3ToRender = 0;
				  sockAngle4ToRender = 0;
				  sockAngle5ToRender = 0;
			  } else {

				 // Each later segment subtracts the angles of those before it, so apart from
				 // jitter and rounding the running sum up to segment 3 is atan(speed²/15), up to
				 // segment 4 is atan(speed²/40), and so on, flattening toward the tip.
				 sockAngle2 = (int)( Math.toDegrees(Math.atan(Math.pow(windspeed,2)/8)) + variance + Math.toDegrees(windUpwardAngle));
				 angleDiff2 = sockAngle2 - sockAngle2ToRender;
				 // Each rendered angle closes the resistance3 fraction of its gap per tick (at
				 // speed 10 that is 200/1100, about 0.18), plus jitter.
				 sockAngle2ToRender += (float)(resistance3 * angleDiff2 +variance);
				 
				 // The gap is taken before sockAngle3 is recomputed, so it uses last tick's
				 // target; the same holds for segments 4 and 5.
				 angleDiff3 = sockAngle3 - sockAngle3ToRender;
				 sockAngle3 = -sockAngle2 + (int)( Math.toDegrees(Math.atan(Math.pow(windspeed,2)/15)) + variance);
				 sockAngle3ToRender += (float)(resistance3 * angleDiff3 +variance);

				 angleDiff4 = sockAngle4 - sockAngle4ToRender;
				 sockAngle4 = -sockAngle3 - sockAngle2 + (int)( Math.toDegrees(Math.atan(Math.pow(windspeed,2)/40)) + variance);
				 sockAngle4ToRender += (float)(resistance3 * angleDiff4 +variance);

				 angleDiff5 = sockAngle5 - sockAngle5ToRender;
				 sockAngle5 = -sockAngle4 - sockAngle3 - sockAngle2 + (int)( Math.toDegrees(Math.atan(Math.pow(windspeed,2)/70)) + variance3);
				 sockAngle5ToRender += (float)(resistance3 * angleDiff5 +variance3);
			  	}
			 }
			 }
		}
	}
	


	
	
	public double OutputWind() {
		return WindSpeed;
	}

	public float OutputDir() {
		return vaneAngle;
	}


	/**
	 * Sends the same fields that are saved to disk, so clients learn damagedLevel, damageWSpeed
	 * and Scale.
	 */
	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {

		CompoundTag postag = new CompoundTag();
		this.saveAdditional(postag,registries);
		return postag;
	}
	
	@Override
	public void handleUpdateTag(CompoundTag postag, HolderLookup.Provider registries) {
		super.handleUpdateTag(postag,registries);
	}
	
	@Override
	public void saveAdditional(CompoundTag postag, HolderLookup.Provider registries) {
		super.saveAdditional(postag,registries);
		postag.putInt("damagedLevel", damagedLevel);
		postag.putDouble("damageWSpeed", damageWSpeed);
		postag.putInt("Scale", Scale);

	}
	@Override
	public void loadAdditional(@NotNull CompoundTag postag, HolderLookup.@NotNull Provider registries) {
		super.loadAdditional(postag,registries);
		
		damagedLevel = postag.getInt("damagedLevel");
		damageWSpeed = postag.getDouble("damageWSpeed");
		Scale = postag.getInt("Scale");
	}

	
}
