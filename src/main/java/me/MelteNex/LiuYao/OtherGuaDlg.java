/*
 * Builds a hexagram from a chosen upper and lower trigram plus six moving-line checkboxes. It
 * returns the hexagram in a Bundle under "zg" and "bg" with result code InputDlg.Gua_GuaOther.
 * GetGua fills both char arrays from Global.MakeGua for each spinner position, then marks each
 * checked line in Azg and flips it in Abg. Clicking the checkbox writes 5 or -1 through
 * main.g_guaTool.Write_InvokeSet, whether or not either button is pressed.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

//------过往起卦方式---------------------------------
public class OtherGuaDlg extends Activity implements View.OnClickListener
{
	private Spinner SpnShang,SpnXia;
	/**
	 * GetGua maps checkbox ChkN to array index 5-N, so Chk0 lands on index 5.
	 */
	private CheckBox Chk0,Chk1,Chk2,Chk3,Chk4,Chk5;//从下到上动爻
	private Button BtoBu,BtoCancel;
	private CheckBox ChkDefault;	//默认指定起卦
	
    /**
     * Reused across calls; each GetGua overwrites all seven entries before they are sent.
     */
    private char Azg[]=new char[7];
    private char Abg[]=new char[7]; //1阳爻 2阴爻
    
	private int m_iTextSize=0;//原始字体大小
    
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.othergua);

        SpnShang=findViewById(R.id.SpnShang);
        SpnXia=findViewById(R.id.SpnXia);
        
        Chk0=findViewById(R.id.ChkYao0);
        Chk1=findViewById(R.id.ChkYao1);
        Chk2=findViewById(R.id.ChkYao2);
        Chk3=findViewById(R.id.ChkYao3);
        Chk4=findViewById(R.id.ChkYao4);
        Chk5=findViewById(R.id.ChkYao5);
        
        BtoBu=findViewById(R.id.BtoBuOtherGua);
        BtoCancel=findViewById(R.id.BtoCancelOtherGua);
        
        BtoBu.setOnClickListener(this);
        BtoCancel.setOnClickListener(this);
        
        //自定义
        ChkDefault=findViewById(R.id.ChkDefaultGua);
        
        UiSetTextSize();
        
        String AsAdapter[]={"乾 天 1 ","兑 泽 2 ","离 火 3 ","震 雷 4 ","巽 风 5 ","坎 水 6 ","艮 山 7 ","坤 地 8 ",};
        String AsShang[]=new String[8];
        String AsXia[]=new String[8];
        // Copies the labels into separate arrays so each spinner adapter has its own list; the
        // selected position, 0 to 7, is later passed to Global.MakeGua.
        for (int i=0;i<8;i++)
        {
        	AsXia[i]=AsAdapter[i];
        	AsShang[i]=AsAdapter[i];
        }
        
        MySpinnerAdapter adpShang=new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, AsShang);
        adpShang.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adpShang.g_iTextSize=m_iTextSize; 
        SpnShang.setAdapter(adpShang);
        
        MySpinnerAdapter adpXia=new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, AsXia);
        adpXia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adpXia.g_iTextSize=m_iTextSize; 
        SpnXia.setAdapter(adpXia);
        
        // Both spinners start on the first entry, so no earlier choice is restored.
        SpnShang.setSelection(0);
        SpnXia.setSelection(0);
        
	    ChkDefault.setChecked(main.g_guaTool.Read_InvokeSet()==5 ? true : false);
	    ChkDefault.setOnClickListener(new View.OnClickListener() {			public void onClick(View v) 
		{
            int set=ChkDefault.isChecked() ?
            		5 : -1;
            main.g_guaTool.Write_InvokeSet(set);
		}});	        
	}
	
	@Override
	public void onClick(View v) 
	{
		if (v==BtoCancel)
		{
			setResult(RESULT_CANCELED);
			finish();
		}
		if (v==BtoBu)
		{
			GetGua();
			
			// The caller's own intent is reused to carry both arrays back.
			Intent intent=getIntent();
			Bundle bun=new Bundle();
			bun.putCharArray("zg", Azg);
			bun.putCharArray("bg", Abg);
			
			intent.putExtras(bun);
			setResult(InputDlg.Gua_GuaOther,intent);
			finish();		
		}
	}

	//起6爻 1 阳 2阴
	private void GetGua()
	{
	   int i;
	   boolean bDong=false;
	   char[] t=new char[4];
	   // The first three chars of the upper trigram fill indexes 0 to 2, and all four chars of the
	   // lower trigram fill indexes 3 to 6, so index 5 holds the bottom line.
	   int iShang=SpnShang.getSelectedItemPosition();
	   Global.MakeGua((short)iShang,t);
	   for (i=0;i<3;i++)
	   {
		   Azg[i]=t[i];
	   }
       int iXia=SpnXia.getSelectedItemPosition();
       Global.MakeGua((short)iXia,t);
	   for (i=0;i<4;i++)
	   {
		   Azg[3+i]=t[i];
	   }
	   // Abg starts as a full copy, so only the moving lines differ between the two arrays.
	   for (i=0;i<7;i++)
	   {
	     Abg[i]=Azg[i];
	   }
	   
	   //动爻
	   for (i=0;i<6;i++)
	   {
        switch (i)
        {
     	case 0:
     		bDong=Chk0.isChecked();
     		break;
     	case 1:
     		bDong=Chk1.isChecked();
     		break;
     	case 2:
     		bDong=Chk2.isChecked();
     		break;
     	case 3:
     		bDong=Chk3.isChecked();
     		break;
     	case 4:
     		bDong=Chk4.isChecked();
     		break;
     	case 5:
     	    bDong=Chk5.isChecked();
     	    break;
        }
        if (bDong)
        {
          // Worked example: with Chk0 checked, which is 5; if Azg[5] is '1', iBi is 1, Azg[5]
          // becomes '3' and Abg[5] becomes '2'. A '2' becomes '4' in Azg and '1' in Abg.
          int which=6-i-1;
          int iBi=Azg[which]-'0';
          Azg[which]=(char)('2'+iBi);//反向
          Abg[which]=(char)('3'-iBi);        	  
        }
	   }//for i
	}

	//所有字体大小
    private void UiSetTextSize()
    {
    	SharedPreferences setting = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE);
        m_iTextSize=0;
        
        // A stored 5, or a missing key, keeps the layout sizes; any other value is applied in sp
        // to the labels, buttons and checkboxes.
        int iTextSize=setting.getInt("uisize", 5);
        if (iTextSize==5)
        {
        	return;
        }
        else
        {
        	m_iTextSize=iTextSize;//原始字体大小全局变量
        }
        
        float tSize=iTextSize;
        
        TextView TxtShang=findViewById(R.id.TextViewShangGua);
        TextView TxtXia=findViewById(R.id.TextViewXiaGua);
        TextView TxtDong_0=findViewById(R.id.TextViewDong_0);
        TextView TxtDong_1=findViewById(R.id.TextViewDong_1);
        TxtShang.setTextSize(tSize);
        TxtXia.setTextSize(tSize);
        TxtDong_0.setTextSize(tSize);
        TxtDong_1.setTextSize(tSize);
        
        BtoBu.setTextSize(tSize);
        Chk0.setTextSize(tSize);
        Chk1.setTextSize(tSize);
        Chk2.setTextSize(tSize);
        Chk3.setTextSize(tSize);
        Chk4.setTextSize(tSize);
        Chk5.setTextSize(tSize);
        
        BtoCancel.setTextSize(tSize);
        
        //默认起卦
        ChkDefault.setTextSize(tSize);
    }	
}
