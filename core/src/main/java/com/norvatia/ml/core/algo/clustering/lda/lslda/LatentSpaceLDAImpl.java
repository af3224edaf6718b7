/*
 * Trains Spark MLlib's LDA on the training rows and, for each query row, predicts its topics along
 * with two keyword lists. createModel tokenizes without bigrams, trains, and describes each topic
 * by its heaviest words. It then persists to the model folder when model details are given:
 * details and the LDA model go into one object file, and topic weights go through the weightage
 * handler. Otherwise it persists to a storage map. runModel rebuilds a Model from the same place
 * and tokenizes each row with the stop words saved at training. It then combines the LDA topic
 * mixture, RAKE keywords and getLocalKeywords into one result per row.
 */
package com.norvatia.ml.core.algo.clustering.lda.lslda;

import com.norvatia.ml.algo.clustering.lda.lslda.AlgorithmParameters;
import com.norvatia.ml.algo.clustering.lda.lslda.LSLDAResult;
import com.norvatia.ml.algo.clustering.lda.lslda.LSLQuery;
import com.norvatia.ml.algo.clustering.lda.lslda.LSLTrainer;
import com.norvatia.ml.algo.clustering.lda.lslda.LatentSpaceLDA;
import com.norvatia.ml.algo.clustering.lda.lslda.LocalTopicWeightageHandler;
import com.norvatia.ml.algo.clustering.lda.lslda.QueryResult;
import com.norvatia.ml.algo.clustering.lda.lslda.TMModelDetails;
import com.norvatia.ml.algo.clustering.lda.lslda.TopicDetails;
import com.norvatia.ml.algo.clustering.lda.lslda.TopicWeightageHandler;
import com.norvatia.ml.algo.clustering.lda.lslda.TrainerResult;
import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.core.algo.clustering.lda.LDAUtils;
import com.norvatia.ml.core.algo.clustering.lda.keywordextraction.KeywordExtractorImpl;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.storage.StorageInfo;
import com.norvatia.ml.storage.ZFSStorageHandler;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.spark.mllib.clustering.LocalLDAModel;

/**
 * Latent-space LDA: Spark MLlib's LDA over one document per line; each topic (ids 1..K) keeps its
 * describeCount heaviest words with their weights. In the model folder: the TMModelDetails and
 * the LDA model (LSLDA_MODEL_FILE) and the topic weightage (TOPIC_WEIGHTAGE_FILE, through the
 * topic-weightage handler). In storage mode they go into the storage map, with "algo".
 */
public class LatentSpaceLDAImpl implements LatentSpaceLDA {

	/**
	 * Keys of the storage map; DETAILS_KEY and TOPICS_KEY also serve as file names in the model
	 * folder, so renaming them changes where saved models are looked up.
	 */
	private static final String ALGO_KEY = "algo";
	private static final String MODEL_KEY = "model";
	private static final String DETAILS_KEY = Utils.Filename.LSLDA_MODEL_FILE.getName();
	private static final String TOPICS_KEY = Utils.Filename.TOPIC_WEIGHTAGE_FILE.getName();

	@Override
	public void createModel(LSLTrainer<?> trainer) throws MLException {
		// Missing algorithm parameters fall back to the defaults of a fresh AlgorithmParameters.
		AlgorithmParameters params = trainer.getAlgorithmParams() != null ? trainer.getAlgorithmParams()
				: new AlgorithmParameters();
		Set<String> stopwords = LDAUtils.getStopwords(params.getIncludeStopwords(), params.getExcludeStopwords());
		// Bigrams are off here and in runModel's getTerms call, so training and queries split text
		// into the same tokens.
		LDAUtils.TrainedModel trained = LDAUtils.train(LDAUtils.readDocuments(trainer.getTrainerParams()), stopwords,
				false, params.getTopicCount(), params.getMaxIterations());
		LocalLDAModel model = trained.model;
		Map<String, Long> vocabulary = trained.vocabulary;

		// The id-to-word map lets describeTopics, and later queries, turn LDA term indices back
		// into words.
		Map<Long, String> terms = LDAUtils.invert(vocabulary);
		TMModelDetails details = new TMModelDetails(vocabulary, terms);
		// The stop-word settings travel with the model so that runModel can rebuild the same
		// stop-word set used in training.
		details.setIncludeStopwords(params.getIncludeStopwords());
		details.setExcludeStopwords(params.getExcludeStopwords());
		LinkedHashMap<Integer, Map<String, Double>> topics = new LinkedHashMap<>(
				LDAUtils.describeTopics(model, terms, params.getDescribeCount()));
		// The trainer receives the topic weights before anything is persisted, so it holds them
		// even if the save below throws.
		TrainerResult trainerResult = new TrainerResult();
		trainerResult.setTopicWeightageMap(topics);
		trainer.setTrainerResult(trainerResult);

		if (trainer.getModelDetails() != null) {
			String modelPath = trainer.getModelDetails().getModelPath();
			// Details first, then the model: Model(String) reads the two objects back by position
			// in this order.
			LDAUtils.writeObjects(modelPath + File.separator + DETAILS_KEY, details, model);
			// Topic weights are written to their own file through the weightage handler, not into
			// the object file.
			getHandler(modelPath).updateTopicWeightage(topics);
		} else {
			// Without model details the model lives only in storage, reached through the data
			// processor's storage info.
			StorageInfo info = trainer.getTrainerParams().getDataProcessorObject().getStorageInfo();
			Map<String, Object> stored = new HashMap<>();
			// The algo entry tags the map with this algorithm; Model(Map) does not read it.
			stored.put(ALGO_KEY, Algorithm.LSLDA);
			stored.put(MODEL_KEY, model);
			stored.put(DETAILS_KEY, details);
			stored.put(TOPICS_KEY, topics);
			getStorageHandler(info).saveModel(stored, info);
		}
	}

