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
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * <p>
 * 六爻排盘类
 * </p>
 */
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
    // 六神名称（全称）
    public static final String[] LiuShen = {"\u7384\u6b66", "\u9752\u9f99", "\u6731\u96c0", "\u52fe\u9648",
            "\u87a3\u86c7", "\u767d\u864e"};
    // 六神缩写
    private static final String[] LiuShenJ = {"\u7384", "\u9f99", "\u96c0", "\u52fe", "\u86c7", "\u864e"};
    /**
     * Labels indexed by the value looked up in aWangXiangListGongYn, so position 0 is the
     * strongest.
     *
     * Indexed by the remapped state from GuaState, not by the raw element difference.
     */
    private static final String[] WangXiang = {"\u65fa", "\u76f8", "\u4f11", "\u56da", "\u6b7b"}; // 旺相休囚死
    /**
     * Indexed by the hexagram index from Calc_GuaData; the value becomes gua[k].wXing, the base
     * for every relation below.
     *
     * Element index for each trigram number 0..7; differences of these values mod 5 drive both
     * GuaState and the ti/yong relations in JieGua.
     *
     * One entry per trigram index 0..7, each a value 0..4; it indexes WuXing_Color directly and
     * feeds the wang-shuai colour formula.
     */
    private static final byte[] XianTianWx = {4, 4, 2, 1, 1, 0, 3, 3}; //八卦五行
    private static final String[] YaoString2 = {"\u2585\u2585\u2585\u2585\u2585\u2585  ",
            "\u2585\u2585\u3000\u2585\u2585\u3000", "\u2585\u2585\u2585\u2585\u2585 \u9633",
            "\u2585\u2585\u3000\u2585\u2585\u9634"};
    private static final String[] YaoString = {"\uff0e", "\uff1a", " \u25cb ", " \u00d7 "};
    private static final String[] YaoString_Old = {" ", " ", "\u25cb", "\u00d7"};
    /**
     * Eight directions, indexed by the same trigram number that indexes Global.XianGua when the
     * palace sentence is built, so the order of the two tables must match. A trigram number
     * outside 0..7 would throw here.
     */
    private static final String[] Guafang = {"\u897f\u5317", "\u897f", "\u5357", "\u4e1c", "\u4e1c\u5357", "\u5317",
            "\u4e1c\u5317", "\u897f\u5357"}; // 八宫八方
    // 纳甲表：根据卦象索引查纳甲天干
    /**
     * Indexed by trigram index; the value is the stem written to zYao[2] and bYao[2].
     */
    private static final byte[] NaGan = {9, 4, 6, 7, 8, 5, 3, 0};

    /**
     * Grid of topic labels; Draw_Pan_Shi sets its left, right and bottom from its existing top,
     * and Click_EventRect maps touches through the same cells.
     *
     * Only top is set during drawing: it is one glyph height below the hint text, or below the
     * color legend when there is no hint.
     */
    public Rect g_rcEvent;
    /**
     * 输入项原始数据
     *
     * zg holds the main figure and bg the changed one as chars: '1' or '2' for still lines, '3' or
     * '4' for moving ones, with index 6 set to '\0'.
     *
     * Only iStyle is read here: style 0 cycles m_clkYao.iColor, while style 1 cycles m_iMeiColor
     * and turns off row taps.
     *
     * Its iStyle chooses which explanation GetGuaYaoJie returns; SetExplainText overwrites it with
     * the type being shown.
     */
    public TGuaInput m_input; //卦参数;
    /**
     * Spans the six-row area: left is fixed at 1, right at the canvas width, and the height is
     * twelve glyph heights.
     *
     * Hit area for ImgYaoHint, compared against a y that has already had the menu height removed.
     */
    public Rect g_yaoRc; // 爻区域
    /**
     * Drawing reads iColor here (0 plain, 1 month-strength colors, 2 element colors); drawing also
     * fills its tap rectangles and glyph measurements.
     *
     * Also holds the row and word heights, the per-column rectangles, the row toggle flags, and
     * the highlight rectangle written by Clikc_Yao_StringInfo.
     *
     * Shared by calculation and drawing: it holds the layout rectangles and sizes, the clicked
     * line's rect and the four relation strings.
     */
    public TClickLiuYaoRect m_clkYao; // 爻的点击区域
    /**
     * Right-hand limit for text: Show_CompleteLine fits text into 97% of the space right of its x,
     * and Draw_YaoHint wraps at this width minus 3.
     */
    public int m_iScrWid;
    public int m_iScrHei;

    /**
     * Rows use this size plus 2 in bold; the shen-sha lines and legend use this size minus 2 in
     * normal weight.
     */
    private int m_iFontSize;
    /**
     * 解释内容，采用HTML方式
     *
     * When true, the heading is wrapped in HTML bold and colour tags. When false, it is plain
     * text.
     *
     * Chooses HTML-coloured section headings over plain ones in Get_YiJing_Gua; m_txtWrap is
     * appended after each heading either way.
     */
    private boolean m_bHtml; //是否输出带HTML标记的文本
    public boolean Get_UseHtml(){return m_bHtml;}

    /**
     * Stroke width used for underlines inside the rows; the legend frame uses half of it.
     *
     * Stroke width for DongYao marks, also used as both the dash length and the gap length when a
     * mark is dashed.
     *
     * Stroke width for relation lines; both drawing methods set it on the paint before drawing.
     */
    private float m_fLineWid;
    /**
     * Only bFuShen is read; when set, hidden lines are listed for every relation, not just the
     * missing ones.
     *
     * naGan switches to one-character labels plus stems, bKongLine enables void underlines,
     * bAnDong enables hidden-moving marks.
     */
    private TLiuYaoSet m_set;
    /**
     * Must be non-null; an empty string hides both the label box and the hint text.
     *
     * Detail text chosen by the last row tap, or empty when that row was toggled off.
     */
    private String m_sHint; //提示出来的信息

    // 卦解
    /**
     * Reassigned from the name line on every Run call, so no text from an earlier run carries
     * over.
     */
    private String m_sYaoMerge;
    /**
     * JieGua appends to this rather than replacing it, so repeated calls accumulate text.
     */
    private String m_sHuaMerge; //卦象进一步解析
    /**
     * 标题后的换行内容
     *
     * Line-break string, appended twice after the heading so the explanation starts after a blank
     * line.
     *
     * Replaces every "\n" when the text is shown as HTML.
     */
    private String m_txtWrap; //换行符
    private String m_txtBlank;

    /**
     * Julian day numbers from sanjie[0] and sanjie[2] in GetGz, bounding the current period.
     *
     * Julian day values passed to Julian2Cal for the previous and next solar-term lines; Run reads
     * them but never assigns them, so they must already hold this run's values when that text is
     * built.
     */
    private double m_fCurJie;
    private double m_fNextJie;
    /**
     * Julian day of the entered date before any DateConvert adjustment by longitude.
     */
    private double m_fStartDate;
    /**
     * Colour index cycled through 0, 1, 2 by the colour rectangle while iStyle is 1.
     */
    private int m_iMeiColor;

    // 五行颜色表
    private final int[] WuXing_Color = {Color.rgb(0, 0, 160), Color.rgb(0, 128, 0), Color.rgb(255, 0, 0),
            Color.rgb(255, 192, 0), Color.rgb(192, 192, 192)};
    // 旺相休囚死 颜色表
    private final int[] WangShuai_Color = {Color.rgb(255, 0, 0), Color.rgb(146, 0, 159), Color.rgb(0, 128, 0),
            Color.rgb(128, 0, 0), Color.rgb(0, 0, 128)};
    // 卦象之间线的颜色：    冲——红色，合——绿色，三合——橙色，会——紫色
    private final int[] ChongHe_Color = {Color.rgb(255, 0, 0), Color.rgb(0, 160, 0), Color.rgb(255, 192, 0),
            Color.rgb(146, 0, 159)};

    /**
     * 排盘完成结果
     *
     * Receives every result; the zYao/bYao rows hold branch, relation and stem by line slot.
     *
     * Supplies Gz, where index 1 is the month and index 2 the day, both reduced by %12 to a
     * branch; it also supplies bYao[0], read per line as the changed branch, and dongCount.
     *
     * Precomputed hexagram data that every rule reads. Its arrays are indexed by line position
     * (0..5) and by relation slot (0..4) with no bounds checks.
     *
     * Chart data read by every rule: per-line arrays zYao and bYao, the relatives in liuQin and
     * yaoQin, the shi and ying lines, Gz and riKong.
     *
     * Supplies zYao, bYao, fuShen, dongCount and Gz. The methods here set dongCount to zero around
     * some YaoState calls and restore it right after.
     */
    private TGuaInfo m_info; // 卦信息
    /**
     * Eight three-character patterns plus a 0 terminator; row i spells the low three bits of 7-i,
     * lowest bit first, with '1' for a set bit and '2' for a clear one, e.g. row 1 (6 = 110b) is
     * "211".
     *
     * Eight patterns searched in order; the first that contains a three-char trigram gives that
     * trigram's index 0..7.
     */
    private char[][] m_cXianGua;
    // 公农历计算信息;
    /**
     * Solar date as year, month, day, hour, minute; may be shifted in place by
     * m_yiConn.DateConvert when m_set.iDate > 0.
     *
     * Five values printed as year, month, day, hour and minute; when m_set.iDate is 0 this is the
     * only time shown, otherwise it is printed as the true-solar or local time.
     */
    private short[] m_iGong;
    /**
     * Output of Gong_Nong, taken from the possibly next-day copy of m_iGong.
     *
     * Read as lunar year, month and day in slots 0 to 2, and slot 3 is an hour value from 0 to 23
     * that Run folds into one of twelve branches.
     */
    private short[] m_iNong;
    /**
     * Snapshot of m_iGong taken before the longitude adjustment; GetGz uses it for the year and
     * month indices.
     *
     * Same five-field layout as m_iGong, printed with the Beijing-time label only when m_set.iDate
     * is nonzero.
     */
    private short[] m_iGong2;
    /**
     * Only dateStyle is read; it decides whether a fifth pillar is shown in the header.
     */
    private TGuaInputInfo m_in;
    /**
     * Indexed by a trigram index from m_cXianGua and also by a hexagram index; gives the branch
     * each six-step walk starts from.
     *
     * Run only ever writes slot 0, choosing 1 or 7 from m_set.qianGua.
     */
    private byte[] m_nOneYao;

    /**
     * Left margin shared by the header, the title line, the six rows and the shen-sha lines.
     */
    private int m_xLeft;
    /**
     * 预测的内容在系统上的反映综合内容，显示板
     *
     * Replaced by a new resource-backed adapter each time a text table is needed; only getItem is
     * used.
     *
     * Holds whichever string array was loaded last; several methods overwrite it, so its content
     * depends on call order.
     */
    private ArrayAdapter m_adapter;

    public String g_sErr;
    /**
     * Off-screen image that m_scCanvas draws into; Draw_Pan_Shi copies at most m_scRect.bottom
     * rows of it to the screen.
     */
    public Bitmap m_scBitmap;
    private Canvas m_scCanvas;
    /**
     * Run overwrites the edges of this existing object and never allocates it, so it must be
     * non-null before Run.
     */
    private Rect m_scRect; //六爻显示区域;
    /**
     * Shared paint. DrawDongYao changes its stroke width, style and path effect and restores them
     * on exit, except that the style always ends as FILL.
     */
    private Paint m_sPaint;

    /**
     * Lines of the yaoduan raw resource as read by TxtResInit, searched one keyed section at a
     * time by LoadRes.
     */
    private ArrayList<String> m_strGuDuan;
    /**
     * A box three glyph widths wide at the right edge, with the same vertical span as the color
     * legend.
     */
    public Rect g_rcFast;
    /**
     * 外部传入的Activity 用于加载资源等相关事务
     */
    private Activity m_activi;

    /**
     * The initial 10 is replaced on each draw by a third of the measured glyph height, and it then
     * serves as the gap added between stacked text lines.
     */
    private int LH = 10; //由字体大小决定了;

    /**
     * 解释内容的收集器
     *
     * Collects sentences tagged good, neutral or bad during one reading; it is cleared at the
     * start of P_ShiWu and merged at the end, so its contents are only meaningful within a single
     * call.
     */
    MExplainFilter m_expFilter;
    //推算类的对象;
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
        // Every read supplies its default, so a missing key never fails.
        SharedPreferences settings = m_activi.getSharedPreferences("xa_liuyao", Context.MODE_PRIVATE);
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
            m_input.nlrun = m_yiConn.Gong_Nong(ts, m_iNong);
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
        return strval.indexOf(String.valueOf(substr).trim());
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
                if(k < 6 && k >= 1) {yao--;}
                if(k >= 6) {yao++;}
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

    /*
     * Builds a Liu Yao chart into m_info from the main and changed line strings in m_input, then picks
     * the use line from it. PaiGua must run first. It fills each hexagram's index, palace, shi/ying
     * and element, the per-line branches, stems and relations, the hidden lines, guaShen and the six
     * spirits, and derives the hu, cuo and zong hexagrams from zg. SearchYong reads the zYao tables
     * that PaiGua wrote. GetWuShen calls SearchYong with m_input.yong and expands the result into the
     * wuShen rows.
     */

   private void PaiGua() {
		char[] s = new char[7];
		char[] tmp = new char[7];
		short[] index = new short[1];
		short[] shi = new short[1];
		short ws = 0;
		int nTemp = 0;
		int nGan = 0;
		int i;
		int j;
		int pos = 0;
		int wxy;
		int[][] fushen = new int[6][2];
		for (i = 0; i < 6; i += 1) {
			fushen[i][0] = -1;
			fushen[i][1] = -1;
		}
		//定六神起始
		int riGan = m_info.Gz[2] % 10;
		// Maps the last digit onto a start 0..5. For 3: odd, so (3+1)%10=4, halved to 2,
		// moveYao=(2+5)%6=1. For 9: 10%10=0, moveYao=5. For 8: 4 is bumped to 5, moveYao=4.
		switch (riGan) {
			case 5:
				riGan = 3;
				break;
			case 6:
				riGan = 4;
				break;
			default:
				if (riGan % 2 == 1)
					riGan = (riGan + 1) % 10;
				riGan /= 2;
				if (riGan == 4)
					riGan = 5;
		}
		//起卦
		int moveYao = (riGan + 5) % 6;
		m_info.dongCount = 0;
		for (i = 0; i < 6; i++) {
			m_info.gua[0].yao[i] = m_input.zg[i];
			m_info.gua[2].yao[i] = m_input.bg[i];
			// '3' and '4' both compare above '2', so each moving line adds one.
			if (m_input.zg[i]  > '2') m_info.dongCount += 1;
		}
    	System.arraycopy(m_input.zg,0,s,0,m_input.zg.length);
   	// Calc_GuaData returns the hexagram index and writes the palace index and shi through the
   	// one-element arrays; ying always sits three lines from shi.
   	m_info.gua[0].index = (byte)Calc_GuaData(s, index, shi);
   	m_info.gua[0].gIndex = (byte) index[0];
   	m_info.gua[0].shi = (byte) shi[0];
   	m_info.gua[0].ying = (byte)((shi[0]+3)%6);
   	m_info.gua[0].wXing = XianTianWx[m_info.gua[0].index];
   System.arraycopy(m_input.bg,0,s,0,m_input.bg.length);
   	m_info.gua[2].index = (byte)Calc_GuaData(s, index, shi);
   	m_info.gua[2].gIndex = (byte) index[0];
   	m_info.gua[2].shi = (byte) shi[0];
   	m_info.gua[2].ying = (byte)((shi[0]+3)%6);
   	m_info.gua[2].wXing = XianTianWx[m_info.gua[2].index];
   	
   	// Clears s so each three-char trigram copied below ends with a 0 terminator for My_strstr.
   	for (i = 0; i < 7; i++) {
   		s[i] = 0x00;
   	}
//         '主卦分支        
       for (i = 0; i < 6; i++) {
			if (i == 0 || i == 3) {
				int r;
				for (r = 0; r < 3; r++) {
					s[r] = m_input.zg[i + r];
					if (s[r] > '2') {
						s[r] -= 2;
					}
				}
				s[r] = 0x00;
				byte index2;
				for (index2 = 0; index2 < 8 && My_strstr(m_cXianGua[index2], s) < 0; index2++) {
				}
				m_info.gua[0].cGua[i / 3] = index2;
				nGan = NaGan[index2];
				// Trigrams 0 and 7 get a different stem in the upper half: stem+2 mod 10.
				if (index2 == 0 || index2 == 7) {
					if (i == 3) {
						nGan += 2;
						nGan %= 10;
					}
				}
				nTemp = m_nOneYao[index2];
				if (index2 == 3 || index2 == 0 || index2 == 5 || index2 == 6) {
					//逆行
					ws = -1;
				} else {
					//顺行
					ws = 1;
				}
				// The start is backed off so that three steps of 2*ws land on the right branches.
				// With a start of 0 and ws=1, lower gives (0-10)→2, so 2,4,6; upper gives (0-4)→8,
				// so 8,10,0.
				if (i == 0) {
					nTemp -= ws * 10;
				} else {
					nTemp -= ws * 4;
				}
				// Java's % keeps the sign, so negatives are lifted back into 0..11.
				nTemp %= 12;
				if (nTemp < 0) { nTemp += 12; }
			}
			// Char zg[i] lands in slot 5-i, so SearchYong maps a slot back with zg[5-slot].
			m_info.zYao[0][5 - i] = (byte) nTemp;
			nTemp += 2 * ws;
			nTemp %= 12;
			if (nTemp < 0) {
				nTemp += 12;
			}
			m_info.zYao[2][5 - i] = (byte) nGan;
		}                        

		for (i = 0; i < 7; i++) s[i] = 0x00;

		//'变卦分支纳支
		for (i = 0; i < 6; i++) {
			if (i == 0 || i == 3) {
				int r;
				for (r = 0; r < 3; r++) {
					s[r] = m_input.bg[i + r];
					if (s[r] > '2') {
						s[r] -= 2;
					}
				}
				s[r] = 0x00;
				byte index2;
				for (index2 = 0; index2 < 8 && My_strstr(m_cXianGua[index2], s) < 0; index2++) {
				}
				m_info.gua[2].cGua[i / 3] = index2;

				nGan = NaGan[index2];
				if (index2 == 0 || index2 == 7) {
					if (i == 3) {
						nGan += 2;
						nGan %= 10;
					}
				}

				nTemp = m_nOneYao[index2];
				//        '逆行
				if (index2 == 3 || index2 == 0 || index2 == 5 || index2 == 6) {
					ws = -1;
					//顺行
				} else {
					ws = 1;
				}

				if (i == 0) {
					nTemp -= ws * 10;
				} else {
					nTemp -= ws * 4;
				}
				nTemp %= 12;
				if (nTemp < 0) {
					nTemp += 12;
				}
			}
			m_info.bYao[0][5 - i] = (byte) nTemp;
			nTemp += 2 * ws;
			nTemp %= 12;
			if (nTemp < 0) {
				nTemp += 12;
			}
			m_info.bYao[2][5 - i] = (byte) nGan;
		}        

		//'伏神计算
		int Oxing;
		boolean b;
		// For each relation 0..4, checks whether any main-hexagram line carries it. Relation is
		// branch element minus wXing, mod 5.
		for (i = 0; i < 5; i++) {
			b = false;
			for (j = 0; j < 6; j++) {
				Oxing = Global.DiZhiwx[m_info.zYao[0][j]] / 2;
				Oxing -= m_info.gua[0].wXing;
				if (Oxing < 0) {
					Oxing += 5;
				}
				if (Oxing == i) {
					b = true;
				}
			}
			// With bFuShen set, all five relations are walked, and each of the six steps matches
			// exactly one of them, so exactly six rows are filled.
			if (b == false || m_set.bFuShen == true) {
				if (m_info.gua[0].index == 3 || m_info.gua[0].index == 0 ||
						m_info.gua[0].index == 5 || m_info.gua[0].index == 6) {
					ws = 1;
				} else {
					ws = -1;
				}
				nTemp = m_nOneYao[m_info.gua[0].index];
				for (j = 0; j < 6; j++) {
					Oxing = Global.DiZhiwx[nTemp] / 2;
					Oxing -= m_info.gua[0].wXing;
					if (Oxing < 0) { Oxing += 5; }
					if (Oxing == i) {
						pos += 1;
						// Step j is stored as 6-j, so the first step records 6 and the last
						// records 1.
						fushen[pos - 1][0] = 6 - j; // 临时保存爻位
						fushen[pos - 1][1] = nTemp; // 临时保存地支
					}
					nTemp += 2 * ws;
					nTemp %= 12;
					if (nTemp < 0) {
						nTemp += 12;
					}
				}
			}

		}
		m_info.bShowFuShen = false;

		for (i = 0; i < 6; i++) {
			m_info.fuShen[i][0] = fushen[i][0];
			m_info.fuShen[i][1] = fushen[i][1];
			if (fushen[i][0] > -1) {
				m_info.bShowFuShen = true;
			}
		}
		// Parity of the shi line's digit: '1' or '3' gives 1, '2' or '4' gives 7. With shi=2 and
		// '2', guaShen=(7+2)%12=9.
		if ((m_info.gua[0].yao[5 - m_info.gua[0].shi] - 48) % 2 == 1) {
			pos = 1;
		} else {
			pos = 7;
		}

		m_info.guaShen = (byte) ((pos + m_info.gua[0].shi) % 12);
		// 排六神
		for (i = 1; i <= 6; i += 1) {
			m_info.liuShen[6 - i] = (byte) moveYao;
			moveYao -= 1; 
			if (moveYao < 0) {
				moveYao = 5;
			}
			wxy = Global.DiZhiwx[m_info.zYao[0][6 - i]] / 2;
			wxy -= m_info.gua[0].wXing;
			if (wxy < 0) {
				wxy += 5;
			}
			m_info.zYao[1][6 - i] = (byte) wxy;

			// Changed-line relations are measured against the main hexagram's wXing, not gua[2]'s.
			wxy = Global.DiZhiwx[m_info.bYao[0][6 - i]] / 2;
			wxy -= m_info.gua[0].wXing;
			if (wxy < 0) {
				wxy += 5;
			}
			m_info.bYao[1][6 - i] = (byte) (wxy);
		}

		//'互卦分支
      for (i = 0,j=1; i < 6; i+=1) {
			// s keeps the raw chars for Calc_GuaData while yao stores them with moving marks
			// removed; the trigram loop below strips its own copy in tmp.
			s[i] = m_input.zg[j];
			m_info.gua[1].yao[i] = s[i];
			if (m_info.gua[1].yao[i] > '2') {
				m_info.gua[1].yao[i] -= 2;
			}
			j+=1;
			if (i==2) j=2;
		}
		s[i] = 0x00;
		m_info.gua[1].index = (byte)Calc_GuaData(s, index, shi);
		m_info.gua[1].gIndex = (byte) index[0];
		m_info.gua[1].shi = (byte) shi[0];
		m_info.gua[1].ying = (byte)((shi[0] + 3) % 6);
		m_info.gua[1].wXing = XianTianWx[m_info.gua[1].index];

		for (j = 0; j < 7; j++) {
			tmp[j] = 0x00;
		}
		for (i = 0; i < 6; i++) {
			if (i == 0 || i == 3) {
				for (j = 0; j < 3; j++) {
					tmp[j] = s[i + j];
					if (tmp[j] > '2') {
						tmp[j] -= 2;
					}
				}
				tmp[j] = 0x00;
				byte index2;
				for (index2 = 0; index2 < 8 && My_strstr(m_cXianGua[index2], tmp) < 0; index2++) {
				}
				m_info.gua[1].cGua[i / 3] = index2;
			}
		}
		//'错卦分支
		for (i = 0; i < 6; i++) {
			s[i] = m_input.zg[i];
			if (s[i] > '2') {
				s[i] -= 2;
			}
			if (s[i] == '1') {
				m_info.gua[3].yao[i] = '2';
			} else {
				m_info.gua[3].yao[i] = '1';
			}
			s[i] = m_info.gua[3].yao[i];
		}
		s[i] = 0x00;
		m_info.gua[3].index = (byte) Calc_GuaData(s, index, shi);
	m_info.gua[3].gIndex = (byte) index[0];
	m_info.gua[3].shi = (byte) shi[0];
	m_info.gua[3].ying = (byte) ((shi[0] + 3) % 6);
	m_info.gua[3].wXing = XianTianWx[m_info.gua[3].index];
		for (i = 0; i < 6; i++) {
			if (i == 0 || i == 3) {
				for (j = 0; j < 3; j++) {
					tmp[j] = s[i + j];
					if (tmp[j] > '2') {
						tmp[j] -= 2;
					}
				}
				tmp[j] = 0x00;
				byte index2;
				for (index2 = 0; index2 < 8 && My_strstr(m_cXianGua[index2], tmp) < 0; index2++) {
				}
				m_info.gua[3].cGua[i / 3] = index2;
			}
		}
		//'综卦分支
		for (i = 0; i < 6; i++) {
			s[i] = m_input.zg[5 - i];
			if (s[i] > '2') {
				s[i] -= 2;
			}
			m_info.gua[4].yao[i] = s[i];
		}
		s[i] = 0x00;
		m_info.gua[4].index = (byte) Calc_GuaData(s, index, shi);
		m_info.gua[4].gIndex = (byte) index[0];
		m_info.gua[4].shi = (byte) shi[0];
		m_info.gua[4].ying = (byte) ((shi[0] + 3) % 6);
		m_info.gua[4].wXing = XianTianWx[m_info.gua[4].index];
		for (i = 0; i < 6; i++) {
			if (i == 0 || i == 3) {
				for (j = 0; j < 3; j++) {
					tmp[j] = s[i + j];
					if (tmp[j] > '2') {
						tmp[j] -= 2;
					}
				}
				tmp[j] = 0x00;
				byte index2;
				for (index2 = 0; index2 < 8 && My_strstr(m_cXianGua[index2], tmp) < 0; index2++) {
				}
				m_info.gua[4].cGua[i / 3] = index2;
			}
		}

	}
/**
 * Finds the use line. The line slot goes to yZhi_1, the match count or 1 goes to yFlag_1, and the
 * branch goes to zhi. All three are one-element out arrays.
 */
private void SearchYong(byte yong, byte[] yZhi_1,byte[] yFlag_1,byte[] zhi) {
        //   要找的用神
        //        用的个数 0=没有 1=找到
        //        用的话的爻
        //        用的话的地支
        byte nTemp;
        int ws;
        int[] yFlag = new int[2]; // 标记点
        //以世爻、应爻或指定爻为用
        if ((yong >4)) {
            yFlag_1[0] = 1;
            if (yong == 5) {
                yZhi_1[0] = m_info.gua[0].shi;
            } else if (yong == 6) {
                yZhi_1[0] = m_info.gua[0].ying;
            } else {
                yZhi_1[0] = (byte)(yong - 7);
            }
            zhi[0] = m_info.zYao[0][yZhi_1[0]];
            return;
        }
        yFlag_1[0] = 0;
        int j = 0;
        //查找对应六亲的爻
        for (int i = 0; i < 6; i++) {
            if (m_info.zYao[1][i] == yong) {
                yFlag_1[0] += 1;
                yFlag[j] = i;
                j += 1;
            }
        }
        //只有一个爻对应
        if (1 == yFlag_1[0]) {
            yZhi_1[0] = (byte)yFlag[0];
            zhi[0] = m_info.zYao[0][yZhi_1[0]];
            return;
        }
        //卦中无该六亲,以本宫首卦所含地支为用
        if (yFlag_1[0] == 0) {
            if (m_info.gua[0].index == 3 || m_info.gua[0].index == 0 ||
                    m_info.gua[0].index == 5 || m_info.gua[0].index == 6) {
                ws = 2;
            } else {
                ws = -2;
            }
            nTemp = m_nOneYao[m_info.gua[0].index];
            for (int i = 0; i < 6; i++) {
                int sWx = Global.DiZhiwx[nTemp] / 2;
                sWx -= m_info.gua[0].wXing;
                if ((sWx < 0)) {
                    sWx += 5;
                }
                if (yong == sWx) {
                    yZhi_1[0] = (byte)i;
                    zhi[0] = nTemp;
                    return;
                }
                nTemp += ws;
                nTemp += 12;
                nTemp %= 12;
            }
        }
        //两个爻都对应
        int dynTemp_1,dynTemp_2;
        // zYao slot k corresponds to zg[5-k], so this tests whether that line is moving.
        if (m_input.zg[5 - yFlag[0]] > '2') {
            dynTemp_1 = 1;
        } else {
            dynTemp_1 = 0;
        }
        if (m_input.zg[5 - yFlag[1]] > '2') {
            dynTemp_2 = 1;
        } else {
            dynTemp_2 = 0;
        }
        //   1动1静,动者为用
        if (dynTemp_1 != 0 && dynTemp_2 == 0) {
            yZhi_1[0] = (byte)yFlag[0];
            zhi[0] = m_info.zYao[0][yZhi_1[0]];
            return;
        }
        if (dynTemp_2 != 0 && dynTemp_1 == 0) {
            yZhi_1[0] = (byte)yFlag[1];
            zhi[0] = m_info.zYao[0][yZhi_1[0]];
            return;
        }
        //若有一爻为世爻,取世爻为用
        if (yFlag[0] == m_info.gua[0].shi) {
            yZhi_1[0] = (byte)yFlag[0];
            zhi[0] = m_info.zYao[0][yZhi_1[0]];
            return;
        }
        if (yFlag[1] == m_info.gua[0].shi) {
            yZhi_1[0] = (byte)yFlag[1];
            zhi[0] = m_info.zYao[0][yZhi_1[0]];
            return;
        }
        //若有一爻为应爻,取应爻为用
        if (yFlag[0] == m_info.gua[0].ying) {
            yZhi_1[0] = (byte)yFlag[0];
            zhi[0] = m_info.zYao[0][yZhi_1[0]];
            return;
        }
        if (yFlag[1] == m_info.gua[0].ying) {
            yZhi_1[0] = (byte)yFlag[1];
            zhi[0] = m_info.zYao[0][yZhi_1[0]];
            return;
        }
        //取离世爻近者
        if (Math.abs(yFlag[0] - m_info.gua[0].shi)<=Math.abs(yFlag[1] -  m_info.gua[0].shi)){
            yZhi_1[0] = (byte)yFlag[0];
            zhi[0]= m_info.zYao[0][yZhi_1[0]];
        } else {
            yZhi_1[0] = (byte)yFlag[1];
            zhi[0] = m_info.zYao[0][yZhi_1[0]];
        }

    }

    /**
     * Resolves the use line, then stores its element in wuShen[0][0] and its relation to the main
     * hexagram in wuShen[1][0] and yQin.
     */
    private void GetWuShen() {
        byte[] wdy = { 4, 3, 2, 1 };
        byte[] yong = new byte[1];
        byte[] yFlag = new byte[1];
        byte[] yZhi = new byte[1];
        byte wx;
        // The out arrays go in SearchYong's order (slot, flag, branch), so the local named yong
        // receives the slot.
        SearchYong(m_input.yong, yong, yFlag, yZhi);
    	m_info.yong = yong[0];
    	m_info.yFlag = yFlag[0];
    	m_info.yZhi =  yZhi[0];
        // 用神支五行
        wx = m_info.wuShen[0][0] = (byte)(Global.DiZhiwx[ yZhi[0]]/ 2);
        //用神对我五行
        wx -= m_info.gua[0].wXing;
        // Adding 10 keeps wx non-negative before % 5.
        wx += 10;
        wx %= 5;
        m_info.wuShen[1][0] = wx;
        m_info.yQin = wx;
        // Adding 4,3,2,1 mod 5 steps back by one each time: a base of 2 gives 2,1,0,4,3.
        for (int i = 0; i<4;i++) {
            m_info.wuShen[0][i + 1] = (byte)((m_info.wuShen[0][0] + wdy[i]) % 5);
            m_info.wuShen[1][i + 1] = (byte)((m_info.wuShen[1][0] + wdy[i]) % 5);
        }
    }

    /*
     * Builds a Chinese text description and numeric ratings for one line of a hexagram by comparing
     * its earthly branch with the month and day branches held in m_info. The text overload of YaoState
     * appends seasonal strength, day-branch stage, change type, void status,
     * clash/combine/harm/punishment relations and three-branch combinations, then calls ShenShaHint
     * and YaoScore for the bracketed tail. The other YaoState overload repeats only the numeric and
     * change-type work. The remaining helpers classify branch pairs and triples into integer codes.
     * Branches are indices into Global.DiZhi, with 0 to 11 assumed by the table lookups; m_info must
     * be set before any call.
     */

    /**
     * Outputs go through single-element arrays: resLong[0] gets 0 to 2 strength points,
     * iTypeChanged[0] gets the change code, and resStr is cleared and refilled. iTypeChanged is
     * written only when dongCount is above 0.
     */
    private void YaoState(String strShi, int iYao,  int iDiZhi, int[] resLong, byte[] iTypeChanged, StringBuffer resStr) { // 爻状信息
        // Maps an element difference from 0 to 4 onto a WangXiang index.
        byte aWangXiangListGongYn[] = {0, 1,4,3,2}; // 日月比旺相休囚死
        byte aWangXiangPointsShiYn[] = {1,1,0,0,0}; // 旺相休囚死对得分影响
        byte aRiChenOffset[] = {9,0,3,9,6}; // 各五行长生之支
        // Adjacent entries form pairs: an even k pairs with k+1, and an odd k with k-1.
        byte aLiuHeYn[] = {1,2,3,0,4,11,5,10,6,9,7,8}; // 六合支 // 0子丑, 1寅亥, 2卯戌. 3辰酉, 4巳申, 5午未
        byte aLiuHaiYn[] = {1,8,2,7,3,6,4,5,9,0,10,11}; // 六害

        // 六合
        byte aLiuHeZhiYn[]={3,2,1,0,11,10,9,8,7,6,5,4};

        // Slot 0 holds the line, slot 1 the month and slot 2 the day. aZhiHe first holds the
        // clash, combine and harm partners of the line, then is reused for the product and sum.
        short aZhi[] = new short[3], aZhiHe[] = new short[3];
        String aUnitName[] = {"世爻","月令","日辰"}, ss="";
        int iDiff;
        resLong[0] = 0;
        // Replaces the line's label with the caller's name so the relation sentences name the line
        // as the caller wants.
        aUnitName[0] = strShi;

        resStr.setLength(0);
        resStr.append(Global.DiZhi[iDiZhi]);
        resStr.append(Global.WuXingJ[Global.DiZhiwx[iDiZhi] / 2 ]);

        aZhi[0] = (short)(iDiZhi);
        aZhi[1] = (short)(m_info.Gz[1] % 12); /*月令*/
        aZhi[2] = (short)(m_info.Gz[2] % 12); /*日支*/

        // 旺相休囚死
        iDiff = Global.DiZhiwx[iDiZhi]/2 - Global.DiZhiwx[m_info.Gz[1]%12]/2;
        // Wraps the element difference into 0 to 4. Example: line element 1 and month element 3
        // give -2, which becomes 3; aWangXiangListGongYn[3] is 3, so the label is WangXiang[3] and
        // no point is added.
        if(iDiff<0) iDiff += 5;
        short wxIdx = aWangXiangListGongYn[iDiff];
        resStr.append(WangXiang[wxIdx]);
        resStr.append("于月令，");
        resLong[0] += aWangXiangPointsShiYn[wxIdx];

        // 日辰 长生
        iDiff = m_info.Gz[2] % 12 - aRiChenOffset[Global.DiZhiwx[iDiZhi]/2];
        // Counts the day branch forward from the element's starting branch in aRiChenOffset,
        // modulo 12. Example: offset 9 and day branch 2 give -7, which becomes 5 and indexes
        // Global.Gong12Str.
        if(iDiff<0) iDiff += 12;
        resStr.append(Global.Gong12Str[iDiff]);
        resStr.append("于日辰");
        // One point when the stage index is below 5 or equals 8.
        if(iDiff==8 || iDiff<5) resLong[0] += 1;

        // 爻状
        // 进退神

        iDiff = Global.DiZhiwx[m_info.bYao[0][iYao]]/2 - Global.DiZhiwx[iDiZhi]/2; // 生克比泄耗
        // Element difference of the changed branch minus the line branch, wrapped into 0 to 4,
        // chooses the case label.
        if(iDiff<0) iDiff += 5;
        if (m_info.dongCount > 0) {
            switch (iDiff) {

                case 0:
                    // Same element and same branch means no change of kind, code 0.
                    if (m_info.bYao[0][iYao] == iDiZhi) { ss = "比和"; iTypeChanged[0] = 0; }
                    else
                    if ( ( Global.DiZhiwx[iDiZhi]/2 !=3 && m_info.bYao[0][iYao] - iDiZhi==1) ||
                            ( Global.DiZhiwx[iDiZhi]/2 ==3 && m_info.bYao[0][iYao] - iDiZhi ==3) ||
                            ( m_info.bYao[0][iYao] - iDiZhi ==-9 )
                            ) { ss = "进神"; iTypeChanged[0] = 10; }
                    else {
                        ss = "退神"; iTypeChanged[0] = 20;
                    }
                    break;
                case 1: ss = "泄气"; iTypeChanged[0] = 1; break;
                case 2: ss = "耗气"; iTypeChanged[0] = 2; break;
                case 3: ss = "回头克"; iTypeChanged[0] = 3; break;
                case 4: ss = "回头生"; iTypeChanged[0] = 4; break;
            }
            resStr.append("，化");
            resStr.append(ss);
            resStr.append("，");

            // The later checks run in order and overwrite iTypeChanged, so the grave test (7)
            // beats the combine test (6), which beats the clash test (5), which beats the case
            // code.
            if (Math.abs(m_info.bYao[0][iYao] - iDiZhi) == 6) {
                resStr.append("化六冲，");
                iTypeChanged[0] = 5;
            }
            if (m_info.bYao[0][iYao] == aLiuHeZhiYn[iDiZhi]) {
                resStr.append("化六合，");
                iTypeChanged[0] = 6;
            }
            // 判断爻变是否入墓
            short wxIdx1 = (short) (Global.DiZhiwx[iDiZhi] / 2);
            // Same offset counting as the day-branch stage, applied to the changed branch;
            // position 8 counts as entering the grave.
            iDiff = m_info.bYao[0][iYao] - aRiChenOffset[wxIdx1];
            if (iDiff < 0) iDiff += 12;
            if (iDiff == 8) {
                resStr.append("化入墓，");
                iTypeChanged[0] = 7;
            }
        }
        else
            resStr.append("，");

        short iDayZhi_Minus_1 = (short)(m_info.Gz[2]-1);
        if(iDayZhi_Minus_1< 0) iDayZhi_Minus_1 += 60;
        // The day's cycle index minus 1, wrapped into 0 to 59, chooses a decade, and each decade
        // moves the void pair down by two. Example: Gz[2]=1 gives 0, so branches 11 and 0 are
        // void; Gz[2]=0 wraps to 59, giving branch 1, so branches 1 and 2 are void.
        short iKongWangZhi = (short)(11-iDayZhi_Minus_1/10*2); // 空亡支

        // 日辰
        if(iDiZhi == iKongWangZhi ||
                iDiZhi == (iKongWangZhi+1)%12) resStr.append("逢空亡，");

        // The clash partner is the branch six steps away.
        aZhiHe[0] = (short)((aZhi[0]+6)%12);
        for(short k=0;k<12;k++) {
            if(aLiuHeYn[k] == aZhi[0]) {
                if(k%2==0) aZhiHe[1] = aLiuHeYn[k+1];
                else aZhiHe[1] = aLiuHeYn[k-1];
            }
            if(aLiuHaiYn[k] == aZhi[0]) {
                if(k%2==0) aZhiHe[2] = aLiuHaiYn[k+1];
                else aZhiHe[2] = aLiuHaiYn[k-1];
            }
        }

        // Month and day are each tested against the line, and continue keeps at most one relation
        // per unit. Self-punishment is checked first and only for branches 0, 5, 7 and 10.
        for(short k=1;k<=2;k++) {
            if(aZhi[k]==aZhi[0] && (aZhi[0]==5 || aZhi[0]==7 || aZhi[0]==10|| aZhi[0]==0)) {
                ss = String.format("%s%s%s与%s自刑，",Global.DiZhi[aZhi[0]],Global.DiZhi[aZhi[k]],aUnitName[0],aUnitName[k]); resStr.append(ss); continue;
            }

            if( aZhi[k]==aZhiHe[0]) {
                ss = String.format("%s%s%s与%s相冲，",Global.DiZhi[aZhi[0]],Global.DiZhi[aZhi[k]],aUnitName[0],aUnitName[k]); resStr.append(ss); continue;
            }
            if( aZhi[k]==aZhiHe[1]) {
                ss = String.format("%s%s%s与%s六合，",Global.DiZhi[aZhi[0]],Global.DiZhi[aZhi[k]],aUnitName[0],aUnitName[k]); resStr.append(ss); continue;
            }
            if(aZhi[k]==aZhiHe[2]) {
                ss = String.format("%s%s%s与%s相害，",Global.DiZhi[aZhi[0]],Global.DiZhi[aZhi[k]],aUnitName[0],aUnitName[k]); resStr.append(ss); continue;
            }
            if( (aZhi[0]==1 && aZhi[k]==4) || (aZhi[0]==4 && aZhi[k]==1)) {
                ss = String.format("%s%s%s与%s无礼之刑，",Global.DiZhi[aZhi[0]],Global.DiZhi[aZhi[k]],aUnitName[0],aUnitName[k]); resStr.append(ss); continue;
            }
        }

        // Zero is turned into 12 so the product test is not ruined; otherwise any triple
        // containing branch 0 would have product 0.
        if(aZhi[0]==0) aZhi[0] = 12;
        if(aZhi[1]==0) aZhi[1] = 12;
        if(aZhi[2]==0) aZhi[2] = 12;

        // Product and sum together identify an unordered triple of branches, so the order of line,
        // month and day does not matter. The %12 in the format calls turns 12 back into 0 for
        // display.
        aZhiHe[0] = (short)(aZhi[0]*aZhi[1]*aZhi[2]);
        aZhiHe[1] = (short)(aZhi[0]+aZhi[1]+aZhi[2]);

        if(aZhiHe[0]==231 && aZhiHe[1]==21){
            ss = String.format("%s%s%s%s与%s与%s三合火局，",Global.DiZhi[aZhi[0]%12],Global.DiZhi[aZhi[1]%12],Global.DiZhi[aZhi[2]%12], aUnitName[0],aUnitName[1],aUnitName[2]); resStr.append(ss);
        } else
        if(aZhiHe[0]==384 && aZhiHe[1]==24){
            ss = String.format("%s%s%s%s与%s与%s三合木局，",Global.DiZhi[aZhi[0]%12],Global.DiZhi[aZhi[1]%12],Global.DiZhi[aZhi[2]%12], aUnitName[0],aUnitName[1],aUnitName[2]); resStr.append(ss);
        } else
        if(aZhiHe[0]==120 && aZhiHe[1]==18){
            ss = String.format("%s%s%s%s与%s与%s三合金局，",Global.DiZhi[aZhi[0]%12],Global.DiZhi[aZhi[1]%12],Global.DiZhi[aZhi[2]%12], aUnitName[0],aUnitName[1],aUnitName[2]); resStr.append(ss);
        } else
        if(aZhiHe[0]==45 && aZhiHe[1]==15){
            ss = String.format("%s%s%s%s与%s与%s三合水局，",Global.DiZhi[aZhi[0]%12],Global.DiZhi[aZhi[1]%12],Global.DiZhi[aZhi[2]%12], aUnitName[0],aUnitName[1],aUnitName[2]); resStr.append(ss);
        } else
        if(aZhiHe[0]==24 && aZhiHe[1]==15){
            ss = String.format("%s%s%s%s与%s与%s三会北方水，",Global.DiZhi[aZhi[0]%12],Global.DiZhi[aZhi[1]%12],Global.DiZhi[aZhi[2]%12], aUnitName[0],aUnitName[1],aUnitName[2]); resStr.append(ss);
        } else
        if(aZhiHe[0]==60 && aZhiHe[1]==12){
            ss = String.format("%s%s%s%s与%s与%s三会东方木，",Global.DiZhi[aZhi[0]%12],Global.DiZhi[aZhi[1]%12],Global.DiZhi[aZhi[2]%12], aUnitName[0],aUnitName[1],aUnitName[2]); resStr.append(ss);
        } else
        if(aZhiHe[0]==336 && aZhiHe[1]==21){
            ss = String.format("%s%s%s%s与%s与%s三会南方火，",Global.DiZhi[aZhi[0]%12],Global.DiZhi[aZhi[1]%12],Global.DiZhi[aZhi[2]%12], aUnitName[0],aUnitName[1],aUnitName[2]); resStr.append(ss);
        } else
        if(aZhiHe[0]==990 && aZhiHe[1]==30){
            ss = String.format("%s%s%s%s与%s与%s三会西方金，",Global.DiZhi[aZhi[0]%12],Global.DiZhi[aZhi[1]%12],Global.DiZhi[aZhi[2]%12], aUnitName[0],aUnitName[1],aUnitName[2]); resStr.append(ss);
        } else
        if(aZhiHe[0]==176 && aZhiHe[1]==21){
            ss = String.format("%s%s%s%s与%s与%s恃势之刑，",Global.DiZhi[aZhi[0]%12],Global.DiZhi[aZhi[1]%12],Global.DiZhi[aZhi[2]%12], aUnitName[0],aUnitName[1],aUnitName[2]); resStr.append(ss);
        } else
        if(aZhiHe[0]==162 && aZhiHe[1]==18){
            ss = String.format("%s%s%s%s与%s与%s无恩之刑，",Global.DiZhi[aZhi[0]%12],Global.DiZhi[aZhi[1]%12],Global.DiZhi[aZhi[2]%12], aUnitName[0],aUnitName[1],aUnitName[2]); resStr.append(ss);
        }

        // 末尾的逗号换成句号
        short iLenText = (short)resStr.length();
        // The buffer always holds at least the branch and element name, so there is a last
        // character to test here.
        if( resStr.substring(iLenText-1, iLenText).equals("，")) {
            resStr.delete(iLenText-1, iLenText); resStr.append("。");
        }

        // 神煞
        ss = ShenShaHint(iDiZhi);
        if( ss.length()>0) {
            // The hint's final character is dropped before wrapping it in parentheses.
            resStr.append("("+ss.substring( 0, ss.length()-1)+")");
        }

        // 得分
        iLenText = (short)YaoScore(iDiZhi);
        resStr.append("(");
        if(iLenText<0) { resStr.append("-"); iLenText = (short)(-iLenText); }
        // YaoScore counts in tenths, so the sign is written separately. Example: -15 prints as
        // "-1.5)".
        ss = String.format("%d.%d)",iLenText/10,iLenText%10); resStr.append(ss);
    }

    /**
     * Adds a month-table value to a day-table value; a day entry of 100 adds nothing.
     */
    private int YaoScore(int iDiZhi) {
        // 爻比月建比对表 // 行为月建，列为爻支
        short cTableSB[][]= {
                {-1,-10, 20, 10,-10, 10, 10,-10,-20, -1,-10, 5},
                {-1,-10, 10, 20,-10, 10, 10,-10, -1,-20, -5,-1},
                {-10,10,  5,  5, 20, -1, -1, 10, 10, 20,-20,-10},
                {-1, 10, -1, -1, 10, 20, 10, 10, -5,-10, 10,-20},
                {-20,10, -1, -1, 10, 10, 20, 20,-10,-10, 10, -1},
                {-10,-20, -1, -1, 10,  5,  5, 20, 10, 10, 10,-10},
                {10,-1,-20,-10,  -1,  5,  -1, -1,20, 10,  -1,10},
                {10,-1,-10,-20,   5, -1,  -1, -1,10, 20,  -1,10},
                {-10,10,-1,   5, -20, -1, -1, 10,10, 10,  20,-10},
                {10,-1,  20,  10,  -1, -20,  -10, -1, -1,  -1, -1,20},
                {20,   5,  10,  10,  -1, -10,  -20, -1, -1,  -1, -1,10},
                {-5,20, -1,-1, 10, -1, -1, -20, 10, 10,  10, -10}
        };

        // 爻比日辰比对表 // 行为日辰，列为爻支，100 不计分
        short cTableSR[][]={
                {0,-10, 20, 10,-10, 10, 10,-10,100, 0,-10, 0},
                {0,-10, 10, 20,-10, 10, 10,-10, 0,100,-10, 0},
                {-10,10,0, 0, 20, 0, 0, 10, 10, 20,100,-10},
                {0, 10, 0, 0, 10, 20, 10, 10,-10,-10, 10,100},
                {100,10,0, 0, 10, 10, 20, 20,-10,-10, 10,  0},
                {-10,100, 0, 0, 10,  0,  0, 20, 10, 10, 10,-10},
                {10,0,  100,  -10,   0,  0,  0,  0,20, 10,  0,10},
                {10,0,  -10,  100,   0,  0,  0,  0,10, 20, 0, 10},
                {-10,10, 0,   0, 100, 0,  0, 10,10, 10,  20,-10},
                {10,0,  20,   10,  0,100, -10, 0,  0,  0,  0, 20},
                {20,0,  10,  10,   0, -10,  100, 0,  0,  0,  0, 10},
                {-10,20,0,0, 10,  0,  0, 100, 10, 10,  10, -10}
        };

        return cTableSB[(m_info.Gz[1]%12-3+12)%12][(iDiZhi-1+12)%12]+ ( (cTableSR[(m_info.Gz[2]%12-3+12)%12][(iDiZhi-1+12)%12]==100)? 0:cTableSR[(m_info.Gz[2]%12-3+12)%12][(iDiZhi-1+12)%12] );
    }

    /**
     * Gives the same points and change code as the text overload but builds no text, and sets
     * iTypeChanged without checking dongCount.
     */
    private void YaoState(int iYao,  int iDiZhi, int[] resLong, byte[] iTypeChanged) { // 爻状信息
        byte aWangXiangListGongYn[] = {0, 1,4,3,2}; // 日月比旺相休囚死
        byte aWangXiangPointsShiYn[] = {1,1,0,0,0}; // 旺相休囚死对得分影响
        byte aRiChenOffset[] = {9,0,3,9,6}; // 各五行长生之支

        // 六合
        byte aLiuHeZhiYn[]={3,2,1,0,11,10,9,8,7,6,5,4};

        int iDiff;
        resLong[0] = 0;

        // 旺相休囚死
        iDiff = Global.DiZhiwx[iDiZhi]/2 - Global.DiZhiwx[m_info.Gz[1]%12]/2;
        if(iDiff<0) iDiff += 5;
        short wxIdx = aWangXiangListGongYn[iDiff];
        resLong[0] += aWangXiangPointsShiYn[wxIdx];

        // 日辰 长生
        iDiff = m_info.Gz[2] % 12 - aRiChenOffset[Global.DiZhiwx[iDiZhi]/2];
        if(iDiff<0) iDiff += 12;

        if(iDiff==8 || iDiff<5) resLong[0] += 1;

        iDiff = Global.DiZhiwx[m_info.bYao[0][iYao]]/2 - Global.DiZhiwx[iDiZhi]/2; // 生克比泄耗
        if(iDiff<0) iDiff += 5;
        switch (iDiff) {

            case 0:
                if (m_info.bYao[0][iYao] == iDiZhi) {
                    iTypeChanged[0] = 0;
                } else
                if ( ( Global.DiZhiwx[iDiZhi]/2 !=3 && m_info.bYao[0][iYao] - iDiZhi==1) ||
                        ( Global.DiZhiwx[iDiZhi]/2 ==3 && m_info.bYao[0][iYao] - iDiZhi ==3) ||
                        ( m_info.bYao[0][iYao] - iDiZhi ==-9 )
                        ) {
                    iTypeChanged[0] = 10;
                } else {
                    iTypeChanged[0] = 20;
                }
                break;
            case 1:
                iTypeChanged[0] = 1; break;
            case 2:
                iTypeChanged[0] = 2; break;
            case 3:
                iTypeChanged[0] = 3; break;
            case 4:
                iTypeChanged[0] = 4; break;
        }

        if (Math.abs(m_info.bYao[0][iYao] - iDiZhi) == 6) {
            iTypeChanged[0] = 5;
        }
        if (m_info.bYao[0][iYao] == aLiuHeZhiYn[iDiZhi]) {
            iTypeChanged[0] = 6;
        }
        // 判断爻变是否入墓
        short wxIdx1 = (short) (Global.DiZhiwx[iDiZhi] / 2);
        iDiff = m_info.bYao[0][iYao] - aRiChenOffset[wxIdx1];
        if (iDiff < 0) iDiff += 12;
        if (iDiff == 8) {
            iTypeChanged[0] = 7;
        }

    }

    /**
     * Same product-and-sum matching as the text overload, returned as a code instead: 0 to 4 for
     * element combinations, 10 to 14 for directional groups, 21 and 22 for the two punishments,
     * and -1 for no match.
     */
    private int IsYaoHeJu(int aYao1, int aYao2, int aYao3) {
        int iHeJu;

        int aZhiHe[] = new int[2];

        aZhiHe[0] = aYao1*aYao2*aYao3;
        aZhiHe[1] = aYao1+aYao2+aYao3;

        if(aZhiHe[0]==231 && aZhiHe[1]==21){
            iHeJu = 2; // huo
        } else
        if(aZhiHe[0]==384 && aZhiHe[1]==24){
            iHeJu = 1; // mu
        } else
        if(aZhiHe[0]==120 && aZhiHe[1]==18){
            iHeJu = 4; // jin
        } else
        if(aZhiHe[0]==45 && aZhiHe[1]==15){
            iHeJu = 0; // shui
        } else
        if(aZhiHe[0]==24 && aZhiHe[1]==15){
            iHeJu = 10;// bei fang shui
        } else
        if(aZhiHe[0]==60 && aZhiHe[1]==12){
            iHeJu = 11;// dong fang mu jv
        } else
        if(aZhiHe[0]==336 && aZhiHe[1]==21){
            iHeJu = 12;// nan fang huo
        } else
        if(aZhiHe[0]==990 && aZhiHe[1]==30){
            iHeJu = 14;// xi fang jin
        } else
        if(aZhiHe[0]==176 && aZhiHe[1]==21){
            iHeJu = 21; // shi shi zhi xing
        } else
        if(aZhiHe[0]==162 && aZhiHe[1]==18){
            iHeJu = 22; // wu en zhi xing
        } else {
            iHeJu = -1;
        }

        return iHeJu;

    }

    // 爻与爻的冲合生克关系
    private int Yao_Yao(int aYao1, int aYao2) {
        int xYnGx = 0, iDiff;
        // 六合
        byte aLiuHeZhiYn[]={3,2,1,0,11,10,9,8,7,6,5,4};

        if ( 6==Math.abs(aYao1-aYao2)) {
            xYnGx = 1;
        } else {
            if (aLiuHeZhiYn[aYao1] == aYao2) {
                xYnGx = 2;
            } else {
                iDiff = Global.DiZhiwx[aYao1] / 2 - Global.DiZhiwx[aYao2] / 2;
                if (iDiff < 0) iDiff += 5;
                if (iDiff == 0 ||  4==iDiff) {
                    xYnGx = 3;
                } else {
                    if (2 == iDiff || 3 == iDiff) {
                        xYnGx = 4;
                    } else
                        xYnGx = 5;
                }
            }
        }
        return xYnGx;
    }

    // 支与支相刑
    private int Zhi_Zhi_Xing(int aZhi1, int aZhi2) {

        byte flagXing[]={1,4, 2,11, 11,8, 8,2};
        int xXnGx = 0;

        for(short k=0;k<8;k+=2) {
            if( (aZhi1==flagXing[k] && aZhi2==flagXing[k+1] )|| (aZhi1==flagXing[k+1] && aZhi2==flagXing[k])) {
                xXnGx = k/2+1; break;
            }
        }

        return xXnGx;
    }

    /*
     * Builds Chinese label text for a chart read from m_info. ShenSha checks one line's branch against
     * a stem and branch taken from m_info.Gz[2] and lists every matching 神煞 name. Yong_Gua_State
     * reports whether the main hexagram is 六合 or 六冲, and whether the side holding 用神 is 反吟 or 伏吟.
     * Get_Ji12Gong counts a 12-step offset forward or backward. The first two methods read m_info, so
     * it must be set before either is called.
     */

	private String ShenSha(int yao) {
		
		String ret = "";
		final byte tbl[][] = {
    		{1, 3, 4, 6, 7, 6, 7, 9, 10, 0},     //禄神
    		{2, 4, 5, 7, 8, 7, 8,10, 11, 1},     //羊刃
		};
		
	    final int nGanZhi = m_info.Gz[2];
	    // One value gives both a 0–9 stem index and a 0–11 branch index; for example, 23 gives
	    // nGan 3 and nZhi 11. nGan also indexes the tbl columns, so it must stay within 0–9.
	    final byte nGan = (byte) (nGanZhi % 10);
	    final byte nZhi = (byte) (nGanZhi % 12);		//日建
		
		//天乙贵人 
	    boolean bTianYi = false;
	    byte t = m_info.zYao[0][yao];
	    // Every check below compares only this branch value, not the full stored value.
	    byte od = (byte) (t % 12);			//地支顺序：0亥1子2丑3寅4卯5辰6巳7午8未9申10酉11戌
	    
		switch (nGan) {
		case 1:	//甲戊
		case 5:
			if (od == 2 || od == 8) {
				bTianYi = true;
			}
			break;
		case 2:	//乙己
		case 6:
			if (od == 1 || od == 9) {
				bTianYi = true;
			}
			break;
		case 3:	//丙丁
		case 4:
			if (od == 0 || od == 10) {
				bTianYi = true;
			}
			break;
		case 0:	//壬癸
		case 9:
			if (od == 4 || od == 6) {
				bTianYi = true;
			}
			break;
		default://庚辛
			if (od == 3 || od == 7) {
				bTianYi = true;
			}
			break;
		}
		if (bTianYi) {
			ret = "天乙 ";
		}
		
		//太极贵人 
		boolean bTaiJi = false;
		switch (nGan) {
		case 1:	//甲乙
		case 2:
			if (od == 1 || od == 7) {
				bTaiJi = true;
			}
			break;
		case 3:	//丙丁
		case 4:
			if (od == 10 || od == 4) {
				bTaiJi = true;
			}
			break;
		case 5:	//戊己
		case 6:
			if (od == 2 || od == 5 || od == 8 || od == 11) {
				bTaiJi = true;
			}
			break;
		case 7:	//庚辛
		case 8:
			if (od == 3 || od == 0) {
				bTaiJi = true;
			}
			break;
		default://壬癸
			if (od == 6 || od == 9) {
				bTaiJi = true;
			}
			break;
		}
		if (bTaiJi) {
			ret += "太极 ";
		}
		//驿马，桃花，华盖，将星，劫煞，灾煞
		switch (nZhi) {
		case 0:	//亥卯未
		case 4:
		case 8:
			switch (od) {
			case 1:
				ret += "桃花 ";
				break;
			case 4:
				ret += "将星 ";
				break;
			case 6:
				ret += "驿马 ";
				break;
			case 8:
				ret += "华盖 ";
				break;
			case 9:
				ret += "劫煞 ";
				break;
			case 10:
				ret += "灾煞 ";
				break;
			}
			break;
		case 1:	//申子辰
		case 5:
		case 9:
			switch (od) {
			case 1:
				ret += "将星 ";
				break;
			case 3:
				ret += "驿马 ";
				break;
			case 5:
				ret += "华盖 ";
				break;
			case 6:
				ret += "劫煞 ";
				break;
			case 7:
				ret += "灾煞 ";
				break;
			case 10:
				ret += "桃花 ";
				break;
			}
			break;
		case 2:	//巳酉丑	
		case 6:
		case 10:
			switch (od) {
			case 0:
				ret += "驿马 ";
				break;
			case 2:
				ret += "华盖 ";
				break;
			case 3:
				ret += "劫煞 ";
				break;
			case 4:
				ret += "灾煞 ";
				break;
			case 7:
				ret += "桃花 ";
				break;
			case 10:
				ret += "将星 ";
				break;
			}
			break;
		case 3:	//寅午戌
		case 7:
		case 11:
			switch (od) {
			case 0:
				ret += "劫煞 ";
				break;
			case 1:
				ret += "灾煞 ";
				break;
			case 4:
				ret += "桃花 ";
				break;
			case 7:
				ret += "将星 ";
				break;
			case 9:
				ret += "驿马 ";
				break;
			case 11:
				ret += "华盖 ";
				break;
			}
			break;
		}
		
	    //神煞
		if (tbl[0][nGan] == od) {
			ret += "禄神 ";
		}
	    // This is the branch two past the 禄神 entry, wrapped mod 12; an entry of 10 gives 0.
	    byte t1 = (byte)((tbl[0][nGan] + 2) % 12);	
		if (t1 == od) {
			ret += "金舆 ";
		}
		if (tbl[1][nGan] == od) {
			ret += "羊刃 ";
		}
		
		// Every result ends with three spaces, and a result with no match becomes eight spaces, so
		// the returned string is never empty.
		ret = (ret.length() == 0)?("     "):(ret); 
		ret = ret + "   ";
		return ret;
	}
	
	private String Yong_Gua_State() {
		
		String ret = "";
		
		byte yy;
		// The 合 or 冲 sentence comes first and the 反吟 or 伏吟 sentence second; either may be absent,
		// and if both are absent the result is empty.
		yy = Gua_HeChong(this.m_info.zYao[0]);
		/*
		 * 0 一般卦
		 * 1 六合卦
		 * 2 六冲卦
		 */
		if (yy == 1) {
			ret = "主卦是六合卦。";
		}
		if (yy == 2) {
			ret = "主卦是六冲卦。";
		}
		
		// yy is reused here: yong 0–2 gives 1, anything else gives 0, and that value picks the
		// guaYin entry. For example, yong 4 reads guaYin[0], and a value of 2 there appends
		// 用神在外卦伏吟。
		yy = (byte) ((m_info.yong < 3) ?1 :0);

		String s = "";
		switch (yy)
		{
		case 0:
			s = "用神在外卦";
			break;
		case 1:
			s = "用神在内卦";
			break;
		}
		
		byte bYin = m_info.guaYin[yy];
		
		switch (bYin) {
		case 1:
			ret = ret + s + "反吟。";
			break;
		case 2:
			ret = ret + s + "伏吟。";
			break;
		default:
			break;
		}
		return ret;
	}
	
	/**
	 * Odd ji counts forward from Gong12Sheng[ji] to "to", and even ji counts backward. A single
	 * +12 keeps the result in 0–11 when both inputs are in 0–11; for example, s 5 and to 2 give 9
	 * for odd ji and 3 for even ji.
	 */
	private int Get_Ji12Gong(int ji, int to)
	{
		byte s = Global.Gong12Sheng[ji];
		int d = 0;
		if (ji % 2 == 1)
			d = to - s;
		else
			d = s - to;
		if (d < 0)
			d += 12;
		return d;
	}

	//解爻：逐爻解说，从上爻到初爻，接在m_sYaoMerge之后
	private void JieYao()
	{
		StringBuffer sb = new StringBuffer();
		int[] iLong = new int[1];
		byte[] iType = new byte[1];
		byte iDongCount = m_info.dongCount;
		String s;

		if (m_bHtml)
			s = String.format("<b><font color='#0000ff'>六爻解析：</font></b>%s", m_txtWrap);
		else
			s = String.format("六爻解析：%s", m_txtWrap);
		for (int i = 5; i >= 0; i--)
		{
			boolean bDong = m_input.zg[5 - i] > '2';
			String sYao = String.format("%d爻", i + 1);
			// 静爻不论化变，暂时把动爻数清零，用后复原
			if (!bDong)
				m_info.dongCount = 0;
			YaoState(sYao, i, m_info.zYao[0][i], iLong, iType, sb);
			m_info.dongCount = iDongCount;

			s += sYao + m_txtBlank + LiuShen[m_info.liuShen[i]] + m_txtBlank + Global.LiuQin[m_info.zYao[1][i]];
			if (i == m_info.gua[0].shi)
				s += m_txtBlank + "世";
			if (i == m_info.gua[0].ying)
				s += m_txtBlank + "应";
			if (bDong)
				s += m_txtBlank + "动变" + Global.LiuQin[m_info.bYao[1][i]] + Global.DiZhi[m_info.bYao[0][i]];
			s += "：" + sb.toString() + m_txtBlank + ShenSha(i).trim() + "\n";
		}
		String sGua = Yong_Gua_State();
		m_sYaoMerge += s + (sGua.length() > 0 ? sGua + "\n" : "");
	}

    /*
     * Casts a six-line figure from digit input into m_input, and turns an already computed TGuaInfo
     * into appended Chinese reading text. The two Qg_Num overloads sum digits, reduce each sum mod 8
     * through MakeGua into three line characters, pick one moving line, and fill zg and its changed
     * copy bg. JieGua reads m_info and m_input, scores trigrams against the month branch through
     * GuaState, adds GuaYin notes and text loaded from resource arrays, then appends everything to
     * m_sHuaMerge. JieGua dereferences m_info, m_input and m_activi, so they have to be populated
     * first.
     */

	//卦象进一步解析
	private void JieGua(){
		// Four steps: choose ti and yong and state their relation, weigh support against
		// opposition across the main, mutual and changed figures, add palace-position and GuaYin
		// notes, then append two table texts.
		StringBuffer sb = new StringBuffer();
		// One-element array lets GuaState hand back a score alongside its text.
		int state[] = new int[1];
		String sTi;byte tiid;
		String sYong;
		String sHtml;
		int score;	//旺衰得分
		
		//第一步：体用
		if(m_bHtml){
			sHtml = String.format("<b><font color='#0000ff'>卦像解析：　</font></b>%s", m_txtWrap);
		}else{
			sHtml = String.format("卦像解析：　%s", m_txtWrap);
		}
		//有动爻则显示互卦
		if(m_info.dongCount > 0){
			// Eight figures per palace with gIndex starting at 1, hence the minus one.
			int index = m_info.gua[1].index*8+m_info.gua[1].gIndex-1;
			String sHu = "★互卦：" + Global.C64Gua[index];
			sHu += String.format("(%s宫)。\n\n", Global.XianGua[m_info.gua[1].index]);
			sHtml += sHu;
		}
		boolean bTi=false;
		//分动爻及不动爻用法
		int dongCount=0,i,dongPos=0;
		// Counts moving lines from m_input, and dongPos keeps the last one as 5-i. Example: only
		// zg[1] moving gives dongPos 4, so the lower trigram becomes ti.
		for(i=0;i<6;i++)
			if (m_input.zg[i] > '2'){ dongCount++; dongPos=5-i;}
		//动爻数不为1时，依世爻定体用
		if(dongCount!=1){
			// With zero or several moving lines the shi line decides: shi at 2 or below makes the
			// lower trigram (cGua[1]) ti.
			if(m_info.gua[0].shi <= 2) bTi = true;
		}else{	//只有一动爻，依动爻位置定体用
			if(dongPos > 2) bTi = true;
		}
		if(bTi){	//下体为体
			if(m_bHtml)
				sTi = "　◇体卦为";
			else
				sTi = "　◇体卦为";
			sTi += "下卦";
			tiid=m_info.gua[0].cGua[1];
		}else{
			if(m_bHtml)
				sTi = "　◇体卦为";
			else
				sTi = "　◇体卦为";
			sTi += "上卦";
			tiid=m_info.gua[0].cGua[0];
		}

		// GuaState appends the month strength text into sb and writes the score into state[0].
		GuaState(tiid,state,sb);		//取体卦旺衰状态
		score = state[0];	//体卦旺衰力量
		//体卦状况：卦名、五行、旺衰状态
		sTi += String.format("%s%s",Global.XianGua[tiid],Global.WuXingJ[XianTianWx[tiid]]);
		sTi += sb.toString().trim();
		sHtml += sTi;

		//用卦旺衰状态
		if(1 == (bTi ? 1 : 0)){
			sYong = "\n\n　◇用卦为";
			if(m_bHtml)
				sYong += "上卦";
			else
				sYong += "上卦";
			tiid=m_info.gua[0].cGua[0];
		}else{
			sYong = "\n\n　◇用卦为";
			if(m_bHtml)
				sYong += "下卦";
			else
				sYong += "下卦";
			tiid=m_info.gua[0].cGua[1];
		}
		sb.setLength(0);
		GuaState(tiid,state,sb);		//取用卦旺衰状态
		score = state[0];	//用卦旺衰力量
		//用卦状况：卦名、五行、旺衰状态
		sYong += String.format("%s%s",Global.XianGua[tiid],Global.WuXingJ[XianTianWx[tiid]]);
		sYong += sb.toString().trim();
		//体用生克关系
		i = XianTianWx[m_info.gua[0].cGua[(bTi ? 1 : 0)]] - XianTianWx[m_info.gua[0].cGua[(bTi ? 0 : 1)]];
		if(i < 0) i += 5;
		switch(i){
			case 1:	//用生体
				sYong += "用生体，为外力助我，有进益之喜。";
				break;
			case 4:	//体生用
				sYong += "体生用，有耗损之患，须花费代价。";
				break;
			case 2:	//用克体
				sYong += "用克体，百事凶，不利办事。";
				break;
			case 3:	//体克用
				sYong += "体克用，局势被我所控，诸事吉。";
				break;				
			default:	//比和
				sYong += "体用比和，百事顺遂，谋事易成。";
				break;
		}

		sHtml += sYong;

		//第二步：判主、互、变各卦对体卦的生克
		dongCount = 0;
		int dongScore = 0;
		int notDongCount = 0;
		int notDongScore = 0;
		int cGua;
		int rel;
		// i=1 takes the main figure's yong trigram; i=2..5 yield gua[1].cGua[0], gua[1].cGua[1],
		// gua[2].cGua[0], gua[2].cGua[1] through i/2 and i%2.
		for(i=1;i<=5;i++){
			//依次取主卦用卦、互卦两卦、变卦两卦
			if (1 == i)
				cGua = m_info.gua[0].cGua[(bTi ? 0 : 1)];
			else
				cGua = m_info.gua[i/2].cGua[i%2];
			//旺衰状态
			GuaState(cGua,state,sb);
			score = state[0];	//旺衰力量
			sb.toString().trim();
			//生克关系
			rel = XianTianWx[cGua] - XianTianWx[m_info.gua[0].cGua[(bTi ? 1 : 0)]];
			if(rel < 0) rel += 5;
			if((rel == 0) || (4 == rel)){
				notDongCount++;
				notDongScore += score;
			}else{	//克泄耗体卦
				dongCount++;
				dongScore += score;
			}
		}	//end for
		//主、互、变卦的情况
		if(m_info.dongCount > 0){
			sYong = String.format("\n\n　◇查主、互、变三卦，生助体卦的卦数有 %d个,力量:%d。",notDongCount,notDongScore);
			sYong += String.format("克泄耗体卦的卦数有 %d个,力量:%d。",dongCount,dongScore);
			// Example: one support scoring 100 against one opposition scoring 35 gives 65, above
			// 50, so the favourable verdict is chosen.
			i = notDongScore - dongScore;
			if(i > 50)
				sYong += "体卦得生有力，外来助力大，百事顺利。";
			else if(i < (-50))
				sYong += "体卦被扼制，事物发展中遇到的阻力大，谋事难成。";
			else
				sYong += "生克力量均衡，体卦不得生也不得助，要看体卦自身论断。";
			sHtml += sYong;
		}

		//第三步：判游魂、归魂卦
		if(7 == m_info.gua[0].gIndex){
			sYong = "\n\n　◇卦遇游魂，出门多为远行，办事不能持久，心无定向，迁改无常。";
			sHtml += sYong;
		}
		if(8 == m_info.gua[0].gIndex){
			sYong = "\n\n　◇卦遇归魂，足不出户，论事拘泥不变，易墨守成规。";
			sHtml += sYong;
		}
		// GuaYin returns an empty string when neither trigram is flagged.
		sYong = GuaYin();	//卦象伏吟反吟
		if(sYong.length() > 0) sHtml += sYong;

		//第四步：梅花易数断
		m_adapter = ArrayAdapter.createFromResource(m_activi,R.array.id7300, android.R.layout.simple_spinner_item);
		//获取体卦之断语
		sYong=(String) m_adapter.getItem(m_info.gua[0].cGua[(bTi ? 1 : 0)]);
		if(m_bHtml)
			sHtml += String.format("%s%s<font color='#ff0000'>★梅花易数断：</font>%s",m_txtWrap,m_txtWrap,m_txtWrap)+sYong;
		else
			sHtml += String.format("%s%s★梅花易数断：%s",m_txtWrap,m_txtWrap,m_txtWrap)+sYong;

		//主卦解说
		m_adapter = ArrayAdapter.createFromResource(m_activi,R.array.id1501, android.R.layout.simple_spinner_item);	
		// dongPos is reused as the 1-based figure number, hence the -1 in getItem.
		dongPos=m_info.gua[0].index*8+m_info.gua[0].gIndex;	//主卦序号
		if(m_bHtml)
			sHtml += String.format("%s%s<font color='#ff0000'>★主卦解说：</font>",m_txtWrap,m_txtWrap);
		else
			sHtml += String.format("%s%s★主卦解说：",m_txtWrap,m_txtWrap);
		
		sHtml += m_adapter.getItem(dongPos-1);
		sHtml += "\n\n";
		m_sHuaMerge += sHtml;
	}

    //由卦序生成三爻状态字符
    private void MakeGua(short qgSum,char [] gag){
    	// The bits of 7-qgSum, lowest first, become gag[0..2]: 1 gives '1', 0 gives '2'. Example:
    	// qgSum 2 gives 5 (binary 101), so "121"; 3 gives "221". gag needs four slots since index
    	// 3 gets '\0'.
    	short nf;
    	nf=(short) (7-qgSum);
    	int i;
    	for(i=0;i<3;i++){	//生成三爻状态字符
    		gag[i] = ((nf%2)==1?'1':'2');
    		nf /= 2;
    	}
    	gag[i]='\0';
    }
    //数字串定卦，可加时辰数定动爻
    public void Qg_Num(String sNum,boolean bAddTime,int iTime,TGuaInputInfo GuaInfo){
    	// Digits in the first length/2 positions go to up and the rest to down, so an odd middle
    	// digit counts toward down. Example: "12345" gives up 3 and down 12.
    	int up = 0;
    	int down = 0;
    	int i;

    	int j=sNum.length();
    	for(i=1;i<=j;i++)
    		if (i <= j/2)	//前半部分
    			up += sNum.charAt(i-1)-'0';
    		else			//后半部分
    			down += sNum.charAt(i-1)-'0';

    	GuaInfo.up = (short)up;
		GuaInfo.down = (short)down;
		GuaInfo.total = (short)(up + down);

		// A multiple of 8 gives -1 and becomes 7. Example: up 3 gives 2, so zg[0..2] is "121".
		short qgSum=(short)(up % 8-1);
		if(qgSum<0) qgSum = 7;
		char [] gag = new char[4];
		MakeGua(qgSum,gag);
		for(i=0;i<3;i++) m_input.zg[i] = gag[i];
		
		qgSum=(short)(down % 8-1);
		if(qgSum<0) qgSum = 7;
		MakeGua(qgSum,gag);
		for(i=0;i<3;i++) m_input.zg[i+3] = gag[i];
		
		for(i=0;i<6;i++) m_input.bg[i]=m_input.zg[i];	//本卦和之卦在起卦时相同
		//动爻
		int sum = up + down;
		if(bAddTime) sum += iTime;
		// Remainder r (6 when 0) selects index 6-r. Example: sum 15 gives 3, so zg[3] moves.
		qgSum=(short) (sum%6);
		if(qgSum==0) qgSum=6;
		qgSum=(short) (7-qgSum);	//动爻
		// A still '1' becomes '3' in zg and '2' in bg; a '2' becomes '4' and '1', so bg differs
		// only at the moving line.
		int yao = m_input.zg[qgSum-1]-'0';
		m_input.zg[qgSum-1]=(char) (yao+'2');	//动爻
		m_input.bg[qgSum-1]=(char) ('3'-yao);	//动变爻
		m_input.zg[6]='\0';
		m_input.bg[6]='\0';
    }
    //号码数字定卦
    public void Qg_Num(TNumGuaIn NumIn,TGuaInputInfo GuaInfo,int iExHour){
    	int up = 0;
    	int down = 0;
    	int i;

    	// One number is split with its first half going to down and the second to up, the reverse
    	// of the string overload.
    	if(NumIn.iDanShuang==0){
    		//单数
    		int j=String.valueOf(NumIn.cOne).trim().length();
        	for(i=1;i<=j;i++)
        		if (i <= j/2)
        			down += NumIn.cOne[i-1]-'0';	
        		else
        			up += NumIn.cOne[i-1]-'0';
    	}
    	else{
    		//双数，分别计算cOne与cTwo之和
    		int j=String.valueOf(NumIn.cOne).trim().length();
    		// With two numbers, cOne's digit sum goes to down and cTwo's to up.
    		for(i=0;i<j;i++)	//计算cOne之和
        			down += NumIn.cOne[i]-'0';
    		j=String.valueOf(NumIn.cTwo).trim().length();
    		for(i=0;i<j;i++)	//计算cTwo之和
    			up += NumIn.cTwo[i]-'0';
    	}
    	
    	//奇数变为偶数(奇数+1)
    	if(iExHour %2 ==1){
    		// Odd hours move to the next even hour, with 23 wrapping to 0.
    		iExHour+=1;
    		iExHour %= 24;	//不能大于24
    	}

    	// Example: 23 becomes 0 and gives 1; 13 becomes 14 and gives 8; 22 gives 12 after the zero
    	// check.
    	iExHour=(iExHour/2+1)%12;	//干支时序数(1~12)对应(子、丑、寅...亥)
    	if(iExHour==0) iExHour = 12;

    	// Stored swapped, so GuaInfo.up holds down, which also builds zg[0..2].
    	GuaInfo.up = (short)down;
		GuaInfo.down = (short)up;
		GuaInfo.total = (short)(up + down);

		short qgSum=(short)(down % 8-1);
		if(qgSum<0) qgSum = 7;
		char [] gag = new char[4];
		MakeGua(qgSum,gag);
		for(i=0;i<3;i++) m_input.zg[i] = gag[i];
		
		qgSum=(short)(up % 8-1);
		if(qgSum<0) qgSum = 7;
		MakeGua(qgSum,gag);
		for(i=0;i<3;i++) m_input.zg[i+3] = gag[i];
		
		for(i=0;i<6;i++) m_input.bg[i]=m_input.zg[i];	//本卦和之卦在起卦时相同
		//动爻
		switch(NumIn.iNumGuaStyle){
		case 0:	//数字之和加时辰数
			up = up + down + iExHour;
			break;
		case 1:	//时辰数
			up = iExHour;
			break;
		case 2:	//数字之和
			up = up + down;
			break;
		}

		// Same moving-line mapping as the string overload.
		qgSum=(short) (up%6);
		if(qgSum==0) qgSum=6;
		qgSum=(short) (7-qgSum);	//动爻
		int yao = m_input.zg[qgSum-1]-'0';
		m_input.zg[qgSum-1]=(char) (yao+'2');	//动爻
		m_input.bg[qgSum-1]=(char) ('3'-yao);	//动变爻
		m_input.zg[6]='\0';
		m_input.bg[6]='\0';
    }

	//内外卦反吟伏吟
	private String GuaYin(){
		// guaYin[0] is the outer trigram and [1] the inner; flag 1 adds the 反吟 note, 2 the 伏吟
		// note, any other value nothing.
		String s="";
		int i;byte b;
		for(i=0;i<2;i++){
			b=m_info.guaYin[i];
			if(b==1){					//反吟
				if(i==0)
					s+="\n　◇外卦反吟，有他人或它物不安之像，不利测事。";
				else
					s+="\n　◇内卦反吟，有求测人不安之像，不利测事。";
			}
			if(b==2){					//伏吟
				if(i==0)
					s+="\n　◇外卦伏吟，有他人或它物忧虑呻吟之像，不利测事。";
				else
					s+="\n　◇内卦伏吟，有求测人忧虑呻吟之像，不利测事。";
			}
		}
		return s;
	}

	//定应期
	private String DingYingQi(int iStyle,int iTime,int iYqID,int iGuaID){
		String sContent="";
		int byShen,byRiGan;
		// liuHe[k] equals (3-k) mod 12, compared with the month and day branches.
		byte liuHe[]={3,2,1,0,11,10,9,8,7,6,5,4};	//合住对照
		byte ku[]={5,8,11,5,2};	//五行墓库

		// iStyle 0 adds the hidden-line note using the branch opposite zYao[0][iYqID], i.e. plus 6
		// mod 12.
		if(iStyle==0){
			byShen=m_info.zYao[0][iYqID];
			sContent+=String.format("\n　○用神伏藏，要到出现之 %s年月日时或冲飞神之 %s年月日时，所测之事才会发生。",Global.DiZhi[iGuaID],Global.DiZhi[(byShen+6)%12]);
		}
		if(iTime<2)
			sContent+="\n　○用神不旺，要到生旺之年月日时，所测之事才会发生。";
		// Gz[2] is taken as 1..60 and shifted to 0..59, 0 wrapping to 59. Decade k gives empty
		// branches 11-2k and (12-2k)%12; example: day 1 gives k 0, branches 11 and 0.
		byRiGan=m_info.Gz[2]-1;	//0-59
		if(byRiGan<0) byRiGan=byRiGan+60;
		byShen=byRiGan/10;			//0-5
		byShen=11-byShen*2;		//旬空
		if(iGuaID==byShen||iGuaID==(byShen+1)%12)
			sContent+=String.format("\n　○用神逢空亡，要到出空之期或填实之%s、%s年月日时，所测之事才会应验。",Global.DiZhi[byShen],Global.DiZhi[(byShen+1)%12]);
		if(iGuaID==liuHe[m_info.Gz[1]%12]) //被月令合住
			sContent+=String.format("\n　○用神被月令合住，应期可发生在冲用神之 %s年月日时。",Global.DiZhi[(iGuaID+6)%12]);
		if(iGuaID==liuHe[m_info.Gz[2]%12]) //被日辰合住
			sContent+=String.format("\n　○用神被日辰合住，应期可发生在冲用神之 %s年月日时。",Global.DiZhi[(iGuaID+6)%12]);
		// Same halving of DiZhiwx as GuaState; a match with bYao[0][iYqID] adds the branch
		// opposite the tomb.
		byRiGan=ku[Global.DiZhiwx[iGuaID]/2];	//取用神墓库
		if(byRiGan==m_info.bYao[0][iYqID])	//用神入库
			sContent+=String.format("\n　○用神化入墓库，要到冲库之 %s年月日时，所测之事才会应验。",Global.DiZhi[(byRiGan+6)%12]);

    	m_adapter = ArrayAdapter.createFromResource(m_activi,R.array.id7210, android.R.layout.simple_spinner_item);
		sContent+="\n　○"+m_adapter.getItem(m_info.gua[0].cGua[iYqID>2?0:1]);
		sContent+="\n";
		return sContent;
	}

	/**
	 * 卦能级状态
	 * @param iXian 先天八卦序
	 * @param rResult 结果： 0. 旺相得分
	 * @param sbState 旺衰状态文字
	 */
	private void GuaState(int iXian,int rResult[],StringBuffer sbState){
		// Month element is DiZhiwx[Gz[1]%12]/2; the wrapped difference maps through bState as 0 旺,
		// 1 相, 2 死, 3 囚, 4 休. Example: trigram element 3 and month element 1 give 2, so 死 and
		// score 35.
		byte state=0;		//返回旺相状态
		byte bState[] = {0,1,4,3,2};	//旺、相、休、囚、死
		byte score[] = {100,80,60,50,35};	//旺相得分
		
		// Reset then added to once, so it holds only this trigram's score.
		rResult[0] = 0;	//默认0
		//卦得月令情况
		int gz = Global.DiZhiwx[m_info.Gz[1]%12]/2;
		state = (byte) (XianTianWx[iXian]-gz);	//-4~+4
		if(state<0) state=(byte) (state+5);	//0~4
		state=bState[state];	//旺,相,休,囚,死
		sbState.append(WangXiang[state]);
		sbState.append("于月令。");
		rResult[0] += score[state];
	}

    /*
     * Builds the text of a wealth-seeking (求财) reading for a hexagram that has already been cast.
     * P_CaiYun first finds the wealth line through SearchYong and grades it with YaoState. It then
     * grades the 子孙 and 兄弟 lines, and runs a long list of independent rule checks over m_info. Each
     * matching sentence is filed into m_expFilter as good, neutral or bad. m_info, m_input, m_activi
     * and m_txtWrap are read without checks, so they must be set before the call. The result is a
     * header, then the merged filter text, then a timing line from DingYingQi.
     */

    /**
     * Every rule appends to the filter and none replaces an earlier entry, so several rules can
     * report the same situation in different words. The order of the checks only affects the order
     * of sentences within each category.
     */
    public String P_CaiYun()
    {
        // Single-element arrays act as out parameters. Java passes primitives by value, so
        // SearchYong and YaoState write their results into slot 0, and the caller copies them out
        // right after each call before the arrays are reused.
        byte[] cCaiYao = new byte[1];
        byte[] cCai = new byte[1];
        byte[] cYong = new byte[1];
        byte[] type = new byte[1];
        int[] state = new int[1];
        StringBuffer desc = new StringBuffer();
        String szGua, szTemp;

        if (m_bHtml)
        {
            szGua = String.format("<b><font color='#0000ff'>%s预测：</font></b>（察看妻财、子孙，生旺有情就有财，反之无财）%s%s", Global.EventClass[0], m_txtWrap,
                    m_txtWrap);
        }
        else
        {
            szGua = String.format("%s预测：（察看妻财、子孙，生旺有情就有财，反之无财）%s%s", Global.EventClass[0], m_txtWrap,
                    m_txtWrap);
        }

        // Without clearing, sentences from an earlier call on the same object would be merged into
        // this reading.
        m_expFilter.Clear();

        // 财爻
        SearchYong((byte) 2, cCaiYao, cYong, cCai);

        // The switch below reads the grade that YaoState leaves in state as 0 weak, 1 middling and
        // 2 strong. The description it leaves in desc is trimmed and appended after the position
        // text.
        YaoState("财爻", cCaiYao[0], cCai[0], state, type, desc);
        int iCaiState = state[0];
        byte uCaiType = type[0];
        String szDesc = desc.toString().trim();

        // A zero in cYong means the wealth line is absent from the hexagram. The text then points
        // to the hidden (伏神) line at position cCaiYao + 1, and the flying-line check below runs only
        // in this case.
        if (cYong[0] == 0)
        {
            szTemp = cCaiYao[0] + 1 + "爻妻财";
            szTemp = "用神未上卦，求财较难。" + String.format("可看伏神 %s", szTemp);
        }
        else
        {
            szTemp = String.format("%d爻妻财", cCaiYao[0] + 1);
        }

        szTemp += szDesc;

        // 财旺相衰旺
        switch (iCaiState)
        {
            case 0:
                szTemp = szTemp + "财爻偏弱，钱财少或较难得到。";
                m_expFilter.AddBad(szTemp);
                break;
            case 1:
                szTemp = szTemp + "财爻不旺也不弱，钱财一般。";
                m_expFilter.AddNeutral(szTemp);
                break;
            case 2:
                szTemp = szTemp + "财爻偏强，钱财多而称意或财物易得。";
                m_expFilter.AddGood(szTemp);
                break;
            default:
                break;
        }

        // 飞神与伏神的关系
        if (cYong[0] == 0)
        {
            // Compares the branch of the visible line at the same position (row 0 of zYao) with
            // the wealth branch. The case labels follow the Yao_Yao codes: 1 clash, 2 combine, 3
            // generate, 4 control, 5 same element.
            switch (Yao_Yao(m_info.zYao[0][cCaiYao[0]], cCai[0]))
            {
                case 1:// 冲
                    szTemp = "飞神和伏神相冲，财爻不能出，求财难。";
                    break;
                case 2:// 合
                    szTemp = "飞神和伏神相合，财爻不能出，须待冲飞神之日。";
                    break;
                case 3:// 生
                    szTemp = "飞神生扶伏神，财爻有用，财可谋。";
                    break;
                case 4:// 克
                    szTemp = "飞神克耗伏神，财爻不能出，求财难。。";
                    break;
                case 5:// 比和
                    szTemp = "飞神对伏神作用力小，伏神若生旺就可用。";
                    break;
                default:
                    break;
            }
            m_expFilter.AddNeutral(szTemp);
        }

        // 财爻动
        if (cYong[0] > 0)
        {
            // m_input.zg runs in the opposite order to line positions, hence 5 - cCaiYao. A character
            // above '2' counts as a moving line.
            if (m_input.zg[5 - cCaiYao[0]] > '2')
            {
                szTemp = "财为动爻，钱财来得迅速。";
                m_expFilter.AddGood("财为动爻，钱财来得迅速。");
            }
        }

        // 空亡
        int Xun = m_info.Gz[2] - 1;
        // Derives the two empty branches for the day's ten-day cycle. Example: Gz[2] = 1 gives Xun
        // 0 and iXunKong 11, so branches 11 and 0 are empty. Gz[2] = 15 gives Xun 14, then 14 / 10
        // * 2 = 2 and iXunKong 9, so branches 9 and 10 are empty. Gz[2] = 0 wraps Xun to 59 and
        // gives branches 1 and 2.
        int iXunKong = 11 - ((Xun < 0) ? Xun + 60 : Xun) / 10 * 2;
        if (cCai[0] == iXunKong || cCai[0] == (iXunKong + 1) % 12)
        {
            szTemp = "财爻逢空亡，待冲空或出空之时财可得。";
            m_expFilter.AddNeutral(szTemp);
        }

        // Dividing the DiZhiwx entry by 2 gives an element index 0..4, which the case texts read
        // as water, wood, fire, earth and metal. The day-control rule near the end uses the same
        // halving.
        switch (Global.DiZhiwx[cCai[0]] / 2)
        {
            case 0:
                szTemp = "财爻属水，钱财多与水利、水产、渔业、茶艺、旅馆、新闻业、贸易业、演艺等较具流动变化之行业有关。";
                break;
            case 1:
                szTemp = "财爻属木，钱财多与木材、家俱、纸业、纺织、图书、木竹手工艺等有关。";
                break;
            case 2:
                szTemp = "财爻属火，钱财多与电器、液化气、美容、化妆品、灯饰、百货业、照明、火药等易燃物有关。";
                break;
            case 3:
                szTemp = "财爻属土，钱财多与矿产、房地产、土产、农畜牧业、建筑等较固定行业有关。";
                break;
            case 4:
                szTemp = "财爻属金，钱财多与金属、机械、家电、钟表、车辆运输、金融、证券、科技等有关。";
                break;
            default:
                break;
        }
        m_expFilter.AddNeutral(szTemp);

        // 阴阳爻
        szTemp = ((cCai[0] % 2 == 1) ? "财爻为阳，多为正当行业、幸勤劳动所得之正财。" : "财爻为阴，多为投机性、特殊行业之横财。");
        // The parity test above reads an odd wealth branch as yang (regular income) and an even
        // one as yin (windfall).
        m_expFilter.AddNeutral(szTemp);

        // Positions 3 to 5 take the outer trigram slot cGua[0]; positions 0 to 2 take the inner
        // slot cGua[1]. The chosen trigram number names both the palace and the direction.
        int iFang = (cCaiYao[0] > 2) ? 0 : 1;
        int iGua = m_info.gua[0].cGua[iFang];
        szTemp = String.format("财爻入%s宫，寻财之地在%s方。", Global.XianGua[iGua], Guafang[iGua]);
        m_expFilter.AddNeutral(szTemp);

        m_adapter = ArrayAdapter.createFromResource(this.m_activi, R.array.id7200,
                android.R.layout.simple_spinner_item);
        // The world line's relation code is used directly as the index into the resource array, so
        // that array needs an entry for every code the world line can carry.
        int iYao = m_info.zYao[1][m_info.gua[0].shi];
        String szRetMeaning = (String) m_adapter.getItem(iYao);
        m_expFilter.AddNeutral(szRetMeaning);

        // Pass 0 collects the 子孙 lines (relation code 1) as the source spirit, and pass 1 collects
        // the 兄弟 lines (code 0) as the opposing spirit. szTemp keeps growing: each matching line's
        // text is appended to what came before. One combined sentence per pass is filed after the
        // inner loop.
        for (int i = 0; i < 2; i++)
        {
            szTemp = (i == 0) ? "原神：" : "忌神：";
            int count = 0;

            for (int j = 0; j < 6; j++)
            {
                iYao = m_info.zYao[1][j];

                if ((i == 0) && 1 == iYao)
                {
                    byte cZhi = m_info.zYao[0][j];
                    szRetMeaning = szTemp + String.format("%d爻子孙", j + 1);
                    // YaoState is called with the line position j and that line's branch, and it
                    // overwrites the same state, type and desc slots used for the wealth line.
                    YaoState("子孙", j, cZhi, state, type, desc);

                    int iQinState = state[0];
                    uCaiType = type[0];
                    szDesc = desc.toString().trim();
                    szTemp = szRetMeaning + szDesc;
                    count++;

                    switch (iQinState)
                    {
                        case 0:
                            szTemp = szTemp + "原神偏弱，财源较小，难有大财。";
                            break;
                        case 1:
                            szTemp = szTemp + "原神平和，财源正常。";
                            break;
                        case 2:
                            szTemp = szTemp + "原神偏强，财源大且广，钱财不断。";
                            break;
                    }
                }
                else if ((1 == i) && (iYao == 0))
                {
                    byte cZhi = m_info.zYao[0][j];
                    szRetMeaning = szTemp + String.format("%d爻兄弟", j + 1);
                    YaoState("兄弟", j, cZhi, state, type, desc);

                    int iQinState = state[0];
                    uCaiType = type[0];
                    szDesc = desc.toString().trim();
                    szTemp = szRetMeaning + szDesc;
                    count++;

                    switch (iQinState)
                    {
                        case 0:
                            szTemp = szTemp + "忌神偏弱，财爻有用，利于求财。";
                            break;
                        case 1:
                            szTemp = szTemp + "忌神平和，需待机发可求财。";
                            break;
                        case 2:
                            szTemp = szTemp + "忌神偏强，财星被制，求财困难。";
                            break;
                    }
                }
            }

            // 原神,忌神
            if (i == 0)
            {
                // No appearance or exactly two appearances earn an extra note. Three or more add
                // nothing beyond the per-line text.
                if (count == 0)
                    szTemp = szTemp + "原神子孙未上卦，没有财源或求财不得。";
                else if (2 == count)
                    szTemp = szTemp + "原神两现，财源多。";
            }
            else
            {
                if (count == 0)
                    szTemp = szTemp + "忌神兄弟未上卦，求财阻力小，容易得财。'";
                else if (2 == count)
                    szTemp = szTemp + "忌神两现，求财阻力多。";
            }

            if (szTemp.length() > 0)
            {
                m_expFilter.AddNeutral(szTemp);
            }
        }

        // 子孙临月建、日辰
        int iRiYueZhi = m_info.Gz[1] % 12, iRiChenZhi = m_info.Gz[2] % 12;

        // The month and day branches are Gz[1] and Gz[2] taken mod 12. Throughout these rules, yao
        // above 2 marks a moving line, and a count above 0 means that relation appears in the
        // hexagram.
        if (((m_info.liuQin[1].zhi == iRiYueZhi) || (m_info.liuQin[1].zhi == iRiChenZhi)) && m_info.liuQin[1].yao > 2
                && m_info.liuQin[2].count > 0)
        {
            szTemp = "子孙临月建、日辰，动来与财相生相合，财大而求必得。";
            m_expFilter.AddGood("子孙临月建、日辰，动来与财相生相合，财大而求必得。");
        }

        // 子孙临青龙发动
        byte uRetZhiIndex = m_info.liuQin[1].index;
        // liuShen is indexed by line position; this rule pairs the value 1 with 青龙. index is the
        // position recorded for the 子孙 relation.
        if (m_info.liuQin[1].yao > 2 && m_info.liuShen[uRetZhiIndex] == 1 && m_info.liuQin[2].count > 0
                && m_info.shi.score > 0)
        {
            szTemp = "子孙临青龙发动而生财合财，世旺得地，财运亨通金银来。";
            m_expFilter.AddGood("子孙临青龙发动而生财合财，世旺得地，财运亨通金银来。");
        }

        if (m_info.liuQin[2].count >= 2 && m_info.liuQin[2].state < 2 && m_info.shi.score == 2)
        {
            szTemp = "财多财旺，世在旺地能胜财。";
            m_expFilter.AddGood("财多财旺，世在旺地能胜财。");
        }

        // **子孙动而化财或财动而化子孙

        uRetZhiIndex = m_info.liuQin[1].index;
        byte uRetZhiIndex2 = m_info.liuQin[2].index;
        // Row 1 of bYao holds the relation a line changes into. The rule fires for a moving 子孙
        // that changes into code 2 (wealth), or for moving wealth that changes into code 1 (子孙).
        if ((((m_info.liuQin[1].yao > 2) && (m_info.liuQin[1].count > 0) && (m_info.bYao[1][uRetZhiIndex] == 2)) || ((m_info.liuQin[2].yao > 2)
                && (m_info.liuQin[2].count > 0) && (m_info.bYao[1][uRetZhiIndex2] == 1))))
        {
            szTemp = "子孙动而化财，或财动而化子孙，皆主财源丰厚，求易得。";
            m_expFilter.AddGood("子孙动而化财，或财动而化子孙，皆主财源丰厚，求易得。");
        }

        // * 世应和六亲
        int uRetShort = IsYaoHeJu(m_info.shi.zhi, m_info.liuQin[2].zhi, m_info.liuQin[1].zhi);
        if (uRetShort != -1)
        {
            switch (uRetShort)
            {
                case 21:
                    break;
                case 22:
                    break;
                default:
                    uRetShort = (uRetShort >= 10) ? uRetShort - 10 : uRetShort;
                    // The element difference is taken mod 5 after adding 10, which keeps it
                    // non-negative; a result of 0 or 4 counts as supporting the world line.
                    // Example: a result of 12 becomes 2, and with a world element of 3, (2 - 3 +
                    // 10) % 5 = 4, so the rule fires.
                    int iWuXing = (uRetShort - m_info.shi.wuXing + 10) % 5;
                    if (iWuXing == 0 || iWuXing == 4)// 生合世
                    {
                        szTemp = "世爻与财爻、子孙合局，生扶世爻，不论公私求财，必得万倍之大利。";
                        m_expFilter.AddGood("世爻与财爻、子孙合局，生扶世爻，不论公私求财，必得万倍之大利。");
                    }
                    break;
            }
        }

        // * 官爻化财生世
        uRetZhiIndex = m_info.liuQin[3].index;
        // The same mod-5 difference, applied to the 官鬼 element. It is recomputed unchanged for the
        // next rule.
        int iWuXing = (m_info.liuQin[3].wuXing - m_info.shi.wuXing + 10) % 5;
        if ((m_info.liuQin[3].count > 0) && (m_info.bYao[1][uRetZhiIndex] == 2) && ((iWuXing == 0) || (iWuXing == 4)))
        // 生世
        {
            szTemp = "官鬼化财生世爻，最利公家官方求财。";
            m_expFilter.AddGood("官鬼化财生世爻，最利公家官方求财。");
        }

        // * 官爻动生世
        iWuXing = (m_info.liuQin[3].wuXing - m_info.shi.wuXing + 10) % 5;
        if ((m_info.liuQin[3].count > 0) && (m_info.liuQin[3].yao > 2) && ((iWuXing == 0) || (iWuXing == 4))) // 生世

        {
            szTemp = "九流之士遇官鬼发动，生扶世爻，必然称心满意。";
            m_expFilter.AddGood("九流之士遇官鬼发动，生扶世爻，必然称心满意。");
        }

        // * 兄动子孙动
        if ((m_info.liuQin[0].yao > 2) && (m_info.liuQin[1].yao > 2) && (m_info.dongCount < 3))
        {
            szTemp = "兄弟发动，子孙也发动，则财愈加根深蒂固。";
            m_expFilter.AddGood("兄弟发动，子孙也发动，则财愈加根深蒂固。");
        }

        // 世克财
        if (m_info.zYao[1][m_info.shi.index] == 0)
        {
            // The world line's own relation code (zYao[1] at shi.index) drives several rules: 0
            // here, 4 and 3 below, and 2 for the 化进神 and 兄弟-robbery rules.
            szTemp = "世爻克财，不讲也是求财，但求财不易。";
            m_expFilter.AddBad("世爻克财，不讲也是求财，但求财不易。");
        }

        // 测求财得财来克世是财寻我，凡谋易成
        if (m_info.zYao[1][m_info.shi.index] == 4)
        {
            if (m_info.liuQin[2].count > 0 && m_info.liuQin[2].yao > 2)
            {
                szTemp = "测求财，得财来克世，是财寻我，凡谋易成，是易得之象。";
                m_expFilter.AddGood("测求财，得财来克世，是财寻我，凡谋易成，是易得之象。");
            }
        }

        if ((m_info.liuQin[2].count >= 2) && (m_info.liuQin[2].state < 2))// 财多财旺
        {
            szTemp = "财多财旺，求而可得，但必须待财入墓库之日方可到手。";
            m_expFilter.AddGood("财多财旺，求而可得，但必须待财入墓库之日方可到手。");
        }

        // 官爻持世，财爻动生世，有财
        if (m_info.zYao[1][m_info.shi.index] == 3) {
            if (m_info.liuQin[2].count > 0 && m_info.liuQin[2].yao > 2)
            {
                szTemp = "官爻持世，财动生之，是易得之象。";
                m_expFilter.AddGood("官爻持世，财动生之，是易得之象。");
            }
        }

        // 鬼化财，财化鬼
        uRetZhiIndex = m_info.liuQin[3].index;
        uRetZhiIndex2 = m_info.liuQin[2].index;
        if ((m_info.liuQin[3].count > 0) && (m_info.bYao[1][uRetZhiIndex] == 2)
                || ((m_info.liuQin[2].count > 0) && m_info.bYao[1][uRetZhiIndex2] == 3))
        {
            szTemp = "鬼化财或财化鬼，有吉有凶。";
            m_expFilter.AddNeutral("鬼化财或财化鬼，有吉有凶。");
        }

        // * 世安静，伏财动
        if ((m_info.dongCount == 0) && (m_info.zYao[1][m_info.shi.index] == 3) && (m_info.liuQin[2].count > 0))
        {
            szTemp = "世爻安静，若得财来生之，求而易得。";
            m_expFilter.AddGood("世爻安静，若得财来生之，求而易得。");
        }

        // * 六合财爻
        int n1 = Yao_Yao(m_info.zYao[0][0], m_info.zYao[0][3]);
        int n2 = Yao_Yao(m_info.zYao[0][1], m_info.zYao[0][4]);
        int n3 = Yao_Yao(m_info.zYao[0][2], m_info.zYao[0][5]);
        if ((n1 == 2) && (n2 == 2) && (n3 == 2) && (m_info.liuQin[2].state < 2)
                && (m_info.dongCount > 0))
        {
            szTemp = "测财遇六合卦，财爻旺相，为吉祥之象，求财吉。";
            m_expFilter.AddGood("测财遇六合卦，财爻旺相，为吉祥之象，求财吉。");
        }

        // 世财化进神
        if ((m_info.zYao[1][m_info.shi.index] == 2) && (m_info.shi.huaChu == 10))
        {
            // A huaChu of 10 on the world line is the code this rule reads as changing into an
            // advancing line.
            szTemp = "财爻持世主财荣，化进神，实为锦上添花。";
            m_expFilter.AddGood("财爻持世主财荣，化进神，实为锦上添花。");
        }

        // 官兄同动
        if ((m_info.liuQin[0].yao > 2) && (m_info.liuQin[3].yao > 2))
        {
            szTemp = "官兄同动财无伤。";
            m_expFilter.AddNeutral("官兄同动财无伤。");
        }

        // 父化财
        uRetZhiIndex = m_info.liuQin[4].index;
        if ((m_info.liuQin[4].count > 0) && (m_info.liuQin[4].yao > 2) && (m_info.bYao[1][uRetZhiIndex] == 2))
        {
            szTemp = "父化财财难得，必得经辛苦奔波方可得。";
            m_expFilter.AddNeutral("父化财财难得，必得经辛苦奔波方可得。");
        }

        // 财旺但被日辰克制
        iWuXing = (Global.DiZhiwx[m_info.Gz[2] % 12] / 2 - m_info.liuQin[2].wuXing + 10) % 5;
        // The day branch's element minus the wealth element, mod 5, equal to 3 is the case this
        // rule treats as the day controlling the wealth line. A wealth score of 2 or more is also
        // required.
        if ((m_info.zYao[1][m_info.shi.index] == 3) && (m_info.liuQin[2].score >= 2) && (iWuXing == 3))
        {
            szTemp = "财旺生合世爻，但被日辰克制，出此日必得财。";
            m_expFilter.AddGood("财旺生合世爻，但被日辰克制，出此日必得财。");
        }

        // 无财
        if ((m_info.liuQin[2].count == 0) && (m_info.liuQin[1].count == 0))
        {
            m_expFilter.AddBad("无财爻又无子孙爻，莫劳神费力。");
        }

        // 父兄同动
        if ((m_info.liuQin[4].yao > 2) && (m_info.liuQin[0].yao > 2))
        {
            m_expFilter.AddBad("父母、兄弟爻同时发动，如水中捞月一场空。");
        }

        // 兄动，无官鬼。劫财耗财无疑
        if ((m_info.liuQin[0].yao > 2) && (m_info.liuQin[0].count > 0) && (m_info.liuQin[3].count == 0))
        {
            m_expFilter.AddBad("兄弟发动，如无官鬼爻，劫财耗财无疑。");
        }

        // 财爻持世，兄弟发动
        if (m_info.zYao[1][m_info.shi.index] == 2 && (m_info.liuQin[0].yao > 2) && (m_info.liuQin[0].count > 0)
                && (m_info.liuQin[3].yao <= 2))
        {
            szTemp = "财爻持世，兄弟发动，不仅有劫财之患，还防口舌之非。";
            m_expFilter.AddBad("财爻持世，兄弟发动，不仅有劫财之患，还防口舌之非。");
        }

        // 兄动临岁君
        if ((m_info.liuQin[0].yao > 2) && (m_info.liuQin[0].count > 0) && (m_info.liuQin[3].yao <= 2)
                && (m_info.liuQin[0].zhi == (m_info.Gz[0] % 12)))
        {
            szTemp = "遇兄弟爻临岁君而动于卦中，必有一年破耗之灾。";
            m_expFilter.AddBad("遇兄弟爻临岁君而动于卦中，必有一年破耗之灾。");
        }

        // 六冲卦
        n1 = Yao_Yao(m_info.zYao[0][0], m_info.zYao[0][3]);
        n2 = Yao_Yao(m_info.zYao[0][1], m_info.zYao[0][4]);
        n3 = Yao_Yao(m_info.zYao[0][2], m_info.zYao[0][5]);
        if ((n1 == 1) && (n2 == 1) && (n3 == 1) && (m_info.liuQin[2].yao <= 2)
                && (m_info.liuQin[0].count > 0) && (m_info.liuQin[0].state < 2))
        {
            szTemp = "卦逢六冲，用神受克，不仅无财，还须防凶灾。";
            m_expFilter.AddBad("卦逢六冲，用神受克，不仅无财，还须防凶灾。");
        }

        // * 父动，子孙受伤
        if ((m_info.liuQin[4].yao > 2) && (m_info.liuQin[4].state < 2) && m_info.liuQin[1].state >= 2)
        {
            szTemp = "子孙受伤，不但无财可求，反而亏本。";
            m_expFilter.AddBad("子孙受伤，不但无财可求，反而亏本。");
        }

        // * 财爻被日辰合住
        n1 = Yao_Yao(m_info.liuQin[2].zhi, m_info.Gz[2] % 12);
        if ((m_info.liuQin[2].count > 0) && n1 == 2)
        {
            szTemp = "财爻被日辰合住，其财必有人把住，不能到手。";
            m_expFilter.AddBad("财爻被日辰合住，其财必有人把住，不能到手。");
        }

        // 世应都入空亡
        uRetZhiIndex = m_info.shi.zhi;
        uRetZhiIndex2 = m_info.ying.zhi;

        // riKong holds the day's two empty branches. Both the world branch and the response branch
        // must fall on one of them.
        if (((uRetZhiIndex == m_info.riKong[0]) || (uRetZhiIndex == m_info.riKong[1]))
                && ((uRetZhiIndex2 == m_info.riKong[0]) || (uRetZhiIndex2 == m_info.riKong[1])))
        {
            szTemp = "世应俱空，求财无得。";
            m_expFilter.AddBad("世应俱空，求财无得。");
        }

        // * 五爻为道路，临官鬼发动
        if ((m_info.liuQin[3].count > 0) && (m_info.liuQin[3].yao > 2) && (m_info.liuQin[3].index == 4))
        {
            szTemp = "五爻为道路，若临官鬼发动，不宜出门求财。";
            m_expFilter.AddBad("五爻为道路，若临官鬼发动，不宜出门求财。");
        }

        // 父兄有气，财逢绝地
        if ((m_info.liuQin[4].state < 2) && (m_info.liuQin[0].state < 2) && (m_info.liuQin[2].score < 2))
        { // 财爻墓绝
            szTemp = "父兄有气，财逢绝地，安守本分为上策。";
            m_expFilter.AddNeutral("父兄有气，财逢绝地，安守本分为上策。");
        }

        // 世克财，官鬼发动
        if ((m_info.zYao[1][m_info.shi.index] == 0) && (m_info.liuQin[3].yao > 2) && (m_info.liuQin[3].count > 0))
        {
            szTemp = "官鬼克世，公私求财都不利。";
            m_expFilter.AddBad("官鬼克世，公私求财都不利。");
        }

        // 官鬼临玄武发动
        TLiuQinInfo gui = m_info.liuQin[3];
        // A moving 官鬼 whose position carries liuShen code 0 triggers the theft warning. A clash
        // (code 1) with the world branch adds the stronger sentence.
        if ((gui.yao > 2) && (m_info.liuShen[gui.index] == 0))
        {
            if (Yao_Yao(gui.zhi, m_info.shi.zhi) == 1)
            {
                szTemp = "遇官鬼发动，玄武交重，必遇劫窃。再遇冲世，恐有凶灾奇祸。不如安分守已，再等良机。";
            }
            else
            {
                szTemp = "遇官鬼发动，玄武交重，必遇劫窃。";
            }
            m_expFilter.AddBad(szTemp);
        }

        // 经商求财，世应相合，官鬼不上卦
        if (Yao_Yao(m_info.shi.zhi, m_info.ying.zhi) == 2)
        {
            if (m_info.liuQin[3].count == 0)
            {
                m_expFilter.AddGood("经商贩卖求财，最喜世应生合，官鬼空亡。求财安然，更得财旺福兴，皆平安顺利而得财之兆。");
            }
        }

        // 兄弟、官鬼动而冲克世爻
        int iCt = (m_info.liuQin[0].yao > 2) ? 1 : 0;

        // iCt scores up to four points: moving 兄弟, 兄弟 clashing or controlling the world, moving
        // 官鬼, and 官鬼 clashing or controlling the world. Three or more points trigger the warning.
        // A difference of 3 mod 5 is read as controlling the world line.
        iWuXing = (m_info.liuQin[0].wuXing - m_info.shi.wuXing + 5) % 5;
        if ((Yao_Yao(m_info.liuQin[0].zhi, m_info.shi.zhi) == 1) || (iWuXing == 3))// 冲克世
            iCt++;

        if (m_info.liuQin[3].yao > 2)
            iCt++;

        iWuXing = (m_info.liuQin[3].wuXing - m_info.shi.wuXing + 5) % 5;
        if ((Yao_Yao(m_info.liuQin[3].zhi, m_info.shi.zhi) == 1) || (iWuXing == 3))// 冲克世
            iCt++;

        if (iCt >= 3)
        {
            szTemp = "兄弟、官鬼爻动而冲克世爻，谨防他方合谋骗我。";
            m_expFilter.AddBad("兄弟、官鬼爻动而冲克世爻，谨防他方合谋骗我。");
        }

        if ((m_info.liuQin[4].yao > 2) && (m_info.liuQin[0].yao > 2))
        {
            szTemp = "父母爻是克子孙之煞，兄弟为劫财之神。此二爻发动，财福俱伤。";
            m_expFilter.AddBad("父母爻是克子孙之煞，兄弟为劫财之神。此二爻发动，财福俱伤。");
        }

        if ((m_info.liuQin[1].count > 0) && (m_info.liuQin[2].count == 0) && (m_info.liuQin[0].count > 0)
                && (m_info.liuQin[0].yao > 2))
        {
            szTemp = "有子孙爻而无财爻，即财不上卦，得兄弟发动，财源有气，仍然有望得财，但得财迟缓。";
            m_expFilter.AddGood("有子孙爻而无财爻，即财不上卦，得兄弟发动，财源有气，仍然有望得财，但得财迟缓。");
        }

        // These four branches cover every combination of 子孙 and wealth being present or absent, so
        // exactly one of them is filed.
        if ((m_info.liuQin[1].count > 0) && (m_info.liuQin[2].count > 0))
        {
            szTemp = "财福俱全，求财理想。";
            m_expFilter.AddGood("财福俱全，求财理想。");
        }
        else if ((m_info.liuQin[1].count == 0) && (m_info.liuQin[2].count == 0))
        {
            szTemp = "卦中既无财爻又无子孙爻，即财福二爻不上卦，求财必然无望。";
            m_expFilter.AddBad("卦中既无财爻又无子孙爻，即财福二爻不上卦，求财必然无望。");
        }
        else if ((m_info.liuQin[1].count == 0) && (m_info.liuQin[2].count > 0))
        {
            szTemp = "有财无福，财必有限。";
            m_expFilter.AddNeutral("有财无福，财必有限。");
        }
        else if ((m_info.liuQin[1].count > 0) && (m_info.liuQin[2].count == 0))
        {
            szTemp = "有福无财，财必不实。";
            m_expFilter.AddBad("有福无财，财必不实。");
        }

        if (m_info.liuQin[1].bKong && m_info.liuQin[2].bKong)
        {
            szTemp = "财福俱空，求财枉然。";
            m_expFilter.AddBad("财福俱空，求财枉然。");
        }

        // * 间爻兄弟发动，有中间人分利
        TLiuQinInfo pJian1 = m_info.yaoQin[m_info.iJian1];
        TLiuQinInfo pJian2 = m_info.yaoQin[m_info.iJian2];
        if (((pJian1.yao > 2) && (pJian1.qin == 0)) || ((pJian2.yao > 2) && (pJian2.qin == 0)))
        {
            szTemp = "间爻见有兄弟发动，会有中间人分利。";
            m_expFilter.AddNeutral("间爻见有兄弟发动，会有中间人分利。");
        }

        // 间爻动化出兄弟、官鬼，主有争斗
        int iCtZu = 0;
        // Counts the 间 lines that move and change into code 0 or 3. Any count at all triggers the
        // dispute warning.
        if (pJian1.yao > 2)
        {
            if ((m_info.bYao[1][pJian1.index] == 0) || m_info.bYao[1][pJian1.index] == 3)// 兄弟、官鬼
                iCtZu++;
        }
        if (pJian2.yao > 2)
        {
            if ((m_info.bYao[1][pJian2.index] == 0) || m_info.bYao[1][pJian2.index] == 3)// 兄弟、官鬼
                iCtZu++;
        }
        if (iCtZu > 0)
        {
            szTemp = "间爻动出兄弟、官鬼，多主争斗。";
            m_expFilter.AddBad("间爻动出兄弟、官鬼，多主争斗。");
        }

        // 世应空动
        iCtZu = (m_info.shi.yao > 2) || (m_info.ying.yao > 2) ? 1 : 0;
        // iCtZu is reused here. It gains one point if the world or response line moves and one if
        // either is empty. Any point, together with no wealth line, files the gambling text, which
        // may gain suffixes based on what the 兄弟 and wealth lines change into.
        iCtZu += ((m_info.shi.bKong) || (m_info.ying.bKong)) ? 1 : 0;
        if ((m_info.liuQin[2].count == 0) && (iCtZu > 0))
        {
            szTemp = "内外俱无财爻，更遇世、应空动，必是赌而赊欠。";
            if (m_info.bYao[1][m_info.liuQin[0].index] == 2)// 化财
                szTemp += "兄弟化财，先输后赢。";
            if ((m_info.bYao[1][m_info.liuQin[2].index] == 0) || (m_info.bYao[1][m_info.liuQin[2].index] == 3))
                szTemp += "财化兄鬼，先赢后输。";
            m_expFilter.AddNeutral(szTemp);
        }

        // 无财爻，官爻化出财爻
        if ((m_info.liuQin[2].count == 0) && (m_info.bYao[1][m_info.liuQin[3].index] == 2))
        {
            szTemp = "卦中无财爻，而官爻化出财爻，此财利必经起诉后才可以获得。";
            m_expFilter.AddNeutral("卦中无财爻，而官爻化出财爻，此财利必经起诉后才可以获得。");
        }

        // 是否有解释
        String szLocalMeaning = m_expFilter.MergeExplain();
        // When no rule matched, the header is returned alone; otherwise the merged text follows
        // the two wrap strings in the header.
        szGua = (szLocalMeaning.length() > 0) ? szGua + szLocalMeaning : szGua;

        // DingYingQi receives the presence flag, grade, position and branch found at the start.
        // Its result is framed by newlines under the 定应期 label.
        String info = "\n●定应期:" + DingYingQi(cYong[0], iCaiState, cCaiYao[0], cCai[0]) + '\n';

        return szGua + info;
    }

    /*
     * Builds the traveller (行人) forecast text from the hexagram data in m_info and the question in
     * m_input. It writes a heading, clears m_expFilter, and then runs a long series of rule checks.
     * Each rule that matches adds a sentence to the filter, tagged as good, neutral or bad. The
     * filter's merged text is then appended, followed by a timing section from DingYingQi. m_info,
     * m_input, m_bHtml and m_txtWrap must be set before P_XingRen is called, because it reads them
     * without checks.
     */

	public String P_XingRen()
	{
		// These single-element arrays carry values back from SearchYong and YaoState, and the code
		// reads them right after those calls.
		byte [] Pos = new byte[1];
		byte [] Shown = new byte[1];
		byte [] Zhi = new byte[1];
		byte [] State = new byte[1];
		int [] Result = new int[1];
		StringBuffer sbExp = new StringBuffer();
		String strEx, ss, sTemp;
		
		if(m_bHtml)
		{
			strEx = String.format("<b><font color='#0000ff'>%s预测：</font></b>%s%s", 
					Global.EventClass[1], m_txtWrap, m_txtWrap);
		}
		else
			strEx = String.format("%s预测：%s%s", Global.EventClass[1], m_txtWrap, m_txtWrap);
		
		// Clearing must happen before any Add call, or the merged text would include leftover
		// sentences.
		m_expFilter.Clear();

		// 断行人的用爻旺衰
		int NoQin = m_info.wuShen[1][0];
		ss = String.format("%s", Global.LiuQin[NoQin]);
		SearchYong(m_input.yong, Pos, Shown, Zhi);
		int posBuf=Pos[0];
		YaoState(ss, Pos[0], Zhi[0], Result, State, sbExp);
		int yongState = Result[0];
		// 用神不上卦时看伏神
		String strYong;
		// A zero in Shown[0] goes with the "not in the hexagram" message, so posBuf is then
		// reported as the hidden spirit's line.
		if(Shown[0]==0)
		{
			strYong = "用神未上卦，要找之人难寻。" + 
					String.format("可看伏神 %d爻%s", posBuf + 1, Global.LiuQin[NoQin]);
		}
		else
		{
			strYong = String.format("%d爻%s", posBuf + 1, Global.LiuQin[NoQin]);
		}
		strYong += sbExp.toString().trim();
		// Result values 0, 1 and 2 route the used-spirit sentence to bad, neutral or good. Any
		// other value adds nothing.
		switch(yongState)
		{
		case 0:
			strYong += "用神偏弱，所测行人在外多处境不佳，做事不顺。";
			m_expFilter.AddBad(strYong);
			break;
		case 1:
			strYong += "用神平和，所测行人在外一切正常，即无喜事也无灾祸。";
			m_expFilter.AddNeutral(strYong);
			break;
		case 2:
			strYong += "用神偏强，所测行人在外工作顺利，凡事和顺，凶祸不犯。";
			m_expFilter.AddGood(strYong);
			break;
		}
		// 人在何卦，随卦宫看之
		int Temp;
		// Positions 3 to 5 (lines four to six) select cGua[0], and positions 0 to 2 select
		// cGua[1]. For example, posBuf 4 gives Temp 0. The same index is read from gua[0] and
		// gua[2] to compare the original and changed trigrams.
		if(posBuf > 2)
			Temp = 0;
		else
			Temp = 1;
		byte FirstGua = m_info.gua[0].cGua[Temp];
		byte AfterGua = m_info.gua[2].cGua[Temp];
		if(FirstGua == AfterGua)
			sTemp = String.format("行人在%s宫，可到%s方去找。", 
					Global.XianGua[FirstGua], Guafang[FirstGua]);
		else
			sTemp = String.format("行人由%s宫变到%s宫，出门方向为先到%s方再到%s方。", 
					Global.XianGua[FirstGua], Global.XianGua[AfterGua], 
					Guafang[FirstGua], Guafang[AfterGua]);
		m_expFilter.AddNeutral(sTemp);
		// 动爻
		if ((m_info.liuQin[m_info.yQin].yao > 2) && (m_info.liuQin[m_info.yQin].count > 0))
		{
			ss = "用爻发动行人已起身，再看其居何爻，便可以断出人在何处。";
			// index is 0-based, so adding 1 gives the line number 1 to 6. There is no default
			// case, so any other value adds only the opening sentence.
			switch (m_info.liuQin[m_info.yQin].index + 1)
			{
			case 1:	case 2:
				ss += "初爻二爻，为刚刚起身。";
				break;
			case 3:	case 4:
				ss += "三爻四爻，即将到家门。";
				break;
			case 5:
				ss += "五爻，正在途中。";
				break;
			case 6:
				ss += "六爻，还在原地，即仍在所去之地，归期要远。";
				break;
			}
			m_expFilter.AddNeutral(ss);
		}
		// 动爻及日辰冲用爻的个数
		int Valdyn = 0;
		// Counts moving lines (yao above 2) whose relation code with the used line's branch is 1.
		// The day branch is counted as well, with Gz[2] % 12 reducing it to the range 0 to 11.
		for(int i=0; i<6; i++)
		{
			TLiuQinInfo xq = m_info.yaoQin[i];
			if (xq.yao <= 2)
				continue;
			int Rel1 = Yao_Yao(xq.zhi, m_info.liuQin[m_info.yQin].zhi);
			if (Rel1 == 1)
				Valdyn ++;
		}
		if (Yao_Yao(m_info.Gz[2] % 12, m_info.liuQin[m_info.yQin].zhi) == 1)
		{
			Valdyn ++;
		}
		if (Valdyn == 0 && m_info.liuQin[m_info.yQin].yao <= 2)
		{
			m_expFilter.AddNeutral("用爻不动，日辰动爻又无冲，其人安居异乡没有回来的想法，断归来迟。");
		}
		if (m_info.liuQin[m_info.yQin].yao > 2)
			ss = "用爻动，归来急。";
		else
			ss = "用爻静，归来缓。";
		m_expFilter.AddNeutral(ss);
		// The +5 keeps the difference non-negative before taking % 5. For example, day element 1
		// and shi element 3 give (1-3+5)%5 = 3, which adds the sentence.
		if ((Global.DiZhiwxJ[m_info.Gz[2] % 12] - m_info.shi.wuXing + 5) % 5 == 3)
			m_expFilter.AddNeutral("日辰若克世，人必速回。");
		Temp = Yao_Yao(m_info.Gz[2] % 12, m_info.shi.zhi);
		if (Temp == 2 || Temp == 3)
			m_expFilter.AddNeutral("日辰生世、合世，人必归迟。");
		Temp = Yao_Yao(m_info.liuQin[m_info.yQin].zhi, m_info.shi.zhi);
		if (Temp == 2 || Temp == 3)
			m_expFilter.AddNeutral("用爻生合世爻，人已有归来之念。");
		if ((m_info.shi.wuXing - m_info.liuQin[m_info.yQin].wuXing + 5) % 5 == 3)
			m_expFilter.AddNeutral("世爻克制用神爻，人无恋家之心，是不肯归来之象。");
		Temp = m_info.liuQin[m_info.yQin].index + 1;
		if (m_info.liuQin[m_info.yQin].yao > 2 && m_info.liuQin[m_info.yQin].count > 0 && (Temp == 3 || Temp == 4))
			m_expFilter.AddNeutral("三爻为门、四爻为户，用神临门户之爻又发动，归程已近。");
		// 动化退神
		Valdyn = 0;
		for(int i=0; i<6; i++)
		{
			TLiuQinInfo xq = m_info.yaoQin[i];
			if (xq.yao > 2 && xq.huaChu == 20)
				Valdyn ++;
		}
		if (Valdyn > 0)
			m_expFilter.AddNeutral("动化退神，人虽回来，但还要走。");
		// 动爻化出父母且生合世爻
		Valdyn = 0;
		for(int i=0; i<6; i++)
		{
			if (m_info.yaoQin[i].yao > 2 && m_info.bYao[1][i] == 4)
			{
				int Rel1 = Yao_Yao(m_info.bYao[0][i], m_info.shi.zhi);
				if (Rel1 == 2 || Rel1 == 3)
					Valdyn ++;
			}
		}
		if (Valdyn > 0)
			m_expFilter.AddNeutral("卦有动爻化出父母，父母生合世爻，即是动爻所主之人送来消息。");
		if (m_info.liuQin[4].count > 0 && m_info.liuQin[4].huaChu == 10)
			m_expFilter.AddGood("占音信，父母化进，有喜信。");
		Valdyn = 0;
		for(int i=0; i<6; i++)
		{
			TLiuQinInfo xq = m_info.yaoQin[i];
			if (xq.yao > 2 && xq.qin == 4)
				Valdyn ++;
		}
		if (Valdyn > 0)
			m_expFilter.AddNeutral("凡占行人，卦中有父母动，必有音信。");
		if (m_info.liuQin[3].yao > 2 && m_info.liuQin[3].index == 4)
			m_expFilter.AddBad("官鬼在五爻发动，必在路途有阻，因交通不便而未归。");
		if (m_info.ying.qin == 2 && m_info.liuQin[m_info.yQin].count == 0
				&& m_info.liuQin[m_info.yQin].index == m_info.ying.index)
			m_expFilter.AddNeutral("应爻临财，用伏应下，必然身赘他家不思归。");
		// count == 0 goes with the "hidden" messages. In that case, yaoQin at the used line's
		// index is the covering line, and its qin code selects the reason: 2 for wealth, 3 for
		// official, 0 for sibling, 1 for offspring and 4 for parent.
		if (m_info.liuQin[m_info.yQin].count == 0 && m_info.yaoQin[m_info.liuQin[m_info.yQin].index].qin == 2)
			m_expFilter.AddNeutral("用伏财下，为经营买卖之故未归。");
		if (m_info.liuQin[m_info.yQin].count == 0 && m_info.yaoQin[m_info.liuQin[m_info.yQin].index].qin == 3)
		{
			sTemp = "用爻伏官鬼爻下，必为凶事所绊。";
			// liuShen codes 0 to 5 map to the six spirits named in the messages. Any other code
			// leaves only the base sentence.
			switch (m_info.liuShen[m_info.liuQin[m_info.yQin].index])
			{
			case 0:
				sTemp += "临玄武，被骗财失盗而不归。";
				break;
			case 1:
				sTemp += "临青龙，必因酒色成病而不归。";
				break;
			case 2:
				sTemp += "临朱雀，必因官非口舌不归。";
				break;
			case 3:
				sTemp += "临勾陈，有跌打损伤而未归。";
				break;
			case 4:
				sTemp += "临螣蛇，有特殊牵连事情而不归。";
				break;
			case 5:
				sTemp += "临白虎，卧病刑伤而不回。";
				break;
			}
			m_expFilter.AddBad(sTemp);
		}
		if(m_info.shi.yao > 2)
			m_expFilter.AddNeutral("世动，归心必切。");
		if(m_info.ying.yao > 2)
			m_expFilter.AddNeutral("应动，身已登程。");
		Temp = (m_info.shi.wuXing - m_info.ying.wuXing + 5) % 5;
		if (m_info.shi.yao > 2 && m_info.ying.yao > 2 && Temp == 3)
			m_expFilter.AddNeutral("世应俱动，而世克应，行人虽已动身但去往他处，并非归来。");
		if ((m_info.liuQin[m_info.yQin].count == 0) && (m_info.yaoQin[m_info.liuQin[m_info.yQin].index].qin == 0))
		{
			sTemp = "用伏兄下，必口舌是非之事而难返。";
			if(m_info.liuShen[m_info.liuQin[m_info.yQin].index] == 2)
				sTemp += "加临朱雀是因为赌博。";
			if(m_info.liuShen[m_info.liuQin[m_info.yQin].index] == 5)
				sTemp += "临白虎为风波。";
			if(m_info.bYao[1][m_info.liuQin[m_info.yQin].index] == 3)
				sTemp += "化官鬼为失财。";
			m_expFilter.AddNeutral(sTemp);
		}
		if (m_info.liuQin[m_info.yQin].count == 0 && m_info.yaoQin[m_info.liuQin[m_info.yQin].index].qin == 1)
			m_expFilter.AddNeutral("用伏子孙下，必为游乐、酒色，即出去玩耍而不归。");
		if (m_info.liuQin[m_info.yQin].count == 0 && m_info.yaoQin[m_info.liuQin[m_info.yQin].index].qin == 4)
			m_expFilter.AddNeutral("用伏父母爻下，为文书阻滞，如在网吧、书店之处逗留，或有尊长挽留而未归。");
		if (m_info.liuQin[m_info.yQin].index == m_info.shi.index)
			m_expFilter.AddNeutral("用爻临世，主速归。");
		// 父母爻
		TLiuQinInfo xq = m_info.liuQin[4];
		Temp = 0;
		if ((xq.yao <= 2) && (xq.score == 0) && (xq.state > 2))
			Temp ++;
		if (xq.bKong)		// 空亡
			Temp ++;
		if (xq.count == 0)	// 伏藏
			Temp ++;
		if((m_info.liuQin[2].yao > 2) && (m_info.liuQin[2].count != 0))		// 财爻动且不伏藏
		{
			if (xq.count != 0)
				Temp ++;
		}
		if (Temp > 0)
			m_expFilter.AddBad("遇父母爻衰静、空亡、伏藏或财爻动克，皆主无音信。");
		sTemp = m_expFilter.MergeExplain();
		if(sTemp.length() > 0)
			strEx += sTemp;
		// The timing text is always appended after the merged explanation and uses a raw newline,
		// whatever the value of m_bHtml.
		ss = "\n●定应期:" + DingYingQi(Shown[0], yongState, posBuf, Zhi[0]);
		return strEx + ss;
	}

    /*
     * Builds a lawsuit reading from a cast hexagram held in m_info and returns it as one string.
     * P_GuanSong writes a header, clears the shared m_expFilter, and runs a long series of independent
     * rule checks on the self line (shi), the other-party line (ying), the six relatives, the moving
     * lines and the year, month and day stems-branches. Each rule that matches adds a good, bad or
     * neutral sentence to the filter, and the merged text is appended at the end. Rules do not depend
     * on each other, so they can be reordered or removed one by one; only Clear must come first and
     * MergeExplain last.
     */

    /**
     * Returns the header alone if no rule matches or MergeExplain returns an empty string;
     * otherwise the header followed by the merged sentences.
     */
    public String P_GuanSong() {
        String expl = (m_bHtml
                ? String.format("<b><font color='#0000ff'>%s预测：</font></b>（凡遇讼事打官司，世为自己，应为他人）%s%s", Global.EventClass[9],
                        m_txtWrap, m_txtWrap)
                : String.format("%s预测：（凡遇讼事打官司，世为自己，应为他人）%s%s", Global.EventClass[9], m_txtWrap,
                        m_txtWrap));
        {
            // Without this, sentences left from an earlier call would be merged into this reading.
            m_expFilter.Clear();
            // 世力强弱
			switch (m_info.shi.score)
			{
            // Only scores 0, 1 and 2 have a case; any other score adds nothing here.
            case 0: {
                m_expFilter.AddBad("世爻偏弱，自己这方胜算偏低。");
                break;
            }

            case 1: {
                m_expFilter.AddNeutral("世爻平和，不利、有利因素各半。");
                break;
            }

            case 2: {
                m_expFilter.AddGood("世爻偏强，比较容易赢得官司。");
                break;
            }
            }

            // 世应强弱
            if (m_info.shi.score > m_info.ying.score) {
                m_expFilter.AddGood("世比应强，容易赢得官司。");
            } else if (m_info.shi.score < m_info.ying.score) {
                m_expFilter.AddBad("应比世强，官司不好取胜。");
            } else {
                m_expFilter.AddNeutral("世应比和，官司打得难解难分。");
            }

            // 鬼临世则凶，鬼临应则吉
            if (m_info.shi.state < 2 && m_info.shi.qin == 3 && m_info.shi.huaChu == 7) {
                m_expFilter.AddBad("世爻逢旺鬼，化入墓，自己有凶。");
            }
            if (m_info.ying.state < 2 && m_info.ying.qin == 3 && m_info.ying.huaChu == 7) {
                m_expFilter.AddGood("应爻逢旺鬼，化入墓，对方有凶。");
            }

            // 世应相克
            {
                // Adding 5 keeps the difference non-negative for elements 0..4 before the modulo,
                // e.g. shi 0 and ying 2 give (0+5-2)%5 = 3, read as shi controlling ying, while a
                // result of 2 is read the other way round.
                int wx1 = (m_info.shi.wuXing + 5 - m_info.ying.wuXing) % 5;
                if (wx1 == 3) {
                    m_expFilter.AddGood("世克应，我方压制对方。");
                }
                if (wx1 == 2) {
                    m_expFilter.AddBad("应克世，对方压制我方。");
                }
            }

            // 世应相刑
            if (Zhi_Zhi_Xing(m_info.shi.zhi, m_info.ying.zhi) > 0) {
                m_expFilter.AddNeutral("世应相刑，双方互相谩骂、攻击。");
            }

            // 太岁临官鬼，官司升级
            {
                // 太岁克卦宫
                int wx1 = (Global.DiZhiwx[m_info.Gz[0] % 12] / 2 + 5 - m_info.gua[0].wXing) % 5;
                if (wx1 == 3) {
                    m_expFilter.AddNeutral("太岁临官鬼，官司必升级。");
                }
            }

            // 日、月、动爻生扶世应，至少两处才算
            int shiHelp = 0, yingHelp = 0;

            // A moving line (yao > 2) whose branch has relation 2 or 3 to shi counts once, however
            // many lines qualify, because of the break.
            for (int i = 0; i < 6; i++) {
                if (m_info.yaoQin[i].yao > 2) {
                    int rel = Yao_Yao(m_info.yaoQin[i].zhi, m_info.shi.zhi);
                    if (rel == 2 || rel == 3) {
                        shiHelp = 1;
                        break;
                    }
                }
            }
            {
                int rel = Yao_Yao(m_info.Gz[1] % 12, m_info.shi.zhi);
                if (rel == 2 || rel == 3) {
                    ++shiHelp;
                }
                rel = Yao_Yao(m_info.Gz[2] % 12, m_info.shi.zhi);
                if (rel == 2 || rel == 3) {
                    ++shiHelp;
                }
                // shiHelp can reach at most 3 (one for the moving lines, one each for month and
                // day), so at least two of the three sources are needed, e.g. a moving line plus
                // the month gives 2.
                if (shiHelp >= 2) {
                    m_expFilter.AddGood("世爻得日、月、动爻生扶，必得贵人之力而取胜。");
                }
            }

            // Mirrors the shi count for ying; yingHelp is kept separate so each side is judged on
            // its own.
            for (int i = 0; i < 6; i++) {
                if (m_info.yaoQin[i].yao > 2) {
                    int rel = Yao_Yao(m_info.yaoQin[i].zhi, m_info.ying.zhi);
                    if (rel == 2 || rel == 3) {
                        yingHelp = 1;
                        break;
                    }
                }
            }
            {
                int rel = Yao_Yao(m_info.Gz[1] % 12, m_info.ying.zhi);
                if (rel == 2 || rel == 3) {
                    ++yingHelp;
                }
                rel = Yao_Yao(m_info.Gz[2] % 12, m_info.ying.zhi);
                if (rel == 2 || rel == 3) {
                    ++yingHelp;
                }
                if (yingHelp >= 2) {
                    m_expFilter.AddBad("应爻得日、月、动爻生扶，对方有高人帮忙，官司阻力大。");
                }
            }

            // 世动，应动
            if (m_info.shi.yao > 2) {
                m_expFilter.AddNeutral("世爻发动，我方谋划多种方案。");
            }
            if (m_info.ying.yao > 2) {
                m_expFilter.AddNeutral("应爻发动，对方使用各种手段。");
            }

            // 世、应临财
            if (m_info.shi.qin == 2) {
                m_expFilter.AddGood("世爻临财，我方有理。");
            }
            if (m_info.ying.qin == 2) {
                m_expFilter.AddBad("应爻临财，对方有理。");
            }

            // 兄弟发动
            if (m_info.liuQin[0].count > 0 && m_info.liuQin[0].yao > 2) {
                m_expFilter.AddBad("兄弟发动，多有争吵，不容分辨。");
            }

            // 世应俱逢日空
            if ((m_info.shi.zhi == m_info.riKong[0] || m_info.shi.zhi == m_info.riKong[1])
                    && (m_info.ying.zhi == m_info.riKong[0] || m_info.ying.zhi == m_info.riKong[1])) {
                m_expFilter.AddGood("世应俱空，双方都有息事宁人，和解的意思。");
            }

            // 世应六合
            if (Yao_Yao(m_info.shi.zhi, m_info.ying.zhi) == 2) {
                m_expFilter.AddGood("世应六合，双方有和解之意。");
            }

            // 父母要么持世或发动，要么不临世且静止
            if (m_info.shi.qin != 4
                    && (m_info.liuQin[4].count <= 0 || m_info.liuQin[4].yao <= 2)) {
                m_expFilter.AddNeutral("父母爻不临世或者静止，对方告我。");
            } else {
                m_expFilter.AddNeutral("父母爻持世或者发动，为我告对方。");
            }

            // 父母、官爻俱旺相，且其中有发动
            if (m_info.liuQin[4].count > 0 && m_info.liuQin[4].state < 2
                    && m_info.liuQin[3].count > 0 && m_info.liuQin[3].state < 2
                    && (m_info.liuQin[4].count > 0 && m_info.liuQin[4].yao > 2
                            || m_info.liuQin[3].count > 0 && m_info.liuQin[3].yao > 2)) {
                m_expFilter.AddGood("父母官爻两全并且旺相，官司可成。");
            }

            // 兄弟持世或发动，并化兄弟
            if (m_info.shi.qin == 0 && m_info.shi.huaChu == 0
                    || m_info.liuQin[0].count > 0 && m_info.liuQin[0].yao > 2
                    && m_info.liuQin[0].huaChu == 0) {
                m_expFilter.AddBad("兄弟持世或者发动，并且化兄弟，难免破财。");
            }
            // 子孙持世或发动
            if (m_info.shi.qin == 1 && m_info.shi.huaChu == 0
                    || m_info.liuQin[1].count > 0 && m_info.liuQin[1].yao > 2
                            && m_info.liuQin[1].huaChu == 0) {
                m_expFilter.AddGood("子孙持世或者发动，遇难呈祥。");
            }

            // 官爻未上卦
            if (m_info.liuQin[3].count == 0) {
                m_expFilter.AddBad("官爻未上卦，无官断案。");
            }

            // 官爻不止一个
            if (m_info.liuQin[3].count > 1) {
                m_expFilter.AddBad("内外有官，事必两处，权不归一，主事情反复折腾。");
            }

            // 世、应一方临官鬼，另一方临兄弟
            if (m_info.shi.qin == 3 && m_info.ying.qin == 0 || m_info.shi.qin == 0 && m_info.ying.qin == 3) {
                m_expFilter.AddBad("世临官鬼克应，或应临官鬼克世，原告、被告两方都有罪责。");
            }

            // 卦无父母，案卷未成
            if (m_info.liuQin[4].count == 0) {
                m_expFilter.AddBad("父母爻为案卷，为文书状子，卦无父母，案卷未成。");
            }

            // bYao[1] gives the relative each line changes into, indexed by line position, so it
            // is read only when a parent line exists and has a valid index.
            if (m_info.liuQin[4].count > 0) {
                int pos = m_info.liuQin[4].index;
                if (m_info.bYao[1][pos] == 2) {
                    m_expFilter.AddBad("父母爻为案卷，化财为有破绽。");
                }
                // Changing into qin 0 and changing into the tomb (huaChu 7) share one sentence.
                if (m_info.bYao[1][pos] == 0 || m_info.liuQin[4].huaChu == 7) {
                    m_expFilter.AddBad("父母爻为案卷，化兄、化墓，皆为文书不强。");
                }
            }
            // 父母受月建、太岁冲克
            {
                TLiuQinInfo fm = m_info.liuQin[4];
                // Each stem-branch is reduced to its branch with % 12; the element test reuses the
                // mod-5 rule, and a branch distance of 6 is a clash, e.g. year branch 0 against
                // parent branch 6 gives (0+12-6)%12 = 6.
                int wx1 = (Global.DiZhiwxJ[m_info.Gz[0] % 12] + 5 - fm.wuXing) % 5;
                int zhi1 = (m_info.Gz[0] % 12 + 12 - fm.zhi) % 12;
                int cnt = 0;
                if (wx1 == 3) {
                    ++cnt; // 太岁克父
                }
                if (zhi1 == 6) {
                    ++cnt; // 太岁冲父爻
                }
                wx1 = (Global.DiZhiwxJ[m_info.Gz[1] % 12] + 5 - fm.wuXing) % 5;
                zhi1 = (m_info.Gz[1] % 12 + 12 - fm.zhi) % 12;
                if (wx1 == 3) {
                    ++cnt; // 月建克父
                }
                if (zhi1 == 6) {
                    ++cnt; // 月建冲父爻
                }

                // Year and month each add up to 2, so any two of control or clash from either
                // source are enough, e.g. year controls and month clashes.
                if (cnt >= 2) {
                    m_expFilter.AddBad("父母爻为案卷，被月建、太岁冲克，上司必要驳回。");
                }
            }

            // Repeats the shi.qin == 2 test made earlier, so a matching reading gets both
            // sentences.
            if (m_info.shi.qin == 2) {
                m_expFilter.AddNeutral("占讼以财爻为理，世临财爻，我有理。");
            }

            if (m_info.ying.qin == 2) {
                m_expFilter.AddNeutral("占讼以财爻为理，应临财爻，他有理。");
            }

            // 兄弟临世、应发动，破耗
            {
                TLiuQinInfo shi = m_info.shi;
                if (shi.qin == 0 && shi.yao > 2) {
                    String s;
                    // Line spirit 5 on the shi position, or shi changing into qin 0, selects the
                    // longer sentence.
                    if (m_info.liuShen[shi.index] == 5 || m_info.bYao[1][shi.index] == 0) {
                        s = "兄弟是破耗之神，在世爻上发动，广耗资金。";
                        s += "再化兄或加白虎，必主倾家荡产。";
                    } else {
                        s = "兄弟是破耗之神，在世爻上发动，广耗资金。";
                    }
                    m_expFilter.AddBad(s);
                }
            }
            {
                TLiuQinInfo ying = m_info.ying;
                if (ying.qin == 0 && ying.yao > 2) {
                    String s;
                    if (m_info.liuShen[ying.index] == 5 || m_info.bYao[1][ying.index] == 0) {
                        // Same test for ying; the ying side's loss is added as good for us.
                        s = "兄弟是破耗之神，在应爻上发动，对方广耗资金。";
                        s += "再化兄或加白虎，必主倾家荡产。";
                    } else {
                        s = "兄弟是破耗之神，在应爻上发动，对方广耗资金。";
                    }
                    m_expFilter.AddGood(s);
                }
            }

            // 官鬼持世、应
            if (m_info.shi.qin == 3) {
                m_expFilter.AddBad("世爻持官鬼，我方无理。");
            }
            if (m_info.ying.qin == 3) {
                m_expFilter.AddGood("应爻持官鬼，他方没理。");
            }

            // 世、应化鬼
            if (m_info.bYao[1][m_info.shi.index] == 3) {
                m_expFilter.AddBad("世爻化鬼，恐因官事而丧命。");
            }

            if (m_info.bYao[1][m_info.ying.index] == 3) {
                m_expFilter.AddGood("应爻变鬼，他方因官司而丧命。");
            }

            // 世、官、用爻化墓，且日辰不冲
            {
                // An entry counts only when its branch is not 6 away from the day branch, e.g.
                // branch 1 with day 7 gives (1-7+12)%12 = 6 and is skipped; any single count
                // triggers the sentence.
                int riZhi = m_info.Gz[2] % 12;
                int yongQin = m_info.yQin;
                int cnt = 0;

                if (m_info.shi.huaChu == 7) {
                    int hcZhi = m_info.shi.zhi;
                    hcZhi = (hcZhi - riZhi + 12) % 12;
                    if (hcZhi != 6) {
                        ++cnt;
                    }
                }

                if (m_info.liuQin[3].huaChu == 7) {
                    int hcZhi = m_info.liuQin[3].zhi;
                    hcZhi = (hcZhi - riZhi + 12) % 12;
                    if (hcZhi != 6) {
                        ++cnt;
                    }
                }

                // yQin picks which liuQin entry is the used relative; it may be the same entry as
                // the official, and then that entry is counted twice.
                if (m_info.liuQin[yongQin].huaChu == 7) {
                    int hcZhi = m_info.liuQin[yongQin].zhi;
                    hcZhi = (hcZhi - riZhi + 12) % 12;
                    if (hcZhi != 6) {
                        ++cnt;
                    }
                }

                if (cnt > 0) {
                    m_expFilter.AddBad("世墓、鬼墓、用爻化墓，日辰无冲，皆是入狱之象。");
                }
            }

            // 子孙不上卦或空亡
            if (m_info.liuQin[1].count == 0 || m_info.liuQin[1].bKong) {
                m_expFilter.AddNeutral("卦无子孙或子孙空亡，中间无人劝和，即无人从中调解。");
            }

            // 世动且临月建或日辰
            if (m_info.shi.yao > 2
                    && (m_info.shi.zhi == m_info.Gz[1] % 12
                            || m_info.shi.zhi == m_info.Gz[2] % 12)) {
                m_expFilter.AddGood("世动我必使谋设计，月建、日辰加临，必有贵人可依，此计可施。");
            }

            // 应动且临月建或日辰
            if (m_info.ying.yao > 2
                    && (m_info.ying.zhi == m_info.Gz[1] % 12
                            || m_info.ying.zhi == m_info.Gz[2] % 12)) {
                m_expFilter.AddBad("应动他有诡计，临月日，必有靠山，对我不利。");
            }

            // 应动化鬼、化兄或化回头克
			{
                TLiuQinInfo ying = m_info.ying;
				// Computed before the moving test, so bYao[0][ying.index] is used as a DiZhiwxJ
				// index on every call; a result of 3 marks a change that controls ying back.
				int yingHua = Global.DiZhiwxJ[m_info.bYao[0][ying.index]] + 5 - ying.wuXing;
				int wxYing = yingHua % 5;
                if (m_info.ying.yao > 2
                        && (m_info.bYao[1][ying.index] == 3
                                || m_info.bYao[1][ying.index] == 0 || wxYing == 3)) {
                    m_expFilter.AddGood("应动他有诡计，若化鬼、化兄、化回头克，诡计难施。");
                }
			}

            // 世应生合比和而六爻安静
            int shiYing = Yao_Yao(m_info.shi.zhi, m_info.ying.zhi);
            // dongCount 0 means no line moves; relation 2 or 3 between shi and ying is also what
            // blocks the mediator rule below.
            if (m_info.dongCount == 0 && (shiYing == 2 || shiYing == 3)) {
                m_expFilter.AddGood("世应生合比和，而六爻安静，双方不劝自然议和。");
            }

            // 世应不生合，子孙发动者有人居中调解
            if (shiYing != 2 && shiYing != 3) {
                {
					// Positions 0..2 form the inner half, so each flag tells which half the line
					// sits in.
					int shiInner = (m_info.shi.index < 3) ? 1 : 0;
					int yingInner = (m_info.ying.index < 3) ? 1 : 0;
					for (int i = 0; i < 6; i++) {
						int inner;
						if (i < 3) {
							inner = 1;
						} else {
							inner = 0;
						}
	                    TLiuQinInfo yaoi = m_info.yaoQin[i];
						if (yaoi.yao > 2 && yaoi.qin == 1) {
							String s = "世应虽不生合，而子孙发动者，必有劝和之人在中间劝解。";
							// When shi and ying are in the same half, the shi branch always wins;
							// if neither branch matches, the base sentence goes out with no
							// suffix.
							if (inner == shiInner || m_info.bYao[1][m_info.shi.index] == 1) {
								// 与世爻同宫，或世爻化出子孙
								s += "与世爻同宫或世爻化出子孙，我方亲友在中间调解。";
							} else if (inner == yingInner || m_info.bYao[1][m_info.ying.index] == 1) {
								// 与应爻同宫，或应爻化出子孙
								s += "与应爻同宫或应爻化出福德，是他方亲友在中间调解。";
							}
							m_expFilter.AddGood(s);
							// Only the first moving qin 1 line found produces a sentence.
							break;
						}
					}
				}
			}

            // Year, month, day and moving-parent checks all append here; the year check may assign
            // because pardon is still empty at that point.
            String pardon = "";

            // 太岁生合世爻
            if (Yao_Yao(m_info.Gz[0] % 12, m_info.shi.zhi) == 2) {
                pardon = "喜见太岁生合世爻，主有天恩赦免。";
            }

            // 月建生合世爻
            if (Yao_Yao(m_info.Gz[1] % 12, m_info.shi.zhi) == 2) {
                pardon += "月建生合，上司审出。";
            }

            // 日辰生合世爻
            if (Yao_Yao(m_info.Gz[2] % 12, m_info.shi.zhi) == 2) {
                pardon += "日辰生合，从轻发落。";
            }

            // 父母爻发动生合世爻，申诉后获免
            for (int i = 0; i < 6; i++) {
                TLiuQinInfo yaoi = m_info.yaoQin[i];
                if (yaoi.yao > 2 && yaoi.qin == 4
                        && Yao_Yao(yaoi.zhi, m_info.shi.zhi) == 2) {
                    pardon += "父母发动生合，申诉后获免。";
                    break;
                }
            }

            // 服刑期间的减免解释
            if (pardon.length() > 0) {
                // The prefix is added only when at least one of the checks matched, and the whole
                // text goes in as a single good entry.
                pardon = "诺是服刑期间卜卦，" + pardon;
                m_expFilter.AddGood(pardon);
            }

            // 最后统一添加到解释中
            {
                // Runs after every rule, so the merged text covers all sentences added since
                // Clear.
                String merged = m_expFilter.MergeExplain();
                if (merged.length() > 0) {
                    expl = expl + merged;
                }
            }
        }
        return expl;
    }

    /*
     * Builds the text of one prediction for the event class Global.EventClass[2] from the chart data
     * in m_info. A heading is formatted first. Then a long, fixed sequence of rules reads m_info's
     * arrays (zYao, bYao, liuShen, liuQin, yaoQin, Gz, riKong, gua, shi, ying), and each rule that
     * matches passes a ready-made sentence to m_expFilter through AddGood, AddNeutral or AddBad.
     * m_expFilter is cleared at the start and merged at the end, so one call owns it for its whole
     * run, and two runs must not interleave on the same instance. Most rules compare index values
     * modulo 12 or halved DiZhiwx groups modulo 5, and they compare helper results from YaoState,
     * Yao_Yao, IsYaoHeJu and ShenShaHint only against fixed codes.
     */
    /*
     * Holds the output settings and chart data that P_ZhuZhai reads; none of these fields is assigned
     * inside P_ZhuZhai, so they must be set up before it is called.
     */

    /**
     * Runs every rule in a fixed order and returns the heading followed by
     * m_expFilter.MergeExplain(). Most rules read only m_info, so their order mainly decides the
     * order in which sentences reach the filter. Several locals (sTemp, sText, rel, shiYingRel) are
     * reused from rule to rule.
     */
    public String P_ZhuZhai() {
        String expl;
        // One-element arrays used as holders: type receives YaoState's flag output, and peachZhi
        // keeps the index picked by the day switch below, starting at the array default of 0.
        byte[] peachZhi = new byte[1];
        byte[] type = new byte[1];
        // Five values indexed by a wuXing value 0..4; only the guiMu calculation reads them,
        // adding 8 modulo 12.
        byte[] changSheng = {9, 0, 3, 9, 6};
        // Six labels, one for each position 0..5 of the per-position loop, paired by index with
        // familyRoles; both arrays must keep exactly six entries, or the loop throws when it indexes
        // them.
        String[] housePlaces = {"\u5b85\u57fa\u3001\u4e95", "\u5b85\u820d\u3001\u7076", "\u95e8\u3001\u5e8a",
                "\u623f\u95f4\u3001\u7a97\u6237", "\u5c4b\u65c1\u9a6c\u8def", "\u680b\u6881\u3001\u5899\u58c1"};
        String[] familyRoles = {"\u5c0f\u5b69", "\u59bb\u5b50", "\u5144\u5f1f", "\u6bcd\u4eb2", "\u7236\u4eb2", "\u7956\u4e0a"};
        // nState receives YaoState's level, which the switches read as 0, 1 or 2. desc receives
        // text from YaoState; the same StringBuffer is handed to every YaoState call in this
        // method.
        int[] nState = new int[1];
        StringBuffer desc = new StringBuffer();
        // The heading is the event-class name, a fixed suffix and two separators; the HTML form
        // wraps the label in bold, blue markup.
        if (this.m_bHtml) {
            expl = String.format("<b><font color='#0000ff'>%s\u9884\u6d4b\uff1a</font></b>%s%s", Global.EventClass[2], this.m_txtWrap, this.m_txtWrap);
        } else {
            expl = String.format("%s\u9884\u6d4b\uff1a%s%s", Global.EventClass[2], this.m_txtWrap, this.m_txtWrap);
        }
        // Clearing first drops sentences left over from an earlier run, because the filter is a
        // field reused across calls; everything merged at the end then comes from this call.
        m_expFilter.Clear();
        // shi is a position 0..5 used as a column into zYao: row 0 at that column supplies the
        // value passed to YaoState, and row 1 indexes Global.LiuQin for the label.
        byte shi = this.m_info.gua[0].shi;
        byte shiZhi = this.m_info.zYao[0][shi];
        String szZhu = String.format("\u4e16\u723b%s", Global.LiuQin[this.m_info.zYao[1][shi]]);
        // The results arrive only through nState[0], type[0] and desc, which are read right
        // after the call, so the holders must be passed in this order.
        YaoState("\u4e16\u723b", shi, shiZhi, nState, type, desc);
        int nZhu = nState[0];
        byte bFlag = type[0];
        // The label plus YaoState's trimmed text becomes the prefix of the single sentence the
        // switch below chooses for the shi position.
        String szZhu2 = szZhu + desc.toString().trim();
        // nState[0] of 2, 1 or 0 picks a good, neutral or bad sentence; any other value adds
        // nothing for the shi position.
        switch (nZhu) {
            case 2:
                this.m_expFilter.AddGood(szZhu2 + "\u4e16\u723b\u504f\u5f3a\uff0c\u623f\u5c4b\u9ad8\u5927\u800c\u8f89\u714c\u6216\u5b85\u4e3b\u4e8b\u4e1a\u5174\u65fa\u53d1\u8fbe\u3002");
                break;
            case 1:
                this.m_expFilter.AddNeutral(szZhu2 + "\u4e16\u723b\u5e73\u548c\uff0c\u6b64\u623f\u4e00\u822c\u6216\u4e3b\u4eba\u4e3a\u666e\u901a\u4eba\u3002");
                break;
            case 0:
                this.m_expFilter.AddBad(szZhu2 + "\u4e16\u723b\u504f\u5f31\uff0c\u6b64\u623f\u8f83\u4e3a\u7834\u65e7\u6216\u4e3b\u4eba\u591a\u6709\u4e0d\u987a\u4e4b\u4e8b\u3002");
                break;
        }
        String gateHint = "";
        String sTemp = "";
        byte gIndex = this.m_info.gua[0].gIndex;
        // gIndex 7 and 8 each pick one neutral sentence. Any other value leaves sTemp empty, and
        // the length check then skips the add.
        if (7 == gIndex) {
            sTemp = "\u5366\u9047\u6e38\u9b42\uff0c\u4f4f\u4e0d\u5b89\u7a33\uff0c\u591a\u52a8\u4e4b\u50cf\u3002";
        }
        if (8 == this.m_info.gua[0].gIndex) {
            sTemp = "\u5366\u9047\u5f52\u9b42\uff0c\u5e38\u4f4f\u4e4b\u5b85\uff0c\u5bb6\u5b85\u5b89\u7a33\u5e73\u9759\u3002";
        }
        if (sTemp.length() > 0) {
            this.m_expFilter.AddNeutral(sTemp);
        }
        // Each of the six positions gets exactly one sentence when YaoState reports 0, 1 or 2. The
        // sentence is built from the 1-based position number, the level, and the matching
        // housePlaces and familyRoles entries. Example: index 2 with level 0 gives a bad sentence
        // labelled 3 that names housePlaces[2] and familyRoles[2].
        for (int yaoIndex = 0; yaoIndex < 6; yaoIndex++) {
            byte zhi = this.m_info.zYao[0][yaoIndex];
            sTemp = String.format("%d\u723b", Integer.valueOf(yaoIndex + 1));
            // The same nState, type and desc holders are reused for each position, and only
            // nState[0] from this call decides the sentence.
            YaoState(String.format("%d\u723b", Integer.valueOf(yaoIndex + 1)), yaoIndex, zhi, nState, type, desc);
            int nZhu2 = nState[0];
            byte bFlag2 = type[0];
            desc.toString().trim();
            switch (nZhu2) {
                case 2:
                    sTemp = sTemp + "\u504f\u5f3a\uff0c\u5728\u623f\u5c4b\u4e0a\u8868\u73b0\u4e3a";
                    sTemp = sTemp + String.format("%s\u5d2d\u65b0\u800c\u575a\u56fa\uff0c\u5728\u4eba\u53e3\u4e0a\u8868\u73b0\u4e3a%s\u4f53\u5065\u806a\u660e\u6216\u798f\u6c14\u4f73\u3002", housePlaces[yaoIndex], familyRoles[yaoIndex]);
                    this.m_expFilter.AddGood(sTemp);
                    break;
                case 1:
                    sTemp = sTemp + "\u5e73\u548c\uff0c\u5728\u623f\u5c4b\u4e0a\u8868\u73b0\u4e3a";
                    sTemp = sTemp + String.format("%s\u534a\u65b0\u534a\u65e7\uff0c\u5728\u4eba\u53e3\u4e0a\u8868\u73b0\u4e3a%s\u4e3a\u666e\u901a\u7684\u6b63\u5e38\u4eba\u3002", housePlaces[yaoIndex], familyRoles[yaoIndex]);
                    this.m_expFilter.AddNeutral(sTemp);
                    break;
                case 0:
                    sTemp = sTemp + "\u504f\u5f31\uff0c\u5728\u623f\u5c4b\u4e0a\u8868\u73b0\u4e3a";
                    sTemp = sTemp + String.format("%s\u8f83\u4e3a\u7834\u65e7\uff0c\u5728\u4eba\u53e3\u4e0a\u8868\u73b0\u4e3a%s\u8eab\u4f53\u4e0d\u597d\u6216\u547d\u8fd0\u8f83\u5dee\u3002", housePlaces[yaoIndex], familyRoles[yaoIndex]);
                    this.m_expFilter.AddBad(sTemp);
                    break;
            }
        }
        // Peach-blossom branch of the day
        switch (this.m_info.Gz[2] % 12) {
            // Day values with the same remainder modulo 4 share a result: 0, 4 and 8 give 1; 1, 5
            // and 9 give 10; 2, 6 and 10 give 7; 3, 7 and 11 give 4. A negative Gz[2] gives a
            // negative remainder, falls to default and leaves peachZhi[0] at 0.
            case 0:
            case 4:
            case 8:
                peachZhi[0] = 1;
                break;
            case 1:
            case 5:
            case 9:
                peachZhi[0] = 10;
                break;
            case 2:
            case 6:
            case 10:
                peachZhi[0] = 7;
                break;
            case 3:
            case 7:
            case 11:
                peachZhi[0] = 4;
                break;
            default:
                break;
        }
        // Compares the XianTianWx values of cGua[1] and cGua[0]. Adding 10 before % 5 keeps the
        // remainder non-negative, because Java's % takes the sign of the dividend. Example: values
        // 1 and 4 give (1 - 4 + 10) % 5 = 2, the good case; swapped, (4 - 1 + 10) % 5 = 3, the bad
        // case. Remainders 0, 1 and 4 add nothing.
        int guaRel = (XianTianWx[this.m_info.gua[0].cGua[1]] - XianTianWx[this.m_info.gua[0].cGua[0]] + 10) % 5;
        if (guaRel == 3) {
            sTemp = "\u5185\u5366\u4e3a\u5b85\uff0c\u5916\u5366\u4e3a\u4eba\uff0c\u5b85\u514b\u4eba\u4e0d\u5409\u3002";
            this.m_expFilter.AddBad("\u5185\u5366\u4e3a\u5b85\uff0c\u5916\u5366\u4e3a\u4eba\uff0c\u5b85\u514b\u4eba\u4e0d\u5409\u3002");
        }
        if (guaRel == 2) {
            sTemp = "\u5185\u5366\u4e3a\u5b85\uff0c\u5916\u5366\u4e3a\u4eba\uff0c\u4eba\u514b\u5b85\u5409\u3002";
            this.m_expFilter.AddGood("\u5185\u5366\u4e3a\u5b85\uff0c\u5916\u5366\u4e3a\u4eba\uff0c\u4eba\u514b\u5b85\u5409\u3002");
        }
        // A row-1 value at position 0 of 2 or 1 adds a good sentence, and 3 adds a bad one; any
        // other value adds nothing here.
        if (this.m_info.zYao[1][0] == 2 || this.m_info.zYao[1][0] == 1) {
            sTemp = "\u521d\u723b\u4e3a\u623f\u5c4b\u6839\u57fa\uff0c\u4e34\u59bb\u8d22\u3001\u5b50\u5b59\u5409\u3002";
            this.m_expFilter.AddGood("\u521d\u723b\u4e3a\u623f\u5c4b\u6839\u57fa\uff0c\u4e34\u59bb\u8d22\u3001\u5b50\u5b59\u5409\u3002");
        }
        if (this.m_info.zYao[1][0] == 3) {
            sTemp = "\u521d\u723b\u4e3a\u623f\u5c4b\u6839\u57fa\uff0c\u4e34\u5b98\u9b3c\u51f6\u3002";
            this.m_expFilter.AddBad("\u521d\u723b\u4e3a\u623f\u5c4b\u6839\u57fa\uff0c\u4e34\u5b98\u9b3c\u51f6\u3002");
        }
        // The halved DiZhiwx group of position 0 picks one of five neutral sentences for groups
        // 0..4, and that sentence is then added.
        switch (Global.DiZhiwx[this.m_info.zYao[0][0]] / 2) {
            case 0:
                sTemp = "\u521d\u723b\u4e34\u6c34\uff0c\u5219\u4e95\u6c34\u6e05\u6f88\u3002";
                break;
            case 1:
                sTemp = "\u521d\u723b\u4e34\u6728\uff0c\u5219\u4e95\u8fb9\u6709\u6811\u3002";
                break;
            case 2:
                sTemp = "\u521d\u723b\u4e34\u706b\uff0c\u5219\u4e95\u6c34\u5e38\u5e72\u3002";
                break;
            case 3:
                sTemp = "\u521d\u723b\u4e34\u571f\uff0c\u5219\u4e95\u6c34\u6df7\u6d4a\u3002";
                break;
            case 4:
                sTemp = "\u521d\u723b\u4e34\u91d1\uff0c\u5219\u4e95\u6c34\u6e05\u800c\u83b9\u6d01\u3002";
                break;
        }
        this.m_expFilter.AddNeutral(sTemp);
        // Fires when the value at position 0 equals either riKong entry and its row-1 value is 3.
        if ((this.m_info.zYao[0][0] == this.m_info.riKong[0] || this.m_info.zYao[0][0] == this.m_info.riKong[1]) && this.m_info.zYao[1][0] == 3) {
            sTemp = "\u521d\u723b\u4e34\u9b3c\u53c8\u7a7a\uff0c\u5fc5\u662f\u7834\u5e9f\u4e4b\u4e95\u3002";
            this.m_expFilter.AddNeutral("\u521d\u723b\u4e34\u9b3c\u53c8\u7a7a\uff0c\u5fc5\u662f\u7834\u5e9f\u4e4b\u4e95\u3002");
        }
        byte diZhi1 = this.m_info.zYao[0][0];
        // monthChong1 and dayChong1 are the distances, modulo 12, from the month value Gz[1] and the day value
        // Gz[2] to diZhi1; the +12 keeps them non-negative. A distance of 6 is the same in both
        // directions. Example: diZhi1 2 against day 8 gives (2 - 8 + 12) % 12 = 6.
        int monthChong1 = (diZhi1 - (this.m_info.Gz[1] % 12) + 12) % 12;
        int dayChong1 = (diZhi1 - (this.m_info.Gz[2] % 12) + 12) % 12;
        // Only the four values 2, 5, 8 and 11 qualify, and a distance of 6 from either the month
        // or the day value is enough.
        if ((diZhi1 == 2 || diZhi1 == 5 || diZhi1 == 8 || diZhi1 == 11) && (monthChong1 == 6 || dayChong1 == 6)) {
            sTemp = "\u521d\u723b\u4e34\u8fb0\u620c\u4e11\u672a\u4e4b\u571f\uff0c\u88ab\u65e5\u6708\u51b2\u7834\u8005\uff0c\u5176\u5b85\u57fa\u4e0d\u662f\u65b0\u7684\uff0c\u6709\u7834\u7f3a\u3002";
            this.m_expFilter.AddBad("\u521d\u723b\u4e34\u8fb0\u620c\u4e11\u672a\u4e4b\u571f\uff0c\u88ab\u65e5\u6708\u51b2\u7834\u8005\uff0c\u5176\u5b85\u57fa\u4e0d\u662f\u65b0\u7684\uff0c\u6709\u7834\u7f3a\u3002");
        }
        // zhuWx1 and bianWx1 are the halved DiZhiwx groups of position 0 in zYao and in bYao. A 3-to-4 or
        // 4-to-3 pair adds a good sentence and a 3-to-3 pair a bad one, so at most one of the two
        // rules fires.
        int zhuWx1 = Global.DiZhiwx[this.m_info.zYao[0][0]] / 2;
        int bianWx1 = Global.DiZhiwx[this.m_info.bYao[0][0]] / 2;
        if ((zhuWx1 == 3 && bianWx1 == 4) || (zhuWx1 == 4 && bianWx1 == 3)) {
            sTemp = "\u521d\u723b\u571f\u5316\u91d1\u3001\u91d1\u5316\u571f\uff0c\u4e3a\u65b0\u5f00\u4e4b\u57fa\u3002";
            this.m_expFilter.AddGood("\u521d\u723b\u571f\u5316\u91d1\u3001\u91d1\u5316\u571f\uff0c\u4e3a\u65b0\u5f00\u4e4b\u57fa\u3002");
        }
        if (zhuWx1 == 3 && bianWx1 == 3) {
            sTemp = "\u521d\u723b\u571f\u5316\u571f\uff0c\u4e3a\u575f\u4e4b\u57fa\u3002";
            this.m_expFilter.AddBad("\u521d\u723b\u571f\u5316\u571f\uff0c\u4e3a\u575f\u4e4b\u57fa\u3002");
        }
        // Position 0 with a row-1 value of 3 or 4 and liuShen[0] equal to 5 adds a bad sentence.
        if ((this.m_info.zYao[1][0] == 3 || this.m_info.zYao[1][0] == 4) && this.m_info.liuShen[0] == 5) {
            sTemp = "\u521d\u723b\u4e34\u5b98\u9b3c\u3001\u7236\u6bcd\u53d1\u52a8\u4e34\u767d\u864e\uff0c\u4f24\u5c0f\u53e3\u3001\u4f63\u4eba\u3002";
            this.m_expFilter.AddBad("\u521d\u723b\u4e34\u5b98\u9b3c\u3001\u7236\u6bcd\u53d1\u52a8\u4e34\u767d\u864e\uff0c\u4f24\u5c0f\u53e3\u3001\u4f63\u4eba\u3002");
        }
        // Tomb branch of the official-ghost element
        int guiMu = (changSheng[this.m_info.liuQin[3].wuXing] + 8) % 12;
        if (this.m_info.zYao[0][0] == guiMu) {
            sTemp = "\u521d\u723b\u4e34\u5b98\u9b3c\u4e4b\u5893\u8005\uff0c\u5176\u5b85\u57fa\u539f\u6709\u53e4\u5893\u3002";
            this.m_expFilter.AddBad("\u521d\u723b\u4e34\u5b98\u9b3c\u4e4b\u5893\u8005\uff0c\u5176\u5b85\u57fa\u539f\u6709\u53e4\u5893\u3002");
        }
        // Value 0 or 1 at position 0 together with liuShen[0] equal to 5 adds a neutral sentence;
        // this tests row 0 while the earlier liuShen[0] rule tests row 1, so both can fire.
        if ((this.m_info.zYao[0][0] == 0 || this.m_info.zYao[0][0] == 1) && this.m_info.liuShen[0] == 5) {
            sTemp = "\u521d\u723b\u4ea5\u5b50\u6c34\u4e34\u767d\u864e\uff0c\u623f\u5c4b\u9644\u8fd1\u6709\u6865\u6881\u3002";
            this.m_expFilter.AddNeutral("\u521d\u723b\u4ea5\u5b50\u6c34\u4e34\u767d\u864e\uff0c\u623f\u5c4b\u9644\u8fd1\u6709\u6865\u6881\u3002");
        }
        // Needs value 3 at position 0, liuShen[0] equal to 1 or 2, and a row-1 value other than 3,
        // so it never fires together with the position-0 rules that require row-1 value 3.
        if (this.m_info.zYao[0][0] == 3 && (this.m_info.liuShen[0] == 1 || this.m_info.liuShen[0] == 2) && this.m_info.zYao[1][0] != 3) {
            sTemp = "\u521d\u723b\u4e34\u5bc5\u6728\u5409\u795e\uff0c\u5176\u5b85\u6709\u597d\u732b\u6355\u9f20\u3002";
            this.m_expFilter.AddGood("\u521d\u723b\u4e34\u5bc5\u6728\u5409\u795e\uff0c\u5176\u5b85\u6709\u597d\u732b\u6355\u9f20\u3002");
        }
        // Group 1 at position 0 combined with a row-1 value of 3 adds a bad sentence.
        if (Global.DiZhiwx[this.m_info.zYao[0][0]] / 2 == 1 && this.m_info.zYao[1][0] == 3) {
            sTemp = "\u521d\u723b\u6728\u503c\u5b98\u9b3c\uff0c\u4e3b\u5176\u5bb6\u5de6\u65b9\u9644\u8fd1\u6709\u6811\u6839\u7a7f\u7834\u5c4b\u57fa\u3002";
            this.m_expFilter.AddBad("\u521d\u723b\u6728\u503c\u5b98\u9b3c\uff0c\u4e3b\u5176\u5bb6\u5de6\u65b9\u9644\u8fd1\u6709\u6811\u6839\u7a7f\u7834\u5c4b\u57fa\u3002");
        }
        // monthRel2a is the group of position 1 minus the group of the month value, modulo 5, with +10
        // keeping it non-negative. The rules treat remainders 0 and 1 as one class and everything
        // else as the other. Example: groups 1 and 0 give (1 - 0 + 10) % 5 = 1.
        int monthRel2a = ((Global.DiZhiwx[this.m_info.zYao[0][1]] / 2) - (Global.DiZhiwx[this.m_info.Gz[1] % 12] / 2) + 10) % 5;
        // Needs shi.index 1, a row-1 value of 4 at position 1, and monthRel2a outside {0, 1}.
        if (this.m_info.shi.index == 1 && this.m_info.zYao[1][1] == 4 && monthRel2a != 0 && monthRel2a != 1) {
            sTemp = "\u4e8c\u723b\u4e34\u7236\u6bcd\u6301\u4e16\uff0c\u4f11\u56da\uff0c\u623f\u5c4b\u7834\u843d\u4e0d\u582a\u3002";
            this.m_expFilter.AddBad("\u4e8c\u723b\u4e34\u7236\u6bcd\u6301\u4e16\uff0c\u4f11\u56da\uff0c\u623f\u5c4b\u7834\u843d\u4e0d\u582a\u3002");
        }
        // Group 1 at position 1 with a row-1 value of 3 adds a neutral sentence; the next rule
        // needs group 2 at the same position, so the two exclude each other.
        if (Global.DiZhiwx[this.m_info.zYao[0][1]] / 2 == 1 && this.m_info.zYao[1][1] == 3) {
            sTemp = "\u6728\u723b\u5b98\u9b3c\u5c45\u4e8c\u723b\uff0c\u7076\u4e0a\u6709\u6a2a\u6881\u3002";
            this.m_expFilter.AddNeutral("\u6728\u723b\u5b98\u9b3c\u5c45\u4e8c\u723b\uff0c\u7076\u4e0a\u6709\u6a2a\u6881\u3002");
        }
        if (Global.DiZhiwx[this.m_info.zYao[0][1]] / 2 == 2 && this.m_info.zYao[1][1] == 3 && this.m_info.liuShen[1] == 2) {
            sTemp = "\u4e8c\u723b\u706b\u9b3c\u5e76\u6731\u96c0\uff0c\u4e3b\u6709\u706b\u707e\u3002";
            this.m_expFilter.AddBad("\u4e8c\u723b\u706b\u9b3c\u5e76\u6731\u96c0\uff0c\u4e3b\u6709\u706b\u707e\u3002");
        }
        // shi.index 1 together with a row-1 value of 3 at position 1 adds a neutral sentence.
        if (this.m_info.shi.index == 1 && this.m_info.zYao[1][1] == 3) {
            sTemp = "\u4e16\u9b3c\u5c45\u4e8c\u723b\uff0c\u6b64\u5c4b\u4e0d\u662f\u7956\u4ea7\u3002";
            this.m_expFilter.AddNeutral("\u4e16\u9b3c\u5c45\u4e8c\u723b\uff0c\u6b64\u5c4b\u4e0d\u662f\u7956\u4ea7\u3002");
        }
        // This is the same group-pair test as for position 0, applied to position 1 of zYao and
        // bYao; here only the 3/4 pairing adds a sentence.
        int zhuWx2 = Global.DiZhiwx[this.m_info.zYao[0][1]] / 2;
        int bianWx2 = Global.DiZhiwx[this.m_info.bYao[0][1]] / 2;
        if ((zhuWx2 == 3 && bianWx2 == 4) || (zhuWx2 == 4 && bianWx2 == 3)) {
            sTemp = "\u4e8c\u723b\u571f\u5316\u91d1\u3001\u91d1\u5316\u571f\uff0c\u4e43\u662f\u65b0\u9020\u4e4b\u5c4b\u3002";
            this.m_expFilter.AddGood("\u4e8c\u723b\u571f\u5316\u91d1\u3001\u91d1\u5316\u571f\uff0c\u4e43\u662f\u65b0\u9020\u4e4b\u5c4b\u3002");
        }
        // monthRel2b repeats the monthRel2a calculation unchanged; a row-1 value of 1 with monthRel2b in {0, 1} adds a
        // good sentence.
        int monthRel2b = ((Global.DiZhiwx[this.m_info.zYao[0][1]] / 2) - (Global.DiZhiwx[this.m_info.Gz[1] % 12] / 2) + 10) % 5;
        if (this.m_info.zYao[1][1] == 1 && (monthRel2b == 0 || monthRel2b == 1)) {
            sTemp = "\u4e8c\u723b\u4e34\u5b50\u5b59\uff0c\u65fa\u76f8\u6709\u6c14\uff0c\u5bb6\u5b89\u4e30\u8db3\u3002";
            this.m_expFilter.AddGood("\u4e8c\u723b\u4e34\u5b50\u5b59\uff0c\u65fa\u76f8\u6709\u6c14\uff0c\u5bb6\u5b89\u4e30\u8db3\u3002");
        }
        // dayChong2 is the day value minus position 1, modulo 12, and 6 means the two values are
        // six apart. Example: day 10 and value 4 give (10 - 4 + 12) % 12 = 6.
        int dayChong2 = (this.m_info.Gz[2] % 12 - this.m_info.zYao[0][1] + 12) % 12;
        if (Global.DiZhiwx[this.m_info.zYao[0][1]] / 2 == 1 && dayChong2 == 6) {
            sTemp = "\u4e8c\u723b\u4e34\u6728\uff0c\u88ab\u65e5\u8fb0\u51b2\u7834\uff0c\u5176\u9505\u7834\u788e\u3002";
            this.m_expFilter.AddBad("\u4e8c\u723b\u4e34\u6728\uff0c\u88ab\u65e5\u8fb0\u51b2\u7834\uff0c\u5176\u9505\u7834\u788e\u3002");
        }
        // dayChong equals dayChong2, and monthChong applies the same distance to the month value.
        // The rule needs either distance to be 6, group 3 at position 1, and liuShen[1] equal to
        // 0.
        int dayChong = (this.m_info.Gz[2] % 12 - this.m_info.zYao[0][1] + 12) % 12;
        int monthChong = (this.m_info.Gz[1] % 12 - this.m_info.zYao[0][1] + 12) % 12;
        if (Global.DiZhiwx[this.m_info.zYao[0][1]] / 2 == 3 && (dayChong == 6 || monthChong == 6) && this.m_info.liuShen[1] == 0) {
            sTemp = "\u4e8c\u723b\u4e34\u571f\u5e76\u7384\u6b66\uff0c\u88ab\u65e5\u6708\u51b2\u514b\uff0c\u7076\u524d\u4e0d\u6d01\u6216\u662f\u7834\u7076\u3002";
            this.m_expFilter.AddBad("\u4e8c\u723b\u4e34\u571f\u5e76\u7384\u6b66\uff0c\u88ab\u65e5\u6708\u51b2\u514b\uff0c\u7076\u524d\u4e0d\u6d01\u6216\u662f\u7834\u7076\u3002");
        }
        // monthRel2c is again the same value as monthRel2a; a row-1 value of 3 with monthRel2c in {0, 1} and liuShen[1]
        // equal to 1 adds a good sentence.
        int monthRel2c = ((Global.DiZhiwx[this.m_info.zYao[0][1]] / 2) - (Global.DiZhiwx[this.m_info.Gz[1] % 12] / 2) + 10) % 5;
        if (this.m_info.zYao[1][1] == 3 && (monthRel2c == 0 || monthRel2c == 1) && this.m_info.liuShen[1] == 1) {
            sTemp = "\u4e8c\u723b\u5b98\u65fa\u4e34\u9752\u9f99\uff0c\u4e3b\u6709\u5b98\u804c\u3002";
            this.m_expFilter.AddGood("\u4e8c\u723b\u5b98\u65fa\u4e34\u9752\u9f99\uff0c\u4e3b\u6709\u5b98\u804c\u3002");
        }
        // Depends only on ying.index being 1, not on any value held at position 1.
        if (this.m_info.ying.index == 1) {
            sTemp = "\u4e8c\u723b\u4e34\u5e94\u723b\uff0c\u4e3b\u6709\u5916\u4eba\u540c\u5c45\uff0c\u6216\u5bc4\u5c45\u3002";
            this.m_expFilter.AddNeutral("\u4e8c\u723b\u4e34\u5e94\u723b\uff0c\u4e3b\u6709\u5916\u4eba\u540c\u5c45\uff0c\u6216\u5bc4\u5c45\u3002");
        }
        // Uses the index from the day switch. When Gz[2] was negative, peachZhi[0] stays 0 and
        // this compares position 1 against 0.
        if (this.m_info.zYao[0][1] == peachZhi[0] && this.m_info.liuShen[1] == 0) {
            sTemp = "\u6843\u82b1\u7384\u6b66\u5c45\u4e8c\u723b\uff0c\u9632\u7537\u5973\u6deb\u4e71\u3002";
            this.m_expFilter.AddBad("\u6843\u82b1\u7384\u6b66\u5c45\u4e8c\u723b\uff0c\u9632\u7537\u5973\u6deb\u4e71\u3002");
        }
        if (this.m_info.zYao[1][1] == 3 && this.m_info.liuShen[1] == 5) {
            sTemp = "\u4e8c\u723b\u5b98\u9b3c\u4e34\u767d\u864e\uff0c\u6709\u8113\u8840\u4e4b\u707e\u3002";
            this.m_expFilter.AddBad("\u4e8c\u723b\u5b98\u9b3c\u4e34\u767d\u864e\uff0c\u6709\u8113\u8840\u4e4b\u707e\u3002");
        }
        // Group 0 at position 1 alone is enough for this neutral sentence.
        if (Global.DiZhiwx[this.m_info.zYao[0][1]] / 2 == 0) {
            sTemp = "\u4e8c\u723b\u4e34\u6c34\uff0c\u6c60\u5858\u6cbc\u6cfd\u586b\u571f\u4e3a\u57fa\u3002";
            this.m_expFilter.AddNeutral("\u4e8c\u723b\u4e34\u6c34\uff0c\u6c60\u5858\u6cbc\u6cfd\u586b\u571f\u4e3a\u57fa\u3002");
        }
        // gua[0].yao is indexed in reverse of zYao: position pos is tested through yao[5 - pos],
        // so yao[4] belongs to position 1, and the test is a character comparison against '2'.
        // When it holds, the group of position 1 picks one of five neutral sentences.
        if (this.m_info.gua[0].yao[4] > '2') {
            switch (Global.DiZhiwx[this.m_info.zYao[0][1]] / 2) {
                case 0:
                    sTemp = "\u4e8c\u723b\u4e34\u6c34\u52a8\uff0c\u508d\u6c34\u5c45\u3002";
                    break;
                case 1:
                    sTemp = "\u4e8c\u723b\u4e34\u6728\u52a8\uff0c\u98ce\u6c34\u6076\u3002";
                    break;
                case 2:
                    sTemp = "\u4e8c\u723b\u4e34\u706b\u52a8\uff0c\u95f9\u8def\u4e2d\uff0c\u6709\u53e3\u820c\u3002";
                    break;
                case 3:
                    sTemp = "\u4e8c\u723b\u4e34\u571f\u52a8\uff0c\u751f\u761f\u6c14\u3002";
                    break;
                case 4:
                    sTemp = "\u4e8c\u723b\u4e34\u91d1\u52a8\uff0c\u516c\u4e8b\u81f3\u3002";
                    break;
            }
            this.m_expFilter.AddNeutral(sTemp);
        }
        // && binds tighter than ||, so this reads as (shi.index 1 and position 1 equal to the day
        // value) or a row-1 value of 3 at position 1; the second part alone is enough.
        if (this.m_info.shi.index == 1 && this.m_info.zYao[0][1] == this.m_info.Gz[2] % 12 || this.m_info.zYao[1][1] == 3) {
            sTemp = "\u4e8c\u723b\u4e34\u4e16\u5e76\u65e5\u8fb0\uff0c\u6216\u5b98\u9b3c\u5c45\u4e8c\u723b\uff0c\u4e3b\u4ed6\u4eba\u4e4b\u5c4b\uff0c\u6216\u79df\u501f\u4e4b\u5c4b\u3002";
            this.m_expFilter.AddNeutral("\u4e8c\u723b\u4e34\u4e16\u5e76\u65e5\u8fb0\uff0c\u6216\u5b98\u9b3c\u5c45\u4e8c\u723b\uff0c\u4e3b\u4ed6\u4eba\u4e4b\u5c4b\uff0c\u6216\u79df\u501f\u4e4b\u5c4b\u3002");
        }
        // yao[4] is the reversed-index character for position 1, as in the group rule above.
        if (this.m_info.zYao[1][1] == 3 && this.m_info.gua[0].yao[4] > '2') {
            sTemp = "\u4e8c\u723b\u5b98\u9b3c\u5b9c\u5b89\u9759\uff0c\u52a8\u5219\u4f4f\u4e0d\u4e45\u3002";
            this.m_expFilter.AddNeutral("\u4e8c\u723b\u5b98\u9b3c\u5b9c\u5b89\u9759\uff0c\u52a8\u5219\u4f4f\u4e0d\u4e45\u3002");
        }
        // Any day value six away from position 1 adds this bad sentence regardless of group or
        // row-1 value, so it can appear alongside the group-1 rule that uses the same distance.
        if ((this.m_info.Gz[2] % 12 - this.m_info.zYao[0][1] + 12) % 12 == 6) {
            sTemp = "\u4e8c\u723b\u88ab\u51b2\u7834\uff0c\u592b\u59bb\u5c11\u6069\u60c5\uff0c\u5404\u6709\u4e3b\u5f20\u3002";
            this.m_expFilter.AddBad("\u4e8c\u723b\u88ab\u51b2\u7834\uff0c\u592b\u59bb\u5c11\u6069\u60c5\uff0c\u5404\u6709\u4e3b\u5f20\u3002");
        }
        // For position 2, a row-1 value of 0 with value 4 adds a neutral sentence, and a row-1
        // value of 3 with group 4 adds a bad one.
        if (this.m_info.zYao[1][2] == 0 && this.m_info.zYao[0][2] == 4) {
            sTemp = "\u4e09\u723b\u4e34\u536f\u6728\u5144\u5f1f\uff0c\u795e\u5802\u524d\u6709\u5e8a\u69bb\u3002";
            this.m_expFilter.AddNeutral("\u4e09\u723b\u4e34\u536f\u6728\u5144\u5f1f\uff0c\u795e\u5802\u524d\u6709\u5e8a\u69bb\u3002");
        }
        if (this.m_info.zYao[1][2] == 3 && Global.DiZhiwx[this.m_info.zYao[0][2]] / 2 == 4) {
            sTemp = "\u4e09\u723b\u91d1\u9b3c\uff0c\u9999\u7089\u7834\u635f\u3002";
            this.m_expFilter.AddBad("\u4e09\u723b\u91d1\u9b3c\uff0c\u9999\u7089\u7834\u635f\u3002");
        }
        // monthRel3 is the same month-group difference, taken for position 2; the rule needs row-1 value
        // 3, group 1 and monthRel3 in {0, 1}.
        int monthRel3 = ((Global.DiZhiwx[this.m_info.zYao[0][2]] / 2) - (Global.DiZhiwx[this.m_info.Gz[1] % 12] / 2) + 10) % 5;
        if (this.m_info.zYao[1][2] == 3 && Global.DiZhiwx[this.m_info.zYao[0][2]] / 2 == 1 && (monthRel3 == 0 || monthRel3 == 1)) {
            sTemp = "\u4e09\u723b\u6728\u9b3c\u9752\u9f99\u65fa\u76f8\uff0c\u795e\u724c\u5fc5\u7136\u65b0\u5236\u3002";
            this.m_expFilter.AddGood("\u4e09\u723b\u6728\u9b3c\u9752\u9f99\u65fa\u76f8\uff0c\u795e\u724c\u5fc5\u7136\u65b0\u5236\u3002");
        }
        // Needs a row-1 value of 0 at both positions 2 and 3.
        if (this.m_info.zYao[1][2] == 0 && this.m_info.zYao[1][3] == 0) {
            sTemp = "\u4e09\u723b\u56db\u723b\u4ff1\u5144\u5f1f\uff0c\u4e3b\u5c4b\u5c11\u95e8\u591a\uff0c\u8017\u8d39\u94b1\u8d22\u3002";
            this.m_expFilter.AddBad("\u4e09\u723b\u56db\u723b\u4ff1\u5144\u5f1f\uff0c\u4e3b\u5c4b\u5c11\u95e8\u591a\uff0c\u8017\u8d39\u94b1\u8d22\u3002");
        }
        // Either the month or the day value six away from position 2 adds a neutral sentence.
        int monthChong3 = (this.m_info.Gz[1] % 12 - this.m_info.zYao[0][2] + 12) % 12;
        int dayChong3 = (this.m_info.Gz[2] % 12 - this.m_info.zYao[0][2] + 12) % 12;
        if (monthChong3 == 6 || dayChong3 == 6) {
            sTemp = "\u65e5\u6708\u51b2\u514b\u4e09\u723b\uff0c\u5176\u5bb6\u51fa\u5165\u4e0d\u8d70\u6b63\u95e8\u8d70\u65c1\u95e8\u3002";
            this.m_expFilter.AddNeutral("\u65e5\u6708\u51b2\u514b\u4e09\u723b\uff0c\u5176\u5bb6\u51fa\u5165\u4e0d\u8d70\u6b63\u95e8\u8d70\u65c1\u95e8\u3002");
        }
        // Compares positions 3 and 2 directly: the value at 3 minus the value at 2, modulo 12,
        // equal to 6. Example: 9 and 3 give (9 - 3 + 12) % 12 = 6.
        if ((this.m_info.zYao[0][3] - this.m_info.zYao[0][2] + 12) % 12 == 6) {
            sTemp = "\u82e5\u56db\u723b\u51b2\u514b\u4e09\u723b\uff0c\u5bb6\u4e2d\u95e8\u95e8\u76f8\u5bf9\uff0c\u6b64\u4e3a\u7a7f\u5fc3\u4e0d\u5229\u3002";
            this.m_expFilter.AddBad("\u82e5\u56db\u723b\u51b2\u514b\u4e09\u723b\uff0c\u5bb6\u4e2d\u95e8\u95e8\u76f8\u5bf9\uff0c\u6b64\u4e3a\u7a7f\u5fc3\u4e0d\u5229\u3002");
        }
        // When liuShen[2] is also 4, a second text is appended to sTemp, and both texts reach the
        // filter as one neutral entry.
        if (this.m_info.zYao[1][2] == 1 && this.m_info.zYao[0][2] == 4) {
            sTemp = "\u4e09\u723b\u4e34\u536f\u6728\u8d22\u798f\uff0c\u5e8a\u5e10\u65b0\u9c9c\u3002";
            if (this.m_info.liuShen[2] == 4) {
                sTemp += "\u4e09\u723b\u4e34\u536f\u6728\u8d22\u798f\uff0c\u4f1a\u87a3\u86c7\uff0c\u4e3b\u5987\u5973\u5728\u5e8a\u6709\u610f\u5916\u60ca\u865a\u3002";
            }
            this.m_expFilter.AddNeutral(sTemp);
        }
        // Yao_Yao compares the year value Gz[0] and the day value with position 2. Code 2 from
        // either adds a good sentence and code 1 from either adds a bad one, so one code of each
        // adds both.
        int yearRel3 = Yao_Yao(this.m_info.Gz[0] % 12, this.m_info.zYao[0][2]);
        int dayRel3 = Yao_Yao(this.m_info.Gz[2] % 12, this.m_info.zYao[0][2]);
        if (yearRel3 == 2 || dayRel3 == 2) {
            sTemp = "\u4e09\u723b\u4e3a\u5927\u95e8\uff0c\u4e0e\u65e5\u8fb0\u592a\u5c81\u76f8\u5408\uff0c\u5176\u5411\u5927\u5229\u3002";
            this.m_expFilter.AddGood("\u4e09\u723b\u4e3a\u5927\u95e8\uff0c\u4e0e\u65e5\u8fb0\u592a\u5c81\u76f8\u5408\uff0c\u5176\u5411\u5927\u5229\u3002");
        }
        if (yearRel3 == 1 || dayRel3 == 1) {
            sTemp = "\u4e09\u723b\u4e3a\u5927\u95e8\uff0c\u4e0e\u65e5\u8fb0\u592a\u5c81\u76f8\u51b2\uff0c\u5176\u5411\u4e0d\u5229\u3002";
            this.m_expFilter.AddBad("\u4e09\u723b\u4e3a\u5927\u95e8\uff0c\u4e0e\u65e5\u8fb0\u592a\u5c81\u76f8\u51b2\uff0c\u5176\u5411\u4e0d\u5229\u3002");
        }
        // yao[3] is the reversed-index character for position 2; these two rules differ only in
        // requiring a row-1 value of 3 or 0.
        if (this.m_info.zYao[1][2] == 3 && this.m_info.liuShen[2] == 5 && this.m_info.gua[0].yao[3] > '2') {
            sTemp = "\u4e09\u723b\u5b98\u9b3c\u4e34\u767d\u864e\u53d1\u52a8\uff0c\u591a\u62db\u53e3\u820c\u662f\u975e\u7b49\u4e0d\u987a\u4e4b\u4e8b\u3002";
            this.m_expFilter.AddBad("\u4e09\u723b\u5b98\u9b3c\u4e34\u767d\u864e\u53d1\u52a8\uff0c\u591a\u62db\u53e3\u820c\u662f\u975e\u7b49\u4e0d\u987a\u4e4b\u4e8b\u3002");
        }
        if (this.m_info.zYao[1][2] == 0 && this.m_info.liuShen[2] == 5 && this.m_info.gua[0].yao[3] > '2') {
            sTemp = "\u4e09\u723b\u4e34\u5144\u5f1f\u767d\u864e\u53d1\u52a8\uff0c\u7834\u8017\u591a\u7aef\uff0c\u8d44\u8d22\u4e0d\u805a\u3002";
            this.m_expFilter.AddBad("\u4e09\u723b\u4e34\u5144\u5f1f\u767d\u864e\u53d1\u52a8\uff0c\u7834\u8017\u591a\u7aef\uff0c\u8d44\u8d22\u4e0d\u805a\u3002");
        }
        if (this.m_info.zYao[1][2] == 4 && this.m_info.bYao[1][2] == 4) {
            sTemp = "\u4e09\u723b\u7236\u5316\u7236\uff0c\u6709\u4e24\u6247\u95e8\u3002";
            this.m_expFilter.AddNeutral("\u4e09\u723b\u7236\u5316\u7236\uff0c\u6709\u4e24\u6247\u95e8\u3002");
        }
        // These are the year, month and day distances to position 2. If any is 6, the row-1 value
        // picks a neutral sentence: 0, 2, 3 and 4 have texts, while 1 leaves gateHint empty, so
        // the length check skips the add.
        int monthChong4 = (this.m_info.Gz[1] % 12 - this.m_info.zYao[0][2] + 12) % 12;
        int dayChong4 = (this.m_info.Gz[2] % 12 - this.m_info.zYao[0][2] + 12) % 12;
        int yearChong4 = (this.m_info.Gz[0] % 12 - this.m_info.zYao[0][2] + 12) % 12;
        if (monthChong4 == 6 || dayChong4 == 6 || yearChong4 == 6) {
            switch (this.m_info.zYao[1][2]) {
                case 0:
                    gateHint = "\u4e09\u723b\u4e3a\u5927\u95e8\uff0c\u5982\u88ab\u5e74\u3001\u6708\u3001\u65e5\u51b2\u7834\uff0c\u4e34\u5144\u5f1f\uff0c\u7834\u5899\u8d25\u58c1\u3002";
                    break;
                case 2:
                    gateHint = "\u4e09\u723b\u4e3a\u5927\u95e8\uff0c\u5982\u88ab\u5e74\u3001\u6708\u3001\u65e5\u51b2\u7834\uff0c\u4e34\u59bb\u8d22\uff0c\u53a8\u623f\u7834\u3002";
                    break;
                case 3:
                    gateHint = "\u4e09\u723b\u4e3a\u5927\u95e8\uff0c\u5982\u88ab\u5e74\u3001\u6708\u3001\u65e5\u51b2\u7834\uff0c\u4e34\u5b98\u9b3c\uff0c\u5385\u7834\u3002";
                    break;
                case 4:
                    gateHint = "\u4e09\u723b\u4e3a\u5927\u95e8\uff0c\u5982\u88ab\u5e74\u3001\u6708\u3001\u65e5\u51b2\u7834\uff0c\u4e34\u7236\u6bcd\uff0c\u5802\u5c4b\u7834\u3002";
                    break;
            }
            sTemp = gateHint;
            if (sTemp.length() > 0) {
                this.m_expFilter.AddNeutral(sTemp);
            }
        }
        // Row-1 value 1 at position 3 with liuShen[3] equal to 1 adds a good sentence.
        if (this.m_info.zYao[1][3] == 1 && this.m_info.liuShen[3] == 1) {
            sTemp = "\u56db\u723b\u4e34\u8d22\u798f\u9752\u9f99\u5409\u3002";
            this.m_expFilter.AddGood("\u56db\u723b\u4e34\u8d22\u798f\u9752\u9f99\u5409\u3002");
        }
        // Yao_Yao is applied between positions 1 and 3; code 2 adds a good sentence.
        if (Yao_Yao(this.m_info.zYao[0][1], this.m_info.zYao[0][3]) == 2) {
            sTemp = "\u4e8c\u723b\u4e0e\u56db\u723b\u76f8\u5408\uff0c\u95e8\u697c\u65b0\u3002";
            this.m_expFilter.AddGood("\u4e8c\u723b\u4e0e\u56db\u723b\u76f8\u5408\uff0c\u95e8\u697c\u65b0\u3002");
        }
        // Row-1 value 3 at position 3 with liuShen[3] equal to 2 adds a bad sentence; the general
        // row-1 value 3 rule for position 3 below can fire as well.
        if (this.m_info.zYao[1][3] == 3 && this.m_info.liuShen[3] == 2) {
            sTemp = "\u56db\u723b\u5b98\u9b3c\u6731\u96c0\u4e34\u4e4b\uff0c\u6709\u5b98\u975e\u8bbc\u4e8b\u4e34\u95e8\u3002";
            this.m_expFilter.AddBad("\u56db\u723b\u5b98\u9b3c\u6731\u96c0\u4e34\u4e4b\uff0c\u6709\u5b98\u975e\u8bbc\u4e8b\u4e34\u95e8\u3002");
        }
        if (this.m_info.zYao[1][3] == 0 && Global.DiZhiwx[this.m_info.zYao[0][3]] / 2 == 0 && this.m_info.liuShen[3] == 0) {
            sTemp = "\u56db\u723b\u4e34\u5144\u5f1f\u4ea5\u5b50\u6c34\u7384\u6b66\uff0c\u5fc5\u6709\u6c60\u5858\u6c34\u4fb5\u5bb6\u5b85\u3002";
            this.m_expFilter.AddBad("\u56db\u723b\u4e34\u5144\u5f1f\u4ea5\u5b50\u6c34\u7384\u6b66\uff0c\u5fc5\u6709\u6c60\u5858\u6c34\u4fb5\u5bb6\u5b85\u3002");
        }
        if (this.m_info.zYao[1][3] == 0 && this.m_info.liuShen[3] == 4) {
            sTemp = "\u56db\u723b\u5144\u5f1f\u4e34\u87a3\u86c7\uff0c\u90bb\u5c45\u6709\u5751\u5395\u59a8\u788d\u3002";
            this.m_expFilter.AddBad("\u56db\u723b\u5144\u5f1f\u4e34\u87a3\u86c7\uff0c\u90bb\u5c45\u6709\u5751\u5395\u59a8\u788d\u3002");
        }
        // monthRel4 is the month-group difference for position 3, and dayChong5 is the distance from the
        // day value. Either order of subtraction gives 6 for the same pair, so the reversed order
        // here does not change the result.
        int monthRel4 = ((Global.DiZhiwx[this.m_info.zYao[0][3]] / 2) - (Global.DiZhiwx[this.m_info.Gz[1] % 12] / 2) + 10) % 5;
        int dayChong5 = (this.m_info.zYao[0][3] - this.m_info.Gz[2] % 12 + 12) % 12;
        // All three conditions must hold: position 3 equals a riKong entry, it is six from the day
        // value, and monthRel4 is outside {0, 1}.
        if ((this.m_info.zYao[0][3] == this.m_info.riKong[0] || this.m_info.zYao[0][3] == this.m_info.riKong[1]) && dayChong5 == 6 && monthRel4 != 0
                && monthRel4 != 1) {
            sTemp = "\u56db\u723b\u7a7a\u4ea1\u65e5\u7834\u4e4b\u5730\uff0c\u5f53\u65e0\u5927\u95e8\u6216\u7834\u95e8\u3002";
            this.m_expFilter.AddBad("\u56db\u723b\u7a7a\u4ea1\u65e5\u7834\u4e4b\u5730\uff0c\u5f53\u65e0\u5927\u95e8\u6216\u7834\u95e8\u3002");
        }
        if (this.m_info.zYao[1][3] == 3) {
            sTemp = "\u56db\u723b\u4e34\u5b98\u9b3c\uff0c\u5bb6\u4e0d\u5b81\uff0c\u6709\u5b98\u975e\u53e3\u820c\u4e4b\u4e8b\u3002";
            this.m_expFilter.AddBad("\u56db\u723b\u4e34\u5b98\u9b3c\uff0c\u5bb6\u4e0d\u5b81\uff0c\u6709\u5b98\u975e\u53e3\u820c\u4e4b\u4e8b\u3002");
        }
        // yao[2] is the reversed-index character for position 3, combined with a row-1 value of 3
        // and liuShen[3] equal to 4.
        if (this.m_info.zYao[1][3] == 3 && this.m_info.liuShen[3] == 4 && this.m_info.gua[0].yao[2] > '2') {
            sTemp = "\u87a3\u86c7\u5e76\u5b98\u9b3c\u52a8\u4e8e\u56db\u723b\uff0c\u6709\u5996\u602a\u548c\u68a6\u60ca\u4e4b\u4e8b\u3002";
            this.m_expFilter.AddBad("\u87a3\u86c7\u5e76\u5b98\u9b3c\u52a8\u4e8e\u56db\u723b\uff0c\u6709\u5996\u602a\u548c\u68a6\u60ca\u4e4b\u4e8b\u3002");
        }
        // Row-1 values 3 and 1 at position 4 each add their own sentence, so at most one of these
        // two fires.
        if (this.m_info.zYao[1][4] == 3) {
            sTemp = "\u4e94\u723b\u4e34\u9b3c\u4e3b\u5206\u79bb\u3002";
            this.m_expFilter.AddBad("\u4e94\u723b\u4e34\u9b3c\u4e3b\u5206\u79bb\u3002");
        }
        if (this.m_info.zYao[1][4] == 1) {
            sTemp = "\u4e94\u723b\u5b50\u5b59\u5c45\u4e4b\uff0c\u4eba\u798f\u53e3\u5b89\u3002";
            this.m_expFilter.AddGood("\u4e94\u723b\u5b50\u5b59\u5c45\u4e4b\uff0c\u4eba\u798f\u53e3\u5b89\u3002");
        }
        // The group of position 4 minus the group of position 1, modulo 5, must equal 3. Example:
        // groups 4 and 1 give (4 - 1 + 10) % 5 = 3.
        if ((Global.DiZhiwx[this.m_info.zYao[0][4]] / 2 - Global.DiZhiwx[this.m_info.zYao[0][1]] / 2 + 10) % 5 == 3) {
            sTemp = "\u4e94\u723b\u4e3a\u4eba\uff0c\u514b\u4e8c\u723b\uff0c\u4eba\u53e3\u5b89\u5b81\u3002";
            this.m_expFilter.AddGood("\u4e94\u723b\u4e3a\u4eba\uff0c\u514b\u4e8c\u723b\uff0c\u4eba\u53e3\u5b89\u5b81\u3002");
        }
        // Row-1 value 3 at position 4 with liuShen[4] equal to 4 or 5 adds a bad sentence.
        if (this.m_info.zYao[1][4] == 3 && (this.m_info.liuShen[4] == 4 || this.m_info.liuShen[4] == 5)) {
            sTemp = "\u4e94\u723b\u4e34\u5b98\u9b3c\u86c7\u864e\uff0c\u4e3b\u957f\u5b50\u6709\u6094\u4e4b\u4e8b\u3002";
            this.m_expFilter.AddBad("\u4e94\u723b\u4e34\u5b98\u9b3c\u86c7\u864e\uff0c\u4e3b\u957f\u5b50\u6709\u6094\u4e4b\u4e8b\u3002");
        }
        // Besides shi.index 4 and a row-1 value of 2 at position 4, shi.yao must be even.
        if (this.m_info.shi.index == 4 && this.m_info.zYao[1][4] == 2 && this.m_info.shi.yao % 2 == 0) {
            sTemp = "\u4e94\u723b\u4e34\u9634\u8d22\u6301\u4e16\uff0c\u4e3b\u5987\u5973\u638c\u5bb6\u653f\u3002";
            this.m_expFilter.AddNeutral("\u4e94\u723b\u4e34\u9634\u8d22\u6301\u4e16\uff0c\u4e3b\u5987\u5973\u638c\u5bb6\u653f\u3002");
        }
        // Group 0 at position 4 alone adds a neutral sentence.
        if (Global.DiZhiwx[this.m_info.zYao[0][4]] / 2 == 0) {
            sTemp = "\u4e94\u723b\u4e34\u6c34\uff0c\u623f\u5c4b\u9644\u8fd1\u6709\u6c34\u6216\u623f\u8fb9\u6709\u6c34\u3002";
            this.m_expFilter.AddNeutral("\u4e94\u723b\u4e34\u6c34\uff0c\u623f\u5c4b\u9644\u8fd1\u6709\u6c34\u6216\u623f\u8fb9\u6709\u6c34\u3002");
        }
        // shi.index 5 alone adds a neutral sentence.
        if (this.m_info.shi.index == 5) {
            sTemp = "\u4e0a\u723b\u4e34\u4e16\uff0c\u5fc5\u4e3b\u79bb\u7956\u6210\u5bb6\u3002";
            this.m_expFilter.AddNeutral("\u4e0a\u723b\u4e34\u4e16\uff0c\u5fc5\u4e3b\u79bb\u7956\u6210\u5bb6\u3002");
        }
        // Only value 10 at position 5 qualifies, and it must be six away from the month or the day
        // value.
        int monthChong6 = (this.m_info.Gz[1] % 12 - this.m_info.zYao[0][5] + 12) % 12;
        int dayChong6 = (this.m_info.Gz[2] % 12 - this.m_info.zYao[0][5] + 12) % 12;
        if ((monthChong6 == 6 || dayChong6 == 6) && this.m_info.zYao[0][5] == 10) {
            sTemp = "\u4e0a\u723b\u4e34\u9149\u91d1\uff0c\u88ab\u65e5\u6708\u51b2\u4e4b\uff0c\u5176\u5bb6\u4e0d\u5b89\u6709\u707e\u7978\u3002";
            this.m_expFilter.AddBad("\u4e0a\u723b\u4e34\u9149\u91d1\uff0c\u88ab\u65e5\u6708\u51b2\u4e4b\uff0c\u5176\u5bb6\u4e0d\u5b89\u6709\u707e\u7978\u3002");
        }
        // A row-1 value of 2 at position 5, a riKong match for topZhi, and monthRel6 outside {0, 1} are
        // all needed.
        int monthRel6 = ((Global.DiZhiwx[this.m_info.zYao[0][5]] / 2) - (Global.DiZhiwx[this.m_info.Gz[1] % 12] / 2) + 10) % 5;
        byte topZhi = this.m_info.zYao[0][5];
        if (this.m_info.zYao[1][5] == 2 && (topZhi == this.m_info.riKong[0] || topZhi == this.m_info.riKong[1]) && monthRel6 != 0 && monthRel6 != 1) {
            sTemp = "\u4e0a\u723b\u4e34\u8d22\u9047\u65ec\u7a7a\uff0c\u59bb\u59be\u65e0\u529b\u3002";
            this.m_expFilter.AddBad("\u4e0a\u723b\u4e34\u8d22\u9047\u65ec\u7a7a\uff0c\u59bb\u59be\u65e0\u529b\u3002");
        }
        // From here the rules read the per-category summaries in liuQin, indexed 0..4, through
        // their count, zhi, state, yao, score, index, wuXing and huaChu fields.
        if (this.m_info.liuQin[4].count > 0 && this.m_info.liuQin[1].count == 0) {
            sTemp = "\u5366\u6709\u7236\u6bcd\u65e0\u5b50\u5b59\u8005\uff0c\u5176\u5bb6\u865a\u8017\uff0c\u591a\u70e6\u607c\u3002";
            this.m_expFilter.AddBad("\u5366\u6709\u7236\u6bcd\u65e0\u5b50\u5b59\u8005\uff0c\u5176\u5bb6\u865a\u8017\uff0c\u591a\u70e6\u607c\u3002");
        }
        byte fuZhi = this.m_info.liuQin[4].zhi;
        // Needs liuQin[4].zhi to equal a riKong entry, state of at least 2 and yao of at most 2;
        // no count check is made.
        if ((fuZhi == this.m_info.riKong[0] || fuZhi == this.m_info.riKong[1]) && this.m_info.liuQin[4].state >= 2 && this.m_info.liuQin[4].yao <= 2) {
            sTemp = "\u7236\u6bcd\u7a7a\u4ea1\uff0c\u5b85\u5fc5\u5371\u3002";
            this.m_expFilter.AddBad("\u7236\u6bcd\u7a7a\u4ea1\uff0c\u5b85\u5fc5\u5371\u3002");
        }
        // liuQin[4], liuQin[1] and liuQin[2] must all have score 2.
        if (this.m_info.liuQin[4].score == 2 && this.m_info.liuQin[1].score == 2 && this.m_info.liuQin[2].score == 2) {
            sTemp = "\u7236\u5b50\u8d22\u723b\u90fd\u65fa\u76f8\uff0c\u94b1\u8d22\u5174\u65fa\u4e4b\u8c61\u3002";
            this.m_expFilter.AddGood("\u7236\u5b50\u8d22\u723b\u90fd\u65fa\u76f8\uff0c\u94b1\u8d22\u5174\u65fa\u4e4b\u8c61\u3002");
        }
        // A non-zero count with yao above 2 adds a bad sentence; the same count-and-yao pair
        // recurs below for other categories.
        if (this.m_info.liuQin[4].count > 0 && this.m_info.liuQin[4].yao > 2) {
            sTemp = "\u7236\u6bcd\u723b\u5b9c\u9759\uff0c\u4e0d\u5b9c\u52a8\uff0c\u52a8\u5219\u5bb6\u4e2d\u591a\u70e6\u607c\u4e4b\u4e8b\u3002";
            this.m_expFilter.AddBad("\u7236\u6bcd\u723b\u5b9c\u9759\uff0c\u4e0d\u5b9c\u52a8\uff0c\u52a8\u5219\u5bb6\u4e2d\u591a\u70e6\u607c\u4e4b\u4e8b\u3002");
        }
        // The row-1 value at the shi position is tested several times below: 4 here, then 3, then
        // 2, each with its own sentence.
        if (this.m_info.zYao[1][this.m_info.shi.index] == 4) {
            sTemp = "\u7236\u6bcd\u6301\u4e16\u627f\u7956\u5c45\u3002";
            this.m_expFilter.AddNeutral("\u7236\u6bcd\u6301\u4e16\u627f\u7956\u5c45\u3002");
        }
        // This is the reverse of the liuQin[4]-without-liuQin[1] rule above, so the two exclude
        // each other.
        if (this.m_info.liuQin[1].count > 0 && this.m_info.liuQin[4].count == 0) {
            sTemp = "\u6709\u5b50\u5b59\u65e0\u7236\u6bcd\u723b\uff0c\u5176\u4eba\u5b64\u72ec\u3002";
            this.m_expFilter.AddBad("\u6709\u5b50\u5b59\u65e0\u7236\u6bcd\u723b\uff0c\u5176\u4eba\u5b64\u72ec\u3002");
        }
        // Needs liuQin[0] present with yao above 2 and zhi equal to 4.
        if (this.m_info.liuQin[0].count > 0 && this.m_info.liuQin[0].yao > 2 && this.m_info.liuQin[0].zhi == 4) {
            sTemp = "\u5144\u5f1f\u4e34\u536f\u6728\uff0c\u5f53\u4ee5\u5e8a\u69bb\u8bba\u4e4b\uff0c\u53d1\u52a8\u591a\u4e3b\u518d\u5a36\u3002";
            this.m_expFilter.AddNeutral("\u5144\u5f1f\u4e34\u536f\u6728\uff0c\u5f53\u4ee5\u5e8a\u69bb\u8bba\u4e4b\uff0c\u53d1\u52a8\u591a\u4e3b\u518d\u5a36\u3002");
        }
        // liuQin[3] present with liuQin[2] absent, or the reverse in the next rule; the two
        // conditions exclude each other.
        if (this.m_info.liuQin[3].count > 0 && this.m_info.liuQin[2].count == 0) {
            sTemp = "\u6709\u9b3c\u65e0\u8d22\uff0c\u5176\u5bb6\u591a\u75c5\u56e0\uff0c\u751f\u707e\u4e0d\u5df2\u3002";
            this.m_expFilter.AddBad("\u6709\u9b3c\u65e0\u8d22\uff0c\u5176\u5bb6\u591a\u75c5\u56e0\uff0c\u751f\u707e\u4e0d\u5df2\u3002");
        }
        if (this.m_info.liuQin[2].count > 0 && this.m_info.liuQin[3].count == 0) {
            sTemp = "\u6709\u8d22\u65e0\u9b3c\u591a\u8017\u6563\u3002";
            this.m_expFilter.AddBad("\u6709\u8d22\u65e0\u9b3c\u591a\u8017\u6563\u3002");
        }
        // liuQin[3].index is used as a position into liuShen, so it must be 0..5; value 5 there,
        // with a count and yao above 2, adds a bad sentence.
        if (this.m_info.liuQin[3].count > 0 && this.m_info.liuQin[3].yao > 2 && this.m_info.liuShen[this.m_info.liuQin[3].index] == 5) {
            sTemp = "\u5b98\u9b3c\u4e34\u767d\u864e\u53d1\u52a8\uff0c\u6b64\u5c4b\u4eba\u6709\u707e\u6b83\u3002";
            this.m_expFilter.AddBad("\u5b98\u9b3c\u4e34\u767d\u864e\u53d1\u52a8\uff0c\u6b64\u5c4b\u4eba\u6709\u707e\u6b83\u3002");
        }
        // A non-zero count with huaChu equal to 7 adds a bad sentence.
        if (this.m_info.liuQin[3].count > 0 && this.m_info.liuQin[3].huaChu == 7) {
            sTemp = "\u9b3c\u5316\u5165\u5893\uff0c\u6b64\u5c4b\u4e0d\u5409\u5229\u3002";
            this.m_expFilter.AddBad("\u9b3c\u5316\u5165\u5893\uff0c\u6b64\u5c4b\u4e0d\u5409\u5229\u3002");
        }
        if (this.m_info.zYao[1][this.m_info.shi.index] == 3) {
            sTemp = "\u9b3c\u723b\u6301\u4e16\uff0c\u5973\u4eba\u67d3\u75af\u766b\u548c\u8499\u6627\u4e0d\u660e\u4e4b\u4e8b\u3002";
            this.m_expFilter.AddBad("\u9b3c\u723b\u6301\u4e16\uff0c\u5973\u4eba\u67d3\u75af\u766b\u548c\u8499\u6627\u4e0d\u660e\u4e4b\u4e8b\u3002");
        }
        // Needs liuQin[3] with state below 2 and yao above 2 while liuQin[1].count is 0.
        if (this.m_info.liuQin[3].count > 0 && this.m_info.liuQin[3].state < 2 && this.m_info.liuQin[3].yao > 2 && this.m_info.liuQin[1].count == 0) {
            sTemp = "\u9b3c\u5174\u65e0\u5236\uff0c\u5c4b\u6709\u602a\u5f02\u3002";
            this.m_expFilter.AddBad("\u9b3c\u5174\u65e0\u5236\uff0c\u5c4b\u6709\u602a\u5f02\u3002");
        }
        // Positions below 3 read cGua[1], and positions 3 to 5 read cGua[0]; a value of 6 or 7
        // there satisfies the rule. Example: liuQin[3].index 1 checks cGua[1].
        if (this.m_info.liuQin[3].count > 0 && this.m_info.liuQin[3].yao > 2
                && (this.m_info.gua[0].cGua[(this.m_info.liuQin[3].index < 3) ? 1 : 0] == 6 || this.m_info.gua[0].cGua[(this.m_info.liuQin[3].index < 3) ? 1 : 0] == 7)) {
            sTemp = "\u9b3c\u52a8\u5764\u826e\u5bab\u4e2d\uff0c\u4e3b\u5bb6\u4e2d\u7956\u575f\u4e0d\u5b89\uff0c\u5174\u707e\u4f5c\u7978\u3002";
            this.m_expFilter.AddBad("\u9b3c\u52a8\u5764\u826e\u5bab\u4e2d\uff0c\u4e3b\u5bb6\u4e2d\u7956\u575f\u4e0d\u5b89\uff0c\u5174\u707e\u4f5c\u7978\u3002");
        }
        // liuQin[3].zhi and liuQin[2].zhi must be six apart modulo 12; counts are not checked.
        if (((this.m_info.liuQin[3].zhi - this.m_info.liuQin[2].zhi) + 12) % 12 == 6) {
            sTemp = "\u8d22\u5b98\u76f8\u51b2\uff0c\u592b\u59bb\u53cd\u76ee\u3002";
            this.m_expFilter.AddBad("\u8d22\u5b98\u76f8\u51b2\uff0c\u592b\u59bb\u53cd\u76ee\u3002");
        }
        // Needs Yao_Yao code 2 between liuQin[2].zhi and ying.zhi, with liuShen 0 at liuQin[2]'s
        // position.
        if (Yao_Yao(this.m_info.liuQin[2].zhi, this.m_info.ying.zhi) == 2 && this.m_info.liuShen[this.m_info.liuQin[2].index] == 0) {
            sTemp = "\u59bb\u8d22\u4e0e\u5e94\u76f8\u5408\uff0c\u4e34\u7384\u6b66\uff0c\u4e3b\u59bb\u6709\u5916\u60c5\u3002";
            this.m_expFilter.AddBad("\u59bb\u8d22\u4e0e\u5e94\u76f8\u5408\uff0c\u4e34\u7384\u6b66\uff0c\u4e3b\u59bb\u6709\u5916\u60c5\u3002");
        }
        // Needs position below 3, wuXing 0 and score 2 for liuQin[2].
        if (this.m_info.liuQin[2].index < 3 && this.m_info.liuQin[2].wuXing == 0 && this.m_info.liuQin[2].score == 2) {
            sTemp = "\u8d22\u4e34\u6c34\u800c\u5185\u65fa\uff0c\u5b9c\u6316\u4e95\u3002";
            this.m_expFilter.AddNeutral("\u8d22\u4e34\u6c34\u800c\u5185\u65fa\uff0c\u5b9c\u6316\u4e95\u3002");
        }
        if (this.m_info.liuQin[2].count > 0 && this.m_info.liuQin[2].yao > 2) {
            sTemp = "\u8d22\u5b9c\u9759\u4e0d\u5b9c\u52a8\uff0c\u52a8\u5219\u6709\u8017\u635f\uff0c\u800c\u4e14\u59bb\u6709\u75be\u75c5\uff0c\u6709\u540e\u6094\u4e4b\u4e8b\u3002";
            this.m_expFilter.AddBad("\u8d22\u5b9c\u9759\u4e0d\u5b9c\u52a8\uff0c\u52a8\u5219\u6709\u8017\u635f\uff0c\u800c\u4e14\u59bb\u6709\u75be\u75c5\uff0c\u6709\u540e\u6094\u4e4b\u4e8b\u3002");
        }
        // Needs four conditions: liuQin[2] with state below 2 and score 2, liuQin[0] with score 0,
        // and a non-zero liuQin[1] count.
        if (this.m_info.liuQin[2].state < 2 && this.m_info.liuQin[2].score == 2 && this.m_info.liuQin[0].score == 0 && this.m_info.liuQin[1].count > 0) {
            sTemp = "\u8d22\u723b\u65e0\u635f\uff0c\u5b50\u5b59\u723b\u51fa\u73b0\uff0c\u5176\u5b85\u8363\u4e30\u3002";
            this.m_expFilter.AddGood("\u8d22\u723b\u65e0\u635f\uff0c\u5b50\u5b59\u723b\u51fa\u73b0\uff0c\u5176\u5b85\u8363\u4e30\u3002");
        }
        // Needs the month value six from liuQin[2].zhi, with liuQin[0] having yao above 2 and
        // liuShen 5 at its position.
        if (((this.m_info.liuQin[2].zhi - (this.m_info.Gz[1] % 12)) + 12) % 12 == 6 && this.m_info.liuQin[0].yao > 2 && this.m_info.liuShen[this.m_info.liuQin[0].index] == 5) {
            sTemp = "\u8d22\u4e34\u6708\u7834\uff0c\u5144\u5f1f\u4e34\u767d\u864e\u53d1\u52a8\uff0c\u4e3b\u7834\u592b\u5bb6\u3002";
            this.m_expFilter.AddBad("\u8d22\u4e34\u6708\u7834\uff0c\u5144\u5f1f\u4e34\u767d\u864e\u53d1\u52a8\uff0c\u4e3b\u7834\u592b\u5bb6\u3002");
        }
        if (this.m_info.liuQin[2].count > 0 && this.m_info.liuQin[2].yao > 2 && this.m_info.liuQin[2].state < 2 && this.m_info.liuQin[1].count > 0) {
            sTemp = "\u8d22\u5f97\u5b50\u5b59\u751f\u52a9\u52a8\u6765\u514b\u7236\u6bcd\uff0c\u4e3b\u4f24\u7236\u6bcd\uff0c\u723b\u4e34\u9633\u514b\u7236\uff0c\u723b\u4e34\u9634\u514b\u6bcd\u3002";
            this.m_expFilter.AddBad("\u8d22\u5f97\u5b50\u5b59\u751f\u52a9\u52a8\u6765\u514b\u7236\u6bcd\uff0c\u4e3b\u4f24\u7236\u6bcd\uff0c\u723b\u4e34\u9633\u514b\u7236\uff0c\u723b\u4e34\u9634\u514b\u6bcd\u3002");
        }
        // Fires whenever liuQin[1].count is 0, whether or not the other rules that test that count
        // also fire.
        if (this.m_info.liuQin[1].count == 0) {
            sTemp = "\u5b50\u5b59\u4e3a\u798f\u795e\uff0c\u5366\u65e0\u5b50\u5b59\u8d22\u65e0\u6e90\uff0c\u5fc5\u8017\u6563\uff0c\u9b3c\u65e0\u5236\uff0c\u5b98\u707e\u662f\u975e\u591a\uff0c\u4e3a\u5e73\u5e38\u4e4b\u5c4b\u3002";
            this.m_expFilter.AddBad("\u5b50\u5b59\u4e3a\u798f\u795e\uff0c\u5366\u65e0\u5b50\u5b59\u8d22\u65e0\u6e90\uff0c\u5fc5\u8017\u6563\uff0c\u9b3c\u65e0\u5236\uff0c\u5b98\u707e\u662f\u975e\u591a\uff0c\u4e3a\u5e73\u5e38\u4e4b\u5c4b\u3002");
        }
        // Needs liuQin[1] present with yao above 2 and zhi equal to the day value.
        if (this.m_info.liuQin[1].yao > 2 && this.m_info.liuQin[1].count > 0 && this.m_info.liuQin[1].zhi == this.m_info.Gz[2] % 12) {
            sTemp = "\u5b50\u5b59\u4e34\u65e5\u8fb0\u52a8\uff0c\u5265\u5b98\u524a\u804c\u3002";
            this.m_expFilter.AddBad("\u5b50\u5b59\u4e34\u65e5\u8fb0\u52a8\uff0c\u5265\u5b98\u524a\u804c\u3002");
        }
        byte caiIndex = this.m_info.liuQin[2].index;
        if (this.m_info.liuQin[2].count > 0 && this.m_info.liuQin[2].yao > 2 && this.m_info.bYao[1][caiIndex] == 1) {
            sTemp += "\u8d22\u5316\u5b50\u5b59\uff0c\u4e0d\u5229\u5b98\u3002";
            this.m_expFilter.AddBad("\u8d22\u5316\u5b50\u5b59\uff0c\u4e0d\u5229\u5b98\u3002");
        }
        // rel is reused three times below for different values. Here it is Yao_Yao between position
        // 4 and liuQin[4].zhi, and code 2, 3 or 5 with a row-1 value of 1 at position 4 adds a
        // neutral sentence.
        int rel = Yao_Yao(this.m_info.zYao[0][4], this.m_info.liuQin[4].zhi);
        if ((rel == 2 || rel == 3 || rel == 5) && this.m_info.zYao[1][4] == 1) {
            sTemp = "\u5b50\u5b59\u723b\u4e34\u4e94\u723b\u4e0e\u7236\u723b\u76f8\u751f\u5408\uff0c\u662f\u5b50\u627f\u7236\u4e1a\u4e4b\u5bb6\u3002";
            this.m_expFilter.AddNeutral("\u5b50\u5b59\u723b\u4e34\u4e94\u723b\u4e0e\u7236\u723b\u76f8\u751f\u5408\uff0c\u662f\u5b50\u627f\u7236\u4e1a\u4e4b\u5bb6\u3002");
        }
        // Needs a row-1 value of 2 at the shi position, and liuQin[1].count must be exactly 2.
        if (this.m_info.zYao[1][this.m_info.shi.index] == 2 && this.m_info.liuQin[1].count == 2) {
            sTemp = "\u5b50\u5b59\u5185\u5916\u751f\u4e16\uff0c\u65e0\u51b2\u514b\uff0c\u591a\u62db\u8d22\u7269\u3002";
            this.m_expFilter.AddGood("\u5b50\u5b59\u5185\u5916\u751f\u4e16\uff0c\u65e0\u51b2\u514b\uff0c\u591a\u62db\u8d22\u7269\u3002");
        }
        // Both Yao_Yao codes, day against shi.zhi and day against guaShen, must be 2 or 3.
        rel = Yao_Yao(this.m_info.Gz[2] % 12, this.m_info.shi.zhi);
        int dayShenRel = Yao_Yao(this.m_info.Gz[2] % 12, this.m_info.guaShen);
        if ((rel == 2 || rel == 3) && (dayShenRel == 2 || dayShenRel == 3)) {
            sTemp = "\u65e5\u8fb0\u4e0e\u4e16\u8eab\u76f8\u751f\uff0c\u4e3b\u53cc\u80ce\u3002";
            this.m_expFilter.AddGood("\u65e5\u8fb0\u4e0e\u4e16\u8eab\u76f8\u751f\uff0c\u4e3b\u53cc\u80ce\u3002");
        }
        // rel now holds the group of guaShen, which must equal both shi.wuXing and ying.wuXing.
        rel = Global.DiZhiwx[this.m_info.guaShen] / 2;
        if (rel == this.m_info.shi.wuXing && rel == this.m_info.ying.wuXing) {
            sTemp = "\u8eab\u4e0e\u4e16\u5e94\u540c\u723b\uff0c\u4e3b\u6709\u4e24\u59d3\u4e4b\u5b50\u3002";
            this.m_expFilter.AddBad("\u8eab\u4e0e\u4e16\u5e94\u540c\u723b\uff0c\u4e3b\u6709\u4e24\u59d3\u4e4b\u5b50\u3002");
        }
        // Needs wuXing 0 or 1 for liuQin[2] with liuShen 1 at its position; no count check is
        // made.
        if ((this.m_info.liuQin[2].wuXing == 0 || this.m_info.liuQin[2].wuXing == 1) && this.m_info.liuShen[this.m_info.liuQin[2].index] == 1) {
            sTemp = "\u9752\u9f99\u4e34\u6c34\u6728\u8d22\u723b\uff0c\u4e3b\u5f97\u59bb\u8d22\u3002";
            this.m_expFilter.AddGood("\u9752\u9f99\u4e34\u6c34\u6728\u8d22\u723b\uff0c\u4e3b\u5f97\u59bb\u8d22\u3002");
        }
        byte caiIndex2 = this.m_info.liuQin[2].index;
        // Needs liuShen 0 or 3 at liuQin[2]'s position when liuQin[2] has a count.
        if (this.m_info.liuQin[2].count > 0 && (this.m_info.liuShen[caiIndex2] == 0 || this.m_info.liuShen[caiIndex2] == 3)) {
            sTemp = "\u52fe\u9648\u7384\u6b66\u4e34\u8d22\uff0c\u5973\u591a\u51f6\u7978\u3002";
            this.m_expFilter.AddBad("\u52fe\u9648\u7384\u6b66\u4e34\u8d22\uff0c\u5973\u591a\u51f6\u7978\u3002");
        }
        // Needs the month value equal to liuQin[3].zhi, liuShen 3 at its position and yao above 2;
        // whether the position is below 3 picks between two bad sentences.
        if (this.m_info.liuQin[3].zhi == this.m_info.Gz[1] % 12 && this.m_info.liuShen[this.m_info.liuQin[3].index] == 3
                && this.m_info.liuQin[3].yao > 2) {
            if (this.m_info.liuQin[3].index < 3) {
                sTemp = "\u52fe\u9648\u4e34\u6708\u5efa\u9022\u9b3c\uff0c\u5185\u52a8\u5b85\u795e\u4e0d\u5b89\u3002";
            } else {
                sTemp = "\u52fe\u9648\u4e34\u6708\u5efa\u9022\u9b3c\uff0c\u5916\u52a8\u8c0b\u4e8b\u591a\u8fdf\u6ede\u3002";
            }
            this.m_expFilter.AddBad(sTemp);
        }
        // Needs liuShen[3] equal to 4 and the reversed-index character yao[2] for position 3 above
        // '2'.
        if (this.m_info.liuShen[3] == 4 && this.m_info.gua[0].yao[2] > '2') {
            sTemp = "\u87a3\u86c7\u4e3b\u602a\u5f02\u4e4b\u4e8b\uff0c\u52a8\u4e8e\u56db\u723b\u4e0a\uff0c\u5bb6\u51fa\u602a\u5f02\u68a6\u60ca\u9b42\u3002";
            this.m_expFilter.AddBad("\u87a3\u86c7\u4e3b\u602a\u5f02\u4e4b\u4e8b\uff0c\u52a8\u4e8e\u56db\u723b\u4e0a\uff0c\u5bb6\u51fa\u602a\u5f02\u68a6\u60ca\u9b42\u3002");
        }
        byte guiIndex = this.m_info.liuQin[3].index;
        // Needs an even liuQin[3].yao with liuShen 4 at its position. When yao is also above 2, a
        // second text chosen by position half is appended, and the combined text goes in as one
        // neutral entry.
        if (this.m_info.liuQin[3].yao % 2 == 0 && this.m_info.liuShen[guiIndex] == 4) {
            sTemp = "\u87a3\u86c7\u4e34\u9634\u9b3c\uff0c\u591a\u505a\u602a\u68a6\u3002";
            if (this.m_info.liuQin[3].yao > 2) {
                if (this.m_info.liuQin[3].index < 3) {
                    sTemp += "\u87a3\u86c7\u4e34\u9634\u9b3c\uff0c\u5185\u52a8\u5974\u5a62\u3001\u5c0f\u513f\u8d70\u5931\u3002";
                } else {
                    sTemp += "\u87a3\u86c7\u4e34\u9634\u9b3c\uff0c\u5916\u52a8\u9632\u9509\u5899\u7a7f\u58c1\u4e4b\u8d3c\u3002";
                }
            }
            this.m_expFilter.AddNeutral(sTemp);
        }
        // Per-position pass over liuShen: values 4, 2, 5 and 0 each trigger their own checks. One
        // position can add several sentences, and several positions can add the same sentence more
        // than once.
        for (int pos = 0; pos < 6; pos++) {
            if (this.m_info.liuShen[pos] == 4) {
                // For value 4, the position must hold the month value. Yao_Yao code 1 or 4 against
                // shi.zhi, or the position being the shi position itself, adds one sentence; code
                // 1 or 4 against ying.zhi adds another.
                int shiRel = Yao_Yao(this.m_info.zYao[0][pos], this.m_info.shi.zhi);
                if (this.m_info.zYao[0][pos] == this.m_info.Gz[1] % 12 && (shiRel == 1 || shiRel == 4 || this.m_info.shi.index == pos)) {
                    sTemp = "\u87a3\u86c7\u4e34\u6708\u5efa\uff0c\u4e3b\u6709\u7275\u8fde\u4e4b\u4e8b\uff0c\u514b\u4e16\u4e34\u4e16\uff0c\u5b85\u4e3b\u591c\u68a6\u4e0d\u5b89\u3002";
                    this.m_expFilter.AddBad("\u87a3\u86c7\u4e34\u6708\u5efa\uff0c\u4e3b\u6709\u7275\u8fde\u4e4b\u4e8b\uff0c\u514b\u4e16\u4e34\u4e16\uff0c\u5b85\u4e3b\u591c\u68a6\u4e0d\u5b89\u3002");
                }
                int yingRel = Yao_Yao(this.m_info.zYao[0][pos], this.m_info.ying.zhi);
                if (this.m_info.zYao[0][pos] == this.m_info.Gz[1] % 12 && (yingRel == 1 || yingRel == 4)) {
                    sTemp = "\u87a3\u86c7\u4e34\u6708\u5efa\uff0c\u4e3b\u6709\u7275\u8fde\u4e4b\u4e8b\uff0c\u514b\u5e94\uff0c\u5b85\u6bcd\u591c\u68a6\u4e0d\u5b81\u3002";
                    this.m_expFilter.AddBad("\u87a3\u86c7\u4e34\u6708\u5efa\uff0c\u4e3b\u6709\u7275\u8fde\u4e4b\u4e8b\uff0c\u514b\u5e94\uff0c\u5b85\u6bcd\u591c\u68a6\u4e0d\u5b81\u3002");
                }
            }
            if (this.m_info.liuShen[pos] == 2) {
                int monthZhi = this.m_info.Gz[1] % 12;
                int dayZhi = this.m_info.Gz[2] % 12;
                // For value 2, the position must match the month or day value, and its
                // reversed-index character yao[5 - pos] must be above '2'; pos 0, for instance,
                // reads yao[5].
                if ((monthZhi == this.m_info.zYao[0][pos] || dayZhi == this.m_info.zYao[0][pos]) && this.m_info.gua[0].yao[5 - pos] > '2') {
                    sTemp = "\u6731\u96c0\u4e34\u65e5\u6708\u5e76\u52a8\u723b\uff0c\u987b\u9632\u706b\u707e\u3002";
                    this.m_expFilter.AddBad("\u6731\u96c0\u4e34\u65e5\u6708\u5e76\u52a8\u723b\uff0c\u987b\u9632\u706b\u707e\u3002");
                }
            }
            if (this.m_info.liuShen[pos] == 5) {
                if (this.m_info.zYao[1][pos] == 1) {
                    sTemp = "\u767d\u864e\u4e34\u5b50\u5b59\uff0c\u957f\u623f\u4e0d\u5b89\u3002";
                    this.m_expFilter.AddBad("\u767d\u864e\u4e34\u5b50\u5b59\uff0c\u957f\u623f\u4e0d\u5b89\u3002");
                }
                // For value 5, a row-1 value of 1 adds one sentence; a riKong match with monthRel
                // outside {0, 1} and the reversed-index character set adds another.
                int monthRel = ((Global.DiZhiwx[this.m_info.zYao[0][pos]] / 2) - (Global.DiZhiwx[this.m_info.Gz[1] % 12] / 2) + 10) % 5;
                if ((this.m_info.zYao[0][pos] == this.m_info.riKong[0] || this.m_info.zYao[0][pos] == this.m_info.riKong[1]) && monthRel != 1
                        && monthRel != 0 && this.m_info.gua[0].yao[5 - pos] > '2') {
                    sTemp = "\u767d\u864e\u7a7a\u4ea1\u4f11\u56da\u800c\u52a8\uff0c\u4e3b\u8fdc\u5e74\u5efa\u9020\u7834\u65e7\u4e4b\u5c4b\u3002";
                    this.m_expFilter.AddBad("\u767d\u864e\u7a7a\u4ea1\u4f11\u56da\u800c\u52a8\uff0c\u4e3b\u8fdc\u5e74\u5efa\u9020\u7834\u65e7\u4e4b\u5c4b\u3002");
                }
            }
            // Value 0 at a position that holds the index picked by the day switch adds a bad
            // sentence.
            if (this.m_info.liuShen[pos] == 0 && this.m_info.zYao[0][pos] == peachZhi[0]) {
                sTemp = "\u7384\u6b66\u5408\u54b8\u6c60\uff0c\u4e3b\u9634\u79c1\u6deb\u4e71\u4e4b\u4e8b\u3002";
                this.m_expFilter.AddBad("\u7384\u6b66\u5408\u54b8\u6c60\uff0c\u4e3b\u9634\u79c1\u6deb\u4e71\u4e4b\u4e8b\u3002");
            }
        }
        // liuShen[2] equal to 5 alone adds this sentence, whatever the per-position pass above
        // added.
        if (this.m_info.liuShen[2] == 5) {
            sTemp = "\u767d\u864e\u4e34\u4e09\u723b\uff0c\u5176\u5bb6\u6709\u4eba\u51fa\u5bb6\u4e3a\u50e7\u3001\u9053\u3002";
            this.m_expFilter.AddBad("\u767d\u864e\u4e34\u4e09\u723b\uff0c\u5176\u5bb6\u6709\u4eba\u51fa\u5bb6\u4e3a\u50e7\u3001\u9053\u3002");
        }
        // A dongCount of 0 adds a good sentence.
        if (this.m_info.dongCount == 0) {
            sTemp = "\u516d\u723b\u4ff1\u9759\u4eba\u5b85\u5b89\u3002";
            this.m_expFilter.AddGood("\u516d\u723b\u4ff1\u9759\u4eba\u5b85\u5b89\u3002");
        }
        // yao[0] is the reversed-index character for position 5, whose row-1 value 0..4 picks the
        // neutral sentence.
        if (this.m_info.gua[0].yao[0] > '2') {
            switch (this.m_info.zYao[1][5]) {
                case 0:
                    sTemp = "\u5366\u4e2d\u4e0a\u723b\u770b\u52a8\u9759\uff0c\u5144\u52a8\u592b\u59bb\u4e0d\u56e2\u5706\u3002";
                    break;
                case 1:
                    sTemp = "\u5366\u4e2d\u4e0a\u723b\u770b\u52a8\u9759\uff0c\u5b50\u5b59\u52a8\u559c\u4e8b\u91cd\u91cd\u3002";
                    break;
                case 2:
                    sTemp = "\u5366\u4e2d\u4e0a\u723b\u770b\u52a8\u9759\uff0c\u8d22\u52a8\u514b\u7236\u6bcd\uff0c\u5973\u4eba\u4e0d\u6b63\u3002";
                    break;
                case 3:
                    sTemp = "\u5366\u4e2d\u4e0a\u723b\u770b\u52a8\u9759\uff0c\u5b98\u52a8\u707e\u7978\u96be\u8a00\u3002";
                    break;
                case 4:
                    sTemp = "\u5366\u4e2d\u4e0a\u723b\u770b\u52a8\u9759\uff0c\u7236\u52a8\u5c0f\u513f\u5fe7\u3002";
                    break;
            }
            this.m_expFilter.AddNeutral(sTemp);
        }
        // IsYaoHeJu takes shi.zhi, ying.zhi and liuQin[2].zhi. Any result other than -1, 21 or 22,
        // with liuQin[3].count exactly 2, adds a bad sentence.
        int shiYingRel = IsYaoHeJu(this.m_info.shi.zhi, this.m_info.ying.zhi, this.m_info.liuQin[2].zhi);
        if ((shiYingRel != -1 && shiYingRel != 21 && shiYingRel != 22) && (this.m_info.liuQin[3].count == 2)) {
            this.m_expFilter.AddBad("\u4e16\u5e94\u8d22\u723b\u4e09\u5408\uff0c\u9022\u4e24\u9b3c\uff0c\u5f53\u6709\u504f\u6b63\u4e4b\u592b\u3002");
        }
        // Exactly one of the two sentences is always added: Yao_Yao codes 2, 3 or 5 between
        // shi.zhi and ying.zhi go to AddGood, and every other code goes to AddBad.
        shiYingRel = Yao_Yao(this.m_info.shi.zhi, this.m_info.ying.zhi);
        String sText;
        if (shiYingRel == 2 || shiYingRel == 3 || shiYingRel == 5) {
            sText = "\u4e16\u5e94\u76f8\u751f\u5408\u5409\u5229\u3002";
            this.m_expFilter.AddGood("\u4e16\u5e94\u76f8\u751f\u5408\u5409\u5229\u3002");
        } else {
            sText = "\u4e16\u5e94\u76f8\u514b\u5bb3\u4e0d\u5229\u3002";
            this.m_expFilter.AddBad("\u4e16\u5e94\u76f8\u514b\u5bb3\u4e0d\u5229\u3002");
        }
        // yueJianWx is the month group. When it is 0 or 1, the first position with group 1 whose
        // reversed-index character is above '2' adds one good sentence, and the break stops
        // further matches.
        int yueJianWx = Global.DiZhiwx[this.m_info.Gz[1] % 12] / 2;
        for (int pos = 0; pos < 6; pos++) {
            if ((Global.DiZhiwx[this.m_info.zYao[0][pos]] / 2) == 1 && (yueJianWx == 0 || yueJianWx == 1)) {
                if (this.m_info.gua[0].yao[5 - pos] > '2') {
                    sText = "\u6728\u723b\u65fa\u76f8\u53d1\u52a8\uff0c\u5176\u5c4b\u5efa\u9020\u5b8f\u4e3d\u3002";
                    this.m_expFilter.AddGood("\u6728\u723b\u65fa\u76f8\u53d1\u52a8\uff0c\u5176\u5c4b\u5efa\u9020\u5b8f\u4e3d\u3002");
                    break;
                }
            }
        }
        // Only the first position holding value 4 adds this neutral entry; the break prevents
        // repeats.
        for (int pos = 0; pos < 6; pos++) {
            if (this.m_info.zYao[0][pos] == 4) {
                sText = "\u5366\u4e2d\u73b0\u536f\u6728\uff0c\u5fc5\u6709\u7bf1\u7b06\uff0c\u6216\u6709\u94c1\u680f\u6746\u3001\u56f4\u5899\u4e4b\u7c7b\u3002";
                this.m_expFilter.AddNeutral(sText);
                break;
            }
        }
        // Count of yao per five-element
        byte[] wxCount = {0, 0, 0, 0, 0};
        // Each of the six positions adds one to the slot for its group, so the five counts always
        // sum to 6; a group outside 0..4 would throw.
        for (int pos = 0; pos < 6; pos++) {
            wxCount[Global.DiZhiwx[this.m_info.zYao[0][pos]] / 2]++;
        }
        // maxCount becomes the largest count. Six positions over five slots make it at least 2, so no
        // slot can be both empty and the maximum.
        byte maxCount = wxCount[0];
        for (int wx = 1; wx < 5; wx++) {
            if (wxCount[wx] > maxCount) {
                maxCount = wxCount[wx];
            }
        }
        // monthWx is the month group. Every empty slot adds a neutral sentence, and every slot tied for
        // the maximum adds another when it equals monthWx or (monthWx + 1) % 5. Example: monthWx 4 accepts slots
        // 4 and 0, so counts {2,1,0,1,2} add the empty-slot sentence for slot 2 and the maximum
        // sentences for slots 0 and 4.
        int monthWx = Global.DiZhiwx[this.m_info.Gz[1] % 12] / 2;
        for (int wx = 0; wx < 5; wx++) {
            if (wxCount[wx] == 0) {
                switch (wx) {
                    case 0:
                        sText = "\u6d4b\u5b85\uff0c\u5366\u4e2d\u65e0\u6c34\uff0c\u6c9f\u6d41\u4e0d\u901a\u3002";
                        break;
                    case 1:
                        sText = "\u6d4b\u5b85\uff0c\u5366\u4e2d\u65e0\u6728\uff0c\u5e8a\u69bb\u7834\u800c\u684c\u6905\u635f\u3002";
                        break;
                    case 2:
                        sText = "\u6d4b\u5b85\uff0c\u5366\u4e2d\u65e0\u706b\uff0c\u9999\u706b\u51b7\u800c\u7076\u5931\u4fee\u3002";
                        break;
                    case 3:
                        sText = "\u6d4b\u5b85\uff0c\u5366\u4e2d\u65e0\u571f\uff0c\u770b\u5e73\u5730\u800c\u8d77\u9ad8\u697c\u3002";
                        break;
                    case 4:
                        sText = "\u6d4b\u5b85\uff0c\u5366\u4e2d\u65e0\u91d1\uff0c\u5bb6\u8d44\u8d2b\u800c\u4eba\u4e0d\u5c45\u3002";
                        break;
                }
                this.m_expFilter.AddNeutral(sText);
            }
            if (wxCount[wx] == maxCount && (wx == monthWx || ((monthWx + 1) % 5) == wx)) {
                switch (wx) {
                    case 0:
                        sText = "\u6d4b\u5b85\uff0c\u5366\u4e2d\u6c34\u591a\uff0c\u5219\u5973\u4eba\u65fa\u3002";
                        break;
                    case 1:
                        sText = "\u6d4b\u5b85\uff0c\u5366\u4e2d\u6728\u591a\uff0c\u5219\u4eba\u6e05\u79c0\u3002";
                        break;
                    case 2:
                        sText = "\u6d4b\u5b85\uff0c\u5366\u4e2d\u706b\u591a\uff0c\u5219\u4eba\u4e8b\u70e6\u3002";
                        break;
                    case 3:
                        sText = "\u6d4b\u5b85\uff0c\u5366\u4e2d\u571f\u591a\uff0c\u5219\u8d22\u5e1b\u76db\u3002";
                        break;
                    case 4:
                        sText = "\u6d4b\u5b85\uff0c\u5366\u4e2d\u91d1\u591a\uff0c\u5219\u5987\u5973\u591a\u3002";
                        break;
                }
                this.m_expFilter.AddNeutral(sText);
            }
        }
        // yaoQin holds per-position summaries. A position with liuShen 5, yao above 2, bKong set
        // and score 0 adds a bad sentence, extended by a clause chosen from its qin value 0..4.
        for (int pos = 0; pos < 6; pos++) {
            TLiuQinInfo yaoInfo = this.m_info.yaoQin[pos];
            if (this.m_info.liuShen[pos] == 5 && yaoInfo.yao > 2 && yaoInfo.bKong && yaoInfo.score == 0) {
                String sBaiHu = "\u767d\u864e\u723b\u53d1\u52a8\uff0c\u82e5\u518d\u4e34\u65ec\u7a7a\u3001\u4f11\u56da\u6b7b\u7edd\u65e0\u751f\u52a9\uff0c\u53ef\u65ad\u4e3a\u65e7\u5b85\u5371\u623f\u3002";
                switch (yaoInfo.qin) {
                    case 0:
                        sBaiHu += "\u4e34\u5144\u5f1f\u65ad\u4e3a\u95e8\u6237\u7834\u65e7\u3002";
                        break;
                    case 1:
                        sBaiHu += "\u4e34\u5b50\u5b59\u662f\u5899\u58c1\u7834\u635f\u3002";
                        break;
                    case 2:
                        sBaiHu += "\u4e34\u59bb\u8d22\u4e3a\u53a8\u623f\u3001\u623f\u5385\u3001\u50a8\u85cf\u95f4\u7b49\u7834\u65e7\u3002";
                        break;
                    case 3:
                        sBaiHu += "\u4e34\u5b98\u9b3c\u662f\u53f0\u9636\u635f\u574f\u3002";
                        break;
                    case 4:
                        sBaiHu += "\u4e34\u7236\u6bcd\u662f\u5802\u5b87\u7834\u65e7\u3002";
                        break;
                }
                this.m_expFilter.AddBad(sBaiHu);
            }
        }
        // Fires when liuQin[3].count is 0, adding a bad sentence.
        if (this.m_info.liuQin[3].count == 0) {
            this.m_expFilter.AddBad("\u5360\u623f\u5409\u51f6\uff0c\u5b98\u9b3c\u723b\u4e3a\u5c4b\u5b87\u623f\u5385\uff0c\u5b98\u9b3c\u4e0d\u4e0a\u5366\u53cd\u800c\u4e0d\u597d\uff0c\u4e3a\u65e0\u5385\u4e4b\u8c61\u3002");
        }
        // With liuQin[3] present, yao above 2 and no liuQin[2], Yao_Yao code 1 or 4 against
        // shi.zhi adds a bad sentence.
        if (this.m_info.liuQin[3].count > 0 && this.m_info.liuQin[3].yao > 2 && this.m_info.liuQin[2].count == 0) {
            int guiShiRel = Yao_Yao(this.m_info.liuQin[3].zhi, this.m_info.shi.zhi);
            if (guiShiRel == 1 || guiShiRel == 4) {
                this.m_expFilter.AddBad("\u9b3c\u52a8\u8d22\u65e0\uff0c\u518d\u514b\u4e16\u5211\u5b85\u723b\uff0c\u4e3a\u51f6\u5b85\u3002\u6b64\u8c13\u201c\u6709\u9b3c\u65e0\u8d22\uff0c\u707e\u751f\u4e0d\u5df2\u3002");
            }
        }
        // ShenShaHint's text for yaoQin[2].zhi is searched for a fixed substring. A match with
        // yaoQin[2].yao above 2 adds a bad sentence; an empty hint never matches.
        String sShenSha = ShenShaHint(this.m_info.yaoQin[2].zhi);
        if (this.m_info.yaoQin[2].yao > 2 && sShenSha.indexOf("\u6843\u82b1") >= 0) {
            this.m_expFilter.AddBad("\u95e8\u5ead\u723b\u53d1\u52a8\u9022\u6843\u82b1\uff0c\u6b64\u5b85\u4e2d\u5973\u4eba\u5728\u98ce\u60c5\u573a\u6240\u8c0b\u751f\uff0c\u6216\u6deb\u4e71\u8d25\u540d\u3002");
        }
        // Only the first position with liuShen 4 and wuXing 1 adds a sentence, and its text is
        // extended when that position has score 0 and state above 2.
        for (int pos = 0; pos < 6; pos++) {
            TLiuQinInfo yaoInfo = this.m_info.yaoQin[pos];
            if (this.m_info.liuShen[pos] == 4 && yaoInfo.wuXing == 1) {
                String sTengShe = "\u87a3\u86c7\u4e3b\u51fa\u602a\u5f02\u5947\u7279\u4e4b\u4e8b\uff0c\u518d\u9022\u6728\u723b\u4e34\u5b85\uff0c\u5fc5\u6709\u662f\u975e\u7ea0\u7f20\uff0c\u7cbe\u795e\u70e6\u607c\u3002";
                if (yaoInfo.score == 0 && yaoInfo.state > 2) {
                    sTengShe += "\u53c8\u4e34\u6b7b\u7edd\u65e0\u6c14\u3001\u4e3b\u4eba\u6291\u90c1\u3001\u7cbe\u795e\u5931\u5e38\u3002";
                }
                this.m_expFilter.AddBad(sTengShe);
                break;
            }
        }
        // MergeExplain's text is appended after the heading only when it is non-empty; otherwise
        // the method returns the heading and its separators alone.
        String merged = m_expFilter.MergeExplain();
        if (merged.length() > 0) {
            expl += merged;
        }
        return expl;
    }

    /*
     * Builds the explanation text for an illness reading from the chart data held in m_info. P_JiBing
     * first locates the ghost line through SearchYong and grades it through YaoState. It then runs a
     * long series of independent rules, each of which may hand one sentence to m_expFilter as good,
     * bad or neutral. At the end it merges those sentences behind a header and appends the timing text
     * from DingYingQi. m_expFilter is shared state: it is cleared at the start of each call, so
     * sentences from an earlier reading never carry over.
     */

    public String P_JiBing() {
        String expl, sTemp;
        // Indexed by the ghost line's zero-based position guiYao, so entry 0 describes the first
        // line and entry 5 the sixth.
        String[] sJiBingGod = new String[]{"初爻为外伤。", "二爻双脚患非常。", "三爻腰背常轻软。", "四爻腹部肚肠有病。",
                "五爻肾弱多气胀。", "六爻头上患为殃。"};
        // Single-element arrays act as out-parameters: SearchYong and YaoState write their results
        // into element 0.
        byte[] yaoOut = new byte[1];
        byte[] shownOut = new byte[1];
        byte[] zhiOut = new byte[1];
        byte[] extraOut = new byte[1];
        int[] stateOut = new int[1];
        StringBuffer sYaoState = new StringBuffer();
        if (m_bHtml) {
            expl = String.format("<b><font color='#0000ff'>%s预测：</font></b>（鬼爻为病患，测病当察此爻）%s%s",
                    new Object[]{Global.EventClass[3], m_txtWrap, m_txtWrap});
        } else {
            expl = String.format("%s预测：（鬼爻为病患，测病当察此爻）%s%s", new Object[]{Global.EventClass[3], m_txtWrap, m_txtWrap});
        }
        m_expFilter.Clear();
        // Fills yaoOut with the ghost line's position, shownOut with how it was found (0 leads to the
        // hidden-line wording, 2 to the twice-present warning) and zhiOut with its branch.
        SearchYong((byte) 3, yaoOut, shownOut, zhiOut);
        int guiYao = yaoOut[0];
        int guiZhi = zhiOut[0];//鬼爻地支
        YaoState("鬼爻", yaoOut[0], zhiOut[0], stateOut, extraOut, sYaoState);

        // guiState is the strength grade, 0 weak, 1 balanced, 2 strong; any other value adds no
        // strength sentence.
        int guiState = stateOut[0];
        int guiType = extraOut[0];
        sTemp = sYaoState.toString().trim();

        String sYong;
        if (shownOut[0] == 0) {
            sYong = String.format("可看伏神 %d爻官鬼", guiYao + 1) + sTemp;
        } else {
            sYong = String.format(" %d爻官鬼", guiYao + 1) + sTemp;
        }
        switch (guiState) {
            case 0:
                m_expFilter.AddGood(sYong + "鬼爻偏弱，疾病较轻，身体康复快。");
                break;
            case 1:
                m_expFilter.AddGood(sYong + "鬼爻平和，一般小病，服药即好。");
                break;
            case 2:
                m_expFilter.AddBad(sYong + "鬼爻偏强，病情较重或为慢性病，须较长时间方能好。");
                break;
        }
        // DiZhiwx[guiZhi] / 2 picks both the element name and the organ list below; a value
        // outside 0..4 leaves only the prefix and the closing phrase.
        sTemp = String.format("鬼爻为%s主", Global.WuXingJ[Global.DiZhiwx[guiZhi] / 2]);
        switch (Global.DiZhiwx[guiZhi] / 2) {
            case 0:
                sTemp += "肾、膀胱、足、阴部、泌尿、腰部、耳朵、疝气";
                break;
            case 1:
                sTemp += "胆、肝、头、四肢、关节、筋脉、眼睛、神经";
                break;
            case 2:
                sTemp += "小肠、心脏、肩、血液、脸部、牙齿、腹部、舌";
                break;
            case 3:
                sTemp += "胃、脾、肋、腹、背、胸部、肚子";
                break;
            case 4:
                sTemp += "大肠、肺、肚脐、大腿、气管、鼻子、皮肤、痔疮";
                break;
        }
        sTemp += "等方面的病。";
        m_expFilter.AddNeutral(sTemp);
        sTemp = String.format("鬼在%s", sJiBingGod[guiYao]);
        m_expFilter.AddNeutral(sTemp);

        if (2 == shownOut[0]) {
            m_expFilter.AddBad("鬼爻两现，不是身体多处有病，就是旧病复发。");
        }
        // Fires only when the world line's relation is 0, a ghost is present with state below 2,
        // and the ghost's element is 4, which the message calls metal.
        if (m_info.zYao[1][m_info.shi.index] == 0 && m_info.liuQin[3].count > 0 && m_info.liuQin[3].state < 2 && m_info.liuQin[3].wuXing == 4) {
            m_expFilter.AddBad("凡病遇金鬼旺相而克世，必有刀伤破损之凶灾，轻者为牙痛之症。");
        }
        // Positions 0..2 count as the inner trigram (see the inner and outer messages below), so
        // an inner ghost reads cGua[1] and an outer one reads cGua[0].
        int i = m_info.liuQin[3].index < 3 ? 1 : 0;
        switch (m_info.gua[0].cGua[i]) {
            case 0:
                sTemp = "鬼在乾宫，主头痛、头晕。";
                break;
            case 7:
                sTemp = "鬼在坤宫，病在腹部。";
                break;
            case 4:
                sTemp = "鬼在巽宫，肱股之疾。";
                break;
            case 3:
                int guiPos = m_info.liuQin[3].index;
                if (m_info.liuShen[guiPos] == 4 || m_info.liuShen[guiPos] == 5) {
                    sTemp = "鬼在震宫，临螣蛇或白虎，主病在足，防折伤之苦。";//螣蛇，白虎
                } else {
                    // Without a snake or tiger spirit this case adds nothing, because of the
                    // length check after the switch.
                    sTemp = "";
                }
                break;
            case 6:
                sTemp = "鬼在艮宫，主生毒疮。";
                break;
            case 2:
                sTemp = "鬼在离宫，防眼睛、心脏、高血压之症。";
                if (m_info.liuQin[3].count > 0) {
                    if (m_info.liuQin[3].huaChu == 3) {
                        sTemp += "鬼在离宫，又化回头克，不气喘，则有昏迷之危。";
                    }
                }
                break;
            default:
                sTemp = "";
                break;
        }
        if (sTemp.length() > 0) {
            m_expFilter.AddNeutral(sTemp);
        }
        switch (m_info.liuShen[m_info.liuQin[3].index]) {
            case 0:
                sTemp = "玄武临鬼，色欲过度，忧闷在心，阴虚等症，因玄武主暗昧之故。";
                break;
            case 1:
                sTemp = "青龙临鬼，主酒色房事过度而虚弱无力之症。";
                break;
            case 2:
                sTemp = "朱雀临鬼，主身热面赤，狂言乱语。";
                break;
            case 3:
                sTemp = "勾陈临鬼，腹满肿胀，脾胃不和。";
                break;
            case 4:
                sTemp = "螣蛇临鬼，主心惊，坐卧不安之状。";
                break;
            case 5:
                sTemp = "白虎临鬼，跌打损伤，骨折气闷，女人主雪崩、血晕、产后虚症。";
                break;
        }
        m_expFilter.AddNeutral(sTemp);

        int yc1 = Yao_Yao(m_info.zYao[0][0], m_info.zYao[0][3]);
        int yc2 = Yao_Yao(m_info.zYao[0][1], m_info.zYao[0][4]);
        int yc3 = Yao_Yao(m_info.zYao[0][2], m_info.zYao[0][5]);
        if (yc1 == 1 && yc2 == 1 && yc3 == 1 && m_info.dongCount > 0) {
            // Only with at least one moving line is the changed chart checked for the same
            // pattern, giving six-clash turning into six-clash.
            yc1 = Yao_Yao(m_info.bYao[0][0], m_info.bYao[0][3]);
            yc2 = Yao_Yao(m_info.bYao[0][1], m_info.bYao[0][4]);
            yc3 = Yao_Yao(m_info.bYao[0][2], m_info.bYao[0][5]);
            if (yc1 == 1 && yc2 == 1 && yc3 == 1) {
                // The +5 keeps the difference nonnegative. For example, gua[2].wXing 1 and
                // gua[0].wXing 3 give (1 - 3 + 5) % 5 = 3, the overcome case; results 0 or 4 are
                // read as support.
                if ((m_info.gua[2].wXing - m_info.gua[0].wXing + 5) % 5 == 3) {
                    m_expFilter.AddBad("卦逢六冲变六冲，化回头克，病情加重。");
                }
                if ((m_info.gua[2].wXing - m_info.gua[0].wXing + 5) % 5 == 0 || (m_info.gua[2].wXing - m_info.gua[0].wXing + 5) % 5 == 4) {
                    m_expFilter.AddGood("卦逢六冲变六冲，化生助，疾病快好，服药而愈。");
                }
            }
        }

        //用神
        if (m_info.zYao[0][m_info.liuQin[m_info.wuShen[1][0]].index] == m_info.riKong[0] || m_info.zYao[0][m_info.liuQin[m_info.wuShen[1][0]].index] == m_info.riKong[1] || (m_info.liuQin[m_info.wuShen[1][0]].yao > 2 && (m_info.bYao[0][m_info.liuQin[m_info.wuShen[1][0]].index] == m_info.riKong[0] || m_info.bYao[0][m_info.liuQin[m_info.wuShen[1][0]].index] == m_info.riKong[1]))) {
            m_expFilter.AddGood("用神旬空，或动而化空，疾病快好，服药而愈。");
        }
        if (m_info.zYao[1][m_info.shi.index] == 3) {

            // A huaChu value of 7 is the tomb transformation in the messages, so it adds the
            // harsher sentence.
            if (m_info.shi.huaChu == 7) {
                sTemp = "测病遇鬼爻持世主不利，多为原有旧疾，主病难安、难愈、危险。";
                sTemp += "鬼爻持世，如是化墓，凶上加凶。";
                m_expFilter.AddBad(sTemp);
            } else {
                m_expFilter.AddBad("测病遇鬼爻持世主不利，多为原有旧疾，主病难安、难愈、危险。");
            }
        }

        // With exactly two ghosts, only the day-light, night-heavy sentence is added; otherwise
        // the ghost's inner or outer position decides the sentence.
        if (m_info.liuQin[3].count == 2) {
            {
                sTemp = "卦有两鬼，定是日轻夜重。";
                m_expFilter.AddBad("卦有两鬼，定是日轻夜重。");
            }
        } else {
            if (m_info.liuQin[3].index < 3) {
                sTemp = "鬼爻在内卦，有病必夜重，在家得病，内伤之症。";
            } else {
                sTemp = "鬼爻在外卦，夜轻而日重，出外染病。";
            }
            m_expFilter.AddNeutral(sTemp);
        }

        // With no visible ghost, the relation of the line at the ghost's index, which is the line
        // it hides under, gives the cause.
        if (m_info.liuQin[3].count == 0) {

            switch (m_info.zYao[1][m_info.liuQin[3].index]) {
                case 0:
                    sTemp = "鬼不现，看伏神，鬼伏兄下，因色或财而导致口舌，绝食致病。";
                    break;
                case 1:
                    sTemp = "鬼不现，看伏神，鬼父子下，不是酒醉，便是房事太过而伤风，或服补药过量而引起疾病。";
                    break;
                case 2:
                    sTemp = "鬼不现，看伏神，鬼伏财下，必是因食伤，或因财而起病，因房事而病。";
                    break;
                case 3:
                    break;
                case 4:
                    sTemp = "鬼不现，看伏神，鬼伏父下，因劳心辛苦而忧虑伤神得病。";
                    break;
            }
            m_expFilter.AddNeutral(sTemp);
        }

        if (m_info.liuQin[3].count > 0) {
            //鬼逢生节
            if (m_info.liuQin[3].huaChu == 10) {
                m_expFilter.AddBad("鬼化鬼，新旧两病，鬼化进，病加重。");
            }
            //鬼逢退节
            if (m_info.liuQin[3].huaChu == 20) {
                m_expFilter.AddBad("鬼化鬼，新旧两病，鬼化退，病则减。");
            }
        }
        {
            // Records the branches of the first two lines whose relation is 3; guiZhi2 keeps its
            // starting value if no second one exists.
            byte guiZhi1 = -1;
            int guiZhi2 = yc3;
            for (int i1 = 0; i1 < 6; i1++) {
                if (m_info.zYao[1][i1] == 3 && guiZhi1 == -1) {
                    guiZhi1 = m_info.zYao[0][i1];
                } else if (m_info.zYao[1][i1] == 3 && guiZhi1 != -1) {
                    guiZhi2 = m_info.zYao[0][i1];
                    break;
                }
            }
            // Difference of the two branches taken modulo 12; for example, guiZhi1 2 and guiZhi2 8 give -6 +
            // 12 = 6, the opposed pair the message calls a mutual clash.
            int dist = guiZhi1 - guiZhi2;
            if (dist < 0) {
                dist += 12;
            }
            if (dist == 6 && m_info.liuQin[3].count == 2) {
                {
                    m_expFilter.AddNeutral("卦有两鬼，二鬼自冲，易感而易愈。");
                }
            }
        }

        // A single moving wealth line is judged by side, and two moving wealth lines give the
        // combined vomiting and diarrhoea sentence.
        if (m_info.liuQin[2].count == 1 && m_info.liuQin[2].yao > 2) {
            if (m_info.liuQin[2].index < 3) {
                sTemp = "财临内卦发动，主泻。";
            } else {
                sTemp = "财临外卦发动，主吐。";
            }
            m_expFilter.AddNeutral(sTemp);
        }
        if (m_info.liuQin[2].count == 2 && m_info.liuQin[2].yao > 2) {
            sTemp = "财临内外卦又动，主上吐下泻。";
            m_expFilter.AddNeutral(sTemp);
        }

        if (m_info.liuQin[2].count == 0) {
            m_expFilter.AddBad("卦中无财，茶饭不思。");
        }

        // The void wealth rule also needs a still line (yao < 2) and a weak state (above 2).
        if ((m_info.liuQin[2].zhi == m_info.riKong[0] || m_info.liuQin[2].zhi == m_info.riKong[1])&&m_info.liuQin[2].yao < 2 && m_info.liuQin[2].state > 2) {
            m_expFilter.AddBad("财遇空亡，饮食不纳。");
        }
        if (m_info.zYao[1][m_info.shi.index] == 0) {
            m_expFilter.AddNeutral("兄弟持世，因多食而生病。");
        }

        // A result of 2 is read as a combination in the message, so either a ghost on the response
        // line or a response combining the use god adds the contagion sentence.
        int yc = Yao_Yao(m_info.ying.zhi, m_info.liuQin[m_info.wuShen[1][0]].zhi);
        if (m_info.zYao[1][m_info.ying.index] == 3 || yc == 2) {
            m_expFilter.AddNeutral("应爻临鬼，或应爻合用神，他人传染。");
        }
        // Reads the relation of the use-god line after it changes; only 4, 1 and 0 carry a cause.
        switch (m_info.bYao[1][m_info.liuQin[m_info.wuShen[1][0]].index]) {
            case 4:
                sTemp = "用神化他爻，得病之因：化父母，在建筑之处，或劳累而伤。";
                break;
            case 1:
                sTemp = "用神化他爻，得病之因：化子孙，因酒食、玩乐、房事而得病。";
                break;
            case 0:
                sTemp = "用神化他爻，得病之因：化兄弟，不因口舌呕气，就是食物导致。";
                break;
            default:
                sTemp = "";
                break;
        }
        if (sTemp.length() > 0) {
            m_expFilter.AddNeutral(sTemp);
        }


        // Applies when the world line's relation is 1, or when a relation-1 line is present and
        // moving.
        if (m_info.zYao[1][m_info.shi.index] == 1 || (m_info.liuQin[1].count > 0 && m_info.liuQin[1].yao > 2)) {

            if (m_info.liuQin[1].zhi == m_info.riKong[0] || m_info.liuQin[1].zhi == m_info.riKong[1]) {
                sTemp = "子孙持持或发动，临空破者，实破之日病愈。";

            } else {
                sTemp = "子孙持世或发动，即使病危，也有起死回生之喜，小病快愈。";

            }
            m_expFilter.AddNeutral(sTemp);
        }
        // The +10 keeps the left operand nonnegative for differences down to -9. For example,
        // wuXing values 0 and 4 give (0 - 4 + 10) % 5 = 1, which adds nothing; 0 or 4 add the
        // support sentence.
        int ziRel = (m_info.liuQin[1].wuXing - m_info.liuQin[m_info.wuShen[1][0]].wuXing + 10) % 5;
        // The % 12 brings Gz[2] into the same 0..11 range as a branch before comparing.
        if (m_info.liuQin[1].zhi == (m_info.Gz[2] % 12)) {
            //子孙临旺
            if (ziRel == 0 || ziRel == 4) {
                sTemp = "子孙爻临日辰，生扶用神，不药而愈。";
                m_expFilter.AddGood("子孙爻临日辰，生扶用神，不药而愈。");
            }
        }

        // A result of 1 is read as the day scattering the ghost by clash, and it counts only if a
        // ghost is present.
        yc = Yao_Yao(m_info.liuQin[3].zhi, m_info.Gz[2] % 12);
        if (m_info.liuQin[3].count > 0 && yc == 1) {
            sTemp = "鬼被日辰冲散，大吉。";
            m_expFilter.AddGood("鬼被日辰冲散，大吉。");
        }

        if (m_info.liuQin[1].count > 0 && m_info.liuQin[1].yao > 2) {
            if (m_info.liuQin[1].huaChu == 3) {
                sTemp = "子孙动而化回头克，病好而反复。";
                m_expFilter.AddBad("子孙动而化回头克，病好而反复。");
            }
        }

        // The weak use-god rule needs state above 2 together with the returning-overcome
        // transformation, huaChu 3.
        if (m_info.liuQin[m_info.wuShen[1][0]].state > 2) {
            //测病时，用神衰
            if (m_info.liuQin[m_info.wuShen[1][0]].huaChu == 3) {
                sTemp = "用神衰弱，化回头之克，不利之象。";
                m_expFilter.AddBad("用神衰弱，化回头之克，不利之象。");
            }
        }
        // A score of 2 counts as strong medicine and 0 as weak; 1 adds nothing.
        if (m_info.liuQin[1].score == 2) {
            sTemp = "子孙为医生、药物，旺相，医术高，手到病除，用药立见良效。";
            m_expFilter.AddGood("子孙为医生、药物，旺相，医术高，手到病除，用药立见良效。");
        }
        if (m_info.liuQin[1].score == 0) {
            sTemp = "子孙为医生、药物，衰弱，病慢好。";
            m_expFilter.AddBad("子孙为医生、药物，衰弱，病慢好。");
        }

        if (m_info.liuQin[m_info.wuShen[1][0]].count > 0) {
            //用神动而化墓
            if (m_info.liuQin[m_info.wuShen[1][0]].yao > 2 && m_info.liuQin[m_info.wuShen[1][0]].huaChu == 7) {
                sTemp = "用神动而化墓，不论近病久病，皆主昏迷之象。";
                m_expFilter.AddBad("用神动而化墓，不论近病久病，皆主昏迷之象。");
            }
        }
        if (m_info.liuQin[m_info.wuShen[1][0]].count > 0) {
            if (m_info.bYao[1][m_info.liuQin[m_info.wuShen[1][0]].index] == 3) {
                //用神变鬼 化回头克
                if (m_info.liuQin[m_info.wuShen[1][0]].huaChu == 3) {
                    sTemp = "用神变鬼化回头克，其病难愈。";
                    m_expFilter.AddBad("用神变鬼化回头克，其病难愈。");
                }
            }
        }
        // gui is a shorthand for the ghost entry in the lines that follow.
        TLiuQinInfo gui = m_info.liuQin[3];
        if (gui.count == 0) {
            // The relation of the line above the hidden ghost chooses the cause; if it sits under
            // the world line, a relapse sentence follows.
            if (m_info.yaoQin[gui.index].qin == 0) {
                sTemp = "鬼伏兄下，可断因争讼口舌、纠纷争财，赌博等气忿、伤心而得病，此因兄弟爻为竞争劫财之神。";
            } else if (m_info.yaoQin[gui.index].qin == 2) {
                sTemp = "官鬼爻若伏藏在财爻之下，其病为饮食所得，伤食、过饱、饮酒过量、食物中毒等疾。";
            } else if (m_info.yaoQin[gui.index].qin == 1) {
                sTemp = "官鬼伏藏在子孙爻下，多是恣行房事露卧着凉等，玩耍乐极、酒醉伤身等疾。";
            } else if (m_info.yaoQin[gui.index].qin == 4) {
                sTemp = "鬼伏藏于父母爻下，多患忧虑伤神、郁闷、抑郁症等，此种情况多是因为身心过劳所致，也有由于尊长、或动土修建等原因而生病。";
            }
            m_expFilter.AddNeutral(sTemp);//鬼伏藏在六亲下
            if (gui.index == m_info.shi.index) {
                sTemp = "占病遇到鬼爻伏于世下，必是旧病复发。";
                m_expFilter.AddBad("占病遇到鬼爻伏于世下，必是旧病复发。");
            }
        }
        if (gui.count > 0) {
            // Compares the ghost's palace with the main hexagram's palace: a foreign ghost is bad,
            // while a home ghost that also moves is good.
            if (gui.iGuaGong != m_info.gua[0].index) {
                sTemp = "见他宫官鬼爻出现者，则病因难明，其病必然久伏在身，治愈的时间要长。";
                m_expFilter.AddBad("见他宫官鬼爻出现者，则病因难明，其病必然久伏在身，治愈的时间要长。");
            }
            if (gui.iGuaGong == m_info.gua[0].index && gui.yao > 2) {
                sTemp = "见本宫官鬼出现发动，则容易断定病理病因。";
                m_expFilter.AddGood("见本宫官鬼出现发动，则容易断定病理病因。");
            }
        }

        int k;
        String[] guagonggui = new String[]{"明夷", "临", "观", "需", "贲", "丰", "蛊", "乾", "大畜", "同人"};
        // The name index is palace times 8 plus the one-based gIndex minus 1; for example, index 2
        // and gIndex 3 give 18.
        String sTmp = Global.C64GuaJ[m_info.gua[0].index * 8 + m_info.gua[0].gIndex - 1];
        // A linear search that leaves k at 10 when the name is absent, which skips the whole rule.
        for (k = 0; k < 10 && !sTmp.equals(guagonggui[k]); k++) ;
        if (k < 10) {
            // The first five names fear the world line entering the tomb; the last five fear
            // wealth and ghost both moving.
            if (k < 5) {
                if (m_info.shi.huaChu == 7) {
                    sTemp = "明夷、临、观、需、贲五卦，此五卦最忌世入墓，凶兆。";
                } else sTemp = "";
            } else {
                if (m_info.liuQin[2].yao > 2 && m_info.liuQin[3].yao > 2) {
                    sTemp = "丰、蛊、乾、大畜、同人，此五卦最忌财鬼皆动，凶兆。";
                } else {
                    sTemp = "";
                }
            }
            if (sTemp.length() > 0) {
                m_expFilter.AddBad(sTemp);
            }
        }

        if (m_info.liuQin[3].count == 0) {
            sTemp = "无官鬼上卦，其病因隐然，不易诊断何病。";
            m_expFilter.AddBad("无官鬼上卦，其病因隐然，不易诊断何病。");
        }
        // Adds the dark-spirit sentence only when spirit 0 sits on the ghost line and the ghost's
        // palace is 5, which the message calls water.
        if (m_info.liuShen[m_info.liuQin[3].index] == 0 && m_info.liuQin[3].iGuaGong == 5) {
            sTemp = "玄武临鬼爻在水宫，忧闷成疾，色欲过度而生疾、阴虚、性病，阴暗处病疾。";
            m_expFilter.AddBad("玄武临鬼爻在水宫，忧闷成疾，色欲过度而生疾、阴虚、性病，阴暗处病疾。");
        }

        // For palace 7, the ghost's element 0..4 selects one of the five sentences.
        if (m_info.liuQin[3].iGuaGong == 7) {
            switch (m_info.liuQin[3].wuXing) {
                case 0:
                    sTemp = "水鬼在坤宫，患腹痛、胃酸、胃寒、腹泻等疾。";
                    break;
                case 1:
                    sTemp = "木鬼在坤宫，多患肠绞痛，胃肠痉挛，或者大肠疾病等。";
                    break;
                case 2:
                    sTemp = "火鬼居坤宫，患有腹痛，肠炎，胃溃疡等疾。";
                    break;
                case 3:
                    sTemp = "土鬼在坤宫，患有积食、消化不良、腹胀痛等。";
                    break;
                case 4:
                    sTemp = "金鬼在坤宫，为患肋痛，腰痛，内伤、胸隔疼等。";
                    break;
            }
            m_expFilter.AddNeutral(sTemp);
        }
        // Merged rule text is appended only when at least one rule produced a sentence.
        sTemp = m_expFilter.MergeExplain();
        if (sTemp.length() > 0) {
            expl += sTemp;
        }
        // The timing text uses the values captured before any rule ran: trend, strength grade,
        // position and branch.
        sTemp = DingYingQi(shownOut[0], guiState, guiYao, guiZhi);
        expl += "\n●定应期:" + sTemp;
        return expl;
    }

    /*
     * Builds the lost-item reading for a cast hexagram and returns it as one text. P_ShiWu first finds
     * the wealth line through SearchYong and rates its strength with YaoState. It then runs a long
     * series of independent checks on the precomputed hexagram data in m_info and on the line values
     * in m_input, and each check that matches adds a good, neutral or bad sentence to the shared
     * m_expFilter. It clears the filter before the checks, merges it after them, and appends the
     * timing section from DingYingQi at the end.
     */

    public String P_ShiWu() {
        byte[] yaoIndexOut = new byte[1];
        byte[] zhiOut = new byte[1];
        byte[] shownOut = new byte[1];
        byte[] extraOut = new byte[1];
        int[] stateOut = new int[1];
        StringBuffer stateBuffer = new StringBuffer();
        // The HTML and plain headers carry the same words; only the markup differs, and the wrap
        // separator is appended twice to leave a blank line before the body.
        String header = this.m_bHtml ? String.format("<b><font color='#0000ff'>%s预测：</font></b>（不同的物品选择不同用神，主要看妻财爻）%s%s", Global.EventClass[8], this.m_txtWrap, this.m_txtWrap) : String.format("%s预测：（不同的物品选择不同用神，主要看妻财爻）%s%s", Global.EventClass[8], this.m_txtWrap, this.m_txtWrap);
        // Clearing first keeps sentences from an earlier reading out of this one.
        this.m_expFilter.Clear();
        // The one-element arrays act as out parameters; after the call they hold the wealth line's
        // position, whether it appears on the hexagram, and its earthly branch.
        SearchYong((byte) 2, yaoIndexOut, shownOut, zhiOut);
        byte yaoIndex = yaoIndexOut[0];
        byte shown = shownOut[0];
        byte yongZhi = zhiOut[0];
        // YaoState fills stateOut with a strength level (0 weak, 1 middling, 2 strong, going by
        // the switch below) and writes its description into stateBuffer; other state values add no
        // strength sentence.
        YaoState("财爻", yaoIndex, yongZhi, stateOut, extraOut, stateBuffer);
        int state = stateOut[0];
        byte extra = extraOut[0];
        String stateDesc = stateBuffer.toString().trim();
        // shown == 0: the wealth line is not on the hexagram, so the hidden spirit is used
        String intro = shown == 0 ? "财爻未上卦，失物寻找比较困难。可看伏神 " + String.format("%d爻妻财", Integer.valueOf(yaoIndex + 1)) : String.format(" %d爻妻财", Integer.valueOf(yaoIndex + 1));
        // The position is printed 1-based, so yaoIndex 0 appears as 1.
        String text = intro + stateDesc;
        switch (state) {
            case 0:
                text = text + "财爻偏弱，丢失财物不多，或者不重要。";
                break;
            case 1:
                text = text + "财爻不旺也不弱，失物一般。";
                break;
            case 2:
                text = text + "财爻偏强，丢失财物较多，或者对自己比较重要。";
                break;
        }
        this.m_expFilter.AddNeutral(text);
        String locationText = "";
        if (shown == 0) {
            // Compares the branch of the visible line at the hidden spirit's position with the
            // hidden wealth branch; only relation codes 1 to 5 produce a sentence, and any other
            // code leaves text empty so nothing is added.
            int relation = Yao_Yao(this.m_info.zYao[0][yaoIndex], yongZhi);
            switch (relation) {
                case 1:
                    text = "飞神和伏神相冲，财爻不能出，失物难寻。";
                    break;
                case 2:
                    text = "飞神和伏神相合，财爻不能出，须待冲飞神之日，方能找到。";
                    break;
                case 3:
                    text = "飞神生扶伏神，财爻有用，失物可寻。";
                    break;
                case 4:
                    text = "飞神克耗伏神，财爻不能出，失物找寻较难。";
                    break;
                case 5:
                    text = "飞神对伏神作用力小，伏神若生旺就可用。";
                    break;
                default:
                    text = "";
                    break;
            }
            if (text.length() > 0) {
                this.m_expFilter.AddNeutral(text);
            }
        }
        // m_input.zg is ordered opposite to yaoIndex, so position p reads zg[5 - p]; a value above
        // 50 is treated as a moving line here and in the loops below.
        if (shown > 0 && this.m_input.zg[5 - yaoIndex] > 50) {
            text = "财为动爻，失物不在原地，已经移动。";
            this.m_expFilter.AddNeutral("财为动爻，失物不在原地，已经移动。");
        }
        // void (kong wang) branches of the day's xun
        int dayIndex = this.m_info.Gz[2] - 1;
        // Worked example: Gz[2] = 1 gives dayIndex 0 and kongZhi 11, so branches 11 and 0 are
        // void; Gz[2] = 0 wraps to 59, giving 59 / 10 * 2 = 10 and kongZhi 1, so branches 1 and 2
        // are void.
        int kongZhi = 11 - (dayIndex < 0 ? dayIndex + 60 : dayIndex) / 10 * 2;
        if (yongZhi == kongZhi || yongZhi == (kongZhi + 1) % 12) {
            text = "财爻逢空亡，待冲空或出空之时失物可得。";
            this.m_expFilter.AddNeutral("财爻逢空亡，待冲空或出空之时失物可得。");
        }
        // Dividing the branch's element code by 2 maps codes 0 to 9 onto the five cases, water to
        // metal.
        switch (Global.DiZhiwx[yongZhi] / 2) {
            case 0:
                text = "财爻属水，失物具有水的属性。";
                break;
            case 1:
                text = "财爻属木，失物具有木的属性。";
                break;
            case 2:
                text = "财爻属火，失物具有火的属性。";
                break;
            case 3:
                text = "财爻属土，失物具有土的属性。";
                break;
            case 4:
                text = "财爻属金，失物具有金的属性。";
                break;
        }
        this.m_expFilter.AddNeutral(text);
        // Odd branch indexes count as yang and even ones as yin.
        if (yongZhi % 2 == 1) {
            this.m_expFilter.AddGood("财爻为阳，失物在公开之地，容易看见，容易找回。");
        } else {
            this.m_expFilter.AddBad("财爻为阴，失物隐蔽难寻，或者被人捡走，难以找回");
        }
        // Positions 3 to 5 take cGua[0] and positions 0 to 2 take cGua[1]; the chosen trigram code
        // then picks both the trigram name and the search direction.
        int trigramSide = yaoIndex > 2 ? 0 : 1;
        byte trigram = this.m_info.gua[0].cGua[trigramSide];
        String directionText = String.format("财爻入%s宫，失物可往%s方寻找。", Global.XianGua[trigram], Guafang[trigram]);
        this.m_expFilter.AddNeutral(directionText);
        byte shiIndex = this.m_info.shi.index;
        if (this.m_info.zYao[1][shiIndex] == 1 && this.m_info.dongCount <= 1) {
            this.m_expFilter.AddNeutral("子孙持世，卦比较安静，东西不是被偷，是自己丢失。");
        }
        if (this.m_info.liuQin[3].count == 0 && this.m_info.shi.yao > 2) {
            this.m_expFilter.AddNeutral("卦无官鬼，世爻发动，是自己丢失，不是被偷。");
        }
        int yaoPos = 0;
        while (true) {
            if (yaoPos >= 6) {
                break;
            }
            // zg is read from the opposite end to zYao, hence 5 - yaoPos; the loop stops at the
            // first moving line whose zYao[1] value is 1, so the sentence is added at most once.
            if (this.m_input.zg[yaoPos] > 50 && this.m_info.zYao[1][5 - yaoPos] == 1) {
                this.m_expFilter.AddGood("子孙爻动于卦中，财物未失。");
                break;
            }
            yaoPos++;
        }
        if (this.m_info.liuQin[3].count == 0) {
            this.m_expFilter.AddGood("鬼不出现，多为自己遗忘，财物未丢失。");
        }
        if (this.m_info.gua[0].gIndex == 7) {
            this.m_expFilter.AddGood("卦遇游魂，多为自己忘记。");
        }
        int shiYingRelation = Yao_Yao(this.m_info.ying.zhi, this.m_info.shi.zhi);
        if (shiYingRelation == 2 || shiYingRelation == 3) {
            this.m_expFilter.AddGood("世应相生合，财物不会丢。");
        }
        if (this.m_info.liuQin[2].index < 3) {
            text = "财爻在内卦，物品丢失在家中。";
        } else {
            text = "财爻在外卦，物品丢失在外面。";
        }
        this.m_expFilter.AddNeutral(text);
        // 100 marks "no branch found", since valid branches are 0 to 11.
        byte childZhi = 100;
        byte wealthIndex = this.m_info.liuQin[2].index;
        byte childIndex = this.m_info.liuQin[1].index;
        // The wealth side counts when its bYao[1] flag is 1 and takes bYao[0] as the branch, while
        // the child side counts when its flag is 2 and uses the child's own branch.
        byte wealthChangeZhi = this.m_info.liuQin[2].count > 0 && this.m_info.bYao[1][wealthIndex] == 1 ? this.m_info.bYao[0][wealthIndex] : (byte) 100;
        if (this.m_info.liuQin[1].count > 0 && this.m_info.bYao[1][childIndex] == 2) {
            childZhi = this.m_info.liuQin[1].zhi;
        }
        if (wealthChangeZhi != 100 || childZhi != 100) {
            // When both sides qualify, the wealth branch is the one named.
            byte animalZhi = wealthChangeZhi != 100 ? wealthChangeZhi : childZhi;
            text = String.format("财化子孙或子孙化财，物品丢失可能和属%s的动物有关。", Global.DiZhi[animalZhi]);
            this.m_expFilter.AddNeutral(text);
        }
        if (this.m_info.liuQin[3].count >= 2) {
            text = "卦中多个鬼爻，多人合盗。";
            this.m_expFilter.AddNeutral("卦中多个鬼爻，多人合盗。");
        }
        if (this.m_info.liuQin[3].count > 0) {
            if (this.m_info.liuQin[3].yao % 2 == 1) {
                text = "鬼爻为阳，盗贼多为男性。";
            } else {
                text = "鬼爻为阴，盗贼多为女性。";
            }
            this.m_expFilter.AddNeutral(text);
        }
        int guiShiRelation = Yao_Yao(this.m_info.liuQin[3].zhi, this.m_info.shi.zhi);
        // The thief turns himself in only when the ghost's relation to the world line is code 2 or
        // 3 and gIndex is 8; the same gIndex 8 also triggers the relative sentence below.
        if ((guiShiRelation == 2 || guiShiRelation == 3) && this.m_info.gua[0].gIndex == 8) {
            text = "卦遇归魂，又生世合世，贼有自首之意。";
            this.m_expFilter.AddGood("卦遇归魂，又生世合世，贼有自首之意。");
        }
        if ((this.m_info.liuQin[2].index < 3) && (this.m_info.liuQin[2].huaChu == 0 && this.m_info.gua[0].index == this.m_info.gua[2].index)) {
            text = "财在内卦，又化本宫内卦之财。物品在家里，或是家里人拿了。";
            this.m_expFilter.AddNeutral("财在内卦，又化本宫内卦之财。物品在家里，或是家里人拿了。");
        }
        if (this.m_info.gua[0].gIndex == 8) {
            text = "卦遇归魂，许是亲戚，或沾亲带故之人拿了。";
            this.m_expFilter.AddNeutral("卦遇归魂，许是亲戚，或沾亲带故之人拿了。");
        }
        // Adding 12 before the modulo keeps the difference non-negative; for example, world branch
        // 0 and ghost branch 6 give (0 - 6 + 12) % 12 = 6, which marks a clash.
        if (((this.m_info.shi.zhi - this.m_info.liuQin[3].zhi) + 12) % 12 == 6) {
            text = "官鬼冲世爻，小偷是仇人。";
            this.m_expFilter.AddBad("官鬼冲世爻，小偷是仇人。");
        }
        int movingPos = 0;
        while (true) {
            if (movingPos >= 6) {
                break;
            }
            // Fires on the first moving line whose zYao[1] value is 0 while the wealth score is 0,
            // and the break keeps it to a single sentence.
            if (this.m_input.zg[movingPos] > 50 && this.m_info.zYao[1][5 - movingPos] == 0 && this.m_info.liuQin[2].score == 0) {
                text = "卦逢兄动，又财弱。财物失散难找。";
                this.m_expFilter.AddBad("卦逢兄动，又财弱。财物失散难找。");
                break;
            }
            movingPos++;
        }
        if (this.m_info.dongCount > 2) {
            text = "动爻太多，情况复杂，寻找失物要多番折腾。";
            this.m_expFilter.AddBad("动爻太多，情况复杂，寻找失物要多番折腾。");
        }
        if (this.m_info.liuQin[2].huaChu == 7) {
            text = "财化入墓。财物深藏不可见";
            this.m_expFilter.AddBad("财化入墓。财物深藏不可见");
        }
        TLiuQinInfo wealthInfo = this.m_info.liuQin[2];
        // && binds tighter than ||, so a plain void wealth line always triggers this, while a void
        // reached by change counts only when yao is above 2.
        if (wealthInfo.bKong || wealthInfo.yao > 2 && wealthInfo.bHuaKong) {
            text = "财爻空亡，或动化空亡，所失之物找不回来。";
            this.m_expFilter.AddBad("财爻空亡，或动化空亡，所失之物找不回来。");
        }
        // Score 2 with state below 2 splits into two cases: a void wealth line gives the neutral
        // "found but damaged" sentence, and a non-void one gives the good sentence.
        if (wealthInfo.score == 2 && wealthInfo.state < 2) {
            if (wealthInfo.bKong) {
                text = "旺相、空亡虽可寻回，但有折损。";
                this.m_expFilter.AddNeutral("旺相、空亡虽可寻回，但有折损。");
            } else {
                text = "财爻得月令有气，或在生旺之地，其物未散，必然可寻。";
                this.m_expFilter.AddGood("财爻得月令有气，或在生旺之地，其物未散，必然可寻。");
            }
        }
        TLiuQinInfo wealthInfo2 = this.m_info.liuQin[2];
        boolean inInnerGua = wealthInfo2.index >= 0 && wealthInfo2.index < 3;
        // The four branches cover every combination of inner versus outer trigram and own versus
        // other palace, so text is always replaced before it is added.
        if (inInnerGua && this.m_info.gua[0].index == wealthInfo2.iGuaGong) {
            text = "财在内卦，又属本宫，其物未出家门。";
        } else if (!inInnerGua && this.m_info.gua[0].index != wealthInfo2.iGuaGong) {
            text = "财在外卦，又属他宫，物已出外，寻找难见。";
        } else if (inInnerGua && this.m_info.gua[0].index != wealthInfo2.iGuaGong) {
            text = "财爻虽在内卦，但不在本宫，其物在屋之外;";
        } else if (!inInnerGua && this.m_info.gua[0].index == wealthInfo2.iGuaGong) {
            text = "财虽在外卦，却属本宫，其物在宅内，而不在屋外。";
        }
        this.m_expFilter.AddNeutral(text);
        if (wealthInfo2.index == 5 && this.m_info.gua[0].index == wealthInfo2.iGuaGong) {
            this.m_expFilter.AddNeutral("财在六爻(上爻)又在本宫，所失之物在屋上。");
        }
        if (wealthInfo2.yao <= 2 && wealthInfo2.index == this.m_info.shi.index) {
            this.m_expFilter.AddGood("财爻安静持世，其物易找到。");
        }
        if (inInnerGua && wealthInfo2.wuXing == 2) {
            this.m_expFilter.AddNeutral("财爻临火在内卦，必在灶边、香火、炉、电器旁。");
        }
        if (wealthInfo2.index == 4 && wealthInfo2.iGuaGong != this.m_info.gua[0].index) {
            this.m_expFilter.AddNeutral("财爻在他宫，物在远处，财临五爻物在路边。");
        }
        if (wealthInfo2.index == 3 && wealthInfo2.iGuaGong != this.m_info.gua[0].index) {
            this.m_expFilter.AddNeutral("财爻在他宫，物在远处，财临四爻物在门前。");
        }
        // Only these four branch values add a storage-place sentence; any other branch leaves
        // locationText empty, so nothing is added.
        switch (wealthInfo2.zhi) {
            case 2:
                locationText = "丑土为金库，物在铜器、铁器中，或墙内砖壁角处。";
                break;
            case 5:
                locationText = "辰土为水库，物在水沟、溪畔、河边等。";
                break;
            case 8:
                locationText = "未土是木库，可在蔬菜果园中寻找，或埋于田野草地、树林中。";
                break;
            case 11:
                locationText = "戌土为火库，可在炉灶内外寻找，或埋于灰土内，高坡、冶炼、锅炉等处找。";
                break;
        }
        if (locationText.length() > 0) {
            this.m_expFilter.AddNeutral(locationText);
        }
        TLiuQinInfo wealthInfo3 = this.m_info.liuQin[2];
        byte wealthYao = wealthInfo3.index;
        // liuShen is indexed by the wealth line's position, so each of these checks pairs the
        // line's element with the spirit sitting on that same line.
        if (wealthInfo3.wuXing == 4 && this.m_info.liuShen[wealthYao] == 4) {
            this.m_expFilter.AddNeutral("财爻属金，在墙壁顶端，加螣蛇在瓦楞下。");
        }
        if (wealthInfo3.wuXing == 1 && this.m_info.liuShen[wealthYao] == 3) {
            this.m_expFilter.AddNeutral("财爻属木在梁上，临勾陈在储藏间，日辰作合在阁板上。");
        }
        if (wealthInfo3.wuXing == 0 && this.m_info.liuShen[wealthYao] == 0) {
            this.m_expFilter.AddNeutral("财爻属水在屋漏处，加玄武在房中暗角处。");
        }
        if (wealthInfo3.wuXing == 2) {
            this.m_expFilter.AddNeutral("财爻属火在天窗边或在厨灶屋内。");
        }
        TLiuQinInfo guiInfo = this.m_info.liuQin[3];
        if (guiInfo.bKong || guiInfo.count == 0) {
            this.m_expFilter.AddGood("鬼在空亡或无官鬼，自己遗失或忘记，非被盗窃。");
        }
        // The merged explanation is appended only when the filter produced text.
        String mergedExplain = this.m_expFilter.MergeExplain();
        if (mergedExplain.length() > 0) {
            header = header + mergedExplain;
        }
        // The timing section is always appended, using the same position, branch, visibility flag
        // and strength found at the start.
        return header + ("\n●定应期:" + DingYingQi(shown, state, yaoIndex, yongZhi));
    }

    /*
     * Builds a weather reading from a finished six-line chart: it writes a heading, then gathers
     * judgement sentences into m_expFilter and appends their merged text. P_TianQi reads m_info,
     * m_input, m_activi, m_txtWrap and m_bHtml, so these must be set before it is called. It replaces
     * m_adapter with resource string arrays that turn six-relation indexes into display names. Weather
     * images per relation come from the local names table, and line strength comes from the YaoState
     * output arrays.
     */

	public String P_TianQi()
	{
		String result = "";
		// Weather image per six-relation index, used for both the original and the changed
		// relation, so those indexes must be 0 to 4.
		final String names[] = 
		{
			"风起云涌",	"晴明",	"晴朗偶有浮云",	"电闪雷鸣有浓雾",	"下雨、雪、霜或有冰雹"
		};
		
		// YaoState 的输出参数
        byte bDungXian[] = new byte[1];
        int nDungXian[] = new int[1];
        StringBuffer sBuffer = new StringBuffer();
        
        if( m_bHtml )
        {
        	// The HTML form wraps the heading in blue bold; both forms end with m_txtWrap twice so
        	// the sentences start on a new block.
        	result = String.format( "<b><font color='#0000ff'>%s预测：</font></b>%s%s" , Global.EventClass[ 4 ] ,
            m_txtWrap , m_txtWrap  );
        }
        else
        {
        	result = String.format( "%s预测：%s%s" , Global.EventClass[ 4 ] ,
            m_txtWrap , m_txtWrap  );
        }
        
        // Cleared first so sentences left from an earlier call do not merge into this result.
        m_expFilter.Clear();
		// Maps a relation byte to its display name by array position; the adapter is replaced
		// again after the loop.
		m_adapter = ArrayAdapter.createFromResource( m_activi,R.array.id7100,android.R.layout.simple_spinner_item );
		
		String strTemp = "";
		int dungxian = 0;		//当前已处理的动爻数
		for( int idxYao = 0;idxYao < 6;idxYao ++ )
		{
			// m_input.zg stores lines in the reverse order of m_info's arrays, hence 5 - idxYao; a
			// code up to '2' marks a still line.
			if( m_input.zg[ 5 - idxYao ] <= '2' )//非动爻无关
				continue;
			dungxian++;

			byte bMXtype = m_info.zYao[ 1 ][ idxYao ];		//动爻六亲
			String MXname = (String) m_adapter.getItem( bMXtype );
            m_expFilter.AddNeutral(MXname);

			YaoState( Global.LiuQin[ bMXtype ] , idxYao , m_info.zYao[ 0 ][ idxYao ] ,
					nDungXian , bDungXian , sBuffer );
            strTemp = String.format( "%s%s" , Global.LiuQin[ bMXtype ] , sBuffer.toString().trim() );
            // Strength 2, 1 and 0 choose strong, middling and weak wording; any other value adds
            // no strength sentence.
            if( nDungXian[ 0 ] == 2 )
            	strTemp += "力量偏强，所主像的天气状况有较强的表现。";
            else if( nDungXian[ 0 ] == 1 )
            	strTemp += "力量中平，所主像的天气状况如实出现。";
            else if( nDungXian[ 0 ] == 0 )
            	strTemp += "力量偏弱，所主像的天气状况不明显或不会发生。";
            m_expFilter.AddNeutral( strTemp );
            
            // A moving line whose changed relation differs yields a "first X, then Y" sentence;
            // for example, relations 1 to 3 give names[1] first, then names[3].
            if( m_info.zYao[ 1 ][ idxYao ] != m_info.bYao[ 1 ][ idxYao ] )
            {
           	 	strTemp = String.format( "%s化%s天气先%s，后%s。" ,
            		Global.LiuQin[ m_info.zYao[ 1 ][ idxYao ] ] ,
            		Global.LiuQin[ m_info.bYao[ 1 ][ idxYao ] ] ,
            		names[ m_info.zYao[ 1 ][ idxYao ] ] ,
            		names[ m_info.bYao[ 1 ][ idxYao ] ]
            		);
            	m_expFilter.AddNeutral( strTemp );
            }
		}
		m_adapter = ArrayAdapter.createFromResource(m_activi,R.array.id7105,android.R.layout.simple_spinner_item);

		// With no moving line the world line takes its place, using the second name array.
		if (dungxian == 0){
			// 无动爻时看世爻
			byte bMXtype = m_info.gua[ 0 ].shi;
			String MXname = (String) m_adapter.getItem( m_info.zYao[ 1 ][ bMXtype ] );
            m_expFilter.AddNeutral(MXname);
			YaoState( "世爻" , bMXtype , m_info.zYao[ 0 ][ bMXtype ] ,
					nDungXian , bDungXian , sBuffer );
            strTemp = String.format( "世爻%s" , sBuffer.toString().trim() );
            if( nDungXian[ 0 ] == 2 )
            	strTemp += "力量偏强，所主像的天气状况有较强的表现。";
            else if( nDungXian[ 0 ] == 1 )
            	strTemp += "力量中平，所主像的天气状况如实出现。";
            else if( nDungXian[ 0 ] == 0 )
            	strTemp += "力量偏弱，所主像的天气状况不明显或不会发生。";
            m_expFilter.AddNeutral( strTemp );
            
            if( m_info.zYao[ 1 ][ bMXtype ] != m_info.bYao[ 1 ][ bMXtype ] )
            {
           	 	strTemp = String.format( "%s化%s天气先%s，后%s。" ,
            		Global.LiuQin[ m_info.zYao[ 1 ][ bMXtype ] ] ,
            		Global.LiuQin[ m_info.bYao[ 1 ][ bMXtype ] ] ,
            		names[ m_info.zYao[ 1 ][ bMXtype ] ] ,
            		names[ m_info.bYao[ 1 ][ bMXtype ] ]
            		);
            	m_expFilter.AddNeutral( strTemp );
            }
			
		}
		if( m_info.ying.bKong )		//应爻旬空
		{
			strTemp = "应爻是太虚，逢空亡，是下雨还是天晴难以判定。";
            m_expFilter.AddNeutral(strTemp);
		}
		for( int i = 0;i < 6;i ++ )
		{
			if( ( m_info.yaoQin[ i ].yao > 2 ) && ( i != m_info.shi.index ) )
			{
				// Adding 5 keeps the difference non-negative before the modulo; for example, line
				// element 1 against world element 3 gives (1-3+5)%5 = 3. The first match stops the
				// loop, so the sentence is added once.
				if( ( ( m_info.yaoQin[ i ].wuXing - m_info.shi.wuXing + 5 ) % 5 == 3 ) )	//动爻克世
				{
                	strTemp = "世爻为万物之主，受动爻克害，天气变化比较激烈。";
                	m_expFilter.AddNeutral("世爻为万物之主，受动爻克害，天气变化比较激烈。");
            		break;
				}
			}
		}

		//应爻临子孙发动，或者化出子孙
		boolean bSz = 	( ( m_info.ying.yao > 2 ) && ( m_info.ying.qin == 1 ) ) ? true : false;
		// Keeps the first result unless a moving response line changes into relation 1, which also
		// sets it true.
		bSz = (m_info.ying.yao > 2) && ( m_info.bYao[ 1 ][ m_info.ying.index ] == 1 ) ? true : bSz;
		if( bSz )
		{
			strTemp = "应爻临子孙发动，或者化出子孙，当日必然大晴。";
            m_expFilter.AddNeutral(strTemp);
		}
		if(( m_info.shi.yao > 2 )&&( m_info.shi.qin == 3 )&&( m_info.shi.wuXing == 3 ))
		{//世爻临土鬼且发动
			strTemp = "世爻临土鬼，并且发动，黄沙散漫于大地。";
            m_expFilter.AddNeutral(strTemp);
		}
		//冬月卜卦，遇巽化坎或坎化巽，主有风雪飘扬之象
		{
			int nCount = 0;
			for( int idx = 0;idx < 6;idx ++ )
			{
                if( m_info.gua[ 0 ].yao[ idx ] <= '2' )
					continue;
				int cIdx = ( idx < 3 ) ? 0 : 1;
				if( (( m_info.gua[ 0 ].cGua[ cIdx ] == 4 )
						&&( ( m_info.gua[ 2 ].cGua[ cIdx ] == 5) ))
						||( ( ( m_info.gua[ 0 ].cGua[ cIdx ] == 5 )
						&& ( m_info.gua[ 2 ].cGua[ cIdx ] == 4 )
						)) )
				{
					nCount ++;
					// Together with the loop step this moves past the current trigram, so a match
					// ends the scan of that trigram.
					idx += 3;	//只计算一次
				}
			}
			// Only Gz[1] values whose remainder modulo 12 is 0 to 2 allow the winter sentence.
			int tempIndex = m_info.Gz[1] % 12;
			if( nCount > 0 && ( (tempIndex >= 0) && (tempIndex <= 2)) )
			{
				strTemp = "冬月卜卦，遇巽化坎或坎化巽，有风雪飘扬之象。";
                m_expFilter.AddNeutral(strTemp);
			}
		}
		//阴阳各半之卦,必然有雨///
		int	nYangCount = 0,nBianYangCount = 0;
		for( int idxYao = 0;idxYao < 6;idxYao ++ )
		{
			// Counts odd line codes in gua[0] and gua[2]; a total of exactly six gives the rain
			// sentence.
			if( ( ( ( m_info.gua[ 0 ].yao[ idxYao  ] - '0' ) ) % 2 ) == 1 )
				nYangCount ++;
			if( ( ( ( m_info.gua[ 2 ].yao[ idxYao  ] - '0' ) ) % 2 ) == 1 )
				nBianYangCount ++;
		}
		if( nYangCount + nBianYangCount == 6 )
		{
			strTemp = "得阴阳各半之卦，必然有雨。";
            m_expFilter.AddNeutral(strTemp);
		}
		//纯阳之卦///
		if( ( nYangCount == 6 )
			&&( nBianYangCount >= 5 ) )
		{
			// dongCount of zero picks the still wording; any moving line picks the other one.
			strTemp = ( m_info.dongCount == 0 ) ? "纯阳卦安静，占雨不雨，占晴必晴。" : "纯阳卦动则主雨。";
            m_expFilter.AddNeutral(strTemp);
		}
		//纯阴之卦///
		if( ( nYangCount == 0 ) 
				&&( nBianYangCount <= 1 ) )
		{
			strTemp = (( m_info.dongCount == 0 ) ? "纯阴卦安静，占晴不晴，占雨必雨。" : "纯阴卦动则主晴。");
            m_expFilter.AddNeutral(strTemp);
		}
		//官鬼发动临螣蛇
		int guiIdx = m_info.liuQin[3].index;
		if (( m_info.liuQin[3].yao > 2 ) && ( m_info.liuShen[ guiIdx ] == 4 ) )
		{
			// Here lines below index 3 look at trigram 1, the reverse of the mapping used above.
			int cIdx = ( guiIdx < 3 ) ? 1 : 0;
			if( m_info.gua[0].cGua[cIdx] == 0 )
			{
                    strTemp = "官鬼发动临螣蛇，在乾宫，天上有擂鼓的声音。";
                    m_expFilter.AddNeutral(strTemp);
			}  
			if( m_info.gua[0].cGua[cIdx] == 3 )
			{
                    strTemp = "官鬼发动临螣蛇，在震宫，代表雷电霹雳。";
                    m_expFilter.AddNeutral(strTemp);
			}
		}
		// The merged text is appended only when something was collected, so a chart with no
		// findings returns just the heading.
		String resultE = m_expFilter.MergeExplain();
		
		
		if( resultE.length() > 0 )
			result += resultE;
		
		return result;
	}

    /*
     * Builds a written reading for a grave-site question from the hexagram data in m_info. P_YinZhai
     * clears m_expFilter, runs a fixed series of checks on the lines and their attributes, and files
     * each finding as good, bad or neutral. It then merges the findings into one text after a header.
     * Gua_HeChong helps the final check by classifying a set of six line branches as six-harmony,
     * six-clash or three-harmony. m_info and m_expFilter must be set before P_YinZhai is called.
     */

	/*
	 * 阴宅预测，返回预测结果
	 */
	public String P_YinZhai() {
		String szEx = "";
		if (m_bHtml)
			szEx = String.format("<b><font color='#0000ff'>%s预测：</font></b>（世爻为坐山，应爻为案山，青龙左山，白虎右山，综合分析）%s%s", Global.EventClass[10], m_txtWrap,
					m_txtWrap);
		else
			szEx = String.format("%s预测：（世爻为坐山，应爻为案山，青龙左山，白虎右山，综合分析）%s%s", Global.EventClass[10], m_txtWrap, m_txtWrap);
		int i, j, k, uBianVal;
		TLiuQinInfo info = null, inf0 = null, inf1 = null;
		// Clearing first keeps findings from an earlier reading out of this one, since the filter
		// object is reused.
		m_expFilter.Clear();
		/*
		 * 第一步：列出世应六亲的点评
		 */
		String szPlus = "";
		// A score of at least 2 counts as strong; a yao value above 2 is what the remark text
		// treats as moving.
		if (m_info.shi.score >= 2)
			szPlus = (m_info.shi.yao > 2) ? "世爻生旺并且发动，坐山高大雄壮，有好穴地。" : "世爻生旺，坐山高耸。";
		else
			szPlus = "世爻不旺，坐山乃平常山峰。";
		m_expFilter.AddNeutral(szPlus);
		if (m_info.ying.score >= 2)
			szPlus = (m_info.ying.yao > 2) ? "应爻生旺并且发动，案山耸立秀丽。" : "应爻生旺，案山高耸。";
		else
			szPlus = "应爻不旺，案山乃平常山峰。";
		m_expFilter.AddNeutral(szPlus);
		/*
		 * 第二步：上爻为水口
		 */
		info = m_info.yaoQin[5];
		int uVal = Yao_Yao(info.zhi, m_info.shi.zhi);
		// The water-mouth relation is only judged when the shi line is not itself the top line.
		if (m_info.shi.index != 5) {
			// Each missing favourable condition adds one point, and the good remark needs zero
			// points; Yao_Yao results 1 and 4 cost a point.
			int nNegScore = (uVal == 1 || uVal == 4) ? 1 : 0;
			nNegScore += (m_info.liuShen[5] != 1 && info.qin != 2 && info.qin != 1) ? 1 : 0; // 不临青龙、财、福也是一次扣分
			if (nNegScore == 0)
				m_expFilter.AddGood("上爻是水口，与世爻相生合是为有情，临青龙或妻财、福神等，水口重关锁，必有奇峰秀岭于其所。");
			if (uVal == 1)
				m_expFilter.AddBad("上爻是水口，与世爻相冲，水口山直无情。");
		}
		if (info.bKong)
			m_expFilter.AddBad("上爻是水口，遇空亡，水口散漫，路无关锁。");
		if (info.qin == 3 && info.wuXing == 3)
			m_expFilter.AddNeutral("上爻是水口，带土鬼，水口有庙。");
		// 匹配世应与其间卦的关系
		if (m_info.shi.index > m_info.ying.index) {
			i = m_info.ying.index;
			j = m_info.shi.index;
		} else {
			i = m_info.shi.index;
			j = m_info.ying.index;
		}
		k = 0;
		inf0 = null;
		inf1 = null;
		for (int _i = i + 1; _i < j && _i < 6 && k < 2; _i++) {
			if (k == 0)
				inf0 = m_info.yaoQin[_i];
			else if (k == 1)
				inf1 = m_info.yaoQin[_i];
			k++;
		}
		if (inf0.score >= 2 && inf1.score >= 2)
			m_expFilter.AddGood("间爻(世应之间的二爻)旺相，明堂开阔。");
		if (inf0.score + inf1.score <= 0)
			m_expFilter.AddNeutral("间爻(世应之间的二爻)无气，明堂狭窄。");
		if (inf0.yao <= 2 && inf1.yao <= 2)
			m_expFilter.AddNeutral("间爻(世应之间的二爻)安静，明堂积水成池。");
		if (inf0.yao > 2 || inf1.yao > 2)
			m_expFilter.AddNeutral("间爻(世应之间的二爻)有发动，明堂水流倾泻。");
		if (inf0.wuXing == 0 || inf1.wuXing == 0)
			m_expFilter.AddNeutral("水在间爻，乃腰带水。");
		uVal = Yao_Yao(m_info.ying.zhi, m_info.shi.zhi);
		if (uVal == 2 || uVal == 3)
			m_expFilter.AddGood("应爻生合世爻，亦主明堂开阔。");
		if (uVal == 1)
			m_expFilter.AddNeutral("应爻冲世爻，此山狭窄。");

		/*
		 * 第三步：初爻二爻为坐山
		 */
		inf0 = m_info.yaoQin[0];
		inf1 = m_info.yaoQin[1];
		if (inf0.score >= 2 && inf1.score >= 2)
			m_expFilter.AddGood("初爻二爻为坐山，生旺，坐山高厚。");
		if (inf0.score + inf1.score <= 0 || inf0.bKong || inf1.bKong)
			m_expFilter.AddBad("初爻二爻为坐山，休废或空亡，坐山微薄。");
		/*
		 * 第四步：世爻的地支
		 */
		switch (m_info.shi.zhi) {
		// Groups of shi branch values select a remark; other values leave the text empty and
		// nothing is added.
		case 0:
		case 1:
			szPlus = "世爻为坐之山，临亥子，墓穴出水，或近池塘水井。";
			break;
		case 3:
		case 4:
			szPlus = "世爻为坐之山，为木，山林茂盛。";
			break;
		case 2:
		case 5:
		case 8:
		case 11:
			szPlus = "世爻为坐之山，临辰戌丑未，居平坦阔地。";
			break;
		default:
			szPlus = "";
			break;
		}
		if (szPlus.length() > 0)
			m_expFilter.AddNeutral(szPlus);
		if ((m_info.shi.zhi == 5 || m_info.shi.zhi == 6) && m_info.shi.qin == 3) {
			szPlus = "世爻为坐之山，临辰巳带杀，主有地风。";
			m_expFilter.AddBad(szPlus);
		}
		if (m_info.liuShen[m_info.shi.index] == 5 && m_info.shi.bKong && m_info.shi.qin == 3) {
			szPlus = "世爻为坐之山，白虎带杀逢空，穴中白蚁成群。";
			m_expFilter.AddBad(szPlus);
		}
		if (m_info.liuQin[3].yao > 2 && m_info.liuQin[3].bKong) {
			szPlus = "鬼动遇空亡，必是废穴。";
			m_expFilter.AddBad(szPlus);
		}
		if (m_info.liuQin[3].yao > 2 && m_info.liuQin[3].index > m_info.shi.index) {
			szPlus = "鬼在世上动，坐下有古墓伏尸。";
			m_expFilter.AddBad(szPlus);
		}
		/*
		 * 第五步：应爻为案山
		 */
		if (m_info.ying.score >= 2 && m_info.ying.qin == 1) {
			szPlus = "应爻为案山，带子孙旺相。其山耸拔秀丽。";
			m_expFilter.AddGood(szPlus);
		}
		// 按应爻五行描述案山形状，未匹配时沿用上一条
		switch (m_info.ying.wuXing) {
		case 0:
			szPlus = "应爻为案山，属水，乃一起一伏，作祥云状。";
			break;
		case 1:
			szPlus = "应爻为案山，属木，案有文笔峰。";
			break;
		case 2:
			szPlus = "应爻为案山，属火，旗山文笔，有笔架峰。";
			break;
		case 3:
			szPlus = "应爻为案山，属土，为方山，高如御屏，低如横琴。";
			break;
		case 4:
			szPlus = "应爻为案山，属金，多尖山。";
			break;
		}
		m_expFilter.AddNeutral(szPlus);
		if (m_info.ying.score >= 2 && m_info.shi.score <= 1)
			m_expFilter.AddNeutral("应爻旺胜世爻，案山高，坐山低。");
		// Adding 12 keeps the difference non-negative before the modulo; for example, ying 1 and
		// shi 7 give (1-7+12)%12 = 6, two branches six apart.
		if ((m_info.ying.zhi - m_info.shi.zhi + 12) % 12 == 6 && m_info.ying.qin == 3)
			m_expFilter.AddBad("应爻带杀冲克世爻，则做捶胸拭泪之状，大象虽吉亦不佳。");
		if (m_info.liuShen[m_info.ying.index] == 1)
			m_expFilter.AddGood("应爻与青龙共位，案山多有盘龙状。");
		if (m_info.liuShen[m_info.ying.index] == 0)
			m_expFilter.AddGood("应爻与玄武共位，案山作回龙顾祖。");
		// 青龙为左山，白虎为右山
		for (int _i = 0; _i < 6; _i++) {
			if (m_info.liuShen[_i] == 1)
				inf0 = m_info.yaoQin[_i];
			if (m_info.liuShen[_i] == 5)
				inf1 = m_info.yaoQin[_i];
		}
		if (inf0.bKong) {
			szPlus = "青龙是左山，临空亡，左山凹缺。";
			m_expFilter.AddNeutral(szPlus);
		} else if (inf0.score >= 2 && (inf0.qin == 1 || inf0.qin == 2)) {
			szPlus = "青龙是左山，生旺带财福，左山高耸秀丽。";
			m_expFilter.AddGood(szPlus);
		}
		if (inf1.bKong) {
			szPlus = "白虎是右山，临空亡，右山凹缺。";
			m_expFilter.AddNeutral(szPlus);
		} else if (inf1.score >= 2 && (inf1.qin == 1 || inf1.qin == 2)) {
			szPlus = "白虎是右山，生旺带财福，右山高耸秀丽。";
			m_expFilter.AddGood(szPlus);
		}
		if (inf0.yao > 2 || inf1.yao > 2) {
			szPlus = "青龙或白虎发动，两边山多有风吹来。";
			m_expFilter.AddBad(szPlus);
		}
		if (m_info.liuQin[3].count > 1) {
			szPlus = "卦中官鬼多见，坐下恐有旧坟。";
			m_expFilter.AddBad(szPlus);
		}

		if (m_info.liuShen[m_info.shi.index] == 3) {
			szPlus = "勾陈乃龙人之祖，临世爻，来龙必远，一起一伏，如活龙，亦主坐山高大。";
			m_expFilter.AddGood(szPlus);
		}
		if (m_info.liuShen[m_info.ying.index] == 2) {
			szPlus = "朱雀亦为案山，临应爻，两重案山。";
			m_expFilter.AddNeutral(szPlus);
		}

		// 白虎空亡，穴中有白蚁
		for (int _i = 0; _i < 6; _i++)
			if ((m_info.liuShen[_i] == 5) && m_info.yaoQin[_i].bKong) {
				szPlus = "卦中值白虎空亡，穴中有白蚁。";
				m_expFilter.AddBad(szPlus);
				break;
			}
		// 寻找卦中有无水爻
		int nShui = 0;
		inf0 = inf1 = null;
		boolean bKongShui = false;
		// Counts water lines and keeps only the first two; any later ones are counted but not
		// examined.
		for (int _i = 0; _i < 6; _i++) {
			if (m_info.yaoQin[_i].wuXing == 0) { // 找到有水爻
				// The post-increment tests the old count: the first match sees 0 and stores inf0,
				// and the second match raises nShui to 2 and stores inf1.
				if ((nShui++) == 0) {
					inf0 = m_info.yaoQin[_i];
				} else if (nShui == 2) {
					inf1 = m_info.yaoQin[_i];
				}
			}
			// This check runs on every position, whether or not that line is a water line.
			if (m_info.liuShen[_i] == 0 && m_info.yaoQin[_i].bKong)
				bKongShui = true;
		}
		if (nShui == 0) {
			szPlus = (bKongShui == true) ? "卦中无水爻可言无水，必须推究玄武，更值空亡，此地决然无水。" : "卦中无水爻，此地缺水。";
			m_expFilter.AddNeutral(szPlus);
		}

		szPlus = "水爻与世相冲，水必割脚，或者冲心射肋。";
		if (inf0 != null) {
			// 点评第一个水爻与世爻的关系
			uVal = Yao_Yao(inf0.zhi, m_info.shi.zhi);
			if (uVal == 1)
				szPlus = "水爻与世相冲，水必割脚，或者冲心射肋。";
			else if (uVal == 2)
				szPlus = "水爻与世相合，水必来朝亦有情。";
			else
				szPlus = "";
			if (szPlus.length() > 0)
				m_expFilter.AddNeutral(szPlus);
			// 点评第一个水爻空亡
			if (inf0.bKong)
				m_expFilter.AddBad("水爻空亡，过穴反跳。");
			// 点评第一个水爻的发动状态
			if (inf0.score >= 2 && (inf0.yao > 2))
				m_expFilter.AddNeutral("水爻生旺且发动，水势大而奔腾。");
			if (inf0.score == 0 && inf0.yao <= 2)
				m_expFilter.AddNeutral("水爻衰弱静止，池塘水。");
		}
		if (inf1 != null) {
			// 点评第二个水爻与世爻的关系
			uVal = Yao_Yao(inf1.zhi, m_info.shi.zhi);
			if (uVal == 1)
				szPlus = "水爻与世相冲，水必割脚，或者冲心射肋。";
			else if (uVal == 2)
				szPlus = "水爻与世相合，水必来朝亦有情。";
			else
				szPlus = "";
			if (szPlus.length() > 0)
				m_expFilter.AddNeutral(szPlus);
			// 点评第二个水爻空亡
			if (inf1.bKong)
				m_expFilter.AddBad("水爻空亡，过穴反跳。");
			// 点评第二个水爻的发动状态
			if (inf1.score >= 2 && (inf1.yao > 2))
				m_expFilter.AddNeutral("水爻生旺且发动，水势大而奔腾。");
			if (inf1.score == 0 && inf1.yao <= 2)
				m_expFilter.AddNeutral("水爻衰弱静止，池塘水。");
		}
		if (inf0 != null && inf1 != null)
			m_expFilter.AddNeutral("水爻多见，河流、池塘多。");

		// Looks at the summary entries in liuQin rather than at single lines, so counts and scores
		// cover every line of that kind.
		if (m_info.liuQin[3].score == 0 && m_info.liuQin[3].yao <= 2 && m_info.liuQin[4].yao <= 2
				&& (m_info.liuQin[1].score >= 2 || m_info.liuQin[2].score >= 2))
			m_expFilter.AddGood("官鬼为尸无气，父母为坟安静，福旺家兴。");

		/*
		 * 第六步：看后代
		 */
		switch (m_info.shi.index) {
		// Only indexes 0, 1, 4 and 5 produce a remark; 2 and 3 add nothing.
		case 0:
		case 1:
			m_expFilter.AddGood("得一世二世卦，可断子孙后代吉，富贵繁荣，宜出英才之后嗣，后代中有当大官发大财之人。");
			break;
		case 4:
		case 5:
			m_expFilter.AddBad("世居五爻六爻者，后人不生男孩，但生女孩。古人叫作“绝嗣无人，端为世居五六。”");
			break;
		}
		if (m_info.gua[0].gIndex == 1 || m_info.gua[0].gIndex == 7)
			m_expFilter.AddNeutral("纯卦或者游魂卦，后人多离开家乡，外出谋生发展。");
		// Only the first qualifying moving line adds the remark, because of the break.
		for (int _i = 0; _i < 6; _i++) { // 寻找动爻
			info = m_info.yaoQin[_i];
			if (info.yao > 2 && info.score == 2 && info.state < 2) {
				m_expFilter.AddBad("卦中动爻有气而旺，可断是墓地距离市区太近，暄闹不安。");
				break;
			}
		}
		if (m_info.liuShen[m_info.shi.index] == 1 && m_info.shi.score == 2 && m_info.shi.state < 2) {
			m_expFilter.AddGood("青龙临穴爻又得日月旺，为穴正龙真。");
		}
		i = (m_info.shi.index < 3) ? 1 : 0; // 世爻在下三爻时取 cGua[1]，否则取 cGua[0]
		if (m_info.shi.wuXing == 0 && m_info.shi.state < 2 && m_info.gua[0].cGua[i] == 6) {
			m_expFilter.AddGood("水爻旺而临世，再居艮宫不受刑克，为山环水抱的风水宝地。");
		}
		uVal = Gua_HeChong(m_info.zYao[0]); // 查本卦
		uBianVal = Gua_HeChong(m_info.bYao[0]); // 查变卦
		// && binds tighter than ||, so this reads as (1 and 3) or (3 and 1): one hexagram
		// six-harmony and the other three-harmony.
		if (uVal == 1 && uBianVal == 3 || uVal == 3 && uBianVal == 1) // 本卦与变卦一为六合、一为三合
			m_expFilter.AddGood("三合兼六合的卦象，所葬墓穴必是聚气藏风之地。");
		szPlus = m_expFilter.MergeExplain();
		// When no finding was recorded, only the header is returned.
		if (szPlus.length() > 0)
			szEx = szEx + szPlus;
		return szEx;
	}

	/*
	 * 判断卦的六冲、六合、三合
	 * 
	 * @cYaoZhi: 六爻的地支
	 * 
	 * @返回值：1 六合卦，2 六冲卦，3 三合卦，0 都不是
	 */
	private byte Gua_HeChong(byte[] cYaoZhi) {
		// Compares each lower line with the line three places above it, using only elements 0 to
		// 5. Branch values must be 0 to 11, because they index cLiuHe.
		byte v = 0;
		// Each branch's partner, stored both ways: 0 and 3, 1 and 2, 4 and 11, 5 and 10, 6 and 9,
		// 7 and 8.
		byte[] cLiuHe = new byte[] { 3, 2, 1, 0, 11, 10, 9, 8, 7, 6, 5, 4 }; // 六合对照表
		byte[][] u3He_Gua = new byte[][] { { 0, 4, 8 }, { 1, 5, 9 }, { 2, 6, 10 }, { 3, 7, 11 } }; // 三合局
		int[] uState = new int[] { 0, 0, 0 }; // 状态存储器
		int i, j, k;
		for (i = 0; i < 3; i++) { // 从初爻-三爻为序检查，初爻与四爻，二爻与五爻，三爻与上爻的三支
			if ((cYaoZhi[i] - cYaoZhi[i + 3] + 12) % 12 == 6)
				uState[0]++; // 六冲组合
			if (cLiuHe[cYaoZhi[i]] == cYaoZhi[i + 3])
				uState[1]++; // 六合组合
			if (cYaoZhi[i] != cYaoZhi[i + 3]) { // 两支相同时不计三合
				// k counts how many members of this group appear in the pair; with two different
				// branches, k == 2 means both are in the same group, for example 0 and 4 in {0, 4,
				// 8}.
				for (j = 0; j < 4; j++) {
					k = 0;
					if ((cYaoZhi[i] == u3He_Gua[j][0]) || (cYaoZhi[i + 3] == u3He_Gua[j][0]))
						k++;
					if ((cYaoZhi[i] == u3He_Gua[j][1]) || (cYaoZhi[i + 3] == u3He_Gua[j][1]))
						k++;
					if ((cYaoZhi[i] == u3He_Gua[j][2]) || (cYaoZhi[i + 3] == u3He_Gua[j][2]))
						k++;
					if (k == 2) {
						uState[2]++; // 三合组合
						break;
					}
				}
			}
		}
		// The later checks overwrite v, so if several counts reach 3, six-clash beats six-harmony
		// and six-harmony beats three-harmony.
		if (uState[2] == 3)
			v = 3; // 只有三垂直爻皆是三合的卦，才算是三合卦
		if (uState[1] == 3)
			v = 1; // 只有三垂直爻皆是六合的卦，才算是六合卦
		if (uState[0] == 3)
			v = 2; // 只有三垂直爻皆是六冲的卦，才算是六冲卦
		return v;
	}

    /*
     * Builds the exam-and-study (考学) reading for the chart held in m_info and returns it as one
     * string. It first writes a heading, coloured HTML when m_bHtml is set and plain otherwise,
     * followed by two m_txtWrap breaks. It then grades the 父母 and 官鬼 lines through SearchYong and
     * YaoState. Next it runs a long series of independent rule checks over m_info, each filing one
     * fixed sentence as good, neutral or bad in m_expFilter. The filter is shared state for the whole
     * call: it is cleared first, and its merged text is appended to the heading last.
     */

    public String P_KaoXue()
    {
        int i, j, k, l;
        int m;
        // One-element arrays act as out parameters for SearchYong and YaoState.
        int []nRet = new int[1];
        byte []bYaoPos = new byte[1];
        byte []bFlag = new byte[1];
        byte []bZhi = new byte[1];
        byte []bType = new byte[1];
        String sTmp, sTmp2, s2;
        byte bPos;
        StringBuffer sb = new StringBuffer();
        sTmp2 = "";
        if(m_bHtml)
	        sTmp2 = String.format("<b><font color='#0000ff'>%s预测：</font></b>（关键在于父母、官鬼二爻）%s%s",Global.EventClass[5], m_txtWrap, m_txtWrap);
        else
        	sTmp2 = String.format("%s预测：（关键在于父母、官鬼二爻）%s%s", Global.EventClass[5], m_txtWrap, m_txtWrap);
        // Without this, sentences left from an earlier reading would be merged into this one.
        m_expFilter.Clear();
        //父母
        SearchYong((byte)4, bYaoPos, bFlag, bZhi);
        i = bYaoPos[0];//父母爻
        j = bFlag[0];//是否上卦
        k = bZhi[0];
        YaoState("父母", i, k, nRet, bType, sb);
        m = nRet[0];
        l = bType[0];
        sTmp = sb.toString().trim();
        s2 = "";
        // A j of zero makes the text point at the hidden 伏神 line. i is zero-based, so index 0
        // prints as "1爻".
        if(j == 0)
            s2 = "父母不上卦，学习成绩不太出众，或者考试时发挥不理想。" + String.format("可看伏神 %d爻父母，", i + 1);
        else
            s2 = String.format(" %d爻父母，", i + 1);

        sTmp = s2 + sTmp;

        // Only strengths 0 (weak), 1 (even) and 2 (strong) are mapped; any other value adds no 父母
        // sentence.
        switch(m)
        {
        case 0:
            s2 = "父母爻主学习成绩，今父母爻偏弱，成绩不太好。";
            m_expFilter.AddBad(sTmp += s2);
            break;
        case 1:
            s2 = "父母爻主学习成绩，今父母爻平和，成绩平时一般。";
            m_expFilter.AddNeutral(sTmp += s2);
            break;
        case 2:
            s2 = "父母爻主学习成绩，今父母爻偏强，成绩比较好，有考上的希望。";
            m_expFilter.AddGood(sTmp += s2);
            break;
        }
        //官鬼
        SearchYong((byte)3, bYaoPos, bFlag, bZhi);
        i = bYaoPos[0];
        j = bFlag[0];
        bPos = bZhi[0];
        k = bPos;
        YaoState("官鬼", i, k, nRet, bType, sb);
        m = nRet[0];
        l = bType[0];
        sTmp = sb.toString().trim();
        s2 = "";
        if(j == 0)
            s2 +="官鬼不上卦，难以考上理想学校。" + String.format("可看伏神 %d爻官鬼，", i + 1);
        else
            s2 = String.format(" %d爻官鬼，", i + 1);

        sTmp = s2 + sTmp;

        switch(m)
        {
        case 0:
            s2 = "官鬼爻主功名，今官鬼爻偏弱，成绩就算好，也难有好的学校或专业。";
            m_expFilter.AddBad(sTmp += s2);
            break;
        case 1:
            s2 = "官鬼爻主功名，今官鬼爻平和，主平时一般。";
            m_expFilter.AddNeutral(sTmp += s2);
            break;
        case 2:
            s2 = "官鬼爻主功名，今官鬼爻偏强，成绩就算不太理想，也能考上适合的学校或专业。";
            m_expFilter.AddGood(sTmp += s2);
            break;
        }

        // Halving the DiZhiwx entry gives a 0–4 element index, the index WuXingJ and the switch
        // below use: 0 water, 1 wood, 2 fire, 3 earth, 4 metal.
        k = Global.DiZhiwx[bPos] / 2;
        sTmp = String.format("鬼爻为%s，学习", Global.WuXingJ[k]);
        switch(k)
        {
        case 0:
            sTmp += "专业是和水有关的，比如：水利、水产、渔业、航海、饮料、游泳、旅馆、自由业、服务业、贸易、新闻业等较具流动变化之行业。";
            break;
        case 1:
            sTmp += "专业是和木有关的，比如：园艺、种值、林业、木材、家俱、纺织、纸业、文教、学术、宗教、医疗、公务等。";
            break;
        case 2:
            sTmp += "专业是和火有关的，比如：灯饰、炉具、眼镜、电子、爆竹、电焊、煤炭、天然气、美容美发、加工、百货业等。";
            break;
        case 3:
            sTmp += "专业是和土有关的，比如：矿产、陶瓷、房地产、水泥、畜牧业、建筑、土产、饲料、仓储、供书等较固定之行业。";
            break;
        case 4:
            sTmp += "专业是和金有关的，比如：金属、机械、银行、电器、钟表、刀具、车辆、运输、金融、证券、科技、武术等。";
            break;
        }
        m_expFilter.AddNeutral(sTmp);

        // zYao[1] holds each line's relative code and zYao[0] its branch. Code 1 at index 4 means
        // 子孙 sits on the fifth line.
        if(m_info.zYao[1][4] == 1)
            m_expFilter.AddGood("子孙临岁君（五爻）：必志气远大，文才出众。");
        // Throughout, a state below 2 is the case the sentences call prosperous (旺), and 2 or more
        // the weak case.
        if(m_info.liuQin[3].state < 2 && m_info.liuQin[4].state < 2)
        {
            if(m_info.zYao[1][m_info.shi.index] == 3 || m_info.zYao[1][m_info.shi.index] == 4)
                m_expFilter.AddGood("父母、官鬼旺而持世，利于金榜题名。");
        }

        byte bPos2;
        // A count of 0 means the relative is absent from the visible lines, so its index marks a
        // hidden line; -1 means it is present.
        if(m_info.liuQin[3].count == 0)
            bPos = m_info.liuQin[3].index;
        else
            bPos = -1;
        if(m_info.liuQin[4].count == 0)
            bPos2 = m_info.liuQin[4].index;
        else
            bPos2 = -1;
        if(m_info.shi.state < 2)
        {
            // Exactly one of the two must be hidden. Example: 父母 hidden at 2 with 官鬼 present
            // leaves bPos at 2; 官鬼 hidden at 4 with 父母 present sets bPos to 0, then to 4.
            if((bPos > -1 && bPos2 == -1) || (bPos == -1 && bPos2 > -1))
            {
                if(bPos <= -1) bPos = 0;
                if(bPos2 > -1) bPos = bPos2;
                // Gz values are reduced modulo 12 to branches. Gz[1] and Gz[2] are tested against
                // that line, and a result of 1 is the one the message reads as a clash.
                int monthRel = Yao_Yao(m_info.Gz[1] % 12, m_info.zYao[0][bPos]);
                int dayRel = Yao_Yao(m_info.Gz[2] % 12, m_info.zYao[0][bPos]);
                if(monthRel == 1 || dayRel == 1)
                    m_expFilter.AddGood("世爻旺相，父爻、官爻有一而伏藏不现，得日月冲飞神，定会金榜题名。");
            }
        }
        if(m_info.liuQin[3].count > 0)
        {
            // The year branch, Gz[0], must equal the 官鬼's branch.
            if(m_info.Gz[0] % 12 == m_info.liuQin[3].zhi)
            {
                // Either the 官鬼 is the shi line, or the shi line carries 父母 (code 4).
                if(m_info.liuQin[3].index == m_info.shi.index || m_info.zYao[1][m_info.shi.index] == 4)
                    m_expFilter.AddGood("太岁入官星，生世或持世，定登黄榜。");
            }
        }
        if(m_info.liuQin[3].count > 0 && m_info.liuQin[3].state < 2 && m_info.liuQin[3].score >= 2)
        {
            if(m_info.liuQin[3].index == m_info.shi.index || m_info.zYao[1][m_info.shi.index] == 4)
                m_expFilter.AddGood("官旺生世持世，能助衰父，遂登科之志。");
        }
        // The sentences read Yao_Yao result 2 as combining and 3 as generating, hence the tests
        // for 2 or 3.
        int monthShiRel = Yao_Yao(m_info.Gz[1] % 12, m_info.shi.zhi);
        int dayShiRel = Yao_Yao(m_info.Gz[2] % 12, m_info.shi.zhi);
        int yingShiRel = Yao_Yao(m_info.ying.zhi, m_info.shi.zhi);
        // A yao value above 2 marks a moving line, the same test used for every yao field below.
        if(m_info.ying.yao > 2&& (yingShiRel == 2 || yingShiRel == 3))
        {
            if(monthShiRel == 2 || monthShiRel == 3 || dayShiRel == 2 || dayShiRel == 3)
               m_expFilter.AddGood("应爻动而生合世爻，日月又生世，必得推荐之力。");
        }
        bPos = m_info.liuQin[4].index;
        if(m_info.liuQin[4].count > 0 && m_info.liuQin[4].state < 2)
            if(m_info.bYao[1][bPos] == 3)
                m_expFilter.AddGood("父母旺相，化官鬼回头生，可登科甲。");
        // Finds the first line whose liuShen is 1, the 青龙 in the sentences.
        for(i=0;i<6;i++)
            if(m_info.liuShen[i] == 1)
                break;
        // With elements numbered in generating order, (a - b + 10) % 5 == 4 means a generates b.
        // Example: water 0 and wood 1 give 9 % 5 = 4. A result of 3 means a controls b, and 0
        // means the same element.
        if((Global.DiZhiwx[m_info.zYao[0][i]] / 2 - m_info.shi.wuXing + 10) % 5 == 4)
            if(m_info.gua[0].yao[5 - i] > '2')
                m_expFilter.AddGood("龙动生世，双喜临门。");
        byte base = m_info.liuQin[4].zhi;
        // riKong holds the two void branches.
        if(base == m_info.riKong[0] || base == m_info.riKong[1])
            if(m_info.liuQin[2].count > 0 && m_info.liuQin[3].count > 0)
                if(m_info.liuQin[2].yao > 2)
                    m_expFilter.AddGood("父爻遇空亡，若财爻动生官，侥幸得名。 ");
        bPos = m_info.liuQin[1].index;
        // Compares the branch the 子孙 line changes into with the shi branch. This only matters when
        // that line changes into 官鬼 (code 3).
        i = Yao_Yao(m_info.bYao[0][bPos], m_info.shi.zhi);
        if(m_info.liuQin[3].count == 0 && m_info.liuQin[1].count > 0)
            if(m_info.bYao[1][m_info.liuQin[1].index] == 3)
                if(m_info.liuQin[4].score >= 1 && (i == 2 || i == 3))
                    m_expFilter.AddGood("主卦无官，若子孙爻变出官鬼，生合世爻，父母有气。可登科甲。 ");
        if(Yao_Yao(m_info.shi.zhi, m_info.ying.zhi) == 2)
            m_expFilter.AddGood("世应相合利登科。");
        // An IsYaoHeJu result of -1, 21 or 22 is skipped; any other result is used as an element
        // index.
        int gz = IsYaoHeJu(m_info.liuQin[3].zhi, m_info.liuQin[4].zhi, m_info.shi.zhi);
        if(!(gz == -1 || gz == 21 || gz == 22))
        {
            // Compared with the hexagram's element, 3 means the formation controls it (官局) and 4
            // means it generates it (父局). 0 means the same element (兄弟局).
            m = (gz - m_info.gua[0].wXing + 10) % 5;
            if(m == 3 || m == 4)
                m_expFilter.AddGood("父母、官鬼、世爻合成官局、父局，金榜连捷。");
            // m1 and m2 are 0 or 4 when the day or month shares the 官鬼's element or generates it.
            int m1 = (Global.DiZhiwx[m_info.Gz[1] % 12] / 2 - m_info.liuQin[3].wuXing + 10) % 5;
            int m2 = (Global.DiZhiwx[m_info.Gz[2] % 12] / 2 - m_info.liuQin[3].wuXing + 10) % 5;
            if(m == 0)
                if(m1 == 0 || m1 == 4 || m2 == 0 || m2 == 4)
                    m_expFilter.AddGood("父母、官鬼、世爻合成兄弟局，遇日月生扶官星，定然得意。");
        }

        i = Yao_Yao(m_info.zYao[0][0], m_info.zYao[0][3]);
        j = Yao_Yao(m_info.zYao[0][1], m_info.zYao[0][4]);
        k = Yao_Yao(m_info.zYao[0][2], m_info.zYao[0][5]);
        if((i == 1 && j == 1 && k == 1 && m_info.dongCount > 0) || m_info.dongCount >= 3)
        {
            i = Yao_Yao(m_info.bYao[0][0], m_info.bYao[0][3]);
            j = Yao_Yao(m_info.bYao[0][1], m_info.bYao[0][4]);
            k = Yao_Yao(m_info.bYao[0][2], m_info.bYao[0][5]);
            // The else below belongs to the shi-strength test, so one of the two neutral sentences
            // is added whenever the outer conditions hold.
            if((i == 1 && j == 1 && k == 1) || m_info.dongCount >= 3)
                if(m_info.shi.state < 2)
                    m_expFilter.AddNeutral("卦逢六冲变六冲，或六爻乱动，世旺考平常。");
                else
                    m_expFilter.AddNeutral("卦逢六冲变六冲，或六爻乱动，世衰定考劣等。");
        }
        // The shi line carries wealth (code 2), is prosperous and has a score of at least 2.
        if(m_info.zYao[1][m_info.shi.index] == 2 && m_info.shi.state < 2)
            if(m_info.shi.score >= 2)
                m_expFilter.AddBad("财旺持世，难登科甲。");
        if(m_info.zYao[1][m_info.shi.index] == 1 || m_info.zYao[1][m_info.shi.index] == 2)
            if(m_info.shi.yao > 2)
                m_expFilter.AddBad("子孙或财爻动而持世，白费心机。");
        base = m_info.shi.zhi;
        if(base == m_info.riKong[0] || base == m_info.riKong[1])
            if(m_info.shi.yao <= 2 && m_info.shi.state >= 2)
                m_expFilter.AddBad("世爻空破，难遂青云之志。");
        i = Yao_Yao(m_info.Gz[1] % 12, m_info.shi.zhi);
        j = Yao_Yao(m_info.Gz[2] % 12, m_info.shi.zhi);
        if(m_info.shi.state >= 2)
            if(i == 1 || j == 1)
                m_expFilter.AddBad("世爻休囚，被日月冲破，难登科甲。");
        i = Yao_Yao(m_info.Gz[1] % 12, m_info.liuQin[4].zhi);
        j = Yao_Yao(m_info.Gz[2] % 12, m_info.liuQin[4].zhi);
        if(m_info.liuQin[4].count > 0 && m_info.liuQin[4].state < 2)
            if(m_info.liuQin[4].huaChu == 3 || i == 1 || j == 1)
                m_expFilter.AddBad("父母旺相，化回头克或被冲克，中途必因事放弃考试。");
        if(m_info.liuQin[1].count > 0 && m_info.liuQin[2].count > 0)
            if(m_info.liuQin[2].yao > 2 && m_info.liuQin[1].yao > 2)
                m_expFilter.AddBad("子孙、财爻同时发动，名落孙山。");
        if(m_info.dongCount >= 3)
            m_expFilter.AddBad("六爻乱动，空费纸墨。");

        // huaChu 20 is the value the sentences read as changing into retreat (化退).
        if(m_info.shi.huaChu == 20)
            m_expFilter.AddBad("世爻化退，临场三阻必无信心。");
        if(m_info.liuQin[4].count > 0)
            if(m_info.liuQin[4].huaChu == 20)
                m_expFilter.AddBad("父母化退，学识渐腐。");
        if(m_info.liuQin[3].count > 0)
            if(m_info.liuQin[3].huaChu == 20)
                m_expFilter.AddBad("官鬼化退，皓首无成。");

        if(m_info.liuQin[2].count > 0)
            if(m_info.liuShen[m_info.liuQin[2].index] == 5)
                if(m_info.liuQin[2].yao > 2 || (m_info.liuQin[2].index == m_info.shi.index))
                    m_expFilter.AddBad("白虎临财爻持世或发动，难登黄甲。");
        if(m_info.liuQin[1].count > 0)
            if(m_info.liuQin[1].yao > 2)
                m_expFilter.AddBad("子孙发动，即使学识高也不要去考场。");
        byte base2;
        base2 = m_info.shi.zhi;
        base = m_info.liuQin[3].zhi;
        // A void branch counts only when that line is also weak and not moving.
        if(((base2 == m_info.riKong[0] || base2 == m_info.riKong[1]) && (m_info.shi.state >= 2&&m_info.shi.yao <=2))
            || ((base == m_info.riKong[0] || base == m_info.riKong[1]) && m_info.liuQin[3].state >= 2 && m_info.liuQin[3].yao <= 2))
                m_expFilter.AddBad("凡世爻与官星有一空破者，考试难有指望。");

        byte b;
        b = 0;
        // Counts the moving, prosperous 子孙 lines (qin 1).
        for(i = 0; i < 6; i++)
        {
            TLiuQinInfo info = m_info.yaoQin[i];
            if(info.qin == 1 && (info.yao > 2 && info.state < 2))
                b++;
        }
        i = b;
        if(i > 0)
            m_expFilter.AddBad("子孙爻是剥官之神,考学求官谋职最忌子孙旺而发动。");

        b = 0;
        bPos = 0;
        byte bDZ;
        bDZ = m_info.shi.wuXing;
        // Turns the shi element into the first argument of Get_Ji12Gong. Element 0 gives (0 - 1 +
        // 10) % 10 = 9; element 2 gives 3. A result of 8 is what the message reads as the tomb
        // (墓).
        bDZ = (byte) ((bDZ * 2 - 1 + 10) % 10);
        if(Get_Ji12Gong(bDZ, m_info.ying.zhi) == 8) bPos++;
        for(i = 0; i < 6; i++)
        {
            TLiuQinInfo info = m_info.yaoQin[i];
            if(info.yao > 2)
            {
                // The shi line itself is excluded even when it moves.
                if(Get_Ji12Gong(bDZ, info.zhi) == 8 && i != m_info.shi.index) bPos++;
            }
        }
        i = bPos;
        if(i > 0)
            m_expFilter.AddBad("应爻是世之墓，或动爻为世之墓皆不吉。");

        bPos = 0;
        for(i = 0; i < 6; i++)
        {
            TLiuQinInfo info = m_info.yaoQin[i];
            if(info.yao > 2)
                if(info.qin == 3)
                    bPos += 1;
        }
        i = bPos;
        if(i > 0)
            m_expFilter.AddNeutral("遇官鬼发动，则是寝食不安。");
        // Fires only when there are exactly two of each relative.
        if(m_info.liuQin[3].count == 2 && m_info.liuQin[4].count == 2)
            m_expFilter.AddBad("参加考试，若中出两官两父，必遇难答之题，考不出好成绩。");

        // Counts the moving lines, then the day and the month, whose element generates the 父母's
        // element (difference 4). b > 2 needs at least three such sources.
        b = 0;
        for(i = 0; i < 6; i++)
        {
            TLiuQinInfo info = m_info.yaoQin[i];
            if(info.yao > 2)
            {
                bDZ = Global.DiZhiwxJ[info.zhi];
                if((bDZ - m_info.liuQin[4].wuXing + 5) % 5 == 4)
                    b++;
            }
        }
        bDZ = Global.DiZhiwxJ[m_info.Gz[1] % 12];
        if((bDZ - m_info.liuQin[4].wuXing + 5) % 5 == 4) b++;
        bDZ = Global.DiZhiwxJ[m_info.Gz[2] % 12];
        if((bDZ - m_info.liuQin[4].wuXing + 5) % 5 == 4) b++;
        if(m_info.liuQin[4].state < 2 && b > 2)
            m_expFilter.AddGood("父母爻旺而得日月动爻生扶考分必高。");
        if(m_info.liuQin[3].score == 2 && m_info.liuQin[3].state < 2 && m_info.liuQin[3].count > 0)
            if(m_info.liuQin[4].score == 2 && m_info.liuQin[4].state < 2 && m_info.liuQin[4].count > 0)
                m_expFilter.AddGood("父母爻旺，考分必高，官鬼得地，功名可达。");
        for(i = 0; i < 6; i++)
        {
            TLiuQinInfo info = m_info.yaoQin[i];
            if(m_info.liuShen[i] == 1)
                if(info.yao > 2 && info.state < 2)
                    m_expFilter.AddGood("青龙是吉庆福德之神，旺相发动，求谋方可如意，有加官晋级之喜。");
            // The else belongs to the inner state test, so the bad sentence is considered only for
            // lines whose liuShen is 2.
            if(m_info.liuShen[i] == 2)
                if(info.state < 2 && !info.bKong && info.qin == m_info.yQin)
                    m_expFilter.AddGood("朱雀主文印之神，占仕途文章，朱雀要临用而旺，临旺则文章振发。");
                else
                    if(info.bKong || (info.state >= 2 && info.score <= 1))
                        m_expFilter.AddBad("朱雀主文印之神，占仕途文章，衰弱空破，文书必难成就，考卷必遭破损或有漏答之题。");
        }
        {
            // liuQin[0] is the 兄弟 relative, which the sentence treats as the rival.
            TLiuQinInfo info = m_info.liuQin[0];
            if(info.count == 0 || (info.count > 0 && info.state > 2 && info.score <= 1) || info.bKong)
                m_expFilter.AddGood("兄弟为参赛对手，若不上卦，或落空亡死绝定能考取。");
        }
        if(m_info.shi.qin == 2 || (m_info.liuQin[2].count > 0 && m_info.liuQin[2].yao > 2))
            m_expFilter.AddNeutral("妻财乃克文书之神，求职功名见之，则有喜有忧。");
        {
            TLiuQinInfo info = m_info.liuQin[0];
            // b reaches 2 only when the day and the month both share the 兄弟's element.
            b = 0;
            bDZ = Global.DiZhiwxJ[m_info.Gz[1] % 12];
            if(bDZ == info.wuXing) b++;
            bDZ = Global.DiZhiwxJ[m_info.Gz[2] % 12];
            if(bDZ == info.wuXing) b++;
            if((info.count > 0 && (info.yao > 2 && info.state < 2)) || b == 2)
                m_expFilter.AddBad("兄弟发动或日月俱为兄弟，竞争对手必强。");
        }

        if(m_info.liuQin[4].count > 0)
            if(m_info.liuQin[4].state < 2 && m_info.shi.qin == 3)
                m_expFilter.AddGood("凡占仕途功名最好是父母旺相，官鬼持世。");

        if(m_info.liuQin[2].count == 0&&m_info.liuQin[2].bKong)
            m_expFilter.AddNeutral("卦中无财爻，本宫伏财再居空亡者，属于贫困生。");

        // The four branches cover every combination of the two strengths, so exactly one job
        // sentence is always added.
        if(m_info.liuQin[3].state < 2 && m_info.liuQin[4].state < 2)
            m_expFilter.AddGood("如果是测职务，父旺官旺，是在大部门、大机关中任高级职务。");
        else if(m_info.liuQin[3].state >= 2 && m_info.liuQin[4].state < 2)
            m_expFilter.AddGood("如果是测职务，父旺官衰，是在大部门、大机关中任普通职务。");
        else if(m_info.liuQin[3].state < 2 && m_info.liuQin[4].state >= 2)
            m_expFilter.AddGood("如果是测职务，官旺父衰，单位小而职务高。");
        else if(m_info.liuQin[3].state >= 2 && m_info.liuQin[4].state >= 2)
            m_expFilter.AddNeutral("如果是测职务，官父两衰，必在小单位又是普通职务。");

        // 统计月建与动爻中克世或冲世的个数
        m = (Global.DiZhiwxJ[m_info.Gz[2] % 12] - m_info.shi.wuXing + 5) % 5;
        // Branches six apart in the twelve-branch cycle clash. Example: month branch 0 and shi
        // branch 6 give (0 - 6 + 12) % 12 = 6.
        j = (m_info.Gz[2] % 12 - m_info.shi.zhi + 12) % 12;
        i = 0;
        // An m of 3 means the month element controls shi.
        if(m == 3 || j == 6) i++;
        for(k = 0; k < 6; k++)
        {
            TLiuQinInfo info = m_info.yaoQin[k];
            if(info.yao > 2)
            {
                m = (Global.DiZhiwxJ[info.zhi] - m_info.shi.wuXing + 5) % 5;
                j = (info.zhi - m_info.shi.zhi + 12) % 12;
                if(m == 3 || j == 6) i++;
            }
        }
        // The void sentence is added only when nothing counted above hurts shi.
        if(i == 0)
            if(m_info.shi.bKong)
                m_expFilter.AddBad("动爻日辰不伤世爻，而世爻自落空亡，此为无故自空。必为不能去成，原因在自身，或放弃就读，或他故不去考试。");

        // Requires the year element to generate shi (4) or the year to combine with shi (2), plus
        // some line carrying the year branch.
        m = (Global.DiZhiwxJ[m_info.Gz[0] % 12] - m_info.shi.wuXing + 5) % 5;
        if(m == 4 || Yao_Yao(m_info.Gz[0] % 12, m_info.shi.zhi) == 2)
            for(i = 0; i < 6; i++)
                if(m_info.yaoQin[i].zhi == m_info.Gz[0] % 12)
                {
                    m_expFilter.AddGood("太岁为天子之爻，凡是预测功名，最喜见之，生合世身，则必高榜有名。");
                    break;
                }

        // The merged text is appended only when it is not empty; otherwise the heading alone is
        // returned.
        s2 = m_expFilter.MergeExplain();
        if(s2.length() > 0)
            sTmp2 += s2;
        return sTmp2;
    }

    /*
     * Builds the text of a business-outcome reading from the cast recorded in m_info. P_ShengYi first
     * writes a header, plain or HTML depending on m_bHtml, and then clears the shared m_expFilter. It
     * then runs a long series of independent checks on shi, ying, liuQin, zYao, liuShen, riKong and
     * the month and day stems, and each check that passes adds a good, bad or neutral sentence to the
     * filter. At the end the filter's merged text is appended to the header.
     */

	public String P_ShengYi() {
		String s;
		String s1;
		// The header ends with m_txtWrap twice, so the merged sentences begin after an empty line
		// in either format.
		if (m_bHtml) s = String.format("<b><font color='#0000ff'>%s预测：</font></b>（世为自己，应为他人，财为货物，当察三者，以断生意成败）%s%s", Global.EventClass[6], m_txtWrap, m_txtWrap);
		else s = String.format("%s预测：（世为自己，应为他人，财为货物，当察三者，以断生意成败）%s%s", Global.EventClass[6], m_txtWrap, m_txtWrap);
		
		int i;
		// The filter is a field that earlier calls also fill, so it has to be cleared before
		// anything is added, or sentences from a previous reading would be merged into this one.
		m_expFilter.Clear();

		// 看世应关系。
		int yy = Yao_Yao(m_info.shi.zhi, m_info.ying.zhi);
		// Only results 2, 3 and 5 from Yao_Yao count as favourable here. Result 1 takes the
		// conflict sentence, and every other value falls through to the generic discord sentence.
		if (yy == 2 || yy == 3 || yy == 5) {
			// The stronger wording is used only when the state of both shi and ying is below 2.
			if (m_info.shi.state < 2 && m_info.ying.state < 2) s1 = "世应旺而相生，同心协力，越干越兴旺。";
			else s1 = "相应相生合，双方同心。";
			m_expFilter.AddGood(s1);
		} else if (yy == 1) m_expFilter.AddBad("世应相冲必有变，不同心。"); else m_expFilter.AddBad("相应克害，双方不同心。");

		i = m_info.ying.index;
		// Both tests read the ying position, zYao row 1 and liuShen, at the same index.
		if (m_info.zYao[1][i] == 0 && m_info.liuShen[i] == 0) m_expFilter.AddBad("应爻临玄武兄弟爻，恐遭暗中盗贼。");
		// 应爻为官鬼克世也是不利现象。
		i = m_info.ying.index;
		int j = m_info.shi.index;
		if (m_info.zYao[1][i] == 3 && m_info.zYao[1][j] == 0) m_expFilter.AddBad("应临官鬼克世，主遭灾。");
		i = m_info.ying.index;
		j = m_info.shi.index;
		if (m_info.zYao[1][j] == 2 && (m_info.zYao[1][i] == 0 || m_info.zYao[1][i] == 4)) m_expFilter.AddBad("世财爻，应为兄父，必遭劫或受他人之累。");
		// 世应相合而有空，对方虚伪。
		if (Yao_Yao(m_info.shi.zhi, m_info.ying.zhi) == 2 && (m_info.shi.zhi == m_info.riKong[0] || m_info.shi.zhi == m_info.riKong[1] 
				|| m_info.ying.zhi == m_info.riKong[0] || m_info.ying.zhi == m_info.riKong[1])) m_expFilter.AddBad("世应空合，彼此定怀虚诈之心。");

		// This adds its sentence whenever both zhi values fall in riKong, whether or not the pair
		// matched the combination test above.
		if((m_info.shi.zhi == m_info.riKong[0] || m_info.shi.zhi == m_info.riKong[1]) && (m_info.ying.zhi == m_info.riKong[0] || m_info.ying.zhi == m_info.riKong[1]) ) m_expFilter.AddBad("世应俱空莫开业。");

		// 财爻持世为好事。
		if (m_info.zYao[1][m_info.shi.index] == 2) m_expFilter.AddGood("财爻持世主财荣。");

		// Both liuQin entries must be present (count above 0) and reach a score of at least 2.
		if (m_info.liuQin[2].score >= 2 && m_info.liuQin[2].count > 0 && m_info.liuQin[1].score >= 2 && m_info.liuQin[1].count > 0) {
			m_expFilter.AddGood("财爻、子孙都生旺，财运兴隆，根据牢固。");
		}

		// huaChu 10 adds two good sentences and huaChu 20 adds the opposite bad sentence. Each
		// requires at least one liuQin[2] entry.
		if (m_info.liuQin[2].count > 0 && m_info.liuQin[2].huaChu == 10) {
			m_expFilter.AddGood("进货收购，遇财爻化进神，其价必涨。");
			m_expFilter.AddGood("财化进宜向外发展。");
		}
		if (m_info.liuQin[2].huaChu == 20 && m_info.liuQin[2].count > 0) m_expFilter.AddBad("进货收购，遇财爻化退神，其价必落。");
		// 按财爻旺衰定买卖缓急。
		if (m_info.liuQin[2].count > 0) {
			switch (m_info.liuQin[2].score) {
			case 2: // 旺
				s1 = "财爻旺，急急卖。";
				break;
			case 0: // 衰
				s1 = "财爻衰，宜缓买。";
				break;
			default:
				s1 = "";
			}
			if(s1.length() > 0) m_expFilter.AddNeutral(s1);
		}

		if (m_info.zYao[1][m_info.shi.index] == 2 && m_info.shi.state < 2) m_expFilter.AddGood("世爻财旺，近地可出。");
		if (m_info.shi.huaChu == 20) m_expFilter.AddNeutral("世化退，急回原地出售。");

		// 财爻与世爻的关系
		int cs = Yao_Yao(m_info.liuQin[2].zhi, m_info.shi.zhi);
		// 财临外卦旺宜外图。
		if (m_info.liuQin[2].count > 0 && m_info.liuQin[2].index >= 3 && m_info.liuQin[2].state < 2
				&& (m_info.liuQin[2].index == m_info.shi.index || cs == 2 || cs == 3 || cs == 5)) m_expFilter.AddNeutral("外卦财旺生合世爻或持世，宜往外地发展。");
		// 财爻在外不生合世爻，且世动化凶。
		if ((m_info.liuQin[2].count > 0) && (m_info.liuQin[2].index >= 3) && (cs == 1 || cs == 4) && (m_info.shi.yao > 2) && (m_info.shi.huaChu == 20 || m_info.shi.huaChu == 3 || m_info.shi.huaChu == 5)) m_expFilter.AddBad("外卦财不生合世爻，及世动变凶，他乡花似锦，我去不逢春。");

		// Because && binds tighter than ||, this is true if either the shi side or the ying side
		// alone meets both of its conditions.
		if(m_info.zYao[1][j] == 0 && m_info.shi.yao > 2 || m_info.zYao[1][i] == 0 && m_info.ying.yao > 2 ) m_expFilter.AddBad("世应临兄弟发动，不吉。");

		// 月、日地支五行
		int monthWx = Global.DiZhiwx[m_info.Gz[1] % 12] / 2;
		int dayWx = Global.DiZhiwx[m_info.Gz[2] % 12] / 2;
		
		// 世或应临兄弟，而月日五行同财爻。
		if ((m_info.zYao[1][m_info.shi.index] == 0 || m_info.zYao[1][m_info.ying.index] == 0) && (m_info.liuQin[2].wuXing == monthWx || m_info.liuQin[2].wuXing == dayWx)) {
			int monthRel, dayRel;
			monthRel = Yao_Yao(m_info.shi.zhi, m_info.Gz[1] % 12); // 月 
			dayRel = Yao_Yao(m_info.shi.zhi, m_info.Gz[2] % 12); // 日 
			if (monthRel == 1 || dayRel == 1) m_expFilter.AddGood("世应临兄弟，日月做财爻冲克世爻，反为吉。");
		}

		// 应爻生合世爻必易成。
		yy = Yao_Yao(m_info.ying.zhi, m_info.shi.zhi);
		if (yy == 2 || yy == 3) m_expFilter.AddGood("卖货要应爻生合世爻，必易成。");
		if (yy == 1 || yy == 4) m_expFilter.AddBad("应爻冲克耗世爻，货物难卖。");


		// 财多货多，财空伏则无货。
		if (m_info.liuQin[2].count >= 2) m_expFilter.AddGood("财太过，货物多。");
		if (m_info.liuQin[2].count == 1 && m_info.liuQin[2].state >= 2) m_expFilter.AddBad("财少者，货物少。");
		// The sentence is added when liuQin[2].count is 0, or when yao is at most 2 and zhi
		// matches either riKong value.
		if (	(m_info.liuQin[2].count == 0) 
				||	(m_info.liuQin[2].yao <= 2 && ((m_info.liuQin[2].zhi == m_info.riKong[0]) || (m_info.liuQin[2].zhi == m_info.riKong[1])) )
				) 
		m_expFilter.AddBad("财空伏者，无货。");

		// 财动世动主易卖，按财爻内外定去向。
		if (m_info.shi.yao>2&&m_info.liuQin[2].count>0&&m_info.liuQin[2].yao>2){
			// An index of 3 or more selects the outer-trigram wording, and indices 0 to 2 select
			// the local one.
			if(m_info.liuQin[2].index >= 3) s1 = "财动世动主易卖，财在外动往他处。";
			else s1 = "财动世动主易卖，财在内动宜本地。";
			m_expFilter.AddNeutral(s1);
		}

		if (m_info.zYao[1][m_info.shi.index] == 0 && m_info.liuQin[3].count > 0 && m_info.liuQin[3].yao > 2) m_expFilter.AddBad("鬼动克世，多招是非。");
		// 财衰兄动主求财不成。
		if (m_info.liuQin[2].score == 0 && m_info.liuQin[0].count > 0 && m_info.liuQin[0].yao > 2) m_expFilter.AddBad("财衰受克事不成。");
		
		if ((m_info.shi.zhi == m_info.riKong[0] || m_info.shi.zhi == m_info.riKong[1]) && (m_info.liuQin[2].zhi == m_info.riKong[0] || m_info.liuQin[2].zhi == m_info.riKong[1])) m_expFilter.AddBad("世与财空，开业不成。");
		if ((m_info.guaYin[0] == 1 || m_info.guaYin[1] == 1)) m_expFilter.AddNeutral("反吟之卦，主事反复，开业又关，老店遇此必更迁。");
		if (m_info.liuQin[0].count > 0 && m_info.liuQin[0].state < 2 && m_info.liuQin[0].yao > 2) m_expFilter.AddBad("兄弟是阻隔破耗之患，卖货兄动难脱手，求财兄动必遭劫。");

		i = m_info.liuQin[0].index;
		if (m_info.liuQin[0].count > 0 && m_info.liuQin[0].yao > 2) {
			if(m_info.liuShen[i] == 2) m_expFilter.AddBad("兄弟发动，临朱雀防口舌。");
			if(m_info.liuShen[i] == 0) m_expFilter.AddBad("兄弟发动，临玄武防盗贼。");
		}
		if (m_info.ying.yao <= 2 && m_info.ying.state >= 2 && (m_info.ying.zhi == m_info.riKong[0] || m_info.ying.zhi == m_info.riKong[1])) m_expFilter.AddBad("应空开张不吉。");
		
		if (m_info.liuQin[0].count > 0 && m_info.liuQin[0].yao == 3 && m_info.liuQin[0].state < 2) m_expFilter.AddBad("阳爻临兄，开张不满年。");

		i = m_info.liuQin[3].index;
		if (m_info.zYao[1][m_info.shi.index] == 0 && m_info.liuQin[3].count > 0 && m_info.liuQin[3].yao > 2 && m_info.liuShen[i] == 0) m_expFilter.AddBad("凡买卖经商，最怕鬼临玄武来克世，必遭官方勒索及盗贼之祸。");

		// A dongCount of 1 or 2 adds no sentence.
		if (m_info.dongCount == 0) m_expFilter.AddGood("六爻安静，开业永立。"); else if (m_info.dongCount > 2) m_expFilter.AddBad("六爻乱动，定不顺。");

		s1 = m_expFilter.MergeExplain();
		// If the filter merges to an empty string, only the header is returned.
		return s1.length() > 0 ? s + s1 : s;
	}

    /*
     * Builds the marriage reading text for one cast hexagram from the values held in m_info. P_HunYun
     * works through three sections in turn: the man's marriage reading, the wife's line for a man
     * asking, and the husband's line for a woman asking. For each section it clears m_expFilter, tests
     * a long series of conditions, adds each matching sentence as good, bad or neutral, and merges the
     * entries into the result string. The conditions lean on the helpers Yao_Yao, Get_Ji12Gong,
     * SearchYong and YaoState. Every test only reads m_info, so the checks can be reordered within a
     * section without changing what is found.
     */

    /**
     * Returns the heading followed by the merged text of the three sections, each ending in a
     * separator line except the last.
     */
    public String P_HunYun() 
    {
        String Expl, Expl_Man, Expl_Wife;

        // Scratch integers reused across many unrelated tests; each block assigns them again
        // before reading them, apart from a few read right after a loop.
        int a, b=0, c=0, d=0, e=0, f=0, i=0, j=0;
        // Single-element arrays act as out-parameters: SearchYong and YaoState write into them and
        // the code reads back index 0.
        byte yong[]         = new byte[1];
        byte yongZhi[]       = new byte[1];
        byte yaoType[]     = new byte[1];
        int yongPos[]           = new int[1];
        int yongState[]          = new int[1];
        byte hidYao[]       = new byte[1];
        StringBuffer sbState= new StringBuffer();
        if( m_bHtml ) 
            Expl = String.format("<b><font color='#0000ff'>%s预测：</font></b>（男看妻财，女看官鬼，配合世应）%s%s", Global.EventClass[7], m_txtWrap, m_txtWrap);
        else               
            Expl = String.format("%s预测：（男看妻财，女看官鬼，配合世应）%s%s", Global.EventClass[7], m_txtWrap, m_txtWrap);
        // Clearing first matters because the filter is a field; leftover entries from an earlier
        // call would otherwise be merged into this section.
        m_expFilter.Clear();

        /////////////////////////////////////////////////////
        ///////////            男测婚姻               ///////////
        a=Yao_Yao(m_info.shi.zhi,m_info.ying.zhi);
        // Yao_Yao result codes 2, 3 and 5 between the shi and ying branches all lead to the same
        // favourable sentence.
        if((a==2)||(a==3)||(a==5))m_expFilter.AddGood("世应相生合，婚姻易成而吉利。");

        a=Yao_Yao(m_info.shi.zhi,m_info.liuQin[3].zhi);
        // Either the shi line's zYao[1] value is 3, or liuQin[3] is present and Yao_Yao gives 2.
        // In both cases liuQin[3].state must also be below 2.
        if((m_info.zYao[1][m_info.shi.index] == 3 || (m_info.liuQin[3].count > 0 && a == 2)) && m_info.liuQin[3].state < 2 )
            m_expFilter.AddGood("官鬼持世、合世且旺相，婚美而白头到老。");
        
        a=Yao_Yao(m_info.shi.zhi,m_info.liuQin[2].zhi);
        b=m_info.liuQin[2].huaChu;
        // Needs liuQin[2] present, a Yao_Yao code of 2 or 3 with shi, yao above 2, state below 2,
        // and huaChu equal to 0, 4, 6 or 10.
        if(m_info.liuQin[2].count > 0 && (a == 2 || a == 3) && m_info.liuQin[2].yao > 2 && m_info.liuQin[2].state < 2 && (b == 0 || b == 4 || b == 6 || b == 10))
            m_expFilter.AddGood("财爻旺动生合世爻，且化吉，夫妻恩爱定白头。");
        
        // Pairs the six lines as 0–3, 1–4 and 2–5. All three pairs giving code 2 adds the good
        // sentence, and all three giving code 1 adds the bad one; mixed results add nothing.
        a=Yao_Yao(m_info.zYao[0][0],m_info.zYao[0][3]);
        b=Yao_Yao(m_info.zYao[0][1],m_info.zYao[0][4]);
        c=Yao_Yao(m_info.zYao[0][2],m_info.zYao[0][5]);
        if(a==2&&b==2&&c==2) m_expFilter.AddGood("测婚之事，卦逢六合，为大吉之象。");
        if(a==1&&b==1&&c==1) m_expFilter.AddBad("测婚忌逢六冲，冲之婚姻难成。");
        // Both scores must be high: liuQin[2].score at least 2 and liuQin[3].score exactly 2.
        if((m_info.liuQin[2].score>=2)&&(m_info.liuQin[3].score==2))
            m_expFilter.AddGood("财官二爻都生旺，对象身体健康。");
        // Adding 10 keeps the difference positive before %5. For example, shi.wuXing 1 and
        // ying.wuXing 2 give (1-2+10)%5 = 4, and reversed they give 1; only 4 and 1 produce a
        // sentence.
        a=(m_info.shi.wuXing-m_info.ying.wuXing+10)%5;
        if(a==4)
            m_expFilter.AddNeutral("世生应，自己求对方。");
        if(a==1)
            m_expFilter.AddNeutral("应生世，对方求自己。");
        // riKong holds two branch values; the shi counts as empty only when its zhi matches either
        // one and its yao is 2 or less.
        if(((m_info.shi.zhi==m_info.riKong[0])||(m_info.shi.zhi==m_info.riKong[1]))&&(m_info.shi.yao<=2))
            m_expFilter.AddNeutral("世空自己不实。");
        if(((m_info.ying.zhi==m_info.riKong[0])||(m_info.ying.zhi==m_info.riKong[1]))&&(m_info.ying.yao<=2))
            m_expFilter.AddNeutral("应空对方不实。");
        
        if(m_info.liuQin[4].count==0)
            m_expFilter.AddBad("父母为文书，为主婚之人，卦无父母，定无头绪。");
        // Gz[2]%12 reduces the value to the 0–11 range so it can be compared with a zhi directly.
        a=Yao_Yao(m_info.Gz[2]%12,m_info.liuQin[4].zhi);
        if(m_info.liuQin[4].count>0 && (a==2 || m_info.liuQin[4].zhi==m_info.Gz[2]%12))
            m_expFilter.AddGood("日辰与父母爻合，或日辰临父母爻，婚期已定。");
        if(m_info.ying.yao<=2)
            m_expFilter.AddGood("测婚应爻宜安静，必定应诺。");

        // Flags whether each line sits in the lower three positions (index 0–2). Equal flags mean
        // liuQin[3] and liuQin[2] are both in the lower half or both in the upper half.
        a=(m_info.liuQin[3].index<3)?1:0;
        b=(m_info.liuQin[2].index<3)?1:0;
        if( (m_info.shi.zhi==m_info.ying.zhi)&&(a==b)&&(m_info.liuQin[3].count>0)&&(m_info.liuQin[2].count>0))
            m_expFilter.AddGood("世应比和，官鬼妻财又同为一宫，亲上加亲。");
        a=Yao_Yao(m_info.Gz[2]%12,m_info.shi.zhi);
        if( (m_info.shi.zhi==m_info.ying.zhi)&&(a==2))
            m_expFilter.AddGood("世应比和，得日辰合世，得媒人之力。");
        
        e=0;
        // Adds one for each '1' or '3' character and subtracts one for any other. A total of 6 or
        // -6 therefore means all six characters fall in the same group.
        for(i=0;i<6;i++)
            if( m_info.gua[0].yao[i]=='1'  || m_info.gua[0].yao[i]=='3')
                e++;
            else
                e--;
        if((e==6)||(e==-6))
            m_expFilter.AddBad("卦遇纯阳纯阴，婚姻不顺。");
        if( m_info.gua[0].index==4 && m_info.gua[0].gIndex==2 )
            m_expFilter.AddBad("卦遇《风天小畜》，夫妻难白头。");

        a=m_info.liuQin[3].zhi;
        b=m_info.liuQin[2].zhi;
        if( (m_info.liuQin[3].state>=2) && (m_info.liuQin[2].state>=2) && 
            ((a==m_info.riKong[0])||(a==m_info.riKong[1]) ||(b==m_info.riKong[0]) ||(b==m_info.riKong[1])) )
            m_expFilter.AddBad("财官休囚空破，破散之婚。");
        a=m_info.shi.zhi;
        b=m_info.ying.zhi;
        if( ((a==m_info.riKong[0])||(a==m_info.riKong[1])) && (m_info.shi.yao<=2) &&
            ((b==m_info.riKong[0])||(b==m_info.riKong[1])) && (m_info.ying.yao<=2) )
            m_expFilter.AddBad("世应俱空，不仅徒劳费力，成而终悔。");
        // liuShen value 0 at the line of liuQin[0] is the condition paired with the 玄武 sentence.
        if( (m_info.liuQin[0].yao>2)&&(m_info.liuQin[0].count>0)&&(m_info.liuShen[m_info.liuQin[0].index]==0))
            m_expFilter.AddBad("兄弟临玄武发动，防诈骗。");
        // Adding 12 before %12 keeps the result in 0–11. Branches six apart, such as 3 and 9, give
        // 6.
        if( (m_info.shi.zhi-m_info.ying.zhi+12)%12==6 )
            m_expFilter.AddBad("世应相冲，夫妻反目。");
        a=m_info.liuQin[3].index;
        b=m_info.liuQin[0].index;
        // Bad when liuQin[3] moves and bYao[1] at its index is 3, or when liuQin[0] moves and
        // bYao[1] at its index is 0.
        if( ((m_info.liuQin[3].count>0)&&(m_info.liuQin[3].yao>2)&&(m_info.bYao[1][a]==3))||
            ((m_info.liuQin[0].count>0)&&(m_info.liuQin[0].yao>2)&&(m_info.bYao[1][b]==0)) )
            m_expFilter.AddBad("鬼化鬼或兄化兄发动，婚事反复，阻隔难成。");

        if( m_info.dongCount==0 )
            m_expFilter.AddGood("六爻安静家和睦。");
        // Moving lines are characters above '2'. The string is read from the end (i = 0 reads
        // yao[5]) while zYao[1] is indexed by i, so the two arrays run in opposite order.
        for( i = 0; i < 6; ++i )
            if( m_info.gua[0].yao[5 - i] > '2' )
            {
                String buf="";
                // Values other than 0, 2, 3 and 4 leave buf empty, and the length check skips
                // them.
                switch( m_info.zYao[1][i] )
                {
                case 0:buf="兄动夫妻不和。";break;
                case 2:buf="财动公婆不和。";break;
                case 3:buf="鬼动妯娌不和。";break;
                case 4:buf="父动子侄不和。";break;
                }
                if (buf.length() > 0)
                    m_expFilter.AddBad(buf);
            }

        // Recomputes the pair codes on zYao, then checks the changed lines in bYao only when at
        // least one line moves. The sentence needs all three pairs to go from code 1 to code 2.
        a=Yao_Yao(m_info.zYao[0][0],m_info.zYao[0][3]);
        b=Yao_Yao(m_info.zYao[0][1],m_info.zYao[0][4]);
        c=Yao_Yao(m_info.zYao[0][2],m_info.zYao[0][5]);
        if((a==1)&&(b==1)&&(c==1)&&(m_info.dongCount>0))
        {
            d=Yao_Yao(m_info.bYao[0][0],m_info.bYao[0][3]);
            e=Yao_Yao(m_info.bYao[0][1],m_info.bYao[0][4]);
            f=Yao_Yao(m_info.bYao[0][2],m_info.bYao[0][5]);
            if( (d==2)&&(e==2)&&(f==2))
                m_expFilter.AddGood("卦逢六冲变六合，散而和，离而复。");
        }
        if((m_info.liuQin[3].count==2)&&(m_info.liuQin[2].count==2))m_expFilter.AddBad("官爻两重，财爻两逢，再娶再嫁之象，或者各有所欢。");
        // Also true when the shi line's huaChu is 20, even if the branches are not six apart.
        if( (((m_info.shi.zhi-m_info.bYao[0][m_info.shi.index]+12)%12)==6) || m_info.shi.huaChu==20 )
            m_expFilter.AddBad("世爻化退或化冲，婚后夫妻有二心。");
        a=Yao_Yao(m_info.liuQin[2].zhi,m_info.liuQin[3].zhi);
        if((m_info.liuQin[2].yao>2)&&(m_info.liuQin[3].yao>2)&&(a==2))
            m_expFilter.AddNeutral("财官两爻俱动相合，必是先通后娶。");
        // Stops at the first moving line whose bHuaKong is set, since one such line is enough.
        int huaKong=0;
        for(i=0;i<6;i++)
            if(m_info.yaoQin[i].yao>2 && m_info.yaoQin[i].bHuaKong )
            {
                huaKong = 1;
                break;
            }
        if( huaKong > 0) 
            m_expFilter.AddBad("动爻化空亡，则必有退悔之意。");
        // Fires when liuQin[4] moves with state below 2 and liuQin[1] is either empty (bKong) or
        // absent (count 0).
        if( (m_info.liuQin[4].yao>2)&&(m_info.liuQin[4].state<2)&&(m_info.liuQin[1].bKong||m_info.liuQin[1].count==0))
            m_expFilter.AddBad("父母当权发动，子孙爻空亡、伏藏，此为事未定准。");
        if((m_info.shi.qin == 3) && (m_info.ying.qin == 2)) 
            m_expFilter.AddGood("世爻为官鬼，应爻为妻财，此为阴阳得位，必然夫秉男权，妻操妇道，定然夫唱妇随。");
        if( (m_info.ying.qin == 3) && (m_info.shi.qin == 2) ) 
            m_expFilter.AddBad("应爻持官鬼，而世爻持妻财，此为阳阴失位之象，必然夫权妻夺，或男随女嫁，即入赘为婿。");
        TLiuQinInfo p1 = m_info.liuQin[4];
        if( (p1.count == 0) || p1.bKong ) 
            m_expFilter.AddNeutral("父母为主婚之人，若不上卦或空亡，心是自由恋爱，未经媒人介绍。");
        
        i=0;
        // Counts every moving 父母 line, adding one more when bYao[1] at its index is 4. Two moving
        // 父母 lines, or one moving 父母 line whose changed value is 4, reach the threshold of 2.
        for( int iQ=0 ; iQ < 6 ; ++iQ )
        {
            TLiuQinInfo p2=m_info.yaoQin[iQ];
            if(p2.yao>2 && p2.qin==4)
            {
                ++i;
                if(m_info.bYao[1][p2.index]==4)
                    ++i;
            }
        }
        if(i>=2)
            m_expFilter.AddNeutral("卦中父母两重动或父化父，为有两个主婚。");

        // Repeats the test from above but files it as neutral, so both sentences can appear.
        i=Yao_Yao(m_info.Gz[2]%12,m_info.liuQin[4].zhi);
        if( (i==2)||((m_info.Gz[2]%12)==m_info.liuQin[4].zhi) ) 
            m_expFilter.AddNeutral("日辰与父母爻作合，或日辰为父母，可断成婚日期已经定出来了。");
        //取间爻为媒人：一动一静取动者，否则取旺者，再否则取近世者
        if((m_info.yaoQin[m_info.iJian1].yao>2)&&(m_info.yaoQin[m_info.iJian2].yao>2))f=-1;
        else if((m_info.yaoQin[m_info.iJian1].yao<=2)&&(m_info.yaoQin[m_info.iJian2].yao<=2))f=-1;
        else
        {
            // Reached only when exactly one of the two lines moves; the moving one becomes f.
            if(m_info.yaoQin[m_info.iJian1].yao>2) f=m_info.iJian1;
            if(m_info.yaoQin[m_info.iJian2].yao>2)f=m_info.iJian2;
        }
        // When neither or both move, the line with the lower state wins. On equal states f stays
        // -1 for the distance test.
        if(f==-1)
        {
            if(m_info.yaoQin[m_info.iJian1].state<m_info.yaoQin[m_info.iJian2].state)f=m_info.iJian1;
            else if(m_info.yaoQin[m_info.iJian1].state>m_info.yaoQin[m_info.iJian2].state)f=m_info.iJian2;
        }
        if(f==-1)
        {
            // Picks the line nearer the shi index. For example, shi at 2 with the two lines at 0
            // and 3 gives distances 2 and 1, so iJian2 is chosen; equal distances also go to
            // iJian2.
            a=m_info.yaoQin[m_info.iJian1].index-m_info.shi.index;
            if(a<0)a=-a;
            b=m_info.yaoQin[m_info.iJian2].index-m_info.shi.index;
            if(a<(b>=0?b:-b))f=m_info.iJian1;
            else f=m_info.iJian2;
        }
        if(f!=-1)
        {
            p1=m_info.yaoQin[f];
            String buf="测媒人看间爻，";
            // An odd yao value is read as male and an even one as female.
            if((p1.yao%2)==1)
                buf+="为男性，";
            else
                buf+="为女性，";
            // A moving line is always described as older; only a static line goes through the
            // Get_Ji12Gong age test.
            if(p1.yao>2)
                buf+="年长之人。";
            else
            {
                // Maps wuXing to a stem-like index. wuXing 0 gives (−1+10)%10 = 9, and wuXing 2
                // gives 3. The Get_Ji12Gong result then picks the age band: 10, 11, 0 or 1 for
                // young, 2 to 4 for middle, anything else for old.
                e=(2*p1.wuXing-1+10)%10;
                i=Get_Ji12Gong(e,(m_info.Gz[2]%12));
                if(i==10||i==11||i==0||i==1) 
                    buf+="青年人。";
                else if( i==2 || i==3 || i==4 )
                    buf+="中年人。";
                else 
                    buf+="老年人。";
            }
            m_expFilter.AddNeutral(buf);
        }
        // Merged only after every man's-marriage test, so the filter can work over the full set of
        // entries; empty output adds nothing before the separator.
        Expl_Man=m_expFilter.MergeExplain();
        if(Expl_Man.length()>0)
            Expl+=Expl_Man;
        Expl+="=============男测婚姻========\n";

        ///////////////////////////////////////////////////
        ///////////            男测妻财             ///////////
        m_expFilter.Clear();
        //寻找妻财用神。
        SearchYong( (byte) 2, yong, hidYao, yongZhi );
        // Numbering in the text is one-based, so a line index of 2 prints as 3.
        yongPos[0] = yong[0];
        //取旺相休囚死.
        YaoState( "妻财", yongPos[0], yongZhi[0], yongState, yaoType, sbState );
        String buf = sbState.toString().trim();
        // A zero hidYao prefixes the hidden-line wording; any other value gives the plain line
        // label.
        if( hidYao[0] == 0 )
            buf = String.format("可看伏神 %d爻妻财", yongPos[0] + 1) + buf;
        else
            buf = String.format(" %d爻妻财", yongPos[0] + 1) + buf;

        // yongState values 0, 1 and 2 map to bad, neutral and good. Any other value adds nothing, and
        // buf is overwritten below.
        switch( yongState[0] ) 
        {
        case 0:
            buf += "财爻偏弱，主妻貌不佳，或身体、能力弱。";
            m_expFilter.AddBad(buf);
            break;
        case 1:
            buf += "财爻平和，主妻一般。";
            m_expFilter.AddNeutral(buf);
            break;
        case 2:
            buf += "财爻偏强，主妻貌美，或聪明能干。";
            m_expFilter.AddGood(buf);
            break;
        }
        // The wuXing sentence is chosen and added only while liuQin[2].state is below 2. Values 0
        // to 4 each have their own text.
        if( m_info.liuQin[2].state < 2 )
        switch( m_info.liuQin[2].wuXing ) 
        {
        case 0:
            buf = "男才女貌看用神，水为用神，性情聪慧且多巧。";
            break;
        case 1:
            buf = "男才女貌看用神，木为用神，身高秀丽。";
            break;
        case 2:
            buf = "男才女貌看用神，火为用神，旺而红润，但发少面黄赤。";
            break;
        case 3:
            buf = "男才女貌看用神，土为用神，多为敦厚，肥而不高。";
            break;
        case 4:
            buf ="男才女貌看用神，金为用神，必然是男清女秀好仪容。";
            break;
        }
        if( m_info.liuQin[2].state < 2 )
            m_expFilter.AddGood(buf);

        // Requires the wealth branch to differ from both riKong values, a state below 2 and a
        // score of at least 1.
        if( m_info.liuQin[2].zhi != m_info.riKong[0] &&
            m_info.liuQin[2].zhi != m_info.riKong[1] && m_info.liuQin[2].state < 2 && 
            m_info.liuQin[2].score >= 1 )
            m_expFilter.AddGood("财爻不空，且旺相，吉利。");
        // liuShen values 3, 4 and 5 are the ones paired with the weak-appearance sentence.
        if( (m_info.liuQin[2].state >= 2) && ( m_info.liuQin[2].score == 0 ) &&
            ( (m_info.liuShen[m_info.liuQin[2].index] == 3 || m_info.liuShen[m_info.liuQin[2].index] == 4) || m_info.liuShen[m_info.liuQin[2].index] == 5 ) )
            m_expFilter.AddBad("财爻衰弱，临勾陈、螣蛇、白虎，相貌不佳。");

        if( (m_info.zYao[1][m_info.ying.index] == 2 && (m_info.ying.state < 2) && (m_info.ying.score == 2)) ) 
            m_expFilter.AddGood("男遇应爻妻财而临旺地，妻貌美而德重。");

        if( (m_info.liuShen[m_info.liuQin[2].index] == 1) && (m_info.liuQin[2].count > 0) ) 
            m_expFilter.AddGood("财临青龙，女方陪嫁必多。");

        if( m_info.liuQin[2].count>0 && m_info.liuQin[2].huaChu==10 )
            m_expFilter.AddGood("财化进神，嫁资多。");

        if( m_info.liuQin[2].count > 0 && m_info.bYao[1][m_info.liuQin[2].index] == 1 ) 
            m_expFilter.AddGood("财化子孙，定带儿女来。");

        if( (m_info.liuQin[2].state >= 2) && (m_info.ying.state >= 2) ) 
            m_expFilter.AddBad("财爻、应爻休囚，贫家之女。");

        if( (m_info.liuQin[2].state < 2) && (m_info.ying.state < 2) ) 
            m_expFilter.AddGood("财爻、应爻旺相，富家贤良发福之女。");

        if( m_info.zYao[1][m_info.ying.index] == 3 ) 
            m_expFilter.AddNeutral("应临官鬼，女方嫁资不多。");

        if( (m_info.gua[0].index == 0) && (m_info.gua[0].gIndex == 2) ) 
            m_expFilter.AddBad("遇《天风姤》卦，夫妻难白头。");

        a=Yao_Yao(m_info.liuQin[2].zhi,m_info.shi.zhi);
        if( (m_info.liuQin[2].count > 0) && ( (a == 2 || a == 3) )&&m_info.liuQin[2].huaChu==10 )
            m_expFilter.AddGood("财爻生合世爻，化进神，忠心实意。"); 

        if( m_info.liuQin[2].count == 2 ) 
            m_expFilter.AddBad("卦中两财，是多婚之象。"); 

        if( m_info.zYao[1][m_info.shi.index] == 2 ) 
            m_expFilter.AddNeutral("财爻持世，妻夺夫权。");

        i=m_info.shi.index;
        if( (m_info.zYao[1][i] == 0) && (m_info.shi.yao > 2) && ((m_info.liuShen[i] == 5)) ) 
        {
            m_expFilter.AddBad("兄弟爻持世，又临白虎发动，对妻极为不利。");
        }
        if( (m_info.shi.yao % 2 == 1) && (m_info.ying.yao % 2 == 0) ) 
            m_expFilter.AddGood("男测女，世宜阳，应宜阴，此为阴阳得位，夫妻之道。");

        p1 = m_info.liuQin[2];
        // liuQin[2] is absent (count 0), and the visible line at its index has qin 3.
        if( p1.count == 0 && (m_info.yaoQin[p1.index].qin == 3) ) 
        {
            m_expFilter.AddBad("妻财伏藏在官鬼之下，也可断女必有夫在家。");
        }
        if( (m_info.shi.qin == 3) && (m_info.liuShen[m_info.shi.index] == 4) && (m_info.liuQin[2].score == 2) && (m_info.liuQin[2].state < 2) ) 
        {
            m_expFilter.AddNeutral("世爻临鬼蛇，而财爻得时旺相，青龙得地者，这种情况是因女方姿色过人，而设计谋圈套面娶之。");
        }
        if( (m_info.shi.qin == 0) && (m_info.liuShen[m_info.shi.index] == 0) ) 
        {
            m_expFilter.AddNeutral("世爻临玄武兄弟，必因对方欠债无力偿还，而欲谋娶其家之女。");
        }

        // Counts code 2 links from the wealth branch to the Gz[1] and Gz[2] branches and to every
        // other line, skipping its own index. More than two links, plus a changed value of 1,
        // triggers the sentence.
        i=0;
        j=Yao_Yao(m_info.liuQin[2].zhi,m_info.Gz[1]%12);
        if( j== 2 ) 
            ++i;
        j=Yao_Yao(m_info.liuQin[2].zhi,m_info.Gz[2]%12);
        if( j== 2 ) 
            ++i;
        for( int iQ=0 ; iQ < 6 ; ++iQ )
        {
            TLiuQinInfo p2 = m_info.yaoQin[iQ];
            if (iQ == m_info.liuQin[2].index) 
                continue;
            j=Yao_Yao(m_info.liuQin[2].zhi,p2.zhi);
            if( j== 2 ) 
                ++i;
        }
        if((i>2 )&&(m_info.bYao[1][m_info.liuQin[2].index]==1))
            m_expFilter.AddBad("财遇合多而化出子孙，必是三陪小姐，但由于化子孙则有从良之象。");

        //妻的相貌。
        buf = "占测女方相貌，需看财爻。";

        if( m_info.liuQin[2].state < 2 ) 
            buf+="遇月令旺者，必然体胖而健壮。";
        else
            buf+="遇月令衰，则体弱身瘦。";

        // Same mapping as above: wuXing is turned into an index and checked against the day
        // branch. Results 0, 2, 3 or 4 count as strong.
        i=Get_Ji12Gong((2*m_info.liuQin[2].wuXing-1+10)%10,m_info.Gz[2]%12);
        if( i==0 || i==2 || i==3 || i==4 ) 
            buf+="日辰旺者，容貌必佳。";
        else
            buf+="日辰衰弱，貌必丑。";
        m_expFilter.AddNeutral(buf);
        //嫁妆：财爻生合世爻，并得日辰、动爻生扶
        a=(m_info.liuQin[2].wuXing+4)%5;
        // One point comes from the shi link, one from the day branch, and one from each moving
        // line that has a code 2 link or the matching DiZhiwxJ value. Two points are enough.
        b=0;
        if( ( Yao_Yao(m_info.liuQin[2].zhi,m_info.shi.zhi) ==2 )||((m_info.shi.wuXing+4)%5==m_info.liuQin[2].wuXing))b=1;
        if( (Yao_Yao(m_info.liuQin[2].zhi,m_info.Gz[2]%12) ==2 )||(Global.DiZhiwxJ[m_info.Gz[2]%12]==a))b++;
        for( int iQ = 0 ; iQ < 6 ; ++iQ )
        {
            TLiuQinInfo p2=m_info.yaoQin[iQ];
            if(p2.yao<=2)continue;
            if((Yao_Yao(m_info.liuQin[2].zhi,p2.zhi)==2)||((Global.DiZhiwxJ[p2.zhi]==a)))b++;
        }
        if( b>=2) 
            m_expFilter.AddGood("财爻又代表嫁妆财物，若生合世爻，又得日辰动爻生扶，嫁妆必多而贵重。");

        buf = "";
        // liuShen values 4 and 5 share one sentence; values not listed leave buf empty and nothing
        // is added.
        switch( m_info.liuShen[m_info.liuQin[2].index] )
        {
        case 1:
            buf="妻财临青龙，嫁妆为家电、轿车，";
            break;
        case 5:
        case 4:
            buf="妻财临螣蛇、白虎，则随嫁之物必是过时物品，即嫁妆不贵重不时尚。";
            break;
        case 3:
            buf="妻财临勾陈，可断嫁妆为楼房。";
            break;
        }
        if (buf.length() > 0)
            m_expFilter.AddNeutral(buf);

        a=0;
        b=0;
        // Looks only at moving lines whose qin is 2, counting changed values of 2 and 1 separately
        // so that both sentences can appear.
        for( int iQ=0 ; iQ < 6 ; ++iQ )
        {
            TLiuQinInfo p2=m_info.yaoQin[iQ];
            if(p2.yao<=2)continue;
            if(p2.qin!=2)continue;
            if( m_info.bYao[1][p2.index] == 2 ) 
                ++a;
            if( m_info.bYao[1][p2.index] == 1 ) 
                b++;
        }
        if(a>0)
            m_expFilter.AddGood("占婚遇财化财，为有赠嫁，陪嫁多。");
        if(b>0)
            m_expFilter.AddNeutral("财爻化子，则是带子嫁夫。");
        Expl_Wife= m_expFilter.MergeExplain();
        if( Expl_Wife.length()>0 ) 
            Expl+=Expl_Wife;
        // The rest of the method reuses yong, hidYao, yongZhi, yongState, yaoType and sbState, so the
        // values from the wife section are replaced here.
        Expl+="=============女测婚姻========\n";

        ////////////////////////////////////////////////////////////////////////////
        m_expFilter.Clear();
        //寻找配夫星。
        SearchYong((byte) 3, yong, hidYao, yongZhi );
        yongPos[0]  = yong[0];
        YaoState( "官鬼", yongPos[0], yongZhi[0], yongState, yaoType, sbState );
        buf = sbState.toString().trim();
        if( hidYao[0] == 0 )
            buf = String.format("可看伏神 %d爻官鬼", yongPos[0] + 1) + buf;
        else
            buf = String.format(" %d爻官鬼", yongPos[0] + 1) + buf;

        // Same three-way split as the wealth section. An unmatched yongState adds nothing.
        if( yongState[0] == 0 ) 
        {
            buf += "官爻偏弱，主夫貌不佳，或身体、能力弱。";
            m_expFilter.AddBad(buf);
        }
        else if( yongState[0] == 1 ) 
        {
            buf += "官爻平和，主夫一般。";
            m_expFilter.AddNeutral(buf);
        }
        else if( yongState[0] == 2 )
        {
            buf += "官爻偏强，主夫英俊，或聪明能干。";
            m_expFilter.AddGood(buf);
        }

        // Mapping keyed on liuQin[3].wuXing. The sentence is added only while its state is below
        // 2.
        if( m_info.liuQin[3].state < 2 )
        {
            switch( m_info.liuQin[3].wuXing ) 
            {
            case 2:
                buf = "男才女貌看用神，火为用神，旺而红润，但发少面黄赤。";
                break;
            case 1:
                buf = "男才女貌看用神，木为用神，身高健壮。";
                break;
            case 0:
                buf = "男才女貌看用神，水为用神，精明能干。";
                break;
            case 3:
                buf = "男才女貌看用神，土为用神，多为敦厚，肥而不高。";
                break;
            case 4:
                buf = "男才女貌看用神，金为用神，必然是男清女秀好仪容。";
                break;
            }
            m_expFilter.AddGood(buf);
        }
        if( (m_info.liuQin[3].zhi != m_info.riKong[0]) && (m_info.liuQin[3].zhi != m_info.riKong[1]) && (m_info.liuQin[3].state < 2) && (m_info.liuQin[3].score >= 1) ) 
            m_expFilter.AddGood("官爻不空，且旺相，吉利。");
        if( (m_info.liuQin[3].state >= 2) && (m_info.liuQin[3].score == 0) && ((m_info.liuShen[m_info.liuQin[3].index] == 3) || (m_info.liuShen[m_info.liuQin[3].index] == 4) || (m_info.liuShen[m_info.liuQin[3].index] == 5)) ) 
            m_expFilter.AddBad("官爻衰弱，临勾陈、螣蛇、白虎，相貌不佳。");
        if( m_info.liuShen[m_info.liuQin[3].index] == 1 && ( m_info.liuQin[3].count > 0 ) )
            m_expFilter.AddGood("官爻遇龙，男必贵。");
        if( (m_info.liuQin[3].state < 2) && (m_info.ying.state < 2) ) 
            m_expFilter.AddGood("官爻、应爻旺相，男方富有。");
        if( (m_info.liuQin[3].state >= 2) && (m_info.ying.state >= 2) ) 
            m_expFilter.AddBad("官爻、应爻休囚，男方贫穷。");

        if( (m_info.liuShen[m_info.shi.index] == 4) && (m_info.zYao[1][m_info.shi.index] == 0) ) 
            m_expFilter.AddBad("世临兄蛇，男家吝啬，礼不多。");
        if( m_info.liuQin[3].count == 2 ) m_expFilter.AddBad("卦中两官，多婚之象。");

        if( m_info.zYao[1][m_info.shi.index] == 3 ) 
            m_expFilter.AddNeutral("官爻持世，妻夺夫权。");
        if( m_info.zYao[1][m_info.shi.index] == 1 ) m_expFilter.AddBad("女忌子孙持世，主伤夫。"); 
        if( (m_info.shi.yao % 2 == 0) && (m_info.ying.yao % 2 == 1) ) 
            m_expFilter.AddGood("女测男，世宜阴，应宜阳，此为阴阳得位，夫妻之道。");
        p1 = m_info.liuQin[3];
        if( (p1.count == 0) && (m_info.yaoQin[p1.index].qin == 2) ) 
            m_expFilter.AddBad("官鬼伏藏在财爻之下，可断男是有妇之夫。");
        // The day branch gives one point and the moving lines give at most one, because the loop
        // stops at the first match. b equals 2 only when both sources match.
        if( !m_info.liuQin[3].bKong ) 
        {
            a=(m_info.liuQin[2].wuXing+3)%5;
            b=0;
            if(Global.DiZhiwxJ[m_info.Gz[2]%12]==a) b=1;
            for( i=0; i < 6; ++i )
            {
                TLiuQinInfo p2 = m_info.yaoQin[i];
                if(p2.yao<=2) continue;
                if(p2.wuXing==a)
                {
                    b++;
                    break;
                }
            }
            if( b == 2 ) 
                m_expFilter.AddNeutral("官鬼爻不空，而动爻、日辰克妻财，必是生离改嫁。");
        }
        // liuQin[2] is absent, and the line at its index has qin 3 and is itself empty.
        i=m_info.liuQin[2].index;
        if( (m_info.liuQin[2].count == 0) && (m_info.yaoQin[i].qin == 3) && m_info.yaoQin[i].bKong ) 
            m_expFilter.AddBad("财爻伏空鬼之下，女占此卦必是未婚夫死为望门寡。");

        /////////相貌
        buf = "占测男方相貌，需看官爻。";

        if (m_info.liuQin[3].state < 2) 
            buf += "遇月令旺者，必然体胖而健壮。";
        else
            buf += "遇月令衰，则体弱身瘦。";

        // Same strong-day test as the wife's appearance, applied here to liuQin[3].
        i=Get_Ji12Gong((2*m_info.liuQin[3].wuXing-1+10)%10,m_info.Gz[2]%12);
        if( i==0 || i==2 || i==3 || i==4 ) 
            buf+="日辰旺者，容貌必佳。";
        else
            buf+="日辰衰弱，貌必丑。";
        m_expFilter.AddNeutral(buf);
        // No emptiness check is needed because an empty merge leaves Expl unchanged.
        Expl += m_expFilter.MergeExplain();
        return Expl;
    }

    /*
     * Run turns a filled-in input record into the text header of a six-line reading and a drawing
     * surface, while ExtendCalc and Extend_YaoQin derive per-line attributes into m_info. Run copies
     * the input, reads settings and converts the date, failing early if conversion fails. It then
     * builds m_sYaoMerge from these parts in order: the person and place, the casting method and
     * times, the lunar date, the solar-term bounds, the stem-branch pillars, the hexagram names and
     * the empty branches. After that it calls ExtendCalc, JieYao and JieGua in that order, and finally
     * prepares the click rectangles, the explanation filter and an off-screen bitmap. All methods
     * share state through the m_info, m_input, m_in and m_set fields rather than through return
     * values.
     */

    /**
     * Returns false only when DateConvert fails, and by then m_input and m_in have already been
     * overwritten and ReadSet has run. Every later step assumes the date fields and m_info are
     * filled by the calls before it.
     */
    public boolean Run(TGuaInput inData) {
        m_input.CopyData(inData);
        // Must follow the first copy so m_in takes the nested record of the new input, not the
        // previous one.
        m_in.CopyData(m_input.in);

        ReadSet();
        if (!DateConvert()) {
            return false;
        }
        // Only the two helper strings switch format; the header below always uses literal "\n".
        if (m_bHtml) {
            m_txtWrap = "<br>";
            m_txtBlank = "&nbsp;";
        } else {
            m_txtWrap = "\n";
            m_txtBlank = " ";
        }

        if (m_set.qianGua == 0) {
            m_nOneYao[0] = 1;
        } else {
            m_nOneYao[0] = 7;
        }
        GetGz();
        // The +6000 keeps the sum non-negative for very early birth years; e.g. shengNian 1984
        // gives 8881 % 60 = 1, which indexes TianGan[1] and DiZhi[1].
        m_info.nianMing = (byte) ((897 + m_input.shengNian + 6000) % 60);

        m_iMeiColor = 0;
        m_sYaoMerge = String.format("%s(年命：%s%s)，%s", new Object[]{String.valueOf(m_input.name).trim(),
                Global.TianGan[m_info.nianMing % 10], Global.DiZhi[m_info.nianMing % 12],
                String.valueOf(m_input.diname).trim()});

        StringBuilder sbTmp = new StringBuilder();
        sbTmp.append(String.format("%s年", new Object[]{m_yiConn.NumToHz(m_iNong[0])}));
        String sTmp = String.format(" %s月 ", new Object[]{m_yiConn.NumToHz(m_iNong[1])});
        // Month 1 gets a fixed name instead of the numeral text, and a leap flag prefixes the
        // month either way.
        if (m_iNong[1] == 1) {
            sTmp = " 正月 ";
        }
        if (m_input.nlrun) {
            sTmp = " 闰" + sTmp;
        }
        sbTmp.append(sTmp);
        sTmp = String.format("%s日", new Object[]{m_yiConn.NumToHz(m_iNong[2])});
        // Days 1 to 10 get the "初" prefix, so e.g. day 10 prints as "初" plus the numeral text.
        if (m_iNong[2] <= 10) {
            sTmp = "初" + sTmp;
        }
        sbTmp.append(sTmp);
        int i = m_iNong[3];
        // Odd hours move up to the next even hour, so each two-hour pair shares one branch; e.g.
        // 23 becomes 0 and then 0/2+1 = 1, and 0 gives the same 1, while 22 gives 12 % 12 = 0.
        if (i % 2 == 1) {
            i = (i + 1) % 24;
        }
        i = i / 2 + 1;
        sbTmp.append(String.format(" %s时。", new Object[]{Global.DiZhi[i % 12]}));
        sTmp = sbTmp.toString();

        // The two branches repeat the method-specific lines, so a change to one must be copied to
        // the other; iDate nonzero adds coordinates and prints both time arrays.
        if (m_set.iDate == 0) {
            m_sYaoMerge += "\n";
            m_sYaoMerge += String.format("%s", new Object[]{String.valueOf(m_input.guaStyle).trim()});
            m_sYaoMerge += String.format("   事宜：%s\n\n", new Object[]{String.valueOf(m_input.event).trim()});
            if (m_input.guaIndex == 1) {
                m_sYaoMerge = m_sYaoMerge + String.format("时间：%s", new Object[]{String.valueOf(m_in.chIn).trim()});
                // dateStyle values outside 0 to 3 append nothing after the time text.
                switch (m_in.dateStyle) {
                    case 0:
                        m_sYaoMerge = m_sYaoMerge + "(年月日时)\n";
                        break;
                    case 1:
                        m_sYaoMerge = m_sYaoMerge + "(年月日时刻)\n";
                        break;
                    case 2:
                        m_sYaoMerge = m_sYaoMerge + "(时分)\n";
                        break;
                    case 3:
                        m_sYaoMerge = m_sYaoMerge + "(分秒)\n";
                        break;
                }
            }
            if (m_input.guaIndex == 3) {
                m_sYaoMerge = m_sYaoMerge + String.format("数字：%s\n总数：%d，上卦数：%d，下卦数：%d\n",
                        new Object[]{String.valueOf(m_in.chIn).trim(), m_in.total, m_in.up, m_in.down});
            }
            if (m_input.guaIndex == 4) {
                m_sYaoMerge = m_sYaoMerge + String.format("汉字：%s\n笔画数：%d，上卦数：%d，下卦数：%d\n",
                        new Object[]{String.valueOf(m_in.chIn).trim(), m_in.total, m_in.up, m_in.down});
            }
            if (m_input.guaIndex == 8) {
                m_sYaoMerge = m_sYaoMerge + String.format("%s\n", new Object[]{String.valueOf(m_in.chIn).trim()});
            }
            m_sYaoMerge += String.format("%d年%d月%d日%d时%d分(北京时间)\n", new Object[]{
                    Short.valueOf(m_iGong[0]),
                    Short.valueOf(m_iGong[1]),
                    Short.valueOf(m_iGong[2]),
                    Short.valueOf(m_iGong[3]),
                    Short.valueOf(m_iGong[4])});
        } else {
            m_sYaoMerge += String.format("\n经度:%1.1f,纬度:%1.1f\n", new Object[]{
                    Float.valueOf(m_input.jingdu), Float.valueOf(m_input.weidu)});
            m_sYaoMerge += String.format("%s", new Object[]{String.valueOf(m_input.guaStyle).trim()});
            m_sYaoMerge += String.format("   事宜：%s\n\n", new Object[]{String.valueOf(m_input.event).trim()});
            if (m_input.guaIndex == 1) {
                m_sYaoMerge = m_sYaoMerge + String.format("时间：%s", new Object[]{String.valueOf(m_in.chIn).trim()});
                switch (m_in.dateStyle) {
                    case 0:
                        m_sYaoMerge = m_sYaoMerge + "(年月日时)\n";
                        break;
                    case 1:
                        m_sYaoMerge = m_sYaoMerge + "(年月日时刻)\n";
                        break;
                    case 2:
                        m_sYaoMerge = m_sYaoMerge + "(时分)\n";
                        break;
                    case 3:
                        m_sYaoMerge = m_sYaoMerge + "(分秒)\n";
                        break;
                }
            }
            if (m_input.guaIndex == 3) {
                m_sYaoMerge = m_sYaoMerge + String.format("数字：%s\n总数：%d，上卦数：%d，下卦数：%d\n",
                        new Object[]{String.valueOf(m_in.chIn).trim(), m_in.total, m_in.up, m_in.down});
            }
            if (m_input.guaIndex == 4) {
                m_sYaoMerge = m_sYaoMerge + String.format("汉字：%s\n笔画数：%d，上卦数：%d，下卦数：%d\n",
                        new Object[]{String.valueOf(m_in.chIn).trim(), m_in.total, m_in.up, m_in.down});
            }
            if (m_input.guaIndex == 8) {
                m_sYaoMerge = m_sYaoMerge + String.format("%s\n", new Object[]{String.valueOf(m_in.chIn).trim()});
            }
            String sTime = String.format("%d年%d月%d日%d时%d分(北京时间)\n", new Object[]{
                    Short.valueOf(m_iGong2[0]),
                    Short.valueOf(m_iGong2[1]),
                    Short.valueOf(m_iGong2[2]),
                    Short.valueOf(m_iGong2[3]),
                    Short.valueOf(m_iGong2[4])});
            sTime += String.format("%d年%d月%d日%d时%d分", new Object[]{
                    Short.valueOf(m_iGong[0]),
                    Short.valueOf(m_iGong[1]),
                    Short.valueOf(m_iGong[2]),
                    Short.valueOf(m_iGong[3]),
                    Short.valueOf(m_iGong[4])});
            // Only iDate 1 is labelled true solar time; any other nonzero value is labelled local
            // time.
            if (m_set.iDate == 1) {
                sTime += "(真太阳时)\n";
            } else {
                sTime += "(地方时)\n";
            }
            m_sYaoMerge += sTime;
        }
        // The lunar line goes after every time line, whichever branch ran.
        m_sYaoMerge = m_sYaoMerge + sTmp + "\n";

        // Both calls come before the reads of m_info.gua, dongCount and Gz[4] below.
        PaiGua();
        GetWuShen();

        short[] jieDate;
        // Shifting the month branch by 2 picks the pair of term names; e.g. a branch of 2 gives
        // names 0 and 2, and a branch of 1 gives 22 and (22+2)%24 = 0.
        int iTmp = ((m_info.Gz[1] % 12) - 2 + 12) % 12;
        sTmp = String.format("%s", new Object[]{Global.JieQiName[iTmp * 2]});
        jieDate = new short[5];
        m_yiConn.Julian2Cal(m_fCurJie, jieDate);
        // years before 1 AD have no year 0
        if (jieDate[0] <= 0) {
            // Shifts non-positive years down by one so year 0 prints as -1 and -1 prints as -2.
            jieDate[0] = (short) (jieDate[0] - 1);
        }
        sTmp += String.format(":%d-%d-%d %d:%d，", new Object[]{
                Short.valueOf(jieDate[0]), Short.valueOf(jieDate[1]), Short.valueOf(jieDate[2]),
                Short.valueOf(jieDate[3]), Short.valueOf(jieDate[4])});
        sTmp += String.format("%s", new Object[]{Global.JieQiName[((iTmp * 2) + 2) % 24]});
        m_yiConn.Julian2Cal(m_fNextJie, jieDate);
        if (jieDate[0] <= 0) {
            jieDate[0] = (short) (jieDate[0] - 1);
        }
        sTmp += String.format(":%d-%d-%d %d:%d\n\n", new Object[]{
                Short.valueOf(jieDate[0]), Short.valueOf(jieDate[1]), Short.valueOf(jieDate[2]),
                Short.valueOf(jieDate[3]), Short.valueOf(jieDate[4])});
        sTmp += String.format("%s%s年  ", new Object[]{
                Global.TianGan[m_info.Gz[0] % 10], Global.DiZhi[m_info.Gz[0] % 12]});
        sTmp += String.format("%s%s月  ", new Object[]{
                Global.TianGan[m_info.Gz[1] % 10], Global.DiZhi[m_info.Gz[1] % 12]});
        sTmp += String.format("%s%s日  ", new Object[]{
                Global.TianGan[m_info.Gz[2] % 10], Global.DiZhi[m_info.Gz[2] % 12]});
        sTmp += String.format("%s%s时  ", new Object[]{
                Global.TianGan[m_info.Gz[3] % 10], Global.DiZhi[m_info.Gz[3] % 12]});
        // The fifth pillar is printed only for the time-based method with a dateStyle above 0.
        if (m_input.guaIndex == 1 && m_in.dateStyle > 0) {
            sTmp += String.format("%s%s刻", new Object[]{
                    Global.TianGan[m_info.Gz[4] % 10], Global.DiZhi[m_info.Gz[4] % 12]});
        }
        sTmp += "\n\n";
        // The index is index*8 + gIndex - 1, so index 0 to 7 and gIndex 1 to 8 cover all 64 names;
        // e.g. index 7 with gIndex 8 gives 63.
        sTmp += "主卦:" + Global.C64Gua[((m_info.gua[0].index * 8) + m_info.gua[0].gIndex) - 1];
        sTmp = sTmp + String.format("-%s%d", new Object[]{
                Global.XianGua[m_info.gua[0].index], Byte.valueOf(m_info.gua[0].gIndex)});
        // Only positions 7 and 8 carry an extra tag; 1 to 6 print just the number.
        if (m_info.gua[0].gIndex == 7) {
            sTmp = sTmp + ":游魂";
        } else if (m_info.gua[0].gIndex == 8) {
            sTmp = sTmp + ":归魂";
        }
        // gua[2] is named only when at least one line moves, so it need not be valid otherwise.
        if (m_info.dongCount > 0) {
            sTmp = sTmp + "，变卦:" + Global.C64Gua[((m_info.gua[2].index * 8) + m_info.gua[2].gIndex) - 1];
            sTmp = sTmp + String.format("-%s%d", new Object[]{
                    Global.XianGua[m_info.gua[2].index], Byte.valueOf(m_info.gua[2].gIndex)});
        }

        // empty branches (kong) of the day's xun
        iTmp = m_info.Gz[2] - 1;
        // A Gz value of 0 wraps to 59, so it groups with 51 to 59, as if the cycle ran 1 to 60.
        if (iTmp < 0) {
            iTmp += 60;
        }
        // The decade of the shifted day number picks the pair; e.g. day 1 gives 0/10 = 0, then 11,
        // so branches 11 and 0, and day 11 gives 10/10 = 1, then 9, so 9 and 10. ExtendCalc
        // repeats this formula for riKong, and the two must stay in step.
        iTmp = 11 - ((iTmp / 10) * 2);
        sTmp = sTmp + String.format(" [%s %s:空]\n", new Object[]{
                Global.DiZhi[iTmp % 12], Global.DiZhi[(iTmp + 1) % 12]});
        // Steps 0, 1 and 2 read gua[1], gua[3] and gua[4]; the default case cannot run, and a
        // comma follows only the first two names.
        for (int yaoNo = 0; yaoNo < 3; yaoNo = yaoNo + 1) {
            String sName;
            switch (yaoNo) {
                case 0:
                    iTmp = 1;
                    sName = "互卦:";
                    break;
                case 1:
                    iTmp = 3;
                    sName = "错卦:";
                    break;
                case 2:
                    iTmp = 4;
                    sName = "综卦:";
                    break;
                default:
                    sName = "";
                    break;
            }
            sTmp = sTmp + sName + Global.C64Gua[((m_info.gua[iTmp].index * 8) + m_info.gua[iTmp].gIndex) - 1];
            if (yaoNo < 2) {
                sTmp = sTmp + "，";
            }
        }
        sTmp = sTmp + "\n------------------------------\n";
        m_sYaoMerge = m_sYaoMerge + sTmp;
        // Both headers hold the same text at this point.
        m_sHuaMerge = m_sYaoMerge;

        // The header computes its own empty branches because riKong is only filled inside
        // ExtendCalc.
        ExtendCalc();
        JieYao();
        JieGua();

        m_clkYao.MyInit();
        m_sHint = "";
        m_expFilter.Init(m_set);
        m_expFilter.SetLineChar("\n\n");
        Rect rect = m_scRect;
        rect.left = 0;
        rect.right = m_iScrWid;
        rect.top = 0;
        rect.bottom = m_iScrHei;
        // The bitmap is made only when missing, so later changes to m_iScrWid or m_iScrHei do not
        // resize it.
        if (m_scBitmap == null || m_scCanvas == null) {
            m_scBitmap = Bitmap.createBitmap(m_scRect.width(), m_scRect.height(), Bitmap.Config.ARGB_8888);
            m_scCanvas = new Canvas();
            m_scCanvas.setBitmap(m_scBitmap);
        }
        return true;
    }

    /**
     * Needs riKong already set, because bHuaKong tests the changed line's branch at this index
     * against both empty branches. Index 0 to 2 takes trigram cGua[1] and any other index takes
     * cGua[0], matching ExtendCalc's pairing of side 1 with the lower positions.
     */
    private void Extend_YaoQin(TLiuQinInfo yaoQin){
        byte yao =m_info.bYao[0][yaoQin.index];
        yaoQin.bHuaKong = yao == m_info.riKong[0] || yao == m_info.riKong[1];
        int iCur =0;
        if(yaoQin.index >= 0 && yaoQin.index < 3)
            iCur = 1;
        yaoQin.iGuaGong =m_info.gua[0].cGua[iCur];
    }

    /**
     * Fills riKong and guaYin, then runs the same derivation for five kin slots, six line slots,
     * the shi line and the ying line: locate, score, element, month state, hidden movement,
     * emptiness. The four blocks repeat each step, so an edit must be made in all of them. It ends
     * with the two GetJianYao indexes.
     */
    private void ExtendCalc() {
        // Indexed by the element difference wrapped into 0 to 4; e.g. element 1 against a month
        // element 3 gives -2+5 = 3, so state 3.
        byte[] qinState = new byte[]{0, 1, 4, 3, 2};
        // Maps one trigram value to another and is indexed by cGua, so cGua values must stay
        // within 0 to 7.
        byte[] xGuaGong = new byte[]{4, 3, 5, 1, 0, 2, 7, 6};
        // One-element arrays serve as out-parameters that SearchYong and YaoState write into and
        // that are copied out after each call.
        byte[] index = new byte[1];
        byte[] zhi = new byte[1];
        byte[] count = new byte[1];
        byte[] huaChu = new byte[1];
        int[] score = new int[1];

        int iTmp = m_info.Gz[2] - 1;
        if (iTmp < 0) {
            iTmp += 60;
        }
        iTmp = 11 - ((iTmp / 10) * 2);

        m_info.riKong[0] = (byte) iTmp;
        m_info.riKong[1] = (byte) ((iTmp + 1) % 12);
        m_info.guaYin[0] = 0;
        m_info.guaYin[1] = 0;
        // guaYin starts at 0 and becomes 1 when the mapped main trigram equals the changed one. A
        // later test can overwrite it with 2, so 2 takes precedence.
        for (int side = 0; side < 2; side++) {
            if (xGuaGong[m_info.gua[0].cGua[side]] == m_info.gua[2].cGua[side]) {
                if (side == 0) {
                    m_info.guaYin[0] = 1;
                } else {
                    m_info.guaYin[1] = 1;
                }
            }
            // side 0 checks position 4 and side 1 checks position 1; the result is 2 when that
            // line's branch is unchanged but the trigram itself changed.
            if (m_info.zYao[0][4 - (side * 3)] == m_info.bYao[0][4 - (side * 3)]
                    && m_info.gua[0].cGua[side] != m_info.gua[2].cGua[side]) {
                if (side == 0) {
                    m_info.guaYin[0] = 2;
                } else {
                    m_info.guaYin[1] = 2;
                }
            }
        }
        // SearchYong gets codes 0 to 4 here and qin is the loop number itself.
        for (int i = 0; i < 5; i++) {
            SearchYong((byte) i, index, count, zhi);
            m_info.liuQin[i].index = index[0];
            m_info.liuQin[i].count = count[0];
            m_info.liuQin[i].zhi = zhi[0];
            YaoState(m_info.liuQin[i].index, m_info.liuQin[i].zhi, score, huaChu);
            m_info.liuQin[i].score = score[0];
            m_info.liuQin[i].huaChu = huaChu[0];
            m_info.liuQin[i].wuXing = (byte) (Global.DiZhiwx[m_info.liuQin[i].zhi] / 2);
            // The 48 offset turns a digit character into its number, and 5-index reads the yao
            // string in the opposite order to index.
            m_info.liuQin[i].yao = (byte) ((m_info.gua[0].yao[5 - m_info.liuQin[i].index]) - 48);
            iTmp = m_info.liuQin[i].wuXing - (Global.DiZhiwx[m_info.Gz[1] % 12] / 2);
            if (iTmp < 0) {
                iTmp += 5;
            }
            m_info.liuQin[i].state = qinState[iTmp];
            m_info.liuQin[i].qin = (byte) i;
            // Hidden movement needs state below 2 and a gap of exactly 6 from the day branch; e.g.
            // branch 0 against day branch 6 gives (0-6+12)%12 = 6.
            iTmp = (m_info.liuQin[i].zhi - (m_info.Gz[2] % 12)+12)%12;
            m_info.liuQin[i].bAnDong = m_info.liuQin[i].state < 2 && iTmp ==6;
            m_info.liuQin[i].bKong = m_info.liuQin[i].zhi == m_info.riKong[0] || m_info.liuQin[i].zhi == m_info.riKong[1];
            Extend_YaoQin(m_info.liuQin[i]);
        }
        for (int yaoNo = 0; yaoNo < 6; yaoNo++) {
            // The line slots pass codes 7 to 12, and their qin comes from the zYao[1] entry at the
            // found index.
            SearchYong((byte) (yaoNo + 7), index, count, zhi);
            m_info.yaoQin[yaoNo].index = index[0];
            m_info.yaoQin[yaoNo].count = count[0];
            m_info.yaoQin[yaoNo].zhi = zhi[0];
            YaoState(m_info.yaoQin[yaoNo].index, m_info.yaoQin[yaoNo].zhi, score, huaChu);
            m_info.yaoQin[yaoNo].score = score[0];
            m_info.yaoQin[yaoNo].huaChu = huaChu[0];
            m_info.yaoQin[yaoNo].wuXing = (byte) (Global.DiZhiwx[m_info.yaoQin[yaoNo].zhi] / 2);
            m_info.yaoQin[yaoNo].yao = (byte) ((m_info.gua[0].yao[5 - m_info.yaoQin[yaoNo].index]) - 48);
            iTmp = m_info.yaoQin[yaoNo].wuXing - (Global.DiZhiwx[m_info.Gz[1] % 12] / 2);
            if (iTmp < 0) {
                iTmp += 5;
            }
            m_info.yaoQin[yaoNo].state = qinState[iTmp];
            m_info.yaoQin[yaoNo].qin = m_info.zYao[1][m_info.yaoQin[yaoNo].index];
            iTmp = (m_info.yaoQin[yaoNo].zhi - (m_info.Gz[2] % 12) +12)%12;
            m_info.yaoQin[yaoNo].bAnDong = m_info.yaoQin[yaoNo].state < 2 && iTmp == 6;
            m_info.yaoQin[yaoNo].bKong = m_info.yaoQin[yaoNo].zhi == m_info.riKong[0] || m_info.yaoQin[yaoNo].zhi == m_info.riKong[1];
            Extend_YaoQin(m_info.yaoQin[yaoNo]);
        }
        // shi skips SearchYong: its position comes from gua[0].shi, count is fixed at 1 and its
        // branch is read straight from zYao[0].
        m_info.shi.index = m_info.gua[0].shi;
        m_info.shi.count = 1;
        m_info.shi.zhi = m_info.zYao[0][m_info.shi.index];
        m_info.shi.wuXing = (byte) (Global.DiZhiwx[m_info.shi.zhi] / 2);
        m_info.shi.yao = (byte) ((m_info.gua[0].yao[5 - m_info.shi.index]) - 48);
        YaoState(m_info.shi.index, m_info.shi.zhi, score, huaChu);
        m_info.shi.score = score[0];
        m_info.shi.huaChu = huaChu[0];
        iTmp = m_info.shi.wuXing - (Global.DiZhiwx[m_info.Gz[1] % 12] / 2);
        if (iTmp < 0) {
            iTmp += 5;
        }
        m_info.shi.state = qinState[iTmp];
        m_info.shi.qin = m_info.zYao[1][m_info.shi.index];
        iTmp = (m_info.shi.zhi - (m_info.Gz[2] % 12)+12)%12;
        m_info.shi.bAnDong = m_info.shi.state < 2 && iTmp == 6;
        m_info.shi.bKong = m_info.shi.zhi == m_info.riKong[0] || m_info.shi.zhi == m_info.riKong[1];
        Extend_YaoQin(m_info.shi);

        // Same derivation as shi, with the position taken from gua[0].ying.
        m_info.ying.index = m_info.gua[0].ying;
        m_info.ying.count = 1;
        m_info.ying.zhi = m_info.zYao[0][m_info.ying.index];
        m_info.ying.wuXing = (byte) (Global.DiZhiwx[m_info.ying.zhi] / 2);
        m_info.ying.yao = (byte) ((m_info.gua[0].yao[5 - m_info.ying.index]) - 48);
        YaoState(m_info.ying.index, m_info.ying.zhi, score, huaChu);
        m_info.ying.score = score[0];
        m_info.ying.huaChu = huaChu[0];
        iTmp = m_info.ying.wuXing - (Global.DiZhiwx[m_info.Gz[1] % 12] / 2);
        if (iTmp < 0) {
            iTmp += 5;
        }
        m_info.ying.state = qinState[iTmp];
        m_info.ying.qin = m_info.zYao[1][m_info.ying.index];
        iTmp = (m_info.ying.zhi - (m_info.Gz[2] % 12)+12)%12;
        m_info.ying.bAnDong = m_info.ying.state < 2 && iTmp == 6;
        m_info.ying.bKong = m_info.ying.zhi == m_info.riKong[0] || m_info.ying.zhi == m_info.riKong[1];
        Extend_YaoQin(m_info.ying);
        // Only the index of each result is kept.
        TLiuQinInfo[] jian1 = {new TLiuQinInfo()};
        TLiuQinInfo[] jian2 = {new TLiuQinInfo()};

        GetJianYao(jian1, jian2);
        m_info.iJian1 = jian1[0].index;
        m_info.iJian2 = jian2[0].index;
    }

    /*
     * Builds the text and the drawing for a divination panel from the shared m_info result. Hexagram
     * texts come from string-array resources and from a raw text file read line by line, and they are
     * joined into one report. The panel and a 5-by-3 grid of topic labels are drawn to an off-screen
     * bitmap, which is then copied onto the screen canvas. Every hexagram lookup uses the same index,
     * gua[0].index*8+gua[0].gIndex-1, into arrays that hold one entry or a fixed-size block per
     * hexagram. TxtResInit must fill m_strGuDuan before Get_GuDuan can find any text, and Draw_Pan_Shi
     * sets the g_rcEvent geometry that Click_EventRect later uses to map a touch to a label.
     */

    //===============================================================//
    //==== 取得简要的爻描述
    private void GetJianYao( TLiuQinInfo[] sYao1,TLiuQinInfo[] sYao2 )
    {
        int f,iFirstIdx,iLastIdx,iCount=0;

        //===
        iFirstIdx = m_info.shi.index;
        iLastIdx  = m_info.ying.index;
        // Ordering the two positions lets either shi or ying be the lower one.
        if( iLastIdx<iFirstIdx )
        {
            f         = iFirstIdx;
            iFirstIdx = iLastIdx;
            iLastIdx  = f;
        }
        //===
        for( f=iFirstIdx+1; f<iLastIdx && f<6 && iCount<2; f++ )
        {
            // Only lines strictly between the two positions are taken, at most two: for shi 4 and
            // ying 1 the loop writes yaoQin[2] to sYao1[0] and yaoQin[3] to sYao2[0]. Adjacent or
            // equal positions leave both arrays untouched, so they keep what the caller put there.
            if( iCount==0 )
                sYao1[0] = m_info.yaoQin[f];
            else if( iCount==1 )
                sYao2[0] = m_info.yaoQin[f];
            else
                f = f + 0;
            //===
            iCount = iCount + 1;
        }
    }

    //===========================================================//
    //==== 爻辞
    private void GuaYaoCi(int iGuaIdx, ArrayList<String> pStrList)
    {
        String str,ss;
        int f,iPos,iFind,iSize = 7;
        ArrayAdapter<CharSequence> adapter;
        adapter = ArrayAdapter.createFromResource(m_activi, R.array.id100, android.R.layout.simple_spinner_item);

        //==== 清空
        pStrList.clear();
        // Each hexagram owns seven consecutive entries of id100, so hexagram 18 reads entries 126
        // to 132.
        iPos = iGuaIdx*iSize;
        for(f=0; f<iSize; f++, iPos++ )
        {
            str = (String)(adapter.getItem(iPos));
            //===分割段
            do{
                // An entry may hold several paragraphs joined by the letter y, and each piece
                // before a y becomes its own list item. A y at position 0 gives 0 and ends the
                // split, so that piece is kept whole with the y still in it. An empty remainder is
                // dropped.
                iFind = str.indexOf("y");
                if( iFind>0 )
                {
                    ss  = str.substring( 0,iFind );
                    str = str.substring( iFind+1, str.length() );
                    //===
                    pStrList.add(ss);
                }
            }while( iFind>0  );
            //===
            if( str.length()>0 )
                pStrList.add(str);
        }
        //===特殊情况
        if( iGuaIdx==0  ) {
            // Indexes 0 and 56 get two closing lines after their seven entries, giving nine or
            // more items.
            pStrList.add("用九：见群龙无首，吉。");
            pStrList.add("象曰：用九，天德不可为首也。");
        }
        if( iGuaIdx==56 ) {
            pStrList.add("用六：利永贞。");
            pStrList.add("象曰：用六永贞，以大终也。");
        }
    }

    /**
     * Assembles the full report in a fixed order: the original text, three commentary arrays, the
     * 64-coin judgement, the explanation block, and the file-based judgements.
     */
    private String Get_YiJing_Gua()
    {
        ArrayList<String> strGuaList = new ArrayList<>();
        String str,ss;
        int f,iGuaIdx;

        //===
        str = m_bHtml ?
              String.format("<b><font color='#0000ff'>易经卦爻辞(原文)：</font></b>%s", m_txtWrap ) :
              String.format("易经卦爻辞(原文)：%s",m_txtWrap );
        //===
        iGuaIdx = m_info.gua[0].index*8+m_info.gua[0].gIndex-1;
        // With gua[0].index 2 and gIndex 3, the index is 2*8+3-1 = 18, and every lookup below uses
        // it.
        GuaYaoCi( iGuaIdx,strGuaList );
        // The first three items are the hexagram statement and its two following lines; a list
        // with fewer than three items makes get throw.
        str = str+"◆"+strGuaList.get(0)+"\n";
        str = str+"  "+strGuaList.get(1)+"\n";
        str = str+"  "+strGuaList.get(2)+"\n\n";
        //===
        for(f=3; f<strGuaList.size(); f++ )
        {
            // From item 3 on, odd items get a ◇ marker and even items a full-width space, so items
            // 3 and 4, 5 and 6 and so on read as pairs.
            if( f%2==1 ) str = str+"◇";
            else         str = str+"　";
            str = str+strGuaList.get( f )+"\n";
        }
        str = str+"\n";

        //===
        str += m_bHtml ?
                String.format("<b><font color='#0000ff'>易经卦爻辞(白话)：</font></b>%s", m_txtWrap ) :
                String.format("易经卦爻辞(白话)：%s",m_txtWrap );
        //===
        iGuaIdx  =          m_info.gua[0].index*8+m_info.gua[0].gIndex-1;
        // id1600, id1700 and id1800 each hold one entry per hexagram at the same index.
        m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id1600, android.R.layout.simple_spinner_item);
        ss        = (String)m_adapter.getItem(iGuaIdx);
        str      += "【古经】"+ss+"\n\n";
        //===
        m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id1700, android.R.layout.simple_spinner_item);
        ss        = (String)m_adapter.getItem(iGuaIdx);
        str      += "【彖传】"+ss+"\n\n";
        //===
        m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id1800, android.R.layout.simple_spinner_item);
        ss        = (String)m_adapter.getItem(iGuaIdx);
        str      += "【象传】"+ss+"\n\n";

        //=====================================================================//
        //==== 卦爻解释
        m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id1401, android.R.layout.simple_spinner_item);
        //===
        iGuaIdx = m_info.gua[0].index*8+m_info.gua[0].gIndex-1;
        str += m_bHtml ?
                String.format("<b><font color='#0000ff'>六十四金钱课：</font></b>%s主卦断：",m_txtWrap ):
                String.format("六十四金钱课：%s主卦断：",m_txtWrap );
        // id1401 likewise holds one judgement per hexagram.
        str += (String)m_adapter.getItem(iGuaIdx);
        str      += "\n-----------------------------------\n";
        //===
        str += m_bHtml ?
                String.format("<b><font color='#0000ff'>卦象解说：</font></b>%s",m_txtWrap ) :
                String.format("卦象解说：%s",m_txtWrap );

        str += Get_Gua_FullDec(iGuaIdx);
        str += "-----------------------------------\n";

        //=====================================================================//
        //==== 取得卦辞
        str += m_bHtml ?
                String.format("<b><font color='#0000ff'>六爻古断：</font></b>%s",m_txtWrap ) :
                String.format("六爻古断：%s",m_txtWrap );
        str += Get_GuDuan();

        //===
        return  str;
    }
    /**
     * Plain-text form of the original-text section only; unlike Get_YiJing_Gua, it adds a blank
     * line after every even item to separate each ◇ pair from the next.
     */
    public String YiJingText()
    {
        ArrayList<String> strGuaList = new ArrayList<>();
        String str;
        int f,iGuaIdx;

        //===
        str = String.format("易经卦爻辞(原文)：\n");
        //===
        iGuaIdx = m_info.gua[0].index*8+m_info.gua[0].gIndex-1;
        GuaYaoCi( iGuaIdx,strGuaList );
        str = str+"◆"+strGuaList.get(0)+"\n";
        str = str+"  "+strGuaList.get(1)+"\n";
        str = str+"  "+strGuaList.get(2)+"\n\n";
        //===
        for(f=3; f<strGuaList.size(); f++ )
        {
            if( f%2==1 ) 	str = str+"◇";
            else	     	str = str+"　";
            str = str+strGuaList.get( f )+"\n";
            //===
            if( f%2==0 ) str = str+"\n";
        }
        str = str+"\n";
        return  str;
    }

    /**
     * Returns the same explanation block as the report's 卦象解说 section, for the current main
     * hexagram.
     */
    public String Get_Gua_ZongHe()
    {
        int iGua1Idx;

        //=================================//
        //==== 取得卦(综合)解释
        iGua1Idx   = m_info.gua[0].index*8+m_info.gua[0].gIndex-1;
        return Get_Gua_FullDec( iGua1Idx );
    }

	//==========================================================//
	//==== 主卦断
    private String Get_Gua_FullDec( int iGuaIdx )
    {
        String str,ss;
        int f,iStartPos;

        //===
        m_adapter  = ArrayAdapter.createFromResource(m_activi, R.array.id6006, android.R.layout.simple_spinner_item);
        // id6006 reserves 25 entries per hexagram, so hexagram 18 starts at entry 450. An entry
        // equal to 空白 marks where a shorter explanation ends and stops the copy.
        iStartPos  = iGuaIdx*25;
        str        = "";
        for( f=0; f<25; f++,iStartPos++ )
        {
            ss = (String)(m_adapter.getItem(iStartPos));
            if( ss.compareTo("空白")==0 )
                break;
            //===
            str = str + ss+"\n";
        }

        //=====================================================================//
        return  str;
    }


    /**
     * Replaces m_strGuDuan with the UTF-8 lines of the raw resource yaoduan. It returns false when
     * the resource cannot be opened or decoded, and also on a read error part-way through, in
     * which case the lines read so far stay in the list.
     */
    public boolean TxtResInit()
    {
        InputStream inStream=null;
        String str;

        // Clearing first keeps a repeated call from duplicating sections.
        m_strGuDuan.clear();

        try
        {
            inStream = m_activi.getResources().openRawResource( R.raw.yaoduan );
        }catch (Exception ex){}
        if( inStream==null )
            return  false;
        //===
        InputStreamReader inputStreamReader;
        try {
            inputStreamReader = new InputStreamReader(inStream, "UTF-8");
        }catch (Exception ex){
            try { inStream.close(); } catch (IOException e) {}
            return false;
        }
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        while (true) {

            try {
                str = bufferedReader.readLine();
            } catch (IOException e) {
                try { bufferedReader.close(); } catch (IOException e2) {}
                return false;
            }
            if (str != null)
                m_strGuDuan.add(str);
            else
                break;
        }
        try { bufferedReader.close(); } catch (IOException e) {}
        return true;
    }

    //=======================================================================//
    //==== 取得爻辞
    private boolean LoadRes(String strKey,ArrayList<String> strOut_List)
    {
        // Scans m_strGuDuan with a two-state flag. State 0 looks for a line equal to strKey,
        // ignoring case and surrounding spaces; state 1 copies each following non-blank trimmed
        // line until a line [end] or the end of the list. The result is true only when the key was
        // found and at least one line was copied, so an empty section counts as missing.
        boolean  ret = false;
        String   str;
        int      f, iFState=0;

        // ==== 清空
        strOut_List.clear();

        // ==== 处理节点
        for (f = 0; f < m_strGuDuan.size(); f++) {
            str = m_strGuDuan.get(f);
            str = str.trim();
            if (str.length() < 1)
                continue;
            //===
            if (iFState == 0 && str.equalsIgnoreCase(strKey)==true)
                iFState = 1;
            else if (iFState != 0) {
                if (str.equalsIgnoreCase("[end]"))
                    break;
                strOut_List.add(str);
            }
        }
        //===
        if( iFState!=0 && strOut_List.size()>0 )
            ret = true;
        //===
        return  ret;
    }
    //==============================================//
    //== 取得卦断
    public String Get_GuDuan(){
        String strKey,str;
        int    f,iGuaIdx;
        ArrayList<String> pStrList;

        //===
        pStrList = new ArrayList<>();
        iGuaIdx  = m_info.gua[0].index*8+m_info.gua[0].gIndex-1;
        // Sections are keyed by hexagram index, for example [g18]. If TxtResInit has not run or
        // the section is empty, the fixed missing-text message is returned.
        strKey   = String.format("[g%d]",iGuaIdx );
        if( LoadRes(strKey,pStrList)==false )
            return  "缺少断语！";

        //===
        str = "";
        for( f=0; f<pStrList.size(); f++) {
            // Each line becomes a paragraph followed by a blank line.
            str += pStrList.get( f )+"\n\n";
        }
        return str;
    }
    //=========================================================//
    //====面板画面
    public byte Get_PanelStyle()
    {
        // In Draw_Pan_Shi, style 0 selects the six-line panel with the topic grid and style 1 the
        // MeiHua panel.
        return  m_input.iStyle;
    }

	//=========================================================//
	//==== 画快速rect

	/**
	 * Draws the small rounded box at g_rcFast with 速 centred in it. The corner radius is a third
	 * of the width of 国 at m_iFontSize, so it scales with the font. Only the stroke width is
	 * restored afterwards; the typeface, size, black colour and FILL style stay set on the passed
	 * paint.
	 */
	public void Draw_FastRect(Canvas canvas, Paint paint, int iScrWid, int iScrHei )
	{
		String str;
        Rect   rect;
        RectF  rectf;
        int    x0,y0;
        rect   = new Rect( );
        rectf  = new RectF();

        //===
        paint.setTypeface( Typeface.create(Typeface.DEFAULT, Typeface.NORMAL) );
        paint.setTextSize(m_iFontSize);
        paint.setColor( Color.BLACK );
        paint.getTextBounds("国", 0, 1,rect);
        int iWid = rect.width();
        float  fwid  = paint.getStrokeWidth();

        paint.setStrokeWidth(m_fLineWid/2);
        paint.setColor(Color.BLACK);
        //画个长方形
        rectf.left  = g_rcFast.left;
        rectf.right = g_rcFast.right;
        rectf.top   = g_rcFast.top;
        rectf.bottom= g_rcFast.bottom;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rectf,iWid/3,iWid/3,paint );
        paint.setStyle( Paint.Style.FILL );

        //画出内容
        str = "速";
        paint.getTextBounds( str,0,str.length(),rect );
        x0 = (int)(g_rcFast.left + (g_rcFast.width()-paint.measureText( str ))/2 );
        // Adding the glyph height places the baseline so the text box is vertically centred; a
        // 60-pixel box with 30-pixel text gives a baseline at top+45.
        y0 = g_rcFast.top + (g_rcFast.height()-rect.height())/2 +rect.height();
        canvas.drawText( str, x0, y0, paint);

        //===
        paint.setStrokeWidth( fwid );
        //=========================================
    }

	//=========================================================//
	//==== 世面
    public void Draw_Pan_Shi(Canvas canvas, Paint paint, int RcScrWid,int RcScrHei){
		int iBeginPos,iEndPos,iBmpHei,iMenuTop;
        Rect rcSrc;
        Rect rcTar;
        Rect rcMeasure;

        rcSrc= new Rect();
        rcTar= new Rect();
        rcMeasure = new Rect();
        ReadSet();

        //===画面板
        switch( m_input.iStyle )
        {
            // Both panels draw into the off-screen canvas at m_iScrWid by m_iScrHei; any other
            // style value draws no panel.
            case 0:
                DrawLiuYaoPan(m_scCanvas,m_sPaint,m_iScrWid,m_iScrHei);
                //===重合卦
                if( m_sHint.length()>0 )
                    Draw_Yao_ChongHe(m_scCanvas,m_sPaint,m_iScrWid,m_iScrHei);
                break;
            case 1:
                DrawMeiHuaPan( m_scCanvas,m_sPaint,m_iScrWid,m_iScrHei );
                break;
        }

        //===画快速
        if( IsHide_FastGua()==false )
            Draw_FastRect( m_scCanvas,m_sPaint,RcScrWid,RcScrHei );

        //================================================//
        //==== 画快动的事
        if( m_input.iStyle==0 )
        {
            // The order of these 14 labels is the index that Click_EventRect returns.
            String[] pStrList = {"财运","行人","住宅","疾病","天气","考学","生意","婚姻","失物","官讼","阴宅","解说","古断","易经"};

            final int iRowNum=5;
            int x,y,column,row,index,
                    iTextWidth,iTextHeight;
            float fOldWid;

            // iRowNum is the number of cells per line and iColumnNum the number of lines: 14/5+1 =
            // 3, which leaves the fifteenth cell empty.
            final int iColumnNum = pStrList.length/iRowNum+1;
            Typeface type_face   = Typeface.create( Typeface.DEFAULT, Typeface.NORMAL );

            //--------------------------------//
            //: ==== 手机屏幕
            m_sPaint.setTypeface( type_face );
            m_sPaint.setTextSize(m_iFontSize);
            m_sPaint.getTextBounds("国", 0, 1,rcMeasure);
            iTextWidth = rcMeasure.width();
            iTextHeight = rcMeasure.height();
            //===先把大的框画出来
            g_rcEvent.bottom = g_rcEvent.top + iTextHeight*6;
            g_rcEvent.left   = 0;
            g_rcEvent.right  = RcScrWid;

            fOldWid = m_sPaint.getStrokeWidth();
            m_sPaint.setStrokeWidth( m_fLineWid );
            m_sPaint.setColor(Color.BLACK);
            m_sPaint.setStyle(Paint.Style.STROKE);
            m_scCanvas.drawRect(g_rcEvent, m_sPaint);

            m_sPaint.setColor( Color.rgb(128,128,128) );
            m_sPaint.setStyle( Paint.Style.FILL );
            m_scCanvas.drawRect( g_rcEvent, m_sPaint);

            //===
            int cellWidth  = g_rcEvent.width()/iRowNum;
            int cellHeight = g_rcEvent.height()/iColumnNum;
            x = g_rcEvent.left+0;
            y = g_rcEvent.top+cellHeight;
            int right = g_rcEvent.right;

            m_sPaint.setColor(Color.BLACK);
            m_sPaint.setStrokeWidth( m_fLineWid/3 );
            // Two horizontal lines split the three lines of cells, and the four vertical lines
            // below split the five columns.
            m_scCanvas.drawLine( x,y,right,y,m_sPaint );
            y += cellHeight;
            m_scCanvas.drawLine( x,y,right,y,m_sPaint );

            //===画竖线
            x = g_rcEvent.left+cellWidth;
            y = g_rcEvent.top;
            int bottom = g_rcEvent.bottom;
            for(int f=0; f<iRowNum-1; f++ ){
                m_scCanvas.drawLine( x,y,x,bottom,m_sPaint );
                //===
                x += cellWidth;
            }
            //===画文字
            m_sPaint.setColor(Color.WHITE);
            for( index=0; index<pStrList.length; index++ ){
                //===每行5个格子
                column = index%iRowNum;
                row = index/iRowNum;

                //===左上坐标
                x = column*cellWidth;
                y = row*cellHeight+g_rcEvent.top;

                //===计算矩形
                String strItem = pStrList[index];
                m_sPaint.getTextBounds(strItem, 0, strItem.length(),rcMeasure );
                x = (int)(x+(cellWidth-m_sPaint.measureText(strItem))/2);
                // Each label is centred in its cell both ways, using its measured width and the
                // height of its glyph bounds.
                y = y+(cellHeight-rcMeasure.height())/2;
                m_scCanvas.drawText(strItem, x, y+rcMeasure.height(), m_sPaint);
            }
            //===================================//
            //==== 恢复原来的画笔属性
            m_sPaint.setStyle( Paint.Style.FILL );
            m_sPaint.setStrokeWidth(fOldWid);
        }

        //===
        iMenuTop = Global.MyMenuHei+2;
        rcTar.left   = 0;
        rcTar.right  = RcScrWid;
        rcTar.top    = iMenuTop;

        rcSrc.left   = 0;
        rcSrc.right  = RcScrWid;
        rcSrc.top    = 0;

        //===两个都要用
        iBeginPos = 0;
        // At most m_scRect.bottom rows are copied, cut to what fits below the menu. With screen
        // height 1000 and menu top 100, only 900 rows go even when m_scRect.bottom is 1200. Source
        // and target share that height, so the copy is not scaled.
        iEndPos   = m_scRect.bottom-iBeginPos;
        iBmpHei   = RcScrHei - rcTar.top;
        if( iEndPos>iBmpHei ) iEndPos = iBmpHei;

        rcTar.bottom = rcTar.top + iEndPos;
        rcSrc.bottom = rcSrc.top + iEndPos;

        //===
        canvas.drawBitmap( m_scBitmap,rcSrc,rcTar, paint);
    }

    /**
     * Turns a touch point into a label index by dividing g_rcEvent into the same 5-by-3 cells.
     * With left 0, top 600, width 500 and height 150, a touch at (230, 690) gives I 2, J 1 and
     * index 7, which is 婚姻. Points outside the rectangle are not rejected; the remainders fold
     * them into some index.
     */
    int Click_EventRect( float x,float y )
	{
        int iIdx,I,J;

        int iHeight = g_rcEvent.height()/3;
        int iWidth  = g_rcEvent.width()/5;

        I = (int)((x-g_rcEvent.left)/iWidth);
        J = (int)((y-g_rcEvent.top)/iHeight);
        iIdx = I%5 + 5*(J%3);

        iIdx = iIdx%(15);
        // Cell 14 has no label, so it yields -1.
        if( iIdx==14 ) iIdx = -1;
        return   iIdx;
    }

    /*
     * Draws the text header of a Liu Yao chart onto an Android Canvas and then hands off to the chart
     * drawing. It clears the display rect, sizes line spacing from one measured glyph, and writes a
     * left-aligned column: name and place, question type, the casting input, Gregorian and lunar
     * dates, and the gua shen. All of m_info, m_in, m_set, m_input, m_yiConn, the three date arrays
     * and m_scRect must be filled before drawing. LH and m_fLineWid are recomputed on every draw and
     * stay set for the chart drawing that follows.
     */

	/**
	 * pos is a running baseline: each line adds its own measured height plus LH before drawing, so
	 * lines of different heights stack without overlapping. w is passed on to Draw_PaiGua.
	 */
	private void DrawLiuYaoPan( Canvas canvas, Paint paint, int w, int h)
	{
		//1,初始化;
		Rect rc = new Rect();
		    	
        //清空背景;    
        paint.setColor(Global.BkColor);
        paint.setStyle(Paint.Style.FILL); 
        // Only m_scRect is cleared, not the whole canvas.
        canvas.drawRect(m_scRect, paint);

        //设置字体-------------------------------------------------------------------------------------------------
        paint.setAntiAlias(true);
        Typeface tf2=Typeface.create(Typeface.DEFAULT,Typeface.NORMAL);    // normal style
        paint.setTypeface(tf2); 
        paint.setTextSize(m_iFontSize); 
  		paint.setColor(Color.BLACK);
  		
 		// One CJK glyph sets the layout scale. For example, a glyph 30 px high and 32 px wide
 		// gives LH = 10 and m_fLineWid = 4.0.
 		paint.getTextBounds("国", 0, 1, rc);
 		int FH = rc.height();
 		int FW = rc.width();       	
 		LH = FH/3;
 		m_fLineWid = (float)(FW / 8.0);

    	//显示断语信息;姓名，地点 和经度;......................................
		m_xLeft = 2;
    	int xl = m_xLeft;
		// The remainders of nianMing pick the stem and branch. For example,
		// 25 gives TianGan[5] and DiZhi[1], so the value must be non-negative to stay in range.
		int nianMing = m_info.nianMing;
		String info = "";
		if (m_set.iDate > 0)
		    info = String.format("%s(%s%s),地点:%s", 
		    String.valueOf(m_input.name).trim(), 
		    Global.TianGan[nianMing%10], Global.DiZhi[nianMing%12], 
		    String.valueOf(m_input.diname).trim());
		else
		    info = String.format("%s(%s%s),地点:%s", 
			String.valueOf(m_input.name).trim(), 
			Global.TianGan[nianMing%10], Global.DiZhi[nianMing%12], 
			String.valueOf(m_input.diname).trim());
		// Longitude is shown only when iDate is positive, the case where local time is shown next
		// to Beijing time.
		if (m_set.iDate > 0)
			info += String.format(",经度:%1.1f",  m_input.jingdu);
		paint.getTextBounds(info, 0, info.length(), rc);
		// drawText places text by its baseline, so the first line is pushed down by its own height
		// plus LH plus 3 px.
		int pos = rc.height() + LH + 3;
		float fpos=(float)xl;
		canvas.drawText(info, fpos, (float)pos, paint);
		//地点 和经度显示完毕;..........................................................
		
    	//显示断语信息;;年月日,农历 ................................................................
		String snl = "农历:" + String.format("%s年", m_yiConn.NumToHz(m_iNong[0]));
		String slu = String.format(" %s月 ", m_yiConn.NumToHz(m_iNong[1]));
		// Lunar month 1 is written as 正月 rather than through NumToHz. The leap prefix 闰 is added
		// after this choice, so it applies to 正月 too.
		if (m_iNong[1] == 1)
			slu = " 正月 ";
		slu = (m_input.nlrun==true ? (" 闰" + slu) : slu);
		//处理日;......................................
		String sri = String.format("%s日", m_yiConn.NumToHz(m_iNong[2]));
		// Days 1 through 10 get the 初 prefix.
		sri = ((m_iNong[2] <= 10) ? ("初" + sri) : sri);

		// With iDate 0, only one Gregorian line is drawn, from m_iGong labelled as Beijing time.
		// Otherwise Beijing time comes from m_iGong2 and a second line shows m_iGong as local
		// time.
		if (m_set.iDate == 0){
			//显示类型,提问类型....................................................
			info = String.valueOf(m_input.guaStyle).trim() + "  "
 			+ String.valueOf(m_input.event).trim();
			paint.getTextBounds(info, 0, info.length(), rc);
			pos = pos + (rc.height() + LH);
			canvas.drawText(info, fpos, pos, paint);
			//如是时间起课;......................
			if (m_input.guaIndex == 1){
   				info = String.format("%s", String.valueOf(m_in.chIn).trim());
   				// A dateStyle outside 0 to 3 adds no suffix, so the raw input is shown alone.
   				switch(m_in.dateStyle)
   				{
   				 case 0: info += "(年月日时)"; break;
   				 case 1: info += "(年月日时刻)"; break;
   				 case 2: info += "(时分)"; break;
   				 case 3: info += "(分秒)"; break;
   				}
   				paint.getTextBounds(info, 0, info.length(), rc);
   				pos = pos + rc.height() + LH;
   				canvas.drawText(info, fpos, pos, paint);
			}
			
			//如果数字起课......................
			if (m_input.guaIndex == 3){
   				info = String.format("数字：%s", String.valueOf(m_in.chIn).trim());
   				paint.getTextBounds(info, 0, info.length(), rc);
   				pos = pos + (rc.height() + LH);
   				canvas.drawText(info, fpos, pos, paint);
   				info = String.format("总数：%d，上卦数：%d，下卦数：%d", 
   						m_in.total, 
   						m_in.up, 
   						m_in.down);
   				paint.getTextBounds(info, 0, info.length(), rc);
   				pos = pos + rc.height() + LH;
   				canvas.drawText(info, fpos, pos, paint);
			}

			//如果汉字起课...........................................................
			if (m_input.guaIndex == 4){
				info = String.format("汉字：%s", String.valueOf(m_in.chIn).trim());
				paint.getTextBounds(info, 0, info.length(), rc);
				pos = pos + (rc.height() + LH);
				canvas.drawText(info, fpos, pos, paint);
				info = String.format("笔画数：%d，上卦数：%d，下卦数：%d", 
						m_in.total, 
						m_in.up, 
						m_in.down);
				paint.getTextBounds(info, 0, info.length(), rc);
				pos = pos + rc.height() + LH;
				canvas.drawText(info, fpos, pos, paint);
			}
			//如果占象字起课...........................................................
			if (m_input.guaIndex == 8){
				info = String.valueOf(m_in.chIn).trim();
				paint.getTextBounds(info, 0, info.length(), rc);
				pos = pos + rc.height() + LH;
				canvas.drawText(info, fpos, pos, paint);
			}

			//显示公历时间;;年月日时分......................................................
			info = String.format("公历:%d年%d月%d日%d时%d分(北京时间)", 
				m_iGong[0], 
				m_iGong[1], 
				m_iGong[2], 
				m_iGong[3], 
				m_iGong[4]);
			paint.getTextBounds(info, 0, info.length(), rc);
			pos = pos + (rc.height() + LH);
			canvas.drawText(info, fpos, pos, paint);
			//显示公历时间;完毕;
		}else{
			//显示类型,提问类型....................................................
			info = String.valueOf(m_input.guaStyle).trim() + "  "
				+ String.valueOf(m_input.event).trim();
			paint.getTextBounds(info, 0, info.length(), rc);
			pos = pos + (rc.height() + LH);
			canvas.drawText(info, fpos, pos, paint);
			//如是时间起课;......................
			if (m_input.guaIndex == 1){
				info = String.format("%s", String.valueOf(m_in.chIn).trim());
				switch(m_in.dateStyle){
				 case 0: info += "(年月日时)"; break;
				 case 1: info += "(年月日时刻)"; break;
				 case 2: info += "(时分)"; break;
				 case 3: info += "(分秒)"; break;
				}
				paint.getTextBounds(info, 0, info.length(), rc);
				pos = pos + rc.height() + LH;
				canvas.drawText(info, fpos, pos, paint);
			}

			//如果数字起课......................
			if (m_input.guaIndex == 3){
   				info = String.format("数字：%s", String.valueOf(m_in.chIn).trim());
   				paint.getTextBounds(info, 0, info.length(), rc);
   				pos = pos + (rc.height() + LH);
   				canvas.drawText(info, fpos, pos, paint);
   				info = String.format("总数：%d，上卦数：%d，下卦数：%d", 
   						m_in.total, 
   						m_in.up, 
   						m_in.down);
   				paint.getTextBounds(info, 0, info.length(), rc);
   				pos = pos + rc.height() + LH;
   				canvas.drawText(info, fpos, pos, paint);
			}

			//如果汉字起课...........................................................
			if (m_input.guaIndex == 4){
				info = String.format("汉字：%s", String.valueOf(m_in.chIn).trim());
				paint.getTextBounds(info, 0, info.length(), rc);
				pos = pos + (rc.height() + LH);
				canvas.drawText(info, fpos, pos, paint);
				info = String.format("笔画数：%d，上卦数：%d，下卦数：%d", 
						m_in.total, 
						m_in.up,
						m_in.down);
				paint.getTextBounds(info, 0, info.length(), rc);
				pos = pos + rc.height() + LH;
				canvas.drawText(info, fpos, pos, paint);
			}
			//如果占象字起课...........................................................
			if (m_input.guaIndex == 8){
				info = String.valueOf(m_in.chIn).trim();
				paint.getTextBounds(info, 0, info.length(), rc);
				pos = pos + rc.height() + LH;
				canvas.drawText(info, fpos, pos, paint);
			}
   		
			//北京时间;;年月日时分
			info = String.format("公历:%d年%d月%d日%d时%d分(北京时间)", 
				m_iGong2[0],  //公历年月日; 
				m_iGong2[1],  //公历年月日; 
				m_iGong2[2],  //公历年月日; 
				m_iGong2[3],  //公历时分;
				m_iGong2[4]); //公历时分;
			paint.getTextBounds(info, 0, info.length(), rc);
			pos = pos + (rc.height() + LH);
			canvas.drawText(info, fpos, pos, paint);
			
			//本地时;
			info = String.format("公历:%d年%d月%d日%d时%d分",
				m_iGong[0], 
				m_iGong[1], 
				m_iGong[2], 
				m_iGong[3], 
				m_iGong[4]);
			// iDate 1 labels the local line as true solar time, and any other positive value
			// labels it as local time.
			if (m_set.iDate == 1)
				info += "(真太阳时)";
			else
				info += "(地方时)";
			paint.getTextBounds(info, 0, info.length(), rc);
			pos = pos + (rc.height() + LH);
			canvas.drawText(info, fpos, pos, paint);
		}
		//公农历时间同时显示;完毕;
   		//显示农历信息;................................................
   		info = snl + slu + sri + String.format("(卦身:%s)", Global.DiZhi[m_info.guaShen]);
   		paint.getTextBounds(info, 0, info.length(), rc);
   		pos = pos + (rc.height() + LH);
   		canvas.drawText(info, fpos, pos, paint);
   		
   		//绘制卦象;............................................................
   		Draw_PaiGua(canvas, paint, pos, w);
	}

    /*
     * Draws a six-line divination chart onto an Android Canvas. It draws a date header, the hexagram
     * title with void branches, and six rows. Each row holds a spirit, a hidden-spirit cell, the main
     * line, a moving mark, the main text, and the changed line with its text. Below the rows come the
     * shen-sha lines, a color legend and an optional hint box. Draw_PaiGua only reads m_info, m_input,
     * m_in and m_set, so all four must be set before drawing. It writes tap rectangles into m_clkYao,
     * g_yaoRc, g_rcFast and g_rcEvent for a touch handler, and stores computed relation indices back
     * into m_info.zYao[1] and m_info.bYao[1].
     */
    /*
     * 六爻卦象显示。
     */

    // =========================================================================
    // 卦象绘制
    // =========================================================================

    /**
     * 排盘显示。
     */
    private void Draw_PaiGua(Canvas canvas, Paint paint, int yIndex, int xWidth) {
        String sTmp;
        String sTmp0;
        String sTmp1;
        String sLiuJ;
        // Scratch rectangle reused for text bounds, for line-glyph boxes and for the hint box.
        Rect rcTmp = new Rect();
        Rect rcLiuJ = new Rect();
        RectF rcF = new RectF();
        Rect rcDong = new Rect();
        // 五行差值到旺衰序号的映射
        byte[] WSMap = new byte[]{0, 1, 4, 3, 2};

        // Glyph width and height are the unit for all row layout, so rows scale with the font
        // size.
        float fTmpCharWid, fTmpCharHei, fYaoHei;
        float spaceSize;

        int iSep, iShen, iTmp, iLie, y;
        int ix, iy;
        // One color per earthly-branch index 0..11; text in each row is colored by the branch it
        // shows.
        int[] UsedYao = new int[12];

        // Each entry holds a row position (1..6, top row first) and a branch index.
        int[][] uFuShen = new int[6][2];//伏神

        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.setTextSize(m_iFontSize + 2);
        paint.setColor(Color.BLACK);

        // 计算字宽、字高、爻高
        paint.getTextBounds("国", 0, 1, rcTmp);
        // Measured on one bold CJK glyph at size m_iFontSize + 2.
        fTmpCharWid = rcTmp.width();
        fTmpCharHei = rcTmp.height();

        // Row pitch is 2.5 glyph heights, so a 20 px glyph gives 50 px per row.
        fYaoHei = (float) (fTmpCharHei * 2.5);

        if (m_clkYao.iColor == 0) {
            for (ix = 0; ix < 12; ix++) {
                UsedYao[ix] = Color.BLUE;
            }
        }

        if (m_clkYao.iColor == 1) {
            // 按月支旺衰着色
            for (ix = 0; ix < 12; ix++) {
                // DiZhiwx / 2 gives an element index 0..4, taken relative to the month branch's
                // element and wrapped. Example: branch element 3 and month element 1 give 2, then
                // WSMap[2] = 4 selects WangShuai_Color[4].
                iSep = Global.DiZhiwx[ix] / 2 - Global.DiZhiwx[m_info.Gz[1] % 12] / 2;
                if (iSep < 0) {
                    iSep += 5;
                }
                iSep = WSMap[iSep];
                UsedYao[ix] = WangShuai_Color[iSep];
            }
        }

        if (m_clkYao.iColor == 2) {
            // 五行色
            for (ix = 0; ix < 12; ix++) {
                // The element index selects WuXing_Color directly.
                iSep = Global.DiZhiwx[ix] / 2;
                UsedYao[ix] = WuXing_Color[iSep];
            }
        }

        // 按日干起六神
        if (m_info.Gz[2] % 10 == 5) {
            // Day stems 5 and 6 are fixed cases. Other odd stems round up to the next even value
            // mod 10, then halve, and a result of 4 becomes 5. Examples: stem 1 gives 1, stem 9
            // gives 0, stem 8 gives 5.
            iSep = 3;
        }else if (m_info.Gz[2] % 10 == 6) {
            iSep = 4;
        } else {
            if (m_info.Gz[2] % 10 % 2 == 1) {
                iSep = (m_info.Gz[2] % 10 + 1) % 10;
            } else {
                iSep = m_info.Gz[2] % 10;
            }
            // iShen starts at (iSep + 5) % 6 and is decremented after each row drawn from the top,
            // so the bottom row ends on LiuShen[iSep].
            iSep = iSep / 2;
            if (iSep == 4) {
                iSep = 5;
            }
        }
        // 起六神
        iShen = (iSep + 5) % 6;

        // 取出伏神数据到临时数组
        for (ix = 0; ix < 6; ix++) {
            // A local copy of the hidden-spirit data, searched per row below.
            for (iy = 0; iy < 2; iy++) {
                uFuShen[ix][iy] = m_info.fuShen[ix][iy];
            }
        }

        // xTmp advances across the header pillars; yTmp sits two pixels below the caller's y.
        int xTmp = m_xLeft;
        int yTmp = yIndex + 2;

        // 年月日时诸信息
        sTmp = String.format("%s%s年", Global.TianGan[m_info.Gz[0] % 10], Global.DiZhi[m_info.Gz[0] % 12]);
        // Each pillar is exactly three characters (stem, branch, unit), which the substring(ix *
        // 3, ix * 3 + 3) loop below depends on.
        sTmp += String.format("%s%s月", Global.TianGan[m_info.Gz[1] % 10], Global.DiZhi[m_info.Gz[1] % 12]);
        sTmp += String.format("%s%s日", Global.TianGan[m_info.Gz[2] % 10], Global.DiZhi[m_info.Gz[2] % 12]);
        sTmp += String.format("%s%s时", Global.TianGan[m_info.Gz[3] % 10], Global.DiZhi[m_info.Gz[3] % 12]);

        // The fifth pillar appears only when guaIndex is 1 and dateStyle is positive.
        if (m_input.guaIndex != 1 || m_in.dateStyle <= 0) {
            iLie = 4;
        }else{
            iLie = 5;
            sTmp += String.format("%s%s刻", Global.TianGan[m_info.Gz[4] % 10], Global.DiZhi[m_info.Gz[4] % 12]);
        }

        // The header is red in plain mode and blue in both colored modes.
        if (m_clkYao.iColor == 0) {
            paint.setColor(Color.RED);
        } else {
            paint.setColor(Color.BLUE);
        }

        // The first baseline is one glyph height plus LH below yTmp.
        y = yTmp + (rcTmp.height() + LH);
        // 逐柱绘制，并记录月柱、日柱的点击区域
        for (ix = 0; ix < iLie; ix++) {
            sLiuJ = sTmp.substring(ix * 3, ix * 3 + 3);
            paint.getTextBounds(sLiuJ, 0, sLiuJ.length(), rcTmp);
            canvas.drawText(sLiuJ, (float) xTmp, (float) y, paint);
            // The month and day pillars record tap rectangles covering their first two characters
            // (width / 3 * 2). Each spans one glyph height above the baseline.
            if (ix == 1) {
                m_clkYao.rcYueZhu.left = xTmp;
                m_clkYao.rcYueZhu.right = m_clkYao.rcYueZhu.left + (rcTmp.width() / 3 * 2);
                m_clkYao.rcYueZhu.top = (int) (y - fTmpCharHei);
                m_clkYao.rcYueZhu.bottom = (int) (m_clkYao.rcYueZhu.top + fTmpCharHei);
            }
            if (ix == 2) {
                m_clkYao.rcRiZhu.left = xTmp;
                m_clkYao.rcRiZhu.right = m_clkYao.rcRiZhu.left + (rcTmp.width() / 3 * 2);
                m_clkYao.rcRiZhu.top = (int) (y - fTmpCharHei);
                m_clkYao.rcRiZhu.bottom = (int) (m_clkYao.rcRiZhu.top + fTmpCharHei);
            }
            // The next pillar starts after this text plus a one-glyph gap.
            xTmp += (rcTmp.width() + fTmpCharWid);
        }

        // Palace index times 8 plus gIndex - 1 gives a 0..63 slot. For example, index 2 and gIndex
        // 5 give slot 20.
        iSep = m_info.gua[0].index * 8 + m_info.gua[0].gIndex - 1;
        sTmp = Global.C64Gua[iSep] + String.format("-%s%d", Global.XianGua[m_info.gua[0].index], m_info.gua[0].gIndex);

        // gIndex 7 and 8 add a suffix; other values leave the title unchanged.
        if (m_info.gua[0].gIndex == 7) {
            sTmp += ":游魂";
        }else if (m_info.gua[0].gIndex == 8) {
            sTmp += ":归魂";
        } else {
            sTmp = sTmp + "";
        }

        // The changed hexagram's name is appended only when moving lines exist, using gua[2].
        if (m_info.dongCount > 0) {
            // 有动爻，要处理变卦
            iSep = m_info.gua[2].index * 8 + m_info.gua[2].gIndex - 1;
            sTmp = sTmp + "  " + Global.C64Gua[iSep];
            sTmp += String.format("-%s%d", Global.XianGua[m_info.gua[2].index], m_info.gua[2].gIndex);
        }

        // 加旬空
        iSep = m_info.Gz[2] - 1;
        // Gz[2] - 1 is wrapped into 0..59. Its decade d then gives void branches 11 - 2d and the
        // next one. Example: Gz[2] = 25 gives 24, d = 2, so DiZhi[7] and DiZhi[8]; Gz[2] = 0 wraps
        // to 59, d = 5, so DiZhi[1] and DiZhi[2].
        if (iSep < 0) {
            iSep += 60;
        }

        iSep = 11 - (iSep / 10) * 2;

        sTmp = sTmp + String.format(" [%s-%s 空]", Global.DiZhi[iSep % 12], Global.DiZhi[(iSep + 1) % 12]);

        if (m_clkYao.iColor == 0) {
            paint.setColor(Color.rgb(128, 0, 0));
        } else {
            paint.setColor(Color.BLUE);
        }

        paint.getTextBounds(sTmp, 0, sTmp.length(), rcTmp);

        // The title baseline is one text height plus LH below the header.
        y = y + (rcTmp.height() + LH);
        canvas.drawText(sTmp, (float) m_xLeft, (float) y, paint);
        y += 2;

        // 六爻区域
        g_yaoRc.left = 1;
        // The rows lie where rcYao below puts them, one row pitch (fYaoHei) each, so that
        // ImgYaoHint finds the line that is drawn under the touch.
        g_yaoRc.right = xWidth;
        g_yaoRc.top = (int) (y + fTmpCharHei);
        g_yaoRc.bottom = (int) (g_yaoRc.top + fYaoHei * 6);

        // 给六爻定位
        m_clkYao.rcYao.left = m_xLeft;
        m_clkYao.rcYao.right = xWidth;
        // The tap area for the rows starts one glyph below the title baseline and covers six row
        // pitches.
        m_clkYao.rcYao.top = (int) (y + fTmpCharHei);
        m_clkYao.rcYao.bottom = (int) (m_clkYao.rcYao.top + fYaoHei * 6);

        // Measurements are stored so the tap handler can map a touch to a row and a column third.
        m_clkYao.iYaoPanWid3 = m_clkYao.rcYao.width() / 3;
        m_clkYao.iYaoHei = fYaoHei;
        m_clkYao.iWordHei = fTmpCharHei;
        m_clkYao.iWordWid = fTmpCharWid;

        // The column tap rectangles share rcYao's vertical span; their horizontal extents are set
        // inside the row loop.
        m_clkYao.rcFu_Gua.top = m_clkYao.rcYao.top;
        m_clkYao.rcFu_Gua.bottom = m_clkYao.rcYao.bottom;

        m_clkYao.rcZhu_Gua.top = m_clkYao.rcYao.top;
        m_clkYao.rcZhu_Gua.bottom = m_clkYao.rcYao.bottom;

        m_clkYao.rcBian_Gua.top = m_clkYao.rcYao.top;
        m_clkYao.rcBian_Gua.bottom = m_clkYao.rcYao.bottom;

        // ix is the left x of the spirit column and is reused for the shen-sha lines.
        ix = m_xLeft;
        paint.setColor(Color.BLUE);

        // Line bars are one seventh of the row pitch thick.
        float iTopDownGap = fYaoHei / 7;//爻线粗细

        // The caller's stroke width is saved and restored after the rows and again at the end.
        float iSize = paint.getStrokeWidth();

        paint.setStrokeWidth(m_fLineWid);

        // 自上而下画六爻
        for (int uChar = 1; uChar <= 6; uChar++) {
            // 绘左侧六神
            if (m_set.naGan) {
                // Rows go top to bottom as uChar 1..6; naGan selects the one-character spirit
                // name.
                sLiuJ = String.format("%s", LiuShenJ[iShen]);
            } else {
                sLiuJ = String.format("%s", LiuShen[iShen]);
            }

            // The baseline advances one row pitch before each row is drawn.
            y += fYaoHei;
            paint.setColor(Color.rgb(0, 0, 128));
            canvas.drawText(sLiuJ, (float) ix, (float) y, paint);
            paint.getTextBounds(sLiuJ, 0, sLiuJ.length(), rcLiuJ);

            // 六神右侧留半个字宽
            int xFu = (int) (ix + (rcLiuJ.width() + fTmpCharWid / 2));
            // Wraps from 0 back to 5.
            if (--iShen < 0) {
                iShen = 5;
            }

            // 查找该爻位的伏神
            int uTmp;
            // A linear search for an entry whose position equals uChar; ending at 6 means this row
            // has none.
            for (uTmp = 0; uTmp < 6 && uFuShen[uTmp][0] != uChar; uTmp++){
            }

            // 该爻位没有伏神
            if (uTmp >= 6) {
                uTmp = -1;
            }

            int iRiKong;

            if (uTmp != -1) {
                // 有伏神可取
                iRiKong = uFuShen[uTmp][1];
                // The relation index is the branch element minus the palace element, wrapped to
                // 0..4. For example, element 1 in palace element 3 gives -2, then 3.
                iSep = Global.DiZhiwx[uFuShen[uTmp][1]] / 2 - m_info.gua[0].wXing;
                if (iSep < 0) {
                    iSep += 5;
                }

                // The stem is looked up by palace index.
                int iGan = NaGan[m_info.gua[0].index];
                // 宫序为 0 或 7 时，上卦天干加 2
                if (m_info.gua[0].index == 0 || m_info.gua[0].index == 7) {
                    // The +2 shift applies to uChar 4..6, the bottom three rows as drawn.
                    if (uChar > 3) {
                        iGan = (byte) ((iGan + 2) % 10);
                    }
                }
                sTmp = "";
                sTmp += String.format("%s", Global.LiuQinJ[iSep]);
                // iTmp counts characters in the cell, to size the underline and to place the line
                // glyph after it.
                iTmp = 1;

                if (m_set.naGan) {
                    sTmp += Global.TianGan[iGan];
                    iTmp++;
                }

                sTmp += String.format("%s", Global.DiZhi[uFuShen[uTmp][1]]);
                iTmp++;

                if (m_set.bKongLine) {
                    if (iRiKong == m_info.riKong[0] || iRiKong == m_info.riKong[1]) {
                        paint.setColor(Color.BLACK);
                        // 旬空下划线
                        float y1 = y + fTmpCharHei / 3;
                        // The underline spans iTmp + 0.5 glyph widths; three characters give 3.5
                        // widths.
                        canvas.drawLine(xFu, y1, (iTmp + 1f / 2) * fTmpCharWid + xFu, y1, paint);
                    }
                }
            } else {
                // Full-width spaces pad an empty cell to the same character count, keeping the
                // line glyphs aligned across rows.
                if (m_info.bShowFuShen) {
                    sTmp = "";
                    if (m_set.naGan) {
                        sTmp = sTmp + "　　　";
                        iTmp = 3;
                    } else {
                        sTmp = sTmp + "　　";
                        iTmp = 2;
                    }
                } else {
                    sTmp = "";
                    sTmp = sTmp + "　";
                    iTmp = 1;
                }
                // Padding text takes UsedYao[0] as its color.
                iRiKong = 0;
            }

            paint.setColor(UsedYao[iRiKong]);
            canvas.drawText(sTmp, (float) xFu, (float) y, paint);

            // The line glyph starts after iTmp glyph widths plus two thirds of a glyph.
            int xYao = (int) (xFu + (iTmp * fTmpCharWid + fTmpCharWid / 3 * 2));

            // 伏神列的点击区域
            if (m_set.naGan) {
                // The hidden-spirit column tap rectangle is derived from text widths only, so
                // every row sets the same values.
                paint.getTextBounds("伏神", 0, 2, rcLiuJ);
                m_clkYao.rcFu_Gua.left = (int) (m_xLeft + rcLiuJ.width() + fTmpCharWid / 2);
                m_clkYao.rcFu_Gua.right = m_clkYao.rcFu_Gua.left + rcLiuJ.width();
            } else {
                paint.getTextBounds("伏神爻", 0, 3, rcLiuJ);
                m_clkYao.rcFu_Gua.left = (int) (m_xLeft + rcLiuJ.width() + fTmpCharWid / 2);
                m_clkYao.rcFu_Gua.right = m_clkYao.rcFu_Gua.left + rcLiuJ.width() / 3;
            }

            // 画爻盘
            int iZhuYao = m_input.zg[uChar - 1] - '0';
            // The glyph box is 1.5 glyph widths wide and one glyph high, ending at the baseline.
            double iCW = 1.5 * fTmpCharWid;
            rcTmp.left = xYao;
            rcTmp.right = (int) (rcTmp.left + iCW);
            rcTmp.top = (int) (y - fTmpCharHei);
            rcTmp.bottom = (int) (rcTmp.top + fTmpCharHei);

            paint.setColor(Color.BLACK);
            if (iZhuYao == 1 || iZhuYao == 3) {
                // 阳爻和重阳
                rcDong.left = rcTmp.left;
                // Bars are centered vertically in the glyph box.
                rcDong.top = (int) (rcTmp.top + (rcTmp.height() - iTopDownGap) / 2);
                rcDong.right = rcTmp.right;
                rcDong.bottom = (int) (rcDong.top + iTopDownGap);
                canvas.drawRect(rcDong, paint);
            } else {
                // 阴爻和重阴
                rcDong.left = rcTmp.left;
                rcDong.top = (int) (rcTmp.top + (rcTmp.height() - iTopDownGap) / 2);
                // A broken line is two third-width bars, at the left edge and at 0.67 of the
                // width, leaving a middle gap.
                rcDong.right = rcTmp.left + rcTmp.width() / 3;
                rcDong.bottom = (int) (rcDong.top + iTopDownGap);
                canvas.drawRect(rcDong, paint);
                rcDong.left = (int) (rcTmp.left + rcTmp.width() * 0.67);
                rcDong.right = rcDong.left + rcTmp.width() / 3;
                canvas.drawRect(rcDong, paint);
            }

            // 动爻标记
            int xPan = (int) (xYao + iCW);
            // yaoQin is stored bottom row first, hence 6 - uChar. A mark is drawn for values above
            // 2, or for hidden-moving rows when bAnDong is set.
            if (m_info.yaoQin[6 - uChar].yao > 2 || (m_set.bAnDong && m_info.yaoQin[6 - uChar].bAnDong)) {
                paint.setColor(Color.BLACK);

                rcDong.left = xPan + 5;//动爻旁的标志和爻之间的距离
                rcDong.right = (int) (rcDong.left + fTmpCharWid);

                iRiKong = m_info.yaoQin[6 - uChar].yao;

                // Values above 2 are reduced by 2 before being passed on; the last argument is
                // true only for real moving lines.
                if (iRiKong > 2) {
                    iRiKong -= 2;
                }

                DrawDongYao(rcDong, (byte) (iRiKong), m_info.yaoQin[6 - uChar].yao > 2);
            }

            int iZhuRK, iBianRK;
            // The main text starts 1.2 glyph widths after the glyph's right edge.
            xPan = (int) (xPan + fTmpCharWid * 1.2);
            if (m_set.naGan) {
                paint.getTextBounds("纳干", 0, 2, rcLiuJ);
                m_clkYao.rcZhu_Gua.left = (int) (xPan + fTmpCharWid);
                m_clkYao.rcZhu_Gua.right = m_clkYao.rcZhu_Gua.left + rcLiuJ.width();
            } else {
                paint.getTextBounds("纳干", 0, 2, rcLiuJ);
                m_clkYao.rcZhu_Gua.left = rcLiuJ.width() + xPan;
                m_clkYao.rcZhu_Gua.right = (int) (m_clkYao.rcZhu_Gua.left + fTmpCharWid);
            }

            // The main-line relation index is computed as for the hidden spirit and stored in
            // zYao[1].
            iTmp = Global.DiZhiwx[m_info.zYao[0][6 - uChar]] / 2 - m_info.gua[0].wXing;
            sTmp = "";
            if (iTmp < 0) {
                iTmp += 5;
            }

            m_info.zYao[1][6 - uChar] = (byte)iTmp;
            iZhuRK = m_info.zYao[0][6 - uChar];

            // iLie counts cells to advance to the changed column, and spaceSize sizes the
            // underline. Both add 1 and 1 with naGan, or 2 without it.
            if (m_set.naGan) {
                sLiuJ = String.format("%s", Global.LiuQinJ[iTmp]);
                sTmp += sLiuJ;
                iLie = 1;
                spaceSize = 1;
            } else {
                sLiuJ = String.format("%s", Global.LiuQin[iTmp]);
                sTmp += sLiuJ;
                iLie = 2;
                spaceSize = 2;
            }

            if (m_set.naGan) {
                sTmp = sTmp + Global.TianGan[m_info.zYao[2][6 - uChar]];
                iLie++;
                spaceSize++;
            }

            // Appends the branch, its short element name and one ASCII space.
            sTmp = sTmp + String.format("%s%s ", Global.DiZhi[m_info.zYao[0][6 - uChar]], Global.WuXingJ[Global.DiZhiwx[m_info.zYao[0][6 - uChar]] / 2]);

            iLie += 2;
            spaceSize += 2;

            // 本宫世应
            if (uChar == 6 - m_info.gua[0].shi) {
                // shi and ying count from the bottom row as 0, so shi 0 matches uChar 6 and shi 2
                // matches uChar 4.
                sTmp0 = "世";
            }else if (uChar == 6 - m_info.gua[0].ying) {
                sTmp0 = "应";
            } else {
                sTmp0 = "";
            }

            if (sTmp0.length() > 0) {
                sTmp = sTmp + String.format("%s　", sTmp0);
                spaceSize += 1.5f;
            } else {
                // Two full-width spaces keep the same width when there is no marker; iLie adds 2
                // either way.
                sTmp = sTmp + "　　";
            }
            iLie += 2;
            if (m_set.bKongLine) {
                if (iZhuRK == m_info.riKong[0] || iZhuRK == m_info.riKong[1]) {//遇到旬空
                    paint.setColor(Color.BLACK);
                    // 旬空下划线
                    float y1 = y + fTmpCharHei / 3;
                    // The underline covers spaceSize + 0.5 glyph widths starting at the text.
                    canvas.drawLine(xPan, y1, xPan + (spaceSize + 1f / 2) * fTmpCharWid, y1, paint);
                }
            }

            paint.setColor(UsedYao[iZhuRK]);
            canvas.drawText(sTmp, (float) xPan, (float) y, paint);//绘制本卦
            // Both layouts give iLie = 6 (1+1+2+2 or 2+2+2), so the changed column starts 6.8
            // glyph widths after the main text.
            xPan = (int) (xPan + fTmpCharWid * (iLie + 0.8));//退到变爻起始

            // The changed line and its text are drawn only when dongCount is non-zero.
            if (m_info.dongCount != 0) {//有动爻
                // bg uses the same digit encoding as zg.
                int iBianYao = m_input.bg[uChar - 1] - '0';
                rcTmp.left = xPan;
                rcTmp.right = (int) (rcTmp.left + iCW);
                rcTmp.top = (int) (y - fTmpCharHei);
                rcTmp.bottom = (int) (rcTmp.top + fTmpCharHei);
                paint.setColor(Color.BLACK);

                if (iBianYao == 1 || iBianYao == 3) {
                    // 阳爻和重阳
                    rcDong.left = rcTmp.left;
                    rcDong.top = (int) (rcTmp.top + (rcTmp.height() - iTopDownGap) / 2);
                    rcDong.right = rcTmp.right;
                    rcDong.bottom = (int) (rcDong.top + iTopDownGap);
                    canvas.drawRect(rcDong, paint);
                } else {
                    // 阴爻和重阴
                    rcDong.left = rcTmp.left;
                    rcDong.top = (int) (rcTmp.top + (rcTmp.height() - iTopDownGap) / 2);
                    rcDong.right = rcTmp.left + rcTmp.width() / 3;
                    rcDong.bottom = (int) (rcDong.top + iTopDownGap);
                    canvas.drawRect(rcDong, paint);
                    rcDong.left = (int) (rcTmp.left + rcTmp.width() * 0.67);
                    rcDong.right = rcDong.left + rcTmp.width() / 3;
                    canvas.drawRect(rcDong, paint);
                }

                // Changed text starts 1.8 widths after the glyph's left edge, just past its
                // 1.5-width box.
                xPan = (int)(xPan + 1.8 * fTmpCharWid);

                if (m_set.naGan) {
                    paint.getTextBounds("纳干", 0, 2, rcLiuJ);
                    m_clkYao.rcBian_Gua.left = (int) (xPan + fTmpCharWid);
                    m_clkYao.rcBian_Gua.right = m_clkYao.rcBian_Gua.left + rcLiuJ.width();
                } else {
                    paint.getTextBounds("纳干", 0, 2, rcLiuJ);
                    m_clkYao.rcBian_Gua.left = rcLiuJ.width() + xPan;
                    m_clkYao.rcBian_Gua.right = (int) (m_clkYao.rcBian_Gua.left + fTmpCharWid);
                }

                // Changed-line relations still use the main palace element gua[0].wXing, and the
                // result is stored in bYao[1].
                iTmp = Global.DiZhiwx[m_info.bYao[0][6 - uChar]] / 2 - m_info.gua[0].wXing;
                if (iTmp < 0) {
                    iTmp += 5;
                }

                m_info.bYao[1][6 - uChar] = (byte) iTmp;
                iBianRK = m_info.bYao[0][6 - uChar];

                // This is the last column, so only the underline length is tracked.
                spaceSize = 0;
                sTmp = "";
                if (m_set.naGan) {
                    sLiuJ = String.format("%s", Global.LiuQinJ[iTmp]);
                    sTmp += sLiuJ;
                    spaceSize++;
                } else {
                    sLiuJ = String.format("%s", Global.LiuQin[iTmp]);
                    sTmp += sLiuJ;
                    spaceSize += 2;
                }

                if (m_set.naGan) {
                    sTmp = sTmp + Global.TianGan[m_info.bYao[2][6 - uChar]];
                    spaceSize++;
                }
                sTmp = sTmp + String.format("%s%s ", Global.DiZhi[m_info.bYao[0][6 - uChar]], Global.WuXingJ[Global.DiZhiwx[m_info.bYao[0][6 - uChar]] / 2]);

                spaceSize += 2;
                // Markers here come from gua[2].shi and gua[2].ying.
                if (uChar == 6 - m_info.gua[2].shi) {
                    sTmp0 = "世";
                } else if (uChar == 6 - m_info.gua[2].ying) {
                    sTmp0 = "应";
                } else {
                    sTmp0 = "";
                }
                if (sTmp0.length() > 0) {
                    sTmp = sTmp + String.format("%s　", sTmp0);
                    spaceSize += 1.5f;
                } else {
                    sTmp = sTmp + "　　";
                }

                if (m_set.bKongLine) {
                    if (iBianRK == m_info.riKong[0] || iBianRK == m_info.riKong[1]) {
                        paint.setColor(Color.BLACK);
                        // 旬空下划线
                        float y1 = y + fTmpCharHei / 3;
                        canvas.drawLine(xPan, y1, xPan + fTmpCharWid * (spaceSize + 1f / 2), y1, paint);
                    }
                }

                paint.setColor(UsedYao[iBianRK]);
                canvas.drawText(sTmp, (float) xPan, (float) y, paint);
            }
        }

        paint.setStrokeWidth(iSize);
        // Two glyph heights of space separate the rows from the shen-sha text.
        y += fTmpCharHei * 2.0F;

        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paint.setTextSize(m_iFontSize - 2);
        paint.setColor(Color.BLACK);

        // 计算字高
        paint.getTextBounds("国", 0, 1, rcTmp);
        // Only the height is re-measured; the width is updated later from a four-glyph sample.
        fTmpCharHei = rcTmp.height();

        // 输出神煞，以“=”分为两行
        sTmp = GetShenSha(m_info.Gz[2]);
        // The text is split at its first '=' into two lines, so GetShenSha's result must contain
        // one.
        iTmp = sTmp.indexOf("=");
        sTmp0 = sTmp.substring(0, iTmp);
        Show_CompleteLine(ix, y, sTmp0, canvas, paint);

        y += fTmpCharHei + LH;
        sTmp0 = sTmp.substring(iTmp + 1, sTmp.length());
        Show_CompleteLine(ix, y, sTmp0, canvas, paint);

        // 颜色区
        paint.setTextSize(m_iFontSize - 2);
        iSize = paint.getStrokeWidth();
        paint.setStrokeWidth(m_fLineWid / 2);

        // Four glyphs are measured and divided by 4 to get an average width at the smaller size.
        sTmp = "国国国国";
        paint.getTextBounds(sTmp, 0, 4, rcTmp);

        iTmp = rcTmp.width();
        iLie = rcTmp.height();

        fTmpCharWid = iTmp / 4;
        fTmpCharHei = iLie;

        // The corner radius is a quarter of a glyph width (integer division).
        iTmp = (int) fTmpCharWid / 4;

        // The legend tap box sits at x 1, is four glyphs wide and two glyphs tall, one glyph below
        // the shen-sha lines.
        m_clkYao.rcColor.left = 1;
        m_clkYao.rcColor.right = m_clkYao.rcColor.left + rcTmp.width();
        m_clkYao.rcColor.top = (int) (y + fTmpCharHei);
        m_clkYao.rcColor.bottom = (int) (m_clkYao.rcColor.top + fTmpCharHei * 2);

        // 画框框
        paint.setColor(Color.BLACK);
        rcF.left = m_clkYao.rcColor.left;
        rcF.right = m_clkYao.rcColor.right;
        rcF.top = m_clkYao.rcColor.top;
        rcF.bottom = m_clkYao.rcColor.bottom;

        // The outline is stroked, then the style returns to FILL for the text.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rcF, iTmp, iTmp, paint);  //画圆角矩形
        paint.setStyle(Paint.Style.FILL);

        sTmp1 = "";

        // 在矩形中居中输出文本
        switch (m_clkYao.iColor) {
            // In mode 0 sTmp1 stays empty; the per-color labels are drawn only when iColor > 0.
            case 0:
                sTmp = "普通色";
                break;

            case 2:
                sTmp = "五行色";
                sTmp1 = "水木火土金";
                break;

            case 1:
                sTmp = "旺衰色";
                sTmp1 = "旺相休囚死";
                break;
        }

        paint.getTextBounds(sTmp, 0, sTmp.length(), rcTmp);

        // The mode label is centered in the box, and its baseline is one glyph height below the
        // centered top.
        iLie = m_clkYao.rcColor.left + (m_clkYao.rcColor.width() - rcTmp.width()) / 2;
        y = m_clkYao.rcColor.top + (m_clkYao.rcColor.height() - rcTmp.height()) / 2;
        float y1 = y + fTmpCharHei;
        canvas.drawText(sTmp, (float) iLie, y1, paint);

        if (m_clkYao.iColor > 0) {
            // 再画旺衰字或五行字
            paint.getTextBounds("国", 0, 1, rcTmp);

            // Labels start half a glyph right of the box, 1.2 widths apart; label z takes color z
            // from the matching table.
            iLie = m_clkYao.rcColor.right + rcTmp.width() / 2;
            for (int z = 0; z < 5; z++) {
                sTmp = sTmp1.substring(z, z + 1);
                if (m_clkYao.iColor == 1) {
                    paint.setColor(WangShuai_Color[z]);
                }
                if (m_clkYao.iColor == 2) {
                    paint.setColor(WuXing_Color[z]);
                }
                canvas.drawText(sTmp, (float) iLie, y1, paint);
                iLie += fTmpCharWid * 1.2;
            }
        }

        // 快捷操作区
        g_rcFast.right = xWidth;
        // The quick-action box is three small-glyph widths wide, anchored at the right edge.
        g_rcFast.left = (int) (g_rcFast.right - 3 * fTmpCharWid);
        g_rcFast.top = m_clkYao.rcColor.top;
        g_rcFast.bottom = m_clkYao.rcColor.bottom;

        if (m_sHint.length() > 0) {
            // The label box is 10.25 glyph widths wide and ends half a glyph left of g_rcFast.
            rcTmp.right = (int) (g_rcFast.left - fTmpCharWid / 2);
            rcTmp.left = (int) (rcTmp.right - 10 * fTmpCharWid - fTmpCharWid / 4);
            rcTmp.top = (int) (y - fTmpCharHei / 4);
            rcTmp.bottom = (int) (rcTmp.top + fTmpCharHei + fTmpCharHei / 2);

            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rcTmp, paint);
            paint.setStyle(Paint.Style.FILL);

            int pos = rcTmp.right;
            // Four two-character labels go right to left, 2.5 widths apart; label z is characters
            // 2z..2z+1, colored ChongHe_Color[z].
            for (int z = 3; z >= 0; z--) {
                pos = (int) (pos - 2.5 * fTmpCharWid);
                paint.setColor(ChongHe_Color[z]);
                ix = z * 2;
                sTmp = "六冲六合三合三会";
                sTmp = sTmp.substring(ix, ix + 2);
                canvas.drawText(sTmp, (float) pos, y1, paint);
            }
        }

        // 画静态提示
        if (m_sHint.length() > 0) {
            // The hint is drawn below the legend, and Draw_YaoHint's return value becomes the
            // event area's top.
            y += fTmpCharHei + LH * 2.5;
            paint.setColor(Color.rgb(0, 128, 0));
            ix = Draw_YaoHint(m_sHint, canvas, paint, y);
            g_rcEvent.top = ix;
        } else {
            g_rcEvent.top = m_clkYao.rcColor.bottom;
        }

        // One glyph height of padding is added before the caller's stroke width is restored.
        g_rcEvent.top = (int) (g_rcEvent.top + fTmpCharHei);
        paint.setStrokeWidth(iSize);
    }

    /*
     * Draws a six-row chart and turns taps on it into detail text. Show_CompleteLine fits a single
     * line of text to the screen, Draw_YaoHint wraps longer text, and DrawDongYao draws a circle or
     * cross mark. A tap goes through Click_LiuYaoPan or ImgYaoHint, which map the point to a row
     * (index 0 is the bottom row) and a column, then call Clikc_Yao_StringInfo or YaoState to build
     * text and record a highlight rectangle in m_clkYao. GetShenSha lists labelled DiZhi entries for
     * an index, and ShenShaHint tests one index against the same tables using m_info.Gz[2]. Several
     * calls change m_info.dongCount or the shared paint for a moment and then put the old value back.
     */
    /*
     * Holds the drawing and hit-test state. g_yaoRc, m_clkYao, m_info, m_input and the paint must be
     * set before any draw or click method runs, because no method checks them for null.
     */

    /**
     * Draws one line of text at (iX, iY), lowering the paint text size one unit at a time until
     * the measured width falls below 97% of the room right of iX. Example: m_iScrWid 1080 and iX
     * 80 give a limit of (int)(1000 * 0.97) = 970 pixels.
     */
    private void Show_CompleteLine(int iX, int iY, String sText, Canvas canvas, Paint paint) {
        float fTextSize = paint.getTextSize();
        float fOldTextSize = fTextSize;
        int iMaxWid = (int) ((m_iScrWid - iX) * 0.97);
        // 缩小字号直到整行能显示下
        while (paint.measureText(sText) >= iMaxWid) {
            fTextSize -= 1.0f;
            paint.setTextSize(fTextSize);
        }
        canvas.drawText(sText, iX, iY, paint);
        paint.setTextSize(fOldTextSize);
    }

    /**
     * Wraps sHint into lines no wider than m_iScrWid minus 3 and draws them at x = 3, starting one
     * line below iY. Returns the baseline y of the last line drawn, so a caller can keep drawing
     * below it.
     */
    private int Draw_YaoHint(String sHint, Canvas canvas, Paint paint, int iY) {
        ArrayList<String> alLine = new ArrayList<String>();
        Rect rcWord = new Rect();
        alLine.clear();
        int iStart = 0;
        int iEnd;
        // 按屏幕宽度拆分成多行
        for (iEnd = 1; iEnd <= sHint.length(); iEnd++) {
            // When the prefix up to iEnd becomes too wide, the line is cut one character earlier.
            // iEnd is stepped back so that, after the loop's increment, the next line is measured
            // starting from the character that overflowed.
            if (paint.measureText(sHint.substring(iStart, iEnd)) > m_iScrWid - 3) {
                iEnd--;
                alLine.add(sHint.substring(iStart, iEnd));
                iStart = iEnd;
            }
        }
        // The whole string has been measured, so this adds the remaining tail as the last line.
        if (sHint.length() - iStart > 0) {
            alLine.add(sHint.substring(iStart));
        }
        // Line height is the bounds of one CJK glyph plus 20% spacing, so every line advances by
        // the same step whatever its content.
        paint.getTextBounds("国", 0, 1, rcWord);
        int iLineHei = (int) (rcWord.height() * 1.2);
        for (int i = 0; i < alLine.size(); i++) {
            iY += iLineHei;
            canvas.drawText(alLine.get(i), 3.0f, iY, paint);
        }
        return iY;
    }

    /**
     * Draws a DongYao mark inside rcYao on m_scCanvas. Type 1 is a circle with radius 85% of half
     * the width; any other type is a cross whose arms reach the full half width. When bSolid is
     * false the stroke is dashed, with dash and gap both m_fLineWid long.
     */
    private void DrawDongYao(Rect rcYao, byte bYaoType, boolean bSolid) {
        float fOldStrokeWid = m_sPaint.getStrokeWidth();
        m_sPaint.setStrokeWidth(m_fLineWid);
        int iCenX = rcYao.left + rcYao.width() / 2;
        int iCenY = rcYao.top + rcYao.height() / 2;
        int iRadius = rcYao.width() / 2;
        PathEffect oldPathEffect;
        if (!bSolid) {
            // 虚线
            oldPathEffect = m_sPaint.getPathEffect();
            m_sPaint.setStyle(Paint.Style.STROKE);
            m_sPaint.setPathEffect(new DashPathEffect(new float[]{m_fLineWid, m_fLineWid}, 0.0f));
        } else {
            // Nothing was changed in the solid case, so there is no path effect to restore later.
            oldPathEffect = null;
        }
        if (bYaoType == 1) {
            // 画圈
            m_sPaint.setStyle(Paint.Style.STROKE);
            m_scCanvas.drawCircle(iCenX, iCenY, (int) (iRadius * 0.85), m_sPaint);
        } else {
            // 画叉：45°到225°，135°到315°
            double dCenX = iCenX;
            double dRadius = iRadius;
            double dCenY = iCenY;
            float fX1 = (float) (Math.cos(0.7853981852531433) * dRadius + dCenX);
            float fY1 = (float) (dCenY - Math.sin(0.7853981852531433) * dRadius);
            float fX2 = (float) (Math.cos(3.9269907474517822) * dRadius + dCenX);
            float fY2 = (float) (dCenY - Math.sin(3.9269907474517822) * dRadius);
            m_scCanvas.drawLine(fX1, fY1, fX2, fY2, m_sPaint);
            float fX3 = (float) (Math.cos(2.356194496154785) * dRadius + dCenX);
            float fY3 = (float) (dCenY - Math.sin(2.356194496154785) * dRadius);
            float fX4 = (float) (dCenX + Math.cos(5.497786998748779) * dRadius);
            float fY4 = (float) (dCenY - dRadius * Math.sin(5.497786998748779));
            m_scCanvas.drawLine(fX3, fY3, fX4, fY4, m_sPaint);
        }
        // Only the dashed case saved the earlier path effect, so only that case restores it.
        if (!bSolid) {
            m_sPaint.setPathEffect(oldPathEffect);
        }
        // The style is set to FILL whatever it was before the call, while the stroke width goes
        // back to its saved value.
        m_sPaint.setStyle(Paint.Style.FILL);
        m_sPaint.setStrokeWidth(fOldStrokeWid);
    }

    /**
     * Hit-tests a point against g_yaoRc. When the point is inside, returns text for that row: a
     * fuShen block when fuShen names the row, then the zYao block and the bYao block, separated by
     * blank lines. pbGuaYaoHint[0] reports whether the point was inside; otherwise the result is
     * empty.
     */
    public String ImgYaoHint(float fX, float fY, boolean[] pbGuaYaoHint) {
        // 设定提示的内容
        StringBuffer sbYaoHint = new StringBuffer();
        // One-element arrays passed to YaoState; their contents are not read in this method.
        int[] piZhiNengLi = new int[1];
        byte[] pbWuXingVal = new byte[1];

        // The touch y includes the menu bar, so its height is removed to match the chart's
        // coordinates.
        fY = fY - Global.MyMenuHei;

        int iYIndex, iYaoZhi;
        String sFuGua, sHint;
        pbGuaYaoHint[0] = true;

        String sRet = "";
        if ((fX > g_yaoRc.left)
                && (fX < (g_yaoRc.width() * 0.7))
                && (fY > g_yaoRc.top)
                && (fY < g_yaoRc.bottom)) {
            sRet = "";

            // Row height is the area height divided by six with truncation, and the row counted
            // from the top is reversed so index 0 is the bottom row. Example: height 300 gives 50,
            // and y 30 below the top is row 0 from the top, so iYIndex is 5.
            int iYaoHei = (int) (g_yaoRc.height() / 6.0);
            iYIndex = (int) ((fY - g_yaoRc.top) * 1.0 / iYaoHei) % 6;
            iYIndex = 5 - iYIndex;

            int iDongCount = m_info.dongCount;

            // The first column of a fuShen entry is matched against 6 - iYIndex, so the bottom row
            // matches 6 and the top row matches 1. Only entries 0 and 1 are checked here. The
            // second column of the matching entry is passed to YaoState as the state.
            int iTmp6 = 6 - iYIndex;
            if ((m_info.fuShen[0][0] == iTmp6)
                    || (m_info.fuShen[1][0] == iTmp6)) {
                iTmp6 = (iTmp6 == m_info.fuShen[0][0]) ? 0 : 1;
                sFuGua = String.format("%d爻", iYIndex + 1);
                iTmp6 = m_info.fuShen[iTmp6][1];

                // dongCount is zeroed only for this YaoState call and restored straight after, so
                // later calls see the original count.
                m_info.dongCount = 0;
                YaoState(sFuGua, iYIndex, iTmp6, piZhiNengLi, pbWuXingVal,
                        sbYaoHint);

                m_info.dongCount = (byte) iDongCount;
                sHint = "伏神：" + sFuGua;
                sRet = sRet + sHint + sbYaoHint.toString() + "\n\n";
            }

            // 本卦显示
            sFuGua = String.format("%d爻", iYIndex + 1);
            iYaoZhi = m_info.zYao[0][iYIndex];
            YaoState(sFuGua, iYIndex, iYaoZhi, piZhiNengLi, pbWuXingVal,
                    sbYaoHint);
            sRet = sRet + "主卦：" + sFuGua + sbYaoHint.toString() + "\n\n";

            // 显示变卦
            sFuGua = String.format("%d爻", iYIndex + 1);
            iYaoZhi = m_info.bYao[0][iYIndex];
            // The bYao block is built with dongCount zeroed, as in the fuShen block, and the saved
            // count is then put back.
            byte bOldDongCount = m_info.dongCount;
            m_info.dongCount = 0;
            YaoState(sFuGua, iYIndex, iYaoZhi, piZhiNengLi, pbWuXingVal,
                    sbYaoHint);

            m_info.dongCount = bOldDongCount;

            sRet = sRet + "变卦：" + sFuGua + sbYaoHint.toString() + "\n";
        } else {
            pbGuaYaoHint[0] = false;
        }

        return sRet;
    }

    /**
     * Builds detail text for row iYaoInd in the column chosen by iColumn (0 fuShen, 1 zYao, 2 bYao). It
     * also records in m_clkYao the rectangle to highlight and a combined index for
     * Calc_Yao_Yao_String. Returns an empty string, leaving m_clkYao untouched, when column 0 has
     * no fuShen entry for the row or column 2 is chosen while dongCount is zero.
     */
    private String Clikc_Yao_StringInfo(int iYaoInd, int iColumn) {
        StringBuffer sbYaoHint = new StringBuffer();
        int[] piZhiNengLi = new int[1];
        byte[] pbWuXingVal = new byte[1];
        String sFuGua, sHint;
        String sRet = "";

        if (iColumn == 0) {
            int iDongCount = m_info.dongCount;
            int iTmp6 = 6 - iYaoInd;
            int iFuInd = -1;
            int i;
            // Scans all six fuShen entries for one whose first column equals 6 - iYaoInd. If i
            // reaches 6, nothing matched and iFuInd stays -1.
            for (i = 0; (i < 6) && (m_info.fuShen[i][0] != iTmp6); i++)
                ;
            if (i < 6) {
                iFuInd = i;
            }
            if (iFuInd != -1) {
                sFuGua = String.format("%d爻", iYaoInd + 1);
                iTmp6 = m_info.fuShen[iFuInd][1];

                m_info.dongCount = 0;
                YaoState(sFuGua, iYaoInd, iTmp6, piZhiNengLi, pbWuXingVal,
                        sbYaoHint);

                m_info.dongCount = (byte) iDongCount;
                sHint = "伏神：" + sFuGua;
                sRet = sRet + sHint + sbYaoHint.toString();
                // In the fuShen column the index passed on is the row itself (0 to 5). The other
                // two columns add 6 and 12, so each column owns its own range of indices.
                Calc_Yao_Yao_String(iTmp6, iYaoInd);
                m_clkYao.rcClk_Yao.left = m_clkYao.rcFu_Gua.left;
                m_clkYao.rcClk_Yao.right = m_clkYao.rcFu_Gua.right;
                // Highlight top = column top, plus one row height for each row above this one,
                // plus half the spare space, which centres a word-high box in the row. Example:
                // iYaoHei 60, iWordHei 40 and iYaoInd 5 give top + 0 + 10.
                m_clkYao.rcClk_Yao.top = (int) (m_clkYao.rcFu_Gua.top
                        + m_clkYao.iYaoHei * (5 - iYaoInd) + (m_clkYao.iYaoHei - m_clkYao.iWordHei) / 2.0f);
                m_clkYao.rcClk_Yao.bottom = (int) (m_clkYao.rcClk_Yao.top + m_clkYao.iWordHei);
                m_clkYao.iYaoInd = iYaoInd;

            }

        }

        if (iColumn == 1) {

            // 本卦显示
            sFuGua = String.format("%d爻", iYaoInd + 1);
            int iYaoZhi = m_info.zYao[0][iYaoInd];
            YaoState(sFuGua, iYaoInd, iYaoZhi, piZhiNengLi, pbWuXingVal,
                    sbYaoHint);
            sHint = sbYaoHint.toString() + "";

            sRet = sRet + "主卦：" + sFuGua + sHint;
            // zYao column indices run from 6 to 11.
            int iCalYaoInd = iYaoInd + 6;
            Calc_Yao_Yao_String(iYaoZhi, iCalYaoInd);
            m_clkYao.rcClk_Yao.left = m_clkYao.rcZhu_Gua.left;
            m_clkYao.rcClk_Yao.right = m_clkYao.rcZhu_Gua.right;
            m_clkYao.rcClk_Yao.top = (int) (m_clkYao.rcZhu_Gua.top
                    + m_clkYao.iYaoHei * (5 - iYaoInd) + (m_clkYao.iYaoHei - m_clkYao.iWordHei) / 2.0f);
            m_clkYao.rcClk_Yao.bottom = (int) (m_clkYao.rcClk_Yao.top + m_clkYao.iWordHei);
            m_clkYao.iYaoInd = iCalYaoInd;

        }
        if (iColumn == 2) {
            int iDongCount = m_info.dongCount;
            // When dongCount is zero this column is skipped entirely.
            if (iDongCount > 0) { //动
                sFuGua = String.format("%d爻", iYaoInd + 1);
                int iYaoZhi = m_info.bYao[0][iYaoInd];

                byte bOldDongCount = m_info.dongCount;
                m_info.dongCount = 0;
                YaoState(sFuGua, iYaoInd, iYaoZhi, piZhiNengLi, pbWuXingVal,
                        sbYaoHint);
                sHint = sbYaoHint.toString() + "";

                m_info.dongCount = bOldDongCount;

                sRet = sRet + "变卦：" + sFuGua + sHint;
                // bYao column indices run from 12 to 17.
                int iCalYaoInd = iYaoInd + 6 + 6;
                Calc_Yao_Yao_String(iYaoZhi, iCalYaoInd);
                m_clkYao.rcClk_Yao.left = m_clkYao.rcBian_Gua.left;
                m_clkYao.rcClk_Yao.right = m_clkYao.rcBian_Gua.right;
                m_clkYao.rcClk_Yao.top = (int) (m_clkYao.rcBian_Gua.top
                        + m_clkYao.iYaoHei * (5 - iYaoInd) + (m_clkYao.iYaoHei - m_clkYao.iWordHei) / 2.0f);
                m_clkYao.rcClk_Yao.bottom = (int) (m_clkYao.rcClk_Yao.top + m_clkYao.iWordHei);
                m_clkYao.iYaoInd = iCalYaoInd;
            }
        }
        return sRet;
    }

    /**
     * Handles a tap on the chart. A tap in rcColor cycles the colour index for the current style.
     * In style 0, a tap on a row toggles its detail text and keeps at most one row open. Returns 0
     * on every path.
     */
    public int Click_LiuYaoPan(float fX, float fY) {
        Rect rcTmp = new Rect();
        // Shifted by the menu height so the point matches the rectangles in m_clkYao.
        fY = fY - Global.MyMenuHei;
        Rect rcAlt;
        int iRet = 0;

        // 切换颜色
        rcAlt = m_clkYao.rcColor;
        if ((fX >= rcAlt.left) && (fX < rcAlt.right) && (fY >= rcAlt.top)
                && (fY < rcAlt.bottom)) {

            switch (m_input.iStyle) {
                case 0:
                    // Increment then modulo keeps the index within 0..2; for example, 2 becomes 0.
                    m_clkYao.iColor = (++m_clkYao.iColor) % 3;
                    break;
                case 1:
                    m_iMeiColor = (++m_iMeiColor) % 3;
                    break;
            }
        }

        // Style 1 only supports the colour toggle, so row taps are ignored.
        if (m_input.iStyle == 1)
            return 0;


        rcAlt = m_clkYao.rcYao;
        if ((fX >= rcAlt.left) && (fX < rcAlt.right) && (fY >= rcAlt.top)
                && (fY < rcAlt.bottom)) {
            int iYaoInd;
            // Row index counted from the top, then reversed so 0 is the bottom row. Example:
            // iYaoHei 50 and a tap 120 below the top give 2, so iYaoInd is 3.
            iYaoInd = (int) ((fY - rcAlt.top) * 1.0 / m_clkYao.iYaoHei) % 6;
            iYaoInd = 5 - iYaoInd;
            int iIndParInfo = 0;

            // 找出点击的是伏神、主卦还是变卦
            if (m_info.bShowFuShen) {//显示伏神
                // With fuShen shown, the area splits into three equal columns 0, 1, 2. Otherwise
                // it splits into two halves shifted to 1 and 2, so the numbers always mean fuShen,
                // zYao, bYao as Clikc_Yao_StringInfo expects. Example: width 300 without fuShen
                // and x 200 from the left give 200/150 = 1, then 2.
                iIndParInfo = (int) ((fX - rcAlt.left) / (rcAlt.width() / 3)) % 3;
            } else {
                iIndParInfo = (int) ((fX - rcAlt.left) / (rcAlt.width() / 2)) % 2;
                iIndParInfo += 1;
            }

            boolean bClk = (iIndParInfo == 0) && (!m_info.bShowFuShen) ? false : true;

            // The bYao column does not respond while dongCount is zero.
            if ((iIndParInfo == 2) && (m_info.dongCount == 0)) {
                bClk = false;
            }

            if (bClk) {
                // Toggles the row. Opening a row clears the flags of the other five rows, and
                // closing it empties m_sHint.
                m_clkYao.bShowYao[iYaoInd] = (m_clkYao.bShowYao[iYaoInd])
                        ? false
                        : true;
                if (m_clkYao.bShowYao[iYaoInd]) {
                    //显示详情
                    m_sHint = Clikc_Yao_StringInfo(iYaoInd, iIndParInfo);
                    for (int i = 0; i < 6; i++) {
                        if (i != iYaoInd) {
                            m_clkYao.bShowYao[i] = false;
                        }
                    }
                } else {
                    m_sHint = "";
                }

            }

        }
        return iRet;
    }

    /**
     * Builds one line of labelled DiZhi names for iIndGz. The remainder by 12 picks one of four
     * groups of three (2/6/10, 0/4/8, 3/7/11, 1/5/9), and the remainder by 10 picks a table entry
     * or a case pair. Example: 14 gives 2 and 4. Labels are separated by a full-width space, with
     * none after the last. iIndGz must be non-negative, because a negative remainder would index
     * outside the arrays.
     */
    private String GetShenSha(int iIndGz) {
        String sRet = "";
        int iTmp2 = 0;
        int iTmp6 = 0;
        // Holds the same values as pbYang in ShenShaHint, so the two must be changed together.
        final byte[] pbYang = {2, 4, 5, 7, 8, 7, 8, 10, 11, 1};
        ArrayList<Integer> alInt = new ArrayList<Integer>();

        iTmp2 = iIndGz % 12;
        switch (iTmp2) {
            case 2:
            case 6:
            case 10:
                iTmp6 = 0;
                break;

            case 0:
            case 4:
            case 8:
                iTmp6 = 6;
                break;

            case 3:
            case 7:
            case 11:
                iTmp6 = 9;
                break;

            case 1:
            case 5:
            case 9:
                iTmp6 = 3;
                break;
        }
        sRet = "驿马-" + Global.DiZhi[iTmp6] + "　";

        iTmp6 = 0;
        switch (iTmp2) {
            case 2:
            case 6:
            case 10:
                iTmp6 = 7;
                break;

            case 0:
            case 4:
            case 8:
                iTmp6 = 1;
                break;

            case 3:
            case 7:
            case 11:
                iTmp6 = 4;
                break;

            case 1:
            case 5:
            case 9:
                iTmp6 = 10;
                break;
        }
        sRet = sRet + "桃花-" + Global.DiZhi[iTmp6] + "　";

        // 日禄
        final byte[] pbRiLu = {1, 3, 4, 6, 7, 6, 7, 9, 10, 0};

        sRet = sRet + "日禄-" + Global.DiZhi[pbRiLu[iIndGz % 10]] + "　";

        iTmp6 = pbRiLu[iIndGz % 10];

        // 贵人
        byte p1 = 0;

        // Every remainder from 0 to 9 has a case, so iTmp2 and p1 are always set by this switch.
        switch (iIndGz % 10) {
            case 1:
            case 5:
                iTmp2 = 2;
                p1 = 8;
                break;

            case 2:
            case 6:
                iTmp2 = 1;
                p1 = 9;
                break;


            case 7:
            case 8:
                iTmp2 = 3;
                p1 = 7;
                break;

            case 9:
            case 0:
                p1 = 6;
                iTmp2 = 4;
                break;

            case 3:
            case 4:
                p1 = 10;
                iTmp2 = 0;
                break;
        }

        sRet = sRet + "贵人-" + Global.DiZhi[iTmp2] + "、" + Global.DiZhi[p1]
                + "　";

        // 太极贵人
        switch (iIndGz % 10) {
            case 1:
            case 2:
                alInt.add(1);
                alInt.add(7);
                break;

            case 9:
            case 0:
                alInt.add(6);
                alInt.add(9);
                break;

            case 3:
            case 4:
                alInt.add(4);
                alInt.add(10);
                break;

            case 5:
            case 6:
                alInt.add(2);
                alInt.add(5);
                alInt.add(8);
                alInt.add(11);
                break;

            case 7:
            case 8:
                alInt.add(3);
                alInt.add(0);
                break;
        }
        sRet = sRet + "太极-";
        String sTaiJi = "";
        for (int i = 0; i < alInt.size(); i++) {
            sTaiJi = sTaiJi
                    + String.format("%s、", Global.DiZhi[alInt.get(i)]);
        }

        // Drops the trailing 、 left by the loop.
        sTaiJi = sTaiJi.substring(0, sTaiJi.length() - 1);
        // 羊刃
        p1 = pbYang[iIndGz % 10];
        sTaiJi = sTaiJi + String.format("=羊刃-%s　", Global.DiZhi[p1]);

        sRet = sRet + sTaiJi;

        // 华盖
        switch ((iIndGz % 12)) {
            case 0:
            case 4:
            case 8:
                iTmp6 = 8;
                break;
            case 1:
            case 5:
            case 9:
                iTmp6 = 5;
                break;
            case 2:
            case 6:
            case 10:
                iTmp6 = 2;
                break;
            case 3:
            case 7:
            case 11:
                iTmp6 = 11;
                break;
        }
        sRet = sRet + String.format("华盖-%s　", Global.DiZhi[iTmp6]);

        switch (iIndGz % 12) {
            case 0:
            case 4:
            case 8:
                iTmp6 = 4;
                break;
            case 1:
            case 5:
            case 9:
                iTmp6 = 1;
                break;
            case 2:
            case 6:
            case 10:
                iTmp6 = 10;
                break;
            case 3:
            case 7:
            case 11:
                iTmp6 = 7;
                break;
        }
        sRet = sRet + String.format("将星-%s　", Global.DiZhi[iTmp6]);

        switch (iIndGz % 12) {
            case 0:
            case 4:
            case 8:
                iTmp6 = 9;
                break;
            case 1:
            case 5:
            case 9:
                iTmp6 = 6;
                break;
            case 2:
            case 6:
            case 10:
                iTmp6 = 3;
                break;
            case 3:
            case 7:
            case 11:
                iTmp6 = 0;
                break;
        }
        sRet = sRet + String.format("劫煞-%s　", Global.DiZhi[iTmp6]);

        switch (iIndGz % 12) {
            case 0:
            case 4:
            case 8:
                iTmp6 = 10;
                break;
            case 1:
            case 5:
            case 9:
                iTmp6 = 7;
                break;
            case 2:
            case 6:
            case 10:
                iTmp6 = 4;
                break;
            case 3:
            case 7:
            case 11:
                iTmp6 = 1;
                break;
        }
        sRet = sRet + String.format("灾煞-%s　", Global.DiZhi[iTmp6]);

        // 金舆
        iTmp6 = (pbRiLu[iIndGz % 10] + 2) % 12;
        sRet = sRet + String.format("金舆-%s", Global.DiZhi[iTmp6]);
        return sRet;

    }

    /**
     * Tests a single DiZhi index iIndCompGz against the same tables as GetShenSha, taking the
     * source index from m_info.Gz[2]. Returns each matching label followed by a hyphen, or an
     * empty string when nothing matches. Example: a match on both 驿马 and 贵人 gives 驿马-贵人-.
     */
    private String ShenShaHint(int iIndCompGz) {
        String sRet = "";
        int iTmp2 = 0;
        int iTmp6 = 0;
        ArrayList<Integer> alInt = new ArrayList<Integer>();
        iTmp2 = m_info.Gz[2];
        // The remainder by 10 feeds the table and pair lookups, while the remainder by 12 below
        // feeds the three-way groups.
        int iRiGan = m_info.Gz[2] % 10;

        // 驿马
        iTmp2 = iTmp2 % 12;
        iTmp6 = 0;
        switch (iTmp2) {
            case 2:
            case 6:
            case 10:
                iTmp6 = 0;
                break;

            case 0:
            case 4:
            case 8:
                iTmp6 = 6;
                break;

            case 3:
            case 7:
            case 11:
                iTmp6 = 9;
                break;

            case 1:
            case 5:
            case 9:
                iTmp6 = 3;
                break;
        }
        if (iIndCompGz == iTmp6) {
            sRet += "驿马-";
        }
        //桃花
        iTmp2 = iTmp2 % 12;
        iTmp6 = 0;
        switch (iTmp2) {
            case 2:
            case 6:
            case 10:
                iTmp6 = 7;
                break;

            case 0:
            case 4:
            case 8:
                iTmp6 = 1;
                break;

            case 3:
            case 7:
            case 11:
                iTmp6 = 4;
                break;

            case 1:
            case 5:
            case 9:
                iTmp6 = 10;
                break;
        }
        if (iIndCompGz == iTmp6) {
            sRet += "桃花-";
        }

        // 日禄
        final byte[] pbRiLu = {1, 3, 4, 6, 7, 6, 7, 9, 10, 0};
        final byte[] pbYang = {2, 4, 5, 7, 8, 7, 8, 10, 11, 1};

        if (iIndCompGz == (pbRiLu[iRiGan])) {
            sRet += "日禄-";
        }
        // 贵人
        byte p1 = 0;
        iTmp6 = 0x55;
        switch (iRiGan) {
            case 1:
            case 5:
                iTmp6 = 2;
                p1 = 8;
                break;

            case 2:
            case 6:
                iTmp6 = 1;
                p1 = 9;
                break;


            case 7:
            case 8:
                iTmp6 = 3;
                p1 = 7;
                break;

            case 9:
            case 0:
                p1 = 6;
                iTmp6 = 4;
                break;

            case 3:
            case 4:
                p1 = 10;
                iTmp6 = 0;
                break;
        }
        // A match on either of the two values adds the label.
        if ((iIndCompGz == iTmp6) || (iIndCompGz == p1)) {
            sRet += "贵人-";
        }

        // 太极贵人
        switch (iRiGan) {
            case 1:
            case 2:
                alInt.add(1);
                alInt.add(7);
                break;

            case 9:
            case 0:
                alInt.add(6);
                alInt.add(9);
                break;

            case 3:
            case 4:
                alInt.add(4);
                alInt.add(10);
                break;

            case 5:
            case 6:
                alInt.add(2);
                alInt.add(5);
                alInt.add(8);
                alInt.add(11);
                break;

            case 7:
            case 8:
                alInt.add(3);
                alInt.add(0);
                break;
        }
        // Stops at the first match, so the label is added at most once.
        for (int i = 0; i < alInt.size(); i++) {
            if (iIndCompGz == alInt.get(i)) {
                sRet += "太极-";
                break;
            }
        }

        //羊刃
        iTmp6 = pbYang[iRiGan];
        if (iIndCompGz == iTmp6) {
            sRet += "羊刃-";
        }

        //华盖
        iTmp2 = m_info.Gz[2] % 12;
        switch (iTmp2) {
            case 0:
            case 4:
            case 8:
                iTmp6 = 8;
                break;
            case 1:
            case 5:
            case 9:
                iTmp6 = 5;
                break;
            case 2:
            case 6:
            case 10:
                iTmp6 = 2;
                break;
            case 3:
            case 7:
            case 11:
                iTmp6 = 11;
                break;
        }
        if (iIndCompGz == iTmp6) {
            sRet += "华盖-";
        }

        switch (iTmp2 % 12) {
            case 0:
            case 4:
            case 8:
                iTmp6 = 4;
                break;
            case 1:
            case 5:
            case 9:
                iTmp6 = 1;
                break;
            case 2:
            case 6:
            case 10:
                iTmp6 = 10;
                break;
            case 3:
            case 7:
            case 11:
                iTmp6 = 7;
                break;
        }
        if (iIndCompGz == iTmp6) {
            sRet += "将星-";
        }

        switch (iTmp2 % 12) {
            case 0:
            case 4:
            case 8:
                iTmp6 = 9;
                break;
            case 1:
            case 5:
            case 9:
                iTmp6 = 6;
                break;
            case 2:
            case 6:
            case 10:
                iTmp6 = 3;
                break;
            case 3:
            case 7:
            case 11:
                iTmp6 = 0;
                break;
        }
        if (iIndCompGz == iTmp6) {
            sRet += "劫煞-";
        }

        switch (iTmp2 % 12) {
            case 0:
            case 4:
            case 8:
                iTmp6 = 10;
                break;
            case 1:
            case 5:
            case 9:
                iTmp6 = 7;
                break;
            case 2:
            case 6:
            case 10:
                iTmp6 = 4;
                break;
            case 3:
            case 7:
            case 11:
                iTmp6 = 1;
                break;
        }
        if (iIndCompGz == iTmp6) {
            sRet += "灾煞-";
        }

        // 金舆
        iTmp6 = (pbRiLu[iRiGan] + 2) % 12;
        if (iIndCompGz == iTmp6) {
            sRet += "金舆-";
        }
        return sRet;
    }

    /*
     * Draws a plum-blossom chart onto an Android Canvas, and checks parsed hexagram numbers against
     * the selected line index. DrawMeiHuaPan reads shared state from m_info, m_in, m_input, m_set and
     * the date arrays. It writes the text header from the top down by advancing a running baseline y,
     * then lays out up to five hexagram columns of six lines each. Last it draws a colour-mode box and
     * stores that box's bounds in m_clkYao.rcColor and g_rcFast. m_scRect, m_iFontSize, m_iMeiColor
     * and m_fLineWid must be set before drawing, because the method only reads them.
     */
    /*
     * Holds the chart inputs and layout state; DrawMeiHuaPan overwrites LH, m_xLeft, g_rcFast and
     * m_clkYao.rcColor on every call.
     */

	///////////////////////////////////////////////////////////////////////////////
	//1.PIAN PAN                                                                 //
	///////////////////////////////////////////////////////////////////////////////

	//梅花六十四卦盘
	private void DrawMeiHuaPan(Canvas cas,Paint pan,int cx,int iMei)
	{
		// wxMap remaps the offset between a trigram's element and the month branch's element onto
		// a WangShuai_Color slot, and sName labels the five columns in drawing order.
		final byte wxMap[]={0,1,4,3,2};
		final String sName[]={"主卦","互卦","变卦","错卦","综卦"};
		Rect rt=new Rect(),rt2=new Rect();
		int fh,fw,x,y,nColor[]=new int[8];
		Rect rcTemp=new Rect();
		Rect rcLine=new Rect();

			
		//颜色0:黑色；1：旺衰；2：五行			
		if(m_iMeiColor==0)
		{
			for(int k=0;k<8;k++) nColor[k]=0xff000000;			
		}	
		
		if(m_iMeiColor==1)
		{
			for(int k=0;k<8;k++)
				nColor[k]=WangShuai_Color[wxMap[(XianTianWx[k]-Global.DiZhiwx[m_info.Gz[1]%12]/2+5)%5]];
		}
				
		if(m_iMeiColor==2)
		{
			for(int k=0;k<8;k++) nColor[k]=WuXing_Color[XianTianWx[k]];
		}

		pan.setColor(Global.BkColor);
		pan.setStyle(Paint.Style.FILL);
		cas.drawRect(m_scRect,pan);		

		pan.setAntiAlias( true );//设置画笔使画笔笔划边缘平滑的  		
		pan.setTypeface(Typeface.create(Typeface.DEFAULT,android.graphics.Typeface.NORMAL));
		pan.setTextSize(m_iFontSize);
		pan.setColor(0xff000000);				
		pan.getTextBounds("国",0,1,rt2);	
		fh=rt2.height();
		fw=rt2.width();
		// Derives every later line spacing from the current font, so changing m_iFontSize scales
		// the gaps as well.
		LH=fh/3;
		y=0;

		m_xLeft=8;
		String sTitle=String.format("%s(%s%s),地点:%s",
				String.valueOf(m_input.name).trim(),//姓名
				Global.TianGan[m_info.nianMing%10],Global.DiZhi[m_info.nianMing%12],//命主
				String.valueOf(m_input.diname).trim());
		// The longitude is shown only when times are converted, which is the same condition that
		// selects the two-clock branch below.
		if(m_set.iDate>0)
		{
			sTitle+=String.format(",经度:%1.1f",m_input.jingdu);
		}
		
		pan.getTextBounds(sTitle,0,sTitle.length(),rt2);	
		y+=rt2.height()+LH+3; 
		x=m_xLeft;
		cas.drawText(sTitle,x,y,pan);  		

		//农历
		String sNongLi;
		sNongLi="农历:"+String.format("%s年",m_yiConn.NumToHz(m_iNong[0]));//农历年
		String sMonth=String.format(" %s月 ",m_yiConn.NumToHz(m_iNong[1]));
		if(m_iNong[1]==1) sMonth=" 正月 ";//正月
		sNongLi+=(m_input.nlrun)?" 闰"+sMonth:sMonth;
		String sDay=String.format("%s日",m_yiConn.NumToHz(m_iNong[2]));//日
		// Days 1 to 10 get the prefix, so day 10 prints with it while day 11 does not.
		sNongLi+=(m_iNong[2]<=10)?"初"+sDay:sDay;//初十以前
		
		// With iDate 0 only m_iGong is printed, labelled as Beijing time; otherwise m_iGong2
		// carries that label and m_iGong follows as the converted time.
		if(m_set.iDate==0)
		{
			String sTemp;
			//占卜类型
			sTemp=String.format("%s", String.valueOf(m_input.guaStyle).trim())
				+"  "+String.valueOf(m_input.event).trim();						
			pan.getTextBounds(sTemp,0,sTemp.length(),rt2);	
			y+=(rt2.height()+LH);
			cas.drawText(sTemp,x,y,pan);  

			//加入手输日期							
			if(m_input.guaIndex==1)
			{
				sTemp=String.format("%s",String.valueOf(m_in.chIn).trim());
				// A dateStyle outside 0..3 matches no case and leaves the input text without a
				// suffix.
				switch(m_in.dateStyle)
				{
				case 0:
					sTemp+="(年月日时)";
					break;
				case 1:
					sTemp+="(年月日时刻)";
					break;
				case 2:
					sTemp+="(时分)";					
					break;
				case 3:
					sTemp+="(分秒)";
					break;
				}
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);
				y+=(rt.height()+LH);
				cas.drawText(sTemp,x,y,pan);  
			}

			if( m_input.guaIndex==3 )
			{
				sTemp=String.format("数字：%s",String.valueOf(m_in.chIn).trim());
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
				y+=(rt.height()+LH)  ;          
				cas.drawText(sTemp,x,y,pan);  

				sTemp=String.format("总数：%d，上卦数：%d，下卦数：%d",
						m_in.total,
						m_in.up,
						m_in.down);
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
				y+=(rt.height()+LH) ;          
				cas.drawText(sTemp,x,y,pan); 
			}		

			if(m_input.guaIndex==4)
			{
				sTemp=String.format("汉字：%s",String.valueOf(m_in.chIn).trim());
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
				y+=(rt.height()+LH)  ;          
				cas.drawText(sTemp,x,y,pan);  

				sTemp=String.format("笔画数：%d，上卦数：%d，下卦数：%d",
						m_in.total,
						m_in.up,
						m_in.down);
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
				y+=(rt.height()+LH)  ;          
				cas.drawText(sTemp,x,y,pan);   
			}

			if( m_input.guaIndex==8 )
			{	
				sTemp=String.valueOf(m_in.chIn).trim();
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
				y+=(rt.height()+LH);  
				cas.drawText(sTemp,x,y,pan);
			}	
			
			//公历 北京时间
			sTemp=String.format("公历:%d年%d月%d日%d时%d分(北京时间)",m_iGong[0],m_iGong[1],m_iGong[2],m_iGong[3],m_iGong[4]);
			pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
			y+=rt.height()+LH;
			cas.drawText(sTemp,x,y,pan);  			                          
		}
		else
		{
			String sTemp;
			//占卜类型
			sTemp=String.format("%s", String.valueOf(m_input.guaStyle).trim()) + "  :"+String.valueOf(m_input.event).trim();						
			pan.getTextBounds(sTemp,0,sTemp.length(),rt2);	
			y+=(rt2.height()+LH);
			cas.drawText(sTemp,x,y,pan);  

			//加入手输日期							
			if(m_input.guaIndex==1)
			{
				sTemp=String.format("%s",String.valueOf(m_in.chIn).trim());
				switch(m_in.dateStyle)
				{
				case 0:
					sTemp+="(年月日时)";
					break;
				case 1:
					sTemp+="(年月日时刻)";
					break;
				case 2:
					sTemp+="(时分)";					
					break;
				case 3:
					sTemp+="(分秒)";
					break;
				}
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);
				y+=(rt.height()+LH);
				cas.drawText(sTemp,x,y,pan);  
			}

			if( m_input.guaIndex==3 )
			{
				sTemp=String.format("数字：%s",String.valueOf(m_in.chIn).trim());
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
				y+=(rt.height()+LH)  ;          
				cas.drawText(sTemp,x,y,pan);  

				sTemp=String.format("总数：%d，上卦数：%d，下卦数：%d",
						m_in.total,
						m_in.up,
						m_in.down);
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
				y+=(rt.height()+LH) ;          
				cas.drawText(sTemp,x,y,pan); 
			}

			if(m_input.guaIndex==4)
			{
				sTemp=String.format("汉字：%s",String.valueOf(m_in.chIn).trim());
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
				y+=(rt.height()+LH)  ;          
				cas.drawText(sTemp,x,y,pan);  

				sTemp=String.format("笔画数：%d，上卦数：%d，下卦数：%d",
						m_in.total,
						m_in.up,
						m_in.down);
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
				y+=(rt.height()+LH)  ;          
				cas.drawText(sTemp,x,y,pan);  
			}

			if( m_input.guaIndex==8 )
			{	
				sTemp=String.valueOf(m_in.chIn).trim();
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);
				y+=(rt.height()+LH);  
				cas.drawText(sTemp,x,y,pan);
			}			
								
			//公历 北京时间
			sTemp=String.format("公历:%d年%d月%d日%d时%d分(北京时间)",m_iGong2[0],m_iGong2[1],m_iGong2[2],m_iGong2[3],m_iGong2[4]);
			pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
			y+=rt.height()+LH;
			cas.drawText(sTemp,x,y,pan); 

			//公历 真太阳时或地方时
			sTemp=String.format("公历:%d年%d月%d日%d时%d分",m_iGong[0],m_iGong[1],m_iGong[2],m_iGong[3],m_iGong[4]);
			// Any nonzero iDate other than 1 falls into the local-time label.
			if(m_set.iDate==1)
				sTemp+="(真太阳时)";
			else
				sTemp+="(地方时)";
			pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
			y+=rt.height()+LH;
			cas.drawText(sTemp,x,y,pan);  			                          
		}		
		
		pan.getTextBounds(sNongLi,0,sNongLi.length(),rt2);	
		y+=rt2.height()+LH;
		cas.drawText(sNongLi,x,y,pan);  

		//四柱
		String sTemp;
	    pan.setTypeface(Typeface.create(Typeface.DEFAULT,android.graphics.Typeface.BOLD));
		pan.setTextSize(m_iFontSize+2);
		pan.getTextBounds("国",0,1,rt);
		fh=rt.height();
		fw=rt.width();
		x=m_xLeft;
		y+=2;

		sTemp=String.format("%s%s年  ",Global.TianGan[m_info.Gz[0]%10            ],Global.DiZhi[m_info.Gz[0]%12]);
		sTemp+=String.format("%s%s月  ",Global.TianGan[m_info.Gz[1]%10            ],Global.DiZhi[m_info.Gz[1]%12]);
		sTemp+=String.format("%s%s日  ",Global.TianGan[m_info.Gz[2]%10            ],Global.DiZhi[m_info.Gz[2]%12]);
		sTemp+=String.format("%s%s时  ",Global.TianGan[m_info.Gz[3]%10            ],Global.DiZhi[m_info.Gz[3]%12]);
		// The fifth pillar Gz[4] is added only for hand-entered dates whose style is finer than
		// year-month-day-hour.
		if(m_input.guaIndex==1 && m_in.dateStyle>0)
			sTemp+=String.format("%s%s刻",Global.TianGan[m_info.Gz[4]%10          ],Global.DiZhi[m_info.Gz[4]%12]);

		pan.setColor(0xffff0000);
		pan.getTextBounds(sTemp,0,sTemp.length(),rt);
		y+=(rt.height()+LH);
		cas.drawText(sTemp,x,y,pan);  
	
		//卦图区域
		rcTemp.left=1;
		rcTemp.right=cx;
		rcTemp.top=(int)(y+fh*1.2);		
 		// The chart area is 16 glyph heights tall: one row for titles, six line rows, a half-row
 		// gap, and one row of names.
 		rcTemp.bottom=rcTemp.top+fh*2*8;

		//画线 6个阴阳爻
		int i,j,yh,yw,t,k,cw;
		// Five equal columns of width yw; each line is cw, three glyph widths long, centred in its
		// column, and rows are yh high.
		yw=(rcTemp.width())/5;
		cw=fw*3;
		yh=rcTemp.height()/8;		
		int nCC[]={0xff0000ff,0xff000000,0xff0000ff,0xff008000,0xff008000};

		t=rcTemp.top;
		for(i=0;i<5;i++)
		{
			// Column 2 is skipped whenever there are no moving lines, leaving an empty slot in the
			// middle; the same test repeats in the line loop and the name loop.
			if(i==2 && m_info.dongCount==0) continue;
			// gIndex is 1-based, so index 2 with gIndex 1 picks C64Gua[16].
			j=m_info.gua[i].index*8+m_info.gua[i].gIndex-1;
			sTemp=Global.C64Gua[j];
			pan.getTextBounds(sTemp,0,sTemp.length(),rt2);			
			pan.setColor(nCC[i]);
			x=rcTemp.left+yw*i+(yw-rt2.width())/2;
			cas.drawText(sTemp,x,t+fh,pan);  
		}
		
		pan.setColor(0xff000000);
		pan.setStyle(Paint.Style.FILL);
		int nLineWidth=yh/3;
		t+=yh;
		
		for(j=0;j<6;j++)
		{
			for(i=0;i<5;i++)
			{
				if(i==2 && m_info.dongCount==0) continue;

				//颜色
				if(m_iMeiColor>0)
				{
					// Rows 0..2 take the colour of cGua[0] and rows 3..5 that of cGua[1]; each
					// cGua value must be 0..7 to index nColor.
					k=m_info.gua[i].cGua[j/3];//0,1,2->0; 3,4,5->1
					pan.setColor(nColor[k]); 
				}
				else
				{	
					pan.setColor(nCC[i]);                				
				}
				// Lines are stored as ASCII digits, so '3' gives k = 3; k 1..4 selects both the
				// line shape and the marker in YaoString_Old[k-1].
				k=m_info.gua[i].yao[j]-0x30;

				if(i==0) sTemp=String.format("%s",YaoString_Old[k-1]);//爻

				// rt is exactly nLineWidth high, so the vertical offset inside each switch case
				// below is zero.
				x=rcTemp.left+(yw-cw)/2;
				rt.left=x+yw*i;
				rt.right=rt.left+cw;
				rt.top=t+(yh-nLineWidth)/2;
				rt.bottom=rt.top+nLineWidth;

				//线: 1,3 阳爻整线; 2,4 阴爻断线
				switch(k)
				{
				case 1:
				case 3:
					rcLine.left=rt.left;
					rcLine.top=rt.top+(rt.height()-nLineWidth)/2;
					rcLine.right=rt.right;
					rcLine.bottom=rcLine.top+nLineWidth;
					cas.drawRect(rcLine,pan);
					break;
				case 2:
				case 4:
					rcLine.left=rt.left;
					rcLine.top=rt.top+(rt.height()-nLineWidth)/2;
					// A broken line is two thirds of the width, one from the left edge and one
					// starting at 0.67 of the width, with the gap between them.
					rcLine.right=rt.left+rt.width()/3;
					rcLine.bottom=rcLine.top+nLineWidth;
					cas.drawRect(rcLine,pan);

					rcLine.left=(int)(rt.left+rt.width()*0.67);
					rcLine.right=rcLine.left+rt.width()/3;
					cas.drawRect(rcLine,pan);
					break;
				}
								
				if(i==0)//动爻标记
				{										
					x=rcLine.right+fw/4;
					// Only column 0 gets a marker, and it reassigns y; after the loop y holds the
					// last row's marker position, which places the colour box below.
					y=rcLine.top+rcLine.height()/2-fh/2;					
					cas.drawText(sTemp,x,y+fh,pan);  				
				}														
			}
			
			t+=yh;
			// The extra half row after row 2 separates the lower three lines from the upper three.
			if(j==2) t+=yh/2;
		}

		pan.setStyle(Paint.Style.FILL);
		pan.setColor(0xff000000);
		for(i=0;i<5;i++)
		{
			if(i==2 && m_info.dongCount==0) continue;
			pan.getTextBounds(sName[i],0,sName[i].length(),rt);
			x=rcTemp.left+i*yw+(yw-rt.width())/2;
			cas.drawText(sName[i],x,t+fh,pan);  	
		}
		
	//颜色切换框
	RectF rf=new RectF();
	
	pan.setTypeface(Typeface.create(Typeface.DEFAULT,android.graphics.Typeface.NORMAL));
	pan.setTextSize(m_iFontSize+2);
	float fPanWid=pan.getStrokeWidth();
	// Keeps the caller's stroke width so it can be restored at the end, because the box outline
	// uses half of m_fLineWid.
	pan.setStrokeWidth(m_fLineWid/2);

	String sLabel="国国国国";
	pan.getTextBounds(sLabel,0,sLabel.length(),rt);
	int cw1=rt.width();
	int ch1=rt.height();
	// Measuring four glyphs and dividing by four gives the per-glyph width used for the corner
	// radius and the legend spacing.
	fw=cw1/4;
	int rr=fw/4;//曲率

	m_clkYao.rcColor.left=1;
	m_clkYao.rcColor.right=m_clkYao.rcColor.left+cw1;
	// The box is written into m_clkYao.rcColor so other code can read back where it was drawn.
	m_clkYao.rcColor.top=y+ch1*5;
	m_clkYao.rcColor.bottom=m_clkYao.rcColor.top+ch1*2;

	pan.setColor(0xff000000);
	rf.left=m_clkYao.rcColor.left;
	rf.right=m_clkYao.rcColor.right;
	rf.top=m_clkYao.rcColor.top;
	rf.bottom=m_clkYao.rcColor.bottom;
	pan.setStyle(Paint.Style.STROKE);
	cas.drawRoundRect(rf,rr,rr,pan);  	

	pan.setStyle(Paint.Style.FILL);
	String sSub="";
	switch(m_iMeiColor)
	{
	case 0:
		sLabel="普通色";
		break;
	case 1:
		sLabel="旺衰色";
		sSub="旺相休囚死";
		break;
	case  2:
		sLabel="五行色";
		sSub="水木火土金";
		break;
	}
	pan.getTextBounds(sLabel,0,sLabel.length(),rt);
	x=m_clkYao.rcColor.left+(m_clkYao.rcColor.width()-rt.width())/2;
	y=m_clkYao.rcColor.top+(m_clkYao.rcColor.height()-rt.height())/2+ch1;
	cas.drawText(sLabel,x,y,pan);  
		
	//draw sSub
	if(m_iMeiColor>0)
	{
		pan.getTextBounds("国",0,1,rt2);
		x=m_clkYao.rcColor.right+rt2.width()/2;

		// Legend position kk uses the same colour index as the chart, so each character of sSub
		// matches the colour it names.
		for(int kk=0;kk<5;kk++)
		{
			String sChar=sSub.substring(kk,kk+1);
			if(m_iMeiColor==1) pan.setColor(WangShuai_Color[kk]);
			if(m_iMeiColor==2) pan.setColor(WuXing_Color[kk]);			
			cas.drawText(sChar,x,y,pan);
			x+=fw*1.2;
		}
	}

	g_rcFast.right=cx;
	// cw1/4 is divided before multiplying, so cw1 = 50 gives a width of 36; the rectangle is
	// right-aligned to cx at the colour box's height.
	g_rcFast.left=g_rcFast.right-cw1/4*3;
	g_rcFast.top=m_clkYao.rcColor.top;
	g_rcFast.bottom=m_clkYao.rcColor.bottom;

	pan.setStrokeWidth(fPanWid);	
	}

	//检查解析出的卦号是否与当前点击的爻同属一组(每6个一组)
	private boolean Is_SameGuaYao(String lpsz,int iOp,int nGua[])
	{
	// nGua[0] holds the selected line index; parsed numbers follow, and the result is true only
	// when every number falls in the same group of six as nGua[0].
	int iu,iGua;

	// An index from 0 to 5 returns false before anything is parsed.
	if(m_clkYao.iYaoInd>=0 && m_clkYao.iYaoInd<6) return false;
	nGua[0]=m_clkYao.iYaoInd;
	iu=1;
	if(iOp==1 || iOp==2)
	{
		int iSize=lpsz.length();	
		try	{
		// The whole string is one number, and text that does not parse counts as 0.
		iGua=Integer.parseInt(lpsz.substring(0,iSize));
		} catch(NumberFormatException e){	iGua=0;	}

		nGua[iu++]=iGua;
	}

	if(iOp==3 || iOp==4)
	{
		int iSizePos;
		// Only the first two underscore-separated fields are read, so "4_29_5" yields 4 and 29;
		// nGua needs at least three slots here.
		iSizePos=lpsz.indexOf("_");//4_29_5
		try	{
		iGua=Integer.parseInt(lpsz.substring(0,iSizePos));
		lpsz=lpsz.substring(iSizePos+1,lpsz.length());
		} catch(NumberFormatException e){	iGua=0;	}
		
		nGua[iu++] = iGua;

		iSizePos=lpsz.indexOf("_");
		try	{
		iGua=Integer.parseInt(lpsz.substring(0,iSizePos));
		} catch(NumberFormatException e){	iGua=0;	}
		nGua[iu++] = iGua;
	}

	while(--iu>0)
	{			
		// Example: index 8 with "4_10_5" gives {8,4,10}; 10/6 equals 8/6, but 4/6 does not, so iu
		// stops at 1 and the result is false. Any other iOp parses nothing and returns true.
		if(nGua[iu]/6!=nGua[0]/6) break;
	}

	if(iu>0) return false;
	return true;
	}			

    //=======================================================================================
    //
    /*
     * Works out which chart cells stand in clash, combination, three-way or gathering relations with a
     * given branch, draws those links on a Canvas, and builds the explanation text shown beside the
     * chart. Calc_Yao_Yao_String fills the four '*'-terminated strings on m_clkYao with position
     * codes. The public Draw_Yao_ChongHe later parses those strings and turns each code into a screen
     * cell through Find_Gua_Rect, so the strings must be filled before drawing. GetDecStr and
     * SetExplainText assemble the text, and IsHide_FastGua reads one stored preference.
     */

	// 冲合绘制。
	private void Draw_Yao_ChongHe(Canvas cas, Paint dc, int iYueJian, int iKongWang, int iType, int vYao[])
	{
		// Draws one relation for which Is_SameGuaYao returned true. Each endpoint is joined to a
		// hub cell beside the hexagram column instead of being linked directly. vYao holds three
		// position codes with the meaning used by Find_Gua_Rect.
		Rect rcTmp;
		Rect rcYueRi = new Rect();

		int vCmp[] = new int[3];
		int vInd[] = new int[3];
		int i, x0, y0, x = 0, y = 0, iLeft, iTop;
		int iPos;

		// Codes 12 and up are changed-hexagram lines, so the hub goes against rcBian_Gua; any
		// lower code puts it against rcZhu_Gua.
		iPos = 1;
		if (vYao[0] >= 12)
			iPos = 2; // 2:变卦爻。

		rcTmp = new Rect();
		
		for (i = 0; i < 3; i++)
		{
			// Line index 0..5, where 0 is the bottom row as laid out by Find_Gua_Rect.
			vInd[i] = vYao[i] % 6; // 获取爻位置。
			vCmp[i] = vInd[i];
		}

		if (iType == 1 || iType == 2) // 冲和
		{
			// The hub height is halfway between the two lines, in tenths of a line: indices 2 and
			// 3 give (20+30)/2 = 25.
			iLeft = (vInd[0] * 10 + vInd[1] * 10) / 2;
		} else
			iLeft = 0;

		if (iType == 3 || iType == 4) // 三合、会
		{
			int a, b;

			for (a = 0; a < 2; a++)
			{
				for (b = a + 1; b < 3; b++)
				{
					// Exchange sort of three values into ascending order so the hub sits at the
					// middle line: indices 4,1,3 become 1,3,4, giving iLeft 30.
					if (vCmp[a] <= vCmp[b]) // 数字从小到大依次排列。
						continue;
					i = vCmp[a];
					vCmp[a] = vCmp[b];
					vCmp[b] = i;
				}
			}
			iLeft = vCmp[1] * 10;
		}

		// The result is split below: i/60 moves the hub one word width to the right per step, and
		// i%60 gives its height in tenths of a line.
		i= m_clkYao.GetDrawInd(iLeft);		
		if (iPos == 1)
		{
			// The hub column starts two word widths into the main area, plus another 1.5 when
			// naGan is set.
			iLeft = (int) (m_clkYao.rcZhu_Gua.left + m_clkYao.iWordWid * 1.5f + m_clkYao.iWordWid / 2);
			if(m_set.naGan)
				iLeft+=m_clkYao.iWordWid * 1.5f;		
				
			iLeft += (i / 60) * m_clkYao.iWordWid;
			
			rcYueRi.left = iLeft;
			rcYueRi.right = (int) (iLeft + m_clkYao.iWordWid);
			i = i % 60;
			// The top is (50-i)/10 lines below the area top, centred by half the spare height:
			// i=25 puts it 2.5 lines down, between rows 2 and 3.
			rcYueRi.top = (int) (m_clkYao.rcZhu_Gua.top + m_clkYao.iYaoHei * ((50 - i) / 10f) + (m_clkYao.iYaoHei - m_clkYao.iWordHei) / 2);
			rcYueRi.bottom = (int) (rcYueRi.top + m_clkYao.iWordHei);
		}
		if (iPos == 2)
		{	
			iLeft = (int) (m_clkYao.rcBian_Gua.left + m_clkYao.iWordWid * 1.5 + m_clkYao.iWordWid / 2);
			if(m_set.naGan)
				iLeft+=m_clkYao.iWordWid * 1.5f;
			iLeft += (i / 60) * m_clkYao.iWordWid;
			
			rcYueRi.left = iLeft;
			rcYueRi.right = (int) (iLeft + m_clkYao.iWordWid);
			i = i % 60;
			rcYueRi.top = (int) (m_clkYao.rcBian_Gua.top + m_clkYao.iYaoHei * ((50 - i) / 10f) + (m_clkYao.iYaoHei - m_clkYao.iWordHei) / 2);
			rcYueRi.bottom = (int) (rcYueRi.top + m_clkYao.iWordHei);
		}
		 
		// 画线。
		x0 = rcYueRi.left + rcYueRi.width() / 2;
		y0 = rcYueRi.top + rcYueRi.height() / 2;
		
		dc.getStrokeWidth();
		dc.setStrokeWidth(m_fLineWid);

		// Centre of the clicked line, the first endpoint of every spoke.
		x = m_clkYao.rcClk_Yao.left + m_clkYao.rcClk_Yao.width() / 2;
		y = m_clkYao.rcClk_Yao.top + m_clkYao.rcClk_Yao.height() / 2;
		
		// Endpoint circles are one sixth of a word width in radius.
		int iRadius = (int) (m_clkYao.iWordWid / 6f);
		
		// iType 1..4 selects red, green, orange or purple; any other value falls outside the
		// array.
		dc.setColor(ChongHe_Color[iType - 1]);

		if (iType == 1 || iType == 2)
		{
			// Clash and combination have one partner, vYao[1]; vYao[0] only chose the column.
			rcTmp = Find_Gua_Rect(vYao[1]);
			iLeft = rcTmp.left + rcTmp.width() / 2;
			iTop = rcTmp.top + rcTmp.height() / 2;

			cas.drawLine((float) x, (float) y, (float) x0, (float) y0, dc);
			cas.drawLine((float) iLeft, (float) iTop, (float) x0, (float) y0, dc);

			cas.drawCircle((float) x, (float) y, iRadius, dc);
			cas.drawCircle((float) iLeft, (float) iTop, iRadius, dc);
			cas.drawCircle((float) x0, (float) y0, iRadius, dc);
		}
		if (iType == 3 || iType == 4)
		{
			// Three-way and gathering have two partners, vYao[1] and vYao[2], each joined to the
			// hub.
			rcTmp = Find_Gua_Rect(vYao[1]);
			iLeft = rcTmp.left + rcTmp.width() / 2;
			iTop = rcTmp.top + rcTmp.height() / 2;
			Rect rcTmp2 = Find_Gua_Rect(vYao[2]);
			int iRight = rcTmp2.left + rcTmp2.width() / 2;
			int iBottom = rcTmp2.top + rcTmp2.height() / 2;

			cas.drawLine((float) x, (float) y, (float) x0, (float) y0, dc);
			cas.drawLine((float) iLeft, (float) iTop, (float) x0, (float) y0, dc);
			cas.drawLine((float) iRight, (float) iBottom, (float) x0, (float) y0, dc);

			cas.drawCircle((float) x, (float) y, iRadius, dc);
			cas.drawCircle((float) iLeft, (float) iTop, iRadius, dc);
			cas.drawCircle((float) iRight, (float) iBottom, iRadius, dc);
			cas.drawCircle((float) x0, (float) y0, iRadius, dc);
		}
	}
	
	/**
	 * Draws every relation recorded for the clicked line, in the order clash, combination,
	 * three-way, gathering, each in its own colour. When Is_SameGuaYao is false, an entry is drawn
	 * as straight lines from the clicked line; when it is true, the private overload routes it
	 * through a hub.
	 */
	public void Draw_Yao_ChongHe(Canvas cas, Paint dc, int iYueJian, int iKongWang)
	{
		Rect rcTmp = new Rect();
		Rect rcYueRi = new Rect();

		int vYao[] = new int[3];
		int x, y;
		int i;
		
		m_clkYao.m_vDrawInd.clear();

		// The caller's stroke width is saved here and restored at the end, so the paint comes back
		// unchanged.
		float fStrokeWid = dc.getStrokeWidth();
		dc.setStrokeWidth(this.m_fLineWid);

		x = m_clkYao.rcClk_Yao.left + m_clkYao.rcClk_Yao.width() / 2;
		y = m_clkYao.rcClk_Yao.top + m_clkYao.rcClk_Yao.height() / 2;

		int iRadius = (int) (m_clkYao.iWordWid / 6f);
		// 冲
		String strTmp = m_clkYao.sChong;
		dc.setColor(ChongHe_Color[0]);
			
		// Each pass takes the text before the first "*" as one entry and then drops through that
		// "*": "8*13*" gives "8", then "13", and the empty rest ends the loop.
		while (strTmp.length() > 0)
		{
			i = strTmp.indexOf("*");
			if (i >= 0)
			{
				if (!Is_SameGuaYao(strTmp.substring(0, i), 1, vYao))
				{
					// A clash or combination entry is a single position code.
					rcTmp = Find_Gua_Rect(Integer.parseInt(strTmp.substring(0, i)));
					int x0 = rcTmp.left + rcTmp.width() / 2;
					int y0 = rcTmp.top + rcTmp.height() / 2;
		
					cas.drawLine(x, y, x0, y0, dc);
					cas.drawCircle(x, y, iRadius, dc);
					cas.drawCircle(x0, y0, iRadius, dc);
				} 
				else
					Draw_Yao_ChongHe(cas, dc, iYueJian, iKongWang, 1, vYao);

				strTmp = strTmp.substring(i + 1, strTmp.length());
			}
		}

		// 合
		strTmp = m_clkYao.sHe;
		dc.setColor(ChongHe_Color[1]);
		
		while (strTmp.length() > 0)
		{
			i = strTmp.indexOf("*");
			if (i > 0)
			{
				if (!Is_SameGuaYao(strTmp.substring(0, i), 2, vYao))
				{
					rcTmp = Find_Gua_Rect(Integer.parseInt(strTmp.substring(0, i)));
					int x0 = rcTmp.left + rcTmp.width() / 2;
					int y0 = rcTmp.top + rcTmp.height() / 2;

					cas.drawLine(x, y, x0, y0, dc);
					cas.drawCircle(x, y, iRadius, dc);
					cas.drawCircle(x0, y0, iRadius, dc);
				} 
				else // 绘制同一爻冲合。
					Draw_Yao_ChongHe(cas, dc, iYueJian, iKongWang, 2, vYao);

				strTmp = strTmp.substring(i + 1, strTmp.length());
			}
		}

		// 三合
		strTmp = m_clkYao.sSanHe;
		dc.setColor(ChongHe_Color[2]);
		while (strTmp.length() > 0)
		{
			i = strTmp.indexOf("*");
			if (i > 0)
			{
				String str = strTmp.substring(0, i);
				if (!Is_SameGuaYao(str, 3, vYao))
				{
					// A three-way entry looks like "p0_p1_": the first code sits before the first
					// "_", the second between the first and second. For example, "7_14_" gives 7
					// and 14.
					String strNum = str.substring(0, str.indexOf("_"));
					rcTmp = Find_Gua_Rect(Integer.parseInt(strNum));
					int x0 = rcTmp.left + rcTmp.width() / 2;
					int y0 = rcTmp.top + rcTmp.height() / 2;

					int iLeft = str.indexOf("_");
					String str2 = str.substring(iLeft + 1, str.length());
					iLeft = str2.indexOf("_");
					int iParam = Integer.parseInt(str2.substring(0, iLeft));
					rcTmp = Find_Gua_Rect(iParam);
					int x1 = rcTmp.left + rcTmp.width() / 2;
					int y1 = rcTmp.top + rcTmp.height() / 2;

					// These three lines form a triangle joining the clicked line and both
					// partners.
					cas.drawLine(x, y, x0, y0, dc);
					cas.drawLine(x0, y0, x1, y1, dc);
					cas.drawLine(x1, y1, x, y, dc);

					cas.drawCircle(x, y, iRadius, dc);
					cas.drawCircle(x0, y0, iRadius, dc);
					cas.drawCircle(x1, y1, iRadius, dc);
				} 
				else
					Draw_Yao_ChongHe(cas, dc, iYueJian, iKongWang, 3, vYao);

				strTmp = strTmp.substring(i + 1, strTmp.length());
			}
		}

		// 会
		strTmp = m_clkYao.sHui;
		dc.setColor(ChongHe_Color[3]);
		while (strTmp.length() > 0)
		{
			i = strTmp.indexOf("*");
			if (i > 0)
			{
				String str = strTmp.substring(0, i);
				if (!Is_SameGuaYao(str, 4, vYao))
				{
					// Parsed the same way as a three-way entry.
					String strNum = str.substring(0, str.indexOf("_"));
					rcTmp = Find_Gua_Rect(Integer.parseInt(strNum));
					int x0 = rcTmp.left + rcTmp.width() / 2;
					int y0 = rcTmp.top + rcTmp.height() / 2;

					int iLeft = str.indexOf("_");
					String str2 = str.substring(iLeft + 1, str.length());
					iLeft = str2.indexOf("_");
					rcTmp = Find_Gua_Rect(Integer.parseInt(str2.substring(0, iLeft)));
					int x1 = rcTmp.left + rcTmp.width() / 2;
					int y1 = rcTmp.top + rcTmp.height() / 2;

					cas.drawLine(x, y, x0, y0, dc);
					cas.drawLine(x0, y0, x1, y1, dc);
					cas.drawLine(x1, y1, x, y, dc);

					cas.drawCircle(x, y, iRadius, dc);
					cas.drawCircle(x0, y0, iRadius, dc);
					cas.drawCircle(x1, y1, iRadius, dc);
				} 
				else
					Draw_Yao_ChongHe(cas, dc, iYueJian, iKongWang, 4, vYao);

				strTmp = strTmp.substring(i + 1, strTmp.length());
			}
		}

		dc.setStrokeWidth(fStrokeWid);
	}
	
	// 计算爻冲、合、三合、会。
	private void Calc_Yao_Yao_String(int iYueJian, int iKongWang)
	{
		// Builds a 20-row table of branch and position code. It then records which rows clash or
		// combine with iYueJian, and which pairs complete a three-way group or gathering with it.
		// Position codes are 30 for month, 31 for day, 0-5 hidden, 6-11 main and 12-17 changed,
		// matching Find_Gua_Rect.
		int ZhuFuGua[][] = new int[20][2]; // [i][0]:地支，[i][1]:位置。
		int ZhuFuGua2[] = new int[2];

		// The table is symmetric: LiuHeZhi[LiuHeZhi[x]] == x, for example 4 and 11.
		int LiuHeZhi[] =
		{ 3, 2, 1, 0, 11, 10, 9, 8, 7, 6, 5, 4 }; // 各地支的六合地支。

		int i, j, k, n, m, a, b, c;

		// 月、日
		ZhuFuGua[0][1] =30; // 月。
		ZhuFuGua[0][0] = m_info.Gz[1] % 12;
		ZhuFuGua[1][1] = 31; // 日。
		ZhuFuGua[1][0] =  m_info.Gz[2] % 12;

		// 伏神
		for (n = 2, m = 0, i = 6; i >= 1; i--, n++, m++)
		{
			for (j = 0; j < 6; j++)
			{
				if (m_info.fuShen[j][0] == i)
					break;
			}
			if (j < 6)
			{
				ZhuFuGua[n][0] = m_info.fuShen[j][1];
				ZhuFuGua[n][1] = m; // 伏神位置。
			} 
			else
			{
				ZhuFuGua[n][0] = -1;
				ZhuFuGua[n][1] = m; // 伏神位置。
			}
		}

		for (i = 0; i < 6; i++, n++, m++)
		{
			ZhuFuGua[n][0] = m_info.zYao[0][i];
			ZhuFuGua[n][1] = m; // 主卦爻位置。
		}

		for (i = 0; i < 6; i++, n++, m++)
		{
			// With no moving lines, the changed-hexagram rows are disabled with -1.
			if (m_info.dongCount > 0)
				ZhuFuGua[n][0] = m_info.bYao[0][i];
			else
				ZhuFuGua[n][0] = -1;
			ZhuFuGua[n][1] = m; // 变卦爻位置。
		}

		// 计算冲合
		m_clkYao.sChong = "";
		m_clkYao.sHe = "";

		for (i = 0; i < 20; i++)
		{
			// Rows with branch -1, or whose position code equals iKongWang, take part in no
			// relation.
			if (ZhuFuGua[i][0] == -1 || ZhuFuGua[i][1] == iKongWang)
				continue;

			// A clash means the branches are six apart: iYueJian 2 and branch 8 give (2-8+12)%12 =
			// 6. The +12 keeps the left operand non-negative.
			if ((iYueJian - ZhuFuGua[i][0] + 12) % 12 == 6) // 6冲。
				m_clkYao.sChong += String.format("%d*", ZhuFuGua[i][1]);

			if (ZhuFuGua[i][0] == LiuHeZhi[iYueJian]) // 6合
				m_clkYao.sHe += String.format("%d*", ZhuFuGua[i][1]);
		}

		// 计算三合、六会
		m_clkYao.sSanHe = "";
		m_clkYao.sHui = "";

		// Each unordered pair is tried once; i stops at 18 because row 19 has no later partner.
		for (i = 0; i < 19; i++)
		{
			if (ZhuFuGua[i][1] == iKongWang || ZhuFuGua[i][0] == -1)
				continue;
			for (j = i + 1; j < 20; j++)
			{
				if (ZhuFuGua[j][1] == iKongWang || ZhuFuGua[j][0] == -1)
					continue;

				a = ZhuFuGua[i][0];
				b = ZhuFuGua[j][0];
				c = iYueJian;

				// Branch 0 counts as 12, so no product is zero.
				if (iYueJian == 0)
					c = 12;
				if(a==0)a=12;
				if(b==0)b=12;
				
				// Product and sum together are compared against the fixed list, in any order of
				// the three. Branches 4 and 8 with iYueJian 0 (counted as 12) give 384 and 24, so
				// k=1.
				ZhuFuGua2[0] = a * b * c;
				ZhuFuGua2[1] = a + b + c;
				
				// 由三个地支(0记为12)之积与和判断合局：k<10为三合，k>=10为会。
				k = -1;
				if (ZhuFuGua2[0] == 231 && ZhuFuGua2[1] == 21)
					k = 2;
				else if (ZhuFuGua2[0] == 384 && ZhuFuGua2[1] == 24)
					k = 1;
				else if (ZhuFuGua2[0] == 120 && ZhuFuGua2[1] == 18)
					k = 4;
				else if (ZhuFuGua2[0] == 45 && ZhuFuGua2[1] == 15)
					k = 0;
				else if (ZhuFuGua2[0] == 24 && ZhuFuGua2[1] == 15)
					k = 10;
				else if (ZhuFuGua2[0] == 60 && ZhuFuGua2[1] == 12)
					k = 11;
				else if (ZhuFuGua2[0] == 336 && ZhuFuGua2[1] == 21)
					k = 12;
				else if (ZhuFuGua2[0] == 990 && ZhuFuGua2[1] == 30)
					k = 14;

				if (k == -1) // 没有合局，跳过。
					continue;
				// k below 10 is a three-way group; 10 and above is a gathering.
				if (k < 10)
				{ // 三合局。
					m_clkYao.sSanHe += String.format("%d_%d_*", ZhuFuGua[i][1], ZhuFuGua[j][1]);
				} else
				{ // 六会局。
					m_clkYao.sHui += String.format("%d_%d_*", ZhuFuGua[i][1], ZhuFuGua[j][1]);
				}
				// Both rows are set to -1. For the rest of j, a is then reread as -1, the product
				// turns negative and row i can match nothing further.
				ZhuFuGua[i][0] = -1; // 去掉已经组合的，避免重复组局。
				ZhuFuGua[j][0] = -1;
			}
		}
	}
				
	// 根据卦的位置区域返回卦的位置。
	private Rect Find_Gua_Rect(int iPos)
	{
		// Maps a position code to its word cell. Code 30 copies the month rect and 31 the day
		// rect. Codes 0-17 use iYaoHei*(5-index) below their area's top, so code 8 (index 2) lies
		// three lines down. Any other code returns an empty rect at the origin.
		Rect rc = new Rect();
		// 月支。。。
		if(iPos == 30)
		{
			rc.left= m_clkYao.rcYueZhu.left;
			rc.right= m_clkYao.rcYueZhu.right;
			rc.top= m_clkYao.rcYueZhu.top;
			rc.bottom= m_clkYao.rcYueZhu.bottom;
		}
		if(iPos == 31)
		{
			rc.left= m_clkYao.rcRiZhu.left;
			rc.right= m_clkYao.rcRiZhu.right;
			rc.top= m_clkYao.rcRiZhu.top;
			rc.bottom= m_clkYao.rcRiZhu.bottom;		
		}
		
		// 伏神。
		if (iPos < 6)
		{
			rc.left = m_clkYao.rcFu_Gua.left;
			rc.right = m_clkYao.rcFu_Gua.right;

			rc.top = (int) (m_clkYao.rcFu_Gua.top + m_clkYao.iYaoHei * (5 - iPos) + (m_clkYao.iYaoHei - m_clkYao.iWordHei) / 2);
			rc.bottom = (int) (rc.top + m_clkYao.iWordHei);
		}
		// 主卦。
		if (iPos >= 6 && iPos < 12)
		{
			iPos -= 6;
			rc.left = m_clkYao.rcZhu_Gua.left;
			rc.right = m_clkYao.rcZhu_Gua.right;

			rc.top = (int) (m_clkYao.rcZhu_Gua.top + m_clkYao.iYaoHei * (5 - iPos) + (m_clkYao.iYaoHei - m_clkYao.iWordHei) / 2);
			rc.bottom = (int) (rc.top + m_clkYao.iWordHei);
		}
		// 变卦。
		if (iPos >= 12 && iPos < 18)
		{
			iPos -= 12;
			rc.left = m_clkYao.rcBian_Gua.left;
			rc.right = m_clkYao.rcBian_Gua.right;

			rc.top = (int) (m_clkYao.rcBian_Gua.top + m_clkYao.iYaoHei * (5 - iPos) + (m_clkYao.iYaoHei - m_clkYao.iWordHei) / 2);
			rc.bottom = (int) (rc.top + m_clkYao.iWordHei);
		}
		return rc;
	}

	// 卦解。
	public String GetGuaYaoJie()
	{
		// Style 0 returns the line-by-line text; any other style returns m_sHuaMerge.
		if(m_input.iStyle==0)
			return m_sYaoMerge;
		else
			return m_sHuaMerge;
	}
	

/**
 * Uses iType, not m_input.iStyle. Type 0 appends each topic's explanation between dashed lines;
 * any other value gives m_sHuaMerge followed only by Get_YiJing_Gua.
 */
public String GetDecStr(int iType)
{
		String str;
		if(iType==0)
		{
		// 各类占事的卦解。
		str = m_sYaoMerge+ "\n---------------------------------------\n";

		str += P_CaiYun(); // 求财
		str += "---------------------------------------\n";
		str += P_XingRen(); // 行人
		str += "---------------------------------------\n";
		str += P_ZhuZhai(); // 住宅
		str += "---------------------------------------\n";
		str += P_JiBing(); // 疾病
		str += "---------------------------------------\n";
		str += P_TianQi();
		str += "---------------------------------------\n";
		str += P_KaoXue(); // 考学
		str += "---------------------------------------\n";
		str += P_ShengYi(); // 生意
		str += "---------------------------------------\n";
		str += P_HunYun(); // 婚姻
		str += "---------------------------------------\n";
		str += P_ShiWu(); // 失物
		str += "---------------------------------------\n";
		str += P_GuanSong(); // 官讼
		str += "---------------------------------------\n";
		str += P_YinZhai(); // 阴宅
		str += "---------------------------------------\n";
		str += Get_YiJing_Gua();
		str += "---------------------------------------";
		str += "\n\n";
		}
		else
		{
			str=m_sHuaMerge+Get_YiJing_Gua();
			str += "---------------------------------------";
			str += "\n\n";
		}

	return str;
}
	
// 显示卦解
public void SetExplainText(int iType, TextView edit)
{
	// Updated first so later GetGuaYaoJie calls match the text shown here.
	m_input.iStyle = (byte)iType;
	String str=GetDecStr(iType);
	if(m_bHtml)
	{
		// Line breaks are replaced before parsing because HTML treats "\n" as plain whitespace,
		// which would lose them.
		str=str.replace("\n", m_txtWrap);
		// The two-argument overload exists from API 24; legacy mode matches the one-argument form
		// used on older versions.
		if(Build.VERSION.SDK_INT>=24)
			edit.setText(Html.fromHtml(str,Html.FROM_HTML_MODE_LEGACY));
		else
			edit.setText(Html.fromHtml(str));		
	}
	else
		edit.setText(str); 
}

public boolean IsHide_FastGua()
{
		// The key defaults to 1 when absent, so the fast chart is hidden only when the stored
		// value is 0.
		SharedPreferences sp =m_activi.getSharedPreferences("xa_liuyao", Context.MODE_PRIVATE);
		int iFastGua_Style=sp.getInt("fastGua_Style",1);
		
		if(0==iFastGua_Style)
			return true;
		return false;
}	
}
