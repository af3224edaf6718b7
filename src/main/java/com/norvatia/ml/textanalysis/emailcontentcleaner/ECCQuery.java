/*
 * Builds a query that runs the email content cleaner as soon as it is constructed. The generic
 * argument is cast to AlgorithmParameters, and then the query passes itself to the cleaner that
 * ProxyFactory supplies. getQueryResult returns null until something calls setQueryResult.
 */
package com.norvatia.ml.textanalysis.emailcontentcleaner;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class ECCQuery<A> extends Query {
	
	private AlgorithmParameters algorithmParams;
	private QueryResult queryResult;

	public ECCQuery (A algorithmParams) throws MLException{
		// Any argument that is not an AlgorithmParameters throws ClassCastException here, before
		// the model runs.
		this.algorithmParams=(AlgorithmParameters) algorithmParams;
		runModel();
	}
	
	public void setQueryResult(QueryResult queryResult){
		this.queryResult=queryResult;
	}

	@Override
	public QueryResult getQueryResult() {
		return queryResult;
	}
	
	public AlgorithmParameters getAlgorithmParams(){
		return algorithmParams;
	}

	@Override
	protected void runModel() throws MLException {
		EmailContentCleaner ecc = ProxyFactory.getInstance().getECC();
		ecc.runModel(this);
		
	}

}
