/*
 * Holds sentence-detection output in a LinkedHashMap, which keeps entries in insertion order when
 * iterated.
 */
package com.norvatia.ml.textanalysis.sentencedetection;

import java.util.LinkedHashMap;

public class QueryResult {

	private LinkedHashMap<String, String> resultMap;
	
	public void setResultMap(LinkedHashMap<String, String> resultMap) {
		this.resultMap=resultMap;
	}
	
	public LinkedHashMap<String, String> getResultMap(){
		return resultMap;
	}
		
}
