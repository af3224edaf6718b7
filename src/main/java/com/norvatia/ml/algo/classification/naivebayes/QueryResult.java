/*
 * Holds a query's predictions as a map from string keys to NBResult values, null until
 * setPredictionMap is called.
 */
package com.norvatia.ml.algo.classification.naivebayes;

import java.util.LinkedHashMap;

public class QueryResult {

	private LinkedHashMap<String, NBResult> predictionMap;

	public LinkedHashMap<String, NBResult> getPredictionMap() {
		return predictionMap;
	}

	public void setPredictionMap(LinkedHashMap<String, NBResult> predictionMap) {
		this.predictionMap = predictionMap;
	}
}
