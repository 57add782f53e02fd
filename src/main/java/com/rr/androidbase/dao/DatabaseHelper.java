/*
 * Owns the app's single SQLite database through ORMLite. getHelper creates one helper on first
 * use, onCreate creates a table for each class in TABLES, and onUpgrade drops them all and calls
 * onCreate again. The SQLiteOpenHelper base class decides when onCreate or onUpgrade runs, from
 * whether the database exists and from the version passed to the constructor.
 */
package com.rr.androidbase.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.rr.consultants.model.AclModule;
import com.rr.consultants.model.AclModuleValue;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.Area;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.BlackListNumber;
import com.rr.consultants.model.City;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.DemandMatch;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.FieldMaster;
import com.rr.consultants.model.FieldObject;
import com.rr.consultants.model.Groups;
import com.rr.consultants.model.ListOfValue;
import com.rr.consultants.model.Locality;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.model.State;
import com.rr.consultants.utils.RRCConstants;

import java.sql.SQLException;

/**
 * The local SQLite database: one table per model class kept on the device.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    /** Every model class stored locally. */
    private static final Class<?>[] TABLES = {
            AclModule.class, AclModuleValue.class, ActivityList.class, Area.class, Attachment.class,
            BlackListNumber.class, City.class, Client.class, DemandMatch.class, Employee.class,
            Enquiry.class, FieldMaster.class, FieldObject.class, Groups.class, ListOfValue.class,
            Locality.class, Project.class, Property.class, State.class
    };

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * @param databaseName    the file name, or null for RRCConstants._DATABASE_NAME
     * @param databaseVersion the schema version, or null for RRCConstants._DATABASE_VERSION
     * @return the one helper of the process (the arguments count only on the first call)
     */
    public static synchronized DatabaseHelper getHelper(Context context, String databaseName, Integer databaseVersion) {
        // synchronized makes concurrent first calls build a single helper; using the application
        // context keeps the helper from holding on to an activity.
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext(),
                    databaseName != null ? databaseName : RRCConstants._DATABASE_NAME,
                    databaseVersion != null ? databaseVersion : RRCConstants._DATABASE_VERSION);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // createTableIfNotExists leaves an existing table untouched, so onCreate can run
                // over tables that already exist.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            Log.e(TAG, "Could not create the tables", e);
            // Rethrowing unchecked makes the database open fail instead of going on with missing
            // tables.
            throw new RuntimeException(e);
        }
    }

    /**
     * Drops every table and creates them again; the local data is rebuilt by the next sync.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The true flag ignores drop errors, so a table missing from the old schema does
                // not stop the loop.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            Log.e(TAG, "Could not drop the tables", e);
            throw new RuntimeException(e);
        }
        // Tables are recreated empty; every row stored before the upgrade is gone.
        onCreate(database, connectionSource);
    }
}
