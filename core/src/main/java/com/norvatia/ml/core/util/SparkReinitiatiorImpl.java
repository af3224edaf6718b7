package com.norvatia.ml.core.util;

import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.SparkInitiator;

/**
 * Stops the shared Spark session and builds a new one.
 */
public class SparkReinitiatiorImpl implements SparkInitiator {

	@Override
	public void reinit() throws MLException {
		try {
			SparkUtil.reinit();
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot reinitiate spark : " + e.getMessage());
		}
	}
}
