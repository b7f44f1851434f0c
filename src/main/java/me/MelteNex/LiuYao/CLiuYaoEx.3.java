/*
 * Builds a Chinese text description and numeric ratings for one line of a hexagram by comparing
 * its earthly branch with the month and day branches held in m_info. The text overload of YaoState
 * appends seasonal strength, day-branch stage, change type, void status,
 * clash/combine/harm/punishment relations and three-branch combinations, then calls ShenShaHint
 * and YaoScore for the bracketed tail. The other YaoState overload repeats only the numeric and
 * change-type work. The remaining helpers classify branch pairs and triples into integer codes.
 * Branches are indices into Global.DiZhi, with 0 to 11 assumed by the table lookups; m_info must
 * be set before any call.
 */
package me.MelteNex.LiuYao;

public class CLiuYaoEx {
    /**
     * Labels indexed by the value looked up in aWangXiangListGongYn, so position 0 is the
     * strongest.
     */
    private static final String WangXiang[] =  {"旺", "相", "休", "囚", "死"}; // 旺相休囚死
    /**
     * Supplies Gz, where index 1 is the month and index 2 the day, both reduced by %12 to a
     * branch; it also supplies bYao[0], read per line as the changed branch, and dongCount.
     */
    private TGuaInfo m_info; // 卦信息

