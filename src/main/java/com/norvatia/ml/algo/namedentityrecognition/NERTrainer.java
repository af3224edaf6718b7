/*
 * Trains or retrains a named-entity model. Both paths write the property file through Trainer,
 * then have the ProxyFactory engine build the model and persist its details via getModelDetails.
 */
package com.norvatia.ml.algo.namedentityrecognition;

import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class NERTrainer<A> extends Trainer {
    private AlgorithmParameters algorithmParams ;

	public NERTrainer(TrainerParameters trainerParams, A algorithmParams) throws MLException {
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
	      // Runs only after the replacement model has been created and persisted. If either step
	      // throws, this line is skipped and the parent model survives.
	      deleteParentModel();
	}
	
	private void createModel() throws MLException {
	    NamedEntityRecognition ner = ProxyFactory.getInstance().getNER();
        ner.createModel(this);
        getModelDetails().persist(this);  
	}

	public AlgorithmParameters getAlgorithmParams() {
		return algorithmParams;
	}
}
