/*
 * Holds one party record (a builder, a direct client or a broker) as a flat set of string, date
 * and nested-model fields with getters and setters, plus static helpers that stamp defaults for
 * each party kind. Some values are derived rather than typed in. Setting the salutation, first
 * name or last name rebuilds clientID. Setting any part of a mobile or office number rebuilds the
 * combined number, and setting locations or city locations rebuilds their consolidated display
 * text. Derived values are refreshed only by those part setters, so a value written straight into
 * a derived field lasts only until the next part change.
 */
package com.rr.consultants.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.rr.androidbase.model.AbstractDataModel;
import com.rr.consultants.utils.Utils;

import java.util.Date;

public class BuilderMaster extends AbstractDataModel implements
		Parcelable
{
	private static final long	serialVersionUID					= 8255913002224325235L;

	/**
	 * Source-type labels. For a direct client the source label is "Directs" while the matching
	 * party label below is "Client", so the two sets must not be swapped; for builder and broker
	 * the two labels are the same text.
	 */
	public static final String	_SOURCE_TYPE_BUILDER				= "Builder";
	public static final String	_SOURCE_TYPE_CLIENT					= "Directs";
	public static final String	_SOURCE_TYPE_BROKER					= "Broker";

	/**
	 * Party-type labels, written to partyType by the loadDefaults_ helpers through the static
	 * getters below.
	 */
	public static final String	_PARTY_TYPE_BUILDER					= "Builder";
	public static final String	_PARTY_TYPE_CLIENT					= "Client";
	public static final String	_PARTY_TYPE_BROKER					= "Broker";

	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	public static String getSourceTypeClient()
	{
		return _SOURCE_TYPE_CLIENT;
	}

	public static String getPartyTypeClient()
	{
		return _PARTY_TYPE_CLIENT;
	}

	public static String getSourceTypeBuilder()
	{
		return _SOURCE_TYPE_BUILDER;
	}

	public static String getPartyTypeBuilder()
	{
		return _PARTY_TYPE_BUILDER;
	}

	public static String getSourceTypeBroker()
	{
		return _SOURCE_TYPE_BROKER;
	}

	public static String getPartyTypeBroker()
	{
		return _PARTY_TYPE_BROKER;
	}

	private Attachment	image;

	private String comments;

	public BuilderMaster getRelatedClient()
	{
		return relatedClient;
	}

	public void setRelatedClient(BuilderMaster relatedClient)
	{
		this.relatedClient = relatedClient;
	}

	/**
	 * Another record of this same type, held by reference and set only through setRelatedClient.
	 */
	private BuilderMaster			   	relatedClient;

	/**
	 * Yes/No flags kept as strings; the Client and Broker defaults set all four of them to "Yes".
	 */
	private String	            isSeller;
	private String	            isBuyer;

	private String	            isLandlord;
	private String	            isTenant;

	/**
	 * Free text for the transaction roles; the defaults fill it with the four roles joined by
	 * slashes to match the four flags, but nothing here keeps it in step when a flag changes
	 * later.
	 */
	private String clientTxnType;

	private String	            investmentBudget;

	private String	            saleTerms;

	private String	            leaseTerms;

	private String	            industry;

	private String	            aboutDeveloper;

	public String getAboutDeveloper()
	{
		return aboutDeveloper;
	}

	public void setAboutDeveloper(String aboutDeveloper)
	{
		this.aboutDeveloper = aboutDeveloper;
	}

	private String	            testimonial;

	public String getTestimonial()
	{
		return testimonial;
	}

	public void setTestimonial(String testimonial)
	{
		this.testimonial = testimonial;
	}

	private String	            partyType;

	private String             website;

	public String getWebsite()
	{
		return website;
	}

	public void setWebsite(String website)
	{
		this.website = website;
	}

	private String	            partyName;
	private String	            partyDesc;

	private String	            isMigrated;

	public String getIsMigrated()
	{
		return isMigrated;
	}

	public void setIsMigrated(String isMigrated)
	{
		this.isMigrated = isMigrated;
	}

	private String             contactProfile;

	private String	            clientPassword;

	public String getClientPassword()
	{
		return clientPassword;
	}

	public void setClientPassword(String clientPassword)
	{
		this.clientPassword = clientPassword;
	}

	private String	            contactStatus;

	/**
	 * Fixed module key, the same for every instance whatever its party type.
	 */
	public String getOwnerModuleName()
	{
		return "rprojectBuilderMaster";
	}

	public String getClientID()
	{
		return clientID;
	}

	public void setClientID(String clientID)
	{
		this.clientID = clientID;
	}

	/**
	 * Rebuilds the client ID (full name) from salutation, first name and last name.
	 */
	public void recomputeClientID()
	{
		// Reads through the getters, so the result always reflects all three current fields
		// whichever setter triggered it; the order in which salutation, first name and last name
		// are set does not change the final value.
		String salutation = getSalutation();
		String firstName = getFirstName();
		String lasttName = getLastName();

		// Each part passes through Utils.blankIfNull and is joined with single spaces, so a
		// missing salutation still leaves its separator in the joined text ahead of the Utils.trim
		// call. Any value stored earlier with setClientID is replaced here.
		setClientID(Utils.trim(Utils.concatenate(Utils.blankIfNull(salutation), " ",
				Utils.blankIfNull(firstName), " ", Utils.blankIfNull(lasttName)), ""));
	}

	public Date getRegistrationDate()
	{
		return registrationDate;
	}

	public void setRegistrationDate(Date registrationDate)
	{
		this.registrationDate = registrationDate;
	}

	public String getIsCurrentlyServed()
	{
		return isCurrentlyServed;
	}

	public void setIsCurrentlyServed(String isCurrentlyServed)
	{
		this.isCurrentlyServed = isCurrentlyServed;
	}

	public String getRating()
	{
		return rating;
	}

	public void setRating(String rating)
	{
		this.rating = rating;
	}

	public String getCityLocations()
	{
		return cityLocations;
	}

	public void setCityLocations(String cityLocations)
	{
		this.cityLocations = cityLocations;
		// Keeps consolidatedCityLocations in step; when the new raw value fails Utils.isNotEmpty,
		// the consolidated field keeps its old text.
		recomputeConsolidatedCityLocations();
	}

	public String getConsolidatedCityLocations()
	{
		return consolidatedCityLocations;
	}

	/**
	 * A direct write here lasts only until the next setCityLocations call with a non-empty value.
	 */
	public void setConsolidatedCityLocations(String consolidatedCityLocations)
	{
		this.consolidatedCityLocations = consolidatedCityLocations;
	}

	public String getLocations()
	{
		return locations;
	}

	public void setLocations(String locations)
	{
		this.locations = locations;
		// Same rule as setCityLocations, applied to the locations pair.
		recomputeConsolidatedLocations();
	}

	public String getConsolidatedLocations()
	{
		return consolidatedLocations;
	}

	public void setConsolidatedLocations(String consolidatedLocations)
	{
		this.consolidatedLocations = consolidatedLocations;
	}

	public String getClientType()
	{
		return clientType;
	}

	public void setClientType(String clientType)
	{
		this.clientType = clientType;
	}

	public String getClientSourceType()
	{
		return clientSourceType;
	}

	public void setClientSourceType(String clientSourceType)
	{
		this.clientSourceType = clientSourceType;
	}

	public String getIsSeller()
	{
		return isSeller;
	}

	public void setIsSeller(String isSeller)
	{
		this.isSeller = isSeller;
	}

	public String getIsBuyer()
	{
		return isBuyer;
	}

	public void setIsBuyer(String isBuyer)
	{
		this.isBuyer = isBuyer;
	}

	public String getIsLandlord()
	{
		return isLandlord;
	}

	public void setIsLandlord(String isLandlord)
	{
		this.isLandlord = isLandlord;
	}

	public String getIsTenant()
	{
		return isTenant;
	}

	public void setIsTenant(String isTenant)
	{
		this.isTenant = isTenant;
	}

	public String getClientTxnType()
	{
		return clientTxnType;
	}

	public void setClientTxnType(String clientTxnType)
	{
		this.clientTxnType = clientTxnType;
	}
	public String getSourceChannel()
	{
		return sourceChannel;
	}

	public void setSourceChannel(String sourceChannel)
	{
		this.sourceChannel = sourceChannel;
	}

	public String getSourceOfFunds()
	{
		return sourceOfFunds;
	}

	public void setSourceOfFunds(String sourceOfFunds)
	{
		this.sourceOfFunds = sourceOfFunds;
	}

	public String getComments()
	{
		return comments;
	}

	public void setComments(String comments)
	{
		this.comments = comments;
	}

	public void setGroups(String groups)
	{
		this.groups = groups;
	}
	public void setGroupsrids(String groupsrids)
	{
		this.groupsrids = groupsrids;
	}

	public String getGroups(){ return this.groups; }

	public String getPartyName()
	{
		return partyName;
	}

	public void setPartyName(String partyName)
	{
		this.partyName = partyName;
	}

	public String getPartyDesc()
	{
		return partyDesc;
	}

	public void setPartyDesc(String partyDesc)
	{
		this.partyDesc = partyDesc;
	}

	public String getPartyType()
	{
		return partyType;
	}

	public void setPartyType(String partyType)
	{
		this.partyType = partyType;
	}

	public String getVisitorID()
	{
		return visitorID;
	}

	public void setVisitorID(String visitorID)
	{
		this.visitorID = visitorID;
	}

	private String	              visitorID;

	private String	              subSource;

	public String getSubSource() {
		return subSource;
	}

	public void setSubSource(String subSource) {
		this.subSource = subSource;
	}

	public String getConsolidatedAssignedTo()
	{
		return consolidatedAssignedTo;
	}

	public void setConsolidatedAssignedTo(String consolidatedAssignedTo)
	{
		this.consolidatedAssignedTo = consolidatedAssignedTo;
	}

	/**
	 * Derived by recomputeClientID from the salutation and the names, and also settable directly
	 * through setClientID.
	 */
	private String	              clientID;

	private String             groups;
	private String             groupsrids;

	private String	              clientType;

	private String             teams;

	/**
	 * Each consolidated field is the display form of the raw field listed after it, refreshed by
	 * that raw field's setter.
	 */
	private String             consolidatedLocations;
	private String             locations;
	private String             consolidatedCityLocations;
	private String             cityLocations;

	public void setTeams(String teams){ this.teams= teams; }

	private String	              clientSourceType;

	private String	              rating;

	private String	              regularPropertyUpdate;

	private String	              sourceChannel;

	private String	              sourceOfFunds;

	private String	              isCurrentlyServed;

	private Date	                registrationDate;

	private String	              owners;


	/**
	 * Broker linked to this record, another instance of the same type.
	 */
	private BuilderMaster broker;

	public BuilderMaster getBroker()
	{
		return broker;
	}

	public void setBroker(BuilderMaster broker)
	{
		this.broker = broker;
	}

	public String getRegularPropertyUpdate()
	{
		return regularPropertyUpdate;
	}

	public void setRegularPropertyUpdate(String regularPropertyUpdate)
	{
		this.regularPropertyUpdate = regularPropertyUpdate;
	}

	public String getInvestmentBudget()
	{
		return investmentBudget;
	}

	public void setInvestmentBudget(String investmentBudget)
	{
		this.investmentBudget = investmentBudget;
	}

	public String getIndustry()
	{
		return industry;
	}

	public void setIndustry(String industry)
	{
		this.industry = industry;
	}

	public String getSaleTerms()
	{
		return saleTerms;
	}

	public void setSaleTerms(String saleTerms)
	{
		this.saleTerms = saleTerms;
	}

	public String getLeaseTerms()
	{
		return leaseTerms;
	}

	public void setLeaseTerms(String leaseTerms)
	{
		this.leaseTerms = leaseTerms;
	}

	public String getContactStatus()
	{
		return contactStatus;
	}

	public void setContactStatus(String contactStatus)
	{
		this.contactStatus = contactStatus;
	}
	private String	              clientCode;

	public String getClientCode()
	{
		return clientCode;
	}

	public void setClientCode(String clientCode)
	{
		this.clientCode = clientCode;
	}

	public String getContactProfile()
	{
		return contactProfile;
	}

	public void setContactProfile(String contactProfile)
	{
		this.contactProfile = contactProfile;
	}

	private String	              firstName;
	private String	              lastName;
	private Date	                aniveraryDate;
	private Date	                birthDate;
	private String	              emailID;
	private String	              contactType;
	private String	              alternativeEmail;

	private String	              resiPhone;

	private String	              mobileNoCountryCode;
	private String	              mobileNoNonConcat;
	/**
	 * Combined number, rebuilt by recomputeMobileNo whenever either of the two parts above
	 * changes.
	 */
	private String	              mobileNo;

	private String	              alternativeMobileNoCountryCode;
	private String	              alternativeMobileNoNonConcat;
	private String	              alternativeMobileNo;

	private String	              offPhoneCountryCode;
	private String	              offPhoneAreaCode;
	private String	              offPhoneNonConcat;
	/**
	 * Combined office number, built by recomputeOffPhone from the three parts above.
	 */
	private String	              offPhone;

	private String	              occupation;

	private String	              organization;
	private String	              officeEmailID;

	private String	              offFax;
	private String	              panNo;

	/**
	 * Part of clientID; its setter triggers recomputeClientID.
	 */
	private String	              salutation;
	private String	              designation;

	private String	              relationToPar;

	private String	              address1;
	private String	              address2;
	private String	              address3;
	private Locality	            locality;
	private Area	                area;
	private City	                city;
	private State	                state;
	private String	              zip;

	private String	              offAddress1;
	private String	              offAddress2;
	private String	              offAddress3;
	private Locality	            offLocality;
	private Area	                offArea;
	private City	                offCity;
	private State	                offState;
	private String	              offZip;

	private Employee	               employee;

	public Employee getEmployee()
	{
		return employee;
	}

	public void setEmployee(Employee employee)
	{
		this.employee = employee;
	}

	public String getFirstName()
	{
		return firstName;
	}

	private String	consolidatedAssignedTo;


	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
		recomputeClientID();
	}

	public String getLastName()
	{
		return lastName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
		recomputeClientID();
	}

	public Date getAniveraryDate()
	{
		return aniveraryDate;
	}

	public void setAniveraryDate(Date aniveraryDate)
	{
		this.aniveraryDate = aniveraryDate;
	}

	public Date getBirthDate()
	{
		return birthDate;
	}

	public void setBirthDate(Date birthDate)
	{
		this.birthDate = birthDate;
	}

	public String getEmailID()
	{
		return emailID;
	}

	public void setEmailID(String emailID)
	{
		this.emailID = emailID;
	}

	public String getContactType()
	{
		return contactType;
	}

	public void setContactType(String contactType)
	{
		this.contactType = contactType;
	}

	public String getAlternativeEmail()
	{
		return alternativeEmail;
	}

	public void setAlternativeEmail(String alternativeEmail)
	{
		this.alternativeEmail = alternativeEmail;
	}

	public String getResiPhone()
	{
		return resiPhone;
	}

	public void setResiPhone(String resiPhone)
	{
		this.resiPhone = resiPhone;
	}

	public String getMobileNoCountryCode()
	{
		return mobileNoCountryCode;
	}

	public void setMobileNoCountryCode(String mobileNoCountryCode)
	{
		this.mobileNoCountryCode = mobileNoCountryCode;
		// Each part setter rebuilds the combined number at once, so setting the country code
		// before or after the number gives the same final mobileNo.
		recomputeMobileNo();
	}

	public String getMobileNoNonConcat()
	{
		return mobileNoNonConcat;
	}

	public void setMobileNoNonConcat(String mobileNoNonConcat)
	{
		this.mobileNoNonConcat = mobileNoNonConcat;
		recomputeMobileNo();
	}

	/**
	 * Rebuilds the full mobile number from country code and number.
	 */
	public void recomputeMobileNo()
	{
		String mobileNoCountryCode = getMobileNoCountryCode();
		String mobileNoNonConcat = getMobileNoNonConcat();

		// The country code is used only together with a number. With both present they are joined
		// with no separator, so "+91" and "98765" give "+9198765". A number on its own is stored
		// as is. A country code alone, or no parts at all, yields an empty string and clears any
		// earlier value.
		if (Utils.isNotEmpty(mobileNoCountryCode) && Utils.isNotEmpty(mobileNoNonConcat))
		{
			setMobileNo(mobileNoCountryCode + mobileNoNonConcat);
		} else if (Utils.isNotEmpty(mobileNoNonConcat))
		{
			setMobileNo(mobileNoNonConcat);
		} else
		{
			setMobileNo("");
		}
	}

	public String getMobileNo()
	{
		return mobileNo;
	}

	/**
	 * Direct write; the next change to either mobile part overwrites it through recomputeMobileNo.
	 */
	public void setMobileNo(String mobileNo)
	{
		this.mobileNo = mobileNo;
	}

	public String getAlternativeMobileNoCountryCode()
	{
		return alternativeMobileNoCountryCode;
	}

	public void setAlternativeMobileNoCountryCode(String alternativeMobileNoCountryCode)
	{
		this.alternativeMobileNoCountryCode = alternativeMobileNoCountryCode;
		recomputeAlternativeMobileNo();
	}

	public String getAlternativeMobileNoNonConcat()
	{
		return alternativeMobileNoNonConcat;
	}

	public void setAlternativeMobileNoNonConcat(String alternativeMobileNoNonConcat)
	{
		this.alternativeMobileNoNonConcat = alternativeMobileNoNonConcat;
		recomputeAlternativeMobileNo();
	}

	/**
	 * Rebuilds the full alternative mobile number from country code and number.
	 */
	public void recomputeAlternativeMobileNo()
	{
		String alternativeMobileNoCountryCode = getAlternativeMobileNoCountryCode();
		String alternativeMobileNoNonConcat = getAlternativeMobileNoNonConcat();

		// Same three cases as recomputeMobileNo: code "1" with number "5550100" gives "15550100",
		// and a code without a number leaves the field empty.
		if (Utils.isNotEmpty(alternativeMobileNoCountryCode)
				&& Utils.isNotEmpty(alternativeMobileNoNonConcat))
		{
			setAlternativeMobileNo(alternativeMobileNoCountryCode + alternativeMobileNoNonConcat);
		} else if (Utils.isNotEmpty(alternativeMobileNoNonConcat))
		{
			setAlternativeMobileNo(alternativeMobileNoNonConcat);
		} else
		{
			setAlternativeMobileNo("");
		}
	}

	public String getAlternativeMobileNo()
	{
		return alternativeMobileNo;
	}

	public void setAlternativeMobileNo(String alternativeMobileNo)
	{
		this.alternativeMobileNo = alternativeMobileNo;
	}

	public String getOffPhoneCountryCode()
	{
		return offPhoneCountryCode;
	}

	public void setOffPhoneCountryCode(String offPhoneCountryCode)
	{
		this.offPhoneCountryCode = offPhoneCountryCode;
		recomputeOffPhone();
	}

	public String getOffPhoneAreaCode()
	{
		return offPhoneAreaCode;
	}

	public void setOffPhoneAreaCode(String offPhoneAreaCode)
	{
		this.offPhoneAreaCode = offPhoneAreaCode;
		recomputeOffPhone();
	}

	public String getOffPhoneNonConcat()
	{
		return offPhoneNonConcat;
	}

	public void setOffPhoneNonConcat(String offPhoneNonConcat)
	{
		this.offPhoneNonConcat = offPhoneNonConcat;
		recomputeOffPhone();
	}

	/**
	 * Rebuilds the full office phone number from country code, area code and number.
	 */
	public void recomputeOffPhone()
	{
		String offPhonCoutryCode = getOffPhoneCountryCode();
		String offPhoneAreaCode = getOffPhoneAreaCode();
		String offPhoneNonConcat = getOffPhoneNonConcat();

		// All three parts are joined with no separators, so "+44", "20" and "7946" give
		// "+44207946". A country code without an area code is dropped, which leaves either the
		// area code plus the number or the number alone.
		if (Utils.isNotEmpty(offPhonCoutryCode) && Utils.isNotEmpty(offPhoneNonConcat)
				&& Utils.isNotEmpty(offPhoneAreaCode))
		{
			setOffPhone(offPhonCoutryCode + offPhoneAreaCode + offPhoneNonConcat);
		} else if (Utils.isNotEmpty(offPhoneNonConcat) && Utils.isNotEmpty(offPhoneAreaCode))
		{
			setOffPhone(offPhoneAreaCode + offPhoneNonConcat);
		} else if (Utils.isNotEmpty(offPhoneNonConcat))
		{
			// Reached with only the number present. If the number is empty as well, no branch runs
			// and offPhone keeps its previous value, unlike the mobile recomputes, which clear
			// their field.
			setOffPhone(offPhoneNonConcat);
		}
	}

	public String getOffPhone()
	{
		return offPhone;
	}

	/**
	 * Direct write; later part changes overwrite it only when the number part passes the non-empty
	 * check.
	 */
	public void setOffPhone(String offPhone)
	{
		this.offPhone = offPhone;
	}

	public String getOccupation()
	{
		return occupation;
	}

	public void setOccupation(String occupation)
	{
		this.occupation = occupation;
	}

	public String getOrganization()
	{
		return organization;
	}

	public void setOrganization(String organization)
	{
		this.organization = organization;
	}

	public String getOfficeEmailID()
	{
		return officeEmailID;
	}

	public void setOfficeEmailID(String officeEmailID)
	{
		this.officeEmailID = officeEmailID;
	}

	public String getOffFax()
	{
		return offFax;
	}

	public void setOffFax(String offFax)
	{
		this.offFax = offFax;
	}

	public String getPanNo()
	{
		return panNo;
	}

	public void setPanNo(String panNo)
	{
		this.panNo = panNo;
	}

	public String getSalutation()
	{
		return salutation;
	}

	public void setSalutation(String salutation)
	{
		this.salutation = salutation;
		recomputeClientID();
	}

	public String getDesignation()
	{
		return designation;
	}

	public void setDesignation(String designation)
	{
		this.designation = designation;
	}

	public String getRelationToPar()
	{
		return relationToPar;
	}

	public void setRelationToPar(String relationToPar)
	{
		this.relationToPar = relationToPar;
	}

	public String getAddress1()
	{
		return address1;
	}

	public void setAddress1(String address1)
	{
		this.address1 = address1;
	}

	public String getAddress2()
	{
		return address2;
	}

	public void setAddress2(String address2)
	{
		this.address2 = address2;
	}

	public String getAddress3()
	{
		return address3;
	}

	public void setAddress3(String address3)
	{
		this.address3 = address3;
	}

	public Locality getLocality()
	{
		return locality;
	}

	public void setLocality(Locality locality)
	{
		this.locality = locality;
	}

	public Area getArea()
	{
		return area;
	}

	public void setArea(Area area)
	{
		this.area = area;
	}

	public City getCity()
	{
		return city;
	}

	public void setCity(City city)
	{
		this.city = city;
	}

	public State getState()
	{
		return state;
	}

	public void setState(State state)
	{
		this.state = state;
	}

	public String getZip()
	{
		return zip;
	}

	public void setZip(String zip)
	{
		this.zip = zip;
	}

	public String getOffAddress1()
	{
		return offAddress1;
	}

	public void setOffAddress1(String offAddress1)
	{
		this.offAddress1 = offAddress1;
	}

	public String getOffAddress2()
	{
		return offAddress2;
	}

	public void setOffAddress2(String offAddress2)
	{
		this.offAddress2 = offAddress2;
	}

	public String getOffAddress3()
	{
		return offAddress3;
	}

	public void setOffAddress3(String offAddress3)
	{
		this.offAddress3 = offAddress3;
	}

	public Locality getOffLocality()
	{
		return offLocality;
	}

	public void setOffLocality(Locality offLocality)
	{
		this.offLocality = offLocality;
	}

	public Area getOffArea()
	{
		return offArea;
	}

	public void setOffArea(Area offArea)
	{
		this.offArea = offArea;
	}

	public City getOffCity()
	{
		return offCity;
	}

	public void setOffCity(City offCity)
	{
		this.offCity = offCity;
	}

	public State getOffState()
	{
		return offState;
	}

	public void setOffState(State offState)
	{
		this.offState = offState;
	}

	public String getOffZip()
	{
		return offZip;
	}

	public void setOffZip(String offZip)
	{
		this.offZip = offZip;
	}

	public Attachment getImage()
	{
		return image;
	}

	public void setImage(Attachment image)
	{
		this.image = image;
	}


	/**
	 * Returns the comments field as processed by Utils.subStringTwentyCharacters; the stored
	 * comments are left unchanged.
	 */
	public String getFormattedComments()
	{
		String comments = getComments();
		return (Utils.subStringTwentyCharacters(comments));
	}

	/**
	 * Turns the raw city locations into display text: every "#" is removed, and a value that is
	 * then exactly "%" becomes "Any". For example "#North#South#" gives "NorthSouth" and "#%#"
	 * gives "Any".
	 */
	public void recomputeConsolidatedCityLocations()
	{
		String cityLocations = getCityLocations();
		// An empty raw value leaves the consolidated field untouched rather than clearing it.
		if (Utils.isNotEmpty(cityLocations))
		{
			cityLocations = Utils.blankIfNull(cityLocations).replace("#", "");
			// Only an exact match is replaced, so "#%#A#" becomes "%A" and is stored as it is.
			if (cityLocations.equals("%"))
			{
				cityLocations = "Any";
			}
			this.setConsolidatedCityLocations(cityLocations);
		}

	}

	/**
	 * Same transformation as recomputeConsolidatedCityLocations, applied to locations and stored
	 * in consolidatedLocations.
	 */
	public void recomputeConsolidatedLocations()
	{
		String locations = getLocations();
		if (Utils.isNotEmpty(locations))
		{
			locations = Utils.blankIfNull(locations).replace("#", "");
			if (locations.equals("%"))
			{
				locations = "Any";
			}

			this.setConsolidatedLocations(locations);
		}

	}

	/**
	 * Stamps builder defaults on the given record: not currently served, builder labels for client
	 * type, source type and party type, and relation "No". Unlike the Client and Broker helpers,
	 * it sets no registration date and none of the buyer, seller, landlord or tenant flags.
	 */
	public static void loadDefaults_Builder(BuilderMaster client)
	{
		if (Utils.isEmpty(client))
		{
			client = new BuilderMaster();
		}

		client.setIsCurrentlyServed("No");
		// Builder records reuse the builder source label as their client type, where the client
		// and broker defaults use "Either".
		client.setClientType(BuilderMaster.getSourceTypeBuilder());
		client.setClientSourceType(BuilderMaster.getSourceTypeBuilder());
		client.setPartyType(BuilderMaster.getPartyTypeBuilder());
		// Call this only after the first and last names are set. partyName is a one-time snapshot,
		// and the name setters refresh only clientID, never partyName.
		client.setPartyName(Utils.concatenate(Utils.blankIfNull(client.getFirstName()), " ",
				Utils.blankIfNull(client.getLastName())));
		client.setRelationToPar("No");
	}

	/**
	 * Client defaults: a registration date only when missing, client type "Either", all four role
	 * flags "Yes" with matching transaction text, and the direct-client source label "Directs"
	 * paired with the party label "Client".
	 */
	public static void loadDefaults_Client(BuilderMaster client)
	{
		if (Utils.isEmpty(client))
		{
			client = new BuilderMaster();
		}

		// An existing registration date is kept and only an empty one is replaced with the current
		// time, so running the defaults again on a saved record does not move its date.
		if (Utils.isEmpty(client.getRegistrationDate()))
		{
			client.setRegistrationDate(new Date());
		}

		client.setIsCurrentlyServed("No");

		client.setClientType("Either");

		client.setIsBuyer("Yes");
		client.setIsSeller("Yes");

		client.setIsLandlord("Yes");
		client.setIsTenant("Yes");

		// Text matching the four flags just set; changing a flag later does not update it.
		client.setClientTxnType("Buyer/Seller/Landlord/Tenant");

		client.setClientSourceType(BuilderMaster.getSourceTypeClient());
		client.setPartyType(BuilderMaster.getPartyTypeClient());
		// Same snapshot as in loadDefaults_Builder: set the names before calling, or partyName is
		// built from blank parts.
		client.setPartyName(Utils.concatenate(Utils.blankIfNull(client.getFirstName()), " ",
				Utils.blankIfNull(client.getLastName())));
		client.setRelationToPar("No");
	}

	/**
	 * Identical to loadDefaults_Client, except that both the source type and the party type use
	 * the broker label.
	 */
	public static void loadDefaults_Broker(BuilderMaster client)
	{
		if (Utils.isEmpty(client))
		{
			client = new BuilderMaster();
		}

		// Same keep-if-present rule for the registration date as in loadDefaults_Client.
		if (Utils.isEmpty(client.getRegistrationDate()))
		{
			client.setRegistrationDate(new Date());
		}

		client.setIsCurrentlyServed("No");

		client.setClientType("Either");

		client.setIsBuyer("Yes");
		client.setIsSeller("Yes");

		client.setIsLandlord("Yes");
		client.setIsTenant("Yes");

		client.setClientTxnType("Buyer/Seller/Landlord/Tenant");

		client.setClientSourceType(BuilderMaster.getSourceTypeBroker());
		client.setPartyType(BuilderMaster.getPartyTypeBroker());
		client.setPartyName(Utils.concatenate(Utils.blankIfNull(client.getFirstName()), " ",
				Utils.blankIfNull(client.getLastName())));
		client.setRelationToPar("No");
	}

	/**
	 * Reports that the parcelled form carries no special contents such as file descriptors.
	 */
	@Override
    public int describeContents()
    {
		return 0;
	}

	@Override
    public void writeToParcel(Parcel dest, int flags)
    {
		return;
	}

}
