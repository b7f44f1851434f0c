/*
 * Builds the marriage reading text for one cast hexagram from the values held in m_info. P_HunYun
 * works through three sections in turn: the man's marriage reading, the wife's line for a man
 * asking, and the husband's line for a woman asking. For each section it clears m_expFilter, tests
 * a long series of conditions, adds each matching sentence as good, bad or neutral, and merges the
 * entries into the result string. The conditions lean on the helpers Yao_Yao, Get_Ji12Gong,
 * SearchYong and YaoState. Every test only reads m_info, so the checks can be reordered within a
 * section without changing what is found.
 */
package me.MelteNex.LiuYao;

public class CLiuYaoEx
{
    /**
     * Source of every value tested below; P_HunYun only reads it, so it must be filled before the
     * call.
     */
    private TGuaInfo m_info;
    /**
     * Chooses between the HTML heading with a coloured bold title and the plain-text heading.
     */
    private boolean  m_bHtml;
    /**
     * Appended twice after the heading to leave a blank line before the first section.
     */
    private String   m_txtWrap;
    /**
     * Collects the classified sentences of the current section; P_HunYun clears it before each
     * section and reads it back with MergeExplain.
     */
    MExplainFilter   m_expFilter;

    /**
     * Returns the heading followed by the merged text of the three sections, each ending in a
     * separator line except the last.
     */
    public String P_HunYun() 
    {
        String Expl, Expl_Man, Expl_Wife;

        // Scratch integers reused across many unrelated tests; each block assigns them again
        // before reading them, apart from a few read right after a loop.
        int a, b=0, c=0, d=0, e=0, f=0, i=0, j=0;
        // Single-element arrays act as out-parameters: SearchYong and YaoState write into them and
        // the code reads back index 0.
        byte yong[]         = new byte[1];
        byte Pstate[]       = new byte[1];
        byte yaoLevel[]     = new byte[1];
        int wYS[]           = new int[1];
        int GuYS[]          = new int[1];
        byte hidYao[]       = new byte[1];
        StringBuffer Pointui= new StringBuffer();
        if( m_bHtml ) 
            Expl = String.format("<b><font color='#0000ff'>%s预测：</font></b>（男看妻财，女看官鬼，配合世应）%s%s", Global.EventClass[7], m_txtWrap, m_txtWrap);
        else               
            Expl = String.format("%s预测：（男看妻财，女看官鬼，配合世应）%s%s", Global.EventClass[7], m_txtWrap, m_txtWrap);
        // Clearing first matters because the filter is a field; leftover entries from an earlier
        // call would otherwise be merged into this section.
        m_expFilter.Clear();

        /////////////////////////////////////////////////////
        ///////////            男测婚姻               ///////////
        a=Yao_Yao(m_info.shi.zhi,m_info.ying.zhi);
        // Yao_Yao result codes 2, 3 and 5 between the shi and ying branches all lead to the same
        // favourable sentence.
        if((a==2)||(a==3)||(a==5))m_expFilter.AddGood("世应相生合，婚姻易成而吉利。");

        a=Yao_Yao(m_info.shi.zhi,m_info.liuQin[3].zhi);
        // Either the shi line's zYao[1] value is 3, or liuQin[3] is present and Yao_Yao gives 2.
        // In both cases liuQin[3].state must also be below 2.
        if((m_info.zYao[1][m_info.shi.index] == 3 || (m_info.liuQin[3].count > 0 && a == 2)) && m_info.liuQin[3].state < 2 )
            m_expFilter.AddGood("官鬼持世、合世且旺相，婚美而白头到老。");
        
        a=Yao_Yao(m_info.shi.zhi,m_info.liuQin[2].zhi);
        b=m_info.liuQin[2].huaChu;
        // Needs liuQin[2] present, a Yao_Yao code of 2 or 3 with shi, yao above 2, state below 2,
        // and huaChu equal to 0, 4, 6 or 10.
        if(m_info.liuQin[2].count > 0 && (a == 2 || a == 3) && m_info.liuQin[2].yao > 2 && m_info.liuQin[2].state < 2 && (b == 0 || b == 4 || b == 6 || b == 10))
            m_expFilter.AddGood("财爻旺动生合世爻，且化吉，夫妻恩爱定白头。");
        
        // Pairs the six lines as 0–3, 1–4 and 2–5. All three pairs giving code 2 adds the good
        // sentence, and all three giving code 1 adds the bad one; mixed results add nothing.
        a=Yao_Yao(m_info.zYao[0][0],m_info.zYao[0][3]);
        b=Yao_Yao(m_info.zYao[0][1],m_info.zYao[0][4]);
        c=Yao_Yao(m_info.zYao[0][2],m_info.zYao[0][5]);
        if(a==2&&b==2&&c==2) m_expFilter.AddGood("测婚之事，卦逢六合，为大吉之象。");
        if(a==1&&b==1&&c==1) m_expFilter.AddBad("测婚忌逢六冲，冲之婚姻难成。");
        // Both scores must be high: liuQin[2].score at least 2 and liuQin[3].score exactly 2.
        if((m_info.liuQin[2].score>=2)&&(m_info.liuQin[3].score==2))
            m_expFilter.AddGood("财官二爻都生旺，对象身体健康。");
        // Adding 10 keeps the difference positive before %5. For example, shi.wuXing 1 and
        // ying.wuXing 2 give (1-2+10)%5 = 4, and reversed they give 1; only 4 and 1 produce a
        // sentence.
        a=(m_info.shi.wuXing-m_info.ying.wuXing+10)%5;
        if(a==4)
            m_expFilter.AddNeutral("世生应，自己求对方。");
        if(a==1)
            m_expFilter.AddNeutral("应生世，对方求自己。");
        // riKong holds two branch values; the shi counts as empty only when its zhi matches either
        // one and its yao is 2 or less.
        if(((m_info.shi.zhi==m_info.riKong[0])||(m_info.shi.zhi==m_info.riKong[1]))&&(m_info.shi.yao<=2))
            m_expFilter.AddNeutral("世空自己不实。");
        if(((m_info.ying.zhi==m_info.riKong[0])||(m_info.ying.zhi==m_info.riKong[1]))&&(m_info.ying.yao<=2))
            m_expFilter.AddNeutral("应空对方不实。");
        
        if(m_info.liuQin[4].count==0)
            m_expFilter.AddBad("父母为文书，为主婚之人，卦无父母，定无头绪。");
        // Gz[2]%12 reduces the value to the 0–11 range so it can be compared with a zhi directly.
        a=Yao_Yao(m_info.Gz[2]%12,m_info.liuQin[4].zhi);
        if(m_info.liuQin[4].count>0 && (a==2 || m_info.liuQin[4].zhi==m_info.Gz[2]%12))
            m_expFilter.AddGood("日辰与父母爻合，或日辰临父母爻，婚期已定。");
        if(m_info.ying.yao<=2)
            m_expFilter.AddGood("测婚应爻宜安静，必定应诺。");

        // Flags whether each line sits in the lower three positions (index 0–2). Equal flags mean
        // liuQin[3] and liuQin[2] are both in the lower half or both in the upper half.
        a=(m_info.liuQin[3].index<3)?1:0;
        b=(m_info.liuQin[2].index<3)?1:0;
        if( (m_info.shi.zhi==m_info.ying.zhi)&&(a==b)&&(m_info.liuQin[3].count>0)&&(m_info.liuQin[2].count>0))
            m_expFilter.AddGood("世应比和，官鬼妻财又同为一宫，亲上加亲。");
        a=Yao_Yao(m_info.Gz[2]%12,m_info.shi.zhi);
        if( (m_info.shi.zhi==m_info.ying.zhi)&&(a==2))
            m_expFilter.AddGood("世应比和，得日辰合世，得媒人之力。");
        
        e=0;
        // Adds one for each '1' or '3' character and subtracts one for any other. A total of 6 or
        // -6 therefore means all six characters fall in the same group.
        for(i=0;i<6;i++)
            if( m_info.gua[0].yao[i]=='1'  || m_info.gua[0].yao[i]=='3')
                e++;
            else
                e--;
        if((e==6)||(e==-6))
            m_expFilter.AddBad("卦遇纯阳纯阴，婚姻不顺。");
        if( m_info.gua[0].index==4 && m_info.gua[0].gIndex==2 )
            m_expFilter.AddBad("卦遇《风天小畜》，夫妻难白头。");

        a=m_info.liuQin[3].zhi;
        b=m_info.liuQin[2].zhi;
        if( (m_info.liuQin[3].state>=2) && (m_info.liuQin[2].state>=2) && 
            ((a==m_info.riKong[0])||(a==m_info.riKong[1]) ||(b==m_info.riKong[0]) ||(b==m_info.riKong[1])) )
            m_expFilter.AddBad("财官休囚空破，破散之婚。");
        a=m_info.shi.zhi;
        b=m_info.ying.zhi;
        if( ((a==m_info.riKong[0])||(a==m_info.riKong[1])) && (m_info.shi.yao<=2) &&
            ((b==m_info.riKong[0])||(b==m_info.riKong[1])) && (m_info.ying.yao<=2) )
            m_expFilter.AddBad("世应俱空，不仅徒劳费力，成而终悔。");
        // liuShen value 0 at the line of liuQin[0] is the condition paired with the 玄武 sentence.
        if( (m_info.liuQin[0].yao>2)&&(m_info.liuQin[0].count>0)&&(m_info.liuShen[m_info.liuQin[0].index]==0))
            m_expFilter.AddBad("兄弟临玄武发动，防诈骗。");
        // Adding 12 before %12 keeps the result in 0–11. Branches six apart, such as 3 and 9, give
        // 6.
        if( (m_info.shi.zhi-m_info.ying.zhi+12)%12==6 )
            m_expFilter.AddBad("世应相冲，夫妻反目。");
        a=m_info.liuQin[3].index;
        b=m_info.liuQin[0].index;
        // Bad when liuQin[3] moves and bYao[1] at its index is 3, or when liuQin[0] moves and
        // bYao[1] at its index is 0.
        if( ((m_info.liuQin[3].count>0)&&(m_info.liuQin[3].yao>2)&&(m_info.bYao[1][a]==3))||
            ((m_info.liuQin[0].count>0)&&(m_info.liuQin[0].yao>2)&&(m_info.bYao[1][b]==0)) )
            m_expFilter.AddBad("鬼化鬼或兄化兄发动，婚事反复，阻隔难成。");

        if( m_info.dongCount==0 )
            m_expFilter.AddGood("六爻安静家和睦。");
        // Moving lines are characters above '2'. The string is read from the end (i = 0 reads
        // yao[5]) while zYao[1] is indexed by i, so the two arrays run in opposite order.
        for( i = 0; i < 6; ++i )
            if( m_info.gua[0].yao[5 - i] > '2' )
            {
                String buf="";
                // Values other than 0, 2, 3 and 4 leave buf empty, and the length check skips
                // them.
                switch( m_info.zYao[1][i] )
                {
                case 0:buf="兄动夫妻不和。";break;
                case 2:buf="财动公婆不和。";break;
                case 3:buf="鬼动妯娌不和。";break;
                case 4:buf="父动子侄不和。";break;
                }
                if (buf.length() > 0)
                    m_expFilter.AddBad(buf);
            }

        // Recomputes the pair codes on zYao, then checks the changed lines in bYao only when at
        // least one line moves. The sentence needs all three pairs to go from code 1 to code 2.
        a=Yao_Yao(m_info.zYao[0][0],m_info.zYao[0][3]);
        b=Yao_Yao(m_info.zYao[0][1],m_info.zYao[0][4]);
        c=Yao_Yao(m_info.zYao[0][2],m_info.zYao[0][5]);
        if((a==1)&&(b==1)&&(c==1)&&(m_info.dongCount>0))
        {
            d=Yao_Yao(m_info.bYao[0][0],m_info.bYao[0][3]);
            e=Yao_Yao(m_info.bYao[0][1],m_info.bYao[0][4]);
            f=Yao_Yao(m_info.bYao[0][2],m_info.bYao[0][5]);
            if( (d==2)&&(e==2)&&(f==2))
                m_expFilter.AddGood("卦逢六冲变六合，散而和，离而复。");
        }
        if((m_info.liuQin[3].count==2)&&(m_info.liuQin[2].count==2))m_expFilter.AddBad("官爻两重，财爻两逢，再娶再嫁之象，或者各有所欢。");
        // Also true when the shi line's huaChu is 20, even if the branches are not six apart.
        if( (((m_info.shi.zhi-m_info.bYao[0][m_info.shi.index]+12)%12)==6) || m_info.shi.huaChu==20 )
            m_expFilter.AddBad("世爻化退或化冲，婚后夫妻有二心。");
        a=Yao_Yao(m_info.liuQin[2].zhi,m_info.liuQin[3].zhi);
        if((m_info.liuQin[2].yao>2)&&(m_info.liuQin[3].yao>2)&&(a==2))
            m_expFilter.AddNeutral("财官两爻俱动相合，必是先通后娶。");
        // Stops at the first moving line whose bHuaKong is set, since one such line is enough.
        int huaKong=0;
        for(i=0;i<6;i++)
            if(m_info.yaoQin[i].yao>2 && m_info.yaoQin[i].bHuaKong )
            {
                huaKong = 1;
                break;
            }
        if( huaKong > 0) 
            m_expFilter.AddBad("动爻化空亡，则必有退悔之意。");
        // Fires when liuQin[4] moves with state below 2 and liuQin[1] is either empty (bKong) or
        // absent (count 0).
        if( (m_info.liuQin[4].yao>2)&&(m_info.liuQin[4].state<2)&&(m_info.liuQin[1].bKong||m_info.liuQin[1].count==0))
            m_expFilter.AddBad("父母当权发动，子孙爻空亡、伏藏，此为事未定准。");
        if((m_info.shi.qin == 3) && (m_info.ying.qin == 2)) 
            m_expFilter.AddGood("世爻为官鬼，应爻为妻财，此为阴阳得位，必然夫秉男权，妻操妇道，定然夫唱妇随。");
        if( (m_info.ying.qin == 3) && (m_info.shi.qin == 2) ) 
            m_expFilter.AddBad("应爻持官鬼，而世爻持妻财，此为阳阴失位之象，必然夫权妻夺，或男随女嫁，即入赘为婿。");
        TLiuQinInfo p1 = m_info.liuQin[4];
        if( (p1.count == 0) || p1.bKong ) 
            m_expFilter.AddNeutral("父母为主婚之人，若不上卦或空亡，心是自由恋爱，未经媒人介绍。");
        
        i=0;
        // Counts every moving line, adding one more when bYao[1] at its index is 4. Two moving
        // lines, or one moving line whose changed value is 4, reach the threshold of 2.
        for( int iQ=0 ; iQ < 6 ; ++iQ )
        {
            TLiuQinInfo p2=m_info.yaoQin[iQ];
            if(p2.yao>2)
            {
                ++i;
                if(m_info.bYao[1][p2.index]==4)
                    ++i;
            }
        }
        if(i>=2)
            m_expFilter.AddNeutral("卦中父母两重动或父化父，为有两个主婚。");

        // Repeats the test from above but files it as neutral, so both sentences can appear.
        i=Yao_Yao(m_info.Gz[2]%12,m_info.liuQin[4].zhi);
        if( (i==2)||((m_info.Gz[2]%12)==m_info.liuQin[4].zhi) ) 
            m_expFilter.AddNeutral("日辰与父母爻作合，或日辰为父母，可断成婚日期已经定出来了。");
        //取间爻为媒人：一动一静取动者，否则取旺者，再否则取近世者
        if((m_info.yaoQin[m_info.iJian1].yao>2)&&(m_info.yaoQin[m_info.iJian2].yao>2))f=-1;
        else if((m_info.yaoQin[m_info.iJian1].yao<=2)&&(m_info.yaoQin[m_info.iJian2].yao<=2))f=-1;
        else
        {
            // Reached only when exactly one of the two lines moves; the moving one becomes f.
            if(m_info.yaoQin[m_info.iJian1].yao>2) f=m_info.iJian1;
            if(m_info.yaoQin[m_info.iJian2].yao>2)f=m_info.iJian2;
        }
        // When neither or both move, the line with the lower state wins. On equal states f stays
        // -1 for the distance test.
        if(f==-1)
        {
            if(m_info.yaoQin[m_info.iJian1].state<m_info.yaoQin[m_info.iJian2].state)f=m_info.iJian1;
            else if(m_info.yaoQin[m_info.iJian1].state>m_info.yaoQin[m_info.iJian2].state)f=m_info.iJian2;
        }
        if(f==-1)
        {
            // Picks the line nearer the shi index. For example, shi at 2 with the two lines at 0
            // and 3 gives distances 2 and 1, so iJian2 is chosen; equal distances also go to
            // iJian2.
            a=m_info.yaoQin[m_info.iJian1].index-m_info.shi.index;
            if(a<0)a=-a;
            b=m_info.yaoQin[m_info.iJian2].index-m_info.shi.index;
            if(a<(b>=0?b:-b))f=m_info.iJian1;
            else f=m_info.iJian2;
        }
        if(f!=-1)
        {
            p1=m_info.yaoQin[f];
            String buf="测媒人看间爻，";
            // An odd yao value is read as male and an even one as female.
            if((p1.yao%2)==1)
                buf+="为男性，";
            else
                buf+="为女性，";
            // A moving line is always described as older; only a static line goes through the
            // Get_Ji12Gong age test.
            if(p1.yao>2)
                buf+="年长之人。";
            else
            {
                // Maps wuXing to a stem-like index. wuXing 0 gives (−1+10)%10 = 9, and wuXing 2
                // gives 3. The Get_Ji12Gong result then picks the age band: 10, 11, 0 or 1 for
                // young, 2 to 4 for middle, anything else for old.
                e=(2*p1.wuXing-1+10)%10;
                i=Get_Ji12Gong(e,(m_info.Gz[2]%12));
                if(i==10||i==11||i==0||i==1) 
                    buf+="青年人。";
                else if( i==2 || i==3 || i==4 )
                    buf+="中年人。";
                else 
                    buf+="老年人。";
            }
            m_expFilter.AddNeutral(buf);
        }
        // Merged only after every man's-marriage test, so the filter can work over the full set of
        // entries; empty output adds nothing before the separator.
        Expl_Man=m_expFilter.MergeExplain();
        if(Expl_Man.length()>0)
            Expl+=Expl_Man;
        Expl+="=============男测婚姻========\n";

        ///////////////////////////////////////////////////
        ///////////            男测妻财             ///////////
        m_expFilter.Clear();
        //寻找妻财用神。
        SearchYong( (byte) 2, yong, hidYao, Pstate );
        // Numbering in the text is one-based, so a line index of 2 prints as 3.
        wYS[0] = yong[0];
        //取旺相休囚死.
        YaoState( "妻财", wYS[0], Pstate[0], GuYS, yaoLevel, Pointui );
        String buf = Pointui.toString().trim();
        // A zero hidYao prefixes the hidden-line wording; any other value gives the plain line
        // label.
        if( hidYao[0] == 0 )
            buf = String.format("可看伏神 %d爻妻财", wYS[0] + 1) + buf;
        else
            buf = String.format(" %d爻妻财", wYS[0] + 1) + buf;

        // GuYS values 0, 1 and 2 map to bad, neutral and good. Any other value adds nothing, and
        // buf is overwritten below.
        switch( GuYS[0] ) 
        {
        case 0:
            buf += "财爻偏弱，主妻貌不佳，或身体、能力弱。";
            m_expFilter.AddBad(buf);
            break;
        case 1:
            buf += "财爻平和，主妻一般。";
            m_expFilter.AddNeutral(buf);
            break;
        case 2:
            buf += "财爻偏强，主妻貌美，或聪明能干。";
            m_expFilter.AddGood(buf);
            break;
        }
        // The wuXing sentence is chosen and added only while liuQin[2].state is below 2. Values 0
        // to 4 each have their own text.
        if( m_info.liuQin[2].state < 2 )
        switch( m_info.liuQin[2].wuXing ) 
        {
        case 0:
            buf = "男才女貌看用神，水为用神，性情聪慧且多巧。";
            break;
        case 1:
            buf = "男才女貌看用神，木为用神，身高秀丽。";
            break;
        case 2:
            buf = "男才女貌看用神，火为用神，旺而红润，但发少面黄赤。";
            break;
        case 3:
            buf = "男才女貌看用神，土为用神，多为敦厚，肥而不高。";
            break;
        case 4:
            buf ="男才女貌看用神，金为用神，必然是男清女秀好仪容。";
            break;
        }
        if( m_info.liuQin[2].state < 2 )
            m_expFilter.AddGood(buf);

        // Requires the wealth branch to differ from both riKong values, a state below 2 and a
        // score of at least 1.
        if( m_info.liuQin[2].zhi != m_info.riKong[0] &&
            m_info.liuQin[2].zhi != m_info.riKong[1] && m_info.liuQin[2].state < 2 && 
            m_info.liuQin[2].score >= 1 )
            m_expFilter.AddGood("财爻不空，且旺相，吉利。");
        // liuShen values 3, 4 and 5 are the ones paired with the weak-appearance sentence.
        if( (m_info.liuQin[2].state >= 2) && ( m_info.liuQin[2].score == 0 ) &&
            ( (m_info.liuShen[m_info.liuQin[2].index] == 3 || m_info.liuShen[m_info.liuQin[2].index] == 4) || m_info.liuShen[m_info.liuQin[2].index] == 5 ) )
            m_expFilter.AddBad("财爻衰弱，临勾陈、螣蛇、白虎，相貌不佳。");

        if( (m_info.zYao[1][m_info.ying.index] == 2 && (m_info.ying.state < 2) && (m_info.ying.score == 2)) ) 
            m_expFilter.AddGood("男遇应爻妻财而临旺地，妻貌美而德重。");

        if( (m_info.liuShen[m_info.liuQin[2].index] == 1) && (m_info.liuQin[2].count > 0) ) 
            m_expFilter.AddGood("财临青龙，女方陪嫁必多。");

        if( m_info.liuQin[2].count>0 && m_info.liuQin[2].huaChu==10 )
            m_expFilter.AddGood("财化进神，嫁资多。");

        if( m_info.liuQin[2].count > 0 && m_info.bYao[1][m_info.liuQin[2].index] == 1 ) 
            m_expFilter.AddGood("财化子孙，定带儿女来。");

        if( (m_info.liuQin[2].state >= 2) && (m_info.ying.state >= 2) ) 
            m_expFilter.AddBad("财爻、应爻休囚，贫家之女。");

        if( (m_info.liuQin[2].state < 2) && (m_info.ying.state < 2) ) 
            m_expFilter.AddGood("财爻、应爻旺相，富家贤良发福之女。");

        if( m_info.zYao[1][m_info.ying.index] == 3 ) 
            m_expFilter.AddNeutral("应临官鬼，女方嫁资不多。");

        if( (m_info.gua[0].index == 0) && (m_info.gua[0].gIndex == 2) ) 
            m_expFilter.AddBad("遇《天风姤》卦，夫妻难白头。");

        a=Yao_Yao(m_info.liuQin[2].zhi,m_info.shi.zhi);
        if( (m_info.liuQin[2].count > 0) && ( (a == 2 || a == 3) )&&m_info.liuQin[2].huaChu==10 )
            m_expFilter.AddGood("财爻生合世爻，化进神，忠心实意。"); 

        if( m_info.liuQin[2].count == 2 ) 
            m_expFilter.AddBad("卦中两财，是多婚之象。"); 

        if( m_info.zYao[1][m_info.shi.index] == 2 ) 
            m_expFilter.AddNeutral("财爻持世，妻夺夫权。");

        i=m_info.shi.index;
        if( (m_info.zYao[1][i] == 0) && (m_info.shi.yao > 2) && ((m_info.liuShen[i] == 5)) ) 
        {
            m_expFilter.AddBad("兄弟爻持世，又临白虎发动，对妻极为不利。");
        }
        if( (m_info.shi.yao % 2 == 1) && (m_info.ying.yao % 2 == 0) ) 
            m_expFilter.AddGood("男测女，世宜阳，应宜阴，此为阴阳得位，夫妻之道。");

        p1 = m_info.liuQin[2];
        // liuQin[2] is absent (count 0), and the visible line at its index has qin 3.
        if( p1.count == 0 && (m_info.yaoQin[p1.index].qin == 3) ) 
        {
            m_expFilter.AddBad("妻财伏藏在官鬼之下，也可断女必有夫在家。");
        }
        if( (m_info.shi.qin == 3) && (m_info.liuShen[m_info.shi.index] == 4) && (m_info.liuQin[2].score == 2) && (m_info.liuQin[2].state < 2) ) 
        {
            m_expFilter.AddNeutral("世爻临鬼蛇，而财爻得时旺相，青龙得地者，这种情况是因女方姿色过人，而设计谋圈套面娶之。");
        }
        if( (m_info.shi.qin == 0) && (m_info.liuShen[m_info.shi.index] == 0) ) 
        {
            m_expFilter.AddNeutral("世爻临玄武兄弟，必因对方欠债无力偿还，而欲谋娶其家之女。");
        }

        // Counts code 2 links from the wealth branch to the Gz[1] and Gz[2] branches and to every
        // other line, skipping its own index. More than two links, plus a changed value of 1,
        // triggers the sentence.
        i=0;
        j=Yao_Yao(m_info.liuQin[2].zhi,m_info.Gz[1]%12);
        if( j== 2 ) 
            ++i;
        j=Yao_Yao(m_info.liuQin[2].zhi,m_info.Gz[2]%12);
        if( j== 2 ) 
            ++i;
        for( int iQ=0 ; iQ < 6 ; ++iQ )
        {
            TLiuQinInfo p2 = m_info.yaoQin[iQ];
            if (iQ == m_info.liuQin[2].index) 
                continue;
            j=Yao_Yao(m_info.liuQin[2].zhi,p2.zhi);
            if( j== 2 ) 
                ++i;
        }
        if((i>2 )&&(m_info.bYao[1][m_info.liuQin[2].index]==1))
            m_expFilter.AddBad("财遇合多而化出子孙，必是三陪小姐，但由于化子孙则有从良之象。");

        //妻的相貌。
        buf = "占测女方相貌，需看财爻。";

        if( m_info.liuQin[2].state < 2 ) 
            buf+="遇月令旺者，必然体胖而健壮。";
        else
            buf+="遇月令衰，则体弱身瘦。";

        // Same mapping as above: wuXing is turned into an index and checked against the day
        // branch. Results 0, 2, 3 or 4 count as strong.
        i=Get_Ji12Gong((2*m_info.liuQin[2].wuXing-1+10)%10,m_info.Gz[2]%12);
        if( i==0 || i==2 || i==3 || i==4 ) 
            buf+="日辰旺者，容貌必佳。";
        else
            buf+="日辰衰弱，貌必丑。";
        m_expFilter.AddNeutral(buf);
        //嫁妆：财爻生合世爻，并得日辰、动爻生扶
        a=(m_info.liuQin[2].wuXing+4)%5;
        // One point comes from the shi link, one from the day branch, and one from each moving
        // line that has a code 2 link or the matching DiZhiwxJ value. Two points are enough.
        b=0;
        if( ( Yao_Yao(m_info.liuQin[2].zhi,m_info.shi.zhi) ==2 )||((m_info.shi.wuXing+4)%5==m_info.liuQin[2].wuXing))b=1;
        if( (Yao_Yao(m_info.liuQin[2].zhi,m_info.Gz[2]%12) ==2 )||(Global.DiZhiwxJ[m_info.Gz[2]%12]==a))b++;
        for( int iQ = 0 ; iQ < 6 ; ++iQ )
        {
            TLiuQinInfo p2=m_info.yaoQin[iQ];
            if(p2.yao<=2)continue;
            if((Yao_Yao(m_info.liuQin[2].zhi,p2.zhi)==2)||((Global.DiZhiwxJ[p2.zhi]==a)))b++;
        }
        if( b>=2) 
            m_expFilter.AddGood("财爻又代表嫁妆财物，若生合世爻，又得日辰动爻生扶，嫁妆必多而贵重。");

        buf = "";
        // liuShen values 4 and 5 share one sentence; values not listed leave buf empty and nothing
        // is added.
        switch( m_info.liuShen[m_info.liuQin[2].index] )
        {
        case 1:
            buf="妻财临青龙，嫁妆为家电、轿车，";
            break;
        case 5:
        case 4:
            buf="妻财临螣蛇、白虎，则随嫁之物必是过时物品，即嫁妆不贵重不时尚。";
            break;
        case 3:
            buf="妻财临勾陈，可断嫁妆为楼房。";
            break;
        }
        if (buf.length() > 0)
            m_expFilter.AddNeutral(buf);

        a=0;
        b=0;
        // Looks only at moving lines whose qin is 2, counting changed values of 2 and 1 separately
        // so that both sentences can appear.
        for( int iQ=0 ; iQ < 6 ; ++iQ )
        {
            TLiuQinInfo p2=m_info.yaoQin[iQ];
            if(p2.yao<=2)continue;
            if(p2.qin!=2)continue;
            if( m_info.bYao[1][p2.index] == 2 ) 
                ++a;
            if( m_info.bYao[1][p2.index] == 1 ) 
                b++;
        }
        if(a>0)
            m_expFilter.AddGood("占婚遇财化财，为有赠嫁，陪嫁多。");
        if(b>0)
            m_expFilter.AddNeutral("财爻化子，则是带子嫁夫。");
        Expl_Wife= m_expFilter.MergeExplain();
        if( Expl_Wife.length()>0 ) 
            Expl+=Expl_Wife;
        // The rest of the method reuses yong, hidYao, Pstate, GuYS, yaoLevel and Pointui, so the
        // values from the wife section are replaced here.
        Expl+="=============女测婚姻========\n";

        ////////////////////////////////////////////////////////////////////////////
        m_expFilter.Clear();
        //寻找配夫星。
        SearchYong((byte) 3, yong, hidYao, Pstate );
        wYS[0]  = yong[0];
        YaoState( "官鬼", wYS[0], Pstate[0], GuYS, yaoLevel, Pointui );
        buf = Pointui.toString().trim();
        if( hidYao[0] == 0 )
            buf = String.format("可看伏神 %d爻官鬼", wYS[0] + 1) + buf;
        else
            buf = String.format(" %d爻官鬼", wYS[0] + 1) + buf;

        // Same three-way split as the wealth section. An unmatched GuYS adds nothing.
        if( GuYS[0] == 0 ) 
        {
            buf += "官爻偏弱，主夫貌不佳，或身体、能力弱。";
            m_expFilter.AddBad(buf);
        }
        else if( GuYS[0] == 1 ) 
        {
            buf += "官爻平和，主夫一般。";
            m_expFilter.AddNeutral(buf);
        }
        else if( GuYS[0] == 2 )
        {
            buf += "官爻偏强，主夫英俊，或聪明能干。";
            m_expFilter.AddGood(buf);
        }

        // Mapping keyed on liuQin[3].wuXing. The sentence is added only while its state is below
        // 2.
        if( m_info.liuQin[3].state < 2 )
        {
            switch( m_info.liuQin[3].wuXing ) 
            {
            case 2:
                buf = "男才女貌看用神，火为用神，旺而红润，但发少面黄赤。";
                break;
            case 1:
                buf = "男才女貌看用神，木为用神，身高健壮。";
                break;
            case 0:
                buf = "男才女貌看用神，水为用神，精明能干。";
                break;
            case 3:
                buf = "男才女貌看用神，土为用神，多为敦厚，肥而不高。";
                break;
            case 4:
                buf = "男才女貌看用神，金为用神，必然是男清女秀好仪容。";
                break;
            }
            m_expFilter.AddGood(buf);
        }
        if( (m_info.liuQin[3].zhi != m_info.riKong[0]) && (m_info.liuQin[3].zhi != m_info.riKong[1]) && (m_info.liuQin[3].state < 2) && (m_info.liuQin[3].score >= 1) ) 
            m_expFilter.AddGood("官爻不空，且旺相，吉利。");
        if( (m_info.liuQin[3].state >= 2) && (m_info.liuQin[3].score == 0) && ((m_info.liuShen[m_info.liuQin[3].index] == 3) || (m_info.liuShen[m_info.liuQin[3].index] == 4) || (m_info.liuShen[m_info.liuQin[3].index] == 5)) ) 
            m_expFilter.AddBad("官爻衰弱，临勾陈、螣蛇、白虎，相貌不佳。");
        if( m_info.liuShen[m_info.liuQin[3].index] == 1 && ( m_info.liuQin[3].count > 0 ) )
            m_expFilter.AddGood("官爻遇龙，男必贵。");
        if( (m_info.liuQin[3].state < 2) && (m_info.ying.state < 2) ) 
            m_expFilter.AddGood("官爻、应爻旺相，男方富有。");
        if( (m_info.liuQin[3].state >= 2) && (m_info.ying.state >= 2) ) 
            m_expFilter.AddBad("官爻、应爻休囚，男方贫穷。");

        if( (m_info.liuShen[m_info.shi.index] == 4) && (m_info.zYao[1][m_info.shi.index] == 0) ) 
            m_expFilter.AddBad("世临兄蛇，男家吝啬，礼不多。");
        if( m_info.liuQin[3].count == 2 ) m_expFilter.AddBad("卦中两官，多婚之象。");

        if( m_info.zYao[1][m_info.shi.index] == 3 ) 
            m_expFilter.AddNeutral("官爻持世，妻夺夫权。");
        if( m_info.zYao[1][m_info.shi.index] == 1 ) m_expFilter.AddBad("女忌子孙持世，主伤夫。"); 
        if( (m_info.shi.yao % 2 == 0) && (m_info.ying.yao % 2 == 1) ) 
            m_expFilter.AddGood("女测男，世宜阴，应宜阳，此为阴阳得位，夫妻之道。");
        p1 = m_info.liuQin[3];
        if( (p1.count == 0) && (m_info.yaoQin[p1.index].qin == 2) ) 
            m_expFilter.AddBad("官鬼伏藏在财爻之下，可断男是有妇之夫。");
        // The day branch gives one point and the moving lines give at most one, because the loop
        // stops at the first match. b equals 2 only when both sources match.
        if( !m_info.liuQin[3].bKong ) 
        {
            a=(m_info.liuQin[2].wuXing+3)%5;
            b=0;
            if(Global.DiZhiwxJ[m_info.Gz[2]%12]==a) b=1;
            for( i=0; i < 6; ++i )
            {
                TLiuQinInfo p2 = m_info.yaoQin[i];
                if(p2.yao<=2) continue;
                if(p2.wuXing==a)
                {
                    b++;
                    break;
                }
            }
            if( b == 2 ) 
                m_expFilter.AddNeutral("官鬼爻不空，而动爻、日辰克妻财，必是生离改嫁。");
        }
        // liuQin[2] is absent, and the line at its index has qin 3 and is itself empty.
        i=m_info.liuQin[2].index;
        if( (m_info.liuQin[2].count == 0) && (m_info.yaoQin[i].qin == 3) && m_info.yaoQin[i].bKong ) 
            m_expFilter.AddBad("财爻伏空鬼之下，女占此卦必是未婚夫死为望门寡。");

        /////////相貌
        buf = "占测男方相貌，需看官爻。";

        if (m_info.liuQin[3].state < 2) 
            buf += "遇月令旺者，必然体胖而健壮。";
        else
            buf += "遇月令衰，则体弱身瘦。";

        // Same strong-day test as the wife's appearance, applied here to liuQin[3].
        i=Get_Ji12Gong((2*m_info.liuQin[3].wuXing-1+10)%10,m_info.Gz[2]%12);
        if( i==0 || i==2 || i==3 || i==4 ) 
            buf+="日辰旺者，容貌必佳。";
        else
            buf+="日辰衰弱，貌必丑。";
        m_expFilter.AddNeutral(buf);
        // No emptiness check is needed because an empty merge leaves Expl unchanged.
        Expl += m_expFilter.MergeExplain();
        return Expl;
    }
}
