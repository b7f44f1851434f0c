/*
 * Draws a plum-blossom chart onto an Android Canvas, and checks parsed hexagram numbers against
 * the selected line index. DrawMeiHuaPan reads shared state from m_info, m_in, m_input, m_set and
 * the date arrays. It writes the text header from the top down by advancing a running baseline y,
 * then lays out up to five hexagram columns of six lines each. Last it draws a colour-mode box and
 * stores that box's bounds in m_clkYao.rcColor and g_rcFast. m_scRect, m_iFontSize, m_iMeiColor
 * and m_fLineWid must be set before drawing, because the method only reads them.
 */
package me.MelteNex.LiuYao;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * Holds the chart inputs and layout state; DrawMeiHuaPan overwrites LH, m_xLeft, g_rcFast and
 * m_clkYao.rcColor on every call.
 */
public class CLiuYaoEx
{
	/**
	 * One entry per trigram index 0..7, each a value 0..4; it indexes WuXing_Color directly and
	 * feeds the wang-shuai colour formula.
	 */
	private static final byte XianTianWx[] = { 4, 4, 2, 1, 1, 0, 3, 3 };
	private static final String YaoString_Old[] = { " ", " ","○","×"};

	private final int[] WuXing_Color = {0xff0000A0,0xff008000,0xffff0000,0xffffC000,0xffC0C0C0};
	private final int[] WangShuai_Color = {0xffff0000,0xff92009F,0xff008000,0xff800000,0xff000080};
	
	/**
	 * Vertical gap added under every text row; DrawMeiHuaPan resets it to a third of the height of
	 * one glyph before using it.
	 */
	private int          	LH=10;		
	/**
	 * Entries 0..4 are printed as year, month, day, hour and minute; m_iGong2 has the same layout
	 * and is printed only when m_set.iDate is nonzero.
	 */
	private short[]      	m_iGong;
	/**
	 * Entries 0..2 are the lunar year, month and day that NumToHz turns into text.
	 */
	private short[]      	m_iNong;
	private short[]      	m_iGong2;
	private TGuaInfo     	m_info;
	private TGuaInputInfo	m_in;	
	private TLiuYaoSet   	m_set;
	public MYiDateEx       	m_yiConn;
	public TGuaInput     	m_input;
	public TClickLiuYaoRect m_clkYao;

	public  Rect            g_rcFast;		

	private float    		m_fLineWid;
    private int				m_iFontSize;
    private int             m_iMeiColor;
    private int             m_xLeft;
    private Rect			m_scRect;    
    
	///////////////////////////////////////////////////////////////////////////////
	//1.PIAN PAN                                                                 //
	///////////////////////////////////////////////////////////////////////////////

