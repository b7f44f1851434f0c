package me.MelteNex.LiuYao;

class TSearchYaoState
{
	byte iWang; //旺衰， 0 - 4 空着的为 0
	boolean bDong; //是否动
	boolean bKong; //是否空
	byte[] iZhiExt = new byte[4]; // 本，变，互， 错支，0 - 11
	byte iHua; //化， 空、空旬、日季空、空几爻

	public void ZeroData() {
		iWang = 0; //旺衰， 0 - 4 空着的为 0
		bDong = false; //是否动
		bKong = false; //是否空
		// Clears all four iZhiExt slots. The array length is 4.
		iZhiExt[3] = iZhiExt[2] = iZhiExt[1] = iZhiExt[0] = 0; //本，变，互， 错支，0 - 11
		iHua = 0; //化， 空、空旬、日季空、空几爻
	}
}
