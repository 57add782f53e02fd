/*
 * Holds one property enquiry: what is wanted (property and transaction type, cost, rent and area
 * ranges, locality and area lists), the client and broker contact details, activity dates and
 * notification settings. ORMLite stores the @DatabaseField members in a local table. inflate fills
 * the object from a server attribute map, deflate turns it back into a JSON string with Jackson,
 * and the Parcelable methods copy it between Android components. writeToParcel and the private
 * Parcel constructor must stay in the same field order. The getFormatted* methods build display
 * strings from the raw fields, and the contact getters choose broker or client data through
 * getUserType.
 */
package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.field.DatabaseField;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.consultants.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Inherits rowID, created and lastUpd, which this class uses without declaring. The Parcel
 * constructor, writeToParcel, inflate and deflate each touch them alongside the fields declared
 * here.
 */
public class Enquiry extends AbstractDataModel implements Parcelable
{
  private static final long serialVersionUID = 6222329156419219145L;

  public static long getSerialversionuid() { return serialVersionUID; }

  /**
   * Event names, returned as they stand by getAutoCreateEvent and getEnquiryAssignment.
   */
  public static final String  AUTO_CREATE_EVENT    = "On Enquiry Registration";
  public static final String  ENQUIRY_ASSIGNMENT   = "On Enquiry Assignment";

  /**
   * The only non-empty values getUserType returns, and the values the contact getters compare
   * against.
   */
  public static final String  TYPE_BROKER          = "Broker";
  public static final String  TYPE_CLIENT          = "Client";

  /**
   * Labels returned by getFormattedPropertyTx for Outright, Lease and any other transaction type.
   */
  public static final String  ENQ_RENT             = "Want on rent";
  public static final String  ENQ_SALE_RENT        = "Sale/Rent";
  public static final String  ENQ_SALE             = "Want to buy";

  /**
   * ORMLite primary key. inflate sets it from the "rowID" key and deflate sends it back under
   * "rowID". The String constructor gives it the same value as rowID.
   */
  @DatabaseField(id = true)
  private String id;

  @DatabaseField
  private String propertyType;
  @DatabaseField
  private String propertyTxnType;
  @DatabaseField
  private String propertyChildType;


  @DatabaseField
  private String deadReason;
  @DatabaseField
  private String noOfBedroom;
  @DatabaseField
  private String furniture;
  /**
   * Read by getLocalityIdAsList, which removes every '#' and splits the rest on commas. The area
   * field below is read the same way by getAreaIdAsList.
   */
  @DatabaseField
  private String locality;
  @DatabaseField
  private String area;
  @DatabaseField
  private String city;
  @DatabaseField
  private String state;

  @DatabaseField
  private String vastuCompliant;

  @DatabaseField
  private Date nextActivityDate;

  @DatabaseField
  private Date lastActivityDate;

  @DatabaseField
  private Date firstActivityDate;

  @DatabaseField
  private Date registrationDate;

  @DatabaseField
  private Double costDownside;
  @DatabaseField
  private Double costUpside;
  @DatabaseField
  private Double rentDownside;
  @DatabaseField
  private Double rentUpside;
  @DatabaseField
  private Double depositUpside;
  @DatabaseField
  private Double depositDownside;
  @DatabaseField
  private Double nativeCarpetAreaDownside;
  @DatabaseField
  private Double nativeCarpetAreaUpside;
  @DatabaseField
  private String leaseType;
  @DatabaseField
  private Double totalAreaDownside;
  @DatabaseField
  private Double totalAreaUpside;
  @DatabaseField
  private Double nativeTotalAreaDownside;
  @DatabaseField
  private Double nativeTotalAreaUpside;
  @DatabaseField
  private String clientName;
  @DatabaseField
  private String clientMobile;
  @DatabaseField
  private String clientMobileCountryCode;
  @DatabaseField
  private String clientEmail;
  @DatabaseField
  private String clientOrganization;
  @DatabaseField
  private String clientRowID;
  @DatabaseField
  private String brokerName;
  @DatabaseField
  private String brokerMobile;
  @DatabaseField
  private String brokerMobileCountryCode;
  @DatabaseField
  private String brokerEmail;
  @DatabaseField
  private String brokerOrganization;
  @DatabaseField
  private String brokerRowID;
  @DatabaseField
  private String teams;
  @DatabaseField
  private String sourceChannel;
  @DatabaseField
  private String isServiced;
  @DatabaseField
  private String comments;
  private String internalComments;
  @DatabaseField
  private String stage;
  @DatabaseField
  private String abrNta;
  @DatabaseField
  private String image;
  @DatabaseField
  private String enquiryMode;

  /**
   * consolidatedArea and consolidatedLocality hold comma-separated lists. getConsolidatedAreas,
   * getConsolidatedLocalities, getAreaAsList and getLocalityAsList split them.
   */
  @DatabaseField
  private String consolidatedAmenities;
  @DatabaseField
  private String consolidatedArea;
  @DatabaseField
  private String consolidatedLocality;
  @DatabaseField
  private String wishName;
  /**
   * setOwners wraps any non-empty value in '#', but inflate assigns the raw map value, so the
   * stored form depends on which path set it.
   */
  @DatabaseField
  private String owners;
  @DatabaseField
  private Double nativePlotAreaUpside;

  @DatabaseField
  private Double nativePlotAreaDownside;
  @DatabaseField
  private String sendSmsToClient;
  @DatabaseField
  private String sendSmsToEmployee;
  @DatabaseField
  private String sendEmailToClient;
  @DatabaseField
  private String sendEmailToEmployee;
  @DatabaseField
  private String preferredProject;
  @DatabaseField
  private String consolidatedPreferredProject;

  @DatabaseField
  private String doorFacingDirection;

  @DatabaseField
  private String sendAutoMatchEmails;

  @DatabaseField
  private String subscribeToDripAfter;

  @DatabaseField
  private Integer floor;

  @DatabaseField
  private String dealtBy;

  @DatabaseField
  private String pgFor;

  @DatabaseField
  private String pgOccupancyType;

  @DatabaseField
  private Integer pgSharingCount;

  @DatabaseField
  private String plotAbrNta;

  @DatabaseField
  private String subSource;

  @DatabaseField
  private String preleased;

  @DatabaseField
  private String leasePeriod;

  @DatabaseField
  private String groupsrids;

  @DatabaseField
  private Integer noOfBathroom;

  private boolean isAddToPhoneBookClient;
  private boolean isAddPhoneBookBroker;
  /**
   * Client and Broker are read only by setSourceChannel(), which copies a source channel from
   * whichever is present.
   */
  private Client Client;
  private Client Broker;

  /**
   * Starts false in every constructor. The parcel carries it as 1 or 0, and inflate replaces it
   * only when the map has an "isFudged" key.
   */
  @DatabaseField
  private boolean isFudged;

  public String getId() { return id; }
  public void setId(String id)
  {
    this.id = id;
  }


  /**
   * No-argument constructor, which ORMLite needs to build rows it loads.
   */
  public Enquiry()
  {
    isFudged = false;
  }

