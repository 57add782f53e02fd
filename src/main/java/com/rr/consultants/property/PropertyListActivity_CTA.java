/*
 * Shows the properties that match an enquiry, or a contact-based list when no enquiry is passed,
 * and builds the SQL that counts those matches. onCreate reads the enquiry from the intent and
 * turns its type, transaction type, sub types, cost or rent bounds, areas, bedrooms, locations and
 * city into a PropertyListCurrentFilter. It then clears each part whose criterion name is missing
 * from the stored matching criteria. fetchPropertiesFromDB turns the finished filter into a SELECT
 * on the local Property table, and the row count becomes the action bar title. The same filter and
 * the collected emails go to a PropertyListFragment placed in content_frame, and leaving by back
 * or home resets the shared filter provider.
 */
package com.rr.consultants.property;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.model.Area;
import com.rr.consultants.model.City;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.FieldObject;
import com.rr.consultants.model.Property;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * mFilter and mEnquiry are filled in onCreate before the fragment is built, and price_unit has to
 * be loaded before getPriceRange can run.
 */
public class PropertyListActivity_CTA extends BaseActivity {

	public static String MATCHING_PROPERTY = "matching_property";
	public static String MATCHING_ENQUIRY = "matching_enquiry";
	PropertyFilterDataProvider.PropertyListCurrentFilter mFilter;
	Enquiry mEnquiry;
	private FragmentManager fm;
	private PropertyListFragment propertyListFrag;
	/**
	 * Recipient addresses for the fragment: the enquiry's client and broker emails, or the
	 * "contacts" extra when no enquiry came in.
	 */
	private ArrayList<String> email_ids;
	/**
	 * Holds the last non-empty display value among the "Property Matching Criteria" field objects;
	 * a filter part survives only if this string contains its criterion name.
	 */
	private String property_matching_criteria;

	/**
	 * Labels from R.array.Price_array; a label's index is the unit code that getPriceRange
	 * returns, so the array order fixes the unit numbering.
	 */
	private ArrayList<String> price_unit;

