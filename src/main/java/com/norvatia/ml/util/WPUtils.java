/*
 * Shared helpers for word prediction: enums naming its files, property keys and error messages,
 * plus file operations that each hold an exclusive lock on the file while they run.
 * deleteContentIfFileExists, readFile, serialize and deserialize all follow one pattern: open a
 * RandomAccessFile in "rw" mode, lock its channel, work through that handle or a stream on its
 * descriptor, then release the lock and close everything in finally. Their I/O failures reach
 * callers wrapped in MLException. cleanToken trims punctuation from the ends of a token.
 */
package com.norvatia.ml.util;

import com.norvatia.ml.algo.wordprediction.WPTrainer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class WPUtils {

	/**
	 * Fixed file and directory names, read through getName().
	 */
	public static enum WPFilename {

	    CONF_DIR("conf"),
	    WORD_PREDICTION_DIR("wordprediction"),
	    OPENNLP_SENTENCE_MODEL_FILE("en-custom-sent.bin"),
	    OPENNLP_TOKEN_MODEL_FILE("en-custom-token.bin"),
	    MODELID_LIST_FILE("modelIDList.txt"),
	    PROFANE_WORDS_FILE("profanewords.txt"), 
	    ENGLISH_DICTIONARY_FILE("en-dictionary.txt"),
	    WORD_PREDICTION_PROPERTIES_FILE("wordprediction.properties"),
	    SUCCINCT_TRIE_MODEL_FILE("succincttrie.ser"),
	    TRIE_MODEL_FILE("trie.ser"),
	    WORD_MAP_FILE("wordmap.ser"), 
	    WAL_FILE("wal.txt"), 
	    TREE_MAP_FILE("treemap.ser"), 
	    PHRASE_LIST_and_SEGTREE_FILE("phraseListandSegTree.ser"),
	    MODEL_MAX_SIZE_INDICATOR_FILE("model_max_size_indicator.txt");

	    private final String strFileName;

	    private WPFilename(String strFileName) {
	        this.strFileName = strFileName;
	    }

	    public String getName() {
	        return strFileName;
	    }
	}

	/**
	 * Keys of the word prediction properties file, read through getPropertyName().
	 */
	public static enum WPPropertyName {
	    MAX_TRAINING_FILE_SIZE_IN_MB("maximum_training_file_size_in_MB"),
	    MAX_PREDICTIONS("maximum_predictions"),
	    NUM_GRAMS("number_of_grams_in_NGram_model");

	    private final String strPropertyName;

	    private WPPropertyName(String strPropertyName) {
	        this.strPropertyName = strPropertyName;
	    }

	    public String getPropertyName() {
	        return strPropertyName;
	    }
	}

	public static String strNewLine = "\n";
	/**
	 * "rw" mode creates a missing file, and it is needed even for reading because
	 * FileChannel.lock() takes an exclusive lock, which a read-only channel refuses.
	 */
	public static String strReadWriteMode = "rw";
	public static String strUTF8 = "UTF-8";

	/**
	 * INVALID_FILE_PATH and MODEL_DOES_NOT_EXIST are suffixes and read correctly only after a path
	 * or ID, as in readFile's "<absolute path> is invalid path".
	 */
	public enum WPError
    {
        CONTENT_NULL("Content string is null"),
        MODEL_ID_NULL_OR_EMPTY("Model ID is either null or empty"), 
        INPUT_FILE_NULL("Input file is null"),
        INVALID_FILE_PATH(" is invalid path"),
        MODEL_DOES_NOT_EXIST(" Model does not exist. train() should be called before updating the model"),
        GET_QUERY_RESULT_NOT_SUPPORTED("WORD_PREDICTION does not support getQueryResult(). Use the parameterized getQueryResult(String) instead"),
        FILE_PATH_NULL_OR_EMPTY("File path is null or empty"),
        SUCCINCT_TRIE_TOO_LARGE("Cannot build succinct trie. Array index is close to Integer.MAX_VALUE"),
        SEGMENT_TREE_TOO_LARGE("Segment tree too large"),
        TRAINING_DATA_PATH_NULL("Training data path is null. Cannot train model");

        private final String strErrorMessage;

        WPError(String strErrorMessage)
        {
            this.strErrorMessage = strErrorMessage;
        }

        public String getErrorMessage()
        {
            return strErrorMessage;
        }
    }

	public static void deleteContentIfFileExists(String strFilePath) throws MLException {

	    if(strFilePath == null || strFilePath.length() == 0) {
	        throw new MLException(constructExceptionMessage(WPTrainer.class, WPError.FILE_PATH_NULL_OR_EMPTY));
	    }

	    File fl = new File(strFilePath);

	    // A missing file is left alone and not created, so this method never makes a new empty
	    // file.
	    if(fl.exists()) {
	                        
	        RandomAccessFile raf = null;
	        FileChannel flChannel = null;
	        FileLock flLock = null;

	        try {

				raf = new RandomAccessFile(fl, WPUtils.strReadWriteMode);
				flChannel = raf.getChannel();
				// Blocks until no other process holds a lock on the file, so content is not
				// truncated under a concurrent reader or writer.
				flLock = flChannel.lock();

				raf.setLength(0);

			} catch (FileNotFoundException e) {
				throw new MLException(e);
			} catch (IOException e) {
				throw new MLException(e);
			} finally {
				try {

					if(flLock != null) {flLock.close();}
					if(flChannel != null) {flChannel.close();}
					if(raf != null) {raf.close();}

				} catch (IOException e) {
					throw new MLException(e);
				}
			}

	    }
	}

	/**
	 * Returns the whole file as one string: with bLineByLine each line is followed by "\n",
	 * without it lines are joined with no separator, so "a\nb" yields "a\nb\n" or "ab". A missing
	 * file raises MLException rather than returning empty text.
	 */
	public static String readFile(File file, boolean bLineByLine) throws MLException {

	    StringBuffer strBufContent = new StringBuffer();

	    if(file.exists()) {

	        RandomAccessFile raf = null;
	        FileChannel flChannel = null;
	        FileLock flLock = null;

	        FileInputStream fInStream = null;
	        InputStreamReader inStrmReader = null;
	        BufferedReader br = null;

	        try {

	            raf = new RandomAccessFile(file , WPUtils.strReadWriteMode);
	            flChannel = raf.getChannel();
	            // The lock is taken before any reading starts, so the lines come from one
	            // consistent state of the file.
	            flLock = flChannel.lock();

	            // InputStreamReader can be constructed from a FileInputStream
	            fInStream = new FileInputStream(raf.getFD());
	            inStrmReader = new InputStreamReader(fInStream, WPUtils.strUTF8);
	            br = new BufferedReader(inStrmReader);

	            String strLine = null;

	            //Check for null since BufferedReader.readLine() can return null value

	            while ((strLine = br.readLine()) != null) {

	                strBufContent.append(strLine);

	                if(bLineByLine) {

	                    strBufContent.append(WPUtils.strNewLine);
	                }
	            }

	        } catch (UnsupportedEncodingException e) {
				throw new MLException(e);
			} catch (FileNotFoundException e) {
				throw new MLException(e);
			} catch (IOException e) {
				throw new MLException(e);
			} finally {
				try {

					if(flLock != null) {flLock.close();}
					if(flChannel != null) {flChannel.close();}

					if(br != null) {br.close();}
	            	if(inStrmReader != null) {inStrmReader.close();}
	            	if(fInStream != null) {fInStream.close();}

	            	if(raf != null) {raf.close();}

				} catch (IOException e) {
					throw new MLException(e);
				}
	        }
	    }
	    else {

	        throw new MLException(constructExceptionMessage(WPUtils.class, file.getAbsolutePath() +WPError.INVALID_FILE_PATH.getErrorMessage()));
	    }

	    return strBufContent.toString();
	}

	/**
	 * Returns the token cut from its first letter, digit or apostrophe to its last letter, digit
	 * or period, or null when nothing usable is left. For example "(don't)," becomes "don't" and
	 * "'hello." stays "'hello.", while "..." gives null.
	 */
	public static String cleanToken(String strToken) {

		if(strToken == null || strToken.length() == 0) {
			return null;
		}

		char chApostrophe = '\'';
		int iFirstAlphabet_or_Number_or_Apostrophe_Index = -1;

		for (int i = 0; i < strToken.length(); i++) {

			char chCur = strToken.charAt(i);
			// Apostrophes count at the start so that forms like "'tis" keep their leading mark.
			if(Character.isLetterOrDigit(chCur) || chCur == chApostrophe) {

				iFirstAlphabet_or_Number_or_Apostrophe_Index = i;
				break;
			}
		}

		if(iFirstAlphabet_or_Number_or_Apostrophe_Index == -1) {

			return null;
		}

		int iLastAlphabet_or_Number_or_Period_Index = -1;
		char chPeriod = '.';

		for (int i = strToken.length() - 1; i >= 0; i--) {

			char chCur = strToken.charAt(i);
			// Periods count at the end so that abbreviations such as "etc." keep their final dot.
			if(Character.isLetterOrDigit(chCur) || chCur == chPeriod) {

				iLastAlphabet_or_Number_or_Period_Index = i;
				break;
			}
		}

		// The start can lie after the end when the only kept marks face the wrong way, as in ".'":
		// first index 1 (apostrophe), last index 0 (period), so null is returned.
		if(iLastAlphabet_or_Number_or_Period_Index != -1 && iFirstAlphabet_or_Number_or_Apostrophe_Index <= iLastAlphabet_or_Number_or_Period_Index) {

			strToken = strToken.substring(iFirstAlphabet_or_Number_or_Apostrophe_Index, iLastAlphabet_or_Number_or_Period_Index+1);
			
			// Drops results made only of apostrophes and periods, such as "'." from the input
			// "'.", which pass both scans yet hold no letter or digit.
			if(!strToken.matches(".*[a-zA-Z|0-9]+.*")) {
				
				return null;
			}

			return strToken;

		} else {

			return null;
		}
	}

	/**
	 * Produces a two-line message, for example "source class : com.norvatia.ml.util.WPUtils"
	 * followed by "error message: File path is null or empty".
	 */
	public static String constructExceptionMessage(Class<?> sourceClass, WPError wpError)
	{
	    return "source class : " + sourceClass.getName() + "\nerror message: " + wpError.getErrorMessage();
	}

	public static String constructExceptionMessage(Class<?> sourceClass, String strErrorMessage)
	{
	    return "source class : " + sourceClass.getName() + "\nerror message: " + strErrorMessage;
	}

	/**
	 * Replaces the file's content with the Java serialization of object, creating the file if
	 * needed. An object that is not Serializable fails with an IOException and so arrives as
	 * MLException.
	 */
	public static void serialize(Object object, String strFilePath) throws MLException {

	    RandomAccessFile raf = null;
	    FileOutputStream fOut = null;
	    ObjectOutputStream oOut = null;
	    FileChannel flChannel = null;
	    FileLock flLock = null;

	    try {

	     // The file is created if need be and emptied only once the lock is held.
	     raf = new RandomAccessFile(strFilePath, WPUtils.strReadWriteMode);
	     flChannel = raf.getChannel();
	     flLock = flChannel.lock();
	     raf.setLength(0);
	     fOut = new FileOutputStream(raf.getFD());
	     oOut = new ObjectOutputStream(fOut);

	     oOut.writeObject(object);

	    } catch (FileNotFoundException e) {

	    	throw new MLException(e);
	    } catch (IOException e) {

	    	throw new MLException(e);
	    } catch (OutOfMemoryError e) {

	    	throw new MLException(e);
	    } finally {

	    	try {

	    		if(flLock != null) {flLock.close();}
		    	if(flChannel != null) {flChannel.close();}
		    	if(oOut != null) {oOut.close();}
		    	if(fOut != null) {fOut.close();}
		    	if(raf != null) {raf.close();}

			} catch (IOException e) {

				throw new MLException(e);
			}
	    }
	}


	/**
	 * Reads back one object written by serialize; the caller casts it to the expected type.
	 * Because "rw" creates a missing file, a wrong path yields an empty file and an IOException
	 * from the object stream, not a FileNotFoundException.
	 */
	public static Object deserialize(String strFilePath) throws MLException {
		RandomAccessFile raf = null;
	    FileInputStream fIn = null;
	    ObjectInputStream oIn = null;
	    FileChannel flChannel = null;
	    FileLock flLock = null;

	    Object object = null;
	    try {
	       raf = new RandomAccessFile(strFilePath, WPUtils.strReadWriteMode);
	       flChannel = raf.getChannel();
	       // Locking before reading keeps a concurrent serialize from truncating the file
	       // mid-read.
	       flLock = flChannel.lock();
	       fIn = new FileInputStream(raf.getFD());
	       oIn = new ObjectInputStream(fIn);

	       object = oIn.readObject();

	    } catch (ClassNotFoundException e) {

	    	throw new MLException(e);
	    } catch (FileNotFoundException e) {

	    	throw new MLException(e);
	    } catch (IOException e) {

	    	throw new MLException(e);
	    } finally {

	    	try {

	    		if(flLock != null) {flLock.close();}
	    		if(flChannel != null) {flChannel.close();}
	    		if(oIn != null) {oIn.close();}
	    		if(fIn != null) {fIn.close();}
	    		if(raf != null) {raf.close();}

			} catch (IOException e) {

				throw new MLException(e);
			}
	    }

	    return object;
	}

	/**
	 * Builds a new array on each call, so a caller may change it without affecting later calls.
	 */
	public static String[] getDefaultSentences() {

		String[] strArrSentences = new String[5];
		strArrSentences[0] = "Thank you very much.";
		strArrSentences[1] = "How are you doing?";
		strArrSentences[2] = "Wish you a happy birthday!";
		strArrSentences[3] = "Good Morning.";
		strArrSentences[4] = "May I know your goo name please ?";
		return strArrSentences;
	}
}
