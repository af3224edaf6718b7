/*
 * Trains a gradient-boosted regression model from a CSV with a header row, predicts from a string,
 * a list and a query file, then updates the model and predicts again. The prediction map is keyed
 * by each queried row exactly as given, so "7.9,8" stays a separate key from "8,8".
 */
package com.norvatia.ml.algo.regression.gradientboost;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norvatia.ml.api.QueryFactory;
import com.norvatia.ml.api.TrainerFactory;
import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.util.JunitUtils;
import com.norvatia.ml.util.MLException;

import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.jupiter.api.Test;

class GradientBoostRegressionTest {
	private final JunitUtils paths = JunitUtils.getInstance();

	private static LinkedHashMap<String, Double> query(QueryParameters queryParams) throws MLException {
		return ((QueryResult) QueryFactory.getQuery(queryParams).getQueryResult()).getPredictionMap();
	}

	@Test
	void trainQueryUpdateQuery() throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.GRADIENT_BOOST_REGRESSION)
				.setDataPath(paths.getGbrTrainDataPath()).setIsColumnNameSpecified(true).build();
		// Training is kept small: three boosting rounds of depth-2 trees with at most 4 bins per
		// feature. Predictions are therefore checked only within ±2.
		AlgorithmParameters params = new AlgorithmParameters().setNumIterations(3).setMaxDepth(2).setMaxBins(4);
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), params);
		trainer.train();
		String id = trainer.getModelDetails().getModelID();

		assertEquals(50, query(new QueryParameters(id).setQueryString("8,8")).get("8,8"), 2);
		LinkedHashMap<String, Double> listResult = query(new QueryParameters(id).setQueryList(Arrays.asList("7.9,8", "1,1")));
		// For "7.9,8" only the key order is checked; its value is not asserted.
		assertEquals(Arrays.asList("7.9,8", "1,1"), Arrays.asList(listResult.keySet().toArray()));
		assertEquals(10, listResult.get("1,1"), 2);
		// The query file is expected to contain the row "1,1".
		assertEquals(10, query(new QueryParameters(id).setQueryFilePath(paths.getGbrQueryFilePath())).get("1,1"), 2);

		DataProcessor update = new DataProcessor.UpdateBuilder(id).setDataPath(paths.getGbrUpdateDataPath())
				.setIsColumnNameSpecified(true).build();
		// The update reuses the same parameters as the first training.
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(update), params);
		updater.update();
		String newId = updater.getModelDetails().getModelID();
		ModelDetails.loadModel(newId);
		// After the update, the point 8,8 is expected to stay near 50.
		assertEquals(50, query(new QueryParameters(newId).setQueryString("8,8")).get("8,8"), 2);
	}
}
