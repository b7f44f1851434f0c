/*
 * Builds the lost-item reading for a cast hexagram and returns it as one text. P_ShiWu first finds
 * the wealth line through SearchYong and rates its strength with YaoState. It then runs a long
 * series of independent checks on the precomputed hexagram data in m_info and on the line values
 * in m_input, and each check that matches adds a good, neutral or bad sentence to the shared
 * m_expFilter. It clears the filter before the checks, merges it after them, and appends the
 * timing section from DingYingQi at the end.
 */
package me.MelteNex.LiuYao;

public class CLiuYaoEx {
    /**
     * Direction names indexed by the same trigram code that also indexes Global.XianGua, so this
     * order must stay aligned with that code.
     */
    private static final String[] Guafang = {"西北", "西", "南", "东", "东南", "北", "东北", "西南"};
    private boolean m_bHtml;
    private String m_txtWrap;
    /**
     * Collects sentences tagged good, neutral or bad during one reading; it is cleared at the
     * start of P_ShiWu and merged at the end, so its contents are only meaningful within a single
     * call.
     */
    MExplainFilter m_expFilter;
    public TGuaInput m_input;
    private TGuaInfo m_info;

    public String P_ShiWu() {
        byte[] yaoIndexOut = new byte[1];
        byte[] zhiOut = new byte[1];
        byte[] shownOut = new byte[1];
        byte[] extraOut = new byte[1];
        int[] stateOut = new int[1];
        StringBuffer stateBuffer = new StringBuffer();
        // The HTML and plain headers carry the same words; only the markup differs, and the wrap
        // separator is appended twice to leave a blank line before the body.
        String header = this.m_bHtml ? String.format("<b><font color='#0000ff'>%s预测：</font></b>（不同的物品选择不同用神，主要看妻财爻）%s%s", Global.EventClass[8], this.m_txtWrap, this.m_txtWrap) : String.format("%s预测：（不同的物品选择不同用神，主要看妻财爻）%s%s", Global.EventClass[8], this.m_txtWrap, this.m_txtWrap);
        // Clearing first keeps sentences from an earlier reading out of this one.
        this.m_expFilter.Clear();
        // The one-element arrays act as out parameters; after the call they hold the wealth line's
        // position, whether it appears on the hexagram, and its earthly branch.
        SearchYong((byte) 2, yaoIndexOut, shownOut, zhiOut);
        byte yaoIndex = yaoIndexOut[0];
        byte shown = shownOut[0];
        byte yongZhi = zhiOut[0];
        // YaoState fills stateOut with a strength level (0 weak, 1 middling, 2 strong, going by
        // the switch below) and writes its description into stateBuffer; other state values add no
        // strength sentence.
        YaoState("财爻", yaoIndex, yongZhi, stateOut, extraOut, stateBuffer);
        int state = stateOut[0];
        byte extra = extraOut[0];
        String stateText = stateBuffer.toString();
        String stateDesc = stateText.trim();
        // shown == 0: the wealth line is not on the hexagram, so the hidden spirit is used
        String intro = shown == 0 ? "财爻未上卦，失物寻找比较困难。可看伏神 " + String.format("%d爻妻财", Integer.valueOf(yaoIndex + 1)) : String.format(" %d爻妻财", Integer.valueOf(yaoIndex + 1));
        // The position is printed 1-based, so yaoIndex 0 appears as 1.
        String text = intro + stateDesc;
        switch (state) {
            case 0:
                text = text + "财爻偏弱，丢失财物不多，或者不重要。";
                break;
            case 1:
                text = text + "财爻不旺也不弱，失物一般。";
                break;
            case 2:
                text = text + "财爻偏强，丢失财物较多，或者对自己比较重要。";
                break;
        }
        this.m_expFilter.AddNeutral(text);
        String locationText = "";
        if (shown == 0) {
            // Compares the branch of the visible line at the hidden spirit's position with the
            // hidden wealth branch; only relation codes 1 to 5 produce a sentence, and any other
            // code leaves text empty so nothing is added.
            int relation = Yao_Yao(this.m_info.zYao[0][yaoIndex], yongZhi);
            switch (relation) {
                case 1:
                    text = "飞神和伏神相冲，财爻不能出，失物难寻。";
                    break;
                case 2:
                    text = "飞神和伏神相合，财爻不能出，须待冲飞神之日，方能找到。";
                    break;
                case 3:
                    text = "飞神生扶伏神，财爻有用，失物可寻。";
                    break;
                case 4:
                    text = "飞神克耗伏神，财爻不能出，失物找寻较难。";
                    break;
                case 5:
                    text = "飞神对伏神作用力小，伏神若生旺就可用。";
                    break;
                default:
                    text = "";
                    break;
            }
            if (text.length() > 0) {
                this.m_expFilter.AddNeutral(text);
            }
        }
        // m_input.zg is ordered opposite to yaoIndex, so position p reads zg[5 - p]; a value above
        // 50 is treated as a moving line here and in the loops below.
        if (shown > 0 && this.m_input.zg[5 - yaoIndex] > 50) {
            text = "财为动爻，失物不在原地，已经移动。";
            this.m_expFilter.AddNeutral("财为动爻，失物不在原地，已经移动。");
        }
        // void (kong wang) branches of the day's xun
        int dayIndex = this.m_info.Gz[2] - 1;
        // Worked example: Gz[2] = 1 gives dayIndex 0 and kongZhi 11, so branches 11 and 0 are
        // void; Gz[2] = 0 wraps to 59, giving 59 / 10 * 2 = 10 and kongZhi 1, so branches 1 and 2
        // are void.
        int kongZhi = 11 - (dayIndex < 0 ? dayIndex + 60 : dayIndex) / 10 * 2;
        if (yongZhi == kongZhi || yongZhi == (kongZhi + 1) % 12) {
            text = "财爻逢空亡，待冲空或出空之时失物可得。";
            this.m_expFilter.AddNeutral("财爻逢空亡，待冲空或出空之时失物可得。");
        }
        // Dividing the branch's element code by 2 maps codes 0 to 9 onto the five cases, water to
        // metal.
        switch (Global.DiZhiwx[yongZhi] / 2) {
            case 0:
                text = "财爻属水，失物具有水的属性。";
                break;
            case 1:
                text = "财爻属木，失物具有木的属性。";
                break;
            case 2:
                text = "财爻属火，失物具有火的属性。";
                break;
            case 3:
                text = "财爻属土，失物具有土的属性。";
                break;
            case 4:
                text = "财爻属金，失物具有金的属性。";
                break;
        }
        this.m_expFilter.AddNeutral(text);
        // Odd branch indexes count as yang and even ones as yin.
        if (yongZhi % 2 == 1) {
            this.m_expFilter.AddGood("财爻为阳，失物在公开之地，容易看见，容易找回。");
        } else {
            this.m_expFilter.AddBad("财爻为阴，失物隐蔽难寻，或者被人捡走，难以找回");
        }
        // Positions 3 to 5 take cGua[0] and positions 0 to 2 take cGua[1]; the chosen trigram code
        // then picks both the trigram name and the search direction.
        int trigramSide = yaoIndex > 2 ? 0 : 1;
        byte trigram = this.m_info.gua[0].cGua[trigramSide];
        String directionText = String.format("财爻入%s宫，失物可往%s方寻找。", Global.XianGua[trigram], Guafang[trigram]);
        this.m_expFilter.AddNeutral(directionText);
        byte shiIndex = this.m_info.shi.index;
        if (this.m_info.zYao[1][shiIndex] == 1 && this.m_info.dongCount <= 1) {
            this.m_expFilter.AddNeutral("子孙持世，卦比较安静，东西不是被偷，是自己丢失。");
        }
        if (this.m_info.liuQin[3].count == 0 && this.m_info.shi.yao > 2) {
            this.m_expFilter.AddNeutral("卦无官鬼，世爻发动，是自己丢失，不是被偷。");
        }
        int yaoPos = 0;
        while (true) {
            if (yaoPos >= 6) {
                break;
            }
            // zg is read from the opposite end to zYao, hence 5 - yaoPos; the loop stops at the
            // first moving line whose zYao[1] value is 1, so the sentence is added at most once.
            if (this.m_input.zg[yaoPos] > 50 && this.m_info.zYao[1][5 - yaoPos] == 1) {
                this.m_expFilter.AddGood("子孙爻动于卦中，财物未失。");
                break;
            }
            yaoPos++;
        }
        if (this.m_info.liuQin[3].count == 0) {
            this.m_expFilter.AddGood("鬼不出现，多为自己遗忘，财物未丢失。");
        }
        if (this.m_info.gua[0].gIndex == 7) {
            this.m_expFilter.AddGood("卦遇游魂，多为自己忘记。");
        }
        int shiYingRelation = Yao_Yao(this.m_info.ying.zhi, this.m_info.shi.zhi);
        if (shiYingRelation == 2 || shiYingRelation == 3) {
            this.m_expFilter.AddGood("世应相生合，财物不会丢。");
        }
        if (this.m_info.liuQin[2].index < 3) {
            text = "财爻在内卦，物品丢失在家中。";
        } else {
            text = "财爻在外卦，物品丢失在外面。";
        }
        this.m_expFilter.AddNeutral(text);
        // 100 marks "no branch found", since valid branches are 0 to 11.
        byte childZhi = 100;
        byte wealthIndex = this.m_info.liuQin[2].index;
        byte childIndex = this.m_info.liuQin[1].index;
        // The wealth side counts when its bYao[1] flag is 1 and takes bYao[0] as the branch, while
        // the child side counts when its flag is 2 and uses the child's own branch.
        byte wealthChangeZhi = this.m_info.liuQin[2].count > 0 && this.m_info.bYao[1][wealthIndex] == 1 ? this.m_info.bYao[0][wealthIndex] : (byte) 100;
        if (this.m_info.liuQin[1].count > 0 && this.m_info.bYao[1][childIndex] == 2) {
            childZhi = this.m_info.liuQin[1].zhi;
        }
        if (wealthChangeZhi != 100 || childZhi != 100) {
            // When both sides qualify, the wealth branch is the one named.
            byte animalZhi = wealthChangeZhi != 100 ? wealthChangeZhi : childZhi;
            text = String.format("财化子孙或子孙化财，物品丢失可能和属%s的动物有关。", Global.DiZhi[animalZhi]);
            this.m_expFilter.AddNeutral(text);
        }
        if (this.m_info.liuQin[3].count >= 2) {
            text = "卦中多个鬼爻，多人合盗。";
            this.m_expFilter.AddNeutral("卦中多个鬼爻，多人合盗。");
        }
        if (this.m_info.liuQin[3].count > 0) {
            if (this.m_info.liuQin[3].yao % 2 == 1) {
                text = "鬼爻为阳，盗贼多为男性。";
            } else {
                text = "鬼爻为阴，盗贼多为女性。";
            }
            this.m_expFilter.AddNeutral(text);
        }
        int guiShiRelation = Yao_Yao(this.m_info.liuQin[3].zhi, this.m_info.shi.zhi);
        // The thief turns himself in only when the ghost's relation to the world line is code 2 or
        // 3 and gIndex is 8; the same gIndex 8 also triggers the relative sentence below.
        if ((guiShiRelation == 2 || guiShiRelation == 3) && this.m_info.gua[0].gIndex == 8) {
            text = "卦遇归魂，又生世合世，贼有自首之意。";
            this.m_expFilter.AddGood("卦遇归魂，又生世合世，贼有自首之意。");
        }
        if ((this.m_info.liuQin[2].index < 3) && (this.m_info.liuQin[2].huaChu == 0 && this.m_info.gua[0].index == this.m_info.gua[2].index)) {
            text = "财在内卦，又化本宫内卦之财。物品在家里，或是家里人拿了。";
            this.m_expFilter.AddNeutral("财在内卦，又化本宫内卦之财。物品在家里，或是家里人拿了。");
        }
        if (this.m_info.gua[0].gIndex == 8) {
            text = "卦遇归魂，许是亲戚，或沾亲带故之人拿了。";
            this.m_expFilter.AddNeutral("卦遇归魂，许是亲戚，或沾亲带故之人拿了。");
        }
        // Adding 12 before the modulo keeps the difference non-negative; for example, world branch
        // 0 and ghost branch 6 give (0 - 6 + 12) % 12 = 6, which marks a clash.
        if (((this.m_info.shi.zhi - this.m_info.liuQin[3].zhi) + 12) % 12 == 6) {
            text = "官鬼冲世爻，小偷是仇人。";
            this.m_expFilter.AddBad("官鬼冲世爻，小偷是仇人。");
        }
        int movingPos = 0;
        while (true) {
            if (movingPos >= 6) {
                break;
            }
            // Fires on the first moving line whose zYao[1] value is 0 while the wealth score is 0,
            // and the break keeps it to a single sentence.
            if (this.m_input.zg[movingPos] > 50 && this.m_info.zYao[1][5 - movingPos] == 0 && this.m_info.liuQin[2].score == 0) {
                text = "卦逢兄动，又财弱。财物失散难找。";
                this.m_expFilter.AddBad("卦逢兄动，又财弱。财物失散难找。");
                break;
            }
            movingPos++;
        }
        if (this.m_info.dongCount > 2) {
            text = "动爻太多，情况复杂，寻找失物要多番折腾。";
            this.m_expFilter.AddBad("动爻太多，情况复杂，寻找失物要多番折腾。");
        }
        if (this.m_info.liuQin[2].huaChu == 7) {
            text = "财化入墓。财物深藏不可见";
            this.m_expFilter.AddBad("财化入墓。财物深藏不可见");
        }
        TLiuQinInfo wealthInfo = this.m_info.liuQin[2];
        // && binds tighter than ||, so a plain void wealth line always triggers this, while a void
        // reached by change counts only when yao is above 2.
        if (wealthInfo.bKong || wealthInfo.yao > 2 && wealthInfo.bHuaKong) {
            text = "财爻空亡，或动化空亡，所失之物找不回来。";
            this.m_expFilter.AddBad("财爻空亡，或动化空亡，所失之物找不回来。");
        }
        // Score 2 with state below 2 splits into two cases: a void wealth line gives the neutral
        // "found but damaged" sentence, and a non-void one gives the good sentence.
        if (wealthInfo.score == 2 && wealthInfo.state < 2) {
            if (wealthInfo.bKong) {
                text = "旺相、空亡虽可寻回，但有折损。";
                this.m_expFilter.AddNeutral("旺相、空亡虽可寻回，但有折损。");
            } else {
                text = "财爻得月令有气，或在生旺之地，其物未散，必然可寻。";
                this.m_expFilter.AddGood("财爻得月令有气，或在生旺之地，其物未散，必然可寻。");
            }
        }
        TLiuQinInfo wealthInfo2 = this.m_info.liuQin[2];
        boolean inInnerGua = wealthInfo2.index >= 0 && wealthInfo2.index < 3;
        // The four branches cover every combination of inner versus outer trigram and own versus
        // other palace, so text is always replaced before it is added.
        if (inInnerGua && this.m_info.gua[0].index == wealthInfo2.iGuaGong) {
            text = "财在内卦，又属本宫，其物未出家门。";
        } else if (!inInnerGua && this.m_info.gua[0].index != wealthInfo2.iGuaGong) {
            text = "财在外卦，又属他宫，物已出外，寻找难见。";
        } else if (inInnerGua && this.m_info.gua[0].index != wealthInfo2.iGuaGong) {
            text = "财爻虽在内卦，但不在本宫，其物在屋之外;";
        } else if (!inInnerGua && this.m_info.gua[0].index == wealthInfo2.iGuaGong) {
            text = "财虽在外卦，却属本宫，其物在宅内，而不在屋外。";
        }
        this.m_expFilter.AddNeutral(text);
        if (wealthInfo2.index == 5 && this.m_info.gua[0].index == wealthInfo2.iGuaGong) {
            this.m_expFilter.AddNeutral("财在六爻(上爻)又在本宫，所失之物在屋上。");
        }
        if (wealthInfo2.yao <= 2 && wealthInfo2.index == this.m_info.shi.index) {
            this.m_expFilter.AddGood("财爻安静持世，其物易找到。");
        }
        if (inInnerGua && wealthInfo2.wuXing == 2) {
            this.m_expFilter.AddNeutral("财爻临火在内卦，必在灶边、香火、炉、电器旁。");
        }
        if (wealthInfo2.index == 4 && wealthInfo2.iGuaGong != this.m_info.gua[0].index) {
            this.m_expFilter.AddNeutral("财爻在他宫，物在远处，财临五爻物在路边。");
        }
        if (wealthInfo2.index == 3 && wealthInfo2.iGuaGong != this.m_info.gua[0].index) {
            this.m_expFilter.AddNeutral("财爻在他宫，物在远处，财临四爻物在门前。");
        }
        // Only these four branch values add a storage-place sentence; any other branch leaves
        // locationText empty, so nothing is added.
        switch (wealthInfo2.zhi) {
            case 2:
                locationText = "丑土为金库，物在铜器、铁器中，或墙内砖壁角处。";
                break;
            case 5:
                locationText = "辰土为水库，物在水沟、溪畔、河边等。";
                break;
            case 8:
                locationText = "未土是木库，可在蔬菜果园中寻找，或埋于田野草地、树林中。";
                break;
            case 11:
                locationText = "戌土为火库，可在炉灶内外寻找，或埋于灰土内，高坡、冶炼、锅炉等处找。";
                break;
        }
        if (locationText.length() > 0) {
            this.m_expFilter.AddNeutral(locationText);
        }
        TLiuQinInfo wealthInfo3 = this.m_info.liuQin[2];
        byte wealthYao = wealthInfo3.index;
        // liuShen is indexed by the wealth line's position, so each of these checks pairs the
        // line's element with the spirit sitting on that same line.
        if (wealthInfo3.wuXing == 4 && this.m_info.liuShen[wealthYao] == 4) {
            this.m_expFilter.AddNeutral("财爻属金，在墙壁顶端，加螣蛇在瓦楞下。");
        }
        if (wealthInfo3.wuXing == 1 && this.m_info.liuShen[wealthYao] == 3) {
            this.m_expFilter.AddNeutral("财爻属木在梁上，临勾陈在储藏间，日辰作合在阁板上。");
        }
        if (wealthInfo3.wuXing == 0 && this.m_info.liuShen[wealthYao] == 0) {
            this.m_expFilter.AddNeutral("财爻属水在屋漏处，加玄武在房中暗角处。");
        }
        if (wealthInfo3.wuXing == 2) {
            this.m_expFilter.AddNeutral("财爻属火在天窗边或在厨灶屋内。");
        }
        TLiuQinInfo guiInfo = this.m_info.liuQin[3];
        if (guiInfo.bKong || guiInfo.count == 0) {
            this.m_expFilter.AddGood("鬼在空亡或无官鬼，自己遗失或忘记，非被盗窃。");
        }
        // The merged explanation is appended only when the filter produced text.
        String mergedExplain = this.m_expFilter.MergeExplain();
        if (mergedExplain.length() > 0) {
            header = header + mergedExplain;
        }
        // The timing section is always appended, using the same position, branch, visibility flag
        // and strength found at the start.
        String result = header + ("\n●定应期:" + DingYingQi(shown, state, yaoIndex, yongZhi));
        return result;
    }
}