	//梅花六十四卦盘
	private void DrawMeiHuaPan(Canvas cas,Paint pan,int cx,int iMei)
	{
		// wxMap remaps the offset between a trigram's element and the month branch's element onto
		// a WangShuai_Color slot, and sName labels the five columns in drawing order.
		final byte wxMap[]={0,1,4,3,2};
		final String sName[]={"主卦","互卦","变卦","错卦","综卦"};
		Rect rt=new Rect(),rt2=new Rect();
		int fh,fw,x,y,nColor[]=new int[8];
		Rect rcTemp=new Rect();
		Rect rcLine=new Rect();

			
		//颜色0:黑色；1：旺衰；2：五行			
		if(m_iMeiColor==0)
		{
			for(int k=0;k<8;k++) nColor[k]=0xff000000;			
		}	
		
		if(m_iMeiColor==1)
		{
			for(int k=0;k<8;k++)
				nColor[k]=WangShuai_Color[wxMap[(XianTianWx[k]-Global.DiZhiwx[m_info.Gz[1]%12]/2+5)%5]];
		}
				
		if(m_iMeiColor==2)
		{
			for(int k=0;k<8;k++) nColor[k]=WuXing_Color[XianTianWx[k]];
		}

		pan.setColor(Global.BkColor);
		pan.setStyle(Paint.Style.FILL);
		cas.drawRect(m_scRect,pan);		

		pan.setAntiAlias( true );//设置画笔使画笔笔划边缘平滑的  		
		pan.setTypeface(Typeface.create(Typeface.DEFAULT,android.graphics.Typeface.NORMAL));
		pan.setTextSize(m_iFontSize);
		pan.setColor(0xff000000);				
		pan.getTextBounds("国",0,1,rt2);	
		fh=rt2.height();
		fw=rt2.width();
		// Derives every later line spacing from the current font, so changing m_iFontSize scales
		// the gaps as well.
		LH=fh/3;
		y=0;

		m_xLeft=8;
		String sTitle=String.format("%s(%s%s),地点:%s",
				String.valueOf(m_input.name).trim(),//姓名
				Global.TianGan[m_info.nianMing%10],Global.DiZhi[m_info.nianMing%12],//命主
				String.valueOf(m_input.diname).trim());
		// The longitude is shown only when times are converted, which is the same condition that
		// selects the two-clock branch below.
		if(m_set.iDate>0)
		{
			sTitle+=String.format(",经度:%1.1f",m_input.jingdu);
		}
		
		pan.getTextBounds(sTitle,0,sTitle.length(),rt2);	
		y+=rt2.height()+LH+3; 
		x=m_xLeft;
		cas.drawText(sTitle,x,y,pan);  		

		//农历
		String sNongLi;
		sNongLi="农历:"+String.format("%s年",m_yiConn.NumToHz(m_iNong[0]));//农历年
		String sMonth=String.format(" %s月 ",m_yiConn.NumToHz(m_iNong[1]));
		if(m_iNong[1]==1) sMonth=" 正月 ";//正月
		sNongLi+=(m_input.nlrun)?" 闰"+sMonth:sMonth;
		String sDay=String.format("%s日",m_yiConn.NumToHz(m_iNong[2]));//日
		// Days 1 to 10 get the prefix, so day 10 prints with it while day 11 does not.
		sNongLi+=(m_iNong[2]<=10)?"初"+sDay:sDay;//初十以前
		
		// With iDate 0 only m_iGong is printed, labelled as Beijing time; otherwise m_iGong2
		// carries that label and m_iGong follows as the converted time.
		if(m_set.iDate==0)
		{
			String sTemp;
			//占卜类型
			sTemp=String.format("%s", String.valueOf(m_input.guaStyle).trim())
				+"  "+String.valueOf(m_input.event).trim();						
			pan.getTextBounds(sTemp,0,sTemp.length(),rt2);	
			y+=(rt2.height()+LH);
			cas.drawText(sTemp,x,y,pan);  

			//加入手输日期							
			if(m_input.guaIndex==1)
			{
				sTemp=String.format("%s",String.valueOf(m_in.chIn).trim());
				// A dateStyle outside 0..3 matches no case and leaves the input text without a
				// suffix.
				switch(m_in.dateStyle)
				{
				case 0:
					sTemp+="(年月日时)";
					break;
				case 1:
					sTemp+="(年月日时刻)";
					break;
				case 2:
					sTemp+="(时分)";					
					break;
				case 3:
					sTemp+="(分秒)";
					break;
				}
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);
				y+=(rt.height()+LH);
				cas.drawText(sTemp,x,y,pan);  
			}

			if( m_input.guaIndex==3 )
			{
				sTemp=String.format("数字：%s",String.valueOf(m_in.chIn).trim());
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
				y+=(rt.height()+LH)  ;          
				cas.drawText(sTemp,x,y,pan);  

				sTemp=String.format("总数：%d，上卦数：%d，下卦数：%d",
						m_in.total,
						m_in.up,
						m_in.down);
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
				y+=(rt.height()+LH) ;          
				cas.drawText(sTemp,x,y,pan); 
			}		

			if(m_input.guaIndex==4)
			{
				sTemp=String.format("汉字：%s",String.valueOf(m_in.chIn).trim());
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
				y+=(rt.height()+LH)  ;          
				cas.drawText(sTemp,x,y,pan);  

				sTemp=String.format("笔画数：%d，上卦数：%d，下卦数：%d",
						m_in.total,
						m_in.up,
						m_in.down);
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
				y+=(rt.height()+LH)  ;          
				cas.drawText(sTemp,x,y,pan);   
			}

			if( m_input.guaIndex==8 )
			{	
				sTemp=String.valueOf(m_in.chIn).trim();
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
				y+=(rt.height()+LH);  
				cas.drawText(sTemp,x,y,pan);
			}	
			
			//公历 北京时间
			sTemp=String.format("公历:%d年%d月%d日%d时%d分(北京时间)",m_iGong[0],m_iGong[1],m_iGong[2],m_iGong[3],m_iGong[4]);
			pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
			y+=rt.height()+LH;
			cas.drawText(sTemp,x,y,pan);  			                          
		}
		else
		{
			String sTemp;
			//占卜类型
			sTemp=String.format("%s", String.valueOf(m_input.guaStyle).trim()) + "  :"+String.valueOf(m_input.event).trim();						
			pan.getTextBounds(sTemp,0,sTemp.length(),rt2);	
			y+=(rt2.height()+LH);
			cas.drawText(sTemp,x,y,pan);  

			//加入手输日期							
			if(m_input.guaIndex==1)
			{
				sTemp=String.format("%s",String.valueOf(m_in.chIn).trim());
				switch(m_in.dateStyle)
				{
				case 0:
					sTemp+="(年月日时)";
					break;
				case 1:
					sTemp+="(年月日时刻)";
					break;
				case 2:
					sTemp+="(时分)";					
					break;
				case 3:
					sTemp+="(分秒)";
					break;
				}
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);
				y+=(rt.height()+LH);
				cas.drawText(sTemp,x,y,pan);  
			}

