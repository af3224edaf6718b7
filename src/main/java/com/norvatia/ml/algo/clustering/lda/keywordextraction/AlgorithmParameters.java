/*
 * Holds keyword extraction settings: a stopword list, a threshold defaulting to 30 and a keyword
 * count defaulting to 10. setIncludeStopwords keeps the result of Utils.mergeStopwords rather than
 * the list it is given.
 */
package com.norvatia.ml.algo.clustering.lda.keywordextraction;

import com.norvatia.ml.conf.MLFiles;
import com.norvatia.ml.util.Utils;

import java.util.List;

public class AlgorithmParameters {
	private List<String> includeStopwords;
	private double keywordThreshold = 30;
	private int keywordCount = 10;

	public List<String> getIncludeStopwords() {
		return includeStopwords;
	}

	public AlgorithmParameters setIncludeStopwords(
			List<String> includeStopwords) {
		this.includeStopwords =  Utils.mergeStopwords(includeStopwords);
		return this;
	}

	public AlgorithmParameters setKeywordThreshold(double keywordThreshold) {
		this.keywordThreshold = keywordThreshold;
		return this;
	}

	public double getKeywordThreshold() {
		return this.keywordThreshold;
	}

	/**
	 * Returns nothing, so unlike the other setters it ends a call chain. No range check is
	 * applied.
	 */
	public void setKeywordCount(int keywordCount) {
		this.keywordCount = keywordCount;
	}

	public int getKeywordCount() {
		return this.keywordCount;
	}

	public void update() {
		// The null guard means update never replaces a list already set, and repeated calls load
		// the file only once.
		if(this.includeStopwords == null){
			String rakePath = MLFiles.getRakeStopwordPath();
			this.includeStopwords = Utils.loadUniqueStopwords(rakePath);			
		}
	}
}
