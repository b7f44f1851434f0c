package me.MelteNex.LiuYao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * 高级查询 sits behind the licence check, so these tests open SearchYaoGuaDlg directly and hand its
 * result to main as Android would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest
{
	private main m;
	private SearchYaoGuaDlg s;

	private void open(int source) throws Exception
	{
		s = Robolectric.buildActivity(SearchYaoGuaDlg.class, new Intent(m, SearchYaoGuaDlg.class)).setup().get();
		((RadioButton) s.findViewById(new int[]{R.id.Rdo_Soft, R.id.Rdo_Random, R.id.Rdo_Date}[source])).setChecked(true);
	}

	private void spin(int id, int pos)
	{
		((Spinner) s.findViewById(id)).setSelection(pos);
	}

	/**
	 * Taps 搜索 twice (the second tap, while the search runs, is refused) and waits for the search
	 * thread's closing toast; returns the listed hits' texts.
	 */
	private String[] search() throws Exception
	{
		int n = AppHost.toasts().size();
		s.findViewById(R.id.Bto_SearchYao_Ok).performClick();
		s.findViewById(R.id.Bto_SearchYao_Ok).performClick();
		assertEquals(n + 1, AppHost.toasts().size());
		assertEquals("请等待搜索结束！", AppHost.lastToast());
		for (long t = System.currentTimeMillis(); AppHost.toasts().size() == n + 1; Thread.sleep(20))
		{
			assertTrue("search never ends", System.currentTimeMillis() - t < 60000);
			ShadowLooper.idleMainLooper();
		}
		ListView lv = s.findViewById(R.id.LstShow);
		String[] hits = new String[lv.getCount()];
		for (int i = 0; i < hits.length; i++)
			hits[i] = (String) ((Map<?, ?>) lv.getItemAtPosition(i)).get("ItemText");
		return hits;
	}

	/** Picks hit i in the list, taps 排出所选案例 and hands the result to main. */
	private void pick(int i)
	{
		ListView lv = s.findViewById(R.id.LstShow);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		s.findViewById(R.id.Bto_Sel_PaiBaZi).performClick();
		m.onActivityResult(main.Ret_Pai, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** The six rows of the drawn chart, top first: 六神, 伏神, main line, changed line. */
	private static String[][] rows(List<String> texts)
	{
		int k = 0;
		while (!texts.get(k).endsWith("空]"))
			k++;
		String[][] r = new String[6][];
		for (int i = 0; i < 6; i++)
			r[i] = texts.subList(k + 1 + 4 * i, k + 5 + 4 * i).toArray(new String[0]);
		return r;
	}

	// Saved cases: all are listed; a name condition keeps those of that 主卦; a picked case comes
	// back to main as its record id and main charts it again.
	@Test
	public void savedCasesAreSearchedAndCharted() throws Exception
	{
		m = AppHost.start();
		Map<Integer, String> lines = new HashMap<>();
		for (int i = 0; i < 3; i++)
		{
			AppHost.random(m, AppHost.newCase(m));
			String l = AppHost.draw(m).lines(0);
			AppHost.save(m);
			lines.put(main.g_dataId.get(main.g_dataId.size() - 1), l);
		}
		open(0);
		String[] all = search();
		assertEquals(lines.size(), all.length);
		String name = all[2].split("\\*")[1].split(" ")[0];
		((EditText) s.findViewById(R.id.Edt_GuaName)).setText(name);
		String[] named = search();
		assertEquals(Arrays.stream(all).filter(h -> h.contains("*" + name + " 之")).count(), named.length);
		int id = main.g_lstSearch.get(0).iId;
		pick(0);
		assertEquals(main.Ret_PaiData, shadowOf(s).getResultCode());
		assertEquals(lines.get(id), AppHost.draw(m).lines(0));
	}

	// Random casts: every hit lies in 乾宫 with one moving line and 父母 on 世; main charts the
	// picked one (its lines, in 1999 while unregistered).
	@Test
	public void randomCastsMeetTheConditions() throws Exception
	{
		m = AppHost.start();
		AppHost.draw(m);
		open(1);
		spin(R.id.Spn_Y_DongNum, 1);
		spin(R.id.Spn_Y_Gong, 1);
		spin(R.id.Spn_Y_ShiQin, 5);
		String[] hits = search();
		assertTrue(hits.length > 0);
		List<String> qian = Arrays.asList(Global.C64GuaJ).subList(0, 8);
		for (String h : hits)
			assertTrue(h, qian.contains(h.split("\\*")[1].split(" ")[0]));
		pick(0);
		assertEquals(main.Ret_Pai, shadowOf(s).getResultCode());
		AppHost.Drawn d = AppHost.draw(m);
		assertEquals(new String(main.g_lstSearch.get(0).gua.zg, 0, 6).replace('3', '1').replace('4', '2'), d.lines(0));
		int moving = 0;
		for (int i = 0; i < 6; i++)
			moving += d.lines(0).charAt(i) != d.lines(1).charAt(i) ? 1 : 0;
		assertEquals(1, moving);
		assertTrue(d.texts.stream().anyMatch(t -> t.matches(".*-乾\\d.*空]")));
		assertTrue(Arrays.stream(rows(d.texts)).anyMatch(r -> r[2].matches("父母.. 世.*")));
	}

	// Dates: a walk of two-hourly time casts from 2100, with 日支, 神煞 (SetShenShaDlg) and 用神
	// states (YongYaoSetDlg: 世爻 moving and empty). The walk ends past the calendar's last year.
	// main refuses a time cast while unregistered; CLiuYaoEx charts the hit as the list shows it.
	@Test
	public void datesMeetShenShaAndYongShen() throws Exception
	{
		m = AppHost.start();
		AppHost.random(m, AppHost.newCase(m));
		open(2);
		((EditText) s.findViewById(R.id.Edt_StartYear)).setText("2100");
		spin(R.id.Spn_Y_Day, 1);
		s.findViewById(R.id.Bto_Y_ShenSha).performClick();
		SetShenShaDlg sh = AppHost.next(s);
		((CheckBox) sh.findViewById(R.id.Chk_Sel1)).setChecked(true);
		sh.findViewById(R.id.Bto_SearchYao_Ok).performClick();
		s.findViewById(R.id.Bto_Y_YongShen).performClick();
		YongYaoSetDlg y = AppHost.next(s);
		((Spinner) y.findViewById(R.id.Spn_S_Yong)).setSelection(6);
		((CheckBox) y.findViewById(R.id.Chk_S_Dong)).setChecked(true);
		((CheckBox) y.findViewById(R.id.Chk_S_Kong)).setChecked(true);
		y.findViewById(R.id.Bto_S_YaoOk).performClick();
		String[] hits = search();
		assertTrue(hits.length > 0);
		for (String h : hits)
			assertTrue(h, h.matches(".*子日\\*2100-.*"));
		for (TSearchExt_Info h : main.g_lstSearch)
			assertTrue(String.valueOf(h.guaIn.chIn).trim().matches("公:[-\\d :]+，农:..年\\d+月\\d+日.时"));
		pick(0);
		assertEquals("未注册，只能用“随机起卦法”起卦！", AppHost.lastToast());

		TSearchExt_Info hit = main.g_lstSearch.get(0);
		assertTrue(main.m_liuYao.Run(hit.gua));
		AppHost.Drawn d = AppHost.draw(m);
		assertTrue(d.texts.stream().anyMatch(t -> t.endsWith("子日")));
		String[][] r = rows(d.texts);
		String tao = d.texts.stream().filter(t -> t.contains("桃花-")).findFirst().get();
		tao = tao.substring(tao.indexOf("桃花-") + 3, tao.indexOf("桃花-") + 4);
		boolean taoLine = false;
		for (int i = 0; i < 6; i++)
		{
			taoLine |= r[i][2].substring(2, 3).equals(tao);
			if (r[i][2].matches(".... 世.*"))
			{
				assertTrue(d.lines(0).charAt(i) != d.lines(1).charAt(i));
				String kong = d.texts.stream().filter(t -> t.endsWith("空]")).findFirst().get();
				assertTrue(kong.substring(kong.indexOf('[')).contains(r[i][2].substring(2, 3)));
			}
		}
		assertTrue(taoLine);
		s.findViewById(R.id.Bto_RetCondi).performClick();
		assertTrue(s.isFinishing());
	}
}
