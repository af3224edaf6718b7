/*
 * Engine contract used by IsotonicRegTrainer to build models and IsotonicRegQuery to answer
 * queries.
 */
package com.norvatia.ml.algo.regression.isotonic;

import com.norvatia.ml.util.MLException;

public interface IsotonicReg {

	public void createModel(IsotonicRegTrainer<?> irTrainer) throws MLException;
	public void runModel(IsotonicRegQuery irQuery) throws MLException;
	
}
