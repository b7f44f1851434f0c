/*
 * A saved record made of the input data, an id, category and remark strings, and five addresses.
 * ZeroData sets the defaults, and CopyData overwrites this record from another one.
 */
package me.MelteNex.LiuYao;

class TRecordData
{
	TGuaInput gua = new TGuaInput(); //卦数据
	int iId; //id
	String sClass; //分类
	String sRemark; //评语
	String sRemarkName; //评语
	int[] iAddress = new int[5]; //考题信息记录地址
	
	public void ZeroData() {
		gua.ZeroData();
		iId = 0;
		sClass = "临时保存";
		sRemark = "自己的评语";
		sRemarkName = "n";
		
		// Each address starts at -1, which sets it apart from any non-negative address.
		for( int i = 0; i < 5; ++i ) iAddress[i] = -1;
	}
	
	public void CopyData(TRecordData data) {
		gua.CopyData(data.gua);
		this.iId = data.iId;
		// The strings are assigned by reference, which is fine because Java strings are immutable.
		this.sClass = data.sClass;
		this.sRemark = data.sRemark;
		this.sRemarkName = data.sRemarkName;
		
		for( int i = 0; i < 5; ++i ) 
			this.iAddress[i] = data.iAddress[i];
	}
	
}
