/*
 * Plain holder with no storage or parcelling: each field is set through its setter and read back
 * for display.
 */
package com.rr.consultants.model;

/**
 * One line of the "recent" list on the call tagging screen: the latest activity, property or
 * enquiry of the caller. moduleName and moduleRowId say which record to open; title,
 * description and type (an icon glyph) are shown.
 */
public class NumberTagRecent {
	private String moduleName;
	private String moduleRowId;
	private String title;
	private String description;
	private String type;

	/**
	 * Every field stays null until its setter is called.
	 */
	public NumberTagRecent() {
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getModuleRowId() {
		return moduleRowId;
	}

	public void setModuleRowId(String moduleRowId) {
		this.moduleRowId = moduleRowId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
