/*
 * Lets the user choose one hexagram name from eight palace spinners and mark moving lines, then
 * returns two seven-char arrays to the caller. onCreate fills each spinner with a header item at
 * position 0 followed by eight names from Global.C64Gua. Choosing a real name in one spinner
 * resets the other seven to their header. When the confirm button is pressed, onClick calls
 * GetGua, which turns the chosen name into line characters through Global.MakeGua and applies the
 * checked boxes. The two arrays are then packed into the launching intent under "zg" and "bg" and
 * returned as the activity result.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class GuaNameDlg extends Activity implements View.OnClickListener {
    private Button BtoBu, BtoCancel;
    /**
     * Spn0..Spn7 hold palaces 0..7 in the same order as Global.XianGua and the rows of
     * Global.C64Gua, so a spinner's index is also its palace row.
     */
    private Spinner Spn0, Spn1, Spn2, Spn3, Spn4, Spn5, Spn6, Spn7;
    /**
     * Chk0..Chk5 mark moving lines in reverse array order: Chk0 affects Azg[5] and Chk5 affects
     * Azg[0]. ChkDefault is separate and only stores a setting through main.g_guaTool.
     */
    private CheckBox Chk0, Chk1, Chk2, Chk3, Chk4, Chk5, ChkDefault;
    /**
     * Six line characters followed by a 0 terminator at index 6. GetGua fills Azg from the two
     * trigrams of the chosen name, and moving lines add 2 to their entries.
     */
    private char[] Azg = new char[7];
    /**
     * Starts as a copy of Azg. Only the positions whose checkbox is ticked are rewritten, so the
     * unmarked lines stay equal in both arrays.
     */
    private char[] Abg = new char[7];
    /**
     * Zero means the layout's own sizes are kept; any other value is the stored "uisize"
     * preference and is handed to every spinner adapter as g_iTextSize.
     */
    private int m_iTextSize = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guaname);
        BtoBu = findViewById(R.id.BtoBuNameGua);
        BtoCancel = findViewById(R.id.BtoCancelNameGua);
        BtoBu.setOnClickListener(GuaNameDlg.this);
        BtoCancel.setOnClickListener(GuaNameDlg.this);
        Spn0 = findViewById(R.id.SpnGong0);
        Spn1 = findViewById(R.id.SpnGong1);
        Spn2 = findViewById(R.id.SpnGong2);
        Spn3 = findViewById(R.id.SpnGong3);
        Spn4 = findViewById(R.id.SpnGong4);
        Spn5 = findViewById(R.id.SpnGong5);
        Spn6 = findViewById(R.id.SpnGong6);
        Spn7 = findViewById(R.id.SpnGong7);
        Chk0 = findViewById(R.id.ChkYao0);
        Chk1 = findViewById(R.id.ChkYao1);
        Chk2 = findViewById(R.id.ChkYao2);
        Chk3 = findViewById(R.id.ChkYao3);
        Chk4 = findViewById(R.id.ChkYao4);
        Chk5 = findViewById(R.id.ChkYao5);
        ChkDefault = findViewById(R.id.ChkDefaultGua);

        // This must run after the buttons and checkboxes are looked up, because it resizes them.
        // It must also run before the adapter loop, which copies m_iTextSize into each adapter.
        UiSetTextSize();

        MySpinnerAdapter adapter = null;
        // Nine entries per palace: index 0 is the header and indexes 1..8 are the names, so
        // spinner position p shows C64Gua[i * 8 + p - 1].
        String[][] s = new String[8][9];
        Spinner spn = null;

        for (int i = 0; i < 8; i++) {
            // Position 0 is a label rather than a hexagram, and GetGua treats a spinner at
            // position 0 as having no choice.
            s[i][0] = String.format("【%s宫】", Global.XianGua[i]);
            for (int j = 0; j < 8; j++) {
                String sgua = Global.C64Gua[i * 8 + j];
                // Names shorter than four characters get a leading full-width space so the entries
                // line up. Only the displayed copy is padded; GetGua reads the unpadded name from
                // Global.C64Gua.
                if (sgua.length() < 4) sgua = "　" + sgua;
                s[i][j + 1] = sgua;
            }
            // Every case builds the same kind of adapter; the switch only maps the loop index to
            // its spinner field.
            switch (i) {
                case 0:
                    spn = Spn0;
                    adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, s[i]);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    adapter.g_iTextSize = m_iTextSize;
                    break;
                case 1:
                    spn = Spn1;
                    adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, s[i]);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    adapter.g_iTextSize = m_iTextSize;
                    break;
                case 2:
                    spn = Spn2;
                    adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, s[i]);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    adapter.g_iTextSize = m_iTextSize;
                    break;
                case 3:
                    spn = Spn3;
                    adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, s[i]);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    adapter.g_iTextSize = m_iTextSize;
                    break;
                case 4:
                    spn = Spn4;
                    adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, s[i]);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    adapter.g_iTextSize = m_iTextSize;
                    break;
                case 5:
                    spn = Spn5;
                    adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, s[i]);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    adapter.g_iTextSize = m_iTextSize;
                    break;
                case 6:
                    spn = Spn6;
                    adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, s[i]);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    adapter.g_iTextSize = m_iTextSize;
                    break;
                case 7:
                    spn = Spn7;
                    adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, s[i]);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    adapter.g_iTextSize = m_iTextSize;
                    break;
            }
            spn.setAdapter(adapter);
            // Position 0 is selected before any listener is attached, so every dialog opens with
            // no hexagram chosen.
            spn.setSelection(0);
        }

        // The box starts ticked only when the stored setting equals 2.
        ChkDefault.setChecked(main.g_guaTool.Read_InvokeSet() == 2);
        ChkDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking writes the setting at once, not on confirm: 2 when ticked and -1 when
                // unticked, so cancelling the dialog does not undo it.
                int userFlag = -1;
                if (ChkDefault.isChecked())
                    userFlag = 2;
                main.g_guaTool.Write_InvokeSet(userFlag);
            }
        });

        //选择本宫卦，则其余宫位应为0
        Spn0.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Resetting the other spinners fires their listeners with position 0, which do
                // nothing, so the reset does not cascade back. The same pattern repeats for each
                // of the eight spinners.
                if (position > 0) {
                    Spn1.setSelection(0);
                    Spn2.setSelection(0);
                    Spn3.setSelection(0);
                    Spn4.setSelection(0);
                    Spn5.setSelection(0);
                    Spn6.setSelection(0);
                    Spn7.setSelection(0);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Spn1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (position > 0) {
                    Spn0.setSelection(0);
                    Spn2.setSelection(0);
                    Spn3.setSelection(0);
                    Spn4.setSelection(0);
                    Spn5.setSelection(0);
                    Spn6.setSelection(0);
                    Spn7.setSelection(0);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Spn2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (position > 0) {
                    Spn1.setSelection(0);
                    Spn0.setSelection(0);
                    Spn3.setSelection(0);
                    Spn4.setSelection(0);
                    Spn5.setSelection(0);
                    Spn6.setSelection(0);
                    Spn7.setSelection(0);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Spn3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (position > 0) {
                    Spn1.setSelection(0);
                    Spn2.setSelection(0);
                    Spn0.setSelection(0);
                    Spn4.setSelection(0);
                    Spn5.setSelection(0);
                    Spn6.setSelection(0);
                    Spn7.setSelection(0);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Spn4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (position > 0) {
                    Spn1.setSelection(0);
                    Spn2.setSelection(0);
                    Spn3.setSelection(0);
                    Spn0.setSelection(0);
                    Spn5.setSelection(0);
                    Spn6.setSelection(0);
                    Spn7.setSelection(0);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Spn5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (position > 0) {
                    Spn1.setSelection(0);
                    Spn2.setSelection(0);
                    Spn3.setSelection(0);
                    Spn4.setSelection(0);
                    Spn0.setSelection(0);
                    Spn6.setSelection(0);
                    Spn7.setSelection(0);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Spn6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (position > 0) {
                    Spn1.setSelection(0);
                    Spn2.setSelection(0);
                    Spn3.setSelection(0);
                    Spn4.setSelection(0);
                    Spn5.setSelection(0);
                    Spn0.setSelection(0);
                    Spn7.setSelection(0);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Spn7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (position > 0) {
                    Spn1.setSelection(0);
                    Spn2.setSelection(0);
                    Spn3.setSelection(0);
                    Spn4.setSelection(0);
                    Spn5.setSelection(0);
                    Spn6.setSelection(0);
                    Spn0.setSelection(0);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        // There is no return here, but the next test cannot match because v is BtoCancel.
        if (v == BtoCancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
        if (v == BtoBu) {
            // GetGua returns false only when every spinner is at its header, and in that case the
            // toast keeps the dialog open.
            if (!GetGua()) {
                Toast.makeText(this, "请选择一个卦名！", Toast.LENGTH_LONG).show();
                return;
            }
            // The launching intent is reused to carry the two arrays back, so any extras it
            // already had travel with them.
            intent = getIntent();
            bundle = new Bundle();
            bundle.putCharArray("zg", Azg);
            bundle.putCharArray("bg", Abg);
            intent.putExtras(bundle);
            // The caller tells this result apart from RESULT_CANCELED by the code Gua_GuaName.
            setResult(InputDlg.Gua_GuaName, intent);
            finish();
        }
    }

    /**
     * Reads the first spinner that holds a real choice, builds Azg from the two trigrams of the
     * chosen name, copies Azg into Abg, then applies the six checkboxes. It returns false only
     * when no spinner has a choice.
     */
    private boolean GetGua() {
        String gua, sgua;
        String[] xiangGua = {"天", "泽", "火", "雷", "风", "水", "山", "地"};
        char[] pgua = new char[4];
        //挑选出已选定卦
        Spinner spn = null;
        int i, j, k, l;
        // The loop stops at the first spinner with a position above 0; if the loop runs out, i
        // ends at 8.
        for (i = 0; i < 8; i++) {
            switch (i) {
                case 0:
                    spn = Spn0;
                    break;
                case 1:
                    spn = Spn1;
                    break;
                case 2:
                    spn = Spn2;
                    break;
                case 3:
                    spn = Spn3;
                    break;
                case 4:
                    spn = Spn4;
                    break;
                case 5:
                    spn = Spn5;
                    break;
                case 6:
                    spn = Spn6;
                    break;
                case 7:
                    spn = Spn7;
                    break;
            }
            if (spn.getSelectedItemPosition() > 0) break;
        }
        if (i >= 8) return false;
        k = spn.getSelectedItemPosition();
        // Position k maps back to the same entry that onCreate showed. For example, spinner 2 at
        // position 3 reads C64Gua[2 * 8 + 3 - 1], which is C64Gua[18], the entry stored at
        // s[2][3].
        gua = Global.C64Gua[i * 8 + k - 1];
        // The first name in a palace is turned into a trigram pair by doubling its last character.
        // For example, a name ending in 天 becomes "天天". Every other name uses its first two
        // characters directly.
        if (k == 1) { //本宫卦
            sgua = gua.substring(gua.length() - 1, gua.length());
            sgua = sgua + sgua;
        } else {
            sgua = gua.substring(0, 2);
        }
        k = 0;
        // Each of the two characters is looked up in xiangGua. Its index goes to Global.MakeGua,
        // and the first three chars of the result are copied in. The first character fills
        // Azg[0..2] and the second fills Azg[3..5], with k advancing by 3 after each match.
        for (i = 1; i <= 2; i++) {
            for (j = 0; j <= 7; j++) {
                if (sgua.substring(i - 1, i).compareTo(xiangGua[j]) == 0) {
                    Global.MakeGua((short) j, pgua);
                    for (l = 0; l < 3; l++) Azg[k + l] = pgua[l];
                    k += 3;
                    break;
                }
            }
        }
        Azg[6] = 0x0;
        // The terminator is copied too, so Abg keeps the same six-plus-terminator layout.
        for (i = 0; i < 7; i++) Abg[i] = Azg[i];
        boolean bChecked = false;
        for (i = 0; i <= 5; i++) {
            switch (i) {
                case 0:
                    bChecked = Chk0.isChecked();
                    break;
                case 1:
                    bChecked = Chk1.isChecked();
                    break;
                case 2:
                    bChecked = Chk2.isChecked();
                    break;
                case 3:
                    bChecked = Chk3.isChecked();
                    break;
                case 4:
                    bChecked = Chk4.isChecked();
                    break;
                case 5:
                    bChecked = Chk5.isChecked();
                    break;
            }
            if (bChecked) {
                // The index is reversed: Chk0 maps to j = 5, and Chk5 maps to j = 0.
                j = 5 - i;
                // A marked line's digit d becomes d + 2 in Azg and 3 - d in Abg. For example, '0'
                // gives Azg '2' and Abg '3', and '1' gives Azg '3' and Abg '2'.
                Azg[j] += 2;
                Abg[j] = (char) ('5' - Azg[j] + '0');
            }
        }
        return true;
    }

    private void UiSetTextSize() {
        // The "uisize" key in the "xa_liuyao" preferences decides the size. A missing key reads as
        // 5.
        SharedPreferences setting = this.getSharedPreferences("xa_liuyao", MODE_PRIVATE);
        m_iTextSize = 0;
        int ui_t = setting.getInt("uisize", 5);
        // The value 5 leaves every view at its layout size and m_iTextSize at 0, so the adapters
        // also keep their default.
        if (ui_t == 5) return;
        m_iTextSize = ui_t;
        // The same size is applied to the two labels, both buttons, all six line boxes and the
        // setting box.
        TextView textView0 = findViewById(R.id.TextViewDong0);
        TextView textView1 = findViewById(R.id.TextViewDong1);
        textView0.setTextSize(ui_t);
        textView1.setTextSize(ui_t);
        BtoCancel.setTextSize(ui_t);
        BtoBu.setTextSize(ui_t);
        Chk0.setTextSize(ui_t);
        Chk1.setTextSize(ui_t);
        Chk2.setTextSize(ui_t);
        Chk3.setTextSize(ui_t);
        Chk4.setTextSize(ui_t);
        Chk5.setTextSize(ui_t);
        ChkDefault.setTextSize(ui_t);
    }
}
