/*
 * Runs a logistic regression query when it is built: the constructor passes this object to the
 * classifier from ProxyFactory, which can store its output through setQueryResult.
 */
package com.norvatia.ml.algo.classification.logisticregression;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class LRQuery extends Query {

	private QueryResult queryResult;

	public LRQuery(QueryParameters queryParameters, ModelDetails modelDetails) throws MLException {
		super(queryParameters, modelDetails);
		// Evaluating here means a constructed LRQuery already holds its result, and an MLException
		// from the model escapes the constructor.
		runModel();
	}

	@Override
	protected void runModel() throws MLException {
		LogisticRegressionClassification lrObj = ProxyFactory.getInstance().getLR();
		lrObj.runModel(this);
	}

	@Override
	public Object getQueryResult() {
		return queryResult;
	}

	public void setQueryResult(QueryResult result) {
		this.queryResult = result;
	}
}
