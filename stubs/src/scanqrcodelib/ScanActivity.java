// Stand-in for the QR scanner library's camera screen: no camera here, it opens and says so.
package scanqrcodelib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ScanActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("扫一扫（相机扫描的替身，这里没有相机）");
		setContentView(text);
	}
}
