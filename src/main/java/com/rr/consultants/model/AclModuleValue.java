/*
 * Plain ORMLite entity with a database-generated int key, two text columns and a link to its
 * module that is loaded together with the row.
 */
package com.rr.consultants.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.rr.androidbase.model.AbstractDataModel;

/**
 * One permission of an ACL module, for example actionName "create" with actionValue "true". The
 * module is a foreign key (column aclModuleID_id) to the generated id of its AclModule row, so the
 * module must be inserted first.
 */
@DatabaseTable
public class AclModuleValue extends AbstractDataModel {
	private static final long serialVersionUID = 1894301675235786309L;

	/**
	 * The database assigns this on insert, so it is 0 until the row has been created.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String actionName;

	@DatabaseField
	private String actionValue;

	/**
	 * foreignAutoRefresh makes ORMLite load the full AclModule row each time this row is read,
	 * instead of leaving only its id filled.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private AclModule aclModuleID;

	public AclModuleValue() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getActionValue() {
		return actionValue;
	}

	public void setActionValue(String actionValue) {
		this.actionValue = actionValue;
	}

	public AclModule getAclModuleID() {
		return aclModuleID;
	}

	public void setAclModuleID(AclModule aclModuleID) {
		this.aclModuleID = aclModuleID;
	}
}
