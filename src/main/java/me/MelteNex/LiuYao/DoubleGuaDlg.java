/*
 * Dialog activity for entering a main and a changed gua by short name, typed into the edit field
 * or picked from two spinners whose choice rewrites that field. On OK, MakeGua splits the field
 * into the two names. NameToGua turns each name into six line codes through Global.C64GuaJ,
 * Global.C64Gua and Global.MakeGua, and MakeGua then marks the lines that differ on the main
 * array. Both arrays go back in the launching intent under "zg" and "bg". The checkbox stores a
 * start-mode setting through main.g_guaTool.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class DoubleGuaDlg extends Activity  implements View.OnClickListener {

	private Spinner  SpnZhu;
	private Spinner  SpnBian;
    private Button	 BtoOk;
    private Button	 BtoCancel;
    private EditText EdtName;
    private CheckBox ChkDefault;
    private String   m_sZhu;	
    private String   m_sBian;;
    /**
     * Slots 0 to 5 hold line codes and NameToGua sets slot 6 to 0; MakeGua also raises differing
     * lines of the main array by 2.
     */
    private char[]   zhuGuaLines   = new char[7];
    private char[]   bianGuaLines  = new char[7];    
    private int     m_iTextSize = 0;//ui字体
	@Override
	public void onCreate(Bundle savedInstanceState) {
		int j=0,x;
		String	Zhu  = new String();
	     
		super.onCreate(savedInstanceState);
        setContentView(R.layout.doublegua);

		SpnZhu = findViewById(R.id.Spn_S_Yong);
		SpnBian= findViewById(R.id.Spn_S_Wang);
		EdtName= findViewById(R.id.EdtGuaName);
		
	    BtoOk     = findViewById(R.id.Bto_S_YaoOk );
	    BtoOk.setOnClickListener(this);
	    BtoCancel = findViewById(R.id.Bto_S_YaoCancel);
	    BtoCancel.setOnClickListener(this);	
	    ChkDefault   = findViewById(R.id.ChkDefaultGua);
	    
	    // Must run after the buttons, checkbox and edit field are found, since it sizes them, and
	    // before the adapters are built, since they copy m_iTextSize.
	    UiSetTextSize();
	    
		// 64 names plus one header row per palace gives 72 rows, so rows 0, 9, 18 and so on are
		// headers, and the row right after each header is that palace's first gua.
		String[] yong = new String[72];
		String[] wang = new String[72];		
		for(int i=0;i<64;i++ )
		{   x = i%8;
		    if(x == 0)
		    {
			     yong[j] =  wang[j] = String.format("------【%s宫】------",Global.XianGua[i/8]);  
			     j++;
		    }		    		   
		    yong[j] =  wang[j] =  Global.C64Gua[i];   
		    j++;
		}		
		MySpinnerAdapter adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, yong);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize = m_iTextSize;
		SpnZhu.setAdapter( adapter);  
		
        adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, wang);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize = m_iTextSize;
		SpnBian.setAdapter(  adapter );

		SpnZhu.setSelection(0);       //先显示！第一个 
		SpnBian.setSelection(0); 
		// Position 0 is a header, which SelGuaChange skips, so these starting names stay in the
		// field until a real row is picked.
		j=0;
		Zhu=String.format("乾 乾");
		EdtName.setText(Zhu);
		m_sZhu  = "乾";
		m_sBian = "乾";
		
	    ChkDefault.setChecked( 7 == main.g_guaTool.Read_InvokeSet() );//只有7可做默认双卦起卦，
	    //-1 表示不做默认双卦起卦各
	    ChkDefault.setOnClickListener(new View.OnClickListener() {             
             @Override
             public void onClick(View arg0) {
            	 // 7 is stored when checked and -1 when not, matching the value the setup check
            	 // compares against.
            	 int iDefault = ChkDefault.isChecked()?7:(-1);
            	 main.g_guaTool.Write_InvokeSet( iDefault );       	  
             }
         });
		
		
		//改变下拉事件
        SpnZhu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
            {
            	SelGuaChange();                        
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
          });
        
        SpnBian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
            {
            	SelGuaChange();                        
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
          });
        
	}
	
	
	//卦名选择变化 ********************************
	public void SelGuaChange()
	{
        int iZhu,iBian;
        String Zhu ;
        
    	iZhu=SpnZhu.getSelectedItemPosition();
    	iBian=SpnBian.getSelectedItemPosition();
        if(-1==iZhu||-1==iBian)  return;
        
        // Position modulo 9 gives the row kind: 0 is a header and keeps the previous name, 1 is a
        // palace's first gua and keeps only its first character, and anything else keeps the text
        // from index 2 on. For example, position 10 gives 1 and position 20 gives 2.
        iZhu=iZhu%9;
        if(0!=iZhu)
        {
      	    Zhu=(String) SpnZhu.getSelectedItem(); 
      	   if( 1==iZhu)
         	  m_sZhu  = Zhu.substring(0, 1);
      	   else     m_sZhu  = Zhu.substring(2, Zhu.length());
        }
        iBian=iBian%9;
        if(0!=iBian)
        {
      	    Zhu=(String) SpnBian.getSelectedItem(); 
      	   if( 1==iBian)
         	  m_sBian  = Zhu.substring(0, 1);
      	   else     m_sBian  = Zhu.substring(2, Zhu.length());
        }        
        Zhu =m_sZhu+" "+m_sBian;      
        EdtName.setText( Zhu );
	}
	
	
	   //卦名 得到gua ++++++++++++++++++++++++++++
    private boolean NameToGua(String name,char[] gua )
    {
    	char[]  line = new char[4];
    	String []xiangGua={"天","泽","火","雷","风","水","山","地"};
    	int i,j;
    	for( i=0;i<64 ;i++)
    	{
    		if( Global.C64GuaJ[i].equals(name) )
    			break;
    	}
    	// When Global.C64GuaJ has no match, the name is rejected and gua is left untouched.
    	if(i>=64)	return false;
    	String sXiangGua;
    	String  sFullName=Global.C64Gua[i]; 
    	
    	//先取上
    	j=i%8;
    	if( 0==j ) 
    		sXiangGua=sFullName.substring(2,3)+sFullName.substring(2,3);
    	else
    		sXiangGua=sFullName.substring(0,2);    	   	
    	// Character 0 fills gua[0..2] and character 1 fills gua[3..5], using the three codes
    	// MakeGua gives for its xiangGua index.
    	for(i=0;i<2;i++)
    	{
    		for(j=0;j<=7;j++)
    		{  	  
    			// A character not found in xiangGua matches nothing, so its three slots keep
    			// whatever they held before.
    			if(sXiangGua.substring(i, i+1).equals(xiangGua[j]))
    			{
    				Global.MakeGua((short) j, line);   			    			
    				//主卦
    				for(int k=0;k<3;k++)
    					gua[i*3+k]=line[k];
    				break;
    			}
    		}
    	}
    	gua[6]=0;
    	return true;
    }
    
	@Override
	public void onClick(View v) {
		if(v==BtoCancel)
    	{    	
    	    finish();
    	}
		if(v==BtoOk)
    	{
			Intent intent ;
	    	// Each false result has already shown a Toast, except when the field has no space,
	    	// which fails silently.
	    	if(!MakeGua())
	    		return;
	    	 intent = getIntent();
	    	 Bundle bundle = new Bundle();  
             bundle.putCharArray("zg", zhuGuaLines );
             bundle.putCharArray("bg", bianGuaLines );
             intent.putExtras(bundle);
	    		//返回结果
	    	this.setResult(InputDlg.Gua_DoubleGua, intent);
	 		finish();
    	  
			
    	}
	}
	
	
	//起卦  ************************************* 
    private boolean MakeGua()
    {
    	String yao = EdtName.getText().toString().trim();
    	int len = yao.length();
    	
    	// The shortest valid input is one name, a space and another name, which is three
    	// characters.
    	if(len <3)
    	{
			Toast.makeText(this, 
						"请输入正确的主变卦名简称！例如：泰 师", 
						Toast.LENGTH_LONG).show();
			return false;//他会自动隐藏			
    	}
    	
    	
    	// The first space splits the text; the part after it is trimmed, so several spaces between
    	// the names are still accepted.
    	int  iZhu = yao.indexOf(" ");
    	if(iZhu<0)
    	{
    		return false;
    	}
 
    	if(!NameToGua( yao.substring(0,iZhu) , zhuGuaLines ))
    	{
			Toast.makeText(this, 
						"主卦名不对！请输入正确的主变卦名简称！例如：泰 师", 
						Toast.LENGTH_LONG).show();
    		return false;
    	}
    	//变
    	if(!NameToGua( yao.substring(iZhu+1,yao.length()).trim() , bianGuaLines ))
    	{
			Toast.makeText(this, 
						"变卦名不对！请输入正确的主变卦名简称！例如：泰 师", 
						Toast.LENGTH_LONG).show();
    		return false;
    	}
    	//生成动
    	for(int i=0;i<6;i++)
    	{
    		// Each line where the two gua differ gets 2 added to its main code, marking it as
    		// moving. The change is made in place, but every successful NameToGua call refills
    		// slots 0 to 5 first, so repeated OK presses don't add up.
    		if(  zhuGuaLines[i]!=bianGuaLines[i])   zhuGuaLines[i]+=2;;
    		
    	}
    
    	return true;
    }
    //取UI字体大小************************
    private void UiSetTextSize()
    {
        SharedPreferences mSharedPreferences = getSharedPreferences("xa_liuyao",MODE_PRIVATE);
        m_iTextSize = 0;
        
        // A stored size of 5, or no stored value, leaves m_iTextSize at 0 and every view at its
        // layout size; any other value is applied to the labels, field, buttons and checkbox.
        int iT = mSharedPreferences.getInt("uisize", 5);
        if(iT==5)  return ;
        m_iTextSize = iT  ;
        
        TextView TxtZhuGua = findViewById(R.id.TxtZhuGua);
        TextView TxtBianGua = findViewById(R.id.TxtBianGua);
        TextView TxtGuaName = findViewById(R.id.TxtGuaName);
        
        TxtZhuGua.setTextSize(iT);
        TxtBianGua.setTextSize(iT);
        TxtGuaName.setTextSize(iT);
        
        EdtName.setTextSize(iT);
        
        BtoOk.setTextSize(iT);
        BtoCancel.setTextSize(iT);
                
        ChkDefault.setTextSize(iT);
    	
    }	
}
