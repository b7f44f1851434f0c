package me.MelteNex.LiuYao;

/**
 * Plain data holder for one tree node. Unset fields keep Java defaults (null or 0).
 */
class TCusTreeItem
{
    String sText;       //结点显示文本
    String sParentText; //父结点文本
    int    iName;       //结点的层级关系
    double fDate;       //文件建立的时间
    int    iIcon;       //结点前的图标
    int    iId;
}
