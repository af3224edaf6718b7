/*
 * Holds one query's outcome: the top category and a map from category to probability rounded to
 * two decimals. The query class fills it in categorizer order. toString prints both on separate
 * lines for logging.
 */
package com.norvatia.ml.algo.classification.doccat;

import java.util.Map;

public class DoccatResult {
	
	private String bestCategory;
	/**
	 * Stays null until a setter is called.
	 */
	private Map<String, Double> classProbabilities;
			
	
	public String getBestCategory() {
		return bestCategory;
	}

	public void setBestCategory(String bestCategory) {
		this.bestCategory = bestCategory;
	}

	public Map<String, Double> getClassProbabilities() {
		return classProbabilities;
	}

	public void setClassProbabilities(Map<String, Double> classProbabilities) {
		this.classProbabilities = classProbabilities;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nbestCategory ==> " + bestCategory);
		sb.append("\nclassProbabilities ==> " + classProbabilities);
		return sb.toString();
	}

}
