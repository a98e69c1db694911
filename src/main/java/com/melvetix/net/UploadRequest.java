/*
 * Sends files and form fields as one multipart POST on whatever thread calls run, then reports the
 * outcome to the request callback through the handler. With a positive target width, each non-null
 * path is resized, re-encoded as JPEG and attached as fileContent0, fileContent1 and so on;
 * otherwise only the first path is attached as a raw file under Fdata. The reply is parsed as JSON
 * into a Response. Text that fails to parse counts as success, error type 1 goes to
 * onCookieExpired, other errors go to handleNetworkError, and a success also saves the cookie.
 */
package com.melvetix.net;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralrinex.utils.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;

public class UploadRequest extends IRequest {
	/**
	 * Every constructor adds at least one entry, though an added entry may be null.
	 */
	List<String> filePaths=new ArrayList<String>();
	/**
	 * Stays zero unless a sizing constructor is used; a value of zero or less selects the raw-file
	 * branch in run.
	 */
	int tagetWidth;
	int tagetHeight;
	String url;
	public UploadRequest(String url,String filePath,
			List<RequestParameter> inParams,  RequestCallback requestCallback) {
		 super(inParams,requestCallback);
		 this.url =url;  
		 this.filePaths.add(filePath);
	}
	public UploadRequest(String url,String filePath,
			List<RequestParameter> inParams,  RequestCallback requestCallback,int targWidth,int targHeight) {
		 super(inParams,requestCallback);
		 this.url =url;  
		 this.filePaths.add(filePath);
		 this.tagetWidth=targWidth;
		 this.tagetHeight=targHeight;
	}
	public UploadRequest(String url,List<String> filePath,
			List<RequestParameter> inParams,  RequestCallback requestCallback,int targWidth,int targHeight) {
		 super(inParams,requestCallback);
		 this.url =url;  
		 this.filePaths.addAll(filePath);
		 this.tagetWidth=targWidth;
		 this.tagetHeight=targHeight;
	}
	@Override
	public void run() {
		 try {
			request = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE, null, null);
			// Example: with width 800 and paths a and b, the body holds two JPEG parts,
			// fileContent0 and fileContent1, each with the file name android.jpg.
			if(tagetWidth>0){
				for(int i=0;i<filePaths.size();i++){
					if(filePaths.get(i)!=null){
						Bitmap bitmap = ImageUtils.compressBitmap(filePaths.get(i), tagetWidth, tagetHeight);
						ByteArrayOutputStream photoBao = new ByteArrayOutputStream();
						// Quality 100 is the highest JPEG setting, so any size reduction comes
						// from compressBitmap and the target size.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, photoBao);
						ByteArrayBody byteArrayBody = new ByteArrayBody(
								photoBao.toByteArray(), "android.jpg");
						entity.addPart("fileContent" + i, byteArrayBody);
						// The bitmap is released as soon as its bytes are copied, so only one
						// decoded image is held at a time.
						bitmap.recycle();		
					}
				}
			}
			else{
				// Only index 0 is read in this branch, so any further paths are ignored; an empty
				// first path sends the form fields alone.
				if(!TextUtils.isEmpty(filePaths.get(0))){
					File tempFile = new File(filePaths.get(0));
					entity.addPart("Fdata", new FileBody(tempFile));	
				}
			}
			
			if (parameter != null && parameter.size() > 0) { 
				// Each parameter becomes a UTF-8 text part under its own name, added after the
				// file parts.
				for (RequestParameter p : parameter) { 
						entity.addPart(p.getName(), new StringBody(p.getValue(),
								Charset.forName("UTF-8")));
				}
			}
			// The stored cookie is attached before sending; saveCookie runs only after a 200 reply
			// that carries no error.
			addCookie();
			((HttpPost) request).setEntity(entity);
			response = httpClient.execute(request);
			// Any status other than 200 skips parsing and is reported as a network error.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {  
				final HttpEntity resEntity = response.getEntity();
				String strResponse = null;
				if (resEntity == null) {
					// A 200 reply with no body leaves the text null; the code below treats a null
					// Response as success with a null result.
					strResponse = null;
				} else {
					strResponse = EntityUtils.toString(resEntity, "UTF-8");
				} 
				 
				Response tempResponse =null;
				try{
					// Parsing failure is handled in the catch below rather than as an error.
					tempResponse = JSON.parseObject(strResponse, Response.class);	
				}
				catch(Exception e){
					// Text that does not parse as a Response is still delivered as a success, with
					// the raw text as the result. The early return means no cookie is saved.
					final Response response=new Response();
					response.setError(false);
					response.setResult(strResponse);
					handler.post(new Runnable() { 
						@Override
						public void run() { 
							if (requestCallback != null) requestCallback.onSuccess(response.getResult()); 
						}
					});
					return ;
				}
				final Response responseInJson = tempResponse;
			
				if (responseInJson != null && responseInJson.hasError()) { 
					// Error type 1 is routed to onCookieExpired; any other error type is passed,
					// with its message, to handleNetworkError.
					if(responseInJson.getErrorType()==1){
						  handler.post(new Runnable() {
								@Override
								public void run() {  
									if (requestCallback != null) requestCallback.onCookieExpired();
								}
							});
					}
					else{
					   handleNetworkError(responseInJson.getErrorMessage());
					}
				} else {
			       // Callbacks are posted to the handler so they run on the handler's thread
			       // rather than on the worker executing this request.
			       handler.post(new Runnable() {
						@Override
						public void run() { 
							if (requestCallback != null) requestCallback.onSuccess(responseInJson == null ? null : responseInJson.getResult()); 
						}
					});
					saveCookie();
				}
			} else {//状态码错误
				handleNetworkError("网络异常");
			}
		} catch (ClientProtocolException e) {
			// Transport failures are reported the same way as a bad status code, with the same
			// message.
			handleNetworkError("网络异常");
			e.printStackTrace();
		} catch (IOException e) {
			handleNetworkError("网络异常");
			e.printStackTrace();
		} 
	}

}
