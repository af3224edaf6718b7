/*
 * Holds the tuning values for a random forest classifier, each starting from a default and changed
 * only through a setter that validates it. Each setter throws MLException on a null or
 * out-of-range value before assigning, so a rejected call leaves the current value in place. On
 * success it returns this, so calls can be chained. The two string options are matched
 * case-insensitively and stored in lower case, so their getters return lower-case text whether the
 * value is a default or was set.
 */
package com.norvatia.ml.algo.classification.randomforest;

import com.norvatia.ml.util.MLException;

import java.util.Arrays;
import java.util.List;

public class AlgorithmParameters {
	private String impurity = "gini";
	/**
	 * Default depth 5 sits inside the 0 to 30 range that setMaxDepth enforces.
	 */
	private Integer maxDepth = 5;
	private Integer maxBins = 32;
	private Integer numClasses = 2;
	private Integer numTrees = 10;
	/**
	 * Any non-null integer, negative or zero included, passes setSeed.
	 */
	private Integer seed = 12345;
	/**
	 * Default 4 is also the lowest value setMinPartitions accepts.
	 */
	private Integer minPartitions = 4;
	private String featureSubsetStrategy = "auto";

	public Integer getNumTrees() {
		return numTrees;
	}

	/**
	 * Rejects null and counts below 1.
	 */
	public AlgorithmParameters setNumTrees(Integer numTrees) throws MLException {
		// The null test runs first because comparing a null Integer with 1 would unbox it and
		// throw NullPointerException.
		if (numTrees == null || numTrees < 1)
			throw new MLException(getClass() + " : Trees count is either null or less than 0. Count should be greater than 0.");
		this.numTrees = numTrees;
		return this;
	}

	public Integer getSeed() {
		return seed;
	}

	public AlgorithmParameters setSeed(Integer seed) throws MLException {
		if (seed == null)
			throw new MLException(getClass() + " : Seed value cannot be null.");
		this.seed = seed;
		return this;
	}

	public String getFeatureSubsetStrategy() {
		return featureSubsetStrategy;
	}

	public AlgorithmParameters setFeatureSubsetStrategy(String featureSubsetStrategy) throws MLException {
		// Five accepted names, rebuilt as a fixed-size list on every call.
		List<String> strategies = Arrays.asList(new String[] { "auto", "all", "sqrt", "log2", "onethird" });
		// Input is lower-cased before lookup, so "SQRT" or "Log2" pass. The null test must come
		// first since toLowerCase on null would throw.
		if (featureSubsetStrategy == null || !strategies.contains(featureSubsetStrategy.toLowerCase()))
			throw new MLException(getClass() + " : Feature Subset Strategy is either null or not supported. Supported strategies are all/sqrt/log2/onethird/auto(recommended).");
		// Stores the lower-cased form, e.g. "SQRT" is kept as "sqrt".
		this.featureSubsetStrategy = featureSubsetStrategy.toLowerCase();
		return this;
	}

	public String getImpurity() {
		return impurity;
	}

	public AlgorithmParameters setImpurity(String impurity) throws MLException {
		List<String> impurities = Arrays.asList(new String[] { "entropy", "gini" });
		// Same case-insensitive check as the strategy setter: "Entropy" passes, "variance" throws.
		if (impurity == null || !impurities.contains(impurity.toLowerCase()))
			throw new MLException(getClass() + " : Impurity is either null or not supported. Supported Impurities gini(Recommended) or entropy.");
		this.impurity = impurity.toLowerCase();
		return this;
	}

	public Integer getMaxDepth() {
		return maxDepth;
	}

	public AlgorithmParameters setMaxDepth(Integer maxDepth) throws MLException {
		// Both ends are inclusive: 0 and 30 pass, while -1 and 31 throw.
		if (maxDepth == null || maxDepth < 0 || maxDepth > 30)
			throw new MLException(getClass() + " : Depth is either null or not within the range. Depth range : 0-30.");
		this.maxDepth = maxDepth;
		return this;
	}

	public Integer getMaxBins() {
		return maxBins;
	}

	public AlgorithmParameters setMaxBins(Integer maxBins) throws MLException {
		// 2 is the smallest accepted bin count; 1, 0 and negatives throw.
		if (maxBins == null || maxBins < 2)
			throw new MLException(getClass() + " : Bins value is either null or less than 2. The value should be >= 2.");
		this.maxBins = maxBins;
		return this;
	}

	public Integer getNumClasses() {
		return numClasses;
	}

	public AlgorithmParameters setNumClasses(Integer numClasses) throws MLException {
		// At least two classes are required, so 2 passes and 1 throws.
		if (numClasses == null || numClasses < 2)
			throw new MLException(getClass() + " : Number of classes is either null or less than 2. Value should be >= 2.");
		this.numClasses = numClasses;
		return this;
	}

	public Integer getMinPartitions() {
		return minPartitions;
	}

	public AlgorithmParameters setMinPartitions(Integer minPartitions) throws MLException {
		// 4 passes and 3 throws, so the default is already the minimum.
		if (minPartitions == null || minPartitions < 4)
			throw new MLException(getClass() + " : Minimum number of Partitions is either null or less than 4. Value should be >= 4");
		this.minPartitions = minPartitions;
		return this;
	}
}
