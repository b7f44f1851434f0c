/*
 * Lets the user enter one or two digit strings and pick a moving-line style, then writes them into
 * the shared main.g_numGua object and returns InputDlg.Gua_GuaNumber to the caller. onCreate loads
 * the current values from that object into the controls. On OK, GetInput checks each number with
 * CheckNumIn, and only when every check passes does it overwrite the shared fields, so the caller
 * reads the result from main.g_numGua rather than from intent extras. Clicking the checkbox stores
 * 3 or -1 through main.g_guaTool.Write_InvokeSet at once, whether or not OK or Cancel is pressed
 * later.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

//------时间数字卦----------------------------------------
public class NumberGuaDlg extends Activity implements View.OnClickListener
{
	/**
	 * Refers to the shared main.g_numGua instance, so the caller sees what GetInput assigns here
	 * without any copy being passed back.
	 */
	private TNumGuaIn m_in;
	private RadioButton RdoDang,RdoShuang;
	private EditText EdtOne,EdtTwo;
	private Spinner SpnDong;
	private Button BtoOk,BtoCancel;
    private CheckBox ChkDefault;	//默认指定起卦

	private int m_iTextSize=0;//原始字体大小

	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.numbergua);
     	m_in=main.g_numGua;

        RdoDang=findViewById(R.id.RdoNumGua0);
        RdoShuang=findViewById(R.id.RdoNumGua1);
        
        EdtOne=findViewById(R.id.EdtNumOne);
        EdtTwo=findViewById(R.id.EdtNumTwo);
        
        SpnDong=findViewById(R.id.SpnNumDong);
        
        BtoOk=findViewById(R.id.BtoNumOk);
        BtoCancel=findViewById(R.id.BtoNumCancel);  
        BtoOk.setOnClickListener(this);
        BtoCancel.setOnClickListener(this);
        
        //自定义
        ChkDefault=findViewById(R.id.ChkDefaultGua);
        
        // Must run after the views are looked up, because it resizes them; it also sets
        // m_iTextSize, which the spinner adapter below reads.
        UiSetTextSize();
        
        // The position chosen in this array is saved as iNumGuaStyle by GetInput, and onCreate
        // restores it with setSelection.
        String Azg[]={"时辰数加数字和","时辰数","数字和"};
        MySpinnerAdapter adpZg=new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, Azg);
        adpZg.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adpZg.g_iTextSize=m_iTextSize; 
        SpnDong.setAdapter(adpZg);
		
		if (m_in.iDanShuang==0)
		{
          RdoDang.setChecked(true);
          RdoShuang.setChecked(false);
          EdtTwo.setEnabled(false);
		}
		else
		{
          RdoDang.setChecked(false);
          RdoShuang.setChecked(true);
		}
		
		// The stored arrays are padded with '\0', and trim strips every char at or below a space,
		// so {'1','2','\0',...} shows as "12".
		EdtOne.setText(String.valueOf(m_in.cOne).trim());
		EdtTwo.setText(String.valueOf(m_in.cTwo).trim());
	    
		SpnDong.setSelection(m_in.iNumGuaStyle);
		
	    // Checked only when the stored setting equals 3; clicking writes 3 when checked and -1
	    // when cleared.
	    ChkDefault.setChecked(main.g_guaTool.Read_InvokeSet()==3 ? true : false);
	    ChkDefault.setOnClickListener(new View.OnClickListener() {			public void onClick(View v) 
		{
            int set=ChkDefault.isChecked() ?
            		3 : -1;
            main.g_guaTool.Write_InvokeSet(set);
		}});	    
        
        RdoDang.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) 
			{
			  EdtTwo.setEnabled(false);				
			}});

        RdoShuang.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) 
			{
			  EdtTwo.setEnabled(true);				
			}});
        
	}
	
	//检查输入的数字
	String CheckNumIn(String sNum,boolean[] bNumRet)
	{
	  // Returns "" and sets bNumRet[0] true only for 2 to 40 ASCII digits. The length check runs
	  // first and the digit scan can overwrite its message, so "12a" gets the digit message and
	  // "5" the length message; an empty string fails on length and the loop does nothing.
	  String str="";
	  bNumRet[0]=true;
      
      if (sNum.length()<2 || sNum.length()>40)
      {
         bNumRet[0]=false;
         str="请输入大于或等于0的数字，2位数到40位数。";
      }
      
      for (int i=0;i<sNum.length();i++)
      {
    	if (sNum.charAt(i)>='0'&&
    	    sNum.charAt(i)<='9')
    	{
    		;
    	}  
    	else
    	{
    		bNumRet[0]=false;
            str="应该输入数字！";
    		break;
    	}
      }//for
      
      return str;
	}
	@Override
	public void onClick(View v) 
	{
		if (v==BtoCancel)
		{
			setResult(RESULT_CANCELED);
			finish();
		}
		if (v==BtoOk)
		{
			if (GetInput()==true)
			{
				//成功返回
			Intent intent=getIntent();
			// Hands back the launching intent unchanged, because the entered data travels through
			// main.g_numGua.
			setResult(InputDlg.Gua_GuaNumber,intent);
			finish();
			}
		}
	}

	/**
	 * Copies each number into a fresh 41-char buffer, enough for the 40 digits CheckNumIn allows
	 * plus at least one '\0'. On the first failure it shows a toast and returns false before
	 * anything is stored.
	 */
	private boolean GetInput()
	{
	   String str;
	   String sMsg1=null,sMsg2=null;
	   boolean[] bNum=new boolean[1];
	   char[] cOne=new char[41],cTwo=new char[41];
	   
	   //每次都需要清空
	   for (int i=0;i<41;i++)
	   {
		 cOne[i]='\0';
		 cTwo[i]='\0';
	   }
	   
	   str=EdtOne.getText().toString().trim();
	   sMsg1=CheckNumIn(str,bNum);
	   
	   if (bNum[0]!=true)
	   {
       	 Toast.makeText(this, sMsg1, Toast.LENGTH_LONG).show();
         
         EdtOne.setFocusable(true);
         
         return false;
	   }
	   else
	   {
		str.getChars(0, str.length(), cOne, 0);//得到数字字符串
	   }
	   
	   // In single-number mode the second field is neither checked nor copied, so cTwo is stored
	   // as all '\0'.
	   if (RdoShuang.isChecked()==true)
	   {
	     str=EdtTwo.getText().toString().trim();//trim去除头尾空格
	     sMsg2=CheckNumIn(str,bNum);
	     if (bNum[0]!=true)
	     {
	    	 Toast.makeText(this, sMsg2, Toast.LENGTH_LONG).show();    
           EdtTwo.setFocusable(true);
    		
           return false;
	     }
	     else
	     {
	  		str.getChars(0, str.length(), cTwo, 0);//得到数字字符串
	     }
	   }
	   
	   // Numbers, mode and style are stored only after every number has passed.
	   m_in.cOne=cOne;
	   m_in.cTwo=cTwo;
	   // 0 means single-number mode and 1 means two-number mode, matching the check in onCreate.
	   m_in.iDanShuang=(byte)(RdoDang.isChecked()==true ? 0:1);
	   m_in.iNumGuaStyle=(byte)SpnDong.getSelectedItemPosition();
	   
	   return true;
	}
	
	//所有字体大小
    private void UiSetTextSize()
    {
    	SharedPreferences setting = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE);
        m_iTextSize=0;
        
        // A stored value of 5, or no value at all, keeps the layout's sizes and leaves m_iTextSize
        // at 0. Any other value is applied in sp to every label, field, radio button, button and
        // the checkbox.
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
        
        TextView TxtGua=findViewById(R.id.TxtNumGua);
        TextView TxtOne=findViewById(R.id.TxtNumOneName);
        TextView TxtTwo=findViewById(R.id.TxtNumTwoName);
        TextView TxtDong=findViewById(R.id.TxtNumGuaDong);
        TxtGua.setTextSize(tSize);
        TxtOne.setTextSize(tSize);
        TxtTwo.setTextSize(tSize);
        TxtDong.setTextSize(tSize);
        
        EdtOne.setTextSize(tSize);
        EdtTwo.setTextSize(tSize);
        
        RdoDang.setTextSize(tSize);
        RdoShuang.setTextSize(tSize);
        
        BtoOk.setTextSize(tSize);
        BtoCancel.setTextSize(tSize);
        
        //默认起卦
        ChkDefault.setTextSize(tSize);
    }
	
}
