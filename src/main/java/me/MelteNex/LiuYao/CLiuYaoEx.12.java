/*
 * Builds a weather reading from a finished six-line chart: it writes a heading, then gathers
 * judgement sentences into m_expFilter and appends their merged text. P_TianQi reads m_info,
 * m_input, m_activi, m_txtWrap and m_bHtml, so these must be set before it is called. It replaces
 * m_adapter with resource string arrays that turn six-relation indexes into display names. Weather
 * images per relation come from the local names table, and line strength comes from the YaoState
 * output arrays.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**
 * <p>
 * 六爻排盘类
 * </p>
 */
public class CLiuYaoEx {
	/** 预测的内容在系统上的反映综合内容，显示板 */
	private ArrayAdapter m_adapter;
	/**  解释内容，采用HTML方式 */
	private boolean m_bHtml;
	/** 标题后的换行内容 */
	private String m_txtWrap;
	/** 排盘完成结果  */
	private TGuaInfo m_info;
	/** 解释内容的收集器  */
	MExplainFilter m_expFilter;
	/** 输入项原始数据  */
	public TGuaInput m_input;
	/** 外部传入的Activity 用于加载资源等相关事务 */
	private Activity m_activi;

	public String P_TianQi()
	{
		String result = "";
		// Weather image per six-relation index, used for both the original and the changed
		// relation, so those indexes must be 0 to 4.
		final String names[] = 
		{
			"风起云涌",	"晴明",	"晴朗偶有浮云",	"电闪雷鸣有浓雾",	"下雨、雪、霜或有冰雹"
		};
		
		// YaoState 的输出参数
        byte bDungXian[] = new byte[1];
        int nDungXian[] = new int[1];
        StringBuffer sBuffer = new StringBuffer();
        
        if( m_bHtml )
        {
        	// The HTML form wraps the heading in blue bold; both forms end with m_txtWrap twice so
        	// the sentences start on a new block.
        	result = String.format( "<b><font color='#0000ff'>%s预测：</font></b>%s%s" , Global.EventClass[ 4 ] ,
            m_txtWrap , m_txtWrap  );
        }
        else
        {
        	result = String.format( "%s预测：%s%s" , Global.EventClass[ 4 ] ,
            m_txtWrap , m_txtWrap  );
        }
        
        // Cleared first so sentences left from an earlier call do not merge into this result.
        m_expFilter.Clear();
		// Maps a relation byte to its display name by array position; the adapter is replaced
		// again after the loop.
		m_adapter = ArrayAdapter.createFromResource( m_activi,R.array.id7100,android.R.layout.simple_spinner_item );
		
		String srtTemp = "";
		int dungxian = 0;		//当前已处理的动爻数
		for( int idxYao = 0;idxYao < 6;idxYao ++ )
		{
			// m_input.zg stores lines in the reverse order of m_info's arrays, hence 5 - idxYao; a
			// code up to '2' marks a still line.
			if( m_input.zg[ 5 - idxYao ] <= '2' )//非动爻无关
				continue;
			dungxian++;

			byte bMXtype = m_info.zYao[ 1 ][ idxYao ];		//动爻六亲
			String MXname = (String) m_adapter.getItem( bMXtype );
            m_expFilter.AddNeutral(MXname);

			YaoState( Global.LiuQin[ bMXtype ] , idxYao , m_info.zYao[ 0 ][ idxYao ] ,
					nDungXian , bDungXian , sBuffer );
            srtTemp = String.format( "%s%s" , Global.LiuQin[ bMXtype ] , sBuffer.toString().trim() );
            // Strength 2, 1 and 0 choose strong, middling and weak wording; any other value adds
            // no strength sentence.
            if( nDungXian[ 0 ] == 2 )
            	srtTemp += "力量偏强，所主像的天气状况有较强的表现。";
            else if( nDungXian[ 0 ] == 1 )
            	srtTemp += "力量中平，所主像的天气状况如实出现。";
            else if( nDungXian[ 0 ] == 0 )
            	srtTemp += "力量偏弱，所主像的天气状况不明显或不会发生。";
            m_expFilter.AddNeutral( srtTemp );
            
            // A moving line whose changed relation differs yields a "first X, then Y" sentence;
            // for example, relations 1 to 3 give names[1] first, then names[3].
            if( m_info.zYao[ 1 ][ idxYao ] != m_info.bYao[ 1 ][ idxYao ] )
            {
           	 	srtTemp = String.format( "%s化%s天气先%s，后%s。" ,
            		Global.LiuQin[ m_info.zYao[ 1 ][ idxYao ] ] ,
            		Global.LiuQin[ m_info.bYao[ 1 ][ idxYao ] ] ,
            		names[ m_info.zYao[ 1 ][ idxYao ] ] ,
            		names[ m_info.bYao[ 1 ][ idxYao ] ]
            		);
            	m_expFilter.AddNeutral( srtTemp );
            }
		}
		m_adapter = ArrayAdapter.createFromResource(m_activi,R.array.id7105,android.R.layout.simple_spinner_item);

		// With no moving line the world line takes its place, using the second name array.
		if (dungxian == 0){
			// 无动爻时看世爻
			byte bMXtype = m_info.gua[ 0 ].shi;
			String MXname = (String) m_adapter.getItem( m_info.zYao[ 1 ][ bMXtype ] );
            m_expFilter.AddNeutral(MXname);
			YaoState( "世爻" , bMXtype , m_info.zYao[ 0 ][ bMXtype ] ,
					nDungXian , bDungXian , sBuffer );
            srtTemp = String.format( "世爻%s" , sBuffer.toString().trim() );
            if( nDungXian[ 0 ] == 2 )
            	srtTemp += "力量偏强，所主像的天气状况有较强的表现。";
            else if( nDungXian[ 0 ] == 1 )
            	srtTemp += "力量中平，所主像的天气状况如实出现。";
            else if( nDungXian[ 0 ] == 0 )
            	srtTemp += "力量偏弱，所主像的天气状况不明显或不会发生。";
            m_expFilter.AddNeutral( srtTemp );
            
            if( m_info.zYao[ 1 ][ bMXtype ] != m_info.bYao[ 1 ][ bMXtype ] )
            {
           	 	srtTemp = String.format( "%s化%s天气先%s，后%s。" ,
            		Global.LiuQin[ m_info.zYao[ 1 ][ bMXtype ] ] ,
            		Global.LiuQin[ m_info.bYao[ 1 ][ bMXtype ] ] ,
            		names[ m_info.zYao[ 1 ][ bMXtype ] ] ,
            		names[ m_info.bYao[ 1 ][ bMXtype ] ]
            		);
            	m_expFilter.AddNeutral( srtTemp );
            }
			
		}
		if( m_info.ying.bKong )		//应爻旬空
		{
			srtTemp = "应爻是太虚，逢空亡，是下雨还是天晴难以判定。";
            m_expFilter.AddNeutral(srtTemp);
		}
		for( int i = 0;i < 6;i ++ )
		{
			if( ( m_info.yaoQin[ i ].yao > 2 ) && ( i != m_info.shi.index ) )
			{
				// Adding 5 keeps the difference non-negative before the modulo; for example, line
				// element 1 against world element 3 gives (1-3+5)%5 = 3. The first match stops the
				// loop, so the sentence is added once.
				if( ( ( m_info.yaoQin[ i ].wuXing - m_info.shi.wuXing + 5 ) % 5 == 3 ) )	//动爻克世
				{
                	srtTemp = "世爻为万物之主，受动爻克害，天气变化比较激烈。";
                	m_expFilter.AddNeutral("世爻为万物之主，受动爻克害，天气变化比较激烈。");
            		break;
				}
			}
		}

		//应爻临子孙发动，或者化出子孙
		boolean bSz = 	( ( m_info.ying.yao > 2 ) && ( m_info.ying.qin == 1 ) ) ? true : false;
		// Keeps the first result unless a moving response line changes into relation 1, which also
		// sets it true.
		bSz = (m_info.ying.yao > 2) && ( m_info.bYao[ 1 ][ m_info.ying.index ] == 1 ) ? true : bSz;
		if( bSz )
		{
			srtTemp = "应爻临子孙发动，或者化出子孙，当日必然大晴。";
            m_expFilter.AddNeutral(srtTemp);
		}
		if(( m_info.shi.yao > 2 )&&( m_info.shi.qin == 3 )&&( m_info.shi.wuXing == 3 ))
		{//世爻临土鬼且发动
			srtTemp = "世爻临土鬼，并且发动，黄沙散漫于大地。";
            m_expFilter.AddNeutral(srtTemp);
		}
		//冬月卜卦，遇巽化坎或坎化巽，主有风雪飘扬之象
		{
			int nCount = 0;
			for( int idx = 0;idx < 6;idx ++ )
			{
                if( m_info.gua[ 0 ].yao[ idx ] <= '2' )
					continue;
				int cIdx = ( idx < 3 ) ? 0 : 1;
				if( (( m_info.gua[ 0 ].cGua[ cIdx ] == 4 )
						&&( ( m_info.gua[ 2 ].cGua[ cIdx ] == 5) ))
						||( ( ( m_info.gua[ 0 ].cGua[ cIdx ] == 5 )
						&& ( m_info.gua[ 2 ].cGua[ cIdx ] == 4 )
						)) )
				{
					nCount ++;
					// Together with the loop step this moves past the current trigram, so a match
					// ends the scan of that trigram.
					idx += 3;	//只计算一次
				}
			}
			// Only Gz[1] values whose remainder modulo 12 is 0 to 2 allow the winter sentence.
			int tempIndex = m_info.Gz[1] % 12;
			if( nCount > 0 && ( (tempIndex >= 0) && (tempIndex <= 2)) )
			{
				srtTemp = "冬月卜卦，遇巽化坎或坎化巽，有风雪飘扬之象。";
                m_expFilter.AddNeutral(srtTemp);
			}
		}
		//阴阳各半之卦,必然有雨///
		int	nYinCount = 0,nYnagCount = 0;
		for( int idxYao = 0;idxYao < 6;idxYao ++ )
		{
			// Counts odd line codes in gua[0] and gua[2]; a total of exactly six gives the rain
			// sentence.
			if( ( ( ( m_info.gua[ 0 ].yao[ idxYao  ] - (byte)'0' ) ) % 2 ) == 1 )
				nYinCount ++;
			if( ( ( ( m_info.gua[ 2 ].yao[ idxYao  ] - (byte)'0' ) ) % 2 ) == 1 )
				nYnagCount ++;
		}
		if( nYinCount + nYnagCount == 6 )
		{
			srtTemp = "得阴阳各半之卦，必然有雨。";
            m_expFilter.AddNeutral(srtTemp);
		}
		//纯阳之卦///
		if( ( nYinCount == 6 )
			&&( nYnagCount >= 5 ) )
		{
			// dongCount of zero picks the still wording; any moving line picks the other one.
			srtTemp = ( m_info.dongCount == 0 ) ? "纯阳卦安静，占雨不雨，占晴必晴。" : "纯阳卦动则主雨。";
            m_expFilter.AddNeutral(srtTemp);
		}
		//纯阴之卦///
		if( ( nYinCount == 0 ) 
				&&( nYnagCount <= 1 ) )
		{
			srtTemp = (( m_info.dongCount == 0 ) ? "纯阴卦安静，占晴不晴，占雨必雨。" : "纯阴卦动则主晴。");
            m_expFilter.AddNeutral(srtTemp);
		}
		//官鬼发动临螣蛇
		int guiIdx = m_info.liuQin[3].index;
		if (( m_info.liuQin[3].yao > 2 ) && ( m_info.liuShen[ guiIdx ] == 4 ) )
		{
			// Here lines below index 3 look at trigram 1, the reverse of the mapping used above.
			int cIdx = ( guiIdx < 3 ) ? 1 : 0;
			if( m_info.gua[0].cGua[cIdx] == 0 )
			{
                    srtTemp = "官鬼发动临螣蛇，在乾宫，天上有擂鼓的声音。";
                    m_expFilter.AddNeutral(srtTemp);
			}  
			if( m_info.gua[0].cGua[cIdx] == 3 )
			{
                    srtTemp = "官鬼发动临螣蛇，在震宫，代表雷电霹雳。";
                    m_expFilter.AddNeutral(srtTemp);
			}
		}
		// The merged text is appended only when something was collected, so a chart with no
		// findings returns just the heading.
		String resultE = m_expFilter.MergeExplain();
		
		
		if( resultE.length() > 0 )
			result += resultE;
		
		return result;
	}
	
}
