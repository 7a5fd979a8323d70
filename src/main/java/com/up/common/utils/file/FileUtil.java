/*
 * Static helpers for Android code that split file names, create, delete, copy, zip, read and write
 * files. Paths starting with /sdcard or /mnt/sdcard are remapped by getFileByPath onto the
 * device's external storage directory; only createFile and deleteFile go through that mapping, and
 * the other methods use the path as given. Most methods print or log errors instead of throwing,
 * so callers detect failure through a null, false or empty result; saveToFile and saveDataFile let
 * IOException through.
 */
package com.up.common.utils.file;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.up.common.utils.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件操作的工具类
 * 
 *
 */
public class FileUtil {

	private static final String TAG = "FileUtil";
	
	/**
	 * 通过文件名，返回给文件的后缀名，
	 * @param file 文件
	 * @return String 文件后缀名
	 */
	public static String getFileType(File file) {
		if (null == file) {
			return "";
		}
		
		String filename = file.getName();
		StringBuffer sb = new StringBuffer();
		// The last dot decides the extension: "a.tar.gz" gives "gz", and a name with no dot gives
		// "".
		int idx = filename.lastIndexOf(".");
		if (idx != -1) {
			sb.append(filename.substring(idx + 1));
		}
		return sb.toString();
	}
	
	/**
	 * 传入文件对象，返回去掉扩展名的文件名。
	 * @param file 文件
	 * @return 不包括扩展名的文件名
	 */
	public static String getFileName(File file) {
		if (null == file) {
			return "";
		}
		String filename = file.getName();
		StringBuffer sb = new StringBuffer();
		// "a.b.txt" gives "a.b", while a name with no dot returns "" rather than the whole name.
		int idx = filename.lastIndexOf(".");
		if (idx != -1) {
			sb.append(filename.substring(0, idx));
		}
		return sb.toString();
	}
	
