package com.norvatia.ml.api.data;

import com.norvatia.ml.api.train.Algorithm;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.conf.MLConf;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.storage.StorageInfo;
import com.norvatia.ml.util.ListUtils;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * The DataProcessor class preprocess the raw data that is used for machine
 * learning process. It should be used for both model selection and model
 * prediction. <I>Cannot be instantiated, only through TrainerBuilder or UpdateBuilder</I>
 * 
 */
public class DataProcessor {

	/**
	 * Stays null for on-the-fly algorithms and when storageInfo is given, so getModelDataPath
	 * would fail then.
	 */
	private ModelDetails modelDetails;// holds model details that can be later
										// persisted onto a properties file

	private ModelDetails parentModelDetails;

	private String parentModelID;

	private String parentBlockID;

	private StorageInfo storageInfo;

	private String dataPath = null;// can be a directory or file

	private String fileExtension = null;// to hold the file Extension

	private List<String> listData = null;

	private List<Double> rpcaData = null;

	/**
	 * True whenever dataPath is not a file, which makes the local training path the data directory
	 * itself.
	 */
	private boolean isFolder = false;

	/**
	 * Null until processing runs; stays null when storageInfo is set.
	 */
	public Data dataObj;

	private Boolean isColumnNameSpecified = false;

	Algorithm algorithm;

	/**
	 * Gets the algorithm.
	 *
	 * @return the algorithm
	 */
	public Algorithm getAlgorithm() {
		return algorithm;
	}

	/**
	 * Default only; both constructors overwrite it with the builder's value.
	 */
	private String delimiter = ",";

	/**
	 * A Builder pattern to build objects. Use this method to resolve parameters to avoid more
	 * than one argument while object creation.
	 * @param builder the builder
	 * @throws MLException 
	 */
	DataProcessor(TrainerBuilder builder) throws MLException {
		// Order matters: extractExtention reads dataPath, and trainProcess reads listData,
		// rpcaData and the delimiter.
		this.algorithm = builder.algorithm;
		this.dataPath = builder.dataPath;
		extractExtention();
		this.listData = builder.listData;
		this.rpcaData = builder.rpcaData;
		this.isColumnNameSpecified = builder.isColumnNameSpecified;
		this.delimiter = builder.delimiter;
		this.storageInfo = builder.storageInfo;
		// A non-null storageInfo skips all copying and reading, leaving modelDetails and dataObj
		// null.
		if (storageInfo == null) {
			trainProcess();
		}

	}

	private void extractExtention() {

		if (dataPath == null) {
			// List rows are written to a .csv file of their own.
			this.fileExtension = ".csv";
		} else if (Utils.isFile(dataPath)) {
			// The extension keeps its dot, e.g. "in/train.csv" gives ".csv".
			this.fileExtension = dataPath.substring(dataPath.lastIndexOf("."), dataPath.length());
		} else {
			this.isFolder = true;
		}
	}

	/**
	 * UpdateBuilder has no rpcaData and no storageInfo, so an update always processes data.
	 */
	private DataProcessor(UpdateBuilder builder) throws MLException {
		setParentModelID(builder.modelId);
		this.dataPath = builder.dataPath;
		extractExtention();
		this.listData = builder.listData;
		this.isColumnNameSpecified = builder.isColumnNameSpecified;
		this.delimiter = builder.delimiter;
		updateProcess();
	}

	private void trainProcess() throws MLException {
		// On-the-fly algorithms get no model details and no model directory.
		if (!ListUtils.getOnTheFlyAlgorithms().contains(algorithm)) {
			modelDetails = new ModelDetails();
			modelDetails.setAlgorithm(algorithm);
			createModelDirectory();
		}
		getDataProxyObject();
		if (!ListUtils.getExcludedAlgorithms().contains(algorithm)) {
			dataObj.readData(this);
		}

	}

	private void updateProcess() throws MLException {
		modelDetails = new ModelDetails();
		// In DFS mode this fetches the parent, which loadAlgorithm reads.
		parentModelDetails = new ModelDetails(parentModelID, parentBlockID);
		// The algorithm must come from the parent before updateDataFiles, which branches on it;
		// modelDetails must exist first for the data path.
		loadAlgorithm();// update based parent modelID algorithm
		updateDataFiles();
		getDataProxyObject();
		if (!ListUtils.getExcludedAlgorithms().contains(algorithm)) {
			dataObj.readData(this);
		}
	}

