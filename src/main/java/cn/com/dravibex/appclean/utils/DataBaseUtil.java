/*
 * Copies a bundled SQLite file into the app's databases directory. The constructor records that
 * directory, checkDataBase tests whether a readable database is already there, and copyDataBase
 * writes the raw resource to it. Both methods read the static path, so an instance must be built
 * before either is called.
 */
package cn.com.dravibex.appclean.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.com.dravibex.appclean.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseUtil {

	private Context context;
	/**
	 * Static, and reassigned by each constructor; holds the parent directory of the database file
	 * with a trailing slash.
	 */
	private static String DATABASE_PATH;  
    public static String dbName = "pathinfo.db";  
	public DataBaseUtil(Context context){
		this.context = context;  
        DATABASE_PATH=context.getDatabasePath(dbName).getParent()+"/";
	}
	
	public boolean checkDataBase(){
        SQLiteDatabase localSQLiteDatabase = null;
        try{
        	String databaseFilename = DATABASE_PATH + dbName;  
            // A missing or unreadable file throws SQLiteException, which is swallowed, so the
            // handle stays null.
            localSQLiteDatabase = SQLiteDatabase.openDatabase(databaseFilename, null,SQLiteDatabase.OPEN_READONLY);  
        }catch(SQLiteException localSQLiteException){
        }if(localSQLiteDatabase != null)  
          localSQLiteDatabase.close();  
        // True only when the open succeeded; the handle is closed first so the probe leaves
        // nothing open.
        return localSQLiteDatabase != null ? true : false;
      }
	
	public void copyDataBase() throws IOException{
    	String outFileName = DATABASE_PATH + dbName;  
        File file = new File(DATABASE_PATH);  
        if(!file.exists()){  
            file.mkdir();  
        }  
        // FileOutputStream truncates any existing database file at this path before the copy
        // starts.
        // Both streams are closed when the copy ends, on success or on an error.
        try (OutputStream outputStream = new FileOutputStream(outFileName);
             InputStream inputStream =  this.context.getResources().openRawResource(R.raw.pathinfo)) {
            int i;  
            // Copies in 8 KB chunks; read returns -1 at end of stream, which ends the loop.
            byte[] arrayOfByte = new byte[8192];
            while ((i = inputStream.read(arrayOfByte)) > 0){  
                outputStream.write(arrayOfByte, 0, i);  
                outputStream.flush(); 
            }  
        }
    }  
}
