/*
 * Gathers the app's shared constants in one class: key and parameter names, server function names,
 * user-facing messages, analytics labels, access-control module and action names, placeholder
 * values for hidden fields, share codes and sync timings. No logic runs here. Other code reads
 * these fields by name, so changing a value changes every place that reads it. Most fields are
 * final, but AGENT_SEARCH_PKG and selected_position are plain static fields that any code can
 * reassign at runtime.
 */
package com.rr.consultants.utils;

public class RRCConstants {

    public final static String ACTIVITY_RID = "activityRowID";
    public final static String ACTIVITY_TYPE = "activityType";
    public final static String ALARM = "ActivityAlarm";
    /**
     * FETCH_META_DATA and RESET_FLAG (further down) hold the same string. A comparison against
     * either one also matches the other.
     */
    public final static String FETCH_META_DATA = "heartbeat";
    public final static String RESET_MOBILE_DATA = "resetMobileData";
    public final static String _DATABASE_NAME = "RRCDB.sqlite";
    public final static int _DATABASE_VERSION = 18;
    public final static String IMG_SERVER_URL = "http://cdn.example/";
    /**
     * Each INSERT_SET_* value ends in "Json" and pairs with the INSERT_KEY_* value for the same
     * entity. There is one pair for each of six entity kinds: activity, enquiry, property,
     * contact, project and feed.
     */
    public final static String INSERT_SET_ACTIVITY = "activitiesJson";
    public final static String INSERT_SET_ENQUIRY = "enquiriesJson";
    public final static String INSERT_SET_PROPERTY = "propertiesJson";
    public final static String INSERT_SET_CONTACT = "contactsJson";
    public final static String INSERT_SET_PROJECT = "projectsJson";
    public final static String INSERT_SET_RCONNECT = "feedsJson";
    public final static String INSERT_KEY_ACTIVITY = "postActivity";
    public final static String INSERT_KEY_ENQUIRY = "postEnquiry";
    public final static String INSERT_KEY_PROPERTY = "postProperty";
    public final static String INSERT_KEY_CONTACT = "postContact";
    public final static String INSERT_KEY_PROJECT = "postProject";
    public final static String INSERT_KEY_RCONNECT = "postOnRConnectMob";
    /**
     * Update names exist for four of the six entity kinds; contacts have no UPDATE_KEY_* entry.
     */
    public final static String UPDATE_KEY_ACTIVITY = "updateActivity";
    public final static String UPDATE_KEY_ENQUIRY = "updateEnquiry";
    public final static String UPDATE_KEY_PROPERTY = "updateProperty";
    public final static String UPDATE_KEY_PROJECT = "updateProject";
    /**
     * IMAGE_SERVER_URL, SERVER_URL and WEBSITEURL hold key names. IMG_SERVER_URL and
     * VERSION_CHECK_URL hold full addresses. Despite the similar names, the two groups cannot be
     * swapped.
     */
    public final static String IMAGE_SERVER_URL = "imageServerURL";
    public final static String SERVER_URL = "serverURL";
    public final static String VERSION_CHECK_URL = "http://appserver.example:8080/RR-Consultants/checkAndroidAppVersion";
    public final static String WEBSITEURL = "websiteURL";
    /**
     * A date written as year-month-day with dashes. Code that parses it needs that pattern.
     */
    public final static String DATA_LOAD_DATE = "2015-03-19";

    /**
     * These hold the same values as the ACL module names for enquiry, property and project further
     * down. A string matched against one also matches the other.
     */
    public final static String STATUS = "status";
    public final static String ENQUIRY = "enquiry";
    public final static String ENQUIRY_MATCHING_CRITERIA_FIELD = "Enquiry Matching Criteria";

    public final static String ENQUIRY_IS_ALERT_ENABLED = "isAlertEnabled";

    public final static String ENQURY_STAGE = "ENQUIRY_STAGE_LOV";

    public final static String PROPERTY = "property";
    public final static String PROPERTYCHILDTYPE = "Restaurant";
    public final static String PROPERTY_MATCHING_CRITERIA_FIELD = "Property Matching Criteria";

