package com.tencent.zebra.util;

/**
 * 单独定义图片尺寸
 * 
 */
public class Util$BitmapSize {
	
	//图片尺寸
	public int width;
	public int height;
	
	//构造函数
	public Util$BitmapSize(int width, int height) {
		// Values are stored as given, without range checks.
		this.width = width;
		this.height = height;
	}
}
