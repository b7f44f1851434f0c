/*
 * Holds the drawing sizes, hit rectangles and per-line flags of a six-line chart view, plus a list
 * of drawing indices that GetDrawInd keeps distinct.
 */
package me.MelteNex.LiuYao;

import android.graphics.Rect;

import java.util.ArrayList;

// 可点击的内容
public class TClickLiuYaoRect
{
    boolean[] bShowYao = new boolean[6]; // 是否显示此爻的详细信息
    String sChong;
    String sHe;        //六合结果
    String sSanHe;     //三合结果
    String sHui;       //暗合结果

    int iColor;

    float iWordWid;        // 字的宽度
    float iWordHei;        // 字的高度
    float iYaoPanWid3;     // 4分之3爻盘的宽度
    float iYaoHei;         // 爻的高度
    int iYaoInd;          // 选中的爻序号：0-5,-1没有

    ArrayList<Integer> m_vDrawInd = new ArrayList<Integer>();

    Rect rcColor = new Rect();
    Rect rcYao = new Rect();
    Rect rcYueZhu = new Rect();
    Rect rcRiZhu = new Rect();
    Rect rcFu_Gua = new Rect();
    Rect rcZhu_Gua = new Rect();
    Rect rcBian_Gua = new Rect();
    Rect rcClk_Yao = new Rect();

    public TClickLiuYaoRect ()
    {
        m_vDrawInd.clear();
    }

    /**
     * Clears the six show flags and the four result strings; these strings are null until this
     * method runs.
     */
    public void MyInit()
    {
        for (int i=0; i<6; i++)
            bShowYao[i] = false;
        sChong = "";
        sHe = "";
        sSanHe = "";
        sHui = "";
    }

    /**
     * Scans the list once, front to back, adding 60 to id each time it equals an entry, then
     * stores and returns that id. For example, with [3, 63] stored, GetDrawInd(3) gives 123.
     */
    public int GetDrawInd(int id)
    {
        for (int i=0; i<m_vDrawInd.size(); i++)
        {
            if (m_vDrawInd.get(i) == id)
            {
                id = id + 60;
            }
        }
        m_vDrawInd.add(id);
        return id;
    }
}
