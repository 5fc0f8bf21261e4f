/*
 * Declares an empty final class, ResourceIds, with no members.
 */
package com.braretia.android.ui.activity.resources;

public final class ResourceIds {

}
