/*
 * The same reply envelope as BaseBean, but rows is typed by T, as in BaseBean2<UserInfoBean> for
 * login; toString relies on the toString of T.
 */
package com.welsara.ssenterprise.bean;

/**
 * 服务器返回的通用数据，rows 按声明的类型解析
 */
public class BaseBean2<T> {
	private String status;
	private String msg;
	private T rows;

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

	public T getRows() {
		return rows;
	}

	public void setRows(T rows) {
		this.rows = rows;
	}

	@Override
	public String toString() {
		return "BaseBean2 [status=" + status + ", msg=" + msg + ", rows=" + rows + "]";
	}
}
