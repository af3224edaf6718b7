/*
 * Engine contract: createModel builds a collaborative-filtering model from a trainer, and runModel
 * answers a query against it.
 */
package com.norvatia.ml.algo.recommendation.collaborativefiltering;

import com.norvatia.ml.util.MLException;

public interface CollaborativeFiltering {

	public void createModel(CFTrainer<?> cfTrainer) throws MLException;

	public void runModel(CFQuery cfQuery) throws MLException;
}
