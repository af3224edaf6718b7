package com.norvatia.ml.statistics.KDE;

import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

import java.util.List;

/**
 * Class of queries to run Kernel density estimation on.
 */
public class KernelDensityQuery {

    private List<Double> sampleData;
    private double[] rangeOfSampleData;
    private QueryResult queryResult;

    /**
     * Constructor with parameters set
     */
    public KernelDensityQuery(List<Double> data, double[] intervals) throws MLException {
        // Only the references are checked here. An empty list or an empty intervals array still
        // reaches the estimator.
        if (data == null || intervals == null) {
            throw new MLException(this.getClass() + " : Query Parameters cannot be null");
        }
        this.sampleData = data;
        this.rangeOfSampleData = intervals;
        // The estimator runs inside the constructor, after both fields are set, so it can read
        // them through the getters. An MLException it throws propagates and no query is returned.
        estimateDensity();
    }

    protected void estimateDensity() throws MLException {
        KernelDensityEstimation kdeObj = ProxyFactory.getInstance().getKDE();
        kdeObj.estimateDensity(this);
    }

    /**
     * Fetches Sample data
     *
     * @return list of Double values
     */
    public List<Double> getSampleData() {
        return sampleData;
    }

    /**
     * Fetches the range of the sample data
     *
     * @return double[] representing the intervals
     */
    public double[] getIntervals() {
        return rangeOfSampleData;
    }

    /**
     * Fetches Result after density estimation
     *
     * @return QueryResult object
     */
    public Object getQueryResult() {
        // The declared return type is Object, although the field is a QueryResult, so callers must
        // cast.
        return queryResult;
    }

    /**
     * To save result of kde after estimations
     *
     * @param kdeDensity type QueryResult
     */
    public void setQueryResult(QueryResult kdeDensity) {
        this.queryResult = kdeDensity;
    }
}
