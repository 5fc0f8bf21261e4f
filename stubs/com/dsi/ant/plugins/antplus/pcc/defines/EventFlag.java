/*
 * Stand-in for the ANT+ plug-in library (a radio device that can't be had here): the flags a
 * reading carries. The readings fed here carry none.
 */
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum EventFlag {
}