	/**
	 * 通过文件路径，返回文件名
	 * @return String
	 */
	public static String getFileName(String filepath) {
		if (null == filepath){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		// The substring starts at the slash itself, so "/data/b.txt" gives "/b.txt"; a path with
		// no slash gives "".
		int idx = filepath.lastIndexOf("/");
		if (idx != -1) {
			sb.append(filepath.substring(idx, filepath.length()));
		}
		return sb.toString();
	}
	
	/**
	 * 创建一个文件
	 * @param filePath
	 * @param replaceIfExists 如果存在在，则替换
	 * @return File对象
	 */
	public static File createFile(String filePath, boolean replaceIfExists) {
		if (TextUtils.isEmpty(filePath)) {
			Logger.e(TAG, "in method createFile, filePath is null");
			return null;
		}
		// Parent directories are made first, through the same sdcard mapping as the file, so
		// createNewFile has a directory to create the file in.
		int index = filePath.lastIndexOf("/");
		if (index != -1) {
			String pathdir = filePath.substring(0, index);
			File file = FileUtil.getFileByPath(pathdir);
			if (file != null)
				file.mkdirs();
		}
		
		File newFile = FileUtil.getFileByPath(filePath);
		if (newFile == null) {
			Logger.e(TAG, "in method createFile, sdcard is not available, filePath = " + filePath);
			return null;
		}
		// When the file exists and replaceIfExists is false, createNewFile leaves the existing
		// file and its content in place.
		if (newFile.exists() && replaceIfExists)
			newFile.delete();
		
		try {
			newFile.createNewFile();
		} catch (Exception e) {
			// A failed creation is only logged, so the returned File may point to nothing on disk.
			Logger.e(TAG, "create file fail, filePath = " + filePath);
		}
		return newFile;
	}
	
	/**
	 * 删除一个文件
	 * @param filePath 需要被删除的文件路径
	 * @return 是否被成功删除
	 */
	public static boolean deleteFile(String filePath) {
		// Only regular files are deleted; a directory or a missing file gives false. The path must
		// not be null, since getFileByPath calls replaceAll on it.
		File file = getFileByPath(filePath);
		if (file != null && file.isFile()) {
			return file.delete();
		}
		return false;
	}
	
	/**
	 *  通过路径将文件
	 * @param path
	 * @return 文件
	 */
	public static File getFileByPath(String path) 
	{
		// The regex matches one backslash, so Windows-style separators become "/" before the
		// prefix checks.
		String filePath = path.replaceAll("\\\\", "/");
		int len = 0;
		boolean flag = false;
		// Example: "/mnt/sdcard/x/y.txt" sets len to 11, and the remainder "/x/y.txt" is resolved
		// under the external storage directory.
		if (filePath.indexOf("/sdcard") == 0)
		{
			len = "/sdcard".length();
			flag = true;
		}
		else if (filePath.indexOf("/mnt/sdcard") == 0)
		{
			len = "/mnt/sdcard".length();
			flag = true;
		}
		else
			flag = false;
		
		if (flag)
		{
			if (isExistSdcard())
			{
				String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
				return new File(sdcard, filePath.substring(len));
			}
			else 
			{
				if (isEmulator()) 
				{
					String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
					return new File(sdcard, filePath.substring(len));
				} 
				else
				{
					// A null result means a real device whose external storage is not mounted;
					// callers must check for it.
					return null;
				}
			}		
		}
		else 
		{
			return new File(filePath);
		}
	}
	
	
	/**
	 * An emulator is taken as always having storage; on a device, the storage state must equal
	 * MEDIA_MOUNTED.
	 */
	private static boolean isExistSdcard()
	{
		 if (!isEmulator()) 
		 {  			 
			 return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		 } 
		 else
		 {
			 return true;
		 }
	}
	
	/**
	 * The emulator test rests only on Build.MODEL being exactly "sdk".
	 */
	private static boolean isEmulator()
	{
		return Build.MODEL.equals("sdk");
	}
	
	/**
	 * 判断文件是否存在
	 * @param filePath
	 * @return boolen
	 */
	public static boolean isFileExist(String filePath){
		if (filePath == null || filePath.equals(""))
			return false;
		else
		{
			File file = new File(filePath);
			// A zero-length file counts as absent, and the path is not remapped through
			// getFileByPath.
			return file.isFile() && file.exists() && file.length() > 0;
		}
	}
	
	/**
	 * Counts display width: each character from 'Α' through '￥', a range that includes the CJK
	 * ideographs, counts 2, and anything else counts 1. For example, "ab中" gives 4. A null content
	 * throws.
	 */
	public static int calculatePlaces(String content) {
		int length = 0;
		char c[] = content.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 根据字节码判断是中文或英文
			if (c[i] >= 'Α' && c[i] <= '￥') {
				length += 2;
			} else {
				length++;
			}
		}
		return length;
	}
		
