/*
 * Shared file, model and text helpers for the doccat trainer and query. Raw training lines are
 * rewritten as tab-separated lines of a tag and a cleaned sentence, then read back as document
 * samples. A model is loaded from a fixed file name in a folder so it can be evaluated over such a
 * file. preprocessSentence is the single normalization used by both training and querying, and
 * format rounds scores to two decimals for both.
 */
package com.norvatia.ml.algo.classification.doccat;

import com.norvatia.ml.util.MLException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import opennlp.tools.cmdline.doccat.DoccatEvaluationErrorListener;
import opennlp.tools.cmdline.doccat.DoccatFineGrainedReportListener;
import opennlp.tools.doccat.DoccatEvaluationMonitor;
import opennlp.tools.doccat.DoccatModel;
import opennlp.tools.doccat.DocumentCategorizerEvaluator;
import opennlp.tools.doccat.DocumentCategorizerME;
import opennlp.tools.doccat.DocumentSample;
import opennlp.tools.doccat.DocumentSampleStream;
import opennlp.tools.util.InputStreamFactory;
import opennlp.tools.util.InvalidFormatException;
import opennlp.tools.util.ObjectStream;
import opennlp.tools.util.PlainTextByLineStream;
import opennlp.tools.util.eval.EvaluationMonitor;

public class DoccatUtils {
	
	/**
	 * Training saves under this name, and evaluate(filePath, dirPath) loads from it.
	 */
	public static final String MODEL_NAME = "doccat_model.bin";
	public static final String TRAIN_FILE = "train.tsv";
	public static final String TEST_FILE = "test.tsv";
	
	/**
	 * format parses its own output with Double.parseDouble, which needs a '.' decimal separator,
	 * so the format has one whatever the default locale.
	 */
	public static final DecimalFormat FORMATTER = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
		
	public static ObjectStream<DocumentSample> getObjectStream(String filePath) throws MLException {
		ObjectStream<DocumentSample> sampleStream = null;
		try {
			// A plain file stream, which closing the sample stream releases.
			InputStreamFactory dataIn = () -> new FileInputStream(filePath);
			// Lines are decoded as UTF-8. The sample stream takes the first whitespace-separated
			// token of each line as the category and the rest as text, so a tag containing a space
			// splits.
			ObjectStream<String> lineStream = new PlainTextByLineStream(dataIn, "UTF-8"); 
			sampleStream = new DocumentSampleStream(lineStream);          
		} catch (IOException e) {
			throw new MLException("Error while accessing file. Missing file or Invalid file path. Please check path at"+filePath+e.getMessage());
		}	
		return sampleStream; 		
	}	
	
	/**
	 * Each line must hold a tag and a sentence separated by ';', and only the first two fields are
	 * used, so anything after a second ';' is dropped. A line with no ';', including a blank line,
	 * gives a one-element array, and data[1] then throws ArrayIndexOutOfBoundsException, which is
	 * not wrapped. The output file is overwritten.
	 */
	public static String processFile(String inputFilePath, String outputFilePath) throws MLException {		
		try (FileWriter writer = new FileWriter(outputFilePath)) {
			List<String> lines = Files.readAllLines(Paths.get(inputFilePath));		
			for (String line : lines) {				
				final String[] data = line.split(";");
				final String tag = data[0].trim();
				final String sentence = preprocessSentence(data[1]);							
				writer.write(tag+"\t"+sentence);
				writer.write("\n"); 			 
			}		
		} catch (IOException e) {
			throw new MLException("problem accessging inputFilePath (missing/corrupted file) "+e.getMessage());
		} 
			
		return outputFilePath;
	}
	
	/**
	 * InvalidFormatException is a subtype of IOException, so its catch must come first for
	 * corrupted models to get their own message. The finally block closes the stream after the
	 * model has been read.
	 */
	public static DoccatModel getModel(String modelPath) throws MLException {
		FileInputStream modelStream = null;
		try {
			modelStream = new FileInputStream(Paths.get(modelPath).toFile()); 
			return new DoccatModel(modelStream);
		} catch (InvalidFormatException e) {
			throw new MLException("Corrupted model. "+e.getMessage());
		} catch (IOException e) {
			throw new MLException("Error accessing model file. "+e.getMessage());
		} finally {
			try {
				if(Objects.nonNull(modelStream)) {
					modelStream.close();					
				}
			} catch (IOException e) {
				throw new MLException(e.getMessage());
			}
		} 
	}
	
