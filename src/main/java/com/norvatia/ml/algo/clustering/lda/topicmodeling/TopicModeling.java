/*
 * Builds a model from a trainer and answers queries against it.
 */
package com.norvatia.ml.algo.clustering.lda.topicmodeling;

import com.norvatia.ml.util.MLException;

public interface TopicModeling {

	public void createModel(TMTrainer<?> trainer) throws MLException;
	public void runModel(TMQuery tmQuery) throws MLException;
}