	/**
	 * 压缩并保存文件到目标地址 方法描述
	 * @param file2zip
	 *            需要压缩的文件路径以及内容命名
	 * @param zipFile
	 *            压缩文件的目标地址存储地址
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static void saveToFile(String file2zip[], String zipFile, String[] filen) throws IOException {
		// Entry i takes its name from filen[i] and its bytes from the file at file2zip[i], so
		// filen needs at least as many elements as file2zip.
		File fileOper = new File(zipFile);
		if (!fileOper.exists()) {
			fileOper.createNewFile();
		}
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(fileOper));
		out.setMethod(ZipOutputStream.DEFLATED);
		out.setLevel(Deflater.BEST_COMPRESSION);
		DataOutputStream dos = new DataOutputStream(out);
		try {
			for (int i = 0; i < file2zip.length; i++) {
				// putNextEntry closes any entry still open, so each file's bytes end up in its own
				// entry.
				out.putNextEntry(new ZipEntry(filen[i]));
				File file = new File(file2zip[i]);
				FileInputStream in = new FileInputStream(file);
				try {
					byte[] bytes = new byte[in.available()];
					in.read(bytes, 0, bytes.length);
					dos.write(bytes);
				} finally {
					in.close();
				}
			}
		} finally {
			// Closing dos also closes the ZipOutputStream under it, which writes the zip's central
			// directory; without it the archive is unreadable.
			dos.close();
		}
	}
	
	/**
	 * 通过文件路径复制文件
	 * @param fromFile 源文件
	 * @param toFile 复制到toFile处
	 */
	public static void doCopyFile(String fromFile, String toFile) {

		// Copies in 4096-byte chunks and overwrites the target. Errors are only printed, so the
		// caller cannot tell whether the copy succeeded.
		FileInputStream ins = null;
		FileOutputStream out = null;
		File from = new File(fromFile);
		File to = new File(toFile);
		try {
			ins = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buff = new byte[4096];
			int c = 0;
			while (-1 != (c = ins.read(buff))) {
				out.write(buff, 0, c);
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (null != ins) {
				try {
					ins.close();
				} catch (IOException e) {
				}
			}
		}
	}

	// 把现有的文件复制到其他目录
	public static void doCopyFile(File fromFileObj, String fileName) {
		FileInputStream ins = null;
		FileOutputStream out = null;
		File to = new File(fileName);
		try {
			ins = new FileInputStream(fromFileObj);
			out = new FileOutputStream(to);

			byte[] buff = new byte[4096];
			int c = 0;
			while (-1 != (c = ins.read(buff))) {
				out.write(buff, 0, c);
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (null != ins) {
				try {
					ins.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * 获取byte[]
	 * @param path 文件路径
	 * @return byte[]数组
	 */
	public static byte[] getBytes(String path){
		// Reads the whole file in 1000-byte chunks; a missing file or a read error returns null.
		byte[] b = null;
		try{
			File file = new File(path);
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream(1000);
			
			byte[] buffer = new byte[1000];
			int length = 0;
			while ((length = in.read(buffer)) != -1) {
				bytestream.write(buffer, 0, length);
			}
			in.close();
			bytestream.close();
			b = bytestream.toByteArray();
		}catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}catch (IOException e)
		{
			e.printStackTrace();
		}
		return b;		
	}
	/**
	 * 通过byte[]文件数组获取文件
	 * @param bfile 文件数组
	 * @param path 保存的文件的路径
	 */
	public static void getFile(byte[] bfile, String path){  
	    BufferedOutputStream bos = null;  
	    FileOutputStream fos = null;  
	    try {  
	        File file = new File(path);  
	        if (!file.exists()){
	            file.createNewFile();  
	        }
	        fos = new FileOutputStream(file);  
	        bos = new BufferedOutputStream(fos);  
	        // The whole array is written in one call; closing bos below flushes its buffer into
	        // fos before fos is closed.
	        bos.write(bfile);  
	    } catch (Exception e) {
	        e.printStackTrace();  
	    } finally { 
	        if (bos != null) {  
	            try {  
	                bos.close();  
	            } catch (IOException e1) {  
	                e1.printStackTrace();  
	            }  
	        }  
	        if (fos != null) {  
	            try {  
	                fos.close();  
	            } catch (IOException e1) {  
	                e1.printStackTrace();  
	            }  
	        }  
	    }  
	}   
	
	public static void saveDataFile(String content , String path) throws IOException
	{
		File file = new File(path);
		// A path with no parent directory makes getParent() return null, and building the File
		// from it throws.
		File pathFile = new File(file.getParent());
		if (!pathFile.exists())
		{
			pathFile.mkdirs();
		}
		
		if (!file.exists())
			file.createNewFile();
		
		// Opening with append false truncates the file, so content replaces what was there,
		// encoded as UTF-8.
		FileOutputStream fos = new FileOutputStream(path,false);
		fos.write(content.getBytes("utf-8"));
		fos.close();
	}
	
	public static String readDataFile(String path)throws IOException
	{
		String res="";  
        try
        {
        	FileInputStream fin = new FileInputStream(path);  
	        try 
	        {  
	            BufferedReader in = new BufferedReader(new InputStreamReader(fin, "UTF-8"));  
	            String line=null; 
	            
	            while((line=in.readLine())!=null){  
	                // Lines are joined with no separator, so a file holding "a\nb" reads back as
	                // "ab".
	                res += line;  
	            }
	            in.close();
	            fin.close();  
	        } catch (UnsupportedEncodingException e) 
	        {  
	            e.printStackTrace();  
	        } 
	        catch (IOException e) 
	        {  
	            e.printStackTrace();  
	        }
        }
        catch (Exception e) 
        {
			// A file that cannot be opened ends here and gives null; errors after opening are
			// caught inside and return whatever was read so far.
			e.printStackTrace();
			res = null;
		}
          
        
        return res;  
	}
}
