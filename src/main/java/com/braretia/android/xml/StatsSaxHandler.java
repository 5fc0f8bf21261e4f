/*
 * SAX handler that fills a TrackCollection from a stats document. Top-level elements set
 * collection fields, and each category element becomes a CategoryStats whose children set its
 * fields and which is added when it closes. Every start tag clears the text buffer, so each end
 * tag sees only the text of the element just closed. Each element name maps to exactly one setter;
 * follow the code rather than matching names. Numbers go through ParseUtils, so bad values become
 * 0 and are logged.
 */
package com.braretia.android.xml;

import com.braretia.android.xml.data.CategoryStats;
import com.braretia.android.xml.data.TrackCollection;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class StatsSaxHandler extends DefaultHandler {
	
	/**
	 * Owned by the caller; each summary is appended to it as its category element closes.
	 */
	private TrackCollection stats;
	private boolean inCategory = false;
	private CategoryStats category;
	private String text = "";
	
	public StatsSaxHandler(TrackCollection stats) {
		this.stats = stats;
	}

	/**
	 * Splits on semicolons and parses each part as a double: 1.5;x;2 gives [1.5, 0.0, 2.0].
	 * String.split drops trailing empty parts, so 1;2; gives two values, while empty text gives
	 * one value of 0.0.
	 */
	private double[] parseDoubles(String s) {
		String[] list = s.split(";");
		double[] result = new double[list.length];
		for (int i = 0; i < list.length; i++) {
			double n = ParseUtils.parseDouble(list[i]);
			result[i] = n;
		}
		return result;
	}
	
	/**
	 * Same semicolon split for label lists; empty text yields one empty label, and a;b;; yields
	 * two labels.
	 */
	private String[] splitStrings(String s) {
		String[] list = s.split(";");
		return list;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		// Appended because a parser may deliver one element's text in several chunks.
		text += new String(ch, start, length);
	}
	
	@Override
	public void endDocument() {
		
	}
	
	@Override
	public void endElement(String uri, String localName, String name) {
		if (localName.equals("category")) {
			// Cleared first and then added, so the closing category tag falls through to the
			// top-level branch, where it matches no name.
			inCategory = false;
			stats.addSummary(category);
		}
		// These names are honored only outside a category element.
		if (!inCategory) {
			if (localName.equals("userId")) {
				// hasPrevious and hasNext below are read as booleans, true only for the text true
				// in any letter case.
				stats.setPageIndex(ParseUtils.parseInt(text));
			} else if (localName.equals("currentYear")) {
				stats.setPageSize(ParseUtils.parseInt(text));
			} else if (localName.equals("currentMonth")) {
				stats.setTotalCount(ParseUtils.parseInt(text));
			} else if (localName.equals("hasPrevious")) {
				stats.setHasMore(ParseUtils.parseBoolean(text));
			} else if (localName.equals("hasNext")) {
				stats.setLoading(ParseUtils.parseBoolean(text));
			} else if (localName.equals("previousActivityMonth")) {
				stats.setSelectedIndex(ParseUtils.parseInt(text));
			} else if (localName.equals("previousActivityYear")) {
				stats.setSortOrder(ParseUtils.parseInt(text));
			} else if (localName.equals("nextActivityMonth")) {
				stats.setViewMode(ParseUtils.parseInt(text));
			} else if (localName.equals("nextActivityYear")) {
				stats.setFilterMode(ParseUtils.parseInt(text));
			} else if (localName.equals("period")) {
				stats.setTitle(text);
			} else if (localName.equals("previousPeriod")) {
				stats.setSubtitle(text);
			} else if (localName.equals("nextPeriod")) {
				stats.setFooter(text);
			}
		}
		// Inside a category the names follow a pattern. A base name and its Diff variant are kept
		// as text, while its Perc and previous Perc variants are parsed as doubles. units and
		// activityScore are parsed as ints, ChartValues as double series, and ChartLabels and
		// chartDates as label arrays.
		if (inCategory) {
			if (localName.equals("name")) {
				category.setName(text);
			} else if (localName.equals("units")) {
				category.setSportTypeId(ParseUtils.parseInt(text));
			} else if (localName.equals("activities")) {
				category.setStartDateText(text);
			} else if (localName.equals("activitiesDiff")) {
				category.setEndDateText(text);
			} else if (localName.equals("activitiesPerc")) {
				category.setMaxSpeed(ParseUtils.parseDouble(text));
			} else if (localName.equals("previousActivitiesPerc")) {
				category.setAvgSpeed(ParseUtils.parseDouble(text));
			} else if (localName.equals("calories")) {
				category.setMaxSpeedText(text);
			} else if (localName.equals("caloriesDiff")) {
				category.setAvgSpeedText(text);
			} else if (localName.equals("caloriesPerc")) {
				category.setMaxAltitude(ParseUtils.parseDouble(text));
			} else if (localName.equals("previousCaloriesPerc")) {
				category.setMinAltitude(ParseUtils.parseDouble(text));
			} else if (localName.equals("distance")) {
				category.setMaxAltitudeText(text);
			} else if (localName.equals("distanceDiff")) {
				category.setMinAltitudeText(text);
			} else if (localName.equals("distancePerc")) {
				category.setTotalDistance(ParseUtils.parseDouble(text));
			} else if (localName.equals("previousDistancePerc")) {
				category.setMaxHeartRate(ParseUtils.parseDouble(text));
			} else if (localName.equals("duration")) {
				category.setTotalDistanceText(text);
			} else if (localName.equals("durationDiff")) {
				category.setMaxHeartRateText(text);
			} else if (localName.equals("durationPerc")) {
				category.setTotalDuration(ParseUtils.parseDouble(text));
			} else if (localName.equals("previousDurationPerc")) {
				category.setMovingDuration(ParseUtils.parseDouble(text));
			} else if (localName.equals("aveSpeed")) {
				category.setTotalDurationText(text);
			} else if (localName.equals("aveSpeedDiff")) {
				category.setMovingDurationText(text);
			} else if (localName.equals("aveSpeedPerc")) {
				category.setMinHeartRate(ParseUtils.parseDouble(text));
			} else if (localName.equals("previousAveSpeedPerc")) {
				category.setAvgHeartRate(ParseUtils.parseDouble(text));
			} else if (localName.equals("avePace")) {
				category.setMinHeartRateText(text);
			} else if (localName.equals("avePaceDiff")) {
				category.setAvgHeartRateText(text);
			} else if (localName.equals("avePacePerc")) {
				category.setTotalAscent(ParseUtils.parseDouble(text));
			} else if (localName.equals("previousAvePacePerc")) {
				category.setTotalDescent(ParseUtils.parseDouble(text));
			} else if (localName.equals("altitudeGain")) {
				category.setSummaryText(text);
			} else if (localName.equals("altitudeGainDiff")) {
				category.setLabel(text);
			} else if (localName.equals("altitudeGainPerc")) {
				category.setDistance(ParseUtils.parseDouble(text));
			} else if (localName.equals("previousAltitudeGainPerc")) {
				category.setDuration(ParseUtils.parseDouble(text));
			} else if (localName.equals("activityScore")) {
				category.setLapCount(ParseUtils.parseInt(text));
			} else if (localName.equals("activityScoreChange")) {
				category.setLapText(text);
			} else if (localName.equals("activityChartValues")) {
				category.setSpeedSeries(this.parseDoubles(text));
			} else if (localName.equals("activityChartLabels")) {
				category.setSpeedLabels(this.splitStrings(text));
			} else if (localName.equals("distanceChartValues")) {
				category.setAltitudeSeries(this.parseDoubles(text));
			} else if (localName.equals("distanceChartLabels")) {
				category.setAltitudeLabels(this.splitStrings(text));
			} else if (localName.equals("durationChartValues")) {
				category.setHeartRateSeries(this.parseDoubles(text));
			} else if (localName.equals("durationChartLabels")) {
				category.setHeartRateLabels(this.splitStrings(text));
			} else if (localName.equals("caloriesChartValues")) {
				category.setDistanceSeries(this.parseDoubles(text));
			} else if (localName.equals("caloriesChartLabels")) {
				category.setDistanceLabels(this.splitStrings(text));
			} else if (localName.equals("aveSpeedChartValues")) {
				category.setDurationSeries(this.parseDoubles(text));
			} else if (localName.equals("aveSpeedChartLabels")) {
				category.setDurationLabels(this.splitStrings(text));
			} else if (localName.equals("avePaceChartValues")) {
				category.setPaceSeries(this.parseDoubles(text));
			} else if (localName.equals("avePaceChartLabels")) {
				category.setPaceLabels(this.splitStrings(text));
			} else if (localName.equals("altitudeGainChartValues")) {
				category.setCadenceSeries(this.parseDoubles(text));
			} else if (localName.equals("altitudeGainChartLabels")) {
				category.setCadenceLabels(this.splitStrings(text));
			} else if (localName.equals("chartDates")) {
				category.setSplitLabels(this.splitStrings(text));
			}
		}
	}
	
	@Override
	public void startDocument() {
		
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) {
		// A fresh object per category, so fields from one category never carry over into the next.
		if (localName.equals("category")) {
			inCategory = true;
			category = new CategoryStats();
		}
		// Reset for every element, including the category container, whose own text is never used.
		text = "";
	}

}
