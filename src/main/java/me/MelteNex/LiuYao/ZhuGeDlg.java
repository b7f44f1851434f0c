/*
 * Gives a reading for three Chinese characters: it looks up each character's stroke count through
 * main.g_wordLen.HanZiNum, using the checked radio button as the lookup mode. It builds a number
 * from the last digit of each count and wraps it into 1 to 384. It then picks that entry of the
 * string array R.array.id1001 and splits the entry into a title, a body and a part starting at
 * "解签". On start it shows the raw resource zhuge, and a paste button fills the input from the
 * clipboard.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

public class ZhuGeDlg extends Activity implements View.OnClickListener{
	private Button BtoCe;
	private Button BtoClose;
	private Button BtoPaste;
	private EditText EdtIn;
	private TextView TxtShow;
	private RadioGroup	RdoWord;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.zhuge);
		
		EdtIn = findViewById(R.id.EdtCeZi);
		TxtShow = findViewById(R.id.TxtShowCeZi);
		
		BtoCe = findViewById(R.id.BtoCeZi);
		BtoClose =  findViewById(R.id.BtoCloseCeZi);
		BtoCe.setOnClickListener(this);
		BtoClose.setOnClickListener(this);
		BtoPaste = findViewById(R.id.BtoCeZiPaste);
		BtoPaste.setOnClickListener(this);
		
		RdoWord = findViewById(R.id.RdoCeZiWord);
		
		((RadioButton)RdoWord.getChildAt(0)).setChecked(true);
		
		UiSetTextSize();	
		
		// Starts with a sample three-character input so the button works at once.
		EdtIn.setText("好运来");
		
		TxtShow.setText("");
		ShowText(R.raw.zhuge,TxtShow);
		
	}

	@Override
	public void onClick(View v) {
		if (v == BtoClose) finish();
		if (v == BtoCe) BtnceClick();
		if (v == BtoPaste) 
		{
            // Uses the text-only android.text.ClipboardManager; a null clip leaves the input
            // unchanged, and the pasted text is trimmed.
            ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE); 
            CharSequence text = clipboard.getText();
            if (text != null)
                EdtIn.setText(text.toString().trim());
		}
	}
	
	private void ShowText(int id,TextView t)
    {
 	   	String s = null;
 	   	try (InputStream is=getResources().openRawResource(id))
 	   	{
	 	   	// Reads the whole stream in one read call into a buffer ten bytes longer than
	 	   	// available() and decodes it with the platform default charset; any exception shows a
	 	   	// fixed message instead.
	 	   	int      len =is.available()+10;
	        byte[]   data=new byte[len ];
	        for(int i=len -1;i>=0;data[i--]=0);
	 	    is.read(data);
	 	    s =new String(data);
 	   	}
 	   	catch(Exception e)
 	   	{
 	   	    s = "文件丢失，无法读取！";
 	   	}
	    t.setText(s);              	
    }
	
	private boolean BtnceClick() //测字
	{
		int sum_gu = 0;
		
		String word_str;
		
		int word_sum;
		
		// no checked button leaves the index at the child count
		int iWord = RdoWord.getChildCount();
		for (int i = 0; i < RdoWord.getChildCount(); i++)
    	{
    		RadioButton r = (RadioButton)RdoWord.getChildAt(i);
    		if (r.isChecked())
    		{
    			iWord = i;
    			break;
    		}
    	}
		String sWord = EdtIn.getText().toString().trim();
		// length() counts UTF-16 units, so the input must be exactly three of them after trimming.
		if (sWord.length() != 3) {
			Toast.makeText(this,"必须输入3个汉字",Toast.LENGTH_LONG).show();
			return false;
		}
		
		int iTens = 0;
		for (int i = 1; i <= 3; i++)
		{
			int ziword=0;
			if (iWord == 0)
		        ziword=main.g_wordLen.HanZiNum(sWord.substring(i-1, i),(byte)iWord);
			else	
			    ziword=main.g_wordLen.HanZiNum(sWord.substring(i-1, i),(byte)iWord);     
			// A count of 0 means the character was not found; the reading stops with a message.
			if (ziword == 0) 
			{
				Toast.makeText(this,"找不到\""+sWord.substring(i-1, i)+"\"这个汉字的笔画",Toast.LENGTH_LONG).show();
				return false;
			}
			// last digit of the stroke count
			word_sum=ziword;
			iTens=word_sum / 10;
			word_sum=word_sum-iTens*10;			
			// The character's position decides the digit's place, e.g. counts 12, 7 and 9 give
			// digits 2, 7 and 9 and a total of 279.
			switch(i)
			{
			case 1:
				sum_gu+=word_sum *100;
				break;
			case 2:
				sum_gu+=word_sum *10;
				break;
			case 3:
			    sum_gu+=word_sum;
			    break;
			}
		}
        // All three last digits being zero would give 0, which is moved to 1. A total of 999 wraps
        // to 999 - 2*384 = 231.
        if (sum_gu == 0) sum_gu = 1;
        // wrap into 1..384
        sum_gu=sum_gu-((sum_gu-1)/384*384);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
    			 this, R.array.id1001, android.R.layout.simple_spinner_item);
        // The entry number is 1-based, so position sum_gu-1 is read.
        String s = (String)adapter.getItem(sum_gu-1);
		// The first five characters form the title. Each entry must contain "解签", or indexOf
		// returns -1 and the substring call throws.
		word_str="【测字:"+sWord+",得"+s.substring(0,5)+"】\n\n";
		int iGua = s.indexOf("解签");
		word_str=word_str+"●"+s.substring(5,iGua)+"\n";
		word_str=word_str+"\n※"+s.substring(iGua,s.length());
		TxtShow.setText(word_str);
		return true;
	}

	private void UiSetTextSize()
	{
		SharedPreferences  settings = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE); 
			
		int iSize = settings.getInt("uisize", 5);
		// The default of 5 leaves every view at its layout size.
		if (iSize == 5) return;
		((TextView)(findViewById(R.id.TextViewCeZi))).setTextSize(iSize);
		EdtIn.setTextSize(iSize);
		TxtShow.setTextSize(iSize);

		BtoCe.setTextSize(iSize);
		BtoClose.setTextSize(iSize);
		BtoPaste.setTextSize(iSize);
		
		for (int i = 0; i < RdoWord.getChildCount(); i++)
    	{
    		RadioButton r = (RadioButton)RdoWord.getChildAt(i);
    		r.setTextSize(iSize);
    	}
	}
}
