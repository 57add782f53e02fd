/*
 * Base type for stored records: OrmLite's DatabaseField annotations map the seven shared columns,
 * and inflate fills five of them from a property-keyed map such as JsonUtil.toMap produces.
 * deflate reflects over the whole class chain of the runtime object to write one JSON map. The
 * private toText and toDate helpers let inflate accept loosely typed values, so a row decoded from
 * JSON and a map built by hand land in the same fields. Subclasses add their own columns and
 * extend inflate or mapDataForUI, and deflate picks up their fields with no change here.
 */
package com.rr.androidbase.model;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of every data model: the columns every table shares, and the conversion from a server
 * row (inflate) and to JSON (deflate).
 */
public class AbstractDataModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Format of dates in server rows and in deflate output. */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.S";
    /**
     * Tried in this order by toDate, longest first, because SimpleDateFormat.parse(String) accepts
     * a leading match: with the date-only pattern first, a full timestamp would parse to its date
     * and lose its time.
     */
    private static final String[] DATE_INPUT_FORMATS = {DATE_FORMAT, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    @DatabaseField(columnName = "ROW_ID")
    protected String rowID;

    @DatabaseField(columnName = "CREATED")
    protected Date created;

    @DatabaseField(columnName = "CREATED_BY")
    protected String createdBy;

    @DatabaseField(columnName = "LAST_UPD")
    protected Date lastUpd;

    @DatabaseField(columnName = "LAST_UPD_BY")
    protected String lastUpdBy;

    /**
     * inflate sets neither modificationCt nor commID, but deflate still writes both, since Integer
     * and String count as simple types.
     */
    @DatabaseField(columnName = "MODIFICATION_CT")
    protected Integer modificationCt;

    @DatabaseField(columnName = "COMM_ID")
    protected String commID;

    public AbstractDataModel() {
    }

    public String getRowID() {
        return rowID;
    }

    public void setRowID(String rowID) {
        this.rowID = rowID;
    }

    public Date getLastUpd() {
        return lastUpd;
    }

    public void setLastUpd(Date lastUpd) {
        this.lastUpd = lastUpd;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * Fills the shared fields from a server row keyed by property name: rowID, created,
     * createdBy, lastUpd and lastUpdBy. Dates may be Date objects or "yyyy-MM-dd HH:mm:ss.S"
     * strings. A missing key leaves the field null.
     */
    public void inflate(Map<Object, Object> attrMap) {
        // A null map returns early and leaves every field as it was, whereas a map lacking a key
        // overwrites that field with null.
        if (attrMap == null) {
            return;
        }
        rowID = toText(attrMap.get("rowID"));
        // toDate also takes a Number as epoch milliseconds and accepts the two shorter patterns;
        // text matching none of them becomes null rather than throwing.
        created = toDate(attrMap.get("created"));
        createdBy = toText(attrMap.get("createdBy"));
        lastUpd = toDate(attrMap.get("lastUpd"));
        lastUpdBy = toText(attrMap.get("lastUpdBy"));
    }

    /**
     * Fills the object for display from the same kind of map inflate reads. The base has
     * nothing beyond what inflate does; subclasses add to it.
     */
    public void mapDataForUI(Map<Object, Object> attrMap) {
    }

    /**
     * @return a JSON object with every simple-valued field (text, number, boolean, date, enum)
     *         of this object keyed by field name, or null if it cannot be written
     */
    public String deflate() {
        Map<String, Object> attrMap = new LinkedHashMap<String, Object>();
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
        Class<?> cls = getClass();
        // Walks from the runtime class up to, but not including, Object, so subclass fields come
        // first in the JSON, and the containsKey check skips a superclass field hidden by a
        // same-named subclass field.
        while (cls != null && cls != Object.class) {
            for (Field field : cls.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || attrMap.containsKey(field.getName())) {
                    continue;
                }
                Class<?> type = field.getType();
                // Primitive fields pass this test and come back boxed from field.get; collections,
                // maps and nested models are left out.
                boolean simple = type.isPrimitive() || CharSequence.class.isAssignableFrom(type)
                        || Number.class.isAssignableFrom(type) || Boolean.class == type
                        || Character.class == type || Date.class.isAssignableFrom(type) || type.isEnum();
                if (!simple) {
                    continue;
                }
                try {
                    // setAccessible is needed because the shared columns are protected and
                    // subclass fields may be private.
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value instanceof Date) {
                        // One formatter serves the whole walk, and it uses the default time zone,
                        // like the parsers in toDate.
                        value = formatter.format((Date) value);
                    } else if (value instanceof Enum) {
                        value = ((Enum<?>) value).name();
                    } else if (value instanceof CharSequence) {
                        value = value.toString();
                    }
                    attrMap.put(field.getName(), value);
                } catch (IllegalAccessException e) {
                    // A field that fails to read is printed and left out, and the rest of the
                    // object is still written.
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            cls = cls.getSuperclass();
        }
        try {
            // Null field values are written as JSON null; a failure here gives null instead of
            // throwing.
            return new ObjectMapper().writeValueAsString(attrMap);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String toText(Object value) {
        // Any non-null value becomes its String.valueOf form, e.g. an Integer 42 becomes "42".
        return value == null ? null : String.valueOf(value);
    }

    private static Date toDate(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Number) {
            // JsonUtil.toMap gives Integer or Long for whole numbers, and both are read here as
            // epoch milliseconds.
            return new Date(((Number) value).longValue());
        }
        String text = value.toString().trim();
        for (String pattern : DATE_INPUT_FORMATS) {
            try {
                // A new SimpleDateFormat for each attempt means no formatter instance is shared
                // between threads.
                return new SimpleDateFormat(pattern).parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}
