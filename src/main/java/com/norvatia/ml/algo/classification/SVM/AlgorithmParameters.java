/*
 * Fluent holder for the SVM iteration count, default 100; zero is accepted, while negatives throw
 * and keep the old value.
 */
package com.norvatia.ml.algo.classification.SVM;

import com.norvatia.ml.util.MLException;

public class AlgorithmParameters {
	private int numIterations = 100;
		
	public AlgorithmParameters setNumIterations(int numIteration) throws MLException {
		if(numIteration<0)
			throw new MLException(getClass()+" : Number of Iterations cannot be Negative");
		this.numIterations = numIteration;
		return this;
	}

	public int getNumIterations() {
		return numIterations;
	}
}
