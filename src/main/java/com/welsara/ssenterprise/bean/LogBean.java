/*
 * Holder for one inspection log entry, a task name and its time, both kept as strings, with a
 * toString that prints both.
 */
package com.welsara.ssenterprise.bean;

/**
 * 检查日志
 */
public class LogBean {
	private String taskName;
	private String taskTime;

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskTime() {
		return taskTime;
	}

	public void setTaskTime(String taskTime) {
		this.taskTime = taskTime;
	}

	@Override
	public String toString() {
		return "LogBean [taskName=" + taskName + ", taskTime=" + taskTime + "]";
	}
}
