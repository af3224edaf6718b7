/*
 * Assigns each line of an e-mail to a zone. Training reads the zone from column 0, joins the
 * remaining columns into the line, and hashes the line's tokens into a fixed number of features.
 * It then fits one SGD logistic regression per zone against all other zones, saving each model
 * under its index in the sorted zone list, along with a properties file of the zones and the
 * feature count. Loading rebuilds the same hashing and clears each model's threshold so that it
 * returns probabilities; classify then picks the zone whose model gives the line the highest
 * score.
 */
package com.norvatia.ml.core.algo.classification.emailzoner;

import com.norvatia.ml.algo.classification.emailzoner.AlgorithmParameters;
import com.norvatia.ml.algo.classification.emailzoner.EZCQuery;
import com.norvatia.ml.algo.classification.emailzoner.EZCTrainer;
import com.norvatia.ml.algo.classification.emailzoner.EmailZoneClassifier;
import com.norvatia.ml.algo.classification.emailzoner.EmailZonerResult;
import com.norvatia.ml.algo.classification.emailzoner.QueryResult;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.core.util.SparkUtil;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.mllib.classification.LogisticRegressionModel;
import org.apache.spark.mllib.classification.LogisticRegressionWithSGD;
import org.apache.spark.mllib.feature.HashingTF;
import org.apache.spark.mllib.linalg.Vector;
import org.apache.spark.mllib.regression.LabeledPoint;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

/**
 * Email line zones: the line's words hashed into maximumCategory features, one SGD logistic
 * regression per zone (that zone against the rest); a line gets the zone of highest probability.
 * The models are saved under the model folder, one per zone, with the zones and feature count.
 */
public class EmailZoneClassifierImpl implements EmailZoneClassifier {
	private static final String ZONES_FILE = "zones.properties";
	private static final String ZONES = "zones";
	private static final String FEATURES = "features";
	/**
	 * Matches runs of letters, runs of digits, or one character that is neither whitespace, a
	 * letter nor a digit; because it runs after lower-casing, letters outside a to z fall into the
	 * single-character case.
	 */
	private static final Pattern TOKEN = Pattern.compile("[a-z]+|[0-9]+|[^\\sa-z0-9]");

	/**
	 * The zone models of one model folder.
	 */
	public static class ZoneModel {
		/**
		 * Index i of zones names the zone of models.get(i); both lists follow the sorted zone
		 * order from training.
		 */
		private final List<String> zones;
		private final List<LogisticRegressionModel> models;
		/**
		 * Must be built with the training feature count; otherwise the same token hashes to
		 * different indexes than the models learned.
		 */
		private final HashingTF hashingTF;

		ZoneModel(List<String> zones, List<LogisticRegressionModel> models, HashingTF hashingTF) {
			this.zones = zones;
			this.models = models;
			this.hashingTF = hashingTF;
		}

		/**
		 * One result per non-blank line of the text, numbered from 0.
		 */
		public List<EmailZonerResult> classify(String text) {
			List<EmailZonerResult> results = new ArrayList<>();
			for (String line : text.split("\\r?\\n")) {
				if (!Utils.hasValue(line)) {
					continue;
				}
				Vector features = hashingTF.transform(tokens(line));
				int best = 0;
				// Probabilities are never below 0, so starting at -1 makes the first model the
				// initial best; a tie keeps the earlier, alphabetically smaller zone.
				double bestProbability = -1;
				for (int i = 0; i < models.size(); i++) {
					double probability = models.get(i).predict(features);
					if (probability > bestProbability) {
						best = i;
						bestProbability = probability;
					}
				}
				// The index is the number of non-blank lines already classified, so blank lines
				// leave no gap in the numbering.
				results.add(new EmailZonerResult(line.trim(), results.size(), zones.get(best), bestProbability));
			}
			return results;
		}
	}

