/*
 * fastjson fills this envelope from the server body through its setters. HttpRequest reads
 * hasError, getErrorType and getErrorMessage to choose the callback, and hands getResult to
 * onSuccess.
 */
package com.melvetix.net;

/**
 * 服务器返回的数据格式：{"error":false,"errorType":0,"errorMessage":null,"result":"..."}
 */
public class Response {
	private boolean error;
	private int errorType; // 1为Cookie失效
	private String errorMessage;
	private String result;

	/**
	 * The no-argument constructor lets fastjson create the object before filling it.
	 */
	public Response() {
	}

	public boolean hasError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public int getErrorType() {
		return errorType;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