	/**
	 * Read by convertAndGetBedRoom: index 0 is the fallback, and indexes 1 to 13 cover 1 to 7
	 * bedrooms in half steps.
	 */
	private String[] bedroom_type = { "zero", "one", "one_half", "two",
			"two_half", "three", "three_half", "four", "four_half", "five",
			"five_half", "six", "six_half", "seven" };


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.activity_propertylist_calltoaction);
		// Only the first enquiry in the list is used; an empty or missing list falls through to
		// the contacts branch.
		ArrayList<Enquiry> _enquiryList = getIntent()
				.getParcelableArrayListExtra("enquiry");
		if (Utils.isNotEmpty(_enquiryList)) {
			mEnquiry = _enquiryList.get(0);
			// Builds mFilter from mEnquiry, which also sets the title count, and then collects the
			// emails from the same enquiry.
			setFiltersForProperty();
			getEmailDetails();
		} else {
			// Without an enquiry the fragment gets a null filter, and the cast expects the
			// "contacts" extra to hold an ArrayList of strings; a null extras bundle would throw
			// here.
			mFilter = null;
			email_ids = (ArrayList<String>) getIntent().getExtras().get(
					"contacts");
		}
		fm = getSupportFragmentManager();
		// On recreation the fragment manager restores the existing list fragment.
		if (arg0 != null)
			return;
		// The filter reaches the fragment twice, through the constructor and as the parcelable
		// "filter" argument; the framework keeps the arguments bundle when it restores the
		// fragment.
		propertyListFrag = new PropertyListFragment(mFilter, email_ids,
				mEnquiry);
		Bundle filterBundle = new Bundle();
		filterBundle.putParcelable("filter", mFilter);
		propertyListFrag.setArguments(filterBundle);
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.content_frame, propertyListFrag);

		transaction.commit();

	}

	/**
	 * Adds the client email and then the broker email, skipping null or empty ones, so the list
	 * ends up with zero to two entries and no duplicate check is done.
	 */
	void getEmailDetails() {
		email_ids = new ArrayList<String>();
		if (mEnquiry.getClientEmail() != null
				&& mEnquiry.getClientEmail().length() > 0) {
			email_ids.add(mEnquiry.getClientEmail());
		}
		if (mEnquiry.getBrokerEmail() != null
				&& mEnquiry.getBrokerEmail().length() > 0) {
			email_ids.add(mEnquiry.getBrokerEmail());
		}
	}

	/**
	 * Fills every field the enquiry offers, then clears the parts the matching criteria exclude,
	 * then runs one query to count matches for the title. getPropertyTxnType and
	 * getPropertyChildType are read without null checks, so the enquiry must carry both.
	 */
	void setFiltersForProperty() {
		// Loaded here because getPriceRange, called below, reads price_unit.
		price_unit = new ArrayList<String>(Arrays.asList(getResources()
				.getStringArray(R.array.Price_array)));
		mFilter = new PropertyFilterDataProvider.PropertyListCurrentFilter();

		/** Set Property Type **/
		mFilter.setPropertyType((mEnquiry.getPropertyType()));

		/** Set Transaction Type **/
		if (mEnquiry.getPropertyTxnType().equalsIgnoreCase(
				"Outright")) {
			// Enquiries use "Outright" while the filter uses "Sale"; fetchPropertiesFromDB maps
			// "Sale" back to "Outright" for the propertyTxnType column and maps any other value to
			// "Lease".
			mFilter.setPropertyTransType("Sale");
		} else {
			mFilter.setPropertyTransType("Lease");
		}

		/** Set Sub Type **/
		List<String> propertySubTypeList = new ArrayList<String>();

		String mPropertyChildType = mEnquiry.getPropertyChildType();
		if (mPropertyChildType.length() > 0) {
			// Sub types arrive as a comma list with '#' marks, so "#Office#,#Shop#" becomes
			// ["Office", "Shop"]; an empty string leaves the sub type unset.
			String[] strPropertyTypes = mPropertyChildType.split(",");
			for (int i = 0; i < strPropertyTypes.length; i++) {
				strPropertyTypes[i] = strPropertyTypes[i].replaceAll("#", "");
				propertySubTypeList.add(strPropertyTypes[i]);
			}
			mFilter.setPropertySubType(propertySubTypeList);
		}

		/** Set Price or Rent Type **/

		Map<String, String> price = null;
		// The transaction type is set again here, and this branch also decides whether the cost or
		// the rent bounds feed the price range.
		if (mEnquiry.getPropertyTxnType().equalsIgnoreCase(
				"Outright"))
		{
			mFilter.setPropertyTransType("Sale");

			// Upside gives the maximum and downside the minimum. getQueryRange receives the
			// short-format value and its unit index, and its result fills both the display field
			// and the query field.
			price = getPriceRange(mEnquiry.getCostUpside());
			if (Utils.isNotEmpty(price)) {
				mFilter.setPriceMax(Utils.getQueryRange(price.get("PriceVal"),
						Integer.parseInt(price.get("PriceUnit"))));
				mFilter.setPriceMaxQuery((Utils.getQueryRange(
						price.get("PriceVal"),
						Integer.parseInt(price.get("PriceUnit")))));
			}
			price = getPriceRange(mEnquiry.getCostDownside());
			if (Utils.isNotEmpty(price)) {
				mFilter.setPriceMin(Utils.getQueryRange(price.get("PriceVal"),
						Integer.parseInt(price.get("PriceUnit"))));
				mFilter.setPriceMinQuery(Utils.getQueryRange(
						price.get("PriceVal"),
						Integer.parseInt(price.get("PriceUnit"))));
			}
		} else {
			mFilter.setPropertyTransType("Lease");
			// Rent bounds go through the same steps as the cost bounds above, so a lease enquiry
			// never reads the cost fields.
			price = getPriceRange(mEnquiry.getRentUpside());
			if (Utils.isNotEmpty(price)) {
				mFilter.setPriceMax(Utils.getQueryRange(price.get("PriceVal"),
						Integer.parseInt(price.get("PriceUnit"))));
				mFilter.setPriceMaxQuery((Utils.getQueryRange(
						price.get("PriceVal"),
						Integer.parseInt(price.get("PriceUnit")))));
			
			}

			price = getPriceRange(mEnquiry.getRentDownside());
			if (Utils.isNotEmpty(price)) {
				mFilter.setPriceMin(Utils.getQueryRange(price.get("PriceVal"),
						Integer.parseInt(price.get("PriceUnit"))));
				mFilter.setPriceMinQuery(Utils.getQueryRange(
						price.get("PriceVal"),
						Integer.parseInt(price.get("PriceUnit"))));
				
			}
		}

		/** Set Area **/
		if (Utils.isNotEmpty(mEnquiry.getNativeTotalAreaUpside())) {
			// A zero upside counts as no limit and leaves areaMax null. The query adds an area
			// clause only when both min and max are set, so a single bound filters nothing.
			if (mEnquiry.getNativeTotalAreaUpside() == 0)
				mFilter.setAreaMax(null);
			else
				mFilter.setAreaMax(mEnquiry.getNativeTotalAreaUpside()
						.toString());
		} else {
			mFilter.setAreaMax(null);
		}

		if (Utils.isNotEmpty(mEnquiry.getNativeTotalAreaDownside())) {
			if (mEnquiry.getNativeTotalAreaDownside() == 0) {
				mFilter.setAreaMin(null);
			} else {
				mFilter.setAreaMin(""
						+ mEnquiry.getNativeTotalAreaDownside().toString());
			}
		} else {
			mFilter.setAreaMin(null);
		}
		// Copied as it is; in the query a non-empty abrNta adds a LIKE clause on p.abrNta.
		mFilter.setAbrNta(mEnquiry.getAbrNta());
		/** Set Carpet Area **/
		if (Utils.isNotEmpty(mEnquiry.getNativeCarpetAreaUpside())) {
			// Carpet area follows the same zero-means-unset rule as total area.
			if (mEnquiry.getNativeCarpetAreaUpside() == 0)
				mFilter.setCarpetAreaMax(null);
			else
				mFilter.setCarpetAreaMax(mEnquiry.getNativeCarpetAreaUpside()
						.toString());
		} else {
			mFilter.setCarpetAreaMax(null);
		}
		if (Utils.isNotEmpty(mEnquiry.getNativeCarpetAreaDownside())) {
			if (mEnquiry.getNativeCarpetAreaDownside() == 0) {
				mFilter.setCarpetAreaMin(null);
			} else {
				mFilter.setCarpetAreaMin(""
						+ mEnquiry.getNativeCarpetAreaDownside().toString());
			}
		} else {
			mFilter.setCarpetAreaMin(null);
		}

		/** Set Bedrooms **/
		List<String> bedroomList = new ArrayList<String>();
		// Enquiry bedrooms such as "#0#,#2#" become ["1 RK", "2 BHK"], and fetchPropertiesFromDB
		// turns these labels back into noOfBedroom values '0' and '2'.
		if (Utils.isNotEmpty(mEnquiry.getNoOfBedroom())) {
			String mBedSeleted = mEnquiry.getNoOfBedroom();
			String[] strBedRms = mBedSeleted.split(",");
			for (int i = 0; i < strBedRms.length; i++) {
				strBedRms[i] = strBedRms[i].replaceAll("#", "");
				if (strBedRms[i].equalsIgnoreCase("0")) {
					strBedRms[i] = "1 RK";
				} else {
					strBedRms[i] = (strBedRms[i] + " BHK");
				}
				bedroomList.add(strBedRms[i]);
			}
			mFilter.setBedrooms(bedroomList);
		}

		/** Set Area **/
		String mAreamSeleted = (mEnquiry.getArea());

		// Area names are joined with a trailing comma, so areas A and B give "A,B,". String.split
		// drops the trailing empty piece, which leaves two LIKE clauses in the query. locationId
		// keeps the raw enquiry value.
		if (Utils.isNotEmpty(mAreamSeleted)) {
			StringBuilder locations = new StringBuilder();
			List<Area> areas = Utils.fetchAreaObjectForLocationId(mAreamSeleted,
					this);

			for (int i = 0; i < areas.size(); i++) {
				Area areaAtIndex = areas.get(i);
				locations.append(areaAtIndex.getName() + ",");
			}
			if (Utils.isNotEmpty(locations))
				mFilter.setLocation(locations.toString());
			if (Utils.isNotEmpty(mAreamSeleted))
				mFilter.setLocationId(mAreamSeleted);

		}

		/** Set City **/
		String strCitySel = (mEnquiry.getCity());
		if (Utils.isNotEmpty(strCitySel)) {
			// Only the first city returned is used, and the filter stores that city's id rather
			// than its name.
			List<City> lstCity = Utils.fetchCities(mEnquiry.getCity(), this);
			if (Utils.isNotEmpty(lstCity) && lstCity.size() > 0)
				mFilter.setCity(lstCity.get(0).getId());
		}

		/** CHECK WITH PROPERTY MATCHING CRITERIA **/
		List<FieldObject> lstFieldObject = Utils
				.fetchFieldObjListfromDB_fromFieldName(
						getApplicationContext(), "Property Matching Criteria");

		// If several field objects have both a key and a display value, the last one in list order
		// wins.
		for (int i = 0; i < lstFieldObject.size(); i++) {
			if (Utils.isNotEmpty(lstFieldObject.get(i).getKeyName())
					&& Utils.isNotEmpty(lstFieldObject.get(i).getDisplayValue())) {
				property_matching_criteria = lstFieldObject.get(i)
						.getDisplayValue();
			}
		}
		
		// Each check is a substring test on the criteria string, and a missing criterion clears
		// the related filter fields. When there is no criteria string at all, every filter value
		// set above is kept.
		if (Utils.isNotEmpty(property_matching_criteria)) {
			if (!property_matching_criteria
					.contains(getString(R.string.CRITERIA_PROPERTY_TYPE)))
				mFilter.setPropertyType(null);

			if (!property_matching_criteria
					.contains(getString(R.string.CRITERIA_PROPERTY_TXN_TYPE)))
				mFilter.setPropertyTransType(null);

			if (!property_matching_criteria
					.contains(getString(R.string.CRITERIA_PROPERTY_CHILD_TYPE)))
				mFilter.setPropertySubType(null);

			// The enquiry's transaction type decides whether the cost or the rent criterion
			// applies, matching which bounds were filled above.
			if (mEnquiry.getPropertyTxnType().equalsIgnoreCase(
					"Outright")) {
				if (!property_matching_criteria.contains(getString
						(R.string.CRITERIA_COST))) {
					mFilter.setPriceMin(null);
					mFilter.setPriceMinQuery(null);
					mFilter.setPriceMax(null);
					mFilter.setPriceMaxQuery(null);
				}

			} else {
				if (!property_matching_criteria.contains(getString
						(R.string.CRITERIA_RENT))) {
					mFilter.setPriceMin(null);
					mFilter.setPriceMinQuery(null);
					mFilter.setPriceMax(null);
					mFilter.setPriceMaxQuery(null);
				}
			}

			// The area criterion clears total area and abrNta; carpet area and plot area are
			// governed by their own criteria below.
			if (!property_matching_criteria.contains(getString(R.string.CRITERIA_AREA))) {
				mFilter.setAreaMax(null);
				mFilter.setAreaMin(null);
				mFilter.setAbrNta(null);
			}

			// Only the location names are cleared; locationId still holds the enquiry value.
			if (!property_matching_criteria.contains(getString(R.string.CRITERIA_LOCATION)))
				mFilter.setLocation(null);

			if (!property_matching_criteria.contains(getString(R.string.CRITERIA_NO_OF_BEDROOM)))
				mFilter.setBedrooms(null);

			if (!property_matching_criteria.contains(getString(R.string.CRITERIA_PLOT_AREA))) {
				mFilter.setPlotAreaMax(null);
				mFilter.setPlotAreaMin(null);
			}

			if (!property_matching_criteria.contains(getString(R.string.CRITERIA_CARPETAREA))) {
				mFilter.setCarpetAreaMax(null);
				mFilter.setCarpetAreaMin(null);
			}

			if (!property_matching_criteria.contains(getString(R.string.CRITERIA_CITY)))
				mFilter.setCity(null);

		}
		
		// The count query runs against the local database here, before the fragment exists. A null
		// or empty result shows "(0)" in the title.
		List<Property> allPropertyList = fetchPropertiesFromDB(mFilter);
		if (Utils.isNotEmpty(allPropertyList) && allPropertyList.size()>0) {
			if (getSupportActionBar() != null) {
				getSupportActionBar().setTitle(
						getString(R.string.matching_property) + " ("
								+ allPropertyList.size() + ")");
			}
		}else{
			if (getSupportActionBar() != null) {
					getSupportActionBar().setTitle(
							getString(R.string.matching_property) + " ("
									+0 + ")");
			}
		}

	}

	/**
	 * Splits the short money format of price at spaces. The first token becomes PriceVal, and the
	 * second, if present, is matched by prefix against price_unit to give PriceUnit as an index
	 * string. For a formatted "2.5 X" the result is PriceVal "2.5" plus the index of the first
	 * label starting with "X". With no unit token or no matching label, PriceUnit is "0".
	 */
	Map<String, String> getPriceRange(Double price) {
		Map<String, String> priceVal = new TreeMap<String, String>();
		String[] strPrice = (Utils.getShortMoneyFormat(price)).split(" ");
		if (strPrice.length > 0) {
			int position = 0;
			if (strPrice.length != 1) {
				String strUnit = strPrice[1];
				for (int i = 0; i < price_unit.size(); i++) {
					String unit = price_unit.get(i).toString();
					// startsWith lets the formatted unit be a prefix of the full label, and the
					// first match in array order wins.
					if (unit.startsWith(strUnit)) {
						position = i;
						break;
					}
				}
			} else
				position = 0;

			priceVal.put("PriceVal", strPrice[0]);
			priceVal.put("PriceUnit", "" + position);

		}

		return priceVal;

	}

	/**
	 * Maps "1" to "7" in steps of 0.5 onto bedroom_type entries, so "2.5" gives "two_half".
	 * Matching is exact, so "0", "7.5" or "2.0" all fall through to "zero".
	 */
	String convertAndGetBedRoom(String strBedroom) {
		return strBedroom.equals("1") ? bedroom_type[1] : strBedroom
				.equals("1.5") ? bedroom_type[2] : strBedroom.equals("2") ? bedroom_type[3]
				: strBedroom.equals("2.5") ? bedroom_type[4]
						: strBedroom.equals("3") ? bedroom_type[5] : strBedroom
								.equals("3.5") ? bedroom_type[6]
								: strBedroom.equals("4") ? bedroom_type[7]
										: strBedroom.equals("4.5") ? bedroom_type[8]
												: strBedroom.equals("5") ? bedroom_type[9]
														: strBedroom.equals("5.5") ? bedroom_type[10]
																: strBedroom
																		.equals("6") ? bedroom_type[11]
																		: strBedroom
																				.equals("6.5") ? bedroom_type[12]
																				: strBedroom
																						.equals("7") ? bedroom_type[13]
																						: bedroom_type[0];

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Clears the fragment's static matching flag and installs a fresh empty filter on the
		// shared provider, so the provider no longer holds this screen's enquiry filter.
		PropertyListFragment.matchingProperty = false;
		mFilter = new PropertyFilterDataProvider.PropertyListCurrentFilter();
		PropertyFilterDataProvider.getInstance(getApplicationContext())
				.setCurrentPropertyFilter(mFilter);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up button does the same reset as onBackPressed before finishing.
			PropertyListFragment.matchingProperty = false;
			mFilter = new PropertyFilterDataProvider.PropertyListCurrentFilter();
			PropertyFilterDataProvider.getInstance(getApplicationContext())
					.setCurrentPropertyFilter(mFilter);
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Each filter part that is set adds a clause ending in a connector, and each OR group sits in
	 * parentheses. The last dangling connector is cut off before the query runs. Text values pass
	 * through escapeSql, while row ids are appended as they are.
	 */
	private List<Property> fetchPropertiesFromDB(PropertyFilterDataProvider.PropertyListCurrentFilter filter) {

		IDao<Property> databaseDao = new DatabaseDao<Property>(Property.class,
				this);

		StringBuilder query = new StringBuilder();
		query.append("SELECT p.propertyID from Property p ");
		// The base condition already ends in "and ", so the trim at the end still has a connector
		// to cut when no filter part is set.
		query.append(" where  p.propertyMode  != 'DELETE' and ");

		if (filter.getLocation() != null
				&& Utils.isNotEmpty(filter.getLocation())) {
			// Example: "A,B" yields "( p.area LIKE '%A%' or  p.area LIKE '%B%' )" followed by "
			// and ".
			String[] Areas = filter.getLocation().toString().split(",");
			for (int i = 0; i < Areas.length; i++) {
				if (i == 0)
					query.append("(");
				query.append(" p.area LIKE '%" + escapeSql(Areas[i]) + "%'");

				if (i < Areas.length - 1) {
					query.append(" or ");
				}

				if (i == Areas.length - 1)
					query.append(" )");
			}

			query.append(" and ");
		}

		// Row ids form an OR group of exact p.id matches, written unquoted.
		if (filter.getRowIds() != null
				&& Utils.isNotEmpty(filter.getRowIds())) {

			for (int i = 0; i < filter.getRowIds().size(); i++) {
				if (i == 0)
					query.append("(");
				query.append(" p.id = "
						+ filter.getRowIds().get(i));

				if (i < filter.getRowIds().size() - 1) {
					query.append(" or ");
				}

				if (i == filter.getRowIds().size() - 1)
					query.append(" )");
			}

			query.append(" and ");
		}

		if (Utils.isNotEmpty(filter.getClientRowId())) {
			query.append("p.clientRowId = '"
					+ escapeSql(filter.getClientRowId()) + "' and ");
		}

		if (Utils.isNotEmpty(filter.getBuildingName())) {
			query.append("p.address2 like '%"
					+ escapeSql(filter.getBuildingName()) + "%' collate nocase and ");
		}

		// Teams are a comma list with '#' marks; each entry is stripped, trimmed and matched with
		// LIKE, and all entries are OR-joined inside one pair of parentheses.
		if (Utils.isNotEmpty(filter.getTeams())) {
			List<String> activityAssigneList = Arrays.asList(filter.getTeams()
					.split(","));

			if (activityAssigneList != null && activityAssigneList.size() > 0) {
				for (int count = 0; count < activityAssigneList.size(); count++) {
					if (count != 0) {

						query.append("or ");
					}
					if (count == 0)
						query.append("(");

					String mAssigne = activityAssigneList.get(count).replace(
							"#", "").trim();
					query.append("p.teams LIKE '%" + escapeSql(mAssigne)
							+ "%' ");

					if (count == (activityAssigneList.size() - 1)) {
						query.append(") and ");
					}
				}
			}
		}

		// Owners use the same pattern as teams, matched against p.owners.
		if (Utils.isNotEmpty(filter.getOwners())) {
			List<String> activityAssigneList = Arrays.asList(filter.getOwners()
					.split(","));

			if (activityAssigneList != null && activityAssigneList.size() > 0) {
				for (int count = 0; count < activityAssigneList.size(); count++) {
					if (count != 0) {

						query.append("or ");
					}
					if (count == 0)
						query.append("(");

					String mAssigne = activityAssigneList.get(count).replace(
							"#", "").trim();
					query.append("p.owners LIKE '%" + escapeSql(mAssigne)
							+ "%' ");

					if (count == (activityAssigneList.size() - 1)) {
						query.append(") and ");
					}
				}
			}
		}

		// Only "Residential" is queried as given; any other non-empty type is queried as
		// 'Commercial'.
		if (Utils.isNotEmpty(filter.getPropertyType())) {
			if (filter.getPropertyType().equalsIgnoreCase(
					"Residential")) {
				query.append("p.propertyType = '"
						+ escapeSql(filter.getPropertyType()) + "' and ");
			} else {

				query.append("p.propertyType = 'Commercial' and ");
			}
		}

		if (Utils.isNotEmpty(filter.getProperty_id())) {
			query.append("p.propertyID = '"
					+ escapeSql(filter.getProperty_id()) + "' and ");
		}

		// Project row ids form an OR group on p.parRowID, and the closing ") and " is added
		// together with the last id.
		if (Utils.isNotEmpty(filter.getProjectRowID())) {
			String[] splitedIds = filter.getProjectRowID().split(",");
			for (int i = 0; i < splitedIds.length; i++) {
				if (i == 0)
					query.append("(");
				query.append("p.parRowID = '" + escapeSql(splitedIds[i])
						+ "'  ");

				if (i < splitedIds.length - 1) {
					query.append(" or ");
				}

				if (i == splitedIds.length - 1)
					query.append(" ) and ");
			}

		}

		// Filter "Sale" maps to the stored "Outright", and any other value maps to "Lease".
		if (Utils.isNotEmpty(filter.getPropertyTransType())) {
			if (filter.getPropertyTransType().equalsIgnoreCase(
					"Sale")) {
				query.append("p.propertyTxnType = '"
						+ "Outright" + "' and ");
			} else
				query.append("p.propertyTxnType = '"
						+ "Lease" + "' and ");

		}

		List<String> subTypeList = filter.getPropertySubType();
		if (subTypeList != null && subTypeList.size() > 0) {
			for (int count = 0; count < subTypeList.size(); count++) {
				if (count != 0) {
					query.append("or ");
				}
				if (count == 0)
					query.append("(");
				query.append("p.propChildType = '"
						+ escapeSql(subTypeList.get(count)) + "' ");

				if (count == (subTypeList.size() - 1)) {
					query.append(") and ");
				}
			}
		}

		List<String> propertyStatus = filter.getPropertyStatusList();
		if (propertyStatus != null && propertyStatus.size() > 0) {
			for (int count = 0; count < propertyStatus.size(); count++) {
				if (count != 0) {
					query.append("or ");
				}
				if (count == 0)
					query.append("(");
				query.append("p.propertyStatus LIKE '%"
						+ escapeSql(propertyStatus.get(count)) + "%' ");

				if (count == (propertyStatus.size() - 1)) {
					query.append(") and ");
				}
			}

		}

		// Any furnished value other than the furnished or unfurnished labels is queried as Semi
		// Furnished.
		if (filter.getFurnished() != null) {

			if (filter.getFurnished().equalsIgnoreCase(
					getString(R.string.filter_chk_furnish))) {
				query.append("p.furniture = 'Furnished"
						+ "' and ");

			} else if (filter.getFurnished().equalsIgnoreCase(
					getString(R.string.filter_chk_unfurnish))) {
				query.append("p.furniture = 'Un Furnished"
						+ "' and ");
			} else
				query.append("p.furniture = 'Semi Furnished"
						+ "' and ");

		}

		List<String> bedroomList = filter.getBedrooms();
		if (bedroomList != null && bedroomList.size() > 0) {

			for (int count = 0; count < bedroomList.size(); count++) {
				if (count != 0) {
					query.append("or ");
				}
				if (count == 0)
					query.append("(");
				// "1 RK" maps to '0'. A label containing BHK loses that word and is trimmed, so "3
				// BHK" becomes '3'.
				if (bedroomList.get(count).equalsIgnoreCase("1 RK")) {
					query.append("p.noOfBedroom in ('0') ");
				} else if (bedroomList.get(count).contains("BHK")) {
					query.append("p.noOfBedroom in ('"
							+ escapeSql(bedroomList.get(count).replace("BHK", "").trim())
							+ "') ");
				}

				if (count == (bedroomList.size() - 1)) {
					query.append(") and ");
				}
			}

		}

		// A price clause needs both bounds. A property matches on its own cost or rent, or on its
		// upside value when moreSizesAvailable contains Yes. Without a transaction type, the cost
		// columns are used.
		if (filter.getPriceMinQuery() != null
				&& Utils.isNotEmpty(filter.getPriceMinQuery())
				&& filter.getPriceMaxQuery() != null
				&& Utils.isNotEmpty(filter.getPriceMaxQuery())) {

			if (Utils.isNotEmpty(filter.getPropertyTransType())) {
				if (filter.getPropertyTransType().equalsIgnoreCase(
						"Sale")) {
					query.append("(p.cost between '"
							+ escapeSql(filter.getPriceMinQuery()) + "' and '"
							+ escapeSql(filter.getPriceMaxQuery()) + "' or ");
					query.append(" (p.moreSizesAvailable"
							+ " like '%" + "Yes" + "%' and p."
							+ "costUpside between '"
							+ escapeSql(filter.getPriceMinQuery()) + "' and '"
							+ escapeSql(filter.getPriceMaxQuery()) + "')) and ");

				} else {

					query.append("(p.rent between '"
							+ escapeSql(filter.getPriceMinQuery()) + "' and '"
							+ escapeSql(filter.getPriceMaxQuery()) + "' or ");
					query.append(" (p.moreSizesAvailable"
							+ " like '%" + "Yes" + "%' and p."
							+ "rentUpside between '"
							+ escapeSql(filter.getPriceMinQuery()) + "' and '"
							+ escapeSql(filter.getPriceMaxQuery()) + "')) and ");

				}
			} else {

				query.append("(p.cost between '"
						+ escapeSql(filter.getPriceMinQuery()) + "' and '"
						+ escapeSql(filter.getPriceMaxQuery()) + "' or ");
				query.append(" (p.moreSizesAvailable"
						+ " like '%" + "Yes" + "%' and p."
						+ "costUpside between '"
						+ escapeSql(filter.getPriceMinQuery()) + "' and '"
						+ escapeSql(filter.getPriceMaxQuery()) + "')) and ");

			}
		}

		if (filter.getAreaMin() != null
				&& Utils.isNotEmpty(filter.getAreaMin())
				&& filter.getAreaMax() != null
				&& Utils.isNotEmpty(filter.getAreaMax())) {
			// When plot area bounds are also set, the total-area group opens with "((" and ends in
			// "or ", and the plot area clause below closes it. Total area and plot area then act
			// as alternatives within one AND condition.
			if (filter.getPlotAreaMin() != null
					&& Utils.isNotEmpty(filter.getPlotAreaMin())
					&& filter.getPlotAreaMax() != null
					&& Utils.isNotEmpty(filter.getPlotAreaMax())) {
				query.append("((p.nativeTotalArea between '"
						+ escapeSql(filter.getAreaMin()) + "' and '" + escapeSql(filter.getAreaMax())
						+ "' or ");
				query.append(" (p.moreSizesAvailable"
						+ " like '%" + "Yes" + "%' and p."
						+ "moreTotalArea between '"
						+ escapeSql(filter.getAreaMin()) + "' and '" + escapeSql(filter.getAreaMax())
						+ "')) or ");
			} else {
				query.append("(p.nativeTotalArea between '"
						+ escapeSql(filter.getAreaMin()) + "' and '" + escapeSql(filter.getAreaMax())
						+ "' or ");
				query.append(" (p.moreSizesAvailable"
						+ " like '%" + "Yes" + "%' and p."
						+ "moreTotalArea between '"
						+ escapeSql(filter.getAreaMin()) + "' and '" + escapeSql(filter.getAreaMax())
						+ "')) and ");

			}
		}

		// areaRangeSet repeats the test above and decides whether this clause closes that open
		// parenthesis; with no area range, plot area is a plain AND condition.
		if (filter.getPlotAreaMin() != null
				&& Utils.isNotEmpty(filter.getPlotAreaMin())
				&& filter.getPlotAreaMax() != null
				&& Utils.isNotEmpty(filter.getPlotAreaMax())) {
			boolean areaRangeSet = filter.getAreaMin() != null && Utils.isNotEmpty(filter.getAreaMin())
					&& filter.getAreaMax() != null && Utils.isNotEmpty(filter.getAreaMax());
			query.append(" p.plotArea between '"
					+ escapeSql(filter.getPlotAreaMin()) + "' and '"
					+ escapeSql(filter.getPlotAreaMax()) + "'" + (areaRangeSet ? ")" : "") + " and ");

		}

		// When both abbreviations are set they form one OR group; otherwise each one that is set
		// adds its own AND clause.
		if (Utils.isNotEmpty(filter.getAbrNta())
				&& filter.getAbrNta().length() > 0
				&& Utils.isNotEmpty(filter.getPlotAreaAbrNta())
				&& filter.getPlotAreaAbrNta().length() > 0) {
			query.append("  (p.abrNta like '%"
					+ escapeSql(filter.getAbrNta()) + "%'" + " or  p."
					+ "plotAbrNta like '%"
					+ escapeSql(filter.getPlotAreaAbrNta()) + "%') and  ");
		} else {
			if (Utils.isNotEmpty(filter.getPlotAreaAbrNta())) {
				query.append(" p.plotAbrNta like '%"
						+ escapeSql(filter.getPlotAreaAbrNta()) + "%'" + " and ");
			}
			if (Utils.isNotEmpty(filter.getAbrNta())) {
				query.append(" p.abrNta like '%"
						+ escapeSql(filter.getAbrNta()) + "%'" + " and ");
			}

		}

		// Source channels and sub sources below are exact-match OR groups, each wrapped in its own
		// parentheses.
		List<String> sourceChannelLst = filter.getSourceChannel();
		if (sourceChannelLst != null && sourceChannelLst.size() > 0) {

			for (int count = 0; count < sourceChannelLst.size(); count++) {
				if (count != 0) {
					query.append("or ");
				}
				if (count == 0)
					query.append("(");
				query.append("p.sourceChannel = '"
						+ escapeSql(sourceChannelLst.get(count)) + "' ");

				if (count == (sourceChannelLst.size() - 1)) {
					query.append(") and ");
				}
			}
		}

		List<String> subSourceLst = filter.getSubSource();
		if (subSourceLst != null && subSourceLst.size() > 0) {
			for (int count = 0; count < subSourceLst.size(); count++) {
				if (count != 0) {
					query.append("or ");
				}
				if (count == 0)
					query.append("(");
				query.append("p.subSource = '"
						+ escapeSql(subSourceLst.get(count)) + "' ");

				if (count == (subSourceLst.size() - 1)) {
					query.append(") and ");
				}
			}
		}

		String temp = query.toString();

		// Only one trailing connector is cut: "where " is 6 characters, "and " is 4 and "or " is
		// 3. A query ending in any other text is kept as it is.
		if (temp.endsWith("where ")) {
			temp = query.substring(0, temp.length() - 6);
		} else if (temp.endsWith("and ")) {
			temp = query.substring(0, temp.length() - 4);
		} else if (temp.endsWith("or ")) {
			temp = query.substring(0, temp.length() - 3);
		}

		query = new StringBuilder(temp);

		Log.i("FilterQuery", "" + query);
		// Parameters carries the SQL together with the string "property", and the DAO's select
		// returns the Property list whose size sets the title.
		Parameters params = new Parameters(query.toString(),
				"property");
		return databaseDao.select(params, null);
	}

	/** Doubles single quotes so a value can sit inside a quoted SQL literal. **/
	private static String escapeSql(String value) {
		// Null passes through unchanged, and "it's" becomes "it''s".
		return value == null ? null : value.replace("'", "''");
	}

}
