package com.norvatia.ml.api.datapoint;

/**
 * This is a generic interface which can be inherited by any data point classes 
 *
 */
public interface DataPoint {
	/**
	 * Each implementation returns a fixed type name, such as "MailDataPoint".
	 */
	public String getDataPointType();
	public String getContent();
}
