/*
 * Holds the settings for a cross-validation run: a fold count, the algorithm to run, and one group
 * of settings per algorithm, most of them arrays so that one setting can carry several values.
 * Setters return this, so calls can be chained. Each group setter stores its value whatever the
 * algorithm is, then logs an INFO note when the held algorithm is not that group's; no value is
 * rejected. The check reads the algorithm at the moment of the call, so a chain should call
 * setAlgorithm first. CVQuery casts its algorithm argument to this type and exposes it through
 * getAlgorithmParams.
 */
package com.norvatia.ml.algo.crossvalidation;

import com.norvatia.ml.api.train.Algorithm;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Every field has a default, so a new instance can be used as it is and a caller sets only what
 * differs.
 */
public class AlgorithmParameters {

    /**
     * The default is 3 folds; setNumFolds stores any int and this class does no range check, so
     * zero or negative counts pass through unchanged.
     */
    private int numFolds = 3;
    /**
     * Logistic-regression group, checked against LOGISTICS_REGRESSION. regParamsLogReg carries two
     * values by default, 0.1 and 0.01, while each other array in the group carries one.
     */
    private int[] maxIterationsLogReg = {10};
    private double[] regParamsLogReg = {0.1, 0.01};
    private double[] elasticNetParamsLogReg = {0.8};
    private double[] tolLogReg = {1e-6};
    private double[] thresholdLogReg = {0.5};

    /**
     * Random-forest-classification group, checked against RANDOM_FOREST_CLASSIFICATION. The seed
     * defaults to one fixed value rather than a random one.
     */
    private long[] seedRFC = {12345l};
    /**
     * Impurity defaults to "gini" here and to "variance" in the regression group; strings are
     * stored as given, with no check against a list of allowed names.
     */
    private String[] impurityRFC = {"gini"};
    private int[] maxDepthRFC = {5};
    private int[] maxBinsRFC = {32};
    private int[] numTreesRFC = {10};
    private int[] checkpointIntervalRFC = {10};
    private String[] featureSubsetStrategyRFC = {"auto"};
    private int[] maxMemoryInMBRFC = {256};
    private double[] minInfoGainRFC = {0.0};
    private int[] minInstancesPerNodeRFC = {1};
    private double[] subsamplingRateRFC = {1.0};

    /**
     * Linear-regression group, checked against LINEAR_REGRESSION. The defaults carry two
     * regularization values (10.0 and 0.01) and three elastic-net values (0.0, 0.5 and 1.0).
     */
    private int[] maxIterationsLinReg = {10};
    private double[] regParamsLinReg = {10.0, 0.01};
    private double[] elasticNetParamsLinReg = {0.0, 0.5, 1.0};
    private double[] tolLinReg = {1e-6};

    /**
     * Random-forest-regression group, checked against RANDOM_FOREST_REGRESSION. It has the same
     * fields and defaults as the classification group, except the impurity default.
     */
    private long[] seedRFR = {12345l};
    private String[] impurityRFR = {"variance"};
    private int[] maxDepthRFR = {5};
    private int[] maxBinsRFR = {32};
    private int[] numTreesRFR = {10};
    private int[] checkpointIntervalRFR = {10};
    private String[] featureSubsetStrategyRFR = {"auto"};
    private int[] maxMemoryInMBRFR = {256};
    private double[] minInfoGainRFR = {0.0};
    private int[] minInstancesPerNodeRFR = {1};
    private double[] subsamplingRateRFR = {1.0};

    /**
     * Isotonic-regression settings, checked against ISOTONIC_REGRESSION. isotonic is a single
     * boolean, not an array, so it carries exactly one value.
     */
    private int[] featureIndex = {0};
    private boolean isotonic = true;

    /**
     * Naive-Bayes settings, checked against NAIVE_BAYES_CLASSIFICATION.
     */
    private String[] modelType = {"multinomial"};
    private double[] smoothing = {1.0};

    /**
     * Every group setter compares against this field. While it holds the default
     * LINEAR_REGRESSION, each setter outside the linear-regression group logs its note.
     */
    private Algorithm algorithm = Algorithm.LINEAR_REGRESSION;

    /**
     * Class.toString() prefixes "class ", so the logger name is "class
     * com.norvatia.ml.algo.crossvalidation.AlgorithmParameters" rather than the bare class name.
     */
    static final Logger LOGGER = Logger.getLogger(AlgorithmParameters.class.toString());
    public int getNumFolds() {
        return numFolds;
    }

