/*
 * Collects explanation lines into neutral, good and bad lists, then joins them into one string. A
 * line is kept only when its category flag is on in the TLiuYaoSet copied by Init. It gets a
 * marker symbol prefix when bPreSymbol is set. Flags are checked as each line is added, so Init
 * affects only lines added after it.
 */
package me.MelteNex.LiuYao;

import java.util.ArrayList;

public class MExplainFilter {
	private TLiuYaoSet		m_set;
	private ArrayList<String>	m_strNeutral;
	private ArrayList<String>	m_strGood;
	private ArrayList<String>	m_strBad;
	private String				m_sLineChar;

	public MExplainFilter() {
		m_set = new TLiuYaoSet();
		m_strNeutral = new ArrayList<String>();
		m_strGood = new ArrayList<String>();
		m_strBad = new ArrayList<String>();
		}

	public void Init(TLiuYaoSet pSet) {
		m_set.CopyData(pSet);
		}

	public void SetLineChar(String s) {
		m_sLineChar = s;
		}

	public void Clear() {
		m_strNeutral.clear();
		m_strGood.clear();
		m_strBad.clear();
		}

	public void AddNeutral(String s) {
		if (m_set.bExplain_Neutral == false) {
			return;
			}
		String str = "";
		if (m_set.bPreSymbol) {
			str = "●";
			}
		str+=s;
		m_strNeutral.add(str);
		}

	public void AddGood(String s) {
		if (m_set.bExplain_Good == false) {
			return;
			}
		String str = "";
		if (m_set.bPreSymbol) {
			str = "★";
			}
		str+=s;
		m_strGood.add(str);
		}

	public void AddBad(String s) {
		if (m_set.bExplain_Bad == false) {
			return;
			}
		String str = "";
		if (m_set.bPreSymbol) {
			str = "☆";
			}
		str+=s;
		m_strBad.add(str);
		}

	/**
	 * Joins neutral lines, then good, then bad, putting m_sLineChar after every line, including
	 * the last. SetLineChar must therefore be called first.
	 */
	public String MergeExplain() {
		String str = "";
		for (int i = 0; i < m_strNeutral.size(); i++) {
			str += m_strNeutral.get(i);
			str += m_sLineChar;
			}
		for (int i = 0; i < m_strGood.size(); i++) {
			str += m_strGood.get(i);
			str += m_sLineChar;
			}
		for (int i = 0; i < m_strBad.size(); i++) {
			str += m_strBad.get(i);
			str += m_sLineChar;
			}
		return str;
		}
	}
