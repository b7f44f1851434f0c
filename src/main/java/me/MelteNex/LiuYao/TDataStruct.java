package me.MelteNex.LiuYao;

/**
 * Text fields are fixed-length char arrays sized at construction, for example name holds at most 6
 * chars. Nothing grows them.
 */
class TDataStruct {
    char[] name = new char[6];       // 占卦人的姓名
    char[] className = new char[7];  // 大类
    short[] date = new short[5];     // 起卦时间（年、月、日、时、分)
    char[] tagText = new char[501];   // 描述起卦理由
    FLiuYao liuYao = new FLiuYao(); // 你的六爻卦
    char[] event = new char[21];     // 占的事
    char[] diname = new char[31];    // 地名
    char[] tagCh1 = new char[10];   // 标签1
    char[] tagCh2 = new char[10];   // 标签2
    byte del;                   // 删除标记
    int ind;                    // 唯一序号
    int tagL1;                  // 标签1
    int tagL2;                  // 标签2
    TGuaInputInfo_2 in = new TGuaInputInfo_2(); // 输入信息
    boolean sex;                // 男，女。false是男
    float weidu;                // 纬度
    float jingdu;               // 经度
    short shi;                  // 时
    short shiqu;                // 时区
    short sheng;                // 省
    boolean nlorgl;             // true 真太阳时，false 公历时
    boolean nlrun;              //闰月否
}
