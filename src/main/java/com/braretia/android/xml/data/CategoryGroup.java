/*
 * Groups a coded, numbered set of Category items with a list of PersonalBest items, each list
 * built up one add call at a time. The getters return the live ArrayLists, so changes made through
 * them show in this group.
 */
package com.braretia.android.xml.data;

import com.braretia.android.ui.activity.history.fragment.Category;
import com.braretia.android.ui.activity.history.fragment.PersonalBest;

import java.util.ArrayList;

public class CategoryGroup {

	protected String code;
	protected ArrayList categories = new ArrayList();
	protected ArrayList personalBests = new ArrayList();
	protected int id;
	protected String name;

	public CategoryGroup() {
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addCategory(Category category) {
		categories.add(category);
	}

	public void addPersonalBest(PersonalBest bestEffort) {
		personalBests.add(bestEffort);
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public int getId() {
		return id;
	}

	public ArrayList getCategories() {
		return categories;
	}

	public ArrayList getPersonalBests() {
		return personalBests;
	}

}
