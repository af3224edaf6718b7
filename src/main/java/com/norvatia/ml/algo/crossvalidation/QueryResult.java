/*
 * Carries a cross-validation outcome: predictions keyed by string, the best parameters as string
 * pairs, and an accuracy. Each field stays null until its setter runs, and the setters keep the
 * given map itself.
 */
package com.norvatia.ml.algo.crossvalidation;

import java.util.HashMap;

public class QueryResult {

    private HashMap<String, Double> predictionMap;

    private HashMap<String, String> bestParams;

    private Double accuracy;

    public HashMap<String, Double> getPredictionMap() {
        return predictionMap;
    }

    public void setPredictionMap(HashMap<String, Double> predictionMap) {
        this.predictionMap = predictionMap;
    }

    public HashMap<String, String> getBestParams() {
        return bestParams;
    }

    public void setBestParams(HashMap<String, String> bestParams) {
        this.bestParams = bestParams;
    }

    public Double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Double accuracy) {
        this.accuracy = accuracy;
    }
}