  /**
   * Reads values in exactly the order writeToParcel writes them. Adding, removing or reordering a
   * field in one method without the other shifts every later read onto the wrong value. Fields
   * that are never written (floor, deposit range, total area range, leaseType, noOfBathroom and
   * others) stay at their defaults after the round trip.
   */
  private Enquiry( Parcel in )
  {
    isFudged = false;

    // id is written without the blank-if-null helper, so a null id comes back as null, unlike the
    // other strings.
    id = in.readString();
    propertyType = in.readString();
    propertyTxnType = in.readString();
    propertyChildType = in.readString();
    deadReason = in.readString();
    noOfBedroom = in.readString();
    furniture = in.readString();
    locality = in.readString();
    area = in.readString();
    city = in.readString();
    state = in.readString();
    vastuCompliant = in.readString();
    // Each Double here was written through Utils.zeroIfNull, so the value read is whatever that
    // helper put in place of null.
    costDownside = in.readDouble();
    costUpside = in.readDouble();
    rentDownside = in.readDouble();
    rentUpside = in.readDouble();
    nativeCarpetAreaDownside = in.readDouble();
    nativeCarpetAreaUpside = in.readDouble();
    nativeTotalAreaDownside = in.readDouble();
    nativeTotalAreaUpside = in.readDouble();
    clientName = in.readString();
    clientMobile = in.readString();
    clientMobileCountryCode = in.readString();
    clientEmail = in.readString();
    clientOrganization = in.readString();
    clientRowID = in.readString();
    brokerName = in.readString();
    brokerMobile = in.readString();
    brokerMobileCountryCode = in.readString();
    brokerEmail = in.readString();
    brokerOrganization = in.readString();
    brokerRowID = in.readString();
    teams = in.readString();
    sourceChannel = in.readString();
    isServiced = in.readString();
    comments = in.readString();
    internalComments = in.readString();
    stage= in.readString();
    abrNta = in.readString();
    image = in.readString();
    // created and lastUpd travel as epoch milliseconds. A null date was written as 0, so it comes
    // back as a Date at epoch zero, not as null.
    created= new Date(in.readLong());
    rowID= in.readString();
    lastUpd= new Date(in.readLong());
    enquiryMode= in.readString();
    consolidatedArea= in.readString();
    consolidatedLocality= in.readString();
    wishName= in.readString();
    owners= in.readString();
    nativePlotAreaUpside = in.readDouble();
    nativePlotAreaDownside = in.readDouble();
    sendSmsToClient = in.readString();
    sendSmsToEmployee= in.readString();
    sendEmailToClient= in.readString();
    sendEmailToEmployee= in.readString();
    preferredProject= in.readString();
    consolidatedPreferredProject= in.readString();
    doorFacingDirection= in.readString();
    sendAutoMatchEmails= in.readString();
    subscribeToDripAfter= in.readString();
    // The boolean is carried as an int: 1 means true and anything else false.
    isFudged= (in.readInt() == 1) ? true : false;
    pgFor = in.readString();
    pgOccupancyType= in.readString();
    // readInt autoboxes to Integer, so a pgSharingCount that was null before writing arrives here
    // as 0.
    pgSharingCount= in.readInt();

    plotAbrNta= in.readString();
    subSource = in.readString();
    preleased = in.readString();
    leasePeriod = in.readString();

    groupsrids = in.readString();
  }

  /**
   * Sets both id and the inherited rowID to the given value, so the instance can be used as a key
   * for lookups or updates before it is otherwise filled.
   */
  public Enquiry(String rowId)
  {
    isFudged = false;

    rowID=rowId;
    id= rowId;
  }

  public String getGroupsrids() {
    return groupsrids;
  }

  public void setGroupsrids(String groupsrids) {
    this.groupsrids = groupsrids;
  }

  public String getPreleased()  { return preleased; }
  public void setPreleased(String preleased)  { this.preleased = preleased; }

  public String getLeasePeriod() { return leasePeriod; }
  public void setLeasePeriod(String leasePeriod) { this.leasePeriod = leasePeriod; }

  public String getPgFor() { return pgFor; }

  public void setPgFor(String pgFor) {
    this.pgFor = pgFor;
  }

  public String getPgOccupancyType() { return pgOccupancyType; }

  public void setPgOccupancyType(String pgOccupancyType) {
    this.pgOccupancyType = pgOccupancyType;
  }
  public Integer getPgSharingCount() {
    return pgSharingCount;
  }

  public void setPgSharingCount(Integer pgSharingCount) {
    this.pgSharingCount = pgSharingCount;
  }

  public String getPlotAbrNta() { return plotAbrNta; }

  public void setPlotAbrNta(String plotAbrNta) {
    this.plotAbrNta = plotAbrNta;
  }

  public boolean isFudged()
  {
    return isFudged;
  }
  public void setIsFudged(boolean isFudged)
  {
    this.isFudged = isFudged;
  }


  public String getSendAutoMatchEmails() { return sendAutoMatchEmails; }
  public void setSendAutoMatchEmails(String sendAutoMatchEmails) { this.sendAutoMatchEmails = sendAutoMatchEmails; }


  public String getSubscribeToDripAfter() { return subscribeToDripAfter; }
  public void setSubscribeToDripAfter(String subscribeToDripAfter) { this.subscribeToDripAfter = subscribeToDripAfter; }


  public String getDoorFacingDirection() { return doorFacingDirection; }
  public void setDoorFacingDirection(String doorFacingDirection) { this.doorFacingDirection = doorFacingDirection; }


  public String getPreferredProject() {
    return preferredProject;
  }

  public void setPreferredProject(String preferredProject) {
    this.preferredProject = preferredProject;
  }


  public String getConsolidatedPreferredProject() {
    return consolidatedPreferredProject;
  }

  public void setConsolidatedPreferredProject(String consolidatedPreferredProject) {
    this.consolidatedPreferredProject = consolidatedPreferredProject;
  }



  public boolean isAddToPhoneBookClient() {
    return isAddToPhoneBookClient;
  }
  public void setIsAddToPhoneBookClient(boolean isAddToPhoneBookClient) {
    this.isAddToPhoneBookClient = isAddToPhoneBookClient;
  }


  public boolean isAddPhoneBookBroker() {
    return isAddPhoneBookBroker;
  }
  public void setIsAddPhoneBookBroker(boolean isAddPhoneBookBroker) {
    this.isAddPhoneBookBroker = isAddPhoneBookBroker;
  }

  public Client getClient() {
    return Client;
  }
  public void setClient(Client client) { Client = client; }

  public Client getBroker() {
    return Broker;
  }
  public void setBroker(Client broker) { Broker = broker; }

  /**
   * Passes "" to Utils.ifNull as the fallback. getSubSource, getPropertyTxnType, getPropertyType
   * and getPropertyChildType use the same pattern.
   */
  public String getSourceChannel(){ return Utils.ifNull(sourceChannel,""); }
  public void setSourceChannel(String sourceChannel){ this.sourceChannel = sourceChannel; }

  public String getSubSource() { return Utils.ifNull(subSource,""); }
  public void setSubSource(String subSource) { this.subSource = subSource; }

  /**
   * Copies the source channel from the linked Client when one is set, even if a Broker is also
   * set. Otherwise it copies from the Broker. With neither set, the field keeps its current value.
   * Both client branches do the same thing, so the client always takes precedence.
   */
  public void setSourceChannel()
  {
    if((Utils.isNotEmpty(Client)) && (Utils.isNotEmpty(Broker)))
    {
      this.sourceChannel = Client.getSourceChannel();
    }
    else if( (Utils.isNotEmpty(Client)) )
    {
      this.sourceChannel = Client.getSourceChannel();
    }
    else if( (Utils.isNotEmpty(Broker)) )
    {
      this.sourceChannel = Broker.getSourceChannel();
    }
  }

  public String getPropertyTxnType(){ return Utils.ifNull(this.propertyTxnType,""); }
  public void setPropertyTxnType(String propertyTxnType){ this.propertyTxnType = propertyTxnType; }

  public String getPropertyType() {
    return Utils.ifNull(this.propertyType,"");
  }

  /**
   * Reads propertyTxnType through the null-guarded getter, so an unset field gives "". Types other
   * than Outright and Lease give "".
   */
  public String getFormattedTitle()
  {
    String Txn_type="";
    if(this.getPropertyTxnType().equalsIgnoreCase("Outright"))
    {
      Txn_type = this.propertyType + " for Sale";
    }
    else if(this.getPropertyTxnType().equalsIgnoreCase("Lease"))
    {
      Txn_type = this.propertyType + " for Rent";
    }

    return Txn_type;
  }

  public String getDeadReason(){ return deadReason; }
  public void setDeadReason(String deadReason){ this.deadReason=deadReason; }

  public Date getNextActivityDate(){ return nextActivityDate; }
  public void setNextActivityDate(Date nextActivityDate ){ this.nextActivityDate=nextActivityDate ; }

  public Date getLastActivityDate(){ return lastActivityDate; }
  public void setLastActivityDate(Date lastActivityDate ){ this.lastActivityDate=lastActivityDate ; }

  public Date getFirstActivityDate(){ return firstActivityDate; }
  public void setFirstActivityDate(Date firstActivityDate ){ this.firstActivityDate=firstActivityDate ; }

  public void setPropertyType(String propertyType) {
    this.propertyType = propertyType;

  }

  public String getPropertyChildType(){ return Utils.ifNull(propertyChildType,""); }
  public void setPropertyChildType(String propertyChildType){ this.propertyChildType = propertyChildType; }

  public Date getRegistrationDate(){  return registrationDate ; }
  public void setRegistrationDate(Date registrationDate){ this.registrationDate =registrationDate; }

  public Integer getFloor()  { return floor; }
  public void setFloor(Integer floor){ this.floor = floor; }

