/*
 * Holds one property project record and moves it between four forms: an ORMLite table row, an
 * Android Parcel, a JSON string built by deflate, and an attribute map read by inflate. Most text
 * getters pass a blank default to Utils.ifNull, and the getFormatted methods turn stored values
 * into display text such as relative ages, bedroom plan labels, addresses and size ranges.
 * Configurations and attachments come from ORMLite's eager foreign collections when the row was
 * loaded from the database, and otherwise from plain lists set by callers or restored from a
 * parcel. The parcel constructor must read values in exactly the order writeToParcel writes them.
 */
package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.consultants.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Besides its own fields, this class reads and writes the inherited rowID, created and lastUpd
 * fields of AbstractDataModel in the parcel, deflate and inflate code.
 */
public class Project extends AbstractDataModel implements Parcelable {
	public static final String PRJ_ASSIGNMENT = "On Project Assignment";
	private static final long serialVersionUID = -6315098813424420312L;
	/**
	 * Primary key of the ORMLite table. deflate sends it under the key rowID, and inflate fills
	 * both this and the inherited rowID from that same key.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String projectName;
	@DatabaseField
	private String groupName;
	@DatabaseField
	private String comments;
	@DatabaseField
	private String projectStatus;
	@DatabaseField
	private String projectType;
	
	@DatabaseField
	private String rera_no;
	
	
	@DatabaseField
	private String plan;
	@DatabaseField
	private String sizes;
	@DatabaseField
	private String costRange;
	@DatabaseField
	private String consolidatedAmenities;
	@DatabaseField
	private Double maintenanceCharge;
	@DatabaseField
	private Integer noOfFloor;
	@DatabaseField
	private Date posessionDate;
	@DatabaseField
	private String address1;
	@DatabaseField
	private String address2;
	@DatabaseField
	private String owners;
	@DatabaseField
	private String teams;
	@DatabaseField
	private String consolidatedPropertySubTypes;
	@DatabaseField
	private Double totalArea;
	@DatabaseField
	private Double totalPlotArea;
	@DatabaseField
	private String prjAbrNta;
	@DatabaseField
	private String prjPlotAbrNta;
	@DatabaseField
	private String currentStage;
	@DatabaseField
	private String firstName;
	@DatabaseField
	private String lastName;
	@DatabaseField
	private String emailID;
	@DatabaseField
	private String mobileNo;
	@DatabaseField
	private String mobileNoCountryCode;
	@DatabaseField
	private String organization;
	@DatabaseField
	private String area;
	@DatabaseField
	private String city;
	@DatabaseField
	private String state;
	@DatabaseField
	private String locality;
	@DatabaseField
	private String mainImage;
	@DatabaseField
	private String projectID;
	@DatabaseField
	private String buildingName;
	@DatabaseField
	private String builder;
	@DatabaseField
	private String builderRowId;
	@DatabaseField
	private Double rate;
	@DatabaseField
	private Double projectLattitude;
	@DatabaseField
	private Double projectLongitude;
	
	/**
	 * These two lists are not table columns. They supply configurations and attachments when no
	 * ORMLite foreign collection was loaded, for example after the object is rebuilt from a
	 * parcel, and they are the only form of those lists that a parcel carries.
	 */
	private List<Property> configurationList;
	private List<Attachment> attachmentList;
	@DatabaseField
	private String transactionType;
	@DatabaseField
	private String projectMode;
	
	@DatabaseField
	private String pushToWebsite;
	
	@DatabaseField
	private String websites;
	
	@DatabaseField
	private String mainImageRowID;
	
	@DatabaseField
	private Double minAreaInSQFT;
	
	@DatabaseField
	private Double minArea;
	
	@DatabaseField
	private Double maxAreaInSQFT;
	
	@DatabaseField
	private Double maxArea;
	
	@DatabaseField
	private String saleStatus;
	
	/**
	 * Stays false unless a setter, a parcel, or an isFudged entry in the map passed to inflate
	 * changes it.
	 */
	@DatabaseField
	private boolean isFudged;
	
	@DatabaseField
	private String websiteDescription;
	
	@DatabaseField
	private String groupsrids;
	
	@DatabaseField
	private String builderMobileNo;
	
	
	public String getSaleStatus() {
		return saleStatus;
	}
	public void setSaleStatus(String saleStatus) {
		this.saleStatus = saleStatus;
	}
	/**
	 * ORMLite creates rows through this no-argument constructor. Every constructor starts isFudged
	 * at false.
	 */
	public Project(){
		isFudged=false;
	}
	