    /**
     * Outputs go through single-element arrays: resLong[0] gets 0 to 2 strength points,
     * iTypeChanged[0] gets the change code, and resStr is cleared and refilled. iTypeChanged is
     * written only when dongCount is above 0.
     */
    private void YaoState(String strShi, int iYao,  int iDiZhi, int[] resLong, byte[] iTypeChanged, StringBuffer resStr) { // 爻状信息
        // Maps an element difference from 0 to 4 onto a WangXiang index.
        byte aWangXiangListGongYn[] = {0, 1,4,3,2}; // 日月比旺相休囚死
        byte aWangXiangPointsShiYn[] = {1,1,0,0,0}; // 旺相休囚死对得分影响
        byte aRiChenOffset[] = {9,0,3,9,6}; // 各五行长生之支
        // Adjacent entries form pairs: an even k pairs with k+1, and an odd k with k-1.
        byte aLiuHeYn[] = {1,2,3,0,4,11,5,10,6,9,7,8}; // 六合支 // 0子丑, 1寅亥, 2卯戌. 3辰酉, 4巳申, 5午未
        byte aLiuHaiYn[] = {1,8,2,7,3,6,4,5,9,0,10,11}; // 六害

        // 六合
        byte aDuiChongYn[]={3,2,1,0,11,10,9,8,7,6,5,4};

        // Slot 0 holds the line, slot 1 the month and slot 2 the day. aZhiHe first holds the
        // clash, combine and harm partners of the line, then is reused for the product and sum.
        short aZhi[] = new short[3], aZhiHe[] = new short[3];
        String aUnitName[] = {"世爻","月令","日辰"}, ss="";
        int iDiff;
        resLong[0] = 0;
        // Replaces the line's label with the caller's name so the relation sentences name the line
        // as the caller wants.
        aUnitName[0] = strShi;

        resStr.setLength(0);
        resStr.append(Global.DiZhi[iDiZhi]);
        resStr.append(Global.WuXingJ[Global.DiZhiwx[iDiZhi] / 2 ]);

        aZhi[0] = (short)(iDiZhi);
        aZhi[1] = (short)(m_info.Gz[1] % 12); /*月令*/
        aZhi[2] = (short)(m_info.Gz[2] % 12); /*日支*/

        // 旺相休囚死
        iDiff = (short)(Global.DiZhiwx[iDiZhi]/2 - Global.DiZhiwx[m_info.Gz[1]%12]/2);
        // Wraps the element difference into 0 to 4. Example: line element 1 and month element 3
        // give -2, which becomes 3; aWangXiangListGongYn[3] is 3, so the label is WangXiang[3] and
        // no point is added.
        if(iDiff<0) iDiff += 5;
        short wxIdx = (short)aWangXiangListGongYn[iDiff];
        resStr.append(WangXiang[wxIdx]);
        resStr.append("于月令，");
        resLong[0] += aWangXiangPointsShiYn[wxIdx];

        // 日辰 长生
        iDiff = (short)((short)(m_info.Gz[2] % 12) - aRiChenOffset[Global.DiZhiwx[iDiZhi]/2]);
        // Counts the day branch forward from the element's starting branch in aRiChenOffset,
        // modulo 12. Example: offset 9 and day branch 2 give -7, which becomes 5 and indexes
        // Global.Gong12Str.
        if(iDiff<0) iDiff += 12;
        resStr.append(Global.Gong12Str[iDiff]);
        resStr.append("于日辰");
        // One point when the stage index is below 5 or equals 8.
        if(iDiff==8 || iDiff<5) resLong[0] += 1;

        // 爻状
        // 进退神

        iDiff = (short)(Global.DiZhiwx[m_info.bYao[0][iYao]]/2 - Global.DiZhiwx[iDiZhi]/2); // 生克比泄耗
        // Element difference of the changed branch minus the line branch, wrapped into 0 to 4,
        // chooses the case label.
        if(iDiff<0) iDiff += 5;
        if (m_info.dongCount > 0) {
            switch (iDiff) {

                case 0:
                    // Same element and same branch means no change of kind, code 0.
                    if (m_info.bYao[0][iYao] == iDiZhi) { ss = "比和"; iTypeChanged[0] = 0; }
                    else
                    if ( ( Global.DiZhiwx[iDiZhi]/2 !=3 && m_info.bYao[0][iYao] - iDiZhi==1) ||
                            ( Global.DiZhiwx[iDiZhi]/2 ==3 && m_info.bYao[0][iYao] - iDiZhi ==3) ||
                            ( m_info.bYao[0][iYao] - iDiZhi ==-9 )
                            ) { ss = "进神"; iTypeChanged[0] = 10; }
                    else {
                        ss = "退神"; iTypeChanged[0] = 20;
                    }
                    break;
                case 1: ss = "泄气"; iTypeChanged[0] = 1; break;
                case 2: ss = "耗气"; iTypeChanged[0] = 2; break;
                case 3: ss = "回头克"; iTypeChanged[0] = 3; break;
                case 4: ss = "回头生"; iTypeChanged[0] = 4; break;
            }
            resStr.append("，化");
            resStr.append(ss);
            resStr.append("，");

            // The later checks run in order and overwrite iTypeChanged, so the grave test (7)
            // beats the combine test (6), which beats the clash test (5), which beats the case
            // code.
            if ((short) Math.abs(m_info.bYao[0][iYao] - iDiZhi) == 6) {
                resStr.append("化六冲，");
                iTypeChanged[0] = 5;
            }
            if (m_info.bYao[0][iYao] == aDuiChongYn[iDiZhi]) {
                resStr.append("化六合，");
                iTypeChanged[0] = 6;
            }
            // 判断爻变是否入墓
            short wxIdx1 = (short) (Global.DiZhiwx[iDiZhi] / 2);
            // Same offset counting as the day-branch stage, applied to the changed branch;
            // position 8 counts as entering the grave.
            iDiff = (short) ((short) m_info.bYao[0][iYao] - aRiChenOffset[wxIdx1]);
            if (iDiff < 0) iDiff += 12;
            if (iDiff == 8) {
                resStr.append("化入墓，");
                iTypeChanged[0] = 7;
            }
        }
        else
            resStr.append("，");

        short iDayZhi_Minus_1 = (short)(m_info.Gz[2]-1);
        if(iDayZhi_Minus_1< 0) iDayZhi_Minus_1 += 60;
        // The day's cycle index minus 1, wrapped into 0 to 59, chooses a decade, and each decade
        // moves the void pair down by two. Example: Gz[2]=1 gives 0, so branches 11 and 0 are
        // void; Gz[2]=0 wraps to 59, giving branch 1, so branches 1 and 2 are void.
        short iKongWangZhi = (short)(11-iDayZhi_Minus_1/10*2); // 空亡支

        // 日辰
        if(iDiZhi == iKongWangZhi ||
                iDiZhi == (iKongWangZhi+1)%12) resStr.append("逢空亡，");

        // The clash partner is the branch six steps away.
        aZhiHe[0] = (short)((aZhi[0]+6)%12);
        for(short k=0;k<12;k++) {
            if(aLiuHeYn[k] == aZhi[0]) {
                if(k%2==0) aZhiHe[1] = (short)(aLiuHeYn[k+1]);
                else aZhiHe[1] = (short)(aLiuHeYn[k-1]);
            }
            if(aLiuHaiYn[k] == aZhi[0]) {
                if(k%2==0) aZhiHe[2] = (short)(aLiuHaiYn[k+1]);
                else aZhiHe[2] = (short)(aLiuHaiYn[k-1]);
            }
        }

        // Month and day are each tested against the line, and continue keeps at most one relation
        // per unit. Self-punishment is checked first and only for branches 0, 5, 7 and 10.
        for(short k=1;k<=2;k++) {
            if(aZhi[k]==aZhi[0] && (aZhi[0]==5 || aZhi[0]==7 || aZhi[0]==10|| aZhi[0]==0)) {
                ss = String.format("%s%s%s与%s自刑，",Global.DiZhi[aZhi[0]],Global.DiZhi[aZhi[k]],aUnitName[0],aUnitName[k]); resStr.append(ss); continue;
            }

            if( aZhi[k]==aZhiHe[0]) {
                ss = String.format("%s%s%s与%s相冲，",Global.DiZhi[aZhi[0]],Global.DiZhi[aZhi[k]],aUnitName[0],aUnitName[k]); resStr.append(ss); continue;
            }
            if( aZhi[k]==aZhiHe[1]) {
                ss = String.format("%s%s%s与%s六合，",Global.DiZhi[aZhi[0]],Global.DiZhi[aZhi[k]],aUnitName[0],aUnitName[k]); resStr.append(ss); continue;
            }
            if(aZhi[k]==aZhiHe[2]) {
                ss = String.format("%s%s%s与%s相害，",Global.DiZhi[aZhi[0]],Global.DiZhi[aZhi[k]],aUnitName[0],aUnitName[k]); resStr.append(ss); continue;
            }
            if( (aZhi[0]==1 && aZhi[k]==4) || (aZhi[0]==4 && aZhi[k]==1)) {
                ss = String.format("%s%s%s与%s无礼之刑，",Global.DiZhi[aZhi[0]],Global.DiZhi[aZhi[k]],aUnitName[0],aUnitName[k]); resStr.append(ss); continue;
            }
        }

        // Zero is turned into 12 so the product test is not ruined; otherwise any triple
        // containing branch 0 would have product 0.
        if(aZhi[0]==0) aZhi[0] = 12;
        if(aZhi[1]==0) aZhi[1] = 12;
        if(aZhi[2]==0) aZhi[2] = 12;

        // Product and sum together identify an unordered triple of branches, so the order of line,
        // month and day does not matter. The %12 in the format calls turns 12 back into 0 for
        // display.
        aZhiHe[0] = (short)(aZhi[0]*aZhi[1]*aZhi[2]);
        aZhiHe[1] = (short)(aZhi[0]+aZhi[1]+aZhi[2]);

        if(aZhiHe[0]==231 && aZhiHe[1]==21){
            ss = String.format("%s%s%s%s与%s与%s三合火局，",Global.DiZhi[aZhi[0]%12],Global.DiZhi[aZhi[1]%12],Global.DiZhi[aZhi[2]%12], aUnitName[0],aUnitName[1],aUnitName[2]); resStr.append(ss);
        } else
        if(aZhiHe[0]==384 && aZhiHe[1]==24){
            ss = String.format("%s%s%s%s与%s与%s三合木局，",Global.DiZhi[aZhi[0]%12],Global.DiZhi[aZhi[1]%12],Global.DiZhi[aZhi[2]%12], aUnitName[0],aUnitName[1],aUnitName[2]); resStr.append(ss);
        } else
        if(aZhiHe[0]==120 && aZhiHe[1]==18){
            ss = String.format("%s%s%s%s与%s与%s三合金局，",Global.DiZhi[aZhi[0]%12],Global.DiZhi[aZhi[1]%12],Global.DiZhi[aZhi[2]%12], aUnitName[0],aUnitName[1],aUnitName[2]); resStr.append(ss);
        } else
        if(aZhiHe[0]==45 && aZhiHe[1]==15){
            ss = String.format("%s%s%s%s与%s与%s三合水局，",Global.DiZhi[aZhi[0]%12],Global.DiZhi[aZhi[1]%12],Global.DiZhi[aZhi[2]%12], aUnitName[0],aUnitName[1],aUnitName[2]); resStr.append(ss);
        } else
        if(aZhiHe[0]==24 && aZhiHe[1]==15){
            ss = String.format("%s%s%s%s与%s与%s三会北方水，",Global.DiZhi[aZhi[0]%12],Global.DiZhi[aZhi[1]%12],Global.DiZhi[aZhi[2]%12], aUnitName[0],aUnitName[1],aUnitName[2]); resStr.append(ss);
        } else
        if(aZhiHe[0]==60 && aZhiHe[1]==12){
            ss = String.format("%s%s%s%s与%s与%s三会东方木，",Global.DiZhi[aZhi[0]%12],Global.DiZhi[aZhi[1]%12],Global.DiZhi[aZhi[2]%12], aUnitName[0],aUnitName[1],aUnitName[2]); resStr.append(ss);
        } else
        if(aZhiHe[0]==336 && aZhiHe[1]==21){
            ss = String.format("%s%s%s%s与%s与%s三会南方火，",Global.DiZhi[aZhi[0]%12],Global.DiZhi[aZhi[1]%12],Global.DiZhi[aZhi[2]%12], aUnitName[0],aUnitName[1],aUnitName[2]); resStr.append(ss);
        } else
        if(aZhiHe[0]==990 && aZhiHe[1]==30){
            ss = String.format("%s%s%s%s与%s与%s三会西方金，",Global.DiZhi[aZhi[0]%12],Global.DiZhi[aZhi[1]%12],Global.DiZhi[aZhi[2]%12], aUnitName[0],aUnitName[1],aUnitName[2]); resStr.append(ss);
        } else
        if(aZhiHe[0]==176 && aZhiHe[1]==21){
            ss = String.format("%s%s%s%s与%s与%s恃势之刑，",Global.DiZhi[aZhi[0]%12],Global.DiZhi[aZhi[1]%12],Global.DiZhi[aZhi[2]%12], aUnitName[0],aUnitName[1],aUnitName[2]); resStr.append(ss);
        } else
        if(aZhiHe[0]==162 && aZhiHe[1]==18){
            ss = String.format("%s%s%s%s与%s与%s无恩之刑，",Global.DiZhi[aZhi[0]%12],Global.DiZhi[aZhi[1]%12],Global.DiZhi[aZhi[2]%12], aUnitName[0],aUnitName[1],aUnitName[2]); resStr.append(ss);
        }

        // 末尾的逗号换成句号
        short iLenText = (short)resStr.length();
        // The buffer always holds at least the branch and element name, so there is a last
        // character to test here.
        if( resStr.substring(iLenText-1, iLenText).equals("，")) {
            resStr.delete(iLenText-1, iLenText); resStr.append("。");
        }

        // 神煞
        ss = ShenShaHint(iDiZhi);
        if( ss.length()>0) {
            // The hint's final character is dropped before wrapping it in parentheses.
            resStr.append("("+ss.substring( 0, ss.length()-1)+")");
        }

        // 得分
        iLenText = (short)YaoScore(iDiZhi);
        resStr.append("(");
        if(iLenText<0) { resStr.append("-"); iLenText = (short)(-iLenText); }
        // YaoScore counts in tenths, so the sign is written separately. Example: -15 prints as
        // "-1.5)".
        ss = String.format("%d.%d)",iLenText/10,iLenText%10); resStr.append(ss);
    }

