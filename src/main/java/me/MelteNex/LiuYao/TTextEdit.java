/*
 * Pairs a long id with a byte flag; the class has no methods.
 */
package me.MelteNex.LiuYao;

class TTextEdit {
    long id;
    byte isText;
}
