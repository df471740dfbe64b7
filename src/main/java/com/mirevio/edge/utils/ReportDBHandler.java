/*
 * Keeps a local history of opened reports in a single SQLite table, with one row per short link or
 * per flags string. The constructor opens a writable database at once, which runs onCreate or
 * onUpgrade first, and every method then works through that one handle. addReport inserts or
 * replaces a row and stamps it with the current time, getHistory returns all rows newest first,
 * and getRowCount counts them.
 */
package com.mirevio.edge.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.Time;

import com.mirevio.edge.webservices.MCEdgeService.User;
import com.mirevio.edge.webservices.report.Report;

public class ReportDBHandler extends SQLiteOpenHelper
{
	private SQLiteDatabase _db;
	
    // Database Version
    public static final int VERSION = 8;
    
    // Database Name
    public static final String DB_NAME = "EdgeDB";
    
    // Reports table name
    public static final String TABLE_REPORTS = "Reports";
    
    // Report Table Columns names
    public static final String KEY_UID = "uid";
    public static final String KEY_TYPE = "type";
    public static final String KEY_URL_SHORT = "url_short";
    public static final String KEY_IS_DEV = "is_dev";

    public static final String KEY_CREATOR = "creator";
    public static final String KEY_COMPANY = "company";
    public static final String KEY_ANALYSIS_NAME = "analysis_name";
    public static final String KEY_LAST_ACCESSED = "date_accessed";

    public ReportDBHandler(Context context) 
    {
        super(context, DB_NAME, null, VERSION);
        
        _db = this.getWritableDatabase();
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) 
    {
        // The UNIQUE constraint on url_short is what lets addReport replace an earlier row for the
        // same link or flags string instead of adding a duplicate; uid is only a row id.
        String CREATE_REPORT_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_REPORTS + 
        		"(" +
        		KEY_UID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
        		KEY_TYPE + " TEXT," +
        		KEY_URL_SHORT + " TEXT," +
        		KEY_IS_DEV + " INTEGER," +
        		KEY_CREATOR + " TEXT," +
        		KEY_COMPANY + " TEXT," +
        		KEY_ANALYSIS_NAME + " TEXT," +
        		KEY_LAST_ACCESSED + " TEXT," +
        		"UNIQUE(" + KEY_URL_SHORT + ")" +
                ");";
        
        db.compileStatement(CREATE_REPORT_TABLE).execute();
    }
 
    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORTS);
 
        // Create tables again
        onCreate(db);
    }
 
    // Adding new Report
    public void addReport(Report toAdd, User user) 
    {
    	// Failures only print a stack trace, so the caller is never told whether the report was
    	// saved.
    	try
    	{
    		ContentValues values = new ContentValues();
	        
    		String reportType = toAdd.getReportTypeAsString();
			String analysisName = toAdd.getAnalysisName();
			Time now = new Time();
			now.setToNow();

	    	boolean isUrl = (toAdd.shortUrl != null);
	    	
	    	// Only links of the short-link service (under any of its host names) count as URLs. Any
	    	// other report is keyed by its flags string, so it still gets one row per distinct flag set.
	    	isUrl = (isUrl && toAdd.shortUrl.matches("(https?://)?(shortlinks?|rptlink|reports|links)\\.example/.*"));
	    	
	    	// The url_short column therefore holds either a link or flags text, and both share the
	    	// same uniqueness rule.
	    	String urlOrRfp = isUrl ? toAdd.shortUrl : toAdd.reportFlags.toString();
	    	
			values.put(KEY_TYPE, reportType);
			values.put(KEY_URL_SHORT, urlOrRfp);
			values.put(KEY_IS_DEV, toAdd.isDev);
			values.put(KEY_CREATOR, user.FirstName + " " + user.LastName);
			values.put(KEY_COMPANY, user.CompanyName);
			values.put(KEY_ANALYSIS_NAME, analysisName);
			// Each save stamps the current time as text, and getHistory sorts on this text, so
			// reopening a report moves it to the top.
			values.put(KEY_LAST_ACCESSED, now.toString());
		
			// CONFLICT_REPLACE deletes any existing row with the same url_short and inserts a new
			// one, so the entry gets a new uid. A return of -1 means the insert failed, and the
			// update below is tried instead.
			long ret = _db.insertWithOnConflict(TABLE_REPORTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			if(ret <= -1)
			{
				//insert failed, try updating the existing row
				_db.update(TABLE_REPORTS, values, KEY_URL_SHORT + " = ?", new String[] { urlOrRfp });
			}
    	}
    	catch(SQLiteConstraintException ce)
    	{
    		ce.printStackTrace();
    	}
    	catch(SQLiteException se)
    	{
    		se.printStackTrace();
    	}
    }
    
    public int getRowCount()
    {
        String query = "select count(*) as count from "+ TABLE_REPORTS;
 
        // count(*) always yields exactly one row, so moveToFirst succeeds even on an empty table;
        // the cursor is closed in finally even if getInt throws.
        Cursor cursor = _db.rawQuery(query, null);
        try
        {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
        finally
        {
            cursor.close();
        }
    }
    
    public Cursor getHistory()
    {
		// uid is aliased to _id because CursorAdapter requires a column with that name.
		String query = "select " + KEY_UID + " as " + "_id,* from "+ TABLE_REPORTS + " order by " +
				KEY_LAST_ACCESSED + " desc" +
				";";
 
		// The cursor is returned at its first row, and the caller owns it and must close it; on an
		// empty table moveToFirst returns false and the cursor has no rows.
		Cursor cursor = _db.rawQuery(query, null);
		cursor.moveToFirst();
        
        return cursor;
    }

	@Override
	public void close() 
	{
		// Closes the handle opened in the constructor; no method here reopens it.
		if(_db != null)
			_db.close();		
	}
}
