/*
 * Holds the isotonic regression weight, default 1; setWeights rejects 0 and negatives with
 * MLException, keeping the old value, and returns this.
 */
package com.norvatia.ml.algo.regression.isotonic;

import com.norvatia.ml.util.MLException;

public class AlgorithmParameters{

	private double weights = 1;

	public double getWeights() {
		return weights;
	}

	public AlgorithmParameters setWeights(double weights)throws MLException {
		if(weights <= 0)
			throw new MLException(this.getClass() + " : Weight cannot be 0 or lesser than 0.");
		else
			this.weights = weights;
		
		return this;
	}
		
}
