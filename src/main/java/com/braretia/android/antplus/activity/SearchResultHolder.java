/*
 * Pairs a bike search result with a BikeActivity and a best signal value.
 */
package com.braretia.android.antplus.activity;

import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult;

public class SearchResultHolder
{
    public int bestRssi;
    final BikeActivity activity;
    public MultiDeviceSearchResult result;
    
    public SearchResultHolder(BikeActivity activity)
    {
        this.activity = activity;
        // 0x80000000 is Integer.MIN_VALUE, so any higher int reading compares above this starting
        // value.
        bestRssi = 0x80000000;
    }
}
