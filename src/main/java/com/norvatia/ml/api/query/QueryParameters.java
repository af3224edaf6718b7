package com.norvatia.ml.api.query;

import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.api.train.Trainer;
import com.norvatia.ml.storage.StorageInfo;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * The QueryParameters holds the parameters that are used for querying a model
 */

public class QueryParameters {

	private String modelID;
	private String blockID;
	private StorageInfo storageInfo;
	private String queryString;
	private List<String> queryList;
	private String queryFilePath;
	/**
	 * Holds 0 until a setQuery method runs; after that it holds a QueryType typeID.
	 */
	private int queryType;
	private List<Double> rpcaQueryList;
	private ModelDetails modelDetails;
	private List<String> columnDropList;
	private boolean calculateProbabilities;
	private boolean removeHTML;
	/**
	 * cleanData and testModel default to true, and agentCount defaults to 5, unless a caller
	 * changes them.
	 */
	private boolean cleanData = true;
	private boolean testModel = true;
	private int agentCount = 5;
	/**
	 * Starts empty, so the getter returns a list rather than null unless setExcludeList is given
	 * null.
	 */
	private List<String> excludeList = new ArrayList<String>();

	/**
	 * The enumerator that specifies the query type
	 *
	 */
	public enum QueryType {
		/**
		 * These typeID values are what getQueryType returns and what callers compare against, so
		 * keep them stable.
		 */
		STRING(1), LIST(2), FILE(3), RPCALIST(4);
		
		private int typeID;
		
		private QueryType(int typeID) {
			this.typeID = typeID;
		}
		
		/**
		 * Returns id of the query type
		 * @return id of the query type
		 */
		public int getTypeID(){
			return this.typeID;
		}
	}

	/**
	 * Constructor
	 * 
	 * @param modelID
	 *            Id of the model to be queried
	 * @throws MLException
	 *             if modelID is null
	 */
	public QueryParameters(String modelID) throws MLException {
		if (modelID == null) {
			throw new MLException(QueryParameters.class + " : Model ID cannot be null");
		}
		// An ID of the form "model#block" is split on '#'. For example, "M1#B7" gives modelID "M1"
		// and blockID "B7", and "a#b#c" drops "c". A trailing '#' yields no block ID.
		String id[] = modelID.split("#");
		this.modelID = id[0];
		if (id.length > 1)
			setBlockIDs(id[1]);
	}
	
	/**
	 * Constructor
	 * @param storageInfo
	 */
	public QueryParameters(StorageInfo storageInfo){
		// This form leaves modelID null, so loadModelDetails returns null for it.
		this.storageInfo = storageInfo;
	}
	
	/**
	 * Sets the query string
	 * @param queryString query string in string format 
	 * @return QueryParameters object with query string set
	 * @throws MLException if queryString is null
	 */
	public QueryParameters setQueryString(String queryString) throws MLException {
		if (queryString == null) {
			throw new MLException(QueryParameters.class + " : Query string cannot be null");
		}
		this.queryString = queryString.trim();
		// Each setQuery method overwrites queryType, so the last call decides which input is used.
		// Values from earlier calls stay stored.
		this.queryType = QueryType.STRING.getTypeID();
		return this;
	}
	
	/**
	 * Sets the query String values in list format
	 * @param queryList query string values in list format
	 * @return QueryParameters object with query string list set 
	 * @throws MLException if queryList is null or queryList is empty
	 */
	public QueryParameters setQueryList(List<String> queryList) throws MLException {
		// Empty lists are also rejected, although the message only mentions null.
		if (queryList == null || queryList.isEmpty()) {
			throw new MLException(QueryParameters.class + " : Querylist cannot be null");
		}
		this.queryList = queryList;
		this.queryType = QueryType.LIST.getTypeID();
		return this;
	}
	/**
	 * Query Parameters for RPCA algorithm
	 * @param rpcaQueryList list
	 * @return QueryParameters
	 * @throws MLException throws ml exception
	 */
	public QueryParameters setRPCAQueryList(List<Double> rpcaQueryList) throws MLException {
		// Like setQueryList, this rejects both null and empty lists.
		if (rpcaQueryList == null || rpcaQueryList.isEmpty()) {
			throw new MLException(QueryParameters.class + " : Querylist cannot be null");
		}
		this.rpcaQueryList = rpcaQueryList;
		this.queryType = QueryType.RPCALIST.getTypeID();
		return this;
	}
	
	/**
	 * Sets the query String values in file format
	 * @param queryFilePath query string values in file format
	 * @return QueryParameters object with query string values in file format set
	 * @throws MLException if queryFilePath is null
	 */
	public QueryParameters setQueryFilePath(String queryFilePath) throws MLException {
		if (queryFilePath == null) {
			throw new MLException(QueryParameters.class + " : Query file path cannot be null");
		}
		this.queryFilePath = queryFilePath.trim();
		this.queryType = QueryType.FILE.getTypeID();
		return this;
	}
	
	/**
	 * Enable the probabilities calculation for query output
	 * @param calculateProbabilities set probabilites to be calculated or not
	 * @return QueryParameters
	 */
	public QueryParameters enableCalculateProbabilities(boolean calculateProbabilities) {
		this.calculateProbabilities = calculateProbabilities;
		return this;
	}

	/**
	 * Sets removeHTML property to the query
	 * @param removeHTML HTML needs to be removed or not
	 * @return QueryParameters
	 */
	public QueryParameters removeHTML(boolean removeHTML) {
		this.removeHTML = removeHTML;
		return this;
	}

