/*
 * A plain class whose only constructor takes a Context and keeps no state.
 */
package com.alnora.service;

import android.content.Context;

public class YbjcService {
	public YbjcService(Context context) {
	}
}
