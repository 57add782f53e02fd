/*
 * Holds one contact (a direct client, broker or builder) as an ORMLite row that can also travel
 * between Android components as a Parcel and to and from a JSON-style attribute map. Name setters
 * call recomputeClientID, so clientID follows the salutation, first name and last name. Source
 * type is stored internally as "Directs", "Broker" or "Builder", and the getter and setter
 * translate it to and from the display constants. deflate and inflate use different key sets:
 * deflate writes prefixed keys chosen by source type, while inflate reads short unprefixed keys.
 * writeToParcel and the Parcel constructor must keep exactly the same field order.
 */
package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.field.DatabaseField;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.consultants.utils.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Client extends AbstractDataModel
        implements Parcelable {
    private static final long serialVersionUID = 1L;
    /**
     * Display values returned by getClientSourceType and accepted by setClientSourceType; they are
     * not what is stored in clientSourceType. Builder maps to the label "Developer", and "Builder"
     * is also accepted on input.
     */
    public static final String _SOURCE_TYPE_BROKER = "Broker";
    public static final String _SOURCE_TYPE_CLIENT = "Client";

    public static final String _SOURCE_TYPE_BUILDER = "Developer";
    public static final String _SOURCE_TYPE_FORBUILDER= "Builder";

    @DatabaseField
    private String clientArea;
    @DatabaseField
    private String clientCity;
    @DatabaseField
    private String clientEmailID;
    @DatabaseField
    private String clientFirstName;
    @DatabaseField
    private String clientID;
    @DatabaseField
    private String clientLastName;
    @DatabaseField
    private String clientMobileNo;
    @DatabaseField
    private String clientMode;
    @DatabaseField
    private String clientOffPhone;
    @DatabaseField
    private String clientOfficeEmailID;
    @DatabaseField
    private String clientOrganization;
    @DatabaseField
    private String clientSalutation;
    @DatabaseField
    private String clientSourceType;
    @DatabaseField
    private String image;
    @DatabaseField
    private String owners;
    @DatabaseField
    private String teams;
    @DatabaseField
    private String mobileNoCountryCode;
    @DatabaseField
    private String mobileNoNonConcat;
    @DatabaseField
    private String offPhoneAreaCode;
    @DatabaseField
    private String offPhoneCountryCode;

    @DatabaseField
    private String offPhoneNonConcat;
    @DatabaseField
    private String sourceChannel;
    @DatabaseField
    private String subSource;
    /**
     * ORMLite primary key for the row, separate from the rowID field inherited from
     * AbstractDataModel; deflate sends it under the "rowID" key and inflate reads it back from
     * there.
     */
    @DatabaseField(id=true)
    private String id;
    @DatabaseField
    private boolean isFudged=false;
    @DatabaseField
    private String groupsrids;

    public Client() {
    }
    /**
     * Sets only the inherited rowID; id, the database key, stays null.
     */
    public Client(String rowId) {
        super();
        rowID=rowId;
    }

    public String getGroupsrids() {
        return groupsrids;
    }

    public void setGroupsrids(String groupsrids) {
        this.groupsrids = groupsrids;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so any field added or moved
     * must change in both places. Strings come back as "" rather than null because the writer
     * blanks nulls. A zero timestamp becomes new Date(0), not null.
     */
    private Client(Parcel in) {
        id = in.readString();
        clientArea = in.readString();
        clientCity = in.readString();
        clientEmailID = in.readString();
        clientFirstName =in.readString();
        clientID = in.readString();
        clientLastName = in.readString();
        clientMobileNo = in.readString();
        clientMode = in.readString();
        clientOffPhone = in.readString();
        clientOfficeEmailID = in.readString();
        clientOrganization = in.readString();
        clientSalutation = in.readString();
        clientSourceType = in.readString();
        image=in.readString();
        mobileNoCountryCode=in.readString();
        mobileNoNonConcat=in.readString();
        offPhoneAreaCode=in.readString();
        offPhoneCountryCode=in.readString();
        offPhoneNonConcat=in.readString();
        owners=in.readString();
        teams=in.readString();
        this.rowID=in.readString();
        // teams is read a second time here to match the second teams written by writeToParcel;
        // removing one side alone would shift every later field.
        this.teams=in.readString();
        lastUpd=  new Date(in.readLong());
        sourceChannel=  in.readString();
        subSource=  in.readString();
        isFudged=in.readInt()==1;
        groupsrids=in.readString();
    }
    /**
     * Rebuilds clientID from the current name parts before returning it, so any value passed to
     * setClientID is replaced on this call.
     */
    public String getClientID() {

        recomputeClientID();
        return clientID;
    }

    /**
     * Shares the clientID field with getClientID, so whichever of the two ran last decides what a
     * plain read of clientID holds.
     */
    public String getClientIDForDisplay() {

        reComputeClientNameForDisplay();
        return clientID;
    }

    /**
     * Not annotated, parcelled or deflated, so it lives only on this instance.
     */
    private String isAddToPhoneBook;

    public String getIsAddToPhoneBook() {
        return isAddToPhoneBook;
    }

    public void setIsAddToPhoneBook(String isAddToPhoneBook) {
        this.isAddToPhoneBook = isAddToPhoneBook;
    }

    public void setClientID(String cLIENTID) {
        clientID = cLIENTID;
    }
    /**
     * Joins salutation, first name and last name with single spaces, blanking nulls first, and
     * always includes the salutation. An empty part still leaves its separator in the joined
     * string before the final Utils.trim call.
     */
    public void recomputeClientID() {
        String _clientSalutation=  getClientSalutation();
        String _clientFirstName =getClientFirstName();
        String _clientLastName=  getClientLastName();
        String concat =  Utils.concatenate(Utils.blankIfNull(_clientSalutation)," ",Utils.trim( Utils.blankIfNull(_clientFirstName), " "), " ",Utils.trim( Utils.blankIfNull(_clientLastName), " "));
        setClientID(Utils.trim(concat, ""));
    }
    /**
     * Unlike recomputeClientID, this skips a salutation equal to "Not Specified" (any case) and
     * skips empty parts. Example: salutation "Not Specified", first "X", last null gives "X " with
     * a trailing space, because the first name is always followed by a space.
     */
    public void reComputeClientNameForDisplay() {
        String _clientSalutation=  getClientSalutation();
        String _clientFirstName =getClientFirstName();
        String _clientLastName=  getClientLastName();
        StringBuilder appendedName=new StringBuilder();
        if(Utils.isNotEmpty(_clientSalutation ) && !_clientSalutation.equalsIgnoreCase("Not Specified")) {
            appendedName.append(_clientSalutation+ " ");
        }
        if(Utils.isNotEmpty(_clientFirstName)) {
            appendedName.append(Utils.trim( Utils.blankIfNull(_clientFirstName), " ")+ " ");
        }
        if(Utils.isNotEmpty(_clientLastName)) {
            appendedName.append(Utils.trim( Utils.blankIfNull(_clientLastName), " "));
        }
        setClientID(appendedName.toString());
    }

    /**
     * Maps the stored value to a display label: null or "Directs" gives "Client", "Builder" or
     * "Developer" gives "Developer", "Broker" gives "Broker", and anything else gives "Client".
     */
    public String getClientSourceType() {return  Utils.ifNull(clientSourceType,"Directs").equals("Directs")?_SOURCE_TYPE_CLIENT:
            Utils.ifNull(clientSourceType,"") .equals("Builder")?_SOURCE_TYPE_BUILDER :
                    Utils.ifNull(clientSourceType,"") .equals("Developer")?_SOURCE_TYPE_BUILDER :
                    Utils.ifNull(clientSourceType,"") .equals("Broker")?_SOURCE_TYPE_BROKER: _SOURCE_TYPE_CLIENT;}

    /**
     * Inverse of getClientSourceType: "Client" stores "Directs", "Developer" and "Builder" both
     * store "Builder", and unknown labels store "Directs". A null argument throws
     * NullPointerException from the String switch.
     */
    public void setClientSourceType(String cLIENTSOURCETYPE) {
        switch (cLIENTSOURCETYPE) {
            case _SOURCE_TYPE_CLIENT:
                clientSourceType="Directs";
                break;
            case _SOURCE_TYPE_BROKER:
                clientSourceType="Broker";
                break;
            case _SOURCE_TYPE_BUILDER:
                clientSourceType="Builder";
                break;
            case _SOURCE_TYPE_FORBUILDER:
                clientSourceType="Builder";
                break;
            default:
                clientSourceType="Directs";
        }
    }

    public static String getSourceTypeClient() {
        return _SOURCE_TYPE_CLIENT;
    }

    public static String getSourceTypeBroker() {
        return _SOURCE_TYPE_BROKER;
    }

    public String getOwners() {
        return owners;
    }
    public void setOwners(String ownerps) {
        this.owners = ownerps;
    }

    public String getTeams() {
        return teams;
    }

    public void setTeams(String teams) {
        this.teams = teams;
    }
    public String getSourceChannel() {
        return sourceChannel;
    }

    public void setSourceChannel(String sourceChannel) {
        this.sourceChannel = sourceChannel;
    }
    public String getSubSource() {
        return subSource;
    }

    public void setSubSource(String subSource) {
        this.subSource = subSource;
    }
    /**
     * Same value as getClientMobileNo.
     */
    public String getMobileNo() {
        return clientMobileNo;
    }

    /**
     * Rebuilds clientOffPhone from its parts by plain concatenation with no separators, then
     * returns it. Example: country "+44", area "20", number "7946" gives "+44207946", and area
     * plus number alone gives "207946". If the number part is empty, the stored clientOffPhone is
     * left unchanged.
     */
    public String getOffPhone() {
        if(Utils.isNotEmpty(getOffPhoneCountryCode()) && Utils.isNotEmpty(getOffPhoneNonConcat()) && Utils.isNotEmpty(getOffPhoneAreaCode())) {
            setClientOffPhone(getOffPhoneCountryCode() + getOffPhoneAreaCode() + getOffPhoneNonConcat());
        } else   if(Utils.isNotEmpty(  getOffPhoneNonConcat()) && Utils.isNotEmpty(getOffPhoneAreaCode())) {
            setClientOffPhone(getOffPhoneAreaCode() + getOffPhoneNonConcat());
        } else if(Utils.isNotEmpty( getOffPhoneNonConcat())) {
            setClientOffPhone(getOffPhoneNonConcat());
        }
        return clientOffPhone;
    }
    /**
     * Like getOffPhone but never adds the country code. Because both overwrite clientOffPhone, the
     * last one called decides what getClientOffPhone returns.
     */
    public String getOffPhoneNumber() {
        if(Utils.isNotEmpty(  getOffPhoneNonConcat()) && Utils.isNotEmpty(getOffPhoneAreaCode())) {
            setClientOffPhone(getOffPhoneAreaCode() + getOffPhoneNonConcat());
        } else if(Utils.isNotEmpty( getOffPhoneNonConcat())) {
            setClientOffPhone(getOffPhoneNonConcat());
        }
        return clientOffPhone;
    }
    public String getImage() {
        return image;
    }
    public void setImage(String imagePath) {
        this.image=imagePath;
    }
    /**
     * Gives "area, city" when both are set, otherwise whichever one is set, or "" when neither is.
     */
    public String getDisplayArea() {
        StringBuilder result=new StringBuilder();

        if(Utils.isNotEmpty(clientArea) && Utils.isNotEmpty(clientCity)) {
            result.append(clientArea).append(", ").append(clientCity);
        } else if(Utils.isNotEmpty(this.clientArea)) {
            result.append(clientArea);
        } else if(Utils.isNotEmpty(this.clientCity)) {
            result.append(clientCity);
        }
        return result.toString();
    }
    public String getMobileNoCountryCode() {
        return mobileNoCountryCode;
    }

    public void setMobileNoCountryCode(String mobileNoCountryCode) {
        this.mobileNoCountryCode = mobileNoCountryCode;
    }

    public String getMobileNoNonConcat() {
        return mobileNoNonConcat;
    }

    public void setMobileNoNonConcat(String s){
        mobileNoNonConcat=s;
    }

    public String getOffPhoneCountryCode() {
        return offPhoneCountryCode;
    }

    public void setOffPhoneCountryCode(String offPhoneCountryCode) {
        this.offPhoneCountryCode = offPhoneCountryCode;
    }
    public String getOffPhoneAreaCode() {
        return offPhoneAreaCode;
    }

    public void setOffPhoneAreaCode(String s) {
        offPhoneAreaCode = s;
    }
    public String getOffPhoneNonConcat() {
        return offPhoneNonConcat;
    }

    public void setOffPhoneNonConcat(String s) {
        offPhoneNonConcat=s;
    }

    public String getClientOrganization() {
        return clientOrganization;
    }

    public void setClientOrganization(String cLIENTORGANIZATION) {
        clientOrganization = cLIENTORGANIZATION;
    }

    public String getClientArea() {
        return clientArea;
    }

    public void setClientArea(String arg) {
        clientArea = arg;
    }

    public String getClientCity() {
        return clientCity;
    }

    public void setClientCity(String tEXT) {
        clientCity = tEXT;
    }

    public String getClientMobileNo() {
        return clientMobileNo;
    }

    public void setClientMobileNo(String text) {
        clientMobileNo = text;
    }

    public String getClientEmailID() {
        return clientEmailID;
    }

    public void setClientEmailID(String text) {
        clientEmailID = text;
    }

    public String getClientOfficeEmailID() {
        return clientOfficeEmailID;
    }

    public void setClientOfficeEmailID(String text) {
        clientOfficeEmailID = text;
    }

    /**
     * Returns the stored value as is, without the rebuild that getOffPhone does.
     */
    public String getClientOffPhone() {

        return clientOffPhone;
    }

    public void setClientOffPhone(String s) {
        clientOffPhone = s;
    }

    public String getClientFirstName() {
        return clientFirstName;
    }

    public String getClientMode() {
        return clientMode;
    }

    public void setClientMode(String clientmode) {
        this.clientMode = clientmode;
    }

    /**
     * Each name setter recomputes clientID right away, so it follows the new name.
     */
    public void setClientFirstName(String fIRSTNAME) {
        clientFirstName = fIRSTNAME;
        recomputeClientID();
    }

    public String getClientLastName() {
        return clientLastName;
    }

    public void setClientLastName(String lASTNAME) {
        clientLastName = lASTNAME;
        recomputeClientID();
    }

    public String getClientSalutation() {
        return clientSalutation;
    }

    public void setClientSalutation(String sALUTATION) {
        clientSalutation = sALUTATION;
        recomputeClientID();
    }

    public boolean isFudged() {
        return this.isFudged;
    }

    public void setIsFudged(boolean b) {
        this.isFudged = b;
    }


    /**
     * Builds a flat map serialised to JSON with Jackson. Contact fields use a "client", "broker"
     * or "builder" key prefix chosen by the stored source type, and other values get only the
     * shared keys. clientSourceType must be non-null because it is dereferenced. Returns null if
     * serialisation fails.
     */
    @Override
    public String deflate() {
        ObjectMapper mapper = new ObjectMapper();
        String str = null;

        try {
            Map<Object, Object> attrMap = new HashMap<Object, Object>();
            attrMap.put("clientSourceType", clientSourceType);
            if (clientSourceType.equalsIgnoreCase("directs")) {
                attrMap.put("clientArea", clientArea);
                attrMap.put("clientCity", clientCity);
                // The mobile number is sent from clientMobileNo under a NonConcat key;
                // mobileNoNonConcat itself is not sent.
                attrMap.put("clientMobileNoNonConcat", clientMobileNo);
                attrMap.put("clientMobileNoCountryCode",mobileNoCountryCode);
                attrMap.put("clientEmailID", clientEmailID);
                attrMap.put("clientFirstName", clientFirstName);
                attrMap.put("clientLastName", clientLastName);
                attrMap.put("clientOrganization", clientOrganization);
            }else if (clientSourceType.equalsIgnoreCase("broker")) {
                attrMap.put("brokerArea", clientArea);
                attrMap.put("brokerCity", clientCity);
                attrMap.put("brokerMobileNoNonConcat", clientMobileNo);
                attrMap.put("brokerMobileNoCountryCode",mobileNoCountryCode);
                attrMap.put("brokerEmailID", clientEmailID);
                attrMap.put("brokerFirstName", clientFirstName);
                attrMap.put("brokerLastName", clientLastName);
                attrMap.put("brokerOrganization", clientOrganization);
            }else if (clientSourceType.equalsIgnoreCase("builder")) {
                attrMap.put("builderArea", clientArea);
                attrMap.put("builderCity", clientCity);
                attrMap.put("builderMobileNoNonConcat", clientMobileNo);
                attrMap.put("builderMobileNoCountryCode",mobileNoCountryCode);
                attrMap.put("builderEmailID", clientEmailID);
                attrMap.put("builderFirstName", clientFirstName);
                attrMap.put("builderLastName", clientLastName);
                attrMap.put("builderOrganization", clientOrganization);
            }
            // rowID is left out only when id is null; the owners, teams and other shared keys are
            // always present, possibly as null.
            if (id != null) {
                attrMap.put("rowID", id);
            }

            attrMap.put("owners", owners);
            attrMap.put("teams", teams);
            attrMap.put("sourceChannel", sourceChannel);
            attrMap.put("subSource", subSource);
            attrMap.put("groupsrids", groupsrids);
            str = mapper.writeValueAsString(attrMap);
            System.out.println("Str:" + str);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Reads unprefixed keys such as "area", "city" and "firstName", not the prefixed ones deflate
     * writes. Absent keys set the fields to null. Every value is cast to String, so a non-string
     * value throws ClassCastException.
     */
    @Override
    public void inflate(Map<Object, Object> attrMap) {
        super.inflate(attrMap);
        id = (String) attrMap.get("rowID");
        clientOrganization = (String) attrMap.get("organization");
        clientSourceType = (String) attrMap.get("clientSourceType");
        image = (String) attrMap.get("image");
        clientArea = (String) attrMap.get("area");
        clientCity = (String) attrMap.get("city");
        mobileNoCountryCode = (String) attrMap.get("mobileNoCountryCode");
        mobileNoNonConcat = (String) attrMap.get("mobileNoNonConcat");
        // Both mobile fields take the same "mobileNoNonConcat" value.
        clientMobileNo = (String) attrMap.get("mobileNoNonConcat");
        clientEmailID = (String) attrMap.get("emailID");
        clientOfficeEmailID = (String) attrMap.get("officeEmailID");
        offPhoneCountryCode = (String) attrMap.get("offPhoneCountryCode");
        offPhoneAreaCode = (String) attrMap.get("offPhoneAreaCode");
        offPhoneNonConcat = (String) attrMap.get("offPhoneNonConcat");
        clientFirstName = (String) attrMap.get("firstName");
        clientLastName = (String) attrMap.get("lastName");
        clientSalutation = (String) attrMap.get("salutation");
        clientMode = (String) attrMap.get("clientMode");
        sourceChannel=(String) attrMap.get("sourceChannel");
        subSource=(String) attrMap.get("subSource");
        teams=(String) attrMap.get("teams");
        owners=(String) attrMap.get("owners");
        // isFudged keeps its current value when the key is absent; a present value must be a
        // Boolean.
        if(attrMap.get("isFudged")!=null) {
            this.isFudged = (Boolean) attrMap.get("isFudged");
        }
        this.groupsrids= (String) attrMap.get("groupsrids");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Blanks every nullable string except id, so readers get "" instead of null. A missing lastUpd
     * is written as 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(Utils.blankIfNull( clientArea));
        dest.writeString(Utils.blankIfNull(clientCity));
        dest.writeString(Utils.blankIfNull(clientEmailID));
        dest.writeString(Utils.blankIfNull(clientFirstName));
        dest.writeString(Utils.blankIfNull(clientID));
        dest.writeString(Utils.blankIfNull(clientLastName));
        dest.writeString(Utils.blankIfNull(clientMobileNo));
        dest.writeString(Utils.blankIfNull(clientMode));
        dest.writeString(Utils.blankIfNull(clientOffPhone));
        dest.writeString(Utils.blankIfNull(clientOfficeEmailID));
        dest.writeString(Utils.blankIfNull(clientOrganization));
        dest.writeString(Utils.blankIfNull(clientSalutation));
        dest.writeString(Utils.blankIfNull(clientSourceType));
        dest.writeString(Utils.blankIfNull(image));
        dest.writeString(Utils.blankIfNull(mobileNoCountryCode));
        dest.writeString(Utils.blankIfNull(mobileNoNonConcat));
        dest.writeString(Utils.blankIfNull(offPhoneAreaCode));
        dest.writeString(Utils.blankIfNull(offPhoneCountryCode));
        dest.writeString(Utils.blankIfNull(offPhoneNonConcat));
        dest.writeString(Utils.blankIfNull(owners));
        dest.writeString(Utils.blankIfNull(teams));
        dest.writeString(Utils.blankIfNull(rowID));
        dest.writeString(Utils.blankIfNull(teams));
        dest.writeLong( Utils.isNotEmpty(lastUpd)?lastUpd.getTime():0L);
        dest.writeString(Utils.blankIfNull(  sourceChannel));
        dest.writeString(Utils.blankIfNull(  subSource));
        dest.writeInt(this.isFudged? 1 :0);
        dest.writeString(Utils.blankIfNull(groupsrids));
    }

    /**
     * Android locates this creator by reflection to unparcel Client instances, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<Client> CREATOR = new Parcelable.Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel in) {
            return new Client(in);
        }

        @Override
        public Client[] newArray(int size) {
            return new Client[size];
        }
    };

}
