/*
 * Base holding an id and a name, set and read through plain accessors.
 */
package com.braretia.android.workout;

public class Session {

	protected long id;

	protected String name;

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
