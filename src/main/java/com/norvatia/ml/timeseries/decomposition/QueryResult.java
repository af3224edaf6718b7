/*
 * Plain holder for the output of decomposing a time series under both an additive and a
 * multiplicative model. It holds trend, season and random arrays, an RMSE for each model, forecast
 * arrays, time and series arrays, and a map of named lists for each model. Every setter stores the
 * reference it is given, so arrays and maps are shared with the caller, not copied.
 */
package com.norvatia.ml.timeseries.decomposition;

import java.util.HashMap;
import java.util.List;

public class QueryResult {

	private double[] additiveTrend;
	private double[] additiveSeason;
	private double[] additiveRandom;
	/**
	 * A primitive double, so it reads 0.0 until setAdditiveRmse is called, while the array and map
	 * fields read null until set.
	 */
	private double additiveRmse;
	private double[] multiplicativeTrend;
	private double[] multiplicativeSeason;
	private double[] multiplicativeRandom;
	/**
	 * Also defaults to 0.0, so an unset value cannot be told apart from a real RMSE of zero.
	 */
	private double multiplicativeRmse;
	private double[] additiveForecasting;
	private double[] multiplicativeForecasting;
	private double[] time;
	private double[] series;
	/**
	 * Each model keeps its named lists of Double values, with keys chosen by whoever fills the
	 * result.
	 */
	private HashMap<String, List<Double>> additiveResults;
	private HashMap<String, List<Double>> multiplicativeResults;

	/**
	 * Each array getter returns the stored array itself, so writing into it changes this result
	 * for every holder of the reference.
	 */
	public double[] getAdditiveTrend() {
		return additiveTrend;
	}

	public void setAdditiveTrend(double[] additiveTrend) {
		this.additiveTrend = additiveTrend;
	}

	public double[] getAdditiveSeason() {
		return additiveSeason;
	}

	public void setAdditiveSeason(double[] additiveSeason) {
		this.additiveSeason = additiveSeason;
	}

	public double[] getAdditiveRandom() {
		return additiveRandom;
	}

	public void setAdditiveRandom(double[] additiveRandom) {
		this.additiveRandom = additiveRandom;
	}

	public double[] getMultiplicativeTrend() {
		return multiplicativeTrend;
	}

	public void setMultiplicativeTrend(double[] multiplicativeTrend) {
		this.multiplicativeTrend = multiplicativeTrend;
	}

	public double[] getMultiplicativeSeason() {
		return multiplicativeSeason;
	}

	public void setMultiplicativeSeason(double[] multiplicativeSeason) {
		this.multiplicativeSeason = multiplicativeSeason;
	}

	public double[] getMultiplicativeRandom() {
		return multiplicativeRandom;
	}

	public void setMultiplicativeRandom(double[] multiplicativeRandom) {
		this.multiplicativeRandom = multiplicativeRandom;
	}

	public double[] getAdditiveForecasting() {
		return additiveForecasting;
	}

	public void setAdditiveForecasting(double[] additiveForecasting) {
		this.additiveForecasting = additiveForecasting;
	}

	public double[] getMultiplicativeForecasting() {
		return multiplicativeForecasting;
	}

	public void setMultiplicativeForecasting(double[] multiplicativeForecasting) {
		this.multiplicativeForecasting = multiplicativeForecasting;
	}

	public double[] getTime() {
		return time;
	}

	public void setTime(double[] time) {
		this.time = time;
	}

	public double[] getSeries() {
		return series;
	}

	public void setSeries(double[] series) {
		this.series = series;
	}

	public HashMap<String, List<Double>> getAdditiveResults() {
		return additiveResults;
	}

	/**
	 * Replaces the whole map, and passing null clears it.
	 */
	public void setAdditiveResults(
			HashMap<String, List<Double>> additiveResults) {
		this.additiveResults = additiveResults;
	}

	public HashMap<String, List<Double>> getMultiplicativeResults() {
		return multiplicativeResults;
	}

	public void setMultiplicativeResults(
			HashMap<String, List<Double>> multiplicativeResults) {
		this.multiplicativeResults = multiplicativeResults;
	}

	public double getAdditiveRmse() {
		return additiveRmse;
	}

	public void setAdditiveRmse(double additiveRmse) {
		this.additiveRmse = additiveRmse;
	}

	public double getMultiplicativeRmse() {
		return multiplicativeRmse;
	}

	public void setMultiplicativeRmse(double multiplicativeRmse) {
		this.multiplicativeRmse = multiplicativeRmse;
	}

}
