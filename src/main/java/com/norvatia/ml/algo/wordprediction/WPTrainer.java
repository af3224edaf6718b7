/*
 * Trains and incrementally updates a word prediction model with a next-word part (trie, succinct
 * trie, word map) and a current-word part (word frequency map, phrase list and segment tree), each
 * serialized to files under the model path. train() reads the training file, cuts it to a
 * configured size, turns it into tokenized sentences through the WordPrediction proxy with a
 * profane word set, then builds and serializes both parts. New content is first appended to a
 * write-ahead log (WAL) in the model's data directory; update() merges as much of the WAL as still
 * fits under the size cap into the deserialized models, appends it to the training copy and
 * empties the WAL. A marker file records that the cap was reached, after which pushes are refused.
 * All sizes are decimal megabytes of 1,000,000 bytes.
 */
package com.norvatia.ml.algo.wordprediction;

import static com.norvatia.ml.util.WPUtils.constructExceptionMessage;

import com.norvatia.ml.algo.wordprediction.model.currentword.CWPModel;
import com.norvatia.ml.algo.wordprediction.model.currentword.WordFrequencyMap;
import com.norvatia.ml.algo.wordprediction.model.nextword.NWPModel;
import com.norvatia.ml.algo.wordprediction.model.nextword.Trie;
import com.norvatia.ml.algo.wordprediction.model.nextword.WordMap;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.conf.MLConf;
import com.norvatia.ml.conf.MLFiles;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.storage.StorageHandler;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;
import com.norvatia.ml.util.Utils.Filename;
import com.norvatia.ml.util.WPUtils;
import com.norvatia.ml.util.WPUtils.WPError;
import com.norvatia.ml.util.WPUtils.WPFilename;
import com.norvatia.ml.util.WPUtils.WPPropertyName;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class WPTrainer extends Trainer{
	/**
	 * Proxy from ProxyFactory that does sentence detection and tokenization; set once in the
	 * constructor and used by every training and update path.
	 */
	WordPrediction wordPrediction;
	
	/**
	 * Paths to resources under the application's configuration directory, fixed in the
	 * constructor.
	 */
	private String strSentenceModelPath;
	private String strTokenModelPath;
	private String strWPPropertiesFilePath;
	private String strProfaneWordListFilePath;
	private String strEnglishDictionaryFilePath;
	private String strModelIDListFilePath;
	/**
	 * Model file paths are resolved against getModelDetails().getModelPath() at construction, so
	 * they always point at the model this trainer was built for.
	 */
	private String strWordMapObjectFilePath;
	private String strScntTrieModelFilePath;
	private String strTrieModelFilePath;
	private String strWordFrequencyMapFilePath;
	private String strPhraseList_and_segTreeFilePath;
	
	/**
	 * Cap on training copy plus WAL, compared against convertBytesToMB results, so a value of 5
	 * means 5,000,000 bytes.
	 */
	private int iMaxTrainingFileSizeInMB;
	/**
	 * Passed to NWPModel both when building and when updating the next-word model.
	 */
	private int iMaxPredictions;
	/**
	 * N-gram size given to NWPModel on build and on update.
	 */
	private int iNumGrams;
	
	/**
	 * The parent model ID from the parameters goes to the superclass, whose model details supply
	 * the model path used for the model file paths below.
	 */
	public WPTrainer(TrainerParameters trainerParams) throws MLException{
		super(trainerParams, trainerParams.getParentModelID());
		wordPrediction = ProxyFactory.getInstance().getWP();
		String strResourcesDir = MLFiles.getAppHomePath() + File.separator + WPFilename.CONF_DIR.getName();
		
		String strWordPredictionDir = WPFilename.WORD_PREDICTION_DIR.getName();
		
		String strSentenceModelFileName = WPFilename.OPENNLP_SENTENCE_MODEL_FILE.getName();
		strSentenceModelPath = strResourcesDir + File.separator + strWordPredictionDir + File.separator + strSentenceModelFileName;
		
		String strTokenModelFileName = WPFilename.OPENNLP_TOKEN_MODEL_FILE.getName();
		strTokenModelPath = strResourcesDir + File.separator + strWordPredictionDir + File.separator + strTokenModelFileName;
		
		String strProfaneWordsFileName = WPFilename.PROFANE_WORDS_FILE.getName();
		strProfaneWordListFilePath = strResourcesDir + File.separator + strWordPredictionDir + File.separator + strProfaneWordsFileName;
		
		String strEnglishDictionaryFileName = WPFilename.ENGLISH_DICTIONARY_FILE.getName();
		strEnglishDictionaryFilePath = strResourcesDir + File.separator + strWordPredictionDir + File.separator + strEnglishDictionaryFileName;
		
		String strModelIDListFileName = WPFilename.MODELID_LIST_FILE.getName();
		strModelIDListFilePath = strResourcesDir + File.separator + strWordPredictionDir + File.separator + strModelIDListFileName;
		
		String strWPPropertiesFileName = WPFilename.WORD_PREDICTION_PROPERTIES_FILE.getName();
		strWPPropertiesFilePath = strResourcesDir + File.separator + strWordPredictionDir + File.separator + strWPPropertiesFileName;
	
		try{
			// A missing property makes Integer.parseInt receive null, which throws
			// NumberFormatException, so missing and non-numeric values both end up as MLException.
			Properties properties = Utils.loadProperties(strWPPropertiesFilePath);
			iMaxTrainingFileSizeInMB = Integer.parseInt(properties.getProperty(WPPropertyName.MAX_TRAINING_FILE_SIZE_IN_MB.getPropertyName()));
			iMaxPredictions = Integer.parseInt(properties.getProperty(WPPropertyName.MAX_PREDICTIONS.getPropertyName()));
			iNumGrams = Integer.parseInt(properties.getProperty(WPPropertyName.NUM_GRAMS.getPropertyName()));
		}
		catch(NumberFormatException e){
			throw new MLException(e.toString());
		}
		
		// This must follow super(...), since the model path comes from model details the
		// superclass holds.
		String strModelPath = getModelDetails().getModelPath();
		strScntTrieModelFilePath = strModelPath + File.separator + WPFilename.SUCCINCT_TRIE_MODEL_FILE.getName();
		strTrieModelFilePath = strModelPath + File.separator + WPFilename.TRIE_MODEL_FILE.getName();
		strWordMapObjectFilePath = strModelPath + File.separator + WPFilename.WORD_MAP_FILE.getName();
		strWordFrequencyMapFilePath = strModelPath + File.separator + WPFilename.TREE_MAP_FILE.getName();
		strPhraseList_and_segTreeFilePath = strModelPath + File.separator + WPFilename.PHRASE_LIST_and_SEGTREE_FILE.getName();
	}
	
	@Override
	public void train() throws MLException{
		if(getTrainerParams().getTrainingDataPath() == null)
			throw new MLException(constructExceptionMessage(WPTrainer.class, WPError.TRAINING_DATA_PATH_NULL));
		
		createModel();
		super.writePropertyFile();
	}
	
	@Override
	public void update() throws MLException{		
		pushToModel(new File(getTrainerParams().getTrainingDataPath()));
		updateModel(getModelDetails().getModelID());
		pushToDFS();
		deleteParentModel();
	}
	
	private void pushToDFS() throws MLException{
		// With a storage handler the model is written to storage and the returned block ID is
		// appended to the model ID, so "m1" with block "b7" becomes "m1#b7"; without a handler
		// nothing changes.
		ModelDetails parentModelDetails = getModelDetails();
		
		String blockID = null;
		String modelID = getModelDetails().getModelID();
		
		StorageHandler handler = getModelDetails().getStorageHandler();
		if(handler != null){
			blockID = handler.writeIntoStorage(modelID);
			modelID += "#" + blockID;
			parentModelDetails.setModelID(modelID);
		}
	}
	
	/**
	 * Returns false when the full-model marker exists or the cap is reached now; otherwise queues
	 * the content in the WAL and returns true.
	 */
	protected boolean pushToModel(String strContent) throws MLException{	
		if(strContent == null)
			throw new MLException(constructExceptionMessage(WPTrainer.class, WPError.CONTENT_NULL));
		
		String strModelID = getModelDetails().getModelID();
		if(strModelID == null || strModelID.length() == 0)
			throw new MLException(constructExceptionMessage(WPTrainer.class, WPError.MODEL_ID_NULL_OR_EMPTY));
		
		// Home path and model ID are joined with no separator added here.
		String strModelPath = MLConf.getHomePath() + strModelID;
		String strModelMaxSizeIndicatorFilePath = strModelPath + File.separator + WPFilename.MODEL_MAX_SIZE_INDICATOR_FILE.getName();
		File flModelMaxSizeIndicator = new File(strModelMaxSizeIndicatorFilePath);
		if(flModelMaxSizeIndicator.exists()){
			return false;
		}
		else{
			// This call both checks and creates the marker, so the first push that finds the cap
			// reached leaves the marker and later pushes stop at the existence check above.
			if(createMaxSizeReachedFileIfNeeded()){
				return false;
			}
			else{
				pushToModelHelper(strContent);
				return true;
			}
		}
	}
	
	/*
	 * Returns true when push operation was successful
	 * Returns false otherwise
	 */
	private boolean pushToModel(File flUpdate) throws MLException{
		// Same checks as the String overload, but the content comes from reading the given file.
		if(flUpdate == null)
			throw new MLException(constructExceptionMessage(WPTrainer.class, WPError.INPUT_FILE_NULL));
		if(!flUpdate.exists())
			throw new MLException(constructExceptionMessage(WPTrainer.class, flUpdate.getAbsolutePath() + WPError.INVALID_FILE_PATH.getErrorMessage()));
		
		String strModelID = getModelDetails().getModelID();
		if(strModelID == null || strModelID.length() == 0)
			throw  new MLException(constructExceptionMessage(WPTrainer.class, WPError.MODEL_ID_NULL_OR_EMPTY));
		
		String strModelPath = MLConf.getHomePath() + strModelID;
		
		String strModelMaxSizeIndicatorFilePath = strModelPath + File.separator + WPFilename.MODEL_MAX_SIZE_INDICATOR_FILE.getName();
		File flModelMaxSizeIndicator = new File(strModelMaxSizeIndicatorFilePath);
		if(flModelMaxSizeIndicator.exists()){
			return false;
		}
		else{
			if(createMaxSizeReachedFileIfNeeded()){
				return false;
			}
			else{
				// The size check counts only data already stored, not this content, so one push
				// can take the WAL past the cap; getUpdateContent cuts the excess at update time.
				String strContent = readTrainingFile(flUpdate);
				pushToModelHelper(strContent);
				return true;
			}
		}
	}
	
	/*
	 * Returns true if maximum size was reached
	 * Returns false otherwise
	 * @throws MLException
	 */
	private boolean createMaxSizeReachedFileIfNeeded() throws MLException{
		String strModelDataDirectoryPath = getModelDetails().getModelPath() + File.separator + Filename.DATA_DIR.getName();
		String strWALFilePath = strModelDataDirectoryPath + File.separator + WPFilename.WAL_FILE.getName();
		String strTrainingFilePath = getTrainingFilePath(getModelDetails().getModelPath(), getModelDetails().getModelID());
		File trainingFile = new File(strTrainingFilePath);
		File flWAL = new File(strWALFilePath);
		
		long lNetSize = 0;
		if(trainingFile.exists())
			lNetSize += trainingFile.length();
		if(flWAL.exists())
			lNetSize += flWAL.length();
		
		double dNetSizeInMB = convertBytesToMB(lNetSize);
		if(dNetSizeInMB >= iMaxTrainingFileSizeInMB){
			String strModelMaxSizeIndicatorFilePath = getModelDetails().getModelPath() + File.separator + WPFilename.MODEL_MAX_SIZE_INDICATOR_FILE.getName();
			File flModelMaxSizeIndicator = new File(strModelMaxSizeIndicatorFilePath);
			if(!flModelMaxSizeIndicator.exists()){
				try{
					flModelMaxSizeIndicator.createNewFile();
				} catch (IOException e) {
					throw new MLException(e.toString());
				}
			}
			return true;
		}
		else{
			return false;
		}
	}
	
	/*
	 * Creates word prediction model
	 * @throws MLException
	 */
	private void createModel() throws MLException{
		try{
			String strTrainingFilePath = getTrainerParams().getTrainingDataPath();
			File trainingFile = new File(strTrainingFilePath);
			if(!trainingFile.exists())
				throw new MLException(constructExceptionMessage(WPTrainer.class, trainingFile.getAbsolutePath() + WPError.INVALID_FILE_PATH.getErrorMessage()));
			double dblTrainingFileSizeInMB = convertBytesToMB(trainingFile.length());
			// Uses a strict comparison, so a file of exactly the cap, such as 5,000,000 bytes with
			// a cap of 5, is kept whole and no marker is created here. A 7,200,000 byte file with
			// that cap is cut.
			if(dblTrainingFileSizeInMB > iMaxTrainingFileSizeInMB){
				// An oversized training file is rewritten with its first iMaxTrainingFileSizeInMB
				// MB, ending at a sentence boundary where possible. The model is then marked full,
				// so no later push is accepted.
				String strContent = readSpecifiedMBFromFile(strTrainingFilePath, iMaxTrainingFileSizeInMB);
				// The file is emptied and rewritten with the cut content; appendToFile adds a
				// trailing newline.
				WPUtils.deleteContentIfFileExists(strTrainingFilePath);
				appendToFile(strTrainingFilePath, strContent);
				String strModelMaxSizeIndicatorFilePath = getModelDetails().getModelPath() + File.separator + WPFilename.MODEL_MAX_SIZE_INDICATOR_FILE.getName();
				File flModelMaxSizeIndicator = new File(strModelMaxSizeIndicatorFilePath);
				if(!flModelMaxSizeIndicator.exists()){
					try{
						flModelMaxSizeIndicator.createNewFile();
					} catch (IOException e) {
						throw new MLException(e.toString());
					}
				}
			}
			// Reads the possibly cut file again; null is returned when it holds no content or no
			// sentences, and that null goes to both buildModel calls.
			LinkedList<ArrayList<String>> llArrSentences = getSentences(strTrainingFilePath);
			NWPModel nwpModel = NWPModel.buildModel(llArrSentences, iMaxPredictions, iNumGrams);
			CWPModel cwpModel = CWPModel.buildModel(llArrSentences, strEnglishDictionaryFilePath);

			// Both models are written before the model details are persisted.
			NWPModel.serialize(nwpModel, strTrieModelFilePath, strScntTrieModelFilePath, strWordMapObjectFilePath);
			CWPModel.serialize(cwpModel, strWordFrequencyMapFilePath, strPhraseList_and_segTreeFilePath);
			getModelDetails().persist(this);
		}catch(OutOfMemoryError e){
			throw new MLException(e);
		}
	}
	
	/*
	 * Updates an existing word prediction model with training data of a particular modelID
	 * @throws MLException
	 * @Param strModelID Model ID
	 */
	private void updateModel(String strModelID) throws MLException{
		if(strModelID == null || strModelID.length() == 0)
			throw new MLException(WPUtils.constructExceptionMessage(WPTrainer.class, WPError.MODEL_ID_NULL_OR_EMPTY));
		
		String strModelPath = MLConf.getHomePath() + strModelID;
		File file = new File(strModelPath);
		if(!file.exists())
			throw new MLException(WPUtils.constructExceptionMessage(WPTrainer.class, WPError.MODEL_DOES_NOT_EXIST));
		
		String strWALFilePath = strModelPath + File.separator + Filename.DATA_DIR.getName() + File.separator
				+ WPFilename.WAL_FILE.getName();
		
		String strTrainingDataFilePath = getTrainingFilePath(strModelPath, strModelID);
		File trainingFile = new File(strTrainingDataFilePath);
		if(!trainingFile.exists())
			throw new MLException(WPUtils.constructExceptionMessage(WPTrainer.class, (trainingFile.getAbsolutePath() + WPError.INVALID_FILE_PATH)));
		
		double dblTrainingFileSizeInMB = convertBytesToMB(trainingFile.length());
		// Key is the content to apply, value its size in MB; both are empty and 0.0 when there is
		// no WAL or the training copy is already full.
		Map.Entry<String, Double> eResult = getUpdateContent(dblTrainingFileSizeInMB, strModelPath, strWALFilePath);
		String strUpdateContent = eResult.getKey();
		double dblUpdateContentSizeInMB = eResult.getValue();
		// Null comes back for empty content, so no tokenization runs when nothing is pending.
		LinkedList<ArrayList<String>> llArrSentences = getSentencesFromContent(strUpdateContent);
		
		// With no sentences the saved models stay untouched, but the WAL is still emptied below.
		if(llArrSentences != null && llArrSentences.size() != 0){
			try{
				//Update model
				WordMap wordMap = WordMap.deserialize(strWordMapObjectFilePath);
				Trie trie = Trie.deserialize(strTrieModelFilePath);
				NWPModel nwpModel = new NWPModel(trie, wordMap, iNumGrams);
				nwpModel.update(llArrSentences, iMaxPredictions);
				
				// Each model file is emptied before serialize writes it anew.
				WPUtils.deleteContentIfFileExists(strWordMapObjectFilePath);
				WPUtils.deleteContentIfFileExists(strTrieModelFilePath);
				WPUtils.deleteContentIfFileExists(strScntTrieModelFilePath);
				
				NWPModel.serialize(nwpModel, strTrieModelFilePath, strScntTrieModelFilePath, strWordMapObjectFilePath);
				
				//load word freq. map and build ngrams from new sentences				
				WordFrequencyMap wordFreqMap = WordFrequencyMap.deserialize(strWordFrequencyMapFilePath);				
				CWPModel cwpModel = new CWPModel(wordFreqMap);
				cwpModel.update(llArrSentences);
				
				WPUtils.deleteContentIfFileExists(strWordFrequencyMapFilePath);
				WPUtils.deleteContentIfFileExists(strPhraseList_and_segTreeFilePath);
				
				CWPModel.serialize(cwpModel, strWordFrequencyMapFilePath, strPhraseList_and_segTreeFilePath);
				
				// The training copy grows only after both models are saved, so it reflects the
				// data they were built from.
				appendToFile(strTrainingDataFilePath, strUpdateContent);

				// For example a 4.2 MB training copy plus 0.8 MB of update content gives 5.0,
				// which with a cap of 5 creates the marker.
				if(dblTrainingFileSizeInMB + dblUpdateContentSizeInMB >= iMaxTrainingFileSizeInMB){
					String strModelMaxSizeIndicatorFilePath = strModelPath + File.separator + WPFilename.MODEL_MAX_SIZE_INDICATOR_FILE.getName();
					File flModelMaxSizeIndicator = new File(strModelMaxSizeIndicatorFilePath);
					if(!flModelMaxSizeIndicator.exists()){
						try{
							flModelMaxSizeIndicator.createNewFile();
						} catch (IOException e) {
							throw new MLException(e);
						}
					}
				}
			}catch(OutOfMemoryError e){
				throw new MLException(e);
			}
		}
		// The WAL is emptied only once its content is in the model, so a failed update keeps it.
		WPUtils.deleteContentIfFileExists(strWALFilePath);
	}
	
	/*
	 * Returns the training copy data/<model ID><extension of the training file>
	 */
	private String getTrainingFilePath(String strModelPath, String strModelID){
		String strDataDirectoryPath = strModelPath + File.separator + Filename.DATA_DIR.getName();
		File[] files = new File(strDataDirectoryPath).listFiles((dir, name) -> name.startsWith(strModelID + "."));
		return (files != null && files.length > 0) ? files[0].getPath() : strDataDirectoryPath + File.separator + strModelID + ".csv";
	}
	
	/**
	 * Empty content changes neither file; otherwise the model ID is appended as one line per push,
	 * so repeated pushes repeat the ID.
	 */
	private void pushToModelHelper(String strContent) throws MLException{
		//append model ID to the model ID list file and the content to the WAL file
		if(strContent.length() == 0)
			return;
		appendToFile(strModelIDListFilePath, getModelDetails().getModelID());
		addContentToWALFile(strContent);
	}
	
	private String readTrainingFile(String strTrainingFilePath) throws MLException{
		return WPUtils.readFile(new File(strTrainingFilePath), true);
	}
	
	private String readTrainingFile(File trainingFile) throws MLException{
		return WPUtils.readFile(trainingFile, true);
	}
	
	/**
	 * The sentence model path is passed on every call.
	 */
	private String[] detectSentences(String strContent) throws MLException{
		return wordPrediction.detectSentences(strContent, strSentenceModelPath);
	}
	
	private LinkedList<ArrayList<String>> getTokenizedSentences(String[] strArrSentences, Set<String> hashSetProfaneWords) throws MLException{
		return wordPrediction.getTokenizedSentences(strArrSentences, hashSetProfaneWords, strTokenModelPath);
	}
	
	/**
	 * Splits on WPUtils.strNewLine and stores each entry trimmed and lowercased. A blank line
	 * between entries adds the empty string to the set.
	 */
	private Set<String> readProfaneWordListFile() throws MLException{
		Set<String> setProfaneWords = new HashSet<>();
		String strProfaneWords = WPUtils.readFile(new File(strProfaneWordListFilePath), true);
		String[] strArrProfaneWords = strProfaneWords.split(WPUtils.strNewLine);
		for(String strProfaneWord : strArrProfaneWords){
			if(strProfaneWord == null)
				continue;
			setProfaneWords.add(strProfaneWord.trim().toLowerCase());
		}
		
		return setProfaneWords;
	}
	
	/**
	 * Returns null when the file yields no content or no sentences; otherwise the tokenized
	 * sentences from the proxy.
	 */
	private LinkedList<ArrayList<String>> getSentences(String strTrainingFilePath) throws MLException{
		//read file
		String strContent = readTrainingFile(strTrainingFilePath);
		if(strContent == null)
			return null;
		
		//detect sentence boundaries
		String[] strArrSentences = detectSentences(strContent);
		if(strArrSentences == null || strArrSentences.length == 0)
			return null;
		//get tokens from each sentence
		Set<String> setProfaneWords = readProfaneWordListFile();
		return getTokenizedSentences(strArrSentences, setProfaneWords);
	}
	
	/**
	 * Empty content returns before the proxy is called and before the profane word list is read.
	 */
	private LinkedList<ArrayList<String>> getSentencesFromContent(String strContent) throws MLException{
		if(strContent == null || strContent.length() == 0)
			return null;
		//detect sentence boundaries
		String[] strArrSentences = detectSentences(strContent);
		if(strArrSentences == null || strArrSentences.length == 0)
			return null;
		//get tokens from each sentence
		Set<String> setProfaneWords = readProfaneWordListFile();
		return getTokenizedSentences(strArrSentences, setProfaneWords);
	}
	
	/*
	 * Converts a size in bytes to megabytes
	 */
	private double convertBytesToMB(long lBytes){
		double dblSize = lBytes;
		dblSize /= 1000;
		dblSize /= 1000;
		return dblSize;
	}
	
	/*
	 * Returns position of last sentence terminator in string
	 */
	private int findPosOfSentenceTerminators(String strContent){
		for(int i = strContent.length() - 1; i >= 0; --i){
			final char chCur = strContent.charAt(i);
			if(chCur == '.' || chCur == '?' || chCur == ';' || chCur == '!' || chCur == ':')
				return i;
		}
		
		return strContent.length() - 1;
	}
	
	/*
	 * Returns specified amount of data from file
	 * Content ends at a sentence boundary
	 * @throws MLException
	 */
	@SuppressWarnings("resource")
	private String readSpecifiedMBFromFile(String strFilePath, double dblSizeInMB) throws MLException{
		// For example 2.5 MB becomes 2,500,000 bytes. Counts at or above Integer.MAX_VALUE are
		// lowered so the byte array size fits in an int.
		long lSizeInBytes = (long) (dblSizeInMB * 1000 * 1000);
		if(lSizeInBytes >= Integer.MAX_VALUE){
			lSizeInBytes = Integer.MAX_VALUE - 10;
		}
		// An odd byte count is rounded down by one, so 1,000,001 becomes 1,000,000.
		if(lSizeInBytes%2 == 1){
			lSizeInBytes -= 1;
		}
		// A zero or negative size yields an empty string without opening the file.
		if(lSizeInBytes <= 0)	return new String();
		RandomAccessFile raf = null;
		FileChannel flChannel = null;
		FileLock flLock = null;
		String strContent = null;
		try{
			raf = new RandomAccessFile(strFilePath, WPUtils.strReadWriteMode);
			flChannel = raf.getChannel();
			// lock() blocks until this process holds an exclusive lock over the whole file.
			flLock = flChannel.lock();
			// A file shorter than the request is read whole.
			byte[] byteArrContent = new byte[(int)Math.min(lSizeInBytes, raf.length())];
			raf.readFully(byteArrContent);
			
			strContent = new String(byteArrContent, WPUtils.strUTF8);
		}catch(UnsupportedEncodingException e){
			throw new MLException(e);
		}catch(FileNotFoundException e){
			throw new MLException(e);
		}catch(IOException e){
			throw new MLException(e);
		}finally{
			try{
				if(flLock != null)	flLock.close();
				if(flChannel != null)	flChannel.close();
				if(raf != null)	raf.close();
			}catch(IOException e){
				throw new MLException(e);
			}
		}
		
		//find last sentence terminator and set the content to terminate at that position
		int iPos = findPosOfSentenceTerminators(strContent);
		
		// Trims only if a terminator is found that is neither the last nor the first character and
		// the loss ratio is at most 1.5. With 1000 characters and a terminator at 800 the ratio is
		// 1.25, so 801 characters remain; a terminator at 600 gives about 1.67, so all 1000 are
		// kept. For an empty string the position -1 equals length minus one, so nothing is cut.
		if(iPos != strContent.length() - 1 && iPos != 0){
			double dblLossFactor = strContent.length()/(1.0*iPos);
			if(dblLossFactor <= 1.5)
				strContent = strContent.substring(0, iPos + 1);
		}
		
		return strContent;
	}
	
	/*
	 * Returns a map entry <Key = Content which should be updated, Value = Size of content in MB>
	 * @throws MLException
	 */
	private Map.Entry<String, Double> getUpdateContent(double dblTrainingFileSizeInMB, String strModelPath, String strWALFilePath) throws MLException{		
		final File flWALFile = new File(strWALFilePath);
		if(!flWALFile.exists())
			return new AbstractMap.SimpleEntry<>(new String(), 0.0);
		else if(dblTrainingFileSizeInMB >= iMaxTrainingFileSizeInMB)
			return new AbstractMap.SimpleEntry<>(new String(), 0.0);
		
		double dblWALFileSizeInMB = convertBytesToMB(flWALFile.length());
		final double dblRemainingSizeInMB = iMaxTrainingFileSizeInMB - dblTrainingFileSizeInMB;
		if(dblWALFileSizeInMB > dblRemainingSizeInMB){
			
			return new AbstractMap.SimpleEntry<>(readSpecifiedMBFromFile(strWALFilePath, dblRemainingSizeInMB), dblRemainingSizeInMB);
		}
		else{
			return new AbstractMap.SimpleEntry<>(readTrainingFile(strWALFilePath), dblWALFileSizeInMB);
		}
	}
	
	/*
	 * Appends specified content to WAL file
	 * @throws MLException
	 */
	private void addContentToWALFile(String strContent) throws MLException{
		// The WAL sits in the data directory of the model path from the model details.
		String strModelDataDirectoryPath = getModelDetails().getModelPath() + File.separator + Filename.DATA_DIR.getName();
		String strWALFilePath = strModelDataDirectoryPath + File.separator + WPFilename.WAL_FILE.getName();
		appendToFile(strWALFilePath, strContent);
	}
	
	/*
	 * Appends specified content to file
	 * @throws MLException
	 */
	private void appendToFile(String strFilePath, String strContent) throws MLException{
		try{
			File file = new File(strFilePath);
			if(!file.exists())
				file.createNewFile();
		}catch(IOException e){
			throw new MLException(e);
		}
		
		FileChannel flChannel = null;
		FileLock flLock = null;
		FileOutputStream fOutStream = null;
		PrintWriter pw = null;
		try {
			fOutStream = new FileOutputStream(strFilePath, true);
			flChannel = fOutStream.getChannel();
			flLock = flChannel.lock();
			
			pw = new PrintWriter(new OutputStreamWriter(fOutStream, WPUtils.strUTF8));
			pw.append(strContent + "\n");
			// Flushing here puts the text in the file while the lock is still held; the lock is
			// released in the finally block before the writer is closed.
			pw.flush();
		} catch (IOException e) {
			throw new MLException(e);
		} finally{
			try{
				if(flLock != null)	flLock.close();
				if(flChannel != null)	flChannel.close();
				if(pw != null)	pw.close();
				if(fOutStream != null)	fOutStream.close();
			}catch(IOException e){
				throw new MLException(e);
			}
		}
	}

}