    /**
     * Adds a month-table value to a day-table value; a day entry of 100 adds nothing.
     */
    private int YaoScore(int iDiZhi) {
        // 爻比月建比对表 // 行为月建，列为爻支
        short cTableSB[][]= {
                {-1,-10, 20, 10,-10, 10, 10,-10,-20, -1,-10, 5},
                {-1,-10, 10, 20,-10, 10, 10,-10, -1,-20, -5,-1},
                {-10,10,  5,  5, 20, -1, -1, 10, 10, 20,-20,-10},
                {-1, 10, -1, -1, 10, 20, 10, 10, -5,-10, 10,-20},
                {-20,10, -1, -1, 10, 10, 20, 20,-10,-10, 10, -1},
                {-10,-20, -1, -1, 10,  5,  5, 20, 10, 10, 10,-10},
                {10,-1,-20,-10,  -1,  5,  -1, -1,20, 10,  -1,10},
                {10,-1,-10,-20,   5, -1,  -1, -1,10, 20,  -1,10},
                {-10,10,-1,   5, -20, -1, -1, 10,10, 10,  20,-10},
                {10,-1,  20,  10,  -1, -20,  -10, -1, -1,  -1, -1,20},
                {20,   5,  10,  10,  -1, -10,  -20, -1, -1,  -1, -1,10},
                {-5,20, -1,-1, 10, -1, -1, -20, 10, 10,  10, -10}
        };

        // 爻比日辰比对表 // 行为日辰，列为爻支，100 不计分
        short cTableSR[][]={
                {0,-10, 20, 10,-10, 10, 10,-10,100, 0,-10, 0},
                {0,-10, 10, 20,-10, 10, 10,-10, 0,100,-10, 0},
                {-10,10,0, 0, 20, 0, 0, 10, 10, 20,100,-10},
                {0, 10, 0, 0, 10, 20, 10, 10,-10,-10, 10,100},
                {100,10,0, 0, 10, 10, 20, 20,-10,-10, 10,  0},
                {-10,100, 0, 0, 10,  0,  0, 20, 10, 10, 10,-10},
                {10,0,  100,  -10,   0,  0,  0,  0,20, 10,  0,10},
                {10,0,  -10,  100,   0,  0,  0,  0,10, 20, 0, 10},
                {-10,10, 0,   0, 100, 0,  0, 10,10, 10,  20,-10},
                {10,0,  20,   10,  0,100, -10, 0,  0,  0,  0, 20},
                {20,0,  10,  10,   0, -10,  100, 0,  0,  0,  0, 10},
                {-10,20,0,0, 10,  0,  0, 100, 10, 10,  10, -10}
        };

        return cTableSB[(m_info.Gz[1]%12-3+12)%12][(iDiZhi-1+12)%12]+ ( (cTableSR[(m_info.Gz[2]%12-3+12)%12][(iDiZhi-1+12)%12]==100)? 0:cTableSR[(m_info.Gz[2]%12-3+12)%12][(iDiZhi-1+12)%12] );
    }

