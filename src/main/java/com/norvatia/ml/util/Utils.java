/*
 * Static helpers for model and training-data files: checking, creating, copying, merging and
 * deleting files and directories; loading and storing Properties; reading one non-blank line of a
 * file; writing lists as newline-separated files; building sorted stopword lists without comment
 * lines; and small string and value checks. Most file helpers turn FileNotFoundException and
 * IOException into MLException with the path in the message, while the stopword loaders print
 * failures and return null. The directory copy helpers are built on copyFile and mergeFiles, and
 * the stopword loaders on convertFileToList and removeCommentsInFile. Nested enums map pipeline
 * stages to global model names and list fixed file and directory names, one of which names the
 * lock file lockModel writes.
 */
package com.norvatia.ml.util;

import com.norvatia.ml.conf.MLConf;
import com.norvatia.ml.proxy.ProxyFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Utils class contains list of supporting methods like property file checker,
 * isExist file and write property.
 * 
 */
public class Utils {
   /**
    * LOGGER is an object instance of the java.util.logging.Logger class.
    */
   final static Logger LOGGER = Logger.getLogger(Utils.class.toString());

   /**
    * True for an existing directory as well as a file; a relative path is resolved against the
    * working directory.
    */
   public static boolean isExist(String filePath) {
      File f = new File(filePath);
      return f.exists();
   }

   /**
    * Returns the trimmed text, or null when the input is null or only whitespace; for example "  a
    * " gives "a" and "   " gives null.
    */
   public static String isEmpty(String string) {
      if (string == null || string.trim().length() == 0) {
         return null;
      }
      return string.trim();
   }

   /**
    * mkdirs also creates missing parent directories. Its result is ignored, so a failed creation
    * is silent, and an existing path of any kind is left alone.
    */
   public static void createDir(String dirPath) {
      File fileDirPath = new File(dirPath);
      if (!fileDirPath.exists()) {
         fileDirPath.mkdirs();
      }
   }

   /**
    * FileReader decodes with the platform default charset. A missing file and any other read error
    * each become an MLException naming the path, without the original cause.
    */
   public static Properties loadProperties(String filePath) throws MLException {
      File configFile = new File(filePath);
      Properties props = new Properties();
      try {
         FileReader reader = new FileReader(configFile);
         props.load(reader);
         LOGGER.log(Level.INFO, "Loaded Conf File :: " + configFile);
         reader.close();
      } catch (FileNotFoundException exception) {
         throw new MLException(Utils.class + ": File does not exist : " + filePath);
      } catch (IOException exception) {
         throw new MLException(Utils.class + ": IOException in file : " + filePath);
      }
      return props;
   }

   /**
    * FileOutputStream truncates an existing target, so the stored properties replace its whole
    * content. Properties.store still writes a timestamp comment line even with a null comment.
    * Close failures are only printed.
    */
   public static void writeProperties(Properties prop, String filePath) throws MLException {
      OutputStream output = null;
      try {
         output = new FileOutputStream(filePath);
         prop.store(output, null);
      } catch (FileNotFoundException exception) {
         throw new MLException(Utils.class + "File does not exist : " + filePath);
      } catch (IOException exception) {
         throw new MLException(Utils.class + "IOException in file : " + filePath);
      } finally {
         if (output != null) {
            try {
               output.close();
            } catch (IOException exception) {
               exception.printStackTrace();
            }
         }
      }
   }

   /**
    * The file ends up holding exactly the content plus one '\n', encoded in the platform default
    * charset; for example "a=1" becomes the bytes of "a=1\n". Any earlier content is replaced.
    */
   public static void writeContentInFile(String content, String filePath) throws MLException {
      FileOutputStream fop = null;
      try {
         File file = new File(filePath);
         if (!file.exists()) {
            file.createNewFile();
         }
         fop = new FileOutputStream(file);
         byte[] contentInBytes = content.getBytes();
         fop.write(contentInBytes);
         fop.write('\n');
         fop.flush();
         fop.close();
      } catch (FileNotFoundException exception) {
         throw new MLException(Utils.class + "File does not exist : " + filePath);
      } catch (IOException exception) {
         throw new MLException(Utils.class + "IOException in file : " + filePath);
      } finally {
         // On the success path this repeats the close from the try block, which has no further
         // effect; after a failure it is what releases the stream.
         try {
            if (fop != null) {
               fop.close();
            }
         } catch (IOException exception) {
            exception.printStackTrace();
         }
      }
   }

