package com.norvatia.ml.algo.wordprediction.model.currentword;

import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.WPUtils;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;

/**
 * This class express current word prediction model
 */
public class CWPModel implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Entries follow the ascending key order of the word frequency map, so words sharing a prefix
     * occupy one contiguous index range. Segment tree leaf indices are positions in this list.
     */
    private ArrayList<Entry<String, Integer>> arrListSortedWords;

    private SegmentTree segTree;

    private WordFrequencyMap wordFrequencyMap;

    /**
     * no arg constructor
     */
    public CWPModel()
    {
    }

    /**
     * Constructor
     * 
     * @param wordFreqMap a TreeMap with word as key and its frequency as value
     */
    public CWPModel(WordFrequencyMap wordFreqMap)
    {
        // Only the map is set here. The sorted list and segment tree stay null until update()
        // runs, and writeObject fails on them before that.
        wordFrequencyMap = wordFreqMap;
    }

    public ArrayList<Entry<String, Integer>> sortedWords()
    {
        return arrListSortedWords;
    }

    public SegmentTree segmentTree()
    {
        return segTree;
    }

    /**
     * Writes the size, then each word and its frequency, then the tree. The frequency map is never
     * written here; serialize writes it to its own file.
     */
    private void writeObject(ObjectOutputStream objOutStream) throws IOException
    {
        objOutStream.writeInt(arrListSortedWords.size());

        for (Entry<String, Integer> entry: arrListSortedWords)
        {
            objOutStream.writeObject(entry.getKey());
            objOutStream.writeObject(entry.getValue());
        }

        objOutStream.writeObject(segTree);
    }

    private void readObject(ObjectInputStream objInStream) throws ClassNotFoundException, IOException
    {
        // Reads must follow exactly the order writeObject used, or stored models no longer load.
        int iSize = objInStream.readInt();

        arrListSortedWords = new ArrayList<>(iSize);

        for (int i = 0; i < iSize; i++)
        {
            String strWord = (String) objInStream.readObject();
            Integer iFrequency = (Integer) objInStream.readObject();

            // Rebuilt entries are standalone pairs, not views of any map.
            Entry<String, Integer> entry = new AbstractMap.SimpleEntry<>(strWord, iFrequency);
            arrListSortedWords.add(entry);
        }

        // wordFrequencyMap stays null after this, and only the two-path deserialize sets it again.
        segTree = (SegmentTree) objInStream.readObject();
    }

    private void addToWordFrequencyMap(String strWord)
    {
        // A first sighting stores 1 and each repeat adds 1. Keys are case-sensitive exactly as
        // passed.
        if (wordFrequencyMap.containsKey(strWord)) /* phrase already exists */
        {
            Integer iFrequency = wordFrequencyMap.get(strWord) + 1;
            wordFrequencyMap.put(strWord, iFrequency);
        } 
        else /* new phrase */
        {
            wordFrequencyMap.put(strWord, 1);
        }
    }

    /**
     * Add words to word frequency map
     * 
     * @param llArrSentences
     */
    private void buildWordFrequencyMap(LinkedList<ArrayList<String>> llArrSentences, String strEnglishDictionaryFilePath) throws MLException
    {
        // A null sentence list is skipped, so a model can be built from the dictionary alone.
        if (llArrSentences != null)
        {
            for (ArrayList<String> arrListTokens : llArrSentences)
            {
                for (String strToken: arrListTokens)
                {
                    /* for token, check whether its already in map, if yes increment frequency, else add it to map */
                    addToWordFrequencyMap(strToken);
                }
            }
        }
        
        // update passes null here, so dictionary words are counted only when the model is first
        // built.
        if (strEnglishDictionaryFilePath == null)
        {
            return;
        }
        
        /* just add all the words from dictionary to add frequency */        
        String strWords = WPUtils.readFile(new File(strEnglishDictionaryFilePath), true);
        
        // Each non-blank dictionary line adds 1 to its word. A dictionary word never seen in the
        // sentences gets frequency 1, and one seen 3 times gets 4. Dictionary words are trimmed and
        // lowercased, while sentence tokens are counted as given.
        String[] strArrWords = strWords.split(WPUtils.strNewLine);
        
        for (String strWord: strArrWords)
        {            
            if (strWord != null && strWord.trim().length() > 0)
            {
                addToWordFrequencyMap(strWord.trim().toLowerCase());
            }
        }
    }

    /**
     * Converts word frequency map to sorted array list and saves in array list member variable
     */
    private void buildSortedArrayList()
    {
        /* converting set to array list */
        arrListSortedWords = new ArrayList<>();

        // TreeMap iterates in ascending key order, so the list needs no separate sort.
        for (Map.Entry<String, Integer> mapEntry: wordFrequencyMap.entrySet())
        {
            arrListSortedWords.add(mapEntry);
        }
    }
    
    public static CWPModel buildModel(LinkedList<ArrayList<String>> llArrSentences, String strEnglishDictionaryFilePath) throws MLException
    {
        /* build word frequency map */
        CWPModel cwpModel = new CWPModel();
        
        cwpModel.wordFrequencyMap = new WordFrequencyMap();
        
        cwpModel.buildWordFrequencyMap(llArrSentences, strEnglishDictionaryFilePath);
        
        /* build sorted array list */
        cwpModel.buildSortedArrayList();

        /* build segment tree from array */
        cwpModel.segTree = new SegmentTree(cwpModel.arrListSortedWords);
        
        return cwpModel;
    }
    
    /**
     * Requires wordFrequencyMap, so a model from one-path deserialize cannot be updated. The list
     * and tree are rebuilt from scratch, and a new word shifts the index of every word sorted
     * after it.
     */
    public void update(LinkedList<ArrayList<String>> llArrSentences) throws MLException
    {
        /* update frequency map */
        buildWordFrequencyMap(llArrSentences, null);

        /* rebuild sorted array list */
        buildSortedArrayList();

        /* rebuild segment tree */
        segTree = new SegmentTree(arrListSortedWords);
    }

    /**
     * Serializes word prediction model in different files
     * Word frequency map is serialized separately
     * @param cwpModel
     * @param strWordFrequencyMapFilePath
     * @param strPhraseList_and_SegTreeFilePath
     * @throws MLException
     */
    public static void serialize(CWPModel cwpModel, String strWordFrequencyMapFilePath, String strPhraseList_and_SegTreeFilePath) throws MLException
    {
        // Writes two files: the map for later updates, and the list plus tree through writeObject.
        WordFrequencyMap.serialize(cwpModel.wordFrequencyMap, strWordFrequencyMapFilePath);

        WPUtils.serialize(cwpModel, strPhraseList_and_SegTreeFilePath);
    }

    /**
     * Deserializes sorted word list and segment tree of the model from file
     * @param strPhraseList_and_SegTreeFilePath
     * @return deserialized model without word frequency map
     * @throws MLException
     */
    public static CWPModel deserialize(String strPhraseList_and_SegTreeFilePath) throws MLException
    {
        // The returned model has no frequency map. It can answer queries, but update() will fail.
        return (CWPModel) WPUtils.deserialize(strPhraseList_and_SegTreeFilePath);
    }

    public static CWPModel deserialize(String strWordFrequencyMapFilePath, String strPhraseList_and_SegTreeFilePath) throws MLException
    {
        CWPModel cwpModel = deserialize(strPhraseList_and_SegTreeFilePath);

        cwpModel.wordFrequencyMap = WordFrequencyMap.deserialize(strWordFrequencyMapFilePath);

        return cwpModel;
    }    
}
