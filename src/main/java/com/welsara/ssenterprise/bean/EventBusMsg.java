/*
 * Immutable event carrying one int code, which is set only in the constructor.
 */
package com.welsara.ssenterprise.bean;

/**
 * EventBus 消息，msg 为 1 时刷新列表
 */
public class EventBusMsg {
	private int msg;

	public EventBusMsg(int msg) {
		this.msg = msg;
	}

	public int getMsg() {
		return msg;
	}
}