	private void getDataProxyObject() throws MLException {
		dataObj = ProxyFactory.getInstance().getDataInstance();
	}

	/**
	 * Returns the dataObject.
	 * 
	 * @return Data
	 */
	public Data getDataObject() {
		return dataObj;
	}

	/**
	 * Returns the storageInfo.
	 * 
	 * @return StorageInfo
	 */
	public StorageInfo getStorageInfo() {
		return storageInfo;
	}

	/**
	 * Returns the listData.
	 * 
	 * @return List
	 */
	public List<String> getListData() {
		return listData;
	}

	/**
	 * Returns the rpcaData.
	 * 
	 * @return List
	 */
	public List<Double> getRpcaData() {
		return rpcaData;
	}

	/**
	 * Sets the data path.
	 *
	 * @param dataPath the new data path
	 */
	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
	}

	/**
	 * Returns the dataPath.
	 * 
	 * @return String
	 */
	public String getDataPath() {
		return dataPath;
	}

	/**
	 * Returns the isColumnNameSpecified.
	 * 
	 * @return Boolean
	 */
	public Boolean getIsColumnNameSpecified() {
		return isColumnNameSpecified;
	}

	/**
	 * Sets the is column name specified.
	 *
	 * @param isColumnNameSpecified the is column name specified
	 * @return DataProcessor
	 */
	public DataProcessor setIsColumnNameSpecified(Boolean isColumnNameSpecified) {
		this.isColumnNameSpecified = isColumnNameSpecified;
		return this;
	}

	private void createModelDirectory() throws MLException {

		// The directory is created even for encrypt-data algorithms, which then skip copying.
		String dataPath = getModelDataPath();
		// creates data directory
		Utils.createDir(dataPath);

		if (ListUtils.getEncryptDataAlgorithms().contains(algorithm)) {
			return;
		}
		String trainingDataPath = getDataPath();
		String localTrainingDataPath = getLocalTrainingDataPath();

		// Exactly one source is allowed: a path, listData or rpcaData. Both lists together throw,
		// after the directory already exists.
		if (listData == null && rpcaData == null) {
			if (algorithm == Algorithm.LANGUAGE_PREDICTION) {
				Utils.copyFiles(trainingDataPath, localTrainingDataPath);
			} else {
				// copies from the input 'dataPath' to local 'data'
				if (Utils.isFile(trainingDataPath)) {
					Utils.copyFile(trainingDataPath, localTrainingDataPath);
					
				} else {
					// For a folder, files are copied into the data directory, which becomes the
					// training path.
					localTrainingDataPath = getModelDataPath();
					Utils.copyMultipleFiles(trainingDataPath, getModelDataPath(), modelDetails.getModelID());
				}

				if (!ListUtils.getTextAlgorithms().contains(algorithm)) {
					// Columns are read from the input path, not the local copy.
					setColumnDetails(trainingDataPath, isColumnNameSpecified);
				}
			}
			// Only the path branch repoints dataPath at the local copy; list inputs keep the given
			// value.
			setDataPath(localTrainingDataPath);
		} else if (listData != null && rpcaData == null) {
			// copies from the listData to local 'data'
			Utils.writeListAsFile(listData, getModelDataPath() + File.separator + modelDetails.getModelID() + fileExtension);
			setColumnDetailsListInput(listData, isColumnNameSpecified);
		} else if (listData == null && rpcaData != null) {
			// copies from the rpcaData to local 'data'
			Utils.writeListAsFile(getModelDataPath() + File.separator + modelDetails.getModelID() + fileExtension, rpcaData);
		} else {
			throw new MLException("Cannot set both listData and rpcaData together!");
		}

	}

	/**
	 * Returns the modelDetails.
	 * 
	 * @return ModelDetails
	 */
	public ModelDetails getModelDetails() {
		return modelDetails;
	}

	/**
	 * Returns the parentModelDetails.
	 * 
	 * @return ModelDetails
	 */
	public ModelDetails getParentModelDetails() {
		return parentModelDetails;
	}

	/**
	 * Gets the local training data path.
	 *
	 * @return the local training data path
	 */
	public String getLocalTrainingDataPath() {

		if (isFolder) {
			return getModelDataPath();
		} else {
			return getModelDataPath() + File.separator + modelDetails.getModelID() + fileExtension;
		}
	}

	private void setColumnDetails(String localTrainingDataPath, boolean isColumnNameSpecified) throws MLException {
		modelDetails.setColumnNameSpecified(isColumnNameSpecified);
		if (modelDetails.getColumnNameSpecified()) {
			modelDetails.setColumnName(Utils.readNthLine(localTrainingDataPath, 0));
		} else {
			// Without headers the stored value is the column count, split on the delimiter; "a,b,c"
			// gives 3.
			modelDetails.setColumnName((Utils.readNthLine(localTrainingDataPath, 0)).split(getDelimiter()).length);
		}

	}

	private void setColumnDetailsListInput(List<String> data, boolean isColumnNameSpecified) throws MLException {
		modelDetails.setColumnNameSpecified(isColumnNameSpecified);
		if (modelDetails.getColumnNameSpecified()) {
			modelDetails.setColumnName(data.get(0));
		} else {
			// Generated names are C0, C1, and so on; a first row "5,7,9" gives "C0, C1, C2", with
			// ", " between names.
			String[] header = new String[data.get(0).split(getDelimiter()).length];

			for (int i = 0; i < header.length; i++) {

				header[i] = "C" + i;
			}
			modelDetails.setColumnName(Arrays.asList(header).toString().replace("[", "").replace("]", ""));
		}

	}

	private String getModelDataPath() {
		// Gives the model path followed by the data directory name.
		return modelDetails.getModelPath() + File.separator + Utils.Filename.DATA_DIR.getName();
	}

	private void loadAlgorithm() throws MLException {

		// The home path and parent ID are joined with no separator, so the home path must end with
		// one.
		String filePath = MLConf.getHomePath() + parentModelID + File.separator + Utils.Filename.MODEL_PROP_FILE.getName();
		Properties prop = Utils.loadProperties(filePath);
		if (null != prop && false == prop.isEmpty()) {
			// Algorithm.valueOf throws if the stored name matches no constant.
			setAlgorithm(Algorithm.valueOf(prop.getProperty("algorithm")));
		} else {
			throw new MLException(TrainerParameters.class + " : Cannot able to load " + Utils.Filename.MODEL_PROP_FILE.getName() + " file ");
		}

	}

	private void setParentModelID(String parentModelID) throws MLException {
		// Null or blank IDs are rejected after trimming.
		parentModelID = (parentModelID != null) ? parentModelID.trim() : "";
		if (parentModelID.equals("")) {
			throw new MLException(TrainerParameters.class + " : ModelID cannot be null.");
		}

		// "m1#b2" gives parent "m1" and block "b2"; without '#' the block stays null; parts after
		// a second '#' are dropped.
		String [] id = parentModelID.split("#");
		this.parentModelID = id[0];
		if(id.length > 1) {
		 parentBlockID = id[1];
		}

		
	}

	/**
	 * Returns the parentModelID.
	 * 
	 * @return String
	 */
	public String getParentModelID() {
		return parentModelID;
	}
	
	/**
	 * Returns the parentBlockID.
	 * 
	 * @return String
	 */
	public String getParentBlockID(){
		return parentBlockID;
	}

	private void setAlgorithm(Algorithm algorithm) throws MLException {
		if (null == algorithm) {
			throw new MLException(TrainerParameters.class + " : Algorithm value cannot be null.");
		}
		this.algorithm = algorithm;
	}

	private void updateDataFiles() throws MLException {
		String dataPath = getModelDataPath();

		// creates data directory
		Utils.createDir(dataPath);

		// Encrypt-data algorithms return before dataPath is reset to the data directory.
		if (ListUtils.getEncryptDataAlgorithms().contains(algorithm)) {
			return;
		}
		// Raw delimiter strings are compared, before any file is copied.
		if (!parentModelDetails.getDelimiterString().equals(getDelimiterString())) {
			throw new MLException("Delimiter should be same as parent model");
		}

		String trainingDataPath = getDataPath();
		String localTrainingDataPath = getLocalTrainingDataPath();
		String baseTrainingDataPath = getModelDataPath(parentModelID);
		// Parent data is copied first. Language prediction takes the parent's files, into which the
		// new ones merge below; named entity recognition copies nothing here because it merges below.
		if (getAlgorithm() == Algorithm.LANGUAGE_PREDICTION) {
			Utils.copyFiles(baseTrainingDataPath, localTrainingDataPath);
		} else if (getAlgorithm() != Algorithm.NAMED_ENTITY_RECOGNITION) {
			Utils.copyFiles(baseTrainingDataPath, getModelDataPath());
		}
		// Without a new path, every algorithm, these two included, falls to the last branch and
		// writes listData.
		if (getAlgorithm() == Algorithm.LANGUAGE_PREDICTION && trainingDataPath != null) {
			Utils.copyFilesAndMerge(trainingDataPath, localTrainingDataPath);
		} else if (getAlgorithm() == Algorithm.NAMED_ENTITY_RECOGNITION && trainingDataPath != null) {
			Utils.mergeIntoNewFile(baseTrainingDataPath + File.separator + parentModelID + fileExtension, trainingDataPath,
					localTrainingDataPath);
		} else {
			if (trainingDataPath != null) {
				// A file is copied as one file; otherwise it is copied as a folder.
				if (Utils.isFile(trainingDataPath)) {
					Utils.copyFile(trainingDataPath, localTrainingDataPath);
				} else {
					Utils.copyMultipleFiles(trainingDataPath, getModelDataPath(), modelDetails.getModelID());
				}
			} else {
				Utils.writeListAsFile(listData, getModelDataPath() + File.separator + modelDetails.getModelID() + fileExtension);
			}
			if (!ListUtils.getExcludedAlgorithms().contains(getAlgorithm())) {
				modelDetails.setColumnNameSpecified(isColumnNameSpecified);
				// Compares the column count of the new file's first line against the parent's
				// stored column names.
				if (isColumnCountSame(Utils.readNthLine(localTrainingDataPath, 0), parentModelDetails.getColumnName())) {
					// New headers win; otherwise the parent's named columns are inherited and
					// marked specified; otherwise the count is stored.
					if (modelDetails.getColumnNameSpecified()) {
						setColumnDetails(localTrainingDataPath, true);
					} else if (parentModelDetails.getColumnNameSpecified()) {
						modelDetails.setColumnName(parentModelDetails.getColumnName());
						modelDetails.setColumnNameSpecified(true);
					} else {
						setColumnDetails(localTrainingDataPath, false);
					}
				} else {
					throw new MLException(
							Trainer.class + " : Update cannot be completed since the number of columns in the datasets are not the same");
				}
			}
		}

		// After an update, dataPath is always the data directory, even when one file was copied.
		setDataPath(getModelDataPath());
	}

	/**
	 * Gets the model data path.
	 *
	 * @param modelID the model ID
	 * @return the model data path
	 */
	public String getModelDataPath(String modelID) {
		return MLConf.getHomePath() + modelID + File.separator + Utils.Filename.DATA_DIR.getName();
	}

	private boolean isColumnCountSame(String currentDataColumn, String parentDataColumn) {

		// String.split drops trailing empty fields, so "a,b," counts as 2 columns. The parent's names
		// are its header line, split on the delimiter, or generated names joined with commas.
		String parentSeparator = parentModelDetails.getColumnNameSpecified() ? getDelimiter() : ",";
		return currentDataColumn.split(getDelimiter()).length == parentDataColumn.split(parentSeparator).length;
	}

	/**
	 * Returns the delimiter.
	 * 
	 * @return String
	 */
	public String getDelimiter() {
		// Quoted for regex splitting; "|" becomes "\Q|\E".
		return Pattern.quote(delimiter);
	}

	/**
	 * Returns the delimiter.
	 * 
	 * @return String
	 */
	public String getDelimiterString() {
		// Raw form, used for comparing against the parent's delimiter.
		return delimiter;
	}

	/**
	 * Sets the delimiter.
	 *
	 * @param delimiter the delimiter
	 * @return DataProcessor
	 */
	public DataProcessor setDelimiter(String delimiter) {
		this.delimiter = delimiter;
		return this;
	}

	/**
	 * TrainerBuilder class to set parameters using Builder Pattern.
	 */
	public static class TrainerBuilder {

		// Compulsory parameters
		private final Algorithm algorithm;

		// Optional parameters
		private String dataPath = null;

		private List<String> listData = null;

		private List<Double> rpcaData = null;

		private String delimiter = ",";

		private Boolean isColumnNameSpecified = false;

		private StorageInfo storageInfo;

		/**
		 * Instantiates a new trainer builder.
		 *
		 * @param algorithm the algorithm
		 */
		public TrainerBuilder(Algorithm algorithm) {
			// Only the algorithm is required. Set one of dataPath, listData or rpcaData.
			this.algorithm = algorithm;
		}

		/**
		 * Sets the storage info.
		 *
		 * @param storageInfo the storage info
		 * @return the trainer builder
		 */
		public TrainerBuilder setStorageInfo(StorageInfo storageInfo) {
			// A non-null value makes build skip all file work and reading.
			this.storageInfo = storageInfo;
			return this;
		}

		/**
		 * Sets the data path.
		 *
		 * @param dataPath the data path
		 * @return the trainer builder
		 */
		public TrainerBuilder setDataPath(String dataPath) {
			this.dataPath = dataPath;
			return this;
		}

		/**
		 * Sets the list data.
		 *
		 * @param listData the list data
		 * @return the trainer builder
		 */
		public TrainerBuilder setListData(List<String> listData) {
			this.listData = listData;
			return this;
		}

		/**
		 * Sets the rpca data.
		 *
		 * @param rpcaData the rpca data
		 * @return the trainer builder
		 */
		public TrainerBuilder setRpcaData(List<Double> rpcaData) {
			this.rpcaData = rpcaData;
			return this;
		}

		/**
		 * Sets the delimiter.
		 *
		 * @param delimiter the delimiter
		 * @return the trainer builder
		 */
		public TrainerBuilder setDelimiter(String delimiter) {
			this.delimiter = delimiter;
			return this;
		}

		/**
		 * Sets whether the column names are specified.
		 *
		 * @param isColumnNameSpecified the is column name specified
		 * @return the trainer builder
		 */
		public TrainerBuilder setIsColumnNameSpecified(Boolean isColumnNameSpecified) {
			this.isColumnNameSpecified = isColumnNameSpecified;
			return this;
		}

		/**
		 * Builds the data processor.
		 *
		 * @return the data processor
		 * @throws MLException the ML exception
		 */
		public DataProcessor build() throws MLException {
			// All copying and reading happens here, so failures surface as MLException.
			return new DataProcessor(this);
		}
	}

	/**
	 * A builder pattern for update process.
	 */
	public static class UpdateBuilder {

		/**
		 * May carry a block ID after '#', e.g. "m1#b2".
		 */
		private final String modelId;

		private String dataPath = null;

		private List<String> listData = null;

		private String delimiter = ",";

		private Boolean isColumnNameSpecified = false;

		/**
		 * Instantiates a new update builder.
		 *
		 * @param modelId the model id
		 */
		public UpdateBuilder(String modelId) {
			this.modelId = modelId;
		}

		/**
		 * Sets whether the column names are specified.
		 *
		 * @param isColumnNameSpecified the is column name specified
		 * @return the update builder
		 */
		public UpdateBuilder setIsColumnNameSpecified(Boolean isColumnNameSpecified) {
			this.isColumnNameSpecified = isColumnNameSpecified;
			return this;
		}

		/**
		 * Sets the data path.
		 *
		 * @param dataPath the data path
		 * @return the update builder
		 */
		public UpdateBuilder setDataPath(String dataPath) {
			this.dataPath = dataPath;
			return this;
		}

		/**
		 * Sets the list data.
		 *
		 * @param listData the list data
		 * @return the update builder
		 */
		public UpdateBuilder setListData(List<String> listData) {
			this.listData = listData;
			return this;
		}

		/**
		 * Sets the delimiter.
		 *
		 * @param delimiter the delimiter
		 * @return the update builder
		 */
		public UpdateBuilder setDelimiter(String delimiter) {
			this.delimiter = delimiter;
			return this;
		}

		/**
		 * Builds the data processor.
		 *
		 * @return the data processor
		 * @throws MLException the ML exception
		 */
		public DataProcessor build() throws MLException {
			// Loads the parent's properties and merges its data before returning.
			return new DataProcessor(this);
		}
	}
}
