/*
 * Trains a latent-space LDA model. createModel passes this trainer to the LatentSpaceLDA from
 * ProxyFactory, which can read getAlgorithmParams and store output through setTrainerResult; the
 * model details are then persisted when present. update rewrites the property file, builds a new
 * model, then removes the parent model.
 */
package com.norvatia.ml.algo.clustering.lda.lslda;

import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class LSLTrainer<A> extends Trainer {

	private AlgorithmParameters algorithmParams;
	private TrainerResult trainerResult;

	public LSLTrainer(TrainerParameters trainerParams, A algorithmParams) throws MLException {
		super(trainerParams);
		// Unchecked cast: a non-null argument of any other type throws ClassCastException here,
		// when the trainer is constructed.
		this.algorithmParams = (AlgorithmParameters) algorithmParams;
	}

	@Override
	public void train() throws MLException {
		createModel();
	}

	@Override
	public void update() throws MLException {
		super.writePropertyFile();
		createModel();
		// The parent is deleted only after createModel returns; if creation throws MLException,
		// this line is never reached.
		deleteParentModel();
	}

	private void createModel() throws MLException {
		LatentSpaceLDA ldaObj = ProxyFactory.getInstance().getLSL();
		ldaObj.createModel(this);
		// Persisting is skipped when there are no model details.
		if (getModelDetails() != null) {
			getModelDetails().persist(this);
		}
	}

	public AlgorithmParameters getAlgorithmParams() {
		return algorithmParams;
	}

	public void setTrainerResult(TrainerResult trainerResult) {
		this.trainerResult = trainerResult;
	}

	@Override
	public TrainerResult getTrainerResult() {
		return trainerResult;
	}

}
