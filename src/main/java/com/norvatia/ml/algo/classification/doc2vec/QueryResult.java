/*
 * Holds the maps one Doc2Vec query run produces (detailed results, predictions and cleaned data),
 * each keyed by string; any map not set stays null. The detailed map's setter is named
 * setDetailedResult, which does not match its getter's name.
 */
package com.norvatia.ml.algo.classification.doc2vec;

import java.util.Map;

public class QueryResult {

	private Map<String, Doc2VecClassifierResult> detailedResultMap;
	private Map<String, String> predictionMap;
	private Map<String, String> cleanedDataMap;

	public void setDetailedResult(Map<String, Doc2VecClassifierResult> detailedResultMap) {
		this.detailedResultMap = detailedResultMap;
	}

	public Map<String, Doc2VecClassifierResult> getDetailedResultMap() {
		return detailedResultMap;
	}

	public void setPredictionMap(Map<String, String> predictionMap) {
		this.predictionMap = predictionMap;
	}

	public Map<String, String> getPredictionMap() {
		return predictionMap;
	}

	public Map<String, String> getCleanedDataMap() {
		return cleanedDataMap;
	}

	public void setCleanedDataMap(Map<String, String> cleanedDataMap) {
		this.cleanedDataMap = cleanedDataMap;
	}

}
