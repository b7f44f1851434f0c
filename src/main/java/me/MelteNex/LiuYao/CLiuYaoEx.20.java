/*
 * Draws a six-line divination chart onto an Android Canvas. It draws a date header, the hexagram
 * title with void branches, and six rows. Each row holds a spirit, a hidden-spirit cell, the main
 * line, a moving mark, the main text, and the changed line with its text. Below the rows come the
 * shen-sha lines, a color legend and an optional hint box. Draw_PaiGua only reads m_info, m_input,
 * m_in and m_set, so all four must be set before drawing. It writes tap rectangles into m_clkYao,
 * g_yaoRc, g_rcFast and g_rcEvent for a touch handler, and stores computed relation indices back
 * into m_info.zYao[1] and m_info.bYao[1].
 */
package me.MelteNex.LiuYao;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * 六爻卦象显示。
 */
public class CLiuYaoEx {

    // 纳甲表：根据卦象索引查纳甲天干
    private static final byte[] NaGan = {9, 4, 6, 7, 8, 5, 3, 0};
    // 六神名称（全称）
    public static final String[] LiuShen = {"玄武", "青龙", "朱雀", "勾陈", "螣蛇", "白虎"};
    // 六神缩写
    private static final String[] LiuShenJ = {"玄", "龙", "雀", "勾", "蛇", "虎"};

    // ===== 公开字段 =====
    public TGuaInput m_input;
    /**
     * Drawing reads iColor here (0 plain, 1 month-strength colors, 2 element colors); drawing also
     * fills its tap rectangles and glyph measurements.
     */
    public TClickLiuYaoRect m_clkYao;
    /**
     * Spans the six-row area: left is fixed at 1, right at the canvas width, and the height is
     * twelve glyph heights.
     */
    public Rect g_yaoRc;
    /**
     * Only top is set during drawing: it is one glyph height below the hint text, or below the
     * color legend when there is no hint.
     */
    public Rect g_rcEvent;
    /**
     * A box three glyph widths wide at the right edge, with the same vertical span as the color
     * legend.
     */
    public Rect g_rcFast;

    // ===== 私有字段 =====
    private TGuaInfo m_info;
    /**
     * Only dateStyle is read; it decides whether a fifth pillar is shown in the header.
     */
    private TGuaInputInfo m_in;
    /**
     * naGan switches to one-character labels plus stems, bKongLine enables void underlines,
     * bAnDong enables hidden-moving marks.
     */
    private TLiuYaoSet m_set;
    /**
     * Left margin shared by the header, the title line, the six rows and the shen-sha lines.
     */
    private int m_xLeft;
    /**
     * Rows use this size plus 2 in bold; the shen-sha lines and legend use this size minus 2 in
     * normal weight.
     */
    private int m_iFontSize;
    /**
     * Stroke width used for underlines inside the rows; the legend frame uses half of it.
     */
    private float m_fLineWid;
    private int LH = 10; // 行间距
    /**
     * Must be non-null; an empty string hides both the label box and the hint text.
     */
    private String m_sHint; // 提示文字

    // 六冲六合三合三会 颜色表
    private final int[] ChongHe_Color = {Color.rgb(255, 0, 0), Color.rgb(0, 160, 0), Color.rgb(255, 192, 0), Color.rgb(146, 0, 159)};
    // 旺相休囚死 颜色表
    private final int[] WangShuai_Color = {Color.rgb(255, 0, 0), Color.rgb(146, 0, 159), Color.rgb(0, 128, 0), Color.rgb(128, 0, 0), Color.rgb(0, 0, 128)};
    // 五行颜色表
    private final int[] WuXing_Color = {Color.rgb(0, 0, 160), Color.rgb(0, 128, 0), Color.rgb(255, 0, 0), Color.rgb(255, 192, 0), Color.rgb(192, 192, 192)};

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
        // This rectangle uses two glyph heights per row, while rcYao below uses fYaoHei (2.5), so
        // the two differ in height.
        g_yaoRc.right = xWidth;
        g_yaoRc.top = LH + y;
        g_yaoRc.bottom = (int) (g_yaoRc.top + 6.0F * (fTmpCharHei * 2.0F));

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
            int tmp1 = m_input.zg[uChar - 1] - '0';
            // The glyph box is 1.5 glyph widths wide and one glyph high, ending at the baseline.
            double iCW = 1.5 * fTmpCharWid;
            rcTmp.left = xYao;
            rcTmp.right = (int) (rcTmp.left + iCW);
            rcTmp.top = (int) (y - fTmpCharHei);
            rcTmp.bottom = (int) (rcTmp.top + fTmpCharHei);

            paint.setColor(Color.BLACK);
            if (tmp1 == 1 || tmp1 == 3) {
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
                int tmp2 = m_input.bg[uChar - 1] - '0';
                rcTmp.left = xPan;
                rcTmp.right = (int) (rcTmp.left + iCW);
                rcTmp.top = (int) (y - fTmpCharHei);
                rcTmp.bottom = (int) (rcTmp.top + fTmpCharHei);
                paint.setColor(Color.BLACK);

                if (tmp2 == 1 || tmp2 == 3) {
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
                int ziIndIts = z + 1;
                sTmp = sTmp1.substring(z, ziIndIts);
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

}
