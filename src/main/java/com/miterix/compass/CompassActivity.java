/*
 * Shows the compass heading as a nine-cell chart. Each orientation event stores the heading and
 * redraws the chart, and picking a period in the spinner redraws it too. showChart asks FengShuiBO
 * for the chart at the current heading and period, then fills grid cells 1 to 9 through FLY and
 * marks the door and sit cells through CELL. The sensor listener lives between onResume and
 * onPause, and the database lives between onCreate and onDestroy. The options menu saves the
 * current angle and period as a row, or exports and imports the table through ImportExport and
 * shows its result in a toast.
 */
package com.miterix.compass;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

/**
 * The start: reads the compass, lets the period be chosen, and shows the chart of FengShuiBO for
 * the last heading. Saved readings are rows of the building table.
 */
public class CompassActivity extends Activity implements SensorEventListener, AdapterView.OnItemSelectedListener {
	/**
	 * Name given to a new ImportExport on each menu selection.
	 */
	private static final String BACKUP_FILENAME = "compass_backup.xml";
	private static final String TABLE = "building";
	
	/**
	 * FLY gives the flying order slot of each grid cell (1 SE, 2 S, 3 SW, 4 E, 5 centre, 6 W,
	 * 7 NE, 8 N, 9 NW); CELL gives the grid cell of each sector index (0 N, 1 NE, ... 7 NW).
	 */
	private static final int[] FLY = { 0, 9, 5, 7, 8, 1, 3, 4, 6, 2 };
	private static final int[] CELL = { 8, 7, 4, 1, 2, 3, 6, 9 };
	
	private FengShuiBO fengShuiBO;
	private SensorManager sensorManager;
	private SQLiteDatabase db;
	/**
	 * Raw heading in degrees from the last orientation event. It stays 0 until the first event, so
	 * a spinner callback that fires earlier draws the chart for north.
	 */
	private float door_angle;
	private TextView direction, result;
	private Spinner period;
	/**
	 * Sized 10 so that an index equals the grid cell number 1 to 9; slot 0 stays null.
	 */
	private TextView[] cells = new TextView[10];
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		fengShuiBO = new FengShuiBO(this);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// IF NOT EXISTS keeps the saved rows when the activity is created again.
		db = openOrCreateDatabase("compass.db", MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, door_angle INTEGER, year INTEGER)");
		direction = findViewById(R.id.direction);
		result = findViewById(R.id.result);
		period = findViewById(R.id.period);
		period.setOnItemSelectedListener(this);
		GridLayout grid = findViewById(R.id.grid);
		// Cells are added in order 1 to 9, so GridLayout child k holds cells[k + 1].
		for (int i = 1; i <= 9; i++) {
			cells[i] = new TextView(this);
			cells[i].setPadding(8, 8, 8, 8);
			grid.addView(cells[i]);
		}
		// the backup file lives on external storage
		requestPermissions(new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and dropped in onPause, so no events arrive while the activity is
		// paused.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_UI);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}
	
	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}
	
	public void onSensorChanged(SensorEvent event) {
		// For the orientation sensor, values[0] is the azimuth in degrees.
		door_angle = event.values[0];
		showChart();
	}
	
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		showChart();
	}
	
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	private void showChart() {
		// Spinner positions start at 0, so position 8 gives period 9.
		int year = period.getSelectedItemPosition() + 1;
		// Lookups by house and index use the rounded angle, while calc9block and the two display
		// calls get the raw float.
		int angle = Math.round(door_angle);
		// The year stars follow the calendar year of the device, not the chosen period.
		int this_year = Calendar.getInstance().get(Calendar.YEAR);
		
		// Runs before the sit, door, luck and outcome reads below, which return the chart from
		// this call.
		fengShuiBO.calc9block(door_angle, year);
		direction.setText(fengShuiBO.getWesternDisplay(door_angle) + "  "
				+ fengShuiBO.getChineseDisplay(door_angle, Locale.getDefault().getLanguage()));
		String[] house = fengShuiBO.calc8house(angle);
		int[] house_color = fengShuiBO.get8houseColor(angle);
		String[] year_name = fengShuiBO.calcCurrentYearString(this_year);
		String[] year_color = fengShuiBO.calcCurrentYearNumber(this_year);
		int door_cell = CELL[fengShuiBO.getDoorIndex(angle)];
		int sit_cell = CELL[fengShuiBO.getSitIndex(angle)];
		for (int i = 1; i <= 9; i++) {
			// The sit, door, luck and year arrays are read by flying slot f, while house and
			// house_color are read by cell i.
			int f = FLY[i];
			String mark = "";
			if (i == door_cell) mark = getString(R.string.door) + " ";
			// This is checked after the door, so if both land in one cell, only the sit label
			// shows.
			if (i == sit_cell) mark = getString(R.string.sit) + " ";
			cells[i].setText(mark + house[i] + "\n" + fengShuiBO.getSitArr()[f] + " " + fengShuiBO.getDoorArr()[f]
					+ " " + fengShuiBO.getLuckArr()[f] + "\n" + year_name[f] + " " + year_color[f]);
			cells[i].setTextColor(house_color[i]);
		}
		result.setText(fengShuiBO.getYearString(year) + ": " + fengShuiBO.getResultNineBlock());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, R.string.menu_save);
		menu.add(0, 2, 0, R.string.menu_export);
		menu.add(0, 3, 0, R.string.menu_import);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Created for each selection; getResult is read only after an export or import.
		ImportExport import_export = new ImportExport(BACKUP_FILENAME);
		switch (item.getItemId()) {
		case 1:
			ContentValues cv = new ContentValues();
			// Saves the angle held by fengShuiBO and the period number (position + 1). Save
			// returns early, so it shows no toast.
			cv.put("door_angle", fengShuiBO.getAngle());
			cv.put("year", period.getSelectedItemPosition() + 1);
			db.insert(TABLE, null, cv);
			return true;
		case 2:
			import_export.exportToXml(db, TABLE, this);
			// Export and import break out to reach the toast; other item ids go to the superclass.
			break;
		case 3:
			import_export.importFromXml(db, TABLE, this);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		Toast.makeText(this, import_export.getResult(), Toast.LENGTH_LONG).show();
		return true;
	}
}