    /**
     * Gives the same points and change code as the text overload but builds no text, and sets
     * iTypeChanged without checking dongCount.
     */
    private void YaoState(int iYao,  int iDiZhi, int[] resLong, byte[] iTypeChanged) { // 爻状信息
        byte aWangXiangListGongYn[] = {0, 1,4,3,2}; // 日月比旺相休囚死
        byte aWangXiangPointsShiYn[] = {1,1,0,0,0}; // 旺相休囚死对得分影响
        byte aRiChenOffset[] = {9,0,3,9,6}; // 各五行长生之支

        // 六合
        byte aDuiChongYn[]={3,2,1,0,11,10,9,8,7,6,5,4};

        int iDiff;
        resLong[0] = 0;

        // 旺相休囚死
        iDiff = (short)(Global.DiZhiwx[iDiZhi]/2 - Global.DiZhiwx[m_info.Gz[1]%12]/2);
        if(iDiff<0) iDiff += 5;
        short wxIdx = (short)aWangXiangListGongYn[iDiff];
        resLong[0] += aWangXiangPointsShiYn[wxIdx];

        // 日辰 长生
        iDiff = (short)((short)(m_info.Gz[2] % 12) - aRiChenOffset[Global.DiZhiwx[iDiZhi]/2]);
        if(iDiff<0) iDiff += 12;

        if(iDiff==8 || iDiff<5) resLong[0] += 1;

        iDiff = (short)(Global.DiZhiwx[m_info.bYao[0][iYao]]/2 - Global.DiZhiwx[iDiZhi]/2); // 生克比泄耗
        if(iDiff<0) iDiff += 5;
        switch (iDiff) {

            case 0:
                if (m_info.bYao[0][iYao] == iDiZhi) {
                    iTypeChanged[0] = 0;
                } else
                if ( ( Global.DiZhiwx[iDiZhi]/2 !=3 && m_info.bYao[0][iYao] - iDiZhi==1) ||
                        ( Global.DiZhiwx[iDiZhi]/2 ==3 && m_info.bYao[0][iYao] - iDiZhi ==3) ||
                        ( m_info.bYao[0][iYao] - iDiZhi ==-9 )
                        ) {
                    iTypeChanged[0] = 10;
                } else {
                    iTypeChanged[0] = 20;
                }
                break;
            case 1:
                iTypeChanged[0] = 1; break;
            case 2:
                iTypeChanged[0] = 2; break;
            case 3:
                iTypeChanged[0] = 3; break;
            case 4:
                iTypeChanged[0] = 4; break;
        }

        if ((short) Math.abs(m_info.bYao[0][iYao] - iDiZhi) == 6) {
            iTypeChanged[0] = 5;
        }
        if (m_info.bYao[0][iYao] == aDuiChongYn[iDiZhi]) {
            iTypeChanged[0] = 6;
        }
        // 判断爻变是否入墓
        short wxIdx1 = (short) (Global.DiZhiwx[iDiZhi] / 2);
        iDiff = (short) ((short) m_info.bYao[0][iYao] - aRiChenOffset[wxIdx1]);
        if (iDiff < 0) iDiff += 12;
        if (iDiff == 8) {
            iTypeChanged[0] = 7;
        }

    }

