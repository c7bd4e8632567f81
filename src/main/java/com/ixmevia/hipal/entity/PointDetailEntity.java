/*
 * Read-only holder for one points entry: a long creation time, a remark, an int value and an int
 * remain, all filled by deserialization.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;

/**
 * 积分明细中的一条（users/getMyPointList 的 data 元素）。
 */
public class PointDetailEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long createTime;
	private String remark;
	private int value;
	private int remain;

	public long getCreateTime() {
		return createTime;
	}

	public String getRemark() {
		return remark;
	}

	public int getValue() {
		return value;
	}

	public int getRemain() {
		return remain;
	}
}
