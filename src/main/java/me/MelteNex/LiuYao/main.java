/*
 * Main screen of a six-line divination app. MyInit sets up shared static state: the record
 * database, default inputs for each way of casting, screen size and a registration check. The
 * activity then shows a LiuYaoPic drawing view in place of the inflated layout. Other screens
 * report back through result codes that onActivityResult dispatches on; these run the chart engine
 * on g_data.gua, load or save records, or apply settings. Remark text passes through PingYu.txt in
 * the app's private files folder, and the place settings are kept in the "xa_liuyao" preferences
 * between launches.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;

import me.MelteNex.LiuYao.AppSpace.MAppTools;

/**
 * The static fields live for the whole process, so other activities can read g_data, m_mark and
 * the tools directly. MyInit overwrites them each time the activity is created.
 */
public class main extends Activity implements View.OnClickListener
{
    /**
     * Drawing view set as the content view at the end of onCreate. It is invalidated after every
     * successful chart run or style change so it redraws from the shared state.
     */
    private LiuYaoPic m_view;

    /**
     * Inflated button layout. It stops being the content view once m_view replaces it, but the
     * buttons and text view found in it stay live objects that later handlers still update.
     */
    public static View layoutMain;
    public static int g_scrWid;
    public static int g_scrHei;
    public static String g_sdPath;

    /**
     * These are matched against resultCode, not requestCode, in onActivityResult, so each child
     * screen must finish with one of them as its result. Some are also passed as request codes
     * when starting those screens.
     */
    public final static int Ret_Pai = 100;
    public final static int Ret_PaiData = 101;
    public final static int Ret_AutoDec = 105;
    public final static int Ret_RegOk = 104;
    public final static int Ret_Set_Ok = 107;

    public final static int Ret_Set_BkColor = 820;

    public final static int Ret_CloseActivity = 1010;
    public final static int Ret_EditClass = 1011;
    public final static int Ret_RecordStyle = 1012;
    public final static int Ret_SearchData = 1013;

    public final static int Ret_Select_Class = 5000;

    public final static int Ret_ClearFile = 810;
    public final static int Ret_PassWord_Ok = 801;
    public final static int Ret_PassWord_Error = 802;

    public final static int Ret_ExitApp = 11666;

    /**
     * Base for menu results: a resultCode of 20000 + n with n from 1 to 11 runs MyOptionsMenu(n).
     * For example, 20003 toggles the explanation style.
     */
    public final static int Ret_Cus_Menu_One = 20000;

    public static TextView m_txtShow;

    public static MGuaTools g_guaTool = null;
    public static CSoftReg m_chkSoft = null;

    private Button m_btoPan;
    private Button m_btoExplain;
    private Button m_btoCopy;

    public static TRecordMark m_mark = new TRecordMark();

    public static MStrokeLength g_wordLen = null;

    public static CLiuYaoEx m_liuYao = null;

    public static MFastGua m_fastGua = new MFastGua();
    //临时起卦
    public static TNumGuaIn g_numGua = new TNumGuaIn();
    public static THanZiGuaIn g_hanZiGua = new THanZiGuaIn();
    public static TThreeNumIn m_threeIn = new TThreeNumIn();
    public static TTimeGua m_timeGua = new TTimeGua();

    //最近的记录，最多300条
    public static ArrayList<Integer> g_dataId = new ArrayList<Integer>();
    public static TRecordData g_data = new TRecordData();
    public static MRecordBase g_record = null;

    /**
     * Selected entry of the analysis screen. It is sent to ShowDecDlg and updated from its
     * Ret_AutoDec result, so the choice carries over between visits.
     */
    public static int m_selItem = 0;

    public static TSearchExt_Data g_sExtIn = new TSearchExt_Data();
    public static LinkedList<TSearchExt_Info> g_lstSearch = new LinkedList<TSearchExt_Info>();

    private int m_iTextSize = 0;
    /**
     * Stays at -1 until onCreate reads the text view's size in pixels; UiSetTextSize converts it
     * to sp.
     */
    private float m_defTextSize = -1.0f;

