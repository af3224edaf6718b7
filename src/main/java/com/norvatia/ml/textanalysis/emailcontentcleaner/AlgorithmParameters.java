/*
 * Chainable holder for email-cleaner inputs: a single DataPoint, a list of DataPoints and a set of
 * stages. Each setter returns this, so the calls can be chained before the object is passed to an
 * ECCQuery.
 */
package com.norvatia.ml.textanalysis.emailcontentcleaner;

import com.norvatia.ml.api.datapoint.DataPoint;
import com.norvatia.ml.util.Utils;

import java.util.List;
import java.util.Set;

public class AlgorithmParameters {
	private DataPoint input;
	private List<DataPoint> inputList;
	/**
	 * A Set, so each stage can appear at most once.
	 */
	private Set<Utils.Stage> stages;


	public AlgorithmParameters setInput(DataPoint input) {
			this.input = input;
			return this;
		}
	public DataPoint getInput() {
		return input;
	}

	public AlgorithmParameters setInputList(List<DataPoint> inputList) {
			this.inputList=inputList;
			return this;
		}
	public List<DataPoint> getInputList(){
		return inputList;
	}

	public AlgorithmParameters setStages(Set<Utils.Stage> stages) {
			this.stages=stages;
			return this;
		}
	public Set<Utils.Stage> getStages(){
		return this.stages;
	}
}
