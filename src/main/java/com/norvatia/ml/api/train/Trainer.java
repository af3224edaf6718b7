/*
 * Serves as the abstract base that each training algorithm extends, with subclasses supplying
 * train and update and optionally a trainer result. The constructors take a validated
 * TrainerParameters, record the start time and resolve the ModelDetails whose model path locates
 * the files read and written here. Data-processing steps kept as "key,value" strings are saved by
 * writePropertyFile into the model's data-process properties file. For an update, setDataProcess
 * copies the parent model's file into the current model directory, reloads it sorted, and replays
 * each step on the DataProcessor's Data object.
 */
package com.norvatia.ml.api.train;

import com.norvatia.ml.api.data.CorrelationType;
import com.norvatia.ml.api.data.Data;
import com.norvatia.ml.api.data.SampleBy;
import com.norvatia.ml.conf.MLConf;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * 
 * This is base class for all the algorithms. All the algorithm like nural network or random forest should implement and override method from this
 * class.
 *
 */
public abstract class Trainer {

	private final TrainerParameters trainerParams;
	/**
	 * Supplies the model path under which the data-process properties file and the data directory
	 * are resolved.
	 */
	private ModelDetails modelDetails;
	private long startingTime;

	public abstract void train() throws MLException;

	public abstract void update() throws MLException;
	
	/**
	 * Default for algorithms with no separate result; subclasses that produce one override this
	 * instead of relying on the exception.
	 */
	public Object getTrainerResult() throws MLException{
		throw new MLException("No trainer result for this algorithm");
	}
	
	/**
	 * Final and initialised to false, so getDataProcess returns false for every trainer.
	 */
	private final boolean dataProcess = false;

	/**
	 * Each constant's property name is the same text as the constant's own name.
	 */
	public enum PropertyFields {
		COLNAME("COLNAME"), SAMPLING("SAMPLING"), LABEL("LABEL"), COLUMNDROP_("COLUMNDROP_"), EIGEN_VECTOR(
				"EIGEN_VECTOR"), PCA("PCA"), CATEGORICAL_COLUMNS("CATEGORICAL_COLUMNS"), CORRELATION(
						"CORRELATION"), REMOVENULL("REMOVENULL"), REPLACENULL(
								"REPLACENULL"), REPLACESTRINGNULL(
										"REPLACESTRINGNULL"), REPLACENEGATIVEWITHPOSITIVE(
												"REPLACENEGATIVEWITHPOSITIVE"), REPLACENEGATIVEWITHMEAN(
														"REPLACENEGATIVEWITHMEAN"), REPLACENULLWITHMEAN(
																"REPLACENULLWITHMEAN"), REPLACENULLWITHFREQUENTITEM(
																		"REPLACENULLWITHFREQUENTITEM"), REMOVEANDREPLACENULL(
																				"REMOVEANDREPLACENULL"), REMOVESYMBOL(
																						"REMOVESYMBOL");

		private String propertyName;

		private PropertyFields(String propertyName) {
			this.propertyName = propertyName;
		}

		public String getPropertyName() {
			return this.propertyName;
		}

	}

	public Trainer(TrainerParameters trainerParams) throws MLException {

		setStartingTime(System.currentTimeMillis());

		if (trainerParams == null) {
			throw new MLException(Trainer.class + " : trainingParamters cannot be null");
		}

		this.trainerParams = trainerParams;
		// Requires parameters created from a DataProcessor; the other TrainerParameters
		// constructors leave that object null.
		modelDetails = trainerParams.getDataProcessorObject().getModelDetails();

	}

	public Trainer(TrainerParameters trainerParams, String parentID) throws MLException {

		setStartingTime(System.currentTimeMillis());

		if (trainerParams == null) {
			throw new MLException(Trainer.class + " : trainingParamters cannot be null");
		}

		this.trainerParams = trainerParams;

		// The parentID argument only picks the branch: a non-null value builds new ModelDetails
		// from the parent model ID held in trainerParams, not from the argument itself.
		if (parentID == null) {
			modelDetails = trainerParams.getDataProcessorObject().getModelDetails();
		} else {
			modelDetails = new ModelDetails(this.trainerParams.getParentModelID());
		}
	}

	/**
	 * Removes the parent model's directory only when the current ModelDetails has a storage
	 * handler.
	 */
	protected void deleteParentModel() {
		if (modelDetails.getStorageHandler() != null)
			deleteModel();
	}

	private void deleteModel() {
		String parentModelPath = MLConf.getHomePath() + getTrainerParams().getParentModelID();
		Utils.deleteDirectory(new File(parentModelPath));

	}

	/**
	 * Turns each property back into a "key,value" string and sorts them as plain strings, which
	 * fixes the replay order; numeric keys 1, 2 and 10 would sort as 1, 10, 2, because the comma
	 * after 1 sorts before the digit 0.
	 */
	private List<String> loadDatapropertyFile() throws MLException {

		Properties prop = loadPropertyFile();

		List<String> list = new ArrayList<>();

		for (String key : prop.stringPropertyNames()) {

			list.add(key + "," + prop.getProperty(key));
		}

		Collections.sort(list);

		return list;

	}