			if( m_input.guaIndex==3 )
			{
				sTemp=String.format("数字：%s",String.valueOf(m_in.chIn).trim());
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
				y+=(rt.height()+LH)  ;          
				cas.drawText(sTemp,x,y,pan);  

				sTemp=String.format("总数：%d，上卦数：%d，下卦数：%d",
						m_in.total,
						m_in.up,
						m_in.down);
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
				y+=(rt.height()+LH) ;          
				cas.drawText(sTemp,x,y,pan); 
			}

			if(m_input.guaIndex==4)
			{
				sTemp=String.format("汉字：%s",String.valueOf(m_in.chIn).trim());
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
				y+=(rt.height()+LH)  ;          
				cas.drawText(sTemp,x,y,pan);  

				sTemp=String.format("笔画数：%d，上卦数：%d，下卦数：%d",
						m_in.total,
						m_in.up,
						m_in.down);
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
				y+=(rt.height()+LH)  ;          
				cas.drawText(sTemp,x,y,pan);  
			}

			if( m_input.guaIndex==8 )
			{	
				sTemp=String.valueOf(m_in.chIn).trim();
				pan.getTextBounds(sTemp,0,sTemp.length(),rt);
				y+=(rt.height()+LH);  
				cas.drawText(sTemp,x,y,pan);
			}			
								
			//公历 北京时间
			sTemp=String.format("公历:%d年%d月%d日%d时%d分(北京时间)",m_iGong2[0],m_iGong2[1],m_iGong2[2],m_iGong2[3],m_iGong2[4]);
			pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
			y+=rt.height()+LH;
			cas.drawText(sTemp,x,y,pan); 

