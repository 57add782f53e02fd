package com.rr.consultants.model;

/**
 * The Assignee Model
 * 
 */

public class Assignee {
	/**
	 * Plain key/value holder. It is neither Parcelable nor persisted, and both strings are stored
	 * as given.
	 */
	private String assigneeKeys;
	private String assigneeValues;

	/**
	 * Instantiates a new assignee.
	 */
	public Assignee() {
	}

	/**
	 * Instantiates a new assignee model.
	 * 
	 * @param assigneeKeys
	 * @param assigneeValues
	 */
	public Assignee(String assigneeKeys, String assigneeValues) {
		super();
		this.assigneeKeys = assigneeKeys;
		this.assigneeValues = assigneeValues;
	}

	public String getAssigneeKeys() {
		return assigneeKeys;
	}

	public void setAssigneeKeys(String assigneeKeys) {
		this.assigneeKeys = assigneeKeys;
	}

	public String getAssigneeValues() {
		return assigneeValues;
	}

	public void setAssigneeValues(String assigneeValues) {
		this.assigneeValues = assigneeValues;
	}

}
