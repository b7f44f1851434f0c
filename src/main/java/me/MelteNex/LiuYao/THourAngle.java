package me.MelteNex.LiuYao;

/**
 * Fields only. Nothing here sets, orders or checks these intermediate values.
 */
class THourAngle
{
	String sm; //八卦宫位
	double c, c2, c3; //天盘时干,天干度,太阳时(时分转化为小时)

	double H; //世界时
	double H0; //恒星时
	double H1; //观察点的地方时角
	double H2; //第一次近似值
	double H3; //第二次近似值
	double H4; //第三次近似值

	double x, z; //临时变量
	double h, h2, h3, j; //视纬度，时角余弦值，时角余弦值平方

	double s; //恒星钟时		
}
