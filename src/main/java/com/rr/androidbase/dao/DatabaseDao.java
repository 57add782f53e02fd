/*
 * Maps one ORMLite-annotated class onto its local SQLite table through the shared DatabaseHelper
 * connection. The constructor builds a lower-case name index of the table's fields. select runs
 * raw SQL, and mapResultRow uses that index and columnName to fill each new object from whichever
 * columns the query returned. It then attaches foreign collections once an id is known. Inserts go
 * through createOrUpdate, update is an insert, and delete takes either raw SQL or a bare ROW_ID
 * value.
 */
package com.rr.androidbase.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.BaseForeignCollection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.DatabaseResultsMapper;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseResults;
import com.j256.ormlite.table.TableInfo;
import com.rr.androidbase.service.remote.RemoteServiceCallback;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Data access on the local database for one model class. Work is synchronous on the calling
 * thread and the callback is not used. Failures are logged, not thrown.
 */
public class DatabaseDao<T> implements IDao<T> {

    private static final String TAG = "DatabaseDao";
    /** Column holding the server row id, shared by every table. */
    private static final String ROW_ID_COLUMN = "ROW_ID";

    private final Class<T> cls;
    private final Dao<T, Object> dao;
    private final TableInfo<T, Object> tableInfo;
    /** Lower-case column name (and, for plain fields, field name) to field. */
    private final Map<String, FieldType> fieldsByName = new HashMap<String, FieldType>();

    @SuppressWarnings("unchecked")
    public DatabaseDao(Class<T> cls, Context context) {
        this.cls = cls;
        // Every DAO shares the one helper's connection source.
        ConnectionSource connectionSource = DatabaseHelper.getHelper(context, null, null).getConnectionSource();
        try {
            dao = DaoManager.createDao(connectionSource, cls);
        } catch (SQLException e) {
            throw new RuntimeException("No DAO for " + cls.getName(), e);
        }
        // The cast to BaseDaoImpl exposes TableInfo, which supplies createObject and the field
        // list used in mapping.
        tableInfo = ((BaseDaoImpl<T, Object>) dao).getTableInfo();
        for (FieldType fieldType : tableInfo.getFieldTypes()) {
            fieldsByName.put(fieldType.getColumnName().toLowerCase(Locale.US), fieldType);
        }
        // Field names are added in a second pass, only for non-foreign fields and never over a
        // column name. A field name stored in column NAME_COL is found under both name_col and
        // name, while a foreign field city stored as city_id is found only under city_id.
        for (FieldType fieldType : tableInfo.getFieldTypes()) {
            String fieldName = fieldType.getFieldName().toLowerCase(Locale.US);
            if (!fieldType.isForeign() && !fieldsByName.containsKey(fieldName)) {
                fieldsByName.put(fieldName, fieldType);
            }
        }
    }

    /**
     * Runs the SQL in params' query and maps each result row onto a new T by column name.
     * Columns that match no field are ignored; foreign fields are filled from their
     * &lt;field&gt;_id column (and refreshed where the field asks for it).
     *
     * @return the rows; empty when the query fails
     */
    @Override
    public List<T> select(Parameters params, RemoteServiceCallback callback) {
        List<T> rows = new ArrayList<T>();
        GenericRawResults<T> results = null;
        try {
            // Rows are mapped by column name rather than by ORMLite's own column order, so a query
            // may return any subset or order of columns, including joins.
            results = dao.queryRaw(params.getQuery(), new DatabaseResultsMapper<T>() {
                @Override
                public T mapRow(DatabaseResults databaseResults) throws SQLException {
                    return mapResultRow(databaseResults);
                }
            });
            for (T row : results) {
                rows.add(row);
            }
        } catch (Exception e) {
            Log.e(TAG, "select failed: " + params.getQuery(), e);
        } finally {
            // Closing in finally releases the results whether the iteration finished or threw.
            close(results);
        }
        return rows;
    }

