/*
 * Contract for correlation engines that compute a CorrelationQuery's results.
 */
package com.norvatia.ml.analytics.correlation;

import com.norvatia.ml.util.MLException;

public interface Correlation 
{
	void runModel(CorrelationQuery<?> query) throws MLException;
}