  public String getNoOfBedroom(){  return noOfBedroom ; }
  public void setNoOfBedroom(String  noOfBedroom){ this.noOfBedroom = noOfBedroom; }

  public Integer getNoOfBathroom()  { return noOfBathroom; }
  public void setNoOfBathroom(Integer noOfBathroom){ this.noOfBathroom = noOfBathroom; }

  public String getFurniture(){  return furniture ; }
  public void setFurniture(String furniture ){ this.furniture=furniture ; }


  public String getVastuCompliant(){ return vastuCompliant ; }
  public void setVastuCompliant(String vastuCompliant){ this.vastuCompliant=vastuCompliant; }


  public Double getCostUpside(){ return costUpside ; }
  public void setCostUpside(Double costUpside){ this.costUpside=costUpside ; }

  public Double getCostDownside(){ return costDownside ; }
  public void setCostDownside(Double costDownside){ this.costDownside=costDownside ; }

  public Double getRentDownside(){ return rentDownside ; }
  public void setRentDownside(Double rentDownside){ this.rentDownside=rentDownside ; }

  public Double getRentUpside(){ return rentUpside ; }
  public void setRentUpside(Double rentUpside){ this.rentUpside=rentUpside; }

  public Double getDepositUpside(){ return depositUpside; }
  public void setDepositUpside(Double depositUpside){ this.depositUpside=depositUpside; }

  public Double getDepositDownside(){ return depositDownside; }
  public void setDepositDownside(Double depositDownside){ this.depositDownside=depositDownside; }

  public String getLeaseType(){  return leaseType; }
  public void setLeaseType(String leaseType){  this.leaseType=leaseType; }

  public String getComments(){  return comments ; }
  public void setComments(String comments){ this.comments = comments; }

  public String getInternalComments()  { return internalComments; }
  public void setInternalComments(String internalComments)  { this.internalComments = internalComments; }

  public String getIsServiced(){  return isServiced ; }
  public void setIsServiced(String isServiced){ this.isServiced=isServiced ; }

  public String getAbrNta(){  return abrNta ; }
  public void setAbrNta(String abrNta){ this.abrNta = abrNta; }

  public String getArea(){  return area ; }
  public void setArea(String area){ this.area=area; }

  public String getLocality(){  return locality ; }
  public void setLocality(String locality){ this.locality=locality; }


  /**
   * Wraps a non-empty value in '#' marks, so "A,B" is stored as "#A,B#". An empty or null value is
   * stored unchanged.
   */
  public String getOwners(){  return owners ; }
  public void setOwners(String owners){
    if(Utils.isNotEmpty(owners))
      this.owners =   "#"+owners+"#";
    else
      this.owners =   owners;
  }


  public Double getTotalAreaUpside() { return totalAreaUpside; }
  public void setTotalAreaUpside(Double totalAreaUpside) { this.totalAreaUpside = totalAreaUpside; }

  public Double getTotalAreaDownside() {
    return totalAreaDownside;
  }

  public void setTotalAreaDownside(Double totalAreaDownside) {
    this.totalAreaDownside = totalAreaDownside;
  }


  public Double getNativeTotalAreaUpside() {
    return nativeTotalAreaUpside;
  }

  public void setNativeTotalAreaUpside(Double nativeTotalAreaUpside) {
    this.nativeTotalAreaUpside = nativeTotalAreaUpside;
  }


  public Double getNativePlotAreaUpside()  { return nativePlotAreaUpside; }
  public void setNativePlotAreaUpside(Double nativePlotAreaUpside)
  {
    this.nativePlotAreaUpside = nativePlotAreaUpside;
  }

  public Double getNativeTotalAreaDownside() { return nativeTotalAreaDownside; }
  public void setNativeTotalAreaDownside(Double nativeTotalAreaDownside ){ this.nativeTotalAreaDownside = nativeTotalAreaDownside; }

  public Double getNativePlotAreaDownside() { return nativePlotAreaDownside; }
  public void setNativePlotAreaDownside(Double nativePlotAreaDownside ){ this.nativePlotAreaDownside = nativePlotAreaDownside; }

  public Double getNativeCarpetAreaUpside(){ return nativeCarpetAreaUpside; }
  public void setNativeCarpetAreaUpside(Double nativeCarpetAreaUpside){ this.nativeCarpetAreaUpside = nativeCarpetAreaUpside; }

  public Double getNativeCarpetAreaDownside()   {  return nativeCarpetAreaDownside;  }
  public void setNativeCarpetAreaDownside(Double nativeCarpetAreaDownside){ this.nativeCarpetAreaDownside = nativeCarpetAreaDownside; }

  /**
   * The money getters hand the raw Double, which may be null, to Utils.getShortMoneyFormat. The
   * result depends entirely on that helper.
   */
  public String getFormattedRentUpside(){ return Utils.getShortMoneyFormat(getRentUpside()); }

  public String getFormattedRentDownside(){ return Utils.getShortMoneyFormat(getRentDownside()); }

  public String getFormattedDepositUpside() {  return Utils.getShortMoneyFormat(getDepositUpside());  }

  public String getFormattedDepositDownside() {  return Utils.getShortMoneyFormat(getDepositDownside());  }

  public String getFormattedCostUpside(){ return Utils.getShortMoneyFormat(getCostUpside()); }

  public String getFormattedCostDownside(){ return Utils.getShortMoneyFormat(getCostDownside()); }

  public String getFormattedComments(){ return Utils.subStringTwentyCharacters(getComments()); }

  public String getTeams()
  {
    return teams;
  }
  public void setTeams(String teams)
  {
    this.teams = teams;
  }

  public static String getAutoCreateEvent()
  {
    return AUTO_CREATE_EVENT;
  }

  public static String getEnquiryAssignment()
  {
    return ENQUIRY_ASSIGNMENT;
  }

  public String getDealtBy() { return dealtBy; }

  public void setDealtBy(String dealtBy) { this.dealtBy = dealtBy; }


  public String getState() {
    return state;
  }
  public void setState(String state) {
    this.state = state;
  }


  public String getCity() { return city; }

  public void setCity(String city) { this.city = city; }


  public String getClientName() { return clientName; }

  public void setClientName(String clientName) { this.clientName = clientName; }


  public String getClientMobile() { return clientMobile; }

  public void setClientMobile(String clientMobile) { this.clientMobile = clientMobile; }


  public String getClientMobileCountryCode() { return clientMobileCountryCode; }

  public void setClientMobileCountryCode(String clientMobileCountryCode) { this.clientMobileCountryCode = clientMobileCountryCode; }


  public String getClientEmail() { return clientEmail; }

  public void setClientEmail(String clientEmail) { this.clientEmail = clientEmail; }


  public String getBrokerName() { return brokerName; }

  public void setBrokerName(String brokerName) { this.brokerName = brokerName; }


  public String getBrokerMobile() { return brokerMobile; }

  public void setBrokerMobile(String brokerMobile) { this.brokerMobile = brokerMobile; }

  public String getBrokerMobileCountryCode() { return brokerMobileCountryCode; }

  public void setBrokerMobileCountryCode(String brokerMobileCountryCode) { this.brokerMobileCountryCode = brokerMobileCountryCode; }

  public String getBrokerEmail() { return brokerEmail; }

  public void setBrokerEmail(String brokerEmail) { this.brokerEmail = brokerEmail; }

  public String getClientRowID() { return clientRowID; }

  public void setClientRowID(String clientRowID)  { this.clientRowID = clientRowID;  }

  public String getBrokerRowID()  {  return brokerRowID;  }

  /**
   * Returns "" whenever Utils.isEmpty reports the mode as empty, so callers never receive null
   * from it.
   */
  public String getEnquiryMode()  {  return (Utils.isEmpty(enquiryMode)) ? "" : enquiryMode;  }

  public void setEnquiryMode(String enquiryMode)  { this.enquiryMode = enquiryMode; }

  public void setBrokerRowID(String brokerRowID)
  {
    this.brokerRowID = brokerRowID;
  }

  public String getConsolidatedAmenities() {  return consolidatedAmenities;  }
  public void setConsolidatedAmenities(String consolidatedAmenities) {  this.consolidatedAmenities = consolidatedAmenities;  }

  public String getWishName() { return wishName; }
  public void setWishName(String wishName){   this.wishName   = wishName;  }

  public String getStage() { return stage;  }
  public void setStage(String stage)  { this.stage = stage;  }

  public String getImage() {  return image; }
  public void setImage(String image) { this.image = image;  }

