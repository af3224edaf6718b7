/*
 * Holds a k-means query's output as an insertion-ordered map from string keys to Double values. It
 * is null until set, and the setter keeps the caller's map.
 */
package com.norvatia.ml.algo.clustering.kmeans;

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
