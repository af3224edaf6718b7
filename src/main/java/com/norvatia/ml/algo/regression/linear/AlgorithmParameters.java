/*
 * Holds linear regression settings with defaults of step size 1.0, 100 iterations and a mini-batch
 * fraction of 1.0; every setter returns this for chaining.
 */
package com.norvatia.ml.algo.regression.linear;

import com.norvatia.ml.util.MLException;

public class AlgorithmParameters{

	private double stepSize = 1.0d;
	private int numIterations = 100;
	private double miniBatchFraction = 1.0d;
	
	public AlgorithmParameters setNumIterations(int numIterations) throws MLException{
		// Only negatives are rejected, so 0 is stored; the step size and mini-batch fraction
		// setters store any value as given.
		if(numIterations < 0)
			throw new MLException(this.getClass() + " : Number of Iterations cannot be Negative");
		else
			this.numIterations = numIterations;
		return this;
	}
	
	public int getNumIterations(){
		return numIterations;
	}
	
	public double getMiniBatchFraction(){
		
		return miniBatchFraction;
	
	}
	
	public AlgorithmParameters setMiniBatchFraction(double miniBatchFraction) throws MLException{
		this.miniBatchFraction = miniBatchFraction;
		return this;	
	}
	
	public double getStepSize() {
		return stepSize;
	}
	
	public AlgorithmParameters setStepSize(double stepSize) throws MLException {
		this.stepSize = stepSize;
		return this;
	}
	
	
}
