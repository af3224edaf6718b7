/*
 * Fits a monotone curve from one feature to a label with Spark MLlib's isotonic regression.
 * createModel takes the label and the first feature of each labeled point, adds one weight shared
 * by every row, trains and saves under the model directory. runModel loads the model through
 * loadModel and predicts from the first query feature of each row.
 */
package com.norvatia.ml.core.algo.regression.isotonic;

import com.norvatia.ml.algo.regression.isotonic.AlgorithmParameters;
import com.norvatia.ml.algo.regression.isotonic.IsotonicReg;
import com.norvatia.ml.algo.regression.isotonic.IsotonicRegQuery;
import com.norvatia.ml.algo.regression.isotonic.IsotonicRegTrainer;
import com.norvatia.ml.algo.regression.isotonic.QueryResult;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.util.MLException;

import java.util.LinkedHashMap;

import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.mllib.regression.IsotonicRegression;
import org.apache.spark.mllib.regression.IsotonicRegressionModel;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

import scala.Tuple3;

/**
 * Isotonic regression with Spark MLlib over (label, feature, weight): the label is the first
 * column, the feature the second, and every row has the weight of the parameters. The model is
 * saved in the model folder.
 */
public class IsotonicRegressionImpl implements IsotonicReg {

	@Override
	public void createModel(IsotonicRegTrainer<?> trainerObj) throws MLException {
		AlgorithmParameters params = trainerObj.getAlgorithmParams() != null ? trainerObj.getAlgorithmParams()
				: new AlgorithmParameters();
		Dataset<Row> dataFrame = MLCoreUtils.getDataFrame(trainerObj);
		// The single weight from the parameters is applied to every row, so it scales all points
		// equally.
		double weight = params.getWeights();
		try {
			JavaRDD<Tuple3<Double, Double, Double>> data = MLCoreUtils.toLabeledPoints(dataFrame)
					.map(point -> new Tuple3<>(point.label(), point.features().apply(0), weight));
			// A new IsotonicRegression uses MLlib's default, an increasing fit.
			IsotonicRegressionModel model = new IsotonicRegression().run(data);
			model.save(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(trainerObj.getModelDetails().getModelPath()));
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot train isotonic regression : " + e.getMessage());
		}
	}

	@Override
	public void runModel(IsotonicRegQuery queryObject) throws MLException {
		IsotonicRegressionModel model = loadModel(queryObject.getModelDetails().getModelPath());
		LinkedHashMap<String, Double> predictionMap = new LinkedHashMap<>();
		for (String row : MLCoreUtils.getQueryRows(queryObject.getQueryParams())) {
			// MLlib interpolates linearly between the fitted boundaries and returns the end values
			// for inputs outside the training range.
			predictionMap.put(row, model.predict(MLCoreUtils.getQueryFeatures(row, queryObject).apply(0)));
		}
		QueryResult result = new QueryResult();
		result.setPredictionMap(predictionMap);
		queryObject.setQueryResult(result);
	}

	public static IsotonicRegressionModel loadModel(String modelPath) {
		// Load errors are not wrapped in MLException here.
		return MLCoreUtils.getModel(modelPath, path -> IsotonicRegressionModel.load(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(path)));
	}
}
