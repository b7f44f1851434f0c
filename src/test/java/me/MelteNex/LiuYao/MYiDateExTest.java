/*
 * Plain JUnit checks of MYiDateEx on short arrays of year, month, day, hour and minute built by d.
 * The checks cover the day pillar, the Julian-day round trip, the 立春 time and the solar month it
 * starts, and solar-to-lunar conversion both ways with leap months. DateConvert's local and true
 * solar time shifts are also checked.
 */
package me.MelteNex.LiuYao;

import static org.junit.Assert.*;

import org.junit.Test;

public class MYiDateExTest {
	private final MYiDateEx y = new MYiDateEx();

	private static short[] d(int... v) {
		short[] r = new short[v.length];
		for (int i = 0; i < v.length; i++) r[i] = (short) v[i];
		return r;
	}

	@Test
	public void dayPillarAndJulianDay() {
		assertEquals(55, y.GetRiZhu(d(2000, 1, 1, 0, 0)));	//戊午
		assertEquals(1, y.GetRiZhu(d(1949, 10, 1, 0, 0)));	//甲子
		// This stem-branch pair encodes to the same value GetRiZhu gives for 2000-01-01.
		assertEquals(55, y.EncGanZhi((short) 5, (short) 7));
		// SearchYaoGuaDlg steps 2 h at a time for a whole year and must stay on :30
		double jd = y.Cal2Julian(d(2000, 1, 1, 0, 30));
		short[] out = new short[5];
		// 4392 two-hour steps make 366 days, since 2000 is a leap year; the repeated double
		// additions drift, yet the result must still land on minute 30.
		for (int i = 0; i < 366 * 12; i++) jd += 1 / 12.0;
		y.Julian2Cal(jd, out);
		assertArrayEquals(d(2001, 1, 1, 0, 30), out);
	}

	@Test
	public void liChunAndSolarMonth() {
		short[] jq = new short[5];
		y.GetJieQiDate((short) 2024, (short) 2, true, jq);
		// The tolerance is 1.01/1440 of a day, just over one minute.
		assertEquals(y.Cal2Julian(d(2024, 2, 4, 16, 27)), y.Cal2Julian(jq), 1.01 / 1440);
		short[][] san = new short[3][5];
		assertEquals(3, y.GetYue_SanJieQi(jq, san));	//寅, from the 立春 minute on
		assertArrayEquals(jq, san[0]);
		// One minute before 立春 still counts as the previous month.
		jq[4]--;
		assertEquals(2, y.GetYue_SanJieQi(jq, san));	//丑
	}

	@Test
	public void lunarDates() {
		short[] n = new short[5];
		// The return value says whether the lunar month is a leap month: false here, true for 闰二月.
		assertFalse(y.Gong_Nong(d(2024, 2, 10, 8, 0), n));
		assertArrayEquals(d(2024, 1, 1, 8, 0), n);
		assertTrue(y.Gong_Nong(d(2023, 3, 22, 0, 0), n));	//闰二月初一
		assertArrayEquals(d(2023, 2, 1, 0, 0), n);

		short[] g = new short[5];
		StringBuffer err = new StringBuffer();
		assertTrue(y.Nong_Gong(d(2023, 2, 1, 0, 0), g, true, err));
		assertArrayEquals(d(2023, 3, 22, 0, 0), g);
		assertFalse(y.Nong_Gong(d(2024, 4, 1, 0, 0), g, true, err));	//2024 无闰四月
		assertTrue(err.length() > 0);
		// 正月 of 2024 has only 29 days, so day 30 fails.
		assertFalse(y.Nong_Gong(d(2024, 1, 30, 0, 0), g, false, new StringBuffer()));
		assertTrue(y.Nong_Gong(d(2024, 1, 29, 9, 5), g, false, err));
		assertArrayEquals(d(2024, 3, 9, 9, 5), g);
	}

	@Test
	public void dateConvert() {
		short[] t = d(2024, 1, 1, 0, 30, 7);
		// At 105° the time moves back an hour, four minutes per degree, which crosses into 2023;
		// the sixth element is left as it was.
		y.DateConvert(105f, t, 2);	//地方时
		assertArrayEquals(d(2023, 12, 31, 23, 30, 7), t);
		t = d(2024, 11, 3, 12, 0);
		y.DateConvert(120f, t, 1);	//真太阳时, 时差约 +16 分
		assertArrayEquals(d(2024, 11, 3, 12, 16), t);
	}
}
