package com.norvatia.ml.statistics.RDG;

/**
 * Class to represent model result in the form double values generated based on distribution
 */
public class QueryResult {
    private double[] generatedDoubleData;

    /**
     * Returns model result
     *
     * @return generated pseudo random number based on distribution
     */
    public double[] getGeneratedDoubleData() {
        return generatedDoubleData;
    }

    /**
     * Sets model result
     *
     * @param data A double array containing pseudo random generated number
     */
    public void setGeneratedDoubleData(double[] data) {
        // The array reference itself is stored, so the caller and every reader of
        // getGeneratedDoubleData share one array.
        generatedDoubleData = data;
    }
}
