/*
 * Holds language-prediction settings with fixed defaults. Alpha, maximum text length, probability
 * threshold, unknown-language label and seed can be changed. The alpha width, iteration limit,
 * convergence threshold and base frequency have getters only, so they keep their defaults.
 */
package com.norvatia.ml.algo.languageprediction;

public class AlgorithmParameters {
	
	
	private double alpha = 0.5D;
	private double alpha_width = 0.05D;
	private int iteration_limit = 1000;
	private double prob_threshold = 0.1;
	private double conv_threshold = 0.99999;
	private int base_freq = 10000; 
	private String unknown_lang = "unknown";
	private int max_text_length = 10000;
    /**
     * The only object-typed setting; it stays null unless setSeed is called.
     */
    private Long seed = null; 
	
    /**
     * No range check is made: any double is stored as given.
     */
    public void setAlpha(double alpha) {
    	this.alpha = alpha;
    }
    
    public double getAlpha() {
    	return alpha ;
    }
    
    public void setMaxTextLength(int max_text_length) {
    	this.max_text_length = max_text_length;
    }
    
    public int getMaxTextLength() {
    	return this.max_text_length;
    }
    
	public double getAlpha_width() {
		return alpha_width;
	}
	public int getITERATION_LIMIT() {
		return iteration_limit;
	}
	public double getPROB_THRESHOLD() {
		return prob_threshold;
	}
	/**
	 * Stored without a range check, so any double, including a negative one, replaces the 0.1
	 * default.
	 */
	public void setPROB_THRESHOLD(double probThreshold) {
		this.prob_threshold = probThreshold;
	}
	public double getCONV_THRESHOLD() {
		return conv_threshold;
	}
	
	public int getBASE_FREQ() {
		return base_freq;
	}

	public String getUNKNOWN_LANG() {
		return unknown_lang;
	}
	
	public void setUNKNOWN_LANG(String unknownLang) {
		this.unknown_lang = unknownLang;
	}

	public Long getSeed() {
		return seed;
	}

	public void setSeed(Long seed) {
		this.seed = seed;
	}
	
}
