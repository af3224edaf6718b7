/*
 * Runs a query as soon as the object is built: the constructor calls runModel, which hands this
 * query to the LatentSpaceLDA from ProxyFactory. getQueryResult returns null unless that
 * implementation or a later caller calls setQueryResult.
 */
package com.norvatia.ml.algo.clustering.lda.lslda;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class LSLQuery extends Query {

	private QueryResult queryResult;

	public LSLQuery(QueryParameters queryParameters, ModelDetails modelDetails) throws MLException {
		super(queryParameters, modelDetails);
		// Runs after super so that the base state built from queryParameters and modelDetails
		// exists before the model reads this query.
		runModel();
	}

	@Override
	protected void runModel() throws MLException {
		LatentSpaceLDA ldaObj = ProxyFactory.getInstance().getLSL();
		ldaObj.runModel(this);
	}

	@Override
	public Object getQueryResult() {
		return queryResult;
	}

	public void setQueryResult(QueryResult result) {
		this.queryResult = result;
	}

}
