package com.norvatia.ml.statistics.KDE;

/**
 * Class to hold result of Kernel density estimation
 */
public class QueryResult {
    private double[] densities;

    /**
     * Saves densities after estimations
     *
     * @param densities double[] representing density values
     */
    public void setDensities(double[] densities) {
        // The array reference is stored as given, so later changes by the caller show through
        // getDensities.
        this.densities = densities;
    }

    /**
     * Returns densities from query result
     *
     * @return double[] representing density values
     */
    public double[] getDensities() {

        return densities;
    }
}
