/*
 * Holds the tuning values for frequent-pattern mining, preset to confidence 1, support 0.5, 10
 * partitions and frequency 0. Each setter returns this so calls can be chained. The support,
 * confidence and partition setters throw MLException on bad input before the field changes.
 */
package com.norvatia.ml.algo.fpgrowth;

import com.norvatia.ml.util.MLException;

public class AlgorithmParameters {
    private Double minConfidence = 1D ;
	private Double minSupport = 0.5D ;
	private Integer numPartitions = 10 ;
	private Integer minFrequency = 0 ;
	
	/**
	 * Stores the value without any check, null included.
	 */
	public AlgorithmParameters setMinFrequency(Integer minFrequency) {
		this.minFrequency = minFrequency;
		return this;
	}

	/**
	 * Accepts any non-null value not greater than 1. For example, 0.3 is stored, while 1.2 or null
	 * throws and leaves the previous value in place.
	 */
	public AlgorithmParameters setMinSupport(Double minSupport) throws MLException {
		if(minSupport != null && !(minSupport > 1)) {
			this.minSupport = minSupport;
			return this;
		}
		else throw new MLException(AlgorithmParameters.class + " : Minimum support value is either null or not within the range. Value range : 0.0-1.0");
	}
	
	public AlgorithmParameters setMinConfidence(Double minConfidence) throws MLException {
		if(minConfidence != null && !(minConfidence > 1)) {
			this.minConfidence = minConfidence;
			return this;
		}
		else throw new MLException(AlgorithmParameters.class + " : Minimum confidence value is either null or not within the range. Value range : 0.0-1.0");
	}
	
	/**
	 * Only null is rejected; any integer is stored as given.
	 */
	public AlgorithmParameters setNumPartitions(Integer numPartitions) throws MLException {
		if(numPartitions != null) {
			this.numPartitions = numPartitions;
			return this;
		}
		else throw new MLException(AlgorithmParameters.class + " : Number of partitions cannot be null");
	}
	
	public Integer getMinFrequency() {
		return minFrequency;
	}
	public Double getMinSupport() {
		return minSupport;
	}
	public Double getMinConfidence() {
		return minConfidence;
	}
	public Integer getNumPartitions() {
		return numPartitions;
	}
}
