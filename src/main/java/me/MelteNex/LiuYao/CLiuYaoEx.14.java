/*
 * Builds the exam-and-study (考学) reading for the chart held in m_info and returns it as one
 * string. It first writes a heading, coloured HTML when m_bHtml is set and plain otherwise,
 * followed by two m_txtWrap breaks. It then grades the 父母 and 官鬼 lines through SearchYong and
 * YaoState. Next it runs a long series of independent rule checks over m_info, each filing one
 * fixed sentence as good, neutral or bad in m_expFilter. The filter is shared state for the whole
 * call: it is cleared first, and its merged text is appended to the heading last.
 */
package me.MelteNex.LiuYao;

public class CLiuYaoEx
{
    /**
     * Chooses between the coloured HTML heading and the plain one.
     */
    private boolean m_bHtml;
    /**
     * Break string, appended twice after the heading.
     */
    private String m_txtWrap;
    /**
     * Chart data read by every rule: per-line arrays zYao and bYao, the relatives in liuQin and
     * yaoQin, the shi and ying lines, Gz and riKong.
     */
    private TGuaInfo m_info;

    /**
     * Collects the sentences of one reading; cleared at the start of P_KaoXue and merged at its
     * end.
     */
    MExplainFilter m_expFilter;

    public String P_KaoXue()
    {
        int i, j, k, l;
        int m;
        // One-element arrays act as out parameters for SearchYong and YaoState.
        int []nRet = new int[1];
        byte []bRet1 = new byte[1];
        byte []bRet2 = new byte[1];
        byte []bRet3 = new byte[1];
        byte []bRet4 = new byte[1];
        String sTmp, sTmp2, s2;
        byte bPos;
        StringBuffer sb = new StringBuffer();
        sTmp2 = "";
        if(m_bHtml)
	        sTmp2 = String.format("<b><font color='#0000ff'>%s预测：</font></b>（关键在于父母、官鬼二爻）%s%s",Global.EventClass[5], m_txtWrap, m_txtWrap);
        else
        	sTmp2 = String.format("%s预测：（关键在于父母、官鬼二爻）%s%s", Global.EventClass[5], m_txtWrap, m_txtWrap);
        // Without this, sentences left from an earlier reading would be merged into this one.
        m_expFilter.Clear();
        //父母
        SearchYong((byte)4, bRet1, bRet2, bRet3);
        i = bRet1[0];//父母爻
        j = bRet2[0];//是否上卦
        k = bRet3[0];
        YaoState("父母", i, k, nRet, bRet4, sb);
        m = nRet[0];
        l = bRet4[0];
        sTmp = sb.toString().trim();
        s2 = "";
        // A j of zero makes the text point at the hidden 伏神 line. i is zero-based, so index 0
        // prints as "1爻".
        if(j == 0)
            s2 = "父母不上卦，学习成绩不太出众，或者考试时发挥不理想。" + String.format("可看伏神 %d爻父母，", i + 1);
        else
            s2 = String.format(" %d爻父母，", i + 1);

        sTmp = s2 + sTmp;

        // Only strengths 0 (weak), 1 (even) and 2 (strong) are mapped; any other value adds no 父母
        // sentence.
        switch(m)
        {
        case 0:
            s2 = "父母爻主学习成绩，今父母爻偏弱，成绩不太好。";
            m_expFilter.AddBad(sTmp += s2);
            break;
        case 1:
            s2 = "父母爻主学习成绩，今父母爻平和，成绩平时一般。";
            m_expFilter.AddNeutral(sTmp += s2);
            break;
        case 2:
            s2 = "父母爻主学习成绩，今父母爻偏强，成绩比较好，有考上的希望。";
            m_expFilter.AddGood(sTmp += s2);
            break;
        }
        //官鬼
        SearchYong((byte)3, bRet1, bRet2, bRet3);
        i = bRet1[0];
        j = bRet2[0];
        bPos = bRet3[0];
        k = bPos;
        YaoState("官鬼", i, k, nRet, bRet4, sb);
        m = nRet[0];
        l = bRet4[0];
        sTmp = sb.toString().trim();
        s2 = "";
        if(j == 0)
            s2 +="官鬼不上卦，难以考上理想学校。" + String.format("可看伏神 %d爻官鬼，", i + 1);
        else
            s2 = String.format(" %d爻官鬼，", i + 1);

        sTmp = s2 + sTmp;

        switch(m)
        {
        case 0:
            s2 = "官鬼爻主功名，今官鬼爻偏弱，成绩就算好，也难有好的学校或专业。";
            m_expFilter.AddBad(sTmp += s2);
            break;
        case 1:
            s2 = "官鬼爻主功名，今官鬼爻平和，主平时一般。";
            m_expFilter.AddNeutral(sTmp += s2);
            break;
        case 2:
            s2 = "官鬼爻主功名，今官鬼爻偏强，成绩就算不太理想，也能考上适合的学校或专业。";
            m_expFilter.AddGood(sTmp += s2);
            break;
        }

        // Halving the DiZhiwx entry gives a 0–4 element index, the index WuXingJ and the switch
        // below use: 0 water, 1 wood, 2 fire, 3 earth, 4 metal.
        k = (byte)Global.DiZhiwx[bPos] / 2;
        sTmp += String.format("鬼爻为%s，学习", Global.WuXingJ[k]);
        switch(k)
        {
        case 0:
            sTmp = "专业是和水有关的，比如：水利、水产、渔业、航海、饮料、游泳、旅馆、自由业、服务业、贸易、新闻业等较具流动变化之行业。";
            break;
        case 1:
            sTmp = "专业是和木有关的，比如：园艺、种值、林业、木材、家俱、纺织、纸业、文教、学术、宗教、医疗、公务等。";
            break;
        case 2:
            sTmp = "专业是和火有关的，比如：灯饰、炉具、眼镜、电子、爆竹、电焊、煤炭、天然气、美容美发、加工、百货业等。";
            break;
        case 3:
            sTmp = "专业是和土有关的，比如：矿产、陶瓷、房地产、水泥、畜牧业、建筑、土产、饲料、仓储、供书等较固定之行业。";
            break;
        case 4:
            sTmp = "专业是和金有关的，比如：金属、机械、银行、电器、钟表、刀具、车辆、运输、金融、证券、科技、武术等。";
            break;
        }
        m_expFilter.AddNeutral(sTmp);

        // zYao[1] holds each line's relative code and zYao[0] its branch. Code 1 at index 4 means
        // 子孙 sits on the fifth line.
        if(m_info.zYao[1][4] == 1)
            m_expFilter.AddGood("子孙临岁君（五爻）：必志气远大，文才出众。");
        // Throughout, a state below 2 is the case the sentences call prosperous (旺), and 2 or more
        // the weak case.
        if(m_info.liuQin[3].state < 2 && m_info.liuQin[4].state < 2)
        {
            if(m_info.zYao[1][m_info.shi.index] == 3 || m_info.zYao[1][m_info.shi.index] == 4)
                m_expFilter.AddGood("父母、官鬼旺而持世，利于金榜题名。");
        }

        byte bPos2;
        // A count of 0 means the relative is absent from the visible lines, so its index marks a
        // hidden line; -1 means it is present.
        if(m_info.liuQin[3].count == 0)
            bPos = m_info.liuQin[3].index;
        else
            bPos = -1;
        if(m_info.liuQin[4].count == 0)
            bPos2 = m_info.liuQin[4].index;
        else
            bPos2 = -1;
        if(m_info.shi.state < 2)
        {
            // Exactly one of the two must be hidden. Example: 父母 hidden at 2 with 官鬼 present
            // leaves bPos at 2; 官鬼 hidden at 4 with 父母 present sets bPos to 0, then to 4.
            if((bPos > -1 && bPos2 == -1) || (bPos == -1 && bPos2 > -1))
            {
                if(bPos <= -1) bPos = 0;
                if(bPos2 > -1) bPos = bPos2;
                // Gz values are reduced modulo 12 to branches. Gz[1] and Gz[2] are tested against
                // that line, and a result of 1 is the one the message reads as a clash.
                int state1 = Yao_Yao(m_info.Gz[1] % 12, m_info.zYao[0][bPos]);
                int state2 = Yao_Yao(m_info.Gz[2] % 12, m_info.zYao[0][bPos]);
                if(state1 == 1 || state2 == 1)
                    m_expFilter.AddGood("世爻旺相，父爻、官爻有一而伏藏不现，得日月冲飞神，定会金榜题名。");
            }
        }
        if(m_info.liuQin[3].count > 0)
        {
            // The year branch, Gz[0], must equal the 官鬼's branch.
            if(m_info.Gz[0] % 12 == m_info.liuQin[3].zhi)
            {
                // Either the 官鬼 is the shi line, or the shi line carries 父母 (code 4).
                if(m_info.liuQin[3].index == m_info.shi.index || m_info.zYao[1][m_info.shi.index] == 4)
                    m_expFilter.AddGood("太岁入官星，生世或持世，定登黄榜。");
            }
        }
        if(m_info.liuQin[3].count > 0 && m_info.liuQin[3].state < 2 && m_info.liuQin[3].score >= 2)
        {
            if(m_info.liuQin[3].index == m_info.shi.index || m_info.zYao[1][m_info.shi.index] == 4)
                m_expFilter.AddGood("官旺生世持世，能助衰父，遂登科之志。");
        }
        // The sentences read Yao_Yao result 2 as combining and 3 as generating, hence the tests
        // for 2 or 3.
        int b1 = Yao_Yao(m_info.Gz[1] % 12, m_info.shi.zhi);
        int b2 = Yao_Yao(m_info.Gz[2] % 12, m_info.shi.zhi);
        int b3 = Yao_Yao(m_info.ying.zhi, m_info.shi.zhi);
        // A yao value above 2 marks a moving line, the same test used for every yao field below.
        if(m_info.ying.yao > 2&& (b3 == 2 || b3 == 3))
        {
            if(b1 == 2 || b1 == 3 || b2 == 2 || b2 == 3)
               m_expFilter.AddGood("应爻动而生合世爻，日月又生世，必得推荐之力。");
        }
        bPos = m_info.liuQin[4].index;
        if(m_info.liuQin[4].count > 0 && m_info.liuQin[4].state < 2)
            if(m_info.bYao[1][bPos] == 3)
                m_expFilter.AddGood("父母旺相，化官鬼回头生，可登科甲。");
        // Finds the first line whose liuShen is 1, the 青龙 in the sentences.
        for(i=0;i<6;i++)
            if(m_info.liuShen[i] == 1)
                break;
        // With elements numbered in generating order, (a - b + 10) % 5 == 4 means a generates b.
        // Example: water 0 and wood 1 give 9 % 5 = 4. A result of 3 means a controls b, and 0
        // means the same element.
        if((Global.DiZhiwx[m_info.zYao[0][i]] / 2 - m_info.shi.wuXing + 10) % 5 == 4)
            if(m_info.gua[0].yao[5 - i] > '2')
                m_expFilter.AddGood("龙动生世，双喜临门。");
        byte base = m_info.liuQin[4].zhi;
        // riKong holds the two void branches.
        if(base == m_info.riKong[0] || base == m_info.riKong[1])
            if(m_info.liuQin[2].count > 0 && m_info.liuQin[3].count > 0)
                if(m_info.liuQin[2].yao > 2)
                    m_expFilter.AddGood("父爻遇空亡，若财爻动生官，侥幸得名。 ");
        bPos = m_info.liuQin[1].index;
        // Compares the branch the 子孙 line changes into with the shi branch. This only matters when
        // that line changes into 官鬼 (code 3).
        i = Yao_Yao(m_info.bYao[0][bPos], m_info.shi.zhi);
        if(m_info.liuQin[3].count == 0 && m_info.liuQin[1].count > 0)
            if(m_info.bYao[1][m_info.liuQin[1].index] == 3)
                if(m_info.liuQin[4].score >= 1 && (i == 2 || i == 3))
                    m_expFilter.AddGood("主卦无官，若子孙爻变出官鬼，生合世爻，父母有气。可登科甲。 ");
        if(Yao_Yao(m_info.shi.zhi, m_info.ying.zhi) == 2)
            m_expFilter.AddGood("世应相合利登科。");
        // An IsYaoHeJu result of -1, 21 or 22 is skipped; any other result is used as an element
        // index.
        int gz = IsYaoHeJu(m_info.liuQin[3].zhi, m_info.liuQin[4].zhi, m_info.shi.zhi);
        if(!(gz == -1 || gz == 21 || gz == 22))
        {
            // Compared with the hexagram's element, 3 means the formation controls it (官局) and 4
            // means it generates it (父局). 0 means the same element (兄弟局).
            m = (gz - m_info.gua[0].wXing + 10) % 5;
            if(m == 3 || m == 4)
                m_expFilter.AddGood("父母、官鬼、世爻合成官局、父局，金榜连捷。");
            // m1 and m2 are 0 or 4 when the day or month shares the 官鬼's element or generates it.
            int m1 = (Global.DiZhiwx[m_info.Gz[1] % 12] / 2 - m_info.liuQin[3].wuXing + 10) % 5;
            int m2 = (Global.DiZhiwx[m_info.Gz[2] % 12] / 2 - m_info.liuQin[3].wuXing + 10) % 5;
            if(m == 0)
                if(m1 == 0 || m1 == 4 || m2 == 0 || m2 == 4)
                    m_expFilter.AddGood("父母、官鬼、世爻合成兄弟局，遇日月生扶官星，定然得意。");
        }

        i = Yao_Yao(m_info.zYao[0][0], m_info.zYao[0][3]);
        j = Yao_Yao(m_info.zYao[0][1], m_info.zYao[0][4]);
        k = Yao_Yao(m_info.zYao[0][2], m_info.zYao[0][5]);
        if((i == 1 && j == 1 && k == 1 && m_info.dongCount > 0) || m_info.dongCount >= 3)
        {
            i = Yao_Yao(m_info.bYao[0][0], m_info.bYao[0][3]);
            j = Yao_Yao(m_info.bYao[0][1], m_info.bYao[0][4]);
            k = Yao_Yao(m_info.bYao[0][2], m_info.bYao[0][5]);
            // The else below belongs to the shi-strength test, so one of the two neutral sentences
            // is added whenever the outer conditions hold.
            if((i == 1 && j == 1 && k == 1) || m_info.dongCount >= 3)
                if(m_info.shi.state < 2)
                    m_expFilter.AddNeutral("卦逢六冲变六冲，或六爻乱动，世旺考平常。");
                else
                    m_expFilter.AddNeutral("卦逢六冲变六冲，或六爻乱动，世衰定考劣等。");
        }
        // The shi line carries wealth (code 2), is prosperous and has a score of at least 2.
        if(m_info.zYao[1][m_info.shi.index] == 2 && m_info.shi.state < 2)
            if(m_info.shi.score >= 2)
                m_expFilter.AddBad("财旺持世，难登科甲。");
        if(m_info.zYao[1][m_info.shi.index] == 1 || m_info.zYao[1][m_info.shi.index] == 2)
            if(m_info.shi.yao > 2)
                m_expFilter.AddBad("子孙或财爻动而持世，白费心机。");
        base = m_info.shi.zhi;
        if(base == m_info.riKong[0] || base == m_info.riKong[1])
            if(m_info.shi.yao <= 2 && m_info.shi.state >= 2)
                m_expFilter.AddBad("世爻空破，难遂青云之志。");
        i = Yao_Yao(m_info.Gz[1] % 12, m_info.shi.zhi);
        j = Yao_Yao(m_info.Gz[2] % 12, m_info.shi.zhi);
        if(m_info.shi.state >= 2)
            if(i == 1 || j == 1)
                m_expFilter.AddBad("世爻休囚，被日月冲破，难登科甲。");
        i = Yao_Yao(m_info.Gz[1] % 12, m_info.liuQin[4].zhi);
        j = Yao_Yao(m_info.Gz[2] % 12, m_info.liuQin[4].zhi);
        if(m_info.liuQin[4].count > 0 && m_info.liuQin[4].state < 2)
            if(m_info.liuQin[4].huaChu == 3 || i == 1 || j == 1)
                m_expFilter.AddBad("父母旺相，化回头克或被冲克，中途必因事放弃考试。");
        if(m_info.liuQin[1].count > 0 && m_info.liuQin[2].count > 0)
            if(m_info.liuQin[2].yao > 2 && m_info.liuQin[1].yao > 2)
                m_expFilter.AddBad("子孙、财爻同时发动，名落孙山。");
        if(m_info.dongCount >= 3)
            m_expFilter.AddBad("六爻乱动，空费纸墨。");

        // huaChu 20 is the value the sentences read as changing into retreat (化退).
        if(m_info.shi.huaChu == 20)
            m_expFilter.AddBad("世爻化退，临场三阻必无信心。");
        if(m_info.liuQin[4].count > 0)
            if(m_info.liuQin[4].huaChu == 20)
                m_expFilter.AddBad("父母化退，学识渐腐。");
        if(m_info.liuQin[3].count > 0)
            if(m_info.liuQin[3].huaChu == 20)
                m_expFilter.AddBad("官鬼化退，皓首无成。");

        if(m_info.liuQin[2].count > 0)
            if(m_info.liuShen[m_info.liuQin[2].index] == 5)
                if(m_info.liuQin[2].yao > 2 || (m_info.liuQin[2].index == m_info.shi.index))
                    m_expFilter.AddBad("白虎临财爻持世或发动，难登黄甲。");
        if(m_info.liuQin[1].count > 0)
            if(m_info.liuQin[1].yao > 2)
                m_expFilter.AddBad("子孙发动，即使学识高也不要去考场。");
        byte base2;
        base2 = m_info.shi.zhi;
        base = m_info.liuQin[3].zhi;
        // A void branch counts only when that line is also weak and not moving.
        if(((base2 == m_info.riKong[0] || base2 == m_info.riKong[1]) && (m_info.shi.state >= 2&&m_info.shi.yao <=2))
            || ((base == m_info.riKong[0] || base == m_info.riKong[1]) && m_info.liuQin[3].state >= 2 && m_info.liuQin[3].yao <= 2))
                m_expFilter.AddBad("凡世爻与官星有一空破者，考试难有指望。");

        byte b;
        b = 0;
        // Counts the moving, prosperous 子孙 lines (qin 1).
        for(i = 0; i < 6; i++)
        {
            TLiuQinInfo info = m_info.yaoQin[i];
            if(info.qin == 1 && (info.yao > 2 && info.state < 2))
                b++;
        }
        i = b;
        if(i > 0)
            m_expFilter.AddBad("子孙爻是剥官之神,考学求官谋职最忌子孙旺而发动。");

        b = 0;
        bPos = 0;
        byte bDZ;
        bDZ = m_info.shi.wuXing;
        // Turns the shi element into the first argument of Get_Ji12Gong. Element 0 gives (0 - 1 +
        // 10) % 10 = 9; element 2 gives 3. A result of 8 is what the message reads as the tomb
        // (墓).
        bDZ = (byte) ((bDZ * 2 - 1 + 10) % 10);
        if(Get_Ji12Gong(bDZ, m_info.ying.zhi) == 8) bPos++;
        for(i = 0; i < 6; i++)
        {
            TLiuQinInfo info = m_info.yaoQin[i];
            if(info.yao > 2)
            {
                // The shi line itself is excluded even when it moves.
                if(Get_Ji12Gong(bDZ, info.zhi) == 8 && i != m_info.shi.index) bPos++;
            }
        }
        i = bPos;
        if(i > 0)
            m_expFilter.AddBad("应爻是世之墓，或动爻为世之墓皆不吉。");

        bPos = 0;
        for(i = 0; i < 6; i++)
        {
            TLiuQinInfo info = m_info.yaoQin[i];
            if(info.yao > 2)
                if(info.qin == 3)
                    bPos += 1;
        }
        i = bPos;
        if(i > 0)
            m_expFilter.AddNeutral("遇官鬼发动，则是寝食不安。");
        // Fires only when there are exactly two of each relative.
        if(m_info.liuQin[3].count == 2 && m_info.liuQin[4].count == 2)
            m_expFilter.AddBad("参加考试，若中出两官两父，必遇难答之题，考不出好成绩。");

        // Counts the moving lines, then the day and the month, whose element generates the 父母's
        // element (difference 4). b > 2 needs at least three such sources.
        b = 0;
        for(i = 0; i < 6; i++)
        {
            TLiuQinInfo info = m_info.yaoQin[i];
            if(info.yao > 2)
            {
                bDZ = Global.DiZhiwxJ[info.zhi];
                if((bDZ - m_info.liuQin[4].wuXing + 5) % 5 == 4)
                    b++;
            }
        }
        bDZ = Global.DiZhiwxJ[m_info.Gz[1] % 12];
        if((bDZ - m_info.liuQin[4].wuXing + 5) % 5 == 4) b++;
        bDZ = Global.DiZhiwxJ[m_info.Gz[2] % 12];
        if((bDZ - m_info.liuQin[4].wuXing + 5) % 5 == 4) b++;
        if(m_info.liuQin[4].state < 2 && b > 2)
            m_expFilter.AddGood("父母爻旺而得日月动爻生扶考分必高。");
        if(m_info.liuQin[3].score == 2 && m_info.liuQin[3].state < 2 && m_info.liuQin[3].count > 0)
            if(m_info.liuQin[4].score == 2 && m_info.liuQin[4].state < 2 && m_info.liuQin[4].count > 0)
                m_expFilter.AddGood("父母爻旺，考分必高，官鬼得地，功名可达。");
        for(i = 0; i < 6; i++)
        {
            TLiuQinInfo info = m_info.yaoQin[i];
            if(m_info.liuShen[i] == 1)
                if(info.yao > 2 && info.state < 2)
                    m_expFilter.AddGood("青龙是吉庆福德之神，旺相发动，求谋方可如意，有加官晋级之喜。");
            // The else belongs to the inner state test, so the bad sentence is considered only for
            // lines whose liuShen is 2.
            if(m_info.liuShen[i] == 2)
                if(info.state < 2 && !info.bKong && info.qin == m_info.yQin)
                    m_expFilter.AddGood("朱雀主文印之神，占仕途文章，朱雀要临用而旺，临旺则文章振发。");
                else
                    if(info.bKong || (info.state >= 2 && info.score <= 1))
                        m_expFilter.AddBad("朱雀主文印之神，占仕途文章，衰弱空破，文书必难成就，考卷必遭破损或有漏答之题。");
        }
        {
            // liuQin[0] is the 兄弟 relative, which the sentence treats as the rival.
            TLiuQinInfo info = m_info.liuQin[0];
            if(info.count == 0 || (info.count > 0 && info.state > 2 && info.score <= 1) || info.bKong)
                m_expFilter.AddGood("兄弟为参赛对手，若不上卦，或落空亡死绝定能考取。");
        }
        if(m_info.shi.qin == 2 || (m_info.liuQin[2].count > 0 && m_info.liuQin[2].yao > 2))
            m_expFilter.AddNeutral("妻财乃克文书之神，求职功名见之，则有喜有忧。");
        {
            TLiuQinInfo info = m_info.liuQin[0];
            // b reaches 2 only when the day and the month both share the 兄弟's element.
            b = 0;
            bDZ = Global.DiZhiwxJ[m_info.Gz[1] % 12];
            if(bDZ == info.wuXing) b++;
            bDZ = Global.DiZhiwxJ[m_info.Gz[2] % 12];
            if(bDZ == info.wuXing) b++;
            if((info.count > 0 && (info.yao > 2 && info.state < 2)) || b == 2)
                m_expFilter.AddBad("兄弟发动或日月俱为兄弟，竞争对手必强。");
        }

        if(m_info.liuQin[4].count > 0)
            if(m_info.liuQin[4].state < 2 && m_info.shi.qin == 3)
                m_expFilter.AddGood("凡占仕途功名最好是父母旺相，官鬼持世。");

        if(m_info.liuQin[2].count == 0&&m_info.liuQin[2].bKong)
            m_expFilter.AddNeutral("卦中无财爻，本宫伏财再居空亡者，属于贫困生。");

        // The four branches cover every combination of the two strengths, so exactly one job
        // sentence is always added.
        if(m_info.liuQin[3].state < 2 && m_info.liuQin[4].state < 2)
            m_expFilter.AddGood("如果是测职务，父旺官旺，是在大部门、大机关中任高级职务。");
        else if(m_info.liuQin[3].state >= 2 && m_info.liuQin[4].state < 2)
            m_expFilter.AddGood("如果是测职务，父旺官衰，是在大部门、大机关中任普通职务。");
        else if(m_info.liuQin[3].state < 2 && m_info.liuQin[4].state >= 2)
            m_expFilter.AddGood("如果是测职务，官旺父衰，单位小而职务高。");
        else if(m_info.liuQin[3].state >= 2 && m_info.liuQin[4].state >= 2)
            m_expFilter.AddNeutral("如果是测职务，官父两衰，必在小单位又是普通职务。");

        // 统计月建与动爻中克世或冲世的个数
        m = (Global.DiZhiwxJ[m_info.Gz[2] % 12] - m_info.shi.wuXing + 5) % 5;
        // Branches six apart in the twelve-branch cycle clash. Example: month branch 0 and shi
        // branch 6 give (0 - 6 + 12) % 12 = 6.
        j = (m_info.Gz[2] % 12 - m_info.shi.zhi + 12) % 12;
        i = 0;
        // An m of 3 means the month element controls shi.
        if(m == 3 || j == 6) i++;
        for(k = 0; k < 6; k++)
        {
            TLiuQinInfo info = m_info.yaoQin[k];
            if(info.yao > 2)
            {
                m = (Global.DiZhiwxJ[info.zhi] - m_info.shi.wuXing + 5) % 5;
                j = (info.zhi - m_info.shi.zhi + 12) % 12;
                if(m == 3 || j == 6) i++;
            }
        }
        // The void sentence is added only when nothing counted above hurts shi.
        if(i == 0)
            if(m_info.shi.bKong)
                m_expFilter.AddBad("动爻日辰不伤世爻，而世爻自落空亡，此为无故自空。必为不能去成，原因在自身，或放弃就读，或他故不去考试。");

        // Requires the year element to generate shi (4) or the year to combine with shi (2), plus
        // some line carrying the year branch.
        m = (Global.DiZhiwxJ[m_info.Gz[0] % 12] - m_info.shi.wuXing + 5) % 5;
        if(m == 4 || Yao_Yao(m_info.Gz[0] % 12, m_info.shi.zhi) == 2)
            for(i = 0; i < 6; i++)
                if(m_info.yaoQin[i].zhi == m_info.Gz[0] % 12)
                {
                    m_expFilter.AddGood("太岁为天子之爻，凡是预测功名，最喜见之，生合世身，则必高榜有名。");
                    break;
                }

        // The merged text is appended only when it is not empty; otherwise the heading alone is
        // returned.
        s2 = m_expFilter.MergeExplain();
        if(s2.length() > 0)
            sTmp2 += s2;
        return sTmp2;
    }
}
