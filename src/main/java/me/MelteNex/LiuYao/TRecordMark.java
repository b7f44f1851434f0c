package me.MelteNex.LiuYao;

/**
 * Fields only. id counts from 1, per its comment.
 */
class TRecordMark {
    int id; //数组index 从 1 开始
    byte isOld; //是否是原始卦记录 0模板 1原始记录
}
