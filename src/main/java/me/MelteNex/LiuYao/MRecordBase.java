/*
 * Manages a SQLite store of divination cases on Android. The constructor opens the database once
 * through MSqliteBase to test it, and each later operation opens a writable handle, works on the
 * case_data and case_extra tables, and closes it again. Each record is turned into one string per
 * column by DataToStrings and parsed back by StringsToData. m_iId mirrors case_extra.primaryId, so
 * Create must run before records are added or scanned. Batch_ methods expect a handle opened by
 * Batch_Start and left open until Batch_End. Results and failures are reported through g_sInfo.
 */
package me.MelteNex.LiuYao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Holds one database path and its open handle. Every method except the Batch_ group opens and
 * closes the handle itself, so calling one of those inside a batch closes the batch's handle.
 */
public class MRecordBase{

	private String m_sDbPath;
	/**
	 * Parent directory of the database file, used to find the old .dat file and to place the
	 * temporary sweep database.
	 */
	private String m_sDbDir;
	/**
	 * Set once by the constructor; when false, OpenBase refuses every later open.
	 */
	private boolean m_bBaseValid;
	/**
	 * Highest id handed out so far, loaded from case_extra.primaryId by Create. A new record gets
	 * m_iId + 1, and scans loop over ids 1..m_iId.
	 */
	private int m_iId;
	/**
	 * Opened by OpenBase and closed by CloseBase; the Batch_ methods use it directly, without
	 * checking that it is open.
	 */
	public SQLiteDatabase m_db;
	private Context m_context;
	public MSqliteBase m_base;
	/**
	 * Last status or error message, overwritten by whichever call ran last.
	 */
	public String g_sInfo;
	public static final String App_DataFileName = "玄奥六爻.db";
	public static final String StrExportTxt_Name = "玄奥导出文件";
	public static final String StrImportTxt_Name = "玄奥导入文件";
	/**
	 * Empty when external storage was not mounted at construction; the export and import methods
	 * check for this.
	 */
	private String m_sStoragePath;
	/**
	 * Upper bound on the number of ids that SearchData and FuzzySearch return.
	 */
	private final int MaxSearch = 5000;


