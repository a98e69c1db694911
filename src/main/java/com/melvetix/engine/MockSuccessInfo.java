/*
 * Mock service that returns a JSON success response whose result is a fixed success message,
 * starting from the base response given by getSuccessResponse.
 */
package com.melvetix.engine;

import com.alibaba.fastjson.JSON;
import com.melvetix.net.Response;

public class MockSuccessInfo extends MockService {
	
	@Override
	public String getJsonData() {
		
		Response successResponse = getSuccessResponse();
		successResponse.setResult("操作成功");
		return JSON.toJSONString(successResponse);
	}
}
