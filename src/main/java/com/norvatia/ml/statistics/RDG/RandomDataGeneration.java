package com.norvatia.ml.statistics.RDG;

import com.norvatia.ml.util.MLException;

/**
 * RandomDataGeneration interface
 * <p>
 * To be implemented by RandomDataGeneration Models
 */
public interface RandomDataGeneration {
    /**
     * To override this method to generate data based on given distribution
     *
     * @param RDGquery instance of RandomDataGenerationQuery which contains Query Parameters
     */
    void runModel(RandomDataGenerationQuery RDGquery) throws MLException;
}
