/*
 * Trains or updates a Doc2Vec model by first writing the property file, then having the proxied
 * classifier build the model, then persisting model details when they exist.
 */
package com.norvatia.ml.algo.classification.doc2vec;

import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.conf.MLConf;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class Doc2VecTrainer<A> extends Trainer {

	/**
	 * Separates id from category in result keys, and Doc2VecClassifierResult splits keys on it.
	 * String.split treats it as a regex, so any new value must match literally.
	 */
	public static final String APPENDER = "##";
	private final AlgorithmParameters algorithmParams;

	public Doc2VecTrainer(TrainerParameters trainerParams, A algorithmParams) throws MLException {
		super(trainerParams);
		this.algorithmParams = (AlgorithmParameters) algorithmParams;
	}

	@Override
	public void train() throws MLException {

		// Writing Configurations for this train to Disk
		super.writePropertyFile();

		// Creating Model for this train to Disk
		createModel();
	}

	@Override
	public void update() throws MLException {

		// Writing Configurations for this train
		super.writePropertyFile();

		// Updating Model
		createModel();

		// Deleting Parents
		if (MLConf.isDFSEnabled())
			deleteParentModel();
	}

	private void createModel() throws MLException {

		Doc2VecClassifier doc2vecObj = ProxyFactory.getInstance().getDoc2Vec();
		doc2vecObj.createModel(this);
		// Null model details skip persistence without error, so the model is built but not
		// recorded.
		if (getModelDetails() != null)
			getModelDetails().persist(this);

	}

	public AlgorithmParameters getAlgorithmParams() {
		return algorithmParams;
	}

}
