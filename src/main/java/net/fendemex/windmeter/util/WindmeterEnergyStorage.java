package net.fendemex.windmeter.util;

import net.neoforged.neoforge.energy.EnergyStorage;

/**
 * Energy storage of the small wind turbines. They build it with maxReceive 0, so other blocks cannot
 * fill it; the turbine fills it itself through addEnergy. Saved as an int tag.
 */
public class WindmeterEnergyStorage extends EnergyStorage {

    public WindmeterEnergyStorage(int capacity, int maxReceive, int maxExtract, int energy) {
        super(capacity, maxReceive, maxExtract, energy);
    }

    /**
     * Adds the amount up to capacity, whatever maxReceive says.
     */
    public void addEnergy(int energy) {
        this.energy = Math.min(this.energy + energy, this.capacity);
    }
}
