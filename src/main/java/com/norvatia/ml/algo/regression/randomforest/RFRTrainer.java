/*
 * Trains a random forest model. Train and update both write the property file first, then build
 * the model through ProxyFactory and persist the model details. Update deletes the parent model
 * only after that has succeeded.
 */
package com.norvatia.ml.algo.regression.randomforest;

import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class RFRTrainer<A> extends Trainer {

	private AlgorithmParameters algorithmParams;

	public RFRTrainer(TrainerParameters trainerParams, A algorithmParams)
			throws MLException {
		super(trainerParams);
		// A must actually be an AlgorithmParameters; any other type fails here with a
		// ClassCastException.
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
		deleteParentModel();
	}

	private void createModel() throws MLException {
		RandomForestRegression rfrObj = ProxyFactory.getInstance().getRFR();
		rfrObj.createModel(this);
		getTrainerParams().getDataProcessorObject().getModelDetails().persist(this);
	}
	
	public AlgorithmParameters getAlgorithmParams(){
		return this.algorithmParams;
	}

}
