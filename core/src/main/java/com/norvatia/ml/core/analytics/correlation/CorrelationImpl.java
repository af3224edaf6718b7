package com.norvatia.ml.core.analytics.correlation;

import com.norvatia.ml.analytics.correlation.AlgorithmParameters;
import com.norvatia.ml.analytics.correlation.Correlation;
import com.norvatia.ml.analytics.correlation.CorrelationQuery;
import com.norvatia.ml.analytics.correlation.QueryResult;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.core.util.RowsUtil;
import com.norvatia.ml.util.MLException;

import java.util.LinkedHashMap;
import java.util.List;

import org.apache.spark.mllib.linalg.Matrix;
import org.apache.spark.mllib.stat.Statistics;

/**
 * Pearson or Spearman correlation of the columns of the rows given by the trainer parameters,
 * with Spark MLlib. A file gives the correlation matrix; a list of rows gives the coefficient of
 * every pair of columns, keyed "a,b" by the column names (the header's, else the column numbers
 * from 0), with the pairs of the smallest and of the largest coefficient.
 */
public class CorrelationImpl implements Correlation {

	@Override
	public void runModel(CorrelationQuery<?> query) throws MLException {
		TrainerParameters trainerParams = query.getTrainerParams();
		AlgorithmParameters params = query.getAlgorithmParams();
		String delimiter = params.getDelimiter();
		Boolean header = trainerParams.getColumnNameSpecified();
		List<String> rows = RowsUtil.getRows(trainerParams.getTrainingDataPath(), trainerParams.getInput());
		Matrix matrix;
		try {
			matrix = Statistics.corr(RowsUtil.toVectors(RowsUtil.skipHeader(rows, header), delimiter).rdd(),
					query.getCorrelationType());
		} catch (MLException e) {
			throw e;
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot compute correlation : " + e.getMessage());
		}
		QueryResult result = new QueryResult();
		if (trainerParams.getTrainingDataPath() != null) {
			double[][] correlationMatrix = new double[matrix.numRows()][matrix.numCols()];
			for (int i = 0; i < matrix.numRows(); i++) {
				for (int j = 0; j < matrix.numCols(); j++) {
					correlationMatrix[i][j] = matrix.apply(i, j);
				}
			}
			result.setCorrelationMatrix(correlationMatrix);
		} else {
			String[] names = Boolean.TRUE.equals(header) ? rows.get(0).split(delimiter) : null;
			LinkedHashMap<String, Double> coefficients = new LinkedHashMap<>();
			for (int i = 0; i < matrix.numRows(); i++) {
				for (int j = i + 1; j < matrix.numCols(); j++) {
					coefficients.put(getName(names, i) + "," + getName(names, j), matrix.apply(i, j));
				}
			}
			result.setCorrelationCoefficient(coefficients);
			result.setMinCorrelationCoefficient(getExtremes(coefficients, false));
			result.setMaxCorrelationCoefficient(getExtremes(coefficients, true));
		}
		query.setQueryResult(result);
	}

	private static String getName(String[] names, int column) {
		return names != null && column < names.length ? names[column].trim() : String.valueOf(column);
	}

	/**
	 * The pairs holding the largest (or smallest) coefficient; NaN coefficients are passed over.
	 */
	private static LinkedHashMap<String, Double> getExtremes(LinkedHashMap<String, Double> coefficients, boolean max) {
		double extreme = max ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
		for (double value : coefficients.values()) {
			if (!Double.isNaN(value)) {
				extreme = max ? Math.max(extreme, value) : Math.min(extreme, value);
			}
		}
		LinkedHashMap<String, Double> extremes = new LinkedHashMap<>();
		for (String pair : coefficients.keySet()) {
			if (coefficients.get(pair) == extreme) {
				extremes.put(pair, extreme);
			}
		}
		return extremes;
	}
}
