/*
 * Holds the class count for logistic regression, 2 by default.
 */
package com.norvatia.ml.algo.classification.logisticregression;

import com.norvatia.ml.util.MLException;

/**
 * 
 * The class defines the available number of classes
 * 
 *
 */
public class AlgorithmParameters {

	private int numClasses = 2;

	public AlgorithmParameters setNumClasses(int numClasses) throws MLException {
		// Accepts 2 through 167 inclusive, so 2 and 167 pass while 1 or 168 throw and leave the
		// previous value unchanged.
		if (numClasses < 2 || numClasses > 167) {
			throw new MLException(this.getClass() + " : Number of classes should be inbetween 2 and 167");
		}
		this.numClasses = numClasses;
		return this;
	}

	public int getNumClasses() {
		return numClasses;
	}
}
