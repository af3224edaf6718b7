/*
 * Trains a multi-class logistic regression model from the trainer's data frame with MLlib's L-BFGS
 * optimizer and saves it under the model directory derived from the model path. runModel loads the
 * model back through MLCoreUtils.getModel and predicts a label for each query row. createModel
 * must have saved a model at a path before runModel or loadModel is called with that path.
 */
package com.norvatia.ml.core.algo.classification.logisticregression;

import com.norvatia.ml.algo.classification.logisticregression.AlgorithmParameters;
import com.norvatia.ml.algo.classification.logisticregression.LRQuery;
import com.norvatia.ml.algo.classification.logisticregression.LRTrainer;
import com.norvatia.ml.algo.classification.logisticregression.LogisticRegressionClassification;
import com.norvatia.ml.algo.classification.logisticregression.QueryResult;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.util.MLException;

import org.apache.spark.mllib.classification.LogisticRegressionModel;
import org.apache.spark.mllib.classification.LogisticRegressionWithLBFGS;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

/**
 * Logistic regression classification (labels 0 to numClasses - 1) with Spark MLlib's L-BFGS
 * trainer, fitting an intercept; the model is saved in the model folder.
 */
public class LogisticRegressionClassificationImpl implements LogisticRegressionClassification {

	@Override
	public void createModel(LRTrainer<?> trainerObj) throws MLException {
		// Default parameters are used when the trainer gives none, so the class count then comes
		// from AlgorithmParameters' defaults.
		AlgorithmParameters params = trainerObj.getAlgorithmParams() != null ? trainerObj.getAlgorithmParams()
				: new AlgorithmParameters();
		Dataset<Row> dataFrame = MLCoreUtils.getDataFrame(trainerObj);
		try {
			LogisticRegressionWithLBFGS trainer = new LogisticRegressionWithLBFGS().setNumClasses(params.getNumClasses());
			// Fits a bias term alongside the feature weights, so the decision boundary is not
			// forced through the origin.
			trainer.setIntercept(true);
			LogisticRegressionModel model = trainer.run(MLCoreUtils.toLabeledPoints(dataFrame).rdd());
			model.save(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(trainerObj.getModelDetails().getModelPath()));
		} catch (Exception e) {
			// Any failure while converting, training or saving comes out as an MLException that
			// carries only the original message.
			throw new MLException(getClass() + " : Cannot train logistic regression : " + e.getMessage());
		}
	}

	@Override
	public void runModel(LRQuery queryObject) throws MLException {
		LogisticRegressionModel model = loadModel(queryObject.getModelDetails().getModelPath());
		QueryResult result = new QueryResult();
		// MLCoreUtils.predict receives model::predict as the function that gives each query row
		// its prediction.
		result.setPredictionMap(MLCoreUtils.predict(queryObject, model::predict));
		queryObject.setQueryResult(result);
	}

	/**
	 * Public and static so callers can load the model outside a query; the lambda is the loader
	 * that MLCoreUtils.getModel runs with the path.
	 */
	public static LogisticRegressionModel loadModel(String modelPath) {
		return MLCoreUtils.getModel(modelPath,
				path -> LogisticRegressionModel.load(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(path)));
	}
}
