/*
 * Validated, chainable settings for time-series decomposition. The frequency must be at least 2
 * and the forecast non-negative, and each setter throws MLException otherwise.
 */
package com.norvatia.ml.timeseries.decomposition;

import com.norvatia.ml.util.MLException;

public class AlgorithmParameters {
	/**
	 * Reads 0 until setFrequency succeeds. A rejected value leaves the previous value in place.
	 */
	private int frequency;
	private int forecast;

	public AlgorithmParameters setFrequency(int frequency) throws MLException{
		if( frequency < 2 ){
			throw new MLException(this.getClass()+" : frequency should be >= 2");
		}
		this.frequency = frequency;
		return this;
	}
	
	public AlgorithmParameters setForecast(int forecast) throws MLException{
		if( forecast < 0 ){
			throw new MLException(this.getClass()+" : forecast should be >= 0");
		}
		this.forecast = forecast;
		return this;
	}

	public int getForecast() {
		return forecast;
	}

	public int getFrequency() {
		return frequency;
	}
}
