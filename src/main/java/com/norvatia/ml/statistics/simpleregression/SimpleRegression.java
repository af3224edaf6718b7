package com.norvatia.ml.statistics.simpleregression;

import com.norvatia.ml.util.MLException;

/**
 * SimpleRegression interface
 * <p>
 * To be implemented by SimpleRegression Models
 */
public interface SimpleRegression {

    /**
     * To override this method to get simple linear regression on given data
     *
     * @param SRquery instance of simpleRegressionQuery which contains Query Parameters
     */
    void runModel(SimpleRegressionQuery SRquery) throws MLException;
}
