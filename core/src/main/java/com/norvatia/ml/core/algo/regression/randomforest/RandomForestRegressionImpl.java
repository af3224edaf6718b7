package com.norvatia.ml.core.algo.regression.randomforest;

import com.norvatia.ml.algo.regression.randomforest.AlgorithmParameters;
import com.norvatia.ml.algo.regression.randomforest.QueryResult;
import com.norvatia.ml.algo.regression.randomforest.RFRQuery;
import com.norvatia.ml.algo.regression.randomforest.RFRTrainer;
import com.norvatia.ml.algo.regression.randomforest.RandomForestRegression;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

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
		AlgorithmParameters params = trainerObj.getAlgorithmParams() != null ? trainerObj.getAlgorithmParams()
				: new AlgorithmParameters();
		@SuppressWarnings("unchecked")
		Dataset<Row> dataFrame = (Dataset<Row>) trainerObj.getTrainerParams().getDataProcessorObject().getDataObject()
				.getDataFrame();
		try {
			JavaRDD<LabeledPoint> data = MLCoreUtils.toLabeledPoints(dataFrame).repartition(params.getMinPartitions());
			RandomForestModel model = RandomForest.trainRegressor(data, new HashMap<Integer, Integer>(), params.getNumTrees(),
					params.getFeatureSubsetStrategy(), params.getImpurity(), params.getMaxDepth(), params.getMaxBins(),
					params.getSeed());
			model.save(SparkUtil.getContext().sc(), getModelDir(trainerObj.getModelDetails().getModelPath()));
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot train random forest : " + e.getMessage());
		}
	}

	@Override
	public void runModel(RFRQuery queryObject) throws MLException {
		RandomForestModel model = loadModel(queryObject.getModelDetails().getModelPath());
		LinkedHashMap<String, Double> predictionMap = new LinkedHashMap<>();
		for (String row : MLCoreUtils.getQueryRows(queryObject.getQueryParams())) {
			predictionMap.put(row, model.predict(MLCoreUtils.getQueryFeatures(row, queryObject)));
		}
		QueryResult result = new QueryResult();
		result.setPredictionMap(predictionMap);
		queryObject.setQueryResult(result);
	}

	public static RandomForestModel loadModel(String modelPath) {
		return MLCoreUtils.getModel(modelPath, path -> RandomForestModel.load(SparkUtil.getContext().sc(), getModelDir(path)));
	}

	private static String getModelDir(String modelPath) {
		return modelPath + File.separator + Utils.Filename.MODEL_DIR.getName();
	}
}
