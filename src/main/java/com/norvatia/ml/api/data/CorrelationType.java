package com.norvatia.ml.api.data;

/**
 * Types of correlation
 */
public enum CorrelationType {

    Pearson("pearson"),
    Spearman("spearman");

    /**
     * Lowercase form of the constant's name, returned by getCorrelationType.
     */
    private final String correlationType;

    CorrelationType(String correlation) {
        this.correlationType = correlation;
    }

    /**
     * Gets the correlation type.
     *
     * @return the correlation type
     */
    public String getCorrelationType() {
        return this.correlationType;
    }
}
