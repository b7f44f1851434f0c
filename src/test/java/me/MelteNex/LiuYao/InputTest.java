package me.MelteNex.LiuYao;

import static me.MelteNex.LiuYao.AppHost.click;
import static me.MelteNex.LiuYao.AppHost.lastToast;
import static me.MelteNex.LiuYao.AppHost.newCase;
import static me.MelteNex.LiuYao.CastingTest.date;
import static me.MelteNex.LiuYao.CastingTest.select;
import static me.MelteNex.LiuYao.CastingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** InputDlg (新建) and the screens it opens besides the casting methods. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InputTest
{
	main m;

	@Before
	public void start() throws Exception
	{
		m = AppHost.start();
	}

	static String spinners(Activity a, int... ids)
	{
		StringBuilder sb = new StringBuilder();
		for (int id : ids)
			sb.append(((Spinner) a.findViewById(id)).getSelectedItem().toString().replaceAll("[ 　]", ""));
		return sb.toString();
	}

	/** The screen started last in the app. */
	static String started(Activity a)
	{
		return shadowOf(a).peekNextStartedActivity().getComponent().getShortClassName();
	}

	static boolean checked(Activity a, int id)
	{
		return ((CompoundButton) a.findViewById(id)).isChecked();
	}

	// An empty name, an empty question and a birth year of 0 are refused with their toasts; then
	// 排 hands the case to main with Ret_Pai, with the city picked in the province's list. The year
	// list's last entry, 2100年, draws in its drop-down.
	@Test
	public void checksThenPai() throws Exception
	{
		InputDlg in = newCase(m);
		Spinner y = in.findViewById(R.id.SpnY);
		assertEquals("2100年", ((TextView) y.getAdapter().getDropDownView(y.getCount() - 1, null, y)).getText().toString());
		String[][] bad = {{"", "某事", "1980", "姓名不能为空"}, {"某人", " ", "1980", "占问事宜不能为空"},
				{"某人", "某事", "0", "请输入合理的出生年！"}};
		for (String[] b : bad)
		{
			text(in, R.id.EdtName, b[0]);
			text(in, R.id.EdtEvent, b[1]);
			text(in, R.id.EdtShengNian, b[2]);
			click(in, R.id.BtoPai);
			assertEquals(b[3], lastToast());
			assertFalse(in.isFinishing());
		}
		text(in, R.id.EdtShengNian, "1980");
		select(in, R.id.SpnSheng, 10);
		Spinner shi = in.findViewById(R.id.SpnShi);
		assertEquals(11, shi.getCount());
		assertEquals("杭州", shi.getItemAtPosition(0));
		select(in, R.id.SpnShi, 2);
		click(in, R.id.BtoPai);
		assertEquals(main.Ret_Pai, shadowOf(in).getResultCode());
		TGuaInput g = main.g_data.gua;
		assertEquals("浙江-温州 120.7 28.0 1980", String.valueOf(g.diname).trim() + " " + g.jingdu + " " + g.weidu + " " + g.shengNian);
	}

	// A lunar date with the leap-month box: 2023 闰二月初一 is 2023-03-22 (二月初一 is 02-20).
	@Test
	public void lunarLeapMonth() throws Exception
	{
		InputDlg in = newCase(m);
		click(in, R.id.RdoNongLi);
		click(in, R.id.ChkRun);
		date(in, 2023, 2, 1, 8, 0);
		click(in, R.id.BtoPai);
		TGuaInput g = main.g_data.gua;
		assertTrue(g.nlorgl && g.nlrun);
		assertTrue(main.m_liuYao.Run(g));
		assertTrue(main.m_liuYao.GetDecStr(0).contains("2023年3月22日8时0分"));
	}

	// 现在 puts the current time into the spinners, solar and without the leap box.
	@Test
	public void nowSetsTheCurrentTime() throws Exception
	{
		InputDlg in = newCase(m);
		click(in, R.id.RdoNongLi);
		click(in, R.id.ChkRun);
		date(in, 1900, 1, 1, 0, 0);
		String before = now();
		click(in, R.id.BtoNow);
		String shown = spinners(in, R.id.SpnY, R.id.SpnM, R.id.SpnD, R.id.SpnH, R.id.SpnMin).replaceAll("时.", "时");
		assertTrue(shown, shown.equals(before) || shown.equals(now()));
		assertTrue(checked(in, R.id.RdoGongLi) && !checked(in, R.id.ChkRun));
	}

	static String now()
	{
		Calendar c = Calendar.getInstance();
		return String.format("%d年%d月%d日%d时%d分", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
	}

	// 起卦 swaps the input panel for the nine methods; a method's 设为默认起卦方式 makes 起卦 start
	// that method at once.
	@Test
	public void qiGuaShowsTheMethodsAndStartsTheDefault() throws Exception
	{
		InputDlg in = newCase(m);
		click(in, R.id.BtoQiGua);
		assertEquals(View.GONE, in.findViewById(R.id.LayoutInput).getVisibility());
		assertEquals(View.VISIBLE, in.findViewById(R.id.LayoutGuaStyle).getVisibility());
		assertEquals(".InputDlg", started(in));
		for (int k = 0; k < 9; k++)
			assertEquals(Global.GuaStyleStr[k], ((Button) in.findViewById(CastingTest.METHOD[k])).getText().toString());
		click(in, CastingTest.METHOD[3]);
		NumberGuaDlg n = AppHost.next(in);
		click(n, R.id.ChkDefaultGua);
		click(n, R.id.BtoNumCancel);
		AppHost.back(in, n);
		click(in, R.id.BtoQiGua_Ret);
		assertEquals(View.VISIBLE, in.findViewById(R.id.LayoutInput).getVisibility());
		shadowOf(in).clearNextStartedActivities();
		click(in, R.id.BtoQiGua);
		assertEquals(".NumberGuaDlg", started(in));
	}

	// 反推: the pillars of 2024-03-15 10:30 (甲辰 丁卯 戊寅 丁巳) give that date; InputDlg shows it,
	// solar. A 甲 year has no 甲子 month: no date, a toast.
	@Test
	public void fanTui() throws Exception
	{
		InputDlg in = newCase(m);
		click(in, R.id.RdoNongLi);
		click(in, R.id.BtoInverse);
		FanTuiDlg f = AppHost.next(in);
		select(f, R.id.SpnFtYear, 40);
		select(f, R.id.SpnFtMonth, 0);
		select(f, R.id.SpnFtDay, 14);
		select(f, R.id.SpnFtHour, 53);
		click(f, R.id.BtoFtSearch);
		assertTrue(lastToast().startsWith("1800-2100年间没有这样的四柱！"));
		select(f, R.id.SpnFtMonth, 3);
		click(f, R.id.BtoFtSearch);
		ListView lst = f.findViewById(R.id.LstFtDate);
		int i = 0;
		while (!lst.getItemAtPosition(i).equals("2024年3月15日 10时30分"))
			i++;
		lst.performItemClick(null, i, i);
		AppHost.back(in, f);
		assertEquals("2024年3月15日10时巳30分", spinners(in, R.id.SpnY, R.id.SpnM, R.id.SpnD, R.id.SpnH, R.id.SpnMin));
		assertTrue(checked(in, R.id.RdoGongLi));
		assertEquals("已经反推求得干支对应的时间！", lastToast());
		assertFalse(in.isFinishing());
	}

	// The last province opens 自定义地址: a longitude out of range is refused; the new place is used
	// by the next cast and, saved by main.onDestroy, by the first cast after a restart.
	@Test
	public void customAddress() throws Exception
	{
		InputDlg in = newCase(m);
		select(in, R.id.SpnSheng, 34);
		CustomAddressDlg a = AppHost.next(in);
		text(a, R.id.EdtAddrName, "山居");
		text(a, R.id.EdtAddrLong, "200");
		text(a, R.id.EdtAddrLat, "25.5");
		click(a, R.id.BtoAddrOk);
		assertEquals("经度在-180到180之间（东经为正，西经为负）！", lastToast());
		assertFalse(a.isFinishing());
		text(a, R.id.EdtAddrLong, "100.25");
		click(a, R.id.BtoAddrOk);
		assertTrue(a.isFinishing());
		for (int k = 0; k < 2; k++)
		{
			if (k == 1)
			{
				AppHost.back(m, in);
				m.onDestroy();
				m = AppHost.start();
				in = newCase(m);
				assertEquals("自定义地址", ((Spinner) in.findViewById(R.id.SpnSheng)).getSelectedItem());
				assertEquals(".InputDlg", started(in));
			}
			click(in, R.id.BtoPai);
			assertEquals(main.Ret_Pai, shadowOf(in).getResultCode());
			TGuaInput g = main.g_data.gua;
			assertEquals("山居 100.25 25.5", String.valueOf(g.diname).trim() + " " + g.jingdu + " " + g.weidu);
		}
	}

	// InputStrGuaDlg (no screen starts it): empty text is refused; "guaSel" 0 gives Gua_GuaNumber,
	// else Gua_GuaHanZi, with "strIn" and "dongShi".
	@Test
	public void inputStrGua() throws Exception
	{
		for (int sel = 0; sel < 2; sel++)
		{
			InputStrGuaDlg d = Robolectric.buildActivity(InputStrGuaDlg.class,
					new Intent().putExtra("guaSel", sel)).setup().get();
			text(d, R.id.EdtInStr, "  ");
			click(d, R.id.BtoOkStr);
			assertEquals("请输入！", lastToast());
			assertFalse(d.isFinishing());
			text(d, R.id.EdtInStr, "运气" + sel);
			if (sel == 1)
				click(d, R.id.ChkDongShi);
			click(d, R.id.BtoOkStr);
			Intent r = shadowOf(d).getResultIntent();
			assertEquals(InputDlg.Gua_GuaNumber + sel, shadowOf(d).getResultCode());
			assertEquals("运气" + sel, r.getStringExtra("strIn"));
			assertEquals(sel == 1, r.getBooleanExtra("dongShi", false));
		}
	}
}
