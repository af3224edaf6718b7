/*
 * Holds one naive Bayes prediction: a label, a map of Double keys to Double values, and a separate
 * rulePrediction number, all fixed at construction.
 */
package com.norvatia.ml.algo.classification.naivebayes;

import java.util.LinkedHashMap;

public class NBResult {

	private double rulePrediction;

	private Double label;
	private LinkedHashMap<Double, Double> probabilityMap;

	public NBResult(Double label, LinkedHashMap<Double, Double> probabilityMap, double rulePrediction) {
		this.label = label;
		this.probabilityMap = probabilityMap;
		this.rulePrediction = rulePrediction;
	}

	public Double getLabel() {
		return label;
	}

	public LinkedHashMap<Double, Double> getProbabilityMap() {
		return probabilityMap;
	}

	public double getRulePrediction() {
		return rulePrediction;
	}

	/**
	 * Prints the label and the whole map using the map's own format, for example label 1.0 with
	 * one entry gives 1.0-->{1.0=0.8}.
	 */
	public String printObject() {
		StringBuilder sb = new StringBuilder();
		sb.append(label);
		sb.append("-->");
		sb.append(probabilityMap);

		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(label);

		// With no map only the label is printed; otherwise the map value stored under the label is
		// shown, so label 1.0 with map {0.0=0.2, 1.0=0.8} prints 1.0 --> 0.8, and a label absent
		// from the map prints null.
		if (probabilityMap == null) {
			return sb.toString();
		}

		sb.append(" --> ");
		sb.append(probabilityMap.get(label));

		return sb.toString();
	}

}
