/*
 * Trains or updates an email zone model. Both paths write the property file first, then have the
 * classifier from ProxyFactory build the model, then persist the model details. Only update goes
 * on to delete the parent model.
 */
package com.norvatia.ml.algo.classification.emailzoner;

import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class EZCTrainer<A> extends Trainer {

	private AlgorithmParameters algorithmParams;

	public EZCTrainer(TrainerParameters trainerParams, A algorithmParams) throws MLException {
		super(trainerParams);
		// The cast means any non-null argument that is not an AlgorithmParameters fails with a
		// ClassCastException at construction.
		this.algorithmParams = (AlgorithmParameters) algorithmParams;
	}


	@Override
	public void train() throws MLException {
		super.writePropertyFile();
		createModel();
	}

	/**
	 * Update rewrites properties, builds the new model and deletes the parent model.
	 */
	@Override
	public void update() throws MLException {
		super.writePropertyFile();
		createModel();
		deleteParentModel();
	}


	private void createModel() throws MLException  {
		EmailZoneClassifier ezcObj = ProxyFactory.getInstance().getEZC();
		ezcObj.createModel(this);
		// Persisting happens only after createModel returns normally.
		getModelDetails().persist(this);
	}


	public AlgorithmParameters getAlgorithmParams() {
		return algorithmParams;
	}
}
