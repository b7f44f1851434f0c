package me.MelteNex.LiuYao;

class FLiuYao {
	 
	/**
	 * Six line codes, with slot 6 set to 0.
	 */
	char   zg[]      = new char[7]; //主卦
	char   bg[]      = new char[7]; //变卦
	char   guaStyle[]= new char[5]; //卦象 0 主卦，1互卦，2综卦，3错卦，4变卦
    short  shengNian ;     //生年
    byte   guaIndex  ;     //主变卦索引取得是俩个卦名！
};
