package com.norvatia.ml.api;

import com.norvatia.ml.conf.MLConf;
import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

/**
 * Class extends {@link TimerTask} is used to delete models which exceed their stand by
 * time within the home path.
 * 
 *
 */
public class CleanerTask extends TimerTask{

	/**
	 * Created on first call to getInstance and reused afterwards.
	 */
	private static CleanerTask cleaner;

	/**
	 * These defaults are 10,800,000 ms (3 hours) and 3,600,000 ms (1 hour). The constructor always
	 * overwrites both from MLConf.
	 */
	private long standByTime = 3 * 60 * 60 * 1000;
	private long taskInterval = 1 * 60 * 60 * 1000;
	static final Logger LOGGER = Logger.getLogger(CleanerTask.class.toString());

	public static synchronized CleanerTask getInstance() throws MLException {
		if (cleaner == null)
			cleaner = new CleanerTask();
		return cleaner;
	}
	
	private CleanerTask() throws MLException
	{
		standByTime = MLConf.getStandByTime();
		taskInterval = MLConf.getTaskInterval();
	}

	@Override
	public void run() 
	{
		String modelPath = MLConf.getHomePath();
		// Each entry is treated as one model folder. A null from listFiles, such as for a missing
		// path, ends the pass through the outer catch below; a folder that fails is skipped.
		File[] listOfFolders = new File(modelPath).listFiles();
		try {
			for (File folder : listOfFolders) {

				File file = new File(folder + File.separator + Utils.Filename.MODEL_LOCKER.getName());
				if (file.exists()) {

					long duration;
					try (FileReader fileReader = new FileReader(file);
							BufferedReader bufferedReader = new BufferedReader(fileReader)) {
						// The first line of the locker file must hold a millisecond timestamp. For
						// example, with a written value of 1,000 and a current time of 10,801,001,
						// the duration is 10,800,001, which exceeds 10,800,000, so the folder is
						// deleted.
						duration = System.currentTimeMillis() - Long.parseLong(bufferedReader.readLine().trim());
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}

					if (duration > standByTime) {
						Utils.deleteDirectory(folder);
						LOGGER.info("Model " + folder.getName() + " is getting deleted since it exceeds its standby time");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private boolean isTimerOn=false;

	public synchronized void startTimer() 
	{
		// The flag stops a second schedule call. Timer rejects scheduling the same TimerTask twice
		// with IllegalStateException.
		if(!isTimerOn)
		{
			Timer timer = new Timer();
			Calendar date = Calendar.getInstance();

			// The first run is immediate, and later runs repeat every taskInterval ms. The
			// scheduled task is the static instance from getInstance.
			timer.schedule(cleaner, date.getTime(), taskInterval);
			LOGGER.info(getClass() + " : CleanerTask timer started");
			isTimerOn=true;
		}

	}
}
