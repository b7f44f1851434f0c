/*
 * Lets the user edit the settings held in main.g_sExtIn and its tYao object: onCreate fills three
 * spinners with fixed label arrays and sets the six check boxes from the stored values, then OK
 * copies every control back through GetInput before closing. Spinner positions are stored directly
 * as byte codes, so the order of each label array defines the meaning of the stored numbers.
 * UiSetTextSize must run before the adapters are built, because it sets the size they are given.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

public class YongYaoSetDlg extends Activity implements View.OnClickListener{

	private Spinner		SpnYong;
	private Spinner		SpnWang;
	private Spinner		SpnHua;
	private CheckBox	ChkDong;	//发动
	private CheckBox	ChkKong;	//空亡
	private CheckBox	ChkYueHe;	//月合
	private CheckBox	ChkRiHe;	//日合
	private CheckBox	ChkYuePo;	//月破
	private CheckBox	ChkRiPo;	//日破
	private Button		BtoOk;
	private Button		BtoCancel;
	/**
	 * Refers to the same object as main.g_sExtIn.tYao, so GetInput's writes change the shared
	 * settings directly.
	 */
	private TSearchYaoState m_yong;
	
	/**
	 * Zero keeps the layout's default size; any other value is the saved preference handed to each
	 * spinner adapter.
	 */
	private int			m_iTextSize = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.yongyaoset);
		
		m_yong = main.g_sExtIn.tYao;
		SpnYong = findViewById(R.id.Spn_S_Yong);
		SpnWang = findViewById(R.id.Spn_S_Wang);
		SpnHua = findViewById(R.id.Spn_S_HuaChu);
		
		ChkDong = findViewById(R.id.Chk_S_Dong);
		ChkKong = findViewById(R.id.Chk_S_Kong);
		ChkYueHe = findViewById(R.id.Chk_S_YueHe);
		ChkRiHe = findViewById(R.id.Chk_S_RiHe);
		ChkYuePo = findViewById(R.id.Chk_S_YuePo);
		ChkRiPo = findViewById(R.id.Chk_S_RiPo);

		BtoOk = findViewById(R.id.Bto_S_YaoOk);
		BtoCancel = findViewById(R.id.Bto_S_YaoCancel);
		BtoOk.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);
		
		UiSetTextSize();
		
		// The sizes match the entries filled below: 14 is one "not used" entry, five entries from
		// Global.LiuQin and eight fixed ones.
		String[] sYong = new String[14];
		String[] sWang = new String[3];
		String[] sHua = new String[5];
		
		sYong[0]="不使用：用神";
		// Fills positions 1 to 5 from Global.LiuQin[0..4], so LiuQin needs at least five entries.
		for (byte i = 0; i < 5; i++)
		{
			sYong[i+1]=String.format("用神：%s爻",Global.LiuQin[i]);
		}
		sYong[6]="用神：世爻";
		sYong[7]="用神：应爻";
		sYong[8]="用神：初爻";
		sYong[9]="用神：二爻";
		sYong[10]="用神：三爻";
		sYong[11]="用神：四爻";
		sYong[12]="用神：五爻";
		sYong[13]="用神：上爻";
		
		sWang[0]="不使用旺衰";
		sWang[1]="旺、相";
		sWang[2]="休、囚、死";
		
		sHua[0]="不使用：化出关系";
		sHua[1]="化比和";
		sHua[2]="化进神";
		sHua[3]="化退神";
		sHua[4]="化入墓";
		
		MySpinnerAdapter adYong = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sYong);
		adYong.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adYong.g_iTextSize = m_iTextSize;		
		SpnYong.setAdapter(adYong);
		
		MySpinnerAdapter adWang = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sWang);
		adWang.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adWang.g_iTextSize = m_iTextSize;		
		SpnWang.setAdapter(adWang);
		
		MySpinnerAdapter adHua = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sHua);
		adHua.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adHua.g_iTextSize = m_iTextSize;		
		SpnHua.setAdapter(adHua);
		
		// Saved codes are used directly as spinner positions, the inverse of GetInput.
		SpnYong.setSelection(main.g_sExtIn.iYong);
		SpnWang.setSelection(m_yong.iWang);
		
		ChkDong.setChecked(m_yong.bDong);
		ChkKong.setChecked(m_yong.bKong);
		// Only a stored value of exactly 1 shows as checked; each index 0 to 3 belongs to one
		// check box.
		ChkYueHe.setChecked(m_yong.iZhiExt[0] == 1);
		ChkRiHe.setChecked(m_yong.iZhiExt[1] == 1);
		ChkYuePo.setChecked(m_yong.iZhiExt[2] == 1);
		ChkRiPo.setChecked(m_yong.iZhiExt[3] == 1);
		
		SpnHua.setSelection(m_yong.iHua);
	}

	@Override
	public void onClick(View v) {
		// Cancel closes without calling GetInput, so the shared settings keep their earlier
		// values.
		if(v == BtoCancel) finish();
		if(v == BtoOk) //设置输入参数
		{
			GetInput();
			
			finish();
		}
	}
	
	private void GetInput()
	{
		// The selected position becomes the code, e.g. choosing the 世爻 entry stores 6.
		main.g_sExtIn.iYong = (byte)SpnYong.getSelectedItemPosition();
		m_yong.iWang = (byte)SpnWang.getSelectedItemPosition();
		m_yong.bDong = ChkDong.isChecked();
		m_yong.bKong = ChkKong.isChecked();
		m_yong.iZhiExt[0] = (byte)(ChkYueHe.isChecked()?1:0);
		m_yong.iZhiExt[1] = (byte)(ChkRiHe.isChecked()?1:0);
		m_yong.iZhiExt[2] = (byte)(ChkYuePo.isChecked()?1:0);
		m_yong.iZhiExt[3] = (byte)(ChkRiPo.isChecked()?1:0);	
		m_yong.iHua = (byte)SpnHua.getSelectedItemPosition();
	}
	
	private void UiSetTextSize()
	{
		SharedPreferences  settings = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE); 
		
		m_iTextSize = 0;
		int iSize = settings.getInt("uisize", 5);
		// The default of 5 leaves every view at its layout size and m_iTextSize at 0.
		if (iSize == 5) return;
		m_iTextSize = iSize;
		ChkDong.setTextSize(iSize);
		ChkKong.setTextSize(iSize);
		ChkYueHe.setTextSize(iSize);
		ChkRiHe.setTextSize(iSize);
		ChkYuePo.setTextSize(iSize);
		ChkRiPo.setTextSize(iSize);
		
		BtoOk.setTextSize(iSize);
		BtoCancel.setTextSize(iSize);
		
	}

}
