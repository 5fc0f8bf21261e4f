/*
 * Stand-in for the ANT+ plug-in library (a radio device that can't be had here): a footpod's
 * battery status, a parameter type only (no sensor status is sent here).
 */
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum BatteryStatus {
}
