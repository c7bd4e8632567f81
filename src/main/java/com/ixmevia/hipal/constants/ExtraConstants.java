/*
 * Holds one static field. It stays set, and keeps its target reachable, until code assigns it
 * again.
 */
package com.ixmevia.hipal.constants;

import com.ixmevia.hipal.modules.cheats.ShowImageItemActivity;

public class ExtraConstants {

	/**
	 * 图片浏览页与上一页之间传递选中图片的回调
	 */
	public static ShowImageItemActivity.ITransferData transferData;
}
