/*
 * Holds one project record (name, builder, location, areas, rate, images and units) and moves it
 * between three forms. `inflate` reads a loosely typed key/value map. It renames the map's keys
 * onto fields and coerces numeric values that may arrive as Integer, Double or String. `deflate`
 * writes the same fields back under those keys and turns them into JSON with Jackson.
 * `writeToParcel` and the Parcel constructor carry the record between Android components; they
 * share one fixed field order. Two nested classes hold a unit configuration and an image with its
 * caption.
 */
package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.consultants.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class RProject_QR extends AbstractDataModel implements Parcelable {

    /**
     * Filled from map key "name" and written back under the same key; several fields below use map
     * keys that differ from their names.
     */
    private String projectName;
    private String comments;
    private String projectStatus;
    private String projectType;
    private String plan;
    private String sizes;
    private String costRange;
    /**
     * Numeric fields are boxed Doubles, so they stay null until `inflate` finds a usable value or
     * a parcel is read.
     */
    private Double totalArea;
    private Double totalPlotArea;
    private String prjAbrNta;
    private String prjPlotAbrNta;
    private String organization;
    private String firstName;
    /**
     * Both `projectID` and `rowID` are read from map key "id", so after `inflate` they hold the
     * same value unless a setter changes one.
     */
    private String projectID;
    private String buildingName;
    private Double projectLattitude;
    private Double projectLongitude;

    /**
     * Backs the overridden `getRowID`/`setRowID` pair below.
     */
    private String rowID;
    private Double minAreaInSQFT;
    private Double minArea;
    private Double maxAreaInSQFT;
    private Double maxArea;
    private Double rate;
    /**
     * Unlike `totalArea`, this is kept as a String and copied from key "area" with no numeric
     * coercion.
     */
    private String projectArea;
    private String state;
    private String projectState;
    private String projectCity;
    private String projectLocality;
    private String mainImage;

    /**
     * Kept as the raw String found under key "projectImages" and written back unchanged; nothing
     * in this class parses it.
     */
    private String rprojectWholeImageString;
    /**
     * Raw String from key "units", passed through `inflate`, `deflate` and the parcel without
     * parsing.
     */
    private String rprojectUnitsString;

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getProjectLocality() {
        return projectLocality;
    }

    public void setProjectLocality(String projectLocality) {
        this.projectLocality = projectLocality;
    }

    public String getProjectCity() {
        return projectCity;
    }

    public void setProjectCity(String projectCity) {
        this.projectCity = projectCity;
    }

    public String getProjectState() {
        return projectState;
    }

    public void setProjectState(String projectState) {
        this.projectState = projectState;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getProjectArea() {
        return projectArea;
    }

    public void setProjectArea(String projectArea) {
        this.projectArea = projectArea;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public Double getMaxArea() {
        return maxArea;
    }

    public void setMaxArea(Double maxArea) {
        this.maxArea = maxArea;
    }

    public Double getMaxAreaInSQFT() {
        return maxAreaInSQFT;
    }

    public void setMaxAreaInSQFT(Double maxAreaInSQFT) {
        this.maxAreaInSQFT = maxAreaInSQFT;
    }

    public Double getMinArea() {
        return minArea;
    }

    public void setMinArea(Double minArea) {
        this.minArea = minArea;
    }

    public Double getMinAreaInSQFT() {
        return minAreaInSQFT;
    }

    public void setMinAreaInSQFT(Double minAreaInSQFT) {
        this.minAreaInSQFT = minAreaInSQFT;
    }

    /**
     * Overrides the base-class accessor; the value comes from map key "id" in `inflate`.
     */
    @Override
    public String getRowID() {
        return rowID;
    }

    @Override
    public void setRowID(String rowID) {
        this.rowID = rowID;
    }

    public Double getProjectLongitude() {
        return projectLongitude;
    }

    public void setProjectLongitude(Double projectLongitude) {
        this.projectLongitude = projectLongitude;
    }

    public Double getProjectLattitude() {
        return projectLattitude;
    }

    public void setProjectLattitude(Double projectLattitude) {
        this.projectLattitude = projectLattitude;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getPrjPlotAbrNta() {
        return prjPlotAbrNta;
    }

    public void setPrjPlotAbrNta(String prjPlotAbrNta) {
        this.prjPlotAbrNta = prjPlotAbrNta;
    }

    public String getPrjAbrNta() {
        return prjAbrNta;
    }

    public void setPrjAbrNta(String prjAbrNta) {
        this.prjAbrNta = prjAbrNta;
    }

    public Double getTotalPlotArea() {
        return totalPlotArea;
    }

    public void setTotalPlotArea(Double totalPlotArea) {
        this.totalPlotArea = totalPlotArea;
    }

    public Double getTotalArea() {
        return totalArea;
    }

    public void setTotalArea(Double totalArea) {
        this.totalArea = totalArea;
    }

    public String getCostRange() {
        return costRange;
    }

    public void setCostRange(String costRange) {
        this.costRange = costRange;
    }

    public String getSizes() {
        return sizes;
    }

    public void setSizes(String sizes) {
        this.sizes = sizes;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(String projectStatus) {
        this.projectStatus = projectStatus;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getRprojectWholeImageString() {
        return rprojectWholeImageString;
    }

    public void setRprojectWholeImageString(String rprojectWholeImageString) {
        this.rprojectWholeImageString = rprojectWholeImageString;
    }

    public String getRprojectUnitsString() {
        return rprojectUnitsString;
    }

    public void setRprojectUnitsString(String rprojectUnitsString) {
        this.rprojectUnitsString = rprojectUnitsString;
    }

    /**
     * Reads fields in exactly the order `writeToParcel` wrote them. Parcel data carries no field
     * names, so a mismatch in order or type shifts every later value.
     */
    protected RProject_QR(Parcel in) {

        projectName = in.readString();
        comments = in.readString();
        projectStatus = in.readString();
        projectType = in.readString();
        plan = in.readString();
        sizes = in.readString();
        costRange = in.readString();
        // `readDouble` returns a primitive that is autoboxed here. The Double fields are therefore
        // never null after unparcelling, whatever they held before writing.
        totalArea  = in.readDouble() ;
        totalPlotArea  = in.readDouble() ;
        prjAbrNta = in.readString();
        prjPlotAbrNta = in.readString();
        organization = in.readString();
        firstName = in.readString();
        projectID = in.readString();
        buildingName = in.readString();

        // Latitude and longitude come after `buildingName` and before `rowID`, matching the
        // writer's sequence.
        projectLattitude = in.readDouble() ;
        projectLongitude = in.readDouble() ;
        rowID = in.readString();
        minAreaInSQFT = in.readDouble() ;
        minArea = in.readDouble() ;
        maxAreaInSQFT = in.readDouble() ;
        maxArea = in.readDouble() ;
        rate = in.readDouble() ;
        projectArea = in.readString();
        state = in.readString();
        projectState = in.readString();
        projectCity = in.readString();
        projectLocality = in.readString();
        mainImage = in.readString();

        // These two strings are last in the writer too; new fields must keep both sides aligned.
        rprojectWholeImageString = in.readString();
        rprojectUnitsString = in.readString();
    }

    /**
     * Android uses this static `CREATOR` to rebuild instances from a Parcel. `newArray` returns an
     * array of the given size whose slots are all null.
     */
    public static final Creator<RProject_QR> CREATOR = new Creator<RProject_QR>() {
        @Override
        public RProject_QR createFromParcel(Parcel in) {
            return new RProject_QR(in);
        }

        @Override
        public RProject_QR[] newArray(int size) {
            return new RProject_QR[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(projectName);
        parcel.writeString(comments);
        parcel.writeString(projectStatus);
        parcel.writeString(projectType);
        parcel.writeString(plan);
        parcel.writeString(sizes);
        parcel.writeString(costRange);
        // `writeDouble` takes a primitive double, so each boxed field goes through
        // `Utils.zeroIfNull` first. Unboxing a null Double directly would throw
        // NullPointerException.
        parcel.writeDouble(Utils.zeroIfNull(totalArea));
        parcel.writeDouble(Utils.zeroIfNull(totalPlotArea));
        parcel.writeString(prjAbrNta);
        parcel.writeString(prjPlotAbrNta);
        parcel.writeString(organization);
        parcel.writeString(firstName);
        parcel.writeString(projectID);
        parcel.writeString(buildingName);
        parcel.writeDouble(Utils.zeroIfNull(projectLattitude));
        parcel.writeDouble(Utils.zeroIfNull(projectLongitude));
        // `rowID` sits between the coordinates and `minAreaInSQFT`, the same slot the constructor
        // reads it from.
        parcel.writeString(rowID);
        parcel.writeDouble(Utils.zeroIfNull(minAreaInSQFT));
        parcel.writeDouble(Utils.zeroIfNull(minArea));
        parcel.writeDouble(Utils.zeroIfNull(maxAreaInSQFT));
        parcel.writeDouble(Utils.zeroIfNull(maxArea));
        parcel.writeDouble(Utils.zeroIfNull(rate));
        parcel.writeString(projectArea);
        parcel.writeString(state);
        parcel.writeString(projectState);
        parcel.writeString(projectCity);
        parcel.writeString(projectLocality);
        parcel.writeString(mainImage);

        parcel.writeString(rprojectWholeImageString);
        parcel.writeString(rprojectUnitsString);
    }

    @Override
    public void inflate(Map<Object, Object> attrMap) {
        // The base-class `inflate` runs before the fields here are set.
        super.inflate(attrMap);
        // Each String field is cast straight from the map. A key holding a non-String, such as a
        // number, throws ClassCastException out of `inflate`, since these casts sit outside the
        // try blocks below. An absent key sets the field to null.
        this.projectName = (String) attrMap.get("name");
        this.comments = (String) attrMap.get("description");
        this.projectStatus = (String) attrMap.get("status");
        this.projectType = (String) attrMap.get("category");
        this.plan = (String) attrMap.get("plan");
        this.sizes = (String) attrMap.get("sizes");
        this.costRange = (String) attrMap.get("costRange");
        this.prjAbrNta = (String) attrMap.get("prjAbrNta");
        this.prjPlotAbrNta = (String) attrMap.get("prjPlotAbrNta");
        this.organization = (String) attrMap.get("companyName");
        this.firstName = (String) attrMap.get("builderName");
        // Key "id" feeds two fields; see `rowID` a few lines down.
        this.projectID = (String) attrMap.get("id");
        this.buildingName = (String) attrMap.get("buildingName");
        this.rowID = (String) attrMap.get("id");
        this.state = (String) attrMap.get("state");
        this.projectState = (String) attrMap.get("projectState");
        this.projectCity = (String) attrMap.get("cityName");
        this.projectLocality = (String) attrMap.get("localityName");
        this.mainImage = (String) attrMap.get("bannerImage");
        this.projectArea = (String) attrMap.get("area");

        this.rprojectWholeImageString = (String) attrMap.get("projectImages");
        this.rprojectUnitsString = (String) attrMap.get("units");

        // `obj` is reused by every numeric block that follows; each block reassigns it before
        // testing.
        Object obj;
        // The same coercion repeats for each numeric key. An Integer 1200 becomes 1200.0, and a
        // Double is kept as is. A String "850.5" is parsed to 850.5, while a String that
        // `Utils.isNotEmpty` rejects sets null. A non-numeric String such as "abc" throws
        // NumberFormatException, which is caught and printed; the field keeps its earlier value
        // and the next block still runs. A missing key, or another type such as Long, matches no
        // branch and leaves the field unchanged.
        try {
            obj = attrMap.get("totalArea");
            if (obj instanceof Integer) {
                this.totalArea = Double.valueOf(((Integer) obj).doubleValue());
            } else if (obj instanceof Double) {
                this.totalArea = (Double) obj;
            } else if (obj instanceof String) {
                this.totalArea = (Utils.isNotEmpty(obj) ? Double.valueOf(Double.parseDouble(obj.toString())) : null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same coercion for key "totalPlotArea", isolated in its own try so a bad value here does
        // not stop the later keys.
        try {
            obj = attrMap.get("totalPlotArea");
            if (obj instanceof Integer) {
                this.totalPlotArea = Double.valueOf(((Integer) obj).doubleValue());
            } else if (obj instanceof Double) {
                this.totalPlotArea = (Double) obj;
            } else if (obj instanceof String) {
                this.totalPlotArea = (Utils.isNotEmpty(obj) ? Double.valueOf(Double.parseDouble(obj.toString())) : null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The map keys are "latitude" and "longitude", while the fields are `projectLattitude` and
        // `projectLongitude`.
        try {
            obj = attrMap.get("latitude");
            if (obj instanceof Integer) {
                this.projectLattitude = Double.valueOf(((Integer) obj).doubleValue());
            } else if (obj instanceof Double) {
                this.projectLattitude = (Double) obj;
            } else if (obj instanceof String) {
                this.projectLattitude = (Utils.isNotEmpty(obj) ? Double.valueOf(Double.parseDouble(obj.toString())) : null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            obj = attrMap.get("longitude");
            if (obj instanceof Integer) {
                this.projectLongitude = Double.valueOf(((Integer) obj).doubleValue());
            } else if (obj instanceof Double) {
                this.projectLongitude = (Double) obj;
            } else if (obj instanceof String) {
                this.projectLongitude = (Utils.isNotEmpty(obj) ? Double.valueOf(Double.parseDouble(obj.toString())) : null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "minAreaInSQFT" uses the field's own name as its key, unlike the next block.
        try {
            obj = attrMap.get("minAreaInSQFT");
            if (obj instanceof Integer) {
                this.minAreaInSQFT = Double.valueOf(((Integer) obj).doubleValue());
            } else if (obj instanceof Double) {
                this.minAreaInSQFT = (Double) obj;
            } else if (obj instanceof String) {
                this.minAreaInSQFT = (Utils.isNotEmpty(obj) ? Double.valueOf(Double.parseDouble(obj.toString())) : null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Key "minimumArea" fills `minArea`; likewise "maximumArea" fills `maxArea` further down.
        try {
            obj = attrMap.get("minimumArea");
            if (obj instanceof Integer) {
                this.minArea = Double.valueOf(((Integer) obj).doubleValue());
            } else if (obj instanceof Double) {
                this.minArea = (Double) obj;
            } else if (obj instanceof String) {
                this.minArea = (Utils.isNotEmpty(obj) ? Double.valueOf(Double.parseDouble(obj.toString())) : null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            obj = attrMap.get("maxAreaInSQFT");
            if (obj instanceof Integer) {
                this.maxAreaInSQFT = Double.valueOf(((Integer) obj).doubleValue());
            } else if (obj instanceof Double) {
                this.maxAreaInSQFT = (Double) obj;
            } else if (obj instanceof String) {
                this.maxAreaInSQFT = (Utils.isNotEmpty(obj) ? Double.valueOf(Double.parseDouble(obj.toString())) : null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            obj = attrMap.get("maximumArea");
            if (obj instanceof Integer) {
                this.maxArea = Double.valueOf(((Integer) obj).doubleValue());
            } else if (obj instanceof Double) {
                this.maxArea = (Double) obj;
            } else if (obj instanceof String) {
                this.maxArea = (Utils.isNotEmpty(obj) ? Double.valueOf(Double.parseDouble(obj.toString())) : null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Last numeric key; `rate` follows the same Integer/Double/String rules.
        try {
            obj = attrMap.get("rate");
            if (obj instanceof Integer) {
                this.rate = Double.valueOf(((Integer) obj).doubleValue());
            } else if (obj instanceof Double) {
                this.rate = (Double) obj;
            } else if (obj instanceof String) {
                this.rate = (Utils.isNotEmpty(obj) ? Double.valueOf(Double.parseDouble(obj.toString())) : null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String deflate() {
        // Stays null if Jackson fails, so callers get null instead of an exception.
        String json = null;
        ObjectMapper mapper = new ObjectMapper();
        // Jackson writes a Map in its iteration order, and HashMap order is unspecified, so the
        // JSON key order is not the order of these `put` calls.
        Map<Object, Object> attrMap = new HashMap<Object, Object>();
        attrMap.put("name", projectName);
        attrMap.put("description", comments);
        attrMap.put("status", projectStatus);
        attrMap.put("category", projectType);
        attrMap.put("plan", plan);
        attrMap.put("sizes", sizes);
        attrMap.put("costRange", costRange);
        attrMap.put("prjAbrNta", prjAbrNta);
        attrMap.put("prjPlotAbrNta", prjPlotAbrNta);
        attrMap.put("companyName", organization);
        attrMap.put("builderName", firstName);
        // Key "id" is put twice. HashMap replaces the earlier value, so the JSON carries `rowID`.
        // For example, projectID "P1" with rowID "R7" yields "id":"R7".
        attrMap.put("id", projectID);
        attrMap.put("buildingName", buildingName);
        attrMap.put("id", rowID);
        attrMap.put("state", state);
        attrMap.put("projectState", projectState);
        attrMap.put("cityName", projectCity);
        attrMap.put("localityName", projectLocality);
        attrMap.put("bannerImage", mainImage);

        // Numeric fields go through `Utils.ifNull` with a 0.0 fallback and then `Double.toString`,
        // so they leave as JSON strings such as "1200.0", not JSON numbers. `inflate`'s String
        // branch parses such text back, so these keys survive a `deflate`/`inflate` round trip.
        attrMap.put("totalArea", Double.toString(Utils.ifNull(totalArea, 0.0)));
        attrMap.put("totalPlotArea", Double.toString(Utils.ifNull(totalPlotArea, 0.0)));
        attrMap.put("latitude", Double.toString(Utils.ifNull(projectLattitude, 0.0)));
        attrMap.put("longitude", Double.toString(Utils.ifNull(projectLongitude, 0.0)));
        attrMap.put("minAreaInSQFT", Double.toString(Utils.ifNull(minAreaInSQFT, 0.0)));
        attrMap.put("minimumArea", Double.toString(Utils.ifNull(minArea, 0.0)));
        attrMap.put("maxAreaInSQFT", Double.toString(Utils.ifNull(maxAreaInSQFT, 0.0)));
        attrMap.put("maximumArea", Double.toString(Utils.ifNull(maxArea,0.0)));
        attrMap.put("rate", Double.toString(Utils.ifNull(rate ,0.0)));
        // "area" is written after the numerics as a plain String, matching how `inflate` reads it.
        attrMap.put("area", projectArea);

        // The raw image and unit strings are written back under the keys `inflate` read them from.
        attrMap.put("projectImages", rprojectWholeImageString);
        attrMap.put("units", rprojectUnitsString);

        try {
            json = mapper.writeValueAsString(attrMap);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * No-argument constructor leaves every field null, ready for `inflate` or the setters.
     */
    public RProject_QR() {}

    /**
     * Plain holder for one unit configuration. Its fields are package-private with public
     * accessors, and nothing in this class converts them to or from maps, JSON or parcels.
     */
    public static final class RProjectUnitConfigQR {

        String id;
        String type;
        String subType;
        Double superArea;
        Double plotArea;
        /**
         * `bedrooms` is a String, while `bathRooms` is an Integer; keep the types as they are when
         * mapping data in.
         */
        String bedrooms;
        Integer bathRooms;
        Double price;
        String areaUnit;
        String floorPlanImages;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public Double getSuperArea() {
            return superArea;
        }

        public void setSuperArea(Double superArea) {
            this.superArea = superArea;
        }

        public Double getPlotArea() {
            return plotArea;
        }

        public void setPlotArea(Double plotArea) {
            this.plotArea = plotArea;
        }

        public String getBedrooms() {
            return bedrooms;
        }

        public void setBedrooms(String bedrooms) {
            this.bedrooms = bedrooms;
        }

        public Integer getBathRooms() {
            return bathRooms;
        }

        public void setBathRooms(Integer bathRooms) {
            this.bathRooms = bathRooms;
        }

        public Double getPrice() {
            return price;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        public String getAreaUnit() {
            return areaUnit;
        }

        public void setAreaUnit(String areaUnit) {
            this.areaUnit = areaUnit;
        }

        public String getFloorPlanImages() {
            return floorPlanImages;
        }

        public void setFloorPlanImages(String floorPlanImages) {
            this.floorPlanImages = floorPlanImages;
        }
    }

    /**
     * Image URL and caption pair, set through its only constructor; there is no no-argument
     * constructor.
     */
    public static final class RProjectImagesQR {
        String imageUrl;
        String caption;

        public RProjectImagesQR(String imageUrl, String caption) {
            this.imageUrl = imageUrl;
            this.caption = caption;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
