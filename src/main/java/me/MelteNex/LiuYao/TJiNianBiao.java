package me.MelteNex.LiuYao;

/**
 * One row of a reign-era table. The years are stored as short.
 */
class TJiNianBiao {
    String nianHao; //年号
    String chaoHao; //庙号
    String chaoDai; //朝代
    String huangDi; //皇帝

    short y; //公元
    short iY; //自由年
    short iCount; //在有历的起始年份中排名
	
}
