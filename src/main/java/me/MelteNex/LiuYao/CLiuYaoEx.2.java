/*
 * Builds a Liu Yao chart into m_info from the main and changed line strings in m_input, then picks
 * the use line from it. PaiGua must run first. It fills each hexagram's index, palace, shi/ying
 * and element, the per-line branches, stems and relations, the hidden lines, guaShen and the six
 * spirits, and derives the hu, cuo and zong hexagrams from zg. SearchYong reads the zYao tables
 * that PaiGua wrote. GetWuShen calls SearchYong with m_input.yong and expands the result into the
 * wuShen rows.
 */
package me.MelteNex.LiuYao;

public class CLiuYaoEx {
   /**
    * Only zg, bg and yong are read: zg and bg are six-char line strings where '3' and '4' mark
    * moving lines.
    */
   public TGuaInput m_input;
   /**
    * Only bFuShen is read; when set, hidden lines are listed for every relation, not just the
    * missing ones.
    */
   private TLiuYaoSet m_set;
   /**
    * Receives every result; the zYao/bYao rows hold branch, relation and stem by line slot.
    */
   private TGuaInfo m_info;
   /**
    * Indexed by a trigram index from m_cXianGua and also by a hexagram index; gives the branch
    * each six-step walk starts from.
    */
   private byte[] m_nOneYao;
   /**
    * Eight patterns searched in order; the first that contains a three-char trigram gives that
    * trigram's index 0..7.
    */
   private char[][] m_cXianGua;
	/**
	 * Indexed by the hexagram index from Calc_GuaData; the value becomes gua[k].wXing, the base
	 * for every relation below.
	 */
	private static final byte[] XianTianWx = {4, 4, 2, 1, 1, 0, 3, 3};
   /**
    * Indexed by trigram index; the value is the stem written to zYao[2] and bYao[2].
    */
   private static final byte[] NaGan = {9, 4, 6, 7, 8, 5, 3, 0};

