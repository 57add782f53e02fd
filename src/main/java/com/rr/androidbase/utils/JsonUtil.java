/*
 * Turns server JSON into models: parse finds the array of rows, and inflateRows creates one model
 * per object row with the class's no-argument constructor. toMap and toJava turn each row into the
 * plain Java map that AbstractDataModel.inflate reads.
 */
package com.rr.androidbase.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.androidbase.model.AbstractDataModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns JSON rows into models through their inflate method.
 */
public class JsonUtil {

    public JsonUtil() {
    }

    /**
     * Reads the rows out of a response and inflates one model per row. The response may be a
     * JSON array of rows, or an object whose first array-valued member holds them (other members,
     * such as "count", are left to the caller).
     *
     * @return the models, empty when the response holds no rows
     */
    public <T extends AbstractDataModel> List<T> parse(String json, Class<T> cls) throws Exception {
        // Malformed JSON throws out of parse; a scalar root leaves rows null and gives an empty
        // list.
        JsonNode root = new ObjectMapper().readTree(json);
        JsonNode rows = null;
        if (root != null && root.isArray()) {
            rows = root;
        } else if (root != null && root.isObject()) {
            // Members are scanned in document order and the first array wins, so
            // {"count":2,"rows":[…]} uses rows; an object without an array gives an empty list.
            Iterator<JsonNode> values = root.elements();
            while (values.hasNext()) {
                JsonNode value = values.next();
                if (value.isArray()) {
                    rows = value;
                    break;
                }
            }
        }
        return inflateRows(rows, cls);
    }

    /**
     * Inflates one model of cls per JSON object in rows (null gives an empty list).
     */
    public static <T extends AbstractDataModel> List<T> inflateRows(JsonNode rows, Class<T> cls)
            throws InstantiationException, IllegalAccessException {
        List<T> result = new ArrayList<T>();
        if (rows == null) {
            return result;
        }
        for (JsonNode row : rows) {
            // Entries that are not objects are skipped, so [1,{...}] yields one model.
            if (!row.isObject()) {
                continue;
            }
            // cls needs an accessible no-argument constructor; otherwise the exception leaves the
            // method and no list is returned.
            T model = cls.newInstance();
            model.inflate(toMap(row));
            result.add(model);
        }
        return result;
    }

    /**
     * Converts a JSON object into a map: text to String, whole numbers to Integer (Long when too
     * large), decimals to Double, booleans to Boolean, null to null, nested objects to maps and
     * arrays to lists.
     */
    public static Map<Object, Object> toMap(JsonNode object) {
        Map<Object, Object> map = new LinkedHashMap<Object, Object>();
        // The LinkedHashMap keeps the members in document order.
        Iterator<Map.Entry<String, JsonNode>> fields = object.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            map.put(field.getKey(), toJava(field.getValue()));
        }
        return map;
    }

    private static Object toJava(JsonNode node) {
        if (node == null || node.isNull() || node.isMissingNode()) {
            return null;
        }
        if (node.isTextual()) {
            return node.textValue();
        }
        if (node.isBoolean()) {
            return node.booleanValue();
        }
        if (node.isIntegralNumber()) {
            // For example, 42 stays an Integer while 3000000000 needs a Long; inflate's toDate
            // reads either one as epoch milliseconds.
            if (node.canConvertToInt()) {
                return node.intValue();
            }
            return node.longValue();
        }
        if (node.isNumber()) {
            // Any non-integral number, including big decimals, is narrowed to Double.
            return node.doubleValue();
        }
        if (node.isObject()) {
            return toMap(node);
        }
        if (node.isArray()) {
            List<Object> list = new ArrayList<Object>();
            for (JsonNode item : node) {
                list.add(toJava(item));
            }
            return list;
        }
        // Other node kinds, such as binary or embedded objects, fall back to their text form.
        return node.asText();
    }
}