    public final static String PROJECT = "project";
    public final static String CONTACTS = "contacts";
    public final static String FETCH_MARKET_DATA = "getRMarketDetails";
    public final static String FETCH_ACL = "getEmployeeProfile";
    public final static String ANONYMUS_AUTH = "anonymousAuth";
    public final static String AUTH_PASSWORD = "YOUR_AUTH_PASSWORD";
    public final static String AUTH_USER = "YOUR_AUTH_USER";
    public final static String POST_MARKET_DATA = "postOnRMarket";
    public final static String POST_MARKET_DATA_ENQUIRY = "postOnRConnectFromEnquiry";
    public final static String FETCH_MARKET_DATA_ENQUIRY = "getIsAgentFlag";
    public final static String FETCH_AS_PROPERTIES = "asInvFilHolder";
    public final static String FETCH_SPONSORED_DATA = "callAgentServer";
    public final static String AUTH_PARAM = "login";
    /**
     * DUPLICATE_LOGIN is a short key, while the two strings after it are full sentences meant to
     * be shown as they are.
     */
    public final static String DUPLICATE_LOGIN = "duplicateLogin";
    public final static String DUPLICATE_LOGIN_MESSAGE = "User is already logged in to another device with this username. Please logout and try again";
    public final static String MOBILE_DISALLOWED = "User does not have permission to login from this device";
    public final static String LABEL_LOGOUT = "Logout";
    public final static String RESET_FLAG = "heartbeat";
    /**
     * CATEGORY, LABEL and ACTION hold key names ending in "_name". The CATEGORY_* fields that
     * follow hold label values instead.
     */
    public final static String CATEGORY = "category_name";
    public final static String LABEL = "label_name";
    public final static String ACTION = "action_name";
    public final static String CATEGORY_LOGIN = "Login";
    public final static String ADD_CONTACT_ERROR = "Add contact failed. Please try again later";
    public final static String IMPORT_CONTACT_SUCCESS = "Contact(s) imported successfully";
    public final static String IMPORT_CONTACT_ERROR = "Import contacts failed. Please try again later";
    public final static String DELETE_CONTACT_ERROR = "Delete contact failed. Please try again later";
    public final static String EDIT_CONTACT_ERROR = "Edit contact failed. Please try again later";

    /**
     * Most analytics labels join words with underscores and pair a server variant ("_in_Server")
     * with a local one ("_in_DB"). CATEGORY_SEARCH_CONTACT, CATEGORY_EDIT_ACTIVITY and
     * PROJECT_DETAIL_CALL use spaces instead. Values compare only when spelled exactly as written
     * here.
     */
    public final static String CATEGORY_PROPERTY_LIST_CALL = "Property_List_call";
    public final static String CATEGORY_PROPERTY_DETAIL_CALL = "Property_Details_call";
    public final static String CATEGORY_POST_PROPERTY = "Post_Property_in_Server";
    public final static String CATEGORY_POST_PROPERTY_DATABASE = "Saved_Property_in_DB";
    public final static String CATEGORY_EDIT_PROPERTY = "Edit_Property_in_Server";
    public final static String CATEGORY_EDIT_PROPERTY_DATABASE = "Edit_Property_in_DB";
    public final static String CATEGORY_DELETE_PROPERTY = "Delete_Property";

    public final static String CATEGORY_PROJECT_SHARE_EMAIL = "Project_List_Share_Email";
    public final static String CATEGORY_PROJECT_SHARE_SMS = "Project_List_Share_SMS";
    public final static String CATEGORY_PROJECT_SHARE_WHATSAPP = "Project_List_Share_Whatsapp";
    public final static String CATEGORY_PROPERTY_SHARE_EMAIL = "Property_List_Share_Email";
    public final static String CATEGORY_PROPERTY_SHARE_SMS = "Property_List_Share_SMS";
    public final static String CATEGORY_PROPERTY_SHARE_WHATSAPP = "Property_List_Share_Whatsapp";

    public final static String PROJECT_DETAIL_CALL = "Project Details call";
    public final static String CATEGORY_POST_PROJECT = "Post_Project_in_Server";
    public final static String CATEGORY_POST_PROJECT_DATABASE = "Post_Project_in_DB";
    public final static String CATEGORY_EDIT_PROJECT = "Edit_Project_in_Server";
    public final static String CATEGORY_EDIT_PROJECT_DATABASE = "Edit_Project_in_DB";
    public final static String CATEGORY_DELETE_PROJECT = "Delete_Project";

