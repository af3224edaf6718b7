package com.norvatia.ml.core.util;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.cache.LRUCacheAccessor;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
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
	 * the model's recorded preparation steps (QueryParameters.getColumnDropList(): "&lt;n&gt; name" drops
	 * the row's column n, "CATEGORICAL_COLUMNS&lt;n ...&gt;" maps those columns' values to their training
	 * indexes, "EIGEN_VECTOR&lt;file&gt;" projects the kept columns by PCA's eigen vector). Every tabular
	 * algorithm's query goes through here.
	 */
	public static Vector getQueryFeatures(String row, Query query) throws MLException {
		String delimiter = query.getModelDetails().getDelimiter();
		List<String> steps = query.getQueryParams() != null ? query.getQueryParams().getColumnDropList() : null;
		if (steps == null) {
			return toVector(row, delimiter);
		}
		String modelPath = query.getModelDetails().getModelPath();
		String categoricalKey = Trainer.PropertyFields.CATEGORICAL_COLUMNS.getPropertyName();
		String eigenKey = Trainer.PropertyFields.EIGEN_VECTOR.getPropertyName();
		Set<Integer> dropped = new HashSet<>();
		Set<Integer> categorical = new HashSet<>();
		double[][] eigenVector = null;
		Properties categories = null;
		try {
			for (String step : steps) {
				if (step.startsWith(categoricalKey)) {
					for (String column : step.substring(categoricalKey.length()).trim().split(" ")) {
						categorical.add(Integer.parseInt(column));
					}
					categories = getModel(modelPath + File.separator + Utils.Filename.DATASET_PROP_FILE.getName(),
							MLCoreUtils::readProperties);
				} else if (step.startsWith(eigenKey)) {
					eigenVector = getModel(modelPath + File.separator + step.substring(eigenKey.length()), MLCoreUtils::readMatrix);
				} else {
					dropped.add(Integer.parseInt(step.split(" ")[0]));
				}
			}
		} catch (NumberFormatException | UncheckedIOException e) {
			throw new MLException(MLCoreUtils.class + " : Cannot read the model's preparation steps : " + e.getMessage());
		}
		String[] values = row.split(delimiter);
		List<Double> kept = new ArrayList<>();
		for (int i = 0; i < values.length; i++) {
			if (dropped.contains(i)) {
				continue;
			}
			String value = values[i].trim();
			try {
				kept.add(categorical.contains(i) ? getCategory(categories, i, value) : Double.parseDouble(value));
			} catch (NumberFormatException e) {
				throw new MLException(MLCoreUtils.class + " : Query row is not numeric : " + row);
			}
		}
		double[] features = kept.stream().mapToDouble(Double::doubleValue).toArray();
		if (eigenVector == null) {
			return Vectors.dense(features);
		}
		if (features.length != eigenVector.length) {
			throw new MLException(MLCoreUtils.class + " : Query row has not the model's number of columns : " + row);
		}
		double[] projected = new double[eigenVector[0].length];
		for (int r = 0; r < features.length; r++) {
			for (int c = 0; c < projected.length; c++) {
				projected[c] += features[r] * eigenVector[r][c];
			}
		}
		return Vectors.dense(projected);
	}

	/**
	 * The training index of a categorical column's value, matched as text or else as a number.
	 */
	private static double getCategory(Properties categories, int column, String value) throws MLException {
		String index = categories.getProperty(column + "_" + value);
		for (String key : categories.stringPropertyNames()) {
			if (index == null && key.startsWith(column + "_")) {
				try {
					if (Double.parseDouble(key.substring(key.indexOf('_') + 1)) == Double.parseDouble(value)) {
						index = categories.getProperty(key);
					}
				} catch (NumberFormatException e) {
					// Not a number: only the text match applies.
				}
			}
		}
		if (index == null) {
			throw new MLException(MLCoreUtils.class + " : Unknown category " + value + " in query column " + column);
		}
		return Double.parseDouble(index);
	}

	private static Properties readProperties(String path) {
		Properties properties = new Properties();
		try (InputStream input = Files.newInputStream(Paths.get(path))) {
			properties.load(input);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return properties;
	}

	/**
	 * A matrix written one row a line, values comma-separated.
	 */
	private static double[][] readMatrix(String path) {
		try {
			return Files.readAllLines(Paths.get(path)).stream().filter(Utils::hasValue)
					.map(line -> Arrays.stream(line.split(",")).mapToDouble(Double::parseDouble).toArray()).toArray(double[][]::new);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * A row of numbers split by the (regex-quoted) delimiter.
	 */
	public static Vector toVector(String row, String delimiter) throws MLException {
		return Vectors.dense(RowsUtil.toDoubles(row, delimiter));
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
	 * The folder under the model path where the library's model is saved.
	 */
	public static String getModelDir(String modelPath) {
		return modelPath + File.separator + Utils.Filename.MODEL_DIR.getName();
	}

	/**
	 * The trainer's prepared training data.
	 */
	@SuppressWarnings("unchecked")
	public static Dataset<Row> getDataFrame(Trainer trainer) throws MLException {
		return (Dataset<Row>) trainer.getTrainerParams().getDataProcessorObject().getDataObject().getDataFrame();
	}

	/**
	 * The model's number for each query row, keyed by the row as given, in input order.
	 */
	public static LinkedHashMap<String, Double> predict(Query query, ToDoubleFunction<Vector> model) throws MLException {
		LinkedHashMap<String, Double> predictionMap = new LinkedHashMap<>();
		for (String row : getQueryRows(query.getQueryParams())) {
			predictionMap.put(row, model.applyAsDouble(getQueryFeatures(row, query)));
		}
		return predictionMap;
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
