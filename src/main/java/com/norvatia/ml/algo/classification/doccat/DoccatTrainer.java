/*
 * Trains a maximum-entropy document categorizer from a semicolon-separated training file and
 * reports its accuracy on that same data. Training first rewrites the raw file as a tab-separated
 * processed file and streams it into the library's trainer. It then serializes the model under a
 * fixed file name and reloads that file from disk to evaluate it. The processed file and the model
 * both go to the output directory, so setOutputDirectory must be called before training to take
 * effect.
 */
package com.norvatia.ml.algo.classification.doccat;

import com.norvatia.ml.util.MLException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.logging.Logger;

import opennlp.tools.doccat.DoccatFactory;
import opennlp.tools.doccat.DoccatModel;
import opennlp.tools.doccat.DocumentCategorizerEvaluator;
import opennlp.tools.doccat.DocumentCategorizerME;
import opennlp.tools.doccat.DocumentSample;
import opennlp.tools.util.ObjectStream;
import opennlp.tools.util.TrainingParameters;

public class DoccatTrainer {

	private static final Logger LOGGER = Logger.getLogger(DoccatTrainer.class.getName());

	private final String trainFilePath;	
	/**
	 * Optional; when null, output goes next to the training file.
	 */
	private String outputDirectory;

	public DoccatTrainer(String trainFilePath) {
		this.trainFilePath = trainFilePath;
	}

	public void setOutputDirectory(String outputDirectory) {
		this.outputDirectory = outputDirectory;
	}	

	/**
	 * A cutoff of 0 keeps every feature, even ones seen once. The result is accuracy as a
	 * percentage rounded to two decimals, so 0.8765 comes back as 87.65.
	 */
	public double trainMaxEntClassifier(int numIteration) throws MLException {
		TrainingParameters params = TrainingParameters.defaultParams();
		params.put(TrainingParameters.ITERATIONS_PARAM, numIteration+"");
		params.put(TrainingParameters.CUTOFF_PARAM, 0+"");
		return train(params);
	}

	
	private double train(TrainingParameters params) throws MLException {
		LOGGER.info("\nPreprocessing training file.");

		// file processing
		final String processedFilePath = getOutputDirectory() + File.separator + DoccatUtils.TRAIN_FILE;
		// Overwrites any existing processed file of that name in the output directory.
		DoccatUtils.processFile(trainFilePath, processedFilePath);
		LOGGER.info("Done preprocessing.\n");

		// get input stream	
		final ObjectStream<DocumentSample> inputStream = DoccatUtils.getObjectStream(processedFilePath);

		DoccatModel model = null;
		try {
			// Both paths close the stream in the finally block. If the close itself throws, that
			// MLException is the one the caller sees.
			model = DocumentCategorizerME.train("en", inputStream, params, new DoccatFactory());
		} catch (IOException e) {
			throw new MLException("Error while processing trianing file. "+e.getMessage());
		} finally {
			try {
				if(Objects.nonNull(inputStream)) {
					inputStream.close();
				}
			} catch (IOException e) {
				throw new MLException(e.getMessage());
			}
		}
		LOGGER.info("\nModel is successfully trained!!\n");
		// save model		
		BufferedOutputStream outputFile = null;	
		try {
			// The model must land at MODEL_NAME in the output directory, because evaluate rebuilds
			// exactly that path to load it.
			outputFile = new BufferedOutputStream(new FileOutputStream(getOutputDirectory()+File.separator+DoccatUtils.MODEL_NAME));
			model.serialize(outputFile);
		} catch (FileNotFoundException e) {
			throw new MLException("Error while creating model file. "+e.getMessage());
		} catch (IOException e) {
			throw new MLException("Error while saving model. "+e.getMessage());
		} finally 	{
			try {
				if(Objects.nonNull(outputFile)) {
					outputFile.close();				
				}
			} catch (IOException e) {
				throw new MLException(e.getMessage());
			}
		}
		LOGGER.info("\n!!Model is successfully saved!!\n");
		
		// evaluate model(on train file)
		return evaluate(processedFilePath, getOutputDirectory());			
	}

	/**
	 * Reads the model back from modelDir rather than reusing the in-memory one, so the saved file
	 * is the one checked. An accuracy of 0.9 becomes 90.0.
	 */
	private static double evaluate(String filePath, String modelDir) throws MLException {
		DocumentCategorizerEvaluator eval =  DoccatUtils.evaluate(filePath, modelDir);
		return DoccatUtils.format(eval.getAccuracy()*100);
	}

	/**
	 * Worked out again on each call: with no directory set, it is the absolute parent folder of
	 * the training file, so a relative path resolves against the working directory.
	 */
	private String getOutputDirectory() {
		if(outputDirectory==null) {
			return DoccatUtils.getDirPath(trainFilePath);
		}
		return outputDirectory;
	}

}