	@Override
	public void createModel(EZCTrainer<?> trainer) throws MLException {
		AlgorithmParameters params = trainer.getAlgorithmParams() != null ? trainer.getAlgorithmParams() : new AlgorithmParameters();
		@SuppressWarnings("unchecked")
		Dataset<Row> dataFrame = (Dataset<Row>) trainer.getTrainerParams().getDataProcessorObject().getDataObject().getDataFrame();
		String modelPath = trainer.getModelDetails().getModelPath();
		HashingTF hashingTF = new HashingTF(params.getMaximumCategory());
		try {
			// Zone label first, then the line (a line holding the delimiter spans the other columns).
			JavaRDD<LabeledLine> lines = dataFrame.javaRDD().filter(row -> !row.isNullAt(0)).map(row -> {
				StringBuilder line = new StringBuilder();
				for (int i = 1; i < row.length(); i++) {
					if (!row.isNullAt(i)) {
						// Null cells are skipped and the remaining cells joined by single spaces,
						// so a line that was split at delimiters comes back with spaces in their
						// place.
						line.append(line.length() > 0 ? " " : "").append(row.get(i));
					}
				}
				return new LabeledLine(row.get(0).toString().trim(), hashingTF.transform(tokens(line.toString())));
			}).cache();
			// The cached lines are read once to find the zones and once per zone model, so the
			// tokenizing and hashing are not redone on each pass.
			List<String> zones = new ArrayList<>(lines.map(LabeledLine::getZone).distinct().collect());
			// One zone gives no negative examples to learn from; this MLException passes through
			// the first catch unchanged.
			if (zones.size() < 2) {
				throw new MLException(getClass() + " : At least two zones are needed, found " + zones);
			}
			// Sorting fixes each zone's index, which names its model folder and sets the order
			// written to the properties file that loadModel reads.
			Collections.sort(zones);
			for (int i = 0; i < zones.size(); i++) {
				String zone = zones.get(i);
				// Relabels the same lines for this zone: 1.0 for lines of this zone and 0.0 for
				// lines of any other zone.
				JavaRDD<LabeledPoint> points = lines.map(line -> new LabeledPoint(zone.equals(line.getZone()) ? 1.0 : 0.0, line.getFeatures()));
				// The arguments are step size, iterations, regularization and mini-batch fraction;
				// a fraction of 1.0 uses every point in each iteration.
				LogisticRegressionWithSGD sgd = new LogisticRegressionWithSGD(params.getStepSize(), params.getNumIterations(), params.getRegParam(), 1.0);
				sgd.setIntercept(true);
				LogisticRegressionModel model = sgd.run(points.rdd());
				model.save(SparkUtil.getContext().sc(), getModelDir(modelPath, i));
			}
			lines.unpersist();
			Properties properties = new Properties();
			properties.setProperty(ZONES, String.join(",", zones));
			// The feature count is stored so that loadModel builds a HashingTF of the same size.
			properties.setProperty(FEATURES, String.valueOf(params.getMaximumCategory()));
			Utils.writeProperties(properties, modelPath + File.separator + ZONES_FILE);
		} catch (MLException e) {
			throw e;
		} catch (Exception e) {
			throw new MLException(getClass() + " : Cannot train email zone classifier : " + e.getMessage());
		}
	}

	@Override
	public void runModel(EZCQuery query) throws MLException {
		ZoneModel model = loadModel(query.getModelDetails().getModelPath());
		LinkedHashMap<Integer, String> dataMap = new LinkedHashMap<>();
		LinkedHashMap<Integer, List<EmailZonerResult>> predictionMap = new LinkedHashMap<>();
		for (String email : getEmails(query.getQueryParams())) {
			// The prediction is stored before dataMap grows, so both maps use the same key: the
			// first e-mail gets 0 in each.
			predictionMap.put(dataMap.size(), model.classify(email));
			dataMap.put(dataMap.size(), email);
		}
		QueryResult result = new QueryResult();
		result.setDataMap(dataMap);
		result.setPredictionMap(predictionMap);
		query.setQueryResult(result);
	}

