/*
 * Builds a lawsuit reading from a cast hexagram held in m_info and returns it as one string.
 * P_GuanSong writes a header, clears the shared m_expFilter, and runs a long series of independent
 * rule checks on the self line (shi), the other-party line (ying), the six relatives, the moving
 * lines and the year, month and day stems-branches. Each rule that matches adds a good, bad or
 * neutral sentence to the filter, and the merged text is appended at the end. Rules do not depend
 * on each other, so they can be reordered or removed one by one; only Clear must come first and
 * MergeExplain last.
 */
package me.MelteNex.LiuYao;

public class CLiuYaoEx {

    /**
     * Chooses the HTML header with a blue bold title, or the plain-text header.
     */
    private boolean m_bHtml;
    /**
     * Line separator; the header ends with two of them.
     */
    private String m_txtWrap;
    private TGuaInfo m_info;
    /**
     * Collects the sentences from every rule; P_GuanSong clears it on entry, so it holds only this
     * call's entries.
     */
    MExplainFilter m_expFilter;

    /**
     * Returns the header alone if no rule matches or MergeExplain returns an empty string;
     * otherwise the header followed by the merged sentences.
     */
    public String P_GuanSong() {
        String expl = (m_bHtml
                ? String.format("<b><font color='#0000ff'>%s预测：</font></b>（凡遇讼事打官司，世为自己，应为他人）%s%s", Global.EventClass[9],
                        m_txtWrap, m_txtWrap)
                : String.format("%s预测：（凡遇讼事打官司，世为自己，应为他人）%s%s", Global.EventClass[9], m_txtWrap,
                        m_txtWrap));
        {
            // Without this, sentences left from an earlier call would be merged into this reading.
            m_expFilter.Clear();
            // 世力强弱
			switch (m_info.shi.score)
			{
            // Only scores 0, 1 and 2 have a case; any other score adds nothing here.
            case 0: {
                m_expFilter.AddBad("世爻偏弱，自己这方胜算偏低。");
                break;
            }

            case 1: {
                m_expFilter.AddNeutral("世爻平和，不利、有利因素各半。");
                break;
            }

            case 2: {
                m_expFilter.AddGood("世爻偏强，比较容易赢得官司。");
                break;
            }
            }

            // 世应强弱
            if (m_info.shi.score > m_info.ying.score) {
                m_expFilter.AddGood("世比应强，容易赢得官司。");
            } else if (m_info.shi.score < m_info.ying.score) {
                m_expFilter.AddBad("应比世强，官司不好取胜。");
            } else {
                m_expFilter.AddNeutral("世应比和，官司打得难解难分。");
            }

            // 鬼临世则凶，鬼临应则吉
            if (m_info.shi.state < 2 && m_info.shi.qin == 3 && m_info.shi.huaChu == 7) {
                m_expFilter.AddBad("世爻逢旺鬼，化入墓，自己有凶。");
            }
            if (m_info.ying.state < 2 && m_info.ying.qin == 3 && m_info.ying.huaChu == 7) {
                m_expFilter.AddGood("应爻逢旺鬼，化入墓，对方有凶。");
            }

            // 世应相克
            {
                // Adding 5 keeps the difference non-negative for elements 0..4 before the modulo,
                // e.g. shi 0 and ying 2 give (0+5-2)%5 = 3, read as shi controlling ying, while a
                // result of 2 is read the other way round.
                int wx1 = (m_info.shi.wuXing + 5 - m_info.ying.wuXing) % 5;
                if (wx1 == 3) {
                    m_expFilter.AddGood("世克应，我方压制对方。");
                }
                if (wx1 == 2) {
                    m_expFilter.AddBad("应克世，对方压制我方。");
                }
            }

            // 世应相刑
            if (Zhi_Zhi_Xing(m_info.shi.zhi, m_info.ying.zhi) > 0) {
                m_expFilter.AddNeutral("世应相刑，双方互相谩骂、攻击。");
            }

            // 太岁临官鬼，官司升级
            {
                // 太岁克卦宫
                int wx1 = (Global.DiZhiwx[m_info.Gz[0] % 12] / 2 + 5 - m_info.gua[0].wXing) % 5;
                if (wx1 == 3) {
                    m_expFilter.AddNeutral("太岁临官鬼，官司必升级。");
                }
            }

            // 日、月、动爻生扶世应，至少两处才算
            int shiHelp = 0, yingHelp = 0;

            // A moving line (yao > 2) whose branch has relation 2 or 3 to shi counts once, however
            // many lines qualify, because of the break.
            for (int i = 0; i < 6; i++) {
                if (m_info.yaoQin[i].yao > 2) {
                    int rel = Yao_Yao(m_info.yaoQin[i].zhi, m_info.shi.zhi);
                    if (rel == 2 || rel == 3) {
                        shiHelp = 1;
                        break;
                    }
                }
            }
            {
                int rel = Yao_Yao(m_info.Gz[1] % 12, m_info.shi.zhi);
                if (rel == 2 || rel == 3) {
                    ++shiHelp;
                }
                rel = Yao_Yao(m_info.Gz[2] % 12, m_info.shi.zhi);
                if (rel == 2 || rel == 3) {
                    ++shiHelp;
                }
                // shiHelp can reach at most 3 (one for the moving lines, one each for month and
                // day), so at least two of the three sources are needed, e.g. a moving line plus
                // the month gives 2.
                if (shiHelp >= 2) {
                    m_expFilter.AddGood("世爻得日、月、动爻生扶，必得贵人之力而取胜。");
                }
            }

            // Mirrors the shi count for ying; yingHelp is kept separate so each side is judged on
            // its own.
            for (int i = 0; i < 6; i++) {
                if (m_info.yaoQin[i].yao > 2) {
                    int rel = Yao_Yao(m_info.yaoQin[i].zhi, m_info.ying.zhi);
                    if (rel == 2 || rel == 3) {
                        yingHelp = 1;
                        break;
                    }
                }
            }
            {
                int rel = Yao_Yao(m_info.Gz[1] % 12, m_info.ying.zhi);
                if (rel == 2 || rel == 3) {
                    ++yingHelp;
                }
                rel = Yao_Yao(m_info.Gz[2] % 12, m_info.ying.zhi);
                if (rel == 2 || rel == 3) {
                    ++yingHelp;
                }
                if (yingHelp >= 2) {
                    m_expFilter.AddBad("应爻得日、月、动爻生扶，对方有高人帮忙，官司阻力大。");
                }
            }

            // 世动，应动
            if (m_info.shi.yao > 2) {
                m_expFilter.AddNeutral("世爻发动，我方谋划多种方案。");
            }
            if (m_info.ying.yao > 2) {
                m_expFilter.AddNeutral("应爻发动，对方使用各种手段。");
            }

            // 世、应临财
            if (m_info.shi.qin == 2) {
                m_expFilter.AddGood("世爻临财，我方有理。");
            }
            if (m_info.ying.qin == 2) {
                m_expFilter.AddBad("应爻临财，对方有理。");
            }

            // 兄弟发动
            if (m_info.liuQin[0].count > 0 && m_info.liuQin[0].yao > 2) {
                m_expFilter.AddBad("兄弟发动，多有争吵，不容分辨。");
            }

            // 世应俱逢日空
            if ((m_info.shi.zhi == m_info.riKong[0] || m_info.shi.zhi == m_info.riKong[1])
                    && (m_info.ying.zhi == m_info.riKong[0] || m_info.ying.zhi == m_info.riKong[1])) {
                m_expFilter.AddGood("世应俱空，双方都有息事宁人，和解的意思。");
            }

            // 世应六合
            if (Yao_Yao(m_info.shi.zhi, m_info.ying.zhi) == 2) {
                m_expFilter.AddGood("世应六合，双方有和解之意。");
            }

            // 父母要么持世或发动，要么不临世且静止
            if (m_info.shi.qin != 4
                    && (m_info.liuQin[4].count <= 0 || m_info.liuQin[4].yao <= 2)) {
                m_expFilter.AddNeutral("父母爻不临世或者静止，对方告我。");
            } else {
                m_expFilter.AddNeutral("父母爻持世或者发动，为我告对方。");
            }

            // 父母、官爻俱旺相，且其中有发动
            if (m_info.liuQin[4].count > 0 && m_info.liuQin[4].state < 2
                    && m_info.liuQin[3].count > 0 && m_info.liuQin[3].state < 2
                    && (m_info.liuQin[4].count > 0 && m_info.liuQin[4].yao > 2
                            || m_info.liuQin[3].count > 0 && m_info.liuQin[3].yao > 2)) {
                m_expFilter.AddGood("父母官爻两全并且旺相，官司可成。");
            }

            // 兄弟持世或发动，并化兄弟
            if (m_info.shi.qin == 0 && m_info.shi.huaChu == 0
                    || m_info.liuQin[0].count > 0 && m_info.liuQin[0].yao > 2
                    && m_info.liuQin[0].huaChu == 0) {
                m_expFilter.AddBad("兄弟持世或者发动，并且化兄弟，难免破财。");
            }
            // 子孙持世或发动
            if (m_info.shi.qin == 1 && m_info.shi.huaChu == 0
                    || m_info.liuQin[1].count > 0 && m_info.liuQin[1].yao > 2
                            && m_info.liuQin[1].huaChu == 0) {
                m_expFilter.AddGood("子孙持世或者发动，遇难呈祥。");
            }

            // 官爻未上卦
            if (m_info.liuQin[3].count == 0) {
                m_expFilter.AddBad("官爻未上卦，无官断案。");
            }

            // 官爻不止一个
            if (m_info.liuQin[3].count > 1) {
                m_expFilter.AddBad("内外有官，事必两处，权不归一，主事情反复折腾。");
            }

            // 世、应一方临官鬼，另一方临兄弟
            if (m_info.shi.qin == 3 && m_info.ying.qin == 0 || m_info.shi.qin == 0 && m_info.ying.qin == 3) {
                m_expFilter.AddBad("世临官鬼克应，或应临官鬼克世，原告、被告两方都有罪责。");
            }

            // 卦无父母，案卷未成
            if (m_info.liuQin[4].count == 0) {
                m_expFilter.AddBad("父母爻为案卷，为文书状子，卦无父母，案卷未成。");
            }

            // bYao[1] gives the relative each line changes into, indexed by line position, so it
            // is read only when a parent line exists and has a valid index.
            if (m_info.liuQin[4].count > 0) {
                int pos = m_info.liuQin[4].index;
                if (m_info.bYao[1][pos] == 2) {
                    m_expFilter.AddBad("父母爻为案卷，化财为有破绽。");
                }
                // Changing into qin 0 and changing into the tomb (huaChu 7) share one sentence.
                if (m_info.bYao[1][pos] == 0 || m_info.liuQin[4].huaChu == 7) {
                    m_expFilter.AddBad("父母爻为案卷，化兄、化墓，皆为文书不强。");
                }
            }
            // 父母受月建、太岁冲克
            {
                TLiuQinInfo fm = m_info.liuQin[4];
                // Each stem-branch is reduced to its branch with % 12; the element test reuses the
                // mod-5 rule, and a branch distance of 6 is a clash, e.g. year branch 0 against
                // parent branch 6 gives (0+12-6)%12 = 6.
                int wx1 = (Global.DiZhiwxJ[m_info.Gz[0] % 12] + 5 - fm.wuXing) % 5;
                int zhi1 = (m_info.Gz[0] % 12 + 12 - fm.zhi) % 12;
                int cnt = 0;
                if (wx1 == 3) {
                    ++cnt; // 太岁克父
                }
                if (zhi1 == 6) {
                    ++cnt; // 太岁冲父爻
                }
                wx1 = (Global.DiZhiwxJ[m_info.Gz[1] % 12] + 5 - fm.wuXing) % 5;
                zhi1 = (m_info.Gz[1] % 12 + 12 - fm.zhi) % 12;
                if (wx1 == 3) {
                    ++cnt; // 月建克父
                }
                if (zhi1 == 6) {
                    ++cnt; // 月建冲父爻
                }

                // Year and month each add up to 2, so any two of control or clash from either
                // source are enough, e.g. year controls and month clashes.
                if (cnt >= 2) {
                    m_expFilter.AddBad("父母爻为案卷，被月建、太岁冲克，上司必要驳回。");
                }
            }

            // Repeats the shi.qin == 2 test made earlier, so a matching reading gets both
            // sentences.
            if (m_info.shi.qin == 2) {
                m_expFilter.AddNeutral("占讼以财爻为理，世临财爻，我有理。");
            }

            if (m_info.ying.qin == 2) {
                m_expFilter.AddNeutral("占讼以财爻为理，应临财爻，他有理。");
            }

            // 兄弟临世、应发动，破耗
            {
                TLiuQinInfo syx = m_info.shi;
                if (syx.qin == 0 && syx.yao > 2) {
                    String s;
                    // Line spirit 5 on the shi position, or shi changing into qin 0, selects the
                    // longer sentence.
                    if (m_info.liuShen[syx.index] == 5 || m_info.bYao[1][syx.index] == 0) {
                        s = "兄弟是破耗之神，在世爻上发动，广耗资金。";
                        s += "再化兄或加白虎，必主倾家荡产。";
                    } else {
                        s = "兄弟是破耗之神，在世爻上发动，广耗资金。";
                    }
                    m_expFilter.AddBad(s);
                }
            }
            {
                TLiuQinInfo ysx = m_info.ying;
                if (ysx.qin == 0 && ysx.yao > 2) {
                    String s;
                    if (m_info.liuShen[ysx.index] == 5 || m_info.bYao[1][ysx.index] == 0) {
                        // Same test for ying; the ying side's loss is added as good for us.
                        s = "兄弟是破耗之神，在世爻上发动，对方广耗资金。";
                        s += "再化兄或加白虎，必主倾家荡产。";
                    } else {
                        s = "兄弟是破耗之神，在世爻上发动，对方广耗资金。";
                    }
                    m_expFilter.AddGood(s);
                }
            }

            // 官鬼持世、应
            if (m_info.shi.qin == 3) {
                m_expFilter.AddBad("世爻持官鬼，我方无理。");
            }
            if (m_info.ying.qin == 3) {
                m_expFilter.AddGood("应爻持官鬼，他方没理。");
            }

            // 世、应化鬼
            if (m_info.bYao[1][m_info.shi.index] == 3) {
                m_expFilter.AddBad("世爻化鬼，恐因官事而丧命。");
            }

            if (m_info.bYao[1][m_info.ying.index] == 3) {
                m_expFilter.AddGood("应爻变鬼，他方因官司而丧命。");
            }

            // 世、官、用爻化墓，且日辰不冲
            {
                // An entry counts only when its branch is not 6 away from the day branch, e.g.
                // branch 1 with day 7 gives (1-7+12)%12 = 6 and is skipped; any single count
                // triggers the sentence.
                int riZhi = m_info.Gz[2] % 12;
                int yongQin = m_info.yQin;
                int cnt = 0;

                if (m_info.shi.huaChu == 7) {
                    int hcZhi = m_info.shi.zhi;
                    hcZhi = (hcZhi - riZhi + 12) % 12;
                    if (hcZhi != 6) {
                        ++cnt;
                    }
                }

                if (m_info.liuQin[3].huaChu == 7) {
                    int hcZhi = m_info.liuQin[3].zhi;
                    hcZhi = (hcZhi - riZhi + 12) % 12;
                    if (hcZhi != 6) {
                        ++cnt;
                    }
                }

                // yQin picks which liuQin entry is the used relative; it may be the same entry as
                // the official, and then that entry is counted twice.
                if (m_info.liuQin[yongQin].huaChu == 7) {
                    int hcZhi = m_info.liuQin[yongQin].zhi;
                    hcZhi = (hcZhi - riZhi + 12) % 12;
                    if (hcZhi != 6) {
                        ++cnt;
                    }
                }

                if (cnt > 0) {
                    m_expFilter.AddBad("世墓、鬼墓、用爻化墓，日辰无冲，皆是入狱之象。");
                }
            }

            // 子孙不上卦或空亡
            if (m_info.liuQin[1].count == 0 || m_info.liuQin[1].bKong) {
                m_expFilter.AddNeutral("卦无子孙或子孙空亡，中间无人劝和，即无人从中调解。");
            }

            // 世动且临月建或日辰
            if (m_info.shi.yao > 2
                    && (m_info.shi.zhi == m_info.Gz[1] % 12
                            || m_info.shi.zhi == m_info.Gz[2] % 12)) {
                m_expFilter.AddGood("世动我必使谋设计，月建、日辰加临，必有贵人可依，此计可施。");
            }

            // 应动且临月建或日辰
            if (m_info.ying.yao > 2
                    && (m_info.ying.zhi == m_info.Gz[1] % 12
                            || m_info.ying.zhi == m_info.Gz[2] % 12)) {
                m_expFilter.AddBad("应动他有诡计，临月日，必有靠山，对我不利。");
            }

            // 应动化鬼、化兄或化回头克
			{
                TLiuQinInfo ysx = m_info.ying;
				// Computed before the moving test, so bYao[0][ying.index] is used as a DiZhiwxJ
				// index on every call; a result of 3 marks a change that controls ying back.
				int yingHua = Global.DiZhiwxJ[m_info.bYao[0][ysx.index]] + 5 - ysx.wuXing;
				int wxYing = yingHua % 5;
                if (m_info.ying.yao > 2
                        && (m_info.bYao[1][ysx.index] == 3
                                || m_info.bYao[1][ysx.index] == 0 || wxYing == 3)) {
                    m_expFilter.AddGood("应动他有诡计，若化鬼、化兄、化回头克，诡计难施。");
                }
			}

            // 世应生合比和而六爻安静
            int shiYing = Yao_Yao(m_info.shi.zhi, m_info.ying.zhi);
            // dongCount 0 means no line moves; relation 2 or 3 between shi and ying is also what
            // blocks the mediator rule below.
            if (m_info.dongCount == 0 && (shiYing == 2 || shiYing == 3)) {
                m_expFilter.AddGood("世应生合比和，而六爻安静，双方不劝自然议和。");
            }

            // 世应不生合，子孙发动者有人居中调解
            if (shiYing != 2 && shiYing != 3) {
                {
					// Positions 0..2 form the inner half, so each flag tells which half the line
					// sits in.
					int shiInner = (m_info.shi.index < 3) ? 1 : 0;
					int yingInner = (m_info.ying.index < 3) ? 1 : 0;
					for (int i = 0; i < 6; i++) {
						int inner;
						if (i < 3) {
							inner = 1;
						} else {
							inner = 0;
						}
	                    TLiuQinInfo yaoi = m_info.yaoQin[i];
						if (yaoi.yao > 2 && yaoi.qin == 1) {
							String s = "世应虽不生合，而子孙发动者，必有劝和之人在中间劝解。";
							// When shi and ying are in the same half, the shi branch always wins;
							// if neither branch matches, the base sentence goes out with no
							// suffix.
							if (inner == shiInner || m_info.bYao[1][m_info.shi.index] == 1) {
								// 与世爻同宫，或世爻化出子孙
								s += "与世爻同宫或世爻化出子孙，我方亲友在中间调解。";
							} else if (inner == yingInner || m_info.bYao[1][m_info.ying.index] == 1) {
								// 与应爻同宫，或应爻化出子孙
								s += "与应爻同宫或应爻化出福德，是他方亲友在中间调解。";
							}
							m_expFilter.AddGood(s);
							// Only the first moving qin 1 line found produces a sentence.
							break;
						}
					}
				}
			}

            // Year, month, day and moving-parent checks all append here; the year check may assign
            // because pardon is still empty at that point.
            String pardon = "";

            // 太岁生合世爻
            if (Yao_Yao(m_info.Gz[0] % 12, m_info.shi.zhi) == 2) {
                pardon = "喜见太岁生合世爻，主有天恩赦免。";
            }

            // 月建生合世爻
            if (Yao_Yao(m_info.Gz[1] % 12, m_info.shi.zhi) == 2) {
                pardon += "月建生合，上司审出。";
            }

            // 日辰生合世爻
            if (Yao_Yao(m_info.Gz[2] % 12, m_info.shi.zhi) == 2) {
                pardon += "日辰生合，从轻发落。";
            }

            // 父母爻发动生合世爻，申诉后获免
            for (int i = 0; i < 6; i++) {
                TLiuQinInfo yaoi = m_info.yaoQin[i];
                if (yaoi.yao > 2 && yaoi.qin == 4
                        && Yao_Yao(yaoi.zhi, m_info.shi.zhi) == 2) {
                    pardon += "父母发动生合，申诉后获免。";
                    break;
                }
            }

            // 服刑期间的减免解释
            if (pardon.length() > 0) {
                // The prefix is added only when at least one of the checks matched, and the whole
                // text goes in as a single good entry.
                pardon = "诺是服刑期间卜卦，" + pardon;
                m_expFilter.AddGood(pardon);
            }

            // 最后统一添加到解释中
            {
                // Runs after every rule, so the merged text covers all sentences added since
                // Clear.
                String merged = m_expFilter.MergeExplain();
                if (merged.length() > 0) {
                    expl = expl + merged;
                }
            }
        }
        return expl;
    }

}
