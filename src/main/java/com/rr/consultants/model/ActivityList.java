/*
 * Holds one activity record, such as a call, meeting, follow-up or reminder, and moves it between
 * three forms: a table row through the ORMLite @DatabaseField members, a JSON string built by
 * deflate, and an Android Parcel through writeToParcel and the private Parcel constructor. inflate
 * fills the object from an attribute map whose keys and date format differ from what deflate
 * writes, so feeding deflate's output back through inflate does not restore the object. Client,
 * broker, Property and Enquiry links are ORMLite foreign fields; deflate sends them as row ids,
 * inflate rebuilds them from id strings, and the parcel carries them whole. The parcel write order
 * and read order form one contract that both sides must keep in step.
 */
package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.field.DatabaseField;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.consultants.utils.Utils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Besides its own fields, the class relies on rowID, created and lastUpd, which are not declared
 * here and come from AbstractDataModel; writeToParcel carries all three along with this class's
 * own values.
 */
public class ActivityList extends AbstractDataModel implements Parcelable,
		Serializable {

	/**
	 * Fixed serialization id, so Java serialization keeps accepting stored or sent instances after
	 * fields change.
	 */
	private static final long serialVersionUID = 5725730023835242018L;

	/**
	 * Type labels held as exact text, so any comparison with a stored activityType must match
	 * spelling, case and spacing, for example "Outgoing Sms" rather than "Outgoing SMS", and
	 * "Shortlist Properties" even though the constant is named SHORTLISTED.
	 */
	public static final String _TYPE_ENQUIRY_STATUS_CHANGED = "Enquiry Status Changed",
			_TYPE_OUTGOING_CALL = "Outgoing Call",
			_TYPE_INCOMING_CALL = "Incoming Call",
			_TYPE_INCOMING_LEAD = "Incoming Lead",
			_TYPE_OUTGOING_EMAIL = "Outgoing Email",
			_TYPE_OUTGOING_SMS = "Outgoing Sms",
			_TYPE_MEETING = "Meeting",
			_TYPE_FOLLOW_UP = "Follow Up",
			_TYPE_PROPOSAL = "Proposal",
			_TYPE_COLD_CALL = "Cold Call",
			_TYPE_PAPER_WORK = "Paper Work",
			_TYPE_PAYMENT_FOLLOW_UP = "Payment Follow Up",
			_TYPE_SITE_VISIT = "Site Visit",
			_TYPE_OTHER = "Other",
			_TYPE_SHORTLISTED_PROPERTIES = "Shortlist Properties",
			_TYPE_REGISTRATION = "Registration",
			_TYPE_SELF_INSPECTION = "Self Inspection",
			_TYPE_PROPERTY_STATUS_CHANGED = "Property Status Changed";

	/**
	 * ORMLite builds rows read from the table through a no-argument constructor, and callers that
	 * fill an instance through inflate also start here.
	 */
	public ActivityList(){
		
	}
	
	
	/**
	 * Primary key of the table; deflate sends it under the key "rowID" only when it is non-null,
	 * and inflate reads it back from that same key.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String actionItemID, description, activityType;
	@DatabaseField
	private Date startDateTime, endDateTime;
	/**
	 * Flags such as the reminder and overdue-sent values are kept as Strings rather than booleans,
	 * and deflate sends them as text.
	 */
	@DatabaseField
	private String status, severity, sendAssignmentNotificationToEmployee,
			sendReminderToEmployee, sendReminderToClient, sendReminderToBroker,
			overdueReminderSent, clientOverdueReminderSent,
			brokerOverdueReminderSent, clientReminderUnits,
			clientReminderNumberOfUnits, brokerReminderUnits,
			brokerReminderNumberOfUnits, reminderUnits,
			reminderNumberOfUnits, comments, teams;
	/**
	 * May be null; getActivityDuration turns an empty value into 0, while deflate reads the field
	 * directly.
	 */
	@DatabaseField
	private Integer activityDuration;
	/**
	 * Defaults to false, and writeToParcel unboxes it, so it must be non-null whenever the object
	 * is parcelled; inflate resets it to false when the map has no value.
	 */
	@DatabaseField
	private Boolean isCompleted = false;
	/**
	 * reminderDismissed starts as "No" for a new instance; activityMode is written to the parcel
	 * as blank when null.
	 */
	@DatabaseField
	private String reminderDismissed = "No", activityMode, owners;
	@DatabaseField
	private Date actualReminderDateTime, clientActualReminderDateTime,
			brokerActualReminderDateTime;

	/**
	 * Neither persisted nor parcelled, so it holds only for this in-memory instance and is false
	 * again after loading from the table or unparcelling.
	 */
	private boolean fliped = false;

	/**
	 * Persisted and parcelled, but neither deflate nor inflate touches it.
	 */
	@DatabaseField
	private int alarmID;

	public int getAlarmID() {
		return alarmID;
	}
	
	public boolean getFliped(){
		return fliped;
	}
	
	public void setFliped(boolean fliped){
		this.fliped = fliped;
	}

	public void setAlarmID(int alarmID) {
		this.alarmID = alarmID;
	}

	
	public String getActivityMode() {
		// Never returns null: an empty mode comes back as "".
		return Utils.isEmpty(activityMode) ? "" : activityMode;
	}

	public void setActivityMode(String activityMode) {
		this.activityMode = activityMode;
	}

	public String getActionItemID() {
		return actionItemID;
	}

	public void setActionItemID(String actionItemID) {
		this.actionItemID = actionItemID;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFormattedDescription() {
		// Shortening is left to Utils; a null description is passed straight through to it.
		return Utils.subStringTwentyCharacters(getDescription());
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public Date getStartDateTime() {
		return startDateTime;
	}

	public void setStartDateTime(Date startDateTime) {
		this.startDateTime = startDateTime;
	}

	public Date getEndDateTime() {
		return endDateTime;
	}

	/**
	 * Tags a date relative to today: an earlier day is "OVERDUE", a later day "FUTURE" and the
	 * same day "TODAY'S". mDate must be non-null. Returns "" only if parsing the freshly formatted
	 * time fails.
	 */
	public String getHeaderTag(Date mDate) {
		// Stays "" if parsing fails, which is the only case in which no tag is set.
		String Tag = "";
		SimpleDateFormat formatter = null;
		String currentDateandTime = null;
		Date current = null;
		try {
			// Formatting a date and parsing it back drops the time of day, so both current and
			// day fall at the start of their calendar day.
			formatter = new SimpleDateFormat("dd-MM-yyyy");
			currentDateandTime = formatter.format(new Date());
			current = formatter.parse(currentDateandTime);
			Date day = formatter.parse(formatter.format(mDate));

			// Example: with mDate at 23:59 yesterday and now at 00:01 today, both reduce to the
			// start of their own day, so day is one day before current and the tag is "OVERDUE",
			// even though only two minutes separate the times.
			if (day.compareTo(current) < 0) {
				Tag = "OVERDUE";
			} else if (day.compareTo(current) > 0) {
				Tag = "FUTURE";
			} else {
				Tag = "TODAY'S";
			}

		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return Tag;
	}

	public void setEndDateTime(Date endDateTime) {
		this.endDateTime = endDateTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getSendReminderToClient() {
		return sendReminderToClient;
	}

	public void setSendReminderToClient(String sendReminderToClient) {
		this.sendReminderToClient = sendReminderToClient;
	}

	public String getSendReminderToBroker() {
		return sendReminderToBroker;
	}

	public void setSendReminderToBroker(String sendReminderToBroker) {
		this.sendReminderToBroker = sendReminderToBroker;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getFormattedComments() {
		// Same shortening as getFormattedDescription, applied to comments.
		return Utils.subStringTwentyCharacters(getComments());
	}

	/**
	 * Static accessor for the serialization id.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getSendAssignmentNotificationToEmployee() {
		return sendAssignmentNotificationToEmployee;
	}

	public void setSendAssignmentNotificationToEmployee(
			String sendAssignmentNotificationToEmployee) {
		this.sendAssignmentNotificationToEmployee = sendAssignmentNotificationToEmployee;
	}

	public String getOwners() {
		return owners;
	}

	public void setOwners(String owners) {
		this.owners = owners;
	}

	public String getTeams() {
		return teams;
	}

	public void setTeams(String teams) {
		this.teams = teams;
	}

	public String getReminderDismissed() {
		return reminderDismissed;
	}

	public void setReminderDismissed(String reminderDismissed) {
		this.reminderDismissed = reminderDismissed;
	}

	public String getOverdueReminderSent() {
		return overdueReminderSent;
	}

	public void setOverdueReminderSent(String overdueReminderSent) {
		this.overdueReminderSent = overdueReminderSent;
	}

	public Boolean getIsCompleted() {
		return isCompleted;
	}

	public void setIsCompleted(Boolean isCompleted) {
		this.isCompleted = isCompleted;
	}

	public Integer getActivityDuration() {
		// Returns 0 instead of null when Utils reports the value empty, so callers can unbox the
		// result without a null check.
		return Utils.isEmpty(activityDuration) ? 0 : activityDuration;
	}

	public void setActivityDuration(Integer activityDuration) {
		this.activityDuration = activityDuration;
	}

	public String getClientOverdueReminderSent() {
		return clientOverdueReminderSent;
	}

	public void setClientOverdueReminderSent(String clientOverdueReminderSent) {
		this.clientOverdueReminderSent = clientOverdueReminderSent;
	}

	public String getBrokerOverdueReminderSent() {
		return brokerOverdueReminderSent;
	}

	public void setBrokerOverdueReminderSent(String brokerOverdueReminderSent) {
		this.brokerOverdueReminderSent = brokerOverdueReminderSent;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSendReminderToEmployee() {
		return sendReminderToEmployee;
	}

	public void setSendReminderToEmployee(String sendReminderToEmployee) {
		this.sendReminderToEmployee = sendReminderToEmployee;
	}

	/**
	 * Call and lead details from here on are persisted and sent by deflate, but writeToParcel does
	 * not carry them, so after a parcel round trip they are null.
	 */
	@DatabaseField
	private String callType;

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	@DatabaseField
	private Integer callDuration;

	public Integer getCallDuration() {
		return callDuration;
	}

	public void setCallDuration(Integer callDuration) {
		this.callDuration = callDuration;
	}

	@DatabaseField
	private String callRecordingURL;

	public String getCallRecordingURL() {
		return callRecordingURL;
	}

	public void setCallRecordingURL(String callRecordingURL) {
		this.callRecordingURL = callRecordingURL;
	}

	@DatabaseField
	private String callerNumber;

	public String getCallerNumber() {
		return callerNumber;
	}

	public void setCallerNumber(String callerNumber) {
		this.callerNumber = callerNumber;
	}

	@DatabaseField
	private String captureModule;

	public String getCaptureModule() {
		return captureModule;
	}

	public void setCaptureModule(String captureModule) {
		this.captureModule = captureModule;
	}

	@DatabaseField
	private String device;

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	@DatabaseField
	private String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@DatabaseField
	private String placement;

	public String getPlacement() {
		return placement;
	}

	public void setPlacement(String placement) {
		this.placement = placement;
	}

	@DatabaseField
	private String ipAddress;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	@DatabaseField
	private String moreInfo;

	public String getMoreInfo() {
		return moreInfo;
	}

	public void setMoreInfo(String moreInfo) {
		this.moreInfo = moreInfo;
	}

	@DatabaseField
	private String website;

	private String properties;

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getProperties() {
		return properties;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	public String getReminderUnits() {
		return reminderUnits;
	}

	public void setReminderUnits(String reminderUnits) {
		this.reminderUnits = reminderUnits;
	}

	public String getReminderNumberOfUnits() {
		return reminderNumberOfUnits;
	}

	public void setReminderNumberOfUnits(String reminderNumberOfUnits) {
		this.reminderNumberOfUnits = reminderNumberOfUnits;
	}

	public Date getActualReminderDateTime() {
		return actualReminderDateTime;
	}

	public void setActualReminderDateTime(Date actualReminderDateTime) {
		this.actualReminderDateTime = actualReminderDateTime;
	}

	public String getClientReminderUnits() {
		return clientReminderUnits;
	}

	public void setClientReminderUnits(String clientReminderUnits) {
		this.clientReminderUnits = clientReminderUnits;
	}

	public String getClientReminderNumberOfUnits() {
		return clientReminderNumberOfUnits;
	}

	public void setClientReminderNumberOfUnits(
			String clientReminderNumberOfUnits) {
		this.clientReminderNumberOfUnits = clientReminderNumberOfUnits;
	}

	public Date getClientActualReminderDateTime() {
		return clientActualReminderDateTime;
	}

	public void setClientActualReminderDateTime(
			Date clientActualReminderDateTime) {
		this.clientActualReminderDateTime = clientActualReminderDateTime;
	}

	public String getBrokerReminderUnits() {
		return brokerReminderUnits;
	}

	public void setBrokerReminderUnits(String brokerReminderUnits) {
		this.brokerReminderUnits = brokerReminderUnits;
	}

	public String getBrokerReminderNumberOfUnits() {
		return brokerReminderNumberOfUnits;
	}

	public void setBrokerReminderNumberOfUnits(
			String brokerReminderNumberOfUnits) {
		this.brokerReminderNumberOfUnits = brokerReminderNumberOfUnits;
	}

	public Date getBrokerActualReminderDateTime() {
		return brokerActualReminderDateTime;
	}

	public void setBrokerActualReminderDateTime(
			Date brokerActualReminderDateTime) {
		this.brokerActualReminderDateTime = brokerActualReminderDateTime;
	}

	@DatabaseField
	private String location;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	@DatabaseField
	private String webActivityType;

	public String getWebActivityType() {
		return webActivityType;
	}

	public void setWebActivityType(String webActivityType) {
		this.webActivityType = webActivityType;
	}

	@DatabaseField
	private String webActivityXML;

	public String getWebActivityXML() {
		return webActivityXML;
	}

	public void setWebActivityXML(String webActivityXML) {
		this.webActivityXML = webActivityXML;
	}

	@DatabaseField
	private String isMigrated;

	public String getIsMigrated() {
		return isMigrated;
	}

	public void setIsMigrated(String isMigrated) {
		this.isMigrated = isMigrated;
	}

	/**
	 * ORMLite stores only the related row's id in this column; foreignAutoRefresh loads the full
	 * Client when this activity is queried.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Client client;

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	/**
	 * The broker is modelled as a Client too and gets its own foreign column, separate from
	 * client.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Client broker;

	public Client getBroker() {
		return broker;
	}

	public void setBroker(Client broker) {
		this.broker = broker;
	}

	/**
	 * Same foreign-field arrangement as client, pointing at a Property row.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Property property;

	public Property getProperty() {
		return property;
	}

	public void setProperty(Property property) {
		this.property = property;
	}
	
	/**
	 * Same foreign-field arrangement, pointing at an Enquiry row.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Enquiry enquiry;
	
	public Enquiry getEnquiry(){
		return enquiry;
	}
	
	public void setEnquiry(Enquiry enquiry){
		this.enquiry = enquiry;
	}
	
	/**
	 * Persisted and parcelled; inflate sets it only when the map has the key, and deflate does not
	 * send it.
	 */
	@DatabaseField
	private boolean isFudged;

	public boolean isFudged() {
		return isFudged;
	}

	public void setIsFudged(boolean isFudged) {
		this.isFudged = isFudged;
	}

	@Override
	public String deflate() {
		String json = null;
		// A new mapper on each call, so deflate keeps no state between calls.
		ObjectMapper mapper = new ObjectMapper();
		try {
			Map<Object, Object> attrMap = new HashMap<Object, Object>();
			if (this.id != null)
				attrMap.put("rowID", "" + this.id);
			attrMap.put("actionItemID", "" + this.getActionItemID());
			attrMap.put("description", "" + this.getDescription());
			attrMap.put("activityType", "" + this.getActivityType());
			// Dates go through getFormattedDateTime, so a null date is sent as "" rather than
			// "null".
			attrMap.put("startDateTime",
					"" + this.getFormattedDateTime(this.getStartDateTime()));
			attrMap.put("endDateTime",
					"" + this.getFormattedDateTime(this.getEndDateTime()));
			attrMap.put("status", "" + this.getStatus());
			attrMap.put("severity", "" + this.getSeverity());
			attrMap.put("sendAssignmentNotificationToEmployee",
					"" + this.getSendAssignmentNotificationToEmployee());
			attrMap.put("sendReminderToEmployee",
					"" + this.getSendReminderToEmployee());
			attrMap.put("sendReminderToClient",
					"" + this.getSendReminderToClient());
			attrMap.put("sendReminderToBroker",
					"" + this.getSendReminderToBroker());
			attrMap.put("overdueReminderSent",
					"" + this.getOverdueReminderSent());
			attrMap.put("clientOverdueReminderSent",
					"" + this.getClientOverdueReminderSent());
			attrMap.put("brokerOverdueReminderSent",
					"" + this.getBrokerOverdueReminderSent());
			attrMap.put("comments", "" + this.getComments());
			// The only value added without the "" prefix, so it goes out as a JSON boolean, or as
			// JSON null if the field is null.
			attrMap.put("isCompleted", this.getIsCompleted());
			// Reads the field rather than getActivityDuration, so a null duration is sent as
			// "null", not "0".
			attrMap.put("activityDuration", "" + this.activityDuration);
			attrMap.put("reminderDismissed", "" + this.getReminderDismissed());
			attrMap.put("callType", "" + this.getCallType());
			attrMap.put("callRecordingURL", "" + this.getCallRecordingURL());
			attrMap.put("callerNumber", "" + this.getCallerNumber());
			attrMap.put("captureModule", "" + this.getCaptureModule());
			attrMap.put("device", "" + this.getDevice());
			attrMap.put("keyword", "" + this.getKeyword());
			attrMap.put("placement", "" + this.getPlacement());
			attrMap.put("ipAddress", "" + this.getIpAddress());
			attrMap.put("moreInfo", "" + this.getMoreInfo());
			attrMap.put("reminderUnits", "" + this.getReminderUnits());
			attrMap.put("reminderNumberOfUnits",
					"" + this.getReminderNumberOfUnits());
			attrMap.put(
					"actualReminderDateTime",
					""
							+ this.getFormattedDateTime(this
									.getActualReminderDateTime()));
			attrMap.put("clientReminderUnits",
					"" + this.getClientReminderUnits());
			attrMap.put("clientReminderNumberOfUnits",
					"" + this.getClientReminderNumberOfUnits());
			attrMap.put(
					"clientActualReminderDateTime",
					""
							+ this.getFormattedDateTime(this
									.getClientActualReminderDateTime()));
			attrMap.put("brokerReminderUnits",
					"" + this.getBrokerReminderUnits());
			attrMap.put("brokerReminderNumberOfUnits",
					"" + this.getBrokerReminderNumberOfUnits());
			attrMap.put(
					"brokerActualReminderDateTime",
					""
							+ this.getFormattedDateTime(this
									.getBrokerActualReminderDateTime()));
			attrMap.put("location", "" + this.getLocation());
			attrMap.put("webActivityType", "" + this.getWebActivityType());
			attrMap.put("webActivityXML", "" + this.getWebActivityXML());
			attrMap.put("website", "" + this.getWebsite());
			attrMap.put("isMigrated", "" + this.getIsMigrated());
			// Related objects are sent only as their row ids under the activityList-prefixed keys,
			// and only when present; a missing link leaves the key out of the map entirely.
			if (Utils.isNotEmpty(this.getClient())) {
				attrMap.put("activityListClient", ""
						+ this.getClient().getRowID());
			}
			if (Utils.isNotEmpty(this.getBroker())) {
				attrMap.put("activityListBroker", ""
						+ this.getBroker().getRowID());
			}
			if (Utils.isNotEmpty(this.getProperty())) {
				attrMap.put("activityListProperty", ""
						+ this.getProperty().getRowID());
			}
			if (Utils.isNotEmpty(this.getEnquiry())) {
				attrMap.put("activityListEnquiry", ""
						+ this.getEnquiry().getRowID());
			}
			attrMap.put("owners", "" + this.getOwners());
			attrMap.put("teams", "" + this.getTeams());
			attrMap.put("activityDuration", "" + this.activityDuration);
			json = mapper.writeValueAsString(attrMap);
			// The full JSON is logged at info level on each call.
			Log.i("ActivityList", "" + json);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * Pattern kk counts hours 1 to 24, so a time five minutes past midnight prints as 24:05, not
	 * 00:05; an empty date gives "".
	 */
	String getFormattedDateTime(Date date) {
		String strDateTime = "";
		if (Utils.isNotEmpty(date)) {
			SimpleDateFormat outputFormat = new SimpleDateFormat(
					"dd-MM-yyyy kk:mm");
			strDateTime = outputFormat.format(date);
		}
		return strDateTime;
	}

	@Override
	public void inflate(Map<Object, Object> attrMap) {
		super.inflate(attrMap);
		attrMap.size();

		// The key "rowID" fills id directly here, while super.inflate receives the same map.
		this.id = (String) attrMap.get("rowID");
		this.setActionItemID((String) attrMap.get("actionItemID"));
		this.setDescription((String) attrMap.get("description"));
		this.setActivityType((String) attrMap.get("activityType"));
		// activityMode is never taken from the map; inflating always clears it to "".
		this.activityMode = "";

		// Each date value may arrive as a String in "yyyy-MM-dd HH:mm:ss.S" form or as a Date; a
		// String that fails to parse leaves the current value in place, and any other non-null
		// type throws ClassCastException at the cast.
		Object startDateTime = attrMap.get("startDateTime");
		if (startDateTime instanceof String) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.S");
			try {
				this.setStartDateTime(formatter
						.parse((String) startDateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			this.setStartDateTime((Date) startDateTime);
		}
		Object endDateTime = attrMap.get("endDateTime");
		if (endDateTime instanceof String) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.S");
			try {
				this.setEndDateTime(formatter.parse((String) endDateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			this.setEndDateTime((Date) endDateTime);
		}
		this.setStatus((String) attrMap.get("status"));
		this.setSeverity((String) attrMap.get("severity"));
		this.setSendAssignmentNotificationToEmployee((String) attrMap
				.get("sendAssignmentNotificationToEmployee"));
		this.setSendReminderToEmployee((String) attrMap
				.get("sendReminderToEmployee"));
		this.setSendReminderToClient((String) attrMap
				.get("sendReminderToClient"));
		this.setSendReminderToBroker((String) attrMap
				.get("sendReminderToBroker"));
		this.setOverdueReminderSent((String) attrMap.get("overdueReminderSent"));
		this.setClientOverdueReminderSent((String) attrMap
				.get("clientOverdueReminderSent"));
		this.setBrokerOverdueReminderSent((String) attrMap
				.get("brokerOverdueReminderSent"));
		this.setComments((String) attrMap.get("comments"));
		// Set here, then set again further down, where an empty value becomes false; the later
		// assignment is the one that holds.
		this.setIsCompleted((Boolean) attrMap.get("isCompleted"));
		// The cast requires an Integer or null; a map value parsed as another number type, such as
		// Long, would throw ClassCastException.
		this.setActivityDuration((Integer) attrMap.get("activityDuration"));
		this.setReminderDismissed((String) attrMap.get("reminderDismissed"));
		this.setCallType((String) attrMap.get("callType"));
		this.setCallRecordingURL((String) attrMap.get("callRecordingURL"));
		this.setCallerNumber((String) attrMap.get("callerNumber"));
		this.setCaptureModule((String) attrMap.get("captureModule"));
		this.setDevice((String) attrMap.get("device"));
		this.setKeyword((String) attrMap.get("keyword"));
		this.setPlacement((String) attrMap.get("placement"));
		this.setIpAddress((String) attrMap.get("ipAddress"));
		this.setMoreInfo((String) attrMap.get("moreInfo"));
		this.setReminderUnits((String) attrMap.get("reminderUnits"));
		this.setReminderNumberOfUnits((String) attrMap
				.get("reminderNumberOfUnits"));

		Object actualReminderDateTime = attrMap.get("actualReminderDateTime");
		if (actualReminderDateTime instanceof String) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.S");
			try {
				this.setActualReminderDateTime(formatter
						.parse((String) actualReminderDateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			this.setActualReminderDateTime((Date) actualReminderDateTime);
		}
		this.setClientReminderUnits((String) attrMap
				.get("clientReminderUnits"));
		this.setClientReminderNumberOfUnits((String) attrMap
				.get("clientReminderNumberOfUnits"));

		Object clientActualReminderDateTime = attrMap
				.get("clientActualReminderDateTime");
		if (clientActualReminderDateTime instanceof String) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.S");
			try {
				this.setClientActualReminderDateTime(formatter
						.parse((String) clientActualReminderDateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			this.setClientActualReminderDateTime((Date) clientActualReminderDateTime);
		}

		this.setBrokerReminderUnits((String) attrMap
				.get("brokerReminderUnits"));
		this.setBrokerReminderNumberOfUnits((String) attrMap
				.get("brokerReminderNumberOfUnits"));
		Object brokerActualReminderDateTime = attrMap
				.get("brokerActualReminderDateTime");
		if (brokerActualReminderDateTime instanceof String) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.S");
			try {
				this.setBrokerActualReminderDateTime(formatter
						.parse((String) brokerActualReminderDateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			this.setBrokerActualReminderDateTime((Date) brokerActualReminderDateTime);
		}

		this.setLocation((String) attrMap.get("location"));
		this.setWebActivityType((String) attrMap.get("webActivityType"));
		this.setWebActivityXML((String) attrMap.get("webActivityXML"));
		this.setWebsite((String) attrMap.get("website"));
		this.setIsMigrated((String) attrMap.get("isMigrated"));

		// The map carries the related client as an id string plus optional flattened fields
		// prefixed with "client"; each optional field is copied only when non-empty, so an empty
		// name or phone leaves the new Client's default in place.
		if (Utils.isNotEmpty(attrMap.get("client"))) {
			this.client = new Client((String) attrMap.get("client"));
			// Copies the row id the Client constructor was given into its id as well.
			this.client.setId(this.client.getRowID());
			if (Utils.isNotEmpty(attrMap.get("clientFirstName"))) {
				this.client.setClientFirstName((String) attrMap
						.get("clientFirstName"));
			}
			if (Utils.isNotEmpty(attrMap.get("clientLastName"))) {
				this.client.setClientLastName((String) attrMap
						.get("clientLastName"));
			}
			if (Utils.isNotEmpty(attrMap.get("clientMobileNo"))) {
				this.client.setClientMobileNo((String) attrMap
						.get("clientMobileNo"));
			}

			if (Utils.isNotEmpty(attrMap.get("clientMobileNoCountryCode"))) {
				this.client.setMobileNoCountryCode((String) attrMap
						.get("clientMobileNoCountryCode"));
			}

			if (Utils.isNotEmpty(attrMap.get("clientOffPhone"))) {
				this.client.setClientOffPhone((String) attrMap
						.get("clientOffPhone"));
			}
		}
		// Same rebuild as for client, using the "broker" prefix, and the result is again a Client.
		if (Utils.isNotEmpty(attrMap.get("broker"))) {
			this.broker = new Client((String) attrMap.get("broker"));
			this.broker.setId(this.broker.getRowID());
			if (Utils.isNotEmpty(attrMap.get("brokerFirstName"))) {
				this.broker.setClientFirstName((String) attrMap
						.get("brokerFirstName"));
			}
			if (Utils.isNotEmpty(attrMap.get("brokerLastName"))) {
				this.broker.setClientLastName((String) attrMap
						.get("brokerLastName"));
			}
			if (Utils.isNotEmpty(attrMap.get("brokerMobileNo"))) {
				this.broker.setClientMobileNo((String) attrMap
						.get("brokerMobileNo"));
			}
			if (Utils.isNotEmpty(attrMap.get("brokerMobileNoCountryCode"))) {
				this.broker.setMobileNoCountryCode((String) attrMap
						.get("brokerMobileNoCountryCode"));
			}
			if (Utils.isNotEmpty(attrMap.get("brokerOffPhone"))) {
				this.broker.setClientOffPhone((String) attrMap
						.get("brokerOffPhone"));
			}
		}
		// Only the id is restored for property and enquiry; no other fields of theirs are read
		// from the map.
		if (Utils.isNotEmpty(attrMap.get("property"))) {
			this.property = new Property((String) attrMap.get("property"));
			this.property.setId(this.property.getRowID());
		}
		if (Utils.isNotEmpty(attrMap.get("enquiry"))) {
			this.enquiry = new Enquiry((String) attrMap.get("enquiry"));
			this.enquiry.setId(this.enquiry.getRowID());
		}
		this.setOwners((String) attrMap.get("owners"));
		this.setTeams((String) attrMap.get("teams"));

		Object isCompletedObj = attrMap.get("isCompleted");

		// An empty or absent value gives false, so isCompleted is non-null after inflate and
		// writeToParcel can unbox it.
		if (Utils.isEmpty(isCompletedObj)) {
			this.isCompleted = false;
		} else {
			if (isCompletedObj instanceof Boolean) {
				this.isCompleted = (Boolean) isCompletedObj;
			} else {
				this.isCompleted = (Boolean) isCompletedObj;
			}

		}

		// Reassigns the duration read earlier from the same key; null stays null, and
		// getActivityDuration then reports 0.
		Object activityDurationObj = attrMap.get("activityDuration");

		if (activityDurationObj instanceof Integer) {
			this.activityDuration = (Integer) activityDurationObj;
		} else {
			this.activityDuration = (Integer) activityDurationObj;
		}
		
		// Assigned only when the key is present, so an absent key keeps whatever value the
		// instance already had.
		if(attrMap.get("isFudged") != null)
			this.isFudged = (Boolean) attrMap.get("isFudged");
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The sequence of writes here must match the reads in the private Parcel constructor
		// exactly, value for value; adding, removing or reordering one write without the matching
		// read shifts every value after it.
		dest.writeString(id);
		dest.writeString(actionItemID);
		dest.writeString(description);
		dest.writeString(activityType);
		// A null date is written as 0 and read back as a Date at the epoch, not as null, so
		// callers cannot tell a missing date from the epoch after unparcelling.
		dest.writeLong(Utils.isNotEmpty(startDateTime) ? startDateTime.getTime()
				: 0);
		dest.writeLong(Utils.isNotEmpty(endDateTime) ? endDateTime.getTime()
				: 0);
		dest.writeString(status);
		dest.writeString(severity);
		dest.writeString(sendAssignmentNotificationToEmployee);
		dest.writeString(sendReminderToEmployee);
		dest.writeString(sendReminderToClient);
		dest.writeString(sendReminderToBroker);
		dest.writeString(overdueReminderSent);
		dest.writeString(clientOverdueReminderSent);
		dest.writeString(brokerOverdueReminderSent);
		dest.writeString(clientReminderUnits);
		dest.writeString(clientReminderNumberOfUnits);
		dest.writeString(brokerReminderUnits);
		dest.writeString(brokerReminderNumberOfUnits);
		dest.writeString(reminderUnits);
		dest.writeString(reminderNumberOfUnits);
		dest.writeString(comments);
		// Unboxes isCompleted, so it must be non-null at this point; true is written as 1.
		dest.writeInt(isCompleted ? 1 : 0);
		// A null duration is written as 0, so it comes back as 0 rather than null.
		dest.writeInt(Utils.isNotEmpty(activityDuration) ? activityDuration
				: 0);
		dest.writeString(reminderDismissed);
		dest.writeString(teams);
		// comments appears a second time here and at the same position in the reader; both
		// occurrences must be kept or removed together.
		dest.writeString(comments);
		// created, rowID and lastUpd come from the base class; created and lastUpd are subject to
		// the same null-to-epoch rule as the activity dates.
		dest.writeLong(Utils.isNotEmpty(created) ? created.getTime() : 0);
		dest.writeString(rowID);
		dest.writeLong(Utils.isNotEmpty(lastUpd) ? lastUpd.getTime() : 0);
		dest.writeString(Utils.blankIfNull(activityMode));
		dest.writeInt(alarmID);
		dest.writeString(owners);
		// Each related object is written with its class name so the reader can rebuild it; a null
		// link is written as null and read back as null.
		dest.writeParcelable(client, flags);
		dest.writeParcelable(broker, flags);
		dest.writeParcelable(property, flags);
		dest.writeParcelable(enquiry, flags);
		dest.writeString(location);
		dest.writeString(webActivityType);
		dest.writeString(webActivityXML);
		dest.writeString(website);
		dest.writeInt(isFudged ? 1 : 0);
	}

	/**
	 * Android finds this factory by its exact name CREATOR when it rebuilds instances from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<ActivityList> CREATOR = new Parcelable.Creator<ActivityList>() {

		@Override
		public ActivityList[] newArray(int paramInt) {
			return new ActivityList[paramInt];
		}

		@Override
		public ActivityList createFromParcel(Parcel in) {
			return new ActivityList(in);
		}
	};

	/**
	 * Reads the values in exactly the order writeToParcel wrote them; fields the parcel does not
	 * carry, such as the call details, the three actual reminder dates, isMigrated, properties and
	 * fliped, keep their Java defaults.
	 */
	private ActivityList(Parcel in) {
		id = in.readString();
		actionItemID = in.readString();
		description = in.readString();
		activityType = in.readString();
		// A date written as 0 because it was null comes back as the epoch Date, never null.
		startDateTime = new Date(in.readLong());
		endDateTime = new Date(in.readLong());
		status = in.readString();
		severity = in.readString();
		sendAssignmentNotificationToEmployee = in.readString();
		sendReminderToEmployee = in.readString();
		sendReminderToClient = in.readString();
		sendReminderToBroker = in.readString();
		overdueReminderSent = in.readString();
		clientOverdueReminderSent = in.readString();
		brokerOverdueReminderSent = in.readString();
		clientReminderUnits = in.readString();
		clientReminderNumberOfUnits = in.readString();
		brokerReminderUnits = in.readString();
		brokerReminderNumberOfUnits = in.readString();
		reminderUnits = in.readString();
		reminderNumberOfUnits = in.readString();
		comments = in.readString();
		// Any value other than 1 reads as false.
		isCompleted = in.readInt() == 1 ? true : false;
		// Autoboxes the int, so activityDuration is never null after unparcelling.
		activityDuration = in.readInt();
		reminderDismissed = in.readString();
		teams = in.readString();
		comments = in.readString();
		created = new Date(in.readLong());
		rowID = in.readString();
		lastUpd = new Date(in.readLong());
		activityMode = in.readString();
		alarmID = in.readInt();
		owners = in.readString();
		// Passes each class's own loader so readParcelable can resolve the class names written by
		// writeParcelable.
		client = in.readParcelable(Client.class.getClassLoader());
		broker = in.readParcelable(Client.class.getClassLoader());
		property = in.readParcelable(Property.class.getClassLoader());
		enquiry = in.readParcelable(Enquiry.class.getClassLoader());
		location = in.readString();
		webActivityType = in.readString();
		webActivityXML = in.readString();
		website = in.readString();
		// Last value read, matching the last writeInt in writeToParcel.
		isFudged = in.readInt() == 1 ? true : false;
	}
}
