/*
 * Contract for the implementation obtained from ProxyFactory. It builds a model from a trainer and
 * answers a query by writing into the query object.
 */
package com.norvatia.ml.algo.clustering.lda.lslda;

import com.norvatia.ml.util.MLException;

public interface LatentSpaceLDA {

	public void createModel(LSLTrainer<?> trainer) throws MLException;

	public void runModel(LSLQuery query) throws MLException;
}
