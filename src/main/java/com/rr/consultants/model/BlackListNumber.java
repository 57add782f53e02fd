/*
 * ORMLite entity with a single column, the phone number, which is also its primary key.
 */
package com.rr.consultants.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.rr.androidbase.model.AbstractDataModel;

/**
 * A phone number the call tagging screens must no longer ask about. The number is the primary
 * key, so adding the same number twice keeps one row.
 */
@DatabaseTable
public class BlackListNumber extends AbstractDataModel {
	private static final long serialVersionUID = 7402781365309542617L;

	@DatabaseField(id = true)
	private String number;

	public BlackListNumber() {
		super();
	}

	/**
	 * Builds the row to insert for one number; ORMLite uses the no-argument constructor when it
	 * reads rows back.
	 */
	public BlackListNumber(String number) {
		super();
		this.number = number;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
