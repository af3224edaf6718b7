/*
 * An exception whose text can be a MessageFormat pattern filled from one to three strings or an
 * array; every multi-argument constructor funnels into the array form, which keeps the pattern and
 * values so getLocalizedMessage can rebuild the same text.
 */
package com.norvatia.ml.util;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Class MLException.
 *
 */
public class MLException extends Exception {
  static final Logger LOGGER = Logger.getLogger(MLException.class.getName());

  private static final long serialVersionUID = 2102442033310123366L;
  private String exceptionMsg;
  private String[] values;
  private boolean isFormated;
  
  public MLException(String msg){
    super(msg);
    exceptionMsg = msg;
    isFormated = false;
  }

  public MLException(String msg, String value1) {
    this(msg, new String[] { value1 });
  }

  public MLException(String msg, String value1, String value2) {
    this(msg, new String[] { value1, value2 });
  }

  public MLException(String msg, String value1, String value2, String value3) {
    this(msg, new String[] { value1, value2, value3 });
  }

  public MLException(String msg, String[] values) {
    // Placeholders take values by index, so "Model {0} missing" with "iris" reads "Model iris
    // missing".
    super(MessageFormat.format(msg, (Object[]) values));
    exceptionMsg = msg;
    this.values = values;
    isFormated = true;
  }

  public MLException(Throwable cause) {
    super(cause);
    // Records the text Throwable derived from the cause, so getLocalizedMessage returns it
    // unformatted.
    exceptionMsg = getMessage();
  }

  @Override
  public String getLocalizedMessage() {
    if(isFormated){
      // Rebuilt from the stored pattern on each call instead of being cached.
      return MessageFormat.format(exceptionMsg, (Object []) values);  
    }
    // Unformatted messages are logged at SEVERE on every call, toString() included; after the
    // Throwable constructor this is the cause's text.
    LOGGER.log(Level.SEVERE,exceptionMsg);
    return exceptionMsg;
  }
}
