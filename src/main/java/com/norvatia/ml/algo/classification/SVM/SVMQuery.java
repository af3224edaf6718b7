/*
 * The constructor runs the proxied SVM algorithm at once, so a constructed SVMQuery has already
 * been scored. getQueryResult returns whatever the algorithm stored through setQueryResult, or
 * null if it stored nothing.
 */
package com.norvatia.ml.algo.classification.SVM;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class SVMQuery extends Query {

	private QueryResult queryResult;

	public SVMQuery(QueryParameters queryParameters, ModelDetails modelDetails) throws MLException {
		super(queryParameters, modelDetails);
		runModel();
	}

	@Override
	protected void runModel() throws MLException {
		SupportVectorMachineAlgorithm svmObj = ProxyFactory.getInstance().getSVM();
		svmObj.runModel(this);
	}

	@Override
	public Object getQueryResult() {
		return queryResult;
	}

	public void setQueryResult(final QueryResult result) {
		this.queryResult = result;
	}
}
