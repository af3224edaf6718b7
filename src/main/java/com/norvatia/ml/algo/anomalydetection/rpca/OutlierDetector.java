/*
 * Contract for the proxied detector: build a model from a trainer, then fill a query's results.
 */
package com.norvatia.ml.algo.anomalydetection.rpca;

import com.norvatia.ml.util.MLException;

public interface OutlierDetector {
	
	public abstract void createModel(RPCATrainer<?> trainer) throws MLException;
	
	
	public abstract void detectOutlier(RPCAQuery query) throws MLException;

}
