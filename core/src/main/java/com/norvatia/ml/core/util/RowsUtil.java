package com.norvatia.ml.core.util;

import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.mllib.linalg.Vector;
import org.apache.spark.mllib.linalg.Vectors;

/**
 * Reads the numeric rows that the statistics jobs take as a file path or as a list of rows.
 */
public class RowsUtil {

	/**
	 * The non-blank rows of the file at the path, or of the list when no path is given.
	 */
	public static List<String> getRows(String path, List<String> list) throws MLException {
		List<String> rows;
		if (path != null) {
			try {
				rows = Files.readAllLines(Paths.get(path));
			} catch (IOException e) {
				throw new MLException(RowsUtil.class + " : Cannot read data file " + path);
			}
		} else if (list != null) {
			rows = list;
		} else {
			throw new MLException(RowsUtil.class + " : No data given");
		}
		return rows.stream().filter(Utils::hasValue).collect(Collectors.toList());
	}

	/**
	 * The rows without the header row when there is one.
	 */
	public static List<String> skipHeader(List<String> rows, Boolean header) {
		return Boolean.TRUE.equals(header) && !rows.isEmpty() ? rows.subList(1, rows.size()) : rows;
	}

	/**
	 * A row of numbers split by the (regex) delimiter.
	 */
	public static double[] toDoubles(String row, String delimiter) throws MLException {
		String[] values = row.split(delimiter);
		double[] numbers = new double[values.length];
		try {
			for (int i = 0; i < values.length; i++) {
				numbers[i] = Double.parseDouble(values[i].trim());
			}
		} catch (NumberFormatException e) {
			throw new MLException(RowsUtil.class + " : Row is not numeric : " + row);
		}
		return numbers;
	}

	/**
	 * Every row as numbers; all rows must have the same number of columns.
	 */
	public static List<double[]> toMatrix(List<String> rows, String delimiter) throws MLException {
		if (rows.isEmpty()) {
			throw new MLException(RowsUtil.class + " : No data rows");
		}
		List<double[]> matrix = new ArrayList<>();
		for (String row : rows) {
			double[] values = toDoubles(row, delimiter);
			if (!matrix.isEmpty() && values.length != matrix.get(0).length) {
				throw new MLException(RowsUtil.class + " : Row has " + values.length + " columns, not "
						+ matrix.get(0).length + " : " + row);
			}
			matrix.add(values);
		}
		return matrix;
	}

	/**
	 * The rows as a Spark RDD of dense vectors.
	 */
	public static JavaRDD<Vector> toVectors(List<String> rows, String delimiter) throws MLException {
		List<Vector> vectors = new ArrayList<>();
		for (double[] values : toMatrix(rows, delimiter)) {
			vectors.add(Vectors.dense(values));
		}
		return SparkUtil.getContext().parallelize(vectors);
	}
}
