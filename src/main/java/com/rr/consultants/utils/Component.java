/*
 * Immutable pair of strings used as one item of ComponentAdapter; the constructor accepts null for
 * either.
 */
package com.rr.consultants.utils;

/**
 * One row of a two-line drop-down: a title (a contact's name) and a subtitle (the number).
 */
public class Component {
	private String title;
	private String subtitle;

	public Component(String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}
}
