/*
 * Shows a fixed layout with one close button, and applies the saved font size to that button
 * unless the stored setting is the default 5.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ShowQrCodeDlg extends Activity implements View.OnClickListener {
    private Button BtoClose;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showqrcode);

        BtoClose = findViewById(R.id.BtoQrClose);
        BtoClose.setOnClickListener(this);

        UiSetTextSize();
    }

    public void onClick(View view) {
        // Closes without setting a result.
        if (view == BtoClose){ finish(); }
    }

    /* 设置字体大小 */
    private void UiSetTextSize() {
        SharedPreferences settings = getSharedPreferences("xa_liuyao", Context.MODE_PRIVATE);
        int nUiSize;
        nUiSize = settings.getInt("uisize", 5);
        // A saved value of 5 means the size from the layout is kept.
        if (nUiSize == 5)
            return;
        BtoClose.setTextSize(nUiSize);
    }

}
