/*
 * Edits one free-text remark kept in PingYu.txt under the app's files directory. When launched
 * with a "mingId" extra, it also saves the remark into that record through main.g_record. onCreate
 * loads the file into the text field, and a TextWatcher sets m_bModify on any change. SaveRemark
 * strips single quotes, rewrites the file and then updates the record's sRemark. The return button
 * saves only when m_bModify is set, then finishes.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingYu extends Activity implements View.OnClickListener
{
	private Button BtoSave,BtoRet,BtoHeight;
	private EditText EdtYu;
	
	/**
	 * Set to -1 when the intent has no "mingId"; in that case only the file is written.
	 */
	private int m_selId;			//所选定记录ID
	private boolean m_bFull=false;	//是否全屏显示
	private boolean m_bModify;		//是否修改了评语内容
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.pingyu);
        
        Intent intent=getIntent();
        m_selId=intent.getIntExtra("mingId", -1);
        
        BtoSave=findViewById(R.id.BtoSave);
        BtoRet=findViewById(R.id.BtoRet);
        BtoSave.setOnClickListener(this);
        BtoRet.setOnClickListener(this);
        
        BtoHeight= findViewById(R.id.BtoTextHeight);
        BtoHeight.setOnClickListener(this);
        
        EdtYu=findViewById(R.id.EdtPingYu);
        
        UiSetTextSize();
        
        //全屏暂不使用
        BtoHeight.setVisibility(View.GONE);
        
        //捕获文本变化事件
        EdtYu.addTextChangedListener(new TextWatcher() 
        {
        	public void onTextChanged(CharSequence s, int start,int before, int count) 
        	{
        		// Also fires on setText from code, which is why onCreate clears m_bModify after
        		// loading the file.
        		m_bModify=true;
        	}
        	public void beforeTextChanged(CharSequence s, int start, int count,int after) 
        	{

        	}
        	public void afterTextChanged(Editable s)
        	{ 

        	}
        });
        
        EdtYu.setText(ReadRemarkFile());
        
        // Must come after the setText above, or the loaded text would count as a user edit.
        m_bModify=false;
    }
    
    //设置窗口高度
    private void SetWindowHeight(boolean bFull)
    {
    	int iHeight;

    	DisplayMetrics dm=new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getRealMetrics(dm);
    	
    	int heightPixels =dm.heightPixels;
    	// Full mode uses the whole real display height, otherwise one fifth of it, so 2400 px
    	// gives 480. In both cases the window spans the full width and sits at the bottom.
    	if (bFull)
    	{
    		iHeight=heightPixels;
    	}
    	else
    	{
    		iHeight =heightPixels/5;
    	}
    	
    	WindowManager.LayoutParams wl=getWindow().getAttributes();
    	wl.width=WindowManager.LayoutParams.FILL_PARENT;
    	wl.gravity=Gravity.BOTTOM;
    	wl.height=iHeight;
    	
    	getWindow().setAttributes(wl);
    }
    
    //从文件读取评语
    public String ReadRemarkFile()
    {
      // A missing file, or one the UTF-8 reader cannot be built for, yields "". Every line read
      // gets "\n" appended, so any non-empty result ends with a newline.
      String str="";
      
	  String st=getFilesDir().getAbsolutePath();
	  st+="/PingYu.txt";
	    
      FileInputStream in;
      try
      {
	    in = new FileInputStream(st);
      }
      catch (FileNotFoundException e2)
      {
     	 return str;
      }
         
      InputStreamReader isr;
      try
      {
        isr = new InputStreamReader(in, "UTF-8");
      } catch (Exception e1)
      {
     	try { in.close(); } catch (IOException e) {}
     	return str;
      }
      
      BufferedReader bfr = new BufferedReader(isr);

      while (true)
      {
     	try
     	{
          st=bfr.readLine();
     	}
     	catch (IOException e)
     	{
     	  // A read error ends the loop and keeps the lines already read.
     	  break;
     	}
     	
     	if (st!=null)
     	{
          str+=st;
          str+="\n";
     	}
     	
     	if (st==null)
     	{
     		break;
     	}
      }//while
      try { bfr.close(); } catch (IOException e) {}
    	
	  return str;
    }//ReadRemarkFile
    
    //写入文件
    private boolean WriteRemarkFile(String st)
    {
      boolean bRet=false;

  	  String str=getFilesDir().getAbsolutePath();
   	  str+="/PingYu.txt";
     	
      // Replaces the whole file with the text, encoded in the platform default charset; any
      // IOException gives false.
      try (FileOutputStream fout = new FileOutputStream(str))
      {
        fout.write(st.getBytes());
    	fout.flush();
        fout.close();
    	bRet=true;
      }
      catch (IOException e)
      {
    	 bRet=false;
      }
      
      return bRet;
    }//WriteRemarkFile
    
    //保存评语
    private void SaveRemark()
    {
    	int iCun;
        TRecordData data=new TRecordData();
       	String st=EdtYu.getText().toString().trim();
       	StringBuffer StrTemp=new StringBuffer(st);
    	
    	// Removes every single quote one at a time, so "it's 'ok'" becomes "its ok". The cleaned
    	// text is then put back in the field so the field matches what is saved.
    	do
    	{
    		iCun=StrTemp.indexOf("'");	//去掉单引号
    		if (iCun>=0)
    		{
    			StrTemp.delete(iCun,iCun+1);
    		}
    	}while(iCun>=0);
    	
    	st=StrTemp.toString();
    	EdtYu.setText(st);
    	
    	// The file is written first in every case. If that write fails, the record update is
    	// skipped and m_bModify stays set.
    	if (WriteRemarkFile(st)==false)
    	{
	  	  Toast.makeText(PingYu.this,"无法保存评语文件！",Toast.LENGTH_LONG).show();
	  	  return;
    	}
    	
    	if (m_selId==-1)
    	{
    	  Toast.makeText(PingYu.this,"已保存编辑！",Toast.LENGTH_SHORT).show();
    	}
    	else
    	{
    	  // Reads the whole record and writes it back with only sRemark changed; any failure shows
    	  // main.g_record.g_sInfo.
    	  if (main.g_record.ReadData(m_selId,data)==false)
    	  {
    	    Toast.makeText(PingYu.this,main.g_record.g_sInfo,Toast.LENGTH_LONG).show();
    	    return;
    	  }
       	  data.sRemark=st;
       	  
       	  if (main.g_record.EditData(m_selId,data)==true)
       	  {
       	    Toast.makeText(PingYu.this,"历史记录评语，保存更新完成！",Toast.LENGTH_SHORT).show();
       	  }
       	  else
       	  {
       	    Toast.makeText(PingYu.this,main.g_record.g_sInfo,Toast.LENGTH_LONG).show();
       	  }
    	}//if m_selId==-1
  		    	  
   	  // Also clears the flag that the setText above set, and is reached even when EditData fails.
   	  m_bModify=false;
    }//SaveRemark
    
    //按钮响应
	@Override
	public void onClick(View v) 
	{
		if (v==BtoRet)
		{
		  if (m_bModify==true)
		  {
		    SaveRemark();
		  }
		  // Finishes whether or not the save succeeded.
		  finish();
		}
		
		if (v==BtoSave)
		{
			SaveRemark();
		}
		
		if (v==BtoHeight)
		{
			m_bFull=!m_bFull;	//全屏显示
			SetWindowHeight(m_bFull);
		}
	}
    
	
	//字体大小
    private void UiSetTextSize()
    {
    	SharedPreferences setting = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE);
        // Uses the key "UiTextSize"; 0 or a missing key keeps the layout sizes.
        int iTextSize=setting.getInt("UiTextSize", 0);
        if (iTextSize==0)
        {
        	return;
        }

        BtoSave.setTextSize(iTextSize);
        BtoRet.setTextSize(iTextSize);
        EdtYu.setTextSize(iTextSize);
    }   
    
}//class
