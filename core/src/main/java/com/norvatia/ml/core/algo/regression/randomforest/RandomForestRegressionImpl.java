/*
 * Trains a Spark MLlib random forest regressor on a trainer's data and saves it under the model
 * directory. It answers queries by loading that model and running each query input through the
 * model's predict. createModel writes to MLCoreUtils.getModelDir of the model path, and loadModel
 * reads from the same directory. So a query finds the model only where createModel saved it.
 */
package com.norvatia.ml.core.algo.regression.randomforest;

import com.norvatia.ml.algo.regression.randomforest.AlgorithmParameters;
import com.norvatia.ml.algo.regression.randomforest.QueryResult;
import com.norvatia.ml.algo.regression.randomforest.RFRQuery;
import com.norvatia.ml.algo.regression.randomforest.RFRTrainer;
import com.norvatia.ml.algo.regression.randomforest.RandomForestRegression;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.util.MLException;

import java.util.HashMap;

import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.mllib.regression.LabeledPoint;
import org.apache.spark.mllib.tree.RandomForest;
import org.apache.spark.mllib.tree.model.RandomForestModel;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

/**
 * Random forest regression with Spark MLlib; the model is saved in the model folder.
 */
public class RandomForestRegressionImpl implements RandomForestRegression {

	@Override
	public void createModel(RFRTrainer<?> trainerObj) throws MLException {
		// When no algorithm parameters are given, a default AlgorithmParameters supplies every
		// training setting below.
		AlgorithmParameters params = trainerObj.getAlgorithmParams() != null ? trainerObj.getAlgorithmParams()
				: new AlgorithmParameters();
		Dataset<Row> dataFrame = MLCoreUtils.getDataFrame(trainerObj);
		try {
			// Repartitioning uses the minimum partition count from the parameters, so training
			// runs over at least that many partitions.
			JavaRDD<LabeledPoint> data = MLCoreUtils.toLabeledPoints(dataFrame).repartition(params.getMinPartitions());
			// The empty map declares no categorical features, so MLlib treats every feature as
			// continuous.
			RandomForestModel model = RandomForest.trainRegressor(data, new HashMap<Integer, Integer>(), params.getNumTrees(),
					params.getFeatureSubsetStrategy(), params.getImpurity(), params.getMaxDepth(), params.getMaxBins(),
					params.getSeed());
			model.save(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(trainerObj.getModelDetails().getModelPath()));
		} catch (Exception e) {
			// Any failure in conversion, training or saving becomes an MLException that carries
			// only the message text, not the cause.
			throw new MLException(getClass() + " : Cannot train random forest : " + e.getMessage());
		}
	}

	@Override
	public void runModel(RFRQuery queryObject) throws MLException {
		RandomForestModel model = loadModel(queryObject.getModelDetails().getModelPath());
		QueryResult result = new QueryResult();
		// The model's predict method is handed to MLCoreUtils.predict, which builds the prediction
		// map from the query.
		result.setPredictionMap(MLCoreUtils.predict(queryObject, model::predict));
		queryObject.setQueryResult(result);
	}

	public static RandomForestModel loadModel(String modelPath) {
		// The lambda loads from getModelDir(path), the same directory createModel saves to, and
		// MLCoreUtils.getModel is handed the path with that loader.
		return MLCoreUtils.getModel(modelPath, path -> RandomForestModel.load(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(path)));
	}
}
