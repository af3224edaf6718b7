/*
 * Runs outlier detection for a stored model: the proxied OutlierDetector is handed this query and
 * can write a QueryResult back through setQueryResult. The constructor runs nothing. Each accepted
 * setWindow call reruns detection at once and then asks the model's storage handler, if there is
 * one, to update its file.
 */
package com.norvatia.ml.algo.anomalydetection.rpca;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.storage.StorageHandler;
import com.norvatia.ml.util.MLException;

public class RPCAQuery extends Query {

	private QueryResult queryResult;

	private int window = 10;
	private int queryPoints = 0;
	private int trainingPoints = 0;
	private double threshold = 0.0;

	public double getThreshold() {
		return threshold;
	}

	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}

	public int getQueryPoints() {
		return queryPoints;
	}

	public void setQueryPoints(int queryPoints) {
		this.queryPoints = queryPoints;
	}

	public RPCAQuery(QueryParameters queryParameters, ModelDetails modelDetails) throws MLException {
		super(queryParameters, modelDetails);
	}

	public int getWindow() {
		return window;
	}

	/**
	 * Zero or negative values throw and leave the previous window and result unchanged. Because
	 * the rerun happens here, the other setters called afterwards do not trigger one.
	 */
	public void setWindow(int window) throws MLException {
		if (window > 0) {
			this.window = window;
			runModel();
		} else
			throw new MLException("Window size cannot be less than or equal to zero");

	}

	@Override
	public QueryResult getQueryResult() {
		return queryResult;
	}

	public void setQueryResult(QueryResult queryResult) {
		this.queryResult = queryResult;
	}

	public int getTrainingPoints() {
		return trainingPoints;
	}

	public void setTrainingPoints(int trainingPoints) {
		this.trainingPoints = trainingPoints;
	}

	@Override
	protected void runModel() throws MLException {
		OutlierDetector odObj = ProxyFactory.getInstance().getOD();
		odObj.detectOutlier(this);

		// update File on Storage
		StorageHandler handler = getModelDetails().getStorageHandler();
		// Storage is refreshed only after detection returns normally; a failing detectOutlier
		// throws before this point, and a null handler skips the update.
		if (handler != null) {
			String modelID = getQueryParams().getModelID();
			String blockID = getModelDetails().getBlockID();
			handler.updateFileInStorage(modelID, blockID);
		}

	}

}
