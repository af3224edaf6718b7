/*
 * Fits a linear regression with an intercept by stochastic gradient descent in Spark MLlib.
 * createModel splits the labeled points about 80/20 with a fixed seed, trains on the larger part
 * and records the RMSE on the smaller part in the model details. It then saves the model under the
 * model directory. runModel loads the model through loadModel and predicts each query row through
 * MLCoreUtils.predict.
 */
package com.norvatia.ml.core.algo.regression.linear;

import com.norvatia.ml.algo.regression.linear.AlgorithmParameters;
import com.norvatia.ml.algo.regression.linear.LinearReg;
import com.norvatia.ml.algo.regression.linear.LinearRegQuery;
import com.norvatia.ml.algo.regression.linear.LinearRegTrainer;
import com.norvatia.ml.algo.regression.linear.QueryResult;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.util.MLException;

import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.mllib.regression.LabeledPoint;
import org.apache.spark.mllib.regression.LinearRegressionModel;
import org.apache.spark.mllib.regression.LinearRegressionWithSGD;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

/**
 * Linear regression by stochastic gradient descent with Spark MLlib, with an intercept; a fifth of
 * the rows is held out to measure the RMSE. The model is saved in the model folder.
 */
public class LinearRegressionImpl implements LinearReg {

	@Override
	public void createModel(LinearRegTrainer<?> trainerObj) throws MLException {
		AlgorithmParameters params = trainerObj.getAlgorithmParams() != null ? trainerObj.getAlgorithmParams()
				: new AlgorithmParameters();
		Dataset<Row> dataFrame = MLCoreUtils.getDataFrame(trainerObj);
		try {
			// The seed 11 makes the same data split the same way, and 0.8/0.2 are the expected
			// shares, not exact counts.
			JavaRDD<LabeledPoint>[] split = MLCoreUtils.toLabeledPoints(dataFrame).randomSplit(new double[] { 0.8, 0.2 }, 11L);
			// The arguments are step size, iterations, regularization (0.0, so none) and
			// mini-batch fraction.
			LinearRegressionWithSGD sgd = new LinearRegressionWithSGD(params.getStepSize(), params.getNumIterations(), 0.0,
					params.getMiniBatchFraction());
			sgd.setIntercept(true);
			// Every iteration passes over the training rows.
			JavaRDD<LabeledPoint> training = split[0].cache();
			LinearRegressionModel model = sgd.run(training.rdd());
			// The cache is only for the training passes and is released before the evaluation.
			training.unpersist();
			JavaRDD<Double> squaredErrors = split[1].map(point -> Math.pow(model.predict(point.features()) - point.label(), 2));
			// An empty test split leaves the RMSE unset. For example, errors of 1 and 3 give
			// sqrt((1 + 9) / 2) ≈ 2.236.
			if (!squaredErrors.isEmpty()) {
				trainerObj.getModelDetails().setRMSETest(Math.sqrt(squaredErrors.reduce(Double::sum) / squaredErrors.count()));
			}
			// The model is saved even when no RMSE could be measured.
			model.save(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(trainerObj.getModelDetails().getModelPath()));
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot train linear regression : " + e.getMessage());
		}
	}

	@Override
	public void runModel(LinearRegQuery queryObject) throws MLException {
		LinearRegressionModel model = loadModel(queryObject.getModelDetails().getModelPath());
		QueryResult result = new QueryResult();
		result.setPredictionMap(MLCoreUtils.predict(queryObject, model::predict));
		queryObject.setQueryResult(result);
	}

	public static LinearRegressionModel loadModel(String modelPath) {
		// Load errors are not wrapped in MLException here.
		return MLCoreUtils.getModel(modelPath, path -> LinearRegressionModel.load(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(path)));
	}
}
