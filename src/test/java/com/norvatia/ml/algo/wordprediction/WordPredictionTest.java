package com.norvatia.ml.algo.wordprediction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvatia.ml.api.QueryFactory;
import com.norvatia.ml.api.TrainerFactory;
import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.util.JunitUtils;
import com.norvatia.ml.util.MLException;

import org.junit.jupiter.api.Test;

class WordPredictionTest {
	private final JunitUtils paths = JunitUtils.getInstance();

	private static WPQuery query(String id) throws MLException {
		return (WPQuery) QueryFactory.getQuery(new QueryParameters(id));
	}

	@Test
	void trainQueryUpdateQuery() throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.WORD_PREDICTION).setDataPath(paths.getWpTrainDataPath())
				.build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp));
		trainer.train();
		String id = trainer.getModelDetails().getModelID();
		// Every "how are you" ends a sentence of the training text.
		assertEquals("you", query(id).getQueryResult("how are ").iterator().next());
		assertTrue(query(id).getQueryResult("we met at the sta").contains("station"));
		// Punctuation marks are not words.
		assertEquals("thank", query(id).getQueryResult("i am fine ").iterator().next());

		TrainerFactory.getTrainer(new TrainerParameters(id, paths.getWpUpdateDataPath())).update();
		assertEquals("you", query(id).getQueryResult("how are ").iterator().next());
		assertEquals("tomorrow", query(id).getQueryResult("see you ").iterator().next());
	}
}
