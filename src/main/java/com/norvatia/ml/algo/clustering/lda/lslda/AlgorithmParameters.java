/*
 * Holds the settings for a latent-space LDA run. The defaults are 20 described words, 20 topics
 * and 200 iterations. Each setter returns this same instance, so calls can be chained before the
 * object is passed to LSLTrainer, which casts it back to this type.
 */
package com.norvatia.ml.algo.clustering.lda.lslda;

import com.norvatia.ml.util.Utils;

import java.util.List;

public class AlgorithmParameters {

	private int describeCount = 20;
	private int topicCount = 20;
	private int maxIterations = 200;
	/**
	 * Both stopword lists stay null until their setter is called, so any reader must handle null.
	 */
	private List<String> includeStopwords;
	private List<String> excludeStopwords;

	public AlgorithmParameters setDescribeCount(int describeCount) {
		this.describeCount = describeCount;
		return this;
	}

	public int getDescribeCount() {
		return describeCount;
	}

	public AlgorithmParameters setTopicCount(int topicCount) {
		this.topicCount = topicCount;
		return this;
	}

	public int getTopicCount() {
		return topicCount;
	}

	public AlgorithmParameters setMaxIterations(int maxIterations) {
		this.maxIterations = maxIterations;
		return this;
	}

	public int getMaxIterations() {
		return maxIterations;
	}

	public List<String> getIncludeStopwords() {
		return includeStopwords;
	}

	public AlgorithmParameters setIncludeStopwords(List<String> includeStopwords) {
		// The stored list is what Utils.mergeStopwords returns for the argument, not the argument
		// itself; the exclude setter below does the same.
		this.includeStopwords = Utils.mergeStopwords(includeStopwords);
		return this;
	}

	public List<String> getExcludeStopwords() {
		return excludeStopwords;
	}

	public AlgorithmParameters setExcludeStopwords(List<String> excludeStopwords) {
		this.excludeStopwords = Utils.mergeStopwords(excludeStopwords);
		return this;
	}

}
