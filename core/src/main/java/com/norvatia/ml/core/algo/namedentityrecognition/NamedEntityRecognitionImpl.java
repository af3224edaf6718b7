/*
 * Trains an OpenNLP name finder on tagged sentences and uses it to pick entity names out of query
 * rows. createModel reads the training lines and parses them into name samples. It trains with the
 * iteration count and cutoff from the algorithm parameters and writes the model as one binary file
 * in the model folder. runModel reads that same file back through loadModel, which goes through
 * MLCoreUtils.getModel, then tokenizes each query row and groups the names it finds by entity
 * type. getModelFile is the only place that builds the file name, so training and loading always
 * use the same file.
 */
package com.norvatia.ml.core.algo.namedentityrecognition;

import com.norvatia.ml.algo.namedentityrecognition.AlgorithmParameters;
import com.norvatia.ml.algo.namedentityrecognition.NERQuery;
import com.norvatia.ml.algo.namedentityrecognition.NERTrainer;
import com.norvatia.ml.algo.namedentityrecognition.NamedEntityRecognition;
import com.norvatia.ml.algo.namedentityrecognition.QueryResult;
import com.norvatia.ml.conf.MLFiles;
import com.norvatia.ml.core.util.MLCoreUtils;
import com.norvatia.ml.core.util.NLPModelUtils;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import opennlp.tools.ml.AbstractTrainer;
import opennlp.tools.namefind.NameFinderME;
import opennlp.tools.namefind.NameSample;
import opennlp.tools.namefind.NameSampleDataStream;
import opennlp.tools.namefind.TokenNameFinderFactory;
import opennlp.tools.namefind.TokenNameFinderModel;
import opennlp.tools.tokenize.TokenizerME;
import opennlp.tools.util.ObjectStream;
import opennlp.tools.util.ObjectStreamUtils;
import opennlp.tools.util.Span;
import opennlp.tools.util.TrainingParameters;

/**
 * Named entity recognition with OpenNLP's name finder, trained on its training format (one
 * tokenized sentence a line, names marked as {@code <START:person> John Smith <END>}); the model is
 * saved in the model folder.
 */
public class NamedEntityRecognitionImpl implements NamedEntityRecognition {

	@Override
	public void createModel(NERTrainer<?> trainerObj) throws MLException {
		// Missing algorithm parameters fall back to a new AlgorithmParameters, so its defaults
		// supply the iterations, cutoff, language code and entity name used below.
		AlgorithmParameters params = trainerObj.getAlgorithmParams() != null ? trainerObj.getAlgorithmParams()
				: new AlgorithmParameters();
		// Starting from OpenNLP's default parameters keeps its other settings; only the iterations
		// and cutoff are replaced, and verbose output is turned off.
		TrainingParameters trainParams = TrainingParameters.defaultParams();
		trainParams.put(TrainingParameters.ITERATIONS_PARAM, String.valueOf(params.getNumIterations()));
		trainParams.put(TrainingParameters.CUTOFF_PARAM, String.valueOf(params.getCutOff()));
		trainParams.put(AbstractTrainer.VERBOSE_PARAM, "false");
		// After an update the training path is the data folder, which holds the merged file; list
		// rows have no path and are read from the file the DataProcessor wrote in that folder.
		String dataPath = trainerObj.getTrainerParams().getTrainingDataPath();
		// The trainer's training data path wins; when it is null, the trainer's data path is read
		// instead. NameSampleDataStream turns each line's START/END marks into one NameSample, and
		// try-with-resources closes the stream after training.
		try (ObjectStream<NameSample> samples = new NameSampleDataStream(ObjectStreamUtils.createObjectStream(
				NLPModelUtils.readLines(dataPath != null ? dataPath : trainerObj.getDataPath())))) {
			// The entity name from the parameters is passed as the type argument of OpenNLP's
			// training call, together with a default TokenNameFinderFactory.
			TokenNameFinderModel model = NameFinderME.train(params.getLangCode(), params.getEntityName(), samples, trainParams,
					new TokenNameFinderFactory());
			// Any earlier model file at this path is overwritten, and the output stream is closed
			// before the sample stream.
			try (OutputStream out = new BufferedOutputStream(
					new FileOutputStream(getModelFile(trainerObj.getModelDetails().getModelPath())))) {
				model.serialize(out);
			}
		} catch (IOException | RuntimeException e) {
			// Read, training and write failures all end here as an MLException that carries only
			// the message, not the cause.
			throw new MLException(getClass() + " : Cannot train name finder : " + e.getMessage());
		}
	}

	/**
	 * Fills namedEntities with each entity type found in the query rows and the names of that type.
	 */
	@Override
	public void runModel(NERQuery queryObject) throws MLException {
		// The model is loaded on every query through loadModel, and the tokenizer model is read
		// from its path under the application home.
		NameFinderME finder = new NameFinderME(loadModel(queryObject.getModelDetails().getModelPath()));
		TokenizerME tokenizer = new TokenizerME(
				NLPModelUtils.getTokenizerModel(NLPModelUtils.getAppHomeFilePath(MLFiles.getTokenFilePath())));
		LinkedHashMap<String, Set<String>> namedEntities = new LinkedHashMap<>();
		for (String row : MLCoreUtils.getQueryRows(queryObject.getQueryParams())) {
			String[] tokens = tokenizer.tokenize(row);
			// A span's start is inclusive and its end exclusive, so copyOfRange takes exactly the
			// name's tokens. For example, tokens [John, Smith, left] with span 0..2 give "John
			// Smith".
			for (Span span : finder.find(tokens)) {
				// The LinkedHashMap and LinkedHashSet keep types and names in the order they are
				// first found and drop repeats, so a name found in two rows appears once.
				namedEntities.computeIfAbsent(span.getType(), type -> new LinkedHashSet<>())
						.add(String.join(" ", Arrays.copyOfRange(tokens, span.getStart(), span.getEnd())));
			}
			// The finder carries adaptive data from one find call to the next; clearing it after
			// each row keeps the rows independent.
			finder.clearAdaptiveData();
		}
		QueryResult result = new QueryResult();
		result.setNamedEntities(namedEntities);
		queryObject.setQueryResult(result);
	}

	/**
	 * The loader lambda cannot throw a checked IOException, so it wraps it in
	 * UncheckedIOException; the catch below unwraps it into an MLException with the cause's
	 * message.
	 */
	public static TokenNameFinderModel loadModel(String modelPath) throws MLException {
		try {
			return MLCoreUtils.getModel(modelPath, path -> {
				try {
					return new TokenNameFinderModel(getModelFile(path));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});
		} catch (UncheckedIOException e) {
			throw new MLException(NamedEntityRecognitionImpl.class + " : Cannot load model : " + e.getCause().getMessage());
		}
	}

	private static File getModelFile(String modelPath) {
		// For example, model path "/m/ner" gives "/m/ner" + separator + the MODEL_DIR name +
		// ".bin".
		return new File(modelPath + File.separator + Utils.Filename.MODEL_DIR.getName() + ".bin");
	}
}
