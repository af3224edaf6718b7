package com.norvatia.ml.core.algo.anomalydetection.rpca;

import com.norvatia.ml.algo.anomalydetection.rpca.OutlierDetector;
import com.norvatia.ml.algo.anomalydetection.rpca.QueryResult;
import com.norvatia.ml.algo.anomalydetection.rpca.RPCAQuery;
import com.norvatia.ml.algo.anomalydetection.rpca.RPCATrainer;
import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.SingularValueDecomposition;

/**
 * Anomaly detection by robust PCA: principal component pursuit splits the series, arranged in rows
 * of the query's window, into a low-rank and a sparse part. There is no model object: the training
 * values are the model, kept one per line in data/&lt;model folder name&gt;.csv, the file that DFS
 * mode uploads again after each detection.
 */
public class OutlierDetectorImpl implements OutlierDetector {
	private static final int MAX_ITERATIONS = 1000;
	private static final double TOLERANCE = 1e-7;

	/**
	 * Gathers the values of the data folder (after an update: the parent's values, then the new
	 * ones) into the model's training file.
	 */
	@Override
	public void createModel(RPCATrainer<?> trainer) throws MLException {
		String modelPath = trainer.getModelDetails().getModelPath();
		String modelName = new File(modelPath).getName();
		File trainingFile = getTrainingFile(modelPath);
		DataProcessor dataProcessor = trainer.getTrainerParams().getDataProcessorObject();
		File[] files = trainingFile.getParentFile().listFiles(file -> file.isFile() && !file.isHidden());
		if (files == null) {
			throw new MLException(getClass() + " : No training data in " + trainingFile.getParent());
		}
		Arrays.sort(files, Comparator.comparing((File file) -> isOwnFile(file, modelName)).thenComparing(File::getName));
		List<Double> values = new ArrayList<>();
		for (File file : files) {
			List<String> lines = readLines(file);
			// A header line is only in the caller's file, never in a parent's stored values.
			int first = isOwnFile(file, modelName) && Boolean.TRUE.equals(dataProcessor.getIsColumnNameSpecified()) ? 1 : 0;
			for (String line : lines.subList(Math.min(first, lines.size()), lines.size())) {
				for (String value : line.split(dataProcessor.getDelimiter())) {
					values.add(parse(value));
				}
			}
		}
		if (values.isEmpty()) {
			throw new MLException(getClass() + " : No training values");
		}
		Utils.writeListAsFile(trainingFile.getPath(), values);
		for (File file : files) {
			if (!file.getName().equals(trainingFile.getName())) {
				file.delete();
			}
		}
	}

