package me.MelteNex.LiuYao;

import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;

import java.util.List;

/**
 * 万年历. Dates are short[] {年, 月, 日, 时, 分} in Beijing time, astronomical years (0 = 1 BC),
 * Julian calendar before 1582-10-15. Cyclic indices run 1 = 甲子 … 59 = 壬戌, 0 = 癸亥. Lunar months
 * and solar terms come from cn.6tail:lunar, whose year cache is a plain HashMap, so every call
 * into it holds the class lock (MLiuYaoSearchExt runs on a background thread).
 */
public class MYiDateEx {

	// 儒略日数(整数, 当日正午), Meeus 第7章
	private static int Jdn(int y, int m, int d)
	{
		boolean greg = y * 10000 + m * 100 + d >= 15821015;
		if (m <= 2) {
			y-- ;
			m += 12 ;
		}
		int b = greg ? 2 - y / 100 + y / 400 : 0;
		return (int) (365.25 * (y + 4716)) + (int) (30.6001 * (m + 1)) + d + b - 1524;
	}

	// 儒略日换算为从 JD -0.5 起的整分钟数
	private static long Minutes(double jd)
	{
		return Math.round((jd + 0.5) * 1440);
	}

	public double Cal2Julian(short[] d)
	{
		return Jdn(d[0], d[1], d[2]) - 0.5 + (d[3] * 60 + d[4]) / 1440.0;
	}

	/** Rounds to the nearest minute and writes out[0..4]. */
	public void Julian2Cal(double jd, short[] out)
	{
		long mins = Minutes(jd);
		long z = (long) Math.floor(mins / 1440.0);
		int r = (int) (mins - z * 1440);
		long a = z;
		if (z >= 2299161) {	//格里历
			long alpha = (long) ((z - 1867216.25) / 36524.25);
			a = z + 1 + alpha - alpha / 4;
		}
		long b = a + 1524;
		long c = (long) ((b - 122.1) / 365.25);
		long e = (long) ((b - (long) (365.25 * c)) / 30.6001);
		int month = (int) (e < 14 ? e - 1 : e - 13);
		out[0] = (short) (month > 2 ? c - 4716 : c - 4715);
		out[1] = (short) month;
		out[2] = (short) (b - (long) (365.25 * c) - (long) (30.6001 * e));
		out[3] = (short) (r / 60);
		out[4] = (short) (r % 60);
	}

	/** Next civil day in d[0..2]; the time is kept. */
	public void IncDay(short[] d)
	{
		short[] t = new short[5];
		Julian2Cal(Jdn(d[0], d[1], d[2]) + 0.5, t);
		d[0] = t[0];
		d[1] = t[1];
		d[2] = t[2];
	}

	public boolean ChkDate(short[] d)
	{
		// 日期不存在时往返换算会落到别的日子上
		short[] t = new short[5];
		Julian2Cal(Jdn(d[0], d[1], d[2]) - 0.5, t);
		return t[0] == d[0] && t[1] == d[1] && t[2] == d[2]
				&& d[3] >= 0 && d[3] <= 23 && d[4] >= 0 && d[4] <= 59;
	}

	/** 日柱 of the civil date; the caller adds the 23:00 rollover itself. */
	public int GetRiZhu(short[] d)
	{
		return (Jdn(d[0], d[1], d[2]) + 50) % 60;
	}

	/** gan 0..9 and zhi 0..11 of the same parity → cyclic index. */
	public short EncGanZhi(short gan, short zhi)
	{
		return (short) ((6 * gan - 5 * zhi + 60) % 60);
	}

	// 节气儒略日(北京时间): [0]上年大雪, [1]上年冬至, [2]小寒 … [25]冬至, [26..30]次年小寒…惊蛰
	private List<Double> JieQi(int year)
	{
		synchronized (MYiDateEx.class) {
			try {
				return LunarYear.fromYear(year).getJieQiJulianDays();
			} catch (RuntimeException e) {
				return null;
			}
		}
	}

	/** Term n (0 小寒 … 23 冬至) of the year, to the minute. Only 定气 exists; flag is ignored. */
	public void GetJieQiDate(short year, short n, boolean flag, short[] out)
	{
		List<Double> q = JieQi(year);
		if (q != null) Julian2Cal(q.get(n + 2), out);
	}

