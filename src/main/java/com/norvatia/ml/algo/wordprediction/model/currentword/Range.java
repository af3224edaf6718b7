package com.norvatia.ml.algo.wordprediction.model.currentword;

/**
 * This class represents word prediction objects
 * and is returned as the result of segment tree queries
 */
public class Range
{
    /* bounds of the range, set through setRange */
    int iRangeStartIndex;
    /**
     * Bounds stay 0 unless setRange is called, and ranges returned by SegmentTree.query never call
     * it.
     */
    int iRangeEndIndex;

    /* content of the range, ATM only word frequency */
    long lFrequency;    
    
    /* word index in sorted phrase array whose frequency is stored */
    int iWordIndex;

    /**
     * Constructor to initialize the objects
     * @param iWordIndex
     * @param lFrequency
     */
    public Range(int iWordIndex, long lFrequency)
    {
        // iWordIndex is a position in the model's sorted word list. The frequency is widened from
        // the tree's int.
        this.iWordIndex = iWordIndex;
        this.lFrequency = lFrequency;
    }

    public void setRange(int iStartIndex, int iEndIndex)
    {
        iRangeStartIndex = iStartIndex;
        iRangeEndIndex = iEndIndex;
    }

    public int startIndex()
    {
        return iRangeStartIndex;
    }

    public int endIndex()
    {
        return iRangeEndIndex;
    }

    public long frequency()
    {
        return lFrequency;
    }

    public int wordIndex()
    {
        return iWordIndex;
    }
}
