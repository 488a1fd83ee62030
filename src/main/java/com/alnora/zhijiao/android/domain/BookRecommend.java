/*
 * Gson target wrapping the books list that ContentFragment reads from cache.
 */
package com.alnora.zhijiao.android.domain;

import com.alnora.entity.Books;

import java.util.List;

public class BookRecommend {
	public List<Books> books;
}
