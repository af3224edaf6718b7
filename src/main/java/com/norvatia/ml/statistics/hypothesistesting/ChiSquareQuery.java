package com.norvatia.ml.statistics.hypothesistesting;

import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

/**
 * Class of which constructs query to run ChiSquareTesting on
 */
public class ChiSquareQuery {
    private QueryResult queryResult;
    private double[] observedValues;
    private double[] expectedValues;

    /**
     * Constructor with parameters set
     *
     * @param observedValues double[] which represents observed values
     * @param expectedValues double[] which represents expected values
     */
    public ChiSquareQuery(double[] observedValues, double[] expectedValues) throws MLException {
        // The arrays are stored without null or length checks and are not copied. Validation is
        // left to the registered model.
        this.expectedValues = expectedValues;
        this.observedValues = observedValues;
        // The model runs only after both arrays are stored, because it reads them through the
        // getters. An MLException propagates out of the constructor, so no query object is
        // returned.
        runModel();
    }

    /**
     * To get expected values set
     *
     * @return double[] of expected values
     */
    public double[] getExpectedValues() {
        return expectedValues;
    }

    /**
     * To get observed values set
     *
     * @return double[] of observed values
     */
    public double[] getObservedValues() {
        return observedValues;
    }

    /**
     * Fetches Model result of ChiSquareTesting
     *
     * @return QueryResult object contains result
     */
    public QueryResult getQueryResult() {
        return queryResult;
    }

    /**
     * To set model result of ChiSquareTesting implementation
     *
     * @param queryResult QueryResult object which holds the hypothesis test result
     */
    public void setQueryResult(QueryResult queryResult) {
        this.queryResult = queryResult;
    }

    /**
     * Triggers Registered model and sets result
     */
    protected void runModel() throws MLException {
        // The implementation is looked up from ProxyFactory on every call rather than held by the
        // query.
        ChiSquareTesting chiSquareTesting = ProxyFactory.getInstance().getChisquareTesting();
        chiSquareTesting.runModel(this);
    }
}
