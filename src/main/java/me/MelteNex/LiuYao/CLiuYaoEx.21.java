/*
 * Draws a six-row chart and turns taps on it into detail text. Show_CompleteLine fits a single
 * line of text to the screen, Draw_YaoHint wraps longer text, and DrawDongYao draws a circle or
 * cross mark. A tap goes through Click_LiuYaoPan or ImgYaoHint, which map the point to a row
 * (index 0 is the bottom row) and a column, then call Clikc_Yao_StringInfo or YaoState to build
 * text and record a highlight rectangle in m_clkYao. GetShenSha lists labelled DiZhi entries for
 * an index, and ShenShaHint tests one index against the same tables using m_info.Gz[2]. Several
 * calls change m_info.dongCount or the shared paint for a moment and then put the old value back.
 */
package me.MelteNex.LiuYao;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import java.util.ArrayList;

/**
 * Holds the drawing and hit-test state. g_yaoRc, m_clkYao, m_info, m_input and the paint must be
 * set before any draw or click method runs, because no method checks them for null.
 */
public class CLiuYaoEx {

    /**
     * Only iStyle is read here: style 0 cycles m_clkYao.iColor, while style 1 cycles m_iMeiColor
     * and turns off row taps.
     */
    public TGuaInput m_input;
    /**
     * Supplies zYao, bYao, fuShen, dongCount and Gz. The methods here set dongCount to zero around
     * some YaoState calls and restore it right after.
     */
    private TGuaInfo m_info;
    private Canvas m_scCanvas;
    /**
     * Shared paint. DrawDongYao changes its stroke width, style and path effect and restores them
     * on exit, except that the style always ends as FILL.
     */
    private Paint m_sPaint;

    /**
     * Stroke width for DongYao marks, also used as both the dash length and the gap length when a
     * mark is dashed.
     */
    private float m_fLineWid;

    /**
     * Right-hand limit for text: Show_CompleteLine fits text into 97% of the space right of its x,
     * and Draw_YaoHint wraps at this width minus 3.
     */
    public int m_iScrWid;
    /**
     * Hit area for ImgYaoHint, compared against a y that has already had the menu height removed.
     */
    public Rect g_yaoRc;// 爻区域

    /**
     * Detail text chosen by the last row tap, or empty when that row was toggled off.
     */
    private String m_sHint;
    /**
     * Colour index cycled through 0, 1, 2 by the colour rectangle while iStyle is 1.
     */
    private int m_iMeiColor;

    /**
     * Also holds the row and word heights, the per-column rectangles, the row toggle flags, and
     * the highlight rectangle written by Clikc_Yao_StringInfo.
     */
    public TClickLiuYaoRect m_clkYao;// 爻的点击区域

    /**
     * Draws one line of text at (iX, iY), lowering the paint text size one unit at a time until
     * the measured width falls below 97% of the room right of iX. Example: m_iScrWid 1080 and iX
     * 80 give a limit of (int)(1000 * 0.97) = 970 pixels.
     */
    private void Show_CompleteLine(int iX, int iY, String sText, Canvas canvas, Paint paint) {
        float fTextSize = paint.getTextSize();
        int iMaxWid = (int) ((m_iScrWid - iX) * 0.97);
        // 缩小字号直到整行能显示下
        while (paint.measureText(sText) >= iMaxWid) {
            fTextSize -= 1.0f;
            paint.setTextSize(fTextSize);
        }
        canvas.drawText(sText, iX, iY, paint);
        paint.setTextSize(fTextSize);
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
        for (iEnd = 1; iEnd < sHint.length(); iEnd++) {
            // When the prefix up to iEnd becomes too wide, the line is cut one character earlier.
            // iEnd is stepped back so that, after the loop's increment, the next line is measured
            // starting from the character that overflowed.
            if (paint.measureText(sHint.substring(iStart, iEnd)) > m_iScrWid - 3) {
                iEnd--;
                alLine.add(sHint.substring(iStart, iEnd));
                iStart = iEnd;
            }
        }
        // After the loop iEnd equals the string length, so this adds the remaining tail as the
        // last line.
        if (iEnd - iStart > 0) {
            alLine.add(sHint.substring(iStart, iEnd));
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

        int iYIndex, iYaoState;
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
            int iYaoWid = (int) (g_yaoRc.height() / 6.0);
            iYIndex = (int) ((fY - g_yaoRc.top) * 1.0 / iYaoWid) % 6;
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
            iYaoState = m_info.zYao[0][iYIndex];
            YaoState(sFuGua, iYIndex, iYaoState, piZhiNengLi, pbWuXingVal,
                    sbYaoHint);
            sRet = sRet + "主卦：" + sFuGua + sbYaoHint.toString() + "\n\n";

            // 显示变卦
            sFuGua = String.format("%d爻", iYIndex + 1);
            iYaoState = m_info.bYao[0][iYIndex];
            // The bYao block is built with dongCount zeroed, as in the fuShen block, and the saved
            // count is then put back.
            byte bOldDongCount = m_info.dongCount;
            m_info.dongCount = 0;
            YaoState(sFuGua, iYIndex, iYaoState, piZhiNengLi, pbWuXingVal,
                    sbYaoHint);

            m_info.dongCount = bOldDongCount;

            sRet = sRet + "变卦：" + sFuGua + sbYaoHint.toString() + "\n";
        } else {
            pbGuaYaoHint[0] = false;
        }

        return sRet;
    }

