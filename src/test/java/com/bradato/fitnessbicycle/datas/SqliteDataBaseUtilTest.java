/*
 * Tests SqliteDataBaseUtil's daily records and its max table. Each test clears local_data,
 * max_record and sqlite_sequence, so autoincrement ids restart too. queryRecord returns rows of
 * distance, calorie, a long, and date. queryMaxTable returns best distance, best calorie, total
 * distance and total calorie.
 */
package com.bradato.fitnessbicycle.datas;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.RuntimeEnvironment.getApplication;

@RunWith(RobolectricTestRunner.class)
public class SqliteDataBaseUtilTest {

    private SqliteDataBaseUtil records;
    private SQLiteDatabase database;
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void emptyRecord() {
        records = SqliteDataBaseUtil.instance(getApplication());
        database = records.init();
        database.execSQL("delete from local_data");
        database.execSQL("delete from max_record");
        database.execSQL("delete from sqlite_sequence");
    }

    @Test
    public void aDaysSavesAddUpAndAnEighthDayRollsTheOldestOut() {
        // Saves for the same date add up: 2+1+0 km and 10+5+0 kcal give a single row of 3 and 15,
        // and the second row stays empty.
        records.saveRecorder("local_data", 2f, 10f, 0, today);
        records.saveRecorder("local_data", 1f, 5f, 0, today);
        records.saveRecorder("local_data", 0f, 0f, 0, today);
        Object[][] days = records.queryRecord("local_data");
        assertArrayEquals(new Object[]{3f, 15f, 0L, today}, days[0]);
        assertNull(days[1][0]);

        // Seven more dates make eight in all. Only seven rows are kept, so today's row, saved
        // first, rolls out, and the first of the new dates moves to slot 0.
        for (int day = 1; day <= 7; day++) {
            records.saveRecorder("local_data", day, day * 10f, 0, "2020-01-0" + day);
        }

        days = records.queryRecord("local_data");
        assertEquals("2020-01-01", days[0][3]);
        assertEquals("2020-01-07", days[6][3]);
        assertEquals(7f, days[6][0]);
    }

    @Test
    public void theMaxTableKeepsTheBestDayAndAddsToTheTotals() {
        database.execSQL("insert into max_record(max_distance,max_calorie,count_distance,count_calorie,date_int,date)"
                + " values(9, 20, 40, 300, 0, '2020-01-01')");

        // 3 km is below the stored 9 km best, so the best distance stays. 50 kcal beats 20. The
        // totals become 40+3 and 300+50.
        records.saveRecorder("local_data", 3f, 50f, 0, today);

        assertArrayEquals(new float[]{9f, 50f, 43f, 350f}, records.queryMaxTable(), 0.001f);
        // A second save on the same day brings that day to 60 kcal, so the best calorie follows
        // the day's sum rather than a single save.
        records.saveRecorder("local_data", 1f, 10f, 0, today);
        assertArrayEquals(new float[]{9f, 60f, 44f, 360f}, records.queryMaxTable(), 0.001f);
    }

    @Test
    public void datesStepBackAndDaysAreCountedAcrossAYearEnd() {
        // Stepping back five days from early January crosses into December of the previous year.
        assertEquals("2025-12-29", records.getDate("2026-01-03", 5));
        // GregorianCalendar months count from zero, so 11 is December and 0 is January. The span
        // across the year end counts three days.
        assertEquals(3, SqliteDataBaseUtil.getBetweenDay(new GregorianCalendar(2025, 11, 30).getTime(),
                new GregorianCalendar(2026, 0, 2).getTime()));
    }
}
