/*
 * Holds a model's metadata and maps it to and from a properties file in the model's folder. The
 * no-argument constructor starts a new model with a generated ID, zero scores and PROCESSING
 * status. The string constructors instead read an existing folder through loadModelDetails, and
 * the two-argument one first pulls the model from the storage handler when it is not already
 * present. After training, persist writes the file via getModelInfo and, when a storage handler is
 * set, uploads the folder and turns the ID into the "ID#blockID" form.
 */
package com.norvatia.ml.api.train;

import com.norvatia.ml.api.ModelLoader;
import com.norvatia.ml.conf.MLConf;
import com.norvatia.ml.conf.MLFiles;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.storage.StorageHandler;
import com.norvatia.ml.util.ListUtils;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * Model Information
 *
 */
public class ModelDetails {
	private String modelID;
	private Double accuracy;
	private Double rmseTest;
	private ModelStatus status;
	/**
	 * Fixed at construction; setModelID and persist change the ID but never this path.
	 */
	private final String modelPath;
	private Algorithm algorithm;
	private String columnName;
	/**
	 * Stays null for algorithms in ListUtils.getExcludedAlgorithms after loading, as does
	 * columnName.
	 */
	private Boolean columnNameSpecified;
	private String blockID;
	private String appName;
	private StorageHandler handler;

	public enum ModelStatus {
		PROCESSING, DONE
	}

	public enum PropertyFields {
		BUILDNO("buildno"), 
		ALGORITHM("algorithm"), 
		ACCURACY("accuracy"), 
		RMSE("rootmeansquarederrortestdata"), 
		TRAININGTIMEINMILLIS("trainingtimeinmillis"), 
		PARENTMODEL("parentmodel"), 
		STATUS("status"), 
		COLUMN_NAMESPECIFED("column_namespecified"), 
		COLUMN_NAME("column_name"), 
		APP_NAME("app_name"), 
		DELIMITER("delimiter");

		private String propertyName;

		PropertyFields(String propertyName) {
			this.propertyName = propertyName;
		}

		public String getPropertyName() {
			return propertyName;
		}
	}

	/**
	 * Used when the property file has no non-blank delimiter entry.
	 */
	private String delimiter = ",";

	private static final Logger LOGGER = Logger.getLogger(ModelDetails.class.getName());

	public ModelDetails() throws MLException {
		// The random number (0 to 9998) and the epoch seconds are joined with no separator; random
		// 42 at second 1000 gives Model421000.
		this.modelID = "Model" + new Random().nextInt(9999) + System.currentTimeMillis() / 1000;
		setAccuracy(0.0);
		setRMSETest(0.0);
		setStatus(ModelStatus.PROCESSING);
		// No separator is inserted, so the folder is exactly the home path string followed by the
		// ID.
		this.modelPath = MLConf.getHomePath() + this.modelID;
		this.appName = MLConf.getAppName();
		this.handler = MLConf.getDFSStorageHandler();
		// The model is locked only when a DFS handler is configured and the model is not already
		// available; its folder is made first, since the lock file lives in it.
		if (handler != null && !Utils.isModelAvailable(modelID)) {
			Utils.createDir(modelPath);
			Utils.lockModel(modelPath);
		}
	}

	/**
	 * Reads only local files: handler and blockID stay null, so a later persist writes no storage
	 * block.
	 */
	public ModelDetails(String modelID) throws MLException {
		this.modelPath = getModelPath(modelID);
		loadModelDetails();
	}

	/**
	 * Builds the details from the local folder, then passes them to the loader obtained from
	 * ProxyFactory.
	 */
	public static void loadModel(String modelId) throws MLException {
		ModelDetails md = new ModelDetails(modelId);
		ModelLoader modelLoader = ProxyFactory.getInstance().getModelLoaderInstance();
		modelLoader.loadModel(md);
	}

	/**
	 * Constructing the details first makes a missing model, or one without a readable property
	 * file, fail before anything is deleted; the whole folder is then removed, and an IOException
	 * becomes an MLException.
	 */
	public static void deleteModel(String modelId) throws MLException {
		ModelDetails md = new ModelDetails(modelId);
		try {
			FileUtils.deleteDirectory(new File(md.getModelPath()));
			LOGGER.info("Model deleted successfully for modelid : " + modelId);
		} catch (IOException e) {
			throw new MLException(ModelDetails.class + " :: Model deletion failed for modelid : " + modelId);
		}
	}

	/**
	 * When a storage handler is configured and the model is not available locally, the block is
	 * fetched and the model locked before loading; without a handler a missing folder makes
	 * loadModelDetails throw.
	 */
	public ModelDetails(String modelID, String blockID) throws MLException {
		this.modelPath = getModelPath(modelID);
		this.blockID = blockID;
		this.handler = MLConf.getDFSStorageHandler();
		if (handler != null && !Utils.isModelAvailable(modelID)) {
			handler.readFromStorage(modelID, blockID);
			Utils.lockModel(modelPath);
		}
		loadModelDetails();
	}

