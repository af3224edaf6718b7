/*
 * Runs a random forest query as soon as it is built: the constructor calls runModel, which hands
 * this object to the implementation obtained from ProxyFactory. The result is read through
 * getQueryResult and stays null until setQueryResult stores one.
 */
package com.norvatia.ml.algo.regression.randomforest;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.query.QueryParameters;
import com.norvatia.ml.api.train.ModelDetails;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class RFRQuery extends Query {
	
	private QueryResult queryResult;

	public RFRQuery(QueryParameters queryParams, ModelDetails modelDetails)
			throws MLException {
		super(queryParams, modelDetails);
		runModel();
	}

	@Override
	protected void runModel() throws MLException {
		RandomForestRegression rfrObj = ProxyFactory.getInstance().getRFR();
		rfrObj.runModel(this);
	}

	@Override
	public Object getQueryResult() {
		return this.queryResult;
	}
	
	public void setQueryResult( QueryResult result ){
		this.queryResult = result;
	}
	

}
