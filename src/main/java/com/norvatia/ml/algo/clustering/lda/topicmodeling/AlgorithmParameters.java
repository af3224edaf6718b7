/*
 * Chainable settings for a topic modeling run: every setter returns this, so calls can be strung
 * together, and any value never set keeps the default given on its field.
 */
package com.norvatia.ml.algo.clustering.lda.topicmodeling;

import com.norvatia.ml.util.Utils;

import java.util.List;

public class AlgorithmParameters {

	/**
	 * Defaults: 5 for this count and for the topic count, 100 for maxIterations.
	 */
	private int describeCount = 5;
	private int topicCount = 5;
	
	private int maxIterations = 100;
	
	
	/**
	 * Unified data is on by default, while status printing and bigrams are off.
	 */
	private boolean isUnifiedData = true;
	private boolean printStatus = false;
	
	private boolean doBigram = false;
	
	/**
	 * Both stopword lists stay null until their setters are called.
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
	
	public AlgorithmParameters setPrintStatus(boolean printStatus) {
		this.printStatus = printStatus;
		return this;
	}

	public boolean getPrintStatus() {
		return printStatus;
	}
	
	public boolean isUnifiedData() {
		return isUnifiedData;
	}

	/**
	 * Same name as the getter above; the form that takes an argument is the setter.
	 */
	public AlgorithmParameters isUnifiedData(boolean isUnifiedData) {
		this.isUnifiedData = isUnifiedData;
		return this;
	}
	
	public List<String> getIncludeStopwords() {
		return includeStopwords;
	}

	public AlgorithmParameters setIncludeStopwords(List<String> includeStopwords) {
		// The stored list is what Utils.mergeStopwords returns, not the list passed in, so the
		// getter may hand back a different list.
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

	public boolean doBigram() {
		return doBigram;
	}

	/**
	 * Setter overload of doBigram(); the no-argument form reads the flag.
	 */
	public AlgorithmParameters doBigram(boolean doBigram) {
		this.doBigram = doBigram;
		return this;
	}
}