	/**
	 * out[0] = the 节 opening the solar month of d, out[1] its 中气, out[2] the next 节.
	 * Returns the month branch 1 = 子 … 3 = 寅 … 12 = 亥.
	 */
	public short GetYue_SanJieQi(short[] d, short[][] out)
	{
		long t = Minutes(Cal2Julian(d));
		List<Double> q = JieQi(d[0]);
		// 远古年份的表可能从元旦之后才开始
		if (q != null && t < Minutes(q.get(0))) q = JieQi(d[0] - 1);
		if (q == null) return 0;
		int k = 0;
		while (k < 28 && Minutes(q.get(k + 2)) <= t) k += 2;
		for (int i = 0; i < 3; i++) Julian2Cal(q.get(k + i), out[i]);
		return (short) (k / 2 % 12 + 1);
	}

	/** Lunar date of g into n[0..4]; returns true for a leap month. */
	public boolean Gong_Nong(short[] g, short[] n)
	{
		int jdn = Jdn(g[0], g[1], g[2]);
		synchronized (MYiDateEx.class) {
			try {
				// 一年的表从上年十一月起, 远古年份还要查上一年
				for (int y = g[0]; y >= g[0] - 1; y--) {
					for (LunarMonth m : LunarYear.fromYear(y).getMonths()) {
						int first = (int) m.getFirstJulianDay();
						if (jdn >= first && jdn < first + m.getDayCount()) {
							n[0] = (short) m.getYear();
							n[1] = (short) Math.abs(m.getMonth());
							n[2] = (short) (jdn - first + 1);
							n[3] = g[3];
							n[4] = g[4];
							return m.isLeap();
						}
					}
				}
			} catch (RuntimeException e) {
				// 超出库的范围: n 保持不变
			}
		}
		return false;
	}

	/** Lunar date l (leap = 闰月) into g[0..4]; false with a message appended to err. */
	public boolean Nong_Gong(short[] l, short[] g, boolean leap, StringBuffer err)
	{
		if (l[1] < 1 || l[1] > 12 || l[2] < 1 || l[2] > 30) {
			err.append("农历月份应为1-12, 日应为1-30");
			return false;
		}
		String sm = (leap ? "闰" : "") + (l[1] == 1 ? "正" : NumToHz(l[1])) + "月";
		int first, days;
		synchronized (MYiDateEx.class) {
			try {
				LunarMonth m = LunarMonth.fromYm(l[0], leap ? -l[1] : l[1]);
				if (m == null) {
					err.append(String.format("%d年没有%s", l[0], sm));
					return false;
				}
				first = (int) m.getFirstJulianDay();
				days = m.getDayCount();
			} catch (RuntimeException e) {
				err.append(String.format("无法换算农历%d年", l[0]));
				return false;
			}
		}
		if (l[2] > days) {
			err.append(String.format("农历%d年%s只有%d天", l[0], sm, days));
			return false;
		}
		Julian2Cal(first + l[2] - 1 - 0.5, g);
		g[3] = l[3];
		g[4] = l[4];
		return true;
	}

	/** mode 0 北京时间 (no change), 1 真太阳时, 2 地方时; lon in degrees east. */
	public void DateConvert(float lon, short[] d, int mode)
	{
		if (mode <= 0) return;
		double jd = Cal2Julian(d);
		double off = (lon - 120) * 4;	//地方平时, 分钟
		if (mode == 1) {
			// 时差(视太阳-平太阳), Meeus 第28章低精度公式, 以世界时计
			double t = (jd - 8 / 24.0 - 2451545) / 36525;
			double l0 = Math.toRadians(280.46646 + 36000.76983 * t);
			double m = Math.toRadians(357.52911 + 35999.05029 * t);
			double e = 0.016708634 - 0.000042037 * t;
			double y = Math.tan(Math.toRadians(23.439291 - 0.0130042 * t) / 2);
			y *= y;
			double eq = y * Math.sin(2 * l0) - 2 * e * Math.sin(m) + 4 * e * y * Math.sin(m) * Math.cos(2 * l0)
					- 0.5 * y * y * Math.sin(4 * l0) - 1.25 * e * e * Math.sin(2 * m);
			off += Math.toDegrees(eq) * 4;
		}
		Julian2Cal(jd + Math.round(off) / 1440.0, d);
	}

	/** Chinese numerals: years digit by digit (二〇二四), 1..99 as 十一, 廿一, 三十. */
	public String NumToHz(short v)
	{
		String hz = "〇一二三四五六七八九十";
		if (v >= 100) {
			StringBuilder sb = new StringBuilder();
			for (char c : String.valueOf(v).toCharArray()) sb.append(hz.charAt(c - '0'));
			return sb.toString();
		}
		if (v <= 10) return hz.substring(v, v + 1);
		int ones = v % 10;
		String s = v < 20 ? "十" : v / 10 == 2 && ones > 0 ? "廿" : hz.charAt(v / 10) + "十";
		return ones > 0 ? s + hz.charAt(ones) : s;
	}
}
