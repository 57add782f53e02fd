/*
 * Holds one real-estate post, either a property listing or an enquiry, and moves it between the
 * app's data formats. Data arrives as an attribute map through inflate, which coerces numeric
 * values from Integer, Double or String into Double fields and builds a nested Agency from a JSON
 * string; inflateForLatestFeed fills only the type and location subset. deflate turns the object
 * into a JSON string whose keys depend on isFilterset and postType. writeToParcel and the private
 * Parcel constructor carry it between Android components and must handle fields in the same fixed
 * order. Display helpers derive a title, a relative age and formatted areas from the same fields,
 * and getCity may rewrite the stored city when it holds JSON text.
 */
package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.consultants.utils.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Rconnect extends AbstractDataModel implements Parcelable {
	private static final long serialVersionUID = -5430065144673016890L;
	/**
	 * count, agentId and agentType are filled only by inflate or their setters; neither deflate
	 * nor the parcel carries them.
	 */
	String count;
	String agentId;
	/**
	 * Built in inflate from the "agency" JSON string; it lives only in memory, since deflate and
	 * the parcel both leave it out.
	 */
	private Agency agent;
	/**
	 * Android locates this static field by name when unparceling; createFromParcel hands the
	 * parcel to the private constructor, whose reads must follow the exact order used by
	 * writeToParcel.
	 */
	public static final Parcelable.Creator<Rconnect> CREATOR = new Parcelable.Creator<Rconnect>() {
		public Rconnect[] newArray(int paramInt) {
			return new Rconnect[paramInt];
		}

		public Rconnect createFromParcel(Parcel in) {
			return new Rconnect(in);
		}
	};
	private String entityRowId;
	private String propertyType;
	private String propertyTxnType;
	private String propChildType;
	private Double nativeTotalArea;
	private Double nativeTotalAreaUpside;
	private Double nativeTotalAreaDownside;
	private Double totalArea;
	private Double totalAreaUpside;
	private Double totalAreaDownside;
	private Double carpetArea;
	private Double carpetAreaUpside;
	private Double carpetAreaDownside;
	private Double nativeCarpetArea;
	private Double nativeCarpetAreaUpside;
	private Double nativeCarpetAreaDownside;
	private Double nativePlotArea;
	/**
	 * Set only through its setter and carried through the parcel; inflate and deflate do not touch
	 * it.
	 */
	private Double plotAreaRange;
	String agentType;

	private String noOfBedroom;
	private String furniture;

	private String postType;
	private Double rent;
	private Double rentUpside;
	private Double rentDownside;

	private Double deposit;
	private Double depositUpside;
	private Double depositDownside;
	private Double cost;
	private Double costUpside;
	private Double costDownside;

	private String description;
	private String state;
	private String city;
	private String area;
	private String locality;

	private String consolidatedArea;
	private String consolidatedLocality;
	private String abrNta;
	private Double plotBreadth;
	private Double plotLength;
	private String plotAbrNta;
	private String doorFacingDirection;
	private String noOfBathrooms;
	private Double nativePlotAreaUpside;
	private Double nativePlotAreaDownside;
	private String matchingCounts;
	/**
	 * When true, deflate emits the range bounds used for filtering instead of the property or
	 * enquiry fields, whatever postType holds; it travels as the final byte of the parcel.
	 */
	private boolean isFilterset = false;
	private String deepLinkUrl;
	private Double pricePerSqft;
	private String latestFeedPostedBy;
	
	public Rconnect() {
	}
	
	public boolean isFilterset() {
		return isFilterset;
	}

	public void setIsFilterset(boolean isFilterset) {
		this.isFilterset = isFilterset;
	}

	public Double getPricePerSqft() {
		return pricePerSqft;
	}

	public void setPricePerSqft(Double pricePerSqft) {
		this.pricePerSqft = pricePerSqft;
	}

	public String getDeepLinkUrl() {
		return deepLinkUrl;
	}

	public void setDeepLinkUrl(String deepLinkUrl) {
		this.deepLinkUrl = deepLinkUrl;
	}

	public String getNoOfBathrooms() {
		return noOfBathrooms;
	}

	public String getLocality() {
		return locality;
	}

	public void setLocality(String locality) {
		this.locality = locality;
	}

	public String getDoorFacingDirection() {
		return doorFacingDirection;
	}

	public void setDoorFacingDirection(String doorFacingDirection) {
		this.doorFacingDirection = doorFacingDirection;
	}

	public void setNoOfBathrooms(String noOfBathrooms) {
		this.noOfBathrooms = noOfBathrooms;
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
		return plotAbrNta;
	}

	public void setPlotAbrNta(String plotAbrNta) {
		this.plotAbrNta = plotAbrNta;
	}

	public Double getNativePlotAreaDownside() {
		return nativePlotAreaDownside;
	}

	public void setNativePlotAreaDownside(Double nativePlotAreaDownside) {
		this.nativePlotAreaDownside = nativePlotAreaDownside;
	}

	public Double getNativePlotAreaUpside() {
		return nativePlotAreaUpside;
	}

	public void setNativePlotAreaUpside(Double nativePlotAreaUpside) {
		this.nativePlotAreaUpside = nativePlotAreaUpside;
	}

	public String getPropertyType() {
		return Utils.ifNull(propertyType,"");
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public Double getRentUpside() {
		return rentUpside;
	}

	public void setRentUpside(Double rentUpside) {
		this.rentUpside = rentUpside;
	}

	public Double getRentDownside() {
		return rentDownside;
	}

	public void setRentDownside(Double rentDownside) {
		this.rentDownside = rentDownside;
	}

	public Double getDepositUpside() {
		return depositUpside;
	}

	public void setDepositUpside(Double depositUpside) {
		this.depositUpside = depositUpside;
	}

	public Double getDepositDownside() {
		return depositDownside;
	}

	public void setDepositDownside(Double depositDownside) {
		this.depositDownside = depositDownside;
	}

	public Double getCostUpside() {
		return costUpside;
	}

	public void setCostUpside(Double costUpside) {
		this.costUpside = costUpside;
	}

	public Double getCostDownside() {
		return costDownside;
	}

	public void setCostDownside(Double costDownside) {
		this.costDownside = costDownside;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public Double getTotalAreaUpside() {
		return totalAreaUpside;
	}

	public void setTotalAreaUpside(Double totalAreaUpside) {
		this.totalAreaUpside = totalAreaUpside;
	}

	public Double getTotalAreaDownside() {
		return totalAreaDownside;
	}

	public void setTotalAreaDownside(Double totalAreaDownside) {
		this.totalAreaDownside = totalAreaDownside;
	}

	public Double getCarpetAreaUpside() {
		return carpetAreaUpside;
	}

	public void setCarpetAreaUpside(Double carpetAreaUpside) {
		this.carpetAreaUpside = carpetAreaUpside;
	}

	public Double getCarpetAreaDownside() {
		return carpetAreaDownside;
	}

	public void setCarpetAreaDownside(Double carpetAreaDownside) {
		this.carpetAreaDownside = carpetAreaDownside;
	}

	public Double getNativeTotalAreaDownside() {
		return nativeTotalAreaDownside;
	}

	public void setNativeTotalAreaDownside(Double nativeTotalAreaDownside) {
		this.nativeTotalAreaDownside = nativeTotalAreaDownside;
	}

	public Double getNativeTotalAreaUpside() {
		return nativeTotalAreaUpside;
	}

	public void setNativeTotalAreaUpside(Double nativeTotalAreaUpside) {
		this.nativeTotalAreaUpside = nativeTotalAreaUpside;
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

	public Double getNativeCarpetAreaUpside() {
		return nativeCarpetAreaUpside;
	}

	public void setNativeCarpetAreaUpside(Double nativeCarpetAreaUpside) {
		this.nativeCarpetAreaUpside = nativeCarpetAreaUpside;
	}

	public Double getNativeCarpetAreaDownside() {
		return nativeCarpetAreaDownside;
	}

	public void setNativeCarpetAreaDownside(Double nativeCarpetAreaDownside) {
		this.nativeCarpetAreaDownside = nativeCarpetAreaDownside;
	}

	public String getPropertyTxnType() {
		return propertyTxnType;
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

	public String getNoOfBedroom() {
		return noOfBedroom;
	}

	public void setNoOfBedroom(String noOfBedroom) {
		this.noOfBedroom = noOfBedroom;
	}

	public String getPostType() {
		return Utils.ifNull(postType,"");
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}

	/**
	 * A null rent is reported as 0.0, so callers cannot tell an unset rent from a zero one;
	 * getCost, by contrast, returns null as stored.
	 */
	public Double getRent() {
		return rent == null ? 0.0 : rent;
	}

	public void setRent(Double rent) {
		this.rent = rent;
	}

	/**
	 * Same null-to-0.0 rule as getRent.
	 */
	public Double getDeposit() {
		return deposit == null ? 0.0 : deposit;
	}

	public void setDeposit(Double deposit) {
		this.deposit = deposit;
	}

	public Double getCost() {
		return cost;
	}

	public void setCost(Double cost) {
		this.cost = cost;
	}

	public String getAbrNta() {
		return abrNta;
	}

	public void setAbrNta(String abrNta) {
		this.abrNta = abrNta;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * When the stored city is JSON text with a non-empty "userKey", the field itself is
	 * overwritten with that value, so later calls, deflate and the parcel all see the plain key.
	 * Plain text that is not JSON, or JSON without "userKey", makes getString or the constructor
	 * throw JSONException; it is printed and the raw value is returned unchanged.
	 */
	public String getCity() {

		try {
			if (city != null && !city.isEmpty()) {
				JSONObject cityObject = new JSONObject(city);
				if (cityObject != null
						&& cityObject.getString("userKey") != null
						&& !cityObject.getString("userKey").isEmpty()) {
					city = cityObject.getString("userKey");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLatestFeedPostedBy() {
		return latestFeedPostedBy;
	}

	public void setLatestFeedPostedBy(String latestFeedPostedBy) {
		this.latestFeedPostedBy = latestFeedPostedBy;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFurniture() {
		return furniture;
	}

	public void setFurniture(String furniture) {
		this.furniture = furniture;
	}

	/**
	 * The plot-area accessors read and write nativePlotArea; the class has no separate non-native
	 * plot-area field.
	 */
	public Double getPlotArea() {
		return nativePlotArea;
	}

	public void setPlotArea(Double nativePlotArea) {
		this.nativePlotArea = nativePlotArea;
	}

	public Double getPlotAreaRange() {
		return plotAreaRange;
	}

	public void setPlotAreaRange(Double plotAreaRange) {
		this.plotAreaRange = plotAreaRange;
	}

	public String getConsolidatedArea() {
		return consolidatedArea;
	}

	public void setConsolidatedArea(String consolidatedArea) {
		this.consolidatedArea = consolidatedArea;
	}

	public String getConsolidatedLocality() {
		return consolidatedLocality;
	}

	public void setConsolidatedLocality(String consolidatedLocality) {
		this.consolidatedLocality = consolidatedLocality;
	}

	public String getEntityRowId() {
		return entityRowId;
	}

	public void setEntityRowId(String entityRowId) {
		this.entityRowId = entityRowId;
	}

	public String getOwnerModuleName() {
		return "rconnect";
	}

	public String getMatchingCounts() {
		return matchingCounts;
	}

	public void setMatchingCounts(String matchingCounts) {
		this.matchingCounts = matchingCounts;
	}

	/**
	 * Instance constants compared to postType with equalsIgnoreCase in getTitle and deflate, so
	 * "Property" and "PROPERTY" both match.
	 */
	public final String PROPERTY = "property";
	public final String ENQUIRY = "enquiry";

	/**
	 * Builds the display title for a property or enquiry post.
	 */
	public String getTitle() {
		String title = "";
		// With no postType, or one matching neither constant, the title stays empty.
		if (Utils.isNotEmpty(postType)) {
			String strSize = "";
			String strLocality = "";
			String strArea = "";

			// For an enquiry the returned title comes only from propertyTxnType: "Outright" gives
			// "Wants to buy ", "Lease" gives "Wants on rent ", and any other value leaves it
			// empty.
			if (postType.equalsIgnoreCase(ENQUIRY)) {

				if (Utils.isNotEmpty(propChildType)) {
					// Drops every '#' and puts a space after each comma, so "#2BHK,3BHK" becomes
					// "2BHK, 3BHK".
					strSize = propChildType.toString().replace("#", "").replace(",", ", ");
				}

				if (Utils.isNotEmpty(consolidatedLocality)) {
					strLocality = consolidatedLocality.replace(",", ", ");
				}
				if (Utils.isNotEmpty(consolidatedArea)) {
					strArea = consolidatedArea.replace(",", ", ");
				}

				if (Utils.isNotEmpty(getPropertyTxnType())) {

					// For an outright enquiry strSize is rebuilt from locality and area, so
					// locality "A,B" and area "C" give " in A, B C", replacing the cleaned child
					// type.
					if (propertyTxnType.equalsIgnoreCase("Outright")) {
						if (Utils.isNotEmpty(strLocality)) {
							if (Utils.isNotEmpty(strArea)) {
								strSize = " in " + strLocality + " " + strArea;
							} else {
								strSize = " in " + strLocality;
							}
						} else if (Utils.isNotEmpty(strArea)) {
							strSize = " in " + strArea;
						}
						title = "Wants to buy ";
					} else if (propertyTxnType.equalsIgnoreCase("Lease")) {
						title = "Wants on rent ";
					}
				}

			} else if (postType.equalsIgnoreCase(PROPERTY)) {

				// Because && binds tighter than ||, this holds when propertyType is exactly
				// "Residential" (case-sensitive) and propChildType is either null or anything
				// other than "STUDIO" in any case; only then is a bedroom label added.
				if (propertyType != null && (propertyType.equals("Residential")
						&& propChildType != null
						&& !propChildType.equalsIgnoreCase("STUDIO")
						|| propertyType.equals("Residential")
						&& propChildType == null)) {

					if (Utils.isNotEmpty(getNoOfBedroom())) {
						title = getNoOfBedroom() + " BHK ";
					} else {
						title = "";
					}
					// A bedroom count of exactly "0" replaces the BHK label with "1 RK ", so "0"
					// never produces "0 BHK".
					if (getNoOfBedroom() != null
							&& getNoOfBedroom().equals("0")) {
						title = "1 RK ";
					}

				}
				// The child type follows the bedroom label or stands alone: 2 bedrooms, child type
				// "Apartment" and txn type "Lease" give "2 BHK Apartment for Rent", and a
				// non-residential "Shop" with "Outright" gives "Shop for Sale".
				if (title != "") {
					title += Utils.blankIfNull(propChildType);
				} else {
					title = Utils.blankIfNull(propChildType);
				}
				if (Utils.isNotEmpty(getPropertyTxnType())) {

					if (propertyTxnType.equalsIgnoreCase("Outright")) {
						title += " for Sale";
					} else if (propertyTxnType.equalsIgnoreCase("Lease")) {
						title += " for Rent";
					}
				}
				// Every '#' is removed from the finished title, including any carried in from
				// propChildType.
				title = title.replaceAll("#", "");
			}
		}

		return title;
	}

	@Override
	public void inflate(Map<Object, Object> attrMap) {

		// Superclass fields are filled first. The (String) casts below throw ClassCastException
		// when a text attribute holds another type, and that exception is not caught here.
		super.inflate(attrMap);
		entityRowId = (String) attrMap.get("rowID");
		count = (String) attrMap.get("count");
		agentId = (String) attrMap.get("agentId");
		agentType = (String) attrMap.get("agentType");
		propertyType = (String) attrMap.get("propertyType");
		propertyTxnType = (String) attrMap.get("propertyTxnType");
		propChildType = (String) attrMap.get("propChildType");

		Object obj = null;

		try {
			// Each numeric attribute goes through the same block: an Integer is widened, a Double
			// is taken as is, and a String is parsed, with a value Utils.isNotEmpty rejects giving
			// null. Any other type, such as Long, or a missing key leaves the field as it was, and
			// a parse failure is printed and also leaves it unchanged. Each block has its own try,
			// so one bad value does not stop the rest.
			obj = attrMap.get("nativeTotalArea");
			if (obj instanceof Integer) {
				nativeTotalArea = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				nativeTotalArea = (Double) obj;
			} else if (obj instanceof String) {
				nativeTotalArea = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			// The value must be a String holding a JSON object; a malformed one throws
			// JSONException before agent is reassigned, so the previous agent stays in place.
			if (attrMap.get("agency") != null) {
			JSONObject agencyJson = new JSONObject(
					(String) attrMap.get("agency"));
			Map<Object, Object> attrMapAgency = new HashMap<>();
			agent = new Agency();
			Iterator<String> iterator = agencyJson.keys();
			String key = null;
			while (iterator.hasNext()) {
				key = iterator.next();

				// optString turns every value, even a number or a nested object, into text, so
				// Agency.inflate only ever receives String values.
				attrMapAgency.put(key, agencyJson.optString(key));
			}

			agent.inflate(attrMapAgency);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("nativeTotalAreaUpside");
			if (obj instanceof Integer) {
				nativeTotalAreaUpside = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				nativeTotalAreaUpside = (Double) obj;
			} else if (obj instanceof String) {
				nativeTotalAreaUpside = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("nativeTotalAreaDownside");
			if (obj instanceof Integer) {
				nativeTotalAreaDownside = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				nativeTotalAreaDownside = (Double) obj;
			} else if (obj instanceof String) {
				nativeTotalAreaDownside = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("totalArea");
			if (obj instanceof Integer) {
				totalArea = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				totalArea = (Double) obj;
			} else if (obj instanceof String) {
				totalArea = Utils.isNotEmpty(obj) ? Double.parseDouble(obj
						.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("totalAreaUpside");
			if (obj instanceof Integer) {
				totalAreaUpside = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				totalAreaUpside = (Double) obj;
			} else if (obj instanceof String) {
				totalAreaUpside = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("totalAreaDownside");
			if (obj instanceof Integer) {
				totalAreaDownside = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				totalAreaDownside = (Double) obj;
			} else if (obj instanceof String) {
				totalAreaDownside = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("carpetArea");
			if (obj instanceof Integer) {
				carpetArea = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				carpetArea = (Double) obj;
			} else if (obj instanceof String) {
				carpetArea = Utils.isNotEmpty(obj) ? Double.parseDouble(obj
						.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("carpetAreaUpside");
			if (obj instanceof Integer) {
				carpetAreaUpside = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				carpetAreaUpside = (Double) obj;
			} else if (obj instanceof String) {
				carpetAreaUpside = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("carpetAreaDownside");
			if (obj instanceof Integer) {
				carpetAreaDownside = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				carpetAreaDownside = (Double) obj;
			} else if (obj instanceof String) {
				carpetAreaDownside = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("nativeCarpetArea");
			if (obj instanceof Integer) {
				nativeCarpetArea = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				nativeCarpetArea = (Double) obj;
			} else if (obj instanceof String) {
				nativeCarpetArea = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("nativeCarpetAreaUpside");
			if (obj instanceof Integer) {
				nativeCarpetAreaUpside = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				nativeCarpetAreaUpside = (Double) obj;
			} else if (obj instanceof String && Utils.isNotEmpty(obj)) {
				nativeCarpetAreaUpside = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("nativeCarpetAreaDownside");
			if (obj instanceof Integer) {
				nativeCarpetAreaDownside = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				nativeCarpetAreaDownside = (Double) obj;
			} else if (obj instanceof String) {
				nativeCarpetAreaDownside = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("nativePlotArea");
			if (obj instanceof Integer) {
				nativePlotArea = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				nativePlotArea = (Double) obj;
			} else if (obj instanceof String) {
				nativePlotArea = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("nativePlotAreaDownside");
			if (obj instanceof Integer) {
				nativePlotAreaDownside = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				nativePlotAreaDownside = (Double) obj;
			} else if (obj instanceof String) {
				nativePlotAreaDownside = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("nativePlotAreaUpside");
			if (obj instanceof Integer) {
				nativePlotAreaUpside = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				nativePlotAreaUpside = (Double) obj;
			} else if (obj instanceof String) {
				nativePlotAreaUpside = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Bedrooms, furniture and postType stay as text; getTitle reads postType and noOfBedroom
		// as they are set here.
		noOfBedroom = (String) attrMap.get("noOfBedroom");
		furniture = (String) attrMap.get("furniture");

		postType = (String) attrMap.get("postType");

		try {
			obj = attrMap.get("rent");
			if (obj instanceof Integer) {
				rent = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				rent = (Double) obj;
			} else if (obj instanceof String) {
				rent = Utils.isNotEmpty(obj) ? Double.parseDouble(obj
						.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("rentUpside");
			if (obj instanceof Integer) {
				rentUpside = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				rentUpside = (Double) obj;
			} else if (obj instanceof String) {
				rentUpside = Utils.isNotEmpty(obj) ? Double.parseDouble(obj
						.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("rentDownside");
			if (obj instanceof Integer) {
				rentDownside = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				rentDownside = (Double) obj;
			} else if (obj instanceof String) {
				rentDownside = Utils.isNotEmpty(obj) ? Double.parseDouble(obj
						.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("deposit");
			if (obj instanceof Integer) {
				deposit = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				deposit = (Double) obj;
			} else if (obj instanceof String) {
				deposit = Utils.isNotEmpty(obj) ? Double.parseDouble(obj
						.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("depositUpside");
			if (obj instanceof Integer) {
				depositUpside = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				depositUpside = (Double) obj;
			} else if (obj instanceof String) {
				depositUpside = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("depositDownside");
			if (obj instanceof Integer) {
				depositDownside = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				depositDownside = (Double) obj;
			} else if (obj instanceof String) {
				depositDownside = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("cost");
			if (obj instanceof Integer) {
				cost = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				cost = (Double) obj;
			} else if (obj instanceof String) {
				cost = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("costUpside");
			if (obj instanceof Integer) {
				costUpside = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				costUpside = (Double) obj;
			} else if (obj instanceof String) {
				costUpside = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj = attrMap.get("costDownside");
			if (obj instanceof Integer) {
				costDownside = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				costDownside = (Double) obj;
			} else if (obj instanceof String) {
				costDownside = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// city is stored raw; if it arrives as JSON text, getCity later swaps in its "userKey".
		description = (String) attrMap.get("description");
		state = (String) attrMap.get("state");
		city = (String) attrMap.get("city");
		area = (String) attrMap.get("area");
		locality = (String) attrMap.get("locality");
		consolidatedArea = (String) attrMap.get("consolidatedArea");
		consolidatedLocality = (String) attrMap.get("consolidatedLocality");
		abrNta = (String) attrMap.get("abrNta");
		try {
			obj = attrMap.get("plotBreadth");
			if (obj instanceof Integer) {
				plotBreadth = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				plotBreadth = (Double) obj;
			} else if (obj instanceof String) {
				plotBreadth = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			obj = attrMap.get("plotLength");
			if (obj instanceof Integer) {
				plotLength = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				plotLength = (Double) obj;
			} else if (obj instanceof String) {
				plotLength = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		plotAbrNta = (String) attrMap.get("plotAbrNta");
		doorFacingDirection = (String) attrMap.get("doorFacingDirection");
		noOfBathrooms = (String) attrMap.get("noOfBathrooms");
		matchingCounts = (String) attrMap.get("matchingCounts");
		deepLinkUrl = (String) attrMap.get("deepLinkUrl");
		latestFeedPostedBy = (String) attrMap.get("latestFeedPostedBy");

		try {
			obj = attrMap.get("pricePerSqft");
			if (obj instanceof Integer) {
				pricePerSqft = ((Integer) obj).doubleValue();
			} else if (obj instanceof Double) {
				pricePerSqft = (Double) obj;
			} else if (obj instanceof String) {
				pricePerSqft = Utils.isNotEmpty(obj) ? Double
						.parseDouble(obj.toString()) : null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The age of getLastUpd is shown in the largest unit that fits: under an hour in minutes,
	 * under a day in hours, under a week in days, then weeks, months and years. Each step converts
	 * the same millisecond difference, so 3 days and 5 hours gives "3 d ago". Any exception is
	 * printed and yields an empty string.
	 */
	public String getFormattedRegistrationDate() {
		String dateStr = "";

		try {
			if(Utils.isNotEmpty(getLastUpd())){
				Date dt = getLastUpd();
				Date currDate = new Date();
	
				long dateDiff = currDate.getTime() - dt.getTime();
	
				// Anything under a minute shows as "1 min", including a lastUpd in the future,
				// whose difference is negative.
				if (TimeUnit.MILLISECONDS.toSeconds(dateDiff) < 60) {
					dateStr = "1 min";
				} else {
	
					long longMins = TimeUnit.MILLISECONDS.toMinutes(dateDiff);
					if (longMins < 60) {
						if (longMins == 1) {
							dateStr = longMins + " min";
						} else {
							dateStr = longMins + " min";
						}
	
					} else {
						long longHours = TimeUnit.MILLISECONDS.toHours(dateDiff);
						if (longHours < 24) {
							if (longHours == 1) {
								dateStr = longHours + " hr";
							} else {
								dateStr = longHours + " hr";
							}
	
						} else {
							long longDays = TimeUnit.MILLISECONDS.toDays(dateDiff);
							if (longDays < 7) {
								if (longDays == 1) {
									dateStr = longDays + " d";
								} else {
									dateStr = longDays + " d";
								}
	
							} else {
								if (longDays < 30) {
	
									// From 7 to 29 days the count rounds up to weeks: 10 days
									// gives ceil(1.43) = 2, so "2 wk".
									int longWeeks = (int) Math.ceil(longDays / 7.0);
									dateStr = longWeeks + " wk";
								} else if (longDays < 365) {
	
									// Days 30 to 59 round down to 1 month; from 60 days on they
									// round up, so 75 days gives ceil(2.5) = 3, so "3 m".
									if ((longDays - 30) > 29) {
										int months = (int) Math.ceil(longDays / 30.0);
										dateStr = months + " m";
									} else {
										int months = (int) Math.floor(longDays / 30.0);
										dateStr = months + " m";
									}
	
								} else {
									// Years round up as well: 400 days gives ceil(1.10) = 2, so "2
									// yr".
									int longYears = (int) Math.ceil(longDays / 365.0);
									dateStr = longYears + " yr";
								}
	
							}
						}
					}
	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		// " ago" is added only when a bucket above set the text; with no lastUpd the result stays
		// empty.
		if (dateStr != "") {
			dateStr = dateStr + " ago";
		}
		return dateStr;
	}
	
	/**
	 * Fills only type and location fields for the latest-feed view. It does not call the
	 * superclass inflate and does not touch prices, areas or the agent, so those keep their
	 * previous values.
	 */
	public void inflateForLatestFeed(Map<Object, Object> attrMap) {
		entityRowId = (String) attrMap.get("rowID");
		propertyType = (String) attrMap.get("propertyType");
		propertyTxnType = (String) attrMap.get("propertyTxnType");
		propChildType = (String) attrMap.get("propChildType");
		noOfBathrooms = (String) attrMap.get("noOfBathrooms");
		state = (String) attrMap.get("state");
		city = (String) attrMap.get("city");
		area = (String) attrMap.get("area");
		locality = (String) attrMap.get("locality");
		consolidatedArea = (String) attrMap.get("consolidatedArea");
		consolidatedLocality = (String) attrMap.get("consolidatedLocality");
	}

	@Override
	public String deflate() {
		// Builds a plain map and serialises it with Jackson; the keys present depend on which
		// single branch below runs.
		ObjectMapper mapper = new ObjectMapper();
		String str = null;
		try {
			Map<Object, Object> attrMap = new HashMap<>();
			// entityRowId is omitted when null, while the three type fields are always present,
			// even as JSON null.
			if (entityRowId != null)
				attrMap.put("entityRowId", entityRowId);

			attrMap.put("propertyType", propertyType);
			attrMap.put("propertyTxnType", propertyTxnType);
			attrMap.put("propChildType", propChildType);

			// The branches are exclusive and isFilterset is checked first, so a filter object
			// never writes single values such as cost or nativeTotalArea, even when postType is
			// set.
			if (isFilterset) {

				// Numbers are sent as strings with 0 as the fallback given to Utils.ifNull, so a
				// null bound becomes "0.0" and 1200 becomes "1200.0".
				attrMap.put("totalAreaUpside", Double.toString(Utils.ifNull(
						totalAreaUpside, 0D)));
				attrMap.put("totalAreaDownside", Double.toString(Utils.ifNull(
						totalAreaDownside, 0D)));

				attrMap.put("costDownside", Double.toString(Utils.ifNull(
						costDownside, 0D)));
				attrMap.put("costUpside",
						Double.toString(Utils.ifNull(costUpside, 0D)));
				attrMap.put("rentDownside", Double.toString(Utils.ifNull(
						rentDownside, 0D)));
				attrMap.put("rentUpside",
						Double.toString(Utils.ifNull(rentUpside, 0D)));
				
				// Filter mode sends the native plot-area bounds under the shorter keys
				// plotAreaUpside and plotAreaDownside.
				attrMap.put("plotAreaUpside", Double.toString(Utils.ifNull(
						nativePlotAreaUpside, 0D)));
				attrMap.put("plotAreaDownside", Double.toString(Utils.ifNull(
						nativePlotAreaDownside, 0D)));
				

			} else if (postType != null
					&& postType.equalsIgnoreCase(PROPERTY)) {
				// A property post sends single values rather than ranges, each again as a Double
				// string.
				attrMap.put("nativeTotalArea", Double.toString(Utils.ifNull(
						nativeTotalArea, 0D)));
				attrMap.put("nativeCarpetArea", Double.toString(Utils.ifNull(
						nativeCarpetArea, 0D)));
				attrMap.put("totalArea",
						Double.toString(Utils.ifNull(totalArea, 0D)));
				attrMap.put("carpetArea",
						Double.toString(Utils.ifNull(carpetArea, 0D)));
				attrMap.put("nativePlotArea", Double.toString(Utils.ifNull(
						nativePlotArea, 0D)));
				attrMap.put("cost", Double.toString(Utils.ifNull(cost, 0D)));
				attrMap.put("rent", Double.toString(Utils.ifNull(rent, 0D)));
				attrMap.put("deposit",
						Double.toString(Utils.ifNull(deposit, 0D)));
				attrMap.put("description", description);

			} else if (postType != null
					&& postType.equalsIgnoreCase(ENQUIRY)) {

				// An enquiry sends both the native and plain upside and downside bounds for areas
				// and prices, plus the deposit range.
				attrMap.put("nativeTotalAreaUpside", Double.toString(Utils
						.ifNull(nativeTotalAreaUpside, 0D)));
				attrMap.put("nativeTotalAreaDownside", Double.toString(Utils
						.ifNull(nativeTotalAreaDownside, 0D)));

				attrMap.put("nativeCarpetAreaDownside", Double.toString(Utils
						.ifNull(nativeCarpetAreaDownside, 0D)));
				attrMap.put("nativeCarpetAreaUpside", Double.toString(Utils
						.ifNull(nativeCarpetAreaUpside, 0D)));

				attrMap.put("totalAreaUpside", Double.toString(Utils.ifNull(
						totalAreaUpside, 0D)));
				attrMap.put("totalAreaDownside", Double.toString(Utils.ifNull(
						totalAreaDownside, 0D)));
				attrMap.put("carpetAreaUpside", Double.toString(Utils.ifNull(
						carpetAreaUpside, 0D)));

				attrMap.put("carpetAreaDownside", Double.toString(Utils.ifNull(
						carpetAreaDownside, 0D)));
				attrMap.put("nativePlotAreaDownside", Double.toString(Utils
						.ifNull(nativePlotAreaDownside, 0D)));
				attrMap.put("nativePlotAreaUpside", Double.toString(Utils
						.ifNull(nativePlotAreaUpside, 0D)));
				attrMap.put("costDownside", Double.toString(Utils.ifNull(
						costDownside, 0D)));
				attrMap.put("costUpside",
						Double.toString(Utils.ifNull(costUpside, 0D)));
				attrMap.put("rentDownside", Double.toString(Utils.ifNull(
						rentDownside, 0D)));
				attrMap.put("rentUpside",
						Double.toString(Utils.ifNull(rentUpside, 0D)));
				attrMap.put("depositUpside", Double.toString(Utils.ifNull(
						depositUpside, 0D)));

				attrMap.put("depositDownside", Double.toString(Utils.ifNull(
						depositDownside, 0D)));

				attrMap.put("description", description);

			}
			// These keys are written in every branch; deposit is put again here, so it appears in
			// filter and enquiry output too and overwrites the property branch's identical value.
			attrMap.put("noOfBedroom", noOfBedroom);
			attrMap.put("furniture", furniture);
			attrMap.put("postType", postType);
			attrMap.put("deposit", Double.toString(Utils.ifNull(deposit, 0D)));
			attrMap.put("state", state);
			attrMap.put("city", city);
			attrMap.put("area", area);
			attrMap.put("locality", locality);
			attrMap.put("consolidatedArea", consolidatedArea);
			attrMap.put("consolidatedLocality", consolidatedLocality);
			attrMap.put("abrNta", abrNta);
			attrMap.put("plotBreadth", Double.toString(Utils.ifNull(plotBreadth,
					0D)));
			attrMap.put("plotLength",
					Double.toString(Utils.ifNull(plotLength, 0D)));
			attrMap.put("plotAbrNta", plotAbrNta);
			attrMap.put("doorFacingDirection", doorFacingDirection);
			attrMap.put("noOfBathrooms", noOfBathrooms);
			// pricePerSqft is put as a Double rather than a string, so Jackson emits it as a JSON
			// number, or null when unset.
			attrMap.put("pricePerSqft", pricePerSqft);
			// On JsonProcessingException the error is printed and deflate returns null.
			str = mapper.writeValueAsString(attrMap);

		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}

		return str;
	}

	/**
	 * Mirrors writeToParcel field for field; adding, removing or reordering a read without the
	 * matching write shifts every later value. The superclass state and the agent, count, agentId
	 * and agentType fields are not restored, so they keep their defaults.
	 */
	private Rconnect(Parcel in) {
		entityRowId = in.readString();
		propertyType = in.readString();
		propertyTxnType = in.readString();
		propChildType = in.readString();
		// readDouble returns a primitive that is boxed here, so a field that was null before
		// parceling comes back as whatever Utils.zeroIfNull wrote, not as null.
		nativeTotalArea = in.readDouble();
		nativeTotalAreaUpside = in.readDouble();
		nativeTotalAreaDownside = in.readDouble();
		totalArea = in.readDouble();
		totalAreaUpside = in.readDouble();
		totalAreaDownside = in.readDouble();
		carpetArea = in.readDouble();
		carpetAreaUpside = in.readDouble();
		carpetAreaDownside = in.readDouble();

		nativeCarpetArea = in.readDouble();
		nativeCarpetAreaUpside = in.readDouble();
		nativeCarpetAreaDownside = in.readDouble();
		nativePlotArea = in.readDouble();
		plotAreaRange = in.readDouble();

		noOfBedroom = in.readString();
		furniture = in.readString();
		postType = in.readString();
		rent = in.readDouble();
		rentUpside = in.readDouble();
		rentDownside = in.readDouble();
		deposit = in.readDouble();
		depositUpside = in.readDouble();
		depositDownside = in.readDouble();
		cost = in.readDouble();
		costUpside = in.readDouble();
		costDownside = in.readDouble();
		description = in.readString();
		state = in.readString();
		city = in.readString();
		area = in.readString();
		locality = in.readString();
		consolidatedArea = in.readString();
		consolidatedLocality = in.readString();
		abrNta = in.readString();
		plotBreadth = in.readDouble();
		plotLength = in.readDouble();
		plotAbrNta = in.readString();
		doorFacingDirection = in.readString();
		noOfBathrooms = in.readString();
		nativePlotAreaUpside = in.readDouble();
		nativePlotAreaDownside = in.readDouble();
		matchingCounts = in.readString();
		deepLinkUrl = in.readString();
		pricePerSqft = in.readDouble();
		latestFeedPostedBy = in.readString();
		// The flag is the last value written, so it must stay the last one read.
		isFilterset = in.readByte() != 0;
		
		}

	@Override
	public int describeContents() {
		// The parcel holds no file descriptors, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// entityRowId is written without the blank fallback; Parcel.writeString accepts null, and
		// readString returns it as null.
		dest.writeString(entityRowId);
		// Text fields pass through Utils.blankIfNull and numeric fields through Utils.zeroIfNull,
		// so the writer does not depend on whether a field is set.
		dest.writeString(Utils.blankIfNull(propertyType));
		dest.writeString(Utils.blankIfNull(propertyTxnType));
		dest.writeString(Utils.blankIfNull(propChildType));
		dest.writeDouble(Utils.zeroIfNull(nativeTotalArea));
		dest.writeDouble(Utils.zeroIfNull(nativeTotalAreaUpside));
		dest.writeDouble(Utils.zeroIfNull(nativeTotalAreaDownside));
		dest.writeDouble(Utils.zeroIfNull(totalArea));
		dest.writeDouble(Utils.zeroIfNull(totalAreaUpside));
		dest.writeDouble(Utils.zeroIfNull(totalAreaDownside));
		dest.writeDouble(Utils.zeroIfNull(carpetArea));
		dest.writeDouble(Utils.zeroIfNull(carpetAreaUpside));
		dest.writeDouble(Utils.zeroIfNull(carpetAreaDownside));
		dest.writeDouble(Utils.zeroIfNull(nativeCarpetArea));
		dest.writeDouble(Utils.zeroIfNull(nativeCarpetAreaUpside));
		dest.writeDouble(Utils.zeroIfNull(nativeCarpetAreaDownside));
		dest.writeDouble(Utils.zeroIfNull(nativePlotArea));
		dest.writeDouble(Utils.zeroIfNull(plotAreaRange));
		dest.writeString(Utils.blankIfNull(noOfBedroom));
		dest.writeString(Utils.blankIfNull(furniture));
		dest.writeString(Utils.blankIfNull(postType));
		dest.writeDouble(Utils.zeroIfNull(rent));
		dest.writeDouble(Utils.zeroIfNull(rentUpside));
		dest.writeDouble(Utils.zeroIfNull(rentDownside));
		dest.writeDouble(Utils.zeroIfNull(deposit));
		dest.writeDouble(Utils.zeroIfNull(depositUpside));
		dest.writeDouble(Utils.zeroIfNull(depositDownside));
		dest.writeDouble(Utils.zeroIfNull(cost));
		dest.writeDouble(Utils.zeroIfNull(costUpside));
		dest.writeDouble(Utils.zeroIfNull(costDownside));
		dest.writeString(Utils.blankIfNull(description));
		dest.writeString(Utils.blankIfNull(state));
		dest.writeString(Utils.blankIfNull(city));
		dest.writeString(Utils.blankIfNull(area));
		dest.writeString(Utils.blankIfNull(locality));
		dest.writeString(Utils.blankIfNull(consolidatedArea));
		dest.writeString(Utils.blankIfNull(consolidatedLocality));
		dest.writeString(Utils.blankIfNull(abrNta));
		dest.writeDouble(Utils.zeroIfNull(plotBreadth));
		dest.writeDouble(Utils.zeroIfNull(plotLength));
		dest.writeString(Utils.blankIfNull(plotAbrNta));
		dest.writeString(Utils.blankIfNull(doorFacingDirection));
		dest.writeString(Utils.blankIfNull(noOfBathrooms));
		dest.writeDouble(Utils.zeroIfNull(nativePlotAreaUpside));
		dest.writeDouble(Utils.zeroIfNull(nativePlotAreaDownside));
		dest.writeString(Utils.blankIfNull(matchingCounts));
		dest.writeString(Utils.blankIfNull(deepLinkUrl));
		dest.writeDouble(Utils.zeroIfNull(pricePerSqft));
		dest.writeString(Utils.blankIfNull(latestFeedPostedBy));
		dest.writeByte((byte) (isFilterset ? 1 : 0));
	
	}
/**
 * Formats the native total area as a whole number followed by the abrNta text; a null or zero area
 * gives the empty string.
 */
public String getFormattedSaleableArea() {
		
		String area = "";
		
		if(Utils.zeroIfNull(getNativeTotalArea()) == 0){
			area= "";
		}else{
			// intValue truncates, so 1250.7 with abrNta "X" gives "1250 X"; a value such as 0.4
			// passes the zero check but prints as "0 X".
			area = Integer.toString(Utils.zeroIfNull(getNativeTotalArea())!= 0 ? getNativeTotalArea().intValue() : 0);
		}
		
		if(area != ""){
			area = area + " "+ Utils.blankIfNull(getAbrNta());
		}else{
			area= "";
		}
		
		return area;
	}
	/**
	 * Works like getFormattedSaleableArea but reads nativeCarpetArea; it uses the same abrNta
	 * suffix rather than a carpet-specific one.
	 */
	public String getFormattedCarpetArea() {		
		String area = "";
		
		if(Utils.zeroIfNull(getNativeCarpetArea()) == 0){
			area= "";
		}else{
			// Truncation applies here too: 899.9 becomes "899" before the suffix is added.
			area = Integer.toString(Utils.zeroIfNull(getNativeCarpetArea())!= 0 ? getNativeCarpetArea().intValue() : 0);
		}
		
	
		if(area != ""){
			area = area + " "+ Utils.blankIfNull(getAbrNta());
		}else{
			area= "";
		}
		
		return area;
	}
	
	public Agency getAgent() {
		return agent;
	}

	public void setAgent(Agency agent) {
		this.agent = agent;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public String getAgentType() {
		return agentType;
	}

	public void setAgentType(String agentType) {
		this.agentType = agentType;
	}


}
