package com.norvatia.ml.api.data;

/**
 * The types of possible sampling.
 */
public enum SampleBy {
	/**
	 * Each constant carries a fixed string returned by getSampleByValue.
	 */
	ExactValue("SamplingByExactValues"),
	ApproximateValue("SamplingByApproximateValues");

	private final String sampleByValue;

	SampleBy(String sampleBy) {
		this.sampleByValue = sampleBy;
	}

	/**
	 * Returns sampleByValue.
	 * 
	 * @return String
	 */
	public String getSampleByValue() {
		return this.sampleByValue;
	}
}