	/**
	 * IDs starting with "global" resolve under the global models path and all others under the
	 * home path; for example "Model42" maps to the home path followed by "Model42".
	 */
	public String getModelPath(String modelId) {
		if (modelId.startsWith("global")) {
			return MLFiles.getGlobalModelsPath() + modelId;
		} else {
			return MLConf.getHomePath() + modelId;
		}
	}

	/**
	 * The ID is taken from the parentmodel key, so a model trained from a parent reports the
	 * parent's ID, not its folder name. The parentmodel, status and algorithm keys must be
	 * non-empty, and column_name too unless the algorithm is excluded.
	 */
	private void loadModelDetails() throws MLException {
		if (!Utils.isExist(getModelPath()))
			throw new MLException(this.getClass() + " :: Model not found");
		Properties prop = loadPropertyFile();
		String modelID = prop.getProperty(PropertyFields.PARENTMODEL.getPropertyName());
		modelID = Utils.checkEmptyValueInPropertyFile(modelID, "Cannot able to load modelID from property file");
		String status = prop.getProperty(PropertyFields.STATUS.getPropertyName());
		status = Utils.checkEmptyValueInPropertyFile(status, "Cannot able to load status from property file");
		String accuracy = prop.getProperty(PropertyFields.ACCURACY.getPropertyName());
		String rmse = prop.getProperty(PropertyFields.RMSE.getPropertyName());
		String appName = prop.getProperty(PropertyFields.APP_NAME.getPropertyName());
		String algoName = prop.getProperty(PropertyFields.ALGORITHM.getPropertyName());
		algoName = Utils.checkEmptyValueInPropertyFile(algoName, "Cannot able to load algorithm from property file");
		// The stored text must be an enum constant name; valueOf throws IllegalArgumentException
		// otherwise.
		this.algorithm = Algorithm.valueOf(algoName);
		String columnName = prop.getProperty(PropertyFields.COLUMN_NAME.getPropertyName());
		// A missing column name counts as empty, which fails the check below for non-excluded
		// algorithms.
		columnName = (columnName != null) ? columnName.trim() : "";
		List<Algorithm> excludedAlgorithms = ListUtils.getExcludedAlgorithms();
		if (!excludedAlgorithms.contains(this.algorithm) && columnName.equals(""))
			throw new MLException(
					ModelDetails.class + " : Cannot able to load ParentColumnName from property file");
		String delimiter = prop.getProperty(PropertyFields.DELIMITER.getPropertyName());
		if (delimiter != null && !delimiter.trim().equals("")) {
			this.delimiter = delimiter.trim();
		}
		this.appName = appName;
		this.modelID = modelID;
		this.status = ModelStatus.valueOf(status);
		this.accuracy = Double.valueOf(accuracy);
		this.rmseTest = Double.valueOf(rmse);
		// A missing column_namespecified key reads as false through Boolean.valueOf.
		if (!excludedAlgorithms.contains(this.algorithm)) {
			this.columnName = columnName;
			this.columnNameSpecified = Boolean
					.valueOf(prop.getProperty(PropertyFields.COLUMN_NAMESPECIFED.getPropertyName()));
		}
	}

	/**
	 * Both a null result and an empty property set raise an MLException.
	 */
	private Properties loadPropertyFile() throws MLException {
		String filePath = getModelPath() + File.separator + Utils.Filename.MODEL_PROP_FILE.getName();
		Properties prop = Utils.loadProperties(filePath);
		if (prop == null || prop.isEmpty())
			throw new MLException(
					ModelDetails.class + " : Cannot able to load " + Utils.Filename.MODEL_PROP_FILE.getName() + " file ");
		return prop;
	}

	public Double getAccuracy() {
		return this.accuracy;
	}

	public void setAccuracy(Double accuracy) {
		// Rounds to at most two decimals using HALF_EVEN; for example, 0.8765 becomes 0.88 and 0.5
		// stays 0.5. A null argument throws. The text has a '.' whatever the default locale.
		DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
		this.accuracy = Double.valueOf(twoDForm.format(accuracy));
	}

	public Double getRMSETest() {
		return this.rmseTest;
	}

	/**
	 * Uses the same two-decimal, locale-independent rounding as setAccuracy.
	 */
	public void setRMSETest(Double rmse) {
		DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
		this.rmseTest = Double.valueOf(twoDForm.format(rmse));
	}

	public ModelStatus getStatus() {
		return this.status;
	}

	public void setStatus(ModelStatus status) {
		this.status = status;
	}

	public String getModelID() {
		return this.modelID;
	}

