/*
 * Holds the settings for a random forest regression run. The constructor fills every field with a
 * default. Each setter checks its argument, throws MLException on null or out-of-range input, and
 * returns this so that calls can be chained. The impurity and strategy strings are stored
 * lower-cased, and the getters return the stored values unchanged.
 */
package com.norvatia.ml.algo.regression.randomforest;

import com.norvatia.ml.util.MLException;

import java.util.Arrays;
import java.util.List;

public class AlgorithmParameters {
	
	private String impurity;
	private Integer maxDepth;
	private Integer maxBins;
	private Integer numTrees;
	private Integer seed;
	private Integer minPartitions;
	private String featureSubsetStrategy;

	/**
	 * A caller that sets nothing gets these values: variance impurity, depth 5, 32 bins, 10 trees,
	 * seed 12345, 4 partitions and the "auto" strategy.
	 */
	public AlgorithmParameters() {
		this.impurity = "variance";
		this.maxDepth = 5;
		this.maxBins = 32;
		this.numTrees = 10;
		this.seed = 12345;
		this.minPartitions = 4;
		this.featureSubsetStrategy = "auto";
	}

	public Integer getNumTrees() {
		return numTrees;
	}

	public AlgorithmParameters setNumTrees(Integer numTrees) throws MLException {
		// Only counts of 1 or more pass; 0 and negative counts throw.
		if( null == numTrees || numTrees < 1 )
			throw new MLException(this.getClass()
					+ " : Trees count is either null or less than 0. Count should be greater than 0.");
		this.numTrees = numTrees;
		return this;
	}

	public Integer getSeed() {
		return seed;
	}

	public AlgorithmParameters setSeed(Integer seed) throws MLException {
		if( null == seed )
			throw new MLException(this.getClass()
					+ " : Seed value cannot be null.");
		this.seed = seed;
		return this;
	}

	public AlgorithmParameters setFeatureSubsetStrategy(
			String featureSubsetStrategy) throws MLException {
		// Matching ignores case, so "SQRT" passes and is stored as "sqrt"; any string not in this
		// list throws.
		List<String> supportedStrategies = Arrays.asList("auto", "all", "sqrt", "log2", "onethird");
		if( null == featureSubsetStrategy || !supportedStrategies.contains(featureSubsetStrategy.toLowerCase()))
			throw new MLException(this.getClass()
					+ " : Feature Subset Strategy is either null or not supported. Supported strategies are all/sqrt/log2/onethird/auto(recommended");
		this.featureSubsetStrategy = featureSubsetStrategy.toLowerCase();
		return this;
	}

	public String getFeatureSubsetStrategy() {
		return featureSubsetStrategy;
	}

	public String getImpurity() {
		return impurity;
	}

	public AlgorithmParameters setImpurity(String impurity) throws MLException {
		// Only "variance", in any letter case, is accepted.
		if( null == impurity || !impurity.toLowerCase().equals("variance"))
			throw new MLException(this.getClass()
					+ " : Impurity is either null or not supported. Supported value is variance.");
		this.impurity = impurity.toLowerCase();
		return this;
	}

	public Integer getMaxDepth() {
		return maxDepth;
	}

	public AlgorithmParameters setMaxDepth(Integer maxDepth) throws MLException {
		// The range is inclusive: 0 and 30 pass, while -1 and 31 throw.
		if( null == maxDepth || ( maxDepth < 0 || maxDepth > 30 ) )
			throw new MLException(this.getClass()
					+ " : Depth is either null or not within the range. Depth range : 0-30.");
		this.maxDepth = maxDepth;
		return this;
	}

	public Integer getMaxBins() {
		return maxBins;
	}

	public AlgorithmParameters setMaxBins(Integer maxBins) throws MLException {
		// At least 2 bins are required, so 1 throws.
		if( null == maxBins || maxBins < 2 )
			throw new MLException(this.getClass()
					+ " : Bins value is either null or less than 2. The value should be >= 2.");
		this.maxBins = maxBins;
		return this;
	}

	public Integer getMinPartitions() {
		return minPartitions;
	}

	public AlgorithmParameters setMinPartitions(Integer minPartitions) throws MLException {
		// Values below 4 throw, so the default of 4 is also the smallest value allowed.
		if( null == minPartitions || minPartitions < 4 )
			throw new MLException(this.getClass()
					+ " : Partitions Value is either null or less than 4. Optimum value should be >= 4");
		this.minPartitions = minPartitions;
		return this;
	}

}
