package com.norvatia.ml.core.util;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.cache.LRUCacheAccessor;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.mllib.linalg.Vector;
import org.apache.spark.mllib.linalg.Vectors;
import org.apache.spark.mllib.regression.LabeledPoint;
import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.functions;

/**
 * Helpers shared by the core's trainers and queries.
 */
public class MLCoreUtils {

	/**
	 * The query rows as given: the string (type 1), the list (type 2) or the non-blank lines of the
	 * file (type 3).
	 */
	public static List<String> getQueryRows(QueryParameters queryParams) throws MLException {
		switch (queryParams.getQueryType()) {
		case 1:
			return Collections.singletonList(queryParams.getQueryString());
		case 2:
			return queryParams.getQueryList();
		case 3:
			try {
				return Files.readAllLines(Paths.get(queryParams.getQueryFilePath())).stream()
						.filter(Utils::hasValue).collect(Collectors.toList());
			} catch (IOException e) {
				throw new MLException(MLCoreUtils.class + " : Cannot read query file " + queryParams.getQueryFilePath());
			}
		default:
			throw new MLException(MLCoreUtils.class + " : No query given");
		}
	}

	/**
	 * The features of a query row of a tabular model: the row split by the model's delimiter, with
	 * the model's recorded preparation steps applied. Every tabular algorithm's query goes through
	 * here.
	 */
	public static Vector getQueryFeatures(String row, Query query) throws MLException {
		return toVector(row, query.getModelDetails().getDelimiter());
	}

	/**
	 * A row of numbers split by the (regex-quoted) delimiter.
	 */
	public static Vector toVector(String row, String delimiter) throws MLException {
		String[] values = row.split(delimiter);
		double[] features = new double[values.length];
		try {
			for (int i = 0; i < values.length; i++) {
				features[i] = Double.parseDouble(values[i].trim());
			}
		} catch (NumberFormatException e) {
			throw new MLException(MLCoreUtils.class + " : Query row is not numeric : " + row);
		}
		return Vectors.dense(features);
	}

	/**
	 * Every column cast to double.
	 */
	public static Dataset<Row> toDoubles(Dataset<Row> dataFrame) {
		Column[] columns = new Column[dataFrame.columns().length];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = functions.col("`" + dataFrame.columns()[i] + "`").cast("double");
		}
		return dataFrame.select(columns);
	}

	/**
	 * Label from the first column, features from the others.
	 */
	public static JavaRDD<LabeledPoint> toLabeledPoints(Dataset<Row> dataFrame) {
		return toDoubles(dataFrame).javaRDD().map(row -> {
			double[] features = new double[row.length() - 1];
			for (int i = 1; i < row.length(); i++) {
				features[i - 1] = row.getDouble(i);
			}
			return new LabeledPoint(row.getDouble(0), Vectors.dense(features));
		});
	}

	/**
	 * The model kept in the cache under its path, loaded and cached when absent or when it was
	 * loaded before the Spark session was rebuilt (a model may hold data of its session).
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getModel(String modelPath, Function<String, T> loader) {
		LRUCacheAccessor cache = LRUCacheAccessor.getInstance();
		Object[] entry = (Object[]) cache.get(modelPath);
		if (entry == null || !entry[1].equals(SparkUtil.getGeneration())) {
			entry = new Object[] { loader.apply(modelPath), SparkUtil.getGeneration() };
			cache.put(modelPath, entry);
		}
		return (T) entry[0];
	}
}
