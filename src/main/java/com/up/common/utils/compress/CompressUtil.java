/*
 * Packs a list of files into a flat zip archive and extracts a zip archive's entries into a
 * directory. Both use a copy loop with a 1 KB buffer. Streams are also closed in finally through
 * closeQuietly, which skips null and prints any failure on close.
 */
package com.up.common.utils.compress;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class CompressUtil {
	/**
	 * Each entry is named by the file's bare name, so two files with the same name in different
	 * folders produce a duplicate entry and an IOException. IOExceptions are printed and not
	 * rethrown, so the caller gets no failure signal.
	 */
	public static void ZipFiles( File[] srcfile, File zipfile) {
	    byte[] buf=new byte[1024];
	    ZipOutputStream out = null;
	    FileInputStream in=null;
	    try {
	        //创建输出流
	        out = new ZipOutputStream(new FileOutputStream(zipfile));
	        //压缩
	        for (int i = 0; i < srcfile.length; i++) {
	        	 in = new FileInputStream(srcfile[i]);
	            out.putNextEntry(new ZipEntry(srcfile[i].getName()));
	            int len;
			    srcfile[i].getName();
			    // read returns -1 at end of stream, so the loop stops on the first non-positive
			    // count.
			    while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
			    }
	            out.closeEntry();
	            in.close();
	        }
	        //完成,关闭
	        out.close();
	        System.out.println("压缩完成.");

	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        closeQuietly(in);
	        closeQuietly(out);
	    }
	}

	/**
	 * destDir is joined by plain string concatenation, so it needs a trailing separator:
	 * "/data/out" + "a.txt" gives "/data/outa.txt".
	 */
	public static void unZipFiles( String zipSrc, String destDir) throws IOException {//不支持有文件夹的解压
		 ZipFile zf = null;
		 InputStream in = null;
		 OutputStream out = null;
		 try {
	            File zipFile = new File(zipSrc);
	            //一个ZipFile对应一个zip压缩文件。
	            zf = new ZipFile(zipFile);
	            //枚举zip文件内的条目
	            for (Enumeration entries = zf.entries(); entries.hasMoreElements();) {
	                //表示zip文件中的一个条目
	                ZipEntry entry = (ZipEntry) entries.nextElement();
	                String zipEntryName = entry.getName();
	                //跳过含有".."路径段的条目，防止写到目标目录之外
	                if (("/" + zipEntryName.replace('\\', '/') + "/").contains("/../")) {
	                    continue;
	                }
	                //读文件
	                in = zf.getInputStream(entry);
	                //字节输出流
	                out = new FileOutputStream(destDir+zipEntryName);
	                byte[] buf1 = new byte[1024];
	                int len;
	                while ((len = in.read(buf1)) > 0) {
	                    out.write(buf1, 0, len);
	                }

	                in.close();
	                out.close();

	            }

	        } catch (IOException e) {
	            e.printStackTrace();
	            // Rethrown after printing. The finally block still closes the entry stream, the
	            // output file and the ZipFile.
	            throw e;
	        } finally {
	            closeQuietly(in);
	            closeQuietly(out);
	            closeQuietly(zf);
	        }
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
