/*
 * Time-based cast input: a date, a Gregorian date, calendar flags, tag indices, the raw time text
 * and a digit tag. CopyData overwrites this object from another one.
 */
package me.MelteNex.LiuYao;

class TTimeGua {
    short[] date = new short[6]; //筮卦时间 0-5
    short[] gDate = new short[6]; //公历筮卦时间 0-4

    boolean nlorgl; //农历还是公历

    boolean nlrun; //是否闰月

    byte tagIndex; //卦表示
    byte zongIndex; //总表示
    byte dateStyle; //生成卦的日期类型 0 公历 1 农历 2 文字描述

    char[] chTime = new char[101]; //输入的时间描述或者数字
    char[] chTag = new char[5]; //数字描述

    public void CopyData(TTimeGua gua) {
        int i;
        // Both date arrays have six slots, so one loop copies them together.
        for (i = 0; i < 6; ++i) {
            date[i] = gua.date[i];
            gDate[i] = gua.gDate[i];
        }

        nlorgl = gua.nlorgl;

        nlrun = gua.nlrun;

        dateStyle = gua.dateStyle;
        tagIndex = gua.tagIndex;
        zongIndex = gua.zongIndex;

        // The text buffers are zeroed before StrCpy, so any position it does not write ends up
        // zero instead of keeping the previous text.
        Global.ZeroCharArray(chTime); //普通输入文本
        Global.StrCpy(chTime, gua.chTime);

        Global.ZeroCharArray(chTag); //普通输入文本
        Global.StrCpy(chTag, gua.chTag);
    }
}
