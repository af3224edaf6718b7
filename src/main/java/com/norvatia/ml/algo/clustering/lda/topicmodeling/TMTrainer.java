/*
 * Drives training of a topic modeling model: each run writes the property file, has the
 * TopicModeling implementation build the model, then persists the model details.
 */
package com.norvatia.ml.algo.clustering.lda.topicmodeling;

import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class TMTrainer<A> extends Trainer {

	private AlgorithmParameters algorithmParams;
	
	public TMTrainer(TrainerParameters trainerParams, A algorithmParams) throws MLException {
		super(trainerParams);
		// An argument that is not AlgorithmParameters throws ClassCastException here, at
		// construction.
		this.algorithmParams = (AlgorithmParameters)algorithmParams;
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
		// exception earlier leaves it in place.
		deleteParentModel();
	}

	private void createModel() throws MLException{
		TopicModeling ldaObj = ProxyFactory.getInstance().getTM();
		ldaObj.createModel(this);
		getModelDetails().persist(this);
	}
	
	public AlgorithmParameters getAlgorithmParams() {
		return algorithmParams;
	}
}