    public final static String CATEGORY_POST_ENQUIRY = "Post_Enquiry_in_Server";
    public final static String CATEGORY_POST_ENQUIRY_DATABASE = "Post_Enquiry_in_DB";
    public final static String CATEGORY_ENQUIRY_CALL = "Enquiry_Call_Contact";
    public final static String CATEGORY_CONTACT_CALL = "Call_Contact";
    public final static String CATEGORY_ADD_CONTACT = "Add_Contact";
    public final static String CATEGORY_POST_IMAGES = "Post_Images";
    public final static String CATEGORY_ADD_TO_PHONEBOOK = "Add_Contact_to_Phonebook";
    public final static String CATEGORY_EDIT_CONTACT = "Edit_Contact";
    public final static String CATEGORY_CONTACT_SMS = "SMS_Contact";
    public final static String CATEGORY_IMPORT_CONTACT = "Import_Contacts";
    public final static String CATEGORY_DELETE_CONTACT = "Delete_Contact";
    public final static String CATEGORY_SEARCH_CONTACT = "Search Contact";
    public final static String CATEGORY_CONTACT_EMAIL = "Email_Contact";

    public final static String CATEGORY_ADD_ACTIVITY_DATABASE = "Add_Activity_in_DB";
    public final static String CATEGORY_EDIT_ACTIVITY = "Edit Activity in Server";
    public final static String CATEGORY_EDIT_ACTIVITY_DATABASE = "Edit_Activity_in_DB";
    public final static String CATEGORY_DELETE_ACTIVITY = "Delete_activity";

    public final static String CATEGORY_EDIT_ENQUIRY = "Edit_Enquiry_in_Server";
    public final static String CATEGORY_EDIT_ENQUIRY_DATABASE = "Edit_Enquiry_in_DB";
    public final static String CATEGORY_DELETE_ENQUIRY = "Delete_enquiry";


    /**
     * These keys mix naming styles: camel case, and upper case with underscores. CLIENT_SUB_SOURCE
     * holds "SUB_SOURCE" without the CLIENT_ prefix, so any lookup must use the constant rather
     * than a name built from the field's name.
     */
    public final static String MOBILE_DEVICE_ID = "mobileDeviceID";
    public final static String CLIENT_SOURCE = "CLIENT_SOURCE";
    public final static String CLIENT_SUB_SOURCE = "SUB_SOURCE";
    public final static String PROPERTY_UNMASKEDTEAMS = "unMaskedTeams";
    public final static String PROPERTY_SHOWPROPERTYCONTACTISFUDGE = "showPropertyContactIsFudge";
    public final static String ALLOWED_MOBILE_ACCESS = "allowMobileAccess";


    public static final String CITY = "city";
    public static final String LOCATION_LIST = "locations";
    public static final String AREA_LIST = "area";
    public static final String ENTITYID = "entityID";
    public static final String SOLOR_QUERY_MODULE_WISE = "solrQueryModuleWise";
    /**
     * The generic timeout message only asks the user to retry. The property and enquiry variants
     * also say the item was saved in the app and will be posted later, so they belong only to
     * paths that have already stored the item.
     */
    public static final String INTERNET_ERROR = "Please check the network";
    public static final String SERVER_ERROR = "Server Error";
    public static final String AUTHENTICATION_ERROR = "Invalid Username or Password...";
    public static final String TIMEOUT_ERROR_MESSAGE = "Operation timed out. Please try again after some time";
    public static final String TIMEOUT_ERROR_MESSAGE_POST_PROPERTY = "Operation timed out. Property saved successfully in the application. It will be posted after some time";
    public static final String TIMEOUT_ERROR_MESSAGE_POST_ENQUIRY = "Operation timed out. Enquiry saved successfully in the application. It will be posted after some time";
    /************************************* MODULE **********************************/
    public final static String ACL_MODULE_PROPERTY = "property";
    /**
     * These module names share values with PROPERTY, ENQUIRY and PROJECT above. A module check and
     * an entity check on the same string give the same answer.
     */
    public final static String ACL_MODULE_ENQUIRY = "enquiry";
    public final static String ACL_MODULE_PROPERTY_COMMERCIAL = "commercialProperty";
    public final static String ACL_MODULE_PROPERTY_RESIDENTIAL = "residentialProperty";
    public final static String ACL_MODULE_ENQUIRY_COMMERCIAL = "commercialEnquiry";
    public final static String ACL_MODULE_ENQUIRY_RESIDENTIAL = "residentialEnquiry";
    public final static String ACL_MODULE_RPROJECT = "projectMaster";
    public final static String ACL_MODULE_RPROJECTCONTACT = "rprojectBuilderMaster";
    public final static String ACL_MODULE_RPROJECTCONFIG = "propertyConfigMaster";
    public final static String ACL_MODULE_GROUP = "group";
    public final static String ACL_MODULE_AGENTSEARCH = "rconnect";
    public final static String ACL_MODULE_PROJECT = "project";
    public final static String ACL_MODULE_CONTACT = "contact";
    public final static String ACL_MODULE_ACTIVITY = "activityList";

