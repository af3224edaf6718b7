/*
 * Runs a random forest query as soon as it is constructed, by handing itself to the classifier
 * obtained from ProxyFactory. getQueryResult returns whatever was last stored through
 * setQueryResult, or null if nothing was.
 */
package com.norvatia.ml.algo.classification.randomforest;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class RFCQuery extends Query {
	private QueryResult queryResult;

	public RFCQuery(QueryParameters queryParameters, ModelDetails modelDetails) throws MLException {
		super(queryParameters, modelDetails);
		// Called after super so that the parameters and model details are already set when the
		// classifier reads this object. Any MLException escapes the constructor.
		runModel();
	}

	@Override
	public void runModel() throws MLException {
		// The implementation is fetched from ProxyFactory on every run.
		RandomForestClassification rfcObj = ProxyFactory.getInstance().getRFC();
		rfcObj.runModel(this);
	}

	@Override
	public Object getQueryResult() {
		return queryResult;
	}

	public void setQueryResult(QueryResult result) {
		this.queryResult = result;
	}
}
