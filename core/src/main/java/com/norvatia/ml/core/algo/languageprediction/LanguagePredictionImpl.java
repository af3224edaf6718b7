package com.norvatia.ml.core.algo.languageprediction;

import com.norvatia.ml.algo.languageprediction.AlgorithmParameters;
import com.norvatia.ml.algo.languageprediction.LPQuery;
import com.norvatia.ml.algo.languageprediction.LPTrainer;
import com.norvatia.ml.algo.languageprediction.LanguagePrediction;
import com.norvatia.ml.algo.languageprediction.QueryResult;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.core.util.NLPModelUtils;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import com.cybozu.labs.langdetect.Detector;
import com.cybozu.labs.langdetect.DetectorFactory;
import com.cybozu.labs.langdetect.LangDetectException;
import com.cybozu.labs.langdetect.Language;
import com.cybozu.labs.langdetect.util.LangProfile;

import net.arnx.jsonic.JSON;

/**
 * Language prediction with langdetect. Training builds an n-gram profile from each file of the
 * data folder (the language code is the file name up to its first dot) and saves the profiles and
 * the detection parameters in the model folder.
 */
public class LanguagePredictionImpl implements LanguagePrediction {
	private static final String PROFILES_DIR = "profiles";
	private static final String PARAMETERS_FILE = "parameters.properties";
	private static final String ALPHA = "alpha";
	private static final String MAX_TEXT_LENGTH = "max_text_length";
	private static final String PROB_THRESHOLD = "prob_threshold";
	private static final String UNKNOWN_LANG = "unknown_lang";
	private static final String SEED = "seed";

	/**
	 * A stored model: the profiles as langdetect's JSON and the detection parameters.
	 */
	private static class LanguageModel {
		private final List<String> profiles = new ArrayList<>();
		private final Properties parameters = new Properties();
	}

	@Override
	public void createModel(LPTrainer<?> trainerObj) throws MLException {
		AlgorithmParameters params = trainerObj.getAlgorithmParams() != null ? trainerObj.getAlgorithmParams()
				: new AlgorithmParameters();
		File[] files = new File(trainerObj.getTrainerParams().getTrainingDataPath()).listFiles(File::isFile);
		if (files == null || files.length < 2) {
			throw new MLException(getClass() + " : Training needs a folder with a text file for each of two or more languages");
		}
		Arrays.sort(files);
		String modelDir = MLCoreUtils.getModelDir(trainerObj.getModelDetails().getModelPath());
		Utils.createDir(modelDir + File.separator + PROFILES_DIR);
		try {
			for (File file : files) {
				String language = file.getName().split("\\.")[0];
				LangProfile profile = new LangProfile(language);
				profile.update(NLPModelUtils.readText(file));
				Files.write(new File(modelDir + File.separator + PROFILES_DIR, language).toPath(),
						JSON.encode(profile).getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new MLException(getClass() + " : Cannot save language profiles : " + e.getMessage());
		}
		Properties parameters = new Properties();
		parameters.setProperty(ALPHA, String.valueOf(params.getAlpha()));
		parameters.setProperty(MAX_TEXT_LENGTH, String.valueOf(params.getMaxTextLength()));
		parameters.setProperty(PROB_THRESHOLD, String.valueOf(params.getPROB_THRESHOLD()));
		parameters.setProperty(UNKNOWN_LANG, params.getUNKNOWN_LANG());
		if (params.getSeed() != null) {
			parameters.setProperty(SEED, String.valueOf(params.getSeed()));
		}
		Utils.writeProperties(parameters, modelDir + File.separator + PARAMETERS_FILE);
	}

	/**
	 * Fills predictionMap with each query row's language: the most probable one above the
	 * probability threshold, else the unknown-language label.
	 */
	@Override
	public void runModel(LPQuery queryObject) throws MLException {
		LanguageModel model = loadModel(queryObject.getModelDetails().getModelPath());
		Properties parameters = model.parameters;
		double alpha = Double.parseDouble(parameters.getProperty(ALPHA));
		int maxTextLength = Integer.parseInt(parameters.getProperty(MAX_TEXT_LENGTH));
		double threshold = Double.parseDouble(parameters.getProperty(PROB_THRESHOLD));
		String unknownLanguage = parameters.getProperty(UNKNOWN_LANG);
		String seed = parameters.getProperty(SEED);
		List<String> rows = MLCoreUtils.getQueryRows(queryObject.getQueryParams());
		LinkedHashMap<String, String> predictionMap = new LinkedHashMap<>();
		try {
			// The factory is one static store for the whole JVM: it is cleared and loaded with
			// this model's profiles under its lock. It keeps a seed once set, so an unseeded model
			// sets a random one.
			synchronized (DetectorFactory.class) {
				DetectorFactory.clear();
				DetectorFactory.loadProfile(model.profiles);
				DetectorFactory.setSeed(seed != null ? Long.parseLong(seed) : new Random().nextLong());
				for (String row : rows) {
					Detector detector = DetectorFactory.create(alpha);
					detector.setMaxTextLength(maxTextLength);
					detector.append(row);
					predictionMap.put(row, getLanguage(detector, threshold, unknownLanguage));
				}
			}
		} catch (LangDetectException e) {
			throw new MLException(getClass() + " : Cannot detect language : " + e.getMessage());
		}
		QueryResult result = new QueryResult();
		result.setPredictionMap(predictionMap);
		queryObject.setQueryResult(result);
	}

	/**
	 * The most probable language if its probability is above the threshold; a text without any
	 * letters to go by (the one failure of getProbabilities) is unknown as well.
	 */
	private String getLanguage(Detector detector, double threshold, String unknownLanguage) {
		List<Language> probabilities;
		try {
			probabilities = detector.getProbabilities();
		} catch (LangDetectException e) {
			return unknownLanguage;
		}
		return !probabilities.isEmpty() && probabilities.get(0).prob > threshold ? probabilities.get(0).lang : unknownLanguage;
	}

	public static LanguageModel loadModel(String modelPath) throws MLException {
		try {
			return MLCoreUtils.getModel(modelPath, path -> {
				LanguageModel model = new LanguageModel();
				String modelDir = MLCoreUtils.getModelDir(path);
				File[] files = new File(modelDir, PROFILES_DIR).listFiles(File::isFile);
				if (files == null) {
					throw new UncheckedIOException(new IOException("No profiles in " + modelDir));
				}
				Arrays.sort(files);
				try {
					for (File file : files) {
						model.profiles.add(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
					}
					model.parameters.putAll(Utils.loadProperties(modelDir + File.separator + PARAMETERS_FILE));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				} catch (MLException e) {
					throw new UncheckedIOException(new IOException(e.getMessage()));
				}
				return model;
			});
		} catch (UncheckedIOException e) {
			throw new MLException(LanguagePredictionImpl.class + " : Cannot load model : " + e.getCause().getMessage());
		}
	}
}
