/*
 * Trains a language model from a file, queries it with one sentence per language, updates it with
 * more data, and checks that the new model also recognises Spanish. A second test raises the
 * probability threshold so that no prediction is accepted. train returns the stored model ID, and
 * predict sends rows as a query list and returns their labels in the same order.
 */
package com.norvatia.ml.algo.languageprediction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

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
import java.util.List;

import org.junit.jupiter.api.Test;

class LanguagePredictionTest {
	private final JunitUtils paths = JunitUtils.getInstance();
	/**
	 * The four sentences say the same thing, so only the language differs between them.
	 */
	private static final String EN = "The children are reading a book in the garden.";
	private static final String FR = "Les enfants lisent un livre dans le jardin.";
	private static final String DE = "Die Kinder lesen ein Buch im Garten.";
	private static final String ES = "Los niños leen un libro en el jardín.";

	/**
	 * Fails the test if the result map does not keep the input order. Duplicate rows would
	 * collapse into one map key and fail that check, so callers pass distinct rows.
	 */
	private static List<Object> predict(String id, String... rows) throws MLException {
		QueryResult result = (QueryResult) QueryFactory.getQuery(new QueryParameters(id).setQueryList(Arrays.asList(rows)))
				.getQueryResult();
		assertEquals(Arrays.asList(rows), Arrays.asList(result.getPredictionMap().keySet().toArray()));
		return Arrays.asList(result.getPredictionMap().values().toArray());
	}

	private static String train(AlgorithmParameters params) throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.LANGUAGE_PREDICTION).setDataPath(JunitUtils.getInstance()
				.getLpTrainDataPath()).build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), params);
		trainer.train();
		return trainer.getModelDetails().getModelID();
	}

	@Test
	void trainQueryUpdateQuery() throws MLException {
		AlgorithmParameters params = new AlgorithmParameters();
		// A fixed seed keeps training repeatable, which lets the test assert the exact labels.
		params.setSeed(7L);
		String id = train(params);
		assertEquals(Arrays.asList("en", "fr", "de"), predict(id, EN, FR, DE));

		DataProcessor update = new DataProcessor.UpdateBuilder(id).setDataPath(paths.getLpUpdateDataPath()).build();
		// The same parameters object, seed included, is reused for the update.
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(update), params);
		updater.update();
		String newId = updater.getModelDetails().getModelID();
		assertNotEquals(id, newId);
		ModelDetails.loadModel(newId);
		// "es" is expected only from the updated model.
		assertEquals(Arrays.asList("en", "fr", "de", "es"), predict(newId, EN, FR, DE, ES));
	}

	@Test
	void thresholdAndUnknownLabel() throws MLException {
		AlgorithmParameters params = new AlgorithmParameters();
		// At a threshold of 1.0 no prediction is expected to be certain enough, so both a clear
		// English sentence and a row of digits fall back to the unknown label set on the next
		// line.
		params.setPROB_THRESHOLD(1.0);
		params.setUNKNOWN_LANG("none");
		assertEquals(Arrays.asList("none", "none"), predict(train(params), EN, "12345"));
	}
}
