/*
 * Holds one page of TrackSummary items plus the paging, display and selection settings for a track
 * list; the setters only store values and nothing here acts on them.
 */
package com.braretia.android.xml.data;

import java.util.ArrayList;

public class TrackCollection {

	/**
	 * Grows only through addSummary; getSummaries returns the live list, so a reused instance
	 * keeps earlier summaries unless a caller clears that list.
	 */
	protected ArrayList<TrackSummary> summaries = new ArrayList<TrackSummary>();
	String title;
	String subtitle;
	String footer;

	/**
	 * hasMore, totalCount, pageIndex and pageSize record paging as reported by whoever fills this
	 * object; no check ties them to the number of stored summaries.
	 */
	boolean hasMore;

	int totalCount;

	int pageIndex;

	int pageSize;

	boolean loading;

	int selectedIndex;

	int viewMode;

	int filterMode;

	int sortOrder;

	public TrackCollection() {
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void addSummary(TrackSummary trackSummary) {
		summaries.add(trackSummary);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public String getTitle() {
		return title;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setLoading(boolean loading) {
	    this.loading = loading;
    }

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getFooter() {
		return footer;
	}

	public void setSelectedIndex(int selectedIndex) {
	    this.selectedIndex = selectedIndex;
    }

	public ArrayList<TrackSummary> getSummaries() {
		return summaries;
	}

	public void setViewMode(int mode) {
	    this.viewMode = mode;
    }

	public void setFilterMode(int mode) {
	    this.filterMode = mode;

    }

	public void setSortOrder(int order) {
	    this.sortOrder = order;

    }

}
