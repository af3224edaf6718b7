/*
 * Trains or updates a gradient boosted regression model by writing the property file, having the
 * GradientBoostRegression implementation from ProxyFactory build the model, and then persisting
 * the model details.
 */
package com.norvatia.ml.algo.regression.gradientboost;

import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class GBRTrainer<A> extends Trainer {

	private AlgorithmParameters algorithmParams;
	
	public GBRTrainer(TrainerParameters trainerParams , A algorithmParams) throws MLException {
		super(trainerParams);
		// Throws ClassCastException unless given this package's AlgorithmParameters.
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
		// Runs last, so the parent model is deleted only after the new one is built and persisted;
		// an exception earlier skips it.
		deleteParentModel();
	}
	
	private void createModel() throws MLException {
		GradientBoostRegression gbrObj = ProxyFactory.getInstance().getGBR();
		gbrObj.createModel(this);
		getTrainerParams().getDataProcessorObject().getModelDetails().persist(this);
	}

	public AlgorithmParameters getAlgorithmParams() {
		return algorithmParams;
	}

}