	/**
	 * Reads values in exactly the order writeToParcel writes them. Adding, removing or moving a
	 * field in one method without the other shifts every later read onto the wrong value.
	 */
	private Project(Parcel in){
		isFudged=false;
		
		// id is the one string written without a blank default, so a null id survives the round
		// trip while other strings come back as whatever Utils.blankIfNull wrote.
		id = in.readString();
		projectName = in.readString();
		groupName = in.readString();
		comments = in.readString();
		projectStatus = in.readString();
		projectType = in.readString();
		rera_no=in.readString();
		plan = in.readString();
		sizes = in.readString();
		costRange = in.readString();
		consolidatedAmenities = in.readString();
		// Numbers were written as primitives, so a null Double or Integer on the writing side
		// comes back here as whatever Utils.zeroIfNull produced, not as null.
		maintenanceCharge = in.readDouble();
		noOfFloor = in.readInt();
		// A missing date was written as 0, so it comes back as a Date at epoch time zero rather
		// than null. getFormattedPosessionDate treats time 0 as no date.
		posessionDate = new Date(in.readLong());
		address1 = in.readString();
		address2 = in.readString();
		owners = in.readString();
		teams = in.readString();
		consolidatedPropertySubTypes = in.readString();
		totalArea = in.readDouble();
		totalPlotArea = in.readDouble();
		prjAbrNta = in.readString();
		prjPlotAbrNta = in.readString();
		currentStage = in.readString();
		firstName = in.readString();
		lastName = in.readString();
		emailID = in.readString();
		mobileNo = in.readString();
		mobileNoCountryCode = in.readString();
		organization = in.readString();
		area = in.readString();
		city = in.readString();
		state = in.readString();
		locality = in.readString();
		mainImage = in.readString();
		projectID = in.readString();
		buildingName = in.readString();
		builder = in.readString();
		builderRowId = in.readString();
		rate = in.readDouble();
		rowID = in.readString();
		projectLattitude = in.readDouble();
		projectLongitude = in.readDouble();
		created = new Date(in.readLong());
		// Each list is read with the class loader of its element type so that the parcelled
		// elements can be rebuilt.
		configurationList = in.readArrayList(Property.class.getClassLoader());
		attachmentList = in.readArrayList(Attachment.class.getClassLoader());
		transactionType = in.readString();
		projectMode = in.readString();
		lastUpd = new Date(in.readLong());
		pushToWebsite = in.readString();		
		websites = in.readString();
		mainImageRowID = in.readString();
		minAreaInSQFT = in.readDouble();
		minArea =  in.readDouble();
		maxAreaInSQFT =  in.readDouble();
		maxArea =  in.readDouble();
		saleStatus = in.readString();
		// The flag travels as an int, 1 for true and 0 for false.
		isFudged = in.readInt() == 1;
		websiteDescription = in.readString();
		groupsrids = in.readString();
		builderMobileNo = in.readString();
	}
	
	public Project(String id) {
		isFudged=false;
		this.id=id;
	}

	public String getGroupsrids() {
		return groupsrids;
	}
	public void setGroupsrids(String groupsrids) {
		this.groupsrids = groupsrids;
	}

	public void setRera_no(String rera_no) {
		this.rera_no = rera_no;
	}
	public String getRera_no(){
		return rera_no;
	}
	
	public boolean isFudged() {
		return isFudged;
	}
	public void setIsFudged(boolean isFudged) {
		this.isFudged = isFudged;
	}
	
	public String getMainImageRowID() {
		return mainImageRowID;
	}
	public void setMainImageRowID(String mainImageRowID) {
		this.mainImageRowID = mainImageRowID;
	}
	public String getBuilderMobileNo() {
		return builderMobileNo;
	}
	public void setBuilderMobileNo(String builderMobileNo) {
		this.builderMobileNo = builderMobileNo;
	}
	public List<Property> getConfigurationList() {
		return configurationList;
	}
	public void setConfigurationList(List<Property> configurationList) {
		this.configurationList = configurationList;
	}
	/**
	 * Filled by ORMLite when the project row is loaded. Because it is eager, the related rows are
	 * fetched with the project, and the field stays null on objects that did not come from the
	 * database.
	 */
	@ForeignCollectionField(eager= true)
	private 	ForeignCollection<Property> projectConfigurations;
	
	/**
	 * Prefers the ORMLite collection when it exists and copies it into a new list, so callers
	 * cannot change the collection through the result. Otherwise it returns configurationList,
	 * which may be null.
	 */
	public List<Property> getProjectConfigurations()  {
		if(projectConfigurations != null)  {
			List<Property> configurations=new ArrayList<Property>();
			for(Property configuration : projectConfigurations)  {
				configurations.add(configuration);
			}
			return configurations;
		}
		return getConfigurationList();
	}
	public void setProjectConfigurations(List<Property> newProjectConfigurations) {
		// The foreign collection is managed by ORMLite and is not set from here.
	}
	
