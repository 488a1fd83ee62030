/*
 * Sleep-timer dialog. Picking a choice cancels any pending exit and, for a nonzero choice,
 * schedules MainApplication.exit on the main looper that many minutes later. The dialog then
 * closes.
 */
package org.videolan.vlc.gui.video;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.videolan.vlc.MainApplication;

public class TimerDialog extends Dialog {
	/**
	 * ITEMS and MINUTES are parallel arrays indexed by list position, so they must keep the same
	 * length and order.
	 */
	private static final String[] ITEMS = { "不开启", "15分钟", "30分钟", "60分钟" };
	private static final int[] MINUTES = { 0, 15, 30, 60 };
	/**
	 * The handler and the runnable are static, so a choice made in any TimerDialog cancels or
	 * replaces a timer set from another one.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Runnable exit = new Runnable() {
		@Override
		public void run() {
			MainApplication.exit();
		}
	};

	public TimerDialog(Context context, int theme) {
		super(context, theme);
		ListView listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, ITEMS));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Removing first keeps at most one pending exit. Choosing "不开启" (position 0) only
				// cancels.
				handler.removeCallbacks(exit);
				if (MINUTES[position] > 0) {
					// For example, position 2 gives 30 * 60000 = 1,800,000 ms; the long literal
					// keeps the product in long arithmetic.
					handler.postDelayed(exit, MINUTES[position] * 60000L);
				}
				dismiss();
			}
		});
		setContentView(listView);
	}
}
