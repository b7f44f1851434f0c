/*
 * Builds the text and the drawing for a divination panel from the shared m_info result. Hexagram
 * texts come from string-array resources and from a raw text file read line by line, and they are
 * joined into one report. The panel and a 5-by-3 grid of topic labels are drawn to an off-screen
 * bitmap, which is then copied onto the screen canvas. Every hexagram lookup uses the same index,
 * gua[0].index*8+gua[0].gIndex-1, into arrays that hold one entry or a fixed-size block per
 * hexagram. TxtResInit must fill m_strGuDuan before Get_GuDuan can find any text, and Draw_Pan_Shi
 * sets the g_rcEvent geometry that Click_EventRect later uses to map a touch to a label.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.ArrayAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CLiuYaoEx {
    /**
     * Holds whichever string array was loaded last; several methods overwrite it, so its content
     * depends on call order.
     */
    private ArrayAdapter m_adapter;
    /**
     * Chooses HTML-coloured section headings over plain ones in Get_YiJing_Gua; m_txtWrap is
     * appended after each heading either way.
     */
    private boolean m_bHtml;
    private float m_fLineWid;
    public int m_iScrHei;
    public int m_iScrWid;
    private String m_sHint;
    private String m_txtWrap;
    private TGuaInfo m_info;
    /**
     * Off-screen image that m_scCanvas draws into; Draw_Pan_Shi copies at most m_scRect.bottom
     * rows of it to the screen.
     */
    public Bitmap m_scBitmap;
    private Canvas m_scCanvas;
    private Rect m_scRect;
    private Paint m_sPaint;
    /**
     * Lines of the yaoduan raw resource as read by TxtResInit, searched one keyed section at a
     * time by LoadRes.
     */
    private ArrayList<String> m_strGuDuan;
    public TGuaInput m_input;
    /**
     * Grid of topic labels; Draw_Pan_Shi sets its left, right and bottom from its existing top,
     * and Click_EventRect maps touches through the same cells.
     */
    public Rect g_rcEvent;
    public Rect g_rcFast;
    private Activity m_activi;

    //===============================================================//
    //==== 取得简要的爻描述
    private void GetJianYao( TLiuQinInfo[] sYao1,TLiuQinInfo[] sYao2 )
    {
        int f,iFirstIdx,iLastIdx,iCount=0;

        //===
        iFirstIdx = m_info.shi.index;
        iLastIdx  = m_info.ying.index;
        // Ordering the two positions lets either shi or ying be the lower one.
        if( iLastIdx<iFirstIdx )
        {
            f         = iFirstIdx;
            iFirstIdx = iLastIdx;
            iLastIdx  = f;
        }
        //===
        for( f=iFirstIdx+1; f<iLastIdx && f<6 && iCount<2; f++ )
        {
            // Only lines strictly between the two positions are taken, at most two: for shi 4 and
            // ying 1 the loop writes yaoQin[2] to sYao1[0] and yaoQin[3] to sYao2[0]. Adjacent or
            // equal positions leave both arrays untouched, so they keep what the caller put there.
            if( iCount==0 )
                sYao1[0] = m_info.yaoQin[f];
            else if( iCount==1 )
                sYao2[0] = m_info.yaoQin[f];
            else
                f = f + 0;
            //===
            iCount = iCount + 1;
        }
    }

    //===========================================================//
    //==== 爻辞
    private void GuaYaoCi(int iGuaIdx, ArrayList<String> pStrList)
    {
        String str,ss;
        int f,iPos,iFind,iSize = 7;
        ArrayAdapter<CharSequence> adapter;
        adapter = ArrayAdapter.createFromResource(m_activi, R.array.id100, android.R.layout.simple_spinner_item);

        //==== 清空
        pStrList.clear();
        // Each hexagram owns seven consecutive entries of id100, so hexagram 18 reads entries 126
        // to 132.
        iPos = iGuaIdx*iSize;
        for(f=0; f<iSize; f++, iPos++ )
        {
            str = (String)(adapter.getItem(iPos));
            //===分割段
            do{
                // An entry may hold several paragraphs joined by the letter y, and each piece
                // before a y becomes its own list item. A y at position 0 gives 0 and ends the
                // split, so that piece is kept whole with the y still in it. An empty remainder is
                // dropped.
                iFind = str.indexOf("y");
                if( iFind>0 )
                {
                    ss  = str.substring( 0,iFind );
                    str = str.substring( iFind+1, str.length() );
                    //===
                    pStrList.add(ss);
                }
            }while( iFind>0  );
            //===
            if( str.length()>0 )
                pStrList.add(str);
        }
        //===特殊情况
        if( iGuaIdx==0  ) {
            // Indexes 0 and 56 get two closing lines after their seven entries, giving nine or
            // more items.
            pStrList.add("用九：见群龙无首，吉。");
            pStrList.add("象曰：用九，天德不可为首也。");
        }
        if( iGuaIdx==56 ) {
            pStrList.add("用六：利永贞。");
            pStrList.add("象曰：用六永贞，以大终也。");
        }
    }

    /**
     * Assembles the full report in a fixed order: the original text, three commentary arrays, the
     * 64-coin judgement, the explanation block, and the file-based judgements.
     */
    private String Get_YiJing_Gua()
    {
        ArrayList<String> strGuaList = new ArrayList<>();
        String str,ss;
        int f,iGuaIdx;

        //===
        str = m_bHtml ?
              String.format("<b><font color='#0000ff'>易经卦爻辞(原文)：</font></b>%s", m_txtWrap ) :
              String.format("易经卦爻辞(原文)：%s",m_txtWrap );
        //===
        iGuaIdx = m_info.gua[0].index*8+m_info.gua[0].gIndex-1;
        // With gua[0].index 2 and gIndex 3, the index is 2*8+3-1 = 18, and every lookup below uses
        // it.
        GuaYaoCi( iGuaIdx,strGuaList );
        // The first three items are the hexagram statement and its two following lines; a list
        // with fewer than three items makes get throw.
        str = str+"◆"+strGuaList.get(0)+"\n";
        str = str+"  "+strGuaList.get(1)+"\n";
        str = str+"  "+strGuaList.get(2)+"\n\n";
        //===
        for(f=3; f<strGuaList.size(); f++ )
        {
            // From item 3 on, odd items get a ◇ marker and even items a full-width space, so items
            // 3 and 4, 5 and 6 and so on read as pairs.
            if( f%2==1 ) str = str+"◇";
            else         str = str+"　";
            str = str+strGuaList.get( f )+"\n";
        }
        str = str+"\n";

        //===
        str += m_bHtml ?
                String.format("<b><font color='#0000ff'>易经卦爻辞(白话)：</font></b>%s", m_txtWrap ) :
                String.format("易经卦爻辞(白话)：%s",m_txtWrap );
        //===
        iGuaIdx  =          m_info.gua[0].index*8+m_info.gua[0].gIndex-1;
        // id1600, id1700 and id1800 each hold one entry per hexagram at the same index.
        m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id1600, android.R.layout.simple_spinner_item);
        ss        = (String)m_adapter.getItem(iGuaIdx);
        str      += "【古经】"+ss+"\n\n";
        //===
        m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id1700, android.R.layout.simple_spinner_item);
        ss        = (String)m_adapter.getItem(iGuaIdx);
        str      += "【彖传】"+ss+"\n\n";
        //===
        m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id1800, android.R.layout.simple_spinner_item);
        ss        = (String)m_adapter.getItem(iGuaIdx);
        str      += "【象传】"+ss+"\n\n";

        //=====================================================================//
        //==== 卦爻解释
        m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id1401, android.R.layout.simple_spinner_item);
        //===
        iGuaIdx = m_info.gua[0].index*8+m_info.gua[0].gIndex-1;
        str += m_bHtml ?
                String.format("<b><font color='#0000ff'>六十四金钱课：</font></b>%s主卦断：",m_txtWrap ):
                String.format("六十四金钱课：%s主卦断：",m_txtWrap );
        // id1401 likewise holds one judgement per hexagram.
        str += (String)m_adapter.getItem(iGuaIdx);
        str      += "\n-----------------------------------\n";
        //===
        str += m_bHtml ?
                String.format("<b><font color='#0000ff'>卦象解说：</font></b>%s",m_txtWrap ) :
                String.format("卦象解说：%s",m_txtWrap );

        str += Get_Gua_FullDec(iGuaIdx);
        str += "-----------------------------------\n";

        //=====================================================================//
        //==== 取得卦辞
        str += m_bHtml ?
                String.format("<b><font color='#0000ff'>六爻古断：</font></b>%s",m_txtWrap ) :
                String.format("六爻古断：%s",m_txtWrap );
        str += Get_GuDuan();

        //===
        return  str;
    }
    /**
     * Plain-text form of the original-text section only; unlike Get_YiJing_Gua, it adds a blank
     * line after every even item to separate each ◇ pair from the next.
     */
    public String YiJingText()
    {
        ArrayList<String> strGuaList = new ArrayList<>();
        String str;
        int f,iGuaIdx;

        //===
        str = String.format("易经卦爻辞(原文)：\n");
        //===
        iGuaIdx = m_info.gua[0].index*8+m_info.gua[0].gIndex-1;
        GuaYaoCi( iGuaIdx,strGuaList );
        str = str+"◆"+strGuaList.get(0)+"\n";
        str = str+"  "+strGuaList.get(1)+"\n";
        str = str+"  "+strGuaList.get(2)+"\n\n";
        //===
        for(f=3; f<strGuaList.size(); f++ )
        {
            if( f%2==1 ) 	str = str+"◇";
            else	     	str = str+"　";
            str = str+strGuaList.get( f )+"\n";
            //===
            if( f%2==0 ) str = str+"\n";
        }
        str = str+"\n";
        return  str;
    }

    /**
     * Returns the same explanation block as the report's 卦象解说 section, for the current main
     * hexagram.
     */
    public String Get_Gua_ZongHe()
    {
        int iGua1Idx;

        //=================================//
        //==== 取得卦(综合)解释
        iGua1Idx   = m_info.gua[0].index*8+m_info.gua[0].gIndex-1;
        return Get_Gua_FullDec( iGua1Idx );
    }

	//==========================================================//
	//==== 主卦断
    private String Get_Gua_FullDec( int iGuaIdx )
    {
        String str,ss;
        int f,iStartPos;

        //===
        m_adapter  = ArrayAdapter.createFromResource(m_activi, R.array.id6006, android.R.layout.simple_spinner_item);
        // id6006 reserves 25 entries per hexagram, so hexagram 18 starts at entry 450. An entry
        // equal to 空白 marks where a shorter explanation ends and stops the copy.
        iStartPos  = iGuaIdx*25;
        str        = "";
        for( f=0; f<25; f++,iStartPos++ )
        {
            ss = (String)(m_adapter.getItem(iStartPos));
            if( ss.compareTo("空白")==0 )
                break;
            //===
            str = str + ss+"\n";
        }

        //=====================================================================//
        return  str;
    }


    /**
     * Replaces m_strGuDuan with the UTF-8 lines of the raw resource yaoduan. It returns false when
     * the resource cannot be opened or decoded, and also on a read error part-way through, in
     * which case the lines read so far stay in the list.
     */
    public boolean TxtResInit()
    {
        InputStream inStream=null;
        String str;

        // Clearing first keeps a repeated call from duplicating sections.
        m_strGuDuan.clear();

        try
        {
            inStream = m_activi.getResources().openRawResource( R.raw.yaoduan );
        }catch (Exception ex){}
        if( inStream==null )
            return  false;
        //===
        InputStreamReader inputStreamReader;
        try {
            inputStreamReader = new InputStreamReader(inStream, "UTF-8");
        }catch (Exception ex){
            return false;
        }
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        while (true) {

            try {
                str = bufferedReader.readLine();
            } catch (IOException e) {
                return false;
            }
            if (str != null)
                m_strGuDuan.add(str);
            else
                break;
        }
        return true;
    }

    //=======================================================================//
    //==== 取得爻辞
    private boolean LoadRes(String strKey,ArrayList<String> strOut_List)
    {
        // Scans m_strGuDuan with a two-state flag. State 0 looks for a line equal to strKey,
        // ignoring case and surrounding spaces; state 1 copies each following non-blank trimmed
        // line until a line [end] or the end of the list. The result is true only when the key was
        // found and at least one line was copied, so an empty section counts as missing.
        boolean  ret = false;
        String   str;
        int      f, iFState=0;

        // ==== 清空
        strOut_List.clear();

        // ==== 处理节点
        for (f = 0; f < m_strGuDuan.size(); f++) {
            str = m_strGuDuan.get(f);
            str = str.trim();
            if (str.length() < 1)
                continue;
            //===
            if (iFState == 0 && str.equalsIgnoreCase(strKey)==true)
                iFState = 1;
            else if (iFState != 0) {
                if (str.equalsIgnoreCase("[end]"))
                    break;
                strOut_List.add(str);
            }
        }
        //===
        if( iFState!=0 && strOut_List.size()>0 )
            ret = true;
        //===
        return  ret;
    }
    //==============================================//
    //== 取得卦断
    public String Get_GuDuan(){
        String strKey,str;
        int    f,iGuaIdx;
        ArrayList<String> pStrList;

        //===
        pStrList = new ArrayList<>();
        iGuaIdx  = m_info.gua[0].index*8+m_info.gua[0].gIndex-1;
        // Sections are keyed by hexagram index, for example [g18]. If TxtResInit has not run or
        // the section is empty, the fixed missing-text message is returned.
        strKey   = String.format("[g%d]",iGuaIdx );
        if( LoadRes(strKey,pStrList)==false )
            return  "缺少断语！";

        //===
        str = "";
        for( f=0; f<pStrList.size(); f++) {
            // Each line becomes a paragraph followed by a blank line.
            str += pStrList.get( f )+"\n\n";
        }
        return str;
    }
    //=========================================================//
    //====面板画面
    public byte Get_PanelStyle()
    {
        // In Draw_Pan_Shi, style 0 selects the six-line panel with the topic grid and style 1 the
        // MeiHua panel.
        return  m_input.iStyle;
    }

	//=========================================================//
	//==== 画快速rect
    private int m_iFontSize;

	/**
	 * Draws the small rounded box at g_rcFast with 速 centred in it. The corner radius is a third
	 * of the width of 国 at m_iFontSize, so it scales with the font. Only the stroke width is
	 * restored afterwards; the typeface, size, black colour and FILL style stay set on the passed
	 * paint.
	 */
	public void Draw_FastRect(Canvas canvas, Paint paint, int iScrWid, int iScrHei )
	{
		String str;
        Rect   rect;
        RectF  rectf;
        int    x0,y0;
        rect   = new Rect( );
        rectf  = new RectF();

        //===
        paint.setTypeface( Typeface.create(Typeface.DEFAULT, Typeface.NORMAL) );
        paint.setTextSize(m_iFontSize);
        paint.setColor( Color.BLACK );
        paint.getTextBounds("国", 0, 1,rect);
        int iWid = rect.width();
        float  fwid  = paint.getStrokeWidth();

        paint.setStrokeWidth(m_fLineWid/2);
        paint.setColor(Color.BLACK);
        //画个长方形
        rectf.left  = g_rcFast.left;
        rectf.right = g_rcFast.right;
        rectf.top   = g_rcFast.top;
        rectf.bottom= g_rcFast.bottom;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rectf,iWid/3,iWid/3,paint );
        paint.setStyle( Paint.Style.FILL );

        //画出内容
        str = "速";
        paint.getTextBounds( str,0,str.length(),rect );
        x0 = (int)(g_rcFast.left + (g_rcFast.width()-paint.measureText( str ))/2 );
        // Adding the glyph height places the baseline so the text box is vertically centred; a
        // 60-pixel box with 30-pixel text gives a baseline at top+45.
        y0 = g_rcFast.top + (g_rcFast.height()-rect.height())/2 +rect.height();
        canvas.drawText( str, x0, y0, paint);

        //===
        paint.setStrokeWidth( fwid );
        //=========================================
    }

	//=========================================================//
	//==== 世面
    public void Draw_Pan_Shi(Canvas canvas, Paint paint, int RcScrWid,int RcScrHei){
		int iBeginPos,iEndPos,iBmpHei,iMenuTop;
        Rect rcSrc;
        Rect rcTar;
        Rect rcMeasure;

        rcSrc= new Rect();
        rcTar= new Rect();
        rcMeasure = new Rect();
        ReadSet();

        //===画面板
        switch( m_input.iStyle )
        {
            // Both panels draw into the off-screen canvas at m_iScrWid by m_iScrHei; any other
            // style value draws no panel.
            case 0:
                DrawLiuYaoPan(m_scCanvas,m_sPaint,m_iScrWid,m_iScrHei);
                //===重合卦
                if( m_sHint.length()>0 )
                    Draw_Yao_ChongHe(m_scCanvas,m_sPaint,m_iScrWid,m_iScrHei);
                break;
            case 1:
                DrawMeiHuaPan( m_scCanvas,m_sPaint,m_iScrWid,m_iScrHei );
                break;
        }

        //===画快速
        if( IsHide_FastGua()==false )
            Draw_FastRect( m_scCanvas,m_sPaint,RcScrWid,RcScrHei );

        //================================================//
        //==== 画快动的事
        if( m_input.iStyle==0 )
        {
            // The order of these 14 labels is the index that Click_EventRect returns.
            String[] pStrList = {"财运","行人","住宅","疾病","天气","考学","生意","婚姻","失物","官讼","阴宅","解说","古断","易经"};

            final int iRowNum=5;
            int x,y,row,column,index,
                    iTextWidth,iTextHeight;
            float fOldWid;

            // iRowNum is the number of cells per line and iColumnNum the number of lines: 14/5+1 =
            // 3, which leaves the fifteenth cell empty.
            final int iColumnNum = (int)(pStrList.length/iRowNum+1);
            Typeface type_face   = Typeface.create( Typeface.DEFAULT, Typeface.NORMAL );

            //--------------------------------//
            //: ==== 手机屏幕
            m_sPaint.setTypeface( type_face );
            m_sPaint.setTextSize(m_iFontSize);
            m_sPaint.getTextBounds("国", 0, 1,rcMeasure);
            iTextWidth = rcMeasure.width();
            iTextHeight = rcMeasure.height();
            //===先把大的框画出来
            g_rcEvent.bottom = g_rcEvent.top + iTextHeight*6;
            g_rcEvent.left   = 0;
            g_rcEvent.right  = RcScrWid;

            fOldWid = m_sPaint.getStrokeWidth();
            m_sPaint.setStrokeWidth( m_fLineWid );
            m_sPaint.setColor(Color.BLACK);
            m_sPaint.setStyle(Paint.Style.STROKE);
            m_scCanvas.drawRect(g_rcEvent, m_sPaint);

            m_sPaint.setColor( Color.rgb(128,128,128) );
            m_sPaint.setStyle( Paint.Style.FILL );
            m_scCanvas.drawRect( g_rcEvent, m_sPaint);

            //===
            int cellWidth  = g_rcEvent.width()/iRowNum;
            int cellHeight = g_rcEvent.height()/iColumnNum;
            x = g_rcEvent.left+0;
            y = g_rcEvent.top+cellHeight;
            int right = g_rcEvent.right;

            m_sPaint.setColor(Color.BLACK);
            m_sPaint.setStrokeWidth( m_fLineWid/3 );
            // Two horizontal lines split the three lines of cells, and the four vertical lines
            // below split the five columns.
            m_scCanvas.drawLine( x,y,right,y,m_sPaint );
            y += cellHeight;
            m_scCanvas.drawLine( x,y,right,y,m_sPaint );

            //===画竖线
            x = g_rcEvent.left+cellWidth;
            y = g_rcEvent.top;
            int bottom = g_rcEvent.bottom;
            for(int f=0; f<iRowNum-1; f++ ){
                m_scCanvas.drawLine( x,y,x,bottom,m_sPaint );
                //===
                x += cellWidth;
            }
            //===画文字
            m_sPaint.setColor(Color.WHITE);
            for( index=0; index<pStrList.length; index++ ){
                //===每行5个格子
                row = index%iRowNum;
                column = index/iRowNum;

                //===左上坐标
                x = row*cellWidth;
                y = column*cellHeight+g_rcEvent.top;

                //===计算矩形
                String strItem = pStrList[index];
                m_sPaint.getTextBounds(strItem, 0, strItem.length(),rcMeasure );
                x = (int)(x+(cellWidth-m_sPaint.measureText(strItem))/2);
                // Each label is centred in its cell both ways, using its measured width and the
                // height of its glyph bounds.
                y = y+(cellHeight-rcMeasure.height())/2;
                m_scCanvas.drawText(strItem, x, y+rcMeasure.height(), m_sPaint);
            }
            //===================================//
            //==== 恢复原来的画笔属性
            m_sPaint.setStyle( Paint.Style.FILL );
            m_sPaint.setStrokeWidth(fOldWid);
        }

        //===
        iMenuTop = Global.MyMenuHei+2;
        rcTar.left   = 0;
        rcTar.right  = RcScrWid;
        rcTar.top    = iMenuTop;

        rcSrc.left   = 0;
        rcSrc.right  = RcScrWid;
        rcSrc.top    = 0;

        //===两个都要用
        iBeginPos = 0;
        // At most m_scRect.bottom rows are copied, cut to what fits below the menu. With screen
        // height 1000 and menu top 100, only 900 rows go even when m_scRect.bottom is 1200. Source
        // and target share that height, so the copy is not scaled.
        iEndPos   = m_scRect.bottom-iBeginPos;
        iBmpHei   = RcScrHei - rcTar.top;
        if( iEndPos>iBmpHei ) iEndPos = iBmpHei;

        rcTar.bottom = rcTar.top + iEndPos;
        rcSrc.bottom = rcSrc.top + iEndPos;

        //===
        canvas.drawBitmap( m_scBitmap,rcSrc,rcTar, paint);
    }

    /**
     * Turns a touch point into a label index by dividing g_rcEvent into the same 5-by-3 cells.
     * With left 0, top 600, width 500 and height 150, a touch at (230, 690) gives I 2, J 1 and
     * index 7, which is 婚姻. Points outside the rectangle are not rejected; the remainders fold
     * them into some index.
     */
    int Click_EventRect( float x,float y )
	{
        int iIdx,I,J;

        int iHeight = g_rcEvent.height()/3;
        int iWidth  = g_rcEvent.width()/5;

        I = (int)((x-g_rcEvent.left)/iWidth);
        J = (int)((y-g_rcEvent.top)/iHeight);
        iIdx = I%5 + 5*(J%3);

        iIdx = iIdx%(15);
        // Cell 14 has no label, so it yields -1.
        if( iIdx==14 ) iIdx = -1;
        return   iIdx;
    }

}
