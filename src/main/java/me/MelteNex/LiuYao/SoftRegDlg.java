/*
 * Collects a registration number, checks it through main.m_chkSoft and reports the outcome to the
 * caller as an activity result. The intent extra reg says whether registration is already done; in
 * that case both fields show fixed text and confirming just closes. Otherwise the serial from
 * m_chkSoft.Fsoftsn is shown for copying. A 15-digit number that is typed or pasted is stored in
 * Fregcode and passes through three checks before it is written. Storage permission is requested
 * on start, and granting it ends the window with a separate result code.
 */
package me.MelteNex.LiuYao;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.InputStream;

public class SoftRegDlg extends Activity implements View.OnClickListener {
    private Button BtoClose, BtoOk, BtoCopy, BtoPaste;
    private EditText EdtSer, EdtReg;
    private TextView TxtSoftReg;
    private boolean m_bFlag = false;            // 是否已经注册

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.softreg);
        setTitle("青石六爻 3.9.30 ");

        // A missing extra counts as not yet registered.
        m_bFlag = getIntent().getBooleanExtra("reg", false);

        BtoOk = (Button) findViewById(R.id.BtoRegOk);
        BtoClose = (Button) findViewById(R.id.BtoRegClose);
        EdtSer = (EditText) findViewById(R.id.EdtSerNum);
        EdtReg = (EditText) findViewById(R.id.EdtRegNum);
        BtoCopy = (Button) findViewById(R.id.BtoSerCopy);
        BtoPaste = (Button) findViewById(R.id.BtoRegPaste);
        BtoOk.setOnClickListener(this);
        BtoClose.setOnClickListener(this);
        BtoCopy.setOnClickListener(this);
        BtoPaste.setOnClickListener(this);
        if (m_bFlag) {
            EdtSer.setText("已注册");
            EdtReg.setText("已注册");
        } else {
            EdtSer.setText(main.m_chkSoft.Fsoftsn);
            EdtReg.setText("");
        }

        TxtSoftReg = (TextView) findViewById(R.id.TxtSoftReg);

        ShowText(R.raw.softreg, TxtSoftReg);
        UiSetTextSize();

        // When permission is missing, a request is issued and the serial field is overwritten with
        // a prompt, so copying at that point copies the prompt.
        if(!CheckPhonePremssion()){
            EdtSer.setText("请打开需要的权限！");
        }
    }

    // 显示指定id的文本内容到指定textview内。
    private void ShowText(int nResIndex, TextView tPanelName) {
        try {
            //读文本文件
            InputStream inStream = getResources().openRawResource(nResIndex);
            // The buffer is 10 bytes larger than available() reports, and one read call fills it.
            int len = 10 + inStream.available();

            byte[] buffer = new byte[len];    //new一个比原来大的byte型数组,加10无所谓了

            //清零
            while (--len >= 0) {
                buffer[len] = 0;
            }

            len = inStream.read(buffer);

            // Decoded with the platform default charset; carriage returns are stripped next so
            // that CRLF line ends show as single breaks.
            String strT = new String(buffer);
            strT = strT.replace("\r", "");

            tPanelName.setText(strT);

            buffer = null;

        } catch (Exception e) {
            // Any failure, including a missing resource, shows a fixed message.
            tPanelName.setText("文件丢失，无法读取！");
        }
    }

    public void onClick(View view) {
        if (view == BtoClose) {
            // Result code 0 with no data tells the caller that nothing changed.
            setResult(0);
            finish();
        }

        if (view == BtoCopy) {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies whatever the serial field holds, which may be one of the fixed texts set in
            // onCreate.
            cmb.setText(EdtSer.getText().toString());
            Toast.makeText(SoftRegDlg.this, "系列号复制完成！", Toast.LENGTH_LONG).show();
        }

        if (view == BtoPaste) {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence clipText = cmb.getText();
            // A clipboard with no text leaves the field unchanged; pasted text is trimmed.
            if (clipText != null)
                EdtReg.setText(clipText.toString().trim());
        }

        if (view == BtoOk) {
            // When already registered, the window closes with result 0 without checking the field.
            if (m_bFlag) {
                setResult(0);
                finish();
                return;
            }
            boolean bOk = false;
            String sNum = EdtReg.getText().toString();
            sNum = sNum.trim();
            // Length is checked after trimming, so " 123456789012345 " passes, while 14 digits
            // lead to the prompt to enter a number.
            bOk = (sNum.length() == 15);
            if (bOk) {
                for (int i = 0; i < 15; i++) {
                    // Any non-digit, such as a space inside the number, shows a toast and keeps
                    // the window open.
                    if ((sNum.charAt(i) < '0' || sNum.charAt(i) > '9')) {
                        Toast.makeText(SoftRegDlg.this, "请输入数字。", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // Stored before the checks, which take no arguments.
                main.m_chkSoft.Fregcode = sNum;
                // Each check runs only if the ones before it passed, because && stops at the first
                // false.
                bOk = bOk && main.m_chkSoft.ChkNumA();
                bOk = bOk && main.m_chkSoft.ChkNumB();
                bOk = bOk && main.m_chkSoft.ChkNumC();
                if (bOk) {
                    main.m_chkSoft.WriteRegCode(sNum);
                    m_bFlag = true;
                    Toast.makeText(SoftRegDlg.this, "注册成功！", Toast.LENGTH_LONG).show();
                }
                // Any well-formed 15-digit number closes the window with result 104, and the reg
                // extra tells the caller whether it passed.
                Intent intent = getIntent();
                intent.putExtra("reg", m_bFlag);
                setResult(104, intent);
                finish();
            } else {
                Toast.makeText(SoftRegDlg.this, "请输入注册号。", Toast.LENGTH_LONG).show();
            }
        }
    }


    /* 设置字体大小 */
    private void UiSetTextSize() {
        SharedPreferences settings = getSharedPreferences("xa_liuyao", Context.MODE_PRIVATE);
        int nUiSize;
        nUiSize = settings.getInt("uisize", 5);
        if (nUiSize == 5)
            return;
        TextView tView0 = (TextView) findViewById(R.id.TextViewXiLieHao);
        TextView tView1 = (TextView) findViewById(R.id.TextViewZhuCeHao);
        tView0.setTextSize(nUiSize);
        tView1.setTextSize(nUiSize);
        TxtSoftReg.setTextSize(nUiSize);
        BtoOk.setTextSize(nUiSize);
        BtoClose.setTextSize(nUiSize);
        EdtSer.setTextSize(nUiSize);
        EdtReg.setTextSize(nUiSize);
        BtoCopy.setTextSize(nUiSize);
        BtoPaste.setTextSize(nUiSize);
    }

    private boolean CheckPhonePremssion() {
        if (ContextCompat.checkSelfPermission(SoftRegDlg.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1314 ties this request to its handler in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(SoftRegDlg.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1314);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        if (requestCode == 1314) {
            // An empty result array, as when the request is cancelled, counts as denied.
            boolean bSave = paramArrayOfInt.length > 0 && paramArrayOfInt[0] == PackageManager.PERMISSION_GRANTED;
            if (!bSave) {
                Toast.makeText(SoftRegDlg.this, "没有开启存储权限，将影响软件注册！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(SoftRegDlg.this, "已经开启存储权限，请重启软件！", Toast.LENGTH_LONG).show();
                // When permission is granted, the window closes with code 11666 and the launching
                // intent.
                setResult(11666, getIntent());
                finish();
            }
        }
    }
}
