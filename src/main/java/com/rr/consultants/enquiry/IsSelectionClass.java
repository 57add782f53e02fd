/*
 * Holds a chip option's label and its selected flag; the label is fixed at construction, while the
 * flag can change.
 */
package com.rr.consultants.enquiry;

/**
 * One option of a chip list: its label and whether it is selected.
 */
public class IsSelectionClass {
	private String text;
	private boolean selected;

	public IsSelectionClass(String text, boolean selected) {
		this.text = text;
		this.selected = selected;
	}

	public String getText() {
		return text;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
