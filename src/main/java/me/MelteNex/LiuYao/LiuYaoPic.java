/*
 * A custom view draws a five-button top menu, a logo with a slogan until a chart exists, the chart
 * itself through main.m_liuYao, a side toggle strip and a lock icon. onDraw loads sizes and
 * colours from shared preferences into Global when m_calSize is set. It also fills m_rect and
 * m_rcLock, which onTouchEvent then uses as hit areas, so touches only find these regions after
 * the first draw. onTouchEvent flips the lock, turns swipes or strip taps into a flip of
 * main.g_data.gua.iStyle, passes chart taps to main.m_liuYao and starts dialogs for menu taps. All
 * of this works through static state in main and Global.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

public class LiuYaoPic extends View {
    private int m_wid;
    private int m_hei;
    /**
     * Set on every ACTION_UP to the tapped menu column (0 to 4), or to -1 when the touch lies
     * outside the menu bar's height.
     */
    public int m_menuId = -1;
    private Context m_content;
    private boolean m_bFont;    // 是否加载完字体
    private int m_iFont;        // 字体大小
    private int m_iFontBk;        // 字体大小
    private int m_iFontMenuHei;   // 量字体时的导航栏高度
    private Rect m_bkRect = new Rect();
    private Rect m_rect = new Rect();// 体用切换区域
    private Bitmap m_bkBmp;
    private boolean m_bBack;
    /**
     * Coordinates of the latest touch event, also read by the long-click listener to locate the
     * pressed point.
     */
    float m_x;
    float m_y;

    private Rect m_rcLock = new Rect();// 锁定
    private boolean m_bLock = false;
    /**
     * Static, so it is shared by every instance: while true, the next onDraw reloads the scaled
     * defaults and saved preferences, then clears it; setting it true again forces a reload.
     */
    public static boolean m_calSize = true;
    /**
     * X position at ACTION_DOWN, compared with the ACTION_UP position to detect a horizontal
     * swipe.
     */
    private float m_fDownX;

    /**
     * The order must match the switch in onTouchEvent: index 0 restores main.layoutMain, 1 opens
     * InputDlg, 2 PingYu, 3 DataRecordDlg and 4 CusMenuDlg.
     */
    private static final String[] MyMenuName = {
            "分析", "新建", "评语", "卦例", "菜单"
    };

    public LiuYaoPic(Context context) {
        super(context);
        m_content = context;
        m_bFont = false;
        m_iFont = 18;

        Resources res = m_content.getResources();
        // The cast below requires this drawable to be a bitmap; any other drawable type throws
        // ClassCastException.
        Drawable drawable = res.getDrawable(R.drawable.yi);
        BitmapDrawable bmpDraw = (BitmapDrawable) drawable;
        m_bkBmp = bmpDraw.getBitmap();
        // Source rectangle for drawBitmap; it starts at 1, so the first pixel row and column of
        // the image are not drawn.
        m_bkRect.left = 1;
        m_bkRect.right = m_bkBmp.getWidth();
        m_bkRect.top = 1;
        m_bkRect.bottom = m_bkBmp.getHeight();
        // The logo and slogan are drawn until onDraw first finds a chart to draw.
        m_bBack = true;

        setLongClickable(true);
        // 长按爻：在ShowTextDlg中显示该爻的信息
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // One-element array used as an out-parameter: ImgYaoHint sets bHint[0] to report
                // whether a hint exists, and ShowTextDlg starts only then.
                boolean[] bHint = new boolean[1];
                if (!m_bLock && main.m_panFlag && main.m_liuYao.Get_PanelStyle() == 0) {
                    String sHint = main.m_liuYao.ImgYaoHint(m_x, m_y, bHint);
                    if (bHint[0])
                        m_content.startActivity(new Intent(m_content, ShowTextDlg.class).putExtra("ClickInfo", sHint));
                }
                // Returning true consumes the long press in every case, even when no dialog was
                // started.
                return true;
            }
        });
        setFocusable(true); // 产生按键焦点
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        int idx;
        Rect bounds = new Rect();
        RectF rec = new RectF();

        m_wid = getWidth();
        m_hei = getHeight();

        // 设置大小
        if (m_calSize) {
            SharedPreferences settings = m_content.getSharedPreferences("xa_liuyao", Context.MODE_PRIVATE);

            // Ratios against a 1080x1920 reference screen; for example, 720x1280 gives about 0.667
            // for both, so the default font becomes 32 and the default menu height 66.
            float wRadio = (float) (main.g_scrWid * 1.0 / 1080);
            float hRadio = (float) (main.g_scrHei * 1.0 / 1920);
            Global.G_DefFontSize = (int) (48 * wRadio);
            Global.G_DefMenuHei = (int) (100 * hRadio);

            // Saved values under "xa_liuyao" take precedence over the computed defaults.
            Global.MyMenuHei = settings.getInt("menuHei", Global.G_DefMenuHei);
            Global.BkColor = settings.getInt("iBkColor", Global.BkColor_Def);
            Global.BkColor_Img = settings.getInt("iBkColorImg", 0);

            m_calSize = false;
        }

        paint.setAntiAlias(true);
        paint.setColor(Global.BkColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);


        paint.setStyle(Paint.Style.FILL);

        paint.setColor(Global.BkColor);
        canvas.drawRect(0, 0, m_wid, Global.MyMenuHei, paint);

        Typeface tf = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);    // 字体风格
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(tf);
        paint.setColor(Color.WHITE);

        // 计算适当长度
        if (!m_bFont || m_iFontMenuHei != Global.MyMenuHei) {
            // Font sizes are measured once, and again after 设置 changes the menu height. A later
            // change of view width does not recompute them.
            GetMyMenuFont(canvas, paint);
        }
        paint.setTextSize(m_iFont);

        // Each button is m_wid / 5 wide with integer division; at width 1080 that is 216 px, with
        // corner radius 216 / 6 = 36.
        for (idx = 0; idx < 5; idx++) {
            // 画按钮
            int x = m_wid / 5 * idx;                // 左
            int y = Global.MyMenuHei;               // 底
            rec.left = x;
            rec.top = 0;
            rec.right = x + m_wid / 5;
            rec.bottom = y;

            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rec, m_wid / 5 / 6, m_wid / 5 / 6, paint);

            // 画字
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(128, 128, 128));

            String sText = MyMenuName[idx];
            paint.getTextBounds(sText, 0, sText.length(), bounds);
            // Centres the label horizontally in its button; the y value puts the bottom of the
            // text bounds at the baseline, so the label sits vertically centred in the menu bar.
            x = (m_wid / 5 - bounds.width()) / 2 + m_wid / 5 * idx;
            y = (Global.MyMenuHei - bounds.height()) / 2 + bounds.height();
            canvas.drawText(MyMenuName[idx], x, y, paint);
        }

        // The toggle strip is inv = m_hei / 12 tall and m_wid / 15 wide at the right edge; at
        // height 1800, inv is 150, the bottom is 450 + 75 = 525 and the top is 375.
        int inv = m_hei / 12; // 间隔
        // 右侧的体用切换区域
        m_rect.bottom = m_hei / 4 + inv / 2;
        m_rect.top = m_rect.bottom - inv;
        m_rect.right = m_wid;
        m_rect.left = m_rect.right - m_wid / 15;
        // 显示文字
        if (m_bBack) {
            Rect rect = new Rect();
            paint.setTextSize(m_iFontBk);
            paint.setColor(Color.RED);
            tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);    // 字体风格
            paint.setTypeface(tf);

            String sText = "探索人生命运　弘扬易学文化";
            // Measures all 13 characters of the slogan, including the full-width space.
            paint.getTextBounds(sText, 0, 13, bounds);

            // The logo is scaled into a square a quarter of the view's width, centred in the view,
            // with the slogan centred 10 px below it.
            inv = m_wid / 4;
            rect.left = (m_wid - inv) / 2;
            rect.right = rect.left + inv;
            rect.top = (m_hei - inv) / 2;
            rect.bottom = rect.top + inv;
            canvas.drawBitmap(m_bkBmp, m_bkRect, rect, paint);
            canvas.drawText(sText, (m_wid - bounds.width()) / 2, rect.bottom + 10 + bounds.height(), paint);
        }

        // Once a chart exists, Draw_Pan_Shi paints it and m_bBack is cleared, so the logo never
        // returns; invalidate schedules another frame, so the view keeps redrawing while a chart
        // is shown.
        if (main.m_liuYao != null && main.m_panFlag) {
            main.m_liuYao.Draw_Pan_Shi(canvas, paint, m_wid, m_hei);
            m_bBack = false;
            invalidate();
        }

        // 显示"体用"
        Rect rcTU = new Rect();
        idx = m_rect.width();
        int iHei = m_rect.height();
        rcTU.right = m_rect.right;
        rcTU.left = (int) (rcTU.right - idx * 0.25);
        idx = m_rect.top + iHei / 2;
        rcTU.top = idx - iHei / 8;
        rcTU.bottom = rcTU.top + iHei / 8 * 2;
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rcTU, paint);

        // 画锁定标志
        inv = m_wid / 20;
        int h = m_hei / 20;
        m_rcLock.right = m_wid;
        m_rcLock.left = m_rcLock.right - inv;
        m_rcLock.top = Global.MyMenuHei + Global.MyMenuHei / 2;
        m_rcLock.bottom = m_rcLock.top + h;
        rcTU.right = m_rcLock.right;
        rcTU.left = rcTU.right - m_rcLock.width() / 2;
        rcTU.top = m_rcLock.top + m_rcLock.height() / 4;
        rcTU.bottom = rcTU.top + m_rcLock.height() / 2;
        float fWid = paint.getStrokeWidth();
        if (!m_bLock) {
            paint.setColor(Color.rgb(0, 128, 0));
        } else {
            paint.setColor(Color.RED);
            paint.setStrokeWidth(m_iFont / 10);
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rcTU, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawLine(rcTU.left, rcTU.top + rcTU.height() / 2, rcTU.right, rcTU.top + rcTU.height() / 2, paint);
        canvas.drawLine(rcTU.left + rcTU.width() / 2, rcTU.top, rcTU.left + rcTU.width() / 2, rcTU.bottom, paint);
        paint.setStrokeWidth(fWid);
    }

    /**
     * Grows the size from 1 until the three-character sample reaches a fifth of the width or its
     * height plus 6 reaches the menu height, then steps back one, giving the largest size that
     * fits both limits.
     */
    private void GetMyMenuFont(Canvas canvas, Paint paint) {
        Rect bounds = new Rect();
        int iWid = m_wid / 5;
        m_iFont = 1;

        // 获得菜单的字体
        do {
            paint.setTextSize(m_iFont);

            String text = "中国家";
            paint.getTextBounds(text, 0, text.length(), bounds);
            if (bounds.width() >= iWid) break;

            if (bounds.height() + 6 >= Global.MyMenuHei) break;

            ++m_iFont;
        } while (true);
        // If even size 1 fails a check, m_iFont ends at 0.
        --m_iFont;

        // 获得背景文字的字体
        iWid = m_wid;
        m_iFontBk = 1;
        do {
            paint.setTextSize(m_iFontBk);

            String text = "国家探索人生命运　弘扬易学文化国家";
            paint.getTextBounds(text, 0, 17, bounds);

            if (bounds.width() >= iWid) break;

            ++m_iFontBk;
        } while (true);
        m_bFont = true;
        // Records the menu height the sizes were measured for, so onDraw can detect a later
        // change.
        m_iFontMenuHei = Global.MyMenuHei;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect rectAnswer = new Rect();
        boolean bUp = false;

        this.m_x = event.getX();
        this.m_y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_UP) {
            bUp = true;
        } else {
            bUp = false;
        }
        // 是否锁定
        if (m_x > m_rcLock.left && m_x < m_rcLock.right
                && m_y > m_rcLock.top && m_y < m_rcLock.bottom
                && bUp) {
            m_bLock = !m_bLock;
            Toast.makeText(m_content, m_bLock ? "锁定屏幕！"
                    : "屏幕可点击！", Toast.LENGTH_SHORT).show();
            invalidate();
        }
        if (m_bLock) {
            return super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            m_fDownX = m_x;
        }

        if (event.getAction() == MotionEvent.ACTION_UP && main.m_panFlag) {
            // A horizontal move of more than 50 px counts as a swipe, e.g. down at 100 and up at
            // 170: iStyle flips between 0 and 1 and the method returns before any tap handling, so
            // a swipe never triggers a menu button.
            if (m_x - m_fDownX < -50 || m_x - m_fDownX > 50) {
                // 体用转换
                main.g_data.gua.iStyle = (byte) (1 - main.g_data.gua.iStyle);
                main.m_liuYao.SetExplainText(main.g_data.gua.iStyle, main.m_txtShow);
                invalidate();

                return super.onTouchEvent(event);
            }
        }

        // A tap inside the toggle strip flips iStyle the same way.
        if (m_x > m_rect.left && m_x < m_rect.right
                && m_y > m_rect.top && m_y < m_rect.bottom && bUp && main.m_panFlag) {
            // 体用转换
            main.g_data.gua.iStyle = (byte) (1 - main.g_data.gua.iStyle);
            main.m_liuYao.SetExplainText(main.g_data.gua.iStyle, main.m_txtShow);
            invalidate();
        }

        if (main.m_panFlag && bUp) {
            // 处理重画等点击操作
            main.m_liuYao.Click_LiuYaoPan(m_x, m_y);

            // Chart regions are measured from below the menu bar, so the menu height is subtracted
            // from y before hit-testing them.
            float y = m_y - Global.MyMenuHei;
            // 判断是否点击事件区域
            Rect rec = main.m_liuYao.g_rcEvent;
            if (m_x > rec.left && m_x < rec.right
                    && y > rec.top && y < rec.bottom
                    && main.m_liuYao.Get_PanelStyle() == 0) { // 事件发生点
                // Click_EventRect returns -1 when no item was hit.
                int idx = main.m_liuYao.Click_EventRect(m_x, y);
                if (idx != -1) {
                    // This cast requires the view's context to be an Activity. The request codes
                    // let the host tell the results apart.
                    Intent intentDec = new Intent(m_content, ShowDecDlg.class);
                    intentDec.putExtra("selItem", idx);
                    intentDec.putExtra("bFull", false);
                    ((Activity) m_content).startActivityForResult(intentDec, main.Ret_AutoDec);
                }
            }

            rec = main.m_liuYao.g_rcFast;
            if (m_x > rec.left && m_x < rec.right
                    && y > rec.top && y < rec.bottom
                    && !main.m_liuYao.IsHide_FastGua()) { //显示快速起卦
                FastGua();
            }
        }
        if (bUp) {
            // 顶部菜单
            if (m_y < 0 || m_y > Global.MyMenuHei) {
                m_menuId = -1;
            } else {
                // The column is the truncated quotient; at width 1080, x = 500 gives 500 / 216 = 2
                // (评语). A value of 5 or more falls to the default case.
                m_menuId = (int) (m_x / (m_wid / 5));
            }
            switch (m_menuId) {
                case 0:    // 返回
                    ((Activity) m_content).setContentView(main.layoutMain);
                    break;

                case 4:
                    Intent customMenuIntent = new Intent(m_content, CusMenuDlg.class);
                    ((Activity) m_content).startActivityForResult(customMenuIntent, main.Ret_Cus_Menu_One);

                    break;

                case 3:
                    // 记录的卦例
                    Intent intentExam = new Intent(m_content, DataRecordDlg.class);
                    intentExam.putExtra("LastId", main.GetLastId());
                    ((Activity) m_content).startActivityForResult(intentExam, main.Ret_PaiData);
                    break;

                case 2:    // 评语
                    if (main.m_panFlag) {
                        Intent intentPingYu = new Intent(m_content, PingYu.class);
                        intentPingYu.putExtra("mingId", main.GetMingId());
                        m_content.startActivity(intentPingYu);
                    } else {
                        Toast.makeText(m_content, "请先排一个正确的六爻盘！",
                                Toast.LENGTH_SHORT).show();
                    }

                    break;

                case 1:    // 新建
                    // 重新定义
                    Intent intentNow = new Intent(m_content, InputDlg.class);
                    ((Activity) m_content).startActivityForResult(intentNow, main.Ret_Pai);
                    break;
                default:    // 无动作
                    break;
            }
        }
        // The view is redrawn after every touch event that is not swallowed by the lock.
        invalidate();
        return super.onTouchEvent(event);
    }

    // 快速起卦
    private void FastGua() {
        // All three checks must pass, otherwise a toast is shown and nothing changes.
        if (!main.m_chkSoft.ChkNumA() || !main.m_chkSoft.ChkNumB() || !main.m_chkSoft.ChkNumC()) {
            Activity activity = (Activity) m_content;
            Toast.makeText(activity, "未注册，不能使用此功能！", Toast.LENGTH_LONG).show();
            return;
        }

        if (!main.m_fastGua.Run()) return;

        // 开始排盘
        main.m_panFlag = false;
        if (!main.m_liuYao.Run(main.g_data.gua)) {
            Toast.makeText(m_content, main.m_liuYao.g_sErr, Toast.LENGTH_LONG).show();
            return;
        }

        main.m_panFlag = true;
        // 根据体用卦调整显示
        main.m_liuYao.SetExplainText(main.g_data.gua.iStyle, main.m_txtShow);
        invalidate();

        // Resets the remark record and overwrites the remark file with the placeholder prompt; the
        // write result is ignored.
        main.m_mark.isOld = 0;
        main.m_mark.id = -1;
        WriteRemarkFile("写上你的评语：");
    }

    private boolean WriteRemarkFile(String sNote) {
        // The file lives in the app's private files directory and is truncated on each write; the
        // text is encoded with the platform default charset.
        String FILENAME = m_content.getFilesDir().getAbsolutePath() + "/" + "PingYu.txt";
        boolean bOk = false;
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(FILENAME);
            os.write(sNote.getBytes());
            os.flush();
            os.close();

            bOk = true;
        } catch (IOException ex) {

        }
        // True only when the open, write, flush and close calls all succeed; any IOException
        // yields false.
        return bOk;
    }
}