	/**
	 * The e-mails of a query: the string, each list element, or the whole file as one e-mail.
	 */
	private List<String> getEmails(QueryParameters queryParams) throws MLException {
		if (queryParams.getQueryType() == QueryParameters.QueryType.FILE.getTypeID()) {
			try {
				// A file query is read whole with the platform's default charset and classified as
				// one e-mail.
				return Arrays.asList(new String(Files.readAllBytes(Paths.get(queryParams.getQueryFilePath()))));
			} catch (IOException e) {
				throw new MLException(getClass() + " : Cannot read query file " + queryParams.getQueryFilePath());
			}
		}
		return MLCoreUtils.getQueryRows(queryParams);
	}

	public static ZoneModel loadModel(String modelPath) throws MLException {
		try {
			return MLCoreUtils.getModel(modelPath, path -> {
				try {
					Properties properties = Utils.loadProperties(path + File.separator + ZONES_FILE);
					List<String> zones = Arrays.asList(properties.getProperty(ZONES).split(","));
					List<LogisticRegressionModel> models = new ArrayList<>();
					for (int i = 0; i < zones.size(); i++) {
						LogisticRegressionModel model = LogisticRegressionModel.load(SparkUtil.getContext().sc(), getModelDir(path, i));
						// Without a threshold, predict returns this zone's probability instead of
						// 0 or 1, which lets classify compare zones.
						model.clearThreshold();
						models.add(model);
					}
					return new ZoneModel(zones, models, new HashingTF(Integer.parseInt(properties.getProperty(FEATURES))));
				} catch (MLException e) {
					// The MLException is wrapped so it can leave the lambda, and it is unwrapped
					// to its message below.
					throw new UncheckedIOException(new IOException(e.getMessage()));
				}
			});
		} catch (UncheckedIOException e) {
			// UncheckedIOException extends RuntimeException, so this catch has to come before the
			// general one.
			throw new MLException(EmailZoneClassifierImpl.class + " : Cannot load model : " + e.getCause().getMessage());
		} catch (RuntimeException e) {
			throw new MLException(EmailZoneClassifierImpl.class + " : Cannot load model " + modelPath + " : " + e.getMessage());
		}
	}

	/**
	 * Lower-case words, single symbols, "0" for each run of digits, and the line's shape: its word
	 * count (up to 8) and whether every word is capitalized.
	 */
	static List<String> tokens(String line) {
		List<String> tokens = new ArrayList<>();
		Matcher matcher = TOKEN.matcher(line.toLowerCase());
		while (matcher.find()) {
			// Every run of digits becomes "0", so numbers of any value share one feature.
			tokens.add(Character.isDigit(matcher.group().charAt(0)) ? "0" : matcher.group());
		}
		// Example: "Best Regards," yields best, regards and "," from the matcher, then words:2 and
		// capitalized. "Call 555-1234" yields call, 0, -, 0 and words:2, but not capitalized,
		// because "555-1234" starts with a digit.
		String[] words = line.trim().split("\\s+");
		tokens.add("words:" + Math.min(words.length, 8));
		if (Arrays.stream(words).allMatch(word -> !word.isEmpty() && Character.isUpperCase(word.charAt(0)))) {
			tokens.add("capitalized");
		}
		return tokens;
	}

	private static String getModelDir(String modelPath, int zone) {
		// Example: the zone with index 2 is saved in a folder named 2 inside the model folder's
		// model directory.
		return modelPath + File.separator + Utils.Filename.MODEL_DIR.getName() + File.separator + zone;
	}

	/**
	 * A training line's zone and features.
	 */
	public static class LabeledLine implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		private final String zone;
		private final Vector features;

		LabeledLine(String zone, Vector features) {
			this.zone = zone;
			this.features = features;
		}

		String getZone() {
			return zone;
		}

		Vector getFeatures() {
			return features;
		}
	}
}
