/*
 * Holds the email zoner's tuning values with defaults. Each setter rejects a negative value with
 * an MLException and returns this, so calls can be chained.
 */
package com.norvatia.ml.algo.classification.emailzoner;

import com.norvatia.ml.util.MLException;

public class AlgorithmParameters {

	/**
	 * A default applies to any value left unset.
	 */
	private int numIterations = 500;
	private int stepSize = 1000000000;
	private int maximumCategory = 100000;
	private double regParam = 1e-10;



	public AlgorithmParameters setNumIterations(int numIteration) throws MLException {
		if(numIteration<0){
			// The message begins with this.getClass(), which prints as "class " followed by the
			// fully qualified name.
			throw new MLException(this.getClass()+" : Number of Iterations cannot be Negative");
		}
		this.numIterations = numIteration;
		return this;
	}	
	public int getNumIterations() {
		return numIterations;
	}

	/**
	 * @return the stepSize
	 */
	public int getStepSize() {
		return stepSize;
	}

	/**
	 * Only the sign is checked, so zero is accepted here and by every other setter.
	 */
	public AlgorithmParameters setStepSize(int stepSize) throws MLException {
		if(stepSize<0){
			throw new MLException(this.getClass()+" : StepSize cannot be Negative");
		}
		this.stepSize = stepSize;
		return this;
	}

	/**
	 * @return the maximumCategory
	 */
	public int getMaximumCategory() {
		return maximumCategory;
	}

	public AlgorithmParameters setMaximumCategory(int maximumCategory) throws MLException {
		if(maximumCategory<0){
			throw new MLException(this.getClass()+" : Maximum category cannot be Negative");
		}
		this.maximumCategory = maximumCategory;
		return this;
	}

	/**
	 * The only floating-point setting; only values below zero are refused.
	 */
	public AlgorithmParameters setRegParam(double regParam) throws MLException {
		if(regParam<0){
			throw new MLException(this.getClass()+" : Regularization parameter cannot be Negative");
		}
		this.regParam = regParam;
		return this;
	}
	public double getRegParam() {
		return regParam;
	}

}
