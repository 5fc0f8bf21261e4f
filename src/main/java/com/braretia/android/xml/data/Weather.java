/*
 * Holds five text fields: a title, first and last name, email and phone. Each starts as empty
 * text, so getters return null only after a setter stores null.
 */
package com.braretia.android.xml.data;

public class Weather {
	protected String title="";
	protected String firstName="";
	protected String lastName="";
	protected String email="";
	protected String phone="";
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
}
