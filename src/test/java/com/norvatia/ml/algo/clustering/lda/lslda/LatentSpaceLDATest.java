/*
 * Trains a latent-space LDA topic model with two topics, five describe words and 20 iterations. It
 * checks the trained topics and a two-document query after training and after updates, one of them
 * read from a folder. It repeats this in storage mode, where queries are addressed by storage info
 * instead of a model ID. It also checks that two topic weight handlers throw when their target
 * can't be written. assertTopics checks each trainer result, and assertQuery checks each query
 * result.
 */
package com.norvatia.ml.algo.clustering.lda.lslda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvatia.ml.api.QueryFactory;
import com.norvatia.ml.api.TrainerFactory;
import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.storage.zfs.LocalStorageInfo;
import com.norvatia.ml.util.JunitUtils;
import com.norvatia.ml.util.MLException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class LatentSpaceLDATest {
	private final JunitUtils paths = JunitUtils.getInstance();
	private static final String SKY = "The comet and the planet were seen by the new telescope. Night sky watch.";
	private static final String KITCHEN = "Bread dough with flour, yeast and butter baked in the oven.";

	/**
	 * Each call builds fresh parameters with the describe count of 5 that assertTopics and
	 * assertQuery rely on.
	 */
	private static AlgorithmParameters params() {
		return new AlgorithmParameters().setTopicCount(2).setMaxIterations(20).setDescribeCount(5);
	}

	/**
	 * Topics 1..K, each with describeCount words by descending weight.
	 */
	private static void assertTopics(Trainer trainer) throws MLException {
		Map<Integer, Map<String, Double>> topics = ((TrainerResult) trainer.getTrainerResult()).getTopicWeightageMap();
		// The topic keys must be exactly 1 and 2, in that order.
		assertEquals(Arrays.asList(1, 2), new ArrayList<>(topics.keySet()));
		for (Map<String, Double> weights : topics.values()) {
			List<Double> values = new ArrayList<>(weights.values());
			assertEquals(5, values.size());
			// Each weight may not exceed the one before it, so the words are in non-increasing
			// order.
			for (int i = 1; i < values.size(); i++) {
				assertTrue(values.get(i - 1) >= values.get(i));
			}
		}
	}

	/**
	 * The two subjects fall in different topics; each result names its topics' keywords.
	 */
	private static void assertQuery(QueryResult result) {
		// Predictions are indexed by their position in the query list: 0 is SKY and 1 is KITCHEN.
		LSLDAResult sky = result.getPredictionMap().get(0);
		LSLDAResult kitchen = result.getPredictionMap().get(1);
		assertEquals(SKY, sky.getCorpus());
		// The first key of each topic map is taken as that document's topic, and the two documents
		// must differ in it.
		int skyTopic = sky.getTopicDetailsMap().keySet().iterator().next();
		assertNotEquals(skyTopic, kitchen.getTopicDetailsMap().keySet().iterator().next());
		TopicDetails details = sky.getTopicDetailsMap().get(skyTopic);
		assertTrue(details.getProbability() > 0.5);
		assertFalse(details.getImportantKeywords().isEmpty());
		// The RAKE keywords of SKY must include the phrase that forms its last sentence.
		assertTrue(sky.getRakeKeywords().contains("night sky watch"));
		// Local keywords must come from the document itself: "dough" for KITCHEN and not "comet",
		// which is only in SKY.
		assertTrue(kitchen.getLocalKeywords().contains("dough"));
		assertFalse(kitchen.getLocalKeywords().contains("comet"));
		// Topic details are keyed by topic number, and topic 1 must list 5 entries, matching the
		// describe count.
		assertEquals(5, result.getTopicDetails().get(1).size());
	}

	@Test
	void trainQueryUpdate() throws Exception {
		// No header setting is given, unlike the CSV-based tests.
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.LSLDA).setDataPath(paths.getLdaTrainDataPath()).build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), params());
		trainer.train();
		assertTopics(trainer);
		String id = trainer.getModelDetails().getModelID();
		assertQuery((QueryResult) QueryFactory.getQuery(new QueryParameters(id).setQueryList(Arrays.asList(SKY, KITCHEN)))
				.getQueryResult());

		DataProcessor update = new DataProcessor.UpdateBuilder(id).setDataPath(paths.getLdaUpdateDataPath()).build();
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(update), params());
		updater.update();
		assertTopics(updater);
		// The update must store a new model under a new ID.
		assertNotEquals(id, updater.getModelDetails().getModelID());

		// An update of the update from a folder of files, whose name has a dot.
		Path folder = Files.createDirectories(Paths.get("target/lda.more"));
		// REPLACE_EXISTING lets the copy succeed when the target file is already there.
		Files.copy(Paths.get(paths.getLdaUpdateDataPath()), folder.resolve("update.csv"), StandardCopyOption.REPLACE_EXISTING);
		// The second update starts from the first update's model, and its data path is the folder
		// rather than a file.
		Trainer again = TrainerFactory.getTrainer(new TrainerParameters(new DataProcessor.UpdateBuilder(updater.getModelDetails().getModelID())
				.setDataPath(folder.toString()).build()), params());
		again.update();
		assertTopics(again);
	}

	@Test
	void storageMode() throws MLException {
		// Models are written under this local folder.
		LocalStorageInfo info = new LocalStorageInfo("target/storage/lslda");
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.LSLDA).setDataPath(paths.getLdaTrainDataPath())
				.setStorageInfo(info).build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), params());
		trainer.train();
		// In storage mode there are no model details, but the trainer still returns topics and the
		// query is addressed by the storage info.
		assertNull(trainer.getModelDetails());
		assertTopics(trainer);
		assertQuery((QueryResult) QueryFactory.getQuery(new QueryParameters(info).setQueryList(Arrays.asList(SKY, KITCHEN)))
				.getQueryResult());
	}

	@Test
	void topicWeightsThatCannotBeWrittenFail() {
		// A folder stands where the file should be written.
		String folder = new File("target").getAbsolutePath();
		// A single topic with one word weight is enough input to reach the write.
		Map<Integer, Map<String, Double>> topics = Collections.singletonMap(1, Collections.singletonMap("comet", 0.5));
		// Two handler classes share this simple name, one in this package and one in the handler
		// package, and both must throw.
		assertThrows(MLException.class, () -> new LocalTopicWeightageHandler(folder, "topics").updateTopicWeightage(topics));
		assertThrows(MLException.class,
				() -> new com.norvatia.ml.algo.clustering.lda.lslda.handler.LocalTopicWeightageHandler(folder, "topics").updateTopicWeightage(topics));
	}
}
