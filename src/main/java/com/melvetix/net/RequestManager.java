/*
 * Keeps the requests created for one activity so they can be cancelled together. Each create
 * method builds an HTTP, download or upload request, registers it in the list and returns it
 * without starting it; callers then hand it to a thread pool. cancelRequest aborts the registered
 * requests and removes them from the list.
 */
package com.melvetix.net;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 在创建Activity控制类时，需要创建此类。此类专门管理此类请求
 */
public class RequestManager {
	/**
	 * Created empty in the constructor and grown only by addRequest; entries leave it only through
	 * cancelRequest.
	 */
	ArrayList<IRequest> requestList=null;
	public RequestManager(){
		  requestList=new ArrayList<IRequest>();
	}
	public void addRequest(IRequest request){
		 requestList.add(request);
	}
	public void cancelRequest(){
		if(requestList!=null && requestList.size()>0){
			 Iterator<IRequest> iterator=requestList.iterator();
			 while(iterator.hasNext()){
				  IRequest request=iterator.next();
				  // Entries whose underlying HTTP request is still null are skipped and remain in
				  // the list.
				  if(request.getRequest()!=null){
					  try{
						  request.getRequest().abort();
						  // The callback is cleared after the abort so that callback code checking
						  // for null will not report to the caller. If abort throws
						  // UnsupportedOperationException, the entry is neither cleared nor
						  // removed.
						  request.requestCallback=null;
						  iterator.remove();
					  }
					  catch(UnsupportedOperationException e){
						  e.printStackTrace();
					  }
				  }
			 }
		}
	}
	public HttpRequest createHttpRequest(URLData urlData,  RequestCallback requestCallback){
		// Same as createRequest, but with no parameter list.
		HttpRequest request=new HttpRequest(urlData,null,requestCallback);
		addRequest(request);
		return request;
	}
	public IRequest createDownloadRequest(String url,String savePath,RequestCallback requestCallback){
		DownloadRequest downloadRequest=new DownloadRequest(url,savePath,requestCallback);
		addRequest(downloadRequest);
		return downloadRequest;
	}
	
	public IRequest createUploadRequest(String url,String filePath,List<RequestParameter> parameter,RequestCallback requestCallback){
		UploadRequest uploadRequest=new UploadRequest(url,filePath,parameter,requestCallback);
		addRequest(uploadRequest);
		return uploadRequest;
	}
	
	/**
	 * A positive target size makes the upload request resize the image before sending; see
	 * UploadRequest.run.
	 */
	public IRequest createUploadRequest(String url,String filePath,List<RequestParameter> parameter,RequestCallback requestCallback,int targWidth,int targHeight){
		UploadRequest uploadRequest=new UploadRequest(url,filePath,parameter,requestCallback,targWidth,targHeight);
		addRequest(uploadRequest);
		return uploadRequest;
	}
	
	
	public IRequest createUploadRequest(String url,List<String> filePath,List<RequestParameter> parameter,RequestCallback requestCallback,int targWidth,int targHeight){
		UploadRequest uploadRequest=new UploadRequest(url,filePath,parameter,requestCallback,targWidth,targHeight);
		addRequest(uploadRequest);
		return uploadRequest;
	}
	
	public HttpRequest createRequest(URLData urlData, List<RequestParameter> parameter,
			 RequestCallback requestCallback) {
		HttpRequest request=new HttpRequest(urlData,parameter,requestCallback);
		addRequest(request);
		return request;
	}
}
