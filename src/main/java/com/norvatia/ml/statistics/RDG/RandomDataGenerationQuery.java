/*
 * Copies the value count and partition count out of AlgorithmParameters, then hands this query to
 * the registered RDG model from ProxyFactory during construction. The model reads the counts
 * through the getters and can store its output through setQueryResult.
 */
package com.norvatia.ml.statistics.RDG;

import com.norvatia.ml.proxy.ProxyFactory;
import com.norvatia.ml.util.MLException;

/**
 * Class of Query to run RDG
 */

public class RandomDataGenerationQuery {
	private QueryResult queryResult;
	private int numDoubleValues;
	private int numPartitions;
	public RandomDataGenerationQuery(AlgorithmParameters algParam) throws MLException
	{
		this.numDoubleValues= algParam.getNumDoubleValues();
		this.numPartitions = algParam.getNumPartitions();
		// Runs last so the model sees both counts already set.
		runModel();
	}
	
	
	public int getNumDouble() {
		return numDoubleValues;
	}
	
	
	public int numPartition() {
		return numPartitions;
	}
	
	  /**
     * Returns the query result
     *
     * @return QueryResult
     */
    public Object getQueryResult() {
        // Returned as Object, so callers must cast to QueryResult; it is null unless the model
        // called setQueryResult.
        return queryResult;
    }

    /**
     * Sets the Query result
     *
     * @param rdg QueryResult
     */
    public void setQueryResult(QueryResult rdg) {
        this.queryResult = rdg;
    }
    
    protected void runModel() throws MLException {
    	RandomDataGeneration rdg = ProxyFactory.getInstance().getRDG();
    	rdg.runModel(this);
    }
    

}
