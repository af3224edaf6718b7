package com.norvatia.ml.statistics.hypothesistesting;

import com.norvatia.ml.util.MLException;

/**
 * ChiSquareTesting interface
 * <p>
 * To be implemented by ChiSquareTesting Models
 */
public interface ChiSquareTesting {

    /**
     * To override this method to test hypothesis for two categorical data values
     *
     * @param chiSquareQuery instance of ChiSquareQuery which contains Query Parameters
     */
    void runModel(ChiSquareQuery chiSquareQuery) throws MLException;
}
