package com.norvatia.ml.statistics.hypothesistesting;

/**
 * Class of which holds hypothesis test result
 */
public class QueryResult {

    /**
     * Until the model calls the setters, the strings read null and the numbers read 0. An unset
     * pValue of 0.0 therefore cannot be told apart from a computed zero.
     */
    private String nullHypothesis;

    private String method;

    private String summary;

    private double pValue;

    private double statistics;

    /**
     * An int, so an unset degrees of freedom reads 0, which looks like a valid count.
     */
    private int degreesOfFreedom;


    /**
     * Returns summary of hypothesis result
     *
     * @return String
     */
    public String getSummary() {
        return summary;
    }

    /**
     * Returns pvalue
     *
     * @return double value
     */
    public double getpValue() {
        return pValue;
    }

    /**
     * Returns statistics from hypothesis
     *
     * @return double value
     */
    public double getStatistics() {
        return statistics;
    }

    /**
     * Returns degree of freedom in hypothesis
     *
     * @return int
     */
    public int getDegreesOfFreedom() {
        return degreesOfFreedom;
    }

    /**
     * Returns method used for hypothesis
     *
     * @return String containing method name
     */
    public String getMethod() {
        return method;
    }

    /**
     * Returns null hypothesis used during hypothesis testing
     *
     * @return String containing null hypothesis
     */
    public String getNullHypothesis() {
        return nullHypothesis;
    }

    /**
     * Sets summary of test result
     *
     * @param summary summary from hypothesis
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Sets degree of freedom
     *
     * @param degreesOfFreedom freedom count used in hypothesis
     */
    public void setDegreesOfFreedom(int degreesOfFreedom) {
        this.degreesOfFreedom = degreesOfFreedom;
    }

    /**
     * Sets method used for running hypothesis
     *
     * @param method method name as string
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Sets null hypothesis used during hypothesis testing
     *
     * @param nullHypothesis null hypothesis details
     */
    public void setNullHypothesis(String nullHypothesis) {
        this.nullHypothesis = nullHypothesis;
    }

    /**
     * Sets p value from test result
     *
     * @param pValue p value
     */
    public void setpValue(double pValue) {
        this.pValue = pValue;
    }

    /**
     * Sets test statistics value from hypothesis
     *
     * @param statistics test statistic value
     */
    public void setStatistics(double statistics) {
        this.statistics = statistics;
    }
}
