/*
 * An ordered, duplicate-free set of predicted words; getPredictionSet returns the set itself.
 */
package com.norvatia.ml.algo.wordprediction;

import java.util.LinkedHashSet;

public class QueryResult extends LinkedHashSet<String> {

	private static final long serialVersionUID = 1L;

	public LinkedHashSet<String> getPredictionSet() {
		return this;
	}

}
