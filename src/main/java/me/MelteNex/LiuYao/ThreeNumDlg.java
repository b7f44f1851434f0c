/*
 * Collects three inputs, either three positive integers or three single characters turned into
 * numbers by main.g_wordLen.HanZiNum, and turns them into a main and a changed hexagram that are
 * handed back to the calling activity. onCreate fills the form from the shared main.m_threeIn.
 * Pressing OK runs GetInput, which validates the boxes and writes them back into that shared
 * object, then calls MakeGua, which fills m_cZhu and m_cBian. Both arrays are returned under the
 * keys "zg" and "bg". The checkbox stores 8 or -1 through main.g_guaTool as soon as it is clicked.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class ThreeNumDlg extends Activity implements View.OnClickListener {

	/**
	 * Holds the same object as main.m_threeIn, so what GetInput stores here is what the form shows
	 * the next time it opens.
	 */
	private TThreeNumIn m_input;
	private RadioGroup RdoWord;
	private Spinner SpnOne, SpnTwo, SpnThree;
	private EditText EdtOne, EdtTwo, EdtThree;
	private Button BtoOk,BtoRet;
	private CheckBox ChkDefault;

	/**
	 * Zero means the default size. Any other value is the saved preference, and SpnInit passes it
	 * on to each spinner adapter.
	 */
	private int m_iTextSize;

	/**
	 * Seven chars each: six line digits written by MakeGua, then a terminating 0.
	 */
	private char[] m_cZhu = new char[7];
	private char[] m_cBian = new char[7];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.threenum);

		m_input = main.m_threeIn;
		
		RdoWord = findViewById(R.id.RdoThreeNumWord);
		SpnOne = findViewById(R.id.SpnOne);
		SpnTwo = findViewById(R.id.SpnTwo);
		SpnThree = findViewById(R.id.SpnThree);
		EdtOne = findViewById(R.id.EdtOne);
		EdtTwo = findViewById(R.id.EdtTwo);
		EdtThree = findViewById(R.id.EdtThree);

		BtoOk = findViewById(R.id.BtoThreeOk);
		BtoOk.setOnClickListener(this);
		BtoRet = findViewById(R.id.BtoThreeRet);
		BtoRet.setOnClickListener(this);
		ChkDefault = findViewById(R.id.ChkDefaultGua);

		// Must run after the findViewById calls because it resizes those views. It must also run
		// before SpnInit, which copies m_iTextSize into the adapters.
		UiSetTextSize();

		SpnInit();

		SpnOne.setSelection(0);
		SpnTwo.setSelection(0);
		SpnThree.setSelection(0);

		((RadioButton) RdoWord.getChildAt(m_input.iStyle)).setChecked(true);

		EdtOne.setText(m_input.cOne);
		EdtTwo.setText(m_input.cTwo);
		EdtThree.setText(m_input.cThree);

		// Only the stored value 8 counts as checked. Unchecking writes -1.
		ChkDefault.setChecked((main.g_guaTool.Read_InvokeSet() == 8));
		ChkDefault.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int iDefault = (ChkDefault.isChecked())?8:-1;
				main.g_guaTool.Write_InvokeSet(iDefault);
			}
		});
		SpnOne.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						// Entry i holds the text of i, so pos is the chosen number; picking entry
						// 12 writes "12". Position 0 is the blank entry and leaves typed text
						// alone.
						if (pos > 0)
							EdtOne.setText(String.format("%d", pos));
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});

		SpnTwo.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				if (pos > 0)
					EdtTwo.setText(String.format("%d", pos));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		SpnThree.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				if (pos > 0)
					EdtThree.setText(String.format("%d", pos));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * Each list has 100 entries: a blank at index 0, then "1" to "99". The index of each entry
	 * equals its number.
	 */
	private void SpnInit() {
		String[] spn1 = new String[100];
		String[] spn2 = new String[100];
		String[] spn3 = new String[100];

		spn1[0] = spn2[0] = spn3[0] = "";
		for (int i = 1; i < 100; i++)
			spn1[i] = spn2[i] = spn3[i] = (String.format("%d", i));

		MySpinnerAdapter adapter1 = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, spn1);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter1.g_iTextSize = m_iTextSize;
		SpnOne.setAdapter(adapter1);

		MySpinnerAdapter adapter2 = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, spn2);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter2.g_iTextSize = m_iTextSize;
		SpnTwo.setAdapter(adapter2);

		MySpinnerAdapter adapter3 = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, spn3);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter3.g_iTextSize = m_iTextSize;
		SpnThree.setAdapter(adapter3);

	}

	@Override
	public void onClick(View v) {
		if (v == this.BtoRet)
			finish();

		if (v == this.BtoOk) {
			// On failure GetInput has already shown a toast, so the dialog just stays open.
			if (!GetInput())
				return;
			Intent intent = getIntent();
			Bundle bd = new Bundle();
			bd.putCharArray("zg", m_cZhu);
			bd.putCharArray("bg", m_cBian);
			intent.putExtras(bd);

			// The caller tells this result apart by the code Gua_GuaThreeNum. The incoming intent
			// is reused to carry the bundle.
			this.setResult(InputDlg.Gua_GuaThreeNum, intent);
			finish();
		}

	}

	private void ShowMessage(String s) {
		Toast.makeText(this, s, Toast.LENGTH_LONG).show();
	}

	/**
	 * Any text that is not an int gives iDef. For example, "99999999999" overflows and returns 0,
	 * which the callers then reject.
	 */
	private int StrToIntDef(String s, int iDef) {
		int iRet = iDef;
		try {
			iRet = Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}
		return iRet;
	}

	// 从编辑框中获取输入文字、数字
	private boolean GetInput() {
		// The loop stops at the first empty box, so iCnt stays below 3. bNum records whether each
		// box held only digits.
		int num[] = new int[3];
		boolean bNum[] = { false, false, false };
		String sNum[] = new String[3];
		EditText Edt = null;

		int iCnt = 0;
		for (iCnt = 0; iCnt < 3; iCnt++) {
			switch (iCnt) {
			case 0:
				Edt = EdtOne;
				break;
			case 1:
				Edt = EdtTwo;
				break;
			case 2:
				Edt = EdtThree;
				break;
			default:
				break;
			}
			int iFlag = IsNum(Edt);
			if (iFlag == 0)
				break;

			sNum[iCnt] = Edt.getText().toString().trim();
			bNum[iCnt] = (iFlag == 1);
		}

		if (iCnt < 3)
			return false;

		// 要么全是数字，要么全是文字
		if (bNum[0] != bNum[1] || bNum[0] != bNum[2] || bNum[1] != bNum[2]) {
			Toast.makeText(this, "请输入三个数字，或者三个汉字，不能数字、汉字混杂！",
					Toast.LENGTH_LONG).show();
			return false;
		}

// 处理字体
		int i=0;
		// If no button is checked, i ends equal to the child count.
		for (i = 0; i < RdoWord.getChildCount(); i++) {
			RadioButton RdoTmp = (RadioButton) RdoWord.getChildAt(i);
			if (RdoTmp.isChecked() == true)
				break;
		}
		// i%2 folds the index into 0 or 1, so the none-checked case still yields a style.
		m_input.iStyle = (byte) (i%2);	 
		// The texts are stored before validation, so even rejected input is shown again next time.
		m_input.bNum=bNum[0];
		m_input.cOne = sNum[0];
		m_input.cTwo = sNum[1];
		m_input.cThree = sNum[2];

		// **********************start 处理数字********************
		if (m_input.bNum) {
			// Both "0" and unparsable text come back as 0 and are refused here.
			num[0] = StrToIntDef(m_input.cOne, 0);
			if (num[0] <= 0) {
				ShowMessage("请输入大于0的数字！");
				return false;
			}
			num[1] = StrToIntDef(m_input.cTwo, 0);
			if (num[1] <= 0) {
				ShowMessage("请输入大于0的数字！");
				return false;
			}
			num[2] = StrToIntDef(m_input.cThree, 0);
			if (num[2] <= 0) {
				ShowMessage("请输入大于0的数字！");
				return false;
			}

		} else {// ********************** 处理文字********************
			// In text mode each box must hold exactly one char with a nonzero count from HanZiNum.
			num[0] = main.g_wordLen.HanZiNum(m_input.cOne, m_input.iStyle);
			if (num[0] == 0 || m_input.cOne.length() != 1) {
				ShowMessage("找不到这个字的笔画：" + new String(m_input.cOne));
				return false;
			}
			num[1] = main.g_wordLen.HanZiNum(m_input.cTwo, m_input.iStyle);
			if (num[1] == 0 || m_input.cTwo.length() != 1) {
				ShowMessage("找不到这个字的笔画：" + new String(m_input.cTwo));
				return false;
			}
			num[2] = main.g_wordLen.HanZiNum(m_input.cThree, m_input.iStyle);
			if (num[2] == 0 || m_input.cThree.length() != 1) {
				ShowMessage("找不到这个字的笔画：" + new String(m_input.cThree));
				return false;
			}

			for (i = 0; i < 3; i++)
				m_input.iWordNum[i] = (byte) num[i];

		}
		// **********************end 处理文字********************

		MakeGua(num);
		return true;
	}

	/**
	 * Builds the hexagrams from num: num[0] gives chars 0–2, num[1] gives chars 3–5, and num[2]
	 * picks the one line that changes.
	 */
	private void MakeGua(int[] num) {
		char[] gua = new char[4];

		int i = 0;
		short gu;

		// 先生成上卦
		gu = (short) ((num[0] % 8 - 1 + 8) % 8);
		// (num % 8 - 1 + 8) % 8 maps 1→0 and 9→0, while 8→7. The +8 keeps the result non-negative
		// when num % 8 is 0.
		Global.MakeGua(gu, gua);
		for (i = 0; i < 3; i++)
			m_cZhu[i] = gua[i];

		// 再生成下卦
		gu = (short) ((num[1] % 8 - 1 + 8) % 8);
		Global.MakeGua(gu, gua);
		// Four chars are copied, so gua[3] lands in index 6. Index 6 is overwritten with 0 at the
		// end.
		for (i = 0; i < 4; i++)
			m_cZhu[i + 3] = gua[i];

		// 复制卦象
		for (i = 0; i < 7; i++)
			m_cBian[i] = m_cZhu[i];

		// 动爻：主卦加2，变卦取反
		i = num[2] % 6;
		if (i == 0)
			i = 6;
		int pos = 7 - i;
		// A digit d becomes d+2 in the main hexagram and 3-d in the changed one; '1' becomes '3'
		// and '2' respectively.
		m_cZhu[pos - 1] = (char) ('0' + ((m_cZhu[pos - 1] - '0') + 2));
		m_cBian[pos - 1] = (char) ('0' + 3 - (m_cBian[pos - 1] - '0'));
		m_cZhu[6] = 0;
		m_cBian[6] = 0;
	}

	/**
	 * 判断输入的是不是数字
	 * 
	 * @param Edt
	 *            输入框
	 * @return 0-未输入 1-数字 2-非数字
	 */
	private int IsNum(EditText Edt) {
		// Returns 0 for an empty box and also shows a toast, which is the only message the caller
		// gets for that case. Any char outside '0'–'9' gives 2, so "-5" or "1.5" counts as text.
		String str = Edt.getText().toString().trim();
		if (str.length() < 1) {
			Toast.makeText(this, "请输入起卦数字或者汉字！", Toast.LENGTH_LONG).show();
			return 0;
		}

		int iFlag = 1;
		for (int i = 0; i < str.length(); i++)
			if (str.charAt(i) < '0' || str.charAt(i) > '9')
				iFlag = 2;

		return iFlag;

	}

	private void UiSetTextSize() {
		// Reset first so that the default case leaves the adapters at size 0.
		m_iTextSize = 0;
		SharedPreferences preferences = this.getSharedPreferences(
				"xa_liuyao", this.MODE_PRIVATE);
		// A missing key reads as 5, the default, so nothing is resized.
		int iTextSize = preferences.getInt("uisize", 5);
		if (iTextSize == 5)// 5代表默认大小
			return;
		m_iTextSize = iTextSize;

		TextView TxtTmp = findViewById(R.id.TextThreeHint);
		TxtTmp.setTextSize(iTextSize);

		TxtTmp = findViewById(R.id.TextOne);
		TxtTmp.setTextSize(iTextSize);
		TxtTmp = findViewById(R.id.TextTwo);
		TxtTmp.setTextSize(iTextSize);
		TxtTmp = findViewById(R.id.TextThree);
		TxtTmp.setTextSize(iTextSize);

		EdtOne.setTextSize(iTextSize);
		EdtTwo.setTextSize(iTextSize);
		EdtThree.setTextSize(iTextSize);

		BtoRet.setTextSize(iTextSize);
		BtoOk.setTextSize(iTextSize);

		RadioButton Rdo;
		for (int i = 0; i < RdoWord.getChildCount(); i++) {
			Rdo = (RadioButton) RdoWord.getChildAt(i);
			Rdo.setTextSize(iTextSize);
		}

		ChkDefault.setTextSize(iTextSize);
	}

}
