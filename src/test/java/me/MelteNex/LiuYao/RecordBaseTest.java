/*
 * Robolectric tests of MRecordBase on a database file in a JUnit temporary folder. They create the
 * file, add the same record twice, read one back field by field, delete by id, and save and reread
 * the class list. A second test copies an older TGuaInputInfo_2 input into a TGuaInputInfo with
 * CopyData2.
 */
package me.MelteNex.LiuYao;

import static org.junit.Assert.*;

import android.app.Activity;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordBaseTest
{
	/**
	 * The rule creates a new directory for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	@Test
	public void addReadDeleteAndClasses() throws Exception
	{
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		MRecordBase base = new MRecordBase(m_dir.getRoot() + "/LiuYao.db", act);
		// Create returns 0 on success; otherwise g_sInfo serves as the failure message.
		assertEquals(base.g_sInfo, 0, base.Create(true));

		TRecordData rec = new TRecordData();
		rec.ZeroData();
		short[] date = {2024, 2, 10, 12, 30};
		System.arraycopy(date, 0, rec.gua.date, 0, 5);
		"222131".getChars(0, 6, rec.gua.zg, 0);
		"222121".getChars(0, 6, rec.gua.bg, 0);
		"张三".getChars(0, 2, rec.gua.name, 0);
		"问财运".getChars(0, 3, rec.gua.event, 0);
		rec.gua.nlorgl = true;
		rec.gua.jingdu = 116.4f;
		rec.gua.shengNian = 1990;
		rec.gua.guaIndex = 3;
		// the casting dialogs always name the method (ReadData needs it)
		Global.GuaStyleStr[3].getChars(0, 4, rec.gua.guaStyle, 0);
		rec.sClass = "经营求财";
		rec.sRemark = "应期在卯月";
		// AddData returns the new id, so saving one record twice gives ids 1 and 2.
		assertEquals(1, base.AddData(rec));
		assertEquals(2, base.AddData(rec));
		assertEquals(2, base.GetRecordCount());

		TRecordData got = new TRecordData();
		assertTrue(base.ReadData(1, got));
		assertEquals(1, got.iId);
		assertArrayEquals(date, got.gua.date);
		assertEquals("222131", String.valueOf(got.gua.zg, 0, 6));
		assertEquals("222121", String.valueOf(got.gua.bg, 0, 6));
		// The char arrays are fixed-length; trim drops the trailing NUL padding, since it strips
		// characters up to U+0020.
		assertEquals("张三", String.valueOf(got.gua.name).trim());
		assertEquals("问财运", String.valueOf(got.gua.event).trim());
		assertTrue(got.gua.nlorgl);
		assertEquals(116.4f, got.gua.jingdu, 1e-4);
		assertEquals(1990, got.gua.shengNian);
		assertEquals(3, got.gua.guaIndex);
		assertEquals("数字起卦", String.valueOf(got.gua.guaStyle).trim());
		assertEquals("经营求财", got.sClass);
		assertEquals("应期在卯月", got.sRemark);

		// Deleting id 1 leaves id 2 readable under its old id; nothing is renumbered.
		assertTrue(base.DelData(1));
		assertFalse(base.ReadData(1, got));
		assertTrue(base.ReadData(2, got));

		ArrayList<String> cls = new ArrayList<>();
		assertTrue(base.ReadClass(cls));
		// A new database starts with the Default_Class list.
		assertEquals(Arrays.asList(MSqliteBase.Default_Class), cls);
		cls.add("寻人");
		assertTrue(base.SaveClass(cls));
		ArrayList<String> back = new ArrayList<>();
		assertTrue(base.ReadClass(back));
		// The list comes back in the order it was saved.
		assertEquals(cls, back);
	}

	/** An old record's input (61 chars) copies into the current one (101). */
	@Test
	public void oldInputCopies()
	{
		TGuaInputInfo_2 old = new TGuaInputInfo_2();
		"2017_6688".getChars(0, 9, old.chIn, 0);
		old.up = 3;
		TGuaInputInfo in = new TGuaInputInfo();
		in.CopyData2(old);
		assertEquals("2017_6688", String.valueOf(in.chIn).trim());
		assertEquals(3, in.up);
	}
}
