/*
 * Trains a naive Bayes text classifier on a CSV with a header row, using two stop words, and
 * queries it as a string, a list and a file. It then updates the model and checks both the
 * accuracy and a query on the new model. Each prediction is an NBResult that holds a label and a
 * map of probabilities by label. A separate test checks that labels which are not numbers make
 * training throw.
 */
package com.norvatia.ml.algo.classification.naivebayes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

class NaiveBayesClassificationTest {
	private final JunitUtils paths = JunitUtils.getInstance();

	private static QueryResult query(QueryParameters queryParams) throws MLException {
		return (QueryResult) QueryFactory.getQuery(queryParams).getQueryResult();
	}

	@Test
	void trainQueryUpdateQuery() throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.NAIVE_BAYES_CLASSIFICATION)
				.setDataPath(paths.getNbTrainDataPath()).setDelimiter(",").setIsColumnNameSpecified(true).build();
		// Training runs with setTestModel(false) and the stop words "the" and "and"; the update
		// below gets fresh default parameters instead.
		AlgorithmParameters params = new AlgorithmParameters().setTestModel(false);
		params.setStopWords(Arrays.asList("the", "and"));
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), params);
		trainer.train();
		String id = trainer.getModelDetails().getModelID();

		NBResult result = query(new QueryParameters(id).setQueryString("a late goal won the match")).getPredictionMap()
				.get("a late goal won the match");
		assertEquals(0.0, result.getLabel());
		// The probability map has one entry per label, and the assertion also fixes its order as
		// 0.0 then 1.0.
		assertEquals(Arrays.asList(0.0, 1.0), Arrays.asList(result.getProbabilityMap().keySet().toArray()));
		// The sports text must be clearly on label 0.0, at more than 0.9.
		assertTrue(result.getProbabilityMap().get(0.0) > 0.9);
		LinkedHashMap<String, NBResult> listResult = query(new QueryParameters(id)
				.setQueryList(Arrays.asList("bake the bread with butter", "the team scored"))).getPredictionMap();
		assertEquals(1.0, listResult.get("bake the bread with butter").getLabel());
		assertEquals(0.0, listResult.get("the team scored").getLabel());
		// The query file must hold this exact sentence, since the map is keyed by the query text.
		assertEquals(1.0, query(new QueryParameters(id).setQueryFilePath(paths.getNbQueryFilePath())).getPredictionMap()
				.get("fry the garlic in butter and add the sauce").getLabel());

		DataProcessor update = new DataProcessor.UpdateBuilder(id).setDataPath(paths.getNbUpdateDataPath())
				.setIsColumnNameSpecified(true).build();
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(update), new AlgorithmParameters());
		updater.update();
		String newId = updater.getModelDetails().getModelID();
		assertNotEquals(id, newId);
		// Measured on the held-out rows: far better than chance over three topics.
		assertTrue(updater.getModelDetails().getAccuracy() > 0.5);
		ModelDetails.loadModel(newId);
		// After the update the label 2.0 exists, and the weather text must fall into it.
		assertEquals(2.0, query(new QueryParameters(newId).setQueryString("rain and wind tonight")).getPredictionMap()
				.get("rain and wind tonight").getLabel());
	}

	@Test
	void nonNumericLabelFails() throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.NAIVE_BAYES_CLASSIFICATION)
				.setListData(Arrays.asList("sport,the team won", "food,bake the bread")).build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), null);
		assertThrows(MLException.class, trainer::train);
	}
}
