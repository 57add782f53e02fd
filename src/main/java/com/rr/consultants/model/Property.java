/*
 * Maps one property between four forms: the ORMLite table row, a Parcel, a server map read by
 * inflate, and the JSON text that deflate builds. Most fields are copied one for one in all four.
 * The project travels as a stub holding only its ids and name. Attachments come either from the
 * eager ORMLite collection or from a plain list, and getAttachments chooses between them.
 * Converter helpers turn loosely typed server values into Double, Integer and Date, and display
 * helpers build the money texts, the configuration title and the joined address.
 */
package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.consultants.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Property record stored by ORMLite under the id primary key. A property posted from the phone
 * keeps its local id until the server answers with a row id; propertyMode is "ADD" or "EDIT"
 * while the row still has to be sent, and "" once it is in step with the server.
 * <p>
 * A configuration of a project is a Property with isConfig "Yes" whose project (column
 * project_id) and parRowID point to the project. Client, broker and the location parts are
 * kept as the row ids and names the server's property query returns. The record is carried
 * between components as a Parcelable, filled from server rows by inflate and sent as JSON by
 * deflate.
 */
@DatabaseTable
public class Property extends AbstractDataModel implements Parcelable {
	private static final long serialVersionUID = -2413958735419961203L;

	/** Format of dates in server rows and in the JSON deflate writes. */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.S";

	/**
	 * Primary key. deflate sends it under "rowID", and inflate replaces it with the server row id
	 * held in the inherited rowID.
	 */
	@DatabaseField(id = true)
	private String id;

	/**
	 * Stored as project_id. Loading a property also loads its project row when the phone has it.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Project project;

	/**
	 * inflate reads it and the parcel carries it, but deflate does not put it in the JSON; its
	 * getter can return null.
	 */
	@DatabaseField
	private String propertyID;

	/**
	 * Read by inflate and parcelled, but not sent by deflate.
	 */
	@DatabaseField
	private String propertyName;

	/**
	 * Only the exact, case-sensitive value "Commercial" drops the bedroom part of the
	 * configuration title.
	 */
	@DatabaseField
	private String propertyType;

	@DatabaseField
	private String propertyTxnType;

	/**
	 * A value containing PLOT or LAND in any case makes the configuration title use plotArea and
	 * plotAbrNta instead of nativeTotalArea and abrNta.
	 */
	@DatabaseField
	private String propChildType;

	@DatabaseField
	private String propertyStatus;

	/**
	 * inflate never sets it and deflate never sends it, so it lives only in the table and the
	 * parcel.
	 */
	@DatabaseField
	private String propertyMode;

	/**
	 * Stored and sent as text exactly as received; the getter turns null into "".
	 */
	@DatabaseField
	private String isConfig;

	/**
	 * Amounts are boxed Doubles so that "not given" stays null through the table, the parcel and
	 * the JSON.
	 */
	@DatabaseField
	private Double cost;

	@DatabaseField
	private Double rent;

	@DatabaseField
	private Double deposit;

	/**
	 * Used by getFormattedCostUpside; null gives "".
	 */
	@DatabaseField
	private Double costUpside;

	@DatabaseField
	private Double rentUpside;

	@DatabaseField
	private Double perSqftSaleableCost;

	@DatabaseField
	private Double perSqftCarpetCost;

	@DatabaseField
	private Double rentPerSqftSaleableCost;

	@DatabaseField
	private Double rentPerSqftCarpetCost;

	/**
	 * The area the configuration title shows for types that are not plot or land, truncated to a
	 * whole number with abrNta after it.
	 */
	@DatabaseField
	private Double nativeTotalArea;

	@DatabaseField
	private Double nativeCarpetArea;

	/**
	 * Sent and received as is; the configuration title does not use it.
	 */
	@DatabaseField
	private Double totalArea;

	@DatabaseField
	private Double carpetArea;

	/**
	 * An Integer column, so toInteger truncates a fractional server value: 1250.6 is stored as
	 * 1250.
	 */
	@DatabaseField
	private Integer builtUpArea;

	/**
	 * Unit label written after nativeTotalArea in the configuration title; a null value
	 * contributes "".
	 */
	@DatabaseField
	private String abrNta;

	/**
	 * The area the configuration title shows for plot and land child types.
	 */
	@DatabaseField
	private Double plotArea;

	@DatabaseField
	private Double plotLength;

	@DatabaseField
	private Double plotBreadth;

	/**
	 * Unit label written after plotArea in the configuration title.
	 */
	@DatabaseField
	private String plotAbrNta;

	@DatabaseField
	private String moreSizesAvailable;

	@DatabaseField
	private Double moreTotalArea;

	@DatabaseField
	private Double moreCarpetArea;

	@DatabaseField
	private Double morePlotArea;

	@DatabaseField
	private Double terraceArea;

	@DatabaseField
	private String frontage;

	@DatabaseField
	private String height;

	/**
	 * Kept as text. In the configuration title "0" reads as 1 RK and any other non-empty value,
	 * such as "3", as 3 BHK.
	 */
	@DatabaseField
	private String noOfBedroom;

	/**
	 * Integer counts are filled through toInteger, so 2.0 or "2.7" from the server are both stored
	 * as 2.
	 */
	@DatabaseField
	private Integer noOfBathroom;

	@DatabaseField
	private String floor;

	@DatabaseField
	private String wing;

	@DatabaseField
	private String furniture;

	@DatabaseField
	private String doorFacingDirection;

	@DatabaseField
	private String constructionYear;

	/**
	 * Integer, filled through toInteger like the other counts.
	 */
	@DatabaseField
	private Integer noOfLifts;

	@DatabaseField
	private Integer noOfCarparkings;

	@DatabaseField
	private Double maintenancePermonthPerunit;

	@DatabaseField
	private String amenities;

	@DatabaseField
	private String consolidatedAmenities;

	@DatabaseField
	private String comments;

	@DatabaseField
	private String pgFor;

	@DatabaseField
	private String pgOccupancyType;

	@DatabaseField
	private Integer pgSharingCount;

	@DatabaseField
	private String preleased;

	@DatabaseField
	private String tenantName;

	@DatabaseField
	private String occupantDetails;

	/**
	 * Parcelled as epoch milliseconds with Long.MIN_VALUE marking null, and sent by deflate as
	 * text in DATE_FORMAT.
	 */
	@DatabaseField
	private Date leaseStart;

	@DatabaseField
	private Date leaseEnd;

	@DatabaseField
	private Double leasedROI;

	@DatabaseField
	private Double leasedTotalArea;

	@DatabaseField
	private Double monthlyRent;

	@DatabaseField
	private Double rentPerUnit;

	@DatabaseField
	private Double rentedArea;

	@DatabaseField
	private Double securityDeposit;

	@DatabaseField
	private Integer depositInMonths;

	/**
	 * Integer, filled through toInteger like the other counts.
	 */
	@DatabaseField
	private Integer lockIn;

	@DatabaseField
	private String rentEscalation;

	@DatabaseField
	private Double preleasedRentEscalation;

	@DatabaseField
	private String address1;

	@DatabaseField
	private String address2;

	/**
	 * The location parts are stored under plain names. inflate reads them without a prefix, and
	 * deflate renames them propertyLocality, propertyArea, propertyCity and propertyState.
	 */
	@DatabaseField
	private String locality;

	@DatabaseField
	private String area;

	@DatabaseField
	private String city;

	@DatabaseField
	private String state;

	/**
	 * inflate reads it and the parcel carries it, but deflate does not send it and getFullAddress
	 * leaves it out.
	 */
	@DatabaseField
	private String country;

	/**
	 * The name is spelled "Lattitude", and inflate and deflate use that same spelling as the key.
	 */
	@DatabaseField
	private Double propertyLattitude;

	@DatabaseField
	private Double propertyLongitude;

	@DatabaseField
	private String owners;

	@DatabaseField
	private String teams;

	@DatabaseField
	private String groupsrids;

	@DatabaseField
	private String sourceChannel;

	@DatabaseField
	private String subSource;

	/**
	 * Uses the key "reraNo" in both directions, not the field name.
	 */
	@DatabaseField
	private String rera_no;

	@DatabaseField
	private String pushToWebsite;

	@DatabaseField
	private String websites;

	@DatabaseField
	private String prpWebsiteDescription;

	@DatabaseField
	private String sendSmsToClient;

