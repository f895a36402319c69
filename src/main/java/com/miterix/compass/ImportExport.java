/*
 * Backs up one database table to an XML file at the root of external storage and restores it.
 * Export writes each row as a row element whose attributes are the column names and escaped
 * values. Import parses that same shape and inserts one row per element. Each call leaves a status
 * message for getResult. The file name is fixed at construction, and filenameFull is set on every
 * read or write so messages can show the full path.
 */
package com.miterix.compass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ImportExport {
	/**
	 * Status text from the last export or import call.
	 */
	private String result = "";	
	private String backupFilename = "";
	private String filenameFull = "";
	
	public ImportExport(String backup_filename){
		this.backupFilename = backup_filename;
	}
	
	public boolean exportToXml(SQLiteDatabase db, String table, Context context){
		boolean result = false;
		
		Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
		if (cursor != null) {
			// An empty table writes no file, so any earlier backup is left untouched.
			if (cursor.getCount() > 0) {
				StringBuilder table_xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
						+ "<root>\n");
				String[] col_names = cursor.getColumnNames();					    
				// Moves onto the first row before the do-while. The count check guarantees one
				// exists, and moveToNext at the bottom ends the loop after the last row.
				cursor.moveToNext();
				do {
					int i;
					table_xml.append("<row ");
					for (i = 0; i < col_names.length; i++)
						table_xml.append(col_names[i] + "=\""
								+ escapeXml(String.valueOf(cursor.getString(i))) + "\" ");
					table_xml.append(" />\n");
				} while (cursor.moveToNext());
				table_xml.append("</root>");
				
				if (writeFile(context, backupFilename, table_xml.toString())){
					result = true;
					this.result = context.getString(R.string.export_completed_prefix) 
					+ " " + filenameFull + " " + context.getString(R.string.export_completed_suffix);
				}
			}
			else {
				result = false;
				this.result = context.getString(R.string.error_no_record);
			}			
			cursor.close();
		} else {
			result = false;
			this.result = "Invalid query.";
		}
		return result;
	}
	
	// attribute values must not break the generated XML
	private static String escapeXml(String value){
		// & is replaced first so the ampersands added by the later entities are not escaped a
		// second time.
		return value.replace("&", "&amp;").replace("\"", "&quot;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}
	
	private boolean writeFile(Context context, String filename, String xml){
		boolean result = false;
		// Only MEDIA_REMOVED counts as no storage. Any other state goes on to the write, and a
		// failure surfaces as an IOException.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
			this.result = context.getString(R.string.error_no_sdcard);
		}
		else {
			File sdCardDir = Environment.getExternalStorageDirectory();
			try {
				// Parent plus name rebuilds the external storage directory path, and the backup
				// sits directly in it.
				filenameFull = sdCardDir.getParent() + "/" + sdCardDir.getName() + "/" + filename;
				try (FileWriter fOut = new FileWriter(filenameFull)) {
					fOut.write(xml);
				}
				// Reached only after try-with-resources has closed the writer, so an error on
				// close still counts as a failed write.
				result = true;
			} catch (IOException e) {
				this.result = context.getString(R.string.error_fail_to_write_file);
			}	 
		}
		return result;
	}
	
	public String getResult(){
		return this.result;
	}
	
	/**
	 * Inserts every row element's attributes as columns of table, skipping _id so the database
	 * assigns new ids. This method deletes nothing, so restored rows are added to whatever the
	 * table already holds.
	 */
	public boolean importFromXml(SQLiteDatabase db, String table, Context context){
		String att_name, att_value;
		boolean result = false;		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)){
			this.result = context.getString(R.string.error_no_sdcard);
		} else {
			File sdCardDir = Environment.getExternalStorageDirectory(); 		
			FileReader file_reader = null;
			try {
				filenameFull = sdCardDir.getParent() + "/" + sdCardDir.getName() + "/" + backupFilename;
				file_reader = new FileReader(filenameFull);
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		        factory.setNamespaceAware(true);
		        XmlPullParser parser = factory.newPullParser();
		        parser.setInput(file_reader);
		        int eventType = parser.getEventType();
		        while (eventType != XmlPullParser.END_DOCUMENT) {
		            if (eventType == XmlPullParser.START_TAG) {
		                String tagName = parser.getName();
		                if (tagName != null) {
		                    if (tagName.equals("row")) {
		                    	ContentValues cv = new ContentValues();
		                        int i, count;
		                        count = parser.getAttributeCount();
		                        for (i = 0; i < count; i++){
		                            att_name = parser.getAttributeName(i);
		                            att_value = parser.getAttributeValue(i);
		                            if (att_name != null) {
		                            	if (!att_name.equals("_id"))
		                            		cv.put(att_name, att_value);
		                            }
		                        }
		                        // insert returns -1 on failure. The method then returns false, and
		                        // rows already inserted by this call are not removed here.
		                        long inserted_id = db.insert(table, null, cv);
		                        if (inserted_id < 0) {
		                        	this.result = context.getString(R.string.error_fail_to_insert);
		                        	return result;
		                        }	                        
		                    }
		                }
		            }
		            eventType = parser.next();
		        }		        
				result = true;
				this.result = context.getString(R.string.import_completed);				
			}
			catch (XmlPullParserException e) {
				result = false;
				this.result = "Invalid backup file format.";
				return result;
			} catch (IOException e) {				
				this.result = context.getString(R.string.error_fail_to_read_file) + " " + filenameFull;
				return result;
			} finally {
				// Runs on every exit, including the early returns inside the try.
				if (file_reader != null)
					try {
						file_reader.close();
					} catch (IOException e) {
						// Everything was read by then, so a failed close loses nothing.
					}
			}
		}
		return result;	
	}
}
