package com.dsi.ant.plugins.antplus.pcc;

/**
 * Search results: resultNames lines up index by index with resultIds, and numberFound counts the
 * devices found in the current search.
 */
public interface DeviceSearchListener {
    /**
     * Called when a device search reports its results.
     * 
     * @param resultIds
     *            The device numbers of the devices which the search has
     *            identified.
     * @param resultNames
     *            The names of the devices which the search has identified
     *            corresponding to the ids in the resultIds array.
     * @param searchResult
     *            The search result.
     * @param numberFound
     *            The number of devices found in the current search operation.
     */
    void onDeviceSearch(int[] resultIds, String[] resultNames, SearchResult searchResult, int numberFound);
}
