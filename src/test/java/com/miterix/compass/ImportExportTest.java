/*
 * Tests ImportExport against an in-memory SQLite table and backup.xml on shadow external storage.
 * The round trip exports two rows, one holding XML special characters and one a NULL name, and
 * imports them back as new rows. The error test checks each result message in turn: empty table,
 * missing file, malformed file, a row with an unknown column, and removed storage. Its steps
 * depend on this order.
 */
package com.miterix.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImportExportTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final ImportExport ie = new ImportExport("backup.xml");
	/**
	 * Full path that the result messages are expected to contain.
	 */
	private final String path = Environment.getExternalStorageDirectory() + "/backup.xml";
	private SQLiteDatabase db;
	
	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every test gets a fresh in-memory database. Its table has a text name column in place of
		// year, so the columns are not fixed to those of the activity.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE building (_id INTEGER PRIMARY KEY AUTOINCREMENT, door_angle INTEGER, name TEXT)");
	}
	
	@Test
	public void exportThenImport() {
		// The name holds ampersand, quotes and angle brackets, so the export has to escape them
		// for the text to come back the same.
		db.execSQL("INSERT INTO building (door_angle, name) VALUES (90, 'A & \"B\" <C>')");
		db.execSQL("INSERT INTO building (door_angle, name) VALUES (180, NULL)");
		assertTrue(ie.exportToXml(db, "building", context));
		assertEquals("Exported to " + path + " successfully.", ie.getResult());
		assertTrue(ie.importFromXml(db, "building", context));
		assertEquals("Import completed.", ie.getResult());
		// The imported rows get new ids 3 and 4; the old ids are not reused.
		Cursor c = db.rawQuery("SELECT _id, door_angle, name FROM building WHERE _id > 2 ORDER BY _id", null);
		c.moveToNext();
		assertEquals("3 90 A & \"B\" <C>", c.getInt(0) + " " + c.getInt(1) + " " + c.getString(2));
		c.moveToNext();
		assertEquals("4 180 null", c.getInt(0) + " " + c.getInt(1) + " " + c.getString(2));
	}
	
	@Test
	public void errorPaths() throws IOException {
		// The export fails on an empty table, so no file exists yet and the next import cannot
		// read one.
		assertFalse(ie.exportToXml(db, "building", context));
		assertEquals("No record to export.", ie.getResult());
		
		assertFalse(ie.importFromXml(db, "building", context));
		assertEquals("Failed to read the backup file " + path, ie.getResult());
		
		write("not xml <");
		assertFalse(ie.importFromXml(db, "building", context));
		assertEquals("Invalid backup file format.", ie.getResult());
		
		// The first row is valid, but the second has a column the table lacks. The insert fails,
		// yet the first row stays, so the count is 1.
		write("<root><row door_angle=\"45\" /><row floor=\"2\" /></root>");
		assertFalse(ie.importFromXml(db, "building", context));
		assertEquals("Failed to insert a record.", ie.getResult());
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "building"));
		
		// Once storage is removed, both calls fail with the same message.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(ie.exportToXml(db, "building", context));
		assertEquals("No SD card found.", ie.getResult());
		assertFalse(ie.importFromXml(db, "building", context));
		assertEquals("No SD card found.", ie.getResult());
	}
	
	private void write(String text) throws IOException {
		// Each call replaces the whole backup file with the given text.
		FileWriter writer = new FileWriter(new File(path));
		writer.write(text);
		writer.close();
	}
}
