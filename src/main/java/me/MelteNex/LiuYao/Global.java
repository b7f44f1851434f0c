package me.MelteNex.LiuYao;

import java.util.Calendar;

/**
 * Shared tables, settings and small helpers. Cyclic indices start at 1 with 0 as the last
 * element: TianGan[0] is 癸 and DiZhi[0] is 亥, so Gz%10 and Gz%12 index them directly. Trigram
 * and palace indices run 乾0 兑1 离2 震3 巽4 坎5 艮6 坤7; elements run 水0 木1 火2 土3 金4.
 */
public class Global
{
	//==== 名称表
	public static final String[] TianGan = {"癸","甲","乙","丙","丁","戊","己","庚","辛","壬"};
	public static final String[] DiZhi = {"亥","子","丑","寅","卯","辰","巳","午","未","申","酉","戌"};
	public static final String[] WuXingJ = {"水","木","火","土","金"};
	// 六亲 index = (爻五行 - 宫五行 + 5) % 5
	public static final String[] LiuQin = {"兄弟","子孙","妻财","官鬼","父母"};
	public static final String[] LiuQinJ = {"兄","孙","财","官","父"};
	public static final String[] XianGua = {"乾","兑","离","震","巽","坎","艮","坤"};
	// Order of ShowDecDlg and the P_* methods; must have 11 entries.
	public static final String[] EventClass = {"财运","行人","住宅","疾病","天气","考学",
			"生意","婚姻","失物","官讼","阴宅"};
	// [0] = 小寒; month branch m gives its 节 at ((m-2+12)%12)*2.
	public static final String[] JieQiName = {"小寒","大寒","立春","雨水","惊蛰","春分",
			"清明","谷雨","立夏","小满","芒种","夏至","小暑","大暑","立秋","处暑",
			"白露","秋分","寒露","霜降","立冬","小雪","大雪","冬至"};
	// Steps from the 长生 branch; [8] = 墓.
	public static final String[] Gong12Str = {"长生","沐浴","冠带","临官","帝旺","衰",
			"病","死","墓","绝","胎","养"};
	// Indexed by guaIndex, as in InputDlg.CallQiGua; [6] is fixed by MRecordBase.
	public static final String[] GuaStyleStr = {"铜钱起卦","时间起卦","卦名起卦","数字起卦",
			"汉字起卦","其他起卦","随机起卦","双卦起卦","三数起卦"};
	// 0..33 line up with R.string.id1..id34; the last entry is the custom address.
	public static final String[] StrProvince = {"北京","天津","河北","山西","内蒙古",
			"辽宁","吉林","黑龙江","上海","江苏","浙江","安徽","福建","江西","山东",
			"河南","湖北","湖南","广东","广西","海南","重庆","四川","贵州","云南",
			"西藏","陕西","甘肃","青海","宁夏","新疆","台湾","香港","澳门","自定义地址"};

	// 64卦 index = 宫*8 + gIndex-1: 本宫, 一世..五世, 游魂, 归魂
	public static final String[] C64Gua = {
		"乾为天","天风姤","天山遁","天地否","风地观","山地剥","火地晋","火天大有",
		"兑为泽","泽水困","泽地萃","泽山咸","水山蹇","地山谦","雷山小过","雷泽归妹",
		"离为火","火山旅","火风鼎","火水未济","山水蒙","风水涣","天水讼","天火同人",
		"震为雷","雷地豫","雷水解","雷风恒","地风升","水风井","泽风大过","泽雷随",
		"巽为风","风天小畜","风火家人","风雷益","天雷无妄","火雷噬嗑","山雷颐","山风蛊",
		"坎为水","水泽节","水雷屯","水火既济","泽火革","雷火丰","地火明夷","地水师",
		"艮为山","山火贲","山天大畜","山泽损","火泽睽","天泽履","风泽中孚","风山渐",
		"坤为地","地雷复","地泽临","地天泰","雷天大壮","泽天夬","水天需","水地比"};
	// 简名, same order; must be unique (DoubleGuaDlg takes the first match).
	public static final String[] C64GuaJ = {
		"乾","姤","遁","否","观","剥","晋","大有",
		"兑","困","萃","咸","蹇","谦","小过","归妹",
		"离","旅","鼎","未济","蒙","涣","讼","同人",
		"震","豫","解","恒","升","井","大过","随",
		"巽","小畜","家人","益","无妄","噬嗑","颐","蛊",
		"坎","节","屯","既济","革","丰","明夷","师",
		"艮","贲","大畜","损","睽","履","中孚","渐",
		"坤","复","临","泰","大壮","夬","需","比"};

