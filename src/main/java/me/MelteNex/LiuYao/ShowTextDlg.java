/*
 * Displays the string passed in the intent extra ClickInfo and closes on the return button. Unless
 * the saved font size is the default 5, that size is applied to both views.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ShowTextDlg extends Activity implements View.OnClickListener {
    private Button BtoRet;
    private TextView TxtShow;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showtext);

        BtoRet = findViewById(R.id.BtoRetShow);
        TxtShow = findViewById(R.id.TxtShowText);
        BtoRet.setOnClickListener(this);

        Intent intent = getIntent();
        // A missing extra yields null, which the text view shows as empty.
        TxtShow.setText(intent.getStringExtra("ClickInfo"));

        UiSetTextSize();
    }

    public void onClick(View view) {
        if (view == BtoRet) {
            // Closes without setting a result.
            finish();
        }
    }

    /* 设置字体大小 */
    private void UiSetTextSize() {
        SharedPreferences settings = getSharedPreferences("xa_liuyao", Context.MODE_PRIVATE);
        int nUiSize;
        nUiSize = settings.getInt("uisize", 5);
        if (nUiSize == 5)
            return;
        BtoRet.setTextSize(nUiSize);
        TxtShow.setTextSize(nUiSize);
    }
}