	/**
	 * Opens the database once through the helper so the schema is created or upgraded, then closes
	 * it at once. Only an SQLException from that open marks the store invalid. An empty path is
	 * marked invalid without building a helper.
	 */
	public MRecordBase(String Path, Context context){

		m_base = null;
		m_db = null;
		g_sInfo = "";
		m_sDbPath = Path;
		m_context = context;
		m_sStoragePath = StoragePath();
		m_iId = 0;//(无效id)
		File ff = new File(m_sDbPath);
		m_sDbDir = ff.getParent();

		if (Path.length() != 0) {
			try {

				m_base = new MSqliteBase(context, m_sDbPath, null, MSqliteBase.VersionCode);
				m_db = m_base.getWritableDatabase();
				m_db.close();
				
				m_bBaseValid = true;
			} catch (SQLException mye) {
				m_bBaseValid = false;
			}
		} else {
			m_bBaseValid = false;
		}

		if (!m_bBaseValid) {
			g_sInfo = "无法打开数据库！";
		}
	}
	// －－－－－－－－－－－－－－－－－－－－－－－
	private boolean OpenBase() {
		boolean bb;

		if (m_bBaseValid) {
			try {
				m_db = m_base.getWritableDatabase();

				bb = true;
			} catch (SQLiteException mye) {
				bb = false;
			}
		} else {
			bb = false;
		}

		if (!bb) {
			g_sInfo = "无法打开数据库！";
		}

		return bb;
	}
	// －－－－－－－－－－－－－－－－－－－－－－－
	public void CloseBase() {
		if(m_db != null){
			if (m_db.isOpen()) {
				m_db.close();
			}
		}
	}
	// －－－－－－－－－－－－－－－－－－－－－－－
	public int Create(boolean Bconvert) {
		int iu,uu;

		uu = -1;
		iu = ReadPrimaryId();
		if (iu != -1) {
			m_iId = iu;
			uu = 0;
		}
		if ((uu == 0)&&Bconvert){
			uu = Convert_Old();
		}
		return uu;
	}
	// －－－－－－－－－－－－－－－－－－－－－－－
	// 把旧版数据文件转换到新版数据库，有转换返回1
	private int Convert_Old() {
		String sFile, ss;
		StringBuffer sb;
		ArrayList<String> className;
		MDataBase oldBase;
		TDataStruct oldData;
		TRecordData Data;
		int count, idr, ii, rr;

		// Conversion runs only if the old data file named by MDataBase.Fstyle[0] is in the
		// database's directory.
		sFile = String.format("%s/%s.dat", m_sDbDir, MDataBase.Fstyle[0]);
		if (!new File(sFile).exists()) {
			return 0;
		}
		// All converted records are inserted on the single handle opened here, which is closed by
		// Batch_End below.
		if (!Batch_Start()) {
			return 0;
		}

		sb = new StringBuffer();
		className = new ArrayList<>();
		oldBase = new MDataBase();
		oldData = new TDataStruct();
		Data = new TRecordData();

		oldBase.Create(m_sDbDir + "/", (byte) 0);
		count = oldBase.GetRecordCount();
		className.clear();
		oldBase.BatchRead_Start();
		idr = 0;
		// Indices 0 through count are tried, including count itself; an index that BatchReadData
		// cannot read is skipped.
		for (int idx = 0; idx <= count; idx++) {
			if (oldBase.BatchReadData(idx, oldData)) {
				Data.ZeroData();
				for (int i = 0; i < 5; i++) {
					Data.gua.date[i] = oldData.date[i];
				}
				Data.gua.nlorgl = oldData.nlorgl;
				Data.gua.nlrun = oldData.nlrun;
				Data.gua.sex = oldData.sex;
				// Shifts the province code down by one and wraps it into 0..34: old 1 becomes 0,
				// and old 0 becomes 34.
				Data.gua.sheng = (short) ((oldData.sheng - 1 + 35) % 35);
				Data.gua.shi = oldData.shi;
				Data.gua.jingdu = oldData.jingdu;
				Data.gua.weidu = oldData.weidu;
				Data.iId = 0;
				Data.sClass = String.valueOf(oldData.className).trim();
				// "n" is the same placeholder that StringsToData puts in place of an empty remark
				// name.
				Data.sRemarkName = "n";

				// Names are cut to 10 characters, events are not limited, place names are cut to
				// 150 characters, and classes to 10. This strips quote, path, space and other
				// listed characters first.
				ss = CorrectStr(String.valueOf(oldData.name).trim(), 10);
				Global.StrCpy(Data.gua.name, ss.toCharArray(), ss.length());
				ss = CorrectStr(String.valueOf(oldData.event).trim(), 0);
				Global.StrCpy(Data.gua.event, ss.toCharArray(), ss.length());
				ss = CorrectStr(String.valueOf(oldData.diname).trim(), 150);
				Global.StrCpy(Data.gua.diname, ss.toCharArray(), ss.length());
				Data.sClass = CorrectStr(Data.sClass, 10);

				// 空格换成下划线
				ss = String.valueOf(oldData.in.chIn).trim();
				// chIn is stored later as the last space-separated token of a packed column, and
				// StringsToData splits that column on spaces. Any space left inside chIn would
				// break it into extra tokens, so each space becomes an underscore.
				sb.setLength(0);
				sb.append(ss);
				do {
					ii = sb.indexOf(" ");
					if (ii >= 0) {
						sb.delete(ii, ii + 1);
						sb.insert(ii, "_");
					}
				} while (ii >= 0);
				ss = sb.toString();
				Global.StrCpy(Data.gua.in.chIn, ss.toCharArray(), ss.length());
				Data.gua.in.up = oldData.in.up;
				Data.gua.in.down = oldData.in.down;
				Data.gua.in.total = oldData.in.total;
				Data.gua.in.dateStyle = oldData.in.dateStyle;

				Data.gua.shengNian = oldData.liuYao.shengNian;
				Data.gua.guaIndex = oldData.liuYao.guaIndex;
				Global.StrCpy(Data.gua.guaStyle, oldData.liuYao.guaStyle);
				Global.StrCpy(Data.gua.zg, oldData.liuYao.zg);
				Global.StrCpy(Data.gua.bg, oldData.liuYao.bg);

				// 评语，去掉单引号
				ss = String.valueOf(oldData.tagText).trim();
				// An empty comment is replaced with a fixed prompt text before quotes are removed.
				if (ss.length() == 0) {
					ss = "写上你的评语：";
				}
				sb.setLength(0);
				sb.append(ss);
				// Removes every single quote one at a time, so "it's" becomes "its".
				do {
					ii = sb.indexOf("'");
					if (ii >= 0) {
						sb.delete(ii, ii + 1);
					}
				} while (ii >= 0);
				Data.sRemark = sb.toString();

				// -1 in the first slot ends the address list in DataToStrings, so only sheng and
				// shi are stored.
				for (int i = 0; i < 5; i++) {
					Data.iAddress[i] = -1;
				}
				// Gathers distinct class names so the class list saved afterwards covers every
				// converted record.
				if (className.indexOf(Data.sClass) < 0) {
					className.add(Data.sClass);
				}
				// idr counts only records whose insert and primaryId update both succeeded.
				if (Batch_AddData(Data) != -1) {
					idr++;
				}
			}
		}
		oldBase.BatchRead_End();
		Batch_End();

		// 添加默认类别
		for (int i = 0; i < MSqliteBase.Class_Count; i++) {
			ss = MSqliteBase.Default_Class[i];
			if (className.indexOf(ss) < 0) {
				className.add(ss);
			}
		}
		// SaveClass opens its own handle, which is why it runs after Batch_End has closed the
		// batch handle.
		SaveClass(className);

		if (idr > 0) {
			rr = 1;
			g_sInfo = String.format("已经把旧版数据库转换到新版，共转换 %d 个案例！", idr);
		} else {
			rr = 0;
		}
		// The old file is deleted even when no record was converted, so conversion is tried only
		// once.
		new File(sFile).delete();
		return rr;
	}
    //--------------------------------------
    /**
     * 除去\"*?<>\\/|:'和空格等非法字符
     * @param ss	文件名
     * @param len	如果为0，就不限制长度
     * @return	能使用的文件名
     */
    private String CorrectStr(String ss, int len){
    	String[] chStrings = {"\"", "*", "<", ">", "?", "\\", "/", "|", ":","'"};
    	ArrayList <String> LseStrings = new ArrayList<>();
    	StringBuffer sb = new StringBuffer();
    	int ww=0;
    	
    	if(ss.length() == 0)return "甲";
    	//获取非法字符列表
    	for (int i = 0; i < chStrings.length; i++) {
			LseStrings.add(chStrings[i]);
		}
    	//添加空格
    	LseStrings.add(" ");
    	//删除非法字符
    	sb.setLength(0);
    	sb.append(ss);
    	ww = 1;
    	while(ww > 0){
    		ww = 0;
    		for (int i = 0; i < LseStrings.size(); i++) {
    			ss = sb.toString();
    			int ii = ss.indexOf(LseStrings.get(i));
    			if(ii >= 0){
    				sb.delete(ii, ii + LseStrings.get(i).length());
    				ww++;
    			}
			}
    	}
    	//截掉超过长度的部分
    	if(len != 0){
	    	// Trims from the end one character at a time until the string is at most len long.
	    	while(sb.length() > len){
	    		sb.delete(sb.length()-1, sb.length());
	    	}
    	}
    	
    	return sb.toString();
    }

