/*
 * Contract for the gradient boosting backend that builds models from trainers and answers queries.
 */
package com.norvatia.ml.algo.classification.gradientboost;

import com.norvatia.ml.util.MLException;

public interface GradientBoostClassification {

	void createModel(GBCTrainer<?> gbcTrainer) throws MLException;

	void runModel(GBCQuery gbcQuery) throws MLException;
}
