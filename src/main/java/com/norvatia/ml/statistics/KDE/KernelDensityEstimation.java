package com.norvatia.ml.statistics.KDE;

import com.norvatia.ml.util.MLException;

/**
 * KernelDensityEstimation interface
 * <p>
 * To be implemented by KDE Models
 */
public interface KernelDensityEstimation {

    /**
     * To override this method to run KDE on given data
     *
     * @param kernelDensityQuery KernelDensityQuery object with data to run algorithm on
     */
    void estimateDensity(KernelDensityQuery kernelDensityQuery) throws MLException;
}
