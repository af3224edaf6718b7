/*
 * Holds regression predictions as a map from name to value; the LinkedHashMap keeps insertion
 * order when iterating.
 */
package com.norvatia.ml.algo.regression.randomforest;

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