	/**
	 * Enables the cleanData option for query
	 * @param cleanData clean the data or not
	 * @return QueryParameters
	 */
	public QueryParameters cleanData(boolean cleanData) {
		this.cleanData = cleanData;
		return this;
	}
	
	/**
	 * Enables the testModel option for query
	 * @param testModel test model needs to be executed or not
	 * @return QueryParameters
	 */
	public QueryParameters testModel(boolean testModel){
		this.testModel = testModel;
		return this;
	}

	/**
	 * Stored as given, with no range check.
	 */
	public QueryParameters agentCount(int agentCount) {
		this.agentCount = agentCount;
		return this;
	}

	/**
	 * exclude list
	 * @param excludeList given exclude list
	 * @return QueryParameters query parameters class
	 */
	public QueryParameters setExcludeList(List<String> excludeList) {
		// The list is kept by reference, so later changes made by the caller show here.
		this.excludeList = excludeList;
		return this;
	}

	/**
	 * Returns the exclude list
	 * @return excludeList exclude list
	 */
	public List<String> getExcludeList() {
		return excludeList;
	}

	/**
	 * Returns the modelID
	 * @return model ID
	 */
	public String getModelID() {
		return modelID;
	}

	/**
	 * Sets block id
	 * @param blockID blockID
	 */
	public void setBlockIDs(String blockID) {
		this.blockID = blockID;
	}

	/**
	 * returns the block id
	 * @return blockid
	 */
	public String getBlockID() {
		return blockID;
	}
	
	/**
	 * Returns the storage information
	 * @return STORAGE INFORMATION
	 */
	public StorageInfo getStorageInfo(){
		return storageInfo;
	}
	
	/**
	 * Returns the query string of the query
	 * @return queryString
	 */
	public String getQueryString() {
		return queryString;
	}
	
	/**
	 * Returns the query string list of the query
	 * @return queryList
	 */
	public List<String> getQueryList() {
		return queryList;
	}
	
	/**
	 * Returns the queryFilePath
	 * @return queryFilePath 
	 */
	public String getQueryFilePath() {
		return queryFilePath;
	}
	/**
	 * Returns RPCA query list
	 * @return RPCA query list
	 */
	public List<Double> getRpcaQueryList() {
		return rpcaQueryList;
	}
	
	/**
	 * Returns query type
	 * @return queryType
	 */
	public int getQueryType() {
		return queryType;
	}

	/**
	 * Returns the modelDetails
	 * @return modelDetails
	 */
	public ModelDetails getModelDetails() {
		return modelDetails;
	}

	/**
	 * Returns calculate probabilities
	 * @return calculateProbabilities
	 */
	public boolean isCalculateProbabilities() {
		return calculateProbabilities;
	}

	/**
	 * Returns removeHTML 
	 * @return removeHTML 
	 */
	public boolean isRemoveHTML() {
		return removeHTML;
	}

	/**
	 * Returns cleanData 
	 * @return cleanData 
	 */
	public boolean isCleanData() {
		return cleanData;
	}
	
	/**
	 * Returns testModel
	 * @return testModel
	 */
	public boolean isTestModel(){
		return testModel;
	}

	/**
	 * @return agentCount
	 */
	public int getAgentCount() {
		return agentCount;
	}

	/**
	 * Returns column drop list
	 * @return columnDropList
	 */
	public List<String> getColumnDropList() {
		return columnDropList;
	}
	
	/**
	 * Loads the model details to Query Parameters from the store.
	 * @throws MLException if given information is invalid
	 * @return ModelDetails
	 */
	public ModelDetails loadModelDetails() throws MLException {
		// With no model ID there is nothing to load.
		if (modelID == null)
			return null;
		// This may fetch the model from DFS storage, and it throws if the model is not present.
		modelDetails = new ModelDetails(getModelID(), getBlockID());
		String dppPath = modelDetails.getModelPath() + File.separator + Utils.Filename.DATA_PROCESS_PROP_FILE.getName();
		// A model without the data-process property file gets no column drop list.
		if (Utils.isExist(dppPath)) {
			Properties prop = Utils.loadProperties(dppPath);
			List<String> list = new ArrayList<>();
			// A key containing COLUMNDROP becomes "<second '_' segment> <value>"; for example,
			// COLUMNDROP_3 with value x gives "3 x". Such keys are expected to contain an '_'.
			// Categorical-column and eigen-vector keys become the field name followed directly by
			// the value.
			for (String key : prop.stringPropertyNames()) {
				if (key.contains("COLUMNDROP"))
					list.add(key.split("_")[1] + " " + prop.getProperty(key));
				if (key.contains(Trainer.PropertyFields.CATEGORICAL_COLUMNS.getPropertyName()))
					list.add(Trainer.PropertyFields.CATEGORICAL_COLUMNS.getPropertyName() + prop.getProperty(key));
				if (key.contains(Trainer.PropertyFields.EIGEN_VECTOR.getPropertyName()))
					list.add(Trainer.PropertyFields.EIGEN_VECTOR.getPropertyName() + prop.getProperty(key));
			}
			// When nothing matches, columnDropList keeps its earlier value, which is null on the
			// first load.
			if (!list.isEmpty()) {
				// The sort is by string, so "10 x" comes before "2 y".
				Collections.sort(list);
				this.columnDropList = list;
			}
		}
		return modelDetails;
	}
}