    /**
     * Same product-and-sum matching as the text overload, returned as a code instead: 0 to 4 for
     * element combinations, 10 to 14 for directional groups, 21 and 22 for the two punishments,
     * and -1 for no match.
     */
    private int IsYaoHeJu(int aYao1, int aYao2, int aYao3) {
        int iHeJu;

        int aZhiHe[] = new int[2];

        aZhiHe[0] = aYao1*aYao2*aYao3;
        aZhiHe[1] = aYao1+aYao2+aYao3;

        if(aZhiHe[0]==231 && aZhiHe[1]==21){
            iHeJu = 2; // huo
        } else
        if(aZhiHe[0]==384 && aZhiHe[1]==24){
            iHeJu = 1; // mu
        } else
        if(aZhiHe[0]==120 && aZhiHe[1]==18){
            iHeJu = 4; // jin
        } else
        if(aZhiHe[0]==45 && aZhiHe[1]==15){
            iHeJu = 0; // shui
        } else
        if(aZhiHe[0]==24 && aZhiHe[1]==15){
            iHeJu = 10;// bei fang shui
        } else
        if(aZhiHe[0]==60 && aZhiHe[1]==12){
            iHeJu = 11;// dong fang mu jv
        } else
        if(aZhiHe[0]==336 && aZhiHe[1]==21){
            iHeJu = 12;// nan fang huo
        } else
        if(aZhiHe[0]==990 && aZhiHe[1]==30){
            iHeJu = 14;// xi fang jin
        } else
        if(aZhiHe[0]==176 && aZhiHe[1]==21){
            iHeJu = 21; // shi shi zhi xing
        } else
        if(aZhiHe[0]==162 && aZhiHe[1]==18){
            iHeJu = 22; // wu en zhi xing
        } else {
            iHeJu = -1;
        }

        return iHeJu;

    }

