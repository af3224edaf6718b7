package com.norvatia.ml.core.algo.classification.SVM;

import com.norvatia.ml.algo.classification.SVM.AlgorithmParameters;
import com.norvatia.ml.algo.classification.SVM.QueryResult;
import com.norvatia.ml.algo.classification.SVM.SVMQuery;
import com.norvatia.ml.algo.classification.SVM.SVMTrainer;
import com.norvatia.ml.algo.classification.SVM.SupportVectorMachineAlgorithm;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.util.LinkedHashMap;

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
		AlgorithmParameters params = trainerObj.getAlgorithmParams() != null ? trainerObj.getAlgorithmParams()
				: new AlgorithmParameters();
		@SuppressWarnings("unchecked")
		Dataset<Row> dataFrame = (Dataset<Row>) trainerObj.getTrainerParams().getDataProcessorObject().getDataObject()
				.getDataFrame();
		try {
			SVMWithSGD trainer = new SVMWithSGD();
			trainer.optimizer().setNumIterations(params.getNumIterations());
			trainer.setIntercept(true);
			SVMModel model = trainer.run(MLCoreUtils.toLabeledPoints(dataFrame).rdd());
			model.save(SparkUtil.getContext().sc(), getModelDir(trainerObj.getModelDetails().getModelPath()));
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot train support vector machine : " + e.getMessage());
		}
	}

	@Override
	public void runModel(SVMQuery queryObject) throws MLException {
		SVMModel model = loadModel(queryObject.getModelDetails().getModelPath());
		LinkedHashMap<String, Double> predictionMap = new LinkedHashMap<>();
		for (String row : MLCoreUtils.getQueryRows(queryObject.getQueryParams())) {
			predictionMap.put(row, model.predict(MLCoreUtils.getQueryFeatures(row, queryObject)));
		}
		QueryResult result = new QueryResult();
		result.setPredictionMap(predictionMap);
		queryObject.setQueryResult(result);
	}

	public static SVMModel loadModel(String modelPath) {
		return MLCoreUtils.getModel(modelPath, path -> SVMModel.load(SparkUtil.getContext().sc(), getModelDir(path)));
	}

	private static String getModelDir(String modelPath) {
		return modelPath + File.separator + Utils.Filename.MODEL_DIR.getName();
	}
}
