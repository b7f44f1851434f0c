/*
 * Builds a written reading for a grave-site question from the hexagram data in m_info. P_YinZhai
 * clears m_expFilter, runs a fixed series of checks on the lines and their attributes, and files
 * each finding as good, bad or neutral. It then merges the findings into one text after a header.
 * Gua_HeChong helps the final check by classifying a set of six line branches as six-harmony,
 * six-clash or three-harmony. m_info and m_expFilter must be set before P_YinZhai is called.
 */
package me.MelteNex.LiuYao;

public class CLiuYaoEx {
	/**
	 * Chooses between the HTML header with a coloured bold title and the plain-text header.
	 */
	private boolean m_bHtml;
	/**
	 * Line break text; the header appends it twice to leave a blank line before the findings.
	 */
	private String m_txtWrap;
	private TGuaInfo m_info;
	
	/**
	 * Package-private collector that P_YinZhai fills through AddGood, AddBad and AddNeutral and
	 * reads back with MergeExplain.
	 */
	MExplainFilter m_expFilter;
	
	/*
	 * 阴宅预测，返回预测结果
	 */
	public String P_YinZhai() {
		String szEx = "";
		if (m_bHtml)
			szEx = String.format("<b><font color='#0000ff'>%s预测：</font></b>（世爻为坐山，应爻为案山，青龙左山，白虎右山，综合分析）%s%s", Global.EventClass[10], m_txtWrap,
					m_txtWrap);
		else
			szEx = String.format("%s预测：（世爻为坐山，应爻为案山，青龙左山，白虎右山，综合分析）%s%s", Global.EventClass[10], m_txtWrap, m_txtWrap);
		int i, j, k, y0;
		TLiuQinInfo info = null, inf0 = null, inf1 = null;
		// Clearing first keeps findings from an earlier reading out of this one, since the filter
		// object is reused.
		m_expFilter.Clear();
		/*
		 * 第一步：列出世应六亲的点评
		 */
		String szPlus = "";
		// A score of at least 2 counts as strong; a yao value above 2 is what the remark text
		// treats as moving.
		if (m_info.shi.score >= 2)
			szPlus = (m_info.shi.yao > 2) ? "世爻生旺并且发动，坐山高大雄壮，有好穴地。" : "世爻生旺，坐山高耸。";
		else
			szPlus = "世爻不旺，坐山乃平常山峰。";
		m_expFilter.AddNeutral(szPlus);
		if (m_info.ying.score >= 2)
			szPlus = (m_info.ying.yao > 2) ? "应爻生旺并且发动，案山耸立秀丽。" : "应爻生旺，案山高耸。";
		else
			szPlus = "应爻不旺，案山乃平常山峰。";
		m_expFilter.AddNeutral(szPlus);
		/*
		 * 第二步：上爻为水口
		 */
		info = m_info.yaoQin[5];
		int uVal = Yao_Yao(info.zhi, m_info.shi.zhi);
		// The water-mouth relation is only judged when the shi line is not itself the top line.
		if (m_info.shi.index != 5) {
			// Each missing favourable condition adds one point, and the good remark needs zero
			// points; Yao_Yao results 1 and 4 cost a point.
			int nNegScore = (uVal == 1 || uVal == 4) ? 1 : 0;
			nNegScore += (m_info.liuShen[5] != 1 && info.qin != 2 && info.qin != 1) ? 1 : 0; // 不临青龙、财、福也是一次扣分
			if (nNegScore == 0)
				m_expFilter.AddGood("上爻是水口，与世爻相生合是为有情，临青龙或妻财、福神等，水口重关锁，必有奇峰秀岭于其所。");
			if (uVal == 1)
				m_expFilter.AddBad("上爻是水口，与世爻相冲，水口山直无情。");
		}
		if (info.bKong)
			m_expFilter.AddBad("上爻是水口，遇空亡，水口散漫，路无关锁。");
		if (info.qin == 3 && info.wuXing == 3)
			m_expFilter.AddNeutral("上爻是水口，带土鬼，水口有庙。");
		// 匹配世应与其间卦的关系
		if (m_info.shi.index > m_info.ying.index) {
			i = m_info.ying.index;
			j = m_info.shi.index;
		} else {
			i = m_info.shi.index;
			j = m_info.ying.index;
		}
		k = 0;
		inf0 = null;
		inf1 = null;
		for (int _i = i + 1; _i < j && _i < 6 && k < 2; _i++) {
			if (k == 0)
				inf0 = m_info.yaoQin[_i];
			else if (k == 1)
				inf1 = m_info.yaoQin[_i];
			k++;
		}
		if (inf0.score >= 2 && inf1.score >= 2)
			m_expFilter.AddGood("间爻(世应之间的二爻)旺相，明堂开阔。");
		if (inf0.score + inf1.score <= 0)
			m_expFilter.AddNeutral("间爻(世应之间的二爻)无气，明堂狭窄。");
		if (inf0.yao <= 2 && inf1.yao <= 2)
			m_expFilter.AddNeutral("间爻(世应之间的二爻)安静，明堂积水成池。");
		if (inf0.yao > 2 || inf1.yao > 2)
			m_expFilter.AddNeutral("间爻(世应之间的二爻)有发动，明堂水流倾泻。");
		if (inf0.wuXing == 0 || inf1.wuXing == 0)
			m_expFilter.AddNeutral("水在间爻，乃腰带水。");
		uVal = Yao_Yao(m_info.ying.zhi, m_info.shi.zhi);
		if (uVal == 2 || uVal == 3)
			m_expFilter.AddGood("应爻生合世爻，亦主明堂开阔。");
		if (uVal == 1)
			m_expFilter.AddNeutral("应爻冲世爻，此山狭窄。");

		/*
		 * 第三步：初爻二爻为坐山
		 */
		inf0 = m_info.yaoQin[0];
		inf1 = m_info.yaoQin[1];
		if (inf0.score >= 2 && inf1.score >= 2)
			m_expFilter.AddGood("初爻二爻为坐山，生旺，坐山高厚。");
		if (inf0.score + inf1.score <= 0 || inf0.bKong || inf1.bKong)
			m_expFilter.AddBad("初爻二爻为坐山，休废或空亡，坐山微薄。");
		/*
		 * 第四步：世爻的地支
		 */
		switch (m_info.shi.zhi) {
		// Groups of shi branch values select a remark; other values leave the text empty and
		// nothing is added.
		case 0:
		case 1:
			szPlus = "世爻为坐之山，临亥子，墓穴出水，或近池塘水井。";
			break;
		case 3:
		case 4:
			szPlus = "世爻为坐之山，为木，山林茂盛。";
			break;
		case 2:
		case 5:
		case 8:
		case 11:
			szPlus = "世爻为坐之山，临辰戌丑未，居平坦阔地。";
			break;
		default:
			szPlus = "";
			break;
		}
		if (szPlus.length() > 0)
			m_expFilter.AddNeutral(szPlus);
		if ((m_info.shi.zhi == 5 || m_info.shi.zhi == 6) && m_info.shi.qin == 3) {
			szPlus = "世爻为坐之山，临辰巳带杀，主有地风。";
			m_expFilter.AddBad(szPlus);
		}
		if (m_info.liuShen[m_info.shi.index] == 5 && m_info.shi.bKong && m_info.shi.qin == 3) {
			szPlus = "世爻为坐之山，白虎带杀逢空，穴中白蚁成群。";
			m_expFilter.AddBad(szPlus);
		}
		if (m_info.liuQin[3].yao > 2 && m_info.liuQin[3].bKong) {
			szPlus = "鬼动遇空亡，必是废穴。";
			m_expFilter.AddBad(szPlus);
		}
		if (m_info.liuQin[3].yao > 2 && m_info.liuQin[3].index > m_info.shi.index) {
			szPlus = "鬼在世上动，坐下有古墓伏尸。";
			m_expFilter.AddBad(szPlus);
		}
		/*
		 * 第五步：应爻为案山
		 */
		if (m_info.ying.score >= 2 && m_info.ying.qin == 1) {
			szPlus = "应爻为案山，带子孙旺相。其山耸拔秀丽。";
			m_expFilter.AddGood(szPlus);
		}
		// 按应爻五行描述案山形状，未匹配时沿用上一条
		switch (m_info.ying.wuXing) {
		case 0:
			szPlus = "应爻为案山，属水，乃一起一伏，作祥云状。";
			break;
		case 1:
			szPlus = "应爻为案山，属木，案有文笔峰。";
			break;
		case 2:
			szPlus = "应爻为案山，属火，旗山文笔，有笔架峰。";
			break;
		case 3:
			szPlus = "应爻为案山，属土，为方山，高如御屏，低如横琴。";
			break;
		case 4:
			szPlus = "应爻为案山，属金，多尖山。";
			break;
		}
		m_expFilter.AddNeutral(szPlus);
		if (m_info.ying.score >= 2 && m_info.shi.score <= 1)
			m_expFilter.AddNeutral("应爻旺胜世爻，案山高，坐山低。");
		// Adding 12 keeps the difference non-negative before the modulo; for example, ying 1 and
		// shi 7 give (1-7+12)%12 = 6, two branches six apart.
		if ((m_info.ying.zhi - m_info.shi.zhi + 12) % 12 == 6 && m_info.ying.qin == 3)
			m_expFilter.AddBad("应爻带杀冲克世爻，则做捶胸拭泪之状，大象虽吉亦不佳。");
		if (m_info.liuShen[m_info.ying.index] == 1)
			m_expFilter.AddGood("应爻与青龙共位，案山多有盘龙状。");
		if (m_info.liuShen[m_info.ying.index] == 0)
			m_expFilter.AddGood("应爻与玄武共位，案山作回龙顾祖。");
		// 青龙为左山，白虎为右山
		for (int _i = 0; _i < 6; _i++) {
			if (m_info.liuShen[_i] == 1)
				inf0 = m_info.yaoQin[_i];
			if (m_info.liuShen[_i] == 5)
				inf1 = m_info.yaoQin[_i];
		}
		if (inf0.bKong) {
			szPlus = "青龙是左山，临空亡，左山凹缺。";
			m_expFilter.AddNeutral(szPlus);
		} else if (inf0.score >= 2 && (inf0.qin == 1 || inf0.qin == 2)) {
			szPlus = "青龙是左山，生旺带财福，左山高耸秀丽。";
			m_expFilter.AddGood(szPlus);
		}
		if (inf1.bKong) {
			szPlus = "白虎是右山，临空亡，右山凹缺。";
			m_expFilter.AddNeutral(szPlus);
		} else if (inf1.score >= 2 && (inf1.qin == 1 || inf1.qin == 2)) {
			szPlus = "白虎是右山，生旺带财福，右山高耸秀丽。";
			m_expFilter.AddGood(szPlus);
		}
		if (inf0.yao > 2 || inf1.yao > 2) {
			szPlus = "青龙或白虎发动，两边山多有风吹来。";
			m_expFilter.AddBad(szPlus);
		}
		if (m_info.liuQin[3].count > 1) {
			szPlus = "卦中官鬼多见，坐下恐有旧坟。";
			m_expFilter.AddBad(szPlus);
		}

		if (m_info.liuShen[m_info.shi.index] == 3) {
			szPlus = "勾陈乃龙人之祖，临世爻，来龙必远，一起一伏，如活龙，亦主坐山高大。";
			m_expFilter.AddGood(szPlus);
		}
		if (m_info.liuShen[m_info.ying.index] == 2) {
			szPlus = "朱雀亦为案山，临应爻，两重案山。";
			m_expFilter.AddNeutral(szPlus);
		}

		// 白虎空亡，穴中有白蚁
		for (int _i = 0; _i < 6; _i++)
			if ((m_info.liuShen[_i] == 5) && m_info.yaoQin[_i].bKong) {
				szPlus = "卦中值白虎空亡，穴中有白蚁。";
				m_expFilter.AddBad(szPlus);
				break;
			}
		// 寻找卦中有无水爻
		int nShui = 0;
		inf0 = inf1 = null;
		boolean bKongShui = false;
		// Counts water lines and keeps only the first two; any later ones are counted but not
		// examined.
		for (int _i = 0; _i < 6; _i++) {
			if (m_info.yaoQin[_i].wuXing == 0) { // 找到有水爻
				// The post-increment tests the old count: the first match sees 0 and stores inf0,
				// and the second match raises nShui to 2 and stores inf1.
				if ((nShui++) == 0) {
					inf0 = m_info.yaoQin[_i];
				} else if (nShui == 2) {
					inf1 = m_info.yaoQin[_i];
				}
			}
			// This check runs on every position, whether or not that line is a water line.
			if (m_info.liuShen[_i] == 0 && m_info.yaoQin[_i].bKong)
				bKongShui = true;
		}
		if (nShui == 0) {
			szPlus = (bKongShui == true) ? "卦中无水爻可言无水，必须推究玄武，更值空亡，此地决然无水。" : "卦中无水爻，此地缺水。";
			m_expFilter.AddNeutral(szPlus);
		}

		szPlus = "水爻与世相冲，水必割脚，或者冲心射肋。";
		if (inf0 != null) {
			// 点评第一个水爻与世爻的关系
			uVal = Yao_Yao(inf0.zhi, m_info.shi.zhi);
			if (uVal == 1)
				szPlus = "水爻与世相冲，水必割脚，或者冲心射肋。";
			else if (uVal == 2)
				szPlus = "水爻与世相合，水必来朝亦有情。";
			else
				szPlus = "";
			if (szPlus.length() > 0)
				m_expFilter.AddNeutral(szPlus);
			// 点评第一个水爻空亡
			if (inf0.bKong)
				m_expFilter.AddBad("水爻空亡，过穴反跳。");
			// 点评第一个水爻的发动状态
			if (inf0.score >= 2 && (inf0.yao > 2))
				m_expFilter.AddNeutral("水爻生旺且发动，水势大而奔腾。");
			if (inf0.score == 0 && inf0.yao <= 2)
				m_expFilter.AddNeutral("水爻衰弱静止，池塘水。");
		}
		if (inf1 != null) {
			// 点评第二个水爻与世爻的关系
			uVal = Yao_Yao(inf1.zhi, m_info.shi.zhi);
			if (uVal == 1)
				szPlus = "水爻与世相冲，水必割脚，或者冲心射肋。";
			else if (uVal == 2)
				szPlus = "水爻与世相合，水必来朝亦有情。";
			else
				szPlus = "";
			if (szPlus.length() > 0)
				m_expFilter.AddNeutral(szPlus);
			// 点评第二个水爻空亡
			if (inf1.bKong)
				m_expFilter.AddBad("水爻空亡，过穴反跳。");
			// 点评第二个水爻的发动状态
			if (inf1.score >= 2 && (inf1.yao > 2))
				m_expFilter.AddNeutral("水爻生旺且发动，水势大而奔腾。");
			if (inf1.score == 0 && inf1.yao <= 2)
				m_expFilter.AddNeutral("水爻衰弱静止，池塘水。");
		}
		if (inf0 != null && inf1 != null)
			m_expFilter.AddNeutral("水爻多见，河流、池塘多。");

		// Looks at the summary entries in liuQin rather than at single lines, so counts and scores
		// cover every line of that kind.
		if (m_info.liuQin[3].score == 0 && m_info.liuQin[3].yao <= 2 && m_info.liuQin[4].yao <= 2
				&& (m_info.liuQin[1].score >= 2 || m_info.liuQin[2].score >= 2))
			m_expFilter.AddGood("官鬼为尸无气，父母为坟安静，福旺家兴。");

		/*
		 * 第六步：看后代
		 */
		switch (m_info.shi.index) {
		// Only indexes 0, 1, 4 and 5 produce a remark; 2 and 3 add nothing.
		case 0:
		case 1:
			m_expFilter.AddGood("得一世二世卦，可断子孙后代吉，富贵繁荣，宜出英才之后嗣，后代中有当大官发大财之人。");
			break;
		case 4:
		case 5:
			m_expFilter.AddBad("世居五爻六爻者，后人不生男孩，但生女孩。古人叫作“绝嗣无人，端为世居五六。”");
			break;
		}
		if (m_info.gua[0].gIndex == 1 || m_info.gua[0].gIndex == 7)
			m_expFilter.AddNeutral("纯卦或者游魂卦，后人多离开家乡，外出谋生发展。");
		// Only the first qualifying moving line adds the remark, because of the break.
		for (int _i = 0; _i < 6; _i++) { // 寻找动爻
			info = m_info.yaoQin[_i];
			if (info.yao > 2 && info.score == 2 && info.state < 2) {
				m_expFilter.AddBad("卦中动爻有气而旺，可断是墓地距离市区太近，暄闹不安。");
				break;
			}
		}
		if (m_info.liuShen[m_info.shi.index] == 1 && m_info.shi.score == 2 && m_info.shi.state < 2) {
			m_expFilter.AddGood("青龙临穴爻又得日月旺，为穴正龙真。");
		}
		i = (m_info.shi.index < 3) ? 1 : 0; // 世爻在下三爻时取 cGua[1]，否则取 cGua[0]
		if (m_info.shi.wuXing == 0 && m_info.shi.state < 2 && m_info.gua[0].cGua[i] == 6) {
			m_expFilter.AddGood("水爻旺而临世，再居艮宫不受刑克，为山环水抱的风水宝地。");
		}
		uVal = Gua_HeChong(m_info.zYao[0]); // 查本卦
		y0 = Gua_HeChong(m_info.bYao[0]); // 查变卦
		// && binds tighter than ||, so this reads as (1 and 3) or (3 and 1): one hexagram
		// six-harmony and the other three-harmony.
		if (uVal == 1 && y0 == 3 || uVal == 3 && y0 == 1) // 本卦与变卦一为六合、一为三合
			m_expFilter.AddGood("三合兼六合的卦象，所葬墓穴必是聚气藏风之地。");
		szPlus = m_expFilter.MergeExplain();
		// When no finding was recorded, only the header is returned.
		if (szPlus.length() > 0)
			szEx = szEx + szPlus;
		return szEx;
	}

