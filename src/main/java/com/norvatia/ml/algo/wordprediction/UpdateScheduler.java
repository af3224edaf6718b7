/*
 * A TimerTask that retrains word prediction models. It reads model IDs from a list file under the
 * configuration directory, builds a trainer for each ID through TrainerFactory and calls update.
 * It then empties the list file.
 */
package com.norvatia.ml.algo.wordprediction;

import com.norvatia.ml.api.TrainerFactory;
import com.norvatia.ml.api.train.TrainerParameters;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.WPUtils;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.TimerTask;

public class UpdateScheduler extends TimerTask {

	@Override
	public void run() {
		// An MLException is printed and swallowed, so run() always returns normally.
		try {
			updateAllModels();
		} catch (MLException e) {
			e.printStackTrace();
		}
	}

	private void updateAllModels() throws MLException {
		String strModelIDListFilePath = WPUtils.WPFilename.CONF_DIR.getName()
				+ File.separator
				+ WPUtils.WPFilename.WORD_PREDICTION_DIR.getName()
				+ File.separator
				+ WPUtils.WPFilename.MODELID_LIST_FILE.getName();
		LinkedHashSet<String> lHashSetModelID = readModelIDs(strModelIDListFilePath);
		WPTrainer trainer;
		for (String strModelID : lHashSetModelID) {
			// The same ID is passed as both TrainerParameters arguments.
			TrainerParameters trainerParams = new TrainerParameters(strModelID,
					strModelID);
			trainer = (WPTrainer) TrainerFactory.getTrainer(trainerParams);
			trainer.update();
		}
		// The list file is emptied only after every update succeeds; if any update throws, all the
		// IDs stay in the file for the next run.
		WPUtils.deleteContentIfFileExists(strModelIDListFilePath);
	}
	
	private static LinkedHashSet<String> readModelIDs(String strModelIDListFilePath) throws MLException {
		if (strModelIDListFilePath == null || strModelIDListFilePath.length() == 0) {
			throw new MLException(WPUtils.constructExceptionMessage(UpdateScheduler.class, WPUtils.WPError.FILE_PATH_NULL_OR_EMPTY));
		}
		String strContent = WPUtils.readFile(new File(strModelIDListFilePath), true);
		// The content is split on WPUtils.strNewLine, so each piece between separators is one
		// candidate ID.
		String[] strArrModelIDs = strContent.split(WPUtils.strNewLine);
		LinkedHashSet<String> lHashSetModelId = new LinkedHashSet<String> ();
		for (String strModelID : strArrModelIDs) {
			// Empty pieces are skipped, and the LinkedHashSet drops repeated IDs while keeping
			// file order, so pieces a, "", a, b yield a, b.
			if (strModelID == null || strModelID.length() == 0) {
				continue;
			}
			lHashSetModelId.add(strModelID);
		}
		return lHashSetModelId;
	}

}
