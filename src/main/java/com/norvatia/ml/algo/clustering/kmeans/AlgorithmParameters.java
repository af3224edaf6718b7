/*
 * Holds k-means settings, defaulting to 2 clusters and 20 iterations. The setters reject bad input
 * with MLException before assigning, and return this for chaining.
 */
package com.norvatia.ml.algo.clustering.kmeans;

import com.norvatia.ml.util.MLException;

public class AlgorithmParameters {
	/**
	 * These fields are package-private, so code in the same package can write them without going
	 * through the setter checks.
	 */
	Integer numClusters = 2;
	Integer numIterations = 20;

	public Integer getNumClusters() {
		return numClusters;
	}

	public AlgorithmParameters setNumClusters(Integer numClusters) throws MLException {
		// Inclusive range: 2 and 50000 pass, while 1 and 50001 throw.
		if (numClusters == null || (numClusters < 2 || numClusters > 50000)) {
			throw new MLException(getClass() + " : Number of Clusters is either null or Number of clusters is not in between 2 and 50000");
		}
		this.numClusters = numClusters;
		return this;
	}

	public Integer getNumIterations() {
		return numIterations;
	}

	public AlgorithmParameters setNumIterations(Integer numIterations) throws MLException {
		// Only null and negatives are rejected, so 0 iterations is accepted.
		if (numIterations == null || numIterations < 0) {
			throw new MLException(getClass() + " : Number of Iteration is either null or lessthan 0. Number of iterations should be greater than 0");
		}
		this.numIterations = numIterations;
		return this;
	}
}
