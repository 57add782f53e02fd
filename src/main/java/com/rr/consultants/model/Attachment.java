package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.field.DatabaseField;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.consultants.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Persisted attachment. id is the primary key and is not generated, so it must be set before
 * saving. inflate sets it from rowID.
 */
public class Attachment extends AbstractDataModel implements Parcelable {
	private static final long serialVersionUID = -3816907969651537955L;

	public static final Parcelable.Creator<Attachment> CREATOR = new Parcelable.Creator<Attachment>() {
		@Override
		public Attachment[] newArray(int size) {
			return new Attachment[size];
		}

		@Override
		public Attachment createFromParcel(Parcel in) {
			return new Attachment(in);
		}
	};

	/**
	 * id = true makes the caller responsible for a unique value. Duplicates collide on insert.
	 */
	@DatabaseField(id = true)
	private String id;

	@DatabaseField
	private String parRowId;

	/**
	 * Defaults to "" so getServerFilePath has a path even before a value is set.
	 */
	@DatabaseField
	private String saveFilePath = "";

	@DatabaseField
	private String thumbnailSaveFilePath;

	@DatabaseField
	private String description;

	@DatabaseField
	private boolean isMain;

	@DatabaseField
	private String shareWithWebsite;

	@DatabaseField
	private boolean isDeleted;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Property property;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Project project;

	public Attachment() {

	}

	/**
	 * Instantiates a new attachment from parcel.
	 * 
	 * @param in
	 *            the in
	 */
	private Attachment(Parcel in) {
		// Order must match writeToParcel. Property, project, isDeleted and shareWithWebsite are
		// not parcelled, so they come back as their defaults.
		parRowId = in.readString();
		saveFilePath = in.readString();
		thumbnailSaveFilePath = in.readString();
		description = in.readString();
		// isMain travels as the text "true" or "false". Any other text, including "", parses to
		// false.
		isMain = Boolean.parseBoolean(in.readString());
		this.rowID = in.readString();
		this.id = in.readString();
	}

	/**
	 * Instantiates a new attachment model.
	 * 
	 * @param saveFilePath
	 *            the save file path
	 * @param thumbnailSaveFilePath
	 *            the thumbnail save file path
	 */
	public Attachment(String saveFilePath, String thumbnailSaveFilePath) {
		super();
		this.saveFilePath = saveFilePath;
		this.thumbnailSaveFilePath = thumbnailSaveFilePath;
	}

	/**
	 * Gets the id.
	 * 
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the id.
	 * 
	 * @param id
	 *            the new id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Checks if is main.
	 * 
	 * @return true, if is main
	 */
	public boolean isMain() {
		return isMain;
	}

	/**
	 * Sets the main.
	 * 
	 * @param isMain
	 *            the new main
	 */
	public void setMain(boolean isMain) {
		this.isMain = isMain;
	}

	/**
	 * Gets the server file path.
	 * 
	 * @return the server file path
	 */
	public String getServerFilePath() {
		// A null saveFilePath yields "". A value starting with "file:" is returned as is.
		String imgUrl = saveFilePath;
		StringBuilder url = new StringBuilder();
		if (imgUrl != null) {
			if (imgUrl.startsWith("file:")) {
				url.append(imgUrl);
			} else {
				// For example, "uploads/p/1.jpg" keeps only "1.jpg" for the prefix.
				String[] arr = imgUrl.split("/");
				String imgPath = arr[arr.length - 1];
				url.append(System.getProperty("http://d3ajvuw23j7pxv.cloudfront.net/")).append(
						imgPath);
			}
		}

		return url.toString();
	}

	/**
	 * Gets the save file path.
	 * 
	 * @return the save file path
	 */
	public String getSaveFilePath() {
		return saveFilePath;
	}

