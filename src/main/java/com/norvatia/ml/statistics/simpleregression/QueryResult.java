package com.norvatia.ml.statistics.simpleregression;

/**
 * Class to hold the result of a simple linear regression y = intercept + slope * x
 */
public class QueryResult {
    /**
     * Until the model calls the setters every value reads 0.
     */
    private double slope;
    private double intercept;
    private double rSquare;
    private double r;
    private double slopeStdErr;
    private double interceptStdErr;
    private double meanSquareError;
    private double significance;
    private long n;

    /**
     * Returns the slope of the fitted line
     *
     * @return double value
     */
    public double getSlope() {
        return slope;
    }

    /**
     * Sets the slope of the fitted line
     *
     * @param slope slope
     */
    public void setSlope(double slope) {
        this.slope = slope;
    }

    /**
     * Returns the intercept of the fitted line
     *
     * @return double value
     */
    public double getIntercept() {
        return intercept;
    }

    /**
     * Sets the intercept of the fitted line
     *
     * @param intercept intercept
     */
    public void setIntercept(double intercept) {
        this.intercept = intercept;
    }

    /**
     * Returns the coefficient of determination
     *
     * @return double value
     */
    public double getRSquare() {
        return rSquare;
    }

    /**
     * Sets the coefficient of determination
     *
     * @param rSquare r-square
     */
    public void setRSquare(double rSquare) {
        this.rSquare = rSquare;
    }

    /**
     * Returns Pearson's correlation coefficient of x and y
     *
     * @return double value
     */
    public double getR() {
        return r;
    }

    /**
     * Sets Pearson's correlation coefficient of x and y
     *
     * @param r correlation coefficient
     */
    public void setR(double r) {
        this.r = r;
    }

    /**
     * Returns the standard error of the slope
     *
     * @return double value
     */
    public double getSlopeStdErr() {
        return slopeStdErr;
    }

    /**
     * Sets the standard error of the slope
     *
     * @param slopeStdErr standard error of the slope
     */
    public void setSlopeStdErr(double slopeStdErr) {
        this.slopeStdErr = slopeStdErr;
    }

    /**
     * Returns the standard error of the intercept
     *
     * @return double value
     */
    public double getInterceptStdErr() {
        return interceptStdErr;
    }

    /**
     * Sets the standard error of the intercept
     *
     * @param interceptStdErr standard error of the intercept
     */
    public void setInterceptStdErr(double interceptStdErr) {
        this.interceptStdErr = interceptStdErr;
    }

    /**
     * Returns the mean square error of the fit
     *
     * @return double value
     */
    public double getMeanSquareError() {
        return meanSquareError;
    }

    /**
     * Sets the mean square error of the fit
     *
     * @param meanSquareError mean square error
     */
    public void setMeanSquareError(double meanSquareError) {
        this.meanSquareError = meanSquareError;
    }

    /**
     * Returns the significance level of the slope (p-value of the test that it is 0)
     *
     * @return double value
     */
    public double getSignificance() {
        return significance;
    }

    /**
     * Sets the significance level of the slope
     *
     * @param significance p-value of the slope
     */
    public void setSignificance(double significance) {
        this.significance = significance;
    }

    /**
     * Returns the number of data points
     *
     * @return long value
     */
    public long getN() {
        return n;
    }

    /**
     * Sets the number of data points
     *
     * @param n number of data points
     */
    public void setN(long n) {
        this.n = n;
    }
}
