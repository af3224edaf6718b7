/*
 * Engine contract: createModel builds a model from a trainer, and runModel answers a query against
 * it.
 */
package com.norvatia.ml.algo.recommendation.agentpredictor;

import com.norvatia.ml.util.MLException;

public interface AgentPredictor {

	public void createModel(APTrainer<?> apTrainer) throws MLException;

	public void runModel(APQuery apQuery) throws MLException;

}