    /**
     * Logs nothing, because the fold count belongs to no algorithm group.
     */
    public AlgorithmParameters setNumFolds(int numFolds) {
        this.numFolds = numFolds;
        return this;
    }

    /**
     * Like every array getter here, returns the stored array itself, so a caller that changes its
     * elements changes this object's settings.
     */
    public String[] getModelType() {
        return modelType;
    }

    /**
     * Stores the caller's array itself, not a copy, then logs if the held algorithm is not naive
     * Bayes. The value is kept either way, and a null algorithm also triggers the note.
     */
    public AlgorithmParameters setModelType(String[] modelType) {
        this.modelType = modelType;
        if (algorithm != Algorithm.NAIVE_BAYES_CLASSIFICATION)
            LOGGER.log(Level.INFO, "ModelType is not applicable for " + algorithm + ".");
        return this;
    }

    public double[] getSmoothing() {
        return smoothing;
    }

    /**
     * Same store-then-log pattern as setModelType; the note names whichever algorithm is held at
     * the time of the call.
     */
    public AlgorithmParameters setSmoothing(double[] smoothing) {
        this.smoothing = smoothing;
        if (algorithm != Algorithm.NAIVE_BAYES_CLASSIFICATION)
            LOGGER.log(Level.INFO, "Smoothing is not applicable for " + algorithm + ".");
        return this;
    }

    public boolean getIsotonic() {
        return isotonic;
    }

    /**
     * The boolean is stored before the check, so the note never blocks the change.
     */
    public AlgorithmParameters setIsotonic(boolean isotonic) {

        this.isotonic = isotonic;
        if (algorithm != Algorithm.ISOTONIC_REGRESSION)
            LOGGER.log(Level.INFO, "Isotonic is not applicable for " + algorithm + ".");

        return this;
    }

    public int[] getFeatureIndex() {
        return featureIndex;
    }

    /**
     * The array is stored as given; this class does not reject a null or empty array.
     */
    public AlgorithmParameters setFeatureIndex(int[] featureIndex) {
        this.featureIndex = featureIndex;
        if (algorithm != Algorithm.ISOTONIC_REGRESSION)
            LOGGER.log(Level.INFO, "FeatureIndex is not applicable for " + algorithm + ".");

        return this;
    }

    /**
     * Returns the logistic-regression iteration list; the linear-regression list has its own pair,
     * getMaxIterationsLinReg and setMaxIterationsLinReg.
     */
    public int[] getMaxIterations() {
        return maxIterationsLogReg;
    }

    /**
     * Checked against LOGISTICS_REGRESSION to match the field it writes, so linear-regression
     * iterations must go through setMaxIterationsLinReg.
     */
    public AlgorithmParameters setMaxIterations(int[] maxIterationsLogReg) {
        this.maxIterationsLogReg = maxIterationsLogReg;
        if (algorithm != Algorithm.LOGISTICS_REGRESSION)
            LOGGER.log(Level.INFO, "MaxIterations is not applicable for " + algorithm + ".");

        return this;
    }

    public double[] getThresholdLogReg() {
        return thresholdLogReg;
    }

    /**
     * The default threshold list is {0.5}.
     */
    public AlgorithmParameters setThresholdLogReg(double[] thresholdLogReg) {
        this.thresholdLogReg = thresholdLogReg;
        if (algorithm != Algorithm.LOGISTICS_REGRESSION)
            LOGGER.log(Level.INFO, "ThresholdLogReg is not applicable for " + algorithm + ".");

        return this;
    }

    public double[] getTolLogReg() {
        return tolLogReg;
    }

    public AlgorithmParameters setTolLogReg(double[] tolLogReg) {
        this.tolLogReg = tolLogReg;
        if (algorithm != Algorithm.LOGISTICS_REGRESSION)
            LOGGER.log(Level.INFO, "TolLogReg is not applicable for " + algorithm + ".");

        return this;
    }

    public double[] getElasticNetParamsLogReg() {
        return elasticNetParamsLogReg;
    }

    public AlgorithmParameters setElasticNetParamsLogReg(double[] elasticNetParamsLogReg) {
        this.elasticNetParamsLogReg = elasticNetParamsLogReg;
        if (algorithm != Algorithm.LOGISTICS_REGRESSION)
            LOGGER.log(Level.INFO, "ElasticNetParamsLogReg is not applicable for " + algorithm + ".");

        return this;
    }

    public double[] getRegParamsLogReg() {
        return regParamsLogReg;
    }

