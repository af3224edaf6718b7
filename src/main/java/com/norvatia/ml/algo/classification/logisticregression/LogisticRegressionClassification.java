/*
 * Contract for the logistic regression backend that builds models from trainers and runs queries
 * against them.
 */
package com.norvatia.ml.algo.classification.logisticregression;

import com.norvatia.ml.util.MLException;

public interface LogisticRegressionClassification {

	void createModel(LRTrainer<?> lrTrainer) throws MLException;

	void runModel(LRQuery lrQuery) throws MLException;
}
