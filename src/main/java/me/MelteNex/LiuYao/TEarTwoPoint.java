package me.MelteNex.LiuYao;

/**
 * Holder for one position. J and W are angles, D is in km, and every field starts at 0.0.
 */
class TEarTwoPoint
{
    double J;     //J 赤经，R.A.
    double W;     //W 赤纬，DEL.
    double D;     //D 距离。km.
    //R1 赤经误差。秒
    //R2 赤纬误差。秒
    double R1, R2, x, y, z; // 这五个数，历表有，可以没有
}