	// －－－－－－－－－－－－－－－－－－－－－－－
	private int ReadPrimaryId() {
		String sql;
		Cursor mCursor;
		int iId;

		if (!OpenBase()) {
			return -1;
		}

		sql = "select primaryId from case_extra";

		mCursor = m_db.rawQuery(sql, null);
		if (mCursor.getCount() == 0) {
			g_sInfo = "无法读取额外表的主键id！";

			iId = -1;
		} else {
			mCursor.moveToNext();
			iId = Global.StrToIntDef(mCursor.getString(mCursor
					.getColumnIndex("primaryId")), -1);
		}
		mCursor.close();

		CloseBase();

		return iId;
	}

	/**
	 * Fills strs with 18 strings in the column order of MSqliteBase.Field_Name, and StringsToData
	 * reads them back by the same positions 0..17. Several columns pack more than one value
	 * separated by single spaces; for example, date {2020,5,6,7,8} becomes "2020" and "5 6 7 8".
	 */
	private void DataToStrings(TRecordData RData, ArrayList<String> strs) {
		String sql, cc;
		TGuaInput Data;

		strs.clear();
		Data = RData.gua;
		
//		id char键
		sql = String.format("%d", RData.iId);
		strs.add(sql);
//		name char名字
		sql = String.format("%s", new String(Data.name).trim());
		strs.add(sql);
//		sex char性别
		if (Data.sex) {
			cc = "1";
		} else {
			cc = "0";
		}
		sql = String.format("%s",cc);
		strs.add(sql);
//		class char分类
		sql = String.format("%s", RData.sClass);
		strs.add(sql);
//		按年月日时分date
		sql = String.format("%d", Data.date[0]);
		strs.add(sql);
		sql = "";
		// Month, day, hour and minute are joined with single spaces, with no space after the last
		// one.
		for (int i = 1; i < 5; i++) {
			sql += String.format("%d", Data.date[i]);
			if(i < 4) sql += " ";
		}
		strs.add(sql);
//		nlorgl, nlrun
		cc = (Data.nlorgl ? "1" : "0") + " ";
		cc += Data.nlrun ? "1" : "0";
		strs.add(cc);
//		sheng + shi + 街道数字
		sql = String.format("%d%s%d", Data.sheng," ", Data.shi);
		for (int i = 0; i < 5; i++) {
			if(RData.iAddress[i]==-1)break;
			sql += String.format("%s%d"," ", RData.iAddress[i]);
		}
		strs.add(sql);
//		diname char占星用地名
		sql = String.format("%s", new String(Data.diname).trim());
		strs.add(sql);
//		经纬度和所在时区
		sql = String.format("%1.6f%s%1.6f",Data.jingdu," ",Data.weidu) + String.format("%s%d"," ", 8);
		strs.add(sql);
//		备注名
		sql = String.format("%s", RData.sRemarkName);
		strs.add(sql);
//		空着
		strs.add(" ");
		strs.add(" ");
//		主卦变卦
		sql = String.format("%s%s%s", new String(Data.zg).trim()," ", new String(Data.bg).trim());
		strs.add(sql);
//		占事
		sql = String.format("%s", new String(Data.event).trim());
		strs.add(sql);
//		shengNian, guaIndex, yong, guaStyle
		sql = String.format("%d%s%d%s",Data.shengNian," ",Data.guaIndex," ");
		sql += String.format("%d%s%s",Data.yong," ", new String(Data.guaStyle).trim());
		strs.add(sql);
//		dateStyle, total, down, up, chIn
		sql = String.format("%d%s%d%s",Data.in.dateStyle," ",Data.in.total," ");
		sql += String.format("%d%s%d%s",Data.in.down," ",Data.in.up," ");
		cc = new String(Data.in.chIn).trim();
		// An empty chIn is stored as "n" so this column always has five tokens for StringsToData
		// to index.
		if(cc.length() == 0) cc = "n";
		sql += cc;
		strs.add(sql);
//		最后是备注
		sql = String.format("%s", RData.sRemark);
		strs.add(sql);
	}
	// －－－－－－－－－－－－－－－－－－－－－－－
	public int AddData(TRecordData RData) {
		int id;
		String sql;
		long vv;
		ContentValues cv;
		ArrayList<String> arrayList;
		
		id = -1;
		arrayList = new ArrayList<String>();
		cv = new ContentValues();
		if(!OpenBase())return -1;
		// Ids are never reused: a deleted record's id is not handed out again.
		id = m_iId + 1;
		RData.iId = id;
		DataToStrings(RData, arrayList);
		
		cv.clear();
		for (int i = 0; i < arrayList.size(); i++) {
			cv.put(MSqliteBase.Field_Name[i], arrayList.get(i));
		}
		vv = m_db.insert("case_data", null, cv);
		if(vv == -1){
			CloseBase();
			g_sInfo = "无法保存案例！";
			return -1;
		}
		
		m_iId = id;
		
		cv.clear();
		sql = String.format("%d", m_iId);
		cv.put("primaryId", sql);
		vv = m_db.update("case_extra", cv, null, null);
		CloseBase();
		if(vv <= 0){
			g_sInfo = "无法更新主键id！";
			return -1;
		}
		
		return m_iId;
	}
	
	//批量添加
	public int Batch_AddData(TRecordData RData) {
		int id;
		String sql;
		long vv;
		ContentValues cv;
		ArrayList<String> arrayList;
		
		id = -1;
		arrayList = new ArrayList<String>();
		cv = new ContentValues();

		id = m_iId + 1;
		RData.iId = id;
		DataToStrings(RData, arrayList);
		
		cv.clear();
		for (int i = 0; i < arrayList.size(); i++) {
			cv.put(MSqliteBase.Field_Name[i], arrayList.get(i));
		}
		vv = m_db.insert("case_data", null, cv);
		if(vv == -1){
			g_sInfo = "无法保存案例！";
			return -1;
		}
		
		m_iId = id;
		
		cv.clear();
		sql = String.format("%d", m_iId);
		cv.put("primaryId", sql);
		vv = m_db.update("case_extra", cv, null, null);

		if(vv <= 0){
			g_sInfo = "无法更新主键id！";
			return -1;
		}
		
		return m_iId;
	}
	
