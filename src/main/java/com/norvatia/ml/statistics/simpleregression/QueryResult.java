package com.norvatia.ml.statistics.simpleregression;

/**
 * Simple regression output. Its members come with the simple regression model.
 */
public class QueryResult {
}
