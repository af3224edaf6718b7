/*
 * Builds a naive Bayes model: train and update both write the property file, have the ProxyFactory
 * classifier create the model from this trainer, then persist it through the model details.
 */
package com.norvatia.ml.algo.classification.naivebayes;

import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class NBTrainer<A> extends Trainer {

	private AlgorithmParameters algorithmParams;

	public NBTrainer(TrainerParameters trainerParams, A algorithmParams) throws MLException {
		super(trainerParams);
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
		// Runs after creation and persistence, so the parent model survives if building fails.
		deleteParentModel();
	}

	private void createModel() throws MLException {
		NaiveBayesClassification nbObj = ProxyFactory.getInstance().getNB();
		nbObj.createModel(this);

		getModelDetails().persist(this);
	}

	public AlgorithmParameters getAlgorithmParams() {
		// A null parameter object yields a fresh default instance on each call that is not stored,
		// so changes made to it are lost.
		if (algorithmParams == null) {
			return new AlgorithmParameters();
		}

		return algorithmParams;
	}

}
