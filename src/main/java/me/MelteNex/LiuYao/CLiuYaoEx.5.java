/*
 * Casts a six-line figure from digit input into m_input, and turns an already computed TGuaInfo
 * into appended Chinese reading text. The two Qg_Num overloads sum digits, reduce each sum mod 8
 * through MakeGua into three line characters, pick one moving line, and fill zg and its changed
 * copy bg. JieGua reads m_info and m_input, scores trigrams against the month branch through
 * GuaState, adds GuaYin notes and text loaded from resource arrays, then appends everything to
 * m_sHuaMerge. JieGua dereferences m_info, m_input and m_activi, so they have to be populated
 * first.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.widget.ArrayAdapter;

public class CLiuYaoEx {

	/**
	 * Element index for each trigram number 0..7; differences of these values mod 5 drive both
	 * GuaState and the ti/yong relations in JieGua.
	 */
	private static final byte XianTianWx[] ={4,4,2,1,1,0,3,3};	//八卦五行
	/**
	 * Indexed by the remapped state from GuaState, not by the raw element difference.
	 */
	private static final String WangXiang[] ={"旺","相","休","囚","死"};
	
	/**
	 * Replaced by a new resource-backed adapter each time a text table is needed; only getItem is
	 * used.
	 */
	private ArrayAdapter m_adapter;
	private Activity m_activi;
	
	private boolean m_bHtml;		//是否输出带HTML标记的文本
	private String m_txtWrap;		//换行符
	/**
	 * JieGua appends to this rather than replacing it, so repeated calls accumulate text.
	 */
	private String m_sHuaMerge;	//卦象进一步解析
	
	private TGuaInfo m_info;
	/**
	 * zg holds the main figure and bg the changed one as chars: '1' or '2' for still lines, '3' or
	 * '4' for moving ones, with index 6 set to '\0'.
	 */
	public TGuaInput m_input;
	
	//卦象进一步解析
	private void JieGua(){
		// Four steps: choose ti and yong and state their relation, weigh support against
		// opposition across the main, mutual and changed figures, add palace-position and GuaYin
		// notes, then append two table texts.
		StringBuffer sb = new StringBuffer();
		// One-element array lets GuaState hand back a score alongside its text.
		int state[] = new int[1];
		String sTi;byte tiid;
		String sYong;
		String sHtml;
		int score;	//旺衰得分
		
		//第一步：体用
		if(m_bHtml){
			sHtml = String.format("<b><font color='#0000ff'>卦像解析：　</font></b>%s", m_txtWrap);
		}else{
			sHtml = String.format("卦像解析：　%s", m_txtWrap);
		}
		//有动爻则显示互卦
		if(m_info.dongCount > 0){
			// Eight figures per palace with gIndex starting at 1, hence the minus one.
			int index = m_info.gua[1].index*8+m_info.gua[1].gIndex-1;
			String sHu = "★互卦：" + Global.C64Gua[index];
			sHu += String.format("(%s宫)。\n\n", Global.XianGua[m_info.gua[1].index]);
			sHtml += sHu;
		}
		boolean bTi=false;
		//分动爻及不动爻用法
		int dongCount=0,i,dongPos=0;
		// Counts moving lines from m_input, and dongPos keeps the last one as 5-i. Example: only
		// zg[1] moving gives dongPos 4, so the lower trigram becomes ti.
		for(i=0;i<6;i++)
			if (m_input.zg[i] > '2'){ dongCount++; dongPos=5-i;}
		//动爻数不为1时，依世爻定体用
		if(dongCount!=1){
			// With zero or several moving lines the shi line decides: shi at 2 or below makes the
			// lower trigram (cGua[1]) ti.
			if(m_info.gua[0].shi <= 2) bTi = true;
		}else{	//只有一动爻，依动爻位置定体用
			if(dongPos > 2) bTi = true;
		}
		if(bTi){	//下体为体
			if(m_bHtml)
				sTi = "　◇体卦为";
			else
				sTi = "　◇体卦为";
			sTi += "下卦";
			tiid=m_info.gua[0].cGua[1];
		}else{
			if(m_bHtml)
				sTi = "　◇体卦为";
			else
				sTi = "　◇体卦为";
			sTi += "上卦";
			tiid=m_info.gua[0].cGua[0];
		}

		// GuaState appends the month strength text into sb and writes the score into state[0].
		GuaState(tiid,state,sb);		//取体卦旺衰状态
		score = state[0];	//体卦旺衰力量
		//体卦状况：卦名、五行、旺衰状态
		sTi += String.format("%s%s",Global.XianGua[tiid],Global.WuXingJ[XianTianWx[tiid]]);
		sTi += sb.toString().trim();
		sHtml += sTi;

		//用卦旺衰状态
		if(1 == (bTi ? 1 : 0)){
			sYong = "\n\n　◇用卦为";
			if(m_bHtml)
				sYong += "上卦";
			else
				sYong += "上卦";
			tiid=m_info.gua[0].cGua[0];
		}else{
			sYong = "\n\n　◇用卦为";
			if(m_bHtml)
				sYong += "下卦";
			else
				sYong += "下卦";
			tiid=m_info.gua[0].cGua[1];
		}
		sb.setLength(0);
		GuaState(tiid,state,sb);		//取用卦旺衰状态
		score = state[0];	//用卦旺衰力量
		//用卦状况：卦名、五行、旺衰状态
		sYong += String.format("%s%s",Global.XianGua[tiid],Global.WuXingJ[XianTianWx[tiid]]);
		sYong += sb.toString().trim();
		//体用生克关系
		i = XianTianWx[m_info.gua[0].cGua[(bTi ? 1 : 0)]] - XianTianWx[m_info.gua[0].cGua[(bTi ? 0 : 1)]];
		if(i < 0) i += 5;
		switch(i){
			case 1:	//用生体
				sYong += "用生体，为外力助我，有进益之喜。";
				break;
			case 4:	//体生用
				sYong += "体生用，有耗损之患，须花费代价。";
				break;
			case 2:	//用克体
				sYong += "用克体，百事凶，不利办事。";
				break;
			case 3:	//体克用
				sYong += "体克用，局势被我所控，诸事吉。";
				break;				
			default:	//比和
				sYong += "体用比和，百事顺遂，谋事易成。";
				break;
		}

		sHtml += sYong;

		//第二步：判主、互、变各卦对体卦的生克
		dongCount = 0;
		int dongScore = 0;
		int notDongCount = 0;
		int notDongScore = 0;
		int cGua;
		int rel;
		// i=1 takes the main figure's yong trigram; i=2..5 yield gua[1].cGua[0], gua[1].cGua[1],
		// gua[2].cGua[0], gua[2].cGua[1] through i/2 and i%2.
		for(i=1;i<=5;i++){
			//依次取主卦用卦、互卦两卦、变卦两卦
			if (1 == i)
				cGua = m_info.gua[0].cGua[(bTi ? 0 : 1)];
			else
				cGua = m_info.gua[i/2].cGua[i%2];
			//旺衰状态
			GuaState(cGua,state,sb);
			score = state[0];	//旺衰力量
			sb.toString().trim();
			//生克关系
			rel = XianTianWx[cGua] - XianTianWx[m_info.gua[0].cGua[(bTi ? 1 : 0)]];
			if(rel < 0) rel += 5;
			if((rel == 0) || (4 == rel)){
				notDongCount++;
				notDongScore += score;
			}else{	//克泄耗体卦
				dongCount++;
				dongScore += score;
			}
		}	//end for
		//主、互、变卦的情况
		if(m_info.dongCount > 0){
			sYong = String.format("\n\n　◇查主、互、变三卦，生助体卦的卦数有 %d个,力量:%d。",notDongCount,notDongScore);
			sYong += String.format("克泄耗体卦的卦数有 %d个,力量:%d。",dongCount,dongScore);
			// Example: one support scoring 100 against one opposition scoring 35 gives 65, above
			// 50, so the favourable verdict is chosen.
			i = notDongScore - dongScore;
			if(i > 50)
				sYong += "体卦得生有力，外来助力大，百事顺利。";
			else if(i < (-50))
				sYong += "体卦被扼制，事物发展中遇到的阻力大，谋事难成。";
			else
				sYong += "生克力量均衡，体卦不得生也不得助，要看体卦自身论断。";
			sHtml += sYong;
		}

		//第三步：判游魂、归魂卦
		if(7 == m_info.gua[0].gIndex){
			sYong = "\n\n　◇卦遇游魂，出门多为远行，办事不能持久，心无定向，迁改无常。";
			sHtml += sYong;
		}
		if(8 == m_info.gua[0].gIndex){
			sYong = "\n\n　◇卦遇归魂，足不出户，论事拘泥不变，易墨守成规。";
			sHtml += sYong;
		}
		// GuaYin returns an empty string when neither trigram is flagged.
		sYong = GuaYin();	//卦象伏吟反吟
		if(sYong.length() > 0) sHtml += sYong;

		//第四步：梅花易数断
		m_adapter = ArrayAdapter.createFromResource(m_activi,R.array.id7300, android.R.layout.simple_spinner_item);
		//获取体卦之断语
		sYong=(String) m_adapter.getItem(m_info.gua[0].cGua[(bTi ? 1 : 0)]);
		if(m_bHtml)
			sHtml += String.format("%s%s<font color='#ff0000'>★梅花易数断：</font>%s",m_txtWrap,m_txtWrap,m_txtWrap)+sYong;
		else
			sHtml += String.format("%s%s★梅花易数断：%s",m_txtWrap,m_txtWrap,m_txtWrap)+sYong;

		//主卦解说
		m_adapter = ArrayAdapter.createFromResource(m_activi,R.array.id1501, android.R.layout.simple_spinner_item);	
		// dongPos is reused as the 1-based figure number, hence the -1 in getItem.
		dongPos=m_info.gua[0].index*8+m_info.gua[0].gIndex;	//主卦序号
		if(m_bHtml)
			sHtml += String.format("%s%s<font color='#ff0000'>★主卦解说：</font>",m_txtWrap,m_txtWrap);
		else
			sHtml += String.format("%s%s★主卦解说：",m_txtWrap,m_txtWrap);
		
		sHtml += m_adapter.getItem(dongPos-1);
		sHtml += "\n\n";
		m_sHuaMerge += sHtml;
	}

    //由卦序生成三爻状态字符
    private void MakeGua(short qgSum,char [] gag){
    	// The bits of 7-qgSum, lowest first, become gag[0..2]: 1 gives '1', 0 gives '2'. Example:
    	// qgSum 2 gives 5 (binary 101), so "121"; 3 gives "221". gag needs four slots since index
    	// 3 gets '\0'.
    	short nf,yh;
    	yh = qgSum;
    	nf=(short) (7-yh);
    	int i;
    	for(i=0;i<3;i++){	//生成三爻状态字符
    		gag[i] = ((nf%2)==1?'1':'2');
    		nf /= 2;
    	}
    	gag[i]='\0';
    }
    //数字串定卦，可加时辰数定动爻
    public void Qg_Num(String sNum,boolean bAddTime,int iTime,TGuaInputInfo GuaInfo){
    	// Digits in the first length/2 positions go to up and the rest to down, so an odd middle
    	// digit counts toward down. Example: "12345" gives up 3 and down 12.
    	int up = 0;
    	int down = 0;
    	int i;

    	int j=sNum.length();
    	for(i=1;i<=j;i++)
    		if (i <= j/2)	//前半部分
    			up += sNum.charAt(i-1)-'0';
    		else			//后半部分
    			down += sNum.charAt(i-1)-'0';

    	GuaInfo.up = (short)up;
		GuaInfo.down = (short)down;
		GuaInfo.total = (short)(up + down);

		// A multiple of 8 gives -1 and becomes 7. Example: up 3 gives 2, so zg[0..2] is "121".
		short qgSum=(short)(up % 8-1);
		if(qgSum<0) qgSum = 7;
		char [] gag = new char[4];
		MakeGua(qgSum,gag);
		for(i=0;i<3;i++) m_input.zg[i] = gag[i];
		
		qgSum=(short)(down % 8-1);
		if(qgSum<0) qgSum = 7;
		MakeGua(qgSum,gag);
		for(i=0;i<3;i++) m_input.zg[i+3] = gag[i];
		
		for(i=0;i<6;i++) m_input.bg[i]=m_input.zg[i];	//本卦和之卦在起卦时相同
		//动爻
		int sum = up + down;
		if(bAddTime) sum += iTime;
		// Remainder r (6 when 0) selects index 6-r. Example: sum 15 gives 3, so zg[3] moves.
		qgSum=(short) (sum%6);
		if(qgSum==0) qgSum=6;
		qgSum=(short) (7-qgSum);	//动爻
		// A still '1' becomes '3' in zg and '2' in bg; a '2' becomes '4' and '1', so bg differs
		// only at the moving line.
		int yao = m_input.zg[qgSum-1]-'0';
		m_input.zg[qgSum-1]=(char) (yao+'2');	//动爻
		m_input.bg[qgSum-1]=(char) ('3'-yao);	//动变爻
		m_input.zg[6]='\0';
		m_input.bg[6]='\0';
    }
    //号码数字定卦
    public void Qg_Num(TNumGuaIn NumIn,TGuaInputInfo GuaInfo,int iExHour){
    	int up = 0;
    	int down = 0;
    	int i;

    	// One number is split with its first half going to down and the second to up, the reverse
    	// of the string overload.
    	if(NumIn.iDanShuang==0){
    		//单数
    		int j=String.valueOf(NumIn.cOne).trim().length();
        	for(i=1;i<=j;i++)
        		if (i <= j/2)
        			down += NumIn.cOne[i-1]-'0';	
        		else
        			up += NumIn.cOne[i-1]-'0';
    	}
    	else{
    		//双数，分别计算cOne与cTwo之和
    		int j=String.valueOf(NumIn.cOne).trim().length();
    		// With two numbers, cOne's digit sum goes to down and cTwo's to up.
    		for(i=0;i<j;i++)	//计算cOne之和
        			down += NumIn.cOne[i]-'0';
    		j=String.valueOf(NumIn.cTwo).trim().length();
    		for(i=0;i<j;i++)	//计算cTwo之和
    			up += NumIn.cTwo[i]-'0';
    	}
    	
    	//奇数变为偶数(奇数+1)
    	if(iExHour %2 ==1){
    		// Odd hours move to the next even hour, with 23 wrapping to 0.
    		iExHour+=1;
    		iExHour %= 24;	//不能大于24
    	}

    	// Example: 23 becomes 0 and gives 1; 13 becomes 14 and gives 8; 22 gives 12 after the zero
    	// check.
    	iExHour=(iExHour/2+1)%12;	//干支时序数(1~12)对应(子、丑、寅...亥)
    	if(iExHour==0) iExHour = 12;

    	// Stored swapped, so GuaInfo.up holds down, which also builds zg[0..2].
    	GuaInfo.up = (short)down;
		GuaInfo.down = (short)up;
		GuaInfo.total = (short)(up + down);

		short qgSum=(short)(down % 8-1);
		if(qgSum<0) qgSum = 7;
		char [] gag = new char[4];
		MakeGua(qgSum,gag);
		for(i=0;i<3;i++) m_input.zg[i] = gag[i];
		
		qgSum=(short)(up % 8-1);
		if(qgSum<0) qgSum = 7;
		MakeGua(qgSum,gag);
		for(i=0;i<3;i++) m_input.zg[i+3] = gag[i];
		
		for(i=0;i<6;i++) m_input.bg[i]=m_input.zg[i];	//本卦和之卦在起卦时相同
		//动爻
		switch(NumIn.iNumGuaStyle){
		case 0:	//数字之和加时辰数
			up = up + down + iExHour;
			break;
		case 1:	//时辰数
			up = iExHour;
			break;
		case 2:	//数字之和
			up = up + down;
			break;
		}

		// Same moving-line mapping as the string overload.
		qgSum=(short) (up%6);
		if(qgSum==0) qgSum=6;
		qgSum=(short) (7-qgSum);	//动爻
		int yao = m_input.zg[qgSum-1]-'0';
		m_input.zg[qgSum-1]=(char) (yao+'2');	//动爻
		m_input.bg[qgSum-1]=(char) ('3'-yao);	//动变爻
		m_input.zg[6]='\0';
		m_input.bg[6]='\0';
    }

	//内外卦反吟伏吟
	private String GuaYin(){
		// guaYin[0] is the outer trigram and [1] the inner; flag 1 adds the 反吟 note, 2 the 伏吟
		// note, any other value nothing.
		String s="";
		int i;byte b;
		for(i=0;i<2;i++){
			b=m_info.guaYin[i];
			if(b==1){					//反吟
				if(i==0)
					s+="\n　◇外卦反吟，有他人或它物不安之像，不利测事。";
				else
					s+="\n　◇内卦反吟，有求测人不安之像，不利测事。";
			}
			if(b==2){					//伏吟
				if(i==0)
					s+="\n　◇外卦伏吟，有他人或它物忧虑呻吟之像，不利测事。";
				else
					s+="\n　◇内卦伏吟，有求测人忧虑呻吟之像，不利测事。";
			}
		}
		return s;
	}

	//定应期
	private String DingYingQi(int iStyle,int iTime,int iYqID,int iGuaID){
		String sContent="";
		int byShen,byRiGan;
		// chong[k] equals (3-k) mod 12, compared with the month and day branches.
		byte chong[]={3,2,1,0,11,10,9,8,7,6,5,4};	//合住对照
		byte ku[]={5,8,11,5,2};	//五行墓库

		// iStyle 0 adds the hidden-line note using the branch opposite zYao[0][iYqID], i.e. plus 6
		// mod 12.
		if(iStyle==0){
			byShen=m_info.zYao[0][iYqID];
			sContent+=String.format("\n　○用神伏藏，要到出现之 %s年月日时或冲飞神之 %s年月日时，所测之事才会发生。",Global.DiZhi[iGuaID],Global.DiZhi[(byShen+6)%12]);
		}
		if(iTime<2)
			sContent+="\n　○用神不旺，要到生旺之年月日时，所测之事才会发生。";
		// Gz[2] is taken as 1..60 and shifted to 0..59, 0 wrapping to 59. Decade k gives empty
		// branches 11-2k and (12-2k)%12; example: day 1 gives k 0, branches 11 and 0.
		byRiGan=m_info.Gz[2]-1;	//0-59
		if(byRiGan<0) byRiGan=byRiGan+60;
		byShen=byRiGan/10;			//0-5
		byShen=11-byShen*2;		//旬空
		if(iGuaID==byShen||iGuaID==(byShen+1)%12)
			sContent+=String.format("\n　○用神逢空亡，要到出空之期或填实之%s、%s年月日时，所测之事才会应验。",Global.DiZhi[byShen],Global.DiZhi[(byShen+1)%12]);
		if(iGuaID==chong[m_info.Gz[1]%12]) //被月令合住
			sContent+=String.format("\n　○用神被月令合住，应期可发生在冲用神之 %s年月日时。",Global.DiZhi[(iGuaID+6)%12]);
		if(iGuaID==chong[m_info.Gz[2]%12]) //被日辰合住
			sContent+=String.format("\n　○用神被日辰合住，应期可发生在冲用神之 %s年月日时。",Global.DiZhi[(iGuaID+6)%12]);
		// Same halving of DiZhiwx as GuaState; a match with bYao[0][iYqID] adds the branch
		// opposite the tomb.
		byRiGan=ku[Global.DiZhiwx[iGuaID]/2];	//取用神墓库
		if(byRiGan==m_info.bYao[0][iYqID])	//用神入库
			sContent+=String.format("\n　○用神化入墓库，要到冲库之 %s年月日时，所测之事才会应验。",Global.DiZhi[(byRiGan+6)%12]);

    	m_adapter = ArrayAdapter.createFromResource(m_activi,R.array.id7210, android.R.layout.simple_spinner_item);
		sContent+="\n　○"+m_adapter.getItem(m_info.gua[0].cGua[iYqID>2?0:1]);
		sContent+="\n";
		return sContent;
	}

	/**
	 * 卦能级状态
	 * @param iXian 先天八卦序
	 * @param rResult 结果： 0. 旺相得分
	 * @param sbState 旺衰状态文字
	 */
	private void GuaState(int iXian,int rResult[],StringBuffer sbState){
		// Month element is DiZhiwx[Gz[1]%12]/2; the wrapped difference maps through bState as 0 旺,
		// 1 相, 2 死, 3 囚, 4 休. Example: trigram element 3 and month element 1 give 2, so 死 and
		// score 35.
		byte state=0;		//返回旺相状态
		byte bState[] = {0,1,4,3,2};	//旺、相、休、囚、死
		byte score[] = {100,80,60,50,35};	//旺相得分
		
		// Reset then added to once, so it holds only this trigram's score.
		rResult[0] = 0;	//默认0
		//卦得月令情况
		int gz = Global.DiZhiwx[m_info.Gz[1]%12]/2;
		state = (byte) (XianTianWx[iXian]-gz);	//-4~+4
		if(state<0) state=(byte) (state+5);	//0~4
		state=bState[state];	//旺,相,休,囚,死
		sbState.append(WangXiang[state]);
		sbState.append("于月令。");
		rResult[0] += score[state];
	}

    
}
