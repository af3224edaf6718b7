/*
 * Trains a document-vector text classifier on a labelled CSV whose output column is "category". It
 * then queries the model, updates it, runs it in storage mode, and checks that a wrong output
 * column makes training throw. Each query returns two maps keyed by the query text: one holds the
 * predicted label and the other holds the text after cleaning.
 */
package com.norvatia.ml.algo.classification.doc2vec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.norvatia.ml.api.QueryFactory;
import com.norvatia.ml.api.TrainerFactory;
import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.storage.zfs.LocalStorageInfo;
import com.norvatia.ml.util.MLException;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class Doc2VecClassifierTest {
	private static final String TRAIN = "src/test/resources/doc2vec/train.csv";
	private static final String BILLING = "I was charged twice, please refund my invoice";

	/**
	 * Each call builds fresh parameters, so the test that changes the output column does not
	 * affect the others; the vector dimension is 50.
	 */
	private static AlgorithmParameters params() throws MLException {
		return new AlgorithmParameters().setOutputCol("category").setDimension(50);
	}

	private static QueryResult query(QueryParameters queryParams) throws MLException {
		return (QueryResult) QueryFactory.getQuery(queryParams).getQueryResult();
	}

	@Test
	void trainQueryUpdateQuery() throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.DOC2VEC_CLASSIFIER).setDataPath(TRAIN).setIsColumnNameSpecified(true).build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), params());
		trainer.train();
		String id = trainer.getModelDetails().getModelID();
		QueryResult result = query(new QueryParameters(id).setQueryList(Arrays.asList(BILLING, "the wifi network is slow")));
		assertEquals("billing", result.getPredictionMap().get(BILLING));
		assertEquals("network", result.getPredictionMap().get("the wifi network is slow"));
		// Cleaning is expected to drop the comma and the words "I", "was" and "my", which leaves
		// "charged twice please refund invoice".
		assertEquals("charged twice please refund invoice", result.getCleanedDataMap().get(BILLING));
		// Excluding the "billing" label makes the same text fall to another label, and the test
		// expects that label to be "network".
		assertEquals("network", query(new QueryParameters(id).setQueryString(BILLING).setExcludeList(Arrays.asList("billing")))
				.getPredictionMap().get(BILLING));

		DataProcessor update = new DataProcessor.UpdateBuilder(id).setDataPath("src/test/resources/doc2vec/update.csv")
				.setIsColumnNameSpecified(true).build();
		// The update takes the same parameters as training, including the "category" output
		// column.
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(update), params());
		updater.update();
		String newId = updater.getModelDetails().getModelID();
		ModelDetails.loadModel(newId);
		result = query(new QueryParameters(newId).setQueryList(Arrays.asList(BILLING, "my laptop keyboard is broken")));
		assertEquals("billing", result.getPredictionMap().get(BILLING));
		assertEquals("hardware", result.getPredictionMap().get("my laptop keyboard is broken"));
	}

	@Test
	void storageMode() throws MLException {
		// Models are written under this local folder instead of being looked up by a model ID.
		LocalStorageInfo storage = new LocalStorageInfo("target/models/doc2vec-storage");
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.DOC2VEC_CLASSIFIER).setDataPath(TRAIN).setIsColumnNameSpecified(true)
				.setStorageInfo(storage).build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), params());
		trainer.train();
		// In storage mode training gives no model details, so the query below is addressed by the
		// storage info rather than an ID.
		assertNull(trainer.getModelDetails());
		assertEquals("network", query(new QueryParameters(storage).setQueryString("no internet on the office router")).getPredictionMap()
				.get("no internet on the office router"));
	}

	@Test
	void unknownOutputColumnFails() {
		assertThrows(MLException.class, () -> {
			DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.DOC2VEC_CLASSIFIER).setDataPath(TRAIN).setIsColumnNameSpecified(true).build();
			// "category" is the column that works above; naming "label" instead must throw
			// somewhere in building or training.
			TrainerFactory.getTrainer(new TrainerParameters(dp), params().setOutputCol("label")).train();
		});
	}
}
