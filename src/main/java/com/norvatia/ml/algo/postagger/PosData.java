package com.norvatia.ml.algo.postagger;

/**
 * One tagged word of a POS tagger result. Its members come with the POS tagger.
 */
public class PosData {
}
