/*
 * Builds the explanation text for an illness reading from the chart data held in m_info. P_JiBing
 * first locates the ghost line through SearchYong and grades it through YaoState. It then runs a
 * long series of independent rules, each of which may hand one sentence to m_expFilter as good,
 * bad or neutral. At the end it merges those sentences behind a header and appends the timing text
 * from DingYingQi. m_expFilter is shared state: it is cleared at the start of each call, so
 * sentences from an earlier reading never carry over.
 */
package me.MelteNex.LiuYao;

public class CLiuYaoEx {

    /**
     * When true, the header is wrapped in bold, blue font markup; otherwise the same words are
     * written as plain text.
     */
    private boolean m_bHtml;
    /**
     * Separator placed twice after the header, so the merged rule sentences start two breaks below
     * it.
     */
    private String m_txtWrap;
    private TGuaInfo m_info;
    /**
     * Collects the rule sentences during one call; P_JiBing clears it before the first rule and
     * reads it back through MergeExplain near the end.
     */
    MExplainFilter m_expFilter;

    public String P_JiBing() {
        String tmp, tmp1;
        // Indexed by the ghost line's zero-based position tmpIshi, so entry 0 describes the first
        // line and entry 5 the sixth.
        String[] sJiBingGod = new String[]{"初爻为外伤。", "二爻双脚患非常。", "三爻腰背常轻软。", "四爻腹部肚肠有病。",
                "五爻肾弱多气胀。", "六爻头上患为殃。"};
        // Single-element arrays act as out-parameters: SearchYong and YaoState write their results
        // into element 0.
        byte[] ishi = new byte[1];
        byte[] iTrend = new byte[1];
        byte[] index = new byte[1];
        byte[] state = new byte[1];
        int[] state1 = new int[1];
        StringBuffer sYaoState = new StringBuffer();
        if (m_bHtml) {
            tmp = String.format("<b><font color='#0000ff'>%s预测：</font></b>（鬼爻为病患，测病当察此爻）%s%s",
                    new Object[]{Global.EventClass[3], m_txtWrap, m_txtWrap});
        } else {
            tmp = String.format("%s预测：（鬼爻为病患，测病当察此爻）%s%s", new Object[]{Global.EventClass[3], m_txtWrap, m_txtWrap});
        }
        m_expFilter.Clear();
        // Fills ishi with the ghost line's position, iTrend with how it was found (0 leads to the
        // hidden-line wording, 2 to the twice-present warning) and index with its branch.
        SearchYong((byte) 3, ishi, iTrend, index);
        int tmpIshi = ishi[0];
        int tmpIndex = index[0];//鬼爻地支
        YaoState("鬼爻", ishi[0], index[0], state1, state, sYaoState);

        // nds is the strength grade, 0 weak, 1 balanced, 2 strong; any other value adds no
        // strength sentence.
        int nds = state1[0];
        int tmpState = state[0];
        tmp1 = sYaoState.toString().trim();

        String sYong;
        if (iTrend[0] == 0) {
            sYong = String.format("可看伏神 %d爻官鬼", tmpIshi + 1) + tmp1;
        } else {
            sYong = String.format(" %d爻官鬼", tmpIshi + 1) + tmp1;
        }
        switch (nds) {
            case 0:
                m_expFilter.AddGood(sYong + "鬼爻偏弱，疾病较轻，身体康复快。");
                break;
            case 1:
                m_expFilter.AddGood(sYong + "鬼爻平和，一般小病，服药即好。");
                break;
            case 2:
                m_expFilter.AddBad(sYong + "鬼爻偏强，病情较重或为慢性病，须较长时间方能好。");
                break;
        }
        // DiZhiwx[tmpIndex] / 2 picks both the element name and the organ list below; a value
        // outside 0..4 leaves only the prefix and the closing phrase.
        tmp1 = String.format("鬼爻为%s主", Global.WuXingJ[Global.DiZhiwx[tmpIndex] / 2]);
        switch (Global.DiZhiwx[tmpIndex] / 2) {
            case 0:
                tmp1 += "肾、膀胱、足、阴部、泌尿、腰部、耳朵、疝气";
                break;
            case 1:
                tmp1 += "胆、肝、头、四肢、关节、筋脉、眼睛、神经";
                break;
            case 2:
                tmp1 += "小肠、心脏、肩、血液、脸部、牙齿、腹部、舌";
                break;
            case 3:
                tmp1 += "胃、脾、肋、腹、背、胸部、肚子";
                break;
            case 4:
                tmp1 += "大肠、肺、肚脐、大腿、气管、鼻子、皮肤、痔疮";
                break;
        }
        tmp1 += "等方面的病。";
        m_expFilter.AddNeutral(tmp1);
        tmp1 = String.format("鬼在%s", sJiBingGod[tmpIshi]);
        m_expFilter.AddNeutral(tmp1);

        if (2 == iTrend[0]) {
            m_expFilter.AddBad("鬼爻两现，不是身体多处有病，就是旧病复发。");
        }
        // Fires only when the world line's relation is 0, a ghost is present with state below 2,
        // and the ghost's element is 4, which the message calls metal.
        if (m_info.zYao[1][m_info.shi.index] == 0 && m_info.liuQin[3].count > 0 && m_info.liuQin[3].state < 2 && m_info.liuQin[3].wuXing == 4) {
            m_expFilter.AddBad("凡病遇金鬼旺相而克世，必有刀伤破损之凶灾，轻者为牙痛之症。");
        }
        // Positions 0..2 count as the inner trigram (see the inner and outer messages below), so
        // an inner ghost reads cGua[1] and an outer one reads cGua[0].
        int i = m_info.liuQin[3].index < 3 ? 1 : 0;
        switch (m_info.gua[0].cGua[i]) {
            case 0:
                tmp1 = "鬼在乾宫，主头痛、头晕。";
                break;
            case 7:
                tmp1 = "鬼在坤宫，病在腹部。";
                break;
            case 4:
                tmp1 = "鬼在巽宫，肱股之疾。";
                break;
            case 3:
                int ji = m_info.liuQin[3].index;
                if (m_info.liuShen[ji] == 4 || m_info.liuShen[ji] == 5) {
                    tmp1 = "鬼在震宫，临螣蛇或白虎，主病在足，防折伤之苦。";//螣蛇，白虎
                } else {
                    // Without a snake or tiger spirit this case adds nothing, because of the
                    // length check after the switch.
                    tmp1 = "";
                }
                break;
            case 6:
                tmp1 = "鬼在艮宫，主生毒疮。";
                break;
            case 2:
                tmp1 = "鬼在离宫，防眼睛、心脏、高血压之症。";
                if (m_info.liuQin[3].count > 0) {
                    if (m_info.liuQin[3].huaChu == 3) {
                        tmp1 += "鬼在离宫，又化回头克，不气喘，则有昏迷之危。";
                    }
                }
                break;
            default:
                tmp1 = "";
                break;
        }
        if (tmp1.length() > 0) {
            m_expFilter.AddNeutral(tmp1);
        }
        switch (m_info.liuShen[m_info.liuQin[3].index]) {
            case 0:
                tmp1 = "玄武临鬼，色欲过度，忧闷在心，阴虚等症，因玄武主暗昧之故。";
                break;
            case 1:
                tmp1 = "青龙临鬼，主酒色房事过度而虚弱无力之症。";
                break;
            case 2:
                tmp1 = "朱雀临鬼，主身热面赤，狂言乱语。";
                break;
            case 3:
                tmp1 = "勾陈临鬼，腹满肿胀，脾胃不和。";
                break;
            case 4:
                tmp1 = "螣蛇临鬼，主心惊，坐卧不安之状。";
                break;
            case 5:
                tmp1 = "白虎临鬼，跌打损伤，骨折气闷，女人主雪崩、血晕、产后虚症。";
                break;
        }
        m_expFilter.AddNeutral(tmp1);

        int yc1 = Yao_Yao(m_info.zYao[0][0], m_info.zYao[0][3]);
        int yc2 = Yao_Yao(m_info.zYao[0][1], m_info.zYao[0][4]);
        int yc3 = Yao_Yao(m_info.zYao[0][2], m_info.zYao[0][5]);
        if (yc1 == 1 && yc2 == 1 && yc3 == 1 && m_info.dongCount > 0) {
            // Only with at least one moving line is the changed chart checked for the same
            // pattern, giving six-clash turning into six-clash.
            yc1 = Yao_Yao(m_info.bYao[0][0], m_info.bYao[0][3]);
            yc2 = Yao_Yao(m_info.bYao[0][1], m_info.bYao[0][4]);
            yc3 = Yao_Yao(m_info.bYao[0][2], m_info.bYao[0][5]);
            if (yc1 == 1 && yc2 == 1 && yc3 == 1) {
                // The +5 keeps the difference nonnegative. For example, gua[2].wXing 1 and
                // gua[0].wXing 3 give (1 - 3 + 5) % 5 = 3, the overcome case; results 0 or 4 are
                // read as support.
                if ((m_info.gua[2].wXing - m_info.gua[0].wXing + 5) % 5 == 3) {
                    m_expFilter.AddBad("卦逢六冲变六冲，化回头克，病情加重。");
                }
                if ((m_info.gua[2].wXing - m_info.gua[0].wXing + 5) % 5 == 0 || (m_info.gua[2].wXing - m_info.gua[0].wXing + 5) % 5 == 4) {
                    m_expFilter.AddGood("卦逢六冲变六冲，化生助，疾病快好，服药而愈。");
                }
            }
        }

        //用神
        if (m_info.zYao[0][m_info.liuQin[m_info.wuShen[1][0]].index] == m_info.riKong[0] || m_info.zYao[0][m_info.liuQin[m_info.wuShen[1][0]].index] == m_info.riKong[1] || (m_info.liuQin[m_info.wuShen[1][0]].yao > 2 && (m_info.bYao[0][m_info.liuQin[m_info.wuShen[1][0]].index] == m_info.riKong[0] || m_info.bYao[0][m_info.liuQin[m_info.wuShen[1][0]].index] == m_info.riKong[1]))) {
            m_expFilter.AddGood("用神旬空，或动而化空，疾病快好，服药而愈。");
        }
        if (m_info.zYao[1][m_info.shi.index] == 3) {

            // A huaChu value of 7 is the tomb transformation in the messages, so it adds the
            // harsher sentence.
            if (m_info.shi.huaChu == 7) {
                tmp1 = "测病遇鬼爻持世主不利，多为原有旧疾，主病难安、难愈、危险。";
                tmp1 += "鬼爻持世，如是化墓，凶上加凶。";
                m_expFilter.AddBad(tmp1);
            } else {
                m_expFilter.AddBad("测病遇鬼爻持世主不利，多为原有旧疾，主病难安、难愈、危险。");
            }
        }

        // With exactly two ghosts, only the day-light, night-heavy sentence is added; otherwise
        // the ghost's inner or outer position decides the sentence.
        if (m_info.liuQin[3].count == 2) {
            {
                tmp1 = "卦有两鬼，定是日轻夜重。";
                m_expFilter.AddBad("卦有两鬼，定是日轻夜重。");
            }
        } else {
            if (m_info.liuQin[3].index < 3) {
                tmp1 = "鬼爻在内卦，有病必夜重，在家得病，内伤之症。";
            } else {
                tmp1 = "鬼爻在外卦，夜轻而日重，出外染病。";
            }
            m_expFilter.AddNeutral(tmp1);
        }

        // With no visible ghost, the relation of the line at the ghost's index, which is the line
        // it hides under, gives the cause.
        if (m_info.liuQin[3].count == 0) {

            switch (m_info.zYao[1][m_info.liuQin[3].index]) {
                case 0:
                    tmp1 = "鬼不现，看伏神，鬼伏兄下，因色或财而导致口舌，绝食致病。";
                    break;
                case 1:
                    tmp1 = "鬼不现，看伏神，鬼父子下，不是酒醉，便是房事太过而伤风，或服补药过量而引起疾病。";
                    break;
                case 2:
                    tmp1 = "鬼不现，看伏神，鬼伏财下，必是因食伤，或因财而起病，因房事而病。";
                    break;
                case 3:
                    break;
                case 4:
                    tmp1 = "鬼不现，看伏神，鬼伏父下，因劳心辛苦而忧虑伤神得病。";
                    break;
            }
            m_expFilter.AddNeutral(tmp1);
        }

        if (m_info.liuQin[3].count > 0) {
            //鬼逢生节
            if (m_info.liuQin[3].huaChu == 10) {
                m_expFilter.AddBad("鬼化鬼，新旧两病，鬼化进，病加重。");
            }
            //鬼逢退节
            if (m_info.liuQin[3].huaChu == 20) {
                m_expFilter.AddBad("鬼化鬼，新旧两病，鬼化退，病则减。");
            }
        }
        {
            // Records the branches of the first two lines whose relation is 3; t4 keeps its
            // starting value if no second one exists.
            byte t3 = -1;
            int t4 = yc3;
            for (int i1 = 0; i1 < 6; i1++) {
                if (m_info.zYao[1][i1] == 3 && t3 == -1) {
                    t3 = m_info.zYao[0][i1];
                } else if (m_info.zYao[1][i1] == 3 && t3 != -1) {
                    t4 = m_info.zYao[0][i1];
                    break;
                }
            }
            // Difference of the two branches taken modulo 12; for example, t3 2 and t4 8 give -6 +
            // 12 = 6, the opposed pair the message calls a mutual clash.
            int ms = t3 - t4;
            if (ms < 0) {
                ms += 12;
            }
            if (ms == 6 && m_info.liuQin[3].count == 2) {
                {
                    m_expFilter.AddNeutral("卦有两鬼，二鬼自冲，易感而易愈。");
                }
            }
        }

        // A single moving wealth line is judged by side, and two moving wealth lines give the
        // combined vomiting and diarrhoea sentence.
        if (m_info.liuQin[2].count == 1 && m_info.liuQin[2].yao > 2) {
            if (m_info.liuQin[2].index < 3) {
                tmp1 = "财临内卦发动，主泻。";
            } else {
                tmp1 = "财临外卦发动，主吐。";
            }
            m_expFilter.AddNeutral(tmp1);
        }
        if (m_info.liuQin[2].count == 2 && m_info.liuQin[2].yao > 2) {
            tmp1 = "财临内外卦又动，主上吐下泻。";
            m_expFilter.AddNeutral(tmp1);
        }

        if (m_info.liuQin[2].count == 0) {
            m_expFilter.AddBad("卦中无财，茶饭不思。");
        }

        // The void wealth rule also needs a still line (yao < 2) and a weak state (above 2).
        if ((m_info.liuQin[2].zhi == m_info.riKong[0] || m_info.liuQin[2].zhi == m_info.riKong[1])&&m_info.liuQin[2].yao < 2 && m_info.liuQin[2].state > 2) {
            m_expFilter.AddBad("财遇空亡，饮食不纳。");
        }
        if (m_info.zYao[1][m_info.shi.index] == 0) {
            m_expFilter.AddNeutral("兄弟持世，因多食而生病。");
        }

        // A result of 2 is read as a combination in the message, so either a ghost on the response
        // line or a response combining the use god adds the contagion sentence.
        int yc = Yao_Yao(m_info.ying.zhi, m_info.liuQin[m_info.wuShen[1][0]].zhi);
        if (m_info.zYao[1][m_info.ying.index] == 3 || yc == 2) {
            m_expFilter.AddNeutral("应爻临鬼，或应爻合用神，他人传染。");
        }
        // Reads the relation of the use-god line after it changes; only 4, 1 and 0 carry a cause.
        switch (m_info.bYao[1][m_info.liuQin[m_info.wuShen[1][0]].index]) {
            case 4:
                tmp1 = "用神化他爻，得病之因：化父母，在建筑之处，或劳累而伤。";
                break;
            case 1:
                tmp1 = "用神化他爻，得病之因：化子孙，因酒食、玩乐、房事而得病。";
                break;
            case 0:
                tmp1 = "用神化他爻，得病之因：化兄弟，不因口舌呕气，就是食物导致。";
                break;
            default:
                tmp1 = "";
                break;
        }
        if (tmp1.length() > 0) {
            m_expFilter.AddNeutral(tmp1);
        }


        // Applies when the world line's relation is 1, or when a relation-1 line is present and
        // moving.
        if (m_info.zYao[1][m_info.shi.index] == 1 || (m_info.liuQin[1].count > 0 && m_info.liuQin[1].yao > 2)) {

            if (m_info.liuQin[1].zhi == m_info.riKong[0] || m_info.liuQin[1].zhi == m_info.riKong[1]) {
                tmp1 = "子孙持持或发动，临空破者，实破之日病愈。";

            } else {
                tmp1 = "子孙持世或发动，即使病危，也有起死回生之喜，小病快愈。";

            }
            m_expFilter.AddNeutral(tmp1);
        }
        // The +10 keeps the left operand nonnegative for differences down to -9. For example,
        // wuXing values 0 and 4 give (0 - 4 + 10) % 5 = 1, which adds nothing; 0 or 4 add the
        // support sentence.
        int sx = (m_info.liuQin[1].wuXing - m_info.liuQin[m_info.wuShen[1][0]].wuXing + 10) % 5;
        // The % 12 brings Gz[2] into the same 0..11 range as a branch before comparing.
        if (m_info.liuQin[1].zhi == (m_info.Gz[2] % 12)) {
            //子孙临旺
            if (sx == 0 || sx == 4) {
                tmp1 = "子孙爻临日辰，生扶用神，不药而愈。";
                m_expFilter.AddGood("子孙爻临日辰，生扶用神，不药而愈。");
            }
        }

        // A result of 1 is read as the day scattering the ghost by clash, and it counts only if a
        // ghost is present.
        yc = Yao_Yao(m_info.liuQin[3].zhi, m_info.Gz[2] % 12);
        if (m_info.liuQin[3].count > 0 && yc == 1) {
            tmp1 = "鬼被日辰冲散，大吉。";
            m_expFilter.AddGood("鬼被日辰冲散，大吉。");
        }

        if (m_info.liuQin[1].count > 0 && m_info.liuQin[1].yao > 2) {
            if (m_info.liuQin[1].huaChu == 3) {
                tmp1 = "子孙动而化回头克，病好而反复。";
                m_expFilter.AddBad("子孙动而化回头克，病好而反复。");
            }
        }

        // The weak use-god rule needs state above 2 together with the returning-overcome
        // transformation, huaChu 3.
        if (m_info.liuQin[m_info.wuShen[1][0]].state > 2) {
            //测病时，用神衰
            if (m_info.liuQin[m_info.wuShen[1][0]].huaChu == 3) {
                tmp1 = "用神衰弱，化回头之克，不利之象。";
                m_expFilter.AddBad("用神衰弱，化回头之克，不利之象。");
            }
        }
        // A score of 2 counts as strong medicine and 0 as weak; 1 adds nothing.
        if (m_info.liuQin[1].score == 2) {
            tmp1 = "子孙为医生、药物，旺相，医术高，手到病除，用药立见良效。";
            m_expFilter.AddGood("子孙为医生、药物，旺相，医术高，手到病除，用药立见良效。");
        }
        if (m_info.liuQin[1].score == 0) {
            tmp1 = "子孙为医生、药物，衰弱，病慢好。";
            m_expFilter.AddBad("子孙为医生、药物，衰弱，病慢好。");
        }

        if (m_info.liuQin[m_info.wuShen[1][0]].count > 0) {
            //用神动而化墓
            if (m_info.liuQin[m_info.wuShen[1][0]].yao > 2 && m_info.liuQin[m_info.wuShen[1][0]].huaChu == 7) {
                tmp1 = "用神动而化墓，不论近病久病，皆主昏迷之象。";
                m_expFilter.AddBad("用神动而化墓，不论近病久病，皆主昏迷之象。");
            }
        }
        if (m_info.liuQin[m_info.wuShen[1][0]].count > 0) {
            if (m_info.bYao[1][m_info.liuQin[m_info.wuShen[1][0]].index] == 3) {
                //用神变鬼 化回头克
                if (m_info.liuQin[m_info.wuShen[1][0]].huaChu == 3) {
                    tmp1 = "用神变鬼化回头克，其病难愈。";
                    m_expFilter.AddBad("用神变鬼化回头克，其病难愈。");
                }
            }
        }
        // p is a shorthand for the ghost entry in the lines that follow.
        TLiuQinInfo p = m_info.liuQin[3];
        if (p.count == 0) {
            // The relation of the line above the hidden ghost chooses the cause; if it sits under
            // the world line, a relapse sentence follows.
            if (m_info.yaoQin[p.index].qin == 0) {
                tmp1 = "鬼伏兄下，可断因争讼口舌、纠纷争财，赌博等气忿、伤心而得病，此因兄弟爻为竞争劫财之神。";
            } else if (m_info.yaoQin[p.index].qin == 2) {
                tmp1 = "官鬼爻若伏藏在财爻之下，其病为饮食所得，伤食、过饱、饮酒过量、食物中毒等疾。";
            } else if (m_info.yaoQin[p.index].qin == 1) {
                tmp1 = "官鬼伏藏在子孙爻下，多是恣行房事露卧着凉等，玩耍乐极、酒醉伤身等疾。";
            } else if (m_info.yaoQin[p.index].qin == 4) {
                tmp1 = "鬼伏藏于父母爻下，多患忧虑伤神、郁闷、抑郁症等，此种情况多是因为身心过劳所致，也有由于尊长、或动土修建等原因而生病。";
            }
            m_expFilter.AddNeutral(tmp1);//鬼伏藏在六亲下
            if (p.index == m_info.shi.index) {
                tmp1 = "占病遇到鬼爻伏于世下，必是旧病复发。";
                m_expFilter.AddBad("占病遇到鬼爻伏于世下，必是旧病复发。");
            }
        }
        if (p.count > 0) {
            // Compares the ghost's palace with the main hexagram's palace: a foreign ghost is bad,
            // while a home ghost that also moves is good.
            if (p.iGuaGong != m_info.gua[0].index) {
                tmp1 = "见他宫官鬼爻出现者，则病因难明，其病必然久伏在身，治愈的时间要长。";
                m_expFilter.AddBad("见他宫官鬼爻出现者，则病因难明，其病必然久伏在身，治愈的时间要长。");
            }
            if (p.iGuaGong == m_info.gua[0].index && p.yao > 2) {
                tmp1 = "见本宫官鬼出现发动，则容易断定病理病因。";
                m_expFilter.AddGood("见本宫官鬼出现发动，则容易断定病理病因。");
            }
        }

        int k;
        String[] guagonggui = new String[]{"明夷", "临", "观", "需", "贲", "丰", "蛊", "乾", "大畜", "同人"};
        // The name index is palace times 8 plus the one-based gIndex minus 1; for example, index 2
        // and gIndex 3 give 18.
        String sTmp = Global.C64GuaJ[m_info.gua[0].index * 8 + m_info.gua[0].gIndex - 1];
        // A linear search that leaves k at 10 when the name is absent, which skips the whole rule.
        for (k = 0; k < 10 && !sTmp.equals(guagonggui[k]); k++) ;
        if (k < 10) {
            // The first five names fear the world line entering the tomb; the last five fear
            // wealth and ghost both moving.
            if (k < 5) {
                if (m_info.shi.huaChu == 7) {
                    tmp1 = "明夷、临、观、需、贲五卦，此五卦最忌世入墓，凶兆。";
                } else tmp1 = "";
            } else {
                if (m_info.liuQin[2].yao > 2 && m_info.liuQin[3].yao > 2) {
                    tmp1 = "丰、蛊、乾、大畜、同人，此五卦最忌财鬼皆动，凶兆。";
                } else {
                    tmp1 = "";
                }
            }
            if (tmp1.length() > 0) {
                m_expFilter.AddBad(tmp1);
            }
        }

        if (m_info.liuQin[3].count == 0) {
            tmp1 = "无官鬼上卦，其病因隐然，不易诊断何病。";
            m_expFilter.AddBad("无官鬼上卦，其病因隐然，不易诊断何病。");
        }
        // Adds the dark-spirit sentence only when spirit 0 sits on the ghost line and the ghost's
        // palace is 5, which the message calls water.
        if (m_info.liuShen[m_info.liuQin[3].index] == 0 && m_info.liuQin[3].iGuaGong == 5) {
            tmp1 = "玄武临鬼爻在水宫，忧闷成疾，色欲过度而生疾、阴虚、性病，阴暗处病疾。";
            m_expFilter.AddBad("玄武临鬼爻在水宫，忧闷成疾，色欲过度而生疾、阴虚、性病，阴暗处病疾。");
        }

        // For palace 7, the ghost's element 0..4 selects one of the five sentences.
        if (m_info.liuQin[3].iGuaGong == 7) {
            switch (m_info.liuQin[3].wuXing) {
                case 0:
                    tmp1 = "水鬼在坤宫，患腹痛、胃酸、胃寒、腹泻等疾。";
                    break;
                case 1:
                    tmp1 = "木鬼在坤宫，多患肠绞痛，胃肠痉挛，或者大肠疾病等。";
                    break;
                case 2:
                    tmp1 = "火鬼居坤宫，患有腹痛，肠炎，胃溃疡等疾。";
                    break;
                case 3:
                    tmp1 = "土鬼在坤宫，患有积食、消化不良、腹胀痛等。";
                    break;
                case 4:
                    tmp1 = "金鬼在坤宫，为患肋痛，腰痛，内伤、胸隔疼等。";
                    break;
            }
            m_expFilter.AddNeutral(tmp1);
        }
        // Merged rule text is appended only when at least one rule produced a sentence.
        tmp1 = m_expFilter.MergeExplain();
        if (tmp1.length() > 0) {
            tmp += tmp1;
        }
        // The timing text uses the values captured before any rule ran: trend, strength grade,
        // position and branch.
        tmp1 = DingYingQi(iTrend[0], nds, tmpIshi, tmpIndex);
        tmp += "\n●定应期:" + tmp1;
        return tmp;
    }

}
