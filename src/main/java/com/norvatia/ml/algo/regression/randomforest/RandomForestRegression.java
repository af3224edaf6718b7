/*
 * Backend contract: build a model from a trainer, and run a query against it.
 */
package com.norvatia.ml.algo.regression.randomforest;

import com.norvatia.ml.util.MLException;

public interface RandomForestRegression {

	public void createModel(RFRTrainer<?> trainer) throws MLException;

	public void runModel(RFRQuery query) throws MLException;
}
