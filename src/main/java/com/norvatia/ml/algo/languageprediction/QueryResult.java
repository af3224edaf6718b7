/*
 * Wraps an insertion-ordered map of string pairs holding prediction output; it is null until
 * setPredictionMap is called.
 */
package com.norvatia.ml.algo.languageprediction;

import java.util.LinkedHashMap;

public class QueryResult {
	private LinkedHashMap<String, String> predictionMap ;

	public LinkedHashMap<String, String> getPredictionMap() {
		return predictionMap;
	}

	public void setPredictionMap(LinkedHashMap<String, String> predictionMap) {
		this.predictionMap = predictionMap;
	}
}
