/*
 * Trains or updates an agent-prediction model. Both paths first write the property file, then let
 * the ProxyFactory engine build the model and persist the model details.
 */
package com.norvatia.ml.algo.recommendation.agentpredictor;

import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class APTrainer<A> extends Trainer {

	private AlgorithmParameters	algorithmParams;

	public APTrainer(TrainerParameters trainerParams, A algorithmParams) throws MLException {
		super(trainerParams);
		// An argument that is not AlgorithmParameters throws ClassCastException here.
		this.algorithmParams = (AlgorithmParameters) algorithmParams;
	}

	@Override
	public void train() throws MLException {
		super.writePropertyFile();
		createModel();
	}

	@Override
	public void update() throws MLException {
		super.writePropertyFile();
		createModel();
		// The parent model is deleted only after the new model is built and persisted, so an
		// exception from createModel leaves the parent in place.
		deleteParentModel();
	}

	private void createModel() throws MLException {
		AgentPredictor apObj = ProxyFactory.getInstance().getAP();
		apObj.createModel(this);
		getModelDetails().persist(this);
	}

	public AlgorithmParameters getAlgorithmParams() {
		return algorithmParams;
	}

}
