package com.norvatia.ml.util;

import com.norvatia.ml.api.train.Algorithm;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class ListUtils.
 */
public class ListUtils {

  /** The excluded algorithms. */
  private static List<Algorithm> excludedAlgorithms;
  
  /** The on the fly algorithms. */
  private static List<Algorithm> onTheFlyAlgorithms;

  /** The classification algorithms. */
  private static List<Algorithm> classificationAlgorithms;

  /** The text algorithms. */
  private static List<Algorithm> textAlgorithms;
 
  /** The encrypt data algorithms. */
  private static List<Algorithm> encryptDataAlgorithms;
  static {

    // Every list must exist before the adds below run.
    excludedAlgorithms = new ArrayList<>();
    onTheFlyAlgorithms = new ArrayList<>();
    classificationAlgorithms = new ArrayList<>();
    textAlgorithms = new ArrayList<>();
    encryptDataAlgorithms = new ArrayList<>();
    
    // The lists overlap: FP_GROWTH, PREFIX_SPAN, POS_TAGGER and KEYWORD_EXTRACTOR are also in the
    // on-the-fly list, and DOC2VEC_CLASSIFIER and AGENT_PREDICTOR in the text and encrypt-data
    // lists, so removing one here leaves it in the others.
    excludedAlgorithms.add(Algorithm.LANGUAGE_PREDICTION);
    excludedAlgorithms.add(Algorithm.TOPIC_MODELING);
    excludedAlgorithms.add(Algorithm.LSLDA);
    excludedAlgorithms.add(Algorithm.DOC2VEC_CLASSIFIER);
    excludedAlgorithms.add(Algorithm.WORD_PREDICTION);
    excludedAlgorithms.add(Algorithm.NAMED_ENTITY_RECOGNITION);
    excludedAlgorithms.add(Algorithm.POS_TAGGER);
    excludedAlgorithms.add(Algorithm.FP_GROWTH);
    excludedAlgorithms.add(Algorithm.PREFIX_SPAN);
    excludedAlgorithms.add(Algorithm.KEYWORD_EXTRACTOR);
    excludedAlgorithms.add(Algorithm.RPCA);
    excludedAlgorithms.add(Algorithm.TIME_SERIES_DECOMPOSITION);
    excludedAlgorithms.add(Algorithm.AGENT_PREDICTOR);
    
    // All Run On The Fly Algorithms
    onTheFlyAlgorithms.add(Algorithm.FP_GROWTH);
    onTheFlyAlgorithms.add(Algorithm.PREFIX_SPAN);
    onTheFlyAlgorithms.add(Algorithm.CORRELATION);
    onTheFlyAlgorithms.add(Algorithm.POS_TAGGER);
    onTheFlyAlgorithms.add(Algorithm.KEYWORD_EXTRACTOR);
    
    
    classificationAlgorithms.add(Algorithm.RANDOM_FOREST_CLASSIFICATION);
    classificationAlgorithms.add(Algorithm.GRADIENT_BOOST_CLASSIFICATION);
    classificationAlgorithms.add(Algorithm.LOGISTICS_REGRESSION);
    classificationAlgorithms.add(Algorithm.SUPPORT_VECTOR_MACHINE);
    classificationAlgorithms.add(Algorithm.NAIVE_BAYES_CLASSIFICATION);

    textAlgorithms.add(Algorithm.KEYWORD_EXTRACTOR);
    textAlgorithms.add(Algorithm.TOPIC_MODELING);
    textAlgorithms.add(Algorithm.LSLDA);
    textAlgorithms.add(Algorithm.AGENT_PREDICTOR);
    textAlgorithms.add(Algorithm.DOC2VEC_CLASSIFIER);
  
    encryptDataAlgorithms.add(Algorithm.DOC2VEC_CLASSIFIER);
    encryptDataAlgorithms.add(Algorithm.AGENT_PREDICTOR);
     
  }
  

  /**
   * Gets the excluded algorithms.
   *
   * @return the excluded algorithms
   */
  public static List<Algorithm> getExcludedAlgorithms() {
    // Returns the shared ArrayList itself, not a copy; a caller that modifies it changes it for
    // every other caller, and the same holds for each getter here.
    return excludedAlgorithms;
  }

  /**
   * Gets the on the fly algorithms.
   *
   * @return the on the fly algorithms
   */
  public static List<Algorithm> getOnTheFlyAlgorithms() {
    return onTheFlyAlgorithms;
  }

  /**
   * Gets the classification algorithms.
   *
   * @return the classification algorithms
   */
  public static List<Algorithm> getClassificationAlgorithms() {
    return classificationAlgorithms;
  }

  /**
   * Gets the text algorithms.
   *
   * @return the text algorithms
   */
  public static List<Algorithm> getTextAlgorithms() {
    return textAlgorithms;
  }

  /**
   * Holds only DOC2VEC_CLASSIFIER and AGENT_PREDICTOR, both also text algorithms.
   */
  public static List<Algorithm> getEncryptDataAlgorithms() {
    return encryptDataAlgorithms;
  }
}
