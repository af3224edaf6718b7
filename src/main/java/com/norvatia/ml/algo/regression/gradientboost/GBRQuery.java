/*
 * Runs a gradient boosted regression query during construction: the constructor hands the
 * parameters and model details to Query, then calls runModel, which passes this object to the
 * GradientBoostRegression implementation from ProxyFactory.
 */
package com.norvatia.ml.algo.regression.gradientboost;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class GBRQuery extends Query{

	private QueryResult queryResult;
	
	public GBRQuery(QueryParameters queryParams , ModelDetails modelDetails) throws MLException {
		super(queryParams, modelDetails);
		runModel();
	}

	@Override
	protected void runModel() throws MLException {
		GradientBoostRegression gbrObj = ProxyFactory.getInstance().getGBR();
		gbrObj.runModel(this);
	}
	
	@Override
	public Object getQueryResult() {
		// Null until setQueryResult is called; returned as Object, so callers must cast it.
		return this.queryResult;
	}
	
	public void setQueryResult(QueryResult result){
		this.queryResult = result;
	}

}
