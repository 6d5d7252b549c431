/*
 * Stand-in for the image server's upload page (ystresource/img_upload_json.jsp) that the avatar
 * upload of healthyspace/personinfo posts to: it takes the file of a multipart/form-data POST,
 * keeps it in memory under a new address and answers {"error":0,"url":"<address>"}, the address
 * that userService.updateUser then stores as the user's icon.
 * Hooked into an HTTP server with UploadHandler.hook(http) at /ystresource/img_upload_json.jsp; the
 * setting upload.url (the page's address with "?dirtype=user") points the app at it.
 */
package com.garvevo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class UploadHandler implements HttpHandler {

	/** 上传的文件：地址 -> 内容 */
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	/** 在服务器上提供上传页面 */
	public static UploadHandler hook(HttpServer http) {
		UploadHandler upload = new UploadHandler();
		http.createContext("/ystresource/img_upload_json.jsp", upload);
		return upload;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] body = readAll(exchange.getRequestBody());
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		String reply;
		int at = type.indexOf("boundary=");
		byte[] file = at < 0 ? null : part(body, type.substring(at + 9).trim());
		if (file == null) {
			reply = "{\"error\":1,\"message\":\"没有上传文件\"}";
		} else {
			String query = String.valueOf(exchange.getRequestURI().getQuery());
			String dir = query.startsWith("dirtype=") ? query.substring(8) : "image";
			String url;
			synchronized (files) {
				url = "/ystresource/upload/" + dir + "/" + (files.size() + 1) + ".jpg";
				files.put(url, file);
			}
			reply = "{\"error\":0,\"url\":\"" + url + "\"}";
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	/** 第一个分段的内容：分段头后的空行起，到下一个分隔行止 */
	private static byte[] part(byte[] body, String boundary) {
		byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int first = find(body, dash, 0);
		int start = first < 0 ? -1 : find(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), first);
		int end = start < 0 ? -1 : find(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start + 4);
		return end < 0 ? null : Arrays.copyOfRange(body, start + 4, end);
	}

	private static int find(byte[] data, byte[] what, int from) {
		for (int i = from; i <= data.length - what.length; i++) {
			int j = 0;
			while (j < what.length && data[i + j] == what[j]) {
				j++;
			}
			if (j == what.length) {
				return i;
			}
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
