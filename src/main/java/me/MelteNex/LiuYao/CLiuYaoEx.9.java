/*
 * Builds the text of one prediction for the event class Global.EventClass[2] from the chart data
 * in m_info. A heading is formatted first. Then a long, fixed sequence of rules reads m_info's
 * arrays (zYao, bYao, liuShen, liuQin, yaoQin, Gz, riKong, gua, shi, ying), and each rule that
 * matches passes a ready-made sentence to m_expFilter through AddGood, AddNeutral or AddBad.
 * m_expFilter is cleared at the start and merged at the end, so one call owns it for its whole
 * run, and two runs must not interleave on the same instance. Most rules compare index values
 * modulo 12 or halved DiZhiwx groups modulo 5, and they compare helper results from YaoState,
 * Yao_Yao, IsYaoHeJu and ShenShaHint only against fixed codes.
 */
package me.MelteNex.LiuYao;

/**
 * Holds the output settings and chart data that P_ZhuZhai reads; none of these fields is assigned
 * inside P_ZhuZhai, so they must be set up before it is called.
 */
public class CLiuYaoEx {
    /**
     * Eight entries, one for each cGua value 0..7, each in the range 0..4. The inner/outer
     * comparison subtracts two of them modulo 5, and a cGua value outside 0..7 makes that lookup
     * throw ArrayIndexOutOfBoundsException.
     */
    private static final byte[] XianTianWx = {4, 4, 2, 1, 1, 0, 3, 3};
    /**
     * In P_ZhuZhai this only chooses between the HTML heading with bold and colour markup and the
     * plain-text heading.
     */
    private boolean m_bHtml;
    /**
     * Appended twice right after the heading, so the heading is always followed by two copies of
     * this separator before any merged explanation text.
     */
    private String m_txtWrap;
    /**
     * Chart data that every rule reads; P_ZhuZhai never writes to it and dereferences it without a
     * null check, so it must be populated before the call.
     */
    private TGuaInfo m_info;
    /**
     * Collects the sentences the rules choose. P_ZhuZhai calls Clear on it without a null check,
     * so it must be assigned before the call or the run fails with NullPointerException.
     */
    MExplainFilter m_expFilter;

