/*
 * Engine contract: LinearRegTrainer calls createModel to build a model, LinearRegQuery calls
 * runModel.
 */
package com.norvatia.ml.algo.regression.linear;

import com.norvatia.ml.util.MLException;

public interface LinearReg {
	public void createModel(LinearRegTrainer<?> linRegTrainer) throws MLException;
	public void runModel(LinearRegQuery linRegQuery) throws MLException;
}
