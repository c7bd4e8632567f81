/*
 * Blocking HTTP helpers built on HttpURLConnection. get returns the raw response body as bytes,
 * and post sends a form-encoded body and returns the response as text. Both print the stack trace
 * and return null on any exception, and both release their streams and disconnect in a finally
 * block.
 */
package com.ixmevia.hipal.service.daemon;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

	private static final int CONNECT_TIME_OUT = 3000;
	private static final int READ_TIME_OUT = 3000;

	public static byte[] get(String webUrl) {
		InputStream is = null;
		HttpURLConnection urlConn = null;
		byte[] bys = null;
		try {
			URL url = new URL(webUrl);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setConnectTimeout(CONNECT_TIME_OUT);
			urlConn.setReadTimeout(READ_TIME_OUT);
			urlConn.setRequestMethod("GET");
			urlConn.setDoInput(true);
			is = urlConn.getInputStream();
			bys = getBytes(is);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			release(is,urlConn);
		}
		return bys;
	}

	/**
	 * param must already be form-encoded because it is written as it is. The lines of the reply
	 * are joined without line breaks, so a reply with lines a and b comes back as ab.
	 */
	public static String post(String webUrl, String param) {
		HttpURLConnection urlConn = null;
		PrintWriter pw = null;
		BufferedReader reader = null;
		StringBuffer buffer = new StringBuffer();
		try {
			URL url = new URL(webUrl);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setConnectTimeout(CONNECT_TIME_OUT);
			urlConn.setRequestMethod("POST");
			urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			// The body is written and flushed before the input stream is read, because reading the
			// input stream completes the request.
			pw = new PrintWriter(urlConn.getOutputStream());
			pw.print(param);
			pw.flush();
			reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			String line = null;

			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
			// The finally block still runs after this return, closing the writer and the reader
			// and disconnecting.
			return buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			release(pw,reader,urlConn);
		}
		return null;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1; if reading fails partway, it
	 * returns null and drops the bytes already copied.
	 */
	private static byte[] getBytes(InputStream is) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		byte[] bys = null;
		try {
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			bys = os.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			release(os);
		}

		return bys;
	}

	/**
	 * Each close has its own try, so a failure on one does not stop the others from being
	 * released.
	 */
	private static void release(PrintWriter pw ,BufferedReader reader,HttpURLConnection urlConn) {
		if (pw != null) {
			try {
				pw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (reader != null) {
			try {
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (urlConn != null) {
			try {
				urlConn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void release(InputStream is, HttpURLConnection urlConn) {

		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (urlConn != null) {
			try {
				urlConn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void release(OutputStream os) {

		if (os != null) {
			try {
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
