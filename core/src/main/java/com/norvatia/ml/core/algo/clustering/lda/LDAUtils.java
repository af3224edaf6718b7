package com.norvatia.ml.core.algo.clustering.lda;

import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.core.util.NLPModelUtils;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.spark.ml.feature.StopWordsRemover;
import org.apache.spark.api.java.JavaPairRDD;
import org.apache.spark.mllib.clustering.LDA;
import org.apache.spark.mllib.clustering.LocalLDAModel;
import org.apache.spark.mllib.clustering.OnlineLDAOptimizer;
import org.apache.spark.mllib.linalg.Matrix;
import org.apache.spark.mllib.linalg.Vector;
import org.apache.spark.mllib.linalg.Vectors;

import scala.Tuple2;

/**
 * Text and model helpers shared by topic modelling and latent-space LDA: the documents (one per
 * line), their terms, the vocabulary and Spark MLlib's LDA. Topic ids are 1..K.
 */
public class LDAUtils {

	/**
	 * A word: letters and digits, with inner apostrophes or hyphens.
	 */
	public static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}]+(?:['\u2019-][\\p{L}\\p{N}]+)*");

	/**
	 * The training documents, one a non-blank line, from the data file, every file of the data
	 * folder (after an update) or the list rows.
	 */
	public static List<String> readDocuments(TrainerParameters trainerParams) throws MLException {
		DataProcessor dataProcessor = trainerParams.getDataProcessorObject();
		List<String> lines = new ArrayList<>();
		if (dataProcessor.getDataPath() != null) {
			lines.addAll(NLPModelUtils.readLines(dataProcessor.getDataPath()));
		} else if (dataProcessor.getListData() != null) {
			lines.addAll(dataProcessor.getListData());
		}
		List<String> documents = new ArrayList<>();
		for (String line : lines) {
			if (Utils.hasValue(line)) {
				documents.add(line.trim());
			}
		}
		if (documents.isEmpty()) {
			throw new MLException(LDAUtils.class + " : No documents to train on");
		}
		return documents;
	}

	/**
	 * Spark's English stop words with the include list added and the exclude list taken out.
	 */
	public static Set<String> getStopwords(Collection<String> include, Collection<String> exclude) {
		Set<String> stopwords = new HashSet<>(Arrays.asList(StopWordsRemover.loadDefaultStopWords("english")));
		if (include != null) {
			stopwords.addAll(include);
		}
		if (exclude != null) {
			stopwords.removeAll(exclude);
		}
		return stopwords;
	}

	/**
	 * The lower-cased words of a document that are not stop words, numbers or single letters,
	 * followed by the pairs of adjacent such words ("w1 w2") when bigram is set.
	 */
	public static List<String> getTerms(String document, Set<String> stopwords, boolean bigram) {
		List<String> words = new ArrayList<>();
		Matcher matcher = WORD.matcher(document.toLowerCase());
		while (matcher.find()) {
			String word = matcher.group();
			if (word.length() > 1 && !stopwords.contains(word) && !word.chars().allMatch(Character::isDigit)) {
				words.add(word);
			}
		}
		List<String> terms = new ArrayList<>(words);
		if (bigram) {
			for (int i = 0; i + 1 < words.size(); i++) {
				terms.add(words.get(i) + " " + words.get(i + 1));
			}
		}
		return terms;
	}

	/**
	 * Every term of the documents, in sorted order, numbered from 0.
	 */
	private static Map<String, Long> getVocabulary(List<List<String>> documents) throws MLException {
		Set<String> terms = new TreeSet<>();
		documents.forEach(terms::addAll);
		if (terms.isEmpty()) {
			throw new MLException(LDAUtils.class + " : The documents hold no terms");
		}
		Map<String, Long> vocabulary = new HashMap<>();
		for (String term : terms) {
			vocabulary.put(term, (long) vocabulary.size());
		}
		return vocabulary;
	}

	public static Map<Long, String> invert(Map<String, Long> vocabulary) {
		Map<Long, String> terms = new HashMap<>();
		vocabulary.forEach((term, index) -> terms.put(index, term));
		return terms;
	}

	/**
	 * Term counts of a document; terms outside the vocabulary are dropped.
	 */
	public static Vector toVector(List<String> terms, Map<String, Long> vocabulary) {
		TreeMap<Integer, Double> counts = new TreeMap<>();
		for (String term : terms) {
			Long index = vocabulary.get(term);
			if (index != null) {
				counts.merge(index.intValue(), 1.0, Double::sum);
			}
		}
		int[] indices = counts.keySet().stream().mapToInt(Integer::intValue).toArray();
		double[] values = counts.values().stream().mapToDouble(Double::doubleValue).toArray();
		return Vectors.sparse(vocabulary.size(), indices, values);
	}

	/**
	 * The vocabulary of the documents' terms and the LDA model trained on their term counts.
	 */
	public static class TrainedModel {
		public final Map<String, Long> vocabulary;
		public final LocalLDAModel model;

		private TrainedModel(Map<String, Long> vocabulary, LocalLDAModel model) {
			this.vocabulary = vocabulary;
			this.model = model;
		}
	}

	/**
	 * Trains on the documents' terms (see getTerms).
	 */
	public static TrainedModel train(List<String> documents, Set<String> stopwords, boolean bigram, int topicCount,
			int maxIterations) throws MLException {
		List<List<String>> terms = new ArrayList<>();
		for (String document : documents) {
			terms.add(getTerms(document, stopwords, bigram));
		}
		Map<String, Long> vocabulary = getVocabulary(terms);
		List<Vector> vectors = new ArrayList<>();
		for (List<String> document : terms) {
			vectors.add(toVector(document, vocabulary));
		}
		return new TrainedModel(vocabulary, train(vectors, topicCount, maxIterations));
	}

	private static final long SEED = 12345L;

	/**
	 * MLlib LDA with topicCount topics and maxIterations iterations, by the online variational
	 * optimizer over the whole corpus each iteration (its document prior, 1/K, keeps the topic
	 * mixtures of new documents sharp); tau0 1 lets the early iterations weigh fully, as a corpus
	 * seen whole each time needs no down-weighting of them.
	 */
	private static LocalLDAModel train(List<Vector> documents, int topicCount, int maxIterations) throws MLException {
		List<Tuple2<Long, Vector>> corpus = new ArrayList<>();
		for (Vector document : documents) {
			corpus.add(new Tuple2<>((long) corpus.size(), document));
		}
		JavaPairRDD<Long, Vector> data = SparkUtil.getContext().parallelizePairs(corpus).cache();
		try {
			// A fixed seed: the same documents give the same topics, and the model's seed, which
			// drives the inference of new documents' topics, gives a query the same answer every time.
			LDA lda = new LDA().setK(topicCount).setMaxIterations(maxIterations).setSeed(SEED)
					.setOptimizer(new OnlineLDAOptimizer().setMiniBatchFraction(1.0).setTau0(1));
			return ((LocalLDAModel) lda.run(data)).setSeed(SEED);
		} catch (Exception e) {
			throw new MLException(LDAUtils.class + " : Cannot train LDA : " + e.getMessage());
		} finally {
			data.unpersist(false);
		}
	}

	/**
	 * Each topic (ids 1..K) with its count heaviest terms and their weights, by descending weight.
	 */
	public static LinkedHashMap<Integer, LinkedHashMap<String, Double>> describeTopics(LocalLDAModel model,
			Map<Long, String> terms, int count) {
		LinkedHashMap<Integer, LinkedHashMap<String, Double>> topics = new LinkedHashMap<>();
		Tuple2<int[], double[]>[] described = model.describeTopics(count);
		for (int topic = 0; topic < described.length; topic++) {
			LinkedHashMap<String, Double> weights = new LinkedHashMap<>();
			for (int i = 0; i < described[topic]._1().length; i++) {
				weights.put(terms.get((long) described[topic]._1()[i]), described[topic]._2()[i]);
			}
			topics.put(topic + 1, weights);
		}
		return topics;
	}

	/**
	 * The topics (ids 1..K) holding at least an even share (1/K) of the document, most likely
	 * first; none for a document with no known term.
	 */
	public static List<Integer> getTopics(double[] distribution) {
		List<Integer> topics = new ArrayList<>();
		for (int topic = 0; topic < distribution.length; topic++) {
			if (distribution[topic] > 0 && distribution[topic] >= 1.0 / distribution.length) {
				topics.add(topic + 1);
			}
		}
		topics.sort((a, b) -> Double.compare(distribution[b - 1], distribution[a - 1]));
		return topics;
	}

	/**
	 * Each topic's term distribution (columns of the topics matrix scaled to sum 1), by topic.
	 */
	public static double[][] getTermWeights(LocalLDAModel model) {
		Matrix matrix = model.topicsMatrix();
		double[][] weights = new double[matrix.numCols()][matrix.numRows()];
		for (int topic = 0; topic < matrix.numCols(); topic++) {
			double sum = 0;
			for (int term = 0; term < matrix.numRows(); term++) {
				sum += matrix.apply(term, topic);
			}
			for (int term = 0; term < matrix.numRows(); term++) {
				weights[topic][term] = sum > 0 ? matrix.apply(term, topic) / sum : 0;
			}
		}
		return weights;
	}

	/**
	 * Writes the objects, in order, to one file by Java serialization.
	 */
	public static void writeObjects(String path, Object... objects) throws MLException {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
			for (Object object : objects) {
				out.writeObject(object);
			}
		} catch (IOException e) {
			throw new MLException(LDAUtils.class + " : Cannot write " + path + " : " + e.getMessage());
		}
	}

	/**
	 * Reads count objects written by writeObjects; fails unchecked, as it runs inside the model
	 * cache's loader.
	 */
	public static Object[] readObjects(String path, int count) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
			Object[] objects = new Object[count];
			for (int i = 0; i < count; i++) {
				objects[i] = in.readObject();
			}
			return objects;
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException("Cannot read " + path + " : " + e.getMessage(), e);
		}
	}
}