			//公历 真太阳时或地方时
			sTemp=String.format("公历:%d年%d月%d日%d时%d分",m_iGong[0],m_iGong[1],m_iGong[2],m_iGong[3],m_iGong[4]);
			// Any nonzero iDate other than 1 falls into the local-time label.
			if(m_set.iDate==1)
				sTemp+="(真太阳时)";
			else
				sTemp+="(地方时)";
			pan.getTextBounds(sTemp,0,sTemp.length(),rt);	
			y+=rt.height()+LH;
			cas.drawText(sTemp,x,y,pan);  			                          
		}		
		
		pan.getTextBounds(sNongLi,0,sNongLi.length(),rt2);	
		y+=rt2.height()+LH;
		cas.drawText(sNongLi,x,y,pan);  

		//四柱
		String sTemp;
	    pan.setTypeface(Typeface.create(Typeface.DEFAULT,android.graphics.Typeface.BOLD));
		pan.setTextSize(m_iFontSize+2);
		pan.getTextBounds("国",0,1,rt);
		fh=rt.height();
		fw=rt.width();
		x=m_xLeft;
		y+=2;

		sTemp=String.format("%s%s年  ",Global.TianGan[m_info.Gz[0]%10            ],Global.DiZhi[m_info.Gz[0]%12]);
		sTemp+=String.format("%s%s月  ",Global.TianGan[m_info.Gz[1]%10            ],Global.DiZhi[m_info.Gz[1]%12]);
		sTemp+=String.format("%s%s日  ",Global.TianGan[m_info.Gz[2]%10            ],Global.DiZhi[m_info.Gz[2]%12]);
		sTemp+=String.format("%s%s时  ",Global.TianGan[m_info.Gz[3]%10            ],Global.DiZhi[m_info.Gz[3]%12]);
		// The fifth pillar Gz[4] is added only for hand-entered dates whose style is finer than
		// year-month-day-hour.
		if(m_input.guaIndex==1 && m_in.dateStyle>0)
			sTemp+=String.format("%s%s刻",Global.TianGan[m_info.Gz[4]%10          ],Global.DiZhi[m_info.Gz[4]%12]);

		pan.setColor(0xffff0000);
		pan.getTextBounds(sTemp,0,sTemp.length(),rt);
		y+=(rt.height()+LH);
		cas.drawText(sTemp,x,y,pan);  
	
		//卦图区域
		rcTemp.left=1;
		rcTemp.right=cx;
		rcTemp.top=(int)(y+fh*1.2);		
 		// The chart area is 16 glyph heights tall: one row for titles, six line rows, a half-row
 		// gap, and one row of names.
 		rcTemp.bottom=rcTemp.top+fh*2*8;

		//画线 6个阴阳爻
		int i,j,yh,yw,t,k,cw;
		// Five equal columns of width yw; each line is cw, three glyph widths long, centred in its
		// column, and rows are yh high.
		yw=(rcTemp.width())/5;
		cw=fw*3;
		yh=rcTemp.height()/8;		
		int nCC[]={0xff0000ff,0xff000000,0xff0000ff,0xff008000,0xff008000};

		t=rcTemp.top;
		for(i=0;i<5;i++)
		{
			// Column 2 is skipped whenever there are no moving lines, leaving an empty slot in the
			// middle; the same test repeats in the line loop and the name loop.
			if(i==2 && m_info.dongCount==0) continue;
			// gIndex is 1-based, so index 2 with gIndex 1 picks C64Gua[16].
			j=m_info.gua[i].index*8+m_info.gua[i].gIndex-1;
			sTemp=Global.C64Gua[j];
			pan.getTextBounds(sTemp,0,sTemp.length(),rt2);			
			pan.setColor(nCC[i]);
			x=rcTemp.left+yw*i+(yw-rt2.width())/2;
			cas.drawText(sTemp,x,t+fh,pan);  
		}
		
		pan.setColor(0xff000000);
		pan.setStyle(Paint.Style.FILL);
		int nLineWidth=yh/3;
		t+=yh;
		
		for(j=0;j<6;j++)
		{
			for(i=0;i<5;i++)
			{
				if(i==2 && m_info.dongCount==0) continue;

				//颜色
				if(m_iMeiColor>0)
				{
					// Rows 0..2 take the colour of cGua[0] and rows 3..5 that of cGua[1]; each
					// cGua value must be 0..7 to index nColor.
					k=m_info.gua[i].cGua[j/3];//0,1,2->0; 3,4,5->1
					pan.setColor(nColor[k]); 
				}
				else
				{	
					pan.setColor(nCC[i]);                				
				}
				// Lines are stored as ASCII digits, so '3' gives k = 3; k 1..4 selects both the
				// line shape and the marker in YaoString_Old[k-1].
				k=m_info.gua[i].yao[j]-0x30;

				if(i==0) sTemp=String.format("%s",YaoString_Old[k-1]);//爻

				// rt is exactly nLineWidth high, so the vertical offset inside each switch case
				// below is zero.
				x=rcTemp.left+(yw-cw)/2;
				rt.left=x+yw*i;
				rt.right=rt.left+cw;
				rt.top=t+(yh-nLineWidth)/2;
				rt.bottom=rt.top+nLineWidth;

				//线: 1,3 阳爻整线; 2,4 阴爻断线
				switch(k)
				{
				case 1:
				case 3:
					rcLine.left=rt.left;
					rcLine.top=rt.top+(rt.height()-nLineWidth)/2;
					rcLine.right=rt.right;
					rcLine.bottom=rcLine.top+nLineWidth;
					cas.drawRect(rcLine,pan);
					break;
				case 2:
				case 4:
					rcLine.left=rt.left;
					rcLine.top=rt.top+(rt.height()-nLineWidth)/2;
					// A broken line is two thirds of the width, one from the left edge and one
					// starting at 0.67 of the width, with the gap between them.
					rcLine.right=rt.left+rt.width()/3;
					rcLine.bottom=rcLine.top+nLineWidth;
					cas.drawRect(rcLine,pan);

					rcLine.left=(int)(rt.left+rt.width()*0.67);
					rcLine.right=rcLine.left+rt.width()/3;
					cas.drawRect(rcLine,pan);
					break;
				}
								
				if(i==0)//动爻标记
				{										
					x=rcLine.right+fw/4;
					// Only column 0 gets a marker, and it reassigns y; after the loop y holds the
					// last row's marker position, which places the colour box below.
					y=rcLine.top+rcLine.height()/2-fh/2;					
					cas.drawText(sTemp,x,y+fh,pan);  				
				}														
			}
			
			t+=yh;
			// The extra half row after row 2 separates the lower three lines from the upper three.
			if(j==2) t+=yh/2;
		}

		pan.setStyle(Paint.Style.FILL);
		pan.setColor(0xff000000);
		for(i=0;i<5;i++)
		{
			if(i==2 && m_info.dongCount==0) continue;
			pan.getTextBounds(sName[i],0,sName[i].length(),rt);
			x=rcTemp.left+i*yw+(yw-rt.width())/2;
			cas.drawText(sName[i],x,t+fh,pan);  	
		}
		
	//颜色切换框
	RectF rf=new RectF();
	
	pan.setTypeface(Typeface.create(Typeface.DEFAULT,android.graphics.Typeface.NORMAL));
	pan.setTextSize(m_iFontSize+2);
	float fPanWid=pan.getStrokeWidth();
	// Keeps the caller's stroke width so it can be restored at the end, because the box outline
	// uses half of m_fLineWid.
	pan.setStrokeWidth(m_fLineWid/2);

	String sLabel="国国国国";
	pan.getTextBounds(sLabel,0,sLabel.length(),rt);
	int cw1=rt.width();
	int ch1=rt.height();
	// Measuring four glyphs and dividing by four gives the per-glyph width used for the corner
	// radius and the legend spacing.
	fw=cw1/4;
	int rr=fw/4;//曲率

	m_clkYao.rcColor.left=1;
	m_clkYao.rcColor.right=m_clkYao.rcColor.left+cw1;
	// The box is written into m_clkYao.rcColor so other code can read back where it was drawn.
	m_clkYao.rcColor.top=y+ch1*5;
	m_clkYao.rcColor.bottom=m_clkYao.rcColor.top+ch1*2;

	pan.setColor(0xff000000);
	rf.left=m_clkYao.rcColor.left;
	rf.right=m_clkYao.rcColor.right;
	rf.top=m_clkYao.rcColor.top;
	rf.bottom=m_clkYao.rcColor.bottom;
	pan.setStyle(Paint.Style.STROKE);
	cas.drawRoundRect(rf,rr,rr,pan);  	

	pan.setStyle(Paint.Style.FILL);
	String sSub="";
	switch(m_iMeiColor)
	{
	case 0:
		sLabel="普通色";
		break;
	case 1:
		sLabel="旺衰色";
		sSub="旺相休囚死";
		break;
	case  2:
		sLabel="五行色";
		sSub="水木火土金";
		break;
	}
	pan.getTextBounds(sLabel,0,sLabel.length(),rt);
	x=m_clkYao.rcColor.left+(m_clkYao.rcColor.width()-rt.width())/2;
	y=m_clkYao.rcColor.top+(m_clkYao.rcColor.height()-rt.height())/2+ch1;
	cas.drawText(sLabel,x,y,pan);  
		
	//draw sSub
	if(m_iMeiColor>0)
	{
		pan.getTextBounds("国",0,1,rt2);
		x=m_clkYao.rcColor.right+rt2.width()/2;

		// Legend position kk uses the same colour index as the chart, so each character of sSub
		// matches the colour it names.
		for(int kk=0;kk<5;kk++)
		{
			String sChar=sSub.substring(kk,kk+1);
			if(m_iMeiColor==1) pan.setColor(WangShuai_Color[kk]);
			if(m_iMeiColor==2) pan.setColor(WuXing_Color[kk]);			
			cas.drawText(sChar,x,y,pan);
			x+=fw*1.2;
		}
	}

	g_rcFast.right=cx;
	// cw1/4 is divided before multiplying, so cw1 = 50 gives a width of 36; the rectangle is
	// right-aligned to cx at the colour box's height.
	g_rcFast.left=g_rcFast.right-cw1/4*3;
	g_rcFast.top=m_clkYao.rcColor.top;
	g_rcFast.bottom=m_clkYao.rcColor.bottom;

	pan.setStrokeWidth(fPanWid);	
	}

	//检查解析出的卦号是否与当前点击的爻同属一组(每6个一组)
	private boolean Is_SameGuaYao(String lpsz,int iOp,int nGua[])
	{
	// nGua[0] holds the selected line index; parsed numbers follow, and the result is true only
	// when every number falls in the same group of six as nGua[0].
	int iu,iGua;

	// An index from 0 to 5 returns false before anything is parsed.
	if(m_clkYao.iYaoInd>=0 && m_clkYao.iYaoInd<6) return false;
	nGua[0]=m_clkYao.iYaoInd;
	iu=1;
	if(iOp==1 || iOp==2)
	{
		int iSize=lpsz.length();	
		try	{
		// The whole string is one number, and text that does not parse counts as 0.
		iGua=Integer.parseInt(lpsz.substring(0,iSize));
		} catch(NumberFormatException e){	iGua=0;	}

		nGua[iu++]=iGua;
	}

	if(iOp==3 || iOp==4)
	{
		int iSizePos;
		// Only the first two underscore-separated fields are read, so "4_29_5" yields 4 and 29;
		// nGua needs at least three slots here.
		iSizePos=lpsz.indexOf("_");//4_29_5
		try	{
		iGua=Integer.parseInt(lpsz.substring(0,iSizePos));
		lpsz=lpsz.substring(iSizePos+1,lpsz.length());
		} catch(NumberFormatException e){	iGua=0;	}
		
		nGua[iu++] = iGua;

		iSizePos=lpsz.indexOf("_");
		try	{
		iGua=Integer.parseInt(lpsz.substring(0,iSizePos));
		} catch(NumberFormatException e){	iGua=0;	}
		nGua[iu++] = iGua;
	}

	while(--iu>0)
	{			
		// Example: index 8 with "4_10_5" gives {8,4,10}; 10/6 equals 8/6, but 4/6 does not, so iu
		// stops at 1 and the result is false. Any other iOp parses nothing and returns true.
		if(nGua[iu]/6!=nGua[0]/6) break;
	}

	if(iu>0) return false;
	return true;
	}			
}
