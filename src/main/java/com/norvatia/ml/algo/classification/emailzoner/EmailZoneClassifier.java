package com.norvatia.ml.algo.classification.emailzoner;

import com.norvatia.ml.util.MLException;

/**
 * This interface provides a set of methods to Create and Run the model.
 *
 */
public interface EmailZoneClassifier {

	/**
	 * Implementations read their inputs from the trainer or query they are given.
	 */
	void createModel(EZCTrainer<?> trainer) throws MLException;

	/**
	 * Results reach callers only via query.setQueryResult.
	 */
	void runModel(EZCQuery query) throws MLException;

}