    /**
     * Runs every rule in a fixed order and returns the heading followed by
     * m_expFilter.MergeExplain(). Most rules read only m_info, so their order mainly decides the
     * order in which sentences reach the filter. Several locals (ping2, ping3, rb, rt10) are
     * reused from rule to rule.
     */
    public String P_ZhuZhai() {
        String ping;
        // One-element arrays used as holders: state2 receives YaoState's flag output, and peachId2
        // keeps the index picked by the day switch below, starting at the array default of 0.
        byte[] peachId2 = new byte[1];
        byte[] state2 = new byte[1];
        // Five values indexed by a wuXing value 0..4; only the guiMu calculation reads them,
        // adding 8 modulo 12.
        byte[] zhiShen = {9, 0, 3, 9, 6};
        // Six labels, one for each position 0..5 of the per-position loop, paired by index with
        // yongShen; both arrays must keep exactly six entries, or the loop throws when it indexes
        // them.
        String[] palaceNames = {"\u5b85\u57fa\u3001\u4e95", "\u5b85\u820d\u3001\u7076", "\u95e8\u3001\u5e8a",
                "\u623f\u95f4\u3001\u7a97\u6237", "\u5c4b\u65c1\u9a6c\u8def", "\u680b\u6881\u3001\u5899\u58c1"};
        String[] yongShen = {"\u5c0f\u5b69", "\u59bb\u5b50", "\u5144\u5f1f", "\u6bcd\u4eb2", "\u7236\u4eb2", "\u7956\u4e0a"};
        // nState receives YaoState's level, which the switches read as 0, 1 or 2. trash receives
        // text from YaoState; the same StringBuffer is handed to every YaoState call in this
        // method.
        int[] nState = new int[1];
        StringBuffer trash = new StringBuffer();
        // The heading is the event-class name, a fixed suffix and two separators; the HTML form
        // wraps the label in bold, blue markup.
        if (this.m_bHtml) {
            ping = String.format("<b><font color='#0000ff'>%s\u9884\u6d4b\uff1a</font></b>%s%s", Global.EventClass[2], this.m_txtWrap, this.m_txtWrap);
        } else {
            ping = String.format("%s\u9884\u6d4b\uff1a%s%s", Global.EventClass[2], this.m_txtWrap, this.m_txtWrap);
        }
        // Clearing first drops sentences left over from an earlier run, because the filter is a
        // field reused across calls; everything merged at the end then comes from this call.
        m_expFilter.Clear();
        // shi is a position 0..5 used as a column into zYao: row 0 at that column supplies the
        // value passed to YaoState, and row 1 indexes Global.LiuQin for the label.
        byte shi = this.m_info.gua[0].shi;
        byte shiZhi = this.m_info.zYao[0][shi];
        String szZhu = String.format("\u4e16\u723b%s", Global.LiuQin[this.m_info.zYao[1][shi]]);
        // The results arrive only through nState[0], state2[0] and trash, which are read right
        // after the call, so the holders must be passed in this order.
        YaoState("\u4e16\u723b", shi, shiZhi, nState, state2, trash);
        int nZhu = nState[0];
        byte bFlag = state2[0];
        // The label plus YaoState's trimmed text becomes the prefix of the single sentence the
        // switch below chooses for the shi position.
        String szZhu2 = szZhu + trash.toString().trim();
        // nState[0] of 2, 1 or 0 picks a good, neutral or bad sentence; any other value adds
        // nothing for the shi position.
        switch (nZhu) {
            case 2:
                String szZhu3 = szZhu2 + "\u4e16\u723b\u504f\u5f3a\uff0c\u623f\u5c4b\u9ad8\u5927\u800c\u8f89\u714c\u6216\u5b85\u4e3b\u4e8b\u4e1a\u5174\u65fa\u53d1\u8fbe\u3002";
                this.m_expFilter.AddGood(szZhu3);
                break;
            case 1:
                String szZhu4 = szZhu2 + "\u4e16\u723b\u5e73\u548c\uff0c\u6b64\u623f\u4e00\u822c\u6216\u4e3b\u4eba\u4e3a\u666e\u901a\u4eba\u3002";
                this.m_expFilter.AddNeutral(szZhu4);
                break;
            case 0:
                String szZhu5 = szZhu2 + "\u4e16\u723b\u504f\u5f31\uff0c\u6b64\u623f\u8f83\u4e3a\u7834\u65e7\u6216\u4e3b\u4eba\u591a\u6709\u4e0d\u987a\u4e4b\u4e8b\u3002";
                this.m_expFilter.AddBad(szZhu5);
                break;
        }
        String gateHint = "";
        String ping2 = "";
        byte m_gIndex = this.m_info.gua[0].gIndex;
        // gIndex 7 and 8 each pick one neutral sentence. Any other value leaves ping2 empty, and
        // the length check then skips the add.
        if (7 == m_gIndex) {
            ping2 = "\u5366\u9047\u6e38\u9b42\uff0c\u4f4f\u4e0d\u5b89\u7a33\uff0c\u591a\u52a8\u4e4b\u50cf\u3002";
        }
        if (8 == this.m_info.gua[0].gIndex) {
            ping2 = "\u5366\u9047\u5f52\u9b42\uff0c\u5e38\u4f4f\u4e4b\u5b85\uff0c\u5bb6\u5b85\u5b89\u7a33\u5e73\u9759\u3002";
        }
        if (ping2.length() > 0) {
            this.m_expFilter.AddNeutral(ping2);
        }
        // Each of the six positions gets exactly one sentence when YaoState reports 0, 1 or 2. The
        // sentence is built from the 1-based position number, the level, and the matching
        // palaceNames and yongShen entries. Example: index 2 with level 0 gives a bad sentence
        // labelled 3 that names palaceNames[2] and yongShen[2].
        for (int yaoIndex = 0; yaoIndex < 6; yaoIndex++) {
            byte zhi = this.m_info.zYao[0][yaoIndex];
            ping2 = String.format("%d\u723b", Integer.valueOf(yaoIndex + 1));
            // The same nState, state2 and trash holders are reused for each position, and only
            // nState[0] from this call decides the sentence.
            YaoState(String.format("%d\u723b", Integer.valueOf(yaoIndex + 1)), yaoIndex, zhi, nState, state2, trash);
            int nZhu2 = nState[0];
            byte bFlag2 = state2[0];
            trash.toString().trim();
            switch (nZhu2) {
                case 2:
                    ping2 = ping2 + "\u504f\u5f3a\uff0c\u5728\u623f\u5c4b\u4e0a\u8868\u73b0\u4e3a";
                    ping2 = ping2 + String.format("%s\u5d2d\u65b0\u800c\u575a\u56fa\uff0c\u5728\u4eba\u53e3\u4e0a\u8868\u73b0\u4e3a%s\u4f53\u5065\u806a\u660e\u6216\u798f\u6c14\u4f73\u3002", palaceNames[yaoIndex], yongShen[yaoIndex]);
                    this.m_expFilter.AddGood(ping2);
                    break;
                case 1:
                    ping2 = ping2 + "\u5e73\u548c\uff0c\u5728\u623f\u5c4b\u4e0a\u8868\u73b0\u4e3a";
                    ping2 = ping2 + String.format("%s\u534a\u65b0\u534a\u65e7\uff0c\u5728\u4eba\u53e3\u4e0a\u8868\u73b0\u4e3a%s\u4e3a\u666e\u901a\u7684\u6b63\u5e38\u4eba\u3002", palaceNames[yaoIndex], yongShen[yaoIndex]);
                    this.m_expFilter.AddNeutral(ping2);
                    break;
                case 0:
                    ping2 = ping2 + "\u504f\u5f31\uff0c\u5728\u623f\u5c4b\u4e0a\u8868\u73b0\u4e3a";
                    ping2 = ping2 + String.format("%s\u8f83\u4e3a\u7834\u65e7\uff0c\u5728\u4eba\u53e3\u4e0a\u8868\u73b0\u4e3a%s\u8eab\u4f53\u4e0d\u597d\u6216\u547d\u8fd0\u8f83\u5dee\u3002", palaceNames[yaoIndex], yongShen[yaoIndex]);
                    this.m_expFilter.AddBad(ping2);
                    break;
            }
        }
        // Peach-blossom branch of the day
        switch (this.m_info.Gz[2] % 12) {
            // Day values with the same remainder modulo 4 share a result: 0, 4 and 8 give 1; 1, 5
            // and 9 give 10; 2, 6 and 10 give 7; 3, 7 and 11 give 4. A negative Gz[2] gives a
            // negative remainder, falls to default and leaves peachId2[0] at 0.
            case 0:
            case 4:
            case 8:
                peachId2[0] = 1;
                break;
            case 1:
            case 5:
            case 9:
                peachId2[0] = 10;
                break;
            case 2:
            case 6:
            case 10:
                peachId2[0] = 7;
                break;
            case 3:
            case 7:
            case 11:
                peachId2[0] = 4;
                break;
            default:
                break;
        }
        // Compares the XianTianWx values of cGua[1] and cGua[0]. Adding 10 before % 5 keeps the
        // remainder non-negative, because Java's % takes the sign of the dividend. Example: values
        // 1 and 4 give (1 - 4 + 10) % 5 = 2, the good case; swapped, (4 - 1 + 10) % 5 = 3, the bad
        // case. Remainders 0, 1 and 4 add nothing.
        int rt = (XianTianWx[this.m_info.gua[0].cGua[1]] - XianTianWx[this.m_info.gua[0].cGua[0]] + 10) % 5;
        if (rt == 3) {
            ping2 = "\u5185\u5366\u4e3a\u5b85\uff0c\u5916\u5366\u4e3a\u4eba\uff0c\u5b85\u514b\u4eba\u4e0d\u5409\u3002";
            this.m_expFilter.AddBad("\u5185\u5366\u4e3a\u5b85\uff0c\u5916\u5366\u4e3a\u4eba\uff0c\u5b85\u514b\u4eba\u4e0d\u5409\u3002");
        }
        if (rt == 2) {
            ping2 = "\u5185\u5366\u4e3a\u5b85\uff0c\u5916\u5366\u4e3a\u4eba\uff0c\u4eba\u514b\u5b85\u5409\u3002";
            this.m_expFilter.AddGood("\u5185\u5366\u4e3a\u5b85\uff0c\u5916\u5366\u4e3a\u4eba\uff0c\u4eba\u514b\u5b85\u5409\u3002");
        }
        // A row-1 value at position 0 of 2 or 1 adds a good sentence, and 3 adds a bad one; any
        // other value adds nothing here.
        if (this.m_info.zYao[1][0] == 2 || this.m_info.zYao[1][0] == 1) {
            ping2 = "\u521d\u723b\u4e3a\u623f\u5c4b\u6839\u57fa\uff0c\u4e34\u59bb\u8d22\u3001\u5b50\u5b59\u5409\u3002";
            this.m_expFilter.AddGood("\u521d\u723b\u4e3a\u623f\u5c4b\u6839\u57fa\uff0c\u4e34\u59bb\u8d22\u3001\u5b50\u5b59\u5409\u3002");
        }
        if (this.m_info.zYao[1][0] == 3) {
            ping2 = "\u521d\u723b\u4e3a\u623f\u5c4b\u6839\u57fa\uff0c\u4e34\u5b98\u9b3c\u51f6\u3002";
            this.m_expFilter.AddBad("\u521d\u723b\u4e3a\u623f\u5c4b\u6839\u57fa\uff0c\u4e34\u5b98\u9b3c\u51f6\u3002");
        }
        // The halved DiZhiwx group of position 0 picks one of five neutral sentences for groups
        // 0..4, and that sentence is then added.
        switch (Global.DiZhiwx[this.m_info.zYao[0][0]] / 2) {
            case 0:
                ping2 = "\u521d\u723b\u4e34\u6c34\uff0c\u5219\u4e95\u6c34\u6e05\u6f88\u3002";
                break;
            case 1:
                ping2 = "\u521d\u723b\u4e34\u6728\uff0c\u5219\u4e95\u8fb9\u6709\u6811\u3002";
                break;
            case 2:
                ping2 = "\u521d\u723b\u4e34\u706b\uff0c\u5219\u4e95\u6c34\u5e38\u5e72\u3002";
                break;
            case 3:
                ping2 = "\u521d\u723b\u4e34\u571f\uff0c\u5219\u4e95\u6c34\u6df7\u6d4a\u3002";
                break;
            case 4:
                ping2 = "\u521d\u723b\u4e34\u91d1\uff0c\u5219\u4e95\u6c34\u6e05\u800c\u83b9\u6d01\u3002";
                break;
        }
        this.m_expFilter.AddNeutral(ping2);
        // Fires when the value at position 0 equals either riKong entry and its row-1 value is 3.
        if ((this.m_info.zYao[0][0] == this.m_info.riKong[0] || this.m_info.zYao[0][0] == this.m_info.riKong[1]) && this.m_info.zYao[1][0] == 3) {
            ping2 = "\u521d\u723b\u4e34\u9b3c\u53c8\u7a7a\uff0c\u5fc5\u662f\u7834\u5e9f\u4e4b\u4e95\u3002";
            this.m_expFilter.AddNeutral("\u521d\u723b\u4e34\u9b3c\u53c8\u7a7a\uff0c\u5fc5\u662f\u7834\u5e9f\u4e4b\u4e95\u3002");
        }
        byte diZhi1 = this.m_info.zYao[0][0];
        // rt2 and rd are the distances, modulo 12, from the month value Gz[1] and the day value
        // Gz[2] to diZhi1; the +12 keeps them non-negative. A distance of 6 is the same in both
        // directions. Example: diZhi1 2 against day 8 gives (2 - 8 + 12) % 12 = 6.
        int rt2 = (diZhi1 - (this.m_info.Gz[1] % 12) + 12) % 12;
        int rd = (diZhi1 - (this.m_info.Gz[2] % 12) + 12) % 12;
        // Only the four values 2, 5, 8 and 11 qualify, and a distance of 6 from either the month
        // or the day value is enough.
        if ((diZhi1 == 2 || diZhi1 == 5 || diZhi1 == 8 || diZhi1 == 11) && (rt2 == 6 || rd == 6)) {
            ping2 = "\u521d\u723b\u4e34\u8fb0\u620c\u4e11\u672a\u4e4b\u571f\uff0c\u88ab\u65e5\u6708\u51b2\u7834\u8005\uff0c\u5176\u5b85\u57fa\u4e0d\u662f\u65b0\u7684\uff0c\u6709\u7834\u7f3a\u3002";
            this.m_expFilter.AddBad("\u521d\u723b\u4e34\u8fb0\u620c\u4e11\u672a\u4e4b\u571f\uff0c\u88ab\u65e5\u6708\u51b2\u7834\u8005\uff0c\u5176\u5b85\u57fa\u4e0d\u662f\u65b0\u7684\uff0c\u6709\u7834\u7f3a\u3002");
        }
        // rf and rf2 are the halved DiZhiwx groups of position 0 in zYao and in bYao. A 3-to-4 or
        // 4-to-3 pair adds a good sentence and a 3-to-3 pair a bad one, so at most one of the two
        // rules fires.
        int rf = Global.DiZhiwx[this.m_info.zYao[0][0]] / 2;
        int rf2 = Global.DiZhiwx[this.m_info.bYao[0][0]] / 2;
        if ((rf == 3 && rf2 == 4) || (rf == 4 && rf2 == 3)) {
            ping2 = "\u521d\u723b\u571f\u5316\u91d1\u3001\u91d1\u5316\u571f\uff0c\u4e3a\u65b0\u5f00\u4e4b\u57fa\u3002";
            this.m_expFilter.AddGood("\u521d\u723b\u571f\u5316\u91d1\u3001\u91d1\u5316\u571f\uff0c\u4e3a\u65b0\u5f00\u4e4b\u57fa\u3002");
        }
        if (rf == 3 && rf2 == 3) {
            ping2 = "\u521d\u723b\u571f\u5316\u571f\uff0c\u4e3a\u575f\u4e4b\u57fa\u3002";
            this.m_expFilter.AddBad("\u521d\u723b\u571f\u5316\u571f\uff0c\u4e3a\u575f\u4e4b\u57fa\u3002");
        }
        // Position 0 with a row-1 value of 3 or 4 and liuShen[0] equal to 5 adds a bad sentence.
        if ((this.m_info.zYao[1][0] == 3 || this.m_info.zYao[1][0] == 4) && this.m_info.liuShen[0] == 5) {
            ping2 = "\u521d\u723b\u4e34\u5b98\u9b3c\u3001\u7236\u6bcd\u53d1\u52a8\u4e34\u767d\u864e\uff0c\u4f24\u5c0f\u53e3\u3001\u4f63\u4eba\u3002";
            this.m_expFilter.AddBad("\u521d\u723b\u4e34\u5b98\u9b3c\u3001\u7236\u6bcd\u53d1\u52a8\u4e34\u767d\u864e\uff0c\u4f24\u5c0f\u53e3\u3001\u4f63\u4eba\u3002");
        }
        // Tomb branch of the official-ghost element
        int guiMu = (zhiShen[this.m_info.liuQin[3].wuXing] + 8) % 12;
        if (this.m_info.zYao[0][0] == guiMu) {
            ping2 = "\u521d\u723b\u4e34\u5b98\u9b3c\u4e4b\u5893\u8005\uff0c\u5176\u5b85\u57fa\u539f\u6709\u53e4\u5893\u3002";
            this.m_expFilter.AddBad("\u521d\u723b\u4e34\u5b98\u9b3c\u4e4b\u5893\u8005\uff0c\u5176\u5b85\u57fa\u539f\u6709\u53e4\u5893\u3002");
        }
        // Value 0 or 1 at position 0 together with liuShen[0] equal to 5 adds a neutral sentence;
        // this tests row 0 while the earlier liuShen[0] rule tests row 1, so both can fire.
        if ((this.m_info.zYao[0][0] == 0 || this.m_info.zYao[0][0] == 1) && this.m_info.liuShen[0] == 5) {
            ping2 = "\u521d\u723b\u4ea5\u5b50\u6c34\u4e34\u767d\u864e\uff0c\u623f\u5c4b\u9644\u8fd1\u6709\u6865\u6881\u3002";
            this.m_expFilter.AddNeutral("\u521d\u723b\u4ea5\u5b50\u6c34\u4e34\u767d\u864e\uff0c\u623f\u5c4b\u9644\u8fd1\u6709\u6865\u6881\u3002");
        }
        // Needs value 3 at position 0, liuShen[0] equal to 1 or 2, and a row-1 value other than 3,
        // so it never fires together with the position-0 rules that require row-1 value 3.
        if (this.m_info.zYao[0][0] == 3 && (this.m_info.liuShen[0] == 1 || this.m_info.liuShen[0] == 2) && this.m_info.zYao[1][0] != 3) {
            ping2 = "\u521d\u723b\u4e34\u5bc5\u6728\u5409\u795e\uff0c\u5176\u5b85\u6709\u597d\u732b\u6355\u9f20\u3002";
            this.m_expFilter.AddGood("\u521d\u723b\u4e34\u5bc5\u6728\u5409\u795e\uff0c\u5176\u5b85\u6709\u597d\u732b\u6355\u9f20\u3002");
        }
        // Group 1 at position 0 combined with a row-1 value of 3 adds a bad sentence.
        if (Global.DiZhiwx[this.m_info.zYao[0][0]] / 2 == 1 && this.m_info.zYao[1][0] == 3) {
            ping2 = "\u521d\u723b\u6728\u503c\u5b98\u9b3c\uff0c\u4e3b\u5176\u5bb6\u5de6\u65b9\u9644\u8fd1\u6709\u6811\u6839\u7a7f\u7834\u5c4b\u57fa\u3002";
            this.m_expFilter.AddBad("\u521d\u723b\u6728\u503c\u5b98\u9b3c\uff0c\u4e3b\u5176\u5bb6\u5de6\u65b9\u9644\u8fd1\u6709\u6811\u6839\u7a7f\u7834\u5c4b\u57fa\u3002");
        }
        // rf3 is the group of position 1 minus the group of the month value, modulo 5, with +10
        // keeping it non-negative. The rules treat remainders 0 and 1 as one class and everything
        // else as the other. Example: groups 1 and 0 give (1 - 0 + 10) % 5 = 1.
        int rf3 = ((Global.DiZhiwx[this.m_info.zYao[0][1]] / 2) - (Global.DiZhiwx[this.m_info.Gz[1] % 12] / 2) + 10) % 5;
        // Needs shi.index 1, a row-1 value of 4 at position 1, and rf3 outside {0, 1}.
        if (this.m_info.shi.index == 1 && this.m_info.zYao[1][1] == 4 && rf3 != 0 && rf3 != 1) {
            ping2 = "\u4e8c\u723b\u4e34\u7236\u6bcd\u6301\u4e16\uff0c\u4f11\u56da\uff0c\u623f\u5c4b\u7834\u843d\u4e0d\u582a\u3002";
            this.m_expFilter.AddBad("\u4e8c\u723b\u4e34\u7236\u6bcd\u6301\u4e16\uff0c\u4f11\u56da\uff0c\u623f\u5c4b\u7834\u843d\u4e0d\u582a\u3002");
        }
        // Group 1 at position 1 with a row-1 value of 3 adds a neutral sentence; the next rule
        // needs group 2 at the same position, so the two exclude each other.
        if (Global.DiZhiwx[this.m_info.zYao[0][1]] / 2 == 1 && this.m_info.zYao[1][1] == 3) {
            ping2 = "\u6728\u723b\u5b98\u9b3c\u5c45\u4e8c\u723b\uff0c\u7076\u4e0a\u6709\u6a2a\u6881\u3002";
            this.m_expFilter.AddNeutral("\u6728\u723b\u5b98\u9b3c\u5c45\u4e8c\u723b\uff0c\u7076\u4e0a\u6709\u6a2a\u6881\u3002");
        }
        if (Global.DiZhiwx[this.m_info.zYao[0][1]] / 2 == 2 && this.m_info.zYao[1][1] == 3 && this.m_info.liuShen[1] == 2) {
            ping2 = "\u4e8c\u723b\u706b\u9b3c\u5e76\u6731\u96c0\uff0c\u4e3b\u6709\u706b\u707e\u3002";
            this.m_expFilter.AddBad("\u4e8c\u723b\u706b\u9b3c\u5e76\u6731\u96c0\uff0c\u4e3b\u6709\u706b\u707e\u3002");
        }
        // shi.index 1 together with a row-1 value of 3 at position 1 adds a neutral sentence.
        if (this.m_info.shi.index == 1 && this.m_info.zYao[1][1] == 3) {
            ping2 = "\u4e16\u9b3c\u5c45\u4e8c\u723b\uff0c\u6b64\u5c4b\u4e0d\u662f\u7956\u4ea7\u3002";
            this.m_expFilter.AddNeutral("\u4e16\u9b3c\u5c45\u4e8c\u723b\uff0c\u6b64\u5c4b\u4e0d\u662f\u7956\u4ea7\u3002");
        }
        // This is the same group-pair test as for position 0, applied to position 1 of zYao and
        // bYao; here only the 3/4 pairing adds a sentence.
        int rt3 = Global.DiZhiwx[this.m_info.zYao[0][1]] / 2;
        int rt4 = Global.DiZhiwx[this.m_info.bYao[0][1]] / 2;
        if ((rt3 == 3 && rt4 == 4) || (rt3 == 4 && rt4 == 3)) {
            ping2 = "\u4e8c\u723b\u571f\u5316\u91d1\u3001\u91d1\u5316\u571f\uff0c\u4e43\u662f\u65b0\u9020\u4e4b\u5c4b\u3002";
            this.m_expFilter.AddGood("\u4e8c\u723b\u571f\u5316\u91d1\u3001\u91d1\u5316\u571f\uff0c\u4e43\u662f\u65b0\u9020\u4e4b\u5c4b\u3002");
        }
        // rf4 repeats the rf3 calculation unchanged; a row-1 value of 1 with rf4 in {0, 1} adds a
        // good sentence.
        int rf4 = ((Global.DiZhiwx[this.m_info.zYao[0][1]] / 2) - (Global.DiZhiwx[this.m_info.Gz[1] % 12] / 2) + 10) % 5;
        if (this.m_info.zYao[1][1] == 1 && (rf4 == 0 || rf4 == 1)) {
            ping2 = "\u4e8c\u723b\u4e34\u5b50\u5b59\uff0c\u65fa\u76f8\u6709\u6c14\uff0c\u5bb6\u5b89\u4e30\u8db3\u3002";
            this.m_expFilter.AddGood("\u4e8c\u723b\u4e34\u5b50\u5b59\uff0c\u65fa\u76f8\u6709\u6c14\uff0c\u5bb6\u5b89\u4e30\u8db3\u3002");
        }
        // dayChong2 is the day value minus position 1, modulo 12, and 6 means the two values are
        // six apart. Example: day 10 and value 4 give (10 - 4 + 12) % 12 = 6.
        int dayChong2 = (this.m_info.Gz[2] % 12 - this.m_info.zYao[0][1] + 12) % 12;
        if (Global.DiZhiwx[this.m_info.zYao[0][1]] / 2 == 1 && dayChong2 == 6) {
            ping2 = "\u4e8c\u723b\u4e34\u6728\uff0c\u88ab\u65e5\u8fb0\u51b2\u7834\uff0c\u5176\u9505\u7834\u788e\u3002";
            this.m_expFilter.AddBad("\u4e8c\u723b\u4e34\u6728\uff0c\u88ab\u65e5\u8fb0\u51b2\u7834\uff0c\u5176\u9505\u7834\u788e\u3002");
        }
        // dayChong equals dayChong2, and monthChong applies the same distance to the month value.
        // The rule needs either distance to be 6, group 3 at position 1, and liuShen[1] equal to
        // 0.
        int dayChong = (this.m_info.Gz[2] % 12 - this.m_info.zYao[0][1] + 12) % 12;
        int monthChong = (this.m_info.Gz[1] % 12 - this.m_info.zYao[0][1] + 12) % 12;
        if (Global.DiZhiwx[this.m_info.zYao[0][1]] / 2 == 3 && (dayChong == 6 || monthChong == 6) && this.m_info.liuShen[1] == 0) {
            ping2 = "\u4e8c\u723b\u4e34\u571f\u5e76\u7384\u6b66\uff0c\u88ab\u65e5\u6708\u51b2\u514b\uff0c\u7076\u524d\u4e0d\u6d01\u6216\u662f\u7834\u7076\u3002";
            this.m_expFilter.AddBad("\u4e8c\u723b\u4e34\u571f\u5e76\u7384\u6b66\uff0c\u88ab\u65e5\u6708\u51b2\u514b\uff0c\u7076\u524d\u4e0d\u6d01\u6216\u662f\u7834\u7076\u3002");
        }
        // rf5 is again the same value as rf3; a row-1 value of 3 with rf5 in {0, 1} and liuShen[1]
        // equal to 1 adds a good sentence.
        int rf5 = ((Global.DiZhiwx[this.m_info.zYao[0][1]] / 2) - (Global.DiZhiwx[this.m_info.Gz[1] % 12] / 2) + 10) % 5;
        if (this.m_info.zYao[1][1] == 3 && (rf5 == 0 || rf5 == 1) && this.m_info.liuShen[1] == 1) {
            ping2 = "\u4e8c\u723b\u5b98\u65fa\u4e34\u9752\u9f99\uff0c\u4e3b\u6709\u5b98\u804c\u3002";
            this.m_expFilter.AddGood("\u4e8c\u723b\u5b98\u65fa\u4e34\u9752\u9f99\uff0c\u4e3b\u6709\u5b98\u804c\u3002");
        }
        // Depends only on ying.index being 1, not on any value held at position 1.
        if (this.m_info.ying.index == 1) {
            ping2 = "\u4e8c\u723b\u4e34\u5e94\u723b\uff0c\u4e3b\u6709\u5916\u4eba\u540c\u5c45\uff0c\u6216\u5bc4\u5c45\u3002";
            this.m_expFilter.AddNeutral("\u4e8c\u723b\u4e34\u5e94\u723b\uff0c\u4e3b\u6709\u5916\u4eba\u540c\u5c45\uff0c\u6216\u5bc4\u5c45\u3002");
        }
        // Uses the index from the day switch. When Gz[2] was negative, peachId2[0] stays 0 and
        // this compares position 1 against 0.
        if (this.m_info.zYao[0][1] == peachId2[0] && this.m_info.liuShen[1] == 0) {
            ping2 = "\u6843\u82b1\u7384\u6b66\u5c45\u4e8c\u723b\uff0c\u9632\u7537\u5973\u6deb\u4e71\u3002";
            this.m_expFilter.AddBad("\u6843\u82b1\u7384\u6b66\u5c45\u4e8c\u723b\uff0c\u9632\u7537\u5973\u6deb\u4e71\u3002");
        }
        if (this.m_info.zYao[1][1] == 3 && this.m_info.liuShen[1] == 5) {
            ping2 = "\u4e8c\u723b\u5b98\u9b3c\u4e34\u767d\u864e\uff0c\u6709\u8113\u8840\u4e4b\u707e\u3002";
            this.m_expFilter.AddBad("\u4e8c\u723b\u5b98\u9b3c\u4e34\u767d\u864e\uff0c\u6709\u8113\u8840\u4e4b\u707e\u3002");
        }
        // Group 0 at position 1 alone is enough for this neutral sentence.
        if (Global.DiZhiwx[this.m_info.zYao[0][1]] / 2 == 0) {
            ping2 = "\u4e8c\u723b\u4e34\u6c34\uff0c\u6c60\u5858\u6cbc\u6cfd\u586b\u571f\u4e3a\u57fa\u3002";
            this.m_expFilter.AddNeutral("\u4e8c\u723b\u4e34\u6c34\uff0c\u6c60\u5858\u6cbc\u6cfd\u586b\u571f\u4e3a\u57fa\u3002");
        }
        // gua[0].yao is indexed in reverse of zYao: position pos is tested through yao[5 - pos],
        // so yao[4] belongs to position 1, and the test is a character comparison against '2'.
        // When it holds, the group of position 1 picks one of five neutral sentences.
        if (this.m_info.gua[0].yao[4] > '2') {
            switch (Global.DiZhiwx[this.m_info.zYao[0][1]] / 2) {
                case 0:
                    ping2 = "\u4e8c\u723b\u4e34\u6c34\u52a8\uff0c\u508d\u6c34\u5c45\u3002";
                    break;
                case 1:
                    ping2 = "\u4e8c\u723b\u4e34\u6728\u52a8\uff0c\u98ce\u6c34\u6076\u3002";
                    break;
                case 2:
                    ping2 = "\u4e8c\u723b\u4e34\u706b\u52a8\uff0c\u95f9\u8def\u4e2d\uff0c\u6709\u53e3\u820c\u3002";
                    break;
                case 3:
                    ping2 = "\u4e8c\u723b\u4e34\u571f\u52a8\uff0c\u751f\u761f\u6c14\u3002";
                    break;
                case 4:
                    ping2 = "\u4e8c\u723b\u4e34\u91d1\u52a8\uff0c\u516c\u4e8b\u81f3\u3002";
                    break;
            }
            this.m_expFilter.AddNeutral(ping2);
        }
        // && binds tighter than ||, so this reads as (shi.index 1 and position 1 equal to the day
        // value) or a row-1 value of 3 at position 1; the second part alone is enough.
        if (this.m_info.shi.index == 1 && this.m_info.zYao[0][1] == this.m_info.Gz[2] % 12 || this.m_info.zYao[1][1] == 3) {
            ping2 = "\u4e8c\u723b\u4e34\u4e16\u5e76\u65e5\u8fb0\uff0c\u6216\u5b98\u9b3c\u5c45\u4e8c\u723b\uff0c\u4e3b\u4ed6\u4eba\u4e4b\u5c4b\uff0c\u6216\u79df\u501f\u4e4b\u5c4b\u3002";
            this.m_expFilter.AddNeutral("\u4e8c\u723b\u4e34\u4e16\u5e76\u65e5\u8fb0\uff0c\u6216\u5b98\u9b3c\u5c45\u4e8c\u723b\uff0c\u4e3b\u4ed6\u4eba\u4e4b\u5c4b\uff0c\u6216\u79df\u501f\u4e4b\u5c4b\u3002");
        }
        // yao[4] is the reversed-index character for position 1, as in the group rule above.
        if (this.m_info.zYao[1][1] == 3 && this.m_info.gua[0].yao[4] > '2') {
            ping2 = "\u4e8c\u723b\u5b98\u9b3c\u5b9c\u5b89\u9759\uff0c\u52a8\u5219\u4f4f\u4e0d\u4e45\u3002";
            this.m_expFilter.AddNeutral("\u4e8c\u723b\u5b98\u9b3c\u5b9c\u5b89\u9759\uff0c\u52a8\u5219\u4f4f\u4e0d\u4e45\u3002");
        }
        // Any day value six away from position 1 adds this bad sentence regardless of group or
        // row-1 value, so it can appear alongside the group-1 rule that uses the same distance.
        if ((this.m_info.Gz[2] % 12 - this.m_info.zYao[0][1] + 12) % 12 == 6) {
            ping2 = "\u4e8c\u723b\u88ab\u51b2\u7834\uff0c\u592b\u59bb\u5c11\u6069\u60c5\uff0c\u5404\u6709\u4e3b\u5f20\u3002";
            this.m_expFilter.AddBad("\u4e8c\u723b\u88ab\u51b2\u7834\uff0c\u592b\u59bb\u5c11\u6069\u60c5\uff0c\u5404\u6709\u4e3b\u5f20\u3002");
        }
        // For position 2, a row-1 value of 0 with value 4 adds a neutral sentence, and a row-1
        // value of 3 with group 4 adds a bad one.
        if (this.m_info.zYao[1][2] == 0 && this.m_info.zYao[0][2] == 4) {
            ping2 = "\u4e09\u723b\u4e34\u536f\u6728\u5144\u5f1f\uff0c\u795e\u5802\u524d\u6709\u5e8a\u69bb\u3002";
            this.m_expFilter.AddNeutral("\u4e09\u723b\u4e34\u536f\u6728\u5144\u5f1f\uff0c\u795e\u5802\u524d\u6709\u5e8a\u69bb\u3002");
        }
        if (this.m_info.zYao[1][2] == 3 && Global.DiZhiwx[this.m_info.zYao[0][2]] / 2 == 4) {
            ping2 = "\u4e09\u723b\u91d1\u9b3c\uff0c\u9999\u7089\u7834\u635f\u3002";
            this.m_expFilter.AddBad("\u4e09\u723b\u91d1\u9b3c\uff0c\u9999\u7089\u7834\u635f\u3002");
        }
        // rht is the same month-group difference, taken for position 2; the rule needs row-1 value
        // 3, group 1 and rht in {0, 1}.
        int rht = ((Global.DiZhiwx[this.m_info.zYao[0][2]] / 2) - (Global.DiZhiwx[this.m_info.Gz[1] % 12] / 2) + 10) % 5;
        if (this.m_info.zYao[1][2] == 3 && Global.DiZhiwx[this.m_info.zYao[0][2]] / 2 == 1 && (rht == 0 || rht == 1)) {
            ping2 = "\u4e09\u723b\u6728\u9b3c\u9752\u9f99\u65fa\u76f8\uff0c\u795e\u724c\u5fc5\u7136\u65b0\u5236\u3002";
            this.m_expFilter.AddGood("\u4e09\u723b\u6728\u9b3c\u9752\u9f99\u65fa\u76f8\uff0c\u795e\u724c\u5fc5\u7136\u65b0\u5236\u3002");
        }
        // Needs a row-1 value of 0 at both positions 2 and 3.
        if (this.m_info.zYao[1][2] == 0 && this.m_info.zYao[1][3] == 0) {
            ping2 = "\u4e09\u723b\u56db\u723b\u4ff1\u5144\u5f1f\uff0c\u4e3b\u5c4b\u5c11\u95e8\u591a\uff0c\u8017\u8d39\u94b1\u8d22\u3002";
            this.m_expFilter.AddBad("\u4e09\u723b\u56db\u723b\u4ff1\u5144\u5f1f\uff0c\u4e3b\u5c4b\u5c11\u95e8\u591a\uff0c\u8017\u8d39\u94b1\u8d22\u3002");
        }
        // Either the month or the day value six away from position 2 adds a neutral sentence.
        int monthChong3 = (this.m_info.Gz[1] % 12 - this.m_info.zYao[0][2] + 12) % 12;
        int dayChong3 = (this.m_info.Gz[2] % 12 - this.m_info.zYao[0][2] + 12) % 12;
        if (monthChong3 == 6 || dayChong3 == 6) {
            ping2 = "\u65e5\u6708\u51b2\u514b\u4e09\u723b\uff0c\u5176\u5bb6\u51fa\u5165\u4e0d\u8d70\u6b63\u95e8\u8d70\u65c1\u95e8\u3002";
            this.m_expFilter.AddNeutral("\u65e5\u6708\u51b2\u514b\u4e09\u723b\uff0c\u5176\u5bb6\u51fa\u5165\u4e0d\u8d70\u6b63\u95e8\u8d70\u65c1\u95e8\u3002");
        }
        // Compares positions 3 and 2 directly: the value at 3 minus the value at 2, modulo 12,
        // equal to 6. Example: 9 and 3 give (9 - 3 + 12) % 12 = 6.
        if ((this.m_info.zYao[0][3] - this.m_info.zYao[0][2] + 12) % 12 == 6) {
            ping2 = "\u82e5\u56db\u723b\u51b2\u514b\u4e09\u723b\uff0c\u5bb6\u4e2d\u95e8\u95e8\u76f8\u5bf9\uff0c\u6b64\u4e3a\u7a7f\u5fc3\u4e0d\u5229\u3002";
            this.m_expFilter.AddBad("\u82e5\u56db\u723b\u51b2\u514b\u4e09\u723b\uff0c\u5bb6\u4e2d\u95e8\u95e8\u76f8\u5bf9\uff0c\u6b64\u4e3a\u7a7f\u5fc3\u4e0d\u5229\u3002");
        }
        // When liuShen[2] is also 4, a second text is appended to ping2, and both texts reach the
        // filter as one neutral entry.
        if (this.m_info.zYao[1][2] == 1 && this.m_info.zYao[0][2] == 4) {
            ping2 = "\u4e09\u723b\u4e34\u536f\u6728\u8d22\u798f\uff0c\u5e8a\u5e10\u65b0\u9c9c\u3002";
            if (this.m_info.liuShen[2] == 4) {
                ping2 += "\u4e09\u723b\u4e34\u536f\u6728\u8d22\u798f\uff0c\u4f1a\u87a3\u86c7\uff0c\u4e3b\u5987\u5973\u5728\u5e8a\u6709\u610f\u5916\u60ca\u865a\u3002";
            }
            this.m_expFilter.AddNeutral(ping2);
        }
        // Yao_Yao compares the year value Gz[0] and the day value with position 2. Code 2 from
        // either adds a good sentence and code 1 from either adds a bad one, so one code of each
        // adds both.
        int rd6 = Yao_Yao(this.m_info.Gz[0] % 12, this.m_info.zYao[0][2]);
        int rt5 = Yao_Yao(this.m_info.Gz[2] % 12, this.m_info.zYao[0][2]);
        if (rd6 == 2 || rt5 == 2) {
            ping2 = "\u4e09\u723b\u4e3a\u5927\u95e8\uff0c\u4e0e\u65e5\u8fb0\u592a\u5c81\u76f8\u5408\uff0c\u5176\u5411\u5927\u5229\u3002";
            this.m_expFilter.AddGood("\u4e09\u723b\u4e3a\u5927\u95e8\uff0c\u4e0e\u65e5\u8fb0\u592a\u5c81\u76f8\u5408\uff0c\u5176\u5411\u5927\u5229\u3002");
        }
        if (rd6 == 1 || rt5 == 1) {
            ping2 = "\u4e09\u723b\u4e3a\u5927\u95e8\uff0c\u4e0e\u65e5\u8fb0\u592a\u5c81\u76f8\u51b2\uff0c\u5176\u5411\u4e0d\u5229\u3002";
            this.m_expFilter.AddBad("\u4e09\u723b\u4e3a\u5927\u95e8\uff0c\u4e0e\u65e5\u8fb0\u592a\u5c81\u76f8\u51b2\uff0c\u5176\u5411\u4e0d\u5229\u3002");
        }
        // yao[3] is the reversed-index character for position 2; these two rules differ only in
        // requiring a row-1 value of 3 or 0.
        if (this.m_info.zYao[1][2] == 3 && this.m_info.liuShen[2] == 5 && this.m_info.gua[0].yao[3] > '2') {
            ping2 = "\u4e09\u723b\u5b98\u9b3c\u4e34\u767d\u864e\u53d1\u52a8\uff0c\u591a\u62db\u53e3\u820c\u662f\u975e\u7b49\u4e0d\u987a\u4e4b\u4e8b\u3002";
            this.m_expFilter.AddBad("\u4e09\u723b\u5b98\u9b3c\u4e34\u767d\u864e\u53d1\u52a8\uff0c\u591a\u62db\u53e3\u820c\u662f\u975e\u7b49\u4e0d\u987a\u4e4b\u4e8b\u3002");
        }
        if (this.m_info.zYao[1][2] == 0 && this.m_info.liuShen[2] == 5 && this.m_info.gua[0].yao[3] > '2') {
            ping2 = "\u4e09\u723b\u4e34\u5144\u5f1f\u767d\u864e\u53d1\u52a8\uff0c\u7834\u8017\u591a\u7aef\uff0c\u8d44\u8d22\u4e0d\u805a\u3002";
            this.m_expFilter.AddBad("\u4e09\u723b\u4e34\u5144\u5f1f\u767d\u864e\u53d1\u52a8\uff0c\u7834\u8017\u591a\u7aef\uff0c\u8d44\u8d22\u4e0d\u805a\u3002");
        }
        if (this.m_info.zYao[1][2] == 4 && this.m_info.bYao[1][2] == 4) {
            ping2 = "\u4e09\u723b\u7236\u5316\u7236\uff0c\u6709\u4e24\u6247\u95e8\u3002";
            this.m_expFilter.AddNeutral("\u4e09\u723b\u7236\u5316\u7236\uff0c\u6709\u4e24\u6247\u95e8\u3002");
        }
        // These are the year, month and day distances to position 2. If any is 6, the row-1 value
        // picks a neutral sentence: 0, 2, 3 and 4 have texts, while 1 leaves gateHint empty, so
        // the length check skips the add.
        int monthChong4 = (this.m_info.Gz[1] % 12 - this.m_info.zYao[0][2] + 12) % 12;
        int dayChong4 = (this.m_info.Gz[2] % 12 - this.m_info.zYao[0][2] + 12) % 12;
        int yearChong4 = (this.m_info.Gz[0] % 12 - this.m_info.zYao[0][2] + 12) % 12;
        if (monthChong4 == 6 || dayChong4 == 6 || yearChong4 == 6) {
            switch (this.m_info.zYao[1][2]) {
                case 0:
                    gateHint = "\u4e09\u723b\u4e3a\u5927\u95e8\uff0c\u5982\u88ab\u5e74\u3001\u6708\u3001\u65e5\u51b2\u7834\uff0c\u4e34\u5144\u5f1f\uff0c\u7834\u5899\u8d25\u58c1\u3002";
                    break;
                case 2:
                    gateHint = "\u4e09\u723b\u4e3a\u5927\u95e8\uff0c\u5982\u88ab\u5e74\u3001\u6708\u3001\u65e5\u51b2\u7834\uff0c\u4e34\u59bb\u8d22\uff0c\u53a8\u623f\u7834\u3002";
                    break;
                case 3:
                    gateHint = "\u4e09\u723b\u4e3a\u5927\u95e8\uff0c\u5982\u88ab\u5e74\u3001\u6708\u3001\u65e5\u51b2\u7834\uff0c\u4e34\u5b98\u9b3c\uff0c\u5385\u7834\u3002";
                    break;
                case 4:
                    gateHint = "\u4e09\u723b\u4e3a\u5927\u95e8\uff0c\u5982\u88ab\u5e74\u3001\u6708\u3001\u65e5\u51b2\u7834\uff0c\u4e34\u7236\u6bcd\uff0c\u5802\u5c4b\u7834\u3002";
                    break;
            }
            ping2 = gateHint;
            if (ping2.length() > 0) {
                this.m_expFilter.AddNeutral(ping2);
            }
        }
        // Row-1 value 1 at position 3 with liuShen[3] equal to 1 adds a good sentence.
        if (this.m_info.zYao[1][3] == 1 && this.m_info.liuShen[3] == 1) {
            ping2 = "\u56db\u723b\u4e34\u8d22\u798f\u9752\u9f99\u5409\u3002";
            this.m_expFilter.AddGood("\u56db\u723b\u4e34\u8d22\u798f\u9752\u9f99\u5409\u3002");
        }
        // Yao_Yao is applied between positions 1 and 3; code 2 adds a good sentence.
        if (Yao_Yao(this.m_info.zYao[0][1], this.m_info.zYao[0][3]) == 2) {
            ping2 = "\u4e8c\u723b\u4e0e\u56db\u723b\u76f8\u5408\uff0c\u95e8\u697c\u65b0\u3002";
            this.m_expFilter.AddGood("\u4e8c\u723b\u4e0e\u56db\u723b\u76f8\u5408\uff0c\u95e8\u697c\u65b0\u3002");
        }
        // Row-1 value 3 at position 3 with liuShen[3] equal to 2 adds a bad sentence; the general
        // row-1 value 3 rule for position 3 below can fire as well.
        if (this.m_info.zYao[1][3] == 3 && this.m_info.liuShen[3] == 2) {
            ping2 = "\u56db\u723b\u5b98\u9b3c\u6731\u96c0\u4e34\u4e4b\uff0c\u6709\u5b98\u975e\u8bbc\u4e8b\u4e34\u95e8\u3002";
            this.m_expFilter.AddBad("\u56db\u723b\u5b98\u9b3c\u6731\u96c0\u4e34\u4e4b\uff0c\u6709\u5b98\u975e\u8bbc\u4e8b\u4e34\u95e8\u3002");
        }
        if (this.m_info.zYao[1][3] == 0 && Global.DiZhiwx[this.m_info.zYao[0][3]] / 2 == 0 && this.m_info.liuShen[3] == 0) {
            ping2 = "\u56db\u723b\u4e34\u5144\u5f1f\u4ea5\u5b50\u6c34\u7384\u6b66\uff0c\u5fc5\u6709\u6c60\u5858\u6c34\u4fb5\u5bb6\u5b85\u3002";
            this.m_expFilter.AddBad("\u56db\u723b\u4e34\u5144\u5f1f\u4ea5\u5b50\u6c34\u7384\u6b66\uff0c\u5fc5\u6709\u6c60\u5858\u6c34\u4fb5\u5bb6\u5b85\u3002");
        }
        if (this.m_info.zYao[1][3] == 0 && this.m_info.liuShen[3] == 4) {
            ping2 = "\u56db\u723b\u5144\u5f1f\u4e34\u87a3\u86c7\uff0c\u90bb\u5c45\u6709\u5751\u5395\u59a8\u788d\u3002";
            this.m_expFilter.AddBad("\u56db\u723b\u5144\u5f1f\u4e34\u87a3\u86c7\uff0c\u90bb\u5c45\u6709\u5751\u5395\u59a8\u788d\u3002");
        }
        // rf8 is the month-group difference for position 3, and dayChong5 is the distance from the
        // day value. Either order of subtraction gives 6 for the same pair, so the reversed order
        // here does not change the result.
        int rf8 = ((Global.DiZhiwx[this.m_info.zYao[0][3]] / 2) - (Global.DiZhiwx[this.m_info.Gz[1] % 12] / 2) + 10) % 5;
        int dayChong5 = (this.m_info.zYao[0][3] - this.m_info.Gz[2] % 12 + 12) % 12;
        // All three conditions must hold: position 3 equals a riKong entry, it is six from the day
        // value, and rf8 is outside {0, 1}.
        if ((this.m_info.zYao[0][3] == this.m_info.riKong[0] || this.m_info.zYao[0][3] == this.m_info.riKong[1]) && dayChong5 == 6 && rf8 != 0
                && rf8 != 1) {
            ping2 = "\u56db\u723b\u7a7a\u4ea1\u65e5\u7834\u4e4b\u5730\uff0c\u5f53\u65e0\u5927\u95e8\u6216\u7834\u95e8\u3002";
            this.m_expFilter.AddBad("\u56db\u723b\u7a7a\u4ea1\u65e5\u7834\u4e4b\u5730\uff0c\u5f53\u65e0\u5927\u95e8\u6216\u7834\u95e8\u3002");
        }
        if (this.m_info.zYao[1][3] == 3) {
            ping2 = "\u56db\u723b\u4e34\u5b98\u9b3c\uff0c\u5bb6\u4e0d\u5b81\uff0c\u6709\u5b98\u975e\u53e3\u820c\u4e4b\u4e8b\u3002";
            this.m_expFilter.AddBad("\u56db\u723b\u4e34\u5b98\u9b3c\uff0c\u5bb6\u4e0d\u5b81\uff0c\u6709\u5b98\u975e\u53e3\u820c\u4e4b\u4e8b\u3002");
        }
        // yao[2] is the reversed-index character for position 3, combined with a row-1 value of 3
        // and liuShen[3] equal to 4.
        if (this.m_info.zYao[1][3] == 3 && this.m_info.liuShen[3] == 4 && this.m_info.gua[0].yao[2] > '2') {
            ping2 = "\u87a3\u86c7\u5e76\u5b98\u9b3c\u52a8\u4e8e\u56db\u723b\uff0c\u6709\u5996\u602a\u548c\u68a6\u60ca\u4e4b\u4e8b\u3002";
            this.m_expFilter.AddBad("\u87a3\u86c7\u5e76\u5b98\u9b3c\u52a8\u4e8e\u56db\u723b\uff0c\u6709\u5996\u602a\u548c\u68a6\u60ca\u4e4b\u4e8b\u3002");
        }
        // Row-1 values 3 and 1 at position 4 each add their own sentence, so at most one of these
        // two fires.
        if (this.m_info.zYao[1][4] == 3) {
            ping2 = "\u4e94\u723b\u4e34\u9b3c\u4e3b\u5206\u79bb\u3002";
            this.m_expFilter.AddBad("\u4e94\u723b\u4e34\u9b3c\u4e3b\u5206\u79bb\u3002");
        }
        if (this.m_info.zYao[1][4] == 1) {
            ping2 = "\u4e94\u723b\u5b50\u5b59\u5c45\u4e4b\uff0c\u4eba\u798f\u53e3\u5b89\u3002";
            this.m_expFilter.AddGood("\u4e94\u723b\u5b50\u5b59\u5c45\u4e4b\uff0c\u4eba\u798f\u53e3\u5b89\u3002");
        }
        // The group of position 4 minus the group of position 1, modulo 5, must equal 3. Example:
        // groups 4 and 1 give (4 - 1 + 10) % 5 = 3.
        if ((Global.DiZhiwx[this.m_info.zYao[0][4]] / 2 - Global.DiZhiwx[this.m_info.zYao[0][1]] / 2 + 10) % 5 == 3) {
            ping2 = "\u4e94\u723b\u4e3a\u4eba\uff0c\u514b\u4e8c\u723b\uff0c\u4eba\u53e3\u5b89\u5b81\u3002";
            this.m_expFilter.AddGood("\u4e94\u723b\u4e3a\u4eba\uff0c\u514b\u4e8c\u723b\uff0c\u4eba\u53e3\u5b89\u5b81\u3002");
        }
        // Row-1 value 3 at position 4 with liuShen[4] equal to 4 or 5 adds a bad sentence.
        if (this.m_info.zYao[1][4] == 3 && (this.m_info.liuShen[4] == 4 || this.m_info.liuShen[4] == 5)) {
            ping2 = "\u4e94\u723b\u4e34\u5b98\u9b3c\u86c7\u864e\uff0c\u4e3b\u957f\u5b50\u6709\u6094\u4e4b\u4e8b\u3002";
            this.m_expFilter.AddBad("\u4e94\u723b\u4e34\u5b98\u9b3c\u86c7\u864e\uff0c\u4e3b\u957f\u5b50\u6709\u6094\u4e4b\u4e8b\u3002");
        }
        // Besides shi.index 4 and a row-1 value of 2 at position 4, shi.yao must be even.
        if (this.m_info.shi.index == 4 && this.m_info.zYao[1][4] == 2 && this.m_info.shi.yao % 2 == 0) {
            ping2 = "\u4e94\u723b\u4e34\u9634\u8d22\u6301\u4e16\uff0c\u4e3b\u5987\u5973\u638c\u5bb6\u653f\u3002";
            this.m_expFilter.AddNeutral("\u4e94\u723b\u4e34\u9634\u8d22\u6301\u4e16\uff0c\u4e3b\u5987\u5973\u638c\u5bb6\u653f\u3002");
        }
        // Group 0 at position 4 alone adds a neutral sentence.
        if (Global.DiZhiwx[this.m_info.zYao[0][4]] / 2 == 0) {
            ping2 = "\u4e94\u723b\u4e34\u6c34\uff0c\u623f\u5c4b\u9644\u8fd1\u6709\u6c34\u6216\u623f\u8fb9\u6709\u6c34\u3002";
            this.m_expFilter.AddNeutral("\u4e94\u723b\u4e34\u6c34\uff0c\u623f\u5c4b\u9644\u8fd1\u6709\u6c34\u6216\u623f\u8fb9\u6709\u6c34\u3002");
        }
        // shi.index 5 alone adds a neutral sentence.
        if (this.m_info.shi.index == 5) {
            ping2 = "\u4e0a\u723b\u4e34\u4e16\uff0c\u5fc5\u4e3b\u79bb\u7956\u6210\u5bb6\u3002";
            this.m_expFilter.AddNeutral("\u4e0a\u723b\u4e34\u4e16\uff0c\u5fc5\u4e3b\u79bb\u7956\u6210\u5bb6\u3002");
        }
        // Only value 10 at position 5 qualifies, and it must be six away from the month or the day
        // value.
        int rt6 = (this.m_info.Gz[1] % 12 - this.m_info.zYao[0][5] + 12) % 12;
        int rd7 = (this.m_info.Gz[2] % 12 - this.m_info.zYao[0][5] + 12) % 12;
        if ((rt6 == 6 || rd7 == 6) && this.m_info.zYao[0][5] == 10) {
            ping2 = "\u4e0a\u723b\u4e34\u9149\u91d1\uff0c\u88ab\u65e5\u6708\u51b2\u4e4b\uff0c\u5176\u5bb6\u4e0d\u5b89\u6709\u707e\u7978\u3002";
            this.m_expFilter.AddBad("\u4e0a\u723b\u4e34\u9149\u91d1\uff0c\u88ab\u65e5\u6708\u51b2\u4e4b\uff0c\u5176\u5bb6\u4e0d\u5b89\u6709\u707e\u7978\u3002");
        }
        // A row-1 value of 2 at position 5, a riKong match for topZhi, and rf9 outside {0, 1} are
        // all needed.
        int rf9 = ((Global.DiZhiwx[this.m_info.zYao[0][5]] / 2) - (Global.DiZhiwx[this.m_info.Gz[1] % 12] / 2) + 10) % 5;
        byte topZhi = this.m_info.zYao[0][5];
        if (this.m_info.zYao[1][5] == 2 && (topZhi == this.m_info.riKong[0] || topZhi == this.m_info.riKong[1]) && rf9 != 0 && rf9 != 1) {
            ping2 = "\u4e0a\u723b\u4e34\u8d22\u9047\u65ec\u7a7a\uff0c\u59bb\u59be\u65e0\u529b\u3002";
            this.m_expFilter.AddBad("\u4e0a\u723b\u4e34\u8d22\u9047\u65ec\u7a7a\uff0c\u59bb\u59be\u65e0\u529b\u3002");
        }
        // From here the rules read the per-category summaries in liuQin, indexed 0..4, through
        // their count, zhi, state, yao, score, index, wuXing and huaChu fields.
        if (this.m_info.liuQin[4].count > 0 && this.m_info.liuQin[1].count == 0) {
            ping2 = "\u5366\u6709\u7236\u6bcd\u65e0\u5b50\u5b59\u8005\uff0c\u5176\u5bb6\u865a\u8017\uff0c\u591a\u70e6\u607c\u3002";
            this.m_expFilter.AddBad("\u5366\u6709\u7236\u6bcd\u65e0\u5b50\u5b59\u8005\uff0c\u5176\u5bb6\u865a\u8017\uff0c\u591a\u70e6\u607c\u3002");
        }
        byte fuZhi = this.m_info.liuQin[4].zhi;
        // Needs liuQin[4].zhi to equal a riKong entry, state of at least 2 and yao of at most 2;
        // no count check is made.
        if ((fuZhi == this.m_info.riKong[0] || fuZhi == this.m_info.riKong[1]) && this.m_info.liuQin[4].state >= 2 && this.m_info.liuQin[4].yao <= 2) {
            ping2 = "\u7236\u6bcd\u7a7a\u4ea1\uff0c\u5b85\u5fc5\u5371\u3002";
            this.m_expFilter.AddBad("\u7236\u6bcd\u7a7a\u4ea1\uff0c\u5b85\u5fc5\u5371\u3002");
        }
        // liuQin[4], liuQin[1] and liuQin[2] must all have score 2.
        if (this.m_info.liuQin[4].score == 2 && this.m_info.liuQin[1].score == 2 && this.m_info.liuQin[2].score == 2) {
            ping2 = "\u7236\u5b50\u8d22\u723b\u90fd\u65fa\u76f8\uff0c\u94b1\u8d22\u5174\u65fa\u4e4b\u8c61\u3002";
            this.m_expFilter.AddGood("\u7236\u5b50\u8d22\u723b\u90fd\u65fa\u76f8\uff0c\u94b1\u8d22\u5174\u65fa\u4e4b\u8c61\u3002");
        }
        // A non-zero count with yao above 2 adds a bad sentence; the same count-and-yao pair
        // recurs below for other categories.
        if (this.m_info.liuQin[4].count > 0 && this.m_info.liuQin[4].yao > 2) {
            ping2 = "\u7236\u6bcd\u723b\u5b9c\u9759\uff0c\u4e0d\u5b9c\u52a8\uff0c\u52a8\u5219\u5bb6\u4e2d\u591a\u70e6\u607c\u4e4b\u4e8b\u3002";
            this.m_expFilter.AddBad("\u7236\u6bcd\u723b\u5b9c\u9759\uff0c\u4e0d\u5b9c\u52a8\uff0c\u52a8\u5219\u5bb6\u4e2d\u591a\u70e6\u607c\u4e4b\u4e8b\u3002");
        }
        // The row-1 value at the shi position is tested several times below: 4 here, then 3, then
        // 2, each with its own sentence.
        if (this.m_info.zYao[1][this.m_info.shi.index] == 4) {
            ping2 = "\u7236\u6bcd\u6301\u4e16\u627f\u7956\u5c45\u3002";
            this.m_expFilter.AddNeutral("\u7236\u6bcd\u6301\u4e16\u627f\u7956\u5c45\u3002");
        }
        // This is the reverse of the liuQin[4]-without-liuQin[1] rule above, so the two exclude
        // each other.
        if (this.m_info.liuQin[1].count > 0 && this.m_info.liuQin[4].count == 0) {
            ping2 = "\u6709\u5b50\u5b59\u65e0\u7236\u6bcd\u723b\uff0c\u5176\u4eba\u5b64\u72ec\u3002";
            this.m_expFilter.AddBad("\u6709\u5b50\u5b59\u65e0\u7236\u6bcd\u723b\uff0c\u5176\u4eba\u5b64\u72ec\u3002");
        }
        // Needs liuQin[0] present with yao above 2 and zhi equal to 4.
        if (this.m_info.liuQin[0].count > 0 && this.m_info.liuQin[0].yao > 2 && this.m_info.liuQin[0].zhi == 4) {
            ping2 = "\u5144\u5f1f\u4e34\u536f\u6728\uff0c\u5f53\u4ee5\u5e8a\u69bb\u8bba\u4e4b\uff0c\u53d1\u52a8\u591a\u4e3b\u518d\u5a36\u3002";
            this.m_expFilter.AddNeutral("\u5144\u5f1f\u4e34\u536f\u6728\uff0c\u5f53\u4ee5\u5e8a\u69bb\u8bba\u4e4b\uff0c\u53d1\u52a8\u591a\u4e3b\u518d\u5a36\u3002");
        }
        // liuQin[3] present with liuQin[2] absent, or the reverse in the next rule; the two
        // conditions exclude each other.
        if (this.m_info.liuQin[3].count > 0 && this.m_info.liuQin[2].count == 0) {
            ping2 = "\u6709\u9b3c\u65e0\u8d22\uff0c\u5176\u5bb6\u591a\u75c5\u56e0\uff0c\u751f\u707e\u4e0d\u5df2\u3002";
            this.m_expFilter.AddBad("\u6709\u9b3c\u65e0\u8d22\uff0c\u5176\u5bb6\u591a\u75c5\u56e0\uff0c\u751f\u707e\u4e0d\u5df2\u3002");
        }
        if (this.m_info.liuQin[2].count > 0 && this.m_info.liuQin[3].count == 0) {
            ping2 = "\u6709\u8d22\u65e0\u9b3c\u591a\u8017\u6563\u3002";
            this.m_expFilter.AddBad("\u6709\u8d22\u65e0\u9b3c\u591a\u8017\u6563\u3002");
        }
        // liuQin[3].index is used as a position into liuShen, so it must be 0..5; value 5 there,
        // with a count and yao above 2, adds a bad sentence.
        if (this.m_info.liuQin[3].count > 0 && this.m_info.liuQin[3].yao > 2 && this.m_info.liuShen[this.m_info.liuQin[3].index] == 5) {
            ping2 = "\u5b98\u9b3c\u4e34\u767d\u864e\u53d1\u52a8\uff0c\u6b64\u5c4b\u4eba\u6709\u707e\u6b83\u3002";
            this.m_expFilter.AddBad("\u5b98\u9b3c\u4e34\u767d\u864e\u53d1\u52a8\uff0c\u6b64\u5c4b\u4eba\u6709\u707e\u6b83\u3002");
        }
        // A non-zero count with huaChu equal to 7 adds a bad sentence.
        if (this.m_info.liuQin[3].count > 0 && this.m_info.liuQin[3].huaChu == 7) {
            ping2 = "\u9b3c\u5316\u5165\u5893\uff0c\u6b64\u5c4b\u4e0d\u5409\u5229\u3002";
            this.m_expFilter.AddBad("\u9b3c\u5316\u5165\u5893\uff0c\u6b64\u5c4b\u4e0d\u5409\u5229\u3002");
        }
        if (this.m_info.zYao[1][this.m_info.shi.index] == 3) {
            ping2 = "\u9b3c\u723b\u6301\u4e16\uff0c\u5973\u4eba\u67d3\u75af\u766b\u548c\u8499\u6627\u4e0d\u660e\u4e4b\u4e8b\u3002";
            this.m_expFilter.AddBad("\u9b3c\u723b\u6301\u4e16\uff0c\u5973\u4eba\u67d3\u75af\u766b\u548c\u8499\u6627\u4e0d\u660e\u4e4b\u4e8b\u3002");
        }
        // Needs liuQin[3] with state below 2 and yao above 2 while liuQin[1].count is 0.
        if (this.m_info.liuQin[3].count > 0 && this.m_info.liuQin[3].state < 2 && this.m_info.liuQin[3].yao > 2 && this.m_info.liuQin[1].count == 0) {
            ping2 = "\u9b3c\u5174\u65e0\u5236\uff0c\u5c4b\u6709\u602a\u5f02\u3002";
            this.m_expFilter.AddBad("\u9b3c\u5174\u65e0\u5236\uff0c\u5c4b\u6709\u602a\u5f02\u3002");
        }
        // Positions below 3 read cGua[1], and positions 3 to 5 read cGua[0]; a value of 6 or 7
        // there satisfies the rule. Example: liuQin[3].index 1 checks cGua[1].
        if (this.m_info.liuQin[3].count > 0 && this.m_info.liuQin[3].yao > 2
                && (this.m_info.gua[0].cGua[(this.m_info.liuQin[3].index < 3) ? 1 : 0] == 6 || this.m_info.gua[0].cGua[(this.m_info.liuQin[3].index < 3) ? 1 : 0] == 7)) {
            ping2 = "\u9b3c\u52a8\u5764\u826e\u5bab\u4e2d\uff0c\u4e3b\u5bb6\u4e2d\u7956\u575f\u4e0d\u5b89\uff0c\u5174\u707e\u4f5c\u7978\u3002";
            this.m_expFilter.AddBad("\u9b3c\u52a8\u5764\u826e\u5bab\u4e2d\uff0c\u4e3b\u5bb6\u4e2d\u7956\u575f\u4e0d\u5b89\uff0c\u5174\u707e\u4f5c\u7978\u3002");
        }
        // liuQin[3].zhi and liuQin[2].zhi must be six apart modulo 12; counts are not checked.
        if (((this.m_info.liuQin[3].zhi - this.m_info.liuQin[2].zhi) + 12) % 12 == 6) {
            ping2 = "\u8d22\u5b98\u76f8\u51b2\uff0c\u592b\u59bb\u53cd\u76ee\u3002";
            this.m_expFilter.AddBad("\u8d22\u5b98\u76f8\u51b2\uff0c\u592b\u59bb\u53cd\u76ee\u3002");
        }
        // Needs Yao_Yao code 2 between liuQin[2].zhi and ying.zhi, with liuShen 0 at liuQin[2]'s
        // position.
        if (Yao_Yao(this.m_info.liuQin[2].zhi, this.m_info.ying.zhi) == 2 && this.m_info.liuShen[this.m_info.liuQin[2].index] == 0) {
            ping2 = "\u59bb\u8d22\u4e0e\u5e94\u76f8\u5408\uff0c\u4e34\u7384\u6b66\uff0c\u4e3b\u59bb\u6709\u5916\u60c5\u3002";
            this.m_expFilter.AddBad("\u59bb\u8d22\u4e0e\u5e94\u76f8\u5408\uff0c\u4e34\u7384\u6b66\uff0c\u4e3b\u59bb\u6709\u5916\u60c5\u3002");
        }
        // Needs position below 3, wuXing 0 and score 2 for liuQin[2].
        if (this.m_info.liuQin[2].index < 3 && this.m_info.liuQin[2].wuXing == 0 && this.m_info.liuQin[2].score == 2) {
            ping2 = "\u8d22\u4e34\u6c34\u800c\u5185\u65fa\uff0c\u5b9c\u6316\u4e95\u3002";
            this.m_expFilter.AddNeutral("\u8d22\u4e34\u6c34\u800c\u5185\u65fa\uff0c\u5b9c\u6316\u4e95\u3002");
        }
        if (this.m_info.liuQin[2].count > 0 && this.m_info.liuQin[2].yao > 2) {
            ping2 = "\u8d22\u5b9c\u9759\u4e0d\u5b9c\u52a8\uff0c\u52a8\u5219\u6709\u8017\u635f\uff0c\u800c\u4e14\u59bb\u6709\u75be\u75c5\uff0c\u6709\u540e\u6094\u4e4b\u4e8b\u3002";
            this.m_expFilter.AddBad("\u8d22\u5b9c\u9759\u4e0d\u5b9c\u52a8\uff0c\u52a8\u5219\u6709\u8017\u635f\uff0c\u800c\u4e14\u59bb\u6709\u75be\u75c5\uff0c\u6709\u540e\u6094\u4e4b\u4e8b\u3002");
        }
        // Needs four conditions: liuQin[2] with state below 2 and score 2, liuQin[0] with score 0,
        // and a non-zero liuQin[1] count.
        if (this.m_info.liuQin[2].state < 2 && this.m_info.liuQin[2].score == 2 && this.m_info.liuQin[0].score == 0 && this.m_info.liuQin[1].count > 0) {
            ping2 = "\u8d22\u723b\u65e0\u635f\uff0c\u5b50\u5b59\u723b\u51fa\u73b0\uff0c\u5176\u5b85\u8363\u4e30\u3002";
            this.m_expFilter.AddBad("\u8d22\u723b\u65e0\u635f\uff0c\u5b50\u5b59\u723b\u51fa\u73b0\uff0c\u5176\u5b85\u8363\u4e30\u3002");
        }
        // Needs the month value six from liuQin[2].zhi, with liuQin[0] having yao above 2 and
        // liuShen 5 at its position.
        if (((this.m_info.liuQin[2].zhi - (this.m_info.Gz[1] % 12)) + 12) % 12 == 6 && this.m_info.liuQin[0].yao > 2 && this.m_info.liuShen[this.m_info.liuQin[0].index] == 5) {
            ping2 = "\u8d22\u4e34\u6708\u7834\uff0c\u5144\u5f1f\u4e34\u767d\u864e\u53d1\u52a8\uff0c\u4e3b\u7834\u592b\u5bb6\u3002";
            this.m_expFilter.AddBad("\u8d22\u4e34\u6708\u7834\uff0c\u5144\u5f1f\u4e34\u767d\u864e\u53d1\u52a8\uff0c\u4e3b\u7834\u592b\u5bb6\u3002");
        }
        if (this.m_info.liuQin[2].count > 0 && this.m_info.liuQin[2].yao > 2 && this.m_info.liuQin[2].state < 2 && this.m_info.liuQin[1].count > 0) {
            ping2 = "\u8d22\u5f97\u5b50\u5b59\u751f\u52a9\u52a8\u6765\u514b\u7236\u6bcd\uff0c\u4e3b\u4f24\u7236\u6bcd\uff0c\u723b\u4e34\u9633\u514b\u7236\uff0c\u723b\u4e34\u9634\u514b\u6bcd\u3002";
            this.m_expFilter.AddBad("\u8d22\u5f97\u5b50\u5b59\u751f\u52a9\u52a8\u6765\u514b\u7236\u6bcd\uff0c\u4e3b\u4f24\u7236\u6bcd\uff0c\u723b\u4e34\u9633\u514b\u7236\uff0c\u723b\u4e34\u9634\u514b\u6bcd\u3002");
        }
        // Fires whenever liuQin[1].count is 0, whether or not the other rules that test that count
        // also fire.
        if (this.m_info.liuQin[1].count == 0) {
            ping2 = "\u5b50\u5b59\u4e3a\u798f\u795e\uff0c\u5366\u65e0\u5b50\u5b59\u8d22\u65e0\u6e90\uff0c\u5fc5\u8017\u6563\uff0c\u9b3c\u65e0\u5236\uff0c\u5b98\u707e\u662f\u975e\u591a\uff0c\u4e3a\u5e73\u5e38\u4e4b\u5c4b\u3002";
            this.m_expFilter.AddBad("\u5b50\u5b59\u4e3a\u798f\u795e\uff0c\u5366\u65e0\u5b50\u5b59\u8d22\u65e0\u6e90\uff0c\u5fc5\u8017\u6563\uff0c\u9b3c\u65e0\u5236\uff0c\u5b98\u707e\u662f\u975e\u591a\uff0c\u4e3a\u5e73\u5e38\u4e4b\u5c4b\u3002");
        }
        // Needs liuQin[1] present with yao above 2 and zhi equal to the day value.
        if (this.m_info.liuQin[1].yao > 2 && this.m_info.liuQin[1].count > 0 && this.m_info.liuQin[1].zhi == this.m_info.Gz[2] % 12) {
            ping2 = "\u5b50\u5b59\u4e34\u65e5\u8fb0\u52a8\uff0c\u5265\u5b98\u524a\u804c\u3002";
            this.m_expFilter.AddBad("\u5b50\u5b59\u4e34\u65e5\u8fb0\u52a8\uff0c\u5265\u5b98\u524a\u804c\u3002");
        }
        byte caiIndex = this.m_info.liuQin[2].index;
        if (this.m_info.liuQin[2].count > 0 && this.m_info.bYao[1][caiIndex] == 1) {
            ping2 += "\u8d22\u5316\u5b50\u5b59\uff0c\u4e0d\u5229\u5b98\u3002";
        }
        // rb is reused three times below for different values. Here it is Yao_Yao between position
        // 4 and liuQin[4].zhi, and code 2, 3 or 5 with a row-1 value of 1 at position 4 adds a
        // neutral sentence.
        int rb = Yao_Yao(this.m_info.zYao[0][4], this.m_info.liuQin[4].zhi);
        if ((rb == 2 || rb == 3 || rb == 5) && this.m_info.zYao[1][4] == 1) {
            ping2 = "\u5b50\u5b59\u723b\u4e34\u4e94\u723b\u4e0e\u7236\u723b\u76f8\u751f\u5408\uff0c\u662f\u5b50\u627f\u7236\u4e1a\u4e4b\u5bb6\u3002";
            this.m_expFilter.AddNeutral("\u5b50\u5b59\u723b\u4e34\u4e94\u723b\u4e0e\u7236\u723b\u76f8\u751f\u5408\uff0c\u662f\u5b50\u627f\u7236\u4e1a\u4e4b\u5bb6\u3002");
        }
        // Needs a row-1 value of 2 at the shi position, and liuQin[1].count must be exactly 2.
        if (this.m_info.zYao[1][this.m_info.shi.index] == 2 && this.m_info.liuQin[1].count == 2) {
            ping2 = "\u5b50\u5b59\u5185\u5916\u751f\u4e16\uff0c\u65e0\u51b2\u514b\uff0c\u591a\u62db\u8d22\u7269\u3002";
            this.m_expFilter.AddGood("\u5b50\u5b59\u5185\u5916\u751f\u4e16\uff0c\u65e0\u51b2\u514b\uff0c\u591a\u62db\u8d22\u7269\u3002");
        }
        // Both Yao_Yao codes, day against shi.zhi and day against guaShen, must be 2 or 3.
        rb = Yao_Yao(this.m_info.Gz[2] % 12, this.m_info.shi.zhi);
        int rt7 = Yao_Yao(this.m_info.Gz[2] % 12, this.m_info.guaShen);
        if ((rb == 2 || rb == 3) && (rt7 == 2 || rt7 == 3)) {
            ping2 = "\u65e5\u8fb0\u4e0e\u4e16\u8eab\u76f8\u751f\uff0c\u4e3b\u53cc\u80ce\u3002";
            this.m_expFilter.AddGood("\u65e5\u8fb0\u4e0e\u4e16\u8eab\u76f8\u751f\uff0c\u4e3b\u53cc\u80ce\u3002");
        }
        // rb now holds the group of guaShen, which must equal both shi.wuXing and ying.wuXing.
        rb = Global.DiZhiwx[this.m_info.guaShen] / 2;
        if (rb == this.m_info.shi.wuXing && rb == this.m_info.ying.wuXing) {
            ping2 = "\u8eab\u4e0e\u4e16\u5e94\u540c\u723b\uff0c\u4e3b\u6709\u4e24\u59d3\u4e4b\u5b50\u3002";
            this.m_expFilter.AddBad("\u8eab\u4e0e\u4e16\u5e94\u540c\u723b\uff0c\u4e3b\u6709\u4e24\u59d3\u4e4b\u5b50\u3002");
        }
        // Needs wuXing 0 or 1 for liuQin[2] with liuShen 1 at its position; no count check is
        // made.
        if ((this.m_info.liuQin[2].wuXing == 0 || this.m_info.liuQin[2].wuXing == 1) && this.m_info.liuShen[this.m_info.liuQin[2].index] == 1) {
            ping2 = "\u9752\u9f99\u4e34\u6c34\u6728\u8d22\u723b\uff0c\u4e3b\u5f97\u59bb\u8d22\u3002";
            this.m_expFilter.AddGood("\u9752\u9f99\u4e34\u6c34\u6728\u8d22\u723b\uff0c\u4e3b\u5f97\u59bb\u8d22\u3002");
        }
        byte caiIndex2 = this.m_info.liuQin[2].index;
        // Needs liuShen 0 or 3 at liuQin[2]'s position when liuQin[2] has a count.
        if (this.m_info.liuQin[2].count > 0 && (this.m_info.liuShen[caiIndex2] == 0 || this.m_info.liuShen[caiIndex2] == 3)) {
            ping2 = "\u52fe\u9648\u7384\u6b66\u4e34\u8d22\uff0c\u5973\u591a\u51f6\u7978\u3002";
            this.m_expFilter.AddBad("\u52fe\u9648\u7384\u6b66\u4e34\u8d22\uff0c\u5973\u591a\u51f6\u7978\u3002");
        }
        // Needs the month value equal to liuQin[3].zhi, liuShen 3 at its position and yao above 2;
        // whether the position is below 3 picks between two bad sentences.
        if (this.m_info.liuQin[3].zhi == this.m_info.Gz[1] % 12 && this.m_info.liuShen[this.m_info.liuQin[3].index] == 3
                && this.m_info.liuQin[3].yao > 2) {
            if (this.m_info.liuQin[3].index < 3) {
                ping2 = "\u52fe\u9648\u4e34\u6708\u5efa\u9022\u9b3c\uff0c\u5185\u52a8\u5b85\u795e\u4e0d\u5b89\u3002";
            } else {
                ping2 = "\u52fe\u9648\u4e34\u6708\u5efa\u9022\u9b3c\uff0c\u5916\u52a8\u8c0b\u4e8b\u591a\u8fdf\u6ede\u3002";
            }
            this.m_expFilter.AddBad(ping2);
        }
        // Needs liuShen[3] equal to 4 and the reversed-index character yao[2] for position 3 above
        // '2'.
        if (this.m_info.liuShen[3] == 4 && this.m_info.gua[0].yao[2] > '2') {
            ping2 = "\u87a3\u86c7\u4e3b\u602a\u5f02\u4e4b\u4e8b\uff0c\u52a8\u4e8e\u56db\u723b\u4e0a\uff0c\u5bb6\u51fa\u602a\u5f02\u68a6\u60ca\u9b42\u3002";
            this.m_expFilter.AddBad("\u87a3\u86c7\u4e3b\u602a\u5f02\u4e4b\u4e8b\uff0c\u52a8\u4e8e\u56db\u723b\u4e0a\uff0c\u5bb6\u51fa\u602a\u5f02\u68a6\u60ca\u9b42\u3002");
        }
        byte guiIndex = this.m_info.liuQin[3].index;
        // Needs an even liuQin[3].yao with liuShen 4 at its position. When yao is also above 2, a
        // second text chosen by position half is appended, and the combined text goes in as one
        // neutral entry.
        if (this.m_info.liuQin[3].yao % 2 == 0 && this.m_info.liuShen[guiIndex] == 4) {
            ping2 = "\u87a3\u86c7\u4e34\u9634\u9b3c\uff0c\u591a\u505a\u602a\u68a6\u3002";
            if (this.m_info.liuQin[3].yao > 2) {
                if (this.m_info.liuQin[3].index < 3) {
                    ping2 += "\u87a3\u86c7\u4e34\u9634\u9b3c\uff0c\u5185\u52a8\u5974\u5a62\u3001\u5c0f\u513f\u8d70\u5931\u3002";
                } else {
                    ping2 += "\u87a3\u86c7\u4e34\u9634\u9b3c\uff0c\u5916\u52a8\u9632\u9509\u5899\u7a7f\u58c1\u4e4b\u8d3c\u3002";
                }
            }
            this.m_expFilter.AddNeutral(ping2);
        }
        // Per-position pass over liuShen: values 4, 2, 5 and 0 each trigger their own checks. One
        // position can add several sentences, and several positions can add the same sentence more
        // than once.
        for (int pos = 0; pos < 6; pos++) {
            if (this.m_info.liuShen[pos] == 4) {
                // For value 4, the position must hold the month value. Yao_Yao code 1 or 4 against
                // shi.zhi, or the position being the shi position itself, adds one sentence; code
                // 1 or 4 against ying.zhi adds another.
                int he = Yao_Yao(this.m_info.zYao[0][pos], this.m_info.shi.zhi);
                if (this.m_info.zYao[0][pos] == this.m_info.Gz[1] % 12 && (he == 1 || he == 4 || this.m_info.shi.index == pos)) {
                    ping2 = "\u87a3\u86c7\u4e34\u6708\u5efa\uff0c\u4e3b\u6709\u7275\u8fde\u4e4b\u4e8b\uff0c\u514b\u4e16\u4e34\u4e16\uff0c\u5b85\u4e3b\u591c\u68a6\u4e0d\u5b89\u3002";
                    this.m_expFilter.AddBad("\u87a3\u86c7\u4e34\u6708\u5efa\uff0c\u4e3b\u6709\u7275\u8fde\u4e4b\u4e8b\uff0c\u514b\u4e16\u4e34\u4e16\uff0c\u5b85\u4e3b\u591c\u68a6\u4e0d\u5b89\u3002");
                }
                int he2 = Yao_Yao(this.m_info.zYao[0][pos], this.m_info.ying.zhi);
                if (this.m_info.zYao[0][pos] == this.m_info.Gz[1] % 12 && (he2 == 1 || he2 == 4)) {
                    ping2 = "\u87a3\u86c7\u4e34\u6708\u5efa\uff0c\u4e3b\u6709\u7275\u8fde\u4e4b\u4e8b\uff0c\u514b\u5e94\uff0c\u5b85\u6bcd\u591c\u68a6\u4e0d\u5b81\u3002";
                    this.m_expFilter.AddBad("\u87a3\u86c7\u4e34\u6708\u5efa\uff0c\u4e3b\u6709\u7275\u8fde\u4e4b\u4e8b\uff0c\u514b\u5e94\uff0c\u5b85\u6bcd\u591c\u68a6\u4e0d\u5b81\u3002");
                }
            }
            if (this.m_info.liuShen[pos] == 2) {
                int monthZhi = this.m_info.Gz[1] % 12;
                int dayZhi = this.m_info.Gz[2] % 12;
                // For value 2, the position must match the month or day value, and its
                // reversed-index character yao[5 - pos] must be above '2'; pos 0, for instance,
                // reads yao[5].
                if ((monthZhi == this.m_info.zYao[0][pos] || dayZhi == this.m_info.zYao[0][pos]) && this.m_info.gua[0].yao[5 - pos] > '2') {
                    ping2 = "\u6731\u96c0\u4e34\u65e5\u6708\u5e76\u52a8\u723b\uff0c\u987b\u9632\u706b\u707e\u3002";
                    this.m_expFilter.AddBad("\u6731\u96c0\u4e34\u65e5\u6708\u5e76\u52a8\u723b\uff0c\u987b\u9632\u706b\u707e\u3002");
                }
            }
            if (this.m_info.liuShen[pos] == 5) {
                if (this.m_info.zYao[1][pos] == 1) {
                    ping2 = "\u767d\u864e\u4e34\u5b50\u5b59\uff0c\u957f\u623f\u4e0d\u5b89\u3002";
                    this.m_expFilter.AddBad("\u767d\u864e\u4e34\u5b50\u5b59\uff0c\u957f\u623f\u4e0d\u5b89\u3002");
                }
                // For value 5, a row-1 value of 1 adds one sentence; a riKong match with rt8
                // outside {0, 1} and the reversed-index character set adds another.
                int rt8 = ((Global.DiZhiwx[this.m_info.zYao[0][pos]] / 2) - (Global.DiZhiwx[this.m_info.Gz[1] % 12] / 2) + 10) % 5;
                if ((this.m_info.zYao[0][pos] == this.m_info.riKong[0] || this.m_info.zYao[0][pos] == this.m_info.riKong[1]) && rt8 != 1
                        && rt8 != 0 && this.m_info.gua[0].yao[5 - pos] > '2') {
                    ping2 = "\u767d\u864e\u7a7a\u4ea1\u4f11\u56da\u800c\u52a8\uff0c\u4e3b\u8fdc\u5e74\u5efa\u9020\u7834\u65e7\u4e4b\u5c4b\u3002";
                    this.m_expFilter.AddBad("\u767d\u864e\u7a7a\u4ea1\u4f11\u56da\u800c\u52a8\uff0c\u4e3b\u8fdc\u5e74\u5efa\u9020\u7834\u65e7\u4e4b\u5c4b\u3002");
                }
            }
            // Value 0 at a position that holds the index picked by the day switch adds a bad
            // sentence.
            if (this.m_info.liuShen[pos] == 0 && this.m_info.zYao[0][pos] == peachId2[0]) {
                ping2 = "\u7384\u6b66\u5408\u54b8\u6c60\uff0c\u4e3b\u9634\u79c1\u6deb\u4e71\u4e4b\u4e8b\u3002";
                this.m_expFilter.AddBad("\u7384\u6b66\u5408\u54b8\u6c60\uff0c\u4e3b\u9634\u79c1\u6deb\u4e71\u4e4b\u4e8b\u3002");
            }
        }
        // liuShen[2] equal to 5 alone adds this sentence, whatever the per-position pass above
        // added.
        if (this.m_info.liuShen[2] == 5) {
            ping2 = "\u767d\u864e\u4e34\u4e09\u723b\uff0c\u5176\u5bb6\u6709\u4eba\u51fa\u5bb6\u4e3a\u50e7\u3001\u9053\u3002";
            this.m_expFilter.AddBad("\u767d\u864e\u4e34\u4e09\u723b\uff0c\u5176\u5bb6\u6709\u4eba\u51fa\u5bb6\u4e3a\u50e7\u3001\u9053\u3002");
        }
        // A dongCount of 0 adds a good sentence.
        if (this.m_info.dongCount == 0) {
            ping2 = "\u516d\u723b\u4ff1\u9759\u4eba\u5b85\u5b89\u3002";
            this.m_expFilter.AddGood("\u516d\u723b\u4ff1\u9759\u4eba\u5b85\u5b89\u3002");
        }
        // yao[0] is the reversed-index character for position 5, whose row-1 value 0..4 picks the
        // neutral sentence.
        if (this.m_info.gua[0].yao[0] > '2') {
            switch (this.m_info.zYao[1][5]) {
                case 0:
                    ping2 = "\u5366\u4e2d\u4e0a\u723b\u770b\u52a8\u9759\uff0c\u5144\u52a8\u592b\u59bb\u4e0d\u56e2\u5706\u3002";
                    break;
                case 1:
                    ping2 = "\u5366\u4e2d\u4e0a\u723b\u770b\u52a8\u9759\uff0c\u5b50\u5b59\u52a8\u559c\u4e8b\u91cd\u91cd\u3002";
                    break;
                case 2:
                    ping2 = "\u5366\u4e2d\u4e0a\u723b\u770b\u52a8\u9759\uff0c\u8d22\u52a8\u514b\u7236\u6bcd\uff0c\u5973\u4eba\u4e0d\u6b63\u3002";
                    break;
                case 3:
                    ping2 = "\u5366\u4e2d\u4e0a\u723b\u770b\u52a8\u9759\uff0c\u5b98\u52a8\u707e\u7978\u96be\u8a00\u3002";
                    break;
                case 4:
                    ping2 = "\u5366\u4e2d\u4e0a\u723b\u770b\u52a8\u9759\uff0c\u7236\u52a8\u5c0f\u513f\u5fe7\u3002";
                    break;
            }
            this.m_expFilter.AddNeutral(ping2);
        }
        // IsYaoHeJu takes shi.zhi, ying.zhi and liuQin[2].zhi. Any result other than -1, 21 or 22,
        // with liuQin[3].count exactly 2, adds a bad sentence.
        int rt10 = IsYaoHeJu(this.m_info.shi.zhi, this.m_info.ying.zhi, this.m_info.liuQin[2].zhi);
        if ((rt10 != -1 && rt10 != 21 && rt10 != 22) && (this.m_info.liuQin[3].count == 2)) {
            this.m_expFilter.AddBad("\u4e16\u5e94\u8d22\u723b\u4e09\u5408\uff0c\u9022\u4e24\u9b3c\uff0c\u5f53\u6709\u504f\u6b63\u4e4b\u592b\u3002");
        }
        // Exactly one of the two sentences is always added: Yao_Yao codes 2, 3 or 5 between
        // shi.zhi and ying.zhi go to AddGood, and every other code goes to AddBad.
        rt10 = Yao_Yao(this.m_info.shi.zhi, this.m_info.ying.zhi);
        String ping3;
        if (rt10 == 2 || rt10 == 3 || rt10 == 5) {
            ping3 = "\u4e16\u5e94\u76f8\u751f\u5408\u5409\u5229\u3002";
            this.m_expFilter.AddGood("\u4e16\u5e94\u76f8\u751f\u5408\u5409\u5229\u3002");
        } else {
            ping3 = "\u4e16\u5e94\u76f8\u514b\u5bb3\u4e0d\u5229\u3002";
            this.m_expFilter.AddBad("\u4e16\u5e94\u76f8\u514b\u5bb3\u4e0d\u5229\u3002");
        }
        // rd8 is the month group. When it is 0 or 1, the first position with group 1 whose
        // reversed-index character is above '2' adds one good sentence, and the break stops
        // further matches.
        int rd8 = Global.DiZhiwx[this.m_info.Gz[1] % 12] / 2;
        for (int pos = 0; pos < 6; pos++) {
            if ((Global.DiZhiwx[this.m_info.zYao[0][pos]] / 2) == 1 && (rd8 == 0 || rd8 == 1)) {
                if (this.m_info.gua[0].yao[5 - pos] > '2') {
                    ping3 = "\u6728\u723b\u65fa\u76f8\u53d1\u52a8\uff0c\u5176\u5c4b\u5efa\u9020\u5b8f\u4e3d\u3002";
                    this.m_expFilter.AddGood("\u6728\u723b\u65fa\u76f8\u53d1\u52a8\uff0c\u5176\u5c4b\u5efa\u9020\u5b8f\u4e3d\u3002");
                    break;
                }
            }
        }
        // Only the first position holding value 4 adds this neutral entry; the break prevents
        // repeats.
        for (int pos = 0; pos < 6; pos++) {
            if (this.m_info.zYao[0][pos] == 4) {
                ping3 += "\u5366\u4e2d\u73b0\u536f\u6728\uff0c\u5fc5\u6709\u7bf1\u7b06\uff0c\u6216\u6709\u94c1\u680f\u6746\u3001\u56f4\u5899\u4e4b\u7c7b\u3002";
                this.m_expFilter.AddNeutral(ping3);
                break;
            }
        }
        // Count of yao per five-element
        byte[] ya = {0, 0, 0, 0, 0};
        // Each of the six positions adds one to the slot for its group, so the five counts always
        // sum to 6; a group outside 0..4 would throw.
        for (int pos = 0; pos < 6; pos++) {
            ya[Global.DiZhiwx[this.m_info.zYao[0][pos]] / 2]++;
        }
        // t becomes the largest count. Six positions over five slots make it at least 2, so no
        // slot can be both empty and the maximum.
        byte t = ya[0];
        for (int yn = 1; yn < 5; yn++) {
            if (ya[yn] > t) {
                t = ya[yn];
            }
        }
        // kk is the month group. Every empty slot adds a neutral sentence, and every slot tied for
        // the maximum adds another when it equals kk or (kk + 1) % 5. Example: kk 4 accepts slots
        // 4 and 0, so counts {2,1,0,1,2} add the empty-slot sentence for slot 2 and the maximum
        // sentences for slots 0 and 4.
        int kk = Global.DiZhiwx[this.m_info.Gz[1] % 12] / 2;
        for (int wx = 0; wx < 5; wx++) {
            if (ya[wx] == 0) {
                switch (wx) {
                    case 0:
                        ping3 = "\u6d4b\u5b85\uff0c\u5366\u4e2d\u65e0\u6c34\uff0c\u6c9f\u6d41\u4e0d\u901a\u3002";
                        break;
                    case 1:
                        ping3 = "\u6d4b\u5b85\uff0c\u5366\u4e2d\u65e0\u6728\uff0c\u5e8a\u69bb\u7834\u800c\u684c\u6905\u635f\u3002";
                        break;
                    case 2:
                        ping3 = "\u6d4b\u5b85\uff0c\u5366\u4e2d\u65e0\u706b\uff0c\u9999\u706b\u51b7\u800c\u7076\u5931\u4fee\u3002";
                        break;
                    case 3:
                        ping3 = "\u6d4b\u5b85\uff0c\u5366\u4e2d\u65e0\u571f\uff0c\u770b\u5e73\u5730\u800c\u8d77\u9ad8\u697c\u3002";
                        break;
                    case 4:
                        ping3 = "\u6d4b\u5b85\uff0c\u5366\u4e2d\u65e0\u91d1\uff0c\u5bb6\u8d44\u8d2b\u800c\u4eba\u4e0d\u5c45\u3002";
                        break;
                }
                this.m_expFilter.AddNeutral(ping3);
            }
            if (ya[wx] == t && (wx == kk || ((kk + 1) % 5) == wx)) {
                switch (wx) {
                    case 0:
                        ping3 = "\u6d4b\u5b85\uff0c\u5366\u4e2d\u6c34\u591a\uff0c\u5219\u5973\u4eba\u65fa\u3002";
                        break;
                    case 1:
                        ping3 = "\u6d4b\u5b85\uff0c\u5366\u4e2d\u6728\u591a\uff0c\u5219\u4eba\u6e05\u79c0\u3002";
                        break;
                    case 2:
                        ping3 = "\u6d4b\u5b85\uff0c\u5366\u4e2d\u706b\u591a\uff0c\u5219\u4eba\u4e8b\u70e6\u3002";
                        break;
                    case 3:
                        ping3 = "\u6d4b\u5b85\uff0c\u5366\u4e2d\u571f\u591a\uff0c\u5219\u8d22\u5e1b\u76db\u3002";
                        break;
                    case 4:
                        ping3 = "\u6d4b\u5b85\uff0c\u5366\u4e2d\u91d1\u591a\uff0c\u5219\u5987\u5973\u591a\u3002";
                        break;
                }
                this.m_expFilter.AddNeutral(ping3);
            }
        }
        // yaoQin holds per-position summaries. A position with liuShen 5, yao above 2, bKong set
        // and score 0 adds a bad sentence, extended by a clause chosen from its qin value 0..4.
        for (int pos = 0; pos < 6; pos++) {
            TLiuQinInfo qr = this.m_info.yaoQin[pos];
            if (this.m_info.liuShen[pos] == 5 && qr.yao > 2 && qr.bKong && qr.score == 0) {
                String pp = "\u767d\u864e\u723b\u53d1\u52a8\uff0c\u82e5\u518d\u4e34\u65ec\u7a7a\u3001\u4f11\u56da\u6b7b\u7edd\u65e0\u751f\u52a9\uff0c\u53ef\u65ad\u4e3a\u65e7\u5b85\u5371\u623f\u3002";
                switch (qr.qin) {
                    case 0:
                        pp += "\u4e34\u5144\u5f1f\u65ad\u4e3a\u95e8\u6237\u7834\u65e7\u3002";
                        break;
                    case 1:
                        pp += "\u4e34\u5b50\u5b59\u662f\u5899\u58c1\u7834\u635f\u3002";
                        break;
                    case 2:
                        pp += "\u4e34\u59bb\u8d22\u4e3a\u53a8\u623f\u3001\u623f\u5385\u3001\u50a8\u85cf\u95f4\u7b49\u7834\u65e7\u3002";
                        break;
                    case 3:
                        pp += "\u4e34\u5b98\u9b3c\u662f\u53f0\u9636\u635f\u574f\u3002";
                        break;
                    case 4:
                        pp += "\u4e34\u7236\u6bcd\u662f\u5802\u5b87\u7834\u65e7\u3002";
                        break;
                }
                this.m_expFilter.AddBad(pp);
            }
        }
        // Fires when liuQin[3].count is 0, adding a bad sentence.
        if (this.m_info.liuQin[3].count == 0) {
            this.m_expFilter.AddBad("\u5360\u623f\u5409\u51f6\uff0c\u5b98\u9b3c\u723b\u4e3a\u5c4b\u5b87\u623f\u5385\uff0c\u5b98\u9b3c\u4e0d\u4e0a\u5366\u53cd\u800c\u4e0d\u597d\uff0c\u4e3a\u65e0\u5385\u4e4b\u8c61\u3002");
        }
        // With liuQin[3] present, yao above 2 and no liuQin[2], Yao_Yao code 1 or 4 against
        // shi.zhi adds a bad sentence.
        if (this.m_info.liuQin[3].count > 0 && this.m_info.liuQin[3].yao > 2 && this.m_info.liuQin[2].count == 0) {
            int rb4 = Yao_Yao(this.m_info.liuQin[3].zhi, this.m_info.shi.zhi);
            if (rb4 == 1 || rb4 == 4) {
                this.m_expFilter.AddBad("\u9b3c\u52a8\u8d22\u65e0\uff0c\u518d\u514b\u4e16\u5211\u5b85\u723b\uff0c\u4e3a\u51f6\u5b85\u3002\u6b64\u8c13\u201c\u6709\u9b3c\u65e0\u8d22\uff0c\u707e\u751f\u4e0d\u5df2\u3002");
            }
        }
        // ShenShaHint's text for yaoQin[2].zhi is searched for a fixed substring. A match with
        // yaoQin[2].yao above 2 adds a bad sentence; an empty hint never matches.
        String sp = ShenShaHint(this.m_info.yaoQin[2].zhi);
        if (this.m_info.yaoQin[2].yao > 2 && sp.indexOf("\u6843\u82b1") >= 0) {
            this.m_expFilter.AddBad("\u95e8\u5ead\u723b\u53d1\u52a8\u9022\u6843\u82b1\uff0c\u6b64\u5b85\u4e2d\u5973\u4eba\u5728\u98ce\u60c5\u573a\u6240\u8c0b\u751f\uff0c\u6216\u6deb\u4e71\u8d25\u540d\u3002");
        }
        // Only the first position with liuShen 4 and wuXing 1 adds a sentence, and its text is
        // extended when that position has score 0 and state above 2.
        for (int pos = 0; pos < 6; pos++) {
            TLiuQinInfo qr2 = this.m_info.yaoQin[pos];
            if (this.m_info.liuShen[pos] == 4 && qr2.wuXing == 1) {
                String zzp = "\u87a3\u86c7\u4e3b\u51fa\u602a\u5f02\u5947\u7279\u4e4b\u4e8b\uff0c\u518d\u9022\u6728\u723b\u4e34\u5b85\uff0c\u5fc5\u6709\u662f\u975e\u7ea0\u7f20\uff0c\u7cbe\u795e\u70e6\u607c\u3002";
                if (qr2.score == 0 && qr2.state > 2) {
                    zzp += "\u53c8\u4e34\u6b7b\u7edd\u65e0\u6c14\u3001\u4e3b\u4eba\u6291\u90c1\u3001\u7cbe\u795e\u5931\u5e38\u3002";
                }
                this.m_expFilter.AddBad(zzp);
                break;
            }
        }
        // MergeExplain's text is appended after the heading only when it is non-empty; otherwise
        // the method returns the heading and its separators alone.
        String ri = m_expFilter.MergeExplain();
        if (ri.length() > 0) {
            ping += ri;
        }
        return ping;
    }
}
