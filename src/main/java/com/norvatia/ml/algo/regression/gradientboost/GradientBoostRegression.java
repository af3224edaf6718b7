/*
 * Engine contract: createModel builds a model from a trainer, runModel answers a query.
 */
package com.norvatia.ml.algo.regression.gradientboost;

import com.norvatia.ml.util.MLException;

public interface GradientBoostRegression {

	public void createModel(GBRTrainer<?> gbrTrainer) throws MLException;
	public void runModel(GBRQuery gbrQuery) throws MLException;
	
}