   private void PaiGua() {
		char[] s = new char[7];
		char[] tmp = new char[7];
		short[] index = new short[1];
		short[] shi = new short[1];
		short ws = 0;
		int nTemp = 0;
		int nGan = 0;
		int i;
		int j;
		int pos = 0;
		int wxy;
		int[][] fushen = new int[6][2];
		for (i = 0; i < 6; i += 1) {
			fushen[i][0] = -1;
			fushen[i][1] = -1;
		}
		//定六神起始
		int hour = m_info.Gz[2] % 10;
		// Maps the last digit onto a start 0..5. For 3: odd, so (3+1)%10=4, halved to 2,
		// moveYao=(2+5)%6=1. For 9: 10%10=0, moveYao=5. For 8: 4 is bumped to 5, moveYao=4.
		switch (hour) {
			case 5:
				hour = 3;
				break;
			case 6:
				hour = 4;
				break;
			default:
				if (hour % 2 == 1)
					hour = (hour + 1) % 10;
				hour /= 2;
				if (hour == 4)
					hour = 5;
		}
		//起卦
		int moveYao = (hour + 5) % 6;
		m_info.dongCount = 0;
		for (i = 0; i < 6; i++) {
			m_info.gua[0].yao[i] = m_input.zg[i];
			m_info.gua[2].yao[i] = m_input.bg[i];
			// '3' and '4' both compare above '2', so each moving line adds one.
			if (m_input.zg[i]  > '2') m_info.dongCount += 1;
		}
    	System.arraycopy(m_input.zg,0,s,0,m_input.zg.length);
   	// Calc_GuaData returns the hexagram index and writes the palace index and shi through the
   	// one-element arrays; ying always sits three lines from shi.
   	m_info.gua[0].index = (byte)Calc_GuaData(s, index, shi);
   	m_info.gua[0].gIndex = (byte) index[0];
   	m_info.gua[0].shi = (byte) shi[0];
   	m_info.gua[0].ying = (byte)((shi[0]+3)%6);
   	m_info.gua[0].wXing = (byte)XianTianWx[m_info.gua[0].index];
   System.arraycopy(m_input.bg,0,s,0,m_input.bg.length);
   	m_info.gua[2].index = (byte)Calc_GuaData(s, index, shi);
   	m_info.gua[2].gIndex = (byte) index[0];
   	m_info.gua[2].shi = (byte) shi[0];
   	m_info.gua[2].ying = (byte)((shi[0]+3)%6);
   	m_info.gua[2].wXing = (byte)XianTianWx[m_info.gua[2].index];
   	
   	// Clears s so each three-char trigram copied below ends with a 0 terminator for My_strstr.
   	for (i = 0; i < 7; i++) {
   		s[i] = 0x00;
   	}
//         '主卦分支        
       for (i = 0; i < 6; i++) {
			if (i == 0 || i == 3) {
				int r;
				for (r = 0; r < 3; r++) {
					s[r] = m_input.zg[i + r];
					if (s[r] > '2') {
						s[r] -= 2;
					}
				}
				s[r] = 0x00;
				byte index2;
				for (index2 = 0; index2 < 8 && My_strstr(m_cXianGua[index2], s) < 0; index2++) {
				}
				m_info.gua[0].cGua[i / 3] = index2;
				nGan = NaGan[index2];
				// Trigrams 0 and 7 get a different stem in the upper half: stem+2 mod 10.
				if (index2 == 0 || index2 == 7) {
					if (i == 3) {
						nGan += 2;
						nGan %= 10;
					}
				}
				nTemp = m_nOneYao[index2];
				if (index2 == 3 || index2 == 0 || index2 == 5 || index2 == 6) {
					//逆行
					ws = -1;
				} else {
					//顺行
					ws = 1;
				}
				// The start is backed off so that three steps of 2*ws land on the right branches.
				// With a start of 0 and ws=1, lower gives (0-10)→2, so 2,4,6; upper gives (0-4)→8,
				// so 8,10,0.
				if (i == 0) {
					nTemp -= ws * 10;
				} else {
					nTemp -= ws * 4;
				}
				// Java's % keeps the sign, so negatives are lifted back into 0..11.
				nTemp %= 12;
				if (nTemp < 0) { nTemp += 12; }
			}
			// Char zg[i] lands in slot 5-i, so SearchYong maps a slot back with zg[5-slot].
			m_info.zYao[0][5 - i] = (byte) nTemp;
			nTemp += 2 * ws;
			nTemp %= 12;
			if (nTemp < 0) {
				nTemp += 12;
			}
			m_info.zYao[2][5 - i] = (byte) nGan;
		}                        

		for (i = 0; i < 7; i++) s[i] = 0x00;

		//'变卦分支纳支
		for (i = 0; i < 6; i++) {
			if (i == 0 || i == 3) {
				int r;
				for (r = 0; r < 3; r++) {
					s[r] = m_input.bg[i + r];
					if (s[r] > '2') {
						s[r] -= 2;
					}
				}
				s[r] = 0x00;
				byte index2;
				for (index2 = 0; index2 < 8 && My_strstr(m_cXianGua[index2], s) < 0; index2++) {
				}
				m_info.gua[2].cGua[i / 3] = index2;

				nGan = NaGan[index2];
				if (index2 == 0 || index2 == 7) {
					if (i == 3) {
						nGan += 2;
						nGan %= 10;
					}
				}

				nTemp = m_nOneYao[index2];
				//        '逆行
				if (index2 == 3 || index2 == 0 || index2 == 5 || index2 == 6) {
					ws = -1;
					//顺行
				} else {
					ws = 1;
				}

				if (i == 0) {
					nTemp -= ws * 10;
				} else {
					nTemp -= ws * 4;
				}
				nTemp %= 12;
				if (nTemp < 0) {
					nTemp += 12;
				}
			}
			m_info.bYao[0][5 - i] = (byte) nTemp;
			nTemp += 2 * ws;
			nTemp %= 12;
			if (nTemp < 0) {
				nTemp += 12;
			}
			m_info.bYao[2][5 - i] = (byte) nGan;
		}        

		//'伏神计算
		int Oxing;
		boolean b;
		// For each relation 0..4, checks whether any main-hexagram line carries it. Relation is
		// branch element minus wXing, mod 5.
		for (i = 0; i < 5; i++) {
			b = false;
			for (j = 0; j < 6; j++) {
				Oxing = Global.DiZhiwx[m_info.zYao[0][j]] / 2;
				Oxing -= m_info.gua[0].wXing;
				if (Oxing < 0) {
					Oxing += 5;
				}
				if (Oxing == i) {
					b = true;
				}
			}
			// With bFuShen set, all five relations are walked, and each of the six steps matches
			// exactly one of them, so exactly six rows are filled.
			if (b == false || m_set.bFuShen == true) {
				if (m_info.gua[0].index == 3 || m_info.gua[0].index == 0 ||
						m_info.gua[0].index == 5 || m_info.gua[0].index == 6) {
					ws = 1;
				} else {
					ws = -1;
				}
				nTemp = m_nOneYao[m_info.gua[0].index];
				for (j = 0; j < 6; j++) {
					Oxing = Global.DiZhiwx[nTemp] / 2;
					Oxing -= m_info.gua[0].wXing;
					if (Oxing < 0) { Oxing += 5; }
					if (Oxing == i) {
						pos += 1;
						// Step j is stored as 6-j, so the first step records 6 and the last
						// records 1.
						fushen[pos - 1][0] = 6 - j; // 临时保存爻位
						fushen[pos - 1][1] = nTemp; // 临时保存地支
					}
					nTemp += 2 * ws;
					nTemp %= 12;
					if (nTemp < 0) {
						nTemp += 12;
					}
				}
			}

		}
		m_info.bShowFuShen = false;

		for (i = 0; i < 6; i++) {
			m_info.fuShen[i][0] = fushen[i][0];
			m_info.fuShen[i][1] = fushen[i][1];
			if (fushen[i][0] > -1) {
				m_info.bShowFuShen = true;
			}
		}
		// Parity of the shi line's digit: '1' or '3' gives 1, '2' or '4' gives 7. With shi=2 and
		// '2', guaShen=(7+2)%12=9.
		if ((m_info.gua[0].yao[5 - m_info.gua[0].shi] - 48) % 2 == 1) {
			pos = 1;
		} else {
			pos = 7;
		}

		m_info.guaShen = (byte) ((pos + m_info.gua[0].shi) % 12);
		// 排六神
		for (i = 1; i <= 6; i += 1) {
			m_info.liuShen[6 - i] = (byte) moveYao;
			moveYao -= 1; 
			if (moveYao < 0) {
				moveYao = 5;
			}
			wxy = (int) Global.DiZhiwx[m_info.zYao[0][6 - i]] / 2;
			wxy -= m_info.gua[0].wXing;
			if (wxy < 0) {
				wxy += 5;
			}
			m_info.zYao[1][6 - i] = (byte) wxy;

			// Changed-line relations are measured against the main hexagram's wXing, not gua[2]'s.
			wxy = (int) Global.DiZhiwx[m_info.bYao[0][6 - i]] / 2;
			wxy -= m_info.gua[0].wXing;
			if (wxy < 0) {
				wxy += 5;
			}
			m_info.bYao[1][6 - i] = (byte) (wxy);
		}

		//'互卦分支
      for (i = 0,j=1; i < 6; i+=1) {
			// s keeps the raw chars for Calc_GuaData while yao stores them with moving marks
			// removed; the trigram loop below strips its own copy in tmp.
			s[i] = m_input.zg[j];
			m_info.gua[1].yao[i] = s[i];
			if (m_info.gua[1].yao[i] > '2') {
				m_info.gua[1].yao[i] -= 2;
			}
			j+=1;
			if (i==2) j=2;
		}
		s[i] = 0x00;
		m_info.gua[1].index = (byte)Calc_GuaData(s, index, shi);
		m_info.gua[1].gIndex = (byte) index[0];
		m_info.gua[1].shi = (byte) shi[0];
		m_info.gua[1].ying = (byte)((shi[0] + 3) % 6);
		m_info.gua[1].wXing = (byte)XianTianWx[m_info.gua[1].index];

		for (j = 0; j < 7; j++) {
			tmp[j] = 0x00;
		}
		for (i = 0; i < 6; i++) {
			if (i == 0 || i == 3) {
				for (j = 0; j < 3; j++) {
					tmp[j] = s[i + j];
					if (tmp[j] > '2') {
						tmp[j] -= 2;
					}
				}
				tmp[j] = 0x00;
				byte index2;
				for (index2 = 0; index2 < 8 && My_strstr(m_cXianGua[index2], tmp) < 0; index2++) {
				}
				m_info.gua[1].cGua[i / 3] = index2;
			}
		}
		//'错卦分支
		for (i = 0; i < 6; i++) {
			s[i] = m_input.zg[i];
			if (s[i] > '2') {
				s[i] -= 2;
			}
			if (s[i] == '1') {
				m_info.gua[3].yao[i] = '2';
			} else {
				m_info.gua[3].yao[i] = '1';
			}
			s[i] = (char)m_info.gua[3].yao[i];
		}
		s[i] = 0x00;
		m_info.gua[3].index = (byte) Calc_GuaData(s, index, shi);
	m_info.gua[3].gIndex = (byte) index[0];
	m_info.gua[3].shi = (byte) shi[0];
	m_info.gua[3].ying = (byte) ((shi[0] + 3) % 6);
	m_info.gua[3].wXing = (byte) XianTianWx[m_info.gua[3].index];
		for (i = 0; i < 6; i++) {
			if (i == 0 || i == 3) {
				for (j = 0; j < 3; j++) {
					tmp[j] = s[i + j];
					if (tmp[j] > '2') {
						tmp[j] -= 2;
					}
				}
				tmp[j] = 0x00;
				byte index2;
				for (index2 = 0; index2 < 8 && My_strstr(m_cXianGua[index2], tmp) < 0; index2++) {
				}
				m_info.gua[3].cGua[i / 3] = index2;
			}
		}
		//'综卦分支
		for (i = 0; i < 6; i++) {
			s[i] = m_input.zg[5 - i];
			if (s[i] > '2') {
				s[i] -= 2;
			}
			m_info.gua[4].yao[i] = s[i];
		}
		s[i] = 0x00;
		m_info.gua[4].index = (byte) Calc_GuaData(s, index, shi);
		m_info.gua[4].gIndex = (byte) index[0];
		m_info.gua[4].shi = (byte) shi[0];
		m_info.gua[4].ying = (byte) ((shi[0] + 3) % 6);
		m_info.gua[4].wXing = (byte) XianTianWx[m_info.gua[4].index];
		for (i = 0; i < 6; i++) {
			if (i == 0 || i == 3) {
				for (j = 0; j < 3; j++) {
					tmp[j] = s[i + j];
					if (tmp[j] > '2') {
						tmp[j] -= 2;
					}
				}
				tmp[j] = 0x00;
				byte index2;
				for (index2 = 0; index2 < 8 && My_strstr(m_cXianGua[index2], tmp) < 0; index2++) {
				}
				m_info.gua[4].cGua[i / 3] = index2;
			}
		}

	}
/**
 * Finds the use line. The line slot goes to yZhi_1, the match count or 1 goes to yFlag_1, and the
 * branch goes to zhi. All three are one-element out arrays.
 */
private void SearchYong(byte yong, byte[] yZhi_1,byte[] yFlag_1,byte[] zhi) {
        //   要找的用神
        //        用的个数 0=没有 1=找到
        //        用的话的爻
        //        用的话的地支
        byte nTemp;
        int ws;
        int[] yFlag = new int[2]; // 标记点
        //以世爻、应爻或指定爻为用
        if ((yong >4)) {
            yFlag_1[0] = 1;
            if (yong == 5) {
                yZhi_1[0] = m_info.gua[0].shi;
            } else if (yong == 6) {
                yZhi_1[0] = m_info.gua[0].ying;
            } else {
                yZhi_1[0] = (byte)(yong - 7);
            }
            zhi[0] = m_info.zYao[0][yZhi_1[0]];
            return;
        }
        yFlag_1[0] = 0;
        int j = 0;
        //查找对应六亲的爻
        for (int i = 0; i < 6; i++) {
            if (m_info.zYao[1][i] == yong) {
                yFlag_1[0] += 1;
                yFlag[j] = i;
                j += 1;
            }
        }
        //只有一个爻对应
        if (1 == yFlag_1[0]) {
            yZhi_1[0] = (byte)yFlag[0];
            zhi[0] = m_info.zYao[0][yZhi_1[0]];
            return;
        }
        //卦中无该六亲,以本宫首卦所含地支为用
        if (yFlag_1[0] == 0) {
            if (m_info.gua[0].index == 3 || m_info.gua[0].index == 0 ||
                    m_info.gua[0].index == 5 || m_info.gua[0].index == 6) {
                ws = 2;
            } else {
                ws = -2;
            }
            nTemp = m_nOneYao[m_info.gua[0].index];
            for (int i = 0; i < 6; i++) {
                int sWx = Global.DiZhiwx[nTemp] / 2;
                sWx -= m_info.gua[0].wXing;
                if ((sWx < 0)) {
                    sWx += 5;
                }
                if (yong == sWx) {
                    yZhi_1[0] = (byte)i;
                    zhi[0] = (byte)(nTemp);
                    return;
                }
                nTemp += ws;
                nTemp += 12;
                nTemp %= 12;
            }
        }
        //两个爻都对应
        int dynTemp_1,dynTemp_2;
        // zYao slot k corresponds to zg[5-k], so this tests whether that line is moving.
        if (m_input.zg[5 - yFlag[0]] > '2') {
            dynTemp_1 = 1;
        } else {
            dynTemp_1 = 0;
        }
        if (m_input.zg[5 - yFlag[1]] > '2') {
            dynTemp_2 = 1;
        } else {
            dynTemp_2 = 0;
        }
        //   1动1静,动者为用
        if (dynTemp_1 != 0 && dynTemp_2 == 0) {
            yZhi_1[0] = (byte)yFlag[0];
            zhi[0] = m_info.zYao[0][yZhi_1[0]];
            return;
        }
        if (dynTemp_2 != 0 && dynTemp_1 == 0) {
            yZhi_1[0] = (byte)yFlag[1];
            zhi[0] = m_info.zYao[0][yZhi_1[0]];
            return;
        }
        //若有一爻为世爻,取世爻为用
        if (yFlag[0] == m_info.gua[0].shi) {
            yZhi_1[0] = (byte)yFlag[0];
            zhi[0] = m_info.zYao[0][yZhi_1[0]];
            return;
        }
        if (yFlag[1] == m_info.gua[0].shi) {
            yZhi_1[0] = (byte)yFlag[1];
            zhi[0] = m_info.zYao[0][yZhi_1[0]];
            return;
        }
        //若有一爻为应爻,取应爻为用
        if (yFlag[0] == m_info.gua[0].ying) {
            yZhi_1[0] = (byte)yFlag[0];
            zhi[0] = m_info.zYao[0][yZhi_1[0]];
            return;
        }
        if (yFlag[1] == m_info.gua[0].ying) {
            yZhi_1[0] = (byte)yFlag[1];
            zhi[0] = m_info.zYao[0][yZhi_1[0]];
            return;
        }
        //取离世爻近者
        if ((int)Math.abs(yFlag[0] - m_info.gua[0].shi)<=Math.abs(yFlag[1] -  m_info.gua[0].shi)){
            yZhi_1[0] = (byte)yFlag[0];
            zhi[0]= m_info.zYao[0][yZhi_1[0]];
        } else {
            yZhi_1[0] = (byte)yFlag[1];
            zhi[0] = m_info.zYao[0][yZhi_1[0]];
        }

    }

