/*
 * Builds a multipart request body, leaving the caller to send it. It holds a "file" part for the
 * file at path and text parts "type" and "id". Any exception while building gives null.
 */
package com.ixmevia.hipal.utils;

import java.io.File;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class OSSImageUpload {
	/**
	 * @param path
	 * @param type
	 * @param id
	 * @return
	 */
	public static MultipartEntity uploadImage(String path,String type,String id) {
		MultipartEntity reqEntity = null;
File file = new File(path);
FileBody filebody = null;
// When no file exists at path, filebody stays null and is still passed to addPart as the "file"
// part.
if(file.exists())
{
	filebody = new FileBody(file);
}
		try {
			reqEntity = new MultipartEntity();
			StringBody type1 = new StringBody(type);
			StringBody fileid =new StringBody(id);
			reqEntity.addPart("file", filebody);
			reqEntity.addPart("type", type1);
			reqEntity.addPart("id", fileid);
		} catch (Exception e) {
			e.printStackTrace();
			reqEntity = null;
		}
		return reqEntity;
	}

}
