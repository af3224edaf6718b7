/*
 * Carries a random forest query's output as two insertion-ordered maps: one with a string value
 * per key, and one with a nested string map per key. Both stay null until set, and the setters
 * keep the caller's map itself.
 */
package com.norvatia.ml.algo.classification.randomforest;

import java.util.LinkedHashMap;

public class QueryResult {
	private LinkedHashMap<String, String> predictionMap;
	private LinkedHashMap<String, LinkedHashMap<String, String>> probabilityMap;

	public LinkedHashMap<String, String> getPredictionMap() {
		return predictionMap;
	}

	public void setPredictionMap(LinkedHashMap<String, String> predictionMap) {
		this.predictionMap = predictionMap;
	}

	public LinkedHashMap<String, LinkedHashMap<String, String>> getProbabilityMap() {
		return probabilityMap;
	}

	public void setProbabilityMap(LinkedHashMap<String, LinkedHashMap<String, String>> probabilityMap) {
		this.probabilityMap = probabilityMap;
	}
}
