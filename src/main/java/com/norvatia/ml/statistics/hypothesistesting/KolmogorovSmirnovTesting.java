package com.norvatia.ml.statistics.hypothesistesting;

import com.norvatia.ml.util.MLException;

/**
 * KolmogorovSmirnovTesting interface
 * <p>
 * To be implemented by KolmogorovSmirnovTesting Models
 */
public interface KolmogorovSmirnovTesting {

    /**
     * To override this method to test hypothesis for one sample data values
     *
     * @param kolmogorovSmirnovQuery instance of KolmogorovSmirnovQuery which contains Query Parameters
     */
    void runModel(KolmogorovSmirnovQuery kolmogorovSmirnovQuery) throws MLException;
}
