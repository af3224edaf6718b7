/*
 * Holds the tuning settings for gradient boosted regression, starting from variance impurity,
 * depth 8, 32 bins and 100 iterations. Each setter checks its argument, throws MLException on bad
 * input and leaves the field unchanged, then returns this so calls chain, as in new
 * AlgorithmParameters().setMaxDepth(5).setMaxBins(16).
 */
package com.norvatia.ml.algo.regression.gradientboost;

import com.norvatia.ml.util.MLException;

public class AlgorithmParameters{

	private String impurity = "variance";
	private Integer maxDepth = 8;
	private Integer maxBins = 32;
	private Integer numIterations = 100;
	
	public String getImpurity(){
		return impurity;
	}
	
	public AlgorithmParameters setImpurity(String impurity) throws MLException{
		// Matching ignores case and the lower-cased form is stored, so "Variance" is kept as
		// "variance"; null is rejected before toLowerCase is reached.
		if(impurity == null || !(impurity.toLowerCase().equals("variance")))
			throw new MLException(this.getClass()+" : Impurity is either null or not supported. Supported value is variance.");
		else
			this.impurity = impurity.toLowerCase();
		
		return this;
	}
	
	public Integer getNumIterations(){
		return numIterations;
	}
	
	public AlgorithmParameters setNumIterations(Integer numIterations) throws MLException{
		// Only null and negatives fail, so 0 is stored.
		if(numIterations == null || numIterations < 0)
			throw new MLException(this.getClass()+" : Iteration count is either null or less than 0. Count should be greater than 0.");
		else
			this.numIterations = numIterations;
		
		return this;
	}
	
	public Integer getMaxDepth(){
		return maxDepth;
	}
	
	public AlgorithmParameters setMaxDepth(Integer maxDepth) throws MLException{
		// Accepts 0 through 30 inclusive, so 30 is kept and 31 throws.
		if(maxDepth == null || maxDepth < 0 || maxDepth > 30 )
			throw new MLException(this.getClass()+" : Depth is either null or not within the range. Depth range : 0-30.");
		else
			this.maxDepth = maxDepth;
		
		return this;
	}
	
	public Integer getMaxBins(){
		return maxBins;
	}
	
	public AlgorithmParameters setMaxBins(Integer maxBins) throws MLException{
		if(maxBins == null || maxBins < 2)
			throw new MLException(this.getClass()+" : Bins value is either null or less than 2. The value should be >= 2.");
		else
			this.maxBins = maxBins;
		
		return this;
	}
	
}
