/*
 * Trains Spark MLlib's LDA on the training rows and assigns topics to query rows. createModel
 * tokenizes with the configured stop words and bigram flag and reduces each described topic to its
 * word list. It writes details, topic words and the LDA model into one object file. runModel reads
 * them back by position, tokenizes each query row with the saved settings, and returns each row's
 * topic ids together with the topics' word lists.
 */
package com.norvatia.ml.core.algo.clustering.lda.topicmodeling;

import com.norvatia.ml.algo.clustering.lda.topicmodeling.AlgorithmParameters;
import com.norvatia.ml.algo.clustering.lda.topicmodeling.QueryResult;
import com.norvatia.ml.algo.clustering.lda.topicmodeling.TMModelDetails;
import com.norvatia.ml.algo.clustering.lda.topicmodeling.TMQuery;
import com.norvatia.ml.algo.clustering.lda.topicmodeling.TMTrainer;
import com.norvatia.ml.algo.clustering.lda.topicmodeling.TopicModeling;
import com.norvatia.ml.core.algo.clustering.lda.LDAUtils;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.spark.mllib.clustering.LocalLDAModel;
import org.apache.spark.mllib.linalg.Vector;

/**
 * Topic modelling with Spark MLlib's LDA over one document per line. The model folder holds, in
 * ALGORITHM_DETAILS, the TMModelDetails (vocabulary, stop words, bigram flag), each topic's
 * describeCount words and the LDA model.
 */
public class TopicModelingImpl implements TopicModeling {

	@Override
	public void createModel(TMTrainer<?> trainer) throws MLException {
		AlgorithmParameters params = trainer.getAlgorithmParams() != null ? trainer.getAlgorithmParams()
				: new AlgorithmParameters();
		Set<String> stopwords = LDAUtils.getStopwords(params.getIncludeStopwords(), params.getExcludeStopwords());
		LDAUtils.TrainedModel trained = LDAUtils.train(LDAUtils.readDocuments(trainer.getTrainerParams()), stopwords,
				params.doBigram(), params.getTopicCount(), params.getMaxIterations());
		LocalLDAModel model = trained.model;
		Map<String, Long> vocabulary = trained.vocabulary;

		Map<Long, String> terms = LDAUtils.invert(vocabulary);
		TMModelDetails details = new TMModelDetails(vocabulary, terms);
		details.setIncludeStopwords(params.getIncludeStopwords());
		details.setExcludeStopwords(params.getExcludeStopwords());
		// Saving the bigram flag lets runModel tokenize queries the way the training rows were
		// tokenized.
		details.setBigramStatus(params.doBigram());
		// Only each topic's words are kept, in the order describeTopics returns them; the weights
		// are dropped.
		LinkedHashMap<Integer, ArrayList<String>> topics = new LinkedHashMap<>();
		LDAUtils.describeTopics(model, terms, params.getDescribeCount())
				.forEach((topic, weights) -> topics.put(topic, new ArrayList<>(weights.keySet())));

		// There is no storage-map path here, so the trainer must carry model details.
		String modelPath = trainer.getModelDetails().getModelPath();
		// The order details, topics, model must match the indices 0, 1, 2 that Model(String)
		// reads.
		LDAUtils.writeObjects(getDetailsPath(modelPath), details, topics, model);
	}

	@Override
	public void runModel(TMQuery query) throws MLException {
		Model model = loadModel(query.getModelDetails().getModelPath());
		Set<String> stopwords = LDAUtils.getStopwords(model.details.getIncludeStopwords(), model.details.getExcludeStopwords());
		LinkedHashMap<Integer, List<Integer>> predictionMap = new LinkedHashMap<>();
		LinkedHashMap<Integer, String> corpusMap = new LinkedHashMap<>();
		List<String> rows = MLCoreUtils.getQueryRows(query.getQueryParams());
		for (int i = 0; i < rows.size(); i++) {
			// Query rows use the saved stop-word settings and bigram flag, so they split into the
			// same tokens as the training rows.
			Vector document = LDAUtils.toVector(LDAUtils.getTerms(rows.get(i), stopwords, model.details.isBigram()),
					model.details.getStringToLongMap());
			// Rows are keyed by position; corpusMap keeps the row text under the same key.
			predictionMap.put(i, LDAUtils.getTopics(model.lda.topicDistribution(document).toArray()));
			corpusMap.put(i, rows.get(i));
		}
		QueryResult result = new QueryResult();
		result.setPredictionMap(predictionMap);
		result.setTopicDetails(model.topics);
		result.setCorpusMap(corpusMap);
		query.setQueryResult(result);
	}

	/**
	 * Runtime failures while reading, such as a failed cast of a stored object, come out as
	 * MLException.
	 */
	public static Model loadModel(String modelPath) throws MLException {
		try {
			return MLCoreUtils.getModel(modelPath, Model::new);
		} catch (RuntimeException e) {
			throw new MLException(TopicModelingImpl.class + " : Cannot load model : " + e.getMessage());
		}
	}

	private static String getDetailsPath(String modelPath) {
		return modelPath + File.separator + Utils.Filename.ALGORITHM_DETAILS.getName();
	}

	/**
	 * A stored model as the query uses it.
	 */
	static class Model {
		private final LocalLDAModel lda;
		private final TMModelDetails details;
		private final LinkedHashMap<Integer, ArrayList<String>> topics;

		@SuppressWarnings("unchecked")
		Model(String modelPath) {
			Object[] stored = LDAUtils.readObjects(getDetailsPath(modelPath), 3);
			details = (TMModelDetails) stored[0];
			// Unchecked cast: index 1 holds the topic word map that createModel wrote.
			topics = (LinkedHashMap<Integer, ArrayList<String>>) stored[1];
			lda = (LocalLDAModel) stored[2];
		}
	}
}