    /************************************* TRUE/FALSE********************************/
    public final static String ACL_TRUE = "yes";
    /**
     * ACL flags use "yes"/"no", while SELECTED/UNSELECTED use "true"/"false". The two pairs are
     * not interchangeable: an ACL value never equals SELECTED.
     */
    public final static String ACL_FALSE = "no";
    public final static String SELECTED = "true";
    public final static String UNSELECTED = "false";

    /*********************************** ACTIONS *****************************************/
    public final static String ACL_ACTION_CREATE = "create";
    public final static String ACL_ACTION_SHAREWITHWEBSITE = "shareWithWebsite";
    public final static String ACL_ACTION_CREATEFOLLOWUP = "createFollowUp";
    public final static String ACL_ACTION_CREATEMEETING = "createMeeting";
    public final static String ACL_ACTION_CREATESITEVISIT = "createSiteVisit";
    public final static String ACL_ACTION_ADDTOPHONEBOOK = "addToPhoneBook";
    public final static String ACL_ACTION_IMPORTFROMPHONEBOOK = "importFromPhoneBook";
    public final static String ACL_ACTION_EXPORT = "export";
    public final static String ACL_ACTION_UPDATE = "update";
    public final static String ACL_ACTION_AGENTSEARCH = "agentSearch";
    public final static String ACL_ACTION_SENDPROJECTEMAIL = "sendProjectEmail";
    public final static String ACL_ACTION_SENDPROPERTYEMAIL = "sendPropertyEmail";
    public final static String ACL_ACTION_RETRIEVE = "retrieve";
    public final static String ACL_ACTION_DELETE = "delete";
    public final static String ACL_ACTION_GROUP = "group";
    public final static String ACL_ACTION_SHAREEXTERNAL = "shareExternal";
    public final static String ACL_ACTION_FINDMATCHINGPROPERTY = "findMatchingProperty";
    public final static String ACL_ACTION_FINDMATCHINGENQIRY = "findMatchingEnquiry";
    public final static String ACL_ACTION_RMARKET = "rmarket";
    public final static String ACL_ACTION_SEND_SINGLE_PROPERTY_EMAIL = "sendSinglePropertyEmail";
    public final static String ACL_ACTION_SEND_MULTI_PROPERTY_EMAIL = "sendMultiPropertyEmail";
    public final static String ACL_ACTION_SEND_SINGLE_PROJECT_EMAIL = "sendSingleProjectEmail";
    public final static String ACL_ACTION_SEND_MULTI_PROJECT_EMAIL = "sendMultiProjectEmail";
    public final static String ACL_ACTION_MARK_AS_DEAD = "markAsDead";
    public final static String ACL_ACTION_MARK_AS_SOLD_RENTED = "markAsSoldRented";
    public final static String SELECT_WEBSITE = "Please select website";
    public final static String CONFIGURE_WEBSITE = "Please configure a website to share.";
    /**
     * SHARE_ACTION_EMAIL is derived as 1000 + 1 = 1001. SHARE_ACTION_MULTIPLE is set separately to
     * 2001. All three codes differ, so a single int can tell them apart.
     */
    public final static int SHARE_ACTION = 1000;
    public final static int SHARE_ACTION_EMAIL = SHARE_ACTION + 1;
    public final static int SHARE_ACTION_MULTIPLE = 2001;
    /**
     * The authority of the manifest's FileProvider, through which shared images leave the app.
     */
    public final static String FILE_PROVIDER_AUTHORITY = "com.rr.consultants.fileprovider";
    public static final int ANALYTICS_DEFAULT_VALUE = 1;