	/**
	 * The latest trainingPoints stored values (all when 0) followed by the query values, the
	 * oldest dropped to fill whole rows of window; anomalies are the positions (row * window +
	 * column) whose sparse part exceeds the threshold in size. The first queryPoints query values
	 * are then added to the stored values.
	 */
	@Override
	public void detectOutlier(RPCAQuery query) throws MLException {
		QueryParameters queryParams = query.getQueryParams();
		if (queryParams.getQueryType() != QueryParameters.QueryType.RPCALIST.getTypeID()) {
			throw new MLException(getClass() + " : No RPCA query values given");
		}
		File trainingFile = getTrainingFile(query.getModelDetails().getModelPath());
		List<Double> stored = new ArrayList<>();
		for (String line : readLines(trainingFile)) {
			stored.add(parse(line));
		}
		List<Double> queryValues = queryParams.getRpcaQueryList();
		int used = query.getTrainingPoints() > 0 ? Math.min(query.getTrainingPoints(), stored.size()) : stored.size();
		List<Double> series = new ArrayList<>(stored.subList(stored.size() - used, stored.size()));
		series.addAll(queryValues);

		int window = query.getWindow();
		int rows = series.size() / window;
		if (rows == 0) {
			throw new MLException(getClass() + " : " + series.size() + " values do not fill a window of " + window);
		}
		int offset = series.size() - rows * window;
		double[][] data = new double[rows][window];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < window; j++) {
				data[i][j] = series.get(offset + i * window + j);
			}
		}
		RealMatrix matrix = MatrixUtils.createRealMatrix(data);
		RealMatrix[] parts = pursue(matrix);
		double[][] sparse = parts[1].getData();
		ArrayList<Integer> anomalies = new ArrayList<>();
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < window; j++) {
				if (Math.abs(sparse[i][j]) > query.getThreshold()) {
					anomalies.add(i * window + j);
				}
			}
		}
		QueryResult result = new QueryResult();
		result.setTransformationMatrix(data);
		result.setLowRankMatrix(parts[0].getData());
		result.setSparseMatrix(sparse);
		result.setErrorMatrix(matrix.subtract(parts[0]).subtract(parts[1]).getData());
		result.setAnomalies(anomalies);
		query.setQueryResult(result);

		if (query.getQueryPoints() > 0) {
			stored.addAll(queryValues.subList(0, Math.min(query.getQueryPoints(), queryValues.size())));
			Utils.writeListAsFile(trainingFile.getPath(), stored);
		}
	}

	/**
	 * Principal component pursuit by the augmented Lagrange multiplier method: the low-rank and
	 * the sparse part of the matrix, with weight 1 / sqrt(max(rows, columns)) on the sparse part.
	 */
	private static RealMatrix[] pursue(RealMatrix matrix) {
		int rows = matrix.getRowDimension();
		int columns = matrix.getColumnDimension();
		RealMatrix low = MatrixUtils.createRealMatrix(rows, columns);
		RealMatrix sparse = MatrixUtils.createRealMatrix(rows, columns);
		double absSum = 0;
		for (double[] row : matrix.getData()) {
			for (double value : row) {
				absSum += Math.abs(value);
			}
		}
		if (absSum == 0) {
			return new RealMatrix[] { low, sparse };
		}
		double lambda = 1 / Math.sqrt(Math.max(rows, columns));
		double mu = rows * columns / (4 * absSum);
		double limit = TOLERANCE * matrix.getFrobeniusNorm();
		RealMatrix multiplier = MatrixUtils.createRealMatrix(rows, columns);
		for (int i = 0; i < MAX_ITERATIONS; i++) {
			RealMatrix scaled = multiplier.scalarMultiply(1 / mu);
			low = shrinkSingularValues(matrix.subtract(sparse).add(scaled), 1 / mu);
			sparse = shrink(matrix.subtract(low).add(scaled), lambda / mu);
			RealMatrix residual = matrix.subtract(low).subtract(sparse);
			multiplier = multiplier.add(residual.scalarMultiply(mu));
			if (residual.getFrobeniusNorm() <= limit) {
				break;
			}
		}
		return new RealMatrix[] { low, sparse };
	}

	/**
	 * The matrix with each singular value lowered by tau (and kept at least 0).
	 */
	private static RealMatrix shrinkSingularValues(RealMatrix matrix, double tau) {
		SingularValueDecomposition svd = new SingularValueDecomposition(matrix);
		double[] singularValues = svd.getSingularValues();
		double[] shrunk = new double[singularValues.length];
		for (int i = 0; i < shrunk.length; i++) {
			shrunk[i] = Math.max(singularValues[i] - tau, 0);
		}
		return svd.getU().multiply(MatrixUtils.createRealDiagonalMatrix(shrunk)).multiply(svd.getVT());
	}

	/**
	 * Each entry moved towards 0 by tau, and 0 when within tau of it.
	 */
	private static RealMatrix shrink(RealMatrix matrix, double tau) {
		double[][] data = matrix.getData();
		for (double[] row : data) {
			for (int j = 0; j < row.length; j++) {
				row[j] = Math.signum(row[j]) * Math.max(Math.abs(row[j]) - tau, 0);
			}
		}
		return MatrixUtils.createRealMatrix(data);
	}

	private static File getTrainingFile(String modelPath) {
		return new File(modelPath + File.separator + Utils.Filename.DATA_DIR.getName(), new File(modelPath).getName() + ".csv");
	}

	/**
	 * Whether the file was written for this model (its own data), not copied from a parent.
	 */
	private static boolean isOwnFile(File file, String modelName) {
		return file.getName().startsWith(modelName + ".") || file.getName().startsWith(modelName + "-");
	}

	private List<String> readLines(File file) throws MLException {
		try {
			List<String> lines = new ArrayList<>();
			for (String line : Files.readAllLines(file.toPath())) {
				if (Utils.hasValue(line)) {
					lines.add(line);
				}
			}
			return lines;
		} catch (IOException e) {
			throw new MLException(getClass() + " : Cannot read " + file + " : " + e.getMessage());
		}
	}

	private double parse(String value) throws MLException {
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			throw new MLException(getClass() + " : Value is not numeric : " + value);
		}
	}
}
