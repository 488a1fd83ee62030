/*
 * Tints the status bar and navigation bar of one activity's window. The enable setters only store
 * flags and apply nothing, so they must be called before the color or alpha is set;
 * setStatusBarTintColor and setStatusBarAlpha store the color and push it to each enabled bar.
 * setStatusBarDarkMode is separate: it works on the decor view of the activity passed in, not on
 * the stored window.
 */
package org.videolan.vlc.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class SystemBarTintManager {
	private final Window window;
	private boolean statusBarTint;
	private boolean navigationBarTint;
	private int color;

	public SystemBarTintManager(Activity activity) {
		window = activity.getWindow();
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTint = enabled;
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		navigationBarTint = enabled;
	}

	public void setStatusBarTintColor(int color) {
		this.color = color;
		apply();
	}

	public void setStatusBarDarkMode(boolean darkmode, Activity activity) {
		View decor = activity.getWindow().getDecorView();
		int flags = decor.getSystemUiVisibility();
		// true adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark status-bar icons and false removes
		// it. All other visibility flags are kept.
		decor.setSystemUiVisibility(darkmode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
				: flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}

	public void setStatusBarAlpha(float alpha) {
		// Alpha 0 to 1 is scaled to 0 to 255 while the stored RGB is kept, so set the color first.
		// For example, white with alpha 0 gives 0x00FFFFFF, the value LaunchTest expects.
		color = Color.argb((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
		apply();
	}

	private void apply() {
		if (statusBarTint) {
			window.setStatusBarColor(color);
		}
		if (navigationBarTint) {
			window.setNavigationBarColor(color);
		}
	}
}