    private long m_iSaveCount = 0;

    /**
     * Set true only after m_liuYao.Run succeeds. Saving, toggling the explanation style and the
     * more-analysis button all refuse to act while it is false.
     */
    public static boolean m_panFlag = false;
    public static boolean m_regFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The buttons and text view are wired and sized on the inflated layout first. The drawing
        // view then replaces that layout as the visible content.
        LayoutInflater inflater = getLayoutInflater();
        layoutMain = inflater.inflate(R.layout.main, null);
        setContentView(layoutMain);

        m_btoPan = findViewById(R.id.BtoRetTu);
        m_btoPan.setText("盘式 ");
        m_btoPan.setOnClickListener(this);

        m_btoExplain = findViewById(R.id.BtoOtherExplain);
        m_btoExplain.setText("更多分析 ");
        m_btoExplain.setOnClickListener(this);

        m_btoCopy = findViewById(R.id.BtoCopy);
        m_btoCopy.setOnClickListener(this);

        m_txtShow = findViewById(R.id.TxtShowDecText);
        m_txtShow.setText("");

        // This must be read before UiSetTextSize changes the size, because it serves as the base
        // for the default setting.
        m_defTextSize = m_txtShow.getTextSize();
        UiSetTextSize();

        MyInit();

        //直接显示图形界面
        m_view = new LiuYaoPic(this);
        setContentView(m_view);
    }

    /**
     * Order matters here: the record base, the screen size and every default input are set before
     * m_fastGua.Init receives g_data.gua and m_timeGua.
     */
    private void MyInit()
    {
        SharedPreferences read_sp;
        read_sp = getSharedPreferences("xa_liuyao", MODE_PRIVATE);

        MAppTools.Init();
        // The result is ignored here. The user's answer arrives later in
        // onRequestPermissionsResult.
        ChkStoragPermission();

        g_guaTool = new MGuaTools(this);
        g_wordLen = new MStrokeLength(this);

        m_liuYao = new CLiuYaoEx(this);

        m_mark.isOld = 0;

        //把屏幕分辨率取出来赋值
        DisplayMetrics metric = new DisplayMetrics();
        // getRealMetrics counts the full display, including system bars.
        getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        int iScrWid = metric.widthPixels;     // 屏幕宽度（像素）
        int iScrHei = metric.heightPixels;   // 屏幕高度（像素）
        m_liuYao.m_iScrWid = iScrWid;
        m_liuYao.m_iScrHei = iScrHei;
        g_scrWid = iScrWid;
        g_scrHei = iScrHei;

        //得到SD卡路径
        g_sdPath = "";

        String sDir = "";

        // g_sdPath stays empty when storage is not mounted. sDir is emptied if the app folder
        // cannot be created, so the database then gets an empty path.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            g_sdPath = Environment.getExternalStorageDirectory().getPath() + "/";

            sDir = String.format("%s/MelteNex/", Environment.getExternalStorageDirectory().getPath());

            File f = new File(sDir);
            if (f.exists())
            {
            }
            else
            {
                if (!f.mkdirs())
                {
                    sDir = "";
                }
            }

        }

        if (sDir.length() != 0)
        {
            // For example, a storage root of /sdcard gives /sdcard/MelteNex/LiuYao.db.
            sDir += String.format("%s.db", "LiuYao");
        }


        g_record = new MRecordBase(sDir, this);
        // A nonzero return means the database could not be opened or created. The message is
        // shown, but start-up carries on.
        if (0 != g_record.Create(true))
        {
            Toast.makeText(this, g_record.g_sInfo, Toast.LENGTH_LONG).show();
        }
        //读出数据IDList
        g_dataId.clear();
        int id = g_record.GetRecordCount();
        // At most 300 ids are kept, counting down to 1. A count of 450 lists 450 down to 151, and
        // a count of 0 leaves the list empty.
        for (int i = 0; i < 300; i++)
        {
            if (id < 1)
            {
                break;
            }

            g_dataId.add(id);

            id--;
        }

        // g_sdPath is either empty or ends in a slash, so this test only passes when storage was
        // mounted. The result of mkdirs is not checked.
        if (g_sdPath.length() >= 2)
        {
            String sPath = g_sdPath  + "AoMi_Export";
            File f = new File(sPath);

            if (!f.exists())
            {
                f.mkdirs();
            }

        }

        //起卦部分
        g_data.ZeroData();
        g_data.gua.iStyle = 0;

        Global.GetNow(g_data.gua.date);

        g_data.gua.nlorgl = false;
        g_data.gua.nlrun = false;

        g_data.gua.sex = true;

        String sTemp = read_sp.getString("addr_name", "未知地");
        // The stored name is copied into the fixed diname array from index 0, so it must fit in
        // that array.
        sTemp.getChars(0, sTemp.length(), g_data.gua.diname, 0);

        g_data.gua.sheng = (short) read_sp.getInt("addr_province", 0);
        g_data.gua.shi = (short) read_sp.getInt("addr_city", 0);
        g_data.gua.jingdu = read_sp.getFloat("addr_long", 120.0f);
        g_data.gua.weidu = read_sp.getFloat("addr_lat", 30.0f);

        if (g_data.gua.sheng == 34)
        {
            // String.valueOf takes the whole diname array, and trim strips the trailing null
            // characters left past the copied name.
            MAppTools.g_unkAddr.cAddress = String.valueOf(g_data.gua.diname).trim();
            MAppTools.g_unkAddr.fLong = g_data.gua.jingdu;
            MAppTools.g_unkAddr.fLat = g_data.gua.weidu;
        }

        // -1 means no record has been saved or loaded yet in this session; GetLastId reports it.
        m_iLastId = -1;

        "222131".getChars(0, 6, g_data.gua.zg, 0);
        "222121".getChars(0, 6, g_data.gua.bg, 0);

        g_data.gua.guaIndex = 0;
        g_data.gua.shengNian = 1978;

        "某人".getChars(0, 2, g_data.gua.name, 0);

        "关心的事情".getChars(0, 5, g_data.gua.event, 0);

        Global.GetNow(m_timeGua.date);
        m_timeGua.nlorgl = false;
        m_timeGua.nlrun = false;
        m_timeGua.tagIndex = 0;
        m_timeGua.chTag[0] = 0;
        m_timeGua.zongIndex = 0;
        m_timeGua.dateStyle = 0;

        m_threeIn.cOne = "1";
        m_threeIn.cTwo = "2";
        m_threeIn.cThree = "3";
        m_threeIn.iStyle = 0;

        // When DateConvert returns false, the tool's date is set from m_timeGua.date, which was
        // just filled with the current time.
        if (g_guaTool.DateConvert(g_data.gua.date, g_data.gua.nlorgl, g_data.gua.nlrun, g_data.gua.jingdu, m_timeGua.date[5]))
        {
        }
        else
        {
            g_guaTool.Set_Date(m_timeGua.date);
        }

        "2017".getChars(0, 4, g_numGua.cOne, 0);
        "6688".getChars(0, 4, g_numGua.cTwo, 0);

        g_numGua.iDanShuang = 0;
        g_numGua.iNumGuaStyle = 0;

        "运气".getChars(0, 2, g_hanZiGua.cOne, 0);
        "吉祥".getChars(0, 2, g_hanZiGua.cTwo, 0);

        g_hanZiGua.iDanShuang = 0;
        g_hanZiGua.iNumGuaStyle = 0;
        g_hanZiGua.iFanJian = 0;

        //高级搜索条件
        g_sExtIn.ZeroData();
        // The advanced search starts at the chart's current year with a range of 2.
        g_sExtIn.sSource.iYear = g_data.gua.date[0];
        g_sExtIn.sSource.iRange = 2;

        m_regFlag = false;

        m_chkSoft = new CSoftReg(this);
        String regFile = getFilesDir().getAbsolutePath() + "/";
        regFile += "reg.dat";

        // The serial and the three checks come from reg.dat in the private files folder. The app
        // counts as registered only when all three checks pass. The literal 1 used as a toast
        // duration equals Toast.LENGTH_LONG.
        m_chkSoft.Create(regFile);
        if (m_chkSoft.Fsoftsn.length() == 0)
        {
            Toast.makeText(this, "无法取得软件系列号,软件无法使用!", 1).show();
        }
        if (m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB() && m_chkSoft.ChkNumC())
        {
            setTitle("玄奥六爻3.9");

            m_regFlag = true;
        }
        else
        {
            setTitle("玄奥六爻3.9未注册！");
            Toast.makeText(this, getResources().getString(R.string.Id_StartInfo), 1).show();
        }

        m_fastGua.Init(this, m_liuYao, g_data.gua, m_timeGua);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // When unregistered, the year is forced to 1999 and only guaIndex 6 may go on. Any other
        // method stops here with a message and leaves the previous chart as it was.
        if (resultCode == Ret_Pai)
        {
            if ((m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB() && m_chkSoft.ChkNumC()) == false)
            {
                g_data.gua.date[0] = 1999;
                if (g_data.gua.guaIndex != 6)
                {
                    Toast.makeText(this, "未注册，只能用“随机起卦法”起卦！", 1).show();
                    return;
                }
            }

            // The flag is cleared before Run, so a failed run leaves no chart marked as valid.
            m_panFlag = false;

            if (m_liuYao.Run(g_data.gua) == false)
            {
                Toast.makeText(this, m_liuYao.g_sErr, Toast.LENGTH_LONG).show();
            }
            else
            {
                m_panFlag = true;

                m_liuYao.SetExplainText(g_data.gua.iStyle, m_txtShow);
                m_view.invalidate();

                //新排的盘，尚未保存
                m_mark.isOld = 0;
                m_mark.id = -1;

                WriteRemarkFile("写上你的评语：");
            }


        }
        else if (resultCode == Ret_RegOk)
        {
            // Only a true result updates the title; a false result leaves both the title and the
            // state as they were.
            m_regFlag = data.getBooleanExtra("reg", false);

            if (m_regFlag)
            {
                setTitle("玄奥六爻3.9");
            }
        }
        else if (resultCode == Ret_Set_Ok)
        {
            UiSetTextSize();
            // The texts follow the new settings, as the draw does.
            if (m_panFlag && m_liuYao.Run(g_data.gua))
                m_liuYao.SetExplainText(g_data.gua.iStyle, m_txtShow);
            m_view.invalidate();
        }
        else if (resultCode == Ret_PaiData)
        {
            // ReadData overwrites all of g_data, so the explanation style the user picked is kept
            // and put back after loading.
            byte iOldExplainStyle = g_data.gua.iStyle;

            m_mark.id = data.getIntExtra("selId", 0);

            if (g_record.ReadData(m_mark.id, g_data))
            {
                g_data.gua.iStyle = iOldExplainStyle;
                PaiData();
                m_iLastId = m_mark.id;
            }
            else
            {
                // m_mark.id already holds the requested id even though the read failed.
                Toast.makeText(this, g_record.g_sInfo, Toast.LENGTH_LONG).show();
                m_panFlag = false;
            }

        }
        else if (resultCode == Ret_AutoDec)
        {
            m_selItem = data.getIntExtra("selItem", 0);
        }

        else if (resultCode == Ret_ClearFile)
        {
            finish();
        }

        else if (resultCode == Ret_CloseActivity)
        {
            finish();
        }
        else if (resultCode == Ret_ExitApp)
        {
            finish();
        }

        else if (resultCode == Ret_Select_Class)
        {
            g_data.sClass = data.getStringExtra("Select_Class_Name");
            SaveRecord();
        }

        // This runs after the chain for every resultCode. The named codes all lie below 20001, so
        // they give values outside 1 to 11. For example, Ret_ExitApp gives 11666 - 20000 = -8334.
        final int iCusMenuOneId = resultCode - Ret_Cus_Menu_One;

        if (iCusMenuOneId >= 1 && iCusMenuOneId <= 11)
        {
            MyOptionsMenu(iCusMenuOneId);
        }
    }

    /**
     * Items run from 1 to 11. Items 5 to 7 need m_regFlag, item 10 re-runs the three registration
     * checks itself, and items 1, 2, 8 and 10 expect a result back.
     */
    public void MyOptionsMenu(int iItem)
    {
        if (iItem == 1)
        {
            Intent intent = new Intent(this, SetDlg.class);
            startActivityForResult(intent, Ret_Set_Ok);
        }
        else if (iItem == 2)
        {
            //===save=====================
            if (m_panFlag == false)
            {
                Toast.makeText(this, "请先点“新建”排一个正确的六爻盘才能保存！", Toast.LENGTH_LONG).show();
                return;
            }

            // isOld is nonzero for a record loaded from the database or one already saved, so the
            // same chart is never stored twice.
            if (m_mark.isOld != 0)
            {
                Toast.makeText(this, "这是已经保存过的案例，无需再保存，可以点“新建”再起一个新的案例！", Toast.LENGTH_LONG).show();
                return;
            }

            // Saving has two steps: the class chooser returns Ret_Select_Class with a class name,
            // and then SaveRecord stores g_data.
            Intent intent = new Intent(this, SelectClassDlg.class);
            startActivityForResult(intent, Ret_Select_Class);
        }
        else if (iItem == 3)
        {
            //切换解释方式
            if (m_panFlag)
            {
                // This flips 0 and 1 (0 becomes 1, and 1 becomes 0), so iStyle is expected to hold
                // only those two values.
                g_data.gua.iStyle = (byte) (1 - g_data.gua.iStyle);

                m_liuYao.SetExplainText(g_data.gua.iStyle, m_txtShow);
                m_view.invalidate();
            }
        }
        else if (iItem == 4)
        {
            Intent intent = new Intent(this, GuaYaoCiDlg.class);
            startActivity(intent);
        }
        else if (iItem == 5)
        {
            if (m_regFlag == false)
            {
                Toast.makeText(this, "请先注册软件才能使用此功能！", 1).show();
                return;
            }
            Intent intent = new Intent(this, ZhuGeDlg.class);
            startActivity(intent);
        }
        else if (iItem == 6)
        {
            if (m_regFlag == false)
            {
                Toast.makeText(this, "请先注册软件才能使用此功能！", 1).show();
                return;
            }
            Intent intent = new Intent(this, LiuRenKeDlg.class);
            startActivity(intent);
        }
        else if (iItem == 7)
        {
            if (m_regFlag == false)
            {
                Toast.makeText(this, "请先注册软件才能使用此功能！", 1).show();
                return;
            }
            Intent intent = new Intent(this, LingQiDlg.class);
            startActivity(intent);
        }
        else if (iItem == 8)
        {
            //软件注册
            Intent intent = new Intent(this, SoftRegDlg.class);
            // The dialog receives the current state and replies with Ret_RegOk and a "reg" extra.
            intent.putExtra("reg", m_regFlag);
            startActivityForResult(intent, Ret_RegOk);
        }
        else if (iItem == 9)
        {
            //帮助
            Intent intent = new Intent(this, SoftHelpDlg.class);
            startActivity(intent);
        }
        else if (iItem == 10)
        {
            //高级查询
            if (!m_chkSoft.ChkNumA() || !m_chkSoft.ChkNumB() || !m_chkSoft.ChkNumC())
            {
                Toast.makeText(this, "请先注册！", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(this, SearchYaoGuaDlg.class);
            // A search that the user picks comes back as Ret_Pai, so it is charted the same way as
            // a new cast.
            startActivityForResult(intent, Ret_Pai);
        }
        else if (iItem == 11)
        {
            finish();
        }

    }

    /**
     * Overwrites PingYu.txt in the private files folder with the note's bytes in the platform
     * default charset, which is UTF-8 on Android and matches ReadRemarkFile. Returns false on an
     * I/O error.
     */
    private boolean WriteRemarkFile(String sNote)
    {
        boolean flag = false;

        String sFile = getFilesDir().getAbsolutePath() + "/";
        sFile += "PingYu.txt";

        try
        {
            FileOutputStream stream = new FileOutputStream(sFile);
            stream.write(sNote.getBytes());

            stream.flush();
            stream.close();
            flag = true;
        }
        catch (IOException e)
        {
            flag = false;
        }

        return flag;
    }


    /**
     * Returns each line followed by "\n", so "a\r\nb" becomes "a\nb\n". A missing file throws
     * FileNotFoundException, which is an IOException, and yields "". A read error partway through
     * returns the lines read so far.
     */
    public String ReadRemarkFile()
    {
        String sData = "";

        String sFile = getFilesDir().getAbsolutePath() + "/";
        sFile += "PingYu.txt";

        try
        {
            FileInputStream fis = new FileInputStream(sFile);

            InputStreamReader isr;

            try
            {
                isr = new InputStreamReader(fis, "UTF-8");
            }
            catch (Exception e1)
            {
                fis.close();
                return "";
            }

            BufferedReader br = new BufferedReader(isr);
            String readline = "";
            while (true)
            {
                try
                {
                    readline = br.readLine();
                }
                catch (IOException e)
                {
                    break;
                }

                if (readline != null)
                {
                    sData += readline;
                    sData += "\n";
                }

                if (readline == null)
                {
                    break;
                }
            }
            br.close();
        }
        catch (IOException e)
        {
            return sData;
        }

        return sData;
    }

    /**
     * An empty remark file is replaced by a default prompt before saving. AddData returns -1 on
     * failure, and then the chart stays unsaved.
     */
    private void SaveRecord()
    {
        String sRemark = ReadRemarkFile();
        if (sRemark.length() == 0)
        {
            sRemark = "写上自己的评语：";
        }

        g_data.sRemark = sRemark;
        g_data.sRemarkName = "n";
        int id = g_record.AddData(g_data);

        if (id == -1)
        {
            Toast.makeText(this, g_record.g_sInfo, Toast.LENGTH_SHORT).show();
        }
        else
        {
            m_mark.id = id;
            m_mark.isOld = 1;
            Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();

            // The new id goes to the end of g_dataId, after the oldest id that MyInit listed.
            g_dataId.add(id);

            m_iLastId = id;
        }
    }

    //排一盘卦
    private void PaiData()
    {
        m_mark.isOld = 1;
        WriteRemarkFile(g_data.sRemark);

        if ((m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB() && m_chkSoft.ChkNumC()) == false)
        {
            g_data.gua.date[0] = 1999;

            if (g_data.gua.guaIndex != 6)
            {
                Toast.makeText(this, "未注册，只能用“随机起卦法”起卦！", 1).show();
                return;
            }
        }

        m_panFlag = false;

        if (m_liuYao.Run(g_data.gua) == false)
        {
            Toast.makeText(this, m_liuYao.g_sErr, Toast.LENGTH_LONG).show();
        }
        else
        {
            m_panFlag = true;

            m_liuYao.SetExplainText(g_data.gua.iStyle, m_txtShow);
            m_view.invalidate();
        }

    }

    @Override
    protected void onDestroy()
    {
        // The place fields of g_data are written back under the same keys that MyInit reads.
        // commit writes them synchronously.
        super.onDestroy();

        g_record.CloseBase();
        m_panFlag = false;

        //保存地点设置
        SharedPreferences read_sp = getSharedPreferences("xa_liuyao", MODE_PRIVATE);

        SharedPreferences.Editor editor = read_sp.edit();
        editor.putString("addr_name", String.valueOf(g_data.gua.diname).trim());
        editor.putInt("addr_province", g_data.gua.sheng);
        editor.putInt("addr_city", g_data.gua.shi);
        editor.putFloat("addr_long", g_data.gua.jingdu);
        editor.putFloat("addr_lat", g_data.gua.weidu);
        editor.commit();
    }

    /**
     * A stored "uisize" of 5 means "use the default": the pixel size is turned into sp with
     * rounding. For example, 42 px at a scaledDensity of 3.0 gives 14.0 + 0.5, which truncates to
     * 14. The one-argument setTextSize takes sp.
     */
    private void UiSetTextSize()
    {
        SharedPreferences sp = getSharedPreferences("xa_liuyao", MODE_PRIVATE);
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        m_iTextSize = 0;

        int iSize = sp.getInt("uisize", 5);
        if (iSize == 5)
        {
            iSize = (int) (m_defTextSize / scaledDensity + 0.5f);
        }

        m_iTextSize = iSize;

        m_btoPan.setTextSize(m_iTextSize);
        m_btoExplain.setTextSize(m_iTextSize);
        m_btoCopy.setTextSize(m_iTextSize);

        m_txtShow.setTextSize(m_iTextSize);
    }

    @Override
    public void onClick(View v)
    {
        if (v == m_btoPan)
        {
            // Shows the chart drawing again in place of the button layout.
            setContentView(m_view);
        }

        if (v == m_btoExplain)
        {
            if (m_panFlag)
            {
                Intent intent = new Intent(this, ShowDecDlg.class);
                intent.putExtra("selItem", m_selItem);
                intent.putExtra("bFull", true);
                startActivityForResult(intent, Ret_AutoDec);
            }
            else
            {
                Toast.makeText(this, "请先排一个正确的六爻盘！", Toast.LENGTH_SHORT).show();
            }
        }

        if (v == m_btoCopy)
        {
            // The copy is only made when the text is longer than 2 characters.
            if (m_txtShow.getText().toString().length() > 2)
            {
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(m_txtShow.getText().toString());

                Toast.makeText(this, "复制完成！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Time of the last back press that showed the prompt. Because it starts at 0, the first press
     * always prompts.
     */
    private long mExitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 判断用户是否点击了“返回键”
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // A second press within 3000 ms finishes the activity. For example, a press at t
            // followed by one at t+2500 exits, while one at t+3500 prompts again.
            if (System.currentTimeMillis() - mExitTime > 3000)
            {
                // 弹出提示
                Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();

            }
            else
            {
                finish();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    private boolean ChkStoragPermission()
    {
        boolean chkOk = true;
        // This request code must match the one checked in onRequestPermissionsResult.
        final int writeStorage = 1314;

        // 检查该权限是否已经获取
        // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
        if (ContextCompat.checkSelfPermission(main.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            chkOk = false;
            // 如果没有授予该权限，就去提示用户请求
            ActivityCompat.requestPermissions(main.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, writeStorage);
        }

        return chkOk;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // requestCode即所声明的权限获取码，在checkSelfPermission时传入
        final int writeStorage = 1314;

        switch (requestCode)
        {
            case writeStorage:
            {
                // 如果请求被取消了，那么结果数组就是空的
                boolean bGranted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);

                if (!bGranted)
                {
                    Toast.makeText(main.this, "只有开启了存储权限，才能把案例保存在手机上！", Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(main.this, "已经开启存储权限，请重启软件！", Toast.LENGTH_LONG).show();
                    // After access is granted, the activity closes so the next launch can create
                    // the storage folders.
                    finish();
                }


                break;
            }

        }
    }

    /**
     * Returns the current chart's record id, which is -1 for a new chart that has not been saved.
     */
    public static int GetMingId()
    {
        return m_mark.id;
    }

    /**
     * This field is static but is assigned from instance code: in MyInit, when a record is loaded,
     * and in SaveRecord.
     */
    static private int m_iLastId;

    public static int GetLastId()
    {
        return m_iLastId;
    }
}
