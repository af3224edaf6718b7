package com.norvatia.ml.algo.classification.gradientboost;

import com.norvatia.ml.util.MLException;

/**
 * The class defines the Type of impurity, Depth of the decision tree generated
 * for each boosting iteration, No.of Bins for each features, No.of Iterations
 * for the training phase and the available number of classes
 * 
 *
 */
public class AlgorithmParameters {

	/** The Impurity type to be chosen for decision Tree. Default as Gini */
	private String impurity = "gini";

	/** The Max Depth of the Decision Tree to be taken for prediction */
	private Integer maxDepth = 8;

	/**
	 * The Max Bins in which each feature to be split for decision making.
	 */
	private Integer maxBins = 32;

	/**
	 * The Number of Iterations the boosting happens for the model to be
	 * created.
	 */
	private Integer numIterations = 100;

	/**
	 * Only binary classification is accepted here; see setNumClasses.
	 */
	private Integer numClasses = 2;

	public String getImpurity() {
		return impurity;
	}

	/**
	 * The check ignores case and the value is stored lower case, so "GINI" is kept as "gini". Null
	 * or any other name throws and leaves the current value.
	 */
	public AlgorithmParameters setImpurity(String impurity) throws MLException {
		if (impurity == null || (!impurity.equalsIgnoreCase("gini") && !impurity.equalsIgnoreCase("entropy"))) {
			throw new MLException(this.getClass() + " : Impurity is either null or not supported. "
					+ "Supported value is either gini or entropy");
		}

		this.impurity = impurity.toLowerCase();
		return this;
	}

	public Integer getNumIterations() {
		return numIterations;
	}

	/**
	 * Zero passes this check; only null or a negative count throws.
	 */
	public AlgorithmParameters setNumIterations(Integer numIterations) throws MLException {

		if (numIterations == null || numIterations < 0) {
			throw new MLException(
					this.getClass() + " : Iterations count is either null" + " or less than 0. Count should be"
							+ " greater than 0.");
		}

		this.numIterations = numIterations;
		return this;
	}

	public Integer getMaxDepth() {
		return maxDepth;
	}

	/**
	 * Both bounds are inclusive, so 0 and 30 are accepted.
	 */
	public AlgorithmParameters setMaxDepth(Integer maxDepth) throws MLException {
		if (maxDepth == null || maxDepth < 0 || maxDepth > 30) {
			throw new MLException(
					this.getClass() + " : Depth is either null or not within the range." + " Depth range : 0-30.");
		}

		this.maxDepth = maxDepth;
		return this;
	}

	public Integer getMaxBins() {
		return maxBins;
	}

	/**
	 * 2 is the smallest accepted bin count.
	 */
	public AlgorithmParameters setMaxBins(Integer maxBins) throws MLException {
		if (maxBins == null || maxBins < 2) {
			throw new MLException(
					this.getClass() + " : Bins value is either null" + " or less than 2. The value should be" + " >= 2");
		}

		this.maxBins = maxBins;
		return this;
	}

	public Integer getNumClasses() {
		return numClasses;
	}

	/**
	 * Null passes this check and is stored as is; any other value than 2 throws.
	 */
	public AlgorithmParameters setNumClasses(Integer numClass) throws MLException {
		if (numClass != null && numClass != 2) {
			throw new MLException(this.getClass() + " Only Binary Classification is supported for boosting");
		}

		this.numClasses = numClass;
		return this;
	}

}
