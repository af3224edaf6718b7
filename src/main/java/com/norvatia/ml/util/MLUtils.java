package com.norvatia.ml.util;

/**
 * The Class MLUtils.
 */
public class MLUtils {
  private String confPath;
  private String appHomePath;
  /**
   * Created eagerly when the class loads; both path fields stay null until their setters run.
   */
  static MLUtils instance = new MLUtils();

  /**
   * Gets the single instance of MLUtils.
   *
   * @return single instance of MLUtils
   */
  public static MLUtils getInstance() {
    return instance;
  }

  /**
   * Instantiates a new ML utils.
   */
  private MLUtils() {
  }
  
  /**
   * Gets the home path.
   *
   * @return the home path
   */
  public String getAppHomePath() {
    return appHomePath;
  }

  /**
   * Sets the home path.
   *
   * @param appHomePath
   *          the new home path
   */
  public void setAppHomePath(String appHomePath) {
    // Stored as given with no check, so null or an empty string is accepted.
    this.appHomePath = appHomePath;
  }

  /**
   * Gets the conf path.
   *
   * @return the conf path
   */
  public String getConfPath() {
    return confPath;
  }

  /**
   * Sets the conf path.
   *
   * @param confPath
   *          the new conf path
   */
  public void setConfPath(String confPath) {
    this.confPath = confPath;
  }
}
