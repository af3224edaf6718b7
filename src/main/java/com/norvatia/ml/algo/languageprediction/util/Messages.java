/*
 * Loads message properties once, when the class initializes, from a path under the application
 * home, and serves lookups through getString.
 */
package com.norvatia.ml.algo.languageprediction.util;

import com.norvatia.ml.conf.MLFiles;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.util.Properties;

public class Messages {
	private static Properties messageProperties;
	
	static {
		// A load failure is caught here, which leaves messageProperties null.
		try {
			new Messages();
        } catch (MLException e) {
        	
        }
	}
	
	private Messages() throws MLException {
	   String messagePropPath = MLFiles.getAppHomePath() + File.separator + MLFiles.getMessagePropPath();
       messageProperties = Utils.loadProperties(messagePropPath);
	}
	
	public static String getString(String key) {
		try {
			return messageProperties.getProperty(key);
		} catch (Exception e) {
			// Reached when the properties failed to load, so a lookup of the key greet yields
			// !greet!. A key that is merely absent returns null instead.
			return '!' + key + '!';
		}
	}
}