  public String getClientOrganization()  { return clientOrganization; }
  public void setClientOrganization(String clientOrganization)  { this.clientOrganization = clientOrganization; }


  public String getBrokerOrganization()  { return brokerOrganization; }
  public void setBrokerOrganization(String brokerOrganization)  { this.brokerOrganization = brokerOrganization; }

  public String getConsolidatedArea() { return consolidatedArea;  }

  public void setConsolidatedArea(String consolidatedArea) {  this.consolidatedArea = consolidatedArea;  }

  public String getConsolidatedLocality() {   return consolidatedLocality; }

  public void setConsolidatedLocality(String consolidatedLocality)  {  this.consolidatedLocality = consolidatedLocality; }


  /**
   * Removes a '#' from noOfBedroom through Utils.replaceOnce and appends " BHK". A value "3" gives
   * "3 BHK". A value "0" first gives "0 BHK", which the next branch turns into "1 RK". An empty
   * count gives "".
   */
  public String getFormattedBedrooms()
  {
    String title = "";
    if (Utils.isNotEmpty(getNoOfBedroom()))
    {
      title = Utils.replaceOnce(getNoOfBedroom(), '#', "") + " BHK";
    }
    // The comparison ignores case, and only an exact "0 BHK" is rewritten, so values like "10"
    // keep their BHK label.
    if (title.equalsIgnoreCase("0 BHK"))
    {
      title = title.replace("0 BHK", "1 RK");
    } else if (title.equalsIgnoreCase("0 RK"))
    {
      title = title.replace("0", "1 RK");
    }
    return title;
  }



  /**
   * Builds a total-area range string from nativeTotalAreaDownside and nativeTotalAreaUpside,
   * followed by abrNta. Values are truncated to int, so 1200.9 becomes 1200.
   */
  public String getFormattedArea()
  {
    Double dA = getNativeTotalAreaDownside();
    Double uA = getNativeTotalAreaUpside();

    // The zeros are the fallback when the Utils.isNotEmpty check on the boxed Double fails, so a
    // missing bound is handled like a zero bound.
    int downArea = 0 ;
    int upArea = 0;


    if (Utils.isNotEmpty(new Double[]{dA})) {downArea = dA.intValue();}
    if (Utils.isNotEmpty(new Double[]{uA})) {upArea = uA.intValue();}

    String area;

    // The cases are tried in order. Both zero gives "". Equal bounds such as 500 and 500 give "500
    // " plus abrNta. Down 0 and up 1500 give "0 - 1500 " plus abrNta. Down 1000 and up 0 give
    // "1000 " plus abrNta. Anything else gives "1000 - 1500 " plus abrNta.
    if ((downArea == 0) && (upArea  ==0))
    {
      area="";
    }
    else if(downArea == upArea)
    {
      area  = Integer.toString(upArea) +" "+ getAbrNta();
    }
    else if (downArea == 0)
    {
      area = downArea + " - " + Integer.toString(upArea) +" "+ getAbrNta();
    }
    else if (upArea==0)
    {
      area = downArea + " "+ getAbrNta();
    }
    else
    {
      area = Integer.toString(downArea) + " - " + Integer.toString(upArea) +" "+ getAbrNta();
    }
    return area;
  }


  /**
   * Method to format the area for Rmarket
   */
  public String getFormattedAreaForRmarket()
  {
    Double dA = getNativeTotalAreaDownside();
    Double uA = getNativeTotalAreaUpside();

    int downArea;
    int upArea;

    if (Utils.isNotEmpty(new Double[]{dA})) {downArea = dA.intValue();} else { downArea= 0;}
    if (Utils.isNotEmpty(new Double[]{uA})) {upArea = uA.intValue();} else { upArea = 0;}

    String area;

    if ((downArea == 0) && (upArea  ==0))
    {
      area="";
    }
    else if(downArea == upArea)
    {
      area  = Integer.toString(upArea);
    }
    else if (downArea == 0)
    {
      area = downArea + " - " + Integer.toString(upArea);
    }
    else if(upArea==0)
    {
      area =  downArea + " ";
    }
    else
    {
      area = Integer.toString(downArea) + " - " + Integer.toString(upArea) + " ";
    }
    return area;
  }

  /**
   * Method to format the plot area
   */
  public String getFormattedPlotArea()
  {
    Double dA = getNativePlotAreaDownside();
    Double uA = getNativePlotAreaUpside();

    int downArea;
    int upArea;

    if (Utils.isNotEmpty(new Double[]{dA})) {downArea = dA.intValue();} else { downArea= 0;}
    if (Utils.isNotEmpty(new Double[]{uA})) {upArea = uA.intValue();} else { upArea = 0;}

    String area;

    if ((downArea == 0) && (upArea  ==0))
    {
      area="";
    }
    else if(downArea == upArea)
    {
      area  = Integer.toString(upArea) +" "+ getPlotAbrNta();
    }
    else if (downArea == 0)
    {
      area = downArea + " - " + Integer.toString(upArea) +" "+ getPlotAbrNta();
    }
    else if (upArea==0)
    {
      area = downArea + " "+ getPlotAbrNta();
    }
    else
    {
      area = Integer.toString(downArea) + " - " + Integer.toString(upArea) +" "+ getPlotAbrNta();
    }
    return area;
  }


  /**
   * A non-empty broker name wins even when a client name is also set. Returns TYPE_CLIENT only for
   * a client-only enquiry, and "" when neither name is present.
   */
  public String getUserType()
  {
    String name;
    if (Utils.isNotEmpty(this.getBrokerName()))
    {
      name = TYPE_BROKER;
    }
    else if (Utils.isNotEmpty(this.getClientName()))
    {
      name = TYPE_CLIENT;
    }
    else { name=""; }

    return name;
  }


  /**
   * Chooses the cost range for Outright and the rent range for Lease, comparing
   * case-insensitively. Any other transaction type yields "".
   */
  public String getFormattedCost()
  {
    String result = "";
    String val = "";
    String tx = this.getPropertyTxnType();

    if (tx != null)
    {
      if (tx.equalsIgnoreCase("Outright"))
      {
        // With both bounds present the result is "down - up" in short money format. With only the
        // upside present, the upside is shown alone. With only the downside present, it is shown
        // with no dash.
        val = (this.getCostDownside() != null) ?  Utils.getShortMoneyFormat(this.getCostDownside()) : "";

        if (val != "") {
          val += (this.getCostUpside() != null) ? " - "+Utils.getShortMoneyFormat(this.getCostUpside()) : "";
        }
        else
        {
          val = (this.getCostUpside() != null) ?  Utils.getShortMoneyFormat(this.getCostUpside()) : "";
        }

      }
      else if (tx.equalsIgnoreCase("Lease"))
      {
        val = (this.getRentDownside() != null) ? Utils.getShortMoneyFormat(this.getRentDownside()) : "";

        if (val != "") {

          val += (this.getRentUpside() != null) ? " - "+Utils.getShortMoneyFormat(this.getRentUpside()) : "";
        }
        else
        {
          val = (this.getRentUpside() != null) ?   Utils.getShortMoneyFormat(this.getRentUpside()) : "";
        }
      }
    }
    if (result != "") {
      result += ", " + val;
    } else {
      result = val;
    }

    return result;
  }


