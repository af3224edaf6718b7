package com.norvatia.ml.util;

/**
 * The Interface SparkInitiator.
 */
public interface SparkInitiator {

  /**
   * Reinit.
   *
   * @throws MLException the ML exception
   */
  public void reinit() throws MLException;

}
