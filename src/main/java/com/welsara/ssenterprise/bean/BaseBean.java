/*
 * Plain holder for the server's common reply envelope. status and msg stay strings, and rows is
 * left untyped so that each caller converts it.
 */
package com.welsara.ssenterprise.bean;

/**
 * 服务器返回的通用数据 {"status":"200","msg":"...","rows":...}
 * rows 由 FastJsonConverterFactory 解析为 fastjson 的 JSONObject/JSONArray 或数字、字符串，
 * 其 toString() 为 JSON 文本（标量为数字或字符串本身），调用方再用 Gson 解析。
 */
public class BaseBean {
	private String status;
	private String msg;
	/**
	 * When no rows were set this is null, and toString prints null for it.
	 */
	private Object rows;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getRows() {
		return rows;
	}

	public void setRows(Object rows) {
		this.rows = rows;
	}

	@Override
	public String toString() {
		return "BaseBean [status=" + status + ", msg=" + msg + ", rows=" + rows + "]";
	}
}
