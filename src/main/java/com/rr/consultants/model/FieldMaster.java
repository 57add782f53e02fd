/*
 * ORMLite entity naming one configurable field, keyed by a generated int id that value rows refer
 * to.
 */
package com.rr.consultants.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.rr.androidbase.model.AbstractDataModel;

/**
 * Master row of a configurable field such as "possibleAssignees" or "agencyWebsites". Its values
 * are FieldObject rows pointing here through their masterID_id column.
 */
@DatabaseTable
public class FieldMaster extends AbstractDataModel {
	private static final long serialVersionUID = -5276870137316530411L;

	/**
	 * The database assigns this on insert, so a FieldMaster has to be created before value rows
	 * can point at its id.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String fieldName;

	public FieldMaster() {
		super();
	}

	/**
	 * Builds a row to insert with only its name; the id stays 0 until the insert.
	 */
	public FieldMaster(String fieldName) {
		super();
		this.fieldName = fieldName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
}