    /**
     * Replaces the whole array; for example, passing {0.1} drops the default 0.01 rather than
     * adding to the list.
     */
    public AlgorithmParameters setRegParamsLogReg(double[] regParamsLogReg) {
        this.regParamsLogReg = regParamsLogReg;
        if (algorithm != Algorithm.LOGISTICS_REGRESSION)
            LOGGER.log(Level.INFO, "RegParamsLogReg is not applicable for " + algorithm + ".");

        return this;
    }

    /**
     * First of the random-forest-classification setters. Each one stores its value, then logs when
     * the algorithm is not RANDOM_FOREST_CLASSIFICATION.
     */
    public double[] getMinInfoGainRFC() {
        return minInfoGainRFC;
    }

    public AlgorithmParameters setMinInfoGainRFC(double[] minInfoGainRFC) {
        this.minInfoGainRFC = minInfoGainRFC;
        if (algorithm != Algorithm.RANDOM_FOREST_CLASSIFICATION)
            LOGGER.log(Level.INFO, "MinInfoGainRFC is not applicable for " + algorithm + ".");

        return this;
    }

    public double[] getSubsamplingRateRFC() {
        return subsamplingRateRFC;
    }

    public AlgorithmParameters setSubsamplingRateRFC(double[] subsamplingRateRFC) {
        this.subsamplingRateRFC = subsamplingRateRFC;
        if (algorithm != Algorithm.RANDOM_FOREST_CLASSIFICATION)
            LOGGER.log(Level.INFO, "SubsamplingRateRFC is not applicable for " + algorithm + ".");

        return this;
    }

    public long[] getSeedRFC() {
        return seedRFC;
    }

    public AlgorithmParameters setSeedRFC(long[] seedRFC) {
        this.seedRFC = seedRFC;
        if (algorithm != Algorithm.RANDOM_FOREST_CLASSIFICATION)
            LOGGER.log(Level.INFO, "SeedRFC is not applicable for " + algorithm + ".");

        return this;
    }

    public String[] getImpurityRFC() {
        return impurityRFC;
    }

    public AlgorithmParameters setImpurityRFC(String[] impurityRFC) {
        this.impurityRFC = impurityRFC;
        if (algorithm != Algorithm.RANDOM_FOREST_CLASSIFICATION)
            LOGGER.log(Level.INFO, "impurityRFC is not applicable for " + algorithm + ".");

        return this;
    }

    public String[] getFeatureSubsetStrategyRFC() {
        return featureSubsetStrategyRFC;
    }

    public AlgorithmParameters setFeatureSubsetStrategyRFC(String[] featureSubsetStrategyRFC) {
        this.featureSubsetStrategyRFC = featureSubsetStrategyRFC;
        if (algorithm != Algorithm.RANDOM_FOREST_CLASSIFICATION)
            LOGGER.log(Level.INFO, "featureSubsetStrategyRFC is not applicable for " + algorithm + ".");

        return this;
    }

    public int[] getMinInstancesPerNodeRFC() {
        return minInstancesPerNodeRFC;
    }

    public AlgorithmParameters setMinInstancesPerNodeRFC(int[] minInstancesPerNodeRFC) {
        this.minInstancesPerNodeRFC = minInstancesPerNodeRFC;
        if (algorithm != Algorithm.RANDOM_FOREST_CLASSIFICATION)
            LOGGER.log(Level.INFO, "minInstancesPerNodeRFC is not applicable for " + algorithm + ".");

        return this;
    }

    public int[] getMaxDepthRFC() {
        return maxDepthRFC;
    }

    public AlgorithmParameters setMaxDepthRFC(int[] maxDepthRFC) {
        this.maxDepthRFC = maxDepthRFC;
        if (algorithm != Algorithm.RANDOM_FOREST_CLASSIFICATION)
            LOGGER.log(Level.INFO, "maxDepthRFC is not applicable for " + algorithm + ".");

        return this;
    }

    public int[] getMaxBinsRFC() {
        return maxBinsRFC;
    }

    public AlgorithmParameters setMaxBinsRFC(int[] maxBinsRFC) {
        this.maxBinsRFC = maxBinsRFC;
        if (algorithm != Algorithm.RANDOM_FOREST_CLASSIFICATION)
            LOGGER.log(Level.INFO, "maxBinsRFC is not applicable for " + algorithm + ".");

        return this;
    }

    public int[] getNumTreesRFC() {
        return numTreesRFC;
    }

    public AlgorithmParameters setNumTreesRFC(int[] numTreesRFC) {
        this.numTreesRFC = numTreesRFC;
        if (algorithm != Algorithm.RANDOM_FOREST_CLASSIFICATION)
            LOGGER.log(Level.INFO, "numTreesRFC is not applicable for " + algorithm + ".");

        return this;
    }

