/*
 * Trains a naive Bayes text classifier: each row's label and tokenized text become a count vector
 * over a sorted vocabulary, MLlib fits the model, and the model and the vocabulary are both
 * written under the model path. runModel reloads them through loadModel and turns each query row
 * into a vector with the same word indices. It then returns the predicted label with each label's
 * probability. The vocabulary file's line order is the index order, so training and querying agree
 * only through that file. When testing is asked for, the saved model is the one trained on the
 * larger split.
 */
package com.norvatia.ml.core.algo.classification.naivebayes;

import com.norvatia.ml.algo.classification.naivebayes.AlgorithmParameters;
import com.norvatia.ml.algo.classification.naivebayes.NBQuery;
import com.norvatia.ml.algo.classification.naivebayes.NBResult;
import com.norvatia.ml.algo.classification.naivebayes.NBTrainer;
import com.norvatia.ml.algo.classification.naivebayes.NaiveBayesClassification;
import com.norvatia.ml.algo.classification.naivebayes.QueryResult;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.util.MLException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.mllib.classification.NaiveBayes;
import org.apache.spark.mllib.classification.NaiveBayesModel;
import org.apache.spark.mllib.linalg.Vector;
import org.apache.spark.mllib.linalg.Vectors;
import org.apache.spark.mllib.regression.LabeledPoint;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

import scala.Tuple2;

/**
 * Multinomial naive Bayes text classification with Spark MLlib. Each training row is a numeric
 * label followed by its text; the text's words (lower case, shorter than minTokenLength and stop
 * words dropped) are counted over the training vocabulary, which is kept in the model folder with
 * the model.
 */
public class NaiveBayesClassificationImpl2 implements NaiveBayesClassification {
	private static final String VOCABULARY_FILE = "vocabulary.txt";
	/**
	 * The share of the rows held out to measure accuracy when the model is tested.
	 */
	private static final double TEST_FRACTION = 0.2;
	/**
	 * A fixed seed for the split, so the same data always yields the same held-out rows and the
	 * same accuracy.
	 */
	private static final long SEED = 11L;

	@Override
	public void createModel(NBTrainer<?> trainerObj) throws MLException {
		AlgorithmParameters params = trainerObj.getAlgorithmParams();
		Dataset<Row> dataFrame = MLCoreUtils.getDataFrame(trainerObj);
		String delimiter = trainerObj.getTrainerParams().getDataProcessorObject().getDelimiterString();
		int minTokenLength = params.getMinTokenLength();
		HashSet<String> stopWords = new HashSet<>();
		if (params.getStopWords() != null) {
			// Trimmed and lower-cased so they match the lower-case tokens that getTokens compares
			// them with.
			params.getStopWords().forEach(word -> stopWords.add(word.trim().toLowerCase()));
		}
		String modelPath = trainerObj.getModelDetails().getModelPath();
		try {
			// The label is read through String.valueOf, so a numeric column and a text column both
			// parse; a value that is not a number fails the run. The RDD is cached because it is
			// read twice, once for the vocabulary and once for the vectors.
			JavaRDD<Tuple2<Double, List<String>>> documents = dataFrame.javaRDD()
					.map(row -> new Tuple2<>(Double.parseDouble(String.valueOf(row.get(0)).trim()),
							getTokens(getText(row, delimiter), minTokenLength, stopWords)))
					.cache();
			List<String> vocabulary = new ArrayList<>(documents.flatMap(document -> document._2().iterator()).distinct().collect());
			if (vocabulary.isEmpty()) {
				throw new MLException(getClass() + " : No words left to train on");
			}
			// Sorting fixes each word's index whatever the partition order, and the file written
			// below keeps that order for loadModel.
			vocabulary.sort(null);
			HashMap<String, Integer> indices = getIndices(vocabulary);
			JavaRDD<LabeledPoint> points = documents
					.map(document -> new LabeledPoint(document._1(), toVector(document._2(), indices)));
			NaiveBayesModel model;
			if (params.isTestModel()) {
				// With TEST_FRACTION 0.2, about 80 percent of the rows train the model and 20
				// percent test it; for example, 45 correct out of 50 held-out rows gives accuracy
				// 0.9. An empty test part leaves the accuracy unset.
				JavaRDD<LabeledPoint>[] parts = points.randomSplit(new double[] { 1 - TEST_FRACTION, TEST_FRACTION }, SEED);
				NaiveBayesModel trained = NaiveBayes.train(parts[0].rdd(), params.getLambda());
				long tested = parts[1].count();
				if (tested > 0) {
					long correct = parts[1].filter(point -> trained.predict(point.features()) == point.label()).count();
					trainerObj.getModelDetails().setAccuracy((double) correct / tested);
				}
				model = trained;
			} else {
				model = NaiveBayes.train(points.rdd(), params.getLambda());
			}
			// Released once both uses of the cached documents are done.
			documents.unpersist();
			model.save(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(modelPath));
			// Written into the model path itself, one word per line. No word holds a line break,
			// because tokens are split on every character that is not a letter or a digit.
			Files.write(Paths.get(modelPath, VOCABULARY_FILE), vocabulary);
		} catch (MLException e) {
			// Passes the empty-vocabulary error through without wrapping it again.
			throw e;
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot train naive Bayes : " + e.getMessage());
		}
	}

