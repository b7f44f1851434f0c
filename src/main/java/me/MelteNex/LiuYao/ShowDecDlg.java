/*
 * Shows a chosen interpretation text in a window anchored to the bottom of the screen, either at
 * full height or one third of it. onCreate reads the starting list position and the height mode
 * from the launching intent. It then sizes the window, applies the saved font size, fills the
 * spinner with the event classes plus three fixed entries, and shows the text for the selection.
 * ShowDecText maps the spinner position to a text producer on main.m_liuYao and passes the result
 * to SetExplainText, which renders it as HTML or as plain text. Closing hands the last position
 * back to the caller.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class ShowDecDlg extends Activity implements View.OnClickListener{
    /**
     * Spinner position of the shown text; ShowDecText refreshes it on every call, and the close
     * button returns it to the caller.
     */
    private int m_selItem;
    private Spinner SpnSel;
    private Button BtoShow, BtoClose, BtoCopy;
    private TextView EdtDec;
    private int  m_iTextSize = 0; // 窗口控件字体大小
    private boolean m_bFull = false; // 全屏？
    private Button BtoHei;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showdec);

        m_selItem = getIntent().getIntExtra("selItem", 0);
        // With no extra in the intent, the window opens at full height.
        m_bFull = getIntent().getBooleanExtra("bFull", true);

        SetWindowHeight(m_bFull);

        SpnSel = findViewById(R.id.SpnClassDec);
        BtoShow = findViewById(R.id.BtoDec);
        BtoClose = findViewById(R.id.BtoCloseDec);
        BtoCopy = findViewById(R.id.BtoCopyDecText);
        EdtDec = findViewById(R.id.EdtDec);
        BtoShow.setOnClickListener(this);
        BtoClose.setOnClickListener(this);
        BtoCopy.setOnClickListener(this);


        BtoHei = findViewById(R.id.BtoHeight);
        BtoHei.setOnClickListener(this);

        // Must run after the findViewById calls above, because it sets sizes on those views. It
        // must also run before the adapter is built, because the adapter takes m_iTextSize.
        UiSetTextSize();

        //动态生成列表项，动态加号
        String[] items = new String[Global.EventClass.length+3];   //列表项长度
        int i = 0;
        for (i=0; i<Global.EventClass.length; i++)
        {
            items[i] = String.format("【%s】", Global.EventClass[i]);
        }
        // Three fixed entries follow the event classes; with N classes they sit at positions N,
        // N+1 and N+2.
        items[i++] = "卦象解说";
        items[i++] = "六爻古断";
        items[i++] = "易经";

        //定义一个数组适配器将其与列表项相连
        MySpinnerAdapter arr_adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, items);
        //定义列表项的显示样式，包括宽度、缩进等
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // This is 0 when the saved size is the default, otherwise the saved size.
        arr_adapter.g_iTextSize = m_iTextSize;
        //将数组适配器与spinner相连接
        SpnSel.setAdapter(arr_adapter);
        // An out-of-range position from the intent falls back to the last entry; with 14 entries,
        // a value of 20 or -1 becomes 13.
        if (m_selItem<0 || m_selItem>=items.length)
            m_selItem = items.length-1;
        SpnSel.setSelection(m_selItem);

        EdtDec.setText("");
        // Shows the text for the initial selection once, without waiting for the listener.
        ShowDecText();

        SpnSel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                ShowDecText();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) { }
        });
    }

    /* 设置窗体高度：全屏或屏幕高度的三分之一 */
    private void SetWindowHeight(boolean bFull)
    {
        // getRealMetrics gives the whole display height, including system bars; on a 2400-pixel
        // display the window is 2400 tall in full mode and 800 otherwise.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm );
        int height = dm.heightPixels;  // 屏幕的的高度
        if (!bFull)
            height = height / 3;

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Bottom gravity keeps the one-third window on the lower part of the screen.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = height;
        getWindow().setAttributes(layoutParams);
    }

    public void onClick(View view)
    {
        if (view == BtoClose)
        {
            Intent intent = getIntent();
            // Writes into the launching intent so the caller gets back the position last shown,
            // under result code main.Ret_AutoDec.
            intent.putExtra("selItem", m_selItem);
            setResult(main.Ret_AutoDec, intent);
            finish();
        }
        if (view == BtoShow)
        {
            ShowDecText();
        }
        if (view == BtoCopy)
        {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(EdtDec.getText().toString());
            Toast.makeText(ShowDecDlg.this, "复制完成！",Toast.LENGTH_LONG).show();
        }
        if (view == BtoHei)
        {
            // Each press flips between full height and one third.
            m_bFull = !m_bFull;
            SetWindowHeight(m_bFull);
        }
    }

    // 显示卦例爻例呈象内容
    private void ShowDecText()
    {
        String str = "";
        // Reads the position from the spinner itself rather than from a listener argument, so both
        // the listener and the show button can take this path.
        m_selItem = SpnSel.getSelectedItemPosition();

        // Positions 0 to 10 pick per-topic texts and 11 to 13 the three fixed texts; any other
        // position shows an empty text.
        switch (m_selItem)
        {
            case 0: str = main.m_liuYao.P_CaiYun(); break;
            case 1: str = main.m_liuYao.P_XingRen(); break;
            case 2: str = main.m_liuYao.P_ZhuZhai(); break;
            case 3: str = main.m_liuYao.P_JiBing(); break;
            case 4: str = main.m_liuYao.P_TianQi(); break;
            case 5: str = main.m_liuYao.P_KaoXue(); break;
            case 6: str = main.m_liuYao.P_ShengYi(); break;
            case 7: str = main.m_liuYao.P_HunYun(); break;
            case 8: str = main.m_liuYao.P_ShiWu(); break;
            case 9: str = main.m_liuYao.P_GuanSong(); break;
            case 10: str = main.m_liuYao.P_YinZhai(); break;
            case 11: str = main.m_liuYao.Get_Gua_ZongHe(); break;
            case 12: str = main.m_liuYao.Get_GuDuan(); break;
            case 13: str = main.m_liuYao.YiJingText(); break;
            default: str = ""; break;
        }
        // main.m_liuYao decides whether the text is HTML, and that choice applies to every entry
        // alike.
        SetExplainText(EdtDec, str,main.m_liuYao.Get_UseHtml());

    }
    public void SetExplainText(TextView textView, String text, boolean bHtml)
    {
        if (bHtml)
        {
            // Line breaks become <br> first, because HTML parsing would otherwise fold them into
            // spaces.
            text = text.replace("\n","<br>");
            // From API 24 the overload that takes a flag is used; older versions only have the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                textView.setText(Html.fromHtml(text,Html.FROM_HTML_MODE_LEGACY));
            else
                textView.setText(Html.fromHtml(text));
        }
        else
            textView.setText(text);
    }

    /* 设置字体大小 */
    private void UiSetTextSize()
    {
        SharedPreferences settings = getSharedPreferences("xa_liuyao", Context.MODE_PRIVATE);
        m_iTextSize = 0;
        // The default is 5; at that value the layout's own sizes are kept and m_iTextSize stays 0.
        int nUiSize = settings.getInt("uisize", 5);
        if (nUiSize == 5)
            return;
        m_iTextSize = nUiSize;
        // The one-argument setTextSize takes the size in scaled pixels (sp).
        BtoShow.setTextSize(m_iTextSize);
        BtoClose.setTextSize(m_iTextSize);
        EdtDec.setTextSize(m_iTextSize);
        BtoCopy.setTextSize(m_iTextSize);
        BtoHei.setTextSize(m_iTextSize);
    }
}
