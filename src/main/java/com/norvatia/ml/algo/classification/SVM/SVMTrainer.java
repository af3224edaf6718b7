package com.norvatia.ml.algo.classification.SVM;

import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class SVMTrainer<A> extends Trainer {
	private AlgorithmParameters algorithmParams;

	public SVMTrainer(TrainerParameters trainerParams, A algorithmParams) throws MLException {
		super(trainerParams);
		// Unchecked cast: a non-null argument of another type throws ClassCastException here. Null
		// passes, and getAlgorithmParams then returns null.
		this.algorithmParams = (AlgorithmParameters) algorithmParams;
	}

	@Override
	public void train() throws MLException {
		// Writing Configurations for this train to Disk
		super.writePropertyFile();

		// Creating Model for this train to Disk
		createModel();
	}

	/**
	 * Parent deletion comes last and always runs, so it happens only after the new model is built
	 * and persisted.
	 */
	@Override
	public void update() throws MLException {
		// Writing Configurations for this train
		super.writePropertyFile();

		// Updating Model
		createModel();

		// Deleting Parents
		deleteParentModel();
	}

	private void createModel() throws MLException {
		SupportVectorMachineAlgorithm svmObj = ProxyFactory.getInstance().getSVM();
		svmObj.createModel(this);
		getModelDetails().persist(this);
	}

	public AlgorithmParameters getAlgorithmParams() {
		return algorithmParams;
	}
}
