package com.norvatia.ml.analytics.correlation;

import com.norvatia.ml.util.MLException;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Class to hold the values of all tiny parameters for correlation algorithm.
 * User can choose different methods and values by calling the
 * appropriate 'setters' methods within the class.
 * 
 *
 */
public class AlgorithmParameters 
{
	private String correlationType="pearson";
	private String delimiter=",";

	/**
	 * sets the correlation method for given input data. Available methods are
	 * 'pearson' and 'spearman'.
	 * 
	 * @param correlationMethod 
	 * @return
	 * @throws MLException
	 */
	public AlgorithmParameters setCorrelationType(String  correlationMethod) throws MLException 
	{
		List<String> supportedTypes = Arrays.asList("pearson","spearman");		
		
		// The null check must come before toLowerCase. The value is stored lowercased, so
		// "Pearson" and "SPEARMAN" are accepted and getCorrelationType only ever returns "pearson"
		// or "spearman".
		if(correlationMethod!=null && supportedTypes.contains(correlationMethod.toLowerCase())){
			this.correlationType = correlationMethod.toLowerCase();
			
		}else{
			throw new MLException(getClass()+" : Correlation Method is either null"
							+ " or not supported. "
							+ "Supported Methods Pearson (Default) or Spearman.");
		}
		return this;
	}

	/**
	 * used to get the method of correlation
	 * 
	 * @return
	 */
	public String getCorrelationType() {
		return correlationType;
	}

	/**
	 * used to get delimiter
	 * 
	 * @return
	 */
	public String getDelimiter() {
		// The delimiter is returned quoted, so it matches literally in regex splits. For example
		// "|" becomes one separator instead of an alternation that matches everywhere. The raw
		// value is never returned.
		return Pattern.quote(delimiter);
	}

	/**
	 * set delimiter
	 * 
	 * @param delimiter
	 * @return
	 */
	public AlgorithmParameters setDelimiter(String delimiter) 
	{
		this.delimiter = delimiter;
		return this;
	}
	
}