    /******************** Property Search Cart *****************************************/
    public static final String PropertyCart_AddToCart = "addToCart";
    public static final String PropertyEnquiryCart_RemoveFromCart = "demandMatchDelete";
    public static final String PropertyCart_Params_EnquiryIds = "enquiryIds";
    public static final String PropertyCart_Params_PropertyIds = "propertyIds";
    public static final String PropertyCart_Params_Query = "query";
    public static final String PropertyCart_Params_CartType = "cartType";
    public static final String PropertyCart_Params_QueryModule = "queryModule";

    /************************** Group Management ************************************************/
    public static final String CreateGroupOnServer = "createGroup";
    public static final String CreateGroupParamModuleName = "groupModuleName";
    public static final String CreateGroupParamGroupName = "groupName";

    /* This parameter will be entityIds in current case of all module*/
    public static final String GroupParam_EntityIds = "entityIDs";
    public static final String GroupParam_EntityName = "entityName";

    public static final String AddEntityToGroup = "addToGroup";
    public static final String RemoveEntityToGroup = "removeFromGroup";
    /**
     * GroupParam_GroupId and UpdateGroupParamGroupID hold the same value, as do Matching_EntityID
     * and ENTITYID. Either name of a pair produces the same key.
     */
    public static final String GroupParam_GroupId = "groupID";

    public static final String DeleteGroupFromServer = "deleteGroup";
    public static final String DeleteGroupParamGroupIds = "groupIDs";

    public static final String UpdateGroupOnServer = "updateGroup";
    public static final String UpdateGroupParamGroupID = "groupID";

    public static final String Get_Matching_Entities = "getMatchingEntities";
    public static final String Matching_EntityID = "entityID";
    public static final String Matching_ModuleName = "moduleName";

    public static final String SEND_SMS_OWNER = "sendSmsOwner";
    public static final String SEND_SMS_CLIENT = "sendSmsClient";
    public static final String SEND_SITEVISIT_SMS_OWNER_CLIENT = "sendSitevisitSMSOwnerClient";
    public static final String CALL_STATUS = "callStatus";
    public static final String NO_DAYS = "nodays";

    /**
     * Paging keys; the caller supplies the size and the page number as their values.
     */
    public static final String Page_Size = "pageSize";
    public static final String Current_Page = "currentPage";
    /**
     * Despite the _KEY suffix, this holds a full address identical to IMG_SERVER_URL, not a key
     * name.
     */
    public final static String IMG_SERVER_URL_KEY = "http://cdn.example/";

    /**
     * The value has its own spelling. Any code writing or reading this key must use the constant
     * rather than retyping the word.
     */
    public static final String POSITION = "postion";

    /*Commercial Constants*/
    public static final String NO_OF_KEYS = "No. of Keys";
    public static final String PROPERTYSUBTYPE_VALUE = "Commercial Building";
    public static final String RESTAURANT_ALLOWED = "Restaurant Allowed";
    public static final String FLOOR = "Floor";
    public static final String IDEAL_FOR = "Ideal For";
    public static final String LEVEL = "Level";
    public static final String LICENSE = "License";
    public static final String Cooking = "Cooking";
    public static final String Eating_House_Licence = "Eating House Licence";
    public static final String LIQUOR = "Liquor";
    public static final String ROOM_SIZE = "Room Size";
    public static final String OCCUPANCY = "Occupancy";
    public static final String GOP = "GOP";
    public static final String NUMBER = "Number";
    public static final String CAR_PARKS = "Car Parks";
    public static final String WATER_CONNECTION = "Water Connection";
    public static final String AGENCYWEBSITE_FIELD = "agencyWebsites";

    /**
     * Both assignee keys are camel case and differ only by "Team". Mixing them selects a different
     * assignee list.
     */
    public final static String ASSIGNEDTO_FIELD = "possibleAssignees";
    public final static String ASSIGNEDTO_TEAMWISE_FIELD = "possibleTeamAssignees";

