/*
 * Trains an MLlib random forest classifier from the data object's frame, marking which feature
 * columns are categorical, and saves it under the model directory. runModel loads the model back
 * and predicts a label for each query row. When the query asks for probabilities, it also adds
 * each label's share of the tree votes. The same query flag decides both whether shares are
 * computed for each row and whether the probability map is put on the result.
 */
package com.norvatia.ml.core.algo.classification.randomforest;

import com.norvatia.ml.algo.classification.randomforest.AlgorithmParameters;
import com.norvatia.ml.algo.classification.randomforest.QueryResult;
import com.norvatia.ml.algo.classification.randomforest.RFCQuery;
import com.norvatia.ml.algo.classification.randomforest.RFCTrainer;
import com.norvatia.ml.algo.classification.randomforest.RandomForestClassification;
import com.norvatia.ml.api.data.Data;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.util.MLException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.mllib.linalg.Vector;
import org.apache.spark.mllib.regression.LabeledPoint;
import org.apache.spark.mllib.tree.RandomForest;
import org.apache.spark.mllib.tree.model.DecisionTreeModel;
import org.apache.spark.mllib.tree.model.RandomForestModel;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

/**
 * Random forest classification with Spark MLlib; the model is saved in the model folder.
 */
public class RandomForestClassificationImpl implements RandomForestClassification {

	@Override
	public void createModel(RFCTrainer<?> trainerObj) throws MLException {
		// Default parameters are used when the trainer gives none.
		AlgorithmParameters params = trainerObj.getAlgorithmParams() != null ? trainerObj.getAlgorithmParams()
				: new AlgorithmParameters();
		Data dataObject = trainerObj.getTrainerParams().getDataProcessorObject().getDataObject();
		@SuppressWarnings("unchecked")
		Dataset<Row> dataFrame = (Dataset<Row>) dataObject.getDataFrame();
		// Columns the caller marked categorical, by feature index.
		HashMap<Integer, Integer> categoricalFeatures = dataObject.constructCategorialFeaturesHashMap(dataFrame.columns()[0]);
		try {
			// Repartitioning reshuffles the points into params.getMinPartitions() partitions,
			// which sets how the training work is split across Spark tasks.
			JavaRDD<LabeledPoint> data = MLCoreUtils.toLabeledPoints(dataFrame).repartition(params.getMinPartitions());
			// The seed makes the bootstrap samples and the feature subsets repeatable for the same
			// data and parameters.
			RandomForestModel model = RandomForest.trainClassifier(data, params.getNumClasses(),
					categoricalFeatures, params.getNumTrees(), params.getFeatureSubsetStrategy(),
					params.getImpurity(), params.getMaxDepth(), params.getMaxBins(), params.getSeed());
			model.save(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(trainerObj.getModelDetails().getModelPath()));
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot train random forest : " + e.getMessage());
		}
	}

	@Override
	public void runModel(RFCQuery queryObject) throws MLException {
		RandomForestModel model = loadModel(queryObject.getModelDetails().getModelPath());
		LinkedHashMap<String, String> predictionMap = new LinkedHashMap<>();
		LinkedHashMap<String, LinkedHashMap<String, String>> probabilityMap = new LinkedHashMap<>();
		for (String row : MLCoreUtils.getQueryRows(queryObject.getQueryParams())) {
			Vector features = MLCoreUtils.getQueryFeatures(row, queryObject);
			// For classification, the forest's predict returns the label most of its trees vote
			// for.
			predictionMap.put(row, String.valueOf(model.predict(features)));
			if (queryObject.getQueryParams().isCalculateProbabilities()) {
				probabilityMap.put(row, getVotes(model, features));
			}
		}
		QueryResult result = new QueryResult();
		result.setPredictionMap(predictionMap);
		if (queryObject.getQueryParams().isCalculateProbabilities()) {
			result.setProbabilityMap(probabilityMap);
		}
		queryObject.setQueryResult(result);
	}

	/**
	 * Each label's share of the trees' votes.
	 */
	private LinkedHashMap<String, String> getVotes(RandomForestModel model, Vector features) {
		// A TreeMap keeps the labels in ascending order, and only labels that some tree voted for
		// appear. For example, 10 trees with 7 voting 1.0 and 3 voting 0.0 give {0.0=0.3,
		// 1.0=0.7}, with the values as strings.
		TreeMap<Double, Integer> votes = new TreeMap<>();
		for (DecisionTreeModel tree : model.trees()) {
			votes.merge(tree.predict(features), 1, Integer::sum);
		}
		LinkedHashMap<String, String> probabilities = new LinkedHashMap<>();
		votes.forEach((label, count) -> probabilities.put(String.valueOf(label), String.valueOf((double) count / model.numTrees())));
		return probabilities;
	}

	/**
	 * Public and static so the model can be loaded outside a query; the lambda is the loader that
	 * MLCoreUtils.getModel runs with the path.
	 */
	public static RandomForestModel loadModel(String modelPath) {
		return MLCoreUtils.getModel(modelPath, path -> RandomForestModel.load(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(path)));
	}
}
