/*
 * Stores device locations and permission data in a SQLite database through SQLiteOpenHelper, which
 * creates both tables on first open and rebuilds them when the version changes. The contact table
 * keeps a latitude, a longitude and a timestamp per row, and its methods add, read, count, update
 * and delete rows, each fetching its own database handle. The permission table takes raw JSON
 * strings, and getAllPermition reads the last row returned and pulls the authority of each entry
 * in its uniqueArrays array.
 */
package com.eldato.sharp.profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHandler extends SQLiteOpenHelper {
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 2;
 
    // Database Name
    private static final String DATABASE_NAME = "contactsManager";
 
    // Contacts table name
    private static final String TABLE_CONTACTS = "contactss";
    
    /**
     * Holds one JSON text per row in its permitionvalues column.
     */
    private static final String TABLE_APPPERMITION = "permition";
 
    // Contacts Table Columns names
    private static final String KEY_ID = "id";
    /**
     * addContact and updateContact store the latitude in this column, and the readers take it back
     * with getDouble.
     */
    private static final String KEY_NAME = "name";
    /**
     * Holds the longitude, read back the same way.
     */
    private static final String KEY_PH_NO = "phone_number";
    /**
     * Written as formatted text by addContact and as epoch milliseconds by updateContact.
     */
    private static final String KEY_DATE = "date";
    
    /**
     * Same column name as KEY_ID; each table has its own id column.
     */
    private static final String KEY_IDD = "id";
    private static final String APP_PERMITION = "permitionvalues";
    
    
 
    /**
     * The database is opened lazily: onCreate or onUpgrade runs on the first getWritableDatabase
     * or getReadableDatabase call, not here.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Declaring id INTEGER PRIMARY KEY makes it the rowid, so inserts that leave it out get
        // the next id automatically.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_PH_NO + " TEXT," + KEY_DATE + " TEXT" + ")";
        db.execSQL(CREATE_CONTACTS_TABLE);
        
        String CREATE_PERMITION_TABLE = "CREATE TABLE " + TABLE_APPPERMITION + "("
                + KEY_IDD + " INTEGER PRIMARY KEY,"
                + APP_PERMITION + " TEXT" + ")";
        db.execSQL(CREATE_PERMITION_TABLE);
    }
 
    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        // Any version change drops both tables and rebuilds them, discarding every stored location
        // and permission row.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPPERMITION);
 
        // Create tables again
        onCreate(db);
    }
 
    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */
 
    // Adding new contact
    void addContact(SqliteModelClass contact) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        // Only latitude, longitude and the current time are written; an ID set on the model is
        // ignored and SQLite assigns one.
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, contact.getLatitude());
        values.put(KEY_PH_NO, contact.getLongitude());
        
        //getdate and time
        values.put(KEY_DATE, getDateTime());
 
        // Inserting Row
        db.insert(TABLE_CONTACTS, null, values);
        db.close(); // Closing database connection
    }
    
    /**
     * Each call adds a row instead of replacing the old one, and getAllPermition uses only the
     * last row returned.
     */
    void addPermitions(String permitions) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(APP_PERMITION, permitions);
        
        // Inserting Row
        db.insert(TABLE_APPPERMITION, null, values);
        db.close(); // Closing database connection
    }
    
    /**
     * Current local time as text in the yyyy-MM-dd HH:mm:ss pattern, formatted with the default
     * locale.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }
 
    // Getting single contact
    SqliteModelClass getContact(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
 
        Cursor cursor = db.query(TABLE_CONTACTS, new String[] { KEY_ID,
                KEY_NAME, KEY_PH_NO, KEY_DATE }, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        // moveToFirst returns false when no row has this id, and the getString below then throws
        // CursorIndexOutOfBoundsException.
        if (cursor != null)
            cursor.moveToFirst();
 
        // Columns are read by index in the order requested: id, latitude, longitude, date.
        SqliteModelClass contact = new SqliteModelClass(Integer.parseInt(cursor
                .getString(0)), Double.valueOf(cursor.getDouble(1)), Double.valueOf(cursor.getDouble(2)),
                cursor.getString(3));
        // return contact
        return contact;
    }
 
    // Getting All Contacts
    public List<SqliteModelClass> getAllContacts() {
        List<SqliteModelClass> contactList = new ArrayList<SqliteModelClass>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;
 
        // SELECT * returns columns in creation order, so indexes 0 to 3 are id, name, phone_number
        // and date.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                SqliteModelClass contact = new SqliteModelClass();
                contact.setID(Integer.parseInt(cursor.getString(0)));
                contact.setLatitude(cursor.getDouble(1));
                contact.setLongitude(cursor.getDouble(2));
                contact.setDatetime(cursor.getString(3));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
 
        // return contact list
        return contactList;
    }
    
    
    public List<String> getAllPermition() {
    	// Stays null when the table is empty, which makes the method return an empty list.
    	String permition = null;
    	
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_APPPERMITION;
        List<String> dataList = new ArrayList<String>();
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // keeps the value of the last stored row
        if (cursor.moveToFirst()) {
            do {
                // The parsed id is discarded; only column 1 is used.
                Integer.parseInt(cursor.getString(0));
                // Each pass overwrites permition, so only the last row's JSON is kept.
                permition = cursor.getString(1);
                
            } while (cursor.moveToNext());
        }
        if (permition == null) {
            return dataList;
        }
        
        JSONObject mainJson = new JSONObject();
        try {
		// Text that is not a JSON object throws JSONException here, leaving the list empty.
		mainJson = new JSONObject(permition);
		
		// For {"uniqueArrays":[{"authority":"a"},{"authority":"b"}]} the loop yields ["a","b"].
		JSONArray finalResult = mainJson.optJSONArray("uniqueArrays");
		Log.d("Action Data", "onCreate:" + finalResult.toString());

		for (int i = 0; i < finalResult.length(); i++) {
			JSONObject jsonArray = finalResult.getJSONObject(i);
			// An element without authority throws JSONException; the catch then lets the method
			// return the entries gathered before it.
			dataList.add(jsonArray.getString("authority"));

		}
		
		}catch (JSONException e) {
			 e.printStackTrace();
			}
		
        return dataList;
    }
 
    // Updating single contact
    public int updateContact(SqliteModelClass contact) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, contact.getLatitude());
        values.put(KEY_PH_NO, contact.getLongitude());
        // Unlike addContact, this writes the time as a millisecond number, so rows can mix both
        // date forms.
        values.put(KEY_DATE, new Date().getTime());
 
        // updating row
        return db.update(TABLE_CONTACTS, values, KEY_ID + " = ?",
                new String[] { String.valueOf(contact.getID()) });
    }
 
    // Deleting single contact
    public void deleteContact(SqliteModelClass contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CONTACTS, KEY_ID + " = ?",
                new String[] { String.valueOf(contact.getID()) });
        db.close();
    }
 
    
    
    public void deleteallcontact() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table; with no AUTOINCREMENT the next insert's id starts
        // again from 1.
        db.execSQL("delete from "+TABLE_CONTACTS);
        db.close();
    }
    
    
    
    // Getting contacts Count
    public int getContactsCount() {
        // Counts rows by running the full select and reading the cursor's row count.
        String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
 
        // return count
        return count;
    }
 
}
