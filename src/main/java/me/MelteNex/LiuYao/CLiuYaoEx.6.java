/*
 * Builds the text of a wealth-seeking (求财) reading for a hexagram that has already been cast.
 * P_CaiYun first finds the wealth line through SearchYong and grades it with YaoState. It then
 * grades the 子孙 and 兄弟 lines, and runs a long list of independent rule checks over m_info. Each
 * matching sentence is filed into m_expFilter as good, neutral or bad. m_info, m_input, m_activi
 * and m_txtWrap are read without checks, so they must be set before the call. The result is a
 * header, then the merged filter text, then a timing line from DingYingQi.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.widget.ArrayAdapter;

public class CLiuYaoEx
{
    /**
     * Eight directions, indexed by the same trigram number that indexes Global.XianGua when the
     * palace sentence is built, so the order of the two tables must match. A trigram number
     * outside 0..7 would throw here.
     */
    private static final String[] Guafang =
    { "西北", "西", "南", "东", "东南", "北", "东北", "西南" };// 八宫八方

    public TGuaInput m_input;

    /**
     * Precomputed hexagram data that every rule reads. Its arrays are indexed by line position
     * (0..5) and by relation slot (0..4) with no bounds checks.
     */
    private TGuaInfo m_info;
    /**
     * Collects the categorized sentences for one reading. It is held across calls, which is why
     * P_CaiYun clears it before adding anything.
     */
    MExplainFilter m_expFilter;

    /**
     * Chooses between the HTML-marked and the plain header. m_txtWrap supplies the line break used
     * by either form.
     */
    private boolean m_bHtml;
    private Activity m_activi;
    /**
     * Recreated from a string-array resource on every P_CaiYun call. It is used only to look up
     * one entry by the world line's relation code.
     */
    private ArrayAdapter m_adapter;
    private String m_txtWrap;

    /**
     * Every rule appends to the filter and none replaces an earlier entry, so several rules can
     * report the same situation in different words. The order of the checks only affects the order
     * of sentences within each category.
     */
    public String P_CaiYun()
    {
        // Single-element arrays act as out parameters. Java passes primitives by value, so
        // SearchYong and YaoState write their results into slot 0, and the caller copies them out
        // right after each call before the arrays are reused.
        byte[] cShi = new byte[1];
        byte[] cCai = new byte[1];
        byte[] cYong = new byte[1];
        byte[] type = new byte[1];
        int[] state = new int[1];
        StringBuffer desc = new StringBuffer();
        String szGua, szTemp;

        if (m_bHtml)
        {
            szGua = String.format("<b><font color='#0000ff'>%s预测：</font></b>（察看妻财、子孙，生旺有情就有财，反之无财）%s%s", Global.EventClass[0], m_txtWrap,
                    m_txtWrap);
        }
        else
        {
            szGua = String.format("%s预测：（察看妻财、子孙，生旺有情就有财，反之无财）%s%s", Global.EventClass[0], m_txtWrap,
                    m_txtWrap);
        }

        // Without clearing, sentences from an earlier call on the same object would be merged into
        // this reading.
        m_expFilter.Clear();

        // 财爻
        SearchYong((byte) 2, cShi, cYong, cCai);

        // The switch below reads the grade that YaoState leaves in state as 0 weak, 1 middling and
        // 2 strong. The description it leaves in desc is trimmed and appended after the position
        // text.
        YaoState("财爻", cShi[0], cCai[0], state, type, desc);
        int iCaiState = state[0];
        byte uCaiType = type[0];
        String szDesc = desc.toString().trim();

        // A zero in cYong means the wealth line is absent from the hexagram. The text then points
        // to the hidden (伏神) line at position cShi + 1, and the flying-line check below runs only
        // in this case.
        if (cYong[0] == 0)
        {
            szTemp = cShi[0] + 1 + "爻妻财";
            szTemp = "用神未上卦，求财较难。" + String.format("可看伏神 %s", szTemp);
        }
        else
        {
            szTemp = String.format("%d爻妻财", cShi[0] + 1);
        }

        szTemp += szDesc;

        // 财旺相衰旺
        switch (iCaiState)
        {
            case 0:
                szTemp = szTemp + "财爻偏弱，钱财少或较难得到。";
                m_expFilter.AddBad(szTemp);
                break;
            case 1:
                szTemp = szTemp + "财爻不旺也不弱，钱财一般。";
                m_expFilter.AddNeutral(szTemp);
                break;
            case 2:
                szTemp = szTemp + "财爻偏强，钱财多而称意或财物易得。";
                m_expFilter.AddGood(szTemp);
                break;
            default:
                break;
        }

        // 飞神与伏神的关系
        if (cYong[0] == 0)
        {
            // Compares the branch of the visible line at the same position (row 0 of zYao) with
            // the wealth branch. The case labels follow the Yao_Yao codes: 1 clash, 2 combine, 3
            // generate, 4 control, 5 same element.
            switch (Yao_Yao(m_info.zYao[0][cShi[0]], cCai[0]))
            {
                case 1:// 冲
                    szTemp = "飞神和伏神相冲，财爻不能出，求财难。";
                    break;
                case 2:// 合
                    szTemp = "飞神和伏神相合，财爻不能出，须待冲飞神之日。";
                    break;
                case 3:// 生
                    szTemp = "飞神生扶伏神，财爻有用，财可谋。";
                    break;
                case 4:// 克
                    szTemp = "飞神克耗伏神，财爻不能出，求财难。。";
                    break;
                case 5:// 比和
                    szTemp = "飞神对伏神作用力小，伏神若生旺就可用。";
                    break;
                default:
                    break;
            }
        }
        m_expFilter.AddNeutral(szTemp);

        // 财爻动
        if (cYong[0] > 0)
        {
            // m_input.zg runs in the opposite order to line positions, hence 5 - cShi. A character
            // above '2' counts as a moving line.
            if (m_input.zg[5 - cShi[0]] > '2')
            {
                szTemp = "财为动爻，钱财来得迅速。";
                m_expFilter.AddGood("财为动爻，钱财来得迅速。");
            }
        }

        // 空亡
        int Xun = m_info.Gz[2] - 1;
        // Derives the two empty branches for the day's ten-day cycle. Example: Gz[2] = 1 gives Xun
        // 0 and iXunKong 11, so branches 11 and 0 are empty. Gz[2] = 15 gives Xun 14, then 14 / 10
        // * 2 = 2 and iXunKong 9, so branches 9 and 10 are empty. Gz[2] = 0 wraps Xun to 59 and
        // gives branches 1 and 2.
        int iXunKong = 11 - ((Xun < 0) ? Xun + 60 : Xun) / 10 * 2;
        if (cCai[0] == iXunKong || cCai[0] == (iXunKong + 1) % 12)
        {
            szTemp = "财爻逢空亡，待冲空或出空之时财可得。";
            m_expFilter.AddNeutral(szTemp);
        }

        // Dividing the DiZhiwx entry by 2 gives an element index 0..4, which the case texts read
        // as water, wood, fire, earth and metal. The day-control rule near the end uses the same
        // halving.
        switch (Global.DiZhiwx[cCai[0]] / 2)
        {
            case 0:
                szTemp = "财爻属水，钱财多与水利、水产、渔业、茶艺、旅馆、新闻业、贸易业、演艺等较具流动变化之行业有关。";
                break;
            case 1:
                szTemp = "财爻属木，钱财多与木材、家俱、纸业、纺织、图书、木竹手工艺等有关。";
                break;
            case 2:
                szTemp = "财爻属火，钱财多与电器、液化气、美容、化妆品、灯饰、百货业、照明、火药等易燃物有关。";
                break;
            case 3:
                szTemp = "财爻属土，钱财多与矿产、房地产、土产、农畜牧业、建筑等较固定行业有关。";
                break;
            case 4:
                szTemp = "财爻属金，钱财多与金属、机械、家电、钟表、车辆运输、金融、证券、科技等有关。";
                break;
            default:
                break;
        }
        m_expFilter.AddNeutral(szTemp);

        // 阴阳爻
        szTemp = ((cCai[0] % 2 == 1) ? "财爻为阳，多为正当行业、幸勤劳动所得之正财。" : "财爻为阴，多为投机性、特殊行业之横财。");
        // The parity test above reads an odd wealth branch as yang (regular income) and an even
        // one as yin (windfall).
        m_expFilter.AddNeutral(szTemp);

        // Positions 3 to 5 take the outer trigram slot cGua[0]; positions 0 to 2 take the inner
        // slot cGua[1]. The chosen trigram number names both the palace and the direction.
        int iFang = (cShi[0] > 2) ? 0 : 1;
        int iGua = m_info.gua[0].cGua[iFang];
        szTemp = String.format("财爻入%s宫，寻财之地在%s方。", Global.XianGua[iGua], Guafang[iGua]);
        m_expFilter.AddNeutral(szTemp);

        m_adapter = ArrayAdapter.createFromResource(this.m_activi, R.array.id7200,
                android.R.layout.simple_spinner_item);
        // The world line's relation code is used directly as the index into the resource array, so
        // that array needs an entry for every code the world line can carry.
        int iYao = m_info.zYao[1][m_info.gua[0].shi];
        String szRetMeaning = (String) m_adapter.getItem(iYao);
        m_expFilter.AddNeutral(szRetMeaning);

        // Pass 0 collects the 子孙 lines (relation code 1) as the source spirit, and pass 1 collects
        // the 兄弟 lines (code 0) as the opposing spirit. szTemp keeps growing: each matching line's
        // text is appended to what came before. One combined sentence per pass is filed after the
        // inner loop.
        for (int i = 0; i < 2; i++)
        {
            szTemp = (i == 0) ? "原神：" : "忌神：";
            int count = 0;

            for (int j = 0; j < 6; j++)
            {
                iYao = m_info.zYao[1][j];

                if ((i == 0) && 1 == iYao)
                {
                    byte cZhi = m_info.zYao[0][j];
                    szRetMeaning = szTemp + String.format("%d爻子孙", j + 1);
                    // YaoState is called with the line position j and that line's branch, and it
                    // overwrites the same state, type and desc slots used for the wealth line.
                    YaoState("子孙", j, cZhi, state, type, desc);

                    int iQinState = state[0];
                    uCaiType = type[0];
                    szDesc = desc.toString().trim();
                    szTemp = szRetMeaning + szDesc;
                    count++;

                    switch (iQinState)
                    {
                        case 0:
                            szTemp = szTemp + "原神偏弱，财源较小，难有大财。";
                            break;
                        case 1:
                            szTemp = szTemp + "原神平和，财源正常。";
                            break;
                        case 2:
                            szTemp = szTemp + "原神偏强，财源大且广，钱财不断。";
                            break;
                    }
                }
                else if ((1 == i) && (iYao == 0))
                {
                    byte cZhi = m_info.zYao[0][j];
                    szRetMeaning = szTemp + String.format("%d爻兄弟", j + 1);
                    YaoState("兄弟", j, cZhi, state, type, desc);

                    int iQinState = state[0];
                    uCaiType = type[0];
                    szDesc = desc.toString().trim();
                    szTemp = szRetMeaning + szDesc;
                    count++;

                    switch (iQinState)
                    {
                        case 0:
                            szTemp = szTemp + "忌神偏弱，财爻有用，利于求财。";
                            break;
                        case 1:
                            szTemp = szTemp + "忌神平和，需待机发可求财。";
                            break;
                        case 2:
                            szTemp = szTemp + "忌神偏强，财星被制，求财困难。";
                            break;
                    }
                }
            }

            // 原神,忌神
            if (i == 0)
            {
                // No appearance or exactly two appearances earn an extra note. Three or more add
                // nothing beyond the per-line text.
                if (count == 0)
                    szTemp = szTemp + "原神子孙未上卦，没有财源或求财不得。";
                else if (2 == count)
                    szTemp = szTemp + "原神两现，财源多。";
            }
            else
            {
                if (count == 0)
                    szTemp = szTemp + "忌神兄弟未上卦，求财阻力小，容易得财。'";
                else if (2 == count)
                    szTemp = szTemp + "忌神两现，求财阻力多。";
            }

            if (szTemp.length() > 0)
            {
                m_expFilter.AddNeutral(szTemp);
            }
        }

        // 子孙临月建、日辰
        int iRiYueZhi = m_info.Gz[1] % 12, iRiChenZhi = m_info.Gz[2] % 12;

        // The month and day branches are Gz[1] and Gz[2] taken mod 12. Throughout these rules, yao
        // above 2 marks a moving line, and a count above 0 means that relation appears in the
        // hexagram.
        if (((m_info.liuQin[1].zhi == iRiYueZhi) || (m_info.liuQin[1].zhi == iRiChenZhi)) && m_info.liuQin[1].yao > 2
                && m_info.liuQin[2].count > 0)
        {
            szTemp = "子孙临月建、日辰，动来与财相生相合，财大而求必得。";
            m_expFilter.AddGood("子孙临月建、日辰，动来与财相生相合，财大而求必得。");
        }

        // 子孙临青龙发动
        byte uRetZhiIndex = m_info.liuQin[1].index;
        // liuShen is indexed by line position; this rule pairs the value 1 with 青龙. index is the
        // position recorded for the 子孙 relation.
        if (m_info.liuQin[1].yao > 2 && m_info.liuShen[uRetZhiIndex] == 1 && m_info.liuQin[2].count > 0
                && m_info.shi.score > 0)
        {
            szTemp = "子孙临青龙发动而生财合财，世旺得地，财运亨通金银来。";
            m_expFilter.AddGood("子孙临青龙发动而生财合财，世旺得地，财运亨通金银来。");
        }

        if (m_info.liuQin[2].count >= 2 && m_info.liuQin[2].state < 2 && m_info.shi.score == 2)
        {
            szTemp = "财多财旺，世在旺地能胜财。";
            m_expFilter.AddGood("财多财旺，世在旺地能胜财。");
        }

        // **子孙动而化财或财动而化子孙

        uRetZhiIndex = m_info.liuQin[1].index;
        byte uRetZhiIndex2 = m_info.liuQin[2].index;
        // Row 1 of bYao holds the relation a line changes into. The rule fires for a moving 子孙
        // that changes into code 2 (wealth), or for moving wealth that changes into code 1 (子孙).
        if ((((m_info.liuQin[1].yao > 2) && (m_info.liuQin[1].count > 0) && (m_info.bYao[1][uRetZhiIndex] == 2)) || ((m_info.liuQin[2].yao > 2)
                && (m_info.liuQin[2].count > 0) && (m_info.bYao[1][uRetZhiIndex2] == 1))))
        {
            szTemp = "子孙动而化财，或财动而化子孙，皆主财源丰厚，求易得。";
            m_expFilter.AddGood("子孙动而化财，或财动而化子孙，皆主财源丰厚，求易得。");
        }

        // * 世应和六亲
        int uRetShort = IsYaoHeJu(m_info.shi.zhi, m_info.liuQin[2].zhi, m_info.liuQin[1].zhi);
        if (uRetShort != -1)
        {
            switch (uRetShort)
            {
                case 21:
                    break;
                case 22:
                    break;
                default:
                    uRetShort = (uRetShort >= 10) ? uRetShort - 10 : uRetShort;
                    // The element difference is taken mod 5 after adding 10, which keeps it
                    // non-negative; a result of 0 or 4 counts as supporting the world line.
                    // Example: a result of 12 becomes 2, and with a world element of 3, (2 - 3 +
                    // 10) % 5 = 4, so the rule fires.
                    int iWuXing = (uRetShort - m_info.shi.wuXing + 10) % 5;
                    if (iWuXing == 0 || iWuXing == 4)// 生合世
                    {
                        szTemp = "世爻与财爻、子孙合局，生扶世爻，不论公私求财，必得万倍之大利。";
                        m_expFilter.AddGood("世爻与财爻、子孙合局，生扶世爻，不论公私求财，必得万倍之大利。");
                    }
                    break;
            }
        }

        // * 官爻化财生世
        uRetZhiIndex = m_info.liuQin[3].index;
        // The same mod-5 difference, applied to the 官鬼 element. It is recomputed unchanged for the
        // next rule.
        int iWuXing = (m_info.liuQin[3].wuXing - m_info.shi.wuXing + 10) % 5;
        if ((m_info.liuQin[3].count > 0) && (m_info.bYao[1][uRetZhiIndex] == 2) && ((iWuXing == 0) || (iWuXing == 4)))
        // 生世
        {
            szTemp = "官鬼化财生世爻，最利公家官方求财。";
            m_expFilter.AddGood("官鬼化财生世爻，最利公家官方求财。");
        }

        // * 官爻动生世
        iWuXing = (m_info.liuQin[3].wuXing - m_info.shi.wuXing + 10) % 5;
        if ((m_info.liuQin[3].count > 0) && (m_info.liuQin[3].yao > 2) && ((iWuXing == 0) || (iWuXing == 4))) // 生世

        {
            szTemp = "九流之士遇官鬼发动，生扶世爻，必然称心满意。";
            m_expFilter.AddGood("九流之士遇官鬼发动，生扶世爻，必然称心满意。");
        }

        // * 兄动子孙动
        if ((m_info.liuQin[0].yao > 2) && (m_info.liuQin[1].yao > 2) && (m_info.dongCount < 3))
        {
            szTemp = "兄弟发动，子孙也发动，则财愈加根深蒂固。";
            m_expFilter.AddGood("兄弟发动，子孙也发动，则财愈加根深蒂固。");
        }

        // 世克财
        if (m_info.zYao[1][m_info.shi.index] == 0)
        {
            // The world line's own relation code (zYao[1] at shi.index) drives several rules: 0
            // here, 4 and 3 below, and 2 for the 化进神 and 兄弟-robbery rules.
            szTemp = "世爻克财，不讲也是求财，但求财不易。";
            m_expFilter.AddBad("世爻克财，不讲也是求财，但求财不易。");
        }

        // 测求财得财来克世是财寻我，凡谋易成
        if (m_info.zYao[1][m_info.shi.index] == 4)
        {
            if (m_info.liuQin[2].count > 0 && m_info.liuQin[2].yao > 2)
            {
                szTemp = "测求财，得财来克世，是财寻我，凡谋易成，是易得之象。";
                m_expFilter.AddGood("测求财，得财来克世，是财寻我，凡谋易成，是易得之象。");
            }
        }

        if ((m_info.liuQin[2].count >= 2) && (m_info.liuQin[2].state < 2))// 财多财旺
        {
            szTemp = "财多财旺，求而可得，但必须待财入墓库之日方可到手。";
            m_expFilter.AddGood("财多财旺，求而可得，但必须待财入墓库之日方可到手。");
        }

        // 官爻持世，财爻动生世，有财
        if (m_info.zYao[1][m_info.shi.index] == 3) {
            if (m_info.liuQin[2].count > 0 && m_info.liuQin[2].yao > 2)
            {
                szTemp = "官爻持世，财动生之，是易得之象。";
                m_expFilter.AddGood("官爻持世，财动生之，是易得之象。");
            }
        }

        // 鬼化财，财化鬼
        uRetZhiIndex = m_info.liuQin[3].index;
        uRetZhiIndex2 = m_info.liuQin[2].index;
        if ((m_info.liuQin[3].count > 0) && (m_info.bYao[1][uRetZhiIndex] == 2)
                || ((m_info.liuQin[2].count > 0) && m_info.bYao[1][uRetZhiIndex2] == 3))
        {
            szTemp = "鬼化财或财化鬼，有吉有凶。";
            m_expFilter.AddNeutral("鬼化财或财化鬼，有吉有凶。");
        }

        // * 世安静，伏财动
        if ((m_info.dongCount == 0) && (m_info.zYao[1][m_info.shi.index] == 3) && (m_info.liuQin[2].count > 0))
        {
            szTemp = "世爻安静，若得财来生之，求而易得。";
            m_expFilter.AddGood("世爻安静，若得财来生之，求而易得。");
        }

        // * 六合财爻
        int n1 = Yao_Yao(m_info.zYao[0][0], m_info.zYao[0][3]);
        int n2 = Yao_Yao(m_info.zYao[0][1], m_info.zYao[0][4]);
        int n3 = Yao_Yao(m_info.zYao[0][2], m_info.zYao[0][5]);
        if ((n1 == 2) && (n2 == 2) && (n3 == 2) && (m_info.liuQin[2].state < 2)
                && (m_info.dongCount > 0))
        {
            szTemp = "测财遇六合卦，财爻旺相，为吉祥之象，求财吉。";
            m_expFilter.AddGood("测财遇六合卦，财爻旺相，为吉祥之象，求财吉。");
        }

        // 世财化进神
        if ((m_info.zYao[1][m_info.shi.index] == 2) && (m_info.shi.huaChu == 10))
        {
            // A huaChu of 10 on the world line is the code this rule reads as changing into an
            // advancing line.
            szTemp = "财爻持世主财荣，化进神，实为锦上添花。";
            m_expFilter.AddGood("财爻持世主财荣，化进神，实为锦上添花。");
        }

        // 官兄同动
        if ((m_info.liuQin[0].yao > 2) && (m_info.liuQin[3].yao > 2))
        {
            szTemp = "官兄同动财无伤。";
            m_expFilter.AddNeutral("官兄同动财无伤。");
        }

        // 父化财
        uRetZhiIndex = m_info.liuQin[4].index;
        if ((m_info.liuQin[4].count > 0) && (m_info.liuQin[4].yao > 2) && (m_info.bYao[1][uRetZhiIndex] == 2))
        {
            szTemp = "父化财财难得，必得经辛苦奔波方可得。";
            m_expFilter.AddNeutral("父化财财难得，必得经辛苦奔波方可得。");
        }

        // 财旺但被日辰克制
        iWuXing = (Global.DiZhiwx[m_info.Gz[2] % 12] / 2 - m_info.liuQin[2].wuXing + 10) % 5;
        // The day branch's element minus the wealth element, mod 5, equal to 3 is the case this
        // rule treats as the day controlling the wealth line. A wealth score of 2 or more is also
        // required.
        if ((m_info.zYao[1][m_info.shi.index] == 3) && (m_info.liuQin[2].score >= 2) && (iWuXing == 3))
        {
            szTemp = "财旺生合世爻，但被日辰克制，出此日必得财。";
            m_expFilter.AddGood("财旺生合世爻，但被日辰克制，出此日必得财。");
        }

        // 无财
        if ((m_info.liuQin[2].count == 0) && (m_info.liuQin[1].count == 0))
        {
            m_expFilter.AddBad("无财爻又无子孙爻，莫劳神费力。");
        }

        // 父兄同动
        if ((m_info.liuQin[4].yao > 2) && (m_info.liuQin[0].yao > 2))
        {
            m_expFilter.AddBad("父母、兄弟爻同时发动，如水中捞月一场空。");
        }

        // 兄动，无官鬼。劫财耗财无疑
        if ((m_info.liuQin[0].yao > 2) && (m_info.liuQin[0].count > 0) && (m_info.liuQin[3].count == 0))
        {
            m_expFilter.AddBad("兄弟发动，如无官鬼爻，劫财耗财无疑。");
        }

        // 财爻持世，兄弟发动
        if (m_info.zYao[1][m_info.shi.index] == 2 && (m_info.liuQin[0].yao > 2) && (m_info.liuQin[0].count > 0)
                && (m_info.liuQin[3].yao <= 2))
        {
            szTemp = "财爻持世，兄弟发动，不仅有劫财之患，还防口舌之非。";
            m_expFilter.AddBad("财爻持世，兄弟发动，不仅有劫财之患，还防口舌之非。");
        }

        // 兄动临岁君
        if ((m_info.liuQin[0].yao > 2) && (m_info.liuQin[0].count > 0) && (m_info.liuQin[3].yao <= 2)
                && (m_info.liuQin[0].zhi == (m_info.Gz[0] % 12)))
        {
            szTemp = "遇兄弟爻临岁君而动于卦中，必有一年破耗之灾。";
            m_expFilter.AddBad("遇兄弟爻临岁君而动于卦中，必有一年破耗之灾。");
        }

        // 六冲卦
        n1 = Yao_Yao(m_info.zYao[0][0], m_info.zYao[0][3]);
        n2 = Yao_Yao(m_info.zYao[0][1], m_info.zYao[0][4]);
        n3 = Yao_Yao(m_info.zYao[0][2], m_info.zYao[0][5]);
        if ((n1 == 1) && (n2 == 1) && (n3 == 1) && (m_info.liuQin[2].yao <= 2)
                && (m_info.liuQin[0].count > 0) && (m_info.liuQin[0].state < 2))
        {
            szTemp = "卦逢六冲，用神受克，不仅无财，还须防凶灾。";
            m_expFilter.AddBad("卦逢六冲，用神受克，不仅无财，还须防凶灾。");
        }

        // * 父动，子孙受伤
        if ((m_info.liuQin[4].yao > 2) && (m_info.liuQin[4].state < 2) && m_info.liuQin[1].state >= 2)
        {
            szTemp = "子孙受伤，不但无财可求，反而亏本。";
            m_expFilter.AddBad("子孙受伤，不但无财可求，反而亏本。");
        }

        // * 财爻被日辰合住
        n1 = Yao_Yao(m_info.liuQin[2].zhi, m_info.Gz[2] % 12);
        if ((m_info.liuQin[2].count > 0) && n1 == 2)
        {
            szTemp = "财爻被日辰合住，其财必有人把住，不能到手。";
            m_expFilter.AddBad("财爻被日辰合住，其财必有人把住，不能到手。");
        }

        // 世应都入空亡
        uRetZhiIndex = m_info.shi.zhi;
        uRetZhiIndex2 = m_info.ying.zhi;

        // riKong holds the day's two empty branches. Both the world branch and the response branch
        // must fall on one of them.
        if (((uRetZhiIndex == m_info.riKong[0]) || (uRetZhiIndex == m_info.riKong[1]))
                && ((uRetZhiIndex2 == m_info.riKong[0]) || (uRetZhiIndex2 == m_info.riKong[1])))
        {
            szTemp = "世应俱空，求财无得。";
            m_expFilter.AddBad("世应俱空，求财无得。");
        }

        // * 五爻为道路，临官鬼发动
        if ((m_info.liuQin[3].count > 0) && (m_info.liuQin[3].yao > 2) && (m_info.liuQin[3].index == 4))
        {
            szTemp = "五爻为道路，若临官鬼发动，不宜出门求财。";
            m_expFilter.AddBad("五爻为道路，若临官鬼发动，不宜出门求财。");
        }

        // 父兄有气，财逢绝地
        if ((m_info.liuQin[4].state < 2) && (m_info.liuQin[0].state < 2) && (m_info.liuQin[2].score < 2))
        { // 财爻墓绝
            szTemp = "父兄有气，财逢绝地，安守本分为上策。";
            m_expFilter.AddNeutral("父兄有气，财逢绝地，安守本分为上策。");
        }

        // 世克财，官鬼发动
        if ((m_info.zYao[1][m_info.shi.index] == 0) && (m_info.liuQin[3].yao > 2) && (m_info.liuQin[3].count > 0))
        {
            szTemp = "官鬼克世，公私求财都不利。";
            m_expFilter.AddBad("官鬼克世，公私求财都不利。");
        }

        // 官鬼临玄武发动
        TLiuQinInfo Liu32 = m_info.liuQin[3];
        // A moving 官鬼 whose position carries liuShen code 0 triggers the theft warning. A clash
        // (code 1) with the world branch adds the stronger sentence.
        if ((Liu32.yao > 2) && (m_info.liuShen[Liu32.index] == 0))
        {
            if (Yao_Yao(Liu32.zhi, m_info.shi.zhi) == 1)
            {
                szTemp = "遇官鬼发动，玄武交重，必遇劫窃。再遇冲世，恐有凶灾奇祸。不如安分守已，再等良机。";
            }
            else
            {
                szTemp = "遇官鬼发动，玄武交重，必遇劫窃。";
            }
            m_expFilter.AddBad(szTemp);
        }

        // 经商求财，世应相合，官鬼不上卦
        if (Yao_Yao(m_info.shi.zhi, m_info.ying.zhi) == 2)
        {
            if (m_info.liuQin[3].count == 0)
            {
                m_expFilter.AddGood("经商贩卖求财，最喜世应生合，官鬼空亡。求财安然，更得财旺福兴，皆平安顺利而得财之兆。");
            }
        }

        // 兄弟、官鬼动而冲克世爻
        int iCt = (m_info.liuQin[0].yao > 2) ? 1 : 0;

        // iCt scores up to four points: moving 兄弟, 兄弟 clashing or controlling the world, moving
        // 官鬼, and 官鬼 clashing or controlling the world. Three or more points trigger the warning.
        // A difference of 3 mod 5 is read as controlling the world line.
        iWuXing = (m_info.liuQin[0].wuXing - m_info.shi.wuXing + 5) % 5;
        if ((Yao_Yao(m_info.liuQin[0].zhi, m_info.shi.zhi) == 1) || (iWuXing == 3))// 冲克世
            iCt++;

        if (m_info.liuQin[3].yao > 2)
            iCt++;

        iWuXing = (m_info.liuQin[3].wuXing - m_info.shi.wuXing + 5) % 5;
        if ((Yao_Yao(m_info.liuQin[3].zhi, m_info.shi.zhi) == 1) || (iWuXing == 3))// 冲克世
            iCt++;

        if (iCt >= 3)
        {
            szTemp = "兄弟、官鬼爻动而冲克世爻，谨防他方合谋骗我。";
            m_expFilter.AddBad("兄弟、官鬼爻动而冲克世爻，谨防他方合谋骗我。");
        }

        if ((m_info.liuQin[4].yao > 2) && (m_info.liuQin[0].yao > 2))
        {
            szTemp = "父母爻是克子孙之煞，兄弟为劫财之神。此二爻发动，财福俱伤。";
            m_expFilter.AddBad("父母爻是克子孙之煞，兄弟为劫财之神。此二爻发动，财福俱伤。");
        }

        if ((m_info.liuQin[1].count > 0) && (m_info.liuQin[2].count == 0) && (m_info.liuQin[0].count > 0)
                && (m_info.liuQin[0].yao > 2))
        {
            szTemp = "有子孙爻而无财爻，即财不上卦，得兄弟发动，财源有气，仍然有望得财，但得财迟缓。";
            m_expFilter.AddGood("有子孙爻而无财爻，即财不上卦，得兄弟发动，财源有气，仍然有望得财，但得财迟缓。");
        }

        // These four branches cover every combination of 子孙 and wealth being present or absent, so
        // exactly one of them is filed.
        if ((m_info.liuQin[1].count > 0) && (m_info.liuQin[2].count > 0))
        {
            szTemp = "财福俱全，求财理想。";
            m_expFilter.AddGood("财福俱全，求财理想。");
        }
        else if ((m_info.liuQin[1].count == 0) && (m_info.liuQin[2].count == 0))
        {
            szTemp = "卦中既无财爻又无子孙爻，即财福二爻不上卦，求财必然无望。";
            m_expFilter.AddBad("卦中既无财爻又无子孙爻，即财福二爻不上卦，求财必然无望。");
        }
        else if ((m_info.liuQin[1].count == 0) && (m_info.liuQin[2].count > 0))
        {
            szTemp = "有财无福，财必有限。";
            m_expFilter.AddNeutral("有财无福，财必有限。");
        }
        else if ((m_info.liuQin[1].count > 0) && (m_info.liuQin[2].count == 0))
        {
            szTemp = "有福无财，财必不实。";
            m_expFilter.AddBad("有福无财，财必不实。");
        }

        if (m_info.liuQin[1].bKong && m_info.liuQin[2].bKong)
        {
            szTemp = "财福俱空，求财枉然。";
            m_expFilter.AddBad("财福俱空，求财枉然。");
        }

        // * 间爻兄弟发动，有中间人分利
        TLiuQinInfo pYao2 = m_info.yaoQin[m_info.iJian1];
        TLiuQinInfo pYao3 = m_info.yaoQin[m_info.iJian2];
        if (((pYao2.yao > 2) && (pYao2.qin == 0)) || ((pYao3.yao > 2) && (pYao3.qin == 0)))
        {
            szTemp = "间爻见有兄弟发动，会有中间人分利。";
            m_expFilter.AddNeutral("间爻见有兄弟发动，会有中间人分利。");
        }

        // 间爻动化出兄弟、官鬼，主有争斗
        int iCtZu = 0;
        // Counts the 间 lines that move and change into code 0 or 3. Any count at all triggers the
        // dispute warning.
        if (pYao2.yao > 2)
        {
            if ((m_info.bYao[1][pYao2.index] == 0) || m_info.bYao[1][pYao2.index] == 3)// 兄弟、官鬼
                iCtZu++;
        }
        if (pYao3.yao > 2)
        {
            if ((m_info.bYao[1][pYao3.index] == 0) || m_info.bYao[1][pYao3.index] == 3)// 兄弟、官鬼
                iCtZu++;
        }
        if (iCtZu > 0)
        {
            szTemp = "间爻动出兄弟、官鬼，多主争斗。";
            m_expFilter.AddBad("间爻动出兄弟、官鬼，多主争斗。");
        }

        // 世应空动
        iCtZu = (m_info.shi.yao > 2) || (m_info.ying.yao > 2) ? 1 : 0;
        // iCtZu is reused here. It gains one point if the world or response line moves and one if
        // either is empty. Any point, together with no wealth line, files the gambling text, which
        // may gain suffixes based on what the 兄弟 and wealth lines change into.
        iCtZu += ((m_info.shi.bKong) || (m_info.ying.bKong)) ? 1 : 0;
        if ((m_info.liuQin[2].count == 0) && (iCtZu > 0))
        {
            szTemp = "内外俱无财爻，更遇世、应空动，必是赌而赊欠。";
            if (m_info.bYao[1][m_info.liuQin[0].index] == 2)// 化财
                szTemp += "兄弟化财，先输后赢。";
            if ((m_info.bYao[1][m_info.liuQin[2].index] == 0) || (m_info.bYao[1][m_info.liuQin[2].index] == 3))
                szTemp += "财化兄鬼，先赢后输。";
            m_expFilter.AddNeutral(szTemp);
        }

        // 无财爻，官爻化出财爻
        if ((m_info.liuQin[2].count == 0) && (m_info.bYao[1][m_info.liuQin[3].index] == 2))
        {
            szTemp = "卦中无财爻，而官爻化出财爻，此财利必经起诉后才可以获得。";
            m_expFilter.AddNeutral("卦中无财爻，而官爻化出财爻，此财利必经起诉后才可以获得。");
        }

        // 是否有解释
        String szLocalMeaning = m_expFilter.MergeExplain();
        // When no rule matched, the header is returned alone; otherwise the merged text follows
        // the two wrap strings in the header.
        szGua = (szLocalMeaning.length() > 0) ? szGua + szLocalMeaning : szGua;

        // DingYingQi receives the presence flag, grade, position and branch found at the start.
        // Its result is framed by newlines under the 定应期 label.
        String info = "\n●定应期:" + DingYingQi(cYong[0], iCaiState, cShi[0], cCai[0]) + '\n';

        return szGua + info;
    }

}