  /**
   * Gives a relative age such as "3 hr ago", measured from getLastUpd() to the current clock, not
   * from registrationDate. Returns "" when lastUpd is empty.
   */
  public String getFormattedRegistrationDate()
  {
    String dateStr = "";
    if (Utils.isNotEmpty(this.getLastUpd()))
    {

      Date dt = this.getLastUpd();
      Date currDate = new Date();

      long dateDiff = currDate.getTime() - dt.getTime();

      // Anything under a minute shows as "1 min". A lastUpd in the future gives a negative
      // difference and also lands here.
      if( TimeUnit.MILLISECONDS.toSeconds(dateDiff) < 60)
      {
        dateStr = "1 min";
      }
      else if (TimeUnit.MILLISECONDS.toMinutes(dateDiff) < 60)
      {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(dateDiff);
        if (minutes == 1) {
          dateStr = minutes + " min";
        }
        else
        {
          dateStr = minutes + " min";
        }
      }
      else if (TimeUnit.MILLISECONDS.toHours(dateDiff) < 24)
      {
        long hours = TimeUnit.MILLISECONDS.toHours(dateDiff);
        if (hours == 1) {
          dateStr = hours + " hr";
        }
        else
        {
          dateStr = hours + " hr";
        }
      }
      else if (TimeUnit.MILLISECONDS.toDays(dateDiff) < 7)
      {
        long days = TimeUnit.MILLISECONDS.toDays(dateDiff);
        if (days == 1) {
          dateStr = days + " d";
        }
        else
        {
          dateStr = days + " d";
        }
      }
      else if (TimeUnit.MILLISECONDS.toDays(dateDiff) < 30)
      {
        long days = TimeUnit.MILLISECONDS.toDays(dateDiff);
        // Covers 7 to 29 days, rounding weeks up: 8 days is ceil(1.14), giving "2 wk", and 15 days
        // gives "3 wk".
        dateStr = (int) Math.ceil(days / 7.0) + " wk";
      }
      else if (TimeUnit.MILLISECONDS.toDays(dateDiff) < 365)
      {
        long days = TimeUnit.MILLISECONDS.toDays(dateDiff);
        // Covers 30 to 364 days. From 60 days on, months round up, so 61 days gives ceil(2.03) = 3
        // and "3 m". Below 60 days they round down, so 30 to 59 days all give "1 m".
        if ((days - 30) > 29)
        {
          dateStr = (int) Math.ceil(days / 30.0) + " m";
        } else
        {
          dateStr = (int) Math.floor(days / 30.0) + " m";
        }
      }
      else
      {
        long days = TimeUnit.MILLISECONDS.toDays(dateDiff);
        // A year or more rounds up, so 400 days gives ceil(1.10) = 2 and "2 yr".
        dateStr = (int) Math.ceil(days / 365.0) + " yr";
      }
    }
    // The suffix is added only when a time bucket filled dateStr. An empty lastUpd therefore
    // returns "" rather than " ago".
    if (dateStr != "")
    {
      dateStr += " ago";
    }
    return dateStr;
  }

  /**
   * Uses the client name only when getUserType says client. Otherwise it reads the broker name,
   * including when neither name is set, in which case it returns "".
   */
  public String getFormattedName()
  {
    String name;
    if (this.getUserType().equals(Enquiry.TYPE_CLIENT))
    {
      if (Utils.isNotEmpty(this.getClientName()))
      {
          name= this.getClientName();

      }
      else
      {
        name="";
      }
    }
    else
    {
      if (Utils.isNotEmpty(this.getBrokerName()))
      {
        name = this.getBrokerName();
      }
      else
      {
        name= "";
      }
    }

    return name;
  }

  /**
   * Follows getUserType like getFormattedName. For a client-type enquiry with no client mobile it
   * returns "", never the broker mobile.
   */
  public String getFormattedMobile()
  {
    String mobile;
    if (this.getUserType().equals(Enquiry.TYPE_CLIENT))
    {
      if (Utils.isNotEmpty(this.getClientMobile()))
      {
        mobile= this.getClientMobile();
      }
      else
      {
        mobile ="";
      }
    }
    else
    {
      if (Utils.isNotEmpty(this.getBrokerMobile()))
      {
        mobile = this.getBrokerMobile();
      }
      else
      {
        mobile ="";
      }
    }

    return mobile;
  }

  /**
   * Same client-or-broker choice as getFormattedMobile, applied to the country code fields.
   */
  public String getFormattedMobileCountryCode()
  {
    String mobile;
    if (this.getUserType().equals(Enquiry.TYPE_CLIENT))
    {
      if (Utils.isNotEmpty(this.getClientMobileCountryCode()))
      {
        mobile = this.getClientMobileCountryCode();
      }
      else
      {
        mobile ="";
      }
    }
    else
    {
      if (Utils.isNotEmpty(this.getBrokerMobileCountryCode()))
      {
        mobile = this.getBrokerMobileCountryCode();
      }
      else
      {
        mobile ="";
      }
    }

    return mobile;
  }

  /**
   * Same client-or-broker choice, applied to the email fields. Missing values give "".
   */
  public String getFormattedEmail()
  {
    String email;
    if (this.getUserType().equals(Enquiry.TYPE_CLIENT))
    {
      if (Utils.isNotEmpty(this.getClientEmail()))
      {
        email = this.getClientEmail();
      }
      else
      {
        email ="";
      }
    }
    else
    {
      if (Utils.isNotEmpty(this.getBrokerEmail()))
      {
        email = this.getBrokerEmail();
      }
      else
      {
        email ="";
      }
    }

    return email;
  }

  /**
   * Same client-or-broker choice, applied to the organization fields. Missing values give "".
   */
  public String getFormattedOrganization()
  {
    String org;
    if (this.getUserType().equals(Enquiry.TYPE_CLIENT))
    {
      if (Utils.isNotEmpty(this.getClientOrganization()))
      {
        org = this.getClientOrganization();
      }
      else
      {
        org ="";
      }
    }
    else
    {
      if (Utils.isNotEmpty(this.getBrokerOrganization()))
      {
        org = this.getBrokerOrganization();
      }
      else
      {
        org ="";
      }
    }

    return org;
  }

  /**
   * Splits the child-type string on commas and removes every '#' from each piece. "#A#,#B#" and
   * "#A,B#" both give [A, B]. An empty string gives an empty list.
   */
  public List<String> getPropertyChildTypeAsList()
  {
    List<String> types = new ArrayList<String>();

    String amString = getPropertyChildType();
    if ((amString != null) && (amString.length() > 0))
    {
      String[] arr = amString.split(",");
      for (String s : arr)
      {
          types.add(s.replaceAll("#",""));
      }
    }
    return types;
  }

  /**
   * Shortens the comma list to its first entry plus a count of the rest: "X,Y,Z" gives "X +2". A
   * single entry is returned unchanged. A null value gives "". An empty first entry leaves only
   * the count, as in " +1".
   */
  public String getConsolidatedAreas()
  {
    StringBuilder areas = new StringBuilder();

    String amString = getConsolidatedArea();
    if (amString != null)
    {
      // String.split drops trailing empty pieces, so "X," splits to one element and is returned
      // whole as "X,".
      String[] arr = amString.split(",");

      if (arr.length > 1)
      {
        if (Utils.isNotEmpty(arr[0]))
        {
          areas.append(arr[0]);
        }
        areas.append(" +").append((arr.length - 1));
      } else
      {

        areas.append(amString);
      }
    }
    return areas.toString();
  }


  /**
   * Same shortening as getConsolidatedAreas, applied to consolidatedLocality. For example, "P,Q"
   * gives "P +1".
   */
  public String getConsolidatedLocalities()
  {
    StringBuilder localities = new StringBuilder();

    String amString = getConsolidatedLocality();
    if (amString != null)
    {
      String[] arr = amString.split(",");

      if (arr.length > 1)
      {
        if (Utils.isNotEmpty(arr[0]))
        {
          localities.append(arr[0]);
        }

        localities.append(" +").append((arr.length - 1));
      }
      else
      {
        localities.append(amString);
      }
    }
    return localities.toString();
  }


  /**
   * Keeps only the text after the last '/' of image and appends it to a fixed base address. A null
   * image gives "". Because split drops trailing empties, "a/b/" still yields "b".
   */
  public String getClientImage()
  {
    String thumbUrl = getImage();
    StringBuilder url = new StringBuilder();
    if (thumbUrl != null)
    {
      String[] arr = thumbUrl.split("/");
      String imgPath = arr[arr.length - 1];
      url.append("http://cdn.example/").append(imgPath);
    }

    return url.toString();
  }


  /**
   * Splits consolidatedArea on commas without trimming, so "A, B" gives ["A", " B"]. A null or
   * empty value gives an empty list.
   */
  public List<String> getAreaAsList()
  {
    List<String> areas = new ArrayList<String>();

    String amString = getConsolidatedArea();
    if ((amString != null) && (amString.length() > 0))
    {
      String[] arr = amString.split(",");
      for (String area : arr)
      {
        areas.add(area);
      }
    }
    return areas;
  }

  /**
   * region to get the id of area
   */
  public String[] getAreaIdAsList()
  {
    String amString = getArea();

    if(Utils.isNotEmpty(amString))
    {
        return amString.replace("#","").split(",");
    }
    else
    {
        return null;
    }
  }


  /**
   * Same splitting as getAreaAsList, applied to consolidatedLocality. A null or empty value gives
   * an empty list.
   */
  public List<String> getLocalityAsList()
  {
    List<String> localities = new ArrayList<String>();
    String amString = getConsolidatedLocality();
    if ((amString != null) && (amString.length() > 0))
    {
      String[] arr = amString.split(",");
      for (String locality : arr)
      {
        localities.add(locality);
      }
    }
    return localities;
  }

