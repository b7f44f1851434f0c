/*
 * Collects the data for one reading and writes it into shared objects held by main: name,
 * question, birth year, date and time (solar or lunar, with a leap flag), province and city with
 * coordinates, yong shen choice and chart style. "排给我" copies the input into m_guaLi through
 * GetInputData and finishes with main.Ret_Pai. "起卦" shows a panel of nine method buttons instead;
 * each launches a sub-activity, and onActivityResult stores the returned lines in m_guaLi before
 * finishing with the same code. Choosing a province rebuilds the city spinner and the coordinate
 * arrays that GetInputData reads later.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

import me.MelteNex.LiuYao.AppSpace.MAppTools;

public class InputDlg extends Activity implements View.OnClickListener
{
	private Spinner SpnY = null;
	private Spinner SpnM = null;
	private Spinner SpnD = null;
	private Spinner SpnH = null;
	private Spinner SpnMinute = null;
	private Spinner SpnYong = null;
	private Spinner SpnSheng = null;
	private Spinner SpnShi = null;
	private Spinner SpniStyle = null;

	private EditText EdtName = null;
	private EditText EdtShengNian = null;
	private EditText EdtEvent = null;

	private RadioButton RdoGong = null;
	private RadioButton RdoNong = null;
	private CheckBox ChkRun = null;

	// 起卦 按钮
	private Button[] BtoGua = new Button[9];
	private Button BtoPai = null; // 排给我
	private Button BtoCancel = null; // 取消
	private Button BtoNow = null; // App当前时间
	private Button BtoInverse = null; // 反推
	private Button BtoQiGua = null; // 起卦
	private Button BtoRet = null; // 返回

	private LinearLayout LayInput = null;
	private LinearLayout LayStyle = null;
	private TGuaInput m_guaLi = null;
	private TGuaInputInfo m_in = null;
	private TTimeGua m_timeGua = null;

	/**
	 * Per-city coordinates for the selected province, in decimal degrees, indexed by city spinner
	 * position; ShengToShi refills both arrays on each province change, so each province resource
	 * must list at most 230 cities.
	 */
	private float m_jing[] = new float[230];
	private float m_wei[] = new float[230];
	/**
	 * Only changes inside the province listener, which sets it false after every callback, so only
	 * the first callback keeps the saved city index and skips the custom-address page.
	 */
	private boolean m_bOneProvince = true; // 是否为触发省下拉框，为true则不进入自定义地址页面

	/**
	 * Stays 0 when the system font size is kept; any other value comes from UiSetTextSize and is
	 * handed to every spinner adapter and method button.
	 */
	private int m_iTextSize = 0;

	/**
	 * Each value is passed as the request code in CallQiGua or onClick, but onActivityResult
	 * matches these values against the result code the sub-activity returns; Gua_Time_ZhongShen
	 * arrives only as a result code.
	 */
	public static final int Gua_TongQian = 1800;
	public static final int Gua_Time_Time = 1801; // 时间起卦
	public static final int Gua_Time_ZhongShen = 1802; // 综合起卦
	public static final int Gua_GuaName = 1803;
	public static final int Gua_GuaNumber = 1804;
	public static final int Gua_GuaHanZi = 1805;
	public static final int Gua_GuaOther = 1806;
	public static final int Gua_DoubleGua = 1807;
	public static final int Gua_SelStyle = 1808;
	public static final int Gua_GuaThreeNum = 1810;
	public static final int Gua_GuaRandom = 1811;
	public static final int GanZhi_Inverse = 2001;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input);

		// These are shared objects in static fields of main, so every write below is what the
		// caller reads after finish().
		m_guaLi = main.g_data.gua;
		m_in = m_guaLi.in;
		m_timeGua = main.m_timeGua;

		m_bOneProvince = true;

		// 创建监听器
		BtoPai = findViewById(R.id.BtoPai);
		BtoPai.setOnClickListener(this);
		BtoCancel = findViewById(R.id.BtoCancel);
		BtoCancel.setOnClickListener(this);
		BtoNow = findViewById(R.id.BtoNow);
		BtoNow.setOnClickListener(this);

		BtoInverse = findViewById(R.id.BtoInverse);
		BtoInverse.setOnClickListener(this);
		BtoQiGua = findViewById(R.id.BtoQiGua);
		BtoQiGua.setOnClickListener(this);

		SpnY = findViewById(R.id.SpnY);
		SpnM = findViewById(R.id.SpnM);
		SpnD = findViewById(R.id.SpnD);
		SpnH = findViewById(R.id.SpnH);
		SpnMinute = findViewById(R.id.SpnMin);
		SpnYong = findViewById(R.id.SpnYongShen);
		SpnSheng = findViewById(R.id.SpnSheng);
		SpnShi = findViewById(R.id.SpnShi);
		SpniStyle = findViewById(R.id.SpniStyle);

		RdoGong = findViewById(R.id.RdoGongLi);
		RdoNong = findViewById(R.id.RdoNongLi);
		ChkRun = findViewById(R.id.ChkRun);

		EdtName = findViewById(R.id.EdtName);
		EdtShengNian = findViewById(R.id.EdtShengNian);
		EdtEvent = findViewById(R.id.EdtEvent);

		LayInput = findViewById(R.id.LayoutInput);
		LayStyle = findViewById(R.id.LayoutGuaStyle);

		// UI
		UiSetTextSize();
		// UiSetTextSize must run first, because this method and the adapters below read
		// m_iTextSize, and it must follow the findViewById calls above because it resizes those
		// views.
		GuaStyleComponent();

		// 初始化年、月、日、时、分
		String[] Y = new String[301];
		String[] M = new String[12];
		String[] D = new String[31];
		String[] H = new String[24];
		String[] Minute = new String[60];
		String[] Shi = new String[35];
		String[] Yong = new String[13];
		for (int i = 1; i <= 301; i++)
		{
			// Index 0 is 1800 and index 300 is 2100, which is why every year selection in this
			// class adds or subtracts 1800.
			Y[i - 1] = String.format("%d年", 1799 + i);
			if (i <= 5)
				Yong[i - 1] = Global.LiuQin[i - 1];
			if (i <= 12)
			{
				M[i - 1] = String.format("　%d月", i);
				if (i < 10)
					M[i - 1] = " " + M[i - 1];
			}
			if (i <= 31)
			{
				D[i - 1] = String.format("　%d日", i);
				if (i < 10)
					D[i - 1] = " " + D[i - 1];
			}
			if (i <= 24)
			{
				// The label shows the clock hour plus a Global.DiZhi entry; an odd hour is first
				// raised to the next even one. Traces: hours 23 and 0 both give (0/2+1)%12 = 1,
				// hours 1 and 2 give 2, hours 21 and 22 give 0.
				int shi = (i - 1);
				H[i - 1] = String.format("%d时", shi);
				if (i <= 10)
					H[i - 1] = " " + H[i - 1];
				// 时辰地支
				if ((i - 1) % 2 == 1)
					shi++;
				shi %= 24;
				shi = ((shi / 2) + 1) % 12;
				H[i - 1] += Global.DiZhi[shi];
			}
			if (i <= 60)
			{
				Minute[i - 1] = String.format("　%d分", i - 1);
				if (i <= 10)
					Minute[i - 1] = " " + Minute[i - 1];
			}
			// StrProvince supplies 35 entries; ShengToShi and GetInputData treat the spinner's
			// last position as the custom address.
			if (i <= 35) // 只有34个省
				Shi[i - 1] = Global.StrProvince[i - 1];
		}

		// The same pattern repeats for each spinner: MySpinnerAdapter with the platform item
		// layouts and the configured text size.
		MySpinnerAdapter YAdapter = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, Y);
		YAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		YAdapter.g_iTextSize = m_iTextSize;
		SpnY.setAdapter(YAdapter);

		MySpinnerAdapter MAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, M);
		MAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		MAdapter.g_iTextSize = m_iTextSize;
		SpnM.setAdapter(MAdapter);

		MySpinnerAdapter DAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, D);
		DAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		DAdapter.g_iTextSize = m_iTextSize;
		SpnD.setAdapter(DAdapter);

		MySpinnerAdapter HAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, H);
		HAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		HAdapter.g_iTextSize = m_iTextSize;
		SpnH.setAdapter(HAdapter);
		MySpinnerAdapter MinuteAdapter = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, Minute);
		MinuteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		MinuteAdapter.g_iTextSize = m_iTextSize;
		SpnMinute.setAdapter(MinuteAdapter);

		MySpinnerAdapter ShiAdapter = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, Shi);
		ShiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ShiAdapter.g_iTextSize = m_iTextSize;
		SpnSheng.setAdapter(ShiAdapter);

		Yong[5] = "世爻";
		Yong[6] = "应爻";
		Yong[7] = "初爻";
		Yong[8] = "二爻";
		Yong[9] = "三爻";
		Yong[10] = "四爻";
		Yong[11] = "五爻";
		Yong[12] = "上爻";

		MySpinnerAdapter YongAdapter = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, Yong);
		YongAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		YongAdapter.g_iTextSize = m_iTextSize;
		SpnYong.setAdapter(YongAdapter);

		// 梅花计数方法
		String[] Other = { "六爻盘 ", "梅花盘" };
		MySpinnerAdapter StyleAdapter = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, Other);
		StyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		StyleAdapter.g_iTextSize = m_iTextSize;
		SpniStyle.setAdapter(StyleAdapter);

		// 置 年、月、日、时、分的初值
		SpnY.setSelection(m_guaLi.date[0] - 1800);
		SpnM.setSelection(m_guaLi.date[1] - 1);
		SpnD.setSelection(m_guaLi.date[2] - 1);
		SpnH.setSelection(m_guaLi.date[3]);
		SpnMinute.setSelection(m_guaLi.date[4]);

		// 农历or公历
		if (m_guaLi.nlorgl)
			RdoNong.setChecked(true);
		else
			RdoGong.setChecked(true);
		ChkRun.setChecked(m_guaLi.nlrun);

		// 姓名
		EdtName.setText(String.valueOf(m_guaLi.name).trim());

		// 省市
		SpnSheng.setSelection(m_guaLi.sheng);

		// 生年
		EdtShengNian.setText(String.format("%d", m_guaLi.shengNian));

		// 用神
		SpnYong.setSelection(m_guaLi.yong);

		// 占问事宜
		EdtEvent.setText(String.valueOf(m_guaLi.event).trim());

		// 梅花模式
		SpniStyle.setSelection(m_guaLi.iStyle);

		// The method panel starts hidden; BtoQiGua swaps it in for the input layout.
		LayStyle.setVisibility(View.GONE);

		AdapterView.OnItemSelectedListener sli;
		sli = new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id)
			{
				// ShengToShi reads the spinner's current position itself and also sets the city
				// selection.
				ShengToShi(position);
				// The first callback, caused by the restored selection, never opens the
				// custom-address page, even when the saved province is the last entry.
				if (!m_bOneProvince && SpnSheng.getSelectedItemPosition() == (SpnSheng.getCount() - 1))
				{
					// 最后一项，跳出自定义地址页面
					Intent custom_address = new Intent(InputDlg.this, CustomAddressDlg.class);
					startActivity(custom_address);
					m_bOneProvince = false;
				}
				m_bOneProvince = false;
			}

			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		};
		SpnSheng.setOnItemSelectedListener(sli);
	}

	// 起卦
	public void GuaStyleComponent()
	{
		// Buttons are stored in BtoGua in layout order, so a button's array index is the method
		// number used by GuaStyle_Click and CallQiGua.
		BtoRet = findViewById(R.id.BtoQiGua_Ret);
		BtoRet.setOnClickListener(this);
		if (m_iTextSize > 0)
			BtoRet.setTextSize(m_iTextSize);

		Button btn = null;
		for (int i = 0; i < 9; i++)
		{
			switch (i)
			{
			case 0:
				btn = findViewById(R.id.BtoQiGua_0);
				break;
			case 1:
				btn = findViewById(R.id.BtoQiGua_1);
				break;
			case 2:
				btn = findViewById(R.id.BtoQiGua_2);
				break;
			case 3:
				btn = findViewById(R.id.BtoQiGua_3);
				break;
			case 4:
				btn = findViewById(R.id.BtoQiGua_4);
				break;
			case 5:
				btn = findViewById(R.id.BtoQiGua_5);
				break;
			case 6:
				btn = findViewById(R.id.BtoQiGua_6);
				break;
			case 7:
				btn = findViewById(R.id.BtoQiGua_7);
				break;
			case 8:
				btn = findViewById(R.id.BtoQiGua_8);
				break;
			default:
				break;
			}

			BtoGua[i] = btn;
			btn.setOnClickListener(this);
			if (m_iTextSize > 0)
				BtoGua[i].setTextSize(m_iTextSize);
		}
	}

	/**
	 * Rebuilds SpnShi and fills m_jing and m_wei in the same order as the city names, so a city
	 * position also indexes its coordinates.
	 */
	public void ShengToShi(int position)
	{
		int index = SpnSheng.getSelectedItemPosition();
		String[] Shi = null;
		// The custom-address entry gets one item and fixed 120/30 coordinates at index 0; for this
		// position GetInputData takes coordinates from MAppTools.g_unkAddr instead.
		if (index == (SpnSheng.getCount() - 1)) // 最后一项为自定义地址
		{
			// 经度120°00',纬度30°00'
			String str = Global.StrProvince[Global.StrProvince.length - 1];
			Shi = new String[]
			{ str };
			MySpinnerAdapter ShiAdapter = new MySpinnerAdapter(this,
					android.R.layout.simple_spinner_item, Shi);
			ShiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			ShiAdapter.g_iTextSize = m_iTextSize;
			SpnShi.setAdapter(ShiAdapter);
			SpnShi.setSelection(0);
			m_jing[0] = 120;
			m_wei[0] = 30;
			return;
		}
		// Positions 0 to 33 map to string resources id1 to id34; any other value falls to 0.
		switch (index + 1)
		{
		case 1:
			index = R.string.id1;
			break;
		case 2:
			index = R.string.id2;
			break;
		case 3:
			index = R.string.id3;
			break;
		case 4:
			index = R.string.id4;
			break;
		case 5:
			index = R.string.id5;
			break;
		case 6:
			index = R.string.id6;
			break;
		case 7:
			index = R.string.id7;
			break;
		case 8:
			index = R.string.id8;
			break;
		case 9:
			index = R.string.id9;
			break;
		case 10:
			index = R.string.id10;
			break;
		case 11:
			index = R.string.id11;
			break;
		case 12:
			index = R.string.id12;
			break;
		case 13:
			index = R.string.id13;
			break;
		case 14:
			index = R.string.id14;
			break;
		case 15:
			index = R.string.id15;
			break;
		case 16:
			index = R.string.id16;
			break;
		case 17:
			index = R.string.id17;
			break;
		case 18:
			index = R.string.id18;
			break;
		case 19:
			index = R.string.id19;
			break;
		case 20:
			index = R.string.id20;
			break;
		case 21:
			index = R.string.id21;
			break;
		case 22:
			index = R.string.id22;
			break;
		case 23:
			index = R.string.id23;
			break;
		case 24:
			index = R.string.id24;
			break;
		case 25:
			index = R.string.id25;
			break;
		case 26:
			index = R.string.id26;
			break;
		case 27:
			index = R.string.id27;
			break;
		case 28:
			index = R.string.id28;
			break;
		case 29:
			index = R.string.id29;
			break;
		case 30:
			index = R.string.id30;
			break;
		case 31:
			index = R.string.id31;
			break;
		case 32:
			index = R.string.id32;
			break;
		case 33:
			index = R.string.id33;
			break;
		case 34:
			index = R.string.id34;
			break;
		default:
			index = 0;
			break;
		}

		String str = getResources().getString(index);
		ArrayAdapter<String> ShiAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item);
		ShiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 每项格式：市名=经度度:分*纬度度:分-
		int j = 0;
		// jlen is the last filled index; starting at -1 puts the first city at 0, in step with the
		// adapter's item positions.
		int jlen = -1;
		for (int i = 0; i < str.length(); i++)
		{
			// Only text closed by '-' is parsed, so anything after the last '-' is dropped.
			if (str.charAt(i) == '-')
			{
				String str1 = str.substring(j, i);
				j = i + 1;
				int iPos = str1.indexOf("=");
				// Entries without '=' past the first character are skipped without advancing jlen,
				// which keeps names and coordinates aligned.
				if (iPos > 0)
				{
					ShiAdapter.add(str1.substring(0, iPos));
					jlen++;
					iPos += 1;
					String str2 = str1.substring(iPos);
					iPos = str2.indexOf(":");
					int iEnd = str2.indexOf("*");
					String str3 = str2.substring(0, iPos);

					// Degrees and minutes are combined as degrees + minutes/60. For example
					// "X=116:28*39:54-" yields 116 + 28/60 ≈ 116.467 and 39 + 54/60 = 39.9.
					float jing = Integer.parseInt(str3);
					str3 = str2.substring(iPos + 1, iEnd);
					jing += Integer.parseInt(str3) / 60.0;
					m_jing[jlen] = jing;

					iPos = iEnd;
					iEnd = 0;
					str2 = str2.substring(iPos + 1);
					iPos = str2.indexOf(":");
					iEnd = str2.length();
					str3 = str2.substring(0, iPos);
					float wei = Integer.parseInt(str3);
					str3 = str2.substring(iPos + 1, iEnd);
					wei += Integer.parseInt(str3) / 60.0;
					m_wei[jlen] = wei;
				}
			}
		}

		// The names are copied into an array because MySpinnerAdapter is built from String[] and
		// also applies the text size.
		String sv[] = new String[ShiAdapter.getCount()];
		for (int i = 0; i < sv.length; i++)
			sv[i] = ShiAdapter.getItem(i);
		MySpinnerAdapter ShiAdapter2 = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, sv);
		ShiAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ShiAdapter2.g_iTextSize = m_iTextSize;
		SpnShi.setAdapter(ShiAdapter2);

		// The first call restores the saved city if it is in range; later province changes start
		// at the first city.
		if (!m_bOneProvince)
			SpnShi.setSelection(0);
		else if (m_guaLi.shi >= 0 && m_guaLi.shi < SpnShi.getCount())
			SpnShi.setSelection(m_guaLi.shi);
	}

	/************************************************************************
	 * 函数：CallQiGua
	 ************************************************************************/
	public boolean CallQiGua(int iStyle)
	{
		// Launches nothing when GetInputData rejects the input, which has already shown a toast.
		// It returns true whenever the input is valid, even for a style number with no case.
		boolean bRet = false;
		Intent intent = null;
		if (GetInputData())
		{
			switch (iStyle)
			{
			case 0: // 铜钱起卦
				intent = new Intent(InputDlg.this, TongQianDlg.class);
				startActivityForResult(intent, Gua_TongQian);
				break;
			case 1: // 时间起卦
			{
				Date d = new Date();
				// Holds the five date fields GetInputData just wrote (year, month, day, hour,
				// minute) plus the current second.
				short g_date[] = new short[6];
				intent = new Intent(InputDlg.this, TimeGuaDlg.class);
				Bundle bundle = new Bundle();

				for (int i = 0; i < 5; i++)
					g_date[i] = m_guaLi.date[i];
				g_date[5] = (short) d.getSeconds();
				bundle.putBoolean("time_nl", m_guaLi.nlorgl);
				bundle.putBoolean("time_nlrun", m_guaLi.nlrun);
				bundle.putShortArray("time_date", g_date);
				intent.putExtras(bundle);
				startActivityForResult(intent, Gua_Time_Time);
				break;
			}
			case 2: // 卦名起卦
				intent = new Intent(InputDlg.this, GuaNameDlg.class);
				startActivityForResult(intent, Gua_GuaName);
				break;
			case 3: // 数字起卦
				intent = new Intent(InputDlg.this, NumberGuaDlg.class);
				startActivityForResult(intent, Gua_GuaNumber);
				break;
			case 4: // 姓名测字
				intent = new Intent(InputDlg.this, HanZiGuaDlg.class);
				startActivityForResult(intent, Gua_GuaHanZi);
				break;
			case 5: // 其他起卦
				intent = new Intent(InputDlg.this, OtherGuaDlg.class);
				startActivityForResult(intent, Gua_GuaOther);
				break;
			case 6: // 随机起卦
				intent = new Intent(InputDlg.this, RandomGuaDlg.class);
				startActivityForResult(intent, Gua_GuaRandom);
				break;
			case 7: // 备用起卦
				intent = new Intent(InputDlg.this, DoubleGuaDlg.class);
				startActivityForResult(intent, Gua_DoubleGua);
				break;
			case 8: // 三连数
				intent = new Intent(InputDlg.this, ThreeNumDlg.class);
				startActivityForResult(intent, Gua_GuaThreeNum);
				break;
			default:
				break;
			}
			bRet = true;
		}
		return bRet;
	}

	/************************************************************************
	 * 函数：onClick
	 ************************************************************************/
	@Override
	public void onClick(View v)
	{
		// The checks are separate ifs, so one click can match several blocks. A BtoQiGua click
		// makes LayStyle visible, and the last block then calls GuaStyle_Click with BtoQiGua,
		// which starts the preset method at once.
		Intent intent;
		if (v == BtoCancel)
		{
			setResult(RESULT_CANCELED, getIntent());
			finish();
		}
		if (v == BtoNow)
		{
			Date now = new Date(); // 获取当前时间
			RdoGong.setChecked(true);
			ChkRun.setChecked(false);

			// Date.getYear() counts from 1900 and getMonth() from 0, which matches the spinner
			// positions.
			SpnY.setSelection(now.getYear() + 1900 - 1800);
			SpnM.setSelection(now.getMonth());
			SpnD.setSelection(now.getDate() - 1);
			SpnH.setSelection(now.getHours());
			SpnMinute.setSelection(now.getMinutes());
		}
		if (v == BtoPai)
		{
			// On failure GetInputData has already shown its toast and the dialog stays open.
			if (GetInputData())
			{
				setResult(main.Ret_Pai, getIntent());
				finish();
			}
		}
		if (v == BtoQiGua)
		{
			LayInput.setVisibility(View.GONE);
			LayStyle.setVisibility(View.VISIBLE);
		}
		if (v == BtoInverse)
		{
			intent = new Intent(InputDlg.this, FanTuiDlg.class); // 反推
			startActivityForResult(intent, GanZhi_Inverse);
		}
		if (LayStyle.getVisibility() == View.VISIBLE)
		{
			if (v == BtoRet)
			{
				LayInput.setVisibility(View.VISIBLE);
				LayStyle.setVisibility(View.GONE);
			}
			else
				GuaStyle_Click(v);
		}
	}

	/**
	 * Finding no button leaves i at BtoGua.length. That, or the BtoQiGua button itself, switches
	 * to the preset method from Read_InvokeSet. An out-of-range preset does nothing.
	 */
	private void GuaStyle_Click(View v)
	{
		int i = 0;
		for (i = 0; i < BtoGua.length; i++)
		{
			if (v == BtoGua[i])
				break;
		}
		if (i < 0 || i >= BtoGua.length || v == BtoQiGua)
			i = main.g_guaTool.Read_InvokeSet(); // 默认为预设起卦方式
		if (i < 0 || i >= BtoGua.length)
			return;
		// guaIndex must be set before CallQiGua because GetInputData, called inside it, reads
		// Global.GuaStyleStr[guaIndex].
		m_guaLi.guaIndex = (byte) i;

		CallQiGua(m_guaLi.guaIndex);
	}

	/**
	 * Clears the text arrays first so shorter new text leaves no old characters, then validates
	 * name, question and birth year in that order. Any failure shows a toast and returns false,
	 * with the arrays already cleared and earlier fields already copied.
	 */
	private boolean GetInputData()
	{
		String strName;
		String strEvent;
		String strDiName;

		// 将所有的输入数据拷贝到m_guaLi中
		Global.ZeroCharArray(m_guaLi.diname);
		Global.ZeroCharArray(m_guaLi.event);
		Global.ZeroCharArray(m_guaLi.name);
		Global.ZeroCharArray(m_guaLi.guaStyle);

		// 姓（性别）
		strName = EdtName.getText().toString().trim();
		// The trimmed text passes through Global.CorrectStr with a limit of 10 (150 for the
		// question) and is written back, so the field shows what was stored.
		strName = Global.CorrectStr(strName, 10);
		EdtName.setText(strName);
		if (strName.length() == 0)
		{
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		else
			strName.getChars(0, strName.length(), m_guaLi.name, 0);

		// 占问事宜
		strEvent = EdtEvent.getText().toString().trim();
		strEvent = Global.CorrectStr(strEvent, 150);
		EdtEvent.setText(strEvent);
		if (strEvent.length() == 0)
		{
			Toast.makeText(this, "占问事宜不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		else
			strEvent.getChars(0, strEvent.length(), m_guaLi.event, 0);

		// 生年
		short shengNian = (short) Global.StrToIntDef(EdtShengNian.getText().toString().trim(), 0);
		// StrToIntDef falls back to 0, so empty or non-numeric text is rejected here, as is a
		// literal 0.
		if (shengNian == 0)
		{
			Toast.makeText(this, "请输入合理的出生年！", Toast.LENGTH_LONG).show();
			return false;
		}
		else
			m_guaLi.shengNian = shengNian;

		// 年月日时
		m_guaLi.date[0] = (short) (SpnY.getSelectedItemPosition() + 1800);
		// Inverse of the offsets used in onCreate: year position + 1800, month and day + 1.
		m_guaLi.date[1] = (short) (SpnM.getSelectedItemPosition() + 1);
		m_guaLi.date[2] = (short) (SpnD.getSelectedItemPosition() + 1);
		m_guaLi.date[3] = (short) SpnH.getSelectedItemPosition();
		m_guaLi.date[4] = (short) SpnMinute.getSelectedItemPosition();

		// 用神
		m_guaLi.yong = (byte) SpnYong.getSelectedItemPosition();
		// 公历农历
		m_guaLi.nlorgl = RdoNong.isChecked();
		m_guaLi.nlrun = ChkRun.isChecked(); // 闰月
		// 省市
		m_guaLi.sheng = (short) SpnSheng.getSelectedItemPosition(); // 保存省市位置，0~34
		m_guaLi.shi = (short) SpnShi.getSelectedItemPosition();
		// n indexes m_jing and m_wei, filled by the last ShengToShi call for the current province.
		short n = m_guaLi.shi; // 市的位置
		if (m_guaLi.sheng == (SpnSheng.getCount() - 1))
		{
			// 自定义地址
			m_guaLi.jingdu = MAppTools.g_unkAddr.fLong;
			m_guaLi.weidu = MAppTools.g_unkAddr.fLat;
			strDiName = MAppTools.g_unkAddr.cAddress;
		}
		else
		{
			m_guaLi.jingdu = m_jing[n];
			m_guaLi.weidu = m_wei[n];
			// Stored place name is "province-city".
			strDiName = (String) SpnSheng.getItemAtPosition(SpnSheng.getSelectedItemPosition()) + "-";
			strDiName += (String) SpnShi.getItemAtPosition(SpnShi.getSelectedItemPosition());
		}
		strDiName.getChars(0, strDiName.length(), m_guaLi.diname, 0);

		// 梅花模式
		m_guaLi.iStyle = (byte) SpniStyle.getSelectedItemPosition();
		// 起卦方法
		strName = Global.GuaStyleStr[m_guaLi.guaIndex];
		// The method label comes from the guaIndex chosen in GuaStyle_Click; it stays at its
		// previous value when BtoPai is used.
		strName.getChars(0, strName.length(), m_guaLi.guaStyle, 0);

		// Converts the stored date with the calendar flags and longitude just set, using the
		// current second.
		Date d = new Date();
		main.g_guaTool.DateConvert(m_guaLi.date, m_guaLi.nlorgl, m_guaLi.nlrun, m_guaLi.jingdu,
				(short) d.getSeconds());
		return true;
	}

	/**
	 * Cases are chosen by resultCode. RESULT_CANCELED and any other code fall to default, so the
	 * dialog stays open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		int num = 0;
		// Most branches copy the "zg" and "bg" char arrays from the result into m_guaLi, then
		// finish with main.Ret_Pai and the intent that started this dialog.
		switch (resultCode)
		{
		case Gua_TongQian: // 铜钱起卦
			m_guaLi.zg = data.getCharArrayExtra("zg");
			m_guaLi.bg = data.getCharArrayExtra("bg");
			setResult(main.Ret_Pai, getIntent());
			finish();
			break;
		case Gua_Time_Time: // 时间起卦
		case Gua_Time_ZhongShen: // 综合起卦
			m_guaLi.zg = data.getCharArrayExtra("zg");
			m_guaLi.bg = data.getCharArrayExtra("bg");
			// The combined method takes its date from m_timeGua, forces solar and non-leap, and
			// clears the input text. Time-only keeps the user's date and copies m_timeGua's date
			// style and time text.
			if (resultCode == Gua_Time_ZhongShen)
			{
				for (int i = 0; i < 5; i++)
					m_guaLi.date[i] = m_timeGua.gDate[i];
				m_guaLi.nlorgl = false;
				m_guaLi.nlrun = false;
				Global.ZeroCharArray(m_in.chIn);
			}
			else
			{
				m_in.dateStyle = m_timeGua.dateStyle;
				Global.ZeroCharArray(m_in.chIn);
				Global.StrCpy(m_in.chIn, m_timeGua.chTime);
			}
			setResult(main.Ret_Pai, getIntent());
			finish();
			break;
		case Gua_GuaName: // 卦名起卦
			m_guaLi.zg = data.getCharArrayExtra("zg");
			m_guaLi.bg = data.getCharArrayExtra("bg");
			setResult(main.Ret_Pai, getIntent());
			finish();
			break;
		case Gua_GuaNumber: // 数字起卦
			Get_GuaNumber();
			setResult(main.Ret_Pai, getIntent());
			finish();
			break;
		case Gua_GuaHanZi: // 汉字起卦
			Get_GuaHanZi();
			setResult(main.Ret_Pai, getIntent());
			finish();
			break;
		case Gua_GuaOther:
			m_guaLi.zg = data.getCharArrayExtra("zg");
			m_guaLi.bg = data.getCharArrayExtra("bg");
			setResult(main.Ret_Pai, getIntent());
			finish();
			break;
		case Gua_DoubleGua:
			m_guaLi.zg = data.getCharArrayExtra("zg");
			m_guaLi.bg = data.getCharArrayExtra("bg");
			setResult(main.Ret_Pai, getIntent());
			finish();
			break;
		case Gua_GuaThreeNum: // 三连数
			// The description comes from the shared main.m_threeIn, not from the result intent:
			// either three numbers, or three characters each followed by its count.
			TThreeNumIn in = main.m_threeIn;
			m_guaLi.zg = data.getCharArrayExtra("zg");
			m_guaLi.bg = data.getCharArrayExtra("bg");
			String strN;
			if (in.bNum)
				strN = String.format("数字：%s、%s、%s", in.cOne, in.cTwo, in.cThree);
			else
				strN = String.format("汉字：%s(%d)、%s(%d)、%s(%d)", in.cOne,
						in.iWordNum[0], in.cTwo, in.iWordNum[1],
						in.cThree, in.iWordNum[2]);
			Global.ArrayZero(m_in.chIn);
			strN.getChars(0, strN.length(), m_in.chIn, 0);
			setResult(main.Ret_Pai, getIntent());
			finish();
			break;
		case Gua_GuaRandom:
			// Here the lines are not read from the intent; QiGua_ThreeNum writes into the existing
			// zg and bg arrays from a number taken from g_guaTool.
			num = main.g_guaTool.Get_Remove_Number();
			main.g_guaTool.QiGua_ThreeNum(num, m_guaLi.zg, m_guaLi.bg);
			setResult(main.Ret_Pai, getIntent());
			finish();
			break;
		case GanZhi_Inverse: // 反推干支
			// The only branch that keeps the dialog open: the returned date fills the spinners and
			// the calendar is switched to solar, non-leap.
			short[] g_date = data.getShortArrayExtra("date");
			SpnY.setSelection(g_date[0] - 1800);
			SpnM.setSelection(g_date[1] - 1);
			SpnD.setSelection(g_date[2] - 1);
			SpnH.setSelection(g_date[3]);
			SpnMinute.setSelection(g_date[4]);
			RdoGong.setChecked(true);
			ChkRun.setChecked(false);
			Toast.makeText(this, "已经反推求得干支对应的时间！", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	// 获取数字卦六爻
	private boolean Get_GuaNumber()
	{
		// With iDanShuang 0 only the first number is used; otherwise both are joined with "，".
		String strN;
		if (main.g_numGua.iDanShuang == 0)
			strN = String.valueOf(main.g_numGua.cOne).trim();
		else
			strN = String.format("%s，%s", String.valueOf(main.g_numGua.cOne).trim(),
					String.valueOf(main.g_numGua.cTwo).trim());
		// The text copied next must fit in chIn.
		Global.ZeroCharArray(m_in.chIn);
		strN.getChars(0, strN.length(), m_in.chIn, 0);

		// 上卦、下卦、总数
		main.m_liuYao.Qg_Num(main.g_numGua, m_in, main.g_guaTool.Get_Hour());

		// Copies the six line characters and the terminator that Qg_Num produced, using the
		// current hour.
		for (int i = 0; i < 7; i++)
		{
			m_guaLi.zg[i] = main.m_liuYao.m_input.zg[i];
			m_guaLi.bg[i] = main.m_liuYao.m_input.bg[i];
		}

		return true;
	}

	// 获取姓名汉字六爻
	private void Get_GuaHanZi()
	{
		// up and down sum per-character counts from g_wordLen.HanZiNum. The raw sums are kept for
		// the moving-line choice after up and down are reduced to trigram indexes.
		char[] iGua = new char[4];
		int up = 0, down = 0, up_old, down_old, total_old; // 上卦，下卦，总数
		String strN;
		if (main.g_hanZiGua.iDanShuang == 0)
			strN = String.valueOf(main.g_hanZiGua.cOne).trim();
		else
			strN = String.format("%s，%s", String.valueOf(main.g_hanZiGua.cOne).trim(),
					String.valueOf(main.g_hanZiGua.cTwo).trim());

		// 汉字计数
		if (main.g_hanZiGua.iDanShuang == 0)
		{
			for (int i = 0; i < strN.length();)
			{
				int iStroke = main.g_wordLen.HanZiNum(strN.substring(i, i + 1), main.g_hanZiGua.iFanJian);
				// In single-string mode the first length/2 characters feed the upper sum. For
				// length 3, 3/2 = 1, so character 0 goes up and characters 1 and 2 go down.
				if (i < strN.length() / 2)
					up += iStroke;
				else
					down += iStroke;
				i++;
			}
		}
		else
		{
			// 上卦
			String str1 = String.valueOf(main.g_hanZiGua.cOne).trim();
			for (int i = 0; i < str1.length();)
			{
				up += main.g_wordLen.HanZiNum(str1.substring(i, i + 1), main.g_hanZiGua.iFanJian);
				i++;
			}
			// 下卦
			str1 = String.valueOf(main.g_hanZiGua.cTwo).trim();
			for (int i = 0; i < str1.length();)
			{
				down += main.g_wordLen.HanZiNum(str1.substring(i, i + 1), main.g_hanZiGua.iFanJian);
				i++;
			}
		}

		// Maps the hour to 1..12. Hours 23 and 0 give 1, hour 1 gives 2, hour 22 gives (11+1)%12 =
		// 0, which becomes 12.
		int time = main.g_guaTool.Get_Hour(); // 时辰计数
		if (time % 2 == 1)
		{
			time++;
			time = time % 24;
		}
		time = ((time / 2) + 1) % 12;
		if (time == 0)
			time = 12;

		Global.ZeroCharArray(m_in.chIn);
		strN.getChars(0, strN.length(), m_in.chIn, 0);

		// 上卦、下卦、总数
		m_in.up = (short) up;
		// The raw sums are stored before they are reduced below.
		m_in.down = (short) down;
		m_in.total = (short) (up + down);

		// total_old defaults to the lower sum and keeps it only for an iNumGuaStyle outside 0..2.
		up_old = up;
		down_old = down;
		total_old = down_old;
		// 上卦
		up %= 8;
		// A sum is reduced mod 8 and then decremented, with -1 wrapping to 7: a sum of 8 gives 7
		// and a sum of 9 gives 0.
		up--;
		if (up < 0)
			up = 7;
		// The upper trigram fills zg[0..2]; the lower one copies four characters into zg[3..6],
		// and zg[6] is zeroed at the end.
		Global.MakeGua((short) up, iGua);
		for (int i = 0; i < 3; i++)
			m_guaLi.zg[i] = iGua[i];
		// 下卦
		down %= 8;
		down--;
		if (down < 0)
			down = 7;
		Global.MakeGua((short) down, iGua);
		for (int i = 0; i < 4; i++)
			m_guaLi.zg[i + 3] = iGua[i];
		// bg starts as a copy of zg and differs only at the moving line set below.
		for (int i = 0; i < 7; i++)
			m_guaLi.bg[i] = m_guaLi.zg[i];
		// 数字单、双卦
		switch (main.g_hanZiGua.iNumGuaStyle)
		{
		case 0:
			total_old = time + up_old + down_old; // 笔划数相加
			break;
		case 1:
			total_old = time; // 时辰
			break;
		case 2:
			total_old = up_old + down_old;
			break; // 笔划数相加
		default:
			break;
		}
		// The count is folded into 1..6 and reversed to a position. A total of 18 gives 0, which
		// becomes 6, so position 1 and index 0; a total of 7 gives 1, so position 6 and index 5.
		total_old %= 6;
		if (total_old == 0)
			total_old = 6;
		total_old = (6 - total_old) + 1;
		// The digit iYao at that position becomes '2'+iYao in zg and '3'-iYao in bg. For example,
		// '1' becomes '3' in zg and '2' in bg.
		int iYao = m_guaLi.zg[total_old - 1] - 48;
		m_guaLi.zg[total_old - 1] = (char) (iYao + 50);
		m_guaLi.bg[total_old - 1] = (char) (51 - iYao);
		// 添加变爻结束符
		m_guaLi.zg[6] = 0;
		m_guaLi.bg[6] = 0;
	}

	/**
	 * A stored "uisize" of 5, also the default, keeps platform sizes and leaves m_iTextSize at 0.
	 * Any other value resizes the labels, fields and main buttons and is kept for the adapters and
	 * method buttons.
	 */
	private void UiSetTextSize()
	{
		SharedPreferences setPref = getSharedPreferences("xa_liuyao", MODE_PRIVATE);
		int iSize = 0;
		m_iTextSize = iSize;

		iSize = setPref.getInt("uisize", 5);
		if (iSize == 5) // 5为系统字体，不用管
			return;

		m_iTextSize = iSize;

		TextView TvName = findViewById(R.id.TextViewName);
		TextView TvShengNian = findViewById(R.id.TextViewShengNian);
		TextView TvYongShen = findViewById(R.id.TextViewYongShen);
		TextView TvEvent = findViewById(R.id.TextViewEvent);
		TextView TvGuaTime = findViewById(R.id.TextViewGuaTime);
		TextView TvDiZhi = findViewById(R.id.TextViewAddress);
		TextView TvClass = findViewById(R.id.TextViewClass);

		TvName.setTextSize(iSize);
		TvShengNian.setTextSize(iSize);
		TvYongShen.setTextSize(iSize);
		TvEvent.setTextSize(iSize);
		TvGuaTime.setTextSize(iSize);
		TvDiZhi.setTextSize(iSize);
		TvClass.setTextSize(iSize);

		EdtName.setTextSize(iSize);
		EdtShengNian.setTextSize(iSize);
		EdtEvent.setTextSize(iSize);
		RdoGong.setTextSize(iSize);
		RdoNong.setTextSize(iSize);
		ChkRun.setTextSize(iSize);

		BtoPai.setTextSize(iSize);
		BtoCancel.setTextSize(iSize);
		BtoNow.setTextSize(iSize);
		BtoQiGua.setTextSize(iSize);
	}

}
