/*
 * Holds naive Bayes training settings, each with a default and chained setters that return this
 * object. The numeric setters reject out-of-range values with MLException and keep the old value.
 * setStopwordPath reads the stop words from a file and stores them through setStopWords, falling
 * back to an empty list when the file cannot be read. The class is Serializable, so the stop word
 * list travels with it.
 */
package com.norvatia.ml.algo.classification.naivebayes;

import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * Defines various parameters for Training, such as Lamda value. The parameters
 * are checked and then saved into the class attributes
 * 
 *
 */
public class AlgorithmParameters implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Default minTokenLength is 3 **/
	private int minTokenLength = 3;

	/** Default lambda is 1 **/
	private double lambda = 1;

	/** Default testModel is true **/
	private boolean testModel = true;

	/**
	 * Null until setStopwordPath or setStopWords is called.
	 */
	private List<String> stopWords;

	public AlgorithmParameters setLambda(double lambda) throws MLException {

		// Zero is allowed, so lambda 0 passes while -0.5 throws.
		if (lambda < 0) {
			throw new MLException(this.getClass() + " : Lambda value should be greater" + " than or equal to 0");
		}

		this.lambda = lambda;
		return this;
	}

	public double getLambda() {
		return this.lambda;
	}

	public AlgorithmParameters setMinTokenLength(int minTokenLength) throws MLException {

		// Only values of 1 or more pass; 0 throws and leaves the default of 3.
		if (minTokenLength < 1) {
			throw new MLException(this.getClass() + " : minTokenLength value should" + " be greater than or equal to 1");
		}

		this.minTokenLength = minTokenLength;
		return this;

	}

	public int getMinTokenLength() {
		return minTokenLength;
	}

	public AlgorithmParameters setStopwordPath(String stopwordPath) throws MLException {

		// The path is trimmed before the check, so a path of only spaces counts as empty and
		// throws.
		if (stopwordPath == null || stopwordPath.trim().isEmpty()) {
			throw new MLException(this.getClass() + " : Stop word path cannot be null or empty");
		}

		// stop words
		List<String> stopWords;
		try {
			// Any exception from reading the file is caught and replaced by an empty list, so
			// after this call the stop words are never null, even for an unreadable path.
			stopWords = Utils.convertFileToList(stopwordPath);
		} catch (Exception e) {
			// default to empty list
			stopWords = new LinkedList<>();
		}

		// Replaces any stop words set earlier rather than adding to them.
		setStopWords(stopWords);
		return this;

	}

	/**
	 * No check is needed here because both boolean values are valid.
	 */
	public AlgorithmParameters setTestModel(boolean testModel) {
		this.testModel = testModel;
		return this;

	}

	public boolean isTestModel() {
		return testModel;
	}

	public List<String> getStopWords() {
		return stopWords;
	}

	public void setStopWords(List<String> stopWords) {
		this.stopWords = stopWords;
	}

}