	@Override
	public void runModel(LSLQuery query) throws MLException {
		Model model;
		// A model path takes precedence; otherwise the query's storage info must lead to a map
		// saved by createModel.
		if (query.getModelDetails() != null) {
			model = loadModel(query.getModelDetails().getModelPath());
		} else {
			StorageInfo info = query.getQueryParams().getStorageInfo();
			model = new Model(getStorageHandler(info).loadModel(info));
		}
		Set<String> stopwords = LDAUtils.getStopwords(model.details.getIncludeStopwords(), model.details.getExcludeStopwords());
		// RAKE parameters are built fresh and filled by update(); a missing RAKE stop-word list
		// stops the query before any row is processed.
		com.norvatia.ml.algo.clustering.lda.keywordextraction.AlgorithmParameters rakeParams = new com.norvatia.ml.algo.clustering.lda.keywordextraction.AlgorithmParameters();
		rakeParams.update();
		if (rakeParams.getIncludeStopwords() == null) {
			throw new MLException(getClass() + " : Cannot load the RAKE stop words");
		}

		Map<Integer, LSLDAResult> predictionMap = new LinkedHashMap<>();
		List<String> rows = MLCoreUtils.getQueryRows(query.getQueryParams());
		for (int i = 0; i < rows.size(); i++) {
			String row = rows.get(i);
			// Tokenized as in training: the saved stop words and no bigrams.
			List<String> terms = LDAUtils.getTerms(row, stopwords, false);
			double[] distribution = model.lda.topicDistribution(LDAUtils.toVector(terms, model.details.getStringToLongMap()))
					.toArray();
			Set<String> rakeKeywords = new LinkedHashSet<>(KeywordExtractorImpl.extract(row, rakeParams.getIncludeStopwords(),
					rakeParams.getKeywordThreshold(), rakeParams.getKeywordCount()).keySet());
			Map<Integer, TopicDetails> topicDetails = new LinkedHashMap<>();
			// getTopics yields 1-based topic ids while the distribution array is 0-based, so topic
			// 3 reads distribution[2].
			for (int topic : LDAUtils.getTopics(distribution)) {
				topicDetails.put(topic, new TopicDetails(topic, distribution[topic - 1], model.topics, new ArrayList<>(rakeKeywords)));
			}
			// Results are keyed by row position, so duplicate rows each keep their own entry.
			predictionMap.put(i, new LSLDAResult(row, getLocalKeywords(model, terms, distribution), rakeKeywords, topicDetails));
		}
		Map<Integer, List<String>> topicWords = new LinkedHashMap<>();
		// Each topic's words are listed by descending weight because Model sorted them on load.
		model.topics.forEach((topic, weights) -> topicWords.put(topic, new ArrayList<>(weights.keySet())));
		QueryResult result = new QueryResult();
		result.setPredictionMap(predictionMap);
		result.setTopicDetails(topicWords);
		query.setQueryResult(result);
	}

