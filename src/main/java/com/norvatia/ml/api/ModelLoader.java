package com.norvatia.ml.api;

import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.util.MLException;

/**
 * Interface to load a model for a task
 * 
 *
 */
public interface ModelLoader 
{
	/**
	 * Loads the model described by modelDetails, reporting failures as MLException.
	 */
	public void loadModel(ModelDetails modelDetails)throws MLException;
}