    private T mapResultRow(DatabaseResults results) throws SQLException {
        T object = tableInfo.createObject();
        String[] columnNames = results.getColumnNames();
        Set<FieldType> assigned = new HashSet<FieldType>();
        // resultToJava finds its column through this map by the field's column name, so each field
        // records its own position just before it is read.
        Map<String, Integer> positions = new HashMap<String, Integer>();
        Object id = null;
        for (int i = 0; i < columnNames.length; i++) {
            FieldType fieldType = fieldsByName.get(columnName(columnNames[i]));
            // In a join the first column of a name wins.
            if (fieldType == null || fieldType.isForeignCollection() || assigned.contains(fieldType)) {
                continue;
            }
            assigned.add(fieldType);
            try {
                positions.put(fieldType.getColumnName(), i);
                Object value = fieldType.resultToJava(results, positions);
                // A null read into a primitive field is not assigned, so the field keeps its
                // default of 0 or false.
                if (value != null || !fieldType.getType().isPrimitive()) {
                    fieldType.assignField(object, value, false, null);
                }
                if (fieldType.isId() || fieldType.isGeneratedId()) {
                    // This id is the key the foreign collections below are built for.
                    id = value;
                }
            } catch (SQLException e) {
                // A column that fails to convert is logged and skipped; the rest of the row is
                // still mapped.
                Log.w(TAG, "column " + columnNames[i] + " not mapped onto " + cls.getSimpleName() + ": " + e.getMessage());
            }
        }
        // If the result has no id column, foreign collection fields stay unset.
        if (id != null) {
            for (FieldType fieldType : tableInfo.getForeignCollections()) {
                BaseForeignCollection<Object, Object> collection = fieldType.buildForeignCollection(object, id);
                if (collection != null) {
                    fieldType.assignField(object, collection, false, null);
                }
            }
        }
        return object;
    }

    /** Result column name without a table prefix, lower case. */
    private static String columnName(String name) {
        // Example: "p"."ROW_ID" is cut after the last dot to "ROW_ID", then its quotes are
        // stripped and it is lower-cased to row_id, which matches the keys of fieldsByName.
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            name = name.substring(dot + 1);
        }
        return name.replace("\"", "").replace("`", "").trim().toLowerCase(Locale.US);
    }

    /** The local select is synchronous already. */
    @Override
    public List<T> selectForBatch(Parameters params, RemoteServiceCallback callback) {
        return select(params, callback);
    }

    /**
     * Creates the row or updates the row with the same id; a generated id is set on the object.
     */
    @Override
    public int insert(T object, RemoteServiceCallback callback) {
        try {
            // Returns the changed line count from ORMLite, or 0 when the write fails.
            return dao.createOrUpdate(object).getNumLinesChanged();
        } catch (SQLException e) {
            Log.e(TAG, "insert into " + tableInfo.getTableName() + " failed", e);
            return 0;
        }
    }

    @Override
    public int insert(List<T> objects, RemoteServiceCallback callback) {
        int count = 0;
        if (objects != null) {
            for (T object : objects) {
                // The sum counts only successful writes; a failing object adds 0 and the remaining
                // objects are still written.
                count += insert(object, callback);
            }
        }
        return count;
    }

    @Override
    public int insert(List<T> objects, Object params) {
        // The cast picks the callback overload; params is ignored.
        return insert(objects, (RemoteServiceCallback) null);
    }

    /** Local rows are updated by inserting them again. */
    @Override
    public void update(T object, Parameters params, RemoteServiceCallback callback) {
        insert(object, callback);
    }

    /**
     * Runs the SQL statement. A bare value without any blank, as passed for a row read from the
     * server, deletes the row whose ROW_ID is that value.
     */
    @Override
    public void delete(String statement, RemoteServiceCallback callback) {
        // A null or blank statement does nothing.
        if (statement == null || statement.trim().length() == 0) {
            return;
        }
        String sql = statement.trim();
        try {
            // Example: 12345 has no whitespace, so it runs as DELETE ... WHERE ROW_ID = ? with
            // 12345 bound as the argument. DELETE FROM Client WHERE x = 1 contains blanks and runs
            // as written.
            if (sql.matches("\\S+")) {
                dao.executeRaw("DELETE FROM " + tableInfo.getTableName() + " WHERE " + ROW_ID_COLUMN + " = ?", sql);
            } else {
                dao.executeRaw(sql);
            }
        } catch (SQLException e) {
            Log.e(TAG, "delete failed: " + statement, e);
        }
    }

    private static void close(GenericRawResults<?> results) {
        if (results != null) {
            try {
                results.close();
            } catch (IOException e) {
                Log.w(TAG, "could not close results", e);
            }
        }
    }
}
