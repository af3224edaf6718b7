/*
 * Holds predictions keyed by string in insertion order; the map is kept by reference and is null
 * until set.
 */
package com.norvatia.ml.algo.regression.isotonic;

import java.util.LinkedHashMap;

public class QueryResult{

	private LinkedHashMap<String,Double> predictionMap;

	public LinkedHashMap<String, Double> getPredictionMap() {
		return predictionMap;
	}

	public void setPredictionMap(LinkedHashMap<String, Double> predictionMap) {
		this.predictionMap = predictionMap;
	}
	
}
