package com.rr.consultants.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.rr.androidbase.model.AbstractDataModel;

import java.util.Map;

/**
 * Stored by ORMLite; id is assigned by the database on insert and is never read from the map.
 */
@DatabaseTable
public class Employee extends AbstractDataModel {
	private static final long	serialVersionUID	= 1L;
	@DatabaseField(generatedId = true)
	private int					id;
	@DatabaseField	private String firstName, lastName, image, employeeID, emailID, mobileNo,
					organization, designation, teams, primaryTeam, alternativeMobileNoNonConcat;

	/**
	 * @return the alternativeMobileNoNonConcat
	 */
	public String getAlternativeMobileNoNonConcat() {
		return alternativeMobileNoNonConcat;
	}

	/**
	 * @param alternativeMobileNoNonConcat
	 *            the alternativeMobileNoNonConcat to set
	 */
	public void setAlternativeMobileNoNonConcat(String alternativeMobileNoNonConcat) {
		this.alternativeMobileNoNonConcat = alternativeMobileNoNonConcat;
	}

	/**
	 * @return the employeeID
	 */
	public String getEmployeeID() {
		return employeeID;
	}

	/**
	 * @param employeeID
	 *            the employeeID to set
	 */
	public void setEmployeeID(String employeeID) {
		this.employeeID = employeeID;
	}

	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * @param firstName
	 *            the firstName to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * @param lastName
	 *            the lastName to set
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * @return the emailID
	 */
	public String getEmailID() {
		return emailID;
	}

	/**
	 * @param emailID
	 *            the emailID to set
	 */
	public void setEmailID(String emailID) {
		this.emailID = emailID;
	}

	/**
	 * @return the mobileNo
	 */
	public String getMobileNo() {
		return mobileNo;
	}

	/**
	 * @param mobileNo
	 *            the mobileNo to set
	 */
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	/**
	 * @return the organization
	 */
	public String getOrganization() {
		return organization;
	}

	/**
	 * @param organization
	 *            the organization to set
	 */
	public void setOrganization(String organization) {
		this.organization = organization;
	}

	/**
	 * @return the designation
	 */
	public String getDesignation() {
		return designation;
	}

	/**
	 * @param designation
	 *            the designation to set
	 */
	public void setDesignation(String designation) {
		this.designation = designation;
	}

	/**
	 * @return the image
	 */
	public String getImage() {
		String thumbUrl = image;
		StringBuilder url = new StringBuilder();

		// A null image yields an empty string, so this getter never returns null.
		if (thumbUrl != null) {
			String[] arr = thumbUrl.split("/");
			String imgPath = arr[arr.length - 1];
			// Keeps only the text after the last '/', so "a/b/c.jpg" gives "c.jpg", and puts it
			// after the system property read under that key. Trailing slashes are dropped by
			// split, so "a/b/" gives "b".
			url.append(System.getProperty("http://d3ajvuw23j7pxv.cloudfront.net/")).append(imgPath);
		}

		return url.toString();

	}

	/**
	 * @param image
	 *            the image to set
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * @return the teams
	 */
	public String getTeams() {
		return teams;
	}

	/**
	 * @param teams
	 *            the teams to set
	 */
	public void setTeams(String teams) {
		this.teams = teams;
	}

	/**
	 * @return the primaryTeam
	 */
	public String getPrimaryTeam() {
		return primaryTeam;
	}

	/**
	 * @param primaryTeam
	 *            the primaryTeam to set
	 */
	public void setPrimaryTeam(String primaryTeam) {
		this.primaryTeam = primaryTeam;
	}


	/* (non-Javadoc)
	 * @see com.rr.androidbase.model.AbstractDataModel#inflate(java.util.Map)
	 */
	@Override
	public void inflate(Map<Object, Object> attrMap) {
		// The base fields are filled first. A key missing from the map leaves its field null, and
		// a value that is not a String throws ClassCastException.
		super.inflate(attrMap);
		employeeID = (String) attrMap.get("employeeID");
		firstName = (String) attrMap.get("firstName");
		lastName = (String) attrMap.get("lastName");
		emailID = (String) attrMap.get("emailID");
		mobileNo = (String) attrMap.get("mobileNo");
		organization = (String) attrMap.get("organization");
		designation = (String) attrMap.get("designation");
		teams = (String) attrMap.get("teams");
		primaryTeam = (String) attrMap.get("primaryTeam");
		image = (String) attrMap.get("image");
		alternativeMobileNoNonConcat = (String) attrMap.get("alternativeMobileNoNonConcat");

	}
	/* (non-Javadoc)
	 * @see com.rr.androidbase.model.AbstractDataModel#mapDataForUI(java.util.Map)
	 */
	@Override
	public void mapDataForUI(Map<Object, Object> attrMap) {
		super.mapDataForUI(attrMap);
		// Reuses inflate so UI data is read with the same keys as stored data.
		inflate(attrMap);
	}
}