	//修改
	public boolean EditData(int iwid, TRecordData Data){
		String swhere;
		long vv;
		ContentValues cv;
		ArrayList<String> arrayList;
		
		arrayList = new ArrayList<String>();
		cv = new ContentValues();
		if(!OpenBase())return false;
		
		DataToStrings(Data, arrayList);
		
		cv.clear();
		for (int i = 1; i < arrayList.size(); i++) {
			cv.put(MSqliteBase.Field_Name[i], arrayList.get(i));
		}
		swhere = String.format("id = %d", iwid);
		vv = m_db.update("case_data", cv, swhere, null);
		
		CloseBase();

		if(vv <= 0){
			g_sInfo = "无法修改案例！";
			return false;
		}else{
			return true;
		}
	}
	
	//批量修改
	public boolean Batch_EditData(int iwid, TRecordData Data){
		String swhere;
		long vv;
		ContentValues cv;
		ArrayList<String> arrayList;
		
		arrayList = new ArrayList<String>();
		cv = new ContentValues();
		
		DataToStrings(Data, arrayList);
		
		cv.clear();
		for (int i = 1; i < arrayList.size(); i++) {
			cv.put(MSqliteBase.Field_Name[i], arrayList.get(i));
		}
		swhere = String.format("id = %d", iwid);
		vv = m_db.update("case_data", cv, swhere, null);

		if(vv <= 0){
			g_sInfo = "无法修改案例！";
			return false;
		}else{
			return true;
		}
	}
	
