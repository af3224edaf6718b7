/*
 * Declares the two operations a random forest backend provides: building a model from a trainer
 * and running a query.
 */
package com.norvatia.ml.algo.classification.randomforest;

import com.norvatia.ml.util.MLException;

public interface RandomForestClassification {
	public void createModel(RFCTrainer<?> trainerObj) throws MLException;

	public void runModel(RFCQuery queryObject) throws MLException;
}
