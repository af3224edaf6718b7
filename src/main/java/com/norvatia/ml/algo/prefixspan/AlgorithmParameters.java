/*
 * Holds PrefixSpan settings, with defaults of 0.5 minimum support and a maximum pattern length of
 * 10. Each setter validates its input and returns this, so calls can be chained.
 */
package com.norvatia.ml.algo.prefixspan;

import com.norvatia.ml.util.MLException;

public class AlgorithmParameters {

	private Double	minSupport				= 0.5;
	private Integer	maxPatternLength		= 10;

	
	public Double getMinSupport() {
		return minSupport;
	}

	/**
	 * Null or any value above 1.0 throws MLException, and the stored value stays unchanged.
	 */
	public AlgorithmParameters setMinSupport(Double minSupport) throws MLException {
		if (minSupport == null || ((minSupport > 1d))) {
			throw new MLException( AlgorithmParameters.class + " : Minimum support value is either null or "
					+ "not within the range. Value range : 0.0-1.0");
		}
		this.minSupport = minSupport;
		return this;
	}

	public Integer getMaxPatternLength() {
		return maxPatternLength;
	}

	/**
	 * Null or negative lengths throw MLException, and the stored value stays unchanged.
	 */
	public AlgorithmParameters setMaxPatternLength(Integer maxPatternLength) throws MLException {
		if (maxPatternLength == null || (maxPatternLength < 0)) {
			throw new MLException(AlgorithmParameters.class + " : Pattern length is either null or less than 0. "
					+ "Value should be greater than 0.");
		}
		this.maxPatternLength = maxPatternLength;
		return this;
	}

}
