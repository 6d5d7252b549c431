/*
 * Gzip-compresses and decompresses data in two forms: byte arrays, and strings whose UTF-8 bytes
 * are compressed and whose compressed bytes are carried as ISO-8859-1 text. The string pair works
 * because ISO-8859-1 maps each byte 0–255 to exactly one char and back, so the compressed bytes
 * pass through a String unchanged. The two string methods round-trip with each other. The two byte
 * methods round-trip with each other. All four are static, share no state and build fresh
 * in-memory streams on each call.
 */
package com.garvevo.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 对数据进行压缩和解压缩的工具类.
 * 
 */

public class GzipUtil
{
    /**
     * 字符串GZIP压缩, 结果以iso-8859-1编码的字符串返回.
     * 
     * @param str
     * @return String
     */
    public static String compress(String str) throws IOException
    {
        String result = null;
        // Null and empty input come back as given, so an empty string is never wrapped in a gzip
        // header and unCompress returns it as is.
        if (str == null || str.length() <= 0)
        {
            return str;
        }
        // 创建一个新的 byte 数组输出流
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 使用默认缓冲区大小创建新的输出流
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        // 将 b.length 个字节写入此输出流
        gzip.write(str.getBytes("UTF-8"));
        gzip.flush();
        // 关闭此输出流并释放与此流有关的所有系统资源
        gzip.close();
        // Read only after close() above, which finishes the deflate data and appends the gzip
        // trailer; each byte becomes one char, for example byte 0x8B becomes char U+008B.
        result = out.toString("iso-8859-1");
        return result;
    }

    /**
     * GZIP解压缩
     * 
     * @param str
     * @return string
     */
    public static String unCompress(String str) throws IOException
    {
        String result = null;
        // Mirrors compress: null or empty passes through without touching the gzip reader.
        if (str == null || str.length() <= 0)
        {
            return str;
        }
        // ByteArrayOutputStream --> String
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 创建一个 ByteArrayInputStream，使用 buf 作为其缓冲区数组
        ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("iso-8859-1"));
        // 使用默认缓冲区大小创建新的输入流
        GZIPInputStream gzip = new GZIPInputStream(in);
        // read returns -1 at end of stream, so the >= 0 test stops exactly there; a 0 return just
        // writes nothing and loops again.
        byte[] buffer = new byte[256];
        int n = 0;
        while ((n = gzip.read(buffer)) >= 0)
        {// 将未压缩数据读入字节数组
            // 将指定 byte 数组中从偏移量 off 开始的 n 个字节写入此 byte 数组输出流
            out.write(buffer, 0, n);
            out.flush();
        }
        gzip.close();
        out.close();
        // Decoded as UTF-8 to reverse the encoding that compress applied before compressing.
        result = out.toString("UTF-8");
        return result;
    }

    /**
     * 压缩.
     * 
     * @param data
     *            带压缩的数据
     * @return byte[] 压缩后的数据
     */
    public static byte[] compress(byte[] data) throws Exception
    {
        GZIPOutputStream zip = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            // Closing zip in the finally block writes the gzip trailer into out, which is why the
            // array is taken only after the try block.
            zip = new GZIPOutputStream(out);
            zip.write(data);
        }
        finally
        {
            if (zip != null)
            {
                try
                {
                    zip.close();
                }
                catch (IOException ioe)
                {
                    ioe.printStackTrace();
                }
            }
        }

        return out.toByteArray();
    }

    /**
     * 解压缩.
     * 
     * @param data
     *            压缩过的数据
     * @return byte[] 解压后的数据
     */
    public static byte[] unCompress(byte[] data) throws Exception
    {
        GZIPInputStream zip = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = null;
        try
        {
            in = new ByteArrayInputStream(data);
            // The constructor reads and checks the gzip header, so data that is not gzip fails
            // here, before any read.
            zip = new GZIPInputStream(in);
            byte[] buf = new byte[1024];
            int num = -1;
            while ((num = zip.read(buf)) != -1)
            {
                out.write(buf, 0, num);
            }
            // The array is built before the finally block closes the streams; exceptions from
            // those closes are swallowed and do not replace this result.
            return out.toByteArray();
        }
        finally
        {
            if (zip != null)
            {
                try
                {
                    zip.close();
                }
                catch (IOException ioe)
                {
                }
            }
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException ioe)
                {
                }
            }
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException ioe)
                {
                }
            }
        }
    }
}
