/*
 * Turns a user-entered date and a six-line pattern into computed chart data. The constructor fills
 * the trigram tables and allocates the helper objects. ReadSet loads options into m_set.
 * DateConvert validates m_input and fills m_iGong, m_iGong2 and m_iNong. GetGz then turns those
 * arrays into five cyclic indices in m_info.Gz, so ReadSet must run before DateConvert (which
 * reads m_set.iDate), and DateConvert must succeed before GetGz. Calc_GuaData works on its own: it
 * finds which stepwise trigram transformation reproduces a six-character pattern.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ArrayAdapter;
import java.util.ArrayList;

public class CLiuYaoEx
{
    private static final byte lqFmu = 4;
    private static final byte lqGgui = 3;
    private static final byte lqQcai = 2;
    private static final byte lqXdi = 0;
    private static final byte lqZsun = 1;
    public static final int lsBaiHu = 5;
    public static final int lsGouChen = 3;
    public static final int lsQingLong = 1;
    public static final int lsTengShe = 4;
    public static final int lsXuanWu = 0;
    public static final int lsZhuQue = 2;
    private static final byte wxHuo = 2;
    private static final byte wxJin = 4;
    private static final byte wxMu = 1;
    private static final byte wxShui = 0;
    private static final byte wxTu = 3;
    public static final String[] LiuShen = {"\u7384\u6b66", "\u9752\u9f99", "\u6731\u96c0", "\u52fe\u9648",
            "\u87a3\u86c7", "\u767d\u864e"};
    private static final String[] LiuShenJ = {"\u7384", "\u9f99", "\u96c0", "\u52fe", "\u86c7", "\u864e"};
    private static final String[] WangXiang = {"\u65fa", "\u76f8", "\u4f11", "\u56da", "\u6b7b"};
    private static final byte[] XianTianWx = {4, 4, 2, 1, 1, 0, 3, 3};
    private static final String[] YaoString2 = {"\u2585\u2585\u2585\u2585\u2585\u2585  ",
            "\u2585\u2585\u3000\u2585\u2585\u3000", "\u2585\u2585\u2585\u2585\u2585 \u9633",
            "\u2585\u2585\u3000\u2585\u2585\u9634"};
    private static final String[] YaoString = {"\uff0e", "\uff1a", " \u25cb ", " \u00d7 "};
    private static final String[] YaoString_Old = {" ", " ", "\u25cb", "\u00d7"};
    private static final String[] Guafang = {"\u897f\u5317", "\u897f", "\u5357", "\u4e1c", "\u4e1c\u5357", "\u5317",
            "\u4e1c\u5317", "\u897f\u5357"};
    private static final byte[] NaGan = {9, 4, 6, 7, 8, 5, 3, 0};

    public Rect g_rcEvent;
    public TGuaInput m_input;
    public Rect g_yaoRc;
    public TClickLiuYaoRect m_clkYao;
    public int m_iScrWid;
    public int m_iScrHei;

    private int m_iFontSize;
    private boolean m_bHtml;
    public boolean Get_UseHtml(){return m_bHtml;}

    private float m_fLineWid;
    private TLiuYaoSet m_set;
    private String m_sHint; //提示出来的信息

    private String m_sYaoMerge;
    private String m_sHuaMerge;
    private String m_txtWrap;
    private String m_txtBlank;

    /**
     * Julian day numbers from sanjie[0] and sanjie[2] in GetGz, bounding the current period.
     */
    private double m_fCurJie;
    private double m_fNextJie;
    /**
     * Julian day of the entered date before any DateConvert adjustment by longitude.
     */
    private double m_fStartDate;
    private int m_iMeiColor;

    private final int[] WuXing_Color = {Color.rgb(0, 0, 160), Color.rgb(0, 128, 0), Color.rgb(255, 0, 0),
            Color.rgb(255, 192, 0), Color.rgb(192, 192, 192)};
    private final int[] WangShuai_Color = {Color.rgb(255, 0, 0), Color.rgb(146, 0, 159), Color.rgb(0, 128, 0),
            Color.rgb(128, 0, 0), Color.rgb(0, 0, 128)};
    private final int[] ChongHe_Color = {Color.rgb(255, 0, 0), Color.rgb(0, 160, 0), Color.rgb(255, 192, 0),
            Color.rgb(146, 0, 159)};

    private TGuaInfo m_info;
    /**
     * Eight three-character patterns plus a 0 terminator; row i spells the low three bits of 7-i,
     * lowest bit first, with '1' for a set bit and '2' for a clear one, e.g. row 1 (6 = 110b) is
     * "211".
     */
    private char[][] m_cXianGua;
    /**
     * Solar date as year, month, day, hour, minute; may be shifted in place by
     * m_yiConn.DateConvert when m_set.iDate > 0.
     */
    private short[] m_iGong;
    /**
     * Output of Gong_Nong, taken from the possibly next-day copy of m_iGong.
     */
    private short[] m_iNong;
    /**
     * Snapshot of m_iGong taken before the longitude adjustment; GetGz uses it for the year and
     * month indices.
     */
    private short[] m_iGong2;
    private TGuaInputInfo m_in;
    private byte[] m_nOneYao;

    private int m_xLeft;
    private ArrayAdapter m_adapter;

    public String g_sErr;
    public Bitmap m_scBitmap;
    private Canvas m_scCanvas;
    private Rect m_scRect;
    private Paint m_sPaint;

    private ArrayList<String> m_strGuDuan;
    public Rect g_rcFast;
    private Activity m_activi;

    private int LH = 10;

    MExplainFilter m_expFilter;
    public MYiDateEx m_yiConn;
    /*--------------------------------------------------------------
    全局接口函数{ 装载时执行一次资源初始化操作
    --------------------------------------------------------------*/
    public CLiuYaoEx(Activity m_activi)
    {
        byte[] nac = new byte[]{1,6,4,1,2,3,5,8};

        this.m_activi = m_activi;

        // Each row gets a fourth slot so it can hold the 0 terminator that My_strstr's trim
        // removes.
        m_cXianGua = new char[8][4];
        m_nOneYao = new byte[8];
        for(int i=0;i<8;++i) {
            int nn = 7 - i;
            for (int j = 0; j < 3; ++j) {
                int iRes = (nn % 2 == 1) ? 1 : 2;
                m_cXianGua[i][j] = (char) ('0' + iRes);
                nn = nn / 2;
            }
            m_cXianGua[i][3]=0;
            m_nOneYao[i] = nac[i];
        }
        m_iGong = new short[5];
        m_iNong = new short[5];
        m_iGong2 = new short[5];
        g_yaoRc = new Rect();
        m_info = new TGuaInfo();
        m_in = new TGuaInputInfo();
        m_clkYao = new TClickLiuYaoRect();
        m_set = new TLiuYaoSet();
        // Gz[0] starts at -1 until GetGz writes a value in range 0..59.
        m_info.Gz[0] = -1;
        m_scBitmap = null;
        m_scCanvas = null;
        m_scRect = new Rect();
        m_sPaint = new Paint();

        m_yiConn = new MYiDateEx();
        m_strGuDuan = new ArrayList<String>();
        m_input = new TGuaInput();

        m_expFilter = new MExplainFilter();
        g_rcEvent = new Rect();
        g_rcFast = new Rect();

        /*--------------------------------------------------------------
        文字式界面资源初始化
        --------------------------------------------------------------*/
        TxtResInit();
    }

    public void ReadSet()
    {
        // Mode 0 is Context.MODE_PRIVATE; every read supplies its default, so a missing key never
        // fails.
        SharedPreferences settings = m_activi.getSharedPreferences("xa_liuyao", 0);
        m_set.qianGua = (byte)settings.getInt("qiangua", 0);
        m_set.naGan = settings.getBoolean("nagan", false);
        m_set.iDate = (byte)settings.getInt("idate", 0);
        m_set.bFuShen = settings.getBoolean("bFuShen", false);
        m_set.iGuaMon = (byte)settings.getInt("timegua",1);
        m_set.bAnDong = settings.getBoolean("bAnDong", true);
        m_set.bKongLine = settings.getBoolean("bKongLine", true);
        // These four flags are forced true on every call, whatever is stored.
        m_set.bPreSymbol = true;
        m_set.bExplain_Bad = true;
        m_set.bExplain_Good = true;
        m_set.bExplain_Neutral = true;
        m_bHtml = settings.getBoolean("bHtml", true);
        m_iFontSize = settings.getInt("fontsize", Global.G_DefFontSize);
    }

    private boolean DateConvert()
    {
        StringBuffer err = new StringBuffer();
        short[] ts = new short[5];
        // Cleared first so a caller sees an empty message whenever the method returns true.
        g_sErr = "";

        /*-----------------------------------------------------------
        check valid
        -----------------------------------------------------------*/
        if(m_input.date[0] < 1800 || m_input.date[0] > 2100)
        {
            g_sErr="年份在1800-2100之间";
            return false;
        }

        // Both branches end the same way: validate, copy to m_iGong2, adjust, check the range
        // again and derive m_iNong.
        if(m_input.nlorgl)
        {
            if(!m_yiConn.Nong_Gong(m_input.date, m_iGong, m_input.nlrun, err))
            {
                g_sErr=err.toString().trim();
                return false;
            }

            if(m_iGong[0] > 2100 || m_iGong[0] < 1800)
            {
                g_sErr="时间越界，年份在1800-2100之间";
                return false;
            }

            // Copied before the adjustment below, so m_iGong2 keeps the unshifted time.
            for(int i=0;i<5;++i) m_iGong2[i] = m_iGong[i];
            m_fStartDate = m_yiConn.Cal2Julian(m_iGong);
            boolean brun = m_input.nlrun;
            if(m_set.iDate > 0) {
                m_yiConn.DateConvert(m_input.jingdu,m_iGong,m_set.iDate);
            }
            for(int i=0;i<5;++i) ts[i] = m_iGong[i];
            // An hour of 23 moves the working copy to the next day; GetGz applies the same
            // rollover to the day index, so the two stay in step.
            if(m_iGong[3] == 23) m_yiConn.IncDay(ts);
            // Checked again because the longitude shift or the rollover can carry the date past a
            // year boundary.
            if(ts[0] > 2100 || ts[0] < 1800){
                g_sErr="时间越界，年份在1800-2100之间";
                return false;
            }
            // The leap flag for the computed lunar date replaces the one the caller entered.
            brun = m_yiConn.Gong_Nong(ts, m_iNong);
            m_input.nlrun = brun;
        }
        else
        {
            if(!m_yiConn.ChkDate(m_input.date))
            {
                g_sErr="不存在这个日期";
                return false;
            }

            m_fStartDate = m_yiConn.Cal2Julian(m_input.date);
            for(int i=0;i<5;++i) m_iGong[i] = m_input.date[i];
            for(int i=0;i<5;++i) m_iGong2[i] = m_iGong[i];

            if(m_set.iDate > 0) {
                m_yiConn.DateConvert(m_input.jingdu,m_iGong,m_set.iDate);
            }
            for(int i=0;i<5;++i) ts[i] = m_iGong[i];
            if(m_iGong[3] == 23) m_yiConn.IncDay(ts);
            if(ts[0] > 2100 || ts[0] < 1800) {
                g_sErr="时间越界，年份在1800-2100之间";
                return false;
            }
            m_input.nlrun = m_yiConn.Gong_Nong(ts, m_iNong);
        }

        return true;
    }

    /**
     * dest must have room for len+1 chars, because the terminator goes at dest[len].
     */
    private void My_strcpy(char[] dest,char[] sour,int len)
    {
        int i;
        for(i=0;i<len;++i) dest[i] = sour[i];
        dest[len] = 0;
    }

    /**
     * Always writes exactly three chars at offset 3 and a terminator at 6, so dest needs at least
     * seven slots.
     */
    private void My_strcat(char[] dest,char[] sour)
    {
        int i;
        for(i=0;i<3;++i) dest[i+3] = sour[i];
        dest[6] = 0;
    }

    private int My_strstr(char[]str,char[] substr)
    {
        // trim drops trailing 0 chars (they are below a space), so padded arrays compare by
        // content alone; returns -1 when absent.
        String strval = String.valueOf(str).trim();
        int i = strval.indexOf(String.valueOf(substr).trim());
        return i;
    }

    /**
     * Returns the index of the starting trigram row and reports two values through single-slot
     * arrays; it also rewrites dat in place, so dat needs at least seven slots.
     */
    private short Calc_GuaData(char[] dat,short[] nTimes, short[] nChMon)
    {
        char[] cs = new char[7];
        char[] csd = new char[4];
        short j;
        for(j=0;j<6;++j)
        {
            // Values '3' and '4' fold onto '1' and '2', so the search only sees two symbols.
            if(dat[j] < '3') cs[j] = dat[j];
            else cs[j] = (char)(dat[j] - 2);
        }

        cs[j] = 0;
        My_strcpy(dat,cs,6);
        for(j=0;j<3;++j) csd[j] = dat[j];
        csd[j]=0;

        short nd;
        // If no row matches the first three chars, nd ends at 8.
        for(nd=0;nd<8;nd++)
        {
            if(My_strstr(m_cXianGua[nd], csd)>=0) break;
        }

        short k;
        while(true)
        {
            // cs starts as the trigram written twice, e.g. "211211".
            My_strcpy(cs,csd,3);
            My_strcat(cs,csd);

            int yao = 6;
            // Each step flips one char: steps 1 to 5 flip cs[5] down to cs[1], step 6 flips cs[2],
            // and step 7 resets the back half to csd. The loop stops on a match or once k reaches
            // 8.
            for(k=1;My_strstr(dat,cs)<0&&k!=8;k++)
            {
                if(k < 6 && k >= 1) {yao--; yao=(short)yao;}
                if(k >= 6) {yao++;yao=(short)yao;}
                if(k < 7)
                {
                    if(cs[yao] == '1') cs[yao] = '2';
                    else cs[yao] = '1';
                }
                else
                {
                    cs[3]=0;
                    My_strcat(cs,csd);
                }
            }
            
            if(My_strstr(dat,cs)>=0)
            {
                // k counts one more than the steps taken, so it is 1 for an immediate match and 8
                // after all seven steps.
                nTimes[0] = k;
                // Worked values: yao 6 gives 5, yao 5 gives 0, yao 1 gives 4, yao 2 gives 3, yao 3
                // gives 2.
                nChMon[0] = (short)(6-yao);
                if(nChMon[0]==0) nChMon[0]=6;
                nChMon[0]--;
                return nd;
            }
            else
            {
                // On failure the search restarts from the row two places on, wrapping modulo 8.
                nd+=2;
                nd=(short)(nd%8);
                My_strcpy(csd,m_cXianGua[nd],3);
            }
        }
    }

    private void GetGz()
    {
        short[]  shijie = new short[5];
        short[][] sanjie = new short[3][5];
        double d,d2;

        // The year is taken from the unadjusted m_iGong2; a date before that year's term returned
        // in shijie counts toward the previous year.
        d = m_yiConn.Cal2Julian(m_iGong2);
        m_yiConn.GetJieQiDate(m_iGong2[0],(short)2,true,shijie);
        d2 = m_yiConn.Cal2Julian(shijie);

        int y = shijie[0];
        if(d < d2) y--;

        // Adding 6000, a multiple of 60, leaves the remainder unchanged and keeps the sum
        // positive.
        m_info.Gz[0] = (short)((897+y+6000)%60);
        int m = m_yiConn.GetYue_SanJieQi(m_iGong2, sanjie);

        short gan = (short)(m_info.Gz[0]%10);
        if(gan == 0) gan = 10;
        if(gan > 5) gan -= 5;
        // Gz[0]%10 is folded into 1..5 first; e.g. 3 gives (3*2+1)%10 = 7, and 8 gives 3 and then
        // 7 as well.
        gan = (short)((gan*2+1) % 10);

        m_fCurJie = m_yiConn.Cal2Julian(sanjie[0]);
        m_fNextJie = m_yiConn.Cal2Julian(sanjie[2]);

        // The month number is shifted by 3 to offset the stem, then shifted back before it is
        // encoded.
        m = m - 3;
        if(m < 0) m += 12;

        gan = (short)((gan+m)%10);
        m = (m + 3) % 12;
        m_info.Gz[1] = m_yiConn.EncGanZhi(gan,(short)m);

        m_info.Gz[2] = (short)m_yiConn.GetRiZhu(m_iGong);
        if(m_iGong[3] == 23){
            m_info.Gz[2]++;
            m_info.Gz[2] = (short)(m_info.Gz[2]%60);
        }

        gan = (short)(m_info.Gz[2]%10);
        int h = m_iGong[3];

        // Mapping 0 to 5 rather than 10 gives the same stem, because 5*2-1 and 10*2-1 agree modulo
        // 10.
        if(gan == 0) gan = 5;
        // Odd hours round up to the next even one, e.g. 23 becomes 24 and then 0, giving m = 1; 14
        // gives m = 8.
        if(h%2 == 1) h++;
        h = h % 24;
        gan = (short)((gan*2-1+h/2)%10);
        m = (1+h/2)%12;
        m_info.Gz[3] = m_yiConn.EncGanZhi(gan,(short)m);

        // Minutes since the start of the day, shifted back by one hour and counted in ten-minute
        // slots 1..12; e.g. 10:25 gives 625-60 = 565, then 56, then 56%12+1 = 9.
        h = m_iGong[3]*60 + m_iGong[4];
        h = h - 60;
        if(h < 0) h+= 24*60;
        h /= 10;
        h = (h)%12 + 1;

        m = (m_info.Gz[3]%10);
        if(m==0) m = 5;
        // The stem comes from Gz[3] as the hour stem comes from Gz[2], and h%12 turns slot 12 into
        // 0.
        gan = (short)((m*2-1+h-1)%10);
        m_info.Gz[4] = m_yiConn.EncGanZhi(gan,(short)(h%12));
    }
}
