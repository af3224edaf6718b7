/*
 * Serializable record kept with a trained model: its string-to-long vocabulary mapping in both
 * directions, the stopword lists and the bigram flag. Instances can be written out and read back
 * through Java serialization.
 */
package com.norvatia.ml.algo.clustering.lda.topicmodeling;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TMModelDetails implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private Map<String, Long> stringToLongMap;
	private Map<Long, String> longToStringMap;
	private List<String> includeStopwords;
	private List<String> excludeStopwords;
	private boolean doBigram = false;
	
	private Integer mapSize;
	
	public TMModelDetails(Map<String, Long> stringToLongMap, Map<Long, String> longToStringMap) {
		this.stringToLongMap = stringToLongMap;
		this.longToStringMap = longToStringMap;
		// mapSize is taken once here from the forward map and does not follow later changes to
		// that map; setMapSize replaces it. A null forward map throws NullPointerException at this
		// line.
		this.mapSize = stringToLongMap.size();
	}

	public Map<String, Long> getStringToLongMap() {
		return stringToLongMap;
	}
	
	public Map<Long, String> getLongToStringMap() {
		return longToStringMap;
	}

	/**
	 * Replaces the size captured in the constructor; the maps themselves are left unchanged.
	 */
	public void setMapSize(int size) {
		mapSize = size;
	}
	
	public Integer getMapSize() {
		return mapSize;
	}
	
	public List<String> getIncludeStopwords() {
		return includeStopwords;
	}

	public void setIncludeStopwords(List<String> includeStopwords) {
		this.includeStopwords = includeStopwords;
	}
	
	public List<String> getExcludeStopwords() {
		return excludeStopwords;
	}

	public void setExcludeStopwords(List<String> excludeStopwords) {
		this.excludeStopwords = excludeStopwords;
	}
	
	public boolean isBigram() {
		return doBigram;
	}

	public void setBigramStatus(boolean doBigram) {
		this.doBigram = doBigram;
	}
}
