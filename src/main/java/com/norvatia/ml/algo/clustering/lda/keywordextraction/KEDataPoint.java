/*
 * Declares a type with no fields or methods, so its instances carry no data.
 */
package com.norvatia.ml.algo.clustering.lda.keywordextraction;

public class KEDataPoint {
}