	/**
	 * Looks for the model in the same folder as the file being evaluated.
	 */
	public static DocumentCategorizerEvaluator evaluate(String filePath) throws MLException {	
		return evaluate(filePath, getDirPath(filePath));
	}	
	
	public static DocumentCategorizerEvaluator evaluate(String filePath, String dirPath) throws MLException { 	
		String modelPath = dirPath + File.separator + MODEL_NAME;
		return evaluate(filePath, getModel(modelPath));
	}

	/**
	 * Both listeners watch each evaluated sample. The sample stream is closed by
	 * try-with-resources after evaluation, even when it fails.
	 */
	public static DocumentCategorizerEvaluator evaluate(String filePath, DoccatModel model) throws MLException {
		final ObjectStream<DocumentSample> sampleStream = DoccatUtils.getObjectStream(filePath);	
		final List<EvaluationMonitor<DocumentSample>> listeners = new LinkedList<EvaluationMonitor<DocumentSample>>();
		listeners.add(new DoccatEvaluationErrorListener());
		listeners.add(new DoccatFineGrainedReportListener());

		DocumentCategorizerEvaluator eval = new DocumentCategorizerEvaluator(new DocumentCategorizerME(model),
		    listeners.toArray(new DoccatEvaluationMonitor[listeners.size()]));

		try (sampleStream) {
			eval.evaluate(sampleStream);
		} catch (IOException e) {
			throw new MLException(e.getMessage());
		}				
		return eval;
	}	
	
	
	/**
	 * The right quotation mark is turned into ' before the contraction rules run. NFD
	 * decomposition followed by dropping non-ASCII removes accents, so é becomes e, and also
	 * removes every other non-ASCII character. Example: "He's won't go." becomes "he is will not
	 * go".
	 */
	public static String preprocessSentence(String sentence) throws MLException { 
		
		//replace right quotation(') to single quote(')
		sentence = sentence.replaceAll("\\\u2019", "'");
		
		// handles accented char 
		sentence = Normalizer.normalize(sentence, Normalizer.Form.NFD)
			    .replaceAll("[^\\p{ASCII}]", "");
		
		// Order matters here. won't and can't must be expanded before the generic n't rule, which
		// would otherwise give "wo not" and "ca not". 's is also expanded to " is", so possessives
		// change too.
		sentence = sentence.replaceAll("won't", "will not");
		sentence = sentence.replaceAll("can't", "can not");
		sentence = sentence.replaceAll("n't", " not");
		sentence = sentence.replaceAll("'re", " are");
		sentence = sentence.replaceAll("'s", " is");
		sentence = sentence.replaceAll("'d", " would");
		sentence = sentence.replaceAll("'ll", " will");
		sentence = sentence.replaceAll("'m", " am");
		sentence = sentence.replaceAll("'ve", " have");
		sentence = sentence.replaceAll("'cause", "because");
		// Only periods become spaces; other punctuation stays. Runs of whitespace then collapse to
		// a single space.
		sentence = sentence.replaceAll("\\.", " ");	
		sentence = sentence.replaceAll("\\s+"," ");

		return sentence.trim().toLowerCase();
	}
	
	/**
	 * The #0.00 pattern rounds half-even by default, and the text is then parsed back. For
	 * example, 0.125 gives "0.12" and so 0.12, while 87.654 gives 87.65.
	 */
	public static double format(double value) throws MLException  {
		try {
			String format = FORMATTER.format(value);
			return Double.parseDouble(format);
		} catch (NumberFormatException e) {
			throw new MLException(e);
		}
	}
	
	public static String getDirPath(String filePath) {
		return getDirPath(new File(filePath));		
	}
	
	/**
	 * The folder of the file; a bare file name is in the working folder.
	 */
	public static String getDirPath(File file) {
		// A bare file name resolves to the working folder.
		return file.getAbsoluteFile().getParent();
	}
}