    public int[] getMaxMemoryInMBRFC() {
        return maxMemoryInMBRFC;
    }

    /**
     * The default is {256}.
     */
    public AlgorithmParameters setMaxMemoryInMBRFC(int[] maxMemoryInMBRFC) {
        this.maxMemoryInMBRFC = maxMemoryInMBRFC;
        if (algorithm != Algorithm.RANDOM_FOREST_CLASSIFICATION)
            LOGGER.log(Level.INFO, "maxMemoryInMBRFC is not applicable for " + algorithm + ".");

        return this;
    }

    public int[] getCheckpointIntervalRFC() {
        return checkpointIntervalRFC;
    }

    /**
     * The default is {10}.
     */
    public AlgorithmParameters setCheckpointIntervalRFC(int[] checkpointIntervalRFC) {
        this.checkpointIntervalRFC = checkpointIntervalRFC;
        if (algorithm != Algorithm.RANDOM_FOREST_CLASSIFICATION)
            LOGGER.log(Level.INFO, "checkpointIntervalRFC is not applicable for " + algorithm + ".");

        return this;
    }

    public int[] getMaxIterationsLinReg() {
        return maxIterationsLinReg;
    }

    /**
     * Checked against LINEAR_REGRESSION, the default algorithm, so with no setAlgorithm call the
     * setters in this group stay silent.
     */
    public AlgorithmParameters setMaxIterationsLinReg(int[] maxIterationsLinReg) {
        this.maxIterationsLinReg = maxIterationsLinReg;
        if (algorithm != Algorithm.LINEAR_REGRESSION)
            LOGGER.log(Level.INFO, "maxIterationsLinReg is not applicable for " + algorithm + ".");

        return this;
    }

    public double[] getRegParamsLinReg() {
        return regParamsLinReg;
    }

    /**
     * Replaces both default values, 10.0 and 0.01, in one call.
     */
    public AlgorithmParameters setRegParamsLinReg(double[] regParamsLinReg) {
        this.regParamsLinReg = regParamsLinReg;
        if (algorithm != Algorithm.LINEAR_REGRESSION)
            LOGGER.log(Level.INFO, "RegParamsLinReg is not applicable for " + algorithm + ".");

        return this;
    }

    public double[] getElasticNetParamsLinReg() {
        return elasticNetParamsLinReg;
    }

    public AlgorithmParameters setElasticNetParamsLinReg(double[] elasticNetParamsLinReg) {
        this.elasticNetParamsLinReg = elasticNetParamsLinReg;
        if (algorithm != Algorithm.LINEAR_REGRESSION)
            LOGGER.log(Level.INFO, "ElasticNetParamsLinReg is not applicable for " + algorithm + ".");

        return this;
    }

    public double[] getTolLinReg() {
        return tolLinReg;
    }

    public AlgorithmParameters setTolLinReg(double[] tolLinReg) {
        this.tolLinReg = tolLinReg;
        if (algorithm != Algorithm.LINEAR_REGRESSION)
            LOGGER.log(Level.INFO, "TolLinReg is not applicable for " + algorithm + ".");

        return this;
    }

    public double[] getMinInfoGainRFR() {
        return minInfoGainRFR;
    }

    /**
     * First of the random-forest-regression setters. Because they are checked against
     * RANDOM_FOREST_REGRESSION, setting an RFC value while the regression forest is held still
     * logs a note.
     */
    public AlgorithmParameters setMinInfoGainRFR(double[] minInfoGainRFR) {
        this.minInfoGainRFR = minInfoGainRFR;
        if (algorithm != Algorithm.RANDOM_FOREST_REGRESSION)
            LOGGER.log(Level.INFO, "MinInfoGainRFR is not applicable for " + algorithm + ".");

        return this;
    }

    public double[] getSubsamplingRateRFR() {
        return subsamplingRateRFR;
    }

    public AlgorithmParameters setSubsamplingRateRFR(double[] subsamplingRateRFR) {
        this.subsamplingRateRFR = subsamplingRateRFR;
        if (algorithm != Algorithm.RANDOM_FOREST_REGRESSION)
            LOGGER.log(Level.INFO, "SubsamplingRateRFR is not applicable for " + algorithm + ".");

        return this;
    }

    public long[] getSeedRFR() {
        return seedRFR;
    }