	//删除
	public boolean DelData(int iwid) {
		String swhere;
		long vv;
		
		if(!OpenBase())return false;
		swhere = String.format("id = %d", iwid);
		vv = m_db.delete("case_data", swhere, null);
		
		CloseBase();

		if(vv <= 0){
			g_sInfo = "无法删除案例！";
			return false;
		}else{
			return true;
		}
	}
	//批量删除
	public boolean Batch_DelData(int iwid) {
		String swhere;
		long vv;
		
		swhere = String.format("id = %d", iwid);
		vv = m_db.delete("case_data", swhere, null);

		if(vv <= 0){
			g_sInfo = "无法删除案例！";
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Splits on single spaces, e.g. "5 6 7 8" gives [5,6,7,8]. A space at position 0 ends the
	 * splitting, so "a  b" gives ["a", " b"]. Any non-empty remainder is added as the last token;
	 * an empty string gives an empty list.
	 */
	private void SplitString(String ss, ArrayList<String> lseStr){
		int ii;
		int len;
		String ssub;
		
		lseStr.clear();
		
		while(true){	//非常简单的方法分解字符串
			ii = ss.indexOf(" ");
			if(ii>0){
				ssub = ss.substring(0, ii);
				lseStr.add(ssub);
				ss = ss.substring(ii+1, ss.length());
			}else{
				break;
			}
		}
		
		len = ss.length();
		if(len > 0)lseStr.add(ss);
	}
	
	/**
	 * Expects at least 18 entries in DataToStrings order, and packed columns must hold as many
	 * tokens as DataToStrings writes. Empty columns get fixed defaults, such as the year 1900,
	 * longitude 120 and latitude 30.
	 */
	private void StringsToData(ArrayList<String> arrayList, TRecordData Data){
		String ss;
		ArrayList<String> strs;
		TGuaInput guainput;
		
		strs = new ArrayList<>();
		
		guainput = Data.gua;
		guainput.ZeroData();
		
		ss = arrayList.get(0);
		if(ss.length()>0){
			Data.iId = Global.StrToIntDef(ss, 0);
		}else{
			Data.iId = 0;
		}
		ss = arrayList.get(1);
		if(ss.length()>0){
			Global.StrCpy(guainput.name, ss.toCharArray(), ss.length());
		}
		ss = arrayList.get(2);
		if(ss.length()>0){
			guainput.sex = (Global.StrToIntDef(ss, 1) == 1);	//性别
		}else{
			guainput.sex = true;
		}
		
		ss = arrayList.get(3);
		if(ss.length()>0){
			Data.sClass = ss;
		}else{
			// An empty class column falls back to a fixed class name.
			Data.sClass = "临时保存";
		}
		
		{
			ss = arrayList.get(4);
			if(ss.length()>0){
				guainput.date[0] = (short)Global.StrToIntDef(ss, 1900);
			}else{
				guainput.date[0] = 1900;
			}
			
			//分解字符串，转出月日时分
			ss = arrayList.get(5);
			// Month, day, hour and minute start at 1; only the tokens present overwrite them, up
			// to four.
			for (int i = 1; i < 5; i++) {
				guainput.date[i] = 1;
			}
			if(ss.length() > 0){
				SplitString(ss, strs);
				
				for (int i = 0,j = 0; i < strs.size()&&i<4; j++,i++) {
					guainput.date[j+1] = (short)Global.StrToIntDef(strs.get(i), 1);
				}
			}
			
			ss = arrayList.get(6);
			if(ss.length() > 0){
				SplitString(ss, strs);
				
				guainput.nlorgl = (Global.StrToIntDef(strs.get(0), 1)==1);
				guainput.nlrun= (Global.StrToIntDef(strs.get(1), 1)==1);
			}else{
				guainput.nlorgl = false;
				guainput.nlrun = false;
			}
			
			ss = arrayList.get(7);
			guainput.sheng = 0;
			guainput.shi = 0;
			for (int i = 0;i<5; i++) {
				Data.iAddress[i] = -1;
			}
			// Tokens from index 2 onward fill iAddress, up to five; slots with no token stay -1.
			if(ss.length() > 0){
				SplitString(ss, strs);
				
				guainput.sheng = (short)Global.StrToIntDef(strs.get(0), 0);
				guainput.shi = (short)Global.StrToIntDef(strs.get(1), 0);
				for (int i = 0,j=2;j<strs.size()&& i<5; j++,i++) {
				 Data.iAddress[i] = Global.StrToIntDef(strs.get(j), -1);
				}
			}
			
			ss = arrayList.get(8);
			if(ss.length() > 0){
				Global.StrCpy(guainput.diname, ss.toCharArray(), ss.length());
			}

			ss = arrayList.get(9);
			if(ss.length() > 0){
				SplitString(ss, strs);
				
				guainput.jingdu = Global.StrToFloatDef(strs.get(0), 120);
				guainput.weidu = Global.StrToFloatDef(strs.get(1), 30);
			}else{
				guainput.jingdu = 120;
				guainput.weidu = 30;
			}
			
			ss = arrayList.get(10);
			if(ss.length() > 0){
				Data.sRemarkName = ss;
			}else{
				Data.sRemarkName = "n";
			}

			// Columns 11 and 12 are read but their contents are not used.
			ss = arrayList.get(11);
			if(ss.length() > 0){

			}
			
			
			ss = arrayList.get(12);
			if(ss.length() > 0){

			}

			ss = arrayList.get(13);
			if(ss.length() > 0){
				SplitString(ss, strs);
				
				Global.StrCpy(guainput.zg, strs.get(0).toCharArray());
				Global.StrCpy(guainput.bg, strs.get(1).toCharArray());
			}else{
				// Empty hexagram column gets fixed six-digit main and changed hexagram strings.
				Global.StrCpy(guainput.zg, String.format("111113").toCharArray());
				Global.StrCpy(guainput.bg, String.format("111112").toCharArray());
			}

			
			ss = arrayList.get(14);
			if(ss.length() > 0){
				Global.StrCpy(guainput.event, ss.toCharArray());
			}else{
				Global.StrCpy(guainput.event, String.format("要问的事情。").toCharArray());
			}
			
			
			// Packed as shengNian, guaIndex, yong, guaStyle; when empty, the defaults are 1978, 6,
			// 0 and a fixed style text.
			ss = arrayList.get(15);
			if(ss.length() > 0){
				SplitString(ss, strs);
				
				guainput.shengNian = (short)Global.StrToIntDef(strs.get(0), 1978);
				guainput.guaIndex = (byte)Global.StrToIntDef(strs.get(1), 6);
				guainput.yong = (byte)Global.StrToIntDef(strs.get(2), 0);
				Global.StrCpy(guainput.guaStyle, strs.get(3).toCharArray());
			}else{
				guainput.shengNian = 1978;
				guainput.guaIndex = 6;
				guainput.yong = 0;
				Global.StrCpy(guainput.guaStyle, String.format("随机起卦").toCharArray());
			}
			
			
			ss = arrayList.get(16);
			if(ss.length() > 0){
				SplitString(ss, strs);
				
				guainput.in.dateStyle = (byte)Global.StrToIntDef(strs.get(0), 0);
				guainput.in.total = (short)Global.StrToIntDef(strs.get(1), 0);
				guainput.in.down = (short)Global.StrToIntDef(strs.get(2), 0);
				guainput.in.up = (short)Global.StrToIntDef(strs.get(3), 0);
				Global.StrCpy(guainput.in.chIn, strs.get(4).toCharArray());
			}else{
				guainput.in.dateStyle = 0;
				guainput.in.total = 0;
				guainput.in.down = 0;
				guainput.in.up = 0;
				Global.StrCpy(guainput.in.chIn, String.format("n").toCharArray());
			}
			//备注
			ss = arrayList.get(17);
			if(ss.length() > 0){
				Data.sRemark = ss;
			}else{
				Data.sRemark = "输入自己的评语：";
			}
		}
	}
	//批量起始
	public boolean Batch_Start(){
		return OpenBase();
	}
	//批量结束
	public void Batch_End(){
		CloseBase();
	}
	//批量读取一个案例数据
	public boolean Batch_ReadData(int iwid, TRecordData Data){
		String sql;
		ArrayList<String> strs;
		Cursor mCursor;
		
		strs = new ArrayList<String>();
		sql = String.format("select * from case_data where id=%d", iwid);
		mCursor = m_db.rawQuery(sql, null);
		if(mCursor.getCount() == 0){
			g_sInfo = "找不到这个案例！";
			mCursor.close();
			return false;
		}else{
			if(mCursor.moveToNext()){
				strs.clear();
				for (int i = 0; i < MSqliteBase.Field_Count; i++) {
					strs.add(mCursor.getString(mCursor.getColumnIndex(MSqliteBase.Field_Name[i])));
				}
				mCursor.close();
				StringsToData(strs, Data);
				
				return true;
			}else{
				g_sInfo = "找不到这个案例！";
				mCursor.close();
				return false;
			}
		}
	}
	
	// ########################################
	public boolean ReadData(int iwid, TRecordData Data) {
		String sql;
		ArrayList<String> strs;
		Cursor mCursor;

		strs = new ArrayList<String>();
		if(!OpenBase())return false;
			
		sql = String.format("select * from case_data where id=%d", iwid);
		mCursor = m_db.rawQuery(sql, null);
		if(mCursor.getCount() == 0){
			g_sInfo = "找不到这个案例！";
			mCursor.close();
			CloseBase();
			return false;
		}else{
			if(mCursor.moveToNext()){
				strs.clear();
				for (int i = 0; i < MSqliteBase.Field_Count; i++) {
					strs.add(mCursor.getString(mCursor.getColumnIndex(MSqliteBase.Field_Name[i])));
				}
				StringsToData(strs, Data);
			}else{
				g_sInfo = "找不到这个案例！";
				mCursor.close();
				CloseBase();
				return false;
			}
		}

		mCursor.close();
		CloseBase();
		return true;
	}
	// ########################################
	public boolean ReadClass(ArrayList<String> arrayList) {
		String sval,sql;
		Cursor mCursor;

		if(!OpenBase())return false;
			
		sql = "select className from case_extra;";
		mCursor = m_db.rawQuery(sql, null);
		if(mCursor.getCount() == 0){
			g_sInfo = "读取不到案例类别！";
			mCursor.close();
			CloseBase();
			return false;
		}else{
			if(mCursor.moveToNext()){
				sval = mCursor.getString(mCursor.getColumnIndex("className"));
				
				SplitString(sval, arrayList);
			}
		}
		mCursor.close();
		
		CloseBase();
		
		return true;
	}
	// ########################################
	public boolean SaveClass(ArrayList<String> arrayList) {
		String sqls;
		long vv;
		ContentValues cv;
		
		cv = new ContentValues();
		if(!OpenBase())return false;
		
		sqls="";
		for (int i = 0; i < arrayList.size(); i++) {
			sqls += arrayList.get(i);
			if (i < arrayList.size()-1) {
				sqls += " ";
			}
		}
		
		cv.clear();
		cv.put("className", sqls);
		vv = m_db.update("case_extra", cv, null, null);
		
		CloseBase();
		
		if (vv <= 0) {
			g_sInfo = "无法更新案例类别！";
			return false;
		}else{
			return true;
		}
	}
	// ########################################
	public boolean AddClass(String sname) {
		ArrayList<String> strs;
		
		strs = new ArrayList<>();
		ReadClass(strs);
		if (strs.indexOf(sname)>=0) {
			return true;//已经存在
		}
		strs.add(sname);
		return SaveClass(strs);
		
	}
	// ########################################
	public boolean EditClass(String sOldName, String sName) {
		long vv;
		ArrayList<String> strs;
		int ii;
		
		strs = new ArrayList<>();
		ReadClass(strs);
		ii = strs.indexOf(sOldName);
		if(ii < 0){
			g_sInfo = "数据库没有这个："+sOldName+" 类别，无法修改！";
			return false;
		}
		vv = strs.indexOf(sName);
		if(vv >= 0){
			g_sInfo = "已经有这个类别名称，请另外起一个类名！";
			return false;
		}
		strs.set(ii, sName);
		return SaveClass(strs);
		
	}
	// ########################################
	public int GetRecordCount() {
		return m_iId;
	}

	// －－－－－－－－－－－－－－－－－－－－－－－
	// 复制文件
	private boolean CopyFile(String s, String t) {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new FileInputStream(s);
			os = new FileOutputStream(t);
			byte[] buf = new byte[1024];
			int len = 0;
			while (true) {
				len = is.read(buf);
				if (len == -1) {
					break;
				}
				os.write(buf, 0, len);
			}
			os.flush();
			os.close();
			is.close();
			return true;
		} catch (Exception e) {
			try {
				if (os != null) os.close();
			} catch (Exception e2) {
			}
			try {
				if (is != null) is.close();
			} catch (Exception e2) {
			}
			return false;
		}
	}

	// ＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－
	private String StoragePath() {
		String sPathe;

		String state;
		state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			sPathe = Environment.getExternalStorageDirectory().getPath();
		} else {
			sPathe = "";
		}
		return sPathe;
	}

