/*
 * Holds a tree item's integer identifier and icon value.
 */
package me.MelteNex.LiuYao;

//节点的数据结构
public class MTreeNode_Data {
    // 树项目标识
    public int iId;
    public int iIcon;

}
