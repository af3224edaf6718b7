/*
 * Holds a query's predictions as a string-to-string map, which is null until setPredictionMap is
 * called; the caller's map is kept as given.
 */
package com.norvatia.ml.algo.classification.gradientboost;

import java.util.LinkedHashMap;

public class QueryResult {

	private LinkedHashMap<String, String> predictionMap;

	public LinkedHashMap<String, String> getPredictionMap() {
		return predictionMap;
	}

	public void setPredictionMap(LinkedHashMap<String, String> predictionMap) {
		this.predictionMap = predictionMap;
	}
}
