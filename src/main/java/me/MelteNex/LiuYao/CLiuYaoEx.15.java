/*
 * Builds the text of a business-outcome reading from the cast recorded in m_info. P_ShengYi first
 * writes a header, plain or HTML depending on m_bHtml, and then clears the shared m_expFilter. It
 * then runs a long series of independent checks on shi, ying, liuQin, zYao, liuShen, riKong and
 * the month and day stems, and each check that passes adds a good, bad or neutral sentence to the
 * filter. At the end the filter's merged text is appended to the header.
 */
package me.MelteNex.LiuYao;

public class CLiuYaoEx {
	private boolean m_bHtml;
	private String m_txtWrap;
	private TGuaInfo m_info;
	MExplainFilter m_expFilter;

	public String P_ShengYi() {
		String s;
		String s1;
		// The header ends with m_txtWrap twice, so the merged sentences begin after an empty line
		// in either format.
		if (m_bHtml) s = String.format("<b><font color='#0000ff'>%s预测：</font></b>（世为自己，应为他人，财为货物，当察三者，以断生意成败）%s%s", Global.EventClass[6], m_txtWrap, m_txtWrap);
		else s = String.format("%s预测：（世为自己，应为他人，财为货物，当察三者，以断生意成败）%s%s", Global.EventClass[6], m_txtWrap, m_txtWrap);
		
		int i;
		// The filter is a field that earlier calls also fill, so it has to be cleared before
		// anything is added, or sentences from a previous reading would be merged into this one.
		m_expFilter.Clear();

		// 看世应关系。
		int yy = Yao_Yao(m_info.shi.zhi, m_info.ying.zhi);
		// Only results 2, 3 and 5 from Yao_Yao count as favourable here. Result 1 takes the
		// conflict sentence, and every other value falls through to the generic discord sentence.
		if (yy == 2 || yy == 3 || yy == 5) {
			// The stronger wording is used only when the state of both shi and ying is below 2.
			if (m_info.shi.state < 2 && m_info.ying.state < 2) s1 = "世应旺而相生，同心协力，越干越兴旺。";
			else s1 = "相应相生合，双方同心。";
			m_expFilter.AddGood(s1);
		} else if (yy == 1) m_expFilter.AddBad("世应相冲必有变，不同心。"); else m_expFilter.AddBad("相应克害，双方不同心。");

		i = m_info.ying.index;
		// Both tests read the ying position, zYao row 1 and liuShen, at the same index.
		if (m_info.zYao[1][i] == 0 && m_info.liuShen[i] == 0) m_expFilter.AddBad("应爻临玄武兄弟爻，恐遭暗中盗贼。");
		// 应爻为官鬼克世也是不利现象。
		i = m_info.ying.index;
		int j = m_info.shi.index;
		if (m_info.zYao[1][i] == 3 && m_info.zYao[1][j] == 0) m_expFilter.AddBad("应临官鬼克世，主遭灾。");
		i = m_info.ying.index;
		j = m_info.shi.index;
		if (m_info.zYao[1][j] == 2 && (m_info.zYao[1][i] == 0 || m_info.zYao[1][i] == 4)) m_expFilter.AddBad("世财爻，应为兄父，必遭劫或受他人之累。");
		// 世应相合而有空，对方虚伪。
		if (Yao_Yao(m_info.shi.zhi, m_info.ying.zhi) == 2 && (m_info.shi.zhi == m_info.riKong[0] || m_info.shi.zhi == m_info.riKong[1] 
				|| m_info.ying.zhi == m_info.riKong[0] || m_info.ying.zhi == m_info.riKong[1])) m_expFilter.AddBad("世应空合，彼此定怀虚诈之心。");

		// This adds its sentence whenever both zhi values fall in riKong, whether or not the pair
		// matched the combination test above.
		if((m_info.shi.zhi == m_info.riKong[0] || m_info.shi.zhi == m_info.riKong[1]) && (m_info.ying.zhi == m_info.riKong[0] || m_info.ying.zhi == m_info.riKong[1]) ) m_expFilter.AddBad("世应俱空莫开业。");

		// 财爻持世为好事。
		if (m_info.zYao[1][m_info.shi.index] == 2) m_expFilter.AddGood("财爻持世主财荣。");

		// Both liuQin entries must be present (count above 0) and reach a score of at least 2.
		if (m_info.liuQin[2].score >= 2 && m_info.liuQin[2].count > 0 && m_info.liuQin[1].score >= 2 && m_info.liuQin[1].count > 0) {
			m_expFilter.AddGood("财爻、子孙都生旺，财运兴隆，根据牢固。");
		}

		// huaChu 10 adds two good sentences and huaChu 20 adds the opposite bad sentence. Each
		// requires at least one liuQin[2] entry.
		if (m_info.liuQin[2].count > 0 && m_info.liuQin[2].huaChu == 10) {
			m_expFilter.AddGood("进货收购，遇财爻化进神，其价必涨。");
			m_expFilter.AddGood("财化进宜向外发展。");
		}
		if (m_info.liuQin[2].huaChu == 20 && m_info.liuQin[2].count > 0) m_expFilter.AddBad("进货收购，遇财爻化退神，其价必落。");
		// 按财爻旺衰定买卖缓急。
		if (m_info.liuQin[2].count > 0) {
			switch (m_info.liuQin[2].score) {
			case 2: // 旺
				s1 = "财爻旺，急急卖。";
				break;
			case 0: // 衰
				s1 = "财爻衰，宜缓买。";
				break;
			default:
				s1 = "";
			}
			if(s1.length() > 0) m_expFilter.AddNeutral(s1);
		}

		if (m_info.zYao[1][m_info.shi.index] == 2 && m_info.shi.state < 2) m_expFilter.AddGood("世爻财旺，近地可出。");
		if (m_info.shi.huaChu == 20) m_expFilter.AddNeutral("世化退，急回原地出售。");

		// 财爻与世爻的关系
		int cs = Yao_Yao(m_info.liuQin[2].zhi, m_info.shi.zhi);
		// 财临外卦旺宜外图。
		if (m_info.liuQin[2].count > 0 && m_info.liuQin[2].index >= 3 && m_info.liuQin[2].state < 2
				&& (m_info.liuQin[2].index == m_info.shi.index || cs == 2 || cs == 3 || cs == 5)) m_expFilter.AddNeutral("外卦财旺生合世爻或持世，宜往外地发展。");
		// 财爻在外不生合世爻，且世动化凶。
		if ((m_info.liuQin[2].count > 0) && (m_info.liuQin[2].index >= 3) && (cs == 1 || cs == 4) && (m_info.shi.yao > 2) && (m_info.shi.huaChu == 20 || m_info.shi.huaChu == 3 || m_info.shi.huaChu == 5)) m_expFilter.AddBad("外卦财不生合世爻，及世动变凶，他乡花似锦，我去不逢春。");

		// Because && binds tighter than ||, this is true if either the shi side or the ying side
		// alone meets both of its conditions.
		if(m_info.zYao[1][j] == 0 && m_info.shi.yao > 2 || m_info.zYao[1][i] == 0 && m_info.ying.yao > 2 ) m_expFilter.AddBad("世应临兄弟发动，不吉。");

		// 月、日地支五行
		int wx6 = Global.DiZhiwx[m_info.Gz[1] % 12] / 2;
		int wx7 = Global.DiZhiwx[m_info.Gz[2] % 12] / 2;
		
		// 世或应临兄弟，而月日五行同财爻。
		if ((m_info.zYao[1][m_info.shi.index] == 0 || m_info.zYao[1][m_info.ying.index] == 0) && (m_info.liuQin[2].wuXing == wx6 || m_info.liuQin[2].wuXing == wx7)) {
			int yyx, yyy;
			yyx = Yao_Yao(m_info.shi.zhi, m_info.Gz[1] % 12); // 月 
			yyy = Yao_Yao(m_info.shi.zhi, m_info.Gz[2] % 12); // 日 
			if (yyx == 1 || yyy == 1) m_expFilter.AddGood("世应临兄弟，日月做财爻冲克世爻，反为吉。");
		}

		// 应爻生合世爻必易成。
		yy = Yao_Yao(m_info.ying.zhi, m_info.shi.zhi);
		if (yy == 2 || yy == 3) m_expFilter.AddGood("卖货要应爻生合世爻，必易成。");
		if (yy == 1 || yy == 4) m_expFilter.AddBad("应爻冲克耗世爻，货物难卖。");


		// 财多货多，财空伏则无货。
		if (m_info.liuQin[2].count >= 2) m_expFilter.AddGood("财太过，货物多。");
		if (m_info.liuQin[2].count == 1 && m_info.liuQin[2].state >= 2) m_expFilter.AddBad("财少者，货物少。");
		// The sentence is added when liuQin[2].count is 0, or when yao is at most 2 and zhi
		// matches either riKong value.
		if (	(m_info.liuQin[2].count == 0) 
				||	(m_info.liuQin[2].yao <= 2 && ((m_info.liuQin[2].zhi == m_info.riKong[0]) || (m_info.liuQin[2].zhi == m_info.riKong[1])) )
				) 
		m_expFilter.AddBad("财空伏者，无货。");

		// 财动世动主易卖，按财爻内外定去向。
		if (m_info.shi.yao>2&&m_info.liuQin[2].count>0&&m_info.liuQin[2].yao>2){
			// An index of 3 or more selects the outer-trigram wording, and indices 0 to 2 select
			// the local one.
			if(m_info.liuQin[2].index >= 3) s1 = "财动世动主易卖，财在外动往他处。";
			else s1 = "财动世动主易卖，财在内动宜本地。";
			m_expFilter.AddNeutral(s1);
		}

		if (m_info.zYao[1][m_info.shi.index] == 0 && m_info.liuQin[3].count > 0 && m_info.liuQin[3].yao > 2) m_expFilter.AddBad("鬼动克世，多招是非。");
		// 财衰兄动主求财不成。
		if (m_info.liuQin[2].score == 0 && m_info.liuQin[0].count > 0 && m_info.liuQin[0].yao > 2) m_expFilter.AddBad("财衰受克事不成。");
		
		if ((m_info.shi.zhi == m_info.riKong[0] || m_info.shi.zhi == m_info.riKong[1]) && (m_info.liuQin[2].zhi == m_info.riKong[0] || m_info.liuQin[2].zhi == m_info.riKong[1])) m_expFilter.AddBad("世与财空，开业不成。");
		if ((m_info.guaYin[0] == 1 || m_info.guaYin[1] == 1)) m_expFilter.AddNeutral("反吟之卦，主事反复，开业又关，老店遇此必更迁。");
		if (m_info.liuQin[0].count > 0 && m_info.liuQin[0].state < 2 && m_info.liuQin[0].yao > 2) m_expFilter.AddBad("兄弟是阻隔破耗之患，卖货兄动难脱手，求财兄动必遭劫。");

		i = m_info.liuQin[0].index;
		if (m_info.liuQin[0].count > 0 && m_info.liuQin[0].yao > 2) {
			if(m_info.liuShen[i] == 2) m_expFilter.AddBad("兄弟发动，临朱雀防口舌。");
			if(m_info.liuShen[i] == 0) m_expFilter.AddBad("兄弟发动，临玄武防盗贼。");
		}
		if (m_info.ying.yao <= 2 && m_info.ying.state >= 2 && (m_info.ying.zhi == m_info.riKong[0] || m_info.ying.zhi == m_info.riKong[1])) m_expFilter.AddBad("应空开张不吉。");
		
		if (m_info.liuQin[0].count > 0 && m_info.liuQin[0].yao == 3 && m_info.liuQin[0].state < 2) m_expFilter.AddBad("阳爻临兄，开张不满年。");

		i = m_info.liuQin[3].index;
		if (m_info.zYao[1][m_info.shi.index] == 0 && m_info.liuQin[3].count > 0 && m_info.liuQin[3].yao > 2 && m_info.liuShen[i] == 0) m_expFilter.AddBad("凡买卖经商，最怕鬼临玄武来克世，必遭官方勒索及盗贼之祸。");

		// A dongCount of 1 or 2 adds no sentence.
		if (m_info.dongCount == 0) m_expFilter.AddGood("六爻安静，开业永立。"); else if (m_info.dongCount > 2) m_expFilter.AddBad("六爻乱动，定不顺。");

		s1 = m_expFilter.MergeExplain();
		// If the filter merges to an empty string, only the header is returned.
		return s1.length() > 0 ? s + s1 : s;
	}

	
}
