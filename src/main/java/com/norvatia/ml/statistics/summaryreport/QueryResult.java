package com.norvatia.ml.statistics.summaryreport;

import java.util.HashMap;
import java.util.List;

/**
 * Class to hold resultant data of SummaryReport
 */
public class QueryResult {
    /**
     * Each array stays null until the model sets it, so the getters return null for any statistic
     * it did not fill.
     */
    private double[] mean;
    private double[] variance;
    private double[] min;
    private double[] max;
    private double[] normL1;
    private double[] normL2;
    /**
     * Held as double[] rather than an integer type, so callers receive counts as doubles.
     */
    private double[] numNonZeroes;
    /**
     * Both counts default to 0 when never set.
     */
    private long count;
    private long col;
    /**
     * The maps start empty, so their getters return an empty map rather than null when never set.
     * The setters accept null, however, and after that the getters return null.
     */
    private HashMap<Integer, Integer> uniqueValueCount = new HashMap<>();
    /**
     * The List is a raw type, so element types are not checked and callers must cast.
     */
    private HashMap<Integer, List> uniqueValue = new HashMap<>();

    /**
     * To set mean obtained from summary report
     *
     * @param mean double[] representing mean of given data
     */
    public void setMean(double[] mean) {
        this.mean = mean;
    }

    /**
     * To set variance obtained from summary report
     *
     * @param variance double[] representing variance of data
     */
    public void setVariance(double[] variance) {
        this.variance = variance;
    }

    /**
     * To set min obtained from summary report
     *
     * @param min double[] representing min of data
     */
    public void setMin(double[] min) {
        this.min = min;
    }

    /**
     * To set max obtained from summary report
     *
     * @param max double[] representing max of data
     */
    public void setMax(double[] max) {
        this.max = max;
    }

    /**
     * To set normL1 obtained from summary report
     *
     * @param normL1 double[] representing normL1 of data
     */
    public void setNormL1(double[] normL1) {
        this.normL1 = normL1;
    }

    /**
     * To set normL2 obtained from summary report
     *
     * @param normL2 double[] representing normL2 of data
     */
    public void setNormL2(double[] normL2) {
        this.normL2 = normL2;
    }

    /**
     * To set NumNonZeroes obtained from summary report
     *
     * @param numNonZeroes double[] representing NumNonZeroes of data
     */
    public void setNumNonZeroes(double[] numNonZeroes) {
        this.numNonZeroes = numNonZeroes;
    }

    /**
     * To set count of data points of column
     *
     * @param count long representing number of data points of column
     */
    public void setRowCount(long count) {
        // This setter writes the field count, and setColCount writes col. The method names do not
        // match the field names.
        this.count = count;
    }

    /**
     * To set count of columns in given data
     *
     * @param count long representing number of columns in data
     */
    public void setColCount(long count) {
        this.col = count;
    }

    /**
     * To set map representing unique values in each column
     *
     * @param uniqueValuesCount Map<Integer,Integer> containing column and unique count
     */
    public void setUniqueValuesCount(HashMap<Integer, Integer> uniqueValuesCount) {
        // The caller's map is stored itself, not copied, so later changes by either side are
        // shared.
        this.uniqueValueCount = uniqueValuesCount;
    }

    /**
     * To set unique values list for each column
     *
     * @param uniqueValueMap Map<Integer,List> containing columns and uniques values in each column
     */
    public void setUniqueValues(HashMap<Integer, List> uniqueValueMap) {
        this.uniqueValue = uniqueValueMap;
    }

    /**
     * To fetch mean obtained from summary report
     *
     * @return double[] representing mean of given data
     */
    public double[] getMean() {
        return mean;
    }

    /**
     * To get variance obtained from summary report
     *
     * @return double[] representing variance of data
     */
    public double[] getVariance() {
        return variance;
    }

    /**
     * Fetches min obtained from summary report
     *
     * @return double[] representing min of data
     */
    public double[] getMin() {
        return min;
    }

    /**
     * To fetch max obtained from summary report
     *
     * @return double[] representing max of data
     */
    public double[] getMax() {
        return max;
    }

    /**
     * Fetches normL1 obtained from summary report
     *
     * @return double[] representing normL1 of data
     */
    public double[] getNormL1() {
        return normL1;
    }

    /**
     * To fetch normL2 obtained from summary report
     *
     * @return double[] representing normL2 of data
     */
    public double[] getNormL2() {
        return normL2;
    }

    /**
     * To fetch NumNonZeroes obtained from summary report
     *
     * @return double[] representing NumNonZeroes of data
     */
    public double[] getNumNonZeroes() {
        return numNonZeroes;
    }

    /**
     * To get count of data points of column
     *
     * @return long representing number of data points of column
     */
    public long getRowCount() {
        return count;
    }

    /**
     * To get count of columns in given data
     *
     * @return long representing number of columns in data
     */
    public long getColCount() {
        return col;
    }

    /**
     * To get map representing unique values in each column
     *
     * @return Map<Integer,Integer> containing column and unique count
     */
    public HashMap<Integer, Integer> getUniqueValuesCount() {
        // The internal map is returned, so changes made by a caller alter this result.
        return uniqueValueCount;
    }

    /**
     * To  fetch unique values list for each column
     *
     * @return Map<Integer,List> containing columns and uniques values in each column
     */
    public HashMap<Integer, List> getUniqueValues() {
        return uniqueValue;
    }
}
