/*
 * Subclasses supply canned JSON through getJsonData. getSuccessResponse builds an empty, non-error
 * Response to pair with it.
 */
package com.melvetix.engine;

import com.melvetix.net.Response;

/**
 * 本地模拟数据：url.xml中配置了MockClass的接口由其子类返回数据
 */
public abstract class MockService {
	public abstract String getJsonData();

	public Response getSuccessResponse() {
		Response response = new Response();
		response.setError(false);
		response.setErrorType(0);
		response.setErrorMessage("");
		return response;
	}
}
