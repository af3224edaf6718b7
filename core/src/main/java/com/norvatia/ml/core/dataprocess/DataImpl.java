package com.norvatia.ml.core.dataprocess;

import com.norvatia.ml.api.data.CorrelationType;
import com.norvatia.ml.api.data.Data;
import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.api.data.SampleBy;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.util.MLException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.spark.sql.DataFrameReader;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Encoders;
import org.apache.spark.sql.Row;

/**
 * The training data of a DataProcessor as a Spark Dataset, and the preparation steps run on it.
 */
public class DataImpl implements Data {
	private Dataset<Row> dataFrame;
	private String delimiter = ",";
	private boolean header;
	/**
	 * Starts with the column names, so that the list holds more than one entry only once a step
	 * has run.
	 */
	private final List<String> dataprocessList = new ArrayList<>();

	@Override
	public void readData(DataProcessor dataProcessor) throws MLException {
		delimiter = dataProcessor.getDelimiterString();
		header = Boolean.TRUE.equals(dataProcessor.getIsColumnNameSpecified());
		DataFrameReader reader = SparkUtil.getSession().read().option("sep", delimiter)
				.option("header", String.valueOf(header))
				.option("inferSchema", "true");
		try {
			if (dataProcessor.getDataPath() != null) {
				dataFrame = reader.csv(dataProcessor.getDataPath());
			} else if (dataProcessor.getListData() != null) {
				dataFrame = reader.csv(SparkUtil.getSession().createDataset(dataProcessor.getListData(), Encoders.STRING()));
			} else {
				throw new MLException(getClass() + " : No data to read");
			}
		} catch (MLException e) {
			throw e;
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot read data : " + e.getMessage());
		}
		dataprocessList.clear();
		dataprocessList.add("000," + Trainer.PropertyFields.COLNAME.getPropertyName() + " " + String.join(" ", dataFrame.columns()));
	}

	@Override
	public Object getDataFrame() throws MLException {
		if (dataFrame == null) {
			throw new MLException(getClass() + " : No data read");
		}
		return dataFrame;
	}

	@Override
	public List<String> getDataprocessList() {
		return dataprocessList;
	}

	/**
	 * The rows joined by the delimiter, after the header line when the data had one, as the
	 * DataProcessor's header flag says.
	 */
	@Override
	public List<String> getProcessedListData() throws MLException {
		List<String> rows = new ArrayList<>();
		if (header) {
			rows.add(String.join(delimiter, ((Dataset<Row>) getDataFrame()).columns()));
		}
		for (Row row : ((Dataset<Row>) getDataFrame()).collectAsList()) {
			rows.add(row.mkString(delimiter));
		}
		return rows;
	}

	@Override
	public HashMap<String, String> getDataSummary() {
		throw new UnsupportedOperationException("getDataSummary");
	}

	@Override
	public void doPCA(int degree) throws MLException {
		throw new MLException(getClass() + " : doPCA is not supported yet");
	}

	@Override
	public void doCorrelation(double threshold, CorrelationType correlationType) throws MLException {
		throw new MLException(getClass() + " : doCorrelation is not supported yet");
	}

	@Override
	public void doStratifiedSampling(double fraction, SampleBy sampleBy) throws MLException {
		throw new MLException(getClass() + " : doStratifiedSampling is not supported yet");
	}

	@Override
	public void replaceNullValue(double value) throws MLException {
		throw new MLException(getClass() + " : replaceNullValue is not supported yet");
	}

	@Override
	public void removeNullData() throws MLException {
		throw new MLException(getClass() + " : removeNullData is not supported yet");
	}

	@Override
	public void replaceStringNullValue(String value) throws MLException {
		throw new MLException(getClass() + " : replaceStringNullValue is not supported yet");
	}

	@Override
	public void replaceNegativeWithPositive() throws MLException {
		throw new MLException(getClass() + " : replaceNegativeWithPositive is not supported yet");
	}

	@Override
	public void removeAndReplaceNull() throws MLException {
		throw new MLException(getClass() + " : removeAndReplaceNull is not supported yet");
	}

	@Override
	public void replaceNullWithFrequentItem() throws MLException {
		throw new MLException(getClass() + " : replaceNullWithFrequentItem is not supported yet");
	}

	@Override
	public void replaceNegativeWithMean() throws MLException {
		throw new MLException(getClass() + " : replaceNegativeWithMean is not supported yet");
	}

	@Override
	public void replaceNullWithMean() throws MLException {
		throw new MLException(getClass() + " : replaceNullWithMean is not supported yet");
	}

	@Override
	public void removeSymbol(String symbol) throws MLException {
		throw new MLException(getClass() + " : removeSymbol is not supported yet");
	}

	@Override
	public HashMap<Integer, Integer> constructCategorialFeaturesHashMap(String columnName) throws MLException {
		throw new MLException(getClass() + " : constructCategorialFeaturesHashMap is not supported yet");
	}

	@Override
	public void sortByFeatures(List<Integer> categoryFeatures) {
		throw new UnsupportedOperationException("sortByFeatures");
	}

	@Override
	public void setCategoricalColumns(List<Integer> categoricalColumns) throws MLException {
		throw new MLException(getClass() + " : setCategoricalColumns is not supported yet");
	}

	@Override
	public List<Integer> getCategoricalColumns() {
		throw new UnsupportedOperationException("getCategoricalColumns");
	}

	@Override
	public HashMap<Integer, List<String>> fillUsingPredictiveModel(List<Integer> categoricalColumns) throws MLException {
		throw new MLException(getClass() + " : fillUsingPredictiveModel is not supported yet");
	}
}
