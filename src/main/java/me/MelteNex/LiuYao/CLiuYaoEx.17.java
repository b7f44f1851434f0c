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
package me.MelteNex.LiuYao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class CLiuYaoEx {
    /**
     * Five values printed as year, month, day, hour and minute; when m_set.iDate is 0 this is the
     * only time shown, otherwise it is printed as the true-solar or local time.
     */
    private short[] m_iGong;
    /**
     * Same five-field layout as m_iGong, printed with the Beijing-time label only when m_set.iDate
     * is nonzero.
     */
    private short[] m_iGong2;

    /**
     * Reassigned from the name line on every Run call, so no text from an earlier run carries
     * over.
     */
    private String m_sYaoMerge;
    private boolean m_bHtml;
    /**
     * Read as lunar year, month and day in slots 0 to 2, and slot 3 is an hour value from 0 to 23
     * that Run folds into one of twelve branches.
     */
    private short[] m_iNong;
    private TLiuYaoSet m_set;
    private String m_txtWrap;
    /**
     * Run only ever writes slot 0, choosing 1 or 7 from m_set.qianGua.
     */
    private byte[] m_nOneYao;
    private String m_sHint;
    public MYiDateEx m_yiConn;
    MExplainFilter m_expFilter;
    public int m_iScrWid;
    public int m_iScrHei;
    private int m_iMeiColor;
    private String m_txtBlank;
    private TGuaInputInfo m_in;
    private String m_sHuaMerge;
    public Bitmap m_scBitmap;
    private Canvas m_scCanvas;
    private TGuaInfo m_info;
    /**
     * Run overwrites the edges of this existing object and never allocates it, so it must be
     * non-null before Run.
     */
    private Rect m_scRect;
    public TGuaInput m_input;
    public TClickLiuYaoRect m_clkYao;
    /**
     * Julian day values passed to Julian2Cal for the previous and next solar-term lines; Run reads
     * them but never assigns them, so they must already hold this run's values when that text is
     * built.
     */
    private double m_fNextJie;
    private double m_fCurJie;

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
            m_nOneYao[0] = (byte) 1;
        } else {
            m_nOneYao[0] = (byte) 7;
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
            m_sYaoMerge += String.format("经度:%1.1f,纬度:%1.1f\n", new Object[]{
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
            jieDate[0] = (short) ((int) jieDate[0] - 1);
        }
        sTmp += String.format(":%d-%d-%d %d:%d，", new Object[]{
                Short.valueOf(jieDate[0]), Short.valueOf(jieDate[1]), Short.valueOf(jieDate[2]),
                Short.valueOf(jieDate[3]), Short.valueOf(jieDate[4])});
        sTmp += String.format("%s", new Object[]{Global.JieQiName[((iTmp * 2) + 2) % 24]});
        m_yiConn.Julian2Cal(m_fNextJie, jieDate);
        if (jieDate[0] <= 0) {
            jieDate[0] = (short) ((int) jieDate[0] - 1);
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
     * cGua[0], matching ExtendCalc's pairing of card 1 with the lower positions.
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
        byte[] qinState = new byte[]{0, (byte) 1, (byte) 4, (byte) 3, (byte) 2};
        // Maps one trigram value to another and is indexed by cGua, so cGua values must stay
        // within 0 to 7.
        byte[] xGuaGong = new byte[]{(byte) 4, (byte) 3, (byte) 5, (byte) 1, (byte) 0, (byte) 2, (byte) 7, (byte) 6};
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
        m_info.guaYin[0] = (byte) 0;
        m_info.guaYin[1] = (byte) 0;
        // guaYin starts at 0 and becomes 1 when the mapped main trigram equals the changed one. A
        // later test can overwrite it with 2, so 2 takes precedence.
        for (int card = 0; card < 2; card++) {
            if (xGuaGong[m_info.gua[0].cGua[card]] == m_info.gua[2].cGua[card]) {
                if (card == 0) {
                    m_info.guaYin[0] = (byte) 1;
                } else {
                    m_info.guaYin[1] = (byte) 1;
                }
            }
            // card 0 checks position 4 and card 1 checks position 1; the result is 2 when that
            // line's branch is unchanged but the trigram itself changed.
            if (m_info.zYao[0][4 - (card * 3)] == m_info.bYao[0][4 - (card * 3)]
                    && m_info.gua[0].cGua[card] != m_info.gua[2].cGua[card]) {
                if (card == 0) {
                    m_info.guaYin[0] = (byte) 2;
                } else {
                    m_info.guaYin[1] = (byte) 2;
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
        m_info.shi.count = (byte) 1;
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
        m_info.ying.count = (byte) 1;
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
        TLiuQinInfo[] tmp1 = {new TLiuQinInfo()};
        TLiuQinInfo[] tmp2 = {new TLiuQinInfo()};

        GetJianYao(tmp1, tmp2);
        m_info.iJian1 = tmp1[0].index;
        m_info.iJian2 = tmp2[0].index;
    }

}
