/*
 * Draws the text header of a Liu Yao chart onto an Android Canvas and then hands off to the chart
 * drawing. It clears the display rect, sizes line spacing from one measured glyph, and writes a
 * left-aligned column: name and place, question type, the casting input, Gregorian and lunar
 * dates, and the gua shen. All of m_info, m_in, m_set, m_input, m_yiConn, the three date arrays
 * and m_scRect must be filled before drawing. LH and m_fLineWid are recomputed on every draw and
 * stay set for the chart drawing that follows.
 */
package me.MelteNex.LiuYao;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class CLiuYaoEx  
{  
	/**
	 * The initial 10 is replaced on each draw by a third of the measured glyph height, and it then
	 * serves as the gap added between stacked text lines.
	 */
	private int LH = 10;//由字体大小决定了;
	
	private TGuaInfo 	  m_info;    //卦象信息;
	private TGuaInputInfo m_in;
	private TLiuYaoSet    m_set;
	private float m_fLineWid;
  
	private int m_iFontSize;

	//推算类的对象;
	public MYiDateEx m_yiConn;
	public TGuaInput   m_input;       //卦参数;

    // 公农历计算信息;
    private short[] m_iGong;
    /**
     * The code reads indexes 0 to 2 as lunar year, month and day.
     */
    private short[] m_iNong;
    private short[] m_iGong2;
	private Rect m_scRect;              //六爻显示区域;
	private int m_xLeft;
   
	/**
	 * pos is a running baseline: each line adds its own measured height plus LH before drawing, so
	 * lines of different heights stack without overlapping. w is passed on to Draw_PaiGua.
	 */
	private void DrawLiuYaoPan( Canvas canvas, Paint paint, int w, int h)
	{
		//1,初始化;
		Rect rc = new Rect();
		    	
        //清空背景;    
        paint.setColor(Global.BkColor);
        paint.setStyle(Paint.Style.FILL); 
        // Only m_scRect is cleared, not the whole canvas.
        canvas.drawRect(m_scRect, paint);

        //设置字体-------------------------------------------------------------------------------------------------
        paint.setAntiAlias(true);
        Typeface tf2=Typeface.create(Typeface.DEFAULT,Typeface.NORMAL);    // normal style
        paint.setTypeface(tf2); 
        paint.setTextSize(m_iFontSize); 
  		paint.setColor(Color.BLACK);
  		
 		// One CJK glyph sets the layout scale. For example, a glyph 30 px high and 32 px wide
 		// gives LH = 10 and m_fLineWid = 4.0.
 		paint.getTextBounds("国", 0, 1, rc);
 		int FH = rc.height();
 		int FW = rc.width();       	
 		LH = FH/3;
 		m_fLineWid = (float)(FW / 8.0);

    	//显示断语信息;姓名，地点 和经度;......................................
		m_xLeft = 2;
    	int xl = m_xLeft;
		// nianMing is truncated to int, and the remainders pick the stem and branch. For example,
		// 25 gives TianGan[5] and DiZhi[1], so the value must be non-negative to stay in range.
		int uuid = (int)m_info.nianMing;
		String info = "";
		if (m_set.iDate > 0)
		    info = String.format("%s(%s%s),地点:%s", 
		    String.valueOf(m_input.name).trim(), 
		    Global.TianGan[uuid%10], Global.DiZhi[uuid%12], 
		    String.valueOf(m_input.diname).trim());
		else
		    info = String.format("%s(%s%s),地点:%s", 
			String.valueOf(m_input.name).trim(), 
			Global.TianGan[uuid%10], Global.DiZhi[uuid%12], 
			String.valueOf(m_input.diname).trim());
		// Longitude is shown only when iDate is positive, the case where local time is shown next
		// to Beijing time.
		if (m_set.iDate > 0)
			info += String.format(",经度:%1.1f",  m_input.jingdu);
		paint.getTextBounds(info, 0, info.length(), rc);
		// drawText places text by its baseline, so the first line is pushed down by its own height
		// plus LH plus 3 px.
		int pos = rc.height() + LH + 3;
		float fpos=(float)xl;
		canvas.drawText(info, fpos, (float)pos, paint);
		//地点 和经度显示完毕;..........................................................
		
    	//显示断语信息;;年月日,农历 ................................................................
		String snl = "农历:" + String.format("%s年", m_yiConn.NumToHz(m_iNong[0]));
		String slu = String.format(" %s月 ", m_yiConn.NumToHz(m_iNong[1]));
		// Lunar month 1 is written as 正月 rather than through NumToHz. The leap prefix 闰 is added
		// after this choice, so it applies to 正月 too.
		if (m_iNong[1] == 1)
			slu = " 正月 ";
		slu = (m_input.nlrun==true ? (" 闰" + slu) : slu);
		//处理日;......................................
		String sri = String.format("%s日", m_yiConn.NumToHz(m_iNong[2]));
		// Days 1 through 10 get the 初 prefix.
		sri = ((m_iNong[2] <= 10) ? ("初" + sri) : sri);

		// With iDate 0, only one Gregorian line is drawn, from m_iGong labelled as Beijing time.
		// Otherwise Beijing time comes from m_iGong2 and a second line shows m_iGong as local
		// time.
		if (m_set.iDate == 0){
			//显示类型,提问类型....................................................
			info = String.valueOf(m_input.guaStyle).trim() + "  "
 			+ String.valueOf(m_input.event).trim();
			paint.getTextBounds(info, 0, info.length(), rc);
			pos = pos + (rc.height() + LH);
			canvas.drawText(info, fpos, pos, paint);
			//如是时间起课;......................
			if (m_input.guaIndex == 1){
   				info = String.format("%s", String.valueOf(m_in.chIn).trim());
   				// A dateStyle outside 0 to 3 adds no suffix, so the raw input is shown alone.
   				switch(m_in.dateStyle)
   				{
   				 case 0: info += "(年月日时)"; break;
   				 case 1: info += "(年月日时刻)"; break;
   				 case 2: info += "(时分)"; break;
   				 case 3: info += "(分秒)"; break;
   				}
   				paint.getTextBounds(info, 0, info.length(), rc);
   				pos = pos + rc.height() + LH;
   				canvas.drawText(info, fpos, pos, paint);
			}
			
			//如果数字起课......................
			if (m_input.guaIndex == 3){
   				info = String.format("数字：%s", String.valueOf(m_in.chIn).trim());
   				paint.getTextBounds(info, 0, info.length(), rc);
   				pos = pos + (rc.height() + LH);
   				canvas.drawText(info, fpos, pos, paint);
   				info = String.format("总数：%d，上卦数：%d，下卦数：%d", 
   						(short)m_in.total, 
   						(short)m_in.up, 
   						(short)m_in.down);
   				paint.getTextBounds(info, 0, info.length(), rc);
   				pos = pos + rc.height() + LH;
   				canvas.drawText(info, fpos, pos, paint);
			}

			//如果汉字起课...........................................................
			if (m_input.guaIndex == 4){
				info = String.format("汉字：%s", String.valueOf(m_in.chIn).trim());
				paint.getTextBounds(info, 0, info.length(), rc);
				pos = pos + (rc.height() + LH);
				canvas.drawText(info, fpos, pos, paint);
				info = String.format("笔画数：%d，上卦数：%d，下卦数：%d", 
						(short)m_in.total, 
						(short)m_in.up, 
						(short)m_in.down);
				paint.getTextBounds(info, 0, info.length(), rc);
				pos = pos + rc.height() + LH;
				canvas.drawText(info, fpos, pos, paint);
			}
			//如果占象字起课...........................................................
			if (m_input.guaIndex == 8){
				info = String.valueOf(m_in.chIn).trim();
				paint.getTextBounds(info, 0, info.length(), rc);
				pos = pos + rc.height() + LH;
				canvas.drawText(info, fpos, pos, paint);
			}

			//显示公历时间;;年月日时分......................................................
			info = String.format("公历:%d年%d月%d日%d时%d分(北京时间)", 
				(short)m_iGong[0], 
				(short)m_iGong[1], 
				(short)m_iGong[2], 
				(short)m_iGong[3], 
				(short)m_iGong[4]);
			paint.getTextBounds(info, 0, info.length(), rc);
			pos = pos + (rc.height() + LH);
			canvas.drawText(info, fpos, pos, paint);
			//显示公历时间;完毕;
		}else{
			//显示类型,提问类型....................................................
			info = String.valueOf(m_input.guaStyle).trim() + "  "
				+ String.valueOf(m_input.event).trim();
			paint.getTextBounds(info, 0, info.length(), rc);
			pos = pos + (rc.height() + LH);
			canvas.drawText(info, fpos, pos, paint);
			//如是时间起课;......................
			if (m_input.guaIndex == 1){
				info = String.format("%s", String.valueOf(m_in.chIn).trim());
				switch(m_in.dateStyle){
				 case 0: info += "(年月日时)"; break;
				 case 1: info += "(年月日时刻)"; break;
				 case 2: info += "(时分)"; break;
				 case 3: info += "(分秒)"; break;
				}
				paint.getTextBounds(info, 0, info.length(), rc);
				pos = pos + rc.height() + LH;
				canvas.drawText(info, fpos, pos, paint);
			}

			//如果数字起课......................
			if (m_input.guaIndex == 3){
   				info = String.format("数字：%s", String.valueOf(m_in.chIn).trim());
   				paint.getTextBounds(info, 0, info.length(), rc);
   				pos = pos + (rc.height() + LH);
   				canvas.drawText(info, fpos, pos, paint);
   				info = String.format("总数：%d，上卦数：%d，下卦数：%d", 
   						(short)m_in.total, 
   						(short)m_in.up, 
   						(short)m_in.down);
   				paint.getTextBounds(info, 0, info.length(), rc);
   				pos = pos + rc.height() + LH;
   				canvas.drawText(info, fpos, pos, paint);
			}

			//如果汉字起课...........................................................
			if (m_input.guaIndex == 4){
				info = String.format("汉字：%s", String.valueOf(m_in.chIn).trim());
				paint.getTextBounds(info, 0, info.length(), rc);
				pos = pos + (rc.height() + LH);
				canvas.drawText(info, fpos, pos, paint);
				info = String.format("笔画数：%d，上卦数：%d，下卦数：%d", 
						(short)m_in.total, 
						(short)m_in.up,
						(short)m_in.down);
				paint.getTextBounds(info, 0, info.length(), rc);
				pos = pos + rc.height() + LH;
				canvas.drawText(info, fpos, pos, paint);
			}
			//如果占象字起课...........................................................
			if (m_input.guaIndex == 8){
				info = String.valueOf(m_in.chIn).trim();
				paint.getTextBounds(info, 0, info.length(), rc);
				pos = pos + rc.height() + LH;
				canvas.drawText(info, fpos, pos, paint);
			}
   		
			//北京时间;;年月日时分
			info = String.format("公历:%d年%d月%d日%d时%d分(北京时间)", 
				(short)m_iGong2[0],  //公历年月日; 
				(short)m_iGong2[1],  //公历年月日; 
				(short)m_iGong2[2],  //公历年月日; 
				(short)m_iGong2[3],  //公历时分;
				(short)m_iGong2[4]); //公历时分;
			paint.getTextBounds(info, 0, info.length(), rc);
			pos = pos + (rc.height() + LH);
			canvas.drawText(info, fpos, pos, paint);
			
			//本地时;
			info = String.format("公历:%d年%d月%d日%d时%d分",
				(short)m_iGong[0], 
				(short)m_iGong[1], 
				(short)m_iGong[2], 
				(short)m_iGong[3], 
				(short)m_iGong[4]);
			// iDate 1 labels the local line as true solar time, and any other positive value
			// labels it as local time.
			if (m_set.iDate == 1)
				info += "(真太阳时)";
			else
				info += "(地方时)";
			paint.getTextBounds(info, 0, info.length(), rc);
			pos = pos + (rc.height() + LH);
			canvas.drawText(info, fpos, pos, paint);
		}
		//公农历时间同时显示;完毕;
   		//显示农历信息;................................................
   		info = snl + slu + sri + String.format("(卦身:%s)", Global.DiZhi[(int)m_info.guaShen]);
   		paint.getTextBounds(info, 0, info.length(), rc);
   		pos = pos + (rc.height() + LH);
   		canvas.drawText(info, fpos, pos, paint);
   		
   		//绘制卦象;............................................................
   		Draw_PaiGua(canvas, paint, pos, w);
	}
  
}
