/*
 * Records a six-line coin reading, either by choosing each line's result in six spinners or by
 * letting a timer flip three coin images at random until Stop is pressed. Each Stop counts the
 * back faces, maps the count to a spinner position and writes it into the spinner for the current
 * toss, filling Spn5 first and Spn0 last. BuGua then reads all six spinners into two char arrays
 * and returns them through the launching intent. m_ctol carries the toss count across clicks, and
 * Auto, Stop and ReAuto enable and disable one another so that each toss is one start followed by
 * one stop.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Random;

public class TongQianDlg extends Activity implements View.OnClickListener {

	private Spinner Spn0, Spn1, Spn2, Spn3, Spn4, Spn5;
	private Button BtoBu, BtoCancel, BtoAuto, BtoStop, BtoReAuto;
	private CheckBox ChkDefault;
	private ImageButton Img0, Img1, Img2;
	/**
	 * Spinner position p stands for code p+1, so codes 1 to 4 map to one back, two backs, three
	 * backs and three faces.
	 */
	private final String[] chYao = { "一个背（少阳7）", "两个背（少阴8）",
	        "三个背（老阳9）", "三个面（老阴6）", };
	private Handler m_handler = null;
	private Runnable m_runnable = null;
	private Random m_rand = new Random();
	/**
	 * Seven slots hold six line codes plus a 0 that BuGua writes at index 6 after its loop.
	 */
	private char[] zgChars = new char[7];//作为返回值
	private char[] bgChars = new char[7];//把3、4转为2、1
	/**
	 * Auto raises this before it starts a roll, so during a roll it holds the number of the toss
	 * being made, and Stop uses it to pick the spinner.
	 */
	private int m_ctol = 0; //摇的次数
	private Random m_ran = new Random();
	private int[] m_selPic = new int[3]; //图片值：0-有字的一面，1-背面
	/**
	 * Stays 0 unless a stored size is applied, and is copied into each spinner adapter's
	 * g_iTextSize.
	 */
	private int m_iTextSize = 0;//字体

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongqiangua);
		setTitle("铜钱无字的一面为：背-阳，有字的一面为：面-阴");

		Spn0 = findViewById(R.id.Spn0);
		Spn1 = findViewById(R.id.Spn1);
		Spn2 = findViewById(R.id.Spn2);
		Spn3 = findViewById(R.id.Spn3);
		Spn4 = findViewById(R.id.Spn4);
		Spn5 = findViewById(R.id.Spn5);
		BtoBu = findViewById(R.id.BtoBuGua);
		BtoCancel = findViewById(R.id.BtoGuaCancel);
		BtoAuto = findViewById(R.id.BtoAutoGua);
		BtoReAuto = findViewById(R.id.BtoReAuto); 
		BtoStop = findViewById(R.id.BtoStop);
		Img0 = findViewById(R.id.ImgBto0);
		Img1 = findViewById(R.id.ImgBto1);
		Img2 = findViewById(R.id.ImgBto2);
		BtoBu.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);
		BtoAuto.setOnClickListener(this);
		BtoReAuto.setOnClickListener(this);
		BtoStop.setOnClickListener(this);
		// Stop is only enabled while a roll is running, so Stop never reads coins that were not
		// flipped.
		BtoStop.setEnabled(false);
		Img0.setImageDrawable(getResources().getDrawable(R.drawable.zheng));
		Img1.setImageDrawable(getResources().getDrawable(R.drawable.zheng));
		Img2.setImageDrawable(getResources().getDrawable(R.drawable.zheng));

		// UiSetTextSize resizes the buttons and this checkbox, so it must run after all of them
		// have been found.
		ChkDefault = findViewById(R.id.ChkDefaultGua);
		//根据UI需要显示的大小设定字体大小
		UiSetTextSize();
		//使用适配器
		MySpinnerAdapter aspnadpXuShi = new MySpinnerAdapter(this,
		        android.R.layout.simple_spinner_item, chYao);
		aspnadpXuShi
		        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		aspnadpXuShi.g_iTextSize = m_iTextSize;
		Spn0.setAdapter(aspnadpXuShi);
		MySpinnerAdapter aspnadpXuShi1 = new MySpinnerAdapter(this,
		        android.R.layout.simple_spinner_item, chYao);
		aspnadpXuShi1
		        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		aspnadpXuShi1.g_iTextSize = m_iTextSize;
		Spn1.setAdapter(aspnadpXuShi1);
		MySpinnerAdapter aspnadpXuShi2 = new MySpinnerAdapter(this,
		        android.R.layout.simple_spinner_item, chYao);
		aspnadpXuShi2
		        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		aspnadpXuShi2.g_iTextSize = m_iTextSize;
		Spn2.setAdapter(aspnadpXuShi2);
		MySpinnerAdapter aspnadpXuShi3 = new MySpinnerAdapter(this,
		        android.R.layout.simple_spinner_item, chYao);
		aspnadpXuShi3
		        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		aspnadpXuShi3.g_iTextSize = m_iTextSize;
		Spn3.setAdapter(aspnadpXuShi3);
		MySpinnerAdapter aspnadpXuShi4 = new MySpinnerAdapter(this,
		        android.R.layout.simple_spinner_item, chYao);
		aspnadpXuShi4
		        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		aspnadpXuShi4.g_iTextSize = m_iTextSize;
		Spn4.setAdapter(aspnadpXuShi4);
		MySpinnerAdapter aspnadpXuShi5 = new MySpinnerAdapter(this,
		        android.R.layout.simple_spinner_item, chYao);
		aspnadpXuShi5
		        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		aspnadpXuShi5.g_iTextSize = m_iTextSize;
		Spn5.setAdapter(aspnadpXuShi5);

		// The stored setting 0 means checked; clicking writes 0 when checked and -1 when
		// unchecked.
		ChkDefault.setChecked((main.g_guaTool.Read_InvokeSet() == 0) ? true
		        : false);
		ChkDefault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int set = ChkDefault.isChecked() ? 0 : -1;
				main.g_guaTool.Write_InvokeSet(set);
			}
		});

		//定时器功能
		m_handler = new Handler();
		m_runnable = new Runnable() {
			@Override
			public void run() {
				// Reposts itself every 200 ms, so the coins keep flipping until Stop, or the end of
				// the screen (onDestroy), removes the callback.
				m_handler.postDelayed(this, 200);
				// Each coin is drawn on its own as 0 or 1, so all eight face combinations can come
				// up.
				int val = m_rand.nextInt(2);
				m_selPic[0] = val; //图片值：0-有字的一面，1-背面
				if (val == 0){
				    Img0.setImageDrawable(getResources().getDrawable(
						    R.drawable.zheng));
				}
				else
					Img0.setImageDrawable(getResources().getDrawable(
							R.drawable.bei));

				val = m_rand.nextInt(2);
				m_selPic[1] = val; //图片值：0-有字的一面，1-背面
				if (val == 0)
					Img1.setImageDrawable(getResources().getDrawable(
							R.drawable.zheng));
				else
					Img1.setImageDrawable(getResources().getDrawable(
							R.drawable.bei));

				val = m_rand.nextInt(2);
				m_selPic[2] = val; //图片值：0-有字的一面，1-背面
				if (val == 0)
					Img2.setImageDrawable(getResources().getDrawable(
							R.drawable.zheng));
				else
					Img2.setImageDrawable(getResources().getDrawable(
							R.drawable.bei));

			}
		};
	}

	@Override
	protected void onDestroy() {
		// A roll left running by Cancel or Back must not go on ticking.
		m_handler.removeCallbacks(m_runnable);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// finish() does not return here, but the later checks compare v with other buttons, so
		// none of them match.
		if (v == BtoCancel) {
			setResult(RESULT_CANCELED);
			finish();
		}

		// Resetting the count makes the next Auto press start again from the first toss; spinner
		// choices already set are kept.
		if (v == BtoReAuto){
			m_ctol = 0;
			BtoAuto.setText("电脑摇卦 ");
			BtoAuto.setEnabled(true);
			BtoStop.setEnabled(false);
		}
		if (v == BtoAuto) {
			m_ctol++; //每摇一次，摇卦钱币次数加一
			// After the sixth Stop the Auto button reads "布卦", so the press that raises the count
			// to 7 builds the result and starts no roll.
			if (m_ctol == 7) {//六次摇完，布卦
				BuGua();
				return;
			}
			BtoAuto.setEnabled(false);
			BtoReAuto.setEnabled(false);
			BtoStop.setEnabled(true);
			// The first flip comes after 200 ms, and the runnable then reposts itself.
			m_handler.postDelayed(m_runnable, 200);
		}

		//暂停摇铜钱
		if (v == BtoStop) {
			m_handler.removeCallbacks(m_runnable);
			// The sum counts back faces; for example coins 1,0,1 give 2, which selects position 1,
			// "两个背". No backs means three faces, so 0 becomes 4 and selects position 3.
			int total = (m_selPic[0] + 0)+ m_selPic[1] + m_selPic[2];
			if (total == 0){
			    total = 4;
			}
			// Toss n writes to Spn(6-n): toss 1 fills Spn5 and toss 6 fills Spn0.
			switch (m_ctol) {
	        case 1:
	        	Spn5.setSelection(total - 1);
	        	break;
	        case 2:
	        	Spn4.setSelection(total - 1);
	        	break;
	        case 3:
	        	Spn3.setSelection(total - 1);
	        	break;
	        case 4:
	        	Spn2.setSelection(total - 1);
	        	break;
	        case 5:
	        	Spn1.setSelection(total - 1);
	        	break;
	        case 6:
	        	Spn0.setSelection(total - 1);
	        	break;
			default:
				break;
			}
			String strResT = "";
			// Before the sixth toss the button names the next toss, m_ctol+1; once six are done it
			// offers to build the reading.
			if (m_ctol < 6)
				strResT = String.format("第 %d次摇", m_ctol+1);
			else
				strResT = "　布卦　";
			BtoAuto.setText(strResT);
			setTitle(String.format("第 %d次摇，摇得：%s ", m_ctol, chYao[total-1]));
			BtoStop.setEnabled(false);
			BtoAuto.setEnabled(true);
			BtoReAuto.setEnabled(true);
		}
		//全部摇完
		if (v == BtoBu) {
			BuGua();
		}
	}

	private void BuGua() {
		int i;
		int total = 0;
		// Index i reads Spn i, so zgChars[0] comes from Spn0, which the timed mode fills on the
		// sixth toss.
		for (i = 0; i < 6; i++) {
			switch (i) {
        	case 0:
        		total = Spn0.getSelectedItemPosition()+1;
        		break;
        	case 1:
        		total = Spn1.getSelectedItemPosition()+1;
        		break;
        	case 2:
        		total = Spn2.getSelectedItemPosition()+1;
        		break;
        	case 3:
        		total = Spn3.getSelectedItemPosition()+1;
        		break;
        	case 4:
        		total = Spn4.getSelectedItemPosition()+1;
        		break;
        	case 5:
        		total = Spn5.getSelectedItemPosition()+1;
        		break;
        	default:
        		break;
			}
			// Positions 0 to 3 become the digit characters '1' to '4'.
			zgChars[i] = (char) ('0' + total);
			//把3、4转为2、1
			switch (total){
				case 3:
					bgChars[i] = '2';
					break;
				case 4:
					bgChars[i] = '1';
					break;
				default:
					bgChars[i] = zgChars[i];
					break;
			}
		}
		// The loop leaves i at 6, so this writes the terminating 0 into the seventh slot of each
		// array.
		zgChars[i] = 0;
		bgChars[i] = 0;
		// The intent that started this screen is reused as the result data, carrying "zg" and
		// "bg".
		Intent itOut = getIntent();
		Bundle bdl = new Bundle();
		bdl.putCharArray("zg", zgChars);
		bdl.putCharArray("bg", bgChars);
		itOut.putExtras(bdl);
		// The result code is InputDlg.Gua_TongQian rather than RESULT_OK, and Cancel returns
		// RESULT_CANCELED.
		setResult(InputDlg.Gua_TongQian, itOut);
		finish();
	}

	//调整字体
	private void UiSetTextSize() {
		SharedPreferences share = this.getSharedPreferences("xa_liuyao", MODE_PRIVATE);
		m_iTextSize = 0;
		// A stored or default value of 5 means no change, so m_iTextSize stays 0 and the adapters
		// keep their own sizes.
		int iTextSize = share.getInt("uisize", 5);
		if (iTextSize == 5) //默认值，不作调整
			return;
		
		m_iTextSize = iTextSize;
		TextView tv1 = findViewById(R.id.TextViewYao0);
		TextView tv2 = findViewById(R.id.TextViewYao1);
		TextView tv3 = findViewById(R.id.TextViewYao2);
		TextView tv4 = findViewById(R.id.TextViewYao3);
		TextView tv5 = findViewById(R.id.TextViewYao4);
		TextView tv6 = findViewById(R.id.TextViewYao5);

		// The same size goes to the six line labels, every button except the coin images, and the
		// checkbox.
		float fSize = iTextSize ;
		tv1.setTextSize(fSize);
		tv2.setTextSize(fSize);
		tv3.setTextSize(fSize);
		tv4.setTextSize(fSize);
		tv5.setTextSize(fSize);
		tv6.setTextSize(fSize);
		BtoBu.setTextSize(fSize);
		BtoAuto.setTextSize(fSize);
		BtoReAuto.setTextSize(fSize);
		BtoCancel.setTextSize(fSize);
		BtoStop.setTextSize(fSize);
		ChkDefault.setTextSize(fSize);
	}

}
