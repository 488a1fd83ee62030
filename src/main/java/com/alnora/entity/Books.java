/*
 * Gson-filled book record; ContentFragment shows its name.
 */
package com.alnora.entity;

public class Books {
	public String id;
	public String name;
	public String pic;
}
