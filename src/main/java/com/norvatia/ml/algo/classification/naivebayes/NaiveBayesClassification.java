/*
 * Contract for the naive Bayes backend that builds models from trainers and runs queries.
 */
package com.norvatia.ml.algo.classification.naivebayes;

import com.norvatia.ml.util.MLException;

public interface NaiveBayesClassification {

	void createModel(NBTrainer<?> nbTrainer) throws MLException;

	void runModel(NBQuery nbQuery) throws MLException;
}