    /**
     * Builds detail text for row iYaoInd in the column chosen by fY (0 fuShen, 1 zYao, 2 bYao). It
     * also records in m_clkYao the rectangle to highlight and a combined index for
     * Calc_Yao_Yao_String. Returns an empty string, leaving m_clkYao untouched, when column 0 has
     * no fuShen entry for the row or column 2 is chosen while dongCount is zero.
     */
    private String Clikc_Yao_StringInfo(int iYaoInd, int fY) {
        StringBuffer sbYaoHint = new StringBuffer();
        int[] piZhiNengLi = new int[1];
        byte[] pbWuXingVal = new byte[1];
        String sFuGua, sHint;
        String sRet = "";

        if (fY == 0) {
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

        if (fY == 1) {

            // 本卦显示
            sFuGua = String.format("%d爻", iYaoInd + 1);
            int iYaoState = m_info.zYao[0][iYaoInd];
            YaoState(sFuGua, iYaoInd, iYaoState, piZhiNengLi, pbWuXingVal,
                    sbYaoHint);
            sHint = sbYaoHint.toString() + "";

            sRet = sRet + "主卦：" + sFuGua + sHint;
            // zYao column indices run from 6 to 11.
            int iCalYaoInd = iYaoInd + 6;
            Calc_Yao_Yao_String(iYaoState, iCalYaoInd);
            m_clkYao.rcClk_Yao.left = m_clkYao.rcZhu_Gua.left;
            m_clkYao.rcClk_Yao.right = m_clkYao.rcZhu_Gua.right;
            m_clkYao.rcClk_Yao.top = (int) (m_clkYao.rcZhu_Gua.top
                    + m_clkYao.iYaoHei * (5 - iYaoInd) + (m_clkYao.iYaoHei - m_clkYao.iWordHei) / 2.0f);
            m_clkYao.rcClk_Yao.bottom = (int) (m_clkYao.rcClk_Yao.top + m_clkYao.iWordHei);
            m_clkYao.iYaoInd = iCalYaoInd;

        }
        if (fY == 2) {
            int iDongCount = m_info.dongCount;
            // When dongCount is zero this column is skipped entirely.
            if (iDongCount > 0) { //动
                sFuGua = String.format("%d爻", iYaoInd + 1);
                int iYaoState = m_info.bYao[0][iYaoInd];

                byte bOldDongCount = m_info.dongCount;
                m_info.dongCount = 0;
                YaoState(sFuGua, iYaoInd, iYaoState, piZhiNengLi, pbWuXingVal,
                        sbYaoHint);
                sHint = sbYaoHint.toString() + "";

                m_info.dongCount = bOldDongCount;

                sRet = sRet + "变卦：" + sFuGua + sHint;
                // bYao column indices run from 12 to 17.
                int iCalYaoInd = iYaoInd + 6 + 6;
                Calc_Yao_Yao_String(iYaoState, iCalYaoInd);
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
        final byte[] pbLuShen = {2, 4, 5, 7, 8, 7, 8, 10, 11, 1};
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
        final byte[] pbDayCiDi = {1, 3, 4, 6, 7, 6, 7, 9, 10, 0};

        sRet = sRet + "日禄-" + Global.DiZhi[pbDayCiDi[iIndGz % 10]] + "　";

        iTmp6 = pbDayCiDi[iIndGz % 10];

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
        String sTias = "";
        for (int i = 0; i < alInt.size(); i++) {
            sTias = sTias
                    + String.format("%s、", Global.DiZhi[alInt.get(i)]);
        }

        // Drops the trailing 、 left by the loop.
        sTias = sTias.substring(0, sTias.length() - 1);
        // 羊刃
        p1 = pbLuShen[iIndGz % 10];
        sTias = sTias + String.format("=羊刃-%s　", Global.DiZhi[p1]);

        sRet = sRet + sTias;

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
        iTmp6 = (pbDayCiDi[iIndGz % 10] + 2) % 12;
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
        int iTmp10 = m_info.Gz[2] % 10;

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
        final byte[] pbDayCiDi = {1, 3, 4, 6, 7, 6, 7, 9, 10, 0};
        final byte[] pbYang = {2, 4, 5, 7, 8, 7, 8, 10, 11, 1};

        if (iIndCompGz == (pbDayCiDi[iTmp10])) {
            sRet += "日禄-";
        }
        // 贵人
        byte p1 = 0;
        iTmp6 = 0x55;
        switch (iTmp10) {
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
        switch (iTmp10) {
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
        iTmp6 = pbYang[iTmp10];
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
        iTmp6 = (pbDayCiDi[iTmp10] + 2) % 12;
        if (iIndCompGz == iTmp6) {
            sRet += "金舆-";
        }
        return sRet;
    }

}
