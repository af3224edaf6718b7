/*
 * Fluent settings for Doc2Vec training, with defaults of 256 dimensions, cleaning and model
 * testing on, parallelism off and 4 cores. Some checks run in the setter and others in the getter,
 * so a bad value can surface late.
 */
package com.norvatia.ml.algo.classification.doc2vec;

import com.norvatia.ml.util.MLException;

public class AlgorithmParameters {
	private int dimension = 256;
	private boolean cleanData = true;
	private boolean testModel = true;
	private String outputCol;
	private boolean enableParallelism = false;
	private int coreCount = 4;

	/**
	 * Rejects zero and negatives, so the stored dimension is always at least 1.
	 */
	public AlgorithmParameters setDimension(int dimension) throws MLException {
		if (dimension <= 0)
			throw new MLException(getClass() + " Iterations count is either null or less than 0. Count should be greater than 0.");
		this.dimension = dimension;
		return this;
	}

	public int getDimension() {
		return dimension;
	}

	public AlgorithmParameters setCleanData(boolean cleanData) {
		this.cleanData = cleanData;
		return this;
	}

	public boolean isCleanData() {
		return cleanData;
	}

	public AlgorithmParameters setTestModel(boolean testModel) {
		this.testModel = testModel;
		return this;
	}

	public boolean isTestModel() {
		return testModel;
	}

	/**
	 * Blank or whitespace-only names throw here. getOutputCol checks again and also throws when
	 * the column was never set, since it has no default.
	 */
	public AlgorithmParameters setOutputCol(String outputCol) throws MLException {
		if (outputCol == null || outputCol.trim().equals("")) {
			throw new MLException(getClass() + ": Output column can't be null");
		}
		this.outputCol = outputCol;
		return this;
	}

	public String getOutputCol() throws MLException {
		if (outputCol == null || outputCol.trim().equals("")) {
			throw new MLException(getClass() + ": Output column can't be null");
		}
		return outputCol;
	}

	/**
	 * There is no check here: a count of 1 or less is rejected only on read. For example,
	 * setCoreCount(1) succeeds, but the next getCoreCount throws.
	 */
	public AlgorithmParameters setCoreCount(int coreCount) {
		this.coreCount = coreCount;
		return this;
	}

	public int getCoreCount() throws MLException {
		if (coreCount <= 1) {
			throw new MLException(getClass() + " Core count should be more than 1");
		}
		return coreCount;
	}

	public AlgorithmParameters enableParallelism(boolean enableParallelism) {
		this.enableParallelism = enableParallelism;
		return this;
	}

	public boolean isEnableParallelism() {
		return enableParallelism;
	}

}
