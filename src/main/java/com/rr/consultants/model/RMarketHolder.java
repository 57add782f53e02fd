/*
 * Holds one property listing record and converts it to and from a flat attribute map. deflate
 * copies the fields into a HashMap and serializes it to a JSON string with Jackson. inflate reads
 * the same keys back from a Map, turning numeric values that arrive as Integer, Double or String
 * into Double fields. Several getters return derived values instead of the raw field: the
 * transaction type becomes a Sale or Rent label, the title joins the child type with that label,
 * and the image URL is rebuilt from agencyImage. Agent groups travel as a JSON object string and
 * are expanded into AgentGroup objects only during inflate.
 */
package com.rr.consultants.model;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.consultants.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends AbstractDataModel, whose inflate runs before this class reads its own keys; deflate here
 * builds the whole JSON itself and does not call the parent.
 */
public class RMarketHolder extends AbstractDataModel {

    /**
     * Unlike most of the other numeric fields, plotArea and plotAreaSqft have getters that return
     * null unchanged. deflate ends up writing them as raw numbers or null, not as strings.
     */
    private Double plotArea;

    /**
     * getEntityID and getentityID, with their setters, read and write the same entityID field, so
     * either spelling sees the other's changes.
     */
    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getQuikrData() {
        return quikrData;
    }

    public void setQuikrData(String quikrData) {
        this.quikrData = quikrData;
    }

    private Double plotAreaSqft;
    private String plotAbrNta;
    private Double nativeTotalArea;
    private Double nativeCarpetArea;
    private Double totalArea;
    private Double carpetArea;
    private String abrNta;
    /**
     * Nullable. getCost reports 0.0 for null, and deflate leaves the cost key out when the value
     * is null or 0, so both come back from inflate as null.
     */
    private Double cost;
    private Double rent;
    private Double perSqftSaleableCost;
    private Double rentPerSqftSaleableCost;
    private String furniture;

    private String prpSpecifications;
    private String amenities;

    private String prpHotOrNot;
    private String prpWebsiteDescription;
    private String prpWebsiteTitle;
    private String metaDescription;
    private String metaKeywords;

    private String pushToHPS;
    private String prpHPSTitle;
    private String prpHPSDescription;

    private String pushToOLX;
    private String prpOLXTitle;
    private String prpOLXDescription;
    private String websites;
    private String agentGroups;

    private String isAgent;
    private String mobileNo;

    private String officeEmailID;
    private String agencyOwnerName;
    private String agencyCompanyName;
    private String agencyImage;
    private String entityID;
    private String moduleNameMaster;
    private String propertyTxnType;
    private String propChildType;
    private String pushToWebsite;
    private String groupsrids;
    private String propertyImages;

    /**
     * Per-channel flags kept as strings; within this class they are never interpreted, only copied
     * through deflate and inflate under keys matching their field names.
     */
    private String iswebsiteEnabled;
    private String isrconnectEnabled;
    private String isfacebookEnabled;
    private String istwitterEnabled;
    private String ishmpEnabled;
    private String isQuikrEnabled;
    private String iscommonFloorEnabled;
    private String ismagicBricksEnabled;
    private String isnineacresEnabled;
    private String isolxEnabled ;
    /**
     * Filled only by inflate from the agentGroups JSON string; deflate does not write it, so it
     * survives a round trip only through agentGroups.
     */
    private ArrayList<AgentGroup> ASGroupArrayList;
    /**
     * Opaque string copied through deflate and inflate under the key quikrData, with no parsing
     * here.
     */
    private String quikrData;

    public ArrayList<AgentGroup> getASGroupArrayList() {
        return ASGroupArrayList;
    }

    public void setASGroupArrayList(ArrayList<AgentGroup> ASGroupArrayList) {
        this.ASGroupArrayList = ASGroupArrayList;
    }

    public String getAgentGroups() {
        return agentGroups;
    }

    public void setAgentGroups(String agentGroups) {
        this.agentGroups = agentGroups;
    }

    public String getIsAgent() {
        return isAgent;
    }