	@DatabaseField
	private String sendEmailToClient;

	@DatabaseField
	private String sendSmsToEmployee;

	@DatabaseField
	private String sendEmailToEmployee;

	/**
	 * Server row id of the parent project. inflate falls back to projectID for it, and deflate
	 * sends it as projectID unless the project stub has a row id of its own.
	 */
	@DatabaseField
	private String parRowID;

	/**
	 * Sent by deflate and read by inflate under the same key.
	 */
	@DatabaseField
	private String mainImageRowID;

	/**
	 * inflate reads it and it is kept in the table and the parcel, but deflate does not send it.
	 */
	@DatabaseField
	private String thumbnailSaveFilePath;

	/**
	 * Of the client fields, only clientRowID and clientSourceType go out in deflate; the names,
	 * numbers and email are read and parcelled only.
	 */
	@DatabaseField
	private String clientRowID;

	@DatabaseField
	private String clientSourceType;

	@DatabaseField
	private String clientFName;

	@DatabaseField
	private String clientLName;

	@DatabaseField
	private String clientOrganizationName;

	@DatabaseField
	private String clientMobileNo;

	@DatabaseField
	private String clientMobileNoCountryCode;

	@DatabaseField
	private String clientOffPhone;

	@DatabaseField
	private String clientEmail;

	/**
	 * The only broker field deflate sends; the other broker fields are read and parcelled only.
	 */
	@DatabaseField
	private String brokerRowID;

	@DatabaseField
	private String brokerFName;

	@DatabaseField
	private String brokerLName;

	@DatabaseField
	private String brokerOrganizationName;

	@DatabaseField
	private String brokerMobileNo;

	@DatabaseField
	private String brokerMobileNoCountryCode;

	@DatabaseField
	private String brokerOffPhone;

	@DatabaseField
	private String brokerEmail;

	/**
	 * false in both public constructors. inflate changes it only when the row has the key, and
	 * deflate does not send it.
	 */
	@DatabaseField
	private boolean isFudged;

	/**
	 * Eager ORMLite collection of the Attachment rows that point at this property, filled when the
	 * row is read. It is null on objects built by a constructor or read from a parcel, which use
	 * attachmentList instead.
	 */
	@ForeignCollectionField(eager = true)
	private ForeignCollection<Attachment> attachments;

	/**
	 * Has no column; this is the list the parcel fills and the one getAttachments falls back to.
	 */
	private List<Attachment> attachmentList;

	/**
	 * ORMLite builds rows through this no-argument constructor before it sets the fields.
	 */
	public Property() {
		isFudged = false;
	}

