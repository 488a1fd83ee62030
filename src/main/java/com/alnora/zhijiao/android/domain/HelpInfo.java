/*
 * Plain holder of three strings filled by field name from JSON.
 */
package com.alnora.zhijiao.android.domain;

public class HelpInfo {
	public String url;
	public String name;
	public String new_msg;
}
