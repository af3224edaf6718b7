/*
 * Builds a query that decomposes a time series as soon as it is constructed. The trainer
 * parameters go to Query, the generic argument is cast to AlgorithmParameters, and then the query
 * hands itself to the decomposer that ProxyFactory supplies.
 */
package com.norvatia.ml.timeseries.decomposition;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

public class TimeSeriesQuery<A> extends Query {
	private QueryResult queryResult;
	private AlgorithmParameters algorithmParams;

	public TimeSeriesQuery(TrainerParameters trainerParams, A algorithmParams)throws MLException{
		super(trainerParams);
		// The cast must come before runModel so that the decomposer can read the parameters, and a
		// wrong type throws ClassCastException.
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

	/**
	 * Only assigns the field, so the model is not run again and the result from the constructor's
	 * run stays.
	 */
	public void setAlgorithmParams(AlgorithmParameters algorithmParams){
		this.algorithmParams=algorithmParams;
	}
	@Override
	protected void runModel() throws MLException {
		TimeSeriesDecomposition ts = ProxyFactory.getInstance().getTSD();
		ts.runModel(this);

	}

}
