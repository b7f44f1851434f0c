package me.MelteNex.LiuYao.AppSpace;

/**
 * App-wide holders. g_unkAddr is the user's own place (the last province entry, "自定义地址"):
 * CustomAddressDlg edits it, InputDlg reads it, and main restores it from the settings.
 */
public class MAppTools {

	public static class TUnkAddr {
		public String cAddress;		// 地名，最多150字
		public float fLong;			// 经度
		public float fLat;			// 纬度
	}

	public static TUnkAddr g_unkAddr = new TUnkAddr();

	/**
	 * Called first in main.MyInit; sets the same defaults as main's settings.
	 */
	public static void Init() {
		g_unkAddr = new TUnkAddr();
		g_unkAddr.cAddress = "未知地";
		g_unkAddr.fLong = 120f;
		g_unkAddr.fLat = 30f;
	}
}
