/*
 * Trains a collaborative-filtering model from a CSV with a header row and predicts ratings for
 * pairs given as a string, a list and a query file. It then checks that an unrated user is
 * rejected, updates the model and predicts from the new one. Each query is a comma-separated pair,
 * and the prediction map is keyed by that same string.
 */
package com.norvatia.ml.algo.recommendation.collaborativefiltering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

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

class CollaborativeFilteringTest {
	private final JunitUtils paths = JunitUtils.getInstance();

	/**
	 * Returns only the predictions, in the order of the queried pairs.
	 */
	private static LinkedHashMap<String, Double> query(QueryParameters queryParams) throws MLException {
		return ((QueryResult) QueryFactory.getQuery(queryParams).getQueryResult()).getPredictionMap();
	}

	@Test
	void trainQueryUpdateQuery() throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.COLLABORATIVE_FILTERING)
				.setDataPath(paths.getCfTrainDataPath()).setIsColumnNameSpecified(true).build();
		// The same object is reused for the update, so both models use rank 2, 20 iterations and
		// regularisation 0.01.
		AlgorithmParameters params = new AlgorithmParameters().setRank(2).setIterations(20).setLambda(0.01);
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), params);
		trainer.train();
		String id = trainer.getModelDetails().getModelID();

		// Predictions are expected within ±1 of the target rating, because the factorised model
		// only approximates the data.
		assertEquals(5, query(new QueryParameters(id).setQueryString("1,1")).get("1,1"), 1);
		LinkedHashMap<String, Double> listResult = query(new QueryParameters(id).setQueryList(Arrays.asList("3,2", "2,2")));
		// Key order follows the list rather than any sorting, so "3,2" comes before "2,2".
		assertEquals(Arrays.asList("3,2", "2,2"), Arrays.asList(listResult.keySet().toArray()));
		assertEquals(1, listResult.get("2,2"), 1);
		// The query file is expected to contain the pair "3,2"; a missing key would return null
		// and fail on unboxing.
		assertEquals(5, query(new QueryParameters(id).setQueryFilePath(paths.getCfQueryFilePath())).get("3,2"), 1);
		// User 9 was never rated.
		assertThrows(MLException.class, () -> query(new QueryParameters(id).setQueryString("9,1")));

		DataProcessor update = new DataProcessor.UpdateBuilder(id).setDataPath(paths.getCfUpdateDataPath())
				.setIsColumnNameSpecified(true).build();
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(update), params);
		updater.update();
		String newId = updater.getModelDetails().getModelID();
		ModelDetails.loadModel(newId);
		// The pair "4,1" is checked only on the updated model.
		assertEquals(5, query(new QueryParameters(newId).setQueryString("4,1")).get("4,1"), 1);
	}
}
