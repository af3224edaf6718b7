/*
 * Builds a gradient boosting model: train and update both write the property file, have the
 * ProxyFactory classifier create the model from this trainer, then persist it through the model
 * details.
 */
package com.norvatia.ml.algo.classification.gradientboost;

import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class GBCTrainer<A> extends Trainer {

	private AlgorithmParameters algorithmParams;

	public GBCTrainer(TrainerParameters trainerParams, A algorithmParams) throws MLException {
		super(trainerParams);
		// The unchecked cast runs here, so an argument that is not the gradientboost
		// AlgorithmParameters fails at construction.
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
		// The parent model is deleted only after the new one is created and persisted, so a
		// failure earlier leaves the parent in place.
		deleteParentModel();
	}

	private void createModel() throws MLException {
		GradientBoostClassification gbcObj = ProxyFactory.getInstance().getGBC();
		gbcObj.createModel(this);

		getModelDetails().persist(this);
	}

	public AlgorithmParameters getAlgorithmParams() {
		return algorithmParams;
	}

}