	/**
	 * The text after each entry's first comma is split on spaces; the upper-cased first token
	 * chooses the Data operation and later tokens are its arguments, so "PCA 5" calls doPCA(5).
	 * Tokens matching no case are skipped without error, and text after a second comma is dropped.
	 */
	private void dataProcess(List<String> list, Data data) throws MLException {

		for (String value : list) {

			String[] split = value.split(",")[1].split(" ");

			switch (split[0].toUpperCase()) {

			case "CORRELATION":
				// Expects a threshold then a CorrelationType name, which valueOf matches
				// case-sensitively, unlike the upper-cased first token.
				data.doCorrelation(Double.parseDouble(split[1]), CorrelationType.valueOf(split[2]));
				break;

			case "PCA":
				data.doPCA(Integer.parseInt(split[1]));
				break;

			case "SAMPLING":
				data.doStratifiedSampling(Double.parseDouble(split[1]), SampleBy.valueOf(split[2]));
				break;

			case "REMOVENULL":
				data.removeNullData();
				break;

			case "REPLACENULL":
				data.replaceNullValue(Double.valueOf(split[1]));
				break;

			case "REPLACESTRINGNULL":
				data.replaceStringNullValue(split[1]);
				break;

			case "REPLACENEGATIVEWITHPOSITIVE":
				data.replaceNegativeWithPositive();
				break;

			case "REPLACENEGATIVEWITHMEAN":
				data.replaceNegativeWithMean();
				break;

			case "REPLACENULLWITHMEAN":
				data.replaceNullWithMean();
				break;

			case "REPLACENULLWITHFREQUENTITEM":
				data.replaceNullWithFrequentItem();
				break;

			case "REMOVEANDREPLACENULL":
				data.removeAndReplaceNull();
				break;

			case "REMOVESYMBOL":
				data.removeSymbol(split[1]);
				break;

			}
		}
	}

	/**
	 * Reads the current model's copy, so setDataProcess must copy the parent file here first; a
	 * missing or empty file throws MLException.
	 */
	private Properties loadPropertyFile() throws MLException {

		String filePath = modelDetails.getModelPath() + File.separator
				+ Utils.Filename.DATA_PROCESS_PROP_FILE.getName();
		Properties prop = Utils.loadProperties(filePath);
		if (prop == null || prop.isEmpty()) {

			throw new MLException(ModelDetails.class + " : Cannot able to load "
					+ Utils.Filename.DATA_PROCESS_PROP_FILE.getName() + " file ");
		}
		return prop;
	}

	protected void writePropertyFile() throws MLException {

		// An update first replays the parent's recorded steps on its new data.
		if (trainerParams.getDataProcessorObject().getParentModelID() != null)
			setDataProcess();
		// The file is written only when there is a data object (none in storage mode) and its
		// process list has more than one entry.
		if (trainerParams.getDataProcessorObject().getDataObject() != null
				&& trainerParams.getDataProcessorObject().getDataObject().getDataprocessList().size() > 1)
			writeDataprocessProperties(trainerParams.getDataProcessorObject().getDataObject().getDataprocessList());
	}

	/**
	 * Inverse of loadDatapropertyFile: each entry is split on commas into key and value; a
	 * repeated key overwrites the earlier one, and since Properties keeps no order, only the sort
	 * on load restores it.
	 */
	private void writeDataprocessProperties(List<String> processList) throws MLException {

		Properties prop = new Properties();

		for (String value : processList) {

			String[] split = value.split(",");

			prop.setProperty(split[0], split[1]);
		}

		Utils.writeProperties(prop,
				modelDetails.getModelPath() + File.separator + Utils.Filename.DATA_PROCESS_PROP_FILE.getName());
	}

	public TrainerParameters getTrainerParams() {
		return trainerParams;
	}

	public ModelDetails getModelDetails() {

		return modelDetails;
	}

	public String getDataPath() {
		return modelDetails.getModelPath() + File.separator + Utils.Filename.DATA_DIR.getName();
	}

	private String getDataprocessPropertiesPath(String modelID) throws MLException {
		return MLConf.getHomePath() + File.separator + modelID + File.separator
				+ Utils.Filename.DATA_PROCESS_PROP_FILE.getName();
	}

	private String getLocalDataprocessPropertiesPath() throws MLException {
		return modelDetails.getModelPath() + File.separator
				+ Utils.Filename.DATA_PROCESS_PROP_FILE.getName();
	}

	protected long getStartingTime() {
		return startingTime;
	}

	private void setStartingTime(long startingTime) {
		this.startingTime = startingTime;
	}

	/**
	 * Does nothing when the parent has no data-process file; otherwise the copy must finish before
	 * loadDatapropertyFile, which reads the local path.
	 */
	public void setDataProcess() throws MLException {

		Data data = getTrainerParams().getDataProcessorObject().getDataObject();

		String dataprocessPropertyFile = getDataprocessPropertiesPath(
				getTrainerParams().getDataProcessorObject().getParentModelID());
		if (Utils.isExist(dataprocessPropertyFile)) {
			Utils.copyFile(dataprocessPropertyFile, getLocalDataprocessPropertiesPath());
			dataProcess(loadDatapropertyFile(), data);
		}
	}

	public boolean getDataProcess() {
		return dataProcess;
	}

}