	@Override
	public void runModel(NBQuery queryObject) throws MLException {
		TextModel textModel;
		try {
			textModel = loadModel(queryObject.getModelDetails().getModelPath());
		} catch (UncheckedIOException e) {
			throw new MLException(getClass() + " : Cannot load the model's vocabulary : " + e.getMessage());
		}
		NaiveBayesModel model = textModel.model;
		double[] labels = model.labels();
		LinkedHashMap<String, NBResult> predictionMap = new LinkedHashMap<>();
		for (String row : MLCoreUtils.getQueryRows(queryObject.getQueryParams())) {
			// Words outside the vocabulary, the short ones and the stop words among them, count for nothing.
			Vector features = toVector(getTokens(row, 1, new HashSet<>()), textModel.indices);
			double[] probabilities = model.predictProbabilities(features).toArray();
			LinkedHashMap<Double, Double> probabilityMap = new LinkedHashMap<>();
			int best = 0;
			// predictProbabilities follows the order of model.labels(). The strict > keeps the
			// first label on a tie. For example, labels [0.0, 1.0] with probabilities [0.3, 0.7]
			// give best 1 and label 1.0.
			for (int i = 0; i < labels.length; i++) {
				probabilityMap.put(labels[i], probabilities[i]);
				if (probabilities[i] > probabilities[best]) {
					best = i;
				}
			}
			predictionMap.put(row, new NBResult(labels[best], probabilityMap, model.predict(features)));
		}
		QueryResult result = new QueryResult();
		result.setPredictionMap(predictionMap);
		queryObject.setQueryResult(result);
	}

	/**
	 * The model and its vocabulary, from the cache or the model folder.
	 */
	public static TextModel loadModel(String modelPath) {
		return MLCoreUtils.getModel(modelPath, path -> {
			try {
				return new TextModel(NaiveBayesModel.load(SparkUtil.getContext().sc(), MLCoreUtils.getModelDir(path)),
						getIndices(Files.readAllLines(Paths.get(path, VOCABULARY_FILE))));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}

	/**
	 * The text of a training row: every column after the label.
	 */
	private static String getText(Row row, String delimiter) {
		StringBuilder text = new StringBuilder();
		// Starts at 1 to skip the label column; the delimiter after each value keeps adjacent
		// columns from joining into one word.
		for (int i = 1; i < row.length(); i++) {
			if (!row.isNullAt(i)) {
				text.append(row.get(i)).append(delimiter);
			}
		}
		return text.toString();
	}

	/**
	 * The lower-case words of the text, without those shorter than minTokenLength and the stop
	 * words.
	 */
	private static List<String> getTokens(String text, int minTokenLength, Set<String> stopWords) {
		List<String> tokens = new ArrayList<>();
		// Splits on runs of anything but letters and digits. A leading separator yields an empty
		// first token, which a minTokenLength of 1 or more drops.
		for (String token : Arrays.asList(text.toLowerCase().split("[^\\p{L}\\p{N}]+"))) {
			if (token.length() >= minTokenLength && !stopWords.contains(token)) {
				tokens.add(token);
			}
		}
		return tokens;
	}

	/**
	 * The count of each vocabulary word among the tokens.
	 */
	private static Vector toVector(List<String> tokens, Map<String, Integer> indices) {
		// A TreeMap yields ascending indices, as Vectors.sparse needs. For example, tokens [b, a,
		// b] with indices {a=0, b=1} give size 2, indices [0, 1] and values [1.0, 2.0]. A text
		// with no known word gives an all-zero vector.
		TreeMap<Integer, Double> counts = new TreeMap<>();
		for (String token : tokens) {
			Integer index = indices.get(token);
			if (index != null) {
				counts.merge(index, 1.0, Double::sum);
			}
		}
		return Vectors.sparse(indices.size(), counts.keySet().stream().mapToInt(Integer::intValue).toArray(),
				counts.values().stream().mapToDouble(Double::doubleValue).toArray());
	}

	private static HashMap<String, Integer> getIndices(List<String> vocabulary) {
		// Maps each word to its position, so it builds the same indices from the sorted training
		// list as from the vocabulary file's lines.
		HashMap<String, Integer> indices = new HashMap<>();
		for (int i = 0; i < vocabulary.size(); i++) {
			indices.put(vocabulary.get(i), i);
		}
		return indices;
	}


	/**
	 * A trained model with its vocabulary's word indices, as the cache keeps it.
	 */
	public static class TextModel {
		/**
		 * runModel reads this field directly, which the enclosing class may do despite the private
		 * modifier.
		 */
		private final NaiveBayesModel model;
		private final HashMap<String, Integer> indices;

		TextModel(NaiveBayesModel model, HashMap<String, Integer> indices) {
			this.model = model;
			this.indices = indices;
		}
	}
}
