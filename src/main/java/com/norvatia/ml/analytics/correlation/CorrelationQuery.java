/*
 * Builds a correlation query that computes during construction: the constructor stores the
 * parameters, copies their correlation type, then hands itself to the Correlation object from
 * ProxyFactory. The result stays null until setQueryResult is called.
 */
package com.norvatia.ml.analytics.correlation;

import com.norvatia.ml.api.query.Query;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

/**
 * 
 * Class extends {@link Query} class and is used for correlation
 * 
 *
 */
public class CorrelationQuery<A> extends Query 
{
	
	private QueryResult queryResult;
	AlgorithmParameters algorithmParams;
	private String correlationType;

	public CorrelationQuery(TrainerParameters trainingParams,A algorithmParams) throws MLException 
	{
		super(trainingParams);
		
		// algorithmParams must be a non-null AlgorithmParameters; a null one throws
		// NullPointerException in setCorrelationType on the next line.
		this.algorithmParams=(AlgorithmParameters) algorithmParams;
		// Must come before runModel so getCorrelationType is already set when this object is
		// passed to the correlation engine.
		setCorrelationType();
		runModel();
	}
	
	@Override
	protected void runModel() throws MLException 
	{
		Correlation corrObj = ProxyFactory.getInstance().getCorrelationObj();
		corrObj.runModel(this);		
	}

	@Override
	public Object getQueryResult() {
		return queryResult;
	}

	public AlgorithmParameters getAlgorithmParams() {
		return algorithmParams;
	}

	public void setQueryResult(QueryResult queryResult) {
		this.queryResult = queryResult;
	}
	
	private void setCorrelationType() 
	{
		// A snapshot: later setCorrelationType calls on the parameters object leave this value,
		// lowercase pearson or spearman, unchanged.
		correlationType=algorithmParams.getCorrelationType();
	}

	public String getCorrelationType() {
		return correlationType;
	}
	
}
