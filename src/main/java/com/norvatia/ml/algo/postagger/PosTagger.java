/*
 * Contract for the tagging engine that PosQuery calls from its constructor.
 */
package com.norvatia.ml.algo.postagger;

import com.norvatia.ml.util.MLException;

public interface PosTagger {

	public void createModel(PosQuery<?> posQuery) throws MLException;

}
