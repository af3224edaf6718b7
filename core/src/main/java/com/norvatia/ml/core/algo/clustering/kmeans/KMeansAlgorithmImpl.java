/*
 * Clusters the trainer's rows with MLlib k-means, treating every column, converted to double, as
 * one coordinate, and saves the model under the model directory. runModel reloads the model
 * through MLCoreUtils.getModel and maps each query row to the index of its nearest cluster centre,
 * stored as a double.
 */
package com.norvatia.ml.core.algo.clustering.kmeans;

import com.norvatia.ml.algo.clustering.kmeans.AlgorithmParameters;
import com.norvatia.ml.algo.clustering.kmeans.KMeansAlgorithm;
import com.norvatia.ml.algo.clustering.kmeans.KMeansQuery;
import com.norvatia.ml.algo.clustering.kmeans.KMeansTrainer;
import com.norvatia.ml.algo.clustering.kmeans.QueryResult;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.util.MLException;

import java.util.LinkedHashMap;

import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.mllib.clustering.KMeans;
import org.apache.spark.mllib.clustering.KMeansModel;
import org.apache.spark.mllib.linalg.Vector;
import org.apache.spark.mllib.linalg.Vectors;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

/**
 * K-means clustering with Spark MLlib over every column; a query row gets the index of its
 * cluster. The model is saved in the model folder.
 */
public class KMeansAlgorithmImpl implements KMeansAlgorithm {

	@Override
	public void createModel(KMeansTrainer<?> trainerObj) throws MLException {
		// Default parameters are used when the trainer gives none, so the cluster and iteration
		// counts then come from AlgorithmParameters' defaults.
		AlgorithmParameters params = trainerObj.getAlgorithmParams() != null ? trainerObj.getAlgorithmParams()
				: new AlgorithmParameters();
		Dataset<Row> dataFrame = MLCoreUtils.getDataFrame(trainerObj);
		try {
			// No label column is split off: the row width sets the vector size, so each centre has
			// one coordinate per column.
			JavaRDD<Vector> data = MLCoreUtils.toDoubles(dataFrame).javaRDD().map(row -> {
				double[] features = new double[row.length()];
				for (int i = 0; i < row.length(); i++) {
					features[i] = row.getDouble(i);
				}
				return Vectors.dense(features);
			}).cache();
			// numIterations caps the iterations, and training may stop earlier once the centres
			// stop moving.
			KMeansModel model = KMeans.train(data.rdd(), params.getNumClusters(), params.getNumIterations());
			data.unpersist();
			model.save(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(trainerObj.getModelDetails().getModelPath()));
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot train k-means : " + e.getMessage());
		}
	}

	@Override
	public void runModel(KMeansQuery queryObject) throws MLException {
		KMeansModel model = loadModel(queryObject.getModelDetails().getModelPath());
		LinkedHashMap<String, Double> predictionMap = new LinkedHashMap<>();
		for (String row : MLCoreUtils.getQueryRows(queryObject.getQueryParams())) {
			// predict returns an index into the model's cluster centres, which is widened to
			// double to fit the result map.
			predictionMap.put(row, (double) model.predict(MLCoreUtils.getQueryFeatures(row, queryObject)));
		}
		QueryResult result = new QueryResult();
		result.setPredictionMap(predictionMap);
		queryObject.setQueryResult(result);
	}

	public static KMeansModel loadModel(String modelPath) {
		return MLCoreUtils.getModel(modelPath, path -> KMeansModel.load(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(path)));
	}
}
