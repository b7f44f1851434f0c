package me.MelteNex.LiuYao;

import android.app.Activity;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the software-registration check. The maker's key algorithm cannot be had, and
 * none is invented here: ChkNumA/B/C refuse every code, so the app runs in its unregistered mode.
 * The rest is real: a stable serial number (Fsoftsn) taken from the device, and the stored
 * registration code (Fregcode) read from and written to the registration file.
 */
public class CSoftReg {
	public String Fsoftsn = "";		// 系列号
	public String Fregcode = "";	// 注册码
	private Activity m_act;
	private String m_sRegFile = "";

	public CSoftReg(Activity act) {
		m_act = act;
	}

	/**
	 * Takes the serial number from ANDROID_ID (a fixed word when the device gives none) and loads
	 * the code stored in regFile; Fregcode stays empty when there is none.
	 */
	public void Create(String regFile) {
		m_sRegFile = regFile;
		String id = Settings.Secure.getString(m_act.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0)
			id = "LiuYao";
		Fsoftsn = id;

		Fregcode = "";
		File f = new File(regFile);
		if (f.exists()) {
			try {
				byte[] buf = new byte[(int) f.length()];
				FileInputStream in = new FileInputStream(f);
				int n = in.read(buf);
				in.close();
				Fregcode = new String(buf, 0, Math.max(n, 0), StandardCharsets.UTF_8).trim();
			} catch (Exception e) {
				Fregcode = "";
			}
		}
	}

	/**
	 * Overwrites the registration file with code (UTF-8 text) and keeps Fregcode equal to it.
	 */
	public void WriteRegCode(String code) {
		Fregcode = code;
		try {
			FileOutputStream out = new FileOutputStream(m_sRegFile);
			out.write(code.getBytes(StandardCharsets.UTF_8));
			out.close();
		} catch (Exception e) {
		}
	}

	// 注册码校验：算法无从得到，一律不通过
	public boolean ChkNumA() {
		return false;
	}

	public boolean ChkNumB() {
		return false;
	}

	public boolean ChkNumC() {
		return false;
	}
}
