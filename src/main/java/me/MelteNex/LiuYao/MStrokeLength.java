/*
 * Looks up a pair of integers per character from the raw resource lyword. In that resource, each
 * line starts with the character, then a separator, then two space-separated numbers. The first
 * HanZiNum call loads every line into m_strWord. The same load collects each line's first
 * character into m_sAllWord, so a position in that string is also a line index. A cmdIndex of 0
 * selects the first number, and any other value selects the second.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MStrokeLength {
    private Activity m_activity;
    /**
     * Holds one character per loaded line, in file order.
     */
    private String m_sAllWord;

    private ArrayList<String> m_strWord;

    public MStrokeLength(Activity c) {
        m_activity = c;
        m_strWord = null;
    }

    private void LoadLibrary() {
        m_strWord = new ArrayList<String>();
        m_strWord.clear();
        // If the resource cannot be opened or read, loading stops early and lookups of the
        // unloaded characters return 0.
        m_sAllWord = "";
        InputStream is = null;
        try {
            is = m_activity.getResources().openRawResource(R.raw.lyword);
        } catch (Exception e) {
            is = null;
        }
        if (is == null)
            return;

        InputStreamReader inputreader = null;
        try {
            inputreader = new InputStreamReader(is, "UTF-8");
        } catch (Exception e) {
            try { is.close(); } catch (IOException e2) {}
            return;
        }
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line;

        while (true) {
            try {
                line = buffreader.readLine();
            } catch (IOException e) {
                try { buffreader.close(); } catch (IOException e2) {}
                return;
            }
            if (line != null) {
                m_strWord.add(line);
                m_sAllWord += line.substring(0, 1);
            }
            if (line == null) {
                try { buffreader.close(); } catch (IOException e) {}
                return;
            }
        }
    }

    /**
     * Returns 0 when word is not found.
     */
    public int HanZiNum(String word, byte cmdIndex) {
        // Loads only once, because m_strWord is non-null after the first attempt even when that
        // attempt loaded nothing.
        if (m_strWord == null)
            LoadLibrary();

        // For a single character this is its line index, because each line adds exactly one
        // character to m_sAllWord.
        int nRet = m_sAllWord.indexOf(word);
        int resInt = 0;

        if (nRet >= 0) {
            String temp = m_strWord.get(nRet);
            // Skips the character and one separator; for a line like "X 12 3", iFan is 12 and iJian
            // is 3.
            String temp1 = temp.substring(2, temp.length());
            nRet = temp1.indexOf(" ");
            int iFan = Global.StrToIntDef(temp1.substring(0, nRet), 0);
            int iJian = Global.StrToIntDef(temp1.substring(nRet + 1,
                    temp1.length()), 0);
            // cmdIndex 0 returns the first number, so "X 12 3" gives 12; any other value gives 3.
            if (cmdIndex == 0)
                resInt = iFan;
            else
                resInt = iJian;
        }
        return resInt;
    }

}
