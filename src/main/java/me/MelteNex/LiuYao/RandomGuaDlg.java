/*
 * Confirms a request for a random cast. OK returns InputDlg.Gua_GuaRandom with no intent, while
 * Cancel finishes without setting a result, which leaves the Activity's default RESULT_CANCELED.
 * Clicking the checkbox writes 6 or -1 through main.g_guaTool.Write_InvokeSet. UiSetTextSize
 * applies a stored "uisize" to both buttons and the checkbox.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

//------随机起卦----------------------------------------
public class RandomGuaDlg extends Activity implements View.OnClickListener
{
	private Button BtoOk,BtoCancel;
    private CheckBox ChkDefault;	//默认指定起卦

	private int m_iTextSize=0;//原始字体大小
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.randomgua);
		
		BtoOk=findViewById(R.id.BtoRandomOk);
		BtoCancel=findViewById(R.id.BtoRandomCancel);
		
		BtoOk.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);
		
	    //自定义
	    ChkDefault=findViewById(R.id.ChkDefaultGua);	
	    
	    UiSetTextSize();
	    
	    setTitle("随机起卦");
	    
	    // Checked only when the stored setting equals 6; clearing it writes -1.
	    ChkDefault.setChecked(main.g_guaTool.Read_InvokeSet()==6 ? true : false);
	    ChkDefault.setOnClickListener(new View.OnClickListener() {			public void onClick(View v) 
		{
            int set=ChkDefault.isChecked() ?
            		6 : -1;
            main.g_guaTool.Write_InvokeSet(set);
		}});
	}

	//设置窗口尺寸
    private void SetWindowHeight(boolean bFull)
    {
    	DisplayMetrics dm=new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getRealMetrics(dm);
    	
    	int heightPixels =dm.heightPixels;
    	
    	// Width and height are both set to FILL_PARENT and the window is centred vertically,
    	// whatever bFull holds.
    	WindowManager.LayoutParams wl=getWindow().getAttributes();
    	wl.width=WindowManager.LayoutParams.FILL_PARENT;
    	wl.gravity=Gravity.CENTER_VERTICAL;
    	wl.height=WindowManager.LayoutParams.FILL_PARENT;
    	getWindow().setAttributes(wl);
    }
    
	@Override
	public void onClick(View v) 
	{
		if (v==BtoCancel)
		{
			finish();
		}
		if (v==BtoOk)
		{
			// Gua_GuaRandom carries no data; the caller makes the hexagram itself.
			setResult(InputDlg.Gua_GuaRandom);
			finish();
		}
	}

	//所有字体大小
    private void UiSetTextSize()
    {
    	SharedPreferences setting = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE);
        m_iTextSize=0;
        
        // 5, or a missing key, keeps the layout sizes and leaves m_iTextSize at 0; any other value
        // is applied in sp.
        int iTextSize=setting.getInt("uisize", 5);
        if (iTextSize==5)
        {
        	return;
        }
        m_iTextSize=iTextSize;
        
        float tSize=m_iTextSize;
        
        BtoOk.setTextSize(tSize);
        BtoCancel.setTextSize(tSize);
        
        //默认起卦
        ChkDefault.setTextSize(tSize);
    }	
}
