/*
 * Creates the app's SQLite schema on first open of the database. It builds the case_data table,
 * with one column per Field_Name entry and the type GetFieldType gives at the same index. It also
 * builds the case_extra table and fills it with a single row holding the platform id, the version
 * code, a zero primary id, the joined default class names and the base type. onCreate stores the
 * database handle in m_pBase before any helper runs, because every helper reads that field.
 * onUpgrade does nothing, so a version change leaves the existing tables as they are.
 */
package me.MelteNex.LiuYao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MSqliteBase extends SQLiteOpenHelper {
    /**
     * Joins the Default_Class entries into the single className value that CreateExtra stores.
     */
    public final static String SeparStr = " ";
    public final static String BaseType = "liuYaoData";

    public final static int PlatformId = 1;
    public final static int VersionCode = 1000;

    public final static String BaseName = "LiuYao"; // 数据库名称
    /**
     * Must equal the length of Field_Name and of the type list in GetFieldType, because
     * CreateTable indexes both arrays up to this count.
     */
    public final static int Field_Count = 18;
    public final static String[] Field_Name = {"id", "name", "sex", "className", "dateY", "dateNum", "dateStyle",
            "addrInd", "addrName", "addrNum", "remarkFile", "tag1", "tag2", "guaSymbol", "event", "guaExtend", "guaTag",
            "remarkText"};

    public final static int Class_Count = 15;
    public final static String[] Default_Class = {"经营求财", "事业工作", "股票证券", "出行", "疾病", "开业", "住宅", "婚姻",
            "考学", "考公", "终身卦", "天气", "博彩", "风水", "临时保存"};

    private SQLiteDatabase m_pBase;
    public String g_sInfo = "";

    public MSqliteBase(Context c, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(c, name, factory, version);
        m_pBase = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The handle must be set first, because TableExists, CreateTable and CreateExtra all run
        // their SQL through m_pBase.
        m_pBase = db;
        if (!TableExists("case_data"))
            CreateTable();
        if (!TableExists("case_extra"))
            CreateExtra();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /*字段的列类型*/
    private String GetFieldType(int index) {
        // Entries pair with Field_Name by index, so index 0 "id" becomes "id integer primary key".
        String[] fieldType = {"integer primary key", "char(20)", "integer", "char(20)", "integer", "char(30)",
                "char(5)", "char(30)", "varchar(150)", "char(40)", "char(50)", "varchar(100)", "varchar(100)",
                "varchar(15)", "varchar(150)", "varchar(35)", "varchar(150)", "text"};
        return fieldType[index];
    }

    private void CreateTable(){
        String tableSql = "create table case_data(";
        String fieldSql = "";
        for (int i = 0; i < Field_Count; ++i)
            fieldSql += String.format("%s %s,",Field_Name[i],
                    GetFieldType(i));
        tableSql = tableSql + fieldSql;
        // Drops the comma the loop adds after the last column, so "...remarkText text," becomes
        // "...remarkText text".
        tableSql = tableSql.substring(0,tableSql.length()-1);
        tableSql += ");";
        m_pBase.execSQL(tableSql);
    }
    /*创建扩展信息表*/
    private void CreateExtra(){
        // These columns are declared without types.
        String[] extraName = {"PlatformId","verCode","primaryId","className","baseType"};
        String fieldSql = "";
        for (int i = 0; i < extraName.length; ++i){
            fieldSql += String.format("%s",extraName[i]);
            if(i<extraName.length-1)
                fieldSql += ",";
        }
        String tableSql = "create table case_extra("+fieldSql+");";
        m_pBase.execSQL(tableSql);

        tableSql = "insert into case_extra("+fieldSql;
        tableSql += ") values (";
        // primaryId is written as 0.
        tableSql += String.format("%d, %d, %d, ",PlatformId,VersionCode,0);
        String tempSql = "";
        String tempVal = "";
        for(int i = 0; i < Class_Count; ++i){
            tempVal += String.format("%s", Default_Class[i]);
            if(i<Class_Count-1)
                tempVal += SeparStr;
        }
        // The space-joined names form one quoted SQL string, so case_extra gets one column value
        // for all 15 classes.
        tempSql += "'" + tempVal + "'";
        tableSql += tempSql;
        tableSql += String.format(", '%s'",BaseType);
        tableSql +=  ");";
        m_pBase.execSQL(tableSql);
    }
    /**
     * Returns true only when sqlite_master lists a table with exactly this name, because the name
     * is spliced into the query text.
     */
    private boolean TableExists(String name) {
        boolean bRet = false;
        String sql = "select name from sqlite_master where type='table' and name='";
        sql += name + "';";
        Cursor c = m_pBase.rawQuery(sql, null);
        int cou = c.getCount();
        c.close();
        if (cou > 0)
            bRet = true;
        return bRet;
    }
}
