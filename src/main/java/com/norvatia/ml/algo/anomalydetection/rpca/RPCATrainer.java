package com.norvatia.ml.algo.anomalydetection.rpca;

import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

/**
 * Takes no algorithm parameters; the type parameter is not used by this class.
 */
public class RPCATrainer<A> extends Trainer {

	public RPCATrainer(TrainerParameters trainerParams) throws MLException {
		super(trainerParams);
	}

	@Override
	public void train() throws MLException {

		// Writing Configurations for this train to Disk
		super.writePropertyFile();

		// Creating Model for this train to Disk
		createModel();
	}

	/**
	 * The new model is created and persisted before the parent is deleted, so a failure in
	 * createModel leaves the parent in place.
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

	/**
	 * persist is reached only if the detector returned without throwing.
	 */
	private void createModel() throws MLException {
		OutlierDetector odObj = ProxyFactory.getInstance().getOD();
		odObj.createModel(this);
		getModelDetails().persist(this);
	}

}