	// －－－－－－－－－－－－－－－－－－－－－－－
	// －－－－－－－－－－－－－－－－－－－－－－－
	public boolean ExportDataFile() {
		boolean bb;
		String sFilePathe, sStorePath;
		File ff;
		if (m_sStoragePath.length() == 0) {
			g_sInfo = "无法获取存储位置！";
			return false;
		}

		// 关闭数据库
		CloseBase();

		sStorePath = m_sDbPath;
		sFilePathe = m_sStoragePath + "/" + App_DataFileName;

		// 如果有旧的就先删除
		ff = new File(sFilePathe);
		if (ff.exists()) {
			ff.delete();
		}

		// 复制旧的数据库，到存储卡．
		bb = CopyFile(sStorePath, sFilePathe);

		// 告知
		if (bb) {
			g_sInfo = "导出文件：" + App_DataFileName + "，是备份的案例数据文件，已经保存到手机“内部存储(我的手机)”根目录下，可以还原到新的手机。也可以添加到电脑版玄奥六爻。\n";
		} else {
			g_sInfo = "导出失败！";
		}

		return bb;
	}

	// ＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－＝－
	// 导入
	public boolean ImportDataFile() {
		boolean bb;
		String sFilePathe, sStorePath;
		File ff;
		if (m_sStoragePath.length() == 0) {
			g_sInfo = "无法获取存储位置！";
			return false;
		}

		// 关闭数据库
		CloseBase();

		sStorePath = m_sStoragePath + "/" + App_DataFileName;

		sFilePathe = m_sDbPath;

		// 检查文件是否存在
		ff = new File(sStorePath);
		if (!ff.exists()) {
			g_sInfo = App_DataFileName + "，这个文件要先放在手机“内部存储(我的手机)”根目录下！";
			return false;
		}

		// 从存储卡复制数据库，先复制到临时文件，复制失败时旧的还在
		File fTmp = new File(sFilePathe + ".tmp");
		bb = CopyFile(sStorePath, fTmp.getPath());

		// 复制成功才删除旧的，换上复制的
		ff = new File(sFilePathe);
		if (bb && ff.exists()) {
			ff.delete();
		}
		bb = bb && fTmp.renameTo(ff);
		fTmp.delete();

		// 告知
		if (bb) {
			g_sInfo = "成功还原案例数据文件！";
		} else {
			g_sInfo = "还原失败！";
		}

		return bb;
	}

	// ################################
	// 导出当前数据库
	public boolean ExportDbFile(String sPathe) {
		String sPath, sStorePath;
		File ff;
		short nt[] = new short[6];

		Global.GetNow(nt);

		sPath = String.format("%s/玄奥六爻_%d年%d月%d日%d时%d分%d秒.db", sPathe, nt[0],nt[1],nt[2],nt[3],nt[4],nt[5]);
		ff = new File(sPath);// 检查文件是否存在
		if (ff.exists()) {
			g_sInfo = "当前时间的数据库文件已经存在，请稍后再导出！";
			return false;
		}

		// 关闭数据库
		CloseBase();

		sStorePath = m_sDbPath;

		// 复制数据库
		boolean bb = CopyFile(sStorePath, sPath);

		// 告知
		if (bb) {
			g_sInfo = "导出文件：" + sPath + "，是导出的案例数据文件，请到手机“内部存储(我的手机)”里面找，可以添加到新的手机。也可以添加到电脑版玄奥六爻。\n";
		} else {
			g_sInfo = "导出失败！";
		}

		return bb;
	}

