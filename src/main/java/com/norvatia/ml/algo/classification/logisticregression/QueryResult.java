/*
 * Holds a query's predictions as a map from string keys to Double values, null until
 * setPredictionMap is called.
 */
package com.norvatia.ml.algo.classification.logisticregression;

import java.util.LinkedHashMap;

public class QueryResult {

	private LinkedHashMap<String, Double> predictionMap;

	public LinkedHashMap<String, Double> getPredictionMap() {
		return predictionMap;
	}

	public void setPredictionMap(LinkedHashMap<String, Double> predictionMap) {
		this.predictionMap = predictionMap;
	}
}