   /**
    * REPLACE_EXISTING overwrites an existing destination. A missing source is reported by
    * Files.copy as NoSuchFileException, which is an IOException.
    */
   public static void copyFile( String source, String dest) throws MLException {
      Path src = new File(source).toPath();
      Path dst = new File(dest).toPath();
      try {
         Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING);
      } catch(FileNotFoundException exception) {
         throw new MLException(Utils.class + "File does not exist while copying files :" +source+" and "+dest);
      } catch(IOException exception) {
         throw new MLException(Utils.class + "IOException while copying files :" +source+" and "+dest);
      }  
   }

   /**
    * <p>
    * mergeFiles method merge content of source to destination file.
    * </p>
    * @param source absolute path of source file.
    * @param dest   absolute path of destination file.
    * @param firstLineRemover whether the first non-blank line of source is skipped.
    */
   public static void mergeFiles( String source, String dest, Boolean firstLineRemover) throws MLException {
      // firstLineRemover is unboxed, so it must not be null. Appending rather than overwriting
      // lets several sources be stacked onto one destination.
      File fin = new File( source );
      FileInputStream fis = null;
      BufferedReader in = null;
      try {
         fis = new FileInputStream(fin);
         in = new BufferedReader(new InputStreamReader(fis));
         FileWriter fstream = new FileWriter(dest, true);
         BufferedWriter out = new BufferedWriter(fstream);
         String aLine = null;
         
         // skip leading blank lines up to the first non-blank line, which is then dropped.
         if (firstLineRemover) {
            aLine = in.readLine();
            while (aLine != null) {
               if (aLine.trim().length() != 0) {
                  break;
               }
               aLine = in.readLine();
            }
         }
         
         // Each appended line is written with its newline in front rather than after it, so a
         // destination without a trailing newline joins cleanly. For example, dest "a\nb" and
         // source "h\nc\nd" with firstLineRemover true: the skip loop stops on "h", this read gets
         // "c", and the loop adds "d", giving "a\nb\nc\nd". With false, this read returns the
         // source's first line.
         aLine = in.readLine();
         if (aLine != null) {
            out.newLine();
            out.write(aLine);
         }

         while ((aLine = in.readLine()) != null) {
            out.newLine();
            out.write(aLine);
         }
         in.close();
         out.close();
      } catch (FileNotFoundException exception) {
         throw new MLException(Utils.class + "File does not exist while merging files :" +source+" and "+dest);
      } catch (IOException exception) {
         throw new MLException(Utils.class + "IOException while merging files :" +source+" and "+dest);
      } finally {
         try {
            if (fis != null) {
               fis.close();
               if (in != null) {
                  in.close();
               }
            }
         } catch (IOException exception) {
            exception.printStackTrace();
         }
      }
   }

   /**
    * position counts only non-blank lines from zero after leading blank lines. For "  \na\nb\nc"
    * and position 2, the first loop stops on "a", then two counted reads move to "b" and then to
    * "c", which is returned. Running out of lines returns null, and a position of zero or below
    * returns the first non-blank line.
    */
   public static String readNthLine( String filePath, int position ) throws MLException {
      File fin = new File( filePath );
      FileInputStream fis = null;
      BufferedReader in = null;
      String columnName = "";
      try {
         int cur = 0;
         fis = new FileInputStream( fin );
         in = new BufferedReader( new InputStreamReader( fis ) );
         // Leading blank lines are consumed here, so position 0 refers to the first line that has
         // content.
         columnName = in.readLine();
         while (columnName != null && columnName.trim().length() < 1) {
            columnName = in.readLine();
         }
         while (columnName != null && cur < position) {
            // blank lines are skipped without being counted
            if (columnName.trim().length() < 1) {
               columnName = in.readLine();
               continue;
            }
            columnName = in.readLine();
            cur++;
         }
      } catch (FileNotFoundException exception) {
         throw new MLException(Utils.class + "File does not exist : " + filePath);
      } catch (IOException exception) {
         throw new MLException(Utils.class + "IOException in file : " + filePath);
      } finally {
         try {
            if (fis != null) {
               fis.close();
            }
            if (in != null) {
               in.close();
            }
         } catch (IOException exception) {
            exception.printStackTrace();
         }
      }
      return columnName;
   }

   /**
    * <p>
    * The copyMultipleFiles method copies all files of a directory (not of its
    * sub directories) into the destination directory, naming them
    * modelID-n.csv.
    * </p>
    * @param baseTrainingDataPath absolute path of source directory.
    * @param dataPath             absolute path of destination directory.
    * @param modelID              prefix of the copied file names.
    */
   public static void copyMultipleFiles(String baseTrainingDataPath, String dataPath, String modelID) throws MLException {
      // The destination directory is created first, so copies do not fail because it is missing.
      File folder = new File(baseTrainingDataPath);
      Utils.createDir(dataPath);
      // Numbers start at 1 and increase only for copied regular files, in the order listFiles
      // returns them, which is not specified. For example, three files become modelID-1.csv,
      // modelID-2.csv and modelID-3.csv, whatever their original names.
      int fileNo = 1;
      File[] fileList = folder.listFiles();
      // listFiles gives null when the source is not a directory or cannot be read; that case and
      // an empty directory both raise MLException. A directory that holds only subdirectories
      // copies nothing and raises nothing.
      if (fileList != null && fileList.length > 0) {
         for (File file : fileList) {
            if (!file.isDirectory()) {
               if (file.exists()) {
                  Utils.copyFile(file.getAbsolutePath(), dataPath + File.separator + modelID + "-" + fileNo + ".csv");
                  fileNo++;
               }
            }
         }
      } else {
         throw new MLException(Utils.class + "Files not present");
      }
   }
   
   /**
    * <p>
    * The copyFiles method copies all files of a directory (not of its sub
    * directories) into the destination directory under their own names.
    * </p>
    * @param baseTrainingDataPath absolute path of source directory.
    * @param dataPath             absolute path of destination directory.
    */
   public static void copyFiles(String baseTrainingDataPath, String dataPath) throws MLException {
      // Same-named files already in the destination are overwritten by copyFile.
      File folder = new File(baseTrainingDataPath);
      Utils.createDir(dataPath);
      File[] fileList = folder.listFiles();
      // As in copyMultipleFiles, a missing, unreadable or empty source directory raises
      // MLException.
      if (fileList != null && fileList.length > 0) {
         for (File file : fileList) {
            if (!file.isDirectory()) {
               if (file.exists()) {
                  Utils.copyFile(file.getAbsolutePath(), dataPath + File.separator + file.getName());
               }
            }
         }
      } else {
         throw new MLException(Utils.class + "Files not present");
      }
   }

   /**
    * Each source entry goes to the destination under its own name. If a target of that name does
    * not exist it is copied; if it exists it gets the source's lines appended through mergeFiles,
    * keeping the source's first line. Unlike copyFiles, entries are not filtered for
    * subdirectories.
    */
   public static void copyFilesAndMerge(String baseTrainingDataPath, String dataPath) throws MLException {
      File folder = new File( baseTrainingDataPath );
      Utils.createDir( dataPath );
      File[] fileList = folder.listFiles();
      if (fileList != null && fileList.length > 0) {
         for (File file : fileList) {
            if (file.exists()) {
               File trainerFile = new File(dataPath + File.separator + file.getName());
               // A hidden target is neither copied nor merged. On Unix-like systems isHidden is
               // true for names starting with a dot even when the file does not exist, so such
               // source files are skipped.
               if (!trainerFile.exists() && !trainerFile.isHidden()) {
                  Utils.copyFile(file.getAbsolutePath(), dataPath + File.separator + file.getName());
               } else if (!trainerFile.isHidden()) {
                  Utils.mergeFiles(file.getAbsolutePath(), dataPath + File.separator + file.getName(), false);
               }
            }
         }
      } else {
         throw new MLException(Utils.class + "Files not present");
      }
   }

   /**
    * <p>
    * The mergeIntoNewFile method merge content of two files into
    * new absolute file.
    * </p>
    * @param baseTrainingDataPath  absolute path of first source file.
    * @param trainingDataPath      absolute path of second source file.
    * @param localTrainingDataPath absolute path of the file appended to.
    */
   public static void mergeIntoNewFile( String baseTrainingDataPath, String trainingDataPath, String localTrainingDataPath) throws MLException {
      // The target is opened in append mode, so repeated calls keep adding to it. For example,
      // base "h\na" and training "b" append "h", "a" and "b", each followed by the platform line
      // separator.
      File parentFile = new File( baseTrainingDataPath );
      File trainingFile = new File( trainingDataPath );
      File localTrainingFile = new File( localTrainingDataPath );
      // The target path must have a parent part: getParent returns null otherwise, and new
      // File(null) throws NullPointerException.
      createDir( localTrainingFile.getParent() );
      FileWriter fstream = null;
      BufferedWriter out = null;
      FileInputStream fis = null;
      BufferedReader in = null;
      try {
         // In append mode an existing target keeps its content, and both sources are added after
         // it. Each line is terminated by the platform line separator.
         fstream = new FileWriter( localTrainingDataPath, true );
         out = new BufferedWriter( fstream );
         String aLine;
         fis = new FileInputStream( parentFile );
         in = new BufferedReader( new InputStreamReader( fis ) );
         while ((aLine = in.readLine()) != null) {
            out.write( aLine );
            out.newLine();
         }
         // The first reader is closed here before the variables are reused, because the finally
         // block only sees the second stream and reader.
         in.close();
         fis = new FileInputStream( trainingFile );
         in = new BufferedReader( new InputStreamReader( fis ) );
         while ((aLine = in.readLine()) != null) {
            out.write( aLine );
            out.newLine();
         }
      } catch (IOException e) {
         // Only IOException is caught; the underlying message is added to the MLException text.
         throw new MLException( Utils.class + " : Cannot merge " + baseTrainingDataPath + " and " + trainingDataPath + " : " + e.getMessage() );
      } finally {
         try {
            if( fis != null ) {
               fis.close();
            }
            if( in != null ) {
               in.close();
            }
            if( out != null ) {
               out.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * The lock file holds the current time in epoch milliseconds and overwrites any earlier lock.
    * The directory must already exist, and any exception, including runtime ones, becomes
    * MLException.
    */
   public static void lockModel(String path) throws MLException {
      File file = new File(path + File.separator + Filename.MODEL_LOCKER.getName());
      try {
         FileWriter fw = new FileWriter(file);
         fw.write(String.valueOf(System.currentTimeMillis()));
         fw.close();
      } catch (Exception e) {
         throw new MLException(Utils.class + " : Problem while creating lock");
      }
   }

   public static boolean isModelAvailable(String modelID) {
      // No separator is added between the home path and modelID, so the result is a path inside
      // the home directory only when getHomePath ends with a separator.
      String modelPath = MLConf.getHomePath() + modelID;
      File model = new File(modelPath);
      return model.exists();
   }

   public static void deleteFile( String fileName ) {
      deleteFile( new File( fileName ) );
   }
   
   /**
    * The result of delete is ignored; a directory is removed only if it is already empty, which is
    * why deleteDirectory clears contents first.
    */
   public static void deleteFile(File file) {
      if(file.exists()) file.delete();
   }
   
   /**
    * Post-order recursion: children are deleted before their parent so the parent is empty when
    * its own delete runs. A plain file gives null from listFiles and is simply deleted, and
    * failures are ignored.
    */
   public static void deleteDirectory(File file) {
      File[] contents = file.listFiles();
      if (contents != null) {
         for (File f : contents) {
            deleteDirectory(f);
         }
      }
      file.delete();
   }

   /**
    * Deleting and re-creating the file before appending means the list replaces any earlier
    * content. Entries are separated by "\n" with no trailing newline; ["a","b","c"] becomes
    * "a\nb\nc", and an empty list leaves an empty file.
    */
   public static void writeListAsFile(List<String> input,String localTrainingDataPath) throws MLException {
      File fout = null;    
      FileWriter fstream = null;
      BufferedWriter out = null;
      try
      {
         fout = new File(localTrainingDataPath);
         if(!fout.exists()) {
            fout.createNewFile();
         } else {
            fout.delete();
            fout.createNewFile();
         }
         fstream = new FileWriter(fout, true);
         out = new BufferedWriter(fstream);
         long i = 1;
         for(String data:input) {
            out.write(data);
            // i is one-based, so a separator follows every entry except the last.
            if(i < input.size()) {
               out.write("\n");
            }
            i++;
         }
      } catch(FileNotFoundException exception) {
         throw new MLException(Utils.class + "File does not exist : " + fout);
      } catch(IOException exception) {
         throw new MLException(Utils.class + "IOException in file : " + fout);
      } finally {
         try {
            if(out != null) {
               out.close();
            }
            if(fstream != null) {
               fstream.close();
            }
         } catch(Exception ex) {
           ex.printStackTrace();
         }
       }
      
   }

   /**
    * The parameter order is swapped from the String overload because List<String> and List<Double>
    * erase to the same type. Each value is written with Double.toString, so [1.0, 2.5] becomes
    * "1.0\n2.5"; a null element throws NullPointerException.
    */
   public static void writeListAsFile(String localTrainingDataPath,List<Double> input) throws MLException {
        File fout = null;    
        FileWriter fstream = null;
        BufferedWriter out = null;
        try
        {
           fout = new File(localTrainingDataPath);
           if(!fout.exists()) {
              fout.createNewFile();
           } else {
              fout.delete();
              fout.createNewFile();
           }
           fstream = new FileWriter(fout, true);
           out = new BufferedWriter(fstream);
           long i = 1;
           for(Double data:input) {
              out.write(data.toString());
              if(i < input.size()) {
                 out.write("\n");
              }
              i++;
           }
         } catch(FileNotFoundException exception) {
           throw new MLException(Utils.class + "File does not exist : " + fout);
         } catch(IOException exception) {
           throw new MLException(Utils.class + "IOException in file : " + fout);
         } finally {
           try {
              if(out != null) {
                 out.close();
              }
              if(fstream != null) {
                 fstream.close();
              }
            } catch(Exception ex) {
             ex.printStackTrace();
            }
          }
   }

   /**
    * Every line is lower-cased with the default locale; blank lines and line order are kept. The
    * list is never null on return.
    */
   public static List<String> convertFileToList(String filePath) throws MLException {
      BufferedReader robj = null;
      List<String> list = null;
      try
      {
         robj = new BufferedReader(new FileReader(filePath));
         String line = null;
         list = new ArrayList<String>();
         while((line = robj.readLine()) != null) {
            list.add(line.toLowerCase());
         }
         robj.close();
      }
      catch(FileNotFoundException e) {
         throw new MLException(Utils.class + "File does not exist : " + filePath);
      }
      catch(IOException e) {
         throw new MLException(Utils.class + "IOException in file : " + filePath);
      }
      return list;
   }
   
   /**
    * checkEmptyValueInPropertyFile method validates the empty value of the path
    * @param dataPath
    * @exception MLException
    */
    public static String checkEmptyValueInPropertyFile(String dataPath, String exceptionMsg) throws MLException {
      // A null or whitespace-only value raises MLException with the caller's message; otherwise
      // the trimmed value is returned.
      String path = (dataPath != null) ? dataPath.trim() : "" ;
      if(path.equals("")) {
         throw new MLException(Utils.class + " : " + exceptionMsg);
      }
      return path;
   }

   /**
    * The TreeSet removes duplicates across all files and orders entries naturally. If reading any
    * file fails, the error is printed and null is returned, not a partial list.
    */
   public static List<String> mergeStopwords(List<String> listOfFiles){
      Set<String> stopwordSet=new TreeSet<>();
      List<String> stopwordList=null;
      try {
         for( String file : listOfFiles){
               stopwordSet.addAll(Utils.convertFileToList(file));
         }
         // Comment and blank entries are filtered only after the sets are merged, so a duplicate
         // comment line costs nothing extra.
         stopwordList= removeCommentsInFile(stopwordSet);

      }catch(Exception e){
         e.printStackTrace();
      }
      return stopwordList;
   }
   
   /**
    * Single-file form of mergeStopwords: an MLException from reading is printed and null is
    * returned.
    */
   public static List<String> loadUniqueStopwords(String path) {
      List<String> stopwordList=null;
      Set<String> stopwordSet;
      try {
         stopwordSet=new TreeSet<>();
         stopwordSet.addAll(Utils.convertFileToList(path));
         stopwordList= removeCommentsInFile(stopwordSet);
      } catch (MLException e) {
         e.printStackTrace();
      }
      return stopwordList;
   }

   /**
    * <p>
    * Remove commented stopwords from stopwords list.  
    * </p>
    * @param stopwordSet stopwordSet.
    * @return stopwordList without comments.
    */
   private static List<String> removeCommentsInFile( Set<String> stopwordSet ) {
      // Entries starting with '#' are dropped before any trimming, so " #x" is kept; blank entries
      // are dropped; kept entries are not trimmed. The set's order is preserved, so {"#c", "",
      // "a", "the"} gives ["a", "the"].
      List<String> stopwordList = new ArrayList<>();
      for(String stopword : stopwordSet){
         if(stopword.startsWith("#")) continue;
         if(stopword.trim().length() != 0)
            stopwordList.add(stopword.toLowerCase());
      }
      return stopwordList;
   }


   /**
    * <p>
    * Remove duplicate value from list.
    * </p>
    * @param list
    * @return list
    */
   public static List<String> removeDuplicate( List<String> list) {
      // The given list is changed in place and returned: duplicates are removed and the rest
      // sorted naturally. The list must be modifiable, and a null element makes TreeSet throw
      // NullPointerException.
      Set<String> set=new TreeSet<>();
      set.addAll(list);
      list.clear();
      list.addAll(set);
      return list;
   }

   public static boolean isWindows(){
      // os.name is a standard JVM property, so the lower-cased check matches every Windows version
      // name.
      String osName = System.getProperty("os.name").toLowerCase();
      if(osName.startsWith("windows")){
         return true;
      }
      else {return false;}
   }
   /**
    * toString returns the model name, so string concatenation gives names such as "global-rake"
    * rather than the constant name.
    */
   public static enum GlobalModels
   {
      EMAIL_ZONE_CLASSIFIER("global-email-classifier"),
      NOISE_REMOVER("global-noise-removal"),
      RAKE("global-rake"),
      LSLDA("global-lslda"),
      SENTIMENT_ANALYSER("global-sentiment-analysis");

      private final String modelName;

      GlobalModels(String modelName) {
         this.modelName = modelName;
      }

      public String toString(){
         return modelName;
      }
   };
   
   /**
    * getStage returns the global model a stage depends on; URL_REMOVER maps to null, so callers
    * must handle that case.
    */
   public static enum Stage
   {
      SIGNATURE_REMOVAL(GlobalModels.EMAIL_ZONE_CLASSIFIER),
      NOISE_REMOVAL(GlobalModels.NOISE_REMOVER),
      URL_REMOVER(null);
      private final GlobalModels modelName;

      Stage(GlobalModels modelName) {
         this.modelName = modelName;
      }

      public GlobalModels getStage(){
         return modelName;
      }
   };
   
   /**
    * toString returns the handler name used when the handler is looked up by text.
    */
   public static enum Handler
   {
      TOPIC_WEIGHTAGE_HANDLER("topicWeightageHandler"),
      ZFS_STORAGE_HANDLER("ZFSStorageHandler");
      private final String handlerName;

      Handler(String handlerName) {
         this.handlerName = handlerName;
      }
      public String toString(){
         return handlerName;
      }
   };

   /**
    * getName, not toString, gives the file or directory name; concatenating a constant directly
    * yields its constant name. MODEL_LOCKER is the name lockModel writes.
    */
   public enum Filename {
      CURIE("Curie"),
      CONF_PATH("conf"),
      PROCESSED_DATA_PATH("ProcessedData"),
      TRAINING_FILE("training_data.csv"),
      GLOBAL_MODEL_PATH("global-models"),
      GLOBAL_RAKE("global-rake"),
      RAKE_STOPWORD("en-commonstopwords.csv"),
      WORD2VEC_MODEL_DIR("word2vec.model"),
      DOC2VEC_MODEL_DIR("doc2vec.model"),
      AgentKW_Matrix_DIR("matrix.model"),
      MODEL_LOCKER("model.lck"),
      MODEL_PROP_FILE("model.properties"),
      DATA_PROCESS_PROP_FILE("dataprocess.properties"),
      EIGEN_VECTOR("eigen_vector"),
      DATASET_PROP_FILE("unique_values.properties"),
      DATA_DIR("data"),
      MODEL_DIR("model"),
      LSLDA_MODEL_FILE("lslModel.txt"),
      TOPIC_WEIGHTAGE_FILE("topicDetails.txt"),
      ALGORITHM_DETAILS("algorithm.details"),
      JUNIT_PROP_FILE("junit.properties"),
      ZLABML_PROP_FILE("norvatia-ml.properties"),
      MESSAGE_PROP_FILE("messages.properties"),
      LOG4J_PROP_FILE("log4j.properties"),
      NLP("nlp"),
      NLP_LEMMA_FILE("en-lemma.dict"),
      CONTRACTION_FILE("contractions.txt"),
      POSTAGGER_FILE("en-pos-maxent.bin"),
      EN_SENT_FILE("en-sent.bin"),
      TOKEN_FILE("en-token.bin"),
      LEMMA_FILE("lemma.ser"),
      UNKNOWN_LEMMA_FILE("unknown.txt");

      private final String filename;

      Filename(String filename) {
         this.filename = filename;
      }

      public String getName() {
         return filename;
      }
   }

   /**
    * False for directories and for paths that do not exist.
    */
   public static boolean isFile( String trainingDataPath ) {
      File file = new File( trainingDataPath );
      return file.isFile();
   }

   /**
    * Whitespace-only strings count as having no value.
    */
   public static boolean hasValue( String stringValue ) {
      return stringValue != null && stringValue.trim().length() > 0;
   }

   /**
    * Null and empty lists both give false.
    */
   public static <T> boolean hasValue( List<T> listData ) {
      return listData != null && listData.size() > 0;
   }

   /**
    * Only checks length; an array of nulls still counts as having a value.
    */
   public static <E> boolean hasValue( E[] strArr ) {
      return strArr != null && strArr.length > 0;
   }

   /**
    * Null, NaN and both infinities give false; 0.0 gives true.
    */
   public static boolean hasValue( Double rating ) {
      return rating != null && !Double.isNaN( rating ) && Double.isFinite( rating );
   }

   /**
    * Delegates to reinit on the object returned by ProxyFactory.getInstance().getSpark(); any
    * MLException it raises propagates to the caller.
    */
   public static void reInit() throws MLException {
      ProxyFactory.getInstance().getSpark().reinit();
   }

   public static String preProcessText(String text) {
      // The right single quotation mark becomes an ASCII apostrophe here, before the next step
      // strips non-ASCII characters and would drop it. A null text throws NullPointerException.
      text = text.replaceAll("\\\u2019", "'");
      // NFD splits accented letters into a base letter and combining marks, and removing non-ASCII
      // keeps only the base, so "café" becomes "cafe"; characters with no ASCII base are removed
      // entirely.
      text = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
      // Any run of whitespace, including tabs and newlines, becomes a single space; for example "a
      // \t b" becomes "a b".
      text = text.replaceAll("\\s+", " ");
      return text.trim();
   }

   /**
    * Entries are ordered by descending value and collected into a LinkedHashMap, which keeps that
    * order; {"a":2, "b":5} gives {b=5, a=2}. The merge function is never used because map keys are
    * unique, and a null value makes the comparator throw NullPointerException.
    */
   public static <T extends Comparable<T>> Map<String, T> sortByValue(Map<String, T> wordCounts){
      return wordCounts.entrySet()
            .stream()
            .sorted(Map.Entry.<String, T>comparingByValue().reversed())
            .collect( Collectors.toMap( Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new ) );
   }

}
