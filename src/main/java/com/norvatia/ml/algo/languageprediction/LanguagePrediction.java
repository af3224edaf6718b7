/*
 * Contract for the engine that trains a language-prediction model and runs queries against it.
 */
package com.norvatia.ml.algo.languageprediction;

import com.norvatia.ml.util.MLException;

public interface LanguagePrediction {
    public void createModel(LPTrainer<?> langPred) throws MLException ;
    public void runModel(LPQuery query) throws MLException ;
}
