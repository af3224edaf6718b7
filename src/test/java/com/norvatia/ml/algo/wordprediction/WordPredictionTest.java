/*
 * Trains a word prediction model on a text file, asks it for the next word after a prefix, updates
 * it with more text under the same ID and asks again. A prefix that ends in a space asks for the
 * next word, while one that ends mid-word asks for completions of that word. A second test writes
 * a training file of more than 1.1 million characters and sets the trainer's size limit through
 * reflection. It then checks that the stored copy was cut to that size and still trains. A last
 * test checks that an empty SegmentTree answers a range query with null.
 */
package com.norvatia.ml.algo.wordprediction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvatia.ml.algo.wordprediction.model.currentword.SegmentTree;
import com.norvatia.ml.api.QueryFactory;
import com.norvatia.ml.api.TrainerFactory;
import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.util.JunitUtils;
import com.norvatia.ml.util.MLException;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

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

		// This update takes the model ID and the data path directly, and the later queries still
		// use the old ID.
		TrainerFactory.getTrainer(new TrainerParameters(id, paths.getWpUpdateDataPath())).update();
		assertEquals("you", query(id).getQueryResult("how are ").iterator().next());
		assertEquals("tomorrow", query(id).getQueryResult("see you ").iterator().next());
	}

	@Test
	void trainingFileOverTheLimitIsCutToTheLimit() throws Exception {
		String text = Files.readString(Paths.get(paths.getWpTrainDataPath()));
		Path big = Paths.get("target/wp-big.txt");
		// Writes enough copies to pass 1,100,000 characters: a 1,000-character text would be
		// written 1,101 times, giving 1,101,000 characters.
		Files.writeString(big, text.repeat(1_100_000 / text.length() + 1));
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(new DataProcessor.TrainerBuilder(Algorithm.WORD_PREDICTION)
				.setDataPath(big.toString()).build()));
		// A limit of 1 MB, as maximum_training_file_size_in_MB=1 sets it.
		Field limit = WPTrainer.class.getDeclaredField("iMaxTrainingFileSizeInMB");
		limit.setAccessible(true);
		// Works only if the factory returned a WPTrainer, the class that declares this field.
		limit.setInt(trainer, 1);
		trainer.train();
		File[] copy = new File(trainer.getModelDetails().getModelPath(), "data").listFiles();
		assertTrue(copy[0].length() > 900_000 && copy[0].length() <= 1_000_001, "length " + copy[0].length());
		assertEquals("you", query(trainer.getModelDetails().getModelID()).getQueryResult("how are ").iterator().next());
	}

	@Test
	void emptySegmentTreeAnswersNothing() throws Exception {
		assertNull(new SegmentTree(new ArrayList<>()).query(0, 0));
	}
}
