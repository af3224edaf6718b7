/*
 * Wraps a keyword extractor. The constructor stores the parameters, fetches an extractor from
 * ProxyFactory and has it create its model from this executor, so an instance is ready once
 * constructed. Both extract methods send mail data points to that same extractor, one execute call
 * per point.
 */
package com.norvatia.ml.algo.clustering.lda.keywordextraction;

import com.norvatia.ml.api.datapoint.DataPoint;
import com.norvatia.ml.api.datapoint.MailDataPoint;
import com.norvatia.ml.api.executor.Executor;
import com.norvatia.ml.api.executor.Result;
import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

import java.util.ArrayList;
import java.util.List;

public class KEExecutor<A> implements Executor {
	private AlgorithmParameters algorithmParams;
	private KeywordExtractor keObj;

	public KEExecutor(A algorithmParams) throws MLException {
		this.algorithmParams = (AlgorithmParameters) algorithmParams;
		// The field is assigned before runModel, so it is already set when this executor is passed
		// to createModel.
		runModel();
	}

	private void runModel() throws MLException {
		keObj = ProxyFactory.getInstance().getKE();		
		keObj.createModel(this);
	}

	public AlgorithmParameters getAlgorithmParams() {
		return this.algorithmParams;
	}
	
	public Result extractText(DataPoint data) throws MLException{
		// The cast makes any DataPoint that is not a MailDataPoint throw ClassCastException.
		return keObj.execute((MailDataPoint) data);
	}

	public List<?> extractListOfText(List<DataPoint> list)throws MLException{
		List<QueryResult> result = new ArrayList<QueryResult>();
		// Results keep the input order, and an empty input gives an empty list. The first failure
		// aborts the loop, and nothing is returned.
		for(DataPoint data : list)
			result.add(keObj.execute((MailDataPoint) data));
		return result;
	}
	

}