  /**
   * region to get the id of locality
   */
  public String[] getLocalityIdAsList()
  {
    String amString = getLocality();

    if(Utils.isNotEmpty(amString))
    {
      return amString.replace("#","").split(",");
    }
    else
    {
      return null;
    }
  }

  /**
   * Maps Outright to ENQ_SALE and Lease to ENQ_RENT, ignoring case. Any other non-null type,
   * including an empty string, maps to ENQ_SALE_RENT.
   */
  public String getFormattedPropertyTx()
  {
    String result = "";
    String tx = this.getPropertyTxnType();

    if (tx != null)
    {
      if (tx.equalsIgnoreCase("Outright"))
      {
        result = ENQ_SALE;
      } else if (tx.equalsIgnoreCase("Lease"))
      {
        result = ENQ_RENT;
      }
      else
      {
        result = ENQ_SALE_RENT;
      }
    }
    return result;
  }

  /**
   * Builds the carpet-area label, truncating each bound to int. Down 800 and up 1000 give "800 -
   * 1000 " plus abrNta. Down 800 alone gives "800 " plus abrNta. Up 900 alone gives "900 " plus
   * abrNta. Both missing give "".
   */
  public String getFormattedCarpetArea()
  {
    String area;
    if (Utils.isNotEmpty(new Double[]{getNativeCarpetAreaDownside()})) {
      area = Integer.toString(getNativeCarpetAreaDownside().intValue());
    } else {
      area = "";
    }
    // With no downside, the upside is shown alone, or nothing if it is also missing.
    if ( (area == "") && (!area.equals("0.0")))
    {
      if (Utils.isNotEmpty(new Double[]{getNativeCarpetAreaUpside()})) {
        area = Integer.toString(getNativeCarpetAreaUpside().intValue());
      } else {
        area = "";
      }
    }
    else {
      // With a downside, an upside turns it into a range. Without an upside the downside stays
      // alone.
      area += Utils.isNotEmpty(new Double[]{getNativeCarpetAreaUpside()}) ?
        " - " + Integer.toString(getNativeCarpetAreaUpside().intValue()) : "";
    }
    if ( (area == "") && (! area.equals("0.0")) )
    {
      area = "";
    }
    else
    {
      // A unit is added only when some number was found. An empty abrNta still leaves the space,
      // as in "800 ".
      area += " " + (Utils.isNotEmpty(getAbrNta()) ? getAbrNta() : "");
    }

    return area;
  }


  public String getSendSmsToClient()
  {
    return sendSmsToClient;
  }
  public void setSendSmsToClient(String sendSmsToClient)
  {
    this.sendSmsToClient = sendSmsToClient;
  }


  public String getSendEmailToClient()
  {
    return sendEmailToClient;
  }
  public void setSendEmailToClient(String sendEmailToClient)
  {
    this.sendEmailToClient = sendEmailToClient;
  }


  public String getSendSmsToEmployee()
  {
    return sendSmsToEmployee;
  }
  public void setSendSmsToEmployee(String sendSmsToEmployee)
  {
    this.sendSmsToEmployee = sendSmsToEmployee;
  }

  public String getSendEmailToEmployee()
  {
    return sendEmailToEmployee;
  }
  public void setSendEmailToEmployee(String sendEmailToEmployee){
    this.sendEmailToEmployee = sendEmailToEmployee;
  }