	public String getProjectName() {
		return Utils.ifNull(projectName, "");
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getGroupName() {
		return Utils.ifNull(groupName, "");
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getComments() {
		// The stored text may hold HTML. Callers get plain text, so "<b>Hi</b> &amp; bye" becomes
		// "Hi & bye". deflate sends the raw stored value.
		return Html.fromHtml(Utils.ifNull(comments, "")).toString();
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	/**
	 * Strips HTML in the same way as getComments. deflate sends the raw stored value.
	 */
	public String getWebsiteDescription() {
		return Html.fromHtml(Utils.ifNull(websiteDescription, "")).toString();
	}
	public void setWebsiteDescription(String websiteDescription) {
		this.websiteDescription = websiteDescription;
	}
	public String getPushToWebsite() {
		return pushToWebsite;
	}
	public void setPushToWebsite(String pushToWebsite) {
		this.pushToWebsite = pushToWebsite;
	}
	
	/**
	 * Returns the websites value only when it is non-empty and pushToWebsite equals "Yes" in any
	 * letter case. Otherwise it returns an empty string.
	 */
	public String getWebsites(){
		String webSite="";
		if(Utils.isNotEmpty(this.websites) && "Yes".equalsIgnoreCase(getPushToWebsite())){webSite=this.websites;}
		return webSite;
	}

	public void setWebsites(String websites) {
		this.websites = websites;
	}

	/**
	 * Unlike getWebsites, this check is case-sensitive, so "yes" passes there but not here.
	 */
	public boolean isPushToWebsite(){
		if(Utils.isNotEmpty(pushToWebsite)){
			return pushToWebsite.equals("Yes"); 
		}else{
			return false;
		}
	}
	public String getProjectStatus() {
		return Utils.ifNull(projectStatus, "");
	}
	public void setProjectStatus(String projectStatus) {
		this.projectStatus = projectStatus;
	}
	public String getProjectType() {
		return Utils.ifNull(projectType, "");
	}
	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}
	public String getPlan() {
		return Utils.ifNull(plan, "");
	}
	public void setPlan(String plan) {
		this.plan = plan;
	}
	public String getSizes() {
		return Utils.ifNull(sizes, "");
	}
	public void setSizes(String sizes) {
		this.sizes = sizes;
	}
	public String getCostRange() {
		return Utils.ifNull(costRange, "");
	}
	public void setCostRange(String costRange) {
		this.costRange = costRange;
	}
	public String getConsolidatedAmenities() {
		return consolidatedAmenities;
	}
	public void setConsolidatedAmenities(String consolidatedAmenities) {
		this.consolidatedAmenities = consolidatedAmenities;
	}
	public Double getMaintenanceCharge() {
		return maintenanceCharge;
	}
	public void setMaintenanceCharge(Double maintenanceCharge) {
		this.maintenanceCharge = maintenanceCharge;
	}
	public Integer getNoOfFloor() {
		return noOfFloor;
	}
	public void setNoOfFloor(Integer noOfFloor) {
		this.noOfFloor = noOfFloor;
	}
	public Date getPosessionDate() {
		return posessionDate;
	}
	public void setPosessionDate(Date posessionDate) {
		this.posessionDate = posessionDate;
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
	public String getOwners() {
		return Utils.ifNull(owners, "");
	}
	public void setOwners(String owners) {
		this.owners = owners;
	}
	public String getArea() {
		return Utils.ifNull(area, "");
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getLocality() {
		return Utils.ifNull(locality, "");
	}
	public void setLocality(String locality) {
		this.locality = locality;
	}
	/**
	 * Returns an empty string when no image is stored. A value starting with "file:" is returned
	 * unchanged. Any other value keeps only its last path segment, so "a/b/photo.jpg" gives
	 * "photo.jpg", and that segment is appended after the prefix taken from System.getProperty.
	 */
	public String getMainImage() {
		
		final String imgBaseUrl = "http://d3ajvuw23j7pxv.cloudfront.net/";
		final String thumbUrl = mainImage;
		StringBuilder url = new StringBuilder();
		
		if(Utils.isNotEmpty(thumbUrl))
		{
			if(thumbUrl.startsWith("file:")){
				url.append(thumbUrl);
			}else{
				String arr[] = thumbUrl.split("/");
				final String imgPath = arr[arr.length-1];
				url.append(System.getProperty(imgBaseUrl)).append(imgPath);
			}

		}
		return url.toString();
	}
	public void setMainImage(String mainImage) {
		this.mainImage = mainImage;
	}
	public String getConsolidatedPropertySubTypes() {
		return Utils.ifNull(consolidatedPropertySubTypes, "");
	}
	public void setConsolidatedPropertySubTypes(String consolidatedPropertySubTypes) {
		this.consolidatedPropertySubTypes = consolidatedPropertySubTypes;
	}
	public Double getTotalArea() {
		return totalArea;
	}
	public void setTotalArea(Double totalArea) {
		this.totalArea = totalArea;
	}
	public Double getTotalPlotArea() {
		return totalPlotArea;
	}
	public void setTotalPlotArea(Double totalPlotArea) {
		this.totalPlotArea = totalPlotArea;
	}
	
	public Double getMinArea() {
		return minArea;
	}
	public void setMinArea(Double minArea) {
		this.minArea = minArea;
	}
	public String getTeams() {
		return Utils.ifNull(teams, "");
	}
	public void setTeams(String teams) {
		this.teams = teams;
	}
	public String getPrjAbrNta() {
		return Utils.ifNull(prjAbrNta, "");
	}
	public void setPrjAbrNta(String prjAbrNta) {
		this.prjAbrNta = prjAbrNta;
	}
	public String getPrjPlotAbrNta() {
		return Utils.ifNull(prjPlotAbrNta, "");
	}
	public void setPrjPlotAbrNta(String prjPlotAbrNta) {
		this.prjPlotAbrNta = prjPlotAbrNta;
	}
	
	public Double getMinAreaInSQFT() {
		return minAreaInSQFT;
	}
	public void setMinAreaInSQFT(Double minAreaInSQFT) {
		this.minAreaInSQFT = minAreaInSQFT;
	}
	
	public String getProjectID() {
		return projectID;
	}
	public void setProjectID(String projectID) {
		this.projectID = projectID;
	}
	public String getBuildingName() {
		return Utils.ifNull(buildingName, "");
	}
	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}
	public String getBuilder() {
		return Utils.ifNull(builder, "");
	}
	public void setBuilder(String builder) {
		this.builder = builder;
	}
	public String getBuilderRowId() {
		return Utils.ifNull(builderRowId, "");
	}
	public void setBuilderRowId(String builderRowId) {
		this.builderRowId = builderRowId;
	}
	public Double getRate() {
		return rate;
	}
	public void setRate(Double rate) {
		this.rate = rate;
	}
	public String getCurrentStage() {
		return Utils.ifNull(currentStage, "");
	}
	public void setCurrentStage(String currentStage) {
		this.currentStage = currentStage;
	}
	public String getFirstName() {
		return Utils.ifNull(firstName, "");
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return Utils.ifNull(lastName, "");
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getEmailID() {
		return Utils.ifNull(emailID, "");
	}
	public void setEmailID(String emailID) {
		this.emailID = emailID;
	}
	public String getMobileNoCountryCode() {
		return Utils.ifNull(mobileNoCountryCode, "");
	}
	public void setMobileNoCountryCode(String mobileNoCountryCode) {
		this.mobileNoCountryCode = mobileNoCountryCode;
	}
	public String getMobileNo() {
		return Utils.ifNull(mobileNo, "");
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public String getOrganization() {
		return Utils.ifNull(organization, "");
	}
	public void setOrganization(String organization) {
		this.organization = organization;
	}
	public Double getProjectLattitude() {
		return projectLattitude;
	}
	public void setProjectLattitude(Double projectLattitude) {
		this.projectLattitude = projectLattitude;
	}
	public Double getProjectLongitude() {
		return projectLongitude;
	}
	public void setProjectLongitude(Double projectLongitude) {
		this.projectLongitude = projectLongitude;
	}
	
	/**
	 * Splits the stored text on commas, skips empty pieces and removes every '#' from the rest.
	 * For example, "#Gym#,#Pool#" gives "Gym" and "Pool". Spaces are not trimmed, and the empty
	 * check runs before the '#' removal.
	 */
	public List<String> getAmenitiesAsList() {
		List<String> amenities = new ArrayList<String>();
		String amString = getConsolidatedAmenities();
		
		if(amString != null)  {
			String[] arr = amString.split(",");
			for(String item : arr)  {
				if(Utils.isNotEmpty(item)) {
					item = item.replace("#", "");
					amenities.add(item);
				}
			}
		}		
		return amenities;
	}	
	
	/**
	 * Splits on commas and keeps the non-empty pieces as they are, with no trimming, so
	 * "Flat,,Villa" gives "Flat" and "Villa".
	 */
	public List<String> getPropertySubTypesAsList() {
		List<String> subTypes = new ArrayList<String>();
		String amString = getConsolidatedPropertySubTypes();
		if(amString != null)  {
			String[] arr = amString.split(",");
			for(String item : arr)  {				
				if(Utils.isNotEmpty(item)) {
					subTypes.add(item);
				}
			}
		}		
		return subTypes;
	}
	
	/**
	 * Describes how long ago lastUpd was, measured from the current clock. Returns an empty string
	 * when Utils.isNotEmpty does not accept lastUpd.
	 */
	public String getFormattedRegistrationDate(){
		String dateStr = "";
		if(Utils.isNotEmpty(getLastUpd())){
			Date dt = getLastUpd();
			Date currDate = new Date();
			long dateDiff = currDate.getTime() - dt.getTime();
			// Anything under a minute, including a negative difference when lastUpd lies in the
			// future, is shown as "1 min ago".
			if(TimeUnit.MILLISECONDS.toSeconds(dateDiff) < 60){
				dateStr = "1 min";
			}else if(TimeUnit.MILLISECONDS.toMinutes(dateDiff) < 60){
				long minutes = TimeUnit.MILLISECONDS.toMinutes(dateDiff);
				if(minutes == 1){
				    dateStr = minutes + " min";
				}else{
					 dateStr = minutes + " min";
				}
			}else if(TimeUnit.MILLISECONDS.toHours(dateDiff) < 24){
				long hours = TimeUnit.MILLISECONDS.toHours(dateDiff);
				if(hours == 1){
					dateStr = hours + " hr";
				}else{
					dateStr = hours + " hr";
				}

			}else if(TimeUnit.MILLISECONDS.toDays(dateDiff) < 7){
				long days = TimeUnit.MILLISECONDS.toDays(dateDiff);
				if(days == 1){
					dateStr = days + " d";
				}else{
					dateStr = days + " d";
				}
			}else if(TimeUnit.MILLISECONDS.toDays(dateDiff) < 30){
				long weeks = TimeUnit.MILLISECONDS.toDays(dateDiff);
				dateStr = (int) Math.ceil(weeks/(double) 7) + " wk";
			}else if(TimeUnit.MILLISECONDS.toDays(dateDiff) < 365){
				long diffInDays = TimeUnit.MILLISECONDS.toDays(dateDiff);
				// Up to 59 days the month count is rounded down and after that it is rounded up:
				// 45 days gives 1 m, and 75 days gives 3 m from ceil(2.5).
				if(diffInDays - 30 > 29){
					dateStr = (int) Math.ceil(diffInDays/(double) 30) + " m";
				}
				else{
					dateStr = (int) Math.floor(diffInDays/(double) 30) + " m";
				}
			}else{
				long diffInDays = TimeUnit.MILLISECONDS.toDays(dateDiff);
				dateStr = (int) Math.ceil(diffInDays/(double) 365) + " yr";
			}
		}
		
		// dateStr still refers to the initial literal only when no branch assigned text, so " ago"
		// is added only after a real value.
		if(dateStr != "")
			dateStr = dateStr + " ago";
		
		return dateStr;
	}
	
	/**
	 * Formats the date as a two-digit day, an abbreviated month name and a four-digit year,
	 * separated by hyphens. A date at time 0, which is how a parcel restores a missing date,
	 * counts as empty and gives "".
	 */
	public String getFormattedPosessionDate() {
		String dateStr = "";
		if(Utils.isNotEmpty(getPosessionDate()) && getPosessionDate().getTime() != 0)  {
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
			dateStr = formatter.format(getPosessionDate());
		}
		return dateStr;
	}
	
	/**
	 * Joins locality, area, city and state in that order, each followed by ", " when non-empty.
	 * With only locality "A" and city "C" the builder holds "A, C, " before the result goes to
	 * Utils.trim with a comma.
	 */
	public String getFullAddress() {
		StringBuilder addr = new StringBuilder();
		
		String landmark = Utils.isEmpty(locality) ? "" : Utils.ifNull(locality, "");
		String addLocality = Utils.isEmpty(locality) ? "" : Utils.ifNull(locality, "");
		String area = Utils.isEmpty(this.area) ? "" : Utils.ifNull(this.area, "");
		String city = Utils.isEmpty(this.city) ? "" : Utils.ifNull(this.city, "");
		String state = Utils.isEmpty(this.state) ? "" : Utils.ifNull(this.state, "");
		
		if(Utils.isNotEmpty(landmark)) {
			addr.append(landmark).append(", ");
		}
		
		if(Utils.isNotEmpty(area)) {
			addr.append(area).append(", ");
		}
		
		if(Utils.isNotEmpty(city)) {
			addr.append(city).append(", ");
		}
		
		if(Utils.isNotEmpty(state)) {
			addr.append(state).append(", ");
		}
		
		return Utils.trim(addr.toString(), ",");
	}
	
	/**
	 * Both parts come from blank-defaulting getters, so the text never reads "null". With both
	 * names missing the result is a single space.
	 */
	public String getFormattedName() {
		return getFirstName() + " " + getLastName();
	}
	
	/**
	 * Returns the whole-number part of a non-zero rate, so 4500.75 gives "4500". A null or zero
	 * rate gives "".
	 */
	public String getFormattedRate()  {
		String result="";

		if(Utils.ifNull(getRate(), 0.0) != 0)
		{
			result = getRate().intValue() + "";
		}

		return result;
	}
	
	/**
	 * Returns nothing. It recomputes the sizes field from the configurations as "max - min" native
	 * total area. When no configuration has a non-zero area, sizes is overwritten with an empty
	 * string.
	 */
	public void getFormattedSizes()  {
		List<Property> configurations = getProjectConfigurations();
		StringBuilder sizes = new StringBuilder();
		double maxNativeTotalArea=0;
		// A value of 0 marks the minimum as not yet set, so the first non-zero area always becomes
		// the minimum.
		double minNativeTotalArea=0;
		if(Utils.isNotEmpty(configurations))  {
			for(Property configuration : configurations)  {
				Double nativeTotalArea=Utils.ifNull(configuration.getNativeTotalArea(),0.0);
				if(nativeTotalArea!= 0){
				if(nativeTotalArea>maxNativeTotalArea)
					maxNativeTotalArea = nativeTotalArea;
				if(nativeTotalArea<minNativeTotalArea || minNativeTotalArea==0 )
					minNativeTotalArea = nativeTotalArea;
				
					// Both labels take their unit from the configuration being processed, not from
					// the one that set the max or min. A whole number is printed through longValue
					// to drop the fraction, so 650.0 appears as 650 while 1200.5 keeps its
					// decimals.
					String maxArea=null,minArea=null;
					if((maxNativeTotalArea-Math.floor(maxNativeTotalArea))!=0)
					  maxArea = Utils.concatenate(maxNativeTotalArea, " ", Utils.blankIfNull(configuration.getAbrNta()));
					else
					  maxArea = Utils.concatenate(Double.valueOf(maxNativeTotalArea).longValue(), " ", Utils.blankIfNull(configuration.getAbrNta()));
					
					if((minNativeTotalArea-Math.floor(minNativeTotalArea))!=0)
					  minArea = Utils.concatenate(minNativeTotalArea, " ", Utils.blankIfNull(configuration.getAbrNta()));
					else
					  minArea = Utils.concatenate(Double.valueOf(minNativeTotalArea).longValue(), " ", Utils.blankIfNull(configuration.getAbrNta()));
					
				
				
						// The builder is cleared and rebuilt for each non-zero configuration, so
						// only the pair from the final pass is kept. With areas 650 and then
						// 1200.5, the kept pair is max 1200.5 and min 650.
						sizes.setLength(0);
						if(Utils.isNotEmpty(maxArea))  {
							sizes.append(maxArea);
						}
	
						if(Utils.isNotEmpty(sizes.toString()) && Utils.isNotEmpty(minArea)) {
							sizes.append(" - ");
						}
	
						if(Utils.isNotEmpty(minArea))  {
							sizes.append(minArea);
						}
				}
			}
		}
		// This setter call is the method's only effect on the object.
		setSizes(sizes.toString());
	}
	
	
	/**
	 * Turns a comma-separated bedroom plan into one sorted label. For example, "3 BHK,1 BHK,2 BHK"
	 * gives "1, 2, 3 BHK", and "2 BHK,0 BHK" gives "1 RK, 2 BHK".
	 */
	public String getFormattedPlan()  {
		if(Utils.isEmpty(this.plan)) {
			return "";
		}
		else  {
			final StringBuilder finalFormatedPlan=new StringBuilder();
			if(plan.contains(",")) {
				final String[] bedrooms = plan.split(",");
				final double[] doubleValueBedroom = new double[bedrooms.length];

				for(int i =0;i < bedrooms.length ;i++){
					String singleValue = bedrooms[i];
					// An entry without "BHK" keeps the array's default of 0.0 and is shown as "1
					// RK". An entry whose remaining text is not a number makes Double.parseDouble
					// throw NumberFormatException.
					if(singleValue.contains("BHK")){
						singleValue= singleValue.replace("BHK", "").trim();
						doubleValueBedroom[i] = Double.parseDouble(singleValue.replace("BHK", "").trim());
					}
				}
				// Sorting in ascending order puts zero entries, shown as "1 RK", first, and puts
				// the largest count last, where " BHK" is appended.
				Arrays.sort(doubleValueBedroom);
				for(int i =0;i < doubleValueBedroom.length ;i++){
					Double singleBedroomValue = doubleValueBedroom[i];
					if(singleBedroomValue.equals(0)==false && singleBedroomValue.equals(0.0)==false){
						String temp = singleBedroomValue.toString().trim();
						// Removes ".0" so that 2.0 prints as "2" while 2.5 stays "2.5".
						if(temp.contains(".0")){
							temp =temp.replace(".0", "").trim();
						}
						finalFormatedPlan.append(temp);
						if(i == doubleValueBedroom.length -1){
							finalFormatedPlan.append(" BHK");
						}
					}else{
						finalFormatedPlan.append("1 RK");
					}
					if(i < doubleValueBedroom.length -1){
					  finalFormatedPlan.append(", ");
					}
				}
				return finalFormatedPlan.toString();
			}else  {
				if(plan.contains("0") && plan.contains("BHK"))
					finalFormatedPlan.append("1 RK");
				else
					finalFormatedPlan.append(plan);
				return finalFormatedPlan.toString();
			}
		}
	}


	

	/**
	 * Builds a map of wire keys to values and serialises it with Jackson. It returns null if
	 * serialisation throws JsonProcessingException, because the exception is only printed.
	 */
	@Override
	public String deflate() {

		String json = null;

		final ObjectMapper mapper = new ObjectMapper();
		
		try {

			final Map<Object, Object> attrMap = new HashMap<Object, Object>();

			// The id goes out under rowID and is left out of the map entirely when it is null.
			if(id != null)
				attrMap.put("rowID", "" + id);
			
			attrMap.put("projectName", projectName);
			attrMap.put("groupName", groupName);
			attrMap.put("comments", comments);
			attrMap.put("projectStatus", projectStatus);
			attrMap.put("projectType", projectType);
			attrMap.put("reraNo", rera_no);
			attrMap.put("plan", plan);
			attrMap.put("sizes", sizes);
			attrMap.put("costRange", costRange);
			attrMap.put("amenities", consolidatedAmenities);
			// maintenanceCharge, totalArea, totalPlotArea and rate are sent as strings with 0.0
			// for null, so a null rate becomes "0.0". Latitude, longitude and the min and max
			// areas are sent as raw Doubles, and null stays null.
			attrMap.put("maintenanceCharge", Double.toString(Utils.ifNull(maintenanceCharge, 0.0)));
			// Any exception here is printed and swallowed, so the floor count is left out and
			// deflate carries on.
			try{
				if(Utils.isNotEmpty(noOfFloor)){
					attrMap.put("noOfFloor", Integer.toString(noOfFloor) );
				}}catch(Exception e){e.printStackTrace(); }
			
			attrMap.put("transactionType", transactionType);

			// Sends the numeric day-month-year form only when getFormattedPosessionDate is
			// non-empty. A null date, or one at time 0, is sent as an explicit null.
			if(Utils.isNotEmpty(getFormattedPosessionDate())){
				SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
				String strDate = outputFormat.format(posessionDate);
				attrMap.put("posessionDate", strDate);
			}
			else{
				attrMap.put("posessionDate", null);
			}
			attrMap.put("address1", address1);
			attrMap.put("address2", address2);
			attrMap.put("owners", owners);
			attrMap.put("teams", teams);
			attrMap.put("consolidatedPropertySubTypes", consolidatedPropertySubTypes);
			attrMap.put("totalArea", Double.toString(Utils.ifNull(totalArea, 0.0)));
			attrMap.put("totalPlotArea", Double.toString(Utils.ifNull(totalPlotArea, 0.0)));
			attrMap.put("prjAbrNta", prjAbrNta);
			attrMap.put("prjPlotAbrNta", prjPlotAbrNta);
			attrMap.put("currentStage", currentStage);
			attrMap.put("firstName", firstName);
			attrMap.put("lastName", lastName);
			// Several keys differ from the field names: emailID goes out as projectEmailID,
			// mobileNo as projectMobileNoNonConcat, and area, city, state and locality get a
			// "project" prefix.
			attrMap.put("projectEmailID", emailID);
			attrMap.put("projectMobileNoNonConcat", mobileNo);
			attrMap.put("projectMobileNoCountryCode", mobileNoCountryCode);
			attrMap.put("organization", organization);
			attrMap.put("projectArea", area);
			attrMap.put("projectCity", city);
			attrMap.put("projectState", state);
			attrMap.put("projectLocality", locality);
			attrMap.put("projectID",projectID);
			attrMap.put("buildingName", buildingName);
			attrMap.put("builderRowId", builderRowId);
			attrMap.put("rate",Double.toString(Utils.ifNull(rate, 0.0)));
			attrMap.put("projectLattitude",projectLattitude);
			attrMap.put("projectLongitude",projectLongitude);
			// These lists hold only rowIDs, taken from the foreign collections when they are
			// loaded and otherwise from the plain lists. The value is null when neither list
			// exists.
			attrMap.put("projectConfigurations",getPropertyConfigurationIds());
			attrMap.put("attachments",getAttachmentIds());
			attrMap.put("mainImageRowID", mainImageRowID);
			attrMap.put("pushToWebsite", pushToWebsite);
			attrMap.put("websites", websites);
			attrMap.put("minAreaInSQFT", minAreaInSQFT);
			attrMap.put("minArea", minArea);
			attrMap.put("maxAreaInSQFT", maxAreaInSQFT);
			attrMap.put("maxArea", maxArea);
			attrMap.put("saleStatus", saleStatus);
			attrMap.put("websiteDescription", websiteDescription);
			attrMap.put("groupsrids", groupsrids);
			attrMap.put("builderMobileNo", builderMobileNo);
			
			json = mapper.writeValueAsString(attrMap);
		}
		catch (JsonProcessingException e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * Fills the fields from a parsed attribute map, letting the base class read its keys first. A
	 * key that is absent sets its field to null, except isFudged, which keeps its current value.
	 */
	@Override
	public void inflate(Map<Object, Object> attrMap) {
		super.inflate(attrMap);

		projectName = (String) attrMap.get("projectName");
		id = (String) attrMap.get("rowID");
		groupName=(String) attrMap.get("groupName");
		comments=(String) attrMap.get("comments");
		projectStatus=(String) attrMap.get("projectStatus");
		projectType=(String) attrMap.get("projectType");
		rera_no=(String) attrMap.get("reraNo");
		plan=(String) attrMap.get("plan");
		sizes=(String) attrMap.get("sizes");
		costRange=(String) attrMap.get("costRange");
		consolidatedAmenities=(String) attrMap.get("consolidatedAmenities");
		transactionType=(String) attrMap.get("transactionType");
		final Object maintenanceChargeObj = attrMap.get("maintenanceCharge");
		
		// A JSON parser may deliver whole numbers as Integer, so an Integer is widened and 1500
		// becomes 1500.0. Any other non-null type fails the Double cast with ClassCastException.
		// The same pattern is used for every Double field below.
		if(maintenanceChargeObj instanceof Integer){
			this.maintenanceCharge = ((Integer)maintenanceChargeObj).doubleValue();
		}else{
			this.maintenanceCharge = (Double)maintenanceChargeObj;
		}
		
		// Cast directly, so a value that is not an Integer throws ClassCastException.
		noOfFloor=(Integer) attrMap.get("noOfFloor");
		final Object posessionDateObj = attrMap.get("posessionDate");
		// A string date must match year-month-day hours:minutes:seconds.fraction. If parsing
		// fails, the stack trace is printed and posessionDate keeps whatever value it had before
		// this call.
		if(posessionDateObj instanceof String) {
			final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
			try {
				posessionDate = formatter.parse((String) posessionDateObj);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			posessionDate=(Date) posessionDateObj;
		}
		address1=(String) attrMap.get("address1");
		address2=(String) attrMap.get("address2");
		owners=(String) attrMap.get("owners");
		teams=(String) attrMap.get("teams");
		consolidatedPropertySubTypes=(String) attrMap.get("consolidatedPropertySubTypes");
		
		final Object totalAreaObj = attrMap.get("totalArea");
		
		if(totalAreaObj instanceof Integer){
			this.totalArea = ((Integer)totalAreaObj).doubleValue();
		}else{
			this.totalArea = (Double)totalAreaObj; 
		}
		
		final Object totalPlotAreaObj = attrMap.get("totalPlotArea");
		
		if(totalPlotAreaObj instanceof Integer){
			this.totalPlotArea = ((Integer)totalPlotAreaObj).doubleValue();
		}else{
			this.totalPlotArea = (Double)totalPlotAreaObj;
		}
		
		prjAbrNta=(String) attrMap.get("prjAbrNta");
		prjPlotAbrNta=(String) attrMap.get("prjPlotAbrNta");
		currentStage=(String) attrMap.get("currentStage");
		firstName=(String) attrMap.get("firstName");
		lastName=(String) attrMap.get("lastName");
		emailID=(String) attrMap.get("emailID");
		mobileNo=(String) attrMap.get("mobileNo");
		mobileNoCountryCode=(String) attrMap.get("mobileNoCountryCode");
		organization=(String) attrMap.get("organization");
		area=(String) attrMap.get("area");
		locality=(String) attrMap.get("locality");
		city=(String) attrMap.get("city");
		state=(String) attrMap.get("state");
		mainImage=(String) attrMap.get("mainImage");
		projectID=(String) attrMap.get("projectID");
		buildingName=(String) attrMap.get("buildingName");
		builder=(String) attrMap.get("builder");
		builderRowId=(String) attrMap.get("builderRowId");
		builderMobileNo = (String) attrMap.get("builderMobileNo");
		
		final Object rateObj = attrMap.get("rate");
		if(rateObj instanceof Integer){
			this.rate = ((Integer)rateObj).doubleValue();
		}else {
			this.rate = (Double)rateObj;
		}
		
		final Object projectLattitudeObj = attrMap.get("projectLattitude");
		
		if(projectLattitudeObj instanceof Integer){
			this.projectLattitude = ((Integer)projectLattitudeObj).doubleValue();
		}else{
			this.projectLattitude=(Double) projectLattitudeObj;
		}
		final Object projectLongitudeObj = attrMap.get("projectLongitude");
		
		if(projectLongitudeObj instanceof Integer){
			this.projectLongitude	 = ((Integer)projectLongitudeObj).doubleValue();
		}else{
			this.projectLongitude = (Double)projectLongitudeObj;
		}
		
		// rowID feeds both the inherited rowID and the primary key id, so the two stay equal after
		// inflate.
		rowID = (String) attrMap.get("rowID");
		id = (String) attrMap.get("rowID");
		pushToWebsite = (String)attrMap.get("pushToWebsite");
		websites = (String)attrMap.get("websites");
		mainImageRowID = (String)attrMap.get("mainImageRowID");
		
		final Object minAreaInSQFTObj = attrMap.get("minAreaInSQFT");
		
		if(minAreaInSQFTObj instanceof Integer){
			this.minAreaInSQFT = ((Integer)minAreaInSQFTObj).doubleValue();
		}else{
			this.minAreaInSQFT = (Double)minAreaInSQFTObj;
		}
		
		final Object minAreaObj = attrMap.get("minArea");

		if(minAreaObj instanceof Integer){
			this.minArea = ((Integer)minAreaObj).doubleValue();
		}else{
			this.minArea = (Double)minAreaObj;
		}
		
		final Object maxAreaInSQFTObj = attrMap.get("maxAreaInSQFT");
		
		if(maxAreaInSQFTObj instanceof Integer){
			this.maxAreaInSQFT = ((Integer)maxAreaInSQFTObj).doubleValue();
		}else{
			this.maxAreaInSQFT = (Double)maxAreaInSQFTObj;
		}
		
		final Object maxAreaObj = attrMap.get("maxArea");
		if(maxAreaObj instanceof Integer){
			this.maxArea = ((Integer)maxAreaObj).doubleValue();			
		}else{
			this.maxArea = (Double)maxAreaObj;
		}
		
		saleStatus = (String)attrMap.get("saleStatus");
		
		// The value must be a Boolean when present, because the cast is unchecked.
		if(attrMap.get("isFudged") != null) {
			isFudged = (Boolean)attrMap.get("isFudged");
		}
		websiteDescription=(String) attrMap.get("websiteDescription");
		groupsrids=(String) attrMap.get("groupsrids");
	}

	/**
	 * Returns 0 because the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Strings are written through Utils.blankIfNull, and numbers through Utils.zeroIfNull.
	 * Parcel's writeDouble and writeInt take primitives, and unboxing a null Double or Integer
	 * would throw NullPointerException. The order here is the contract that the parcel constructor
	 * reads back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(Utils.blankIfNull(projectName));
		dest.writeString(Utils.blankIfNull(groupName));
		dest.writeString(Utils.blankIfNull(comments));
		dest.writeString(Utils.blankIfNull(projectStatus));
		dest.writeString(Utils.blankIfNull(projectType));
		dest.writeString(Utils.blankIfNull(rera_no));
		dest.writeString(Utils.blankIfNull(plan));
		dest.writeString(Utils.blankIfNull(sizes));
		dest.writeString(Utils.blankIfNull(costRange));
		dest.writeString(Utils.blankIfNull(consolidatedAmenities));
		dest.writeDouble(Utils.zeroIfNull(maintenanceCharge));
		dest.writeInt(Utils.zeroIfNull(noOfFloor));
		// A missing date is written as 0 milliseconds, so the reader always gets a non-null Date.
		dest.writeLong(Utils.isNotEmpty(posessionDate) ? posessionDate.getTime() : 0);
		dest.writeString(Utils.blankIfNull(address1));
		dest.writeString(Utils.blankIfNull(address2));
		dest.writeString(Utils.blankIfNull(owners));
		dest.writeString(Utils.blankIfNull(teams));
		dest.writeString(Utils.blankIfNull(consolidatedPropertySubTypes));
		dest.writeDouble(Utils.zeroIfNull(totalArea));
		dest.writeDouble(Utils.zeroIfNull(totalPlotArea));
		dest.writeString(Utils.blankIfNull(prjAbrNta));
		dest.writeString(Utils.blankIfNull(prjPlotAbrNta));
		dest.writeString(Utils.blankIfNull(currentStage));
		dest.writeString(Utils.blankIfNull(firstName));
		dest.writeString(Utils.blankIfNull(lastName));
		dest.writeString(Utils.blankIfNull(emailID));
		dest.writeString(Utils.blankIfNull(mobileNo));
		dest.writeString(Utils.blankIfNull(mobileNoCountryCode));
		dest.writeString(Utils.blankIfNull(organization));
		dest.writeString(Utils.blankIfNull(area));
		dest.writeString(Utils.blankIfNull(city));
		dest.writeString(Utils.blankIfNull(state));
		dest.writeString(Utils.blankIfNull(locality));
		dest.writeString(Utils.blankIfNull(mainImage));
		dest.writeString(Utils.blankIfNull(projectID));
		dest.writeString(Utils.blankIfNull(buildingName));
		dest.writeString(Utils.blankIfNull(builder));
		dest.writeString(Utils.blankIfNull(builderRowId));
		dest.writeDouble(Utils.zeroIfNull(rate));
		dest.writeString(Utils.blankIfNull(rowID));
		dest.writeDouble(Utils.zeroIfNull(projectLattitude));
		dest.writeDouble(Utils.zeroIfNull(projectLongitude));
		dest.writeLong(Utils.isNotEmpty(created) ? created.getTime() : 0);
		// Only the plain lists are written. ORMLite foreign collections are not parcelled, so a
		// rebuilt object serves its configurations and attachments from these lists.
		dest.writeList(configurationList);
		dest.writeList(attachmentList);
		dest.writeString(Utils.blankIfNull(transactionType));
		dest.writeString(Utils.blankIfNull(projectMode));

		dest.writeLong(Utils.isNotEmpty(lastUpd) ? lastUpd.getTime() : 0);
		dest.writeString(Utils.blankIfNull(pushToWebsite));
		dest.writeString(Utils.blankIfNull(websites));
		dest.writeString(Utils.blankIfNull(mainImageRowID));
		dest.writeDouble(Utils.zeroIfNull(minAreaInSQFT));
		dest.writeDouble(Utils.zeroIfNull(minArea));
		dest.writeDouble(Utils.zeroIfNull(maxAreaInSQFT));
		dest.writeDouble(Utils.zeroIfNull(maxArea));
		dest.writeString(Utils.blankIfNull(saleStatus));
		dest.writeInt(isFudged ? 1 : 0);
		dest.writeString(Utils.blankIfNull(websiteDescription));
		dest.writeString(Utils.blankIfNull(groupsrids));
		dest.writeString(Utils.blankIfNull(builderMobileNo));
	}
	
	/**
	 * Android uses this to rebuild Project objects from parcels. It delegates to the private
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<Project> CREATOR = new Parcelable.Creator<Project>() {
		@Override
		public Project[] newArray(int size) {
			return new Project[size];
		}
		
		@Override
		public Project createFromParcel(Parcel in) {
			return new Project(in);
		}
	};

	/**
	 * Loaded eagerly by ORMLite together with the project, and null on objects that were not read
	 * from the database.
	 */
	@ForeignCollectionField(eager= true)
	private 	ForeignCollection<Attachment> attachments;
	
	/**
	 * Copies the ORMLite collection into a new list when it exists. Otherwise it falls back to
	 * attachmentList, which may be null.
	 */
	public List<Attachment> getAttachments()  {
		if(attachments != null)  {
			List<Attachment> lstAttachment=new ArrayList<Attachment>();
			for(Attachment attachment : attachments)  {
				lstAttachment.add(attachment);
			}
			return lstAttachment;
		}
		return getAttachmentList();
	}
	
	public void setAttachments(List<Attachment> newAttachments) {
		// The foreign collection is managed by ORMLite and is not set from here.
	}
	
	/**
	 * Returns null, not an empty list, when there are no attachments at all. deflate then sends
	 * null under "attachments".
	 */
	public List<String> getAttachmentIds()  {		
		List<Attachment> lstAttachments=getAttachments();
		List<String> lstRowId=null;
		if(lstAttachments!=null){
			lstRowId = new ArrayList<String>();
			for(Attachment attachment : lstAttachments)  {
				lstRowId.add(attachment.getRowID());
			}
		}
		
		return lstRowId;
	}

	/**
	 * Works like getAttachmentIds but for configurations. deflate sends the result under
	 * "projectConfigurations".
	 */
	public List<String> getPropertyConfigurationIds()  {		
		List<Property> lstProperty=getProjectConfigurations();
		List<String> lstRowId=null;
		if(lstProperty!=null){
			lstRowId = new ArrayList<String>();
			for(Property propety : lstProperty)  {
				lstRowId.add(propety.getRowID());
			}
		}
		return lstRowId;
	}
	public List<Attachment> getAttachmentList() {
		return attachmentList;
	}
	public void setAttachmentList(List<Attachment> attachmentList) {
		this.attachmentList = attachmentList;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getTransactionType() {
		return transactionType;
	}
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}
	
	/**
	 * Uses Utils.isEmpty, so an empty mode is also reported as "".
	 */
	public String getProjectMode() {
		return Utils.isEmpty(this.projectMode) ? "" : this.projectMode;
	}
	public void setProjectMode(String projectMode) {
		this.projectMode = projectMode;
	}
}
