/*
 * Declares the operations of a dataset backend: reading data through a DataProcessor, summarizing
 * it, transforming it with PCA, correlation or sampling, cleaning nulls, negatives and symbols,
 * and handling categorical columns. DataProcessor gets an implementation from ProxyFactory and
 * passes itself to readData.
 */
package com.norvatia.ml.api.data;

import com.norvatia.ml.util.MLException;

import java.util.HashMap;
import java.util.List;

public interface Data {

	/**
	 * DataProcessor calls this with itself after its data files are prepared, except for
	 * algorithms in the excluded list.
	 */
	public void readData(DataProcessor dataProcessor) throws MLException;

	public HashMap<String, String> getDataSummary();

	public void doPCA(int degree) throws MLException;

	/**
	 * The type is one of the two CorrelationType values, Pearson or Spearman.
	 */
	public void doCorrelation(double threshold, CorrelationType correlationType) throws MLException;

	/**
	 * The SampleBy value picks exact or approximate sampling.
	 */
	public void doStratifiedSampling(double fraction, SampleBy sampleBy) throws MLException;

	public List<String> getProcessedListData() throws MLException;

	public List<String> getDataprocessList();

	public void replaceNullValue(double value) throws MLException;

	public void removeNullData() throws MLException;

	public void replaceStringNullValue(String value) throws MLException;

	public void replaceNegativeWithPositive() throws MLException;

	public void removeAndReplaceNull() throws MLException;

	public void replaceNullWithFrequentItem() throws MLException;

	public void replaceNegativeWithMean() throws MLException;

	public void replaceNullWithMean() throws MLException;

	public void removeSymbol(String symbol) throws MLException;

	public Object getDataFrame() throws MLException;

	public HashMap<Integer, Integer> constructCategorialFeaturesHashMap(String columnName) throws MLException;

	public void sortByFeatures(List<Integer> categoryFeatures);

	public void setCategoricalColumns(List<Integer> categoricalColumns) throws MLException;

	public List<Integer> getCategoricalColumns();

	public HashMap<Integer, List<String>> fillUsingPredictiveModel(List<Integer> categoricalColumns) throws MLException;
}
