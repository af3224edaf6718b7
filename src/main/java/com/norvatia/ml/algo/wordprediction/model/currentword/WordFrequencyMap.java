/*
 * Keeps word counts in a TreeMap, so entries iterate in String key order, and stores or loads the
 * whole map as one object at its own file path through WPUtils.
 */
package com.norvatia.ml.algo.wordprediction.model.currentword;

import com.norvatia.ml.util.MLException;
import com.norvatia.ml.util.WPUtils;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * Map from word to its frequency, serialized separately from the model
 */
public class WordFrequencyMap extends TreeMap<String, Integer> implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static void serialize(WordFrequencyMap wordFrequencyMap, String strFilePath) throws MLException
    {
        WPUtils.serialize(wordFrequencyMap, strFilePath);
    }

    public static WordFrequencyMap deserialize(String strFilePath) throws MLException
    {
        // A file holding any other type makes this cast throw ClassCastException.
        return (WordFrequencyMap) WPUtils.deserialize(strFilePath);
    }
}
