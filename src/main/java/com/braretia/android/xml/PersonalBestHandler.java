/*
 * SAX handler that fills a CategoryGroup. Each personalBest element becomes a PersonalBest that is
 * added when it closes. Category elements seen after a categories element has started become
 * Category entries. Top-level category, username and period elements set the group's own fields.
 * Text is reset at every start tag.
 */
package com.braretia.android.xml;

import com.braretia.android.ui.activity.history.fragment.Category;
import com.braretia.android.ui.activity.history.fragment.PersonalBest;
import com.braretia.android.xml.data.CategoryGroup;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class PersonalBestHandler extends DefaultHandler {
	
	private boolean inBest = false;
	private boolean inCategories = false;
	private String text = "";
	private CategoryGroup list;
	private PersonalBest best;
	
	public PersonalBestHandler(CategoryGroup list) {
		this.list = list;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		text += new String(ch, start, length);
	}
	
	@Override
	public void endDocument() {
		
	}
	
	@Override
	public void endElement(String uri, String localName, String name) {
		if (localName.equals("personalBest")) {
			// Cleared before the branch below, so the closing tag itself is not read as a field.
			inBest = false;
			list.addPersonalBest(best);
		}
		if (inBest) {
			if (localName.equals("name")) {
				best.setLabel(text);
			} else if (localName.equals("displayValue")) {
				best.setValue(text);
			} else if (localName.equals("chart")) {
				// Chart text is a comma-separated integer list; unparseable entries become 0.
				best.setHistory(ParseUtils.parseIntArray(text));
			} else if (localName.equals("percent")) {
				best.setScore(ParseUtils.parseDouble(text));
			} else if (localName.equals("trackId")) {
				best.setRank(ParseUtils.parseInt(text));
			}
		} else if (inCategories) {
			if (localName.equals("category")) {
				list.addCategory(new Category(text));
			}
		} else {
			// Outside both contexts, the same category name sets the group code instead of adding
			// a Category.
			if (localName.equals("category")) {
				list.setCode(text);
			} else if (localName.equals("username")) {
				list.setName(text);
			} else  if (localName.equals("period")) {
				list.setId(ParseUtils.parseInt(text));
			}
		}
	}

	@Override
	public void startDocument() {
		
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) {
		if (localName.equals("personalBest")) {
			inBest = true;
			best = new PersonalBest();
		} else if (localName.equals("categories")) {
			inCategories = true;
		}
		text = "";
	}

}
