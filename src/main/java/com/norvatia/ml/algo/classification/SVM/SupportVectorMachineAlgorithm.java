/*
 * Contract for the proxied SVM implementation: build a model from a trainer, score a query.
 */
package com.norvatia.ml.algo.classification.SVM;

import com.norvatia.ml.util.MLException;

public interface SupportVectorMachineAlgorithm {

	public abstract void createModel(SVMTrainer<?> trainer) throws MLException;

	public abstract void runModel(SVMQuery query) throws MLException;
}
