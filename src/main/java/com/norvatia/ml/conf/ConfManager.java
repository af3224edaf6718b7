/*
 * Finds and loads the application's properties once, when the class is first initialised, and
 * returns single trimmed values from them. The home path is either already held by MLUtils or
 * taken from the mlservice.dir system property. Each of these two modes stores a different conf
 * subpath in MLUtils, and the rest of the package builds its file paths from that subpath.
 */
package com.norvatia.ml.conf;

import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.MLUtils;
import com.norvatia.ml.util.Utils;

import java.io.File;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Loads the configuration for the application from its properties file.
 */
class ConfManager {
	private static final Logger LOGGER = Logger.getLogger(ConfManager.class.toString());
	private static final String ML_SERVICE = "mlservice.dir";

	private static Properties _confProps = null;

	static {
		try {
			// A failure here is only printed and leaves _confProps null. After that, every
			// getConfProperty call logs the problem and returns null instead of throwing.
			initialise();
		} catch (MLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Load all the properties required for the application
	 * 
	 * @throws MLException
	 */
	private static synchronized void initialise() throws MLException {
		MLUtils mlUtil = MLUtils.getInstance();
		if (mlUtil.getAppHomePath() != null) {
			// When a home path is already set, the conf directory is the CONF_PATH folder with the
			// CURIE folder nested inside it. Standalone mode uses CONF_PATH alone.
			mlUtil.setConfPath(Utils.Filename.CONF_PATH.getName()+File.separator+Utils.Filename.CURIE.getName());
			LOGGER.info("Curie module loaded via acme product");
		} else {
			String mlservicePath = System.getProperty(ML_SERVICE);
			if (mlservicePath == null) {
				throw new MLException(ConfManager.class+" : Unable to locate curie property files");
			}
			mlUtil.setConfPath(Utils.Filename.CONF_PATH.getName());
			mlUtil.setAppHomePath(mlservicePath);
			LOGGER.info("Curie module loaded in standalone mode");
		}

		String confFile = mlUtil.getAppHomePath()+File.separator+mlUtil.getConfPath()+File.separator+Utils.Filename.ZLABML_PROP_FILE.getName();
		_confProps = Utils.loadProperties(confFile);
		LOGGER.log(Level.INFO, ConfManager.class + " : Loaded Configuration:::" + _confProps.toString());
	}

	
	/**
	 * Returns the trimmed value, or null when loading failed, the key is absent, or the value is
	 * blank after trimming, so callers must handle null.
	 */
	protected static String getConfProperty(ConfigProperty configProperty) {
		try {
			if (_confProps == null) {
				throw new MLException("Conf Property not initialised properly");
			}
			if (!_confProps.containsKey(configProperty.toString())) {
				throw new MLException("No Entry for Conf Property:" + configProperty.toString());
			}
			String propValue = _confProps.getProperty(configProperty.toString()).trim();
			if ("".equals(propValue)) {
				throw new MLException("Invalid Conf Property Value for Property Key:" + configProperty.toString());
			}
			return propValue;
		} catch (MLException ex) {
			LOGGER.log(Level.SEVERE, "Unable to get Conf Property Value", ex);
		}
		return null;
	}
	
	public static String getAppHomePath(){
		return MLUtils.getInstance().getAppHomePath();
	}

}