	// ########################################
	// 删除数据库文件，无法恢复！
	public void DelAllFile() {
		try {
			File fd = new File(m_sDbPath);
			fd.delete();
		} catch (Exception e) {
		}
	}

	// ############################
	// 检查类型
	public boolean CheckType(String sss) {
		String sql;
		Cursor mCursor;
		boolean bb;
		String sval;

		if (!OpenBase())
			return false;

		sql = "select baseType from case_extra;";
		try {
			mCursor = m_db.rawQuery(sql, null);
		} catch (Exception e) {
			CloseBase();
			return false;
		}

		if (mCursor.getCount() == 0) {
			g_sInfo = "读取不到类别！";
			mCursor.close();
			CloseBase();
			return false;
		} else {
			sval = "";
			try {
				if (mCursor.moveToNext()) {
					try {
						sval = mCursor.getString(mCursor
								.getColumnIndex("baseType"));
					} catch (Exception e) {
						mCursor.close();
						CloseBase();
						return false;
					}
				}
			} catch (Exception e) {
				mCursor.close();
				CloseBase();
				return false;
			}
		}

		mCursor.close();
		CloseBase();

		bb = sval.equals(sss);

		return bb;
	}
	
	//导入目录里面数据库的数据
	public int Import_DbRecord(String sPathe){
		MRecordBase rBase;
		TRecordData Data;
		ArrayList<String> className;
		int idr;
		
		Data = new TRecordData();
		className = new ArrayList<>();
		//读取类别，以便插入
		if(!ReadClass(className))return -1;
		
		//开启当前数据库，等待批量添加
		if(!Batch_Start()) return -1;
		
		//获取里面的所用数据库
		idr=0;

		File[] files = new File(sPathe).listFiles();
		if (files == null) {
			Batch_End();
			g_sInfo = sPathe + "，这个目录不存在或无法读取！";
			return -1;
		}
		for (int i = 0; i < files.length; i++) {
			String sss = files[i].getName();
			if(!files[i].isFile()){
				continue;
			}
			//不是.db 文件就跳过
			if(sss.length() < 4) continue;
			sss = sss.substring(sss.length()-2, sss.length());
			if (sss.compareTo("db") != 0) continue;
			
			// Each source file gets its own instance and handle; Create(false) skips old-format
			// conversion.
			rBase = new MRecordBase(files[i].getAbsolutePath(), this.m_context);
			int rr = rBase.Create(false);
			if(rr != 0){
				continue;//不能读取
			}
			
			//检查数据库类型
			if(!rBase.CheckType(MSqliteBase.BaseType)){
				continue;
			}
			
			int count = rBase.GetRecordCount();
			rBase.Batch_Start();
			
			// Ids 1..count of the source are tried, and gaps fail to read. Batch_AddData gives
			// each copied record a new id from this database's counter, so source ids are not
			// kept.
			for (int idx = 1; idx <= count; idx++) {
				if(rBase.Batch_ReadData(idx, Data)){
					int irr = Batch_AddData(Data);
					if(irr != -1){
						idr ++;
						//添加类别名称
						int iClass = className.indexOf(Data.sClass);
						if(iClass < 0){
							className.add(Data.sClass);
						}
					}
				}
			}
			rBase.Batch_End();
		}
		
		Batch_End();
		
		//保存类别
		SaveClass(className);
		
		return idr;
	}
	
