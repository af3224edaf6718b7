/*
 * Holds agent-prediction settings with defaults: rank 15, 15 iterations, lambda 0.01, five agents,
 * data cleaning and model testing on, and parallelism off with four cores. Setters return this so
 * calls can be chained. Only the output column and the core count are validated, and both are
 * checked when read.
 */
package com.norvatia.ml.algo.recommendation.agentpredictor;

import com.norvatia.ml.util.MLException;

public class AlgorithmParameters {

	private Integer	rank			= 15;
	private Integer	iterations		= 15;
	private Double	lambda			= 0.01;
	private Integer	agentCount		= 5;
	private boolean	cleanData		= true;
	private boolean	testModel		= true;
	/**
	 * This stays null until set, and getOutputCol throws MLException while it is unset, so the
	 * output column must be set before anything reads it.
	 */
	private String	outputCol		= null;
	private boolean	enableParallelism = false;
	private int		coreCount = 4;
	
	public Integer getRank() {
		return this.rank;
	}

	public Integer getIterations() {
		return iterations;
	}

	public Double getLambda() {
		return lambda;
	}

	public Integer getAgentCount() {
		return agentCount;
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

	public AlgorithmParameters setAgentCount(Integer agentCount) {
		this.agentCount = agentCount;
		return this;
	}

	public AlgorithmParameters setCleanData(boolean clean) {
		this.cleanData = clean;
		return this;

	}

	public boolean isCleanData() {
		return this.cleanData;
	}

	public AlgorithmParameters setTestModel(boolean test) {
		this.testModel = test;
		return this;

	}

	public boolean isTestModel() {
		return this.testModel;
	}

	public AlgorithmParameters setOutputCol(String clmName) throws MLException {
		// Blank strings such as "  " are rejected as well, because the value is trimmed before the
		// comparison.
		if (clmName == null || clmName.trim().equals("")) {
			throw new MLException(this.getClass() + ": Output column can't be null");
		}
		this.outputCol = clmName;
		return this;
	}

	public String getOutputCol() throws MLException {
		if (outputCol == null || outputCol.trim().equals("")) {
			throw new MLException(this.getClass() + ": Output column can't be null");
		}
		return this.outputCol;

	}

	public AlgorithmParameters setCoreCount(int count) {
		this.coreCount = count;
		return this;

	}

	/**
	 * Zero or below, for example after setCoreCount(0), is stored without error by the setter but
	 * makes this getter throw MLException.
	 */
	public int getCoreCount() throws MLException {
		if(this.coreCount <=0)
			throw  new MLException(this.getClass()+" Core count can't be less than 0.");

		return this.coreCount;
	}

	public AlgorithmParameters enableParallelism(boolean enable) {
		this.enableParallelism = enable;
		return this;

	}

	public boolean isEnableParallelism() {
		return this.enableParallelism;
	}

}
