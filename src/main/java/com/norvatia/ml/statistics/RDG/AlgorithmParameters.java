package com.norvatia.ml.statistics.RDG;

import com.norvatia.ml.util.MLException;

/**
 * Class to hold Random double generator Parameters
 */
public class AlgorithmParameters {


    /**
     * These defaults, 10000 values and 10 partitions, apply whenever the setters are never called.
     */
    private Integer numDoubleValues = 10000;

    private int numPartitions = 10;


    /**
     * Method to set the number of double values to be generated
     *
     * @param numDV number of double values
     * @return this
     */
    public AlgorithmParameters setNumDoubleValues(Integer numDV) throws MLException {

        // The accepted range is 1 to 1,000,000 inclusive. Null, zero, negative or larger values
        // throw and leave the previous value in place.
        if (numDV != null && numDV > 0 && numDV <= 1000000)
            numDoubleValues = numDV;
        else
            throw new MLException(this.getClass() + " : Number of Double Values cant be null or Supported value is between 1 to 1million");

        return this;
    }

    /**
     * Method to fetch the number of double values required after generation
     *
     * @return number of double values
     */
    public Integer getNumDoubleValues() {
        return numDoubleValues;
    }

    /**
     * Method to set number of partitions
     *
     * @param numP number of partition required
     * @return this
     */

    public AlgorithmParameters setNumPartitions(int numP) throws MLException {

        // Zero or negative values throw and keep the old count. No upper bound is applied here.
        if (numP > 0) {
            numPartitions = numP;
            return this;
        }
        throw new MLException(this.getClass() + " : Requires positive value for number of Partitions");
    }

    /**
     * Method to fetch number of partitions
     *
     * @return number of partitions
     */
    public int getNumPartitions() {
        return numPartitions;
    }
}
