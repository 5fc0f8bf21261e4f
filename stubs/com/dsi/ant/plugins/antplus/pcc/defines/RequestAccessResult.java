/*
 * Stand-in for the ANT+ plug-in library (a radio device that can't be had here): the answer to an
 * access request or a search.
 */
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum RequestAccessResult {
	SUCCESS, USER_CANCELLED, UNRECOGNIZED, CHANNEL_NOT_AVAILABLE, SEARCH_TIMEOUT, DEVICE_ALREADY_IN_USE, OTHER_FAILURE, DEPENDENCY_NOT_INSTALLED
}
