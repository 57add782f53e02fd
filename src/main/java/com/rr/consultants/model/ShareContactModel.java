package com.rr.consultants.model;

/**
 * One phone-book contact offered for import: the provider's contact id, the name split into
 * prefix, first and last parts, the display name, one normalised number, an email and the photo
 * URI. checked is screen state only.
 * <p>
 * Two models are equal when they carry the same contact id, so a filtered copy or a contact kept
 * selected from an earlier list matches the row of the current list.
 */
public class ShareContactModel {
	private String id;
	private String name;
	private String prefix;
	private String lastName;
	private String displayName;
	private String number;
	private String email;
	private String image;
	private boolean checked;

	public ShareContactModel() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void toggleChecked() {
		checked = !checked;
	}

	/**
	 * Without an id a model equals only itself.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ShareContactModel) || id == null) {
			return false;
		}
		return id.equals(((ShareContactModel) o).id);
	}

	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : System.identityHashCode(this);
	}
}