    // 爻与爻的冲合生克关系
    private int Yao_Yao(int aYao1, int aYao2) {
        int xYnGx = 0, iDiff;
        // 六合
        byte aDuiChongYn[]={3,2,1,0,11,10,9,8,7,6,5,4};

        if ( 6==Math.abs(aYao1-aYao2)) {
            xYnGx = 1;
        } else {
            if (aDuiChongYn[aYao1] == aYao2) {
                xYnGx = 2;
            } else {
                iDiff = (short) (Global.DiZhiwx[aYao1] / 2 - Global.DiZhiwx[aYao2] / 2);
                if (iDiff < 0) iDiff += 5;
                if (iDiff == 0 ||  4==iDiff) {
                    xYnGx = 3;
                } else {
                    if (2 == iDiff || 3 == iDiff) {
                        xYnGx = 4;
                    } else
                        xYnGx = 5;
                }
            }
        }
        return xYnGx;
    }

    // 支与支相刑
    private int Zhi_Zhi_Xing(int aZhi1, int aZhi2) {

        byte flagXing[]={1,4, 2,11, 11,8, 8,2};
        int xXnGx = 0;

        for(short k=0;k<8;k+=2) {
            if( (aZhi1==flagXing[k] && aZhi2==flagXing[k+1] )|| (aZhi1==flagXing[k+1] && aZhi2==flagXing[k])) {
                xXnGx = k/2+1; break;
            }
        }

        return xXnGx;
    }

}
