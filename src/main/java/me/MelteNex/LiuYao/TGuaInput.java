/*
 * Carries the input for one cast: name, matter, hexagram strings, date, calendar flags, place,
 * birth year and a nested TGuaInputInfo. ZeroData resets every field to a fixed default, and
 * CopyData overwrites this object from another one.
 */
package me.MelteNex.LiuYao;

class TGuaInput
{
	// 输入信息
		
	char[] name = new char[11]; //名字 10*6/8/10
	char[] event = new char[151]; //事项
	char[] guaStyle = new char[21]; // 卦类
	short[] date = new short[5]; //筮卦时间 0 - 4
	
	char[] zg = new char[7]; //正卦(255*6 = 1530)
	char[] bg = new char[7]; //变卦
	char[] diname = new char[151]; //地名 25*6/8/10
		
	byte yong; //用神
	boolean nlorgl; //农历还是公历
	boolean nlrun; //是否闰月
	boolean sex; //性别，男 true
	short sheng; //省
	short shi; //市
	float jingdu; //经度
	float weidu; //纬度
	short shengNian; //生年 
	
	//其他信息 不用输入
	
	byte iStyle; //0 公历 1 六爻 2 简单 3 备忘 6 梅花 7 文字
	byte guaIndex; //卦 0 - 999
 
	TGuaInputInfo in = new TGuaInputInfo(); //信息
	//==============================================================
	
	public void ZeroData() {
		// ZeroData also resets the nested input info at its end, so one call clears the whole
		// structure.
		iStyle = 0; //公历
		
		Global.ZeroCharArray(name);
		Global.ZeroCharArray(event);
		Global.ZeroCharArray(guaStyle);
		Global.ZeroCharArray(zg);
		Global.ZeroCharArray(bg);
		Global.ZeroCharArray(diname);
		
		for (int i = 0; i < 5; ++i)
			date[i] = 0;
		
		yong = 0;
		
		nlorgl = false;
		nlrun = false;
		
		sex = true;
		
		sheng = 34;
		shi = 0;
		
		jingdu = 120.0f; //经度
		weidu = 30.0f; //纬度
		shengNian = 1978; //生年 18*6/8
		
		guaIndex = 0;
		
		in.ZeroData();
	}
	
	public void CopyData( TGuaInput input ) {
		// Each array is zeroed first, so any position that StrCpy leaves unwritten ends up zero
		// rather than keeping the old contents.
		Global.ZeroCharArray(name);
		Global.ZeroCharArray(event);
		Global.ZeroCharArray(guaStyle);
		Global.ZeroCharArray(zg);
		Global.ZeroCharArray(bg);
		Global.ZeroCharArray(diname);
		
		Global.StrCpy(name, input.name);
		Global.StrCpy(event, input.event);
		Global.StrCpy(guaStyle, input.guaStyle);
		Global.StrCpy(zg, input.zg);
		Global.StrCpy(bg, input.bg);
		Global.StrCpy(diname, input.diname);
		
		// All five date slots are copied by value, so later changes to the source date do not
		// reach this object.
		for( int i = 0; i < 5 ; ++i ) date[i] = input.date[i];
		
		iStyle = input.iStyle;
		yong = input.yong;
		nlorgl = input.nlorgl;
		nlrun = input.nlrun;
		sex = input.sex;
		sheng = input.sheng;
		shi = input.shi;
		jingdu = input.jingdu;
		weidu = input.weidu;
		shengNian = input.shengNian;
		
		guaIndex = input.guaIndex;
		
		// The nested info is copied through its own CopyData, which copies all 101 chars of chIn
		// instead of sharing the array.
		in.CopyData(input.in);
	}
}
