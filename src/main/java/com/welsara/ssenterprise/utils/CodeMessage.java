/*
 * An event holding one int code that is fixed at construction and only read afterwards.
 */
package com.welsara.ssenterprise.utils;

/**
 * EventBus 消息，resultCode 区分刷新的页面
 */
public class CodeMessage {
	private int resultCode;

	public CodeMessage(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getResultCode() {
		return resultCode;
	}
}
