/*
 * Shows help text read from a raw resource, with buttons to open a web page, to show the QR-code
 * window and to close. onCreate wires the buttons, hides the share button, loads the text through
 * ShowText and then applies the saved font size. ShareApkFile builds a share intent for the
 * installed package file and passes it to a chooser.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;

public class SoftHelpDlg extends Activity implements View.OnClickListener {
    private Button BtoClose, BtoShare, BtoCode, BtoHome;
    private TextView TxtHelp;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.softhelp);

        BtoClose = findViewById(R.id.BtoHelpOk);
        TxtHelp = findViewById(R.id.TxtHelp);
        BtoClose.setOnClickListener(this);

        BtoShare = findViewById(R.id.BtoShare);
        // The share button is hidden and gets no click listener, but UiSetTextSize still sizes it.
        BtoShare.setVisibility(View.GONE);


        BtoCode = findViewById(R.id.BtoQrCode);
        BtoCode.setOnClickListener(this);

        BtoHome = findViewById(R.id.BtoHome);
        BtoHome.setOnClickListener(this);

        ShowText(R.raw.help, TxtHelp);

        UiSetTextSize();
    }

    public void onClick(View view) {
        if (view == BtoHome) {
            Intent intent = new Intent();
            // ACTION_VIEW with a web address lets the system pick an app that can open it.
            intent.setData(Uri.parse("http://www.liuyao.example/DownAnd/And.html"));
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent);
        }
        if (view == BtoCode) {
            // Opens the QR-code window on top; this window stays open beneath it.
            Intent intent = new Intent(SoftHelpDlg.this, ShowQrCodeDlg.class);
            startActivity(intent);
        }
        if (view == BtoClose) {
            finish();
        }
    }

    // 分享安装文件
    private boolean ShareApkFile(String packageName)
    {
        boolean bRet = false;
        PackageManager pm;
        pm= this.getPackageManager();
        try
        {
            // sourceDir is the path of the installed package file. An unknown package name throws
            // NameNotFoundException, and the method then returns false.
            ApplicationInfo app = pm.getPackageInfo(packageName, 0).applicationInfo;
            String apkFile = app.sourceDir;         // 获取当前应用的apk安装文件
            File file = new File(apkFile);

            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            // From API 24 the file is passed as a FileProvider content URI with a read grant. The
            // authority is the package name plus .fileProvider, and it must match a provider
            // declared for the app. If that lookup throws IllegalArgumentException, the intent is
            // sent without a stream.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    Uri apkUri = FileProvider.getUriForFile(SoftHelpDlg.this,
                            packageName+".fileProvider", file);
                    share.putExtra(Intent.EXTRA_STREAM, apkUri);
                } catch (IllegalArgumentException e) { e.printStackTrace(); }
            }else {
                // Before API 24 a plain file URI is passed.
                Uri uri = Uri.fromFile(file);
                share.putExtra(Intent.EXTRA_STREAM, uri);
            }

            share.setType("application/vnd.android.package-archive");       // 设置分享文件的类型
            // addFlags keeps the read grant set above, while setFlags would have replaced it.
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                  // 设置分享的标识符
            startActivity(Intent.createChooser(share, "Share to..."));     // 启动intent
            // true means only that the chooser was started, not that anything was shared.
            bRet = true;
        }
        catch (PackageManager.NameNotFoundException e) {  }
        return bRet;
    }

    // 显示指定id的文本内容到指定textview内。
    private void ShowText(int nResIndex, TextView tPanelName)
    {
        //读文本文件
        try (InputStream inStream = getResources().openRawResource(nResIndex)) {
            // The buffer is 10 bytes larger than available() reports, and a single read call fills
            // it.
            int len = 10 + inStream.available();

            byte[] buffer = new byte[len];    //new一个比原来大的byte型数组,加10无所谓了

            //清零
            while(--len>=0)
            {
                buffer[len] = 0;
            }

            len = inStream.read(buffer);

            // Decoded with the platform default charset.
            String strT = new String(buffer);
            // Stripping carriage returns makes CRLF line ends show as single breaks.
            strT = strT.replace("\r","");

            tPanelName.setText(strT);

            buffer = null;

        } catch (Exception e) {
            // Any failure while opening or reading, including a missing resource, shows this fixed
            // message instead.
            tPanelName.setText("文件丢失，无法读取！");
        }
    }


    /* 设置字体大小 */
    private void UiSetTextSize()
    {
        SharedPreferences settings = getSharedPreferences("xa_liuyao", Context.MODE_PRIVATE);
        int nUiSize;
        nUiSize = settings.getInt("uisize", 5);
        // 5 is the default; at that value every view keeps its layout size.
        if (nUiSize == 5)
            return;
        TextView tView0 = findViewById(R.id.TextViewShow0);
        TextView tView1 = findViewById(R.id.TextViewShow1);
        TextView tView2 = findViewById(R.id.TextViewShow2);
        tView0.setTextSize(nUiSize);
        tView1.setTextSize(nUiSize);
        tView2.setTextSize(nUiSize);
        BtoClose.setTextSize(nUiSize);
        TxtHelp.setTextSize(nUiSize);
        BtoHome.setTextSize(nUiSize);
        BtoCode.setTextSize(nUiSize);
        BtoShare.setTextSize(nUiSize);
    }
}
