/*
 * Trains a two-topic model from a file, queries it by file and by string, then updates it with
 * more data and queries the new model. A second test checks that included stop words drop terms
 * from topic descriptions, and a third expects training on rows with no usable text to fail. Each
 * query goes through QueryFactory with only a model ID, so a model must be stored under that ID
 * before it is queried. The updated model is also passed to ModelDetails.loadModel before it is
 * queried.
 */
package com.norvatia.ml.algo.clustering.lda.topicmodeling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class TopicModelingTest {
	private final JunitUtils paths = JunitUtils.getInstance();

	/**
	 * Casts to this package's QueryResult, so the helper only suits queries against
	 * topic-modelling models.
	 */
	private static QueryResult query(QueryParameters queryParams) throws MLException {
		return (QueryResult) QueryFactory.getQuery(queryParams).getQueryResult();
	}

	@Test
	void trainQueryUpdateQuery() throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.TOPIC_MODELING).setDataPath(paths.getLdaTrainDataPath())
				.build();
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp),
				new AlgorithmParameters().setTopicCount(2).setMaxIterations(20).setDescribeCount(4));
		trainer.train();
		String id = trainer.getModelDetails().getModelID();

		QueryResult result = query(new QueryParameters(id).setQueryFilePath(paths.getLdaQueryFilePath()));
		// The prediction map is keyed by document index in the query file, and each value is a
		// list of topic numbers; only the first entry of each list is compared.
		List<Integer> sky = result.getPredictionMap().get(0);
		List<Integer> kitchen = result.getPredictionMap().get(1);
		// Which topic number each document gets is not fixed from run to run, so the test only
		// requires the two documents to lead with different topics.
		assertNotEquals(sky.get(0), kitchen.get(0));
		assertTrue(result.getCorpusMap().get(1).startsWith("bread dough"));
		// Topic numbers start at 1, so two topics give the keys 1 and 2, in that order.
		assertEquals(Arrays.asList(1, 2), Arrays.asList(result.getTopicDetails().keySet().toArray()));
		// A describe count of 4 sets the length of each topic's word list.
		assertEquals(4, result.getTopicDetails().get(1).size());
		// Looks up the leading topic of document 0 and expects at least one of its four words to
		// be an astronomy term.
		assertTrue(result.getTopicDetails().get(sky.get(0)).stream().anyMatch(Arrays.asList("planet", "star", "comet", "telescope")::contains));
		// A document with no known word belongs to no topic.
		assertTrue(query(new QueryParameters(id).setQueryString("zzz qqq")).getPredictionMap().get(0).isEmpty());

		// The update builder takes the parent model ID instead of an algorithm, and bigrams are
		// switched on only for the update.
		DataProcessor update = new DataProcessor.UpdateBuilder(id).setDataPath(paths.getLdaUpdateDataPath()).build();
		Trainer updater = TrainerFactory.getTrainer(new TrainerParameters(update),
				new AlgorithmParameters().setTopicCount(2).setMaxIterations(20).doBigram(true));
		updater.update();
		String newId = updater.getModelDetails().getModelID();
		// An update stores a new model under a new ID rather than overwriting the parent.
		assertNotEquals(id, newId);
		ModelDetails.loadModel(newId);
		QueryResult updated = query(new QueryParameters(newId).setQueryFilePath(paths.getLdaQueryFilePath()));
		assertNotEquals(updated.getPredictionMap().get(0).get(0), updated.getPredictionMap().get(1).get(0));
	}

	@Test
	void stopwordsAndBigrams() throws MLException {
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.TOPIC_MODELING).setDataPath(paths.getLdaTrainDataPath())
				.build();
		// doBigram(true) makes two-word terms such as "night sky" possible, and the stop-word list
		// is read from the given file path.
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), new AlgorithmParameters().setTopicCount(2)
				.setMaxIterations(5).setDescribeCount(200).doBigram(true)
				.setIncludeStopwords(Arrays.asList("src/test/resources/lda/stopwords.txt")));
		trainer.train();
		List<String> words = new ArrayList<>();
		// The query text only selects the model; the terms are gathered from every topic's
		// description and merged into one list.
		query(new QueryParameters(trainer.getModelDetails().getModelID()).setQueryString("star")).getTopicDetails().values()
				.forEach(words::addAll);
		// The included stop words leave every term, pairs too.
		assertTrue(words.contains("orbit"));
		assertTrue(words.contains("night sky"));
		// Substring matching also catches any pair that contains a dropped word, not only the
		// single words.
		assertFalse(words.stream().anyMatch(word -> word.contains("planet") || word.contains("comet")));
	}

	@Test
	void noDocumentsFails() throws MLException {
		// One row is blank and the other holds only common short words; the test expects training
		// to fail with MLException.
		DataProcessor dp = new DataProcessor.TrainerBuilder(Algorithm.TOPIC_MODELING).setListData(Arrays.asList(" ", "the and of"))
				.build();
		// The algorithm parameters are null here, so the failure has to come from the data.
		Trainer trainer = TrainerFactory.getTrainer(new TrainerParameters(dp), null);
		assertThrows(MLException.class, trainer::train);
	}
}