    public AlgorithmParameters setSeedRFR(long[] seedRFR) {
        this.seedRFR = seedRFR;
        if (algorithm != Algorithm.RANDOM_FOREST_REGRESSION)
            LOGGER.log(Level.INFO, "SeedRFR is not applicable for " + algorithm + ".");

        return this;
    }

    public int[] getMinInstancesPerNodeRFR() {
        return minInstancesPerNodeRFR;
    }

    public AlgorithmParameters setMinInstancesPerNodeRFR(int[] minInstancesPerNodeRFR) {
        this.minInstancesPerNodeRFR = minInstancesPerNodeRFR;
        if (algorithm != Algorithm.RANDOM_FOREST_REGRESSION)
            LOGGER.log(Level.INFO, "minInstancesPerNodeRFR is not applicable for " + algorithm + ".");

        return this;
    }

    public int[] getMaxDepthRFR() {
        return maxDepthRFR;
    }

    public AlgorithmParameters setMaxDepthRFR(int[] maxDepthRFR) {
        this.maxDepthRFR = maxDepthRFR;
        if (algorithm != Algorithm.RANDOM_FOREST_REGRESSION)
            LOGGER.log(Level.INFO, "MaxDepthRFR is not applicable for " + algorithm + ".");

        return this;
    }

    public int[] getMaxBinsRFR() {
        return maxBinsRFR;
    }

    public AlgorithmParameters setMaxBinsRFR(int[] maxBinsRFR) {
        this.maxBinsRFR = maxBinsRFR;
        if (algorithm != Algorithm.RANDOM_FOREST_REGRESSION)
            LOGGER.log(Level.INFO, "MaxBinsRFR is not applicable for " + algorithm + ".");

        return this;
    }

    public int[] getNumTreesRFR() {
        return numTreesRFR;
    }

    public AlgorithmParameters setNumTreesRFR(int[] numTreesRFR) {
        this.numTreesRFR = numTreesRFR;
        if (algorithm != Algorithm.RANDOM_FOREST_REGRESSION)
            LOGGER.log(Level.INFO, "NumTreesRFR is not applicable for " + algorithm + ".");

        return this;
    }

    public String[] getImpurityRFR() {
        return impurityRFR;
    }

    /**
     * The default is {"variance"}.
     */
    public AlgorithmParameters setImpurityRFR(String[] impurityRFR) {
        this.impurityRFR = impurityRFR;
        if (algorithm != Algorithm.RANDOM_FOREST_REGRESSION)
            LOGGER.log(Level.INFO, "ImpurityRFR is not applicable for " + algorithm + ".");

        return this;
    }

    public String[] getFeatureSubsetStrategyRFR() {
        return featureSubsetStrategyRFR;
    }

    public AlgorithmParameters setFeatureSubsetStrategyRFR(String[] featureSubsetStrategyRFR) {
        this.featureSubsetStrategyRFR = featureSubsetStrategyRFR;
        if (algorithm != Algorithm.RANDOM_FOREST_REGRESSION)
            LOGGER.log(Level.INFO, "featureSubsetStrategyRFR is not applicable for " + algorithm + ".");

        return this;
    }

    public int[] getMaxMemoryInMBRFR() {
        return maxMemoryInMBRFR;
    }

    public AlgorithmParameters setMaxMemoryInMBRFR(int[] maxMemoryInMBRFR) {
        this.maxMemoryInMBRFR = maxMemoryInMBRFR;
        if (algorithm != Algorithm.RANDOM_FOREST_REGRESSION)
            LOGGER.log(Level.INFO, "maxMemoryInMBRFR is not applicable for " + algorithm + ".");

        return this;
    }

    public int[] getCheckpointIntervalRFR() {
        return checkpointIntervalRFR;
    }

    public AlgorithmParameters setCheckpointIntervalRFR(int[] checkpointIntervalRFR) {
        this.checkpointIntervalRFR = checkpointIntervalRFR;
        if (algorithm != Algorithm.RANDOM_FOREST_REGRESSION)
            LOGGER.log(Level.INFO, "checkpointIntervalRFR is not applicable for " + algorithm + ".");

        return this;
    }

    /**
     * This is the value every setter check reads; it is null if setAlgorithm(null) was called, and
     * then every group setter logs.
     */
    public Algorithm getAlgorithm() {
        return algorithm;
    }

    /**
     * Existing values are left as they are: settings stored earlier are not reset, and their notes
     * are not logged again. Only setters called after this compare against the new algorithm.
     */
    public AlgorithmParameters setAlgorithm(Algorithm algorithm) {
        this.algorithm = algorithm;
        return this;
    }
}
