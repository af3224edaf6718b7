package com.norvatia.ml.api.executor;

import com.norvatia.ml.api.datapoint.DataPoint;
import com.norvatia.ml.util.MLException;

import java.util.List;

/**
 * This is a generic interface which can be inherited by the invoker classes
 *
 */
public interface Executor {
	/**
	 * Handles a single data point.
	 */
	public Result extractText(DataPoint datapoints) throws MLException;

	/**
	 * Batch form; the element type of the returned list is left open.
	 */
	public List<?> extractListOfText(List<DataPoint> datapoints) throws MLException;
}
