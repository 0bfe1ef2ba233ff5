/*
 * Tests the date helpers against the default time zone and the live clock: today's bounds,
 * yesterday checks, a time window, duration text, elapsed-time differences, and ISO 8601
 * normalization, parsing and formatting. The last test switches the default zone and must restore
 * it so the other tests see the usual zone.
 */
package cn.torvorio.library_utils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatesTest {
    @Test
    public void dayBoundsRangesAndDurations() {
        long start = DateUtils.getTodayStartMillis();
        // Day start formats as midnight and day end as the last millisecond, 23:59:59.999.
        assertEquals("00:00:00.000 23:59:59.999", DateUtils.formatMillis(start, "HH:mm:ss.SSS") + " "
                + DateUtils.formatMillis(DateUtils.getTodayEndMillis(), "HH:mm:ss.SSS"));
        assertTrue(DateUtils.isToday(System.currentTimeMillis()));
        // One millisecond before today's start falls on yesterday, and one before yesterday's
        // start falls on the day before yesterday.
        assertTrue(DateUtils.isYesterday(start - 1) && DateUtils.isBeforeYesterday(DateUtils.getYesterdayStartMillis() - 1));
        // The start time uses a full-width colon, which the range check must accept like an ASCII
        // one.
        assertTrue(DateUtils.isTimeInRange("0：00", "23:59"));
        // 3,900,000 ms is 65 minutes, so the output is 1 hour and 5 minutes with each unit written
        // after its number.
        assertEquals("1小时5分钟", DateUtils.formatDuration(3_900_000L, "小时", "分钟"));
        assertEquals("2024-01-02 03:04", DateUtils.formatMillis(DateUtils.parseMillis("2024-01-02 03:04:05", "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void differencesCountTheWholeTimeBetween() {
        long t = DateUtils.parseMillis("2024-01-02 23:00:00", "yyyy-MM-dd HH:mm:ss");
        // The start is 23:00, so the 25 hours cross midnight; the result counts elapsed hours, not
        // calendar boundaries.
        assertEquals(25, DateUtils.getHourDiff(t, t + 25 * 3_600_000L));
        // Swapping the arguments still gives 2, so the difference is taken as an absolute value.
        assertEquals(2, DateUtils.getHourDiff(t + 2 * 3_600_000L, t));
        assertEquals(2, DateUtils.getMinuteDiff(t - 60_000L, t + 60_000L));
        // 7,200,000 ms before now is 120 minutes, read against the current clock.
        assertEquals(120, DateUtils.getMinutesSince(System.currentTimeMillis() - 7_200_000L));
        assertEquals(300, DateUtils.getSecondsSince(System.currentTimeMillis() - 300_000L));
    }

    @Test
    public void isoDatesNormalizeParseAndFormatBack() {
        // Normalizing drops the space before T and the one before the offset, pads the fraction .5
        // to .500 and removes the colon from +08:00.
        assertEquals("2025-06-04T09:00:00.500+0800", IsoDateUtils.normalizeIsoDate("2025-06-04 T09:00:00.5 +08:00"));
        long millis = IsoDateUtils.parseToMillis("2025-06-04T09:00:00.5+08:00");
        // 09:00:00.5 at +08:00 is 01:00:00.5 UTC, which is this epoch value.
        assertEquals(1748998800500L, millis);
        assertEquals(millis, IsoDateUtils.parseToMillis(IsoDateUtils.formatTime(millis)));
        assertEquals(1748998800000L, IsoDateUtils.parseToMillis("2025-06-04T01:00:00Z"));
        // At -05:00, 09:00 local is 14:00 UTC, 13 hours (46,800,000 ms) after the 01:00 UTC
        // instant above.
        assertEquals(1749045600000L, IsoDateUtils.parseToMillis("2025-06-04T09:00:00-05:00"));
        TimeZone zone = TimeZone.getDefault();
        // Under another default zone the formatted text must still carry an offset that parses
        // back to the same instant; finally restores the default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals(millis, IsoDateUtils.parseToMillis(IsoDateUtils.formatTime(millis)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
