/*
 * Stores fixed-size records in a single random-access file and reads, edits, soft-deletes and
 * searches them by record index; it also reads and writes a UTF-8 category list with one entry per
 * line. One Create overload must run first, because it sets m_path and m_appPath, which every
 * other method uses. The single-record methods open and close the file on each call. The batch
 * methods instead keep m_hFile open from BatchRead_Start until BatchRead_End. WriteData and
 * ReadData are the shared codec, and each moves the file pointer forward by exactly one record.
 */
package me.MelteNex.LiuYao;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class MDataBase {
	/**
	 * Scratch record for DelData and SearchData; both calls overwrite whatever it held.
	 */
	private TDataStruct	m_data = new TDataStruct();
	/**
	 * Shared handle that every opening method reassigns; only the batch methods leave it open
	 * across calls.
	 */
	private RandomAccessFile	m_hFile = null;
	/**
	 * Reused for every text slot, so it must hold the largest one, the 1503-byte tagText slot.
	 */
	private byte			m_buf[] = new byte[1510];
	// size of one record in the data file
	private static final int D_LEN = 2048;
	public String m_path;
	public String m_appPath;
	/**
	 * Record count captured by BatchRead_Start; it is -1 when the open failed, so BatchReadData
	 * then rejects every index.
	 */
	private int m_iTotal;
	/**
	 * Base file names chosen by the ind argument of Create, which must therefore be 0 to 6.
	 */
	public static final String []Fstyle = {"LiuYao","ziwei","xming","liuyao","e_yinqi","jkj","liuren"};

	public MDataBase() {
	}

	/**
	 * The path is joined by plain concatenation, so the caller must supply any trailing separator;
	 * for example, ind 0 gives path + "LiuYao.dat". An empty file is created only when none
	 * exists, so existing records are kept, and open errors are swallowed.
	 */
	public void Create(String path,byte ind) {
		m_appPath = path;
		m_path = m_appPath;
		m_path += Fstyle[ind];
		m_path += ".dat";
		File file = new File(m_path);
		if (file.exists() == false) {
			try {
				m_hFile = new RandomAccessFile(m_path,"rw");
				m_hFile.setLength(0);
				m_hFile.close();
				}
			catch (Exception e) {
				}
			}
		}

	/**
	 * Unlike the other overload, this one always truncates bk1234.dat to zero length, so any
	 * records already in it are lost.
	 */
	public void Create(String path) {
		m_appPath = path;
		m_path = m_appPath;
		m_path += "bk1234.dat";
		try {
			m_hFile = new RandomAccessFile(m_path,"rw");
			m_hFile.setLength(0);
			m_hFile.close();
			}
		catch (Exception e) {
			}
		
		}

	/**
	 * The new index comes from the file length: a 4096-byte file gives ind 2, and the record is
	 * written at byte 4096. del is reset so the new record is visible. Returns -1 if the open or
	 * the write fails.
	 */
	public int AddData(TDataStruct data) {
		int n;
		try {
			m_hFile = new RandomAccessFile(m_path,"rw");
			n = (int)m_hFile.length();
			data.ind = n/D_LEN;
			data.del = 0;
			m_hFile.seek(n);
			WriteData(data);
			m_hFile.close();			
			}
		catch (Exception e) {
			data.ind = -1;
			}
		return data.ind;
		}
	
	/**
	 * Soft delete: the record is read, marked del = 1 and written back at the same offset. The
	 * file length and the indices of other records do not change, and the read methods then report
	 * this record as absent. Out-of-range indices are ignored.
	 */
	public void DelData(int i) {
		int n;
		int iPos;
		iPos = i*D_LEN;
		try {
			m_hFile = new RandomAccessFile(m_path,"rw");
			n = (int) m_hFile.length()/D_LEN;
			if ((i<0)||(i>=n)) {
				m_hFile.close();
				return;
				}
			m_hFile.seek(iPos);			
			ReadData(m_data);
			m_data.del = 1;
			m_hFile.seek(iPos);
			WriteData(m_data);
			m_hFile.close();
			}
		catch (Exception e) {
			}
		}
	
	/**
	 * Returns true only for an in-range, undeleted record. For example, i = 3 needs a file of at
	 * least 8192 bytes and reads from byte 6144. A deleted record is still loaded into data, but
	 * the result is false, because it is taken from data.del.
	 */
	public boolean ReadData(int i,TDataStruct data) {
		int n;
		int iPos;
		iPos = i*D_LEN;
		try {
			m_hFile = new RandomAccessFile(m_path,"rw");
			n = (int) m_hFile.length()/D_LEN;
			if ((i<0)||(i>=n)) {
				m_hFile.close();
				return false;
				}
			m_hFile.seek(iPos);			
			ReadData(data);
			m_hFile.close();
			}
		catch (Exception e) {
			}
		
		if (data.del == 0) {
			return true;
			}
		return false;
		}

	/**
	 * Opens the file and leaves it open; BatchReadData calls must follow, and BatchRead_End must
	 * close the handle.
	 */
	public void BatchRead_Start() {
		try {
			m_hFile = new RandomAccessFile(m_path,"rw");
			m_iTotal = (int) (m_hFile.length()/D_LEN);
			}
		catch (Exception e) {
			m_iTotal = -1;
			}
		}

	public void BatchRead_End() {
		try {
			m_hFile.close();
			}
		catch (Exception e) {
			}
		}

	/**
	 * Seeks on the handle opened by BatchRead_Start and checks i against the count captured there.
	 * A deleted record is still copied into data but yields false.
	 */
	public boolean BatchReadData(long i,TDataStruct data) {
		int iPos;
		iPos = (int)(i*D_LEN);
		if ((i>=0)&&(i<m_iTotal)){
			try {
				m_hFile.seek(iPos);			
				ReadData(data);
				}
			catch (Exception e) {
				}
			if (data.del == 0) {
				return true;
				}
			}
		return false;
		}
	
	
	/**
	 * Overwrites in place with no range check; an index past the end makes RandomAccessFile grow
	 * the file. ind and del are written as given, so pass a record obtained from a read to keep
	 * them.
	 */
	public void EditData(int i,TDataStruct data) {
		int iPos;
		iPos = i*D_LEN;
		try {
			m_hFile = new RandomAccessFile(m_path,"rw");
			m_hFile.seek(iPos);			
			WriteData(data);
			m_hFile.close();
			}
		catch (Exception e) {
			}
		}

	/**
	 * Integer division ignores any trailing partial record; returns -1 when the file cannot be
	 * opened.
	 */
	public int GetRecordCount() {
		int n;
		try {
			m_hFile = new RandomAccessFile(m_path,"rw");
			n = (int)(m_hFile.length()/D_LEN);
			m_hFile.close();
			return n;
			}
		catch (Exception e) {
			return -1;
			}
		}
	
	public void DelAllFile() {
		File file;
		try {
			file = new File(m_path);
			file.delete();
			}
		catch (Exception e) {
			}
		}

	/**
	 * The file is freshly opened at offset 0 and read with no seek; each ReadData advances 2048
	 * bytes, so the loop counter equals the record index. iFound must have room for every match.
	 * Matches are stored from its start, and their count is returned.
	 */
	public int SearchData(TSearchData sd,int []iFound) {
		int iCount = 0;
		boolean b;
		try {
			m_hFile = new RandomAccessFile(m_path,"rw");
			iCount = (int)(m_hFile.length()/D_LEN);
			}
		catch (Exception e) {
			}
		
		int iCurrentTotal = 0;
		for (int i = 0;i < iCount;i++) {
			ReadData(m_data);
			if (m_data.del == 1) {
				continue;
				}

			b = true;
			// For each text filter, 1 means a substring match and 2 an exact match, both after
			// trimming; any other value leaves that field unchecked.
			if (sd.Iname > 0) {
				switch (sd.Iname) {
					case 1:
						if (String.valueOf(m_data.name).trim().indexOf(String.valueOf(sd.name).trim()) < 0) {
							b = false;
							}
						break;
					case 2:
						if (String.valueOf(m_data.name).trim().compareTo(String.valueOf(sd.name).trim()) != 0) {
							b = false;
							}
						break;
					}
				}
			if (sd.Icname > 0) {
				switch (sd.Icname) {
					case 1:
						if (String.valueOf(m_data.className).trim().indexOf(String.valueOf(sd.cname).trim()) < 0) {
							b = false;
							}
						break;
					case 2:
						if (String.valueOf(m_data.className).trim().compareTo(String.valueOf(sd.cname).trim()) != 0) {
							b = false;
							}
						break;
					}
				}
			if (sd.Ievent > 0) {
				switch (sd.Ievent) {
					case 1:
						if (String.valueOf(m_data.event).trim().indexOf(String.valueOf(sd.event).trim()) < 0) {
							b = false;
							}
						break;
					case 2:
						if (String.valueOf(m_data.event).trim().compareTo(String.valueOf(sd.event).trim()) != 0) {
							b = false;
							}
						break;
					}
				}
			
			if (sd.Bsex) {
				if (m_data.sex != sd.sex) {
					b = false;
					}
				}
			// The bounds are inclusive: y1 2000 and y2 2010 keep records whose date[0] is 2000 or
			// 2010.
			if (sd.Bdate) {
				if ((m_data.date[0]<sd.y1)||(m_data.date[0]>sd.y2)) {
					b = false;
					}
				}
			// A sheng value of -1 turns this filter off.
			if (sd.sheng != -1) {
				if (m_data.sheng != sd.sheng) {
					b = false;
					}
				}
			if (b) {
				iFound[iCurrentTotal++] = i;
				}
			}
		
		try {
			m_hFile.close();
			}
		catch (Exception e) {
			}
		return iCurrentTotal;
		}
	
	/**
	 * Writes one record at the current pointer, in the order ReadData reads it back. The parts
	 * total exactly D_LEN: 4+1+18+21+10+3+6+8+1503+63+93+8+30+30+2+1+21+21+15+183+6+1 = 2048. That
	 * keeps the next record aligned, so any size change must be matched in ReadData and keep this
	 * sum. Each text field of n chars gets a 3n-byte slot.
	 */
	private void WriteData(TDataStruct data) {
		try {
			m_hFile.writeInt(data.ind);
			m_hFile.writeByte(data.del);
			// The slot is zeroed first because m_buf still holds bytes from the previous field;
			// the encoded text is copied to its start, and the rest stays as zero padding.
			for (int i = 0;i < 18;i++) {
     			m_buf[i] = 0;
				}
			// Takes the first 6 chars, trims them and encodes them with the platform default
			// charset before copying.
			byte []temp = String.valueOf(data.name,0,6).trim().getBytes();
			System.arraycopy(temp,0,m_buf,0,temp.length);
			m_hFile.write(m_buf,0,18);

			for (int i = 0;i < 21;i++) {
     			m_buf[i] = 0;
				}
			temp = String.valueOf(data.className,0,7).trim().getBytes();
			System.arraycopy(temp,0,m_buf,0,temp.length);
			m_hFile.write(m_buf,0,21);

			
			m_hFile.writeShort(data.date[0]);
			m_hFile.writeShort(data.date[1]);
			m_hFile.writeShort(data.date[2]);
			m_hFile.writeShort(data.date[3]);
			m_hFile.writeShort(data.date[4]);
			m_hFile.writeBoolean(data.nlorgl);
			m_hFile.writeBoolean(data.nlrun);
			m_hFile.writeBoolean(data.sex);
			m_hFile.writeShort(data.sheng);
			m_hFile.writeShort(data.shi);
			m_hFile.writeShort(data.shiqu);
			m_hFile.writeFloat(data.jingdu);
			m_hFile.writeFloat(data.weidu);

			for (int i = 0;i < 1503;i++) {
     			m_buf[i] = 0;
				}
			temp = String.valueOf(data.tagText,0,501).trim().getBytes();
			System.arraycopy(temp,0,m_buf,0,temp.length);
			m_hFile.write(m_buf,0,1503);
			
			for (int i = 0;i < 63;i++) {
     			m_buf[i] = 0;
				}
			temp = String.valueOf(data.event,0,21).trim().getBytes();
			System.arraycopy(temp,0,m_buf,0,temp.length);
			m_hFile.write(m_buf,0,63);

			for (int i = 0;i < 93;i++) {
     			m_buf[i] = 0;
				}
			temp = String.valueOf(data.diname,0,31).trim().getBytes();
			System.arraycopy(temp,0,m_buf,0,temp.length);
			m_hFile.write(m_buf,0,93);

			m_hFile.writeInt(data.tagL1);
			m_hFile.writeInt(data.tagL2);
			
			for (int i = 0;i < 30;i++) {
     			m_buf[i] = 0;
				}
			temp = String.valueOf(data.tagCh1,0,10).trim().getBytes();
			System.arraycopy(temp,0,m_buf,0,temp.length);
			m_hFile.write(m_buf,0,30);

			for (int i = 0;i < 30;i++) {
     			m_buf[i] = 0;
				}
			temp = String.valueOf(data.tagCh2,0,10).trim().getBytes();
			System.arraycopy(temp,0,m_buf,0,temp.length);
			m_hFile.write(m_buf,0,30);

			m_hFile.writeShort(data.liuYao.shengNian);
			m_hFile.writeByte(data.liuYao.guaIndex);
			for (int i = 0;i < 21;i++) {
     			m_buf[i] = 0;
				}
			temp = String.valueOf(data.liuYao.zg,0,7).trim().getBytes();
			System.arraycopy(temp,0,m_buf,0,temp.length);
			m_hFile.write(m_buf,0,21);

			for (int i = 0;i < 21;i++) {
     			m_buf[i] = 0;
				}
			temp = String.valueOf(data.liuYao.bg,0,7).trim().getBytes();
			System.arraycopy(temp,0,m_buf,0,temp.length);
			m_hFile.write(m_buf,0,21);
			
			for (int i = 0;i < 15;i++) {
     			m_buf[i] = 0;
				}
			temp = String.valueOf(data.liuYao.guaStyle,0,5).trim().getBytes();
			System.arraycopy(temp,0,m_buf,0,temp.length);
			m_hFile.write(m_buf,0,15);

			for (int i = 0;i < 183;i++) {
     			m_buf[i] = 0;
				}
			temp = String.valueOf(data.in.chIn,0,61).trim().getBytes();
			System.arraycopy(temp,0,m_buf,0,temp.length);
			m_hFile.write(m_buf,0,183);

			m_hFile.writeShort(data.in.up);
			m_hFile.writeShort(data.in.down);
			m_hFile.writeShort(data.in.total);
			m_hFile.writeByte(data.in.dateStyle);
			}
		catch (IOException e) {
			e.printStackTrace();
			// AddData returns ind, so a record not written whole gets -1 there.
			data.ind = -1;
			}
		}

	/**
	 * Mirrors WriteData field by field. Each char array is zeroed first so shorter text leaves no
	 * old chars behind. trim strips the zero padding, since it removes chars at or below a space.
	 */
	private void ReadData(TDataStruct data) {
		try {
			data.ind = m_hFile.readInt();
			data.del = m_hFile.readByte();
			for (int i = 0;i < 6;i++) {
     			data.name[i] = 0;
				}
			m_hFile.read(m_buf,0,18);
			String temp = new String(m_buf,0,18).trim();
			temp.getChars(0,temp.length(),data.name,0);

			for (int i = 0;i < 7;i++) {
     			data.className[i] = 0;
				}
			m_hFile.read(m_buf,0,21);
			temp = new String(m_buf,0,21).trim();
			temp.getChars(0,temp.length(),data.className,0);
			
			data.date[0] = m_hFile.readShort();
			data.date[1] = m_hFile.readShort();
			data.date[2] = m_hFile.readShort();
			data.date[3] = m_hFile.readShort();
			data.date[4] = m_hFile.readShort();
			data.nlorgl = m_hFile.readBoolean();
			data.nlrun = m_hFile.readBoolean();
			data.sex = m_hFile.readBoolean();
			data.sheng = m_hFile.readShort();
			data.shi = m_hFile.readShort();
			data.shiqu = m_hFile.readShort();
			data.jingdu = m_hFile.readFloat();
			data.weidu = m_hFile.readFloat();
			
			
			for (int i = 0;i < 501;i++) {
     			data.tagText[i] = 0;
				}
			m_hFile.read(m_buf,0,1503);
			temp = new String(m_buf,0,1503).trim();
			temp.getChars(0,temp.length(),data.tagText,0);
			

			for (int i = 0;i < 21;i++) {
     			data.event[i] = 0;
				}
			m_hFile.read(m_buf,0,63);
			temp = new String(m_buf,0,63).trim();
			temp.getChars(0,temp.length(),data.event,0);

			for (int i = 0;i < 31;i++) {
     			data.diname[i] = 0;
				}
			m_hFile.read(m_buf,0,93);
			temp = new String(m_buf,0,93).trim();
			temp.getChars(0,temp.length(),data.diname,0);
			
			data.tagL1 = m_hFile.readInt();
			data.tagL2 = m_hFile.readInt();

			for (int i = 0;i < 10;i++) {
     			data.tagCh1[i] = 0;
				}
			m_hFile.read(m_buf,0,30);
			temp = new String(m_buf,0,30).trim();
			temp.getChars(0,temp.length(),data.tagCh1,0);

			for (int i = 0;i < 10;i++) {
     			data.tagCh2[i] = 0;
				}
			m_hFile.read(m_buf,0,30);
			temp = new String(m_buf,0,30).trim();
			temp.getChars(0,temp.length(),data.tagCh2,0);

			data.liuYao.shengNian = m_hFile.readShort();
			data.liuYao.guaIndex = m_hFile.readByte();
			for (int i = 0;i < 7;i++) {
     			data.liuYao.zg[i] = 0;
				}
			m_hFile.read(m_buf,0,21);
			temp = new String(m_buf,0,21).trim();
			temp.getChars(0,temp.length(),data.liuYao.zg,0);

			for (int i = 0;i < 7;i++) {
     			data.liuYao.bg[i] = 0;
				}
			m_hFile.read(m_buf,0,21);
			temp = new String(m_buf,0,21).trim();
			temp.getChars(0,temp.length(),data.liuYao.bg,0);
			
			for (int i = 0;i < 5;i++) {
     			data.liuYao.guaStyle[i] = 0;
				}
			m_hFile.read(m_buf,0,15);
			temp = new String(m_buf,0,15).trim();
			temp.getChars(0,temp.length(),data.liuYao.guaStyle,0);

			
			for (int i = 0;i < 61;i++) {
     			data.in.chIn[i] = 0;
				}
			m_hFile.read(m_buf,0,183);
			temp = new String(m_buf,0,183).trim();
			temp.getChars(0,temp.length(),data.in.chIn,0);

			data.in.up = m_hFile.readShort();
			data.in.down = m_hFile.readShort();
			data.in.total = m_hFile.readShort();
			data.in.dateStyle = m_hFile.readByte();
			}
		catch (IOException e) {
			e.printStackTrace();
			}
		}

	/**
	 * Replaces the file and writes entries from iOffset onward, each followed by newLine's system
	 * line separator. Returns false if opening, setting up the encoding or writing fails.
	 */
	private boolean WriteDataFile(String filePath, ArrayList<String>  data,int iOffset) {
		FileOutputStream fos;
		OutputStreamWriter osw ;
		BufferedWriter writer;
		boolean b = true;
		try {
			fos = new FileOutputStream(filePath);
			}
		catch (FileNotFoundException e) {
			return false;
			}
		try {
			osw = new OutputStreamWriter(fos, "UTF-8");
			}
		catch (Exception e) {
			return false;
			}
		writer = new BufferedWriter(osw);
		try {
			for (int i = iOffset; i < data.size();i++) {
				writer.write(data.get(i));
				writer.newLine();
				}
			}
		catch (IOException | IndexOutOfBoundsException e) {
			b = false;
			}
		try {
			writer.close();
			}
		catch (IOException e) {
			b = false;
			}
		return b;
		}

	/**
	 * The list is cleared only after the file opens, so a missing file leaves the caller's entries
	 * untouched. Returns true on reaching end of file and false when a read error stops the loop.
	 */
	public boolean ReadDataFile(String fileName,ArrayList<String>  data) {
		boolean b = false;
		FileInputStream fis;
		InputStreamReader isr;
		try {
			fis = new FileInputStream(fileName);
			}
		catch (FileNotFoundException e) {
			return false;
			}
		try {
			isr = new InputStreamReader(fis,"UTF-8");
			}
		catch (Exception e) {
			return false;
			}
		data.clear();
		BufferedReader reader = new BufferedReader(isr);
		String s;
		while (true) {
			try {
				s = reader.readLine();
				}
			catch (IOException e) {
				b = false;
				break;
				}
			if (s!= null) {
				data.add(s);
				}
			if (s == null) {
				b = true;
				break;
				}
			}
		try {
			reader.close();
			}
		catch (IOException e) {
			}
		return b;
		}

	/**
	 * Returns whether eventClass.txt was read, but the list is filled either way. A file that
	 * exists but is empty yields just the single temporary-save entry.
	 */
	public boolean Read_Class(ArrayList<String>  data) {
		boolean b = false;
		String []s = {"财运","疾病","天气","婚姻","出行","行人","股票","彩票","开业","终身卦","住宅","生意","考学","求职","事业","临时保存"};
		
		String filePath = m_appPath+"/eventClass.txt";
		File file = new File(filePath);
		if (file.exists() == false) {
			b = false;
			}
		else {
			b = ReadDataFile(filePath,data);
			}
		// fall back to the built-in categories when the file is missing or unreadable
		if (b == false) {
			data.clear();
			for (int i = 0;i < s.length;i++) {
				data.add(s[i]);
				}
			}
		if (data.size() < 1) {
			data.add("临时保存");
			}
		return b;
		}

	/**
	 * Writes every entry to the same eventClass.txt that Read_Class reads.
	 */
	public boolean Write_Class(ArrayList<String>  data) {
		String filePath = m_appPath+"/eventClass.txt";
		return WriteDataFile(filePath,data,0);
		}

	
	}
