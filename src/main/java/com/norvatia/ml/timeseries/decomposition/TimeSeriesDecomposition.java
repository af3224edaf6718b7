/*
 * Runs decomposition for one TimeSeriesQuery and can fail with MLException.
 */
package com.norvatia.ml.timeseries.decomposition;

import com.norvatia.ml.util.MLException;

public interface TimeSeriesDecomposition {
	void runModel(TimeSeriesQuery query)throws MLException;
}
