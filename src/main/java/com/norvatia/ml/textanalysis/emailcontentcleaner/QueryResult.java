/*
 * Keeps two Integer-keyed maps: cleaning results in resultMap and DataPoints in dataMap.
 */
package com.norvatia.ml.textanalysis.emailcontentcleaner;

import com.norvatia.ml.api.datapoint.DataPoint;

import java.util.HashMap;

public class QueryResult {
	/**
	 * These fields are public, so code can read or replace them without the setters. Both stay
	 * null until they are assigned.
	 */
	public HashMap<Integer, ECCResult> resultMap;
	public HashMap<Integer, DataPoint> dataMap;
	
	public void setResultMap(HashMap<Integer, ECCResult> resultMap) {
		this.resultMap=resultMap;
	}
	
	public HashMap<Integer, ECCResult> getResultMap(){
		return resultMap;
	}
	public void setDataMap(HashMap<Integer, DataPoint> dataMap) {
		this.dataMap=dataMap;
	}
	
	public HashMap<Integer, DataPoint> getDataMap(){
		return dataMap;
	}
}
