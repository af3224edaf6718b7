/*
 * Contract for the proxied Doc2Vec implementation: build a model from a trainer, classify a query.
 */
package com.norvatia.ml.algo.classification.doc2vec;

import com.norvatia.ml.util.MLException;

public interface Doc2VecClassifier {

	public abstract void createModel(Doc2VecTrainer<?> trainer) throws MLException;

	public abstract void runModel(Doc2VecQuery query) throws MLException;

}
