/*
 * Drives CompassActivity under Robolectric with a fake orientation sensor and mounted external
 * storage. The test picks period 9, sends two headings, and checks the direction text, two grid
 * cells and the outcome for the last heading, 180°. It then saves twice, exports and imports
 * through the menu. Last, it counts the rows that match that heading and period.
 */
package com.miterix.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {
	@Test
	public void showsChartAndBacksUpReadings() {
		SensorManager sensor_manager = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.SENSOR_SERVICE);
		// The sensor must be added before setupActivity, because onResume asks for the default
		// orientation sensor.
		Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		ShadowSensorManager shadow_manager = shadowOf(sensor_manager);
		shadow_manager.addSensor(compass);
		// Export and import both need mounted storage to reach the backup file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CompassActivity activity = Robolectric.setupActivity(CompassActivity.class);
		((Spinner) activity.findViewById(R.id.period)).setSelection(8);
		// Runs the pending selection callback so that showChart sees the new period.
		shadowOf(Looper.getMainLooper()).idle();
		
		shadow_manager.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(compass).setValues(new float[] { 90f, 0f, 0f }).build());
		// The second event replaces the first heading, so all the checks below are for 180°.
		shadow_manager.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(compass).setValues(new float[] { 180f, 0f, 0f }).build());
		
		GridLayout grid = activity.findViewById(R.id.grid);
		assertEquals("South 180°  Sit 子 Door 午", text(activity.findViewById(R.id.direction)));
		// Child 1 is cells[2], the south cell, where the door falls at 180°.
		assertTrue(text(grid.getChildAt(1)).startsWith("Door Longevity\n1 8 4\n"));
		// Child 7 is cells[8], the north cell, where the sit falls at 180°.
		assertTrue(text(grid.getChildAt(7)).startsWith("Sit Stability (Fu Wei)\n9 9 5\n"));
		assertEquals("Period 9 (2024-2043): Both stars at the sitting: good for people and health",
				text(activity.findViewById(R.id.result)));
		
		// Two saves insert two rows. The export writes both, and the import appends copies of
		// them, giving four rows with angle 180 and period 9.
		shadowOf(activity).clickMenuItem(1);
		shadowOf(activity).clickMenuItem(1);
		shadowOf(activity).clickMenuItem(2);
		shadowOf(activity).clickMenuItem(3);
		assertEquals("Import completed.", ShadowToast.getTextOfLatestToast());
		// Opens the same database file by name to count the rows.
		SQLiteDatabase db = activity.openOrCreateDatabase("compass.db", 0, null);
		assertEquals(4, DatabaseUtils.queryNumEntries(db, "building", "door_angle = 180 AND year = 9"));
	}
	
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