	/**
	 * Sets the save file path.
	 * 
	 * @param saveFilePath
	 *            the new save file path
	 */
	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}

	/**
	 * Gets the thumbnail save file path.
	 * 
	 * @return the thumbnail save file path
	 */
	public String getThumbnailSaveFilePath() {
		return thumbnailSaveFilePath;
	}

	/**
	 * Sets the thumbnail save file path.
	 * 
	 * @param thumbnailSaveFilePath
	 *            the new thumbnail save file path
	 */
	public void setThumbnailSaveFilePath(String thumbnailSaveFilePath) {
		this.thumbnailSaveFilePath = thumbnailSaveFilePath;
	}

	/**
	 * Gets the inferred content type.
	 * 
	 * @param saveFilePath
	 *            the save file path
	 * @return the inferred content type
	 */
	public static String getInferredContentType(String saveFilePath) {
		// Returns "" when the file does not exist and the name does not end in ".pdf".
		String contentType = "";
		FileInputStream fis = null;
		File f = new File(saveFilePath);
		if (f.exists()) {
			try {
				try {
					fis = new FileInputStream(f);
					contentType = URLConnection
							.guessContentTypeFromStream(fis);
				} catch (Throwable e) {
					e.printStackTrace();
					contentType = URLConnection
							.guessContentTypeFromName(saveFilePath);
				}
			} finally {
				// fis is still null if opening the file threw, so it is only closed when set.
				if (Utils.isNotEmpty(fis)) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Last resort for PDFs. The ".pdf" match is case-sensitive, so ".PDF" is not caught.
		if (Utils.isEmpty(contentType) && saveFilePath.endsWith(".pdf")) {
			contentType = "application/pdf";
		}

		return contentType;
	}

	/**
	 * Gets the par row id.
	 * 
	 * @return the par row id
	 */
	public String getParRowId() {
		return parRowId;
	}

	/**
	 * Sets the par row id.
	 * 
	 * @param parRowId
	 *            the new par row id
	 */
	public void setParRowId(String parRowId) {
		this.parRowId = parRowId;
	}

	/**
	 * Gets the description.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description.
	 * 
	 * @param description
	 *            the new description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Gets the owner module name.
	 * 
	 * @return the owner module name
	 */
	public String getOwnerModuleName() {
		return "attachment";
	}

	/**
	 * Gets the serialversionuid.
	 * 
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Gets the size.
	 * 
	 * @return the size
	 */
	public Long getSize() {
		// 0 when no file exists at saveFilePath.
		long length = 0;
		File f = new File(getSaveFilePath());
		if (f.exists()) {
			length = f.length();
		}
		return length;
	}

	/**
	 * Gets the size str.
	 * 
	 * @return the size str
	 */
	public String getSizeStr() {
		String memoryStr;
		// Binary units: 1 KB = 1024 B, 1 MB = 1024 KB, 1 GB = 1024 MB.
		long GB = 1073741824L;
		long MB = 1048576L;
		long KB = 1024L;
		long size = getSize();
		if (size >= GB) {
			// The division is on longs, so the fraction is dropped before formatting. For example,
			// 1,572,864 bytes divides by MB to 1, not 1.5.
			memoryStr = Utils.concatenate(Utils.getDecimalFormat(size / GB), " GB");
		} else if (size >= MB) {
			memoryStr = Utils.concatenate(Utils.getDecimalFormat(size / MB), " MB");
		} else if (size >= KB) {
			memoryStr = Utils.concatenate(Utils.getDecimalFormat(size / KB), " KB");
		} else {
			// Below 1024 bytes the raw count is shown, e.g. "512 B".
			memoryStr = Utils.concatenate(Long.valueOf(size), " B");
		}

		return memoryStr;
	}

	/**
	 * Gets the project.
	 * 
	 * @return the project
	 */
	public Project getProject() {
		return project;
	}

	/**
	 * Sets the project.
	 * 
	 * @param project
	 *            the new project
	 */
	public void setProject(Project project) {
		this.project = project;
	}

	/**
	 * Checks if is deleted.
	 * 
	 * @return true, if is deleted
	 */
	public boolean isDeleted() {
		return isDeleted;
	}

	/**
	 * Sets the deleted.
	 * 
	 * @param isDeleted
	 *            the new deleted
	 */
	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	/**
	 * Gets the property.
	 * 
	 * @return the property
	 */
	public Property getProperty() {
		return property;
	}

	/**
	 * Sets the property.
	 * 
	 * @param property
	 *            the new property
	 */
	public void setProperty(Property property) {
		this.property = property;
	}

	@Override
	public void inflate(Map<Object, Object> attrMap) {
		super.inflate(attrMap);
		this.parRowId = (String) attrMap.get("parRowId");
		this.saveFilePath = (String) attrMap.get("saveFilePath");
		this.thumbnailSaveFilePath = (String) attrMap
				.get("thumbnailSaveFilePath");
		this.description = (String) attrMap.get("description");
		this.rowID = (String) attrMap.get("rowID");
		// The database key is taken from the server rowID, so both always hold the same value
		// after inflate.
		this.id = (String) attrMap.get("rowID");
	}

	@Override
	public String deflate() {
		String str = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			// Only these four fields are serialised. id, rowID and isMain are not included.
			Map<String, String> attrMap = new HashMap<String, String>();
			attrMap.put("parRowId", parRowId);
			attrMap.put("saveFilePath", saveFilePath);
			attrMap.put("thumbnailSaveFilePath", thumbnailSaveFilePath);
			attrMap.put("description", description);
			str = mapper.writeValueAsString(attrMap);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return str;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nulls are written as "", so after a round trip null fields read back as "". The order
		// must match Attachment(Parcel).
		dest.writeString(Utils.blankIfNull(parRowId));
		dest.writeString(Utils.blankIfNull(saveFilePath));
		dest.writeString(Utils.blankIfNull(thumbnailSaveFilePath));
		dest.writeString(Utils.blankIfNull(description));
		dest.writeString(Utils.blankIfNull(Boolean.toString(isMain)));
		dest.writeString(Utils.blankIfNull(rowID));
		dest.writeString(Utils.blankIfNull(this.id));
	}
}