    public void setIsAgent(String isAgent) {
        this.isAgent = isAgent;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getOfficeEmailID() {
        return officeEmailID;
    }

    public void setOfficeEmailID(String officeEmailID) {
        this.officeEmailID = officeEmailID;
    }

    public String getAgencyOwnerName() {
        return agencyOwnerName;
    }

    public void setAgencyOwnerName(String agencyOwnerName) {
        this.agencyOwnerName = agencyOwnerName;
    }

    public String getAgencyCompanyName() {
        return agencyCompanyName;
    }

    public void setAgencyCompanyName(String agencyCompanyName) {
        this.agencyCompanyName = agencyCompanyName;
    }

    public String getAgencyImage() {
        return agencyImage;
    }

    /**
     * Builds an image URL from the last path segment of agencyImage, appended to a fixed CDN base
     * address. For example, "uploads/agency/logo.png" ends in "logo.png", and a value with no
     * slash is used whole. A null agencyImage gives an empty string, not null.
     */
    public String getImage() {
        String thumbUrl = agencyImage;
        StringBuilder url = new StringBuilder();
        if (thumbUrl != null) {
            // String.split drops trailing empty strings, so "a/b/" yields ["a", "b"] and "b" is
            // taken as the last element.
            String[] arr = thumbUrl.split("/");
            String imgPath = arr[arr.length-1];
            url.append("http://cdn.example/").append(imgPath);

        }
        return url.toString();
    }

    public void setAgencyImage(String agencyImage) {
        this.agencyImage = agencyImage;
    }

    public String getentityID() {
        return entityID;
    }

    public void setentityID(String entityID) {
        this.entityID = entityID;
    }

    public String getModuleNameMaster() {
        return moduleNameMaster;
    }

    public void setModuleNameMaster(String moduleNameMaster) {
        this.moduleNameMaster = moduleNameMaster;
    }

    /**
     * Returns a label rather than the stored value. Any case of "Outright" maps to "Sale", any
     * other value that Utils.isNotEmpty accepts maps to "Rent", and everything else maps to the
     * literal "not avilable". The raw field is reached only through deflate.
     */
    public String getPropertyTxnType() {
        String TxnType;
        // Utils.isNotEmpty is checked before equalsIgnoreCase, so the comparison is skipped for
        // values that check rejects.
        if (Utils.isNotEmpty(propertyTxnType) && propertyTxnType.equalsIgnoreCase("Outright")) {
            TxnType = "Sale";
        } else if (Utils.isNotEmpty(propertyTxnType)) {
            TxnType = "Rent";
        } else {
            TxnType = "not avilable";
        }
        return TxnType;
    }

    public void setPropertyTxnType(String propertyTxnType) {
        this.propertyTxnType = propertyTxnType;
    }

    public String getPropChildType() {
        return propChildType;
    }

    public void setPropChildType(String propChildType) {
        this.propChildType = propChildType;
    }

    public String getPropertyImages() {
        return propertyImages;
    }

    public void setPropertyImages(String propertyImages) {
        this.propertyImages = propertyImages;
    }

    public String getWebsites() {
        return websites;
    }

    public void setWebsites(String websites) {
        this.websites = websites;
    }

    public String getPushToWebsite() {
        return pushToWebsite;
    }

    public void setPushToWebsite(String pushToWebsite) {
        this.pushToWebsite = pushToWebsite;
    }

    public String getGroupsrids() {
        return groupsrids;
    }

    public void setGroupsrids(String groupsrids) {
        this.groupsrids = groupsrids;
    }

    /**
     * Returns the raw field, so callers may receive null here, unlike the area getters below.
     */
    public Double getPlotArea() {
        return plotArea;
    }

    public void setPlotArea(Double plotArea) {
        this.plotArea = plotArea;
    }

    public Double getPlotAreaSqft() {
        return plotAreaSqft;
    }

    public void setPlotAreaSqft(Double plotAreaSqft) {
        this.plotAreaSqft = plotAreaSqft;
    }

    public String getPlotAbrNta() {
        return plotAbrNta;
    }

    public void setPlotAbrNta(String plotAbrNta) {
        this.plotAbrNta = plotAbrNta;
    }

    /**
     * The area and price getters from here on fall back to 0.0 through Utils.ifNull. Callers
     * therefore see 0.0 while the field itself stays null, and deflate applies the same fallback
     * when writing.
     */
    public Double getNativeTotalArea() {
        return Utils.ifNull(nativeTotalArea, 0.0);
    }

    public void setNativeTotalArea(Double nativeTotalArea) {
        this.nativeTotalArea = nativeTotalArea;
    }

    public Double getNativeCarpetArea() {
        return Utils.ifNull(nativeCarpetArea, 0.0);
    }

    public void setNativeCarpetArea(Double nativeCarpetArea) {
        this.nativeCarpetArea = nativeCarpetArea;
    }

    public Double getTotalArea() {
        return Utils.ifNull(totalArea,0.0);
    }

    public void setTotalArea(Double totalArea) {
        this.totalArea = totalArea;
    }

    public Double getCarpetArea() {
        return Utils.ifNull(carpetArea,0.0);
    }

    public void setCarpetArea(Double carpetArea) {
        this.carpetArea = carpetArea;
    }

    public String getAbrNta() {
        return abrNta;
    }

    public void setAbrNta(String abrNta) {
        this.abrNta = abrNta;
    }

    public Double getCost() {

        return Utils.ifNull(cost,0.0);

    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public Double getRent() {

        return Utils.ifNull(rent,0.0);
    }

    public void setRent(Double rent) {
        this.rent = rent;
    }

    public Double getPerSqftSaleableCost() {
        return Utils.ifNull(perSqftSaleableCost,0.0);
    }

    public void setPerSqftSaleableCost(Double perSqftSaleableCost) {
        this.perSqftSaleableCost = perSqftSaleableCost;
    }

    public Double getRentPerSqftSaleableCost() {
        return Utils.ifNull(rentPerSqftSaleableCost,0.0);
    }

    public void setRentPerSqftSaleableCost(Double rentPerSqftSaleableCost) {
        this.rentPerSqftSaleableCost = rentPerSqftSaleableCost;
    }

    public String getFurniture() {
        return furniture;
    }

    public void setFurniture(String furniture) {
        this.furniture = furniture;
    }

    public String getPrpSpecifications() {
        return prpSpecifications;
    }

    public void setPrpSpecifications(String prpSpecifications) {
        this.prpSpecifications = prpSpecifications;
    }

    public String getAmenities() {
        return amenities;
    }

    public void setAmenities(String amenities) {
        this.amenities = amenities;
    }

    public String getPrpHotOrNot() {
        return prpHotOrNot;
    }

    public void setPrpHotOrNot(String prpHotOrNot) {
        this.prpHotOrNot = prpHotOrNot;
    }

    public String getPrpWebsiteDescription() {
        return prpWebsiteDescription;
    }

    public void setPrpWebsiteDescription(String prpWebsiteDescription) {
        this.prpWebsiteDescription = prpWebsiteDescription;
    }

    public String getPrpWebsiteTitle() {
        return prpWebsiteTitle;
    }

    public void setPrpWebsiteTitle(String prpWebsiteTitle) {
        this.prpWebsiteTitle = prpWebsiteTitle;
    }

    public String getMetaDescription() {
        return metaDescription;
    }

    public void setMetaDescription(String metaDescription) {
        this.metaDescription = metaDescription;
    }

    public String getMetaKeywords() {
        return metaKeywords;
    }

    public void setMetaKeywords(String metaKeywords) {
        this.metaKeywords = metaKeywords;
    }

    public String getPushToHPS() {
        return pushToHPS;
    }

    public void setPushToHPS(String pushToHPS) {
        this.pushToHPS = pushToHPS;
    }

    public String getPrpHPSTitle() {
        return prpHPSTitle;
    }

    public void setPrpHPSTitle(String prpHPSTitle) {
        this.prpHPSTitle = prpHPSTitle;
    }

    public String getPrpHPSDescription() {
        return prpHPSDescription;
    }

    public void setPrpHPSDescription(String prpHPSDescription) {
        this.prpHPSDescription = prpHPSDescription;
    }

    public String getPushToOLX() {
        return pushToOLX;
    }

    public void setPushToOLX(String pushToOLX) {
        this.pushToOLX = pushToOLX;
    }

    public String getPrpOLXTitle() {
        return prpOLXTitle;
    }

    public void setPrpOLXTitle(String prpOLXTitle) {
        this.prpOLXTitle = prpOLXTitle;
    }

    public String getPrpOLXDescription() {
        return prpOLXDescription;
    }

    public void setPrpOLXDescription(String prpOLXDescription) {
        this.prpOLXDescription = prpOLXDescription;
    }

    public String getIswebsiteEnabled() {
        return iswebsiteEnabled;
    }

    public void setIswebsiteEnabled(String iswebsiteEnabled) {
        this.iswebsiteEnabled = iswebsiteEnabled;
    }

    public String getIsrconnectEnabled() {
        return isrconnectEnabled;
    }

    public void setIsrconnectEnabled(String isrconnectEnabled) {
        this.isrconnectEnabled = isrconnectEnabled;
    }

    public String getIsfacebookEnabled() {
        return isfacebookEnabled;
    }

    public void setIsfacebookEnabled(String isfacebookEnabled) {
        this.isfacebookEnabled = isfacebookEnabled;
    }

    public String getIstwitterEnabled() {
        return istwitterEnabled;
    }

    public void setIstwitterEnabled(String istwitterEnabled) {
        this.istwitterEnabled = istwitterEnabled;
    }

    public String getIshmpEnabled() {
        return ishmpEnabled;
    }

    public void setIshmpEnabled(String ishmpEnabled) {
        this.ishmpEnabled = ishmpEnabled;
    }

    public String getIsQuikrEnabled() {
        return isQuikrEnabled;
    }

    public void setIsQuikrEnabled(String isQuikrEnabled) {
        this.isQuikrEnabled = isQuikrEnabled;
    }

    public String getIscommonFloorEnabled() {
        return iscommonFloorEnabled;
    }

    public void setIscommonFloorEnabled(String iscommonFloorEnabled) {
        this.iscommonFloorEnabled = iscommonFloorEnabled;
    }

    public String getIsmagicBricksEnabled() {
        return ismagicBricksEnabled;
    }

    public void setIsmagicBricksEnabled(String ismagicBricksEnabled) {
        this.ismagicBricksEnabled = ismagicBricksEnabled;
    }

    public String getIsnineacresEnabled() {
        return isnineacresEnabled;
    }

    public void setIsnineacresEnabled(String isnineacresEnabled) {
        this.isnineacresEnabled = isnineacresEnabled;
    }

    public String getIsolxEnabled() {
        return isolxEnabled;
    }

    public void setIsolxEnabled(String isolxEnabled) {
        this.isolxEnabled = isolxEnabled;
    }

    /**
     * Builds a title such as "Villa for Sale" from propChildType and the mapped transaction label.
     * It returns an empty string when Utils.isNotEmpty rejects propChildType.
     */
    public String getTitle() {
        StringBuilder title = new StringBuilder();
        if (Utils.isNotEmpty(propChildType)) {

            if(propChildType.equalsIgnoreCase("Land / Plot")){
                title.append(propChildType);
            } else {
                title.append(propChildType);
            }
            // Calls getPropertyTxnType rather than reading the field, so the suffix uses the
            // mapped label. "Flat" with "OUTRIGHT" gives "Flat for Sale", and "Flat" with "Lease"
            // gives "Flat for Rent".
            if (Utils.isNotEmpty(getPropertyTxnType())) {
                title.append(" for " + getPropertyTxnType());
            }
        }
        return title.toString();
    }

    /**
     * Serializes the fields into a JSON object string through a fresh ObjectMapper each call. Keys
     * match the names inflate reads, so the output can be parsed into a Map and passed back to
     * inflate.
     */
    @Override
    public String deflate() {
        String json = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            Map<Object, Object> attrMap = new HashMap<>();
            attrMap.put("entityID", entityID);

            attrMap.put("isAgent", isAgent);
            attrMap.put("moduleNameMaster", moduleNameMaster);

            attrMap.put("iswebsiteEnabled", iswebsiteEnabled);
            attrMap.put("isrconnectEnabled", isrconnectEnabled);
            attrMap.put("isfacebookEnabled", isfacebookEnabled);
            attrMap.put("istwitterEnabled", istwitterEnabled);
            attrMap.put("ishmpEnabled", ishmpEnabled);
            attrMap.put("iscommonFloorEnabled", iscommonFloorEnabled);
            attrMap.put("ismagicBricksEnabled", ismagicBricksEnabled);
            attrMap.put("isnineacresEnabled", isnineacresEnabled);
            attrMap.put("isolxEnabled", isolxEnabled);
            attrMap.put("isQuikrEnabled", isQuikrEnabled);
            attrMap.put("quikrData", quikrData);

            attrMap.put("plotArea", Double.toString(Utils.ifNull(plotArea, 0.0)));
            attrMap.put("plotAreaSqft", Double.toString(Utils.ifNull(plotAreaSqft, 0.0)));

            attrMap.put("nativeTotalArea", Double.toString(Utils.ifNull(nativeTotalArea, 0.0) ));
            attrMap.put("nativeCarpetArea", Double.toString(Utils.ifNull(nativeCarpetArea, 0.0)));
            attrMap.put("totalArea", Double.toString(Utils.ifNull(totalArea, 0.0)));
            attrMap.put("carpetArea", Double.toString(Utils.ifNull(carpetArea, 0.0)));

            // A zero or null cost is left out entirely. inflate then reads null for cost, and
            // getCost reports 0.0 again.
            if (Utils.ifNull(cost,0.0) != 0) {
                attrMap.put("cost", Double.toString(Utils.ifNull(cost, 0.0)));
            }
            attrMap.put("rent", Double.toString( Utils.ifNull(rent,0.0)));

            // Writing carpetArea a second time stores the same string, since a HashMap keeps one
            // entry per key.
            attrMap.put("carpetArea", Double.toString(Utils.ifNull(carpetArea, 0.0)));
            attrMap.put("perSqftSaleableCost", Double.toString(Utils.ifNull(perSqftSaleableCost, 0.0)));
            attrMap.put("rentPerSqftSaleableCost", Double.toString(Utils.ifNull(rentPerSqftSaleableCost, 0.0)));

            // The raw transaction type is written, not the Sale or Rent label from
            // getPropertyTxnType, so inflate restores the value as it was originally set.
            attrMap.put("propertyTxnType", propertyTxnType);
            attrMap.put("propChildType", propChildType);
            attrMap.put("propertyImages", propertyImages);
            attrMap.put("websites", websites);
            attrMap.put("pushToWebsite", pushToWebsite);
            attrMap.put("groupsrids", groupsrids);

            // These puts replace the plotArea and plotAreaSqft strings written above, because a
            // HashMap keeps only the last value per key. The JSON therefore carries them as
            // numbers or null, which is why inflate casts them to Double without string parsing.
            attrMap.put("plotArea", plotArea);
            attrMap.put("plotAreaSqft", plotAreaSqft);
            attrMap.put("plotAbrNta", plotAbrNta);

            attrMap.put("furniture", furniture);
            attrMap.put("prpSpecifications", prpSpecifications);
            attrMap.put("amenities", amenities);

            attrMap.put("prpHotOrNot", prpHotOrNot);
            attrMap.put("prpWebsiteDescription", prpWebsiteDescription);
            attrMap.put("prpWebsiteTitle", prpWebsiteTitle);
            attrMap.put("metaDescription", metaDescription);
            attrMap.put("metaKeywords", metaKeywords);

            attrMap.put("pushToHPS", pushToHPS);
            attrMap.put("prpHPSTitle", prpHPSTitle);
            attrMap.put("prpHPSDescription", prpHPSDescription);

            attrMap.put("pushToOLX", pushToOLX);
            attrMap.put("prpOLXTitle", prpOLXTitle);
            attrMap.put("prpOLXDescription", prpOLXDescription);

            attrMap.put("mobileNo", mobileNo);
            attrMap.put("officeEmailID", officeEmailID);
            attrMap.put("agencyOwnerName", agencyOwnerName);
            attrMap.put("agencyCompanyName", agencyCompanyName);
            attrMap.put("agencyImage", agencyImage);
            attrMap.put("abrNta", abrNta);
            // Only the raw agentGroups string is written; ASGroupArrayList is rebuilt from it by
            // inflate rather than being serialized.
            attrMap.put("agentGroups", agentGroups );

            json = mapper.writeValueAsString(attrMap);

        } catch (JsonProcessingException e) {
            // On a serialization failure the stack trace is printed and null is returned, so
            // callers get null instead of an exception.
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void inflate(Map<Object, Object> attrMap) {
        // The parent reads its keys first; the assignments below then set this class's own fields.
        super.inflate(attrMap);
        entityID = (String) attrMap.get("entityID");
        isAgent = (String) attrMap.get("isAgent");
        moduleNameMaster = (String) attrMap.get("moduleNameMaster");
        propertyTxnType = (String) attrMap.get("propertyTxnType");
        propChildType = (String) attrMap.get("propChildType");
        propertyImages = (String) attrMap.get("propertyImages");
        websites = (String) attrMap.get("websites");
        pushToWebsite = (String) attrMap.get("pushToWebsite");
        groupsrids = (String) attrMap.get("groupsrids");

        mobileNo = (String) attrMap.get("mobileNo");
        officeEmailID = (String) attrMap.get("officeEmailID");
        agencyOwnerName = (String) attrMap.get("agencyOwnerName");
        agencyCompanyName = (String) attrMap.get("agencyCompanyName");
        agencyImage = (String) attrMap.get("agencyImage");

        furniture = (String) attrMap.get("furniture");
        prpSpecifications = (String) attrMap.get("prpSpecifications");
        amenities = (String) attrMap.get("amenities");

        iswebsiteEnabled = (String) attrMap.get("iswebsiteEnabled");
        isrconnectEnabled = (String) attrMap.get("isrconnectEnabled");
        isfacebookEnabled = (String) attrMap.get("isfacebookEnabled");
        istwitterEnabled = (String) attrMap.get("istwitterEnabled");
        ishmpEnabled = (String) attrMap.get("ishmpEnabled");
        iscommonFloorEnabled = (String) attrMap.get("iscommonFloorEnabled");
        ismagicBricksEnabled = (String) attrMap.get("ismagicBricksEnabled");
        isnineacresEnabled = (String) attrMap.get("isnineacresEnabled");
        isolxEnabled = (String) attrMap.get("isolxEnabled");
        isQuikrEnabled = (String) attrMap.get("isQuikrEnabled");
        quikrData = (String) attrMap.get("quikrData");

        prpHotOrNot = (String) attrMap.get("prpHotOrNot");
        prpWebsiteDescription = (String) attrMap.get("prpWebsiteDescription");
        prpWebsiteTitle = (String) attrMap.get("prpWebsiteTitle");
        metaDescription = (String) attrMap.get("metaDescription");
        metaKeywords = (String) attrMap.get("metaKeywords");

        pushToHPS = (String) attrMap.get("pushToHPS");
        prpHPSTitle = (String) attrMap.get("prpHPSTitle");
        prpHPSDescription  = (String) attrMap.get("prpHPSDescription");

        pushToOLX= (String) attrMap.get("pushToOLX");
        prpOLXTitle = (String) attrMap.get("prpOLXTitle");
        prpOLXDescription = (String) attrMap .get("prpOLXDescription");

        agentGroups = (String) attrMap .get("agentGroups");

        // agentGroups is expected to be a JSON object whose keys are row IDs and whose values are
        // group names. When Utils.isNotEmpty rejects it, ASGroupArrayList is left as it was.
        if(Utils.isNotEmpty(agentGroups) ) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                // Jackson's JsonProcessingException is an IOException, so malformed JSON lands in
                // the catch below. The list has not been replaced yet at that point, and the
                // previous list stays in place.
                Map<Object, Object> jsonMap = mapper.readValue(agentGroups, new TypeReference<Map<Object, Object>>() {
                });
                ASGroupArrayList = new ArrayList<>();
                // Each entry becomes one AgentGroup through its own inflate, with the key as rowID
                // and the value as groupName. {"12":"North"} produces one group with rowID "12"
                // and groupName "North".
                for (Map.Entry<Object, Object> ASGroup : jsonMap.entrySet()) {
                    Map<Object, Object> ASMap = new HashMap<>();
                    AgentGroup ASGroupAgentGroup = new AgentGroup();
                    ASMap.put("groupName", ASGroup.getValue());
                    ASMap.put("rowID", ASGroup.getKey());
                    ASGroupAgentGroup.inflate(ASMap);
                    ASGroupArrayList.add(ASGroupAgentGroup);
                }
            }catch(IOException e){
                e.printStackTrace();
            }
        }

        Object plotAreaObj = attrMap.get("plotArea");
        if (plotAreaObj instanceof Integer) {
            plotArea = ((Integer) plotAreaObj).doubleValue();
        } else {
            plotArea = (Double) plotAreaObj;
        }

        Object plotAreaSqftObj = attrMap.get("plotAreaSqft");
        if (plotAreaSqftObj instanceof Integer) {
            plotAreaSqft = ((Integer) plotAreaSqftObj).doubleValue();
        } else {
            plotAreaSqft = (Double) plotAreaSqftObj;
        }

        plotAbrNta = (String) attrMap.get("plotAbrNta");
        abrNta = (String) attrMap.get("abrNta");


        Object nativeTotalAreaObj = attrMap.get("nativeTotalArea");
        if (nativeTotalAreaObj instanceof Integer) {
            nativeTotalArea = ((Integer) nativeTotalAreaObj).doubleValue();
        } else {
            nativeTotalArea = toDouble(nativeTotalAreaObj);
        }

        Object nativeCarpetAreaObj = attrMap.get("nativeCarpetArea");
        if (nativeCarpetAreaObj instanceof Integer) {
            nativeCarpetArea = ((Integer) nativeCarpetAreaObj).doubleValue();
        } else {
            nativeCarpetArea = toDouble(nativeCarpetAreaObj);
        }

        Object totalAreaObj = attrMap.get("totalArea");
        if (totalAreaObj instanceof Integer) {
            totalArea = ((Integer) totalAreaObj).doubleValue();
        } else {
            totalArea = toDouble(totalAreaObj);
        }

        Object carpetAreaObj = attrMap.get("carpetArea");
        if (carpetAreaObj instanceof Integer) {
            carpetArea = ((Integer) carpetAreaObj).doubleValue();
        } else {
            carpetArea = toDouble(carpetAreaObj);
        }

        abrNta = (String) attrMap.get("abrNta");

        Object costObj = attrMap.get("cost");
        if (costObj instanceof Integer) {
            cost = ((Integer) costObj).doubleValue();
        } else if (costObj instanceof Long) {
            // a Long cost leaves the current value unchanged
        } else {
            cost = toDouble(costObj);
        }

        Object rentObj = attrMap.get("rent");
        if (rentObj instanceof Integer) {
            rent = ((Integer) rentObj).doubleValue();
        } else {
            rent = toDouble(rentObj);
        }

        Object perSqftSaleableCostObj = attrMap.get("perSqftSaleableCost");
        if (perSqftSaleableCostObj instanceof Integer) {
            perSqftSaleableCost = ((Integer) perSqftSaleableCostObj).doubleValue();
        } else {
            perSqftSaleableCost = toDouble(perSqftSaleableCostObj);
        }

        Object rentPerSqftSaleableCostObj = attrMap.get("rentPerSqftSaleableCost");
        if (rentPerSqftSaleableCostObj instanceof Integer) {
            rentPerSqftSaleableCost= ((Integer) rentPerSqftSaleableCostObj).doubleValue();
        } else {
            rentPerSqftSaleableCost = toDouble(rentPerSqftSaleableCostObj);
        }

    }

    /**
     * A String is parsed with Double.valueOf, so an empty or non-numeric string throws
     * NumberFormatException. Any other value is cast: null passes through, and only Double
     * succeeds, which is why callers convert Integer before calling.
     */
    private static Double toDouble(Object value) {
        if (value instanceof String) {
            return Double.valueOf((String) value);
        }
        return (Double) value;
    }

}
