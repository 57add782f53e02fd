/*
 * Stands in for the app's server: the endpoints. Every answer is computed from the rows in the Store
 * (seeded at start from seed.json); nothing is canned.
 */
package rrserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.fasterxml.jackson.core.type.TypeReference;

import rrserver.RRServer.HttpError;
import rrserver.RRServer.Req;

public class Actions {

    private final Store st;
    private final File images;

    public Actions(Store st, File images) {
        this.st = st;
        this.images = images;
        // Creates the image root up front; upload and drawImage still create their own subfolders
        // under it before writing.
        images.mkdirs();
    }

    // ---------------------------------------------------------------------------------------------
    // Routing and credentials

    public Object dispatch(String name, Req r) throws Exception {
        // Strips the 9-character "rproject/" prefix, so "rproject/city" and "city" reach the same
        // case below.
        String n = name.startsWith("rproject/") ? name.substring(9) : name;
        // anonymousAuth is the only endpoint answered before the credential check; every other
        // name, even an unknown one, first needs a valid username and password, so a bad login
        // gives 401 before any 404.
        if (n.equals("anonymousAuth")) return anonymousAuth(r);
        // The checked login is kept on the request as r.login; handlers pass it to the store as
        // the acting user and use it for owners and ACL lookups.
        r.login = authenticate(r.get("username"), r.get("password"));
        switch (n) {
            // These only confirm the credentials: reaching this line means authenticate did not
            // throw.
            case "doAuth": case "login": return "authenticated";
            case "getEmployeeProfile": return profile(r);
            case "heartbeat": case "fetch": return heartbeat(r);
            case "select": return select(r);
            case "update": return update(r);
            case "delete": return delete(r);
            // For post, the third argument names the form parameter holding the rows, the fourth
            // is the label in reply keys such as createdPropertyRIDs, and the last picks insert
            // (true) or update (false).
            case "postProperty": return post(r, "VRRProperty", "propertiesJson", "Property", true);
            case "updateProperty": return post(r, "VRRProperty", "propertiesJson", "Property", false);
            case "postProject": return post(r, "VRRProject", "projectsJson", "Project", true);
            case "updateProject": return post(r, "VRRProject", "projectsJson", "Project", false);
            case "postEnquiry": return post(r, "VRREnquiry", "enquiriesJson", "Enquiry", true);
            case "updateEnquiry": return post(r, "VRREnquiry", "enquiriesJson", "Enquiry", false);
            case "postContact": return post(r, "VRRClient", "contactsJson", "Contact", true);
            case "updateContact": return post(r, "VRRClient", "contactsJson", "Contact", false);
            case "postActivity": return post(r, "VRRActivityList", "activitiesJson", "Activity", true);
            case "updateActivity": return post(r, "VRRActivityList", "activitiesJson", "Activity", false);
            case "uploadMultipleFiles": return upload(r);
            case "createGroup": return createGroup(r);
            case "updateGroup": return updateGroup(r);
            case "deleteGroup": return deleteGroup(r);
            case "addToGroup": return groupMembers(r, true);
            case "removeFromGroup": return groupMembers(r, false);
            case "addToCart": return addToCart(r);
            case "demandMatchDelete": return demandMatchDelete(r);
            case "getMatchingEntities": return matching(r);
            case "solrQueryModuleWise": return keywordSearch(r);
            case "requestNewArea": return requestNewArea(r);
            case "syncAttach": return syncAttach(r);
            case "sendBrochureEmail": case "CTA": return sendBrochureEmail(r);
            case "sendSitevisitSMSOwnerClient": return sendSitevisitSms(r);
            case "getWebsiteURL": return websiteUrl(r);
            case "customField": return customField(r);
            case "getRMarketDetails": return rmarketDetails(r);
            case "postOnRMarket": return postOnRMarket(r);
            case "getIsAgentFlag": return isAgentFlag(r);
            case "postOnRConnectFromEnquiry": return postOnRConnect(r);
            case "callAgentServer": return callAgentServer(r);
            case "fetchCities": case "city": return fetchCities(r);
            case "fetchAreas": case "area": return fetchAreas(r);
            case "fetchProject": return fetchProjects(r);
            case "fetchBuilder": case "developer": return fetchBuilders(r);
            case "fetchProjectDetails": return fetchProjectDetails(r);
            // Reached only after a successful login, so an unknown endpoint with bad credentials
            // answers 401, not 404.
            default: throw new HttpError(404, "Unknown endpoint " + name);
        }
    }

    private Map<String, Object> user(String login) {
        // A null or empty login gives null without a query; otherwise the first non-deleted
        // AppUser row with that login, or null.
        if (login == null || login.isEmpty()) return null;
        List<Map<String, Object>> l = st.rowsSql(st.ents.get("AppUser"), "F_LOGIN = ? AND F_DELETED = 0", login);
        return l.isEmpty() ? null : l.get(0);
    }

    private String authenticate(String login, String password) {
        Map<String, Object> u = user(login);
        // Fails when the user is unknown or deleted, when the password differs (compared with
        // case), or when isActive is "No" in any case; a missing isActive counts as active.
        if (u == null || !password.equals(u.get("password")) || "No".equalsIgnoreCase(str(u.get("isActive")))) {
            throw new HttpError(401, "Authentication failed");
        }
        return login;
    }

    // ---------------------------------------------------------------------------------------------
    // Login, profile, heartbeat

    private Object anonymousAuth(Req r) {
        // Reads the "login" parameter, not "username": this endpoint runs before authentication
        // and looks the user up without a password.
        Map<String, Object> u = user(r.get("login"));
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        // Access is refused only for a known user whose allowMobileAccess is "No"; an unknown
        // login gets "Yes".
        out.put("allowMobileAccess", u == null || !"No".equalsIgnoreCase(str(u.get("allowMobileAccess"))) ? "Yes" : "No");
        String stored = u == null ? "" : str(u.get("mobileDeviceID"));
        String sent = r.get("mobileDeviceID");
        // Duplicate only when both the stored and the sent device IDs are non-empty and differ:
        // stored "A", sent "B" gives "Yes"; stored "" gives "No".
        out.put("duplicateLogin", !stored.isEmpty() && !sent.isEmpty() && !stored.equals(sent) ? "Yes" : "No");
        // Both URLs start with the request's base, so the app is pointed back at the host it
        // reached.
        out.put("serverURL", r.base + RRServer.API);
        out.put("imageServerURL", r.base + RRServer.IMAGES);
        return out;
    }

    private List<Map<String, Object>> employees() {
        // Every employee whose user is not deleted, through the extendedUser and user joins, with
        // the same filter and paging arguments as the other internal lists here; profile and
        // sponsored build on it.
        return st.select("select e.rowID as rowID, u.login as login, e.firstName as firstName, e.lastName as lastName, "
                + "e.teams as teams, e.image as image, e.emailID as emailID, e.mobileNo as mobileNo, e.organization as organization "
                + "from VRREmployee e join e.extendedUser x join x.user u where u.deleted = 0", "teamFilter", 0, 0, null).rows;
    }

    private Map<String, Object> employee(String login) {
        // Single quotes in the login are doubled so it fits inside the quoted literal of the query
        // text; the first matching row is used.
        List<Map<String, Object>> l = st.rows("VRREmployee", "e.extendedUser.user.login = '" + login.replace("'", "''") + "'");
        return l.isEmpty() ? null : l.get(0);
    }

    private Object profile(Req r) {
        Map<String, Object> e = employee(r.login);
        // A valid login without an employee row gets 404 here even though authentication passed.
        if (e == null) throw new HttpError(404, "No employee profile for " + r.login);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        // Each key goes through str, so a missing field still appears, as an empty string.
        for (String k : new String[]{"firstName", "lastName", "organization", "teams", "primaryTeam", "mobileNoNonConcat",
                "mobileNoCountryCode", "alternativeMobileNoNonConcat", "alternativeMobileNoCountryCode", "isCustomPropertyList",
                "showPropertyContactIsFudge", "isAlertEnabled", "designation", "employeeID"}) {
            out.put(k, str(e.get(k)));
        }
        // emailID and image are sent under the names the app reads, officeEmailID and
        // profileImage.
        out.put("officeEmailID", str(e.get("emailID")));
        out.put("profileImage", str(e.get("image")));
        Map<String, Map<String, String>> acl = new LinkedHashMap<String, Map<String, String>>();
        List<Map<String, Object>> rows = st.rows("VAcl", null);
        // Two passes build the ACL: pass 0 takes rows with an empty login as defaults, pass 1 the
        // rows for this user, which overwrite them action by action. Example: default
        // Property/edit "No" then user row Property/edit "Yes" gives "Yes".
        for (int pass = 0; pass < 2; pass++) {
            for (Map<String, Object> a : rows) {
                String who = str(a.get("login"));
                if (pass == 0 ? !who.isEmpty() : !who.equals(r.login)) continue;
                Map<String, String> m = acl.get(str(a.get("moduleName")));
                if (m == null) acl.put(str(a.get("moduleName")), m = new LinkedHashMap<String, String>());
                // An action name of "*" expands to the comma list stored under setup "ACL
                // Actions", so one row sets every listed action to the same value.
                String names = str(a.get("actionName")).equals("*") ? setup("ACL Actions") : str(a.get("actionName"));
                for (String act : csv(names)) m.put(act, str(a.get("actionValue")));
            }
        }
        out.put("acl", acl);
        Map<String, String> assignees = new LinkedHashMap<String, String>();
        Map<String, Map<String, String>> teams = new LinkedHashMap<String, Map<String, String>>();
        // Every team row is listed first, so a team with no members still appears, with an empty
        // map.
        for (Map<String, Object> t : st.rows("VRRTeam", null)) teams.put(str(t.get("name")), new LinkedHashMap<String, String>());
        for (Map<String, Object> em : employees()) {
            // Trimmed so a missing first or last name leaves no stray space.
            String name = (str(em.get("firstName")) + " " + str(em.get("lastName"))).trim();
            assignees.put(str(em.get("login")), name);
            for (String t : csv(str(em.get("teams")))) {
                // A team named only in an employee's teams text, with no team row, is added on the
                // fly.
                if (!teams.containsKey(t)) teams.put(t, new LinkedHashMap<String, String>());
                teams.get(t).put(str(em.get("login")), name);
            }
        }
        out.put("possibleAssignees", assignees);
        out.put("possibleTeamAssignees", teams);
        return out;
    }