	/**
	 * Foreign-key stub holding only the id, which is both the local id and the server row id.
	 */
	public Property(String id) {
		isFudged = false;
		this.id = id;
		this.rowID = id;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	private Property(Parcel in) {
		id = in.readString();
		rowID = in.readString();
		// readDate turns the Long.MIN_VALUE marker back into null.
		created = readDate(in);
		lastUpd = readDate(in);
		createdBy = in.readString();
		// Only the project's ids and name travel with the property: the project itself carries
		// its configurations, so writing it whole would recurse.
		String projectId = in.readString();
		// A null id means writeToParcel wrote only that single string, so the row id and name are
		// read only when an id was found.
		if (projectId != null) {
			project = new Project(projectId);
			project.setRowID(in.readString());
			project.setProjectName(in.readString());
		}
		propertyID = in.readString();
		propertyName = in.readString();
		propertyType = in.readString();
		propertyTxnType = in.readString();
		propChildType = in.readString();
		propertyStatus = in.readString();
		propertyMode = in.readString();
		isConfig = in.readString();
		// readValue returns the boxed value writeValue wrote, or null, so null amounts survive the
		// round trip.
		cost = (Double) in.readValue(Double.class.getClassLoader());
		rent = (Double) in.readValue(Double.class.getClassLoader());
		deposit = (Double) in.readValue(Double.class.getClassLoader());
		costUpside = (Double) in.readValue(Double.class.getClassLoader());
		rentUpside = (Double) in.readValue(Double.class.getClassLoader());
		perSqftSaleableCost = (Double) in.readValue(Double.class.getClassLoader());
		perSqftCarpetCost = (Double) in.readValue(Double.class.getClassLoader());
		rentPerSqftSaleableCost = (Double) in.readValue(Double.class.getClassLoader());
		rentPerSqftCarpetCost = (Double) in.readValue(Double.class.getClassLoader());
		nativeTotalArea = (Double) in.readValue(Double.class.getClassLoader());
		nativeCarpetArea = (Double) in.readValue(Double.class.getClassLoader());
		totalArea = (Double) in.readValue(Double.class.getClassLoader());
		carpetArea = (Double) in.readValue(Double.class.getClassLoader());
		// Integer fields use the Integer class loader to match the boxed type writeValue recorded.
		builtUpArea = (Integer) in.readValue(Integer.class.getClassLoader());
		abrNta = in.readString();
		plotArea = (Double) in.readValue(Double.class.getClassLoader());
		plotLength = (Double) in.readValue(Double.class.getClassLoader());
		plotBreadth = (Double) in.readValue(Double.class.getClassLoader());
		plotAbrNta = in.readString();
		moreSizesAvailable = in.readString();
		moreTotalArea = (Double) in.readValue(Double.class.getClassLoader());
		moreCarpetArea = (Double) in.readValue(Double.class.getClassLoader());
		morePlotArea = (Double) in.readValue(Double.class.getClassLoader());
		terraceArea = (Double) in.readValue(Double.class.getClassLoader());
		frontage = in.readString();
		height = in.readString();
		noOfBedroom = in.readString();
		noOfBathroom = (Integer) in.readValue(Integer.class.getClassLoader());
		floor = in.readString();
		wing = in.readString();
		furniture = in.readString();
		doorFacingDirection = in.readString();
		constructionYear = in.readString();
		noOfLifts = (Integer) in.readValue(Integer.class.getClassLoader());
		noOfCarparkings = (Integer) in.readValue(Integer.class.getClassLoader());
		maintenancePermonthPerunit = (Double) in.readValue(Double.class.getClassLoader());
		amenities = in.readString();
		consolidatedAmenities = in.readString();
		comments = in.readString();
		pgFor = in.readString();
		pgOccupancyType = in.readString();
		pgSharingCount = (Integer) in.readValue(Integer.class.getClassLoader());
		preleased = in.readString();
		tenantName = in.readString();
		occupantDetails = in.readString();
		// The lease dates use the same Long.MIN_VALUE marker as created and lastUpd.
		leaseStart = readDate(in);
		leaseEnd = readDate(in);
		leasedROI = (Double) in.readValue(Double.class.getClassLoader());
		leasedTotalArea = (Double) in.readValue(Double.class.getClassLoader());
		monthlyRent = (Double) in.readValue(Double.class.getClassLoader());
		rentPerUnit = (Double) in.readValue(Double.class.getClassLoader());
		rentedArea = (Double) in.readValue(Double.class.getClassLoader());
		securityDeposit = (Double) in.readValue(Double.class.getClassLoader());
		depositInMonths = (Integer) in.readValue(Integer.class.getClassLoader());
		lockIn = (Integer) in.readValue(Integer.class.getClassLoader());
		rentEscalation = in.readString();
		preleasedRentEscalation = (Double) in.readValue(Double.class.getClassLoader());
		address1 = in.readString();
		address2 = in.readString();
		locality = in.readString();
		area = in.readString();
		city = in.readString();
		state = in.readString();
		country = in.readString();
		propertyLattitude = (Double) in.readValue(Double.class.getClassLoader());
		propertyLongitude = (Double) in.readValue(Double.class.getClassLoader());
		owners = in.readString();
		teams = in.readString();
		groupsrids = in.readString();
		sourceChannel = in.readString();
		subSource = in.readString();
		rera_no = in.readString();
		pushToWebsite = in.readString();
		websites = in.readString();
		prpWebsiteDescription = in.readString();
		sendSmsToClient = in.readString();
		sendEmailToClient = in.readString();
		sendSmsToEmployee = in.readString();
		sendEmailToEmployee = in.readString();
		parRowID = in.readString();
		mainImageRowID = in.readString();
		thumbnailSaveFilePath = in.readString();
		clientRowID = in.readString();
		clientSourceType = in.readString();
		clientFName = in.readString();
		clientLName = in.readString();
		clientOrganizationName = in.readString();
		clientMobileNo = in.readString();
		clientMobileNoCountryCode = in.readString();
		clientOffPhone = in.readString();
		clientEmail = in.readString();
		brokerRowID = in.readString();
		brokerFName = in.readString();
		brokerLName = in.readString();
		brokerOrganizationName = in.readString();
		brokerMobileNo = in.readString();
		brokerMobileNoCountryCode = in.readString();
		brokerOffPhone = in.readString();
		brokerEmail = in.readString();
		// Written as 1 or 0; only 1 reads back as true.
		isFudged = in.readInt() == 1;
		// Whatever getAttachments returned at write time, the collection's rows included, comes
		// back here as a plain list, or as null if null was written.
		attachmentList = in.readArrayList(Attachment.class.getClassLoader());
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public String getPropertyID() {
		return propertyID;
	}

	/**
	 * The getters that pass through Utils.ifNull with "" as the fallback return "" for a null
	 * field. getPropertyID, getConstructionYear, getConsolidatedAmenities, the row id getters and
	 * the number and date getters return the raw field instead.
	 */
	public String getPropertyName() {
		return Utils.ifNull(propertyName, "");
	}

	public String getPropertyType() {
		return Utils.ifNull(propertyType, "");
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public String getPropertyTxnType() {
		return Utils.ifNull(propertyTxnType, "");
	}

	public void setPropertyTxnType(String propertyTxnType) {
		this.propertyTxnType = propertyTxnType;
	}

	public String getPropChildType() {
		return Utils.ifNull(propChildType, "");
	}

	public void setPropChildType(String propChildType) {
		this.propChildType = propChildType;
	}

	public String getPropertyStatus() {
		return Utils.ifNull(propertyStatus, "");
	}

	public void setPropertyStatus(String propertyStatus) {
		this.propertyStatus = propertyStatus;
	}

	/**
	 * Uses Utils.isEmpty instead of ifNull, so an empty mode and a missing mode both come back as
	 * "".
	 */
	public String getPropertyMode() {
		return Utils.isEmpty(propertyMode) ? "" : propertyMode;
	}

	public void setPropertyMode(String propertyMode) {
		this.propertyMode = propertyMode;
	}

	public String getIsConfig() {
		return Utils.ifNull(isConfig, "");
	}

	public void setIsConfig(String isConfig) {
		this.isConfig = isConfig;
	}

	/**
	 * May return null; getFormattedPrice gives the display text.
	 */
	public Double getCost() {
		return cost;
	}

	public void setCost(Double cost) {
		this.cost = cost;
	}

	/**
	 * May return null; getFormattedrent gives the display text.
	 */
	public Double getRent() {
		return rent;
	}

	public void setRent(Double rent) {
		this.rent = rent;
	}

	/**
	 * May return null; getFormattedDeposite gives the display text.
	 */
	public Double getDeposit() {
		return deposit;
	}

	public void setDeposit(Double deposit) {
		this.deposit = deposit;
	}

	public Double getCostUpside() {
		return costUpside;
	}

	public void setCostUpside(Double costUpside) {
		this.costUpside = costUpside;
	}

	public Double getRentUpside() {
		return rentUpside;
	}

	public void setRentUpside(Double rentUpside) {
		this.rentUpside = rentUpside;
	}

	public Double getPerSqftSaleableCost() {
		return perSqftSaleableCost;
	}

	public void setPerSqftSaleableCost(Double perSqftSaleableCost) {
		this.perSqftSaleableCost = perSqftSaleableCost;
	}

	public Double getPerSqftCarpetCost() {
		return perSqftCarpetCost;
	}

	public void setPerSqftCarpetCost(Double perSqftCarpetCost) {
		this.perSqftCarpetCost = perSqftCarpetCost;
	}

	public Double getRentPerSqftSaleableCost() {
		return rentPerSqftSaleableCost;
	}

	public void setRentPerSqftSaleableCost(Double rentPerSqftSaleableCost) {
		this.rentPerSqftSaleableCost = rentPerSqftSaleableCost;
	}

	public Double getRentPerSqftCarpetCost() {
		return rentPerSqftCarpetCost;
	}

	public void setRentPerSqftCarpetCost(Double rentPerSqftCarpetCost) {
		this.rentPerSqftCarpetCost = rentPerSqftCarpetCost;
	}

	public Double getNativeTotalArea() {
		return nativeTotalArea;
	}

	public void setNativeTotalArea(Double nativeTotalArea) {
		this.nativeTotalArea = nativeTotalArea;
	}

	public Double getNativeCarpetArea() {
		return nativeCarpetArea;
	}

	public void setNativeCarpetArea(Double nativeCarpetArea) {
		this.nativeCarpetArea = nativeCarpetArea;
	}

	public Double getTotalArea() {
		return totalArea;
	}

	public void setTotalArea(Double totalArea) {
		this.totalArea = totalArea;
	}

	public Double getCarpetArea() {
		return carpetArea;
	}

	public void setCarpetArea(Double carpetArea) {
		this.carpetArea = carpetArea;
	}

	public void setBuiltUpArea(Integer builtUpArea) {
		this.builtUpArea = builtUpArea;
	}

	public String getAbrNta() {
		return Utils.ifNull(abrNta, "");
	}

	public void setAbrNta(String abrNta) {
		this.abrNta = abrNta;
	}

	/**
	 * May return null; the configuration title skips the area part when it fails the isNotEmpty
	 * check.
	 */
	public Double getPlotArea() {
		return plotArea;
	}

	public void setPlotArea(Double plotArea) {
		this.plotArea = plotArea;
	}

	public Double getPlotLength() {
		return plotLength;
	}

	public void setPlotLength(Double plotLength) {
		this.plotLength = plotLength;
	}

	public Double getPlotBreadth() {
		return plotBreadth;
	}

	public void setPlotBreadth(Double plotBreadth) {
		this.plotBreadth = plotBreadth;
	}

	public String getPlotAbrNta() {
		return Utils.ifNull(plotAbrNta, "");
	}

	public void setPlotAbrNta(String plotAbrNta) {
		this.plotAbrNta = plotAbrNta;
	}

	public String getMoreSizesAvailable() {
		return Utils.ifNull(moreSizesAvailable, "");
	}

	public void setMoreSizesAvailable(String moreSizesAvailable) {
		this.moreSizesAvailable = moreSizesAvailable;
	}

	public Double getMoreTotalArea() {
		return moreTotalArea;
	}

	public void setMoreTotalArea(Double moreTotalArea) {
		this.moreTotalArea = moreTotalArea;
	}

	public Double getMoreCarpetArea() {
		return moreCarpetArea;
	}

	public void setMoreCarpetArea(Double moreCarpetArea) {
		this.moreCarpetArea = moreCarpetArea;
	}

	public Double getMorePlotArea() {
		return morePlotArea;
	}

	public void setMorePlotArea(Double morePlotArea) {
		this.morePlotArea = morePlotArea;
	}

	public Double getTerraceArea() {
		return terraceArea;
	}

	public void setTerraceArea(Double terraceArea) {
		this.terraceArea = terraceArea;
	}

	public String getFrontage() {
		return Utils.ifNull(frontage, "");
	}

	public String getHeight() {
		return Utils.ifNull(height, "");
	}

	public String getNoOfBedroom() {
		return Utils.ifNull(noOfBedroom, "");
	}

	public void setNoOfBedroom(String noOfBedroom) {
		this.noOfBedroom = noOfBedroom;
	}

	public Integer getNoOfBathroom() {
		return noOfBathroom;
	}

	public void setNoOfBathroom(Integer noOfBathroom) {
		this.noOfBathroom = noOfBathroom;
	}

	public String getFloor() {
		return Utils.ifNull(floor, "");
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getWing() {
		return Utils.ifNull(wing, "");
	}

	public void setWing(String wing) {
		this.wing = wing;
	}

	public String getFurniture() {
		return Utils.ifNull(furniture, "");
	}

	public void setFurniture(String furniture) {
		this.furniture = furniture;
	}

	public String getDoorFacingDirection() {
		return Utils.ifNull(doorFacingDirection, "");
	}

	public void setDoorFacingDirection(String doorFacingDirection) {
		this.doorFacingDirection = doorFacingDirection;
	}

	/**
	 * Returns the raw field, so it can be null, unlike the text getters around it.
	 */
	public String getConstructionYear() {
		return constructionYear;
	}

	public void setConstructionYear(String constructionYear) {
		this.constructionYear = constructionYear;
	}

	public Integer getNoOfLifts() {
		return noOfLifts;
	}

	public void setNoOfLifts(Integer noOfLifts) {
		this.noOfLifts = noOfLifts;
	}

	public Integer getNoOfCarparkings() {
		return noOfCarparkings;
	}

	public void setNoOfCarparkings(Integer noOfCarparkings) {
		this.noOfCarparkings = noOfCarparkings;
	}

	public Double getMaintenancePermonthPerunit() {
		return maintenancePermonthPerunit;
	}

	public void setMaintenancePermonthPerunit(Double maintenancePermonthPerunit) {
		this.maintenancePermonthPerunit = maintenancePermonthPerunit;
	}

	public String getAmenities() {
		return Utils.ifNull(amenities, "");
	}

	public void setAmenities(String amenities) {
		this.amenities = amenities;
	}

	/**
	 * Returns the raw field, so it can be null.
	 */
	public String getConsolidatedAmenities() {
		return consolidatedAmenities;
	}

	public void setConsolidatedAmenities(String consolidatedAmenities) {
		this.consolidatedAmenities = consolidatedAmenities;
	}

	public String getComments() {
		return Utils.ifNull(comments, "");
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getPgFor() {
		return Utils.ifNull(pgFor, "");
	}

	public void setPgFor(String pgFor) {
		this.pgFor = pgFor;
	}

	public String getPgOccupancyType() {
		return Utils.ifNull(pgOccupancyType, "");
	}

	public void setPgOccupancyType(String pgOccupancyType) {
		this.pgOccupancyType = pgOccupancyType;
	}

	public Integer getPgSharingCount() {
		return pgSharingCount;
	}

	public void setPgSharingCount(Integer pgSharingCount) {
		this.pgSharingCount = pgSharingCount;
	}

	public String getPreleased() {
		return Utils.ifNull(preleased, "");
	}

	public void setPreleased(String preleased) {
		this.preleased = preleased;
	}

	public String getTenantName() {
		return Utils.ifNull(tenantName, "");
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}

	public String getOccupantDetails() {
		return Utils.ifNull(occupantDetails, "");
	}

	public void setOccupantDetails(String occupantDetails) {
		this.occupantDetails = occupantDetails;
	}

	/**
	 * May return null when the server row had no lease start or it could not be parsed.
	 */
	public Date getLeaseStart() {
		return leaseStart;
	}

	public void setLeaseStart(Date leaseStart) {
		this.leaseStart = leaseStart;
	}

	public Date getLeaseEnd() {
		return leaseEnd;
	}

	public void setLeaseEnd(Date leaseEnd) {
		this.leaseEnd = leaseEnd;
	}

	public Double getLeasedROI() {
		return leasedROI;
	}

	public void setLeasedROI(Double leasedROI) {
		this.leasedROI = leasedROI;
	}

	public Double getLeasedTotalArea() {
		return leasedTotalArea;
	}

	public void setLeasedTotalArea(Double leasedTotalArea) {
		this.leasedTotalArea = leasedTotalArea;
	}

	public Double getMonthlyRent() {
		return monthlyRent;
	}

	public void setMonthlyRent(Double monthlyRent) {
		this.monthlyRent = monthlyRent;
	}

	public Double getRentPerUnit() {
		return rentPerUnit;
	}

	public void setRentPerUnit(Double rentPerUnit) {
		this.rentPerUnit = rentPerUnit;
	}

	public Double getRentedArea() {
		return rentedArea;
	}

	public void setRentedArea(Double rentedArea) {
		this.rentedArea = rentedArea;
	}

	public Double getSecurityDeposit() {
		return securityDeposit;
	}

	public void setSecurityDeposit(Double securityDeposit) {
		this.securityDeposit = securityDeposit;
	}

	public Integer getDepositInMonths() {
		return depositInMonths;
	}

	public void setDepositInMonths(Integer depositInMonths) {
		this.depositInMonths = depositInMonths;
	}

	public Integer getLockIn() {
		return lockIn;
	}

	public void setLockIn(Integer lockIn) {
		this.lockIn = lockIn;
	}

	public String getRentEscalation() {
		return Utils.ifNull(rentEscalation, "");
	}

	public void setRentEscalation(String rentEscalation) {
		this.rentEscalation = rentEscalation;
	}

	public Double getPreleasedRentEscalation() {
		return preleasedRentEscalation;
	}

	public void setPreleasedRentEscalation(Double preleasedRentEscalation) {
		this.preleasedRentEscalation = preleasedRentEscalation;
	}

	public String getAddress1() {
		return Utils.ifNull(address1, "");
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return Utils.ifNull(address2, "");
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getLocality() {
		return Utils.ifNull(locality, "");
	}

	public void setLocality(String locality) {
		this.locality = locality;
	}

	public String getArea() {
		return Utils.ifNull(area, "");
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCity() {
		return Utils.ifNull(city, "");
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return Utils.ifNull(state, "");
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return Utils.ifNull(country, "");
	}

	public Double getPropertyLattitude() {
		return propertyLattitude;
	}

	public void setPropertyLattitude(Double propertyLattitude) {
		this.propertyLattitude = propertyLattitude;
	}

	public Double getPropertyLongitude() {
		return propertyLongitude;
	}

	public void setPropertyLongitude(Double propertyLongitude) {
		this.propertyLongitude = propertyLongitude;
	}

	public String getOwners() {
		return Utils.ifNull(owners, "");
	}

	public void setOwners(String owners) {
		this.owners = owners;
	}

	public String getTeams() {
		return Utils.ifNull(teams, "");
	}

	public void setTeams(String teams) {
		this.teams = teams;
	}

	public String getGroupsrids() {
		return Utils.ifNull(groupsrids, "");
	}

	public void setGroupsrids(String groupsrids) {
		this.groupsrids = groupsrids;
	}

	public String getSourceChannel() {
		return Utils.ifNull(sourceChannel, "");
	}

	public void setSourceChannel(String sourceChannel) {
		this.sourceChannel = sourceChannel;
	}

	public String getSubSource() {
		return Utils.ifNull(subSource, "");
	}

	public void setSubSource(String subSource) {
		this.subSource = subSource;
	}

	public String getRera_no() {
		return Utils.ifNull(rera_no, "");
	}

	public void setRera_no(String rera_no) {
		this.rera_no = rera_no;
	}

	public String getPushToWebsite() {
		return Utils.ifNull(pushToWebsite, "");
	}

	public void setPushToWebsite(String pushToWebsite) {
		this.pushToWebsite = pushToWebsite;
	}

	public String getWebsites() {
		return Utils.ifNull(websites, "");
	}

	public void setWebsites(String websites) {
		this.websites = websites;
	}

	public String getPrpWebsiteDescription() {
		return Utils.ifNull(prpWebsiteDescription, "");
	}

	public void setPrpWebsiteDescription(String prpWebsiteDescription) {
		this.prpWebsiteDescription = prpWebsiteDescription;
	}

	public String getSendSmsToClient() {
		return Utils.ifNull(sendSmsToClient, "");
	}

	public void setSendSmsToClient(String sendSmsToClient) {
		this.sendSmsToClient = sendSmsToClient;
	}

	public String getSendEmailToClient() {
		return Utils.ifNull(sendEmailToClient, "");
	}

	public void setSendEmailToClient(String sendEmailToClient) {
		this.sendEmailToClient = sendEmailToClient;
	}

	public String getSendSmsToEmployee() {
		return Utils.ifNull(sendSmsToEmployee, "");
	}

	public void setSendSmsToEmployee(String sendSmsToEmployee) {
		this.sendSmsToEmployee = sendSmsToEmployee;
	}

	public String getSendEmailToEmployee() {
		return Utils.ifNull(sendEmailToEmployee, "");
	}

	public void setSendEmailToEmployee(String sendEmailToEmployee) {
		this.sendEmailToEmployee = sendEmailToEmployee;
	}

	/**
	 * Returns the raw field, so it can be null when the property has no project.
	 */
	public String getParRowID() {
		return parRowID;
	}

	public void setParRowID(String parRowID) {
		this.parRowID = parRowID;
	}

	public String getMainImageRowID() {
		return mainImageRowID;
	}

	public void setMainImageRowID(String mainImageRowID) {
		this.mainImageRowID = mainImageRowID;
	}

	public String getThumbnailSaveFilePath() {
		return thumbnailSaveFilePath;
	}

	public void setThumbnailSaveFilePath(String thumbnailSaveFilePath) {
		this.thumbnailSaveFilePath = thumbnailSaveFilePath;
	}

	/**
	 * Returns the raw field, so it can be null.
	 */
	public String getClientRowID() {
		return clientRowID;
	}

	public void setClientRowID(String clientRowID) {
		this.clientRowID = clientRowID;
	}

	public String getClientSourceType() {
		return Utils.ifNull(clientSourceType, "");
	}

	public void setClientSourceType(String clientSourceType) {
		this.clientSourceType = clientSourceType;
	}

	public String getClientFName() {
		return Utils.ifNull(clientFName, "");
	}

	public void setClientFName(String clientFName) {
		this.clientFName = clientFName;
	}

	public String getClientLName() {
		return Utils.ifNull(clientLName, "");
	}

	public void setClientLName(String clientLName) {
		this.clientLName = clientLName;
	}

	public String getClientOrganizationName() {
		return Utils.ifNull(clientOrganizationName, "");
	}

	public void setClientOrganizationName(String clientOrganizationName) {
		this.clientOrganizationName = clientOrganizationName;
	}

	public String getClientMobileNo() {
		return Utils.ifNull(clientMobileNo, "");
	}

	public void setClientMobileNo(String clientMobileNo) {
		this.clientMobileNo = clientMobileNo;
	}

	public String getClientMobileNoCountryCode() {
		return Utils.ifNull(clientMobileNoCountryCode, "");
	}

	public void setClientMobileNoCountryCode(String clientMobileNoCountryCode) {
		this.clientMobileNoCountryCode = clientMobileNoCountryCode;
	}

	public String getClientOffPhone() {
		return Utils.ifNull(clientOffPhone, "");
	}

	public String getClientEmail() {
		return Utils.ifNull(clientEmail, "");
	}

	public void setClientEmail(String clientEmail) {
		this.clientEmail = clientEmail;
	}

	/**
	 * Returns the raw field, so it can be null.
	 */
	public String getBrokerRowID() {
		return brokerRowID;
	}

	public void setBrokerRowID(String brokerRowID) {
		this.brokerRowID = brokerRowID;
	}

	public String getBrokerFName() {
		return Utils.ifNull(brokerFName, "");
	}

	public void setBrokerFName(String brokerFName) {
		this.brokerFName = brokerFName;
	}

	public String getBrokerLName() {
		return Utils.ifNull(brokerLName, "");
	}

	public void setBrokerLName(String brokerLName) {
		this.brokerLName = brokerLName;
	}

	public String getBrokerOrganizationName() {
		return Utils.ifNull(brokerOrganizationName, "");
	}

	public void setBrokerOrganizationName(String brokerOrganizationName) {
		this.brokerOrganizationName = brokerOrganizationName;
	}

	public String getBrokerMobileNo() {
		return Utils.ifNull(brokerMobileNo, "");
	}

	public void setBrokerMobileNo(String brokerMobileNo) {
		this.brokerMobileNo = brokerMobileNo;
	}

	public String getBrokerMobileNoCountryCode() {
		return Utils.ifNull(brokerMobileNoCountryCode, "");
	}

	public void setBrokerMobileNoCountryCode(String brokerMobileNoCountryCode) {
		this.brokerMobileNoCountryCode = brokerMobileNoCountryCode;
	}

	public String getBrokerOffPhone() {
		return Utils.ifNull(brokerOffPhone, "");
	}

	public String getBrokerEmail() {
		return Utils.ifNull(brokerEmail, "");
	}

	public void setBrokerEmail(String brokerEmail) {
		this.brokerEmail = brokerEmail;
	}
	/**
	 * The server sends the deposit period as depositInMonths; share texts read it under this name.
	 */
	public Integer getDepositMonths() {
		return depositInMonths;
	}

	public boolean isFudged() {
		return isFudged;
	}

	/**
	 * Prefers the ORMLite eager collection and copies it into a new list. When no collection is
	 * attached, it falls back to attachmentList, which may be null.
	 */
	public List<Attachment> getAttachments() {
		// Each call copies the collection into a new ArrayList, so callers can change the returned
		// list without touching the collection.
		if (attachments != null) {
			List<Attachment> lstAttachment = new ArrayList<Attachment>();
			for (Attachment attachment : attachments) {
				lstAttachment.add(attachment);
			}
			return lstAttachment;
		}
		// Reached only when no ORMLite collection is attached, for example after parcelling or
		// after setAttachments.
		return getAttachmentList();
	}

	/**
	 * Makes the given list the property's attachments: it replaces attachmentList and detaches the
	 * ORMLite collection, so getAttachments returns this list from now on. The stored rows are not
	 * changed.
	 */
	public void setAttachments(List<Attachment> newAttachments) {
		// The collection has to be cleared first, because getAttachments checks it before
		// attachmentList and would otherwise keep returning the old rows.
		this.attachments = null;
		this.attachmentList = newAttachments;
	}

	public List<Attachment> getAttachmentList() {
		return attachmentList;
	}

	public void setAttachmentList(List<Attachment> attachmentList) {
		this.attachmentList = attachmentList;
	}

	/**
	 * Returns null when there is no attachment list at all, and an empty list when there are no
	 * attachments. deflate sends these as null and [] respectively.
	 */
	public List<String> getAttachmentIds() {
		List<Attachment> lstAttachments = getAttachments();
		List<String> lstRowId = null;
		if (lstAttachments != null) {
			lstRowId = new ArrayList<String>();
			for (Attachment attachment : lstAttachments) {
				// Entries without a row id, and entries flagged as deleted, are left out. For
				// example, attachments with row ids A, B and none, where B is deleted, give the
				// list ["A"].
				if (Utils.isNotEmpty(attachment.getRowID()) && !attachment.isDeleted()) {
					lstRowId.add(attachment.getRowID());
				}
			}
		}
		return lstRowId;
	}

	/** Short money text of the cost, e.g. "1.5 Cr"; "" without a cost. */
	public String getFormattedPrice() {
		return formatMoney(cost);
	}

	/** Short money text of the rent; "" without a rent. */
	public String getFormattedrent() {
		return formatMoney(rent);
	}

	/** Short money text of the upper cost of a property offered in more sizes. */
	public String getFormattedCostUpside() {
		return formatMoney(costUpside);
	}

	/** Short money text of the upper rent of a property offered in more sizes. */
	public String getFormattedRentUpside() {
		return formatMoney(rentUpside);
	}

	/** Short money text of the deposit; "" without a deposit. */
	public String getFormattedDeposite() {
		return formatMoney(deposit);
	}

	private static String formatMoney(Double amount) {
		String result = "";
		// The amount is wrapped in a one-element array for Utils.isNotEmpty. Only when that check
		// passes is it unboxed; otherwise the result stays "".
		if (Utils.isNotEmpty(new Double[]{amount})) {
			result = Utils.getShortMoneyFormat(amount.doubleValue());
		}
		return result;
	}

	/**
	 * Title of a project configuration, as PropertyConfigMaster builds it: "2 BHK - 1200 Sq.ft",
	 * "1 RK" for 0 bedrooms, no bedroom part for commercial types, and the plot area and its unit
	 * for plot or land child types. The area is truncated to a whole number.
	 */
	public String getFormattedConfigTitle() {
		String result = "";
		String beds;
		// Any type other than exactly "Commercial", a null type included, gets the bedroom part.
		if (!"Commercial".equals(propertyType)) {
			beds = noOfBedroom;
			if (Utils.isNotEmpty(beds)) {
				// "0" gives "1 RK ", and any other non-empty text such as "2" gives "2 BHK ". The
				// trailing space is removed by the final trim when no area follows.
				if (beds.equalsIgnoreCase("0"))
					result += "1 RK ";
				else
					result += beds + " BHK ";
			}
		}

		Double area;
		// The child type is upper-cased before the test, so "Open Plot" and "Agricultural land"
		// both take the plot branch.
		if (Utils.isNotEmpty(propChildType) && (propChildType.toUpperCase().contains("PLOT") || propChildType.toUpperCase().contains("LAND"))) {
			area = plotArea;
			if (Utils.isNotEmpty(new Double[]{area})) {
				// The separator is added only when a bedroom part was built before it.
				if (result != "")
					result += " - ";
				// intValue truncates toward zero: plotArea 2400.75 with plotAbrNta "Sq.ft" adds
				// "2400 Sq.ft".
				result += area.intValue() + " " + getPlotAbrNta();
			}
		} else {
			// For every other child type, a missing one included, the native total area and its
			// unit are used.
			area = nativeTotalArea;
			if (Utils.isNotEmpty(new Double[]{area})) {
				if (result != "")
					result += " - ";
				// For example, nativeTotalArea 1200.9 with abrNta "Sq.ft" adds "1200 Sq.ft".
				result += area.intValue() + " " + getAbrNta();
			}
		}
		return result.trim();
	}

	/**
	 * Joins locality, area, city and state, skipping empty parts, as Project does. This is the
	 * text the post screens geocode.
	 */
	public String getFullAddress() {
		// Each part that is present is followed by ", ", so the built text always ends in that
		// separator before it goes through Utils.trim with ",".
		StringBuilder addr = new StringBuilder();

		if (Utils.isNotEmpty(locality)) {
			addr.append(locality).append(", ");
		}
		if (Utils.isNotEmpty(area)) {
			addr.append(area).append(", ");
		}
		if (Utils.isNotEmpty(city)) {
			addr.append(city).append(", ");
		}
		if (Utils.isNotEmpty(state)) {
			addr.append(state).append(", ");
		}
		return Utils.trim(addr.toString(), ",");
	}

	/**
	 * Fills the property from a server row keyed by the aliases of the property queries. The
	 * superclass takes rowID, created, createdBy and lastUpd; the row id is also the local id.
	 * Numbers may arrive as Integer, Double or numeric text. A missing key sets the field to null,
	 * except isFudged, which keeps its value. propertyMode is phone state and is not touched.
	 * <p>
	 * The project arrives as its row id (parRowID, or projectID) and projectName; they become a
	 * Project stub, which is what the project_id column stores.
	 */
	@Override
	public void inflate(Map<Object, Object> attrMap) {
		// super.inflate has to run first because the next step copies the rowID it sets.
		super.inflate(attrMap);

		// From here on the local id is the server row id, which replaces any local id the object
		// held.
		id = rowID;
		propertyID = toText(attrMap.get("propertyID"));
		propertyName = toText(attrMap.get("propertyName"));
		propertyType = toText(attrMap.get("propertyType"));
		propertyTxnType = toText(attrMap.get("propertyTxnType"));
		propChildType = toText(attrMap.get("propChildType"));
		propertyStatus = toText(attrMap.get("propertyStatus"));
		isConfig = toText(attrMap.get("isConfig"));
		cost = toDouble(attrMap.get("cost"));
		rent = toDouble(attrMap.get("rent"));
		deposit = toDouble(attrMap.get("deposit"));
		costUpside = toDouble(attrMap.get("costUpside"));
		rentUpside = toDouble(attrMap.get("rentUpside"));
		perSqftSaleableCost = toDouble(attrMap.get("perSqftSaleableCost"));
		perSqftCarpetCost = toDouble(attrMap.get("perSqftCarpetCost"));
		rentPerSqftSaleableCost = toDouble(attrMap.get("rentPerSqftSaleableCost"));
		rentPerSqftCarpetCost = toDouble(attrMap.get("rentPerSqftCarpetCost"));
		nativeTotalArea = toDouble(attrMap.get("nativeTotalArea"));
		nativeCarpetArea = toDouble(attrMap.get("nativeCarpetArea"));
		totalArea = toDouble(attrMap.get("totalArea"));
		carpetArea = toDouble(attrMap.get("carpetArea"));
		// Counts and builtUpArea go through toInteger, which truncates fractions.
		builtUpArea = toInteger(attrMap.get("builtUpArea"));
		abrNta = toText(attrMap.get("abrNta"));
		plotArea = toDouble(attrMap.get("plotArea"));
		plotLength = toDouble(attrMap.get("plotLength"));
		plotBreadth = toDouble(attrMap.get("plotBreadth"));
		plotAbrNta = toText(attrMap.get("plotAbrNta"));
		moreSizesAvailable = toText(attrMap.get("moreSizesAvailable"));
		moreTotalArea = toDouble(attrMap.get("moreTotalArea"));
		moreCarpetArea = toDouble(attrMap.get("moreCarpetArea"));
		morePlotArea = toDouble(attrMap.get("morePlotArea"));
		terraceArea = toDouble(attrMap.get("terraceArea"));
		frontage = toText(attrMap.get("frontage"));
		height = toText(attrMap.get("height"));
		noOfBedroom = toText(attrMap.get("noOfBedroom"));
		noOfBathroom = toInteger(attrMap.get("noOfBathroom"));
		floor = toText(attrMap.get("floor"));
		wing = toText(attrMap.get("wing"));
		furniture = toText(attrMap.get("furniture"));
		doorFacingDirection = toText(attrMap.get("doorFacingDirection"));
		constructionYear = toText(attrMap.get("constructionYear"));
		noOfLifts = toInteger(attrMap.get("noOfLifts"));
		noOfCarparkings = toInteger(attrMap.get("noOfCarparkings"));
		maintenancePermonthPerunit = toDouble(attrMap.get("maintenancePermonthPerunit"));
		amenities = toText(attrMap.get("amenities"));
		consolidatedAmenities = toText(attrMap.get("consolidatedAmenities"));
		comments = toText(attrMap.get("comments"));
		pgFor = toText(attrMap.get("pgFor"));
		pgOccupancyType = toText(attrMap.get("pgOccupancyType"));
		pgSharingCount = toInteger(attrMap.get("pgSharingCount"));
		preleased = toText(attrMap.get("preleased"));
		tenantName = toText(attrMap.get("tenantName"));
		occupantDetails = toText(attrMap.get("occupantDetails"));
		// Date text must match DATE_FORMAT; a value that does not parse is logged and becomes
		// null.
		leaseStart = toDate(attrMap.get("leaseStart"));
		leaseEnd = toDate(attrMap.get("leaseEnd"));
		leasedROI = toDouble(attrMap.get("leasedROI"));
		leasedTotalArea = toDouble(attrMap.get("leasedTotalArea"));
		monthlyRent = toDouble(attrMap.get("monthlyRent"));
		rentPerUnit = toDouble(attrMap.get("rentPerUnit"));
		rentedArea = toDouble(attrMap.get("rentedArea"));
		securityDeposit = toDouble(attrMap.get("securityDeposit"));
		depositInMonths = toInteger(attrMap.get("depositInMonths"));
		lockIn = toInteger(attrMap.get("lockIn"));
		rentEscalation = toText(attrMap.get("rentEscalation"));
		preleasedRentEscalation = toDouble(attrMap.get("preleasedRentEscalation"));
		address1 = toText(attrMap.get("address1"));
		address2 = toText(attrMap.get("address2"));
		locality = toText(attrMap.get("locality"));
		area = toText(attrMap.get("area"));
		city = toText(attrMap.get("city"));
		state = toText(attrMap.get("state"));
		country = toText(attrMap.get("country"));
		propertyLattitude = toDouble(attrMap.get("propertyLattitude"));
		propertyLongitude = toDouble(attrMap.get("propertyLongitude"));
		owners = toText(attrMap.get("owners"));
		teams = toText(attrMap.get("teams"));
		groupsrids = toText(attrMap.get("groupsrids"));
		sourceChannel = toText(attrMap.get("sourceChannel"));
		subSource = toText(attrMap.get("subSource"));
		// The key here is "reraNo", while the field is named rera_no.
		rera_no = toText(attrMap.get("reraNo"));
		pushToWebsite = toText(attrMap.get("pushToWebsite"));
		websites = toText(attrMap.get("websites"));
		prpWebsiteDescription = toText(attrMap.get("prpWebsiteDescription"));
		sendSmsToClient = toText(attrMap.get("sendSmsToClient"));
		sendEmailToClient = toText(attrMap.get("sendEmailToClient"));
		sendSmsToEmployee = toText(attrMap.get("sendSmsToEmployee"));
		sendEmailToEmployee = toText(attrMap.get("sendEmailToEmployee"));
		parRowID = toText(attrMap.get("parRowID"));
		mainImageRowID = toText(attrMap.get("mainImageRowID"));
		thumbnailSaveFilePath = toText(attrMap.get("thumbnailSaveFilePath"));
		clientRowID = toText(attrMap.get("clientRowID"));
		clientSourceType = toText(attrMap.get("clientSourceType"));
		clientFName = toText(attrMap.get("clientFName"));
		clientLName = toText(attrMap.get("clientLName"));
		clientOrganizationName = toText(attrMap.get("clientOrganizationName"));
		clientMobileNo = toText(attrMap.get("clientMobileNo"));
		clientMobileNoCountryCode = toText(attrMap.get("clientMobileNoCountryCode"));
		clientOffPhone = toText(attrMap.get("clientOffPhone"));
		clientEmail = toText(attrMap.get("clientEmail"));
		brokerRowID = toText(attrMap.get("brokerRowID"));
		brokerFName = toText(attrMap.get("brokerFName"));
		brokerLName = toText(attrMap.get("brokerLName"));
		brokerOrganizationName = toText(attrMap.get("brokerOrganizationName"));
		brokerMobileNo = toText(attrMap.get("brokerMobileNo"));
		brokerMobileNoCountryCode = toText(attrMap.get("brokerMobileNoCountryCode"));
		brokerOffPhone = toText(attrMap.get("brokerOffPhone"));
		brokerEmail = toText(attrMap.get("brokerEmail"));
		// parRowID wins, and projectID is used only when parRowID is empty. The chosen id is
		// written back to parRowID so the column and the stub agree. For example, parRowID null
		// and projectID "P7" give parRowID "P7" and a stub with id and row id "P7".
		String projectRowId = Utils.isNotEmpty(parRowID) ? parRowID : toText(attrMap.get("projectID"));
		if (Utils.isNotEmpty(projectRowId)) {
			parRowID = projectRowId;
			project = new Project(projectRowId);
			project.setRowID(projectRowId);
			project.setProjectName(toText(attrMap.get("projectName")));
		} else {
			// A row with no project id clears any project the object held before.
			project = null;
		}

		// Only a present key changes the flag, and its value has to be a Boolean for the cast to
		// succeed.
		if (attrMap.get("isFudged") != null) {
			isFudged = (Boolean) attrMap.get("isFudged");
		}
	}

	/**
	 * Builds the JSON postProperty and updateProperty send. The local id goes out as "rowID" (the
	 * server answers a new property with the pairs phonePropertyRIDs/createdPropertyRIDs); the
	 * location parts carry a "property" prefix, as Project and Enquiry prefix theirs. The project
	 * goes out as its server row id under "projectID", the images as the row ids under
	 * "attachments", dates as yyyy-MM-dd HH:mm:ss.S. Null fields are sent as null. Returns null if
	 * Jackson fails.
	 */
	@Override
	public String deflate() {
		String json = null;
		// SimpleDateFormat is not thread-safe, so each call builds its own formatter instead of
		// sharing one.
		final ObjectMapper mapper = new ObjectMapper();
		final SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);

		try {
			final Map<Object, Object> attrMap = new HashMap<Object, Object>();

			// Unlike the other fields, rowID is left out of the map, not sent as null, when there
			// is no id.
			if (id != null)
				attrMap.put("rowID", id);

			attrMap.put("propertyType", propertyType);
			attrMap.put("propertyTxnType", propertyTxnType);
			attrMap.put("propChildType", propChildType);
			attrMap.put("propertyStatus", propertyStatus);
			attrMap.put("isConfig", isConfig);
			attrMap.put("cost", cost);
			attrMap.put("rent", rent);
			attrMap.put("deposit", deposit);
			attrMap.put("costUpside", costUpside);
			attrMap.put("rentUpside", rentUpside);
			attrMap.put("perSqftSaleableCost", perSqftSaleableCost);
			attrMap.put("perSqftCarpetCost", perSqftCarpetCost);
			attrMap.put("rentPerSqftSaleableCost", rentPerSqftSaleableCost);
			attrMap.put("rentPerSqftCarpetCost", rentPerSqftCarpetCost);
			attrMap.put("nativeTotalArea", nativeTotalArea);
			attrMap.put("nativeCarpetArea", nativeCarpetArea);
			attrMap.put("totalArea", totalArea);
			attrMap.put("carpetArea", carpetArea);
			attrMap.put("builtUpArea", builtUpArea);
			attrMap.put("abrNta", abrNta);
			attrMap.put("plotArea", plotArea);
			attrMap.put("plotLength", plotLength);
			attrMap.put("plotBreadth", plotBreadth);
			attrMap.put("plotAbrNta", plotAbrNta);
			attrMap.put("moreSizesAvailable", moreSizesAvailable);
			attrMap.put("moreTotalArea", moreTotalArea);
			attrMap.put("moreCarpetArea", moreCarpetArea);
			attrMap.put("morePlotArea", morePlotArea);
			attrMap.put("terraceArea", terraceArea);
			attrMap.put("frontage", frontage);
			attrMap.put("height", height);
			attrMap.put("noOfBedroom", noOfBedroom);
			attrMap.put("noOfBathroom", noOfBathroom);
			attrMap.put("floor", floor);
			attrMap.put("wing", wing);
			attrMap.put("furniture", furniture);
			attrMap.put("doorFacingDirection", doorFacingDirection);
			attrMap.put("constructionYear", constructionYear);
			attrMap.put("noOfLifts", noOfLifts);
			attrMap.put("noOfCarparkings", noOfCarparkings);
			attrMap.put("maintenancePermonthPerunit", maintenancePermonthPerunit);
			attrMap.put("amenities", amenities);
			attrMap.put("consolidatedAmenities", consolidatedAmenities);
			attrMap.put("comments", comments);
			attrMap.put("pgFor", pgFor);
			attrMap.put("pgOccupancyType", pgOccupancyType);
			attrMap.put("pgSharingCount", pgSharingCount);
			attrMap.put("preleased", preleased);
			attrMap.put("tenantName", tenantName);
			attrMap.put("occupantDetails", occupantDetails);
			// Dates go out through DATE_FORMAT, the same pattern toDate parses when the row comes
			// back.
			attrMap.put("leaseStart", leaseStart != null ? formatter.format(leaseStart) : null);
			attrMap.put("leaseEnd", leaseEnd != null ? formatter.format(leaseEnd) : null);
			attrMap.put("leasedROI", leasedROI);
			attrMap.put("leasedTotalArea", leasedTotalArea);
			attrMap.put("monthlyRent", monthlyRent);
			attrMap.put("rentPerUnit", rentPerUnit);
			attrMap.put("rentedArea", rentedArea);
			attrMap.put("securityDeposit", securityDeposit);
			attrMap.put("depositInMonths", depositInMonths);
			attrMap.put("lockIn", lockIn);
			attrMap.put("rentEscalation", rentEscalation);
			attrMap.put("preleasedRentEscalation", preleasedRentEscalation);
			attrMap.put("address1", address1);
			attrMap.put("address2", address2);
			// Only here do the location keys carry the "property" prefix; inflate reads them
			// without it.
			attrMap.put("propertyLocality", locality);
			attrMap.put("propertyArea", area);
			attrMap.put("propertyCity", city);
			attrMap.put("propertyState", state);
			attrMap.put("propertyLattitude", propertyLattitude);
			attrMap.put("propertyLongitude", propertyLongitude);
			attrMap.put("owners", owners);
			attrMap.put("teams", teams);
			attrMap.put("groupsrids", groupsrids);
			attrMap.put("sourceChannel", sourceChannel);
			attrMap.put("subSource", subSource);
			attrMap.put("reraNo", rera_no);
			attrMap.put("pushToWebsite", pushToWebsite);
			attrMap.put("websites", websites);
			attrMap.put("prpWebsiteDescription", prpWebsiteDescription);
			attrMap.put("sendSmsToClient", sendSmsToClient);
			attrMap.put("sendEmailToClient", sendEmailToClient);
			attrMap.put("sendSmsToEmployee", sendSmsToEmployee);
			attrMap.put("sendEmailToEmployee", sendEmailToEmployee);
			// The id fields propertyID and propertyName, the client and broker names and contacts,
			// country, thumbnailSaveFilePath, isFudged and propertyMode are not put in the map.
			attrMap.put("mainImageRowID", mainImageRowID);
			attrMap.put("clientRowID", clientRowID);
			attrMap.put("clientSourceType", clientSourceType);
			attrMap.put("brokerRowID", brokerRowID);
			// The stub's row id overrides parRowID when it is non-empty. For example, parRowID
			// "P1" with a project stub whose row id is "P2" sends "P2".
			String projectRowId = parRowID;
			if (project != null && Utils.isNotEmpty(project.getRowID())) {
				projectRowId = project.getRowID();
			}
			attrMap.put("projectID", projectRowId);
			// getAttachmentIds gives null when there is no attachment list at all and [] when
			// there are no usable ids, and Jackson writes them as null and [].
			attrMap.put("attachments", getAttachmentIds());

			// Jackson writes the HashMap, so the order of keys in the JSON is not fixed.
			json = mapper.writeValueAsString(attrMap);
		} catch (JsonProcessingException e) {
			// On failure the stack trace is printed and json stays null, which the caller
			// receives.
			e.printStackTrace();
		}
		return json;
	}

	private static String toText(Object value) {
		// Any non-null value becomes its toString, so a numeric 5 from the server is stored as
		// "5".
		return value == null ? null : value.toString();
	}

	private static Double toDouble(Object value) {
		if (value == null) {
			return null;
		}
		// Any Number is widened directly: Integer 1200 becomes 1200.0.
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		// Text is trimmed before parsing, so " 45.5 " gives 45.5 and blank text gives null.
		String text = value.toString().trim();
		if (text.length() == 0) {
			return null;
		}
		try {
			return Double.valueOf(text);
		} catch (NumberFormatException e) {
			// Text that is not a number, such as "abc", is logged and becomes null instead of
			// failing the whole inflate.
			e.printStackTrace();
			return null;
		}
	}

	private static Integer toInteger(Object value) {
		Double number = toDouble(value);
		return number == null ? null : Integer.valueOf(number.intValue());
	}

	private static Date toDate(Object value) {
		// A Date passes through unchanged, and null stays null.
		if (value == null || value instanceof Date) {
			return (Date) value;
		}
		String text = value.toString().trim();
		if (text.length() == 0) {
			return null;
		}
		try {
			// A fresh formatter per call, because SimpleDateFormat is not thread-safe. Text
			// without the fractional-second part of the pattern fails to parse.
			return new SimpleDateFormat(DATE_FORMAT).parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void writeDate(Parcel dest, Date date) {
		// Long.MIN_VALUE marks null; any real date, the epoch included, is written as its
		// milliseconds.
		dest.writeLong(date != null ? date.getTime() : Long.MIN_VALUE);
	}

	private static Date readDate(Parcel in) {
		long time = in.readLong();
		// Only the exact Long.MIN_VALUE marker reads back as null.
		return time != Long.MIN_VALUE ? new Date(time) : null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Every write here must match the read at the same position in the Parcel constructor. Null
	 * values survive the round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(rowID);
		writeDate(dest, created);
		writeDate(dest, lastUpd);
		dest.writeString(createdBy);
		// A project with a null id is written as a single null, the same as no project, so its row
		// id and name are dropped.
		if (project != null && project.getId() != null) {
			dest.writeString(project.getId());
			dest.writeString(project.getRowID());
			dest.writeString(project.getProjectName());
		} else {
			dest.writeString(null);
		}
		dest.writeString(propertyID);
		dest.writeString(propertyName);
		dest.writeString(propertyType);
		dest.writeString(propertyTxnType);
		dest.writeString(propChildType);
		dest.writeString(propertyStatus);
		dest.writeString(propertyMode);
		dest.writeString(isConfig);
		// writeValue records the boxed type along with the value, which is what lets readValue
		// return null or the same Double.
		dest.writeValue(cost);
		dest.writeValue(rent);
		dest.writeValue(deposit);
		dest.writeValue(costUpside);
		dest.writeValue(rentUpside);
		dest.writeValue(perSqftSaleableCost);
		dest.writeValue(perSqftCarpetCost);
		dest.writeValue(rentPerSqftSaleableCost);
		dest.writeValue(rentPerSqftCarpetCost);
		dest.writeValue(nativeTotalArea);
		dest.writeValue(nativeCarpetArea);
		dest.writeValue(totalArea);
		dest.writeValue(carpetArea);
		dest.writeValue(builtUpArea);
		dest.writeString(abrNta);
		dest.writeValue(plotArea);
		dest.writeValue(plotLength);
		dest.writeValue(plotBreadth);
		dest.writeString(plotAbrNta);
		dest.writeString(moreSizesAvailable);
		dest.writeValue(moreTotalArea);
		dest.writeValue(moreCarpetArea);
		dest.writeValue(morePlotArea);
		dest.writeValue(terraceArea);
		dest.writeString(frontage);
		dest.writeString(height);
		dest.writeString(noOfBedroom);
		dest.writeValue(noOfBathroom);
		dest.writeString(floor);
		dest.writeString(wing);
		dest.writeString(furniture);
		dest.writeString(doorFacingDirection);
		dest.writeString(constructionYear);
		dest.writeValue(noOfLifts);
		dest.writeValue(noOfCarparkings);
		dest.writeValue(maintenancePermonthPerunit);
		dest.writeString(amenities);
		dest.writeString(consolidatedAmenities);
		dest.writeString(comments);
		dest.writeString(pgFor);
		dest.writeString(pgOccupancyType);
		dest.writeValue(pgSharingCount);
		dest.writeString(preleased);
		dest.writeString(tenantName);
		dest.writeString(occupantDetails);
		writeDate(dest, leaseStart);
		writeDate(dest, leaseEnd);
		dest.writeValue(leasedROI);
		dest.writeValue(leasedTotalArea);
		dest.writeValue(monthlyRent);
		dest.writeValue(rentPerUnit);
		dest.writeValue(rentedArea);
		dest.writeValue(securityDeposit);
		dest.writeValue(depositInMonths);
		dest.writeValue(lockIn);
		dest.writeString(rentEscalation);
		dest.writeValue(preleasedRentEscalation);
		dest.writeString(address1);
		dest.writeString(address2);
		dest.writeString(locality);
		dest.writeString(area);
		dest.writeString(city);
		dest.writeString(state);
		dest.writeString(country);
		dest.writeValue(propertyLattitude);
		dest.writeValue(propertyLongitude);
		dest.writeString(owners);
		dest.writeString(teams);
		dest.writeString(groupsrids);
		dest.writeString(sourceChannel);
		dest.writeString(subSource);
		dest.writeString(rera_no);
		dest.writeString(pushToWebsite);
		dest.writeString(websites);
		dest.writeString(prpWebsiteDescription);
		dest.writeString(sendSmsToClient);
		dest.writeString(sendEmailToClient);
		dest.writeString(sendSmsToEmployee);
		dest.writeString(sendEmailToEmployee);
		dest.writeString(parRowID);
		dest.writeString(mainImageRowID);
		dest.writeString(thumbnailSaveFilePath);
		dest.writeString(clientRowID);
		dest.writeString(clientSourceType);
		dest.writeString(clientFName);
		dest.writeString(clientLName);
		dest.writeString(clientOrganizationName);
		dest.writeString(clientMobileNo);
		dest.writeString(clientMobileNoCountryCode);
		dest.writeString(clientOffPhone);
		dest.writeString(clientEmail);
		dest.writeString(brokerRowID);
		dest.writeString(brokerFName);
		dest.writeString(brokerLName);
		dest.writeString(brokerOrganizationName);
		dest.writeString(brokerMobileNo);
		dest.writeString(brokerMobileNoCountryCode);
		dest.writeString(brokerOffPhone);
		dest.writeString(brokerEmail);
		// Written as 1 or 0.
		dest.writeInt(isFudged ? 1 : 0);
		// getAttachments is used rather than attachmentList, so rows from the ORMLite collection
		// are parcelled too; the reader puts them in attachmentList.
		dest.writeList(getAttachments());
	}

	/**
	 * Android finds the creator through this public static field named CREATOR, and it rebuilds
	 * the object through the private Parcel constructor.
	 */
	public static final Parcelable.Creator<Property> CREATOR = new Parcelable.Creator<Property>() {
		@Override
		public Property[] newArray(int size) {
			return new Property[size];
		}

		@Override
		public Property createFromParcel(Parcel in) {
			return new Property(in);
		}
	};
}
