/*
 * Contract for the engine that trains a named-entity model and answers queries with it.
 */
package com.norvatia.ml.algo.namedentityrecognition;

import com.norvatia.ml.util.MLException;

public interface NamedEntityRecognition {
	public void createModel(NERTrainer<?> nerTrainer) throws MLException;	
	public void runModel(NERQuery nerQuery) throws MLException;

}