    private Object heartbeat(Req r) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        Map<String, Object> u = user(r.login);
        // r.login has passed authenticate, which looked up this same AppUser row; a missing
        // allowMobileAccess counts as "Yes".
        out.put("allowMobileAccess", "No".equalsIgnoreCase(str(u.get("allowMobileAccess"))) ? "No" : "Yes");
        // Each triple is the reply key, the request parameter holding the app's last sync date for
        // that module, and the entity counted.
        String[][] counts = {{"property", "property", "VRRProperty"}, {"project", "project", "VRRProject"},
                {"enquiry", "enquiry", "VRREnquiry"}, {"client", "client", "VRRClient"}, {"activity", "activity", "VRRActivityList"},
                {"demandMatch", "demandMatch", "VRRDemandMatch"}, {"groups", "group", "VRRGroup"}, {"area", "area", "VRRArea"},
                {"city", "city", "VRRCity"}, {"state", "state", "VRRState"}, {"locality", "locality", "VRRLocality"}};
        boolean watermarks = false;
        // Counts for every module are sent as soon as any one of the date parameters is present;
        // with none, no count keys are sent at all.
        for (String[] c : counts) watermarks |= r.p.containsKey(c[1]);
        if (watermarks) {
            // The last argument false asks changedSince for rows changed, not deleted, since the
            // module's date; the next loop repeats with true.
            for (String[] c : counts) out.put(c[0], String.valueOf(st.changedSince(st.ents.get(c[2]), r.get(c[1]), false)));
            // Rows deleted since the same date, under "del" and the module's key (delProperty, delClient, ...).
            for (String[] c : counts) out.put("del" + Character.toUpperCase(c[0].charAt(0)) + c[0].substring(1),
                    String.valueOf(st.changedSince(st.ents.get(c[2]), r.get(c[1]), true)));
        }
        Map<String, String> websites = new LinkedHashMap<String, String>();
        // Website row id to name, for every VRRWebsite row the store returns.
        for (Map<String, Object> w : st.rows("VRRWebsite", null)) websites.put(str(w.get("rowID")), str(w.get("name")));
        out.put("agencyWebsites", websites);
        out.put("Property Matching Criteria", setup("Property Matching Criteria"));
        out.put("Enquiry Matching Criteria", setup("Enquiry Matching Criteria"));
        for (String k : new String[]{"DefaultMultiProjectEmailTemplate", "DefaultMultiPropertyReportEmail",
                "DefaultPropertyEmailTemplate", "DefaultProjectEmailTemplate"}) {
            // The app lists the templates of each kind as {template name: label}; the name comes back in sendBrochureEmail.
            Map<String, String> names = new LinkedHashMap<String, String>();
            // An empty setup value gives no entry, so that template kind maps to an empty object;
            // other values are parsed when they look like JSON.
            Object t = setup(k).isEmpty() ? null : jsonOrText(setup(k));
            // The label is the template's subject when the setup value parses to an object holding
            // one; plain text, or an object without subject, is labelled with the setup key
            // itself.
            if (t != null) names.put(k, t instanceof Map && ((Map<?, ?>) t).get("subject") != null ? str(((Map<?, ?>) t).get("subject")) : k);
            out.put(k, names);
        }
        return out;
    }

    private String setup(String key) {
        // First VSetup row with that key; a missing key or a null value gives "", which callers
        // treat as not configured.
        List<Map<String, Object>> l = st.rows("VSetup", "e.setupKey = '" + key.replace("'", "''") + "'");
        return l.isEmpty() ? "" : str(l.get(0).get("setupValue"));
    }

    // ---------------------------------------------------------------------------------------------
    // Generic select / update / delete

    private Object select(Req r) {
        // Missing or unreadable pageSize and currentPage give 0; a negative page is raised to 0
        // before the store sees it.
        int size = parseInt(r.get("pageSize"), 0), page = parseInt(r.get("currentPage"), 0);
        Store.Page p = st.select(r.get("query"), r.get("disabledFilters"), size, Math.max(0, page), r.login);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("totalCount", p.totalCount);
        out.put("rows", p.rows);
        return out;
    }

    private Object update(Req r) throws Exception {
        Store.Ent e = entity(r.get("entityName"));
        // The json parameter must be a JSON object; its keys are app keys, mapped per row by
        // mapKeys.
        Map<String, Object> json = RRServer.JSON.readValue(r.get("json"), new TypeReference<Map<String, Object>>() {});
        int n = 0;
        for (String id : st.ids(e, r.get("where"), true)) {
            // mapKeys runs anew for each row so the fields derive adds for one row never carry
            // into the next.
            Map<String, Object> v = mapKeys(e, json);
            // rowID is dropped so the values hold fields only; the row saved is always the
            // selected id.
            v.remove("rowID");
            derive(e, id, v);
            st.save(e, id, v, r.login);
            n++;
        }
        // Counts every id the where clause selected, whether or not a value changed.
        return Collections.singletonMap("updated", n);
    }

    private Object delete(Req r) {
        Store.Ent e = entity(r.get("entityName"));
        List<String> ids = st.ids(e, r.get("where"), true);
        // The reply carries whatever softDelete returns for the selected ids.
        return Collections.singletonMap("deleted", st.softDelete(e, ids, r.login));
    }

    private Store.Ent entity(String name) {
        Store.Ent e = st.entity(name);
        // An unknown entity name gives 400 before any row is read.
        if (e == null) throw new HttpError(400, "Unknown entityName " + name);
        return e;
    }

    // ---------------------------------------------------------------------------------------------
    // Inserts and updates of app rows

    private static final Map<String, String[]> PREFIXES = new HashMap<String, String[]>();
    /**
     * RENAMES holds, per entity, app JSON keys and the field each fills; PREFIXES above lists
     * leading words mapKeys strips from a key before looking for a field.
     */
    private static final Map<String, Map<String, String>> RENAMES = new HashMap<String, Map<String, String>>();

    static {
        // Example: on VRRProperty a key "prpFloor" is tried as field "floor" when no field
        // "prpFloor" exists.
        PREFIXES.put("VRRProperty", new String[]{"property", "prp"});
        PREFIXES.put("VRRProject", new String[]{"project", "prj"});
        PREFIXES.put("VRREnquiry", new String[]{"enquiry"});
        PREFIXES.put("VRRClient", new String[]{"client", "broker", "builder", "contact"});
        PREFIXES.put("VRRActivityList", new String[]{"activityList", "activity"});
        // Read in pairs: "amenities" fills consolidatedAmenities, "mainImageRowID" fills
        // mainImage, "builderRowId" fills builder.
        rename("VRRProject", "amenities", "consolidatedAmenities", "mainImageRowID", "mainImage", "builderRowId", "builder");
        // Every spelling of the parent project id lands on the project reference, and both image
        // keys on attachment.
        rename("VRRProperty", "mainImageRowID", "attachment", "parRowID", "project", "parRowId", "project",
                "projectRowID", "project", "projectID", "project", "mainImage", "attachment");
        // Maps key image straight to field image, ahead of the has-check and the prefix and
        // id-suffix rules.
        rename("VRRClient", "image", "image");
    }

    private static void rename(String ent, String... kv) {
        Map<String, String> m = new HashMap<String, String>();
        // kv alternates key and field, so it must hold whole pairs.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        // Replaces any earlier map for the entity, so each entity is registered with one call.
        RENAMES.put(ent, m);
    }

    /** JSON keys of a deflate() text to the entity's fields; references are resolved to row ids. */
    Map<String, Object> mapKeys(Store.Ent e, Map<String, Object> json) {
        Map<String, Object> v = new LinkedHashMap<String, Object>();
        // Entities without renames or prefixes get empty ones, leaving only the has-check and the
        // id-suffix rule.
        Map<String, String> ren = RENAMES.containsKey(e.name) ? RENAMES.get(e.name) : new HashMap<String, String>();
        String[] prefixes = PREFIXES.containsKey(e.name) ? PREFIXES.get(e.name) : new String[0];
        for (Map.Entry<String, Object> en : json.entrySet()) {
            String k = en.getKey(), f = null;
            // Lookup order: rename, exact field, prefix-stripped field, then a reference named by
            // the key without its id suffix; the first hit wins.
            if (ren.containsKey(k)) f = ren.get(k);
            else if (e.has(k)) f = k;
            else {
                for (String p : prefixes) {
                    // The length test keeps a key equal to a prefix, such as "property", from
                    // being stripped to nothing.
                    if (k.startsWith(p) && k.length() > p.length()) {
                        // The rest's first letter is lower-cased: "prpFloor" with prefix "prp" is
                        // looked up as "floor".
                        String rest = k.substring(p.length());
                        f = e.field(Character.toLowerCase(rest.charAt(0)) + rest.substring(1));
                        if (f != null) break;
                    }
                }
                if (f == null) {
                    // The lazy stem takes the shortest match, so "builderRowID" splits as
                    // "builder" plus "RowID", not "builderRow" plus "ID".
                    Matcher m = Pattern.compile("^(\\w+?)(RowID|RowId|ID|Id)$").matcher(k);
                    // Used only when the stem is a reference of the entity; otherwise the key
                    // stays unmapped and is dropped.
                    if (m.matches() && e.refs.containsKey(m.group(1))) f = m.group(1);
                }
            }
            // created, lastUpd and deleted are never taken from the app, even when named exactly.
            if (f == null || f.equals("created") || f.equals("lastUpd") || f.equals("deleted")) continue;
            Object val = en.getValue();
            // The text "null" from the app is stored as a real null.
            if ("null".equals(val)) val = null;
            // Reference fields (type "R") are turned into row ids by resolveRef on the referenced
            // entity.
            if ("R".equals(e.types.get(f))) val = st.resolveRef(e.refs.get(f), val);
            v.put(f, val);
        }
        // rowID is copied through unmapped; post and update take it out again before saving.
        if (json.containsKey("rowID")) v.put("rowID", json.get("rowID"));
        // Keeps each reference and its RowID/RowId mirror field in step: a set reference
        // overwrites the mirror, else a set mirror is resolved into the reference; entities
        // without such a mirror field are untouched.
        for (String ref : e.refs.keySet()) {
            for (String suffix : new String[]{"RowID", "RowId"}) {
                String f = ref + suffix;
                if (!e.has(f)) continue;
                if (v.get(ref) != null) v.put(f, v.get(ref));
                else if (v.get(f) != null) v.put(ref, st.resolveRef(e.refs.get(ref), v.get(f)));
            }
        }
        return v;
    }

    /** Fields the server derives from others (names, concatenated numbers, the ids shown in lists). */
    private void derive(Store.Ent e, String id, Map<String, Object> v) {
        // old is the stored row when id exists, else empty; all overlays v on it so derived values
        // use the newest value of every field, while only v is saved.
        Map<String, Object> old = st.exists(e, id) ? st.rowsSql(e, "F_ROWID = ?", id).get(0) : new HashMap<String, Object>();
        Map<String, Object> all = new HashMap<String, Object>(old);
        all.putAll(v);
        if (e.name.equals("VRRClient")) {
            // clientID is rebuilt only when a name part is in this write; the other part comes
            // from the stored row. Example: stored firstName "A", posted lastName "B" gives "A B".
            if (v.containsKey("firstName") || v.containsKey("lastName")) {
                v.put("clientID", (str(all.get("firstName")) + " " + str(all.get("lastName"))).trim());
            }
            // mobileNo copies the number as sent, without the country code.
            if (v.containsKey("mobileNoNonConcat")) v.put("mobileNo", all.get("mobileNoNonConcat"));
            // One country code fills both the client and the broker variant.
            if (v.containsKey("mobileNoCountryCode")) {
                v.put("clientMobileNoCountryCode", all.get("mobileNoCountryCode"));
                v.put("brokerMobileNoCountryCode", all.get("mobileNoCountryCode"));
            }
            // offPhone is area code then number, with no separator: "22" and "5551234" give
            // "225551234".
            if (v.containsKey("offPhoneNonConcat")) v.put("offPhone", str(all.get("offPhoneAreaCode")) + str(all.get("offPhoneNonConcat")));
        } else if (e.name.equals("VRRProject")) {
            if (v.containsKey("mobileNoNonConcat")) v.put("mobileNo", all.get("mobileNoNonConcat"));
            // Generated ids only fill an empty value, so a stored or posted projectID is kept; id
            // "7" gives "PRJ-7".
            if (str(all.get("projectID")).isEmpty()) v.put("projectID", "PRJ-" + id);
        } else if (e.name.equals("VRRProperty")) {
            if (str(all.get("propertyID")).isEmpty()) v.put("propertyID", "PR-" + id);
            // isConfig defaults to "No"; matching's property list excludes only rows with "Yes".
            if (str(all.get("isConfig")).isEmpty()) v.put("isConfig", "No");
        } else if (e.name.equals("VRREnquiry")) {
            // wishName is built only when empty, from the consolidated area if set, else area.
            if (str(all.get("wishName")).isEmpty()) {
                String area = str(all.get("consolidatedArea")).isEmpty() ? str(all.get("area")) : str(all.get("consolidatedArea"));
                String beds = join(bedrooms(all.get("noOfBedroom")));
                // Example: noOfBedroom "#2#,#3#", propertyChildType "#Flat#", propertyTxnType
                // "Sale", area "X" gives "2,3 BHK Flat for Sale in X"; the last replaceAll
                // squeezes spaces left by empty parts.
                v.put("wishName", ((beds.isEmpty() ? "" : beds + " BHK ") + str(all.get("propertyChildType")).replace("#", "") + " for "
                        + str(all.get("propertyTxnType")) + (area.isEmpty() ? "" : " in " + area)).trim().replaceAll("\\s+", " "));
            }
        } else if (e.name.equals("VRRActivityList")) {
            // The text "null" in actionItemID also counts as empty; id "7" gives "ACT-7".
            if (str(all.get("actionItemID")).isEmpty() || "null".equals(all.get("actionItemID"))) v.put("actionItemID", "ACT-" + id);
            // isCompleted defaults to false only when neither stored nor posted.
            if (all.get("isCompleted") == null) v.put("isCompleted", Boolean.FALSE);
        }
    }

    private Object post(Req r, String entName, String set, String label, boolean create) throws Exception {
        Store.Ent e = st.ents.get(entName);
        List<Map<String, Object>> items = items(r.get(set));
        List<String> created = new ArrayList<String>(), phone = new ArrayList<String>();
        for (Map<String, Object> item : items) {
            Map<String, Object> v = mapKeys(e, item);
            // The row id the app sent is taken out of the values and echoed back, in order, in
            // phone…RIDs.
            String phoneId = str(v.remove("rowID"));
            // Id choice: an id that already exists is reused even on create; a create or an empty
            // id gets a new id; an update with an unknown id saves under that id. Example: create
            // with stored-less "p1" gets a new id, update with it saves as "p1".
            String id = !phoneId.isEmpty() && st.exists(e, phoneId) ? phoneId : (create || phoneId.isEmpty() ? st.newId() : phoneId);
            // Owners default to the caller only for rows this create really inserts, and only when
            // none were posted.
            if (create && !st.exists(e, id) && r.login != null) {
                if (e.has("owners") && str(v.get("owners")).isEmpty()) v.put("owners", r.login);
            }
            // derive runs before save because it reads the stored row to fill fields this write
            // leaves out.
            derive(e, id, v);
            st.save(e, id, v, r.login);
            // link runs after save because it reads the saved row back to check its main-image
            // field.
            link(e, id, item, r.login);
            created.add(id);
            phone.add(phoneId);
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("message", "SUCCESS");
        // Create replies carry id lists; update replies join the ids into one comma string, while
        // phone ids stay a list in both.
        if (create) {
            out.put("created" + label + "RIDs", created);
            out.put("phone" + label + "RIDs", phone);
        } else {
            out.put("updated" + label + "RIDs", join(created));
            out.put("phone" + label + "RIDs", phone);
        }
        return out;
    }

    /** Attachments, configurations and the main image named by a posted row. */
    private void link(Store.Ent e, String id, Map<String, Object> item, String login) {
        Store.Ent att = st.ents.get("VAttachment");
        // attachments and attachmentList are both read and concatenated; each may be a JSON list,
        // a list of rows or comma text.
        List<String> attIds = idList(item.get("attachments"));
        if (item.get("attachmentList") != null) attIds.addAll(idList(item.get("attachmentList")));
        String main = null;
        for (String a : attIds) {
            // Attachment ids the store does not know are skipped without error.
            if (!st.exists(att, a)) continue;
            Map<String, Object> v = new HashMap<String, Object>();
            // Re-parents the attachment to this row and module.
            v.put("parRowId", id);
            v.put("module", e.name);
            st.save(att, a, v, login);
            // The first attachment, in list order, whose stored isMain is "true" in any case
            // becomes the main-image candidate.
            if (main == null && "true".equalsIgnoreCase(str(st.rowsSql(att, "F_ROWID = ?", a).get(0).get("isMain")))) main = a;
        }
        if (e.name.equals("VRRProject")) {
            // For projects, each listed configuration property is pointed at this project and
            // marked isConfig "Yes", which keeps it out of matching's property list.
            for (String pid : idList(item.get("projectConfigurations"))) {
                if (!st.exists(st.ents.get("VRRProperty"), pid)) continue;
                Map<String, Object> v = new HashMap<String, Object>();
                v.put("project", id);
                v.put("isConfig", "Yes");
                st.save(st.ents.get("VRRProperty"), pid, v, login);
            }
        }
        // The field holding the main image per entity; enquiries and activities have none and skip
        // the step.
        String mainField = e.name.equals("VRRProject") ? "mainImage" : e.name.equals("VRRProperty") ? "attachment"
                : e.name.equals("VRRClient") ? "image" : null;
        if (mainField != null) {
            Object cur = st.rowsSql(e, "F_ROWID = ?", id).get(0).get(mainField);
            // With no isMain attachment, the first listed one becomes main, provided it exists.
            if (cur == null && main == null && !attIds.isEmpty() && st.exists(att, attIds.get(0))) main = attIds.get(0);
            // The main image is set only when the row has none, so an earlier or posted main image
            // is never replaced.
            if (cur == null && main != null) st.save(e, id, Collections.<String, Object>singletonMap(mainField, main), login);
        }
    }

    private List<String> idList(Object o) {
        List<String> out = new ArrayList<String>();
        // Text starting with "[" is parsed as JSON first, so ["a","b"] and "a,b" give the same
        // list.
        if (o instanceof String && ((String) o).trim().startsWith("[")) o = parseJson((String) o);
        if (o instanceof List) {
            for (Object x : (List<?>) o) {
                // Items that are maps give their rowID; null and empty items are skipped.
                if (x instanceof Map) x = ((Map<?, ?>) x).get("rowID");
                if (x != null && !str(x).isEmpty()) out.add(str(x));
            }
        } else if (o instanceof String) {
            // Any other value, including null or a number, gives an empty list.
            out.addAll(csv((String) o));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> items(String text) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        Object o = parseJson(text);
        // A single object is treated as a one-item list.
        List<Object> l = o instanceof List ? (List<Object>) o : Collections.singletonList(o);
        for (Object x : l) {
            // Items may themselves be JSON text; anything that is not an object after parsing is
            // skipped.
            if (x instanceof String) x = parseJson((String) x);
            if (x instanceof Map) out.add((Map<String, Object>) x);
        }
        return out;
    }

    private Object parseJson(String text) {
        try {
            return RRServer.JSON.readValue(text, Object.class);
        } catch (Exception ex) {
            // Bad JSON answers 400 with the parser's message.
            throw new HttpError(400, "Bad JSON: " + ex.getMessage());
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Images

    private Object upload(Req r) throws Exception {
        // count defaults to the number of files received; parts are read as file0, file1, … and a
        // missing index is skipped.
        int count = parseInt(r.get("count"), r.files.size());
        List<String> ids = new ArrayList<String>();
        Store.Ent att = st.ents.get("VAttachment");
        for (int i = 0; i < count; i++) {
            byte[] data = r.files.get("file" + i);
            if (data == null) continue;
            String id = st.newId();
            String name = r.fileNames.get("file" + i);
            // The extension comes from the sent file name, lower-cased; no name or a dot only at
            // the start gives ".jpg". Example: "Plan.PNG" gives ".png".
            String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
            // Named by the new row id under uploads/, so two uploads with the same name never
            // share a file.
            String rel = "uploads/" + id + ext;
            File f = new File(images, rel);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), data);
            Map<String, Object> v = new HashMap<String, Object>();
            v.put("saveFilePath", rel);
            // The thumbnail path is the same file as the image.
            v.put("thumbnailSaveFilePath", rel);
            v.put("description", r.get("description" + i));
            // isMain defaults to "false" when its parameter is empty.
            v.put("isMain", r.get("isMain" + i).isEmpty() ? "false" : r.get("isMain" + i));
            // parRowId stays empty until a later post names the attachment and link re-parents it.
            v.put("parRowId", "");
            st.save(att, id, v, r.login);
            ids.add(id);
        }
        return ids;
    }

    public File image(String rel) {
        // Any ".." in the path gives null without touching the file system.
        if (rel.contains("..")) return null;
        File f = new File(images, rel);
        // The app asks for an uploaded or seeded image by its file name alone (Attachment.getServerFilePath).
        if (!f.isFile()) f = new File(images, "uploads/" + rel);
        // Tried in order: the path as given, then under uploads/, then under seed/.
        if (!f.isFile()) f = new File(images, "seed/" + rel);
        return f.isFile() ? f : null;
    }

    // ---------------------------------------------------------------------------------------------
    // Groups and cart

    private Object createGroup(Req r) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        // The name is trimmed, the module name is not.
        String name = r.get("groupName").trim(), module = r.get("groupModuleName");
        if (name.isEmpty()) {
            out.put("message", "Group name is required");
            out.put("Id", "");
            return out;
        }
        // Names are unique per module without regard to case; a match returns its id with a
        // message instead of creating.
        for (Map<String, Object> g : st.rows("VRRGroup", "e.moduleName = '" + module.replace("'", "''") + "'")) {
            if (name.equalsIgnoreCase(str(g.get("groupName")))) {
                out.put("message", "Group with this name already exists");
                out.put("Id", g.get("rowID"));
                return out;
            }
        }
        Map<String, Object> v = new HashMap<String, Object>();
        v.put("groupName", name);
        v.put("moduleName", module);
        v.put("groupDescription", r.get("groupDescription"));
        out.put("message", "SUCCESS");
        // The reply's Id is the id save returns for the new row.
        out.put("Id", st.save(st.ents.get("VRRGroup"), st.newId(), v, r.login));
        return out;
    }

    private Object updateGroup(Req r) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        String id = r.get("groupID");
        // An unknown id answers with a message, not an error status.
        if (st.row("VRRGroup", id) == null) {
            out.put("message", "Group not found");
            out.put("Id", id);
            return out;
        }
        Map<String, Object> v = new HashMap<String, Object>();
        // groupName is always written, even when empty; moduleName only when sent.
        v.put("groupName", r.get("groupName"));
        if (!r.get("groupModuleName").isEmpty()) v.put("moduleName", r.get("groupModuleName"));
        st.save(st.ents.get("VRRGroup"), id, v, r.login);
        out.put("message", "SUCCESS");
        out.put("Id", id);
        return out;
    }

    private Object deleteGroup(Req r) {
        Store.Ent g = st.ents.get("VRRGroup");
        List<String> known = new ArrayList<String>();
        // Known ids are the non-deleted group rows; tokens naming anything else are dropped.
        for (Map<String, Object> m : st.rowsSql(g, "F_DELETED = 0")) known.add(str(m.get("rowID")));
        List<String> ids = new ArrayList<String>();
        // Ids may be separated by commas, semicolons or whitespace.
        for (String tok : r.get("groupIDs").split("[,;\\s]+")) {
            if (tok.isEmpty()) continue;
            if (known.contains(tok)) ids.add(tok);
            else {
                // A token that is not an id is tried as several ids written together; if it cannot
                // be split wholly into known ids it is dropped.
                List<String> parts = splitConcatenated(tok, known);
                if (parts != null) ids.addAll(parts);
            }
        }
        // Groups are flagged deleted first, then their ids are taken out of every grouped row.
        st.softDelete(g, ids, r.login);
        for (String id : ids) removeGroupFromRows(id, r.login);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("message", "Success");
        out.put("deleted", ids.size());
        return out;
    }

    /** Ids written one after another with no separator: split into known ids (longest first). */
    private List<String> splitConcatenated(String s, List<String> known) {
        // An empty rest means the split succeeded; null means no split exists.
        if (s.isEmpty()) return new ArrayList<String>();
        List<String> byLength = new ArrayList<String>(known);
        // Longest known ids first.
        Collections.sort(byLength, new Comparator<String>() {
            public int compare(String a, String b) { return b.length() - a.length(); }
        });
        // Backtracks: if a prefix leaves a rest that cannot be split, shorter prefixes are tried.
        // Example: known "12", "123", "34" and "1234": "123" leaves "4", which fails, so "12" then
        // "34" gives ["12", "34"].
        for (String k : byLength) {
            if (!k.isEmpty() && s.startsWith(k)) {
                List<String> rest = splitConcatenated(s.substring(k.length()), known);
                if (rest != null) {
                    rest.add(0, k);
                    return rest;
                }
            }
        }
        return null;
    }

    /**
     * The entities that carry group membership and that keywordSearch scans.
     */
    private static final String[] GROUPED = {"VRRProperty", "VRRProject", "VRREnquiry", "VRRClient", "VRRActivityList"};

    private void removeGroupFromRows(String gid, String login) {
        for (String en : GROUPED) {
            Store.Ent e = st.ents.get(en);
            // Entities without a groupsrids field are skipped.
            if (!e.has("groupsrids")) continue;
            // LIKE narrows to rows whose text contains the id anywhere, which also catches longer
            // ids such as "123" for "12"; the exact set removal below leaves those rows unchanged.
            for (Map<String, Object> m : st.rowsSql(e, "F_GROUPSRIDS LIKE ?", "%" + gid + "%")) {
                Set<String> g = new LinkedHashSet<String>(csv(str(m.get("groupsrids"))));
                // Saved only when the id was really in the row's set.
                if (g.remove(gid)) st.save(e, str(m.get("rowID")), Collections.<String, Object>singletonMap("groupsrids", join(g)), login);
            }
        }
    }

    private Object groupMembers(Req r, boolean add) {
        // The entity is chosen from words in the name, with clients as the fallback.
        Store.Ent e = groupedEntity(r.get("entityName"));
        // Several group ids may be given as comma text.
        List<String> groups = csv(r.get("groupID"));
        int n = 0;
        // Unknown row ids are skipped; each found row is saved even when its set did not change.
        for (String id : csv(r.get("entityIDs"))) {
            List<Map<String, Object>> l = st.rowsSql(e, "F_ROWID = ?", id);
            if (l.isEmpty()) continue;
            Set<String> g = new LinkedHashSet<String>(csv(str(l.get(0).get("groupsrids"))));
            // The ordered set keeps the existing order and drops duplicates, so adding a group
            // twice stores it once.
            if (add) g.addAll(groups);
            else g.removeAll(groups);
            st.save(e, id, Collections.<String, Object>singletonMap("groupsrids", join(g)), r.login);
            n++;
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        // SUCCESS when at least one row was found, whatever changed.
        out.put("message", n > 0 ? "SUCCESS" : "No matching " + r.get("entityName") + " rows");
        out.put("groupID", r.get("groupID"));
        return out;
    }

    private Store.Ent groupedEntity(String name) {
        // Tested by substring in this order, with VRRClient for anything else:
        // "residentialProperty" gives VRRProperty, "broker" gives VRRClient.
        String n = name.toLowerCase(Locale.ROOT);
        if (n.contains("property")) return st.ents.get("VRRProperty");
        if (n.contains("enquiry")) return st.ents.get("VRREnquiry");
        if (n.contains("project")) return st.ents.get("VRRProject");
        if (n.contains("activity")) return st.ents.get("VRRActivityList");
        return st.ents.get("VRRClient");
    }

    private Object addToCart(Req r) {
        Store.Ent dm = st.ents.get("VRRDemandMatch");
        // cartType "property", in any case, picks the reply's key side below.
        boolean propertyCart = r.get("cartType").equalsIgnoreCase("property");
        Map<String, String> data = new LinkedHashMap<String, String>();
        // Every property is paired with every enquiry: 2 properties and 3 enquiries give 6 pairs.
        for (String p : csv(r.get("propertyIds"))) {
            for (String q : csv(r.get("enquiryIds"))) {
                // An existing non-deleted match for the pair is reused, so adding twice creates no
                // second row.
                List<Map<String, Object>> l = st.rowsSql(dm, "F_PROPERTY = ? AND F_ENQUIRY = ? AND F_DELETED = 0", p, q);
                String id;
                if (l.isEmpty()) {
                    Map<String, Object> v = new HashMap<String, Object>();
                    v.put("property", p);
                    v.put("enquiry", q);
                    v.put("status", "Shortlisted");
                    id = st.save(dm, st.newId(), v, r.login);
                } else {
                    id = str(l.get(0).get("rowID"));
                }
                // In a property cart the reply is keyed by enquiry id, otherwise by property id;
                // the value is the match row id.
                data.put(propertyCart ? q : p, id);
            }
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("message", data.isEmpty() ? "Nothing to add" : "Success");
        out.put("data", data);
        return out;
    }

    private Object demandMatchDelete(Req r) {
        String q = r.get("query").trim();
        // Accepts only "delete from Entity [as] alias rest", in any case and across lines, and
        // rewrites it as a select of alias.rowID with the same rest. Example: "delete from
        // VRRDemandMatch d where d.enquiry.rowID = 'x'" selects the d.rowID values of that where
        // clause.
        Matcher m = Pattern.compile("(?is)^delete\\s+from\\s+(\\w+)(?:\\s+as)?\\s+(\\w+)(.*)$").matcher(q);
        if (!m.matches()) throw new HttpError(400, "Unsupported query");
        Store.Ent e = st.ents.get(m.group(1));
        List<String> ids = st.idsOf("select " + m.group(2) + ".rowID from " + m.group(1) + " " + m.group(2) + " " + m.group(3), true);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("deleted", st.softDelete(e, ids, r.login));
        out.put("status", "Success");
        return out;
    }

    // ---------------------------------------------------------------------------------------------
    // Matching and keyword search

    /** The app's own list selects (as in the splash screen) so that rows inflate like list rows. */
    static final String PROPERTY_SELECT = "select p.rowID as rowID, p.created as created, p.lastUpd as lastUpd, p.createdBy as createdBy, "
            + "p.propertyID as propertyID, p.propertyName as propertyName, p.cost as cost, p.rent as rent, p.propertyTxnType as propertyTxnType, "
            + "p.propertyType as propertyType, p.propChildType as propChildType, p.nativeCarpetArea as nativeCarpetArea, p.abrNta as abrNta, "
            + "p.plotAbrNta as plotAbrNta, p.plotArea as plotArea, p.plotLength as plotLength, p.plotBreadth as plotBreadth, "
            + "p.registrationDate as registrationDate, p.perSqftSaleableCost as perSqftSaleableCost, p.perSqftCarpetCost as perSqftCarpetCost, "
            + "p.rentPerSqftSaleableCost as rentPerSqftSaleableCost, p.rentPerSqftCarpetCost as rentPerSqftCarpetCost, "
            + "p.nativeTotalArea as nativeTotalArea, p.deposit as deposit, p.comments as comments, p.noOfBedroom as noOfBedroom, "
            + "p.noOfBathroom as noOfBathroom, p.address1 as address1, p.address2 as address2, p.owners as owners, p.floor as floor, "
            + "p.furniture as furniture, p.propertyLattitude as propertyLattitude, p.propertyLongitude as propertyLongitude, "
            + "p.consolidatedAmenities as consolidatedAmenities, p.teams as teams, pr.rowID as projectID, pr.projectName as projectName, "
            + "pr.rowID as parRowID, c.mobileNoNonConcat as clientMobileNo, p.propertyStatus as propertyStatus, p.isConfig as isConfig, "
            + "p.pushToWebsite as pushToWebsite, p.websites as websites, p.prpWebsiteDescription as prpWebsiteDescription, "
            + "p.costUpside as costUpside, p.rentUpside as rentUpside, p.groupsrids as groupsrids, p.reraNo as reraNo, p.amenities as amenities, "
            + "th.rowID as mainImageRowID, c.mobileNoCountryCode as clientMobileNoCountryCode, c.offPhone as clientOffPhone, "
            + "c.clientSourceType as clientSourceType, c.organization as clientOrganizationName, c.emailID as clientEmail, "
            + "c.firstName as clientFName, c.lastName as clientLName, b.mobileNoNonConcat as brokerMobileNo, "
            + "b.mobileNoCountryCode as brokerMobileNoCountryCode, b.offPhone as brokerOffPhone, b.clientSourceType as brokerSourceType, "
            + "b.organization as brokerOrganizationName, b.emailID as brokerEmail, b.firstName as brokerFName, b.lastName as brokerLName, "
            + "c.rowID as clientRowID, b.rowID as brokerRowID, l.name as locality, co.name as country, s.name as state, ci.name as city, "
            + "a.name as area, th.thumbnailSaveFilePath as thumbnailSaveFilePath from VRRProperty p left join p.project as pr "
            + "left join p.client as c left join p.broker as b left join p.locality as l left join p.country as co left join p.state as s "
            + "left join p.city as ci left join p.area as a left join p.attachment as th ";
    /**
     * Like PROPERTY_SELECT it ends with a space, so callers append a where clause directly.
     */
    static final String ENQUIRY_SELECT = "select e.subSource as subSource, e.rowID as rowID, e.created as created, e.lastUpd as lastUpd, "
            + "e.propertyType as propertyType, e.propertyTxnType as propertyTxnType, e.propertyChildType as propertyChildType, "
            + "e.abrNta as abrNta, e.wishName as wishName, e.noOfBedroom as noOfBedroom, e.furniture as furniture, "
            + "e.vastuCompliant as vastuCompliant, e.costDownside as costDownside, e.costUpside as costUpside, e.rentDownside as rentDownside, "
            + "e.rentUpside as rentUpside, e.nativeCarpetAreaDownside as nativeCarpetAreaDownside, "
            + "e.nativeCarpetAreaUpside as nativeCarpetAreaUpside, e.nativeTotalAreaDownside as nativeTotalAreaDownside, "
            + "e.nativeTotalAreaUpside as nativeTotalAreaUpside, e.pgFor as pgFor, e.pgOccupancyType as pgOccupancyType, "
            + "e.pgSharingCount as pgSharingCount, e.preleased as preleased, e.leasePeriod as leasePeriod, "
            + "e.nativePlotAreaDownside as nativePlotAreaDownside, e.nativePlotAreaUpside as nativePlotAreaUpside, e.plotAbrNta as plotAbrNta, "
            + "e.owners as owners, e.teams as teams, e.locality as locality, e.consolidatedLocality as consolidatedLocality, e.area as area, "
            + "e.consolidatedArea as consolidatedArea, e.stage as stage, e.deadReason as deadReason, e.nextActivityDate as nextActivityDate, "
            + "e.lastActivityDate as lastActivityDate, e.firstActivityDate as firstActivityDate, e.isServiced as isServiced, "
            + "e.comments as comments, e.sourceChannel as sourceChannel, e.preferredProject as preferredProject, "
            + "e.consolidatedPreferredProject as consolidatedPreferredProject, e.doorFacingDirection as doorFacingDirection, "
            + "e.groupsrids as groupsrids, ci.name as city, s.name as state, c.clientID as clientName, c.emailID as clientEmail, "
            + "c.mobileNoNonConcat as clientMobile, c.mobileNoCountryCode as clientMobileNoCountryCode, c.organization as clientOrganization, "
            + "c.rowID as clientRowID, th.saveFilePath as image, b.clientID as brokerName, b.emailID as brokerEmail, "
            + "b.mobileNoNonConcat as brokerMobile, b.mobileNoCountryCode as brokerMobileNoCountryCode, b.organization as brokerOrganization, "
            + "b.rowID as brokerRowID from VRREnquiry e left join e.city as ci left join e.state as s left join e.client as c "
            + "left join c.image as th left join e.broker as b ";

    private Object matching(Req r) {
        String module = r.get("moduleName").toLowerCase(Locale.ROOT);
        // A moduleName containing "enquiry" means the entity is an enquiry and properties are
        // sought; anything else means a property and enquiries are sought.
        boolean forEnquiry = module.contains("enquiry");
        String id = r.get("entityID");
        List<String> ids = new ArrayList<String>();
        if (forEnquiry) {
            Map<String, Object> q = enquiryRow(id);
            if (q != null) {
                // Each direction reads its own criteria setup, lower-cased for the substring tests
                // in matches.
                String crit = setup("Property Matching Criteria").toLowerCase(Locale.ROOT);
                // Every candidate is tested in memory; ids keep the order of the candidate list.
                for (Map<String, Object> p : propertyRows()) if (matches(p, q, crit)) ids.add(str(p.get("rowID")));
            }
        } else {
            Map<String, Object> p = propertyRow(id);
            if (p != null) {
                String crit = setup("Enquiry Matching Criteria").toLowerCase(Locale.ROOT);
                for (Map<String, Object> q : enquiryRows()) if (matches(p, q, crit)) ids.add(str(q.get("rowID")));
            }
        }
        // pageSize defaults to 10 here, not 0.
        int size = parseInt(r.get("pageSize"), 10), page = parseInt(r.get("currentPage"), 0);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        // count is every match; data holds only the requested page of them.
        out.put("count", ids.size());
        // An empty id list skips the query; otherwise the ids are fetched with the app's own list
        // select, newest lastUpd first.
        out.put("data", ids.isEmpty() ? new ArrayList<Object>() : st.select((forEnquiry ? PROPERTY_SELECT + "where p.rowID in "
                : ENQUIRY_SELECT + "where e.rowID in ") + inList(ids) + (forEnquiry ? " order by p.lastUpd desc" : " order by e.lastUpd desc"),
                "teamFilter", size, page, null).rows);
        return out;
    }

    private List<Map<String, Object>> propertyRows() {
        // Only the columns matches reads, with the city as its row id; configuration units
        // (isConfig "Yes") are left out.
        return st.select("select p.rowID as rowID, p.propertyType as propertyType, p.propertyTxnType as propertyTxnType, "
                + "p.propChildType as propChildType, p.cost as cost, p.rent as rent, p.nativeCarpetArea as nativeCarpetArea, "
                + "p.nativeTotalArea as nativeTotalArea, p.noOfBedroom as noOfBedroom, a.name as area, l.name as locality, "
                + "ci.rowID as city from VRRProperty p left join p.area a left join p.locality l left join p.city ci "
                + "where p.isConfig is null or p.isConfig <> 'Yes'", "teamFilter", 0, 0, null).rows;
    }

    private Map<String, Object> propertyRow(String id) {
        // Found by scanning the list, so a configuration unit or any row the list leaves out gives
        // null.
        for (Map<String, Object> p : propertyRows()) if (id.equals(str(p.get("rowID")))) return p;
        return null;
    }

    private List<Map<String, Object>> enquiryRows() {
        // Enquiries at stage "Dead" are never offered as matches.
        return st.rows("VRREnquiry", "e.stage is null or e.stage <> 'Dead'");
    }

    private Map<String, Object> enquiryRow(String id) {
        return st.row("VRREnquiry", id);
    }

    /** A property matches an enquiry on every criterion named in the agency's matching setup. */
    private boolean matches(Map<String, Object> p, Map<String, Object> q, String crit) {
        // Property type is always checked when the enquiry has one, whatever the criteria say.
        if (!str(q.get("propertyType")).isEmpty() && !str(q.get("propertyType")).equalsIgnoreCase(str(p.get("propertyType")))) return false;
        // rent is true when the enquiry's transaction text contains "rent" or "lease"; it picks
        // rent or cost fields for the budget test.
        boolean rent = str(q.get("propertyTxnType")).toLowerCase(Locale.ROOT).contains("rent")
                || str(q.get("propertyTxnType")).toLowerCase(Locale.ROOT).contains("lease");
        // Each later test runs only when its word appears in the criteria text and the enquiry
        // sets the value; criteria "transaction, budget" run just those two tests.
        if (crit.contains("transaction") && !str(q.get("propertyTxnType")).isEmpty()
                && !txn(q.get("propertyTxnType")).equals(txn(p.get("propertyTxnType")))) return false;
        // The enquiry's #-wrapped sub types become a list; the property's single sub type must
        // equal one of them, ignoring case.
        if (crit.contains("sub type") && !str(q.get("propertyChildType")).isEmpty()
                && !containsIgnoreCase(csv(str(q.get("propertyChildType")).replace("#", "")), str(p.get("propChildType")))) return false;
        // Passes when any bedroom count is shared: enquiry "#2#,#3#" and property "3 BHK" share
        // "3".
        if (crit.contains("bedroom") && !bedrooms(q.get("noOfBedroom")).isEmpty()
                && Collections.disjoint(bedrooms(q.get("noOfBedroom")), bedrooms(p.get("noOfBedroom")))) return false;
        if (crit.contains("budget") || crit.contains("cost") || crit.contains("rent")) {
            Object price = rent ? p.get("rent") : p.get("cost");
            // Sale enquiries are tested on cost, rent and lease ones on rent, against the matching
            // downside and upside.
            if (!within(price, q.get(rent ? "rentDownside" : "costDownside"), q.get(rent ? "rentUpside" : "costUpside"))) return false;
        }
        // Size compares carpet area only.
        if (crit.contains("size") && !within(p.get("nativeCarpetArea"), q.get("nativeCarpetAreaDownside"), q.get("nativeCarpetAreaUpside"))) return false;
        if (crit.contains("location")) {
            String places = (str(q.get("consolidatedArea")) + "," + str(q.get("area")) + "," + str(q.get("consolidatedLocality"))
                    + "," + str(q.get("locality"))).toLowerCase(Locale.ROOT);
            // When the enquiry names no place at all, the location test passes.
            boolean any = places.replace(",", "").trim().length() > 0;
            // Passes when the property's area or locality is a substring of the joined enquiry
            // places, ignoring case: area "North" matches places "north east,…".
            if (any && !((!str(p.get("area")).isEmpty() && places.contains(str(p.get("area")).toLowerCase(Locale.ROOT)))
                    || (!str(p.get("locality")).isEmpty() && places.contains(str(p.get("locality")).toLowerCase(Locale.ROOT))))) {
                return false;
            }
        }
        return true;
    }

    /** Sale and Outright are one transaction type, Rent and Lease the other. */
    static String txn(Object o) {
        String t = str(o).trim().toLowerCase(Locale.ROOT);
        // Example: "Outright" gives "sale", "Lease" gives "lease"; other text comes back trimmed
        // and lower-cased.
        return t.equals("sale") || t.equals("outright") ? "sale" : t.equals("rent") || t.equals("lease") ? "lease" : t;
    }

    /** Bedroom counts from "3", "3 BHK", "1 RK" (0) or the enquiry form "#2#,#3#". */
    static List<String> bedrooms(Object o) {
        List<String> out = new ArrayList<String>();
        // On upper-cased text "BHK" is removed and "1 RK" becomes "0", then the text splits on #,
        // comma, semicolon and space: "1 rk" gives ["0"], "3 BHK" gives ["3"].
        for (String t : str(o).toUpperCase(Locale.ROOT).replace("BHK", "").replace("1 RK", "0").split("[#,;\\s]+")) {
            if (!t.isEmpty()) out.add(t);
        }
        return out;
    }

    private static boolean within(Object v, Object lo, Object hi) {
        // A missing value passes only when neither bound is set.
        if (v == null) return lo == null && hi == null;
        // A present value must be a Number here.
        double d = ((Number) v).doubleValue();
        // Bounds that are absent, not numbers, or 0 or less are ignored: value 50 with low 40 and
        // high 0 passes.
        if (lo instanceof Number && ((Number) lo).doubleValue() > 0 && d < ((Number) lo).doubleValue()) return false;
        return !(hi instanceof Number && ((Number) hi).doubleValue() > 0 && d > ((Number) hi).doubleValue());
    }

    private Object keywordSearch(Req r) {
        // Trimmed and lower-cased; an empty query scans nothing and gives empty facets.
        String q = r.get("q").trim().toLowerCase(Locale.ROOT);
        Map<String, List<String>> ids = new LinkedHashMap<String, List<String>>();
        if (!q.isEmpty()) {
            for (String en : GROUPED) {
                Store.Ent e = st.ents.get(en);
                for (Map<String, Object> m : st.rowsSql(e, "F_DELETED = 0")) {
                    boolean hit = false;
                    for (Map.Entry<String, Object> f : m.entrySet()) {
                        // A row hits when any string-typed field ("S") contains the query,
                        // ignoring case; numbers and other types are not searched.
                        if (f.getValue() instanceof String && "S".equals(e.types.get(f.getKey()))
                                && ((String) f.getValue()).toLowerCase(Locale.ROOT).contains(q)) hit = true;
                    }
                    if (!hit) continue;
                    // Each hit is filed under its app module name, so one entity can fill two
                    // facets.
                    String module = searchModule(en, m);
                    if (!ids.containsKey(module)) ids.put(module, new ArrayList<String>());
                    ids.get(module).add(str(m.get("rowID")));
                }
            }
        }
        // One facet per module in first-hit order, with its count as text.
        List<Map<String, String>> facets = new ArrayList<Map<String, String>>();
        for (Map.Entry<String, List<String>> en : ids.entrySet()) {
            Map<String, String> f = new LinkedHashMap<String, String>();
            f.put("key", en.getKey());
            f.put("val", String.valueOf(en.getValue().size()));
            facets.add(f);
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        // The query is echoed as sent, untrimmed.
        out.put("q", r.get("q"));
        out.put("facetsByCount", facets);
        out.put("moduleWiseRowIDs", ids);
        return out;
    }

    private static String searchModule(String en, Map<String, Object> m) {
        // Only properties and enquiries split on a propertyType starting with "commercial".
        boolean commercial = str(m.get("propertyType")).toLowerCase(Locale.ROOT).startsWith("commercial");
        switch (en) {
            case "VRRProperty": return commercial ? "commercialProperty" : "residentialProperty";
            case "VRREnquiry": return commercial ? "commercialEnquiry" : "residentialEnquiry";
            case "VRRProject": return "project";
            case "VRRActivityList": return "activityList";
            default:
                // Client rows are filed by source type; anything but broker or builder is
                // "client".
                String t = str(m.get("clientSourceType")).toLowerCase(Locale.ROOT);
                return t.equals("broker") ? "broker" : t.equals("builder") ? "builder" : "client";
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Areas, images of projects, messages, websites, custom fields

    private Object requestNewArea(Req r) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        // The city must exist; its id also scopes the area lookup and lends the new area its
        // coordinates.
        Map<String, Object> city = st.row("VRRCity", r.get("cityRowID"));
        String name = r.get("area").trim();
        if (city == null || name.isEmpty()) {
            out.put("message", city == null ? "Please select valid city" : "Please add new area");
            return out;
        }
        Store.Ent area = st.ents.get("VRRArea");
        // An area of the same name in the same city, ignoring case, is reused rather than
        // duplicated.
        List<Map<String, Object>> l = st.rowsSql(area, "LOWER(F_NAME) = LOWER(?) AND F_CITY = ? AND F_DELETED = 0", name, r.get("cityRowID"));
        Map<String, Object> a;
        if (l.isEmpty()) {
            Map<String, Object> v = new HashMap<String, Object>();
            v.put("name", name);
            v.put("city", r.get("cityRowID"));
            // A new area takes the city's coordinates.
            v.put("latitude", city.get("latitude"));
            v.put("longitude", city.get("longitude"));
            // The new row is read back by the id save returns, so the reply shows stored values.
            a = st.rowsSql(area, "F_ROWID = ?", st.save(area, st.newId(), v, r.login)).get(0);
            out.put("message", "Area " + name + " added successfully");
        } else {
            a = l.get(0);
            out.put("message", "Area " + name + " already exists");
        }
        out.put("areaRowID", a.get("rowID"));
        // Null coordinates are sent as empty strings.
        out.put("areaLatitude", a.get("latitude") == null ? "" : String.valueOf(a.get("latitude")));
        out.put("areaLongitude", a.get("longitude") == null ? "" : String.valueOf(a.get("longitude")));
        return out;
    }

    private Object syncAttach(Req r) {
        Store.Ent att = st.ents.get("VAttachment"), prop = st.ents.get("VRRProperty");
        // function "deleteAndImport" replaces each property's images; any other value only adds
        // missing ones.
        boolean replace = r.get("function").equalsIgnoreCase("deleteAndImport");
        for (String pid : csv(r.get("projectRIDs"))) {
            // The project's images are attachments whose parent row is the project id.
            List<Map<String, Object>> images = st.rowsSql(att, "F_PARROWID = ? AND F_DELETED = 0", pid);
            for (Map<String, Object> p : st.rowsSql(prop, "F_PROJECT = ? AND F_DELETED = 0", pid)) {
                String propId = str(p.get("rowID"));
                List<Map<String, Object>> have = st.rowsSql(att, "F_PARROWID = ? AND F_DELETED = 0", propId);
                if (replace) {
                    List<String> old = new ArrayList<String>();
                    for (Map<String, Object> h : have) old.add(str(h.get("rowID")));
                    st.softDelete(att, old, r.login);
                    have.clear();
                    // The main image is cleared too, so the first copied image below becomes the
                    // new main.
                    st.save(prop, propId, Collections.<String, Object>singletonMap("attachment", null), r.login);
                }
                for (Map<String, Object> img : images) {
                    boolean present = false;
                    // An image counts as present when the property already has an attachment with
                    // the same saveFilePath; copies point at the same file.
                    for (Map<String, Object> h : have) present |= str(h.get("saveFilePath")).equals(str(img.get("saveFilePath")));
                    if (present) continue;
                    Map<String, Object> v = new HashMap<String, Object>();
                    for (String k : new String[]{"saveFilePath", "thumbnailSaveFilePath", "description", "isMain"}) v.put(k, img.get(k));
                    v.put("parRowId", propId);
                    v.put("module", "VRRProperty");
                    String id = st.save(att, st.newId(), v, r.login);
                    // The property row is read again each time because an earlier copy in this
                    // loop may have set its attachment.
                    if (st.rowsSql(prop, "F_ROWID = ?", propId).get(0).get("attachment") == null) {
                        st.save(prop, propId, Collections.<String, Object>singletonMap("attachment", id), r.login);
                    }
                }
            }
        }
        return "SUCCESS";
    }

    /**
     * Records a message as a VOutbox row with status QUEUED; nothing in this class sends it.
     */
    private void outbox(String channel, String recipients, String template, String entity, String ids, String body, String login) {
        Map<String, Object> v = new HashMap<String, Object>();
        v.put("channel", channel);
        v.put("recipients", recipients);
        v.put("templateName", template);
        v.put("entityName", entity);
        v.put("entityRowIDs", ids);
        v.put("body", body);
        v.put("status", "QUEUED");
        st.save(st.ents.get("VOutbox"), st.newId(), v, login);
    }

    private Object sendBrochureEmail(Req r) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        List<String> to = csv(r.get("to"));
        Store.Ent e = st.entity(r.get("entityName"));
        // No recipients or an unknown entity gives FAILURE without queueing anything.
        if (to.isEmpty() || e == null) {
            out.put("status", "FAILURE");
            out.put("message", to.isEmpty() ? "No recipients" : "Unknown entity " + r.get("entityName"));
            return out;
        }
        // The body starts with the template's setup value; a JSON template contributes its parsed
        // form's toString text, and a missing template an empty start.
        StringBuilder body = new StringBuilder(jsonOrText(setup(r.get("templateName"))).toString());
        for (String id : csv(r.get("entityRowIDs"))) {
            List<Map<String, Object>> l = st.rowsSql(e, "F_ROWID = ?", id);
            if (l.isEmpty()) continue;
            Map<String, Object> m = l.get(0);
            // Each found row adds one line: propertyID when the entity has that field, else
            // projectName, else rowID; unknown ids are skipped.
            body.append("\n").append(str(m.get(e.has("propertyID") ? "propertyID" : e.has("projectName") ? "projectName" : "rowID")));
        }
        outbox("email", join(to), r.get("templateName"), e.name, r.get("entityRowIDs"), body.toString(), r.login);
        out.put("status", "SUCCESS");
        out.put("message", "Email sent to " + to.size() + " recipient(s)");
        return out;
    }

    private Object sendSitevisitSms(Req r) {
        Map<String, Object> a = st.row("VRRActivityList", r.get("activityRowID"));
        // An unknown activity gives the plain text "FAILURE", not an object.
        if (a == null) return "FAILURE";
        String when = str(a.get("startDateTime"));
        if (r.get("sendSmsClient").equalsIgnoreCase("true")) {
            // Client and broker each get one SMS when the activity names them and the row exists.
            for (String who : new String[]{"client", "broker"}) {
                Map<String, Object> c = st.row("VRRClient", str(a.get(who)));
                // The number is country code then number, with no separator.
                if (c != null) outbox("sms", str(c.get("mobileNoCountryCode")) + str(c.get("mobileNoNonConcat")), "siteVisit",
                        "activityList", str(a.get("rowID")), "Site visit scheduled on " + when, r.login);
            }
        }
        // The owner is the client named on the activity's property.
        if (r.get("sendSmsOwner").equalsIgnoreCase("true")) {
            Map<String, Object> p = st.row("VRRProperty", str(a.get("property")));
            Map<String, Object> owner = p == null ? null : st.row("VRRClient", str(p.get("client")));
            if (owner != null) outbox("sms", str(owner.get("mobileNoCountryCode")) + str(owner.get("mobileNoNonConcat")), "siteVisit",
                    "activityList", str(a.get("rowID")), "Site visit of " + str(p.get("propertyID")) + " on " + when, r.login);
        }
        return "SUCCESS";
    }

    private Object websiteUrl(Req r) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        Map<String, Object> w = st.row("VRRWebsite", r.get("websiteId"));
        String id = r.get("propertyId");
        Map<String, Object> p = st.row("VRRProperty", id);
        // The id is tried as a property, then as a project.
        if (p == null) p = st.row("VRRProject", id);
        if (w == null || p == null) {
            // status "true" marks the failure replies and "false" the success one.
            out.put("status", "true");
            out.put("message", w == null ? "Website not found" : "Listing not found");
            return out;
        }
        String domain = str(w.get("domainName"));
        out.put("status", "false");
        out.put("websiteURL", (domain.startsWith("http") ? domain : "http://" + domain) + (p.containsKey("propertyID") ? "/property/" : "/project/") + id);
        return out;
    }

    private Object customField(Req r) {
        // entityID is preferred; propertyId is read only when entityID is empty.
        String ids = r.get("entityID").isEmpty() ? r.get("propertyId") : r.get("entityID");
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (String id : csv(ids)) {
            Map<String, String> m = new LinkedHashMap<String, String>();
            m.put("entityID", id);
            for (Map<String, Object> f : st.rowsSql(st.ents.get("VCustomField"), "F_ENTITYID = ? AND F_DELETED = 0", id)) {
                // Each custom-field row adds fieldName to fieldValue; an id with none still gives
                // its entityID entry.
                m.put(str(f.get("fieldName")), str(f.get("fieldValue")));
            }
            out.add(m);
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------------
    // Market channels and the agent network

    private Map<String, Object> rmarketStored(String entityID, String module) {
        // The module is compared ignoring case, only non-deleted rows.
        List<Map<String, Object>> l = st.rowsSql(st.ents.get("VRMarket"), "F_ENTITYID = ? AND LOWER(F_MODULENAME) = LOWER(?) AND F_DELETED = 0", entityID, module);
        if (l.isEmpty()) return null;
        // The holder column is JSON text; anything that is not an object gives null.
        Object o = parseJson(str(l.get(0).get("holder")));
        @SuppressWarnings("unchecked") Map<String, Object> m = o instanceof Map ? (Map<String, Object>) o : null;
        // The row id is added under "$rowID": the "$" keeps it out of rmarketMap's copy and lets
        // postOnRMarket overwrite the same row.
        if (m != null) m.put("$rowID", l.get(0).get("rowID"));
        return m;
    }

    /** Fields of the market holder that the app reads as numbers: they come from the listing, never from an earlier post. */
    private static final List<String> RMARKET_NUMBERS = Arrays.asList("plotArea", "plotAreaSqft", "nativeTotalArea", "nativeCarpetArea",
            "totalArea", "carpetArea", "cost", "rent", "perSqftSaleableCost", "rentPerSqftSaleableCost");

    private Map<String, Object> rmarketMap(String entityID, String module, String login) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("entityID", entityID);
        m.put("moduleNameMaster", module);
        // project and enquiry map to their entities; any other module reads a property.
        String ent = module.equalsIgnoreCase("project") ? "VRRProject" : module.equalsIgnoreCase("enquiry") ? "VRREnquiry" : "VRRProperty";
        Map<String, Object> row = st.row(ent, entityID);
        if (row != null) {
            for (String k : new String[]{"cost", "rent", "propertyTxnType", "propChildType", "plotArea", "nativeTotalArea", "nativeCarpetArea",
                    "totalArea", "carpetArea", "perSqftSaleableCost", "rentPerSqftSaleableCost", "websites", "pushToWebsite", "groupsrids",
                    "plotAbrNta", "abrNta", "furniture", "amenities", "prpWebsiteDescription"}) {
                // Number values stay numbers; the rest become text through plain.
                if (row.get(k) != null) m.put(k, row.get(k) instanceof Number ? row.get(k) : plain(row.get(k)));
            }
            // Projects take the description from websiteDescription, overwriting any copied value
            // even with "".
            if (ent.equals("VRRProject")) m.put("prpWebsiteDescription", str(row.get("websiteDescription")));
            List<String> imgs = new ArrayList<String>();
            for (Map<String, Object> a : st.rowsSql(st.ents.get("VAttachment"), "F_PARROWID = ? AND F_DELETED = 0", entityID)) {
                imgs.add(str(a.get("saveFilePath")));
            }
            // Paths of the row's non-deleted attachments, comma-joined.
            m.put("propertyImages", join(imgs));
        }
        m.put("agencyOwnerName", setup("Agency Owner Name"));
        m.put("agencyCompanyName", setup("Agency Name"));
        m.put("agencyImage", setup("Agency Image"));
        m.put("mobileNo", setup("Agency Mobile"));
        m.put("officeEmailID", setup("Agency Email"));
        Map<String, String> groups = new LinkedHashMap<String, String>();
        for (Map<String, Object> g : st.rows("VAgentGroup", null)) groups.put(str(g.get("rowID")), str(g.get("groupName")));
        // Whether the user has signed up with the AgentSearch network (setup "AgentSearch Agents": logins).
        m.put("isAgent", csv(setup("AgentSearch Agents")).contains(login) ? "Yes" : "No");
        // Values from an earlier post come after the listing and agency fields, so they win over
        // them as text; "$" keys, nulls and RMARKET_NUMBERS are skipped.
        Map<String, Object> stored = rmarketStored(entityID, module);
        if (stored != null) {
            for (Map.Entry<String, Object> en : stored.entrySet()) {
                if (!en.getKey().startsWith("$") && en.getValue() != null && !RMARKET_NUMBERS.contains(en.getKey())) {
                    m.put(en.getKey(), str(en.getValue()));
                }
            }
        }
        // The agent's groups (row id -> name, as JSON text) and the channels the agency has enabled come from its
        // settings, not from an earlier post.
        try {
            // An empty group list is sent as "", not "{}".
            m.put("agentGroups", groups.isEmpty() ? "" : RRServer.JSON.writeValueAsString(groups));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Each channel in the setup list sets "is<Name>Enabled" to "Yes", as "rconnect" gives
        // isrconnectEnabled; unlisted channels get no key.
        for (String c : csv(setup("Market Channels"))) m.put("is" + c + "Enabled", "Yes");
        return m;
    }

    private Object rmarketDetails(Req r) {
        String module = r.get("moduleName").isEmpty() ? "property" : r.get("moduleName");
        // For projects projectID is preferred; otherwise propertyID, falling back to projectID
        // when empty.
        String id = module.equalsIgnoreCase("project") && !r.get("projectID").isEmpty() ? r.get("projectID") : r.get("propertyID");
        if (id.isEmpty()) id = r.get("projectID");
        return Collections.singletonMap("rmarket", rmarketMap(id, module, r.login));
    }

    /**
     * Each pair is the holder flag the app sets and the reply key reporting that channel.
     */
    private static final String[][] CHANNELS = {{"iscommonFloorEnabled", "statusCf"}, {"isnineacresEnabled", "statusNineAcc"},
            {"ishmpEnabled", "statusForHMP"}, {"isQuikrEnabled", "statusMsgQuikr"}, {"ismagicBricksEnabled", "statusMgb"},
            {"isolxEnabled", "statusForOLX"}, {"isrconnectEnabled", "rconnectStatus"}};

    private Object postOnRMarket(Req r) throws Exception {
        @SuppressWarnings("unchecked") Map<String, Object> h = (Map<String, Object>) parseJson(r.get("rmarket"));
        String id = str(h.get("entityID")), module = str(h.get("moduleNameMaster"));
        if (module.isEmpty()) module = "property";
        Store.Ent rm = st.ents.get("VRMarket");
        // An earlier holder for the same entity and module is overwritten by its $rowID; otherwise
        // a new row is made.
        Map<String, Object> old = rmarketStored(id, module);
        Map<String, Object> v = new HashMap<String, Object>();
        v.put("entityID", id);
        v.put("moduleName", module);
        // The whole holder is stored, including the numeric fields rmarketMap ignores on read.
        v.put("holder", RRServer.JSON.writeValueAsString(h));
        st.save(rm, old == null ? st.newId() : str(old.get("$rowID")), v, r.login);
        Store.Ent e = module.equalsIgnoreCase("project") ? st.ents.get("VRRProject") : st.ents.get("VRRProperty");
        // websites and pushToWebsite are also written back to the listing when it exists.
        if (st.exists(e, id) && (h.containsKey("websites") || h.containsKey("pushToWebsite"))) {
            Map<String, Object> w = new HashMap<String, Object>();
            if (h.containsKey("websites")) w.put("websites", h.get("websites"));
            if (h.containsKey("pushToWebsite")) w.put("pushToWebsite", h.get("pushToWebsite"));
            st.save(e, id, w, r.login);
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (String[] c : CHANNELS) {
            String on = str(h.get(c[0]));
            // Only channels flagged "yes" or "true", in any case, get a status key.
            if (!(on.equalsIgnoreCase("yes") || on.equalsIgnoreCase("true"))) continue;
            if (c[1].equals("rconnectStatus")) {
                // This channel also writes a feed row; the others only report whether the listing
                // exists.
                out.put(c[1], feed(module, id, str(h.get("agentGroups")), r.login) ? "Success" : "Failure");
            } else {
                out.put(c[1], st.exists(e, id) ? "Success" : "Failure");
            }
        }
        out.put("message", "SUCCESS");
        return out;
    }

    private boolean feed(String module, String entityID, String groups, String login) {
        // Tested by substring, enquiry before project; anything else is a property.
        String ent = module.toLowerCase(Locale.ROOT).contains("enquiry") ? "VRREnquiry" : module.toLowerCase(Locale.ROOT).contains("project")
                ? "VRRProject" : "VRRProperty";
        // An unknown listing writes no feed and gives false.
        if (!st.exists(st.ents.get(ent), entityID)) return false;
        Map<String, Object> v = new HashMap<String, Object>();
        v.put("module", ent.equals("VRREnquiry") ? "Enquiry" : ent.equals("VRRProject") ? "Project" : "Property");
        v.put("entityID", entityID);
        v.put("groupRids", groups);
        v.put("agentId", login);
        v.put("agentType", "agent");
        v.put("agency", setup("Agency Name"));
        Map<String, Object> emp = employee(login);
        // postedBy is the employee's full name, or the login when there is no employee row.
        v.put("postedBy", emp == null ? login : (str(emp.get("firstName")) + " " + str(emp.get("lastName"))).trim());
        st.save(st.ents.get("VRConnectFeed"), st.newId(), v, login);
        return true;
    }

    private Object isAgentFlag(Req r) {
        // Reuses the whole market map for the enquiry; the app reads isAgent from it.
        return Collections.singletonMap("rmarket", rmarketMap(r.get("enquiryRowID"), "enquiry", r.login));
    }

    private Object postOnRConnect(Req r) {
        boolean ok = feed("enquiry", r.get("enquiryRowID"), r.get("groupRids"), r.login);
        return Collections.singletonMap("rconnectStatus", ok ? "Success" : "Failure");
    }

    private Object callAgentServer(Req r) {
        String action = r.get("action");
        if (action.equals("getAgentGroupsList")) {
            List<Map<String, String>> out = new ArrayList<Map<String, String>>();
            List<Map<String, Object>> feeds = st.rows("VRConnectFeed", null);
            for (Map<String, Object> g : st.rows("VAgentGroup", null)) {
                int n = 0;
                // Counts feed rows whose comma group list holds this group's id; a group with none
                // is still listed with "0".
                for (Map<String, Object> f : feeds) if (csv(str(f.get("groupRids"))).contains(str(g.get("rowID")))) n++;
                Map<String, String> m = new LinkedHashMap<String, String>();
                for (String k : new String[]{"rowID", "groupName", "groupType", "groupIcon"}) m.put(k, str(g.get(k)));
                m.put("totalFeedsInGroup", String.valueOf(n));
                out.add(m);
            }
            return out;
        }
        if (action.equals("fetchASPropertiesEnquiry")) return agentListings(r);
        if (action.equals("getGlobalAgentDetails")) return sponsored();
        // Any other action answers 400.
        throw new HttpError(400, "Unknown action " + action);
    }

    @SuppressWarnings("unchecked")
    private Object agentListings(Req r) {
        // An empty filter holder means no filters and the defaults below.
        Map<String, Object> f = r.get("asInvFilHolder").isEmpty() ? new HashMap<String, Object>()
                : (Map<String, Object>) parseJson(r.get("asInvFilHolder"));
        String searchFor = str(f.get("searchFor")).isEmpty() ? "Property" : str(f.get("searchFor"));
        String type = str(f.get("searchType")), txn = str(f.get("propertyTxnType"));
        // Groups may come as a JSON list or as comma text.
        List<String> groups = f.get("agentGroupList") instanceof List ? idList(f.get("agentGroupList")) : csv(str(f.get("agentGroupList")));
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, Object> fd : st.rows("VRConnectFeed", null)) {
            // A feed's module must equal searchFor ignoring case; "Property" is the default.
            if (!str(fd.get("module")).equalsIgnoreCase(searchFor)) continue;
            // With groups given, a feed must share at least one group with them.
            if (!groups.isEmpty() && Collections.disjoint(groups, csv(str(fd.get("groupRids"))))) continue;
            boolean enquiry = searchFor.equalsIgnoreCase("Enquiry");
            Map<String, Object> e = enquiry ? st.row("VRREnquiry", str(fd.get("entityID"))) : null;
            // Properties come through PROPERTY_SELECT so they carry joined names like list rows;
            // enquiries come as the plain row.
            if (!enquiry) {
                List<Map<String, Object>> l = st.select(PROPERTY_SELECT + "where p.rowID = '" + str(fd.get("entityID")).replace("'", "''") + "'",
                        "teamFilter", 0, 0, null).rows;
                e = l.isEmpty() ? null : l.get(0);
            }
            // A feed whose listing no longer comes back is skipped.
            if (e == null) continue;
            if (!type.isEmpty() && !type.equalsIgnoreCase(str(e.get("propertyType")))) continue;
            // Transaction types go through txn, so a filter "Outright" matches a listing "Sale".
            if (!txn.isEmpty() && !txn(txn).equals(txn(e.get("propertyTxnType")))) continue;
            Map<String, String> m = new LinkedHashMap<String, String>();
            for (Map.Entry<String, Object> en : e.entrySet()) if (en.getValue() != null) m.put(en.getKey(), plain(en.getValue()));
            if (enquiry) {
                // Enquiry rows are given the sub type under the property key and the city as a
                // name; cityName falls back to the raw value.
                m.put("propChildType", str(e.get("propertyChildType")));
                m.put("city", cityName(str(e.get("city"))));
            }
            // rowID is replaced by the feed row's id.
            m.put("rowID", str(fd.get("rowID")));
            // The posting agent, as the JSON text of an agency card (Agency.inflate).
            Map<String, Object> agent = employee(str(fd.get("agentId")));
            Map<String, String> card = new LinkedHashMap<String, String>();
            card.put("rowID", str(fd.get("agentId")));
            card.put("brokerName", str(fd.get("postedBy")));
            card.put("companyName", str(fd.get("agency")));
            card.put("brokerMobile", agent == null ? "" : str(agent.get("mobileNo")));
            card.put("brokerEmail", agent == null ? "" : str(agent.get("emailID")));
            card.put("brokerImage", agent == null ? "" : str(agent.get("image")));
            try {
                m.put("agency", RRServer.JSON.writeValueAsString(card));
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
            m.put("agentId", str(fd.get("agentId")));
            m.put("agentType", str(fd.get("agentType")));
            m.put("postType", str(fd.get("module")));
            m.put("latestFeedPostedBy", str(fd.get("postedBy")));
            m.put("description", str(e.get("comments")));
            m.put("deepLinkUrl", "");
            rows.add(m);
        }
        // Paging defaults to 10 per page; 23 rows, size 10, page 2 gives rows 20 to 22, and a page
        // past the end gives an empty list.
        int size = parseInt(str(f.get("pageSize")), 10), page = parseInt(str(f.get("currentPage")), 0);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("agentSearchData", rows.subList(Math.min(rows.size(), page * size), Math.min(rows.size(), page * size + size)));
        out.put("count", String.valueOf(rows.size()));
        out.put("agentId", r.login);
        out.put("agentType", "agent");
        return out;
    }

    private String cityName(String id) {
        Map<String, Object> c = st.row("VRRCity", id);
        return c == null ? id : str(c.get("name"));
    }

    private Object sponsored() {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> props = st.rows("VRRProperty", null);
        // Each employee is credited with every property whose owners list holds their login.
        for (Map<String, Object> em : employees()) {
            int n = 0;
            String last = "";
            for (Map<String, Object> p : props) {
                if (csv(str(p.get("owners"))).contains(str(em.get("login")))) {
                    n++;
                    // maxLastUpd is the greatest lastUpd by string comparison.
                    if (str(p.get("lastUpd")).compareTo(last) > 0) last = str(p.get("lastUpd"));
                }
            }
            // Employees with no properties are left out.
            if (n == 0) continue;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("ownerName", (str(em.get("firstName")) + " " + str(em.get("lastName"))).trim());
            m.put("ownerEmail", str(em.get("emailID")));
            m.put("ownerMobile", str(em.get("mobileNo")));
            m.put("ownerPicture", str(em.get("image")));
            m.put("companyName", str(em.get("organization")));
            m.put("propertyCount", n);
            m.put("maxLastUpd", last);
            out.add(m);
        }
        // Every entry also carries the total number of entries.
        for (Map<String, Object> m : out) m.put("count", out.size());
        return out;
    }

    // ---------------------------------------------------------------------------------------------
    // Project catalogue (rproject/...)

    private List<Map<String, Object>> idNames(List<Map<String, Object>> rows, String nameKey, String filter) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : rows) {
            String n = str(m.get(nameKey));
            // The filter is a case-blind substring test; an empty filter keeps every row.
            if (!filter.isEmpty() && !n.toLowerCase(Locale.ROOT).contains(filter.toLowerCase(Locale.ROOT))) continue;
            Map<String, Object> x = new LinkedHashMap<String, Object>();
            x.put("id", m.get("rowID"));
            x.put("name", n);
            out.add(x);
        }
        return out;
    }

    private String eq(String path, String v) {
        // An empty value adds no condition, so optional filters drop out: eq("e.city.rowID", "5")
        // gives " and e.city.rowID = '5'".
        return v.isEmpty() ? "" : " and " + path + " = '" + v.replace("'", "''") + "'";
    }

    private Object fetchCities(Req r) {
        // "1=1" gives the where text a condition so the order by can follow it.
        return idNames(st.rows("VRRCity", "1=1 order by e.name"), "name", r.get("name"));
    }

    private Object fetchAreas(Req r) {
        return Collections.singletonMap("data", idNames(st.rows("VRRArea", "1=1" + eq("e.city.rowID", r.get("cityID")) + " order by e.name"),
                "name", r.get("name")));
    }

    private Object fetchProjects(Req r) {
        return Collections.singletonMap("data", Collections.singletonMap("projects",
                idNames(st.rows("VRRProject", "1=1" + eq("e.city.rowID", r.get("cityID")) + " order by e.projectName"), "projectName", r.get("name"))));
    }

    private Object fetchBuilders(Req r) {
        // Builders are clients with source type builder; a cityID keeps only builders of at least
        // one project in that city.
        List<Map<String, Object>> b = st.rows("VRRClient", "e.clientSourceType = 'builder'" + (r.get("cityID").isEmpty() ? ""
                : " and e.rowID in (select p.builder.rowID from VRRProject p where p.city.rowID = '" + r.get("cityID").replace("'", "''") + "')"));
        // The name shown and filtered is the organization, or clientID when that is empty.
        for (Map<String, Object> m : b) m.put("displayName", str(m.get("organization")).isEmpty() ? str(m.get("clientID")) : str(m.get("organization")));
        return Collections.singletonMap("data", idNames(b, "displayName", r.get("name")));
    }

    private Object fetchProjectDetails(Req r) throws Exception {
        // query is Map toString text, parsed by parseMapText; empty gives no filters.
        Map<String, Object> q = r.get("query").isEmpty() ? new HashMap<String, Object>() : parseMapText(r.get("query"));
        StringBuilder w = new StringBuilder("1=1");
        // localityId filters on the project's area, not its locality.
        w.append(eq("p.city.rowID", str(q.get("cityId")))).append(eq("p.area.rowID", str(q.get("localityId"))))
                .append(eq("p.rowID", str(q.get("projectId")))).append(eq("p.builder.rowID", str(q.get("companyId"))));
        // category matches projectType as a substring, ignoring case.
        if (!str(q.get("category")).isEmpty()) w.append(" and lower(p.projectType) like '%").append(str(q.get("category")).toLowerCase(Locale.ROOT).replace("'", "''")).append("%'");
        List<Map<String, Object>> rows = st.select("select p.rowID as id, p.projectName as name, p.comments as description, "
                + "p.projectStatus as status, p.projectType as category, p.plan as plan, p.sizes as sizes, p.costRange as costRange, "
                + "p.prjAbrNta as prjAbrNta, p.prjPlotAbrNta as prjPlotAbrNta, b.organization as companyName, b.clientID as builderName, "
                + "p.buildingName as buildingName, s.name as state, s.name as projectState, ci.name as cityName, l.name as localityName, "
                + "a.name as area, th.saveFilePath as bannerImage, p.totalArea as totalArea, p.totalPlotArea as totalPlotArea, "
                + "p.projectLattitude as latitude, p.projectLongitude as longitude, p.minAreaInSQFT as minAreaInSQFT, p.minArea as minimumArea, "
                + "p.maxAreaInSQFT as maxAreaInSQFT, p.maxArea as maximumArea, p.rate as rate from VRRProject p left join p.builder b "
                + "left join p.state s left join p.city ci left join p.locality l left join p.area a left join p.mainImage th where "
                + w + " order by p.projectName", "teamFilter", 0, 0, null).rows;
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        String imgBase = r.base + RRServer.IMAGES;
        for (Map<String, Object> p : rows) {
            String id = str(p.get("id"));
            List<Map<String, Object>> units = new ArrayList<Map<String, Object>>();
            // A range filter not sent as a map passes at once; otherwise a project passes when at
            // least one configuration unit falls in range.
            boolean priceOk = !(q.get("price") instanceof Map), areaOk = !(q.get("saleableArea") instanceof Map),
                    plotOk = !(q.get("plotArea") instanceof Map);
            List<String> beds = q.get("bedrooms") instanceof List ? idList(q.get("bedrooms")) : new ArrayList<String>();
            boolean bedOk = beds.isEmpty();
            // Units are the project's non-deleted configuration properties.
            for (Map<String, Object> c : st.rowsSql(st.ents.get("VRRProperty"), "F_PROJECT = ? AND F_ISCONFIG = 'Yes' AND F_DELETED = 0", id)) {
                Map<String, Object> u = new LinkedHashMap<String, Object>();
                u.put("id", c.get("rowID"));
                u.put("type", str(c.get("noOfBedroom")));
                u.put("subType", str(c.get("propChildType")));
                u.put("price", c.get("cost"));
                u.put("superArea", c.get("nativeTotalArea"));
                u.put("plotArea", c.get("plotArea"));
                u.put("bedRooms", str(c.get("noOfBedroom")));
                u.put("bathRooms", c.get("noOfBathroom"));
                u.put("areaUnit", str(c.get("abrNta")));
                units.add(u);
                priceOk |= inRange(c.get("cost"), q.get("price"));
                areaOk |= inRange(c.get("nativeTotalArea"), q.get("saleableArea"));
                plotOk |= inRange(c.get("plotArea"), q.get("plotArea"));
                // A bedroom filter matches a unit whose count starts with it: "2" matches "2 BHK".
                for (String b : beds) bedOk |= str(c.get("noOfBedroom")).startsWith(b);
            }
            // The filters are joined with and, but each may be met by a different unit.
            if (!(priceOk && areaOk && plotOk && bedOk)) continue;
            List<Map<String, Object>> imgs = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> a : st.rowsSql(st.ents.get("VAttachment"), "F_PARROWID = ? AND F_DELETED = 0", id)) {
                imgs.add(Collections.<String, Object>singletonMap("imageUrl", imgBase + str(a.get("saveFilePath"))));
            }
            Map<String, Object> m = new LinkedHashMap<String, Object>(p);
            if (m.get("bannerImage") != null) m.put("bannerImage", imgBase + m.get("bannerImage"));
            // units and projectImages are sent as JSON text inside each project, not as nested
            // arrays.
            m.put("units", RRServer.JSON.writeValueAsString(units));
            m.put("projectImages", RRServer.JSON.writeValueAsString(imgs));
            out.add(m);
        }
        // from is a page index, not an offset: from 1, size 10 gives items 10 to 19.
        int size = parseInt(str(q.get("size")), 10), from = parseInt(str(q.get("from")), 0);
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("count", String.valueOf(out.size()));
        res.put("projects", out.subList(Math.min(out.size(), from * size), Math.min(out.size(), from * size + size)));
        return res;
    }

    private static boolean inRange(Object v, Object range) {
        // Not a range map or not a number gives false, which leaves the caller's flag as it was.
        if (!(range instanceof Map) || !(v instanceof Number)) return false;
        double d = ((Number) v).doubleValue();
        // min and max are inclusive and optional; a bound that is not a number makes the value
        // pass.
        Object lo = ((Map<?, ?>) range).get("min"), hi = ((Map<?, ?>) range).get("max");
        try {
            if (lo != null && d < Double.parseDouble(str(lo))) return false;
            return hi == null || d <= Double.parseDouble(str(hi));
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** Parses Java Map/List toString text such as {from=0, size=10, price={min=1, max=2}, bedrooms=[2, 3]}. */
    static Map<String, Object> parseMapText(String s) {
        // pos is a one-element array so the recursive parseValue calls share and advance one
        // cursor.
        int[] pos = {0};
        Object o = parseValue(s.trim(), pos);
        // Text whose top value is not a map gives an empty map.
        @SuppressWarnings("unchecked") Map<String, Object> m = o instanceof Map ? (Map<String, Object>) o : new HashMap<String, Object>();
        return m;
    }

    private static Object parseValue(String s, int[] pos) {
        skip(s, pos);
        // Running off the end gives an empty string.
        if (pos[0] >= s.length()) return "";
        char c = s.charAt(pos[0]);
        if (c == '{') {
            pos[0]++;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            while (true) {
                skip(s, pos);
                // A closing brace, or the end of text, ends the map; pos moves past it.
                if (pos[0] >= s.length() || s.charAt(pos[0]) == '}') { pos[0]++; return m; }
                // A key runs up to the next "=".
                int eqi = s.indexOf('=', pos[0]);
                String k = s.substring(pos[0], eqi).trim();
                pos[0] = eqi + 1;
                m.put(k, parseValue(s, pos));
                skip(s, pos);
                // The comma between entries is optional.
                if (pos[0] < s.length() && s.charAt(pos[0]) == ',') pos[0]++;
            }
        }
        if (c == '[') {
            pos[0]++;
            List<Object> l = new ArrayList<Object>();
            while (true) {
                skip(s, pos);
                if (pos[0] >= s.length() || s.charAt(pos[0]) == ']') { pos[0]++; return l; }
                l.add(parseValue(s, pos));
                skip(s, pos);
                if (pos[0] < s.length() && s.charAt(pos[0]) == ',') pos[0]++;
            }
        }
        // Scalars run to the next comma or closing bracket and come back as trimmed text, so
        // numbers stay strings: "min=1" gives "1".
        int st = pos[0];
        while (pos[0] < s.length() && ",}]".indexOf(s.charAt(pos[0])) < 0) pos[0]++;
        return s.substring(st, pos[0]).trim();
    }

    private static void skip(String s, int[] pos) {
        while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0]))) pos[0]++;
    }

    // ---------------------------------------------------------------------------------------------
    // Maps stand-in

    public String geocode(String address) throws Exception {
        // Names are matched as lower-case substrings of the address.
        String a = address.toLowerCase(Locale.ROOT);
        Map<String, Object> best = null;
        String bestName = "";
        // Localities are tried first, then areas, then cities; the first kind with any match wins,
        // even when a coarser kind has a longer name.
        for (String en : new String[]{"VRRLocality", "VRRArea", "VRRCity"}) {
            for (Map<String, Object> m : st.rows(en, "e.latitude is not null")) {
                String n = str(m.get("name"));
                // Within a kind the longest contained name wins: "north park road" against "Park"
                // and "North Park" picks "North Park".
                if (!n.isEmpty() && a.contains(n.toLowerCase(Locale.ROOT)) && n.length() > bestName.length()) {
                    best = m;
                    bestName = n;
                }
            }
            if (best != null) break;
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        // The reply uses the field names and statuses of a Google Geocoding API JSON reply.
        if (best == null) {
            out.put("status", "ZERO_RESULTS");
            out.put("results", new ArrayList<Object>());
        } else {
            Map<String, Object> loc = new LinkedHashMap<String, Object>();
            loc.put("lat", best.get("latitude"));
            loc.put("lng", best.get("longitude"));
            Map<String, Object> res = new LinkedHashMap<String, Object>();
            res.put("geometry", Collections.singletonMap("location", loc));
            res.put("formatted_address", bestName);
            out.put("status", "OK");
            out.put("results", Collections.singletonList(res));
        }
        return RRServer.JSON.writeValueAsString(out);
    }

    // ---------------------------------------------------------------------------------------------
    // Seed

    /** Loads seed.json: {Entity: [row, ...]} in order; a date "+2d"/"-3h" is relative to now; images are drawn. */
    @SuppressWarnings("unchecked")
    public void seed() throws Exception {
        // Read into a LinkedHashMap so entities are saved in the order seed.json lists them.
        Map<String, Object> seed = RRServer.JSON.readValue(Actions.class.getResourceAsStream("/seed.json"),
                new TypeReference<LinkedHashMap<String, Object>>() {});
        // Matches a signed whole count then d, h or m, such as "+2d", "-3h" or "+30m".
        Pattern rel = Pattern.compile("^([+-]\\d+)([dhm])$");
        for (Map.Entry<String, Object> en : seed.entrySet()) {
            // Keys starting with "_" are skipped.
            if (en.getKey().startsWith("_")) continue;
            Store.Ent e = st.ents.get(en.getKey());
            if (e == null) throw new IllegalStateException("seed: unknown entity " + en.getKey());
            for (Map<String, Object> row : (List<Map<String, Object>>) en.getValue()) {
                Map<String, Object> v = new LinkedHashMap<String, Object>();
                for (Map.Entry<String, Object> f : row.entrySet()) {
                    Object val = f.getValue();
                    Matcher m = val instanceof String ? rel.matcher((String) val) : null;
                    // Only fields typed "T" are converted; the same text in another field stays
                    // text.
                    if (m != null && m.matches() && "T".equals(e.types.get(f.getKey()))) {
                        // Example: "-3h" gives now minus 3 × 3600000 ms.
                        long unit = m.group(2).equals("d") ? 86400000L : m.group(2).equals("h") ? 3600000L : 60000L;
                        val = new Date(System.currentTimeMillis() + Long.parseLong(m.group(1)) * unit);
                    }
                    v.put(f.getKey(), val);
                }
                String id = str(row.get("rowID"));
                // A given rowID becomes the row's id and is removed from the values; rows without
                // one get a new id.
                if (!id.isEmpty()) v.remove("rowID");
                // createdBy is passed as the acting user, null when blank.
                st.save(e, id.isEmpty() ? st.newId() : id, v, str(row.get("createdBy")).isEmpty() ? null : str(row.get("createdBy")));
                // Each seeded attachment gets a drawn image file unless one exists at its path.
                if (e.name.equals("VAttachment")) drawImage(str(row.get("saveFilePath")));
            }
        }
    }

    private void drawImage(String rel) throws Exception {
        if (rel.isEmpty()) return;
        File f = new File(images, rel);
        // An existing file is kept, so a restart never redraws it.
        if (f.isFile()) return;
        f.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(640, 420, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // The colour comes from the path's hash, so the same path always gets the same colour;
        // each channel is its base plus 0 to 119.
        int h = Math.abs(rel.hashCode());
        g.setColor(new Color(80 + h % 120, 90 + (h / 7) % 120, 110 + (h / 13) % 120));
        g.fillRect(0, 0, 640, 420);
        g.dispose();
        // PNG for ".png" paths, JPEG for all others.
        ImageIO.write(img, rel.toLowerCase(Locale.ROOT).endsWith(".png") ? "png" : "jpg", f);
    }

    // ---------------------------------------------------------------------------------------------
    // Small helpers

    static String str(Object o) {
        // null gives "", so callers can test isEmpty without a null check.
        return o == null ? "" : String.valueOf(o);
    }

    /** Text of a value for string-only maps: 21000000.0 becomes "21000000", not "2.1E7". */
    static String plain(Object o) {
        if (o instanceof Double) {
            java.math.BigDecimal d = java.math.BigDecimal.valueOf((Double) o).stripTrailingZeros();
            // Example: 21000000.0 strips to scale -6 and prints "21000000"; 2.50 prints "2.5".
            return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
        }
        return str(o);
    }

    static int parseInt(String s, int dflt) {
        try {
            // Read through double, so "10.0" gives 10 and "2.9" gives 2; null, blank or bad text
            // gives the default.
            return s == null || s.trim().isEmpty() ? dflt : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static List<String> csv(String s) {
        List<String> out = new ArrayList<String>();
        if (s == null) return out;
        // Splits on commas only, trims parts and drops empty ones: " a,,b " gives [a, b]; null
        // gives an empty list.
        for (String x : s.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    static String join(Iterable<String> l) {
        StringBuilder sb = new StringBuilder();
        // Comma with no spaces; an empty input gives "".
        for (String s : l) sb.append(sb.length() > 0 ? "," : "").append(s);
        return sb.toString();
    }

    static boolean containsIgnoreCase(List<String> l, String v) {
        // v is trimmed; the list entries are compared as they are.
        for (String s : l) if (s.equalsIgnoreCase(v.trim())) return true;
        return false;
    }

    static String inList(List<String> ids) {
        StringBuilder sb = new StringBuilder("(");
        // Quotes each id and doubles its single quotes: [a, o'k] gives ('a','o''k').
        for (String id : ids) sb.append(sb.length() > 1 ? "," : "").append('\'').append(id.replace("'", "''")).append('\'');
        return sb.append(')').toString();
    }

    private Object jsonOrText(String s) {
        String t = s.trim();
        // Text starting with { or [ is parsed; if parsing fails, or for other text, the original
        // untrimmed text comes back.
        if (t.startsWith("{") || t.startsWith("[")) {
            try {
                return RRServer.JSON.readValue(t, Object.class);
            } catch (Exception ignore) {
            }
        }
        return s;
    }

    static List<String> asList(String... s) {
        return Arrays.asList(s);
    }
}
