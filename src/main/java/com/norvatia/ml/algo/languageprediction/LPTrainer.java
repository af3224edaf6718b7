/*
 * Trains or retrains a language-prediction model. Both paths first write the property file through
 * Trainer, then have the ProxyFactory engine build the model and persist its details.
 */
package com.norvatia.ml.algo.languageprediction;

import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class LPTrainer<A> extends Trainer {
	private AlgorithmParameters algorithmParams ;

	public LPTrainer(TrainerParameters trainerParams, A algorithmParams) throws MLException {
		super(trainerParams);
		// An argument that is not an AlgorithmParameters fails here with ClassCastException.
		this.algorithmParams = (AlgorithmParameters)(algorithmParams);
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
		// Runs only after the new model has been built and persisted. An exception in either
		// earlier step propagates first and leaves the parent model in place.
		deleteParentModel();
	}
	
	private void createModel() throws MLException {
	  LanguagePrediction langPred = ProxyFactory.getInstance().getLP();
      langPred.createModel(this);
      getModelDetails().persist(this);
	}

	public AlgorithmParameters getAlgorithmParams() {
		return algorithmParams;
	}
	
  }
