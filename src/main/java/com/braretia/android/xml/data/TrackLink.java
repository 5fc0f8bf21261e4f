/*
 * Holds a link's URL, label and route point set, filled only through setters and read by no getter
 * here.
 */
package com.braretia.android.xml.data;

public class TrackLink {

	protected PointSet route;
	protected String url;
	protected String label;

	public void setRoute(PointSet route) {
		this.route = route;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