    public static final String OPERATIONAL = "Operational";
    public static final String SURROUNDING_BRANDS = "Surrounding Brands";
    public static final String LOANS = "Loans";
    public static final String AMENITIES = "AMENITIES";
    public static final String EVENTS = "EVENTS";
    public static final String CTA_SEND_BROCHURE_MAIL = "sendBrochureEmail";
    /**
     * CTA_ENTITY_NAME holds the same value as GroupParam_EntityName, so both build the same
     * parameter key.
     */
    public static final String CTA_ENTITY_NAME = "entityName";
    public static final String CTA_ENTITY_ROWID = "entityRowIDs";
    public static final String CTA_SEND_MAIL = "to";
    public static final String CTA_EMAIL_ADD_ATTACHMENT = "addAttachment";
    public static final String CTA_EMAIL_TEMPLATE = "templateName";
    public static final String ARR = "ARR";
    public static final String NO_BANQUETS = "No. Banquets";
    public static final String NO_OF_RESTAURANTS = "No of Restaurants";
    /**
     * Placeholder values for hidden fields, one per data type. FUDGE_DATE_DEFAULT and
     * FUDGE_DATETIME_DEFAULT are equal strings, both with a time part, so a comparison against
     * either gives the same result.
     */
    public static final String FUDGE_STRING_DEFAULT = "Hidden";
    public static final String FUDGE_DATETIME_DEFAULT = "1900-01-01 00:00:00";
    public static final String FUDGE_DATE_DEFAULT = "1900-01-01 00:00:00";
    public static final int FUDGE_INT_DEFAULT = 123456789;
    public static final double FUDGE_DOUBLE_DEFAULT = 12345.2;
    public static final String SYNC_IMAGES_TO_PROPERTY = "syncAttach";
    public static final String SYNC_IMAGES_TO_PROPERTY_FUNCTION = "function";
    public static final String SYNC_IMAGES_TO_PROPERTY_PRJ_ROWIDS = "projectRIDs";
    public static final String PRIVACY = "privacy";

    /**
     * A batch size. At 5 per batch, 12 images split into three batches of 5, 5 and 2.
     */
    public static final int IMAGE_TOBE_POSTED_IN_BATCH = 5;
    public static final String GALLERY_IMAGES_KEY = "imagelist";
    /**
     * Not final, so this is neither a compile-time constant nor inlined into callers. Any code can
     * reassign it, and every later reader in the process sees the new value.
     */
    public static String AGENT_SEARCH_PKG = "com.rr.agentsearch";

    /**
     * The constants keep declaration order, so ordinal() gives EDIT 0, ADD 1 and DELETE 2.
     * Reordering the constants changes any stored or compared ordinal.
     */
    public enum entity_Mode {
        EDIT,
        ADD,
        DELETE
    }

    public static final long OFFLINE_DATA_SYNC_HOUR = 3;
    public final static long OFFLINE_DATA_SYNC_LOGOUT_DAY = 3;
    /**
     * The product is 3 × 60 × 60 × 1000 = 10,800,000 ms, three hours. It is computed in int and
     * then widened to long. That works because it stays below 2,147,483,647; a product above that
     * would wrap before widening unless one factor is written as a long.
     */
    public final static long OFFLINE_ALLDATA_SYNC_SERVICE_TIMING = (3 * 60 * 60 * 1000);
    /**
     * Template and brochure names are passed as exact strings. A single template is used for
     * single items and a separate one for multiple items.
     */
    public static final String EMAIL_TEMPLATE_SINGLE_PROPERTY = "DefaultPropertyEmailTemplate";
    public static final String EMAIL_TEMPLATE_MULTI_PROPERTY = "DefaultMultiPropertyReportEmail";
    public static final String EMAIL_TEMPLATE_SINGLE_PROJECT = "DefaultProjectEmailTemplate";
    public static final String EMAIL_TEMPLATE_MULTI_PROJECT = "DefaultMultiProjectEmailTemplate";
    public static final String DEFAULT_PROPERTY_BROCHURE_NAME = "DefaultPropertyBrochureName";
    public static final String DEFAULT_MULTI_PROPERTY_BROCHURE_NAME = "DefaultMultiPropertyBrochureName";
    public static final String PROPERTY_SCREEN = "SCREEN_VIEW";

    /**
     * Mutable and shared by every reader in the process. It starts at 0, has no synchronization,
     * and resets to 0 whenever the class is loaded again in a new process.
     */
    public static int selected_position = 0;
}
