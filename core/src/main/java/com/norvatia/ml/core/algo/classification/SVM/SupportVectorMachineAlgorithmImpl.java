/*
 * Trains a linear support vector machine with Spark MLlib stochastic gradient descent on labeled
 * points built from the trainer's data frame, and saves it in the model folder's model directory.
 * runModel loads that model through MLCoreUtils.getModel and hands its predict method to
 * MLCoreUtils.predict, which fills the prediction map.
 */
package com.norvatia.ml.core.algo.classification.SVM;

import com.norvatia.ml.algo.classification.SVM.AlgorithmParameters;
import com.norvatia.ml.algo.classification.SVM.QueryResult;
import com.norvatia.ml.algo.classification.SVM.SVMQuery;
import com.norvatia.ml.algo.classification.SVM.SVMTrainer;
import com.norvatia.ml.algo.classification.SVM.SupportVectorMachineAlgorithm;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.util.MLException;

import org.apache.spark.mllib.classification.SVMModel;
import org.apache.spark.mllib.classification.SVMWithSGD;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

/**
 * Linear support vector machine (labels 0 and 1) trained by Spark MLlib's stochastic gradient
 * descent, fitting an intercept; the model is saved in the model folder.
 */
public class SupportVectorMachineAlgorithmImpl implements SupportVectorMachineAlgorithm {

	@Override
	public void createModel(SVMTrainer<?> trainerObj) throws MLException {
		// A trainer without algorithm parameters trains with the defaults of a new
		// AlgorithmParameters.
		AlgorithmParameters params = trainerObj.getAlgorithmParams() != null ? trainerObj.getAlgorithmParams()
				: new AlgorithmParameters();
		Dataset<Row> dataFrame = MLCoreUtils.getDataFrame(trainerObj);
		try {
			SVMWithSGD trainer = new SVMWithSGD();
			trainer.optimizer().setNumIterations(params.getNumIterations());
			// Fitting an intercept lets the separating hyperplane miss the origin; without it an
			// all-zero feature row always scores exactly 0.
			trainer.setIntercept(true);
			SVMModel model = trainer.run(MLCoreUtils.toLabeledPoints(dataFrame).rdd());
			model.save(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(trainerObj.getModelDetails().getModelPath()));
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot train support vector machine : " + e.getMessage());
		}
	}

	@Override
	public void runModel(SVMQuery queryObject) throws MLException {
		SVMModel model = loadModel(queryObject.getModelDetails().getModelPath());
		QueryResult result = new QueryResult();
		result.setPredictionMap(MLCoreUtils.predict(queryObject, model::predict));
		queryObject.setQueryResult(result);
	}

	public static SVMModel loadModel(String modelPath) {
		// Training and loading both build the directory with MLCoreUtils.getModelDir, so the two
		// paths match.
		return MLCoreUtils.getModel(modelPath, path -> SVMModel.load(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(path)));
	}
}
