/*
 * Holds collaborative-filtering settings with defaults of rank 10, 10 iterations and lambda 0.001.
 * Setters store any value without checks, null included, and return this so calls can be chained.
 */
package com.norvatia.ml.algo.recommendation.collaborativefiltering;

public class AlgorithmParameters {

	private Integer rank			= 10;
	private Integer iterations		= 10;
	private Double	lambda			= 0.001;

	public Integer getRank() {
		return this.rank;
	}

	public Integer getIterations() {
		return iterations;
	}

	public Double getLambda() {
		return lambda;
	}


	public AlgorithmParameters setRank(Integer rank) {
		this.rank = rank;
		return this;
	}

	public AlgorithmParameters setIterations(Integer iterations) {
		this.iterations = iterations;
		return this;
	}

	public AlgorithmParameters setLambda(Double lambda) {
		this.lambda = lambda;
		return this;
	}

}
