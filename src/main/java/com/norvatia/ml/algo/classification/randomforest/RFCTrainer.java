/*
 * Trains or retrains a random forest model. Both paths write the property file first, then have
 * the classifier from ProxyFactory build the model from this trainer and persist it through the
 * model details. update also deletes the parent model, but only after the new model has been
 * created and persisted.
 */
package com.norvatia.ml.algo.classification.randomforest;

import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class RFCTrainer<A> extends Trainer {
	private AlgorithmParameters algorithmParams;

	public RFCTrainer(TrainerParameters trainerParams, A algorithmParams) throws MLException {
		super(trainerParams);
		// A runtime cast: any object that is not this package's AlgorithmParameters throws
		// ClassCastException here.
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
		// Runs last, so if creation or persisting throws, the parent model is never deleted.
		deleteParentModel();
	}

	private void createModel() throws MLException {
		RandomForestClassification rfcObj = ProxyFactory.getInstance().getRFC();
		rfcObj.createModel(this);
		this.getModelDetails().persist(this);
	}

	public AlgorithmParameters getAlgorithmParams() {
		return algorithmParams;
	}
}