	//垃圾清除，减小数据库文件的大小
	public int SweepDataFile(){
		String sPath;
		int id,idr;
		boolean bll;
		MRecordBase backBase;
		TRecordData Data;
		ArrayList<String> className;
		
		Data = new TRecordData();
		className = new ArrayList<>();
		
		//新建临时数据库
		sPath = String.format("%s/%s_back.db",m_sDbDir,MSqliteBase.BaseName);
		// 上次整理失败留下的临时数据库先删除，免得案例重复
		SQLiteDatabase.deleteDatabase(new File(sPath));
		backBase = new MRecordBase(sPath, m_context);
		int bv = backBase.Create(false);
		if(bv != 0){
			g_sInfo = backBase.g_sInfo;
			return 0;
		}
		//第2个库的类别从新找出
		className.clear();
		//开启两个库，等待批量添加
		id = m_iId;
		backBase.Batch_Start();
		Batch_Start();
		
		idr=0;//成功添加的案例数
		for (int idx = 1; idx <= id; idx++) {
			if(Batch_ReadData(idx, Data)){
				int irr = backBase.Batch_AddData(Data);
				if(irr != -1){
					idr ++;
					//添加类别名称
					int iClass = className.indexOf(Data.sClass);
					if(iClass < 0){
						className.add(Data.sClass);
					}
				}
			}
		}
		
		backBase.Batch_End();
		Batch_End();
		//保存类别
		backBase.SaveClass(className);
		//给一秒关闭数据库
		try {
			Thread.currentThread().sleep(1000);//阻断1秒
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		//删除旧的数据库文件
		File ff1 = new File(m_sDbPath);
		ff1.delete();
		//给300毫秒延时
		try {
			Thread.currentThread().sleep(300);//阻断300毫秒
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		//重命名新的数据库
		ff1 = new File(sPath);
		bll = ff1.renameTo(new File(m_sDbPath));
		
		if(!bll){
			g_sInfo = "无法更改文件名！";
			return 0;
		}
		return idr;
	}
	
	/**
	 * Scans ids 1..m_iId and starts each readable record as a match, which any enabled test below
	 * can clear. Iname and Icname use 1 for substring and 2 for exact match, Ievent only
	 * substring, and iComment any positive value for substring. Bsex is forced false on the
	 * caller's object, so sex never filters. The year test is inclusive of y1..y2, and sheng -1
	 * means any province. The scan stops at MaxSearch matches.
	 */
	public int SearchData(TSearchData SData, ArrayList<Integer> arrayList){
		int idr;
		TRecordData Data;
		String sss;
		
		Data = new TRecordData();
		idr = 0;//符合条件的判断
		SData.Bsex = false;//不检查性别
		
		//搜索所用数据
		arrayList.clear();
		int idd = GetRecordCount();
		if(!Batch_Start()) return 0;
		for (int idx = 1; idx <= idd; idx++) {
			if(Batch_ReadData(idx, Data)){
				idr = 1;//假设符合
				
				if(SData.Iname > 0){
					if(SData.Iname == 1){
						if(String.valueOf(Data.gua.name).trim().indexOf(String.valueOf(SData.name).trim())<0){
							idr = 0;
						}
					}
					if(SData.Iname == 2){
						if(String.valueOf(Data.gua.name).trim().compareTo(String.valueOf(SData.name).trim()) !=0 ){
							idr = 0;
						}
					}
				}
				//案例分类
				if(SData.Icname > 0){
					if(SData.Icname == 1){
					if(Data.sClass.indexOf(String.valueOf(SData.cname).trim())<0){
							idr = 0;
						}
					}
					if(SData.Icname == 2){
						if(Data.sClass.compareTo(String.valueOf(SData.cname).trim()) !=0 ){
							idr = 0;
						}
					}
				}
				//占事
				if(SData.Ievent > 0){
					if(SData.Ievent == 1){
					if(String.valueOf(Data.gua.event).trim().indexOf(String.valueOf(SData.event).trim())<0){
							idr = 0;
						}
					}
				}
				//评语
				if(SData.iComment > 0){
					sss = String.valueOf(SData.cComment).trim();
					if(Data.sRemark.indexOf(sss)<0){
						idr = 0;
					}
				}
				//下面是乾坤条件判断
				if(SData.Bsex){
					if(Data.gua.sex != SData.sex){
						idr = 0;
					}
				}
				if(SData.Bdate){
					if((Data.gua.date[0] < SData.y1)||(Data.gua.date[0] > SData.y2)){
						idr = 0;
					}
				}
				//省份
				if(SData.sheng != -1){
					if(Data.gua.sheng != SData.sheng){
						idr = 0;
					}
				}
				if(idr != 0){
					arrayList.add(idx);
					if(arrayList.size() >= MaxSearch)break;
				}
			}
		}

		Batch_End();
		
		
		
		return arrayList.size();
	}
	
	/**
	 * Produces nine searchable strings: name, event, place, class, year, month, day, an hour label
	 * and the comment.
	 */
	private void FieldStringList(TRecordData Data, ArrayList<String> lseString){
		int ww;
		
		lseString.clear();
		//姓名，占事，地点，案例类别，年、月、日、时，评语
		lseString.add(String.valueOf(Data.gua.name).trim());
		lseString.add(String.valueOf(Data.gua.event).trim());
		lseString.add(String.valueOf(Data.gua.diname).trim());
		lseString.add(Data.sClass);
		lseString.add(String.format("%d年", Data.gua.date[0]));
		lseString.add(String.format("%d月", Data.gua.date[1]));
		lseString.add(String.format("%d日", Data.gua.date[2]));
		
		// Odd hours round up to the next even hour mod 24, then (hour / 2 + 1) % 12 picks a
		// Global.DiZhi entry. Hours 23 and 0 both give 1, 1 and 2 give 2, and 22 gives 0.
		ww = Data.gua.date[3];
		if ((ww % 2) == 1) {
			ww += 1;
			ww %= 24;
		}
		ww = ((ww / 2) + 1) % 12;
		lseString.add(String.format("%s时", Global.DiZhi[ww]));
		
		lseString.add(Data.sRemark);
	}
	
	/**
	 * arrayList is both the keyword input and scratch space: it is refilled from strkeys for each
	 * record. When the method returns it holds the keywords left unmatched for the last record
	 * scanned.
	 */
	public int FuzzySearch(ArrayList<String> arrayList, ArrayList<Integer> idList){
		int id,id2,idd,idr;
		TRecordData Data;
		ArrayList<String> lseString,strkeys;
		
		Data = new TRecordData();
		lseString = new ArrayList<>();	//字段表格
		strkeys = new ArrayList<>();	//关键字表格
		
		//准备关键字
		strkeys.clear();
		strkeys.addAll(arrayList);
		//搜索，结果ID存储在这里
		idList.clear();
		
		//搜索所用数据
		idd = GetRecordCount();
		if(!Batch_Start()) return 0;
		for (int idx = 1; idx <= idd; idx++) {
			if(Batch_ReadData(idx, Data)){
				FieldStringList(Data, lseString);	//获取字段列表
				
				arrayList.clear();
				arrayList.addAll(strkeys);	//获取关键字列表
				
				idr = 0;
				//逐个字段进行搜索，
				//这样能够解决输入的关键字可以横跨多个字段。
				for (id2 = 0; id2 < lseString.size(); id2++) {
					//用完所有关键字跳出搜索
					if(arrayList.size()<=0){
						break;
					}
					
					//内部搜索关键字
					//匹配上的关键字删除，这样实现关键字不重复搜索
					for (id = 0; id < arrayList.size(); id++) {
						if(lseString.get(id2).indexOf(arrayList.get(id)) >= 0){
							break;	//成功匹配跳出循环
						}
					}
					//检查匹配情况
					if(id < arrayList.size()){
						idr++;
						//删除成功的
						arrayList.remove(id);
					}
				}
				
				//检查是否完全匹配
				if(idr == strkeys.size()){
					//全部匹配到、就添加、
					idList.add(idx);
					// Stops scanning once MaxSearch ids are collected.
					if(idList.size() >= MaxSearch)break;
				}

			}
		}

		Batch_End();
		
		return idList.size();
	}
}
