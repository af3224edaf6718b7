/*
 * Runs an isotonic regression query during construction: after Query stores the parameters and
 * model details, runModel passes this object to the IsotonicReg implementation from ProxyFactory.
 */
package com.norvatia.ml.algo.regression.isotonic;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class IsotonicRegQuery extends Query{

	private QueryResult queryResult;
	
	public IsotonicRegQuery(QueryParameters queryParams,
			ModelDetails modelDetails) throws MLException {
		super(queryParams, modelDetails);
		runModel();
	}

	@Override
	protected void runModel() throws MLException {
		IsotonicReg irObj = ProxyFactory.getInstance().getIsotonicRegression();
		irObj.runModel(this);
	}

	@Override
	public Object getQueryResult() {
		// Null until setQueryResult is called; callers get it back as Object and must cast it.
		return this.queryResult;
	}
	
	public void setQueryResult(QueryResult result){
		this.queryResult = result;
	}
}
