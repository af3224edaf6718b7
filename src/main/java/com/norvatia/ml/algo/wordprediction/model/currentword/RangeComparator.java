/*
 * Orders Range results by frequency, highest first, using one shared comparator that instance()
 * creates on its first call and returns again afterwards.
 */
package com.norvatia.ml.algo.wordprediction.model.currentword;

import java.util.Comparator;

public class RangeComparator implements Comparator<Range>
{
    private static RangeComparator rCompInstance;

    /**
     * Equal frequencies, such as 7 and 7, compare as 0.
     */
    @Override
    public int compare(Range rFirst, Range rSecond)
    {
        /* opposite order, so ranges with higher frequency come first */
        return Long.compare(rSecond.frequency(), rFirst.frequency());
    }

    public static RangeComparator instance()
    {
        if (rCompInstance == null)
        {
            rCompInstance = new RangeComparator();
        }

        return rCompInstance;
    }
}