	//==== 数值表
	// 地支五行 (亥水 子水 丑土 寅木 卯木 辰土 巳火 午火 未土 申金 酉金 戌土)
	public static final byte[] DiZhiwxJ = {0,0,3,1,1,3,2,2,3,4,4,3};
	// 2*五行 + 阴(1); callers only read DiZhiwx[i]/2
	public static final byte[] DiZhiwx = {1,0,7,2,3,6,5,4,7,8,9,6};
	// 十干长生地支: 癸卯 甲亥 乙午 丙寅 丁酉 戊申(水土同宫) 己卯 庚巳 辛子 壬申
	public static final byte[] Gong12Sheng = {4,0,7,3,10,9,4,6,1,9};

	//==== 设置 (LiuYaoPic sets them on its first draw)
	public static final int BkColor_Def = 0xFFFFFFFF; //白色
	public static int BkColor = BkColor_Def;
	public static int BkColor_Img = 0;
	public static int G_DefFontSize = 48; //1080*1920 时的值
	public static int G_DefMenuHei = 100;
	public static int MyMenuHei = 100;

	//==== 函数
	/**
	 * 由卦索引生成三爻的卦字符串 (top line first, '1' yang, '2' yin); gua[3] gets '\0', so gua
	 * needs 4 slots. Same algorithm as the private copies in CLiuYaoEx and MLiuYaoSearchExt.
	 */
	public static void MakeGua(short b, char[] gua)
	{
		short n = (short) (7 - b);
		int i;
		for (i = 0; i < 3; i++)
		{
			gua[i] = (n % 2) == 1 ? '1' : '2';
			n /= 2;
		}
		gua[i] = '\0';
	}

	// 字符串转整数，失败返回 def
	public static int StrToIntDef(String s, int def)
	{
		try {
			return Integer.parseInt(s.trim());
		} catch (NullPointerException | NumberFormatException e) {
			return def;
		}
	}

	// 字符串转浮点数，失败返回 def
	public static float StrToFloatDef(String s, float def)
	{
		try {
			return Float.parseFloat(s.trim());
		} catch (NullPointerException | NumberFormatException e) {
			return def;
		}
	}

	/**
	 * 除去 "*<>?\/|:' 和空格，len>0 时截到 len 个字符。Empty input gives "" (no substitute),
	 * so the callers' empty checks work.
	 */
	public static String CorrectStr(String s, int len)
	{
		final String bad = "\"*<>?\\/|:' ";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (bad.indexOf(c) < 0) sb.append(c);
		}
		if (len > 0 && sb.length() > len) sb.setLength(len);
		return sb.toString();
	}

	// 当前时间: 年 月(1-12) 日 时 分 秒, at most d.length entries
	public static void GetNow(short[] d)
	{
		Calendar c = Calendar.getInstance();
		int[] v = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
		for (int i = 0; i < d.length && i < v.length; i++) d[i] = (short) v[i];
	}

	public static void ZeroCharArray(char[] a)
	{
		for (int i = 0; i < a.length; i++) a[i] = '\0';
	}

	public static void ArrayZero(char[] a)
	{
		ZeroCharArray(a);
	}

	// strcpy: stops at src's '\0' or either end, then terminates dst if there is room
	public static void StrCpy(char[] dst, char[] src)
	{
		int i = 0;
		while (i < dst.length && i < src.length && src[i] != '\0')
		{
			dst[i] = src[i];
			i++;
		}
		if (i < dst.length) dst[i] = '\0';
	}

	// Copies min(len, src.length, dst.length) chars, then terminates dst if there is room
	public static void StrCpy(char[] dst, char[] src, int len)
	{
		int n = Math.min(len, Math.min(src.length, dst.length));
		System.arraycopy(src, 0, dst, 0, n);
		if (n < dst.length) dst[n] = '\0';
	}
}
