package com.norvatia.ml.analytics.correlation;

import com.norvatia.ml.util.MLException;

import java.util.LinkedHashMap;

/**
 *  Class to hold correlation results. 
 *  User can call appropriate 'getters' methods to get results based on 
 *  input type.
 *
 */
public class QueryResult 
{
	LinkedHashMap<String, Double> correlationCoefficient;

	LinkedHashMap<String, Double> minCorrelationCoefficient;

	LinkedHashMap<String, Double> maxCorrelationCoefficient;

	@SuppressWarnings("unused")
	LinkedHashMap<String, Double> nextMaxCorrelationCoefficient;
	double[][] correlationMatrix;


	/**
	 * Get correlation coefficients with minimum correlation values. This 
	 * option only get with input type "list". Falls back to the plain
	 * correlation coefficients when not set.
	 * 
	 * @return
	 * @throws MLException
	 */
	public LinkedHashMap<String, Double> getMinCorrelationCoefficient() throws MLException {
		// The fallback means that when neither map is set, this throws the same MLException as
		// getCorrelationCoefficient.
		if (minCorrelationCoefficient == null) {
			return getCorrelationCoefficient();
		}
		return minCorrelationCoefficient;
	}

	public void setMinCorrelationCoefficient(
			LinkedHashMap<String, Double> minCorrelationCoefficient) {
		// The map reference is stored as given, and the getters return it directly. Later edits by
		// the caller show through.
		this.minCorrelationCoefficient = minCorrelationCoefficient;
	}

	/**
	 * Get Correlation coefficient with maximum correlation value.This 
	 * option only get with input type "list". Falls back to the plain
	 * correlation coefficients when not set.
	 * 
	 * @return
	 * @throws MLException
	 */
	public LinkedHashMap<String, Double> getMaxCorrelationCoefficient() throws MLException 
	{
		// The fallback means that when neither map is set, this throws the same MLException as
		// getCorrelationCoefficient.
		if (maxCorrelationCoefficient == null) {
			return getCorrelationCoefficient();
		}
		return maxCorrelationCoefficient;
	}

	public void setMaxCorrelationCoefficient(LinkedHashMap<String, Double> maxCorrelationCoefficient) {
		this.maxCorrelationCoefficient = maxCorrelationCoefficient;
	}

	/**
	 * Gets correlation Matrix.This option only get with input type "matrix".
	 * 
	 * @return
	 * @throws MLException
	 */
	public double[][] getCorrelationMatrix() throws MLException {
		// A null matrix is read as list input. It is reported with an exception instead of being
		// returned as null.
		if (correlationMatrix == null) {
			throw new MLException(QueryResult.class + " : Matrix option not available for list input");
		}
		else	return correlationMatrix;
	}

	public void setCorrelationMatrix(double[][] correlationMatrix) {
		this.correlationMatrix = correlationMatrix;
	}

	/**
	 * Get Correlation coefficients only get with input type "list".
	 * 
	 * @return
	 * @throws MLException
	 */
	public LinkedHashMap<String, Double> getCorrelationCoefficient() throws MLException {
		// A null map is read as matrix input, so the message points the caller to
		// getCorrelationMatrix.
		if (correlationCoefficient == null) {
			throw new MLException(QueryResult.class + " : Use correlationMatrix option for this input");
		}
		else	return correlationCoefficient;
	}

	public void setCorrelationCoefficient(LinkedHashMap<String, Double> correlationCoefficient) {
		this.correlationCoefficient = correlationCoefficient;
	}	

}
