/*
 * Holds mined sequences in insertion order, each a list of string lists, mapped to a Long value.
 */
package com.norvatia.ml.algo.prefixspan;

import java.util.LinkedHashMap;
import java.util.List;

public class QueryResult {

	LinkedHashMap<List<List<String>>, Long> freqSequenceMap;

	public LinkedHashMap<List<List<String>>, Long> getFreqSequenceMap() {
		return freqSequenceMap;
	}

	public void setFreqSequenceMap(LinkedHashMap<List<List<String>>, Long> freqSequenceMap) {
		this.freqSequenceMap = freqSequenceMap;
	}

}