	public void setModelID(String modelID) {
		this.modelID = modelID;
	}

	public String getModelPath() {
		return this.modelPath;
	}

	/**
	 * The properties are written before the upload, so the file records the bare ID. The block ID
	 * returned by the handler is then appended after '#', the form QueryParameters splits apart.
	 * Status turns DONE only after both steps succeed.
	 */
	public void persist(Trainer trainer) throws MLException {
		String filePath = getModelPath() + File.separator + Utils.Filename.MODEL_PROP_FILE.getName();
		Properties prop = getModelInfo(trainer.getTrainerParams(), trainer.getStartingTime());
		Utils.writeProperties(prop, filePath);
		if (this.handler != null) {
			blockID = this.handler.writeIntoStorage(modelID);
			this.modelID = modelID + "#" + blockID;
		}
		setStatus(ModelStatus.DONE);
	}

	public String getBlockID() {
		return blockID;
	}

	public void setBlockID(String blockID) {
		this.blockID = blockID;
	}

	public StorageHandler getStorageHandler() {
		return this.handler;
	}

	/**
	 * Status is always written as DONE, and training time as now minus startingTime. Without a
	 * parent, the model names itself as parent using its current ID, which persist reads before
	 * appending the block. Otherwise the parent's ID is stored, with '#' and the parent block
	 * appended when one is set; for example P1 and B7 give P1#B7.
	 */
	private Properties getModelInfo(TrainerParameters trainingParameters, long startingTime) throws MLException {
		Properties prop = new Properties();

		prop.setProperty(PropertyFields.BUILDNO.getPropertyName(), "1.0");
		prop.setProperty(PropertyFields.ALGORITHM.getPropertyName(), trainingParameters.getAlgorithm().toString());

		prop.setProperty(PropertyFields.ACCURACY.getPropertyName(), this.getAccuracy().toString());
		prop.setProperty(PropertyFields.RMSE.getPropertyName(), this.rmseTest.toString());
		prop.setProperty(PropertyFields.STATUS.getPropertyName(), "DONE");
		prop.setProperty(PropertyFields.APP_NAME.getPropertyName(), this.appName);

		long timeTaken = System.currentTimeMillis() - startingTime;
		prop.setProperty(PropertyFields.TRAININGTIMEINMILLIS.getPropertyName(), String.valueOf(timeTaken));
		if (trainingParameters.getDataProcessorObject().getParentModelID() == null) {
			prop.setProperty(PropertyFields.PARENTMODEL.getPropertyName(), this.getModelID());
		} else {
			String parentModelID = null;
			if (trainingParameters.getParentBlockID() == null)
				parentModelID = trainingParameters.getDataProcessorObject().getParentModelID();
			else
				parentModelID = trainingParameters.getDataProcessorObject().getParentModelID() + "#"
						+ trainingParameters.getParentBlockID();
			prop.setProperty(PropertyFields.PARENTMODEL.getPropertyName(), parentModelID);
		}
		// For non-excluded algorithms columnNameSpecified must be set, since toString is called on
		// it.
		List<Algorithm> algorithms = ListUtils.getExcludedAlgorithms();
		if (!algorithms.contains(trainingParameters.getAlgorithm())) {
			prop.setProperty(PropertyFields.COLUMN_NAMESPECIFED.getPropertyName(),
					this.columnNameSpecified.toString());
			prop.setProperty(PropertyFields.COLUMN_NAME.getPropertyName(), this.columnName);
		}
		// The delimiter comes from the data processor, not from this object's delimiter field.
		prop.setProperty(PropertyFields.DELIMITER.getPropertyName(),
				trainingParameters.getDataProcessorObject().getDelimiterString());
		return prop;
	}

	public void setAlgorithm(Algorithm algorithm) {
		this.algorithm = algorithm;
	}

	public Algorithm getAlgorithm() {
		return this.algorithm;
	}

	public String getColumnName() {
		return this.columnName;
	}

	public Boolean getColumnNameSpecified() {
		return this.columnNameSpecified;
	}

	public void setColumnNameSpecified(Boolean columnNameSpecified) {
		this.columnNameSpecified = columnNameSpecified;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	/**
	 * Builds generic names joined by commas whatever the delimiter: 3 gives
	 * column1,column2,column3, and 0 or less gives an empty string.
	 */
	public void setColumnName(int length) {
		String columnName = "";
		for (int i = 1; i <= length; i++) {
			if (i < length)
				columnName += "column" + i + ",";
			else
				columnName += "column" + i;
		}
		this.columnName = columnName;
	}

	/**
	 * Quoted for regex use, so a delimiter such as | splits literally; getDelimiterString returns
	 * the raw text.
	 */
	public String getDelimiter() {
		return Pattern.quote(delimiter);
	}

	public String getDelimiterString() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}
}
