/*
 * Builds the traveller (行人) forecast text from the hexagram data in m_info and the question in
 * m_input. It writes a heading, clears m_expFilter, and then runs a long series of rule checks.
 * Each rule that matches adds a sentence to the filter, tagged as good, neutral or bad. The
 * filter's merged text is then appended, followed by a timing section from DingYingQi. m_info,
 * m_input, m_bHtml and m_txtWrap must be set before P_XingRen is called, because it reads them
 * without checks.
 */
package me.MelteNex.LiuYao;

public class CLiuYaoEx 
{
	// 八卦对应的方位
	private static final String[] Guafang = {"西北", "西", "南", "东", "东南", "北", "东北", "西南"};
	
	/**
	 * When true, the heading is wrapped in HTML bold and colour tags. When false, it is plain
	 * text.
	 */
	private boolean m_bHtml;
	/**
	 * Line-break string, appended twice after the heading so the explanation starts after a blank
	 * line.
	 */
	private String m_txtWrap;
	
	private TGuaInfo m_info;
	/**
	 * Collects the rule sentences. It is cleared at the start of each forecast so that sentences
	 * from an earlier run are not merged in.
	 */
	MExplainFilter m_expFilter;
	public TGuaInput m_input;
	
	public String P_XingRen()
	{
		// These single-element arrays carry values back from SearchYong and YaoState, and the code
		// reads them right after those calls.
		byte [] Pos = new byte[1];
		byte [] YongYao = new byte[1];
		byte [] Kind = new byte[1];
		byte [] State = new byte[1];
		int [] Result = new int[1];
		StringBuffer sbExp = new StringBuffer();
		String strEx, ss, sTemp;
		
		if(m_bHtml)
		{
			strEx = String.format("<b><font color='#0000ff'>%s预测：</font></b>%s%s", 
					Global.EventClass[1], m_txtWrap, m_txtWrap);
		}
		else
			strEx = String.format("%s预测：%s%s", Global.EventClass[1], m_txtWrap, m_txtWrap);
		
		// Clearing must happen before any Add call, or the merged text would include leftover
		// sentences.
		m_expFilter.Clear();

		// 断行人的用爻旺衰
		int NoQin = m_info.wuShen[1][0];
		ss = String.format("%s", Global.LiuQin[NoQin]);
		SearchYong(m_input.yong, Pos, YongYao, Kind);
		int posBuf=Pos[0];
		YaoState(ss, Pos[0], Kind[0], Result, State, sbExp);
		int yongState = Result[0];
		// 用神不上卦时看伏神
		String strYong;
		// A zero in YongYao[0] goes with the "not in the hexagram" message, so posBuf is then
		// reported as the hidden spirit's line.
		if(YongYao[0]==0)
		{
			strYong = "用神未上卦，要找之人难寻。" + 
					String.format("可看伏神 %d爻%s", posBuf + 1, Global.LiuQin[NoQin]);
		}
		else
		{
			strYong = String.format("%d爻%s", posBuf + 1, Global.LiuQin[NoQin]);
		}
		strYong += sbExp.toString().trim();
		// Result values 0, 1 and 2 route the used-spirit sentence to bad, neutral or good. Any
		// other value adds nothing.
		switch(yongState)
		{
		case 0:
			strYong += "用神偏弱，所测行人在外多处境不佳，做事不顺。";
			m_expFilter.AddBad(strYong);
			break;
		case 1:
			strYong += "用神平和，所测行人在外一切正常，即无喜事也无灾祸。";
			m_expFilter.AddNeutral(strYong);
			break;
		case 2:
			strYong += "用神偏强，所测行人在外工作顺利，凡事和顺，凶祸不犯。";
			m_expFilter.AddGood(strYong);
			break;
		}
		// 人在何卦，随卦宫看之
		int Temp;
		// Positions 3 to 5 (lines four to six) select cGua[0], and positions 0 to 2 select
		// cGua[1]. For example, posBuf 4 gives Temp 0. The same index is read from gua[0] and
		// gua[2] to compare the original and changed trigrams.
		if(posBuf > 2)
			Temp = 0;
		else
			Temp = 1;
		byte FirstYao = m_info.gua[0].cGua[Temp];
		byte AfterYao = m_info.gua[2].cGua[Temp];
		if(FirstYao == AfterYao)
			sTemp = String.format("行人在%s宫，可到%s方去找。", 
					Global.XianGua[FirstYao], Guafang[FirstYao]);
		else
			sTemp = String.format("行人由%s宫变到%s宫，出门方向为先到%s方再到%s方。", 
					Global.XianGua[FirstYao], Global.XianGua[AfterYao], 
					Guafang[FirstYao], Guafang[AfterYao]);
		m_expFilter.AddNeutral(sTemp);
		// 动爻
		if ((m_info.liuQin[m_info.yQin].yao > 2) && (m_info.liuQin[m_info.yQin].count > 0))
		{
			ss = "用爻发动行人已起身，再看其居何爻，便可以断出人在何处。";
			// index is 0-based, so adding 1 gives the line number 1 to 6. There is no default
			// case, so any other value adds only the opening sentence.
			switch (m_info.liuQin[m_info.yQin].index + 1)
			{
			case 1:	case 2:
				ss += "初爻二爻，为刚刚起身。";
				break;
			case 3:	case 4:
				ss += "三爻四爻，即将到家门。";
				break;
			case 5:
				ss += "五爻，正在途中。";
				break;
			case 6:
				ss += "六爻，还在原地，即仍在所去之地，归期要远。";
				break;
			}
			m_expFilter.AddNeutral(ss);
		}
		// 动爻及日辰冲用爻的个数
		int Valdyn = 0;
		// Counts moving lines (yao above 2) whose relation code with the used line's branch is 1.
		// The day branch is counted as well, with Gz[2] % 12 reducing it to the range 0 to 11.
		for(int i=0; i<6; i++)
		{
			TLiuQinInfo xq = m_info.yaoQin[i];
			if (xq.yao <= 2)
				continue;
			int Rel1 = Yao_Yao(xq.zhi, m_info.liuQin[m_info.yQin].zhi);
			if (Rel1 == 1)
				Valdyn ++;
		}
		if (Yao_Yao(m_info.Gz[2] % 12, m_info.liuQin[m_info.yQin].zhi) == 1)
		{
			Valdyn ++;
		}
		if (Valdyn == 0 && m_info.liuQin[m_info.yQin].yao <= 2)
		{
			m_expFilter.AddNeutral("用爻不动，日辰动爻又无冲，其人安居异乡没有回来的想法，断归来迟。");
		}
		if (m_info.liuQin[m_info.yQin].yao > 2)
			ss = "用爻动，归来急。";
		else
			ss = "用爻静，归来缓。";
		m_expFilter.AddNeutral(ss);
		// The +5 keeps the difference non-negative before taking % 5. For example, day element 1
		// and shi element 3 give (1-3+5)%5 = 3, which adds the sentence.
		if ((Global.DiZhiwxJ[m_info.Gz[2] % 12] - m_info.shi.wuXing + 5) % 5 == 3)
			m_expFilter.AddNeutral("日辰若克世，人必速回。");
		Temp = Yao_Yao(m_info.Gz[2] % 12, m_info.shi.zhi);
		if (Temp == 2 || Temp == 3)
			m_expFilter.AddNeutral("日辰生世、合世，人必归迟。");
		Temp = Yao_Yao(m_info.liuQin[m_info.yQin].zhi, m_info.shi.zhi);
		if (Temp == 2 || Temp == 3)
			m_expFilter.AddNeutral("用爻生合世爻，人已有归来之念。");
		if ((m_info.shi.wuXing - m_info.liuQin[m_info.yQin].wuXing + 5) % 5 == 3)
			m_expFilter.AddNeutral("世爻克制用神爻，人无恋家之心，是不肯归来之象。");
		Temp = m_info.liuQin[m_info.yQin].index + 1;
		if (m_info.liuQin[m_info.yQin].yao > 2 && m_info.liuQin[m_info.yQin].count > 0 && (Temp == 3 || Temp == 4))
			m_expFilter.AddNeutral("三爻为门、四爻为户，用神临门户之爻又发动，归程已近。");
		// 动化退神
		Valdyn = 0;
		for(int i=0; i<6; i++)
		{
			TLiuQinInfo xq = m_info.yaoQin[i];
			if (xq.yao > 2 && xq.huaChu == 20)
				Valdyn ++;
		}
		if (Valdyn > 0)
			m_expFilter.AddNeutral("动化退神，人虽回来，但还要走。");
		// 动爻化出父母且生合世爻
		Valdyn = 0;
		for(int i=0; i<6; i++)
		{
			if (m_info.yaoQin[i].yao > 2 && m_info.bYao[1][i] == 4)
			{
				int Rel1 = Yao_Yao(m_info.bYao[0][i], m_info.shi.zhi);
				if (Rel1 == 2 || Rel1 == 3)
					Valdyn ++;
			}
		}
		if (Valdyn > 0)
			m_expFilter.AddNeutral("卦有动爻化出父母，父母生合世爻，即是动爻所主之人送来消息。");
		if (m_info.liuQin[4].count > 0 && m_info.liuQin[4].huaChu == 10)
			m_expFilter.AddGood("占音信，父母化进，有喜信。");
		Valdyn = 0;
		for(int i=0; i<6; i++)
		{
			TLiuQinInfo xq = m_info.yaoQin[i];
			if (xq.yao > 2 && xq.qin == 4)
				Valdyn ++;
		}
		if (Valdyn > 0)
			m_expFilter.AddNeutral("凡占行人，卦中有父母动，必有音信。");
		if (m_info.liuQin[3].yao > 2 && m_info.liuQin[3].index == 4)
			m_expFilter.AddBad("官鬼在五爻发动，必在路途有阻，因交通不便而未归。");
		if (m_info.ying.qin == 2 && m_info.liuQin[m_info.yQin].count == 0
				&& m_info.liuQin[m_info.yQin].index == m_info.ying.index)
			m_expFilter.AddNeutral("应爻临财，用伏应下，必然身赘他家不思归。");
		// count == 0 goes with the "hidden" messages. In that case, yaoQin at the used line's
		// index is the covering line, and its qin code selects the reason: 2 for wealth, 3 for
		// official, 0 for sibling, 1 for offspring and 4 for parent.
		if (m_info.liuQin[m_info.yQin].count == 0 && m_info.yaoQin[m_info.liuQin[m_info.yQin].index].qin == 2)
			m_expFilter.AddNeutral("用伏财下，为经营买卖之故未归。");
		if (m_info.liuQin[m_info.yQin].count == 0 && m_info.yaoQin[m_info.liuQin[m_info.yQin].index].qin == 3)
		{
			sTemp = "用爻伏官鬼爻下，必为凶事所绊。";
			// liuShen codes 0 to 5 map to the six spirits named in the messages. Any other code
			// leaves only the base sentence.
			switch (m_info.liuShen[m_info.liuQin[m_info.yQin].index])
			{
			case 0:
				sTemp += "临玄武，被骗财失盗而不归。";
				break;
			case 1:
				sTemp += "临青龙，必因酒色成病而不归。";
				break;
			case 2:
				sTemp += "临朱雀，必因官非口舌不归。";
				break;
			case 3:
				sTemp += "临勾陈，有跌打损伤而未归。";
				break;
			case 4:
				sTemp += "临螣蛇，有特殊牵连事情而不归。";
				break;
			case 5:
				sTemp += "临白虎，卧病刑伤而不回。";
				break;
			}
			m_expFilter.AddBad(sTemp);
		}
		if(m_info.shi.yao > 2)
			m_expFilter.AddNeutral("世动，归心必切。");
		if(m_info.ying.yao > 2)
			m_expFilter.AddNeutral("应动，身已登程。");
		Temp = (m_info.shi.wuXing - m_info.ying.wuXing + 5) % 5;
		if (m_info.shi.yao > 2 && m_info.ying.yao > 2 && Temp == 3)
			m_expFilter.AddNeutral("世应俱动，而世克应，行人虽已动身但去往他处，并非归来。");
		if ((m_info.liuQin[m_info.yQin].count == 0) && (m_info.yaoQin[m_info.liuQin[m_info.yQin].index].qin == 0))
		{
			sTemp = "用伏兄下，必口舌是非之事而难返。";
			if(m_info.liuShen[m_info.liuQin[m_info.yQin].index] == 2)
				sTemp += "加临朱雀是因为赌博。";
			if(m_info.liuShen[m_info.liuQin[m_info.yQin].index] == 5)
				sTemp += "临白虎为风波。";
			if(m_info.bYao[1][m_info.liuQin[m_info.yQin].index] == 3)
				sTemp += "化官鬼为失财。";
			m_expFilter.AddNeutral(sTemp);
		}
		if (m_info.liuQin[m_info.yQin].count == 0 && m_info.yaoQin[m_info.liuQin[m_info.yQin].index].qin == 1)
			m_expFilter.AddNeutral("用伏子孙下，必为游乐、酒色，即出去玩耍而不归。");
		if (m_info.liuQin[m_info.yQin].count == 0 && m_info.yaoQin[m_info.liuQin[m_info.yQin].index].qin == 4)
			m_expFilter.AddNeutral("用伏父母爻下，为文书阻滞，如在网吧、书店之处逗留，或有尊长挽留而未归。");
		if (m_info.liuQin[m_info.yQin].index == m_info.shi.index)
			m_expFilter.AddNeutral("用爻临世，主速归。");
		// 父母爻
		TLiuQinInfo xq = m_info.liuQin[4];
		Temp = 0;
		if ((xq.yao <= 2) && (xq.score == 0) && (xq.state > 2))
			Temp ++;
		if (xq.bKong)		// 空亡
			Temp ++;
		if (xq.count == 0)	// 伏藏
			Temp ++;
		if((m_info.liuQin[2].yao > 2) && (m_info.liuQin[2].count != 0))		// 财爻动且不伏藏
		{
			if (xq.count != 0)
				Temp ++;
		}
		if (Temp > 0)
			m_expFilter.AddBad("遇父母爻衰静、空亡、伏藏或财爻动克，皆主无音信。");
		sTemp = m_expFilter.MergeExplain();
		if(sTemp.length() > 0)
			strEx += sTemp;
		// The timing text is always appended after the merged explanation and uses a raw newline,
		// whatever the value of m_bHtml.
		ss = "\n●定应期:" + DingYingQi(YongYao[0], yongState, posBuf, Kind[0]);
		return strEx + ss;
	}
}
