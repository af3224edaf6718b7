/*
 * Contract for the engine that builds a frequent-pattern model from a query.
 */
package com.norvatia.ml.algo.fpgrowth;

import com.norvatia.ml.util.MLException;

public interface FPMining {
	public void createModel(FPQuery<?> fpQuery) throws MLException;
}
