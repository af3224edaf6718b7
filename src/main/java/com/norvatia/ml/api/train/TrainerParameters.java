/*
 * Collects what a Trainer needs: training data as either a file path or in-memory lines, an
 * Algorithm, an optional ProcessingMode, parent model and block IDs for updates, a column-name
 * flag and the DataProcessor they came from. The DataProcessor constructor copies its fields and
 * keeps a reference, the path or list constructors take an explicit algorithm, and the parent-ID
 * constructor reads the algorithm from the parent model's properties. Setters reject null or blank
 * values with MLException, and while a DataProcessor is held its column-name flag overrides any
 * value set here.
 */
package com.norvatia.ml.api.train;

import com.norvatia.ml.api.data.DataProcessor;
import com.norvatia.ml.conf.MLConf;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.util.List;
import java.util.Properties;

/**
 * For pre-requisite parameters need for training. This class should be used for creating object and passing to Trainer class.
 *
 */
public class TrainerParameters {

	private String trainingDataPath;
	private Algorithm algorithm;
	private ProcessingMode processingMode;
	private String parentModelID;
	private String parentBlockID;
	private Boolean columnNameSpecified = false;
	private List<String> input;
	private DataProcessor dataProcessorObject = null;
	private List<String> processList = null;

	public List<String> getProcessList() {
		return processList;
	}

	public void setProcessList(List<String> processList) {
		this.processList = processList;
	}

	public TrainerParameters(DataProcessor dataProcessor) throws MLException {

		// Only one data source is kept: with no path the in-memory list is used and
		// trainingDataPath stays null.
		if (dataProcessor.getDataPath() == null) {
			setInput(dataProcessor.getListData());
		} else
			setTrainingDataPath(dataProcessor.getDataPath());

		setAlgorithm(dataProcessor.getAlgorithm());
		// An update's DataProcessor holds the parent's ID and block.
		parentModelID = dataProcessor.getParentModelID();
		parentBlockID = dataProcessor.getParentBlockID();
		columnNameSpecified = dataProcessor.getIsColumnNameSpecified();
		dataProcessorObject = dataProcessor;
	}

	public TrainerParameters(String trainingDataPath, Algorithm algorithm) throws MLException {

		setTrainingDataPath(trainingDataPath);
		setAlgorithm(algorithm);
	}

	public TrainerParameters(List<String> input, Algorithm algorithm) throws MLException {

		setInput(input);
		setAlgorithm(algorithm);
	}

	private void setTrainingDataPath(String path) throws MLException {

		// Null is treated as blank; a whitespace-only path throws, and a valid one is stored
		// trimmed.
		path = path != null ? path.trim() : "";

		if (path.equals("")) {
			throw new MLException(TrainerParameters.class + " : Input path cannot be null.");
		}
		this.trainingDataPath = path;
	}

	public String getTrainingDataPath() {
		return this.trainingDataPath;
	}

	private void setAlgorithm(Algorithm algorithm) throws MLException {

		if (algorithm == null) {
			throw new MLException(TrainerParameters.class + " : Algorithm value cannot be null.");
		}
		this.algorithm = algorithm;
	}

	public Algorithm getAlgorithm() throws MLException {
		return this.algorithm;
	}

	public TrainerParameters setProcessingMode(ProcessingMode processingMode) throws MLException {

		if (processingMode == null) {
			throw new MLException(TrainerParameters.class + " : ProcessingMode cannot be null.");
		}
		this.processingMode = processingMode;

		return this;
	}

	public ProcessingMode getProcessingMode() {
		return this.processingMode;
	}

	/**
	 * The parent ID must be set before loadAlgorithm, which builds its file path from it.
	 */
	public TrainerParameters(String parentModelID, String trainingDataPath) throws MLException {

		setParentModelID(parentModelID);
		setTrainingDataPath(trainingDataPath);
		loadAlgorithm();
	}

	private void setParentModelID(String parentModelID) throws MLException {

		parentModelID = parentModelID != null ? parentModelID.trim() : "";

		if (parentModelID.equals("")) {
			throw new MLException(TrainerParameters.class + " : ModelID cannot be null.");
		}

		// Splits on '#': "m1#b2" gives model m1 and block b2, plain "m1" leaves the block
		// unchanged, and parts after a second '#' are ignored.
		String[] id = parentModelID.split("#");
		this.parentModelID = id[0];

		if (id.length > 1)
			this.parentBlockID = id[1];
	}

	public String getParentModelID() {
		return this.parentModelID;
	}

	private void loadAlgorithm() throws MLException {

		String filePath = MLConf.getHomePath() + parentModelID + File.separator
				+ Utils.Filename.MODEL_PROP_FILE.getName();
		Properties prop = Utils.loadProperties(filePath);
		if (prop != null && !prop.isEmpty()) {
			// Enum.valueOf throws IllegalArgumentException for a name matching no constant and
			// NullPointerException when the algorithm key is missing.
			setAlgorithm(Algorithm.valueOf((prop.getProperty("algorithm"))));
		} else {
			throw new MLException(
					TrainerParameters.class + " : Cannot able to load " + Utils.Filename.MODEL_PROP_FILE.getName()
							+ " file ");
		}
	}

	/**
	 * Re-reads the DataProcessor's flag on each call, so a held processor always wins over the
	 * stored value.
	 */
	public Boolean getColumnNameSpecified() {
		if (dataProcessorObject != null)
			columnNameSpecified = dataProcessorObject.getIsColumnNameSpecified();
		return columnNameSpecified;
	}

	public DataProcessor getDataProcessorObject() {
		return dataProcessorObject;
	}

	/**
	 * Ignores the argument when a DataProcessor is held; returns this for chaining.
	 */
	public TrainerParameters setColumnNameSpecified(Boolean columnNameSpecified) {

		if (dataProcessorObject == null)
			this.columnNameSpecified = columnNameSpecified;
		else
			this.columnNameSpecified = dataProcessorObject.getIsColumnNameSpecified();
		return this;
	}

	public List<String> getInput() {
		return input;
	}

	public void setInput(List<String> input) {
		this.input = input;
	}

	protected String getParentBlockID() {
		return parentBlockID;
	}

}
