/*
 * Contract for the sequence-mining engine that PrefixSpanQuery runs from its constructor.
 */
package com.norvatia.ml.algo.prefixspan;

import com.norvatia.ml.util.MLException;

public interface PrefixSpanAlgo {

	public void createModel(PrefixSpanQuery<?> psQuery) throws MLException;

}