  /**
   * Copies server attributes into the fields after super.inflate has run. Each (String) or (Date)
   * cast needs its key to hold that type or be absent, otherwise a ClassCastException leaves this
   * method. An absent key sets plain String fields to null.
   */
  @Override
  public void inflate(Map<Object, Object> attrMap)
  {
    super.inflate(attrMap);

    // The primary key comes from the map's "rowID" entry.
    this.id = (String) attrMap.get("rowID");
    this.propertyType = (String) attrMap.get("propertyType");
    this.propertyTxnType = (String) attrMap.get("propertyTxnType");
    this.propertyChildType = (String) attrMap.get("propertyChildType");
    this.noOfBedroom = (String) attrMap.get("noOfBedroom");
    this.furniture = (String) attrMap.get("furniture");
    this.locality = (String) attrMap.get("locality");
    this.area = (String) attrMap.get("area");
    this.city = (String) attrMap.get("city");
    this.state = (String) attrMap.get("state");
    this.vastuCompliant = (String) attrMap.get("vastuCompliant");
    this.deadReason = (String) attrMap.get("deadReason");
    this.preferredProject = (String) attrMap.get("preferredProject");
    this.consolidatedPreferredProject = (String) attrMap.get("consolidatedPreferredProject");
    this.doorFacingDirection = (String) attrMap.get("doorFacingDirection");

    // nextActivityDate may arrive either as a formatted string or as a Date
    Object obj_nextActivityDate = attrMap.get("nextActivityDate");

    if(obj_nextActivityDate instanceof String) {


      // The pattern is parsed in the device's default time zone. On a ParseException only the
      // stack trace is printed, and the field keeps whatever value it had before.
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      try {
        nextActivityDate = formatter.parse((String) obj_nextActivityDate);
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
    else
    {

      // When the value is not a String it is cast to Date. An absent key therefore clears the
      // field to null.
      nextActivityDate = (Date) attrMap.get("nextActivityDate");
    }

    // lastActivityDate may arrive either as a formatted string or as a Date
    Object obj_lastActivityDate = attrMap.get("lastActivityDate");

    if(obj_lastActivityDate instanceof String) {

      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

      try {
        lastActivityDate = formatter.parse((String) obj_lastActivityDate);
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
    else {

      lastActivityDate = (Date) attrMap.get("lastActivityDate");
    }

    // firstActivityDate may arrive either as a formatted string or as a Date
    Object obj_firstActivityDate = attrMap.get("firstActivityDate");

    if(obj_firstActivityDate instanceof String) {


      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      try {
        firstActivityDate = formatter.parse((String) obj_firstActivityDate);
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
    else
    {

      firstActivityDate = (Date) attrMap.get("firstActivityDate");
    }



    // Numeric ranges accept an Integer directly, or any other non-empty value through its
    // toString. "2500000" becomes 2500000.0, and a Double such as 1.5E7 round-trips through its
    // own text. An absent or empty value leaves the field unchanged rather than clearing it. A
    // non-numeric string throws NumberFormatException, which is not caught here.
    Object obj = attrMap.get("costDownside");
    if (obj instanceof Integer)
    {
      costDownside = ((Integer) obj).doubleValue();
    }
    else if (Utils.isNotEmpty(obj))
    {
      costDownside = Double.parseDouble(obj.toString());
    }

    obj = attrMap.get("costUpside");
    if (obj instanceof Integer)
    {
      costUpside = ((Integer) obj).doubleValue();
    }
    else if (Utils.isNotEmpty(obj))
    {
      costUpside = Double.parseDouble(obj.toString());
    }

    obj = attrMap.get("rentDownside");
    if (obj instanceof Integer)
    {
      rentDownside = ((Integer) obj).doubleValue();
    }
    else if (Utils.isNotEmpty(obj))
    {
      rentDownside = Double.parseDouble(obj.toString());
    }

    obj = attrMap.get("rentUpside");
    if (obj instanceof Integer)
    {
      rentUpside = ((Integer) obj).doubleValue();
    }
    else if (Utils.isNotEmpty(obj))
    {
      rentUpside = Double.parseDouble(obj.toString());
    }

    obj = attrMap.get("nativeCarpetAreaDownside");
    if (obj instanceof Integer)
    {
      nativeCarpetAreaDownside = ((Integer) obj).doubleValue();
    }
    else if (Utils.isNotEmpty(obj))
    {
      nativeCarpetAreaDownside = Double.parseDouble(obj.toString());
    }

    obj = attrMap.get("nativeCarpetAreaUpside");
    if (obj instanceof Integer)
    {
      nativeCarpetAreaUpside = ((Integer) obj).doubleValue();
    }
    else if (Utils.isNotEmpty(obj))
    {
      nativeCarpetAreaUpside = Double.parseDouble(obj.toString());
    }


    // Only an Integer value is taken, stored as its decimal text. Any other type leaves the field
    // as it was.
    obj = attrMap.get("subscribeToDripAfter");
    try {
      if (obj instanceof Integer) {
        subscribeToDripAfter =  obj.toString();
      }
    }
    catch (Exception e)
    {

    }

    sendAutoMatchEmails= (String) attrMap.get("sendAutoMatchEmails");

    // Plot and total area ranges, with their units, are read only when propertyChildType is
    // non-empty. Otherwise these fields keep their earlier values.
    if ( (Utils.isNotEmpty(this.propertyChildType)))
    {
        obj = attrMap.get("nativePlotAreaDownside");
        if (obj instanceof Integer)
        {
          nativePlotAreaDownside = ((Integer) obj).doubleValue();
        }
        else if (Utils.isNotEmpty(obj))
        {
          nativePlotAreaDownside = Double.parseDouble(obj.toString());
        }

        obj = attrMap.get("nativePlotAreaUpside");
        if (obj instanceof Integer)
        {
          nativePlotAreaUpside = ((Integer) obj).doubleValue();
        }
        else if (Utils.isNotEmpty(obj))
        {
          nativePlotAreaUpside = Double.parseDouble(obj.toString());
        }

        plotAbrNta = (String) attrMap.get("plotAbrNta");

        obj = attrMap.get("nativeTotalAreaDownside");
        if (obj instanceof Integer)
        {
          nativeTotalAreaDownside = ((Integer) obj).doubleValue();
        }

        else if (Utils.isNotEmpty(obj))
        {
          nativeTotalAreaDownside = Double.parseDouble(obj.toString());
        }

        obj = attrMap.get("nativeTotalAreaUpside");
        if (obj instanceof Integer)
        {
          nativeTotalAreaUpside = ((Integer) obj).doubleValue();
        }
        else if (Utils.isNotEmpty(obj))
        {
          nativeTotalAreaUpside = Double.parseDouble(obj.toString());
        }

        abrNta = (String) attrMap.get("abrNta");


    }


    this.clientName = (String) attrMap.get("clientName");
    this.clientMobile = (String) attrMap.get("clientMobile");
    this.clientMobileCountryCode = (String) attrMap.get("clientMobileCountryCode");
    this.clientEmail = (String) attrMap.get("clientEmail");
    this.clientOrganization = (String) attrMap.get("clientOrganization");
    this.clientRowID = (String) attrMap.get("clientRowID");
    // Each empty contact field falls back to an alternate key, such as "clientID" for the name,
    // "clientMobileNoNonConcat" for the mobile and "clientEmailID" for the email.
    if(Utils.isEmpty(clientName))
    {
      clientName = (String)attrMap.get("clientID");
    }
    if(Utils.isEmpty(clientMobile))
    {
      clientMobile = (String)attrMap.get("clientMobileNoNonConcat");
    }
    if(Utils.isEmpty(clientEmail))
    {
      clientEmail = (String)attrMap.get("clientEmailID");
    }
    if(Utils.isEmpty(clientOrganization))
    {
      clientOrganization = (String)attrMap.get("clientOrganization");
    }
    if(Utils.isEmpty(clientRowID))
    {
      clientRowID=(String)attrMap.get("clientRowID");
    }
    if(Utils.isEmpty(clientMobileCountryCode))
    {
      clientMobileCountryCode = (String)attrMap.get("clientMobileNoCountryCode");
    }

    this.brokerName = (String) attrMap.get("brokerName");
    this.brokerMobile = (String) attrMap.get("brokerMobile");
    this.brokerMobileCountryCode = (String) attrMap.get("brokerMobileCountryCode");
    this.brokerEmail = (String) attrMap.get("brokerEmail");
    this.brokerOrganization = (String) attrMap.get("brokerOrganization");
    this.brokerRowID = (String) attrMap.get("brokerRowID");
    // Broker fields use the same fallbacks as the client fields, with broker-prefixed keys such as
    // "brokerID" and "brokerEmailID".
    if(Utils.isEmpty(brokerName))
    {
      brokerName = (String)attrMap.get("brokerID");
    }
    if(Utils.isEmpty(brokerMobile))
    {
      brokerMobile = (String)attrMap.get("brokerMobileNoNonConcat");
    }
    if(Utils.isEmpty(brokerEmail))
    {
      brokerEmail = (String)attrMap.get("brokerEmailID");
    }
    if(Utils.isEmpty(brokerOrganization))
    {
      brokerOrganization = (String)attrMap.get("brokerOrganization");
    }
    if(Utils.isEmpty(brokerRowID))
    {
      brokerRowID=(String)attrMap.get("brokerRowID");
    }

    // A non-empty "enquiryClient" value is parsed as JSON and replaces the client name, mobile,
    // email, organization and row id, in that order. A missing key makes JSONObject.get throw. The
    // catch then leaves the fields assigned before the failure updated and the later ones
    // unchanged. The country code is never taken from this object.
    obj = attrMap.get("enquiryClient");
    if(Utils.isNotEmpty(obj)){
      try {
        JSONObject jsonobj = new JSONObject(obj.toString());
        this.clientName = jsonobj.get("clientFirstName").toString();
        this.clientMobile = jsonobj.get("clientMobile").toString();
        this.clientEmail = jsonobj.get("clientEmailID").toString();
        this.clientOrganization = jsonobj.get("clientOrganisation").toString();
        this.clientRowID = jsonobj.get("rowID").toString();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    this.teams = (String) attrMap.get("teams");
    this.sourceChannel = (String) attrMap.get("sourceChannel");
    this.isServiced = (String) attrMap.get("isServiced");
    this.comments = (String) attrMap.get("comments");
    this.internalComments = (String) attrMap.get("internalComments");
    this.stage = (String) attrMap.get("stage");
    // Assigned directly, so the '#' wrapping that setOwners applies does not happen on this path.
    this.owners = (String) attrMap.get("owners");
    this.image = (String) attrMap.get("image");
    this.consolidatedArea = (String) attrMap.get("consolidatedArea");
    this.consolidatedLocality = (String) attrMap.get("consolidatedLocality");
    this.wishName = (String) attrMap.get("wishName");

    this.sendSmsToClient= (String) attrMap.get("sendSmsToClient");
    this.sendSmsToEmployee= (String) attrMap.get("sendSmsToEmployee");
    this.sendEmailToClient= (String) attrMap.get("sendEmailToClient");
    this.sendEmailToEmployee= (String) attrMap.get("sendEmailToEmployee");


    // The value must be a Boolean when present. Without the key, the current flag is kept.
    if(attrMap.get("isFudged") != null)
    {
      this.isFudged = (Boolean) attrMap.get("isFudged");
    }

    this.pgFor = (String) attrMap.get("pgFor");
    this.pgOccupancyType = (String) attrMap.get("pgOccupancyType");

    // Taken only when the value is an Integer. Other types, including numeric strings, leave
    // pgSharingCount unchanged.
    obj = attrMap.get("pgSharingCount");
     if(obj instanceof Integer)
     {
       if(Utils.isNotEmpty(obj.toString()))
         this.pgSharingCount = Integer.parseInt(obj.toString());
     }

    this.subSource  = (String) attrMap.get("subSource");
    this.preleased = (String) attrMap.get("preleased");
    this.leasePeriod = (String) attrMap.get("leasePeriod");
    this.groupsrids = (String) attrMap.get("groupsrids");
  }

  /**
   * Serialises selected fields with Jackson into a JSON object and returns null if serialisation
   * fails. Several keys differ from those inflate reads: locality, area, city, state and preferred
   * project go out as "enquiryLocality", "enquiryArea", "enquiryCity", "enquiryState" and
   * "enquiryPreferredProject". Only the client and broker row ids are sent, not their names or
   * contacts.
   */
  @Override
  public String deflate()
  {
    String json = null;
    ObjectMapper mapper = new ObjectMapper();
    try
    {
      Map<Object, Object> attrMap = new HashMap<Object, Object>();

      if (this.id != "")
        attrMap.put("rowID", this.id);

      // Null fields are still put into the map. Jackson's default ObjectMapper writes them as JSON
      // null rather than leaving the keys out.
      attrMap.put("propertyType", this.propertyType);
      attrMap.put("propertyTxnType", this.propertyTxnType);
      attrMap.put("propertyChildType", this.propertyChildType);
      attrMap.put("noOfBedroom", this.noOfBedroom);
      attrMap.put("furniture", this.furniture);
      attrMap.put("enquiryLocality", this.locality);
      attrMap.put("enquiryArea", this.area);
      attrMap.put("enquiryCity", this.city);
      attrMap.put("enquiryState", this.state);
      attrMap.put("vastuCompliant", this.vastuCompliant);
      attrMap.put("costDownside", this.costDownside);
      attrMap.put("costUpside", this.costUpside);
      attrMap.put("rentDownside", this.rentDownside);
      attrMap.put("rentUpside", this.rentUpside);
      attrMap.put("nativeCarpetAreaDownside", this.nativeCarpetAreaDownside);
      attrMap.put("nativeCarpetAreaUpside", this.nativeCarpetAreaUpside);
      attrMap.put("nativePlotAreaDownside", this.nativePlotAreaDownside);
      attrMap.put("nativePlotAreaUpside", this.nativePlotAreaUpside);
      attrMap.put("plotAbrNta", this.plotAbrNta);
      attrMap.put("nativeTotalAreaDownside", this.nativeTotalAreaDownside);
      attrMap.put("nativeTotalAreaUpside", this.nativeTotalAreaUpside);
      attrMap.put("abrNta", this.abrNta);
      attrMap.put("clientRowID", this.clientRowID);
      attrMap.put("brokerRowID", this.brokerRowID);
      attrMap.put("teams", this.teams);
      attrMap.put("sourceChannel", this.sourceChannel);
      attrMap.put("isServiced", this.isServiced);
      attrMap.put("comments", this.comments);
      attrMap.put("internalComments", this.internalComments);
      attrMap.put("stage", this.stage);
      attrMap.put("image", this.image);
      attrMap.put("owners", this.owners);
      attrMap.put("consolidatedArea", this.consolidatedArea);
      attrMap.put("consolidatedLocality", this.consolidatedLocality);
      attrMap.put("deadReason", this.deadReason);
      attrMap.put("sendSmsToClient", this.sendSmsToClient);
      attrMap.put("sendSmsToEmployee", this.sendSmsToEmployee);
      attrMap.put("sendEmailToClient", this.sendEmailToClient);
      attrMap.put("sendEmailToEmployee", this.sendEmailToEmployee);
      attrMap.put("enquiryPreferredProject",preferredProject);
      attrMap.put("doorFacingDirection",doorFacingDirection);
      attrMap.put("sendAutoMatchEmails",sendAutoMatchEmails);
      attrMap.put("subscribeToDripAfter",subscribeToDripAfter);
      attrMap.put("pgFor",pgFor);
      attrMap.put("pgOccupancyType",pgOccupancyType);
      // pgSharingCount is sent as text, and only when Utils.isEmpty does not report it empty.
      if(!Utils.isEmpty(pgSharingCount))
      attrMap.put("pgSharingCount",Integer.toString(pgSharingCount));

      attrMap.put("subSource",subSource);
      attrMap.put("preleased",preleased);
      attrMap.put("leasePeriod",leasePeriod);
      attrMap.put("groupsrids",groupsrids);

      json = mapper.writeValueAsString(attrMap);
    }
    catch (JsonProcessingException e)
    {
      e.printStackTrace();
    }
    return json;
  }

  /**
   * Returns 0 because the parcel carries plain values and no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes fields in the order the Parcel constructor reads them. Strings pass through
   * Utils.blankIfNull and numbers through Utils.zeroIfNull, so the reader receives whatever those
   * helpers put in place of null.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(Utils.blankIfNull(propertyType));
    dest.writeString(Utils.blankIfNull(propertyTxnType));
    dest.writeString(Utils.blankIfNull(propertyChildType));
    dest.writeString(Utils.blankIfNull(deadReason));
    dest.writeString(Utils.blankIfNull(noOfBedroom));
    dest.writeString(Utils.blankIfNull(furniture));
    dest.writeString(Utils.blankIfNull(locality));
    dest.writeString(Utils.blankIfNull(area));
    dest.writeString(Utils.blankIfNull(city));
    dest.writeString(Utils.blankIfNull(state));
    dest.writeString(Utils.blankIfNull(vastuCompliant));
    dest.writeDouble(Utils.zeroIfNull(costDownside));
    dest.writeDouble(Utils.zeroIfNull(costUpside));
    dest.writeDouble(Utils.zeroIfNull(rentDownside));
    dest.writeDouble(Utils.zeroIfNull(rentUpside));
    dest.writeDouble(Utils.zeroIfNull(nativeCarpetAreaDownside));
    dest.writeDouble(Utils.zeroIfNull(nativeCarpetAreaUpside));
    dest.writeDouble(Utils.zeroIfNull(nativeTotalAreaDownside));
    dest.writeDouble(Utils.zeroIfNull(nativeTotalAreaUpside));
    dest.writeString(Utils.blankIfNull(clientName));
    dest.writeString(Utils.blankIfNull(clientMobile));
    dest.writeString(Utils.blankIfNull(clientMobileCountryCode));
    dest.writeString(Utils.blankIfNull(clientEmail));
    dest.writeString(Utils.blankIfNull(clientOrganization));
    dest.writeString(Utils.blankIfNull(clientRowID));
    dest.writeString(Utils.blankIfNull(brokerName));
    dest.writeString(Utils.blankIfNull(brokerMobile));
    dest.writeString(Utils.blankIfNull(brokerMobileCountryCode));
    dest.writeString(Utils.blankIfNull(brokerEmail));
    dest.writeString(Utils.blankIfNull(brokerOrganization));
    dest.writeString(Utils.blankIfNull(brokerRowID));
    dest.writeString(Utils.blankIfNull(teams));
    dest.writeString(Utils.blankIfNull(sourceChannel));
    dest.writeString(Utils.blankIfNull(isServiced));
    dest.writeString(Utils.blankIfNull(comments));
    dest.writeString(Utils.blankIfNull(internalComments));
    dest.writeString(Utils.blankIfNull(stage));
    dest.writeString(Utils.blankIfNull(abrNta));
    dest.writeString(Utils.blankIfNull(image));
    // A missing created date is written as 0 milliseconds. The reader turns that into a Date at
    // epoch zero. lastUpd below is handled the same way.
    dest.writeLong(Utils.isNotEmpty(created) ? created.getTime() : 0);
    dest.writeString(Utils.blankIfNull(rowID));
    dest.writeLong(Utils.isNotEmpty(lastUpd) ? lastUpd.getTime() : 0);
    dest.writeString(Utils.blankIfNull(enquiryMode));
    dest.writeString(Utils.blankIfNull(consolidatedArea));
    dest.writeString(Utils.blankIfNull(consolidatedLocality));
    dest.writeString(Utils.blankIfNull(wishName));
    dest.writeString(Utils.blankIfNull(owners));
    dest.writeDouble(Utils.zeroIfNull(nativePlotAreaUpside));
    dest.writeDouble(Utils.zeroIfNull(nativePlotAreaDownside));
    dest.writeString(Utils.blankIfNull(sendSmsToClient));
    dest.writeString(Utils.blankIfNull(sendSmsToEmployee));
    dest.writeString(Utils.blankIfNull(sendEmailToClient));
    dest.writeString(Utils.blankIfNull(sendEmailToEmployee));
    dest.writeString(Utils.blankIfNull(preferredProject));
    dest.writeString(Utils.blankIfNull(consolidatedPreferredProject));
    dest.writeString(Utils.blankIfNull(doorFacingDirection));
    dest.writeString(Utils.blankIfNull(sendAutoMatchEmails));
    dest.writeString(Utils.blankIfNull(subscribeToDripAfter));
    // The boolean is encoded as 1 or 0 to match the int the constructor reads.
    dest.writeInt(isFudged ? 1 : 0);
    dest.writeString(Utils.blankIfNull(pgFor));
    dest.writeString(Utils.blankIfNull(pgOccupancyType));
    dest.writeInt(Utils.zeroIfNull(pgSharingCount));
    dest.writeString(Utils.blankIfNull(plotAbrNta));
    dest.writeString(Utils.blankIfNull(subSource));
    dest.writeString(Utils.blankIfNull(preleased));
    dest.writeString(Utils.blankIfNull(leasePeriod));
    dest.writeString(Utils.blankIfNull(groupsrids));
  }

  /**
   * Android uses this static factory to rebuild instances from a Parcel. createFromParcel
   * delegates to the private constructor, and newArray sizes typed arrays for the framework.
   */
  public static final Parcelable.Creator<Enquiry> CREATOR = new Parcelable.Creator<Enquiry>()
  {
    @Override
    public Enquiry[] newArray( int paramInt )
    {
      return new Enquiry[ paramInt ];
    }

    @Override
    public Enquiry createFromParcel( Parcel in )
    {
      return new Enquiry( in );
    }
  };

}