    /**
     * Resolves the use line, then stores its element in wuShen[0][0] and its relation to the main
     * hexagram in wuShen[1][0] and yQin.
     */
    private void GetWuShen() {
        byte[] wdy = { 4, 3, 2, 1 };
        byte[] yong = new byte[1];
        byte[] yFlag = new byte[1];
        byte[] yZhi = new byte[1];
        byte wx;
        // The out arrays go in SearchYong's order (slot, flag, branch), so the local named yong
        // receives the slot.
        SearchYong(m_input.yong, yong, yFlag, yZhi);
    	m_info.yong = yong[0];
    	m_info.yFlag = yFlag[0];
    	m_info.yZhi =  yZhi[0];
        // 用神支五行
        wx = m_info.wuShen[0][0] = (byte)(Global.DiZhiwx[ yZhi[0]]/ 2);
        //用神对我五行
        wx -= m_info.gua[0].wXing;
        // Adding 10 keeps wx non-negative before % 5.
        wx += 10;
        wx %= 5;
        wx = m_info.wuShen[1][0] = (byte)( wx) ;
        m_info.yQin = wx;
        // Adding 4,3,2,1 mod 5 steps back by one each time: a base of 2 gives 2,1,0,4,3.
        for (int i = 0; i<4;i++) {
            m_info.wuShen[0][i + 1] = (byte)((m_info.wuShen[0][0] + wdy[i]) % 5);
            m_info.wuShen[1][i + 1] = (byte)((m_info.wuShen[1][0] + wdy[i]) % 5);
        }
    }
}
