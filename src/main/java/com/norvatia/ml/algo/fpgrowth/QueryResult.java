/*
 * Carries mining output as two insertion-ordered maps from a string key to a number, one for
 * frequent itemsets and one for association rules. Both stay null until their setters run.
 */
package com.norvatia.ml.algo.fpgrowth;

import java.util.LinkedHashMap;

public class QueryResult {
	LinkedHashMap<String, Double> freqItemMap ;
	LinkedHashMap<String, Double> associationRules ;
	
	public LinkedHashMap<String, Double> getFreqItemMap() {
		return freqItemMap;
	}
	
	public void setFreqItemMap(LinkedHashMap<String, Double> freqItemMap) {
		this.freqItemMap = freqItemMap;
	}
	
	public LinkedHashMap<String, Double> getAssociationRules() {
		return associationRules;
	}
	
	public void setAssociationRules(LinkedHashMap<String, Double> associationRules) {
		this.associationRules = associationRules;
	}
	
}
