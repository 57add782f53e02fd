package com.rr.consultants.model;

import com.rr.androidbase.model.AbstractDataModel;
import com.rr.consultants.utils.Utils;

import java.util.Map;

/**
 * Built from a map through inflate and carries no database annotations. Carpet, plot, total and
 * built-up areas are set only through setters.
 */
public class PropertyConfigMaster extends AbstractDataModel {
	private Double carpetArea, plotArea, plotLength, plotBreadth, nativeCarpetArea, nativeTotalArea, rent, cost, deposit, totalArea;
	private Integer builtUpArea;
	private String propertyType, noOfBedroom, noOfBathroom, propertyTxnType, propChildType, abrNta, plotAbrNta;

	/**
	 * @return the rent
	 */
	public Double getRent() {
		// Never returns null; an unset rent reads as 0.0. The area getters, by contrast, can
		// return null.
		return Utils.ifNull(rent, 0D);
	}

	/**
	 * @param rent
	 *            the rent to set
	 */
	public void setRent(Double rent) {
		this.rent = rent;
	}

	/**
	 * @return the price
	 */
	public Double getCost() {
		return Utils.ifNull(cost, 0D);
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setCost(Double price) {
		this.cost = price;
	}

	/**
	 * @return the nativeCarpetArea
	 */
	public Double getNativeCarpetArea() {
		return nativeCarpetArea;
	}

	/**
	 * @param nativeCarpetArea
	 *            the nativeCarpetArea to set
	 */
	public void setNativeCarpetArea(Double nativeCarpetArea) {
		this.nativeCarpetArea = nativeCarpetArea;
	}

	/**
	 * @return the noOfBedroom
	 */
	public String getNoOfBedroom() {
		return noOfBedroom;
	}

	/**
	 * @param noOfBedroom
	 *            the noOfBedroom to set
	 */
	public void setNoOfBedroom(String noOfBedroom) {
		this.noOfBedroom = noOfBedroom;
	}

	/**
	 * @return the noOfBathroom
	 */
	public String getNoOfBathroom() {
		return noOfBathroom;
	}

	/**
	 * @param noOfBathroom
	 *            the noOfBathroom to set
	 */
	public void setNoOfBathroom(String noOfBathroom) {
		this.noOfBathroom = noOfBathroom;
	}

	/**
	 * @return the totalArea
	 */
	public Double getTotalArea() {
		return totalArea;
	}

	/**
	 * @param totalArea
	 *            the totalArea to set
	 */
	public void setTotalArea(Double totalArea) {
		this.totalArea = totalArea;
	}

	/**
	 * @return the builtUpArea
	 */
	public Integer getBuiltUpArea() {
		return builtUpArea;
	}

	/**
	 * @param builtUpArea
	 *            the builtUpArea to set
	 */
	public void setBuiltUpArea(Integer builtUpArea) {
		this.builtUpArea = builtUpArea;
	}

	/**
	 * @return the carpetArea
	 */
	public Double getCarpetArea() {
		return carpetArea;
	}

	/**
	 * @param carpetArea
	 *            the carpetArea to set
	 */
	public void setCarpetArea(Double carpetArea) {
		this.carpetArea = carpetArea;
	}

	/**
	 * @return the propChildType
	 */
	public String getPropChildType() {
		return Utils.blankIfNull(propChildType);
	}

	/**
	 * @param propChildType
	 *            the propChildType to set
	 */
	public void setPropChildType(String propChildType) {
		this.propChildType = propChildType;
	}

	/**
	 * @return the plotArea
	 */
	public Double getPlotArea() {
		return plotArea;
	}

	/**
	 * @param plotArea
	 *            the plotArea to set
	 */
	public void setPlotArea(Double plotArea) {
		this.plotArea = plotArea;
	}

	/**
	 * @return the plotLength
	 */
	public Double getPlotLength() {
		return plotLength;
	}

	/**
	 * @param plotLength
	 *            the plotLength to set
	 */
	public void setPlotLength(Double plotLength) {
		this.plotLength = plotLength;
	}

	/**
	 * @return the plotBreadth
	 */
	public Double getPlotBreadth() {
		return plotBreadth;
	}

	/**
	 * @param plotBreadth
	 *            the plotBreadth to set
	 */
	public void setPlotBreadth(Double plotBreadth) {
		this.plotBreadth = plotBreadth;
	}

	/**
	 * @return the propertyTxnType
	 */
	public String getPropertyTxnType() {
		return propertyTxnType;
	}

	/**
	 * @param propertyTxnType
	 *            the propertyTxnType to set
	 */
	public void setPropertyTxnType(String propertyTxnType) {
		this.propertyTxnType = propertyTxnType;
	}

	/**
	 * @return the plotAbrNta
	 */
	public String getPlotAbrNta() {
		return plotAbrNta;
	}

	/**
	 * Builds, for example, "2 BHK  - 1200 sqft" from noOfBedroom "2", propChildType "Flat",
	 * nativeTotalArea 1200.7 and abrNta "sqft". A bedroom count of "0" gives "1 RK ". Each part is
	 * left out when its value is empty.
	 */
	public String getFormattedConfigTitle() {
		String result = "";
		String beds;
		// propertyType is set only by inflate and must not be null here. Commercial types skip the
		// bedroom part.
		if (!propertyType.equals("Commercial")) {
			beds = getNoOfBedroom();
			if (Utils.isNotEmpty(beds)) {
				if (beds.equalsIgnoreCase("0"))
					result += "1 RK ";
				else
					result += beds + " BHK ";
			}
		}

		Double area;
		// A child type containing "PLOT" or "LAND", in any case, uses the plot area and its unit
		// instead of the native total area.
		if (Utils.isNotEmpty(this.propChildType) && (this.propChildType.toUpperCase().contains("PLOT") || this.propChildType.toUpperCase().contains("LAND"))) {
			area = getPlotArea();
			if (Utils.isNotEmpty(new Double[]{area})) {
				// result is still the initial literal only if no bedroom text was added, so the
				// separator goes in only between two parts.
				if (result != "")
					result += " - ";
				// intValue truncates, so 1200.7 shows as 1200.
				result += area.intValue() + " " + getPlotAbrNta();
			}
		} else {
			area = getNativeTotalArea();
			if (Utils.isNotEmpty(new Double[]{area})) {
				if (result != "")
					result += " - ";
				result += area.intValue() + " " + getAbrNta();
			}
		}
		return result;
	}

	/**
	 * @return the nativeTotalArea
	 */
	public Double getNativeTotalArea() {
		return nativeTotalArea;
	}

	/**
	 * @return the abrNta
	 */
	public String getAbrNta() {
		return abrNta;
	}

	public String getFormattedrent() {
		// An unset rent is formatted as zero.
		return Utils.getShortMoneyFormat(Utils.ifNull(rent, 0D).doubleValue());
	}

	public String getFormattedPrice() {
		return Utils.getShortMoneyFormat(Utils.ifNull(cost, 0D).doubleValue());
	}

	/* (non-Javadoc)
	 * @see com.rr.androidbase.model.AbstractDataModel#inflate(java.util.Map)
	 */
	@Override
	public void inflate(Map<Object, Object> attrMap) {
		super.inflate(attrMap);

		Object obj;

		// Each value must be a String or absent; anything else throws ClassCastException.
		noOfBedroom = (String) attrMap.get("noOfBedroom");
		noOfBathroom = (String) attrMap.get("noOfBathroom");
		propertyType = (String) attrMap.get("propertyType");
		propChildType = (String) attrMap.get("propChildType");
		propertyTxnType = (String) attrMap.get("propertyTxnType");
		abrNta = (String) attrMap.get("abrNta");
		plotAbrNta = (String) attrMap.get("plotAbrNta");

		// Native Carpet Area
		obj = attrMap.get("nativeCarpetArea");
		// A number may arrive as an Integer, a Double or a numeric String. Any other type leaves
		// the field unchanged, and a non-numeric String throws NumberFormatException.
		if (Utils.isNotEmpty(obj)) {
			if (obj instanceof Integer)
				this.nativeCarpetArea = ((Integer) obj).doubleValue();
			else if (obj instanceof Double)
				this.nativeCarpetArea = (Double) obj;
			else if (obj instanceof String)
				this.nativeCarpetArea = Double.parseDouble(obj.toString());
		}

		// Native Total Area
		obj = attrMap.get("nativeTotalArea");
		if (Utils.isNotEmpty(obj)) {
			if (obj instanceof Integer)
				this.nativeTotalArea = ((Integer) obj).doubleValue();
			else if (obj instanceof Double)
				this.nativeTotalArea = (Double) obj;
			else if (obj instanceof String)
				this.nativeTotalArea = Double.parseDouble(obj.toString());
		}

		// Deposit
		obj = attrMap.get("deposit");
		if (Utils.isNotEmpty(obj)) {
			if (obj instanceof Integer)
				this.deposit = ((Integer) obj).doubleValue();
			else if (obj instanceof Double)
				this.deposit = (Double) obj;
			else if (obj instanceof String)
				this.deposit = Double.parseDouble(obj.toString());
		}

		obj = attrMap.get("rent");
		if (Utils.isNotEmpty(obj)) {
			if (obj instanceof Integer)
				this.rent = ((Integer) obj).doubleValue();
			else if (obj instanceof Double)
				this.rent = (Double) obj;
			else if (obj instanceof String)
				this.rent = Double.parseDouble(obj.toString());
		}
		obj = attrMap.get("cost");
		if (Utils.isNotEmpty(obj)) {
			if (obj instanceof Integer)
				this.cost = ((Integer) obj).doubleValue();
			else if (obj instanceof Double)
				this.cost = (Double) obj;
			else if (obj instanceof String)
				this.cost = Double.parseDouble(obj.toString());
		}
	}

}