	/**
	 * The document's own known words by their weight in its topic mixture (sum over topics of the
	 * topic's share of the document times the word's share of the topic), as many as a topic keeps.
	 */
	private List<String> getLocalKeywords(Model model, List<String> terms, double[] distribution) {
		Map<String, Double> scores = new HashMap<>();
		// Repeated words are scored once, and words missing from the vocabulary are skipped.
		for (String term : new LinkedHashSet<>(terms)) {
			Long index = model.details.getStringToLongMap().get(term);
			if (index != null) {
				double score = 0;
				for (int topic = 0; topic < distribution.length; topic++) {
					// distribution and termWeights share the 0-based topic index; shares [0.7,
					// 0.3] with word weights [0.1, 0.5] give 0.07 + 0.15 = 0.22.
					score += distribution[topic] * model.termWeights[topic][index.intValue()];
				}
				// Only positive scores are kept, so a word that no topic weights never appears.
				if (score > 0) {
					scores.put(term, score);
				}
			}
		}
		// The list is capped at the size of the largest topic word map; with no topics the cap is
		// 0 and the result is empty.
		int count = model.topics.values().stream().mapToInt(Map::size).max().orElse(0);
		List<String> keywords = new ArrayList<>();
		scores.entrySet().stream().sorted((a, b) -> Double.compare(b.getValue(), a.getValue())).limit(count)
				.forEach(entry -> keywords.add(entry.getKey()));
		return keywords;
	}

	/**
	 * Model(String) rewraps the handler's MLException as IllegalStateException so it can be passed
	 * as a function; any RuntimeException from loading comes back here as MLException.
	 */
	public static Model loadModel(String modelPath) throws MLException {
		try {
			return MLCoreUtils.getModel(modelPath, Model::new);
		} catch (RuntimeException e) {
			throw new MLException(LatentSpaceLDAImpl.class + " : Cannot load model : " + e.getMessage());
		}
	}

	/**
	 * A new handler on each call, on the topic weightage file inside the model folder; createModel
	 * writes through it and Model(String) reads through it.
	 */
	private static TopicWeightageHandler getHandler(String modelPath) {
		return new LocalTopicWeightageHandler(modelPath + File.separator + TOPICS_KEY,
				Utils.Handler.TOPIC_WEIGHTAGE_HANDLER.toString());
	}

	/**
	 * A missing handler becomes an MLException that names the storage.handler setting, instead of
	 * a null dereference at the first storage call.
	 */
	private ZFSStorageHandler getStorageHandler(StorageInfo info) throws MLException {
		ZFSStorageHandler handler = info.getZFSStorageHandler();
		if (handler == null) {
			throw new MLException(getClass() + " : No storage handler (storage.handler in the conf)");
		}
		return handler;
	}

	/**
	 * A stored model as the query uses it; the topics by id, each word map by descending weight.
	 */
	static class Model {
		private final LocalLDAModel lda;
		private final TMModelDetails details;
		private final Map<Integer, Map<String, Double>> topics;
		/**
		 * termWeights[topic][termIndex] is derived from the LDA model on each load and feeds
		 * getLocalKeywords; it is never persisted.
		 */
		private final double[][] termWeights;

		Model(String modelPath) {
			// Reads the two objects createModel wrote, by position: details at 0, LDA model at 1.
			Object[] stored = LDAUtils.readObjects(modelPath + File.separator + DETAILS_KEY, 2);
			details = (TMModelDetails) stored[0];
			lda = (LocalLDAModel) stored[1];
			try {
				topics = sortTopics(getHandler(modelPath).loadTopicWeightage());
			} catch (MLException e) {
				throw new IllegalStateException(e.getMessage(), e);
			}
			termWeights = LDAUtils.getTermWeights(lda);
		}

		@SuppressWarnings("unchecked")
		Model(Map<String, Object> stored) {
			// Reads the entries createModel put into the storage map, under the same keys.
			lda = (LocalLDAModel) stored.get(MODEL_KEY);
			details = (TMModelDetails) stored.get(DETAILS_KEY);
			topics = sortTopics((Map<Integer, Map<String, Double>>) stored.get(TOPICS_KEY));
			termWeights = LDAUtils.getTermWeights(lda);
		}

		private static Map<Integer, Map<String, Double>> sortTopics(Map<Integer, Map<String, Double>> topics) {
			// The TreeMap orders topics by id whatever order the stored map had, and each word map
			// is rebuilt by descending weight.
			Map<Integer, Map<String, Double>> sorted = new TreeMap<>();
			topics.forEach((topic, weights) -> {
				Map<String, Double> words = new LinkedHashMap<>();
				weights.entrySet().stream().sorted((a, b) -> Double.compare(b.getValue(), a.getValue()))
						.forEach(entry -> words.put(entry.getKey(), entry.getValue()));
				sorted.put(topic, words);
			});
			return sorted;
		}
	}
}
