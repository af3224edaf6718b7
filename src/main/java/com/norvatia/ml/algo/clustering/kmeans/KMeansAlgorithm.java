/*
 * Declares the k-means backend's two operations: build a model from a trainer and run a query.
 */
package com.norvatia.ml.algo.clustering.kmeans;

import com.norvatia.ml.util.MLException;

public interface KMeansAlgorithm {
	public void createModel(KMeansTrainer<?> trainerObj) throws MLException;

	public void runModel(KMeansQuery queryObject) throws MLException;
}