	/*
	 * 判断卦的六冲、六合、三合
	 * 
	 * @cYaoZhi: 六爻的地支
	 * 
	 * @返回值：1 六合卦，2 六冲卦，3 三合卦，0 都不是
	 */
	private byte Gua_HeChong(byte[] cYaoZhi) {
		// Compares each lower line with the line three places above it, using only elements 0 to
		// 5. Branch values must be 0 to 11, because they index cSanHe.
		byte v = 0;
		// Each branch's partner, stored both ways: 0 and 3, 1 and 2, 4 and 11, 5 and 10, 6 and 9,
		// 7 and 8.
		byte[] cSanHe = new byte[] { 3, 2, 1, 0, 11, 10, 9, 8, 7, 6, 5, 4 }; // 六合对照表
		byte[][] u3He_Gua = new byte[][] { { 0, 4, 8 }, { 1, 5, 9 }, { 2, 6, 10 }, { 3, 7, 11 } }; // 三合局
		int[] uState = new int[] { 0, 0, 0 }; // 状态存储器
		int i, j, k;
		for (i = 0; i < 3; i++) { // 从初爻-三爻为序检查，初爻与四爻，二爻与五爻，三爻与上爻的三支
			if ((cYaoZhi[i] - cYaoZhi[i + 3] + 12) % 12 == 6)
				uState[0]++; // 六冲组合
			if (cSanHe[cYaoZhi[i]] == cYaoZhi[i + 3])
				uState[1]++; // 六合组合
			if (cYaoZhi[i] != cYaoZhi[i + 3]) { // 两支相同时不计三合
				// k counts how many members of this group appear in the pair; with two different
				// branches, k == 2 means both are in the same group, for example 0 and 4 in {0, 4,
				// 8}.
				for (j = 0; j < 4; j++) {
					k = 0;
					if ((cYaoZhi[i] == u3He_Gua[j][0]) || (cYaoZhi[i + 3] == u3He_Gua[j][0]))
						k++;
					if ((cYaoZhi[i] == u3He_Gua[j][1]) || (cYaoZhi[i + 3] == u3He_Gua[j][1]))
						k++;
					if ((cYaoZhi[i] == u3He_Gua[j][2]) || (cYaoZhi[i + 3] == u3He_Gua[j][2]))
						k++;
					if (k == 2) {
						uState[2]++; // 三合组合
						break;
					}
				}
			}
		}
		// The later checks overwrite v, so if several counts reach 3, six-clash beats six-harmony
		// and six-harmony beats three-harmony.
		if (uState[2] == 3)
			v = 3; // 只有三垂直爻皆是三合的卦，才算是三合卦
		if (uState[1] == 3)
			v = 1; // 只有三垂直爻皆是六合的卦，才算是六合卦
		if (uState[0] == 3)
			v = 2; // 只有三垂直爻皆是六冲的卦，才算是六冲卦
		return v;
	}

}
