/*
 * First-run screen built in code rather than from a layout. It shows a picture above an enter
 * button. Tapping the button stores the guide flag as false through MainApplication, so later
 * launches can skip this screen, then starts HomeActivity and finishes itself so Back does not
 * return here.
 */
package org.videolan.vlc.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnora.R;
import com.alnora.zhijiao.android.activity.HomeActivity;

import org.videolan.vlc.MainApplication;

public class Guide extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView picture = new ImageView(this);
		picture.setImageResource(R.drawable.guide);
		// -1 is MATCH_PARENT for the width; a height of 0 with weight 1 lets the picture take all
		// the height the button leaves.
		layout.addView(picture, new LinearLayout.LayoutParams(-1, 0, 1));
		Button enter = new Button(this);
		enter.setText("立即体验");
		enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainApplication.setGuide(false);
				startActivity(new Intent(Guide.this, HomeActivity.class));
				finish();
			}
		});
		// The button is the layout's second child (index 1), and AppStart and LaunchTest click it
		// by that position.
		layout.addView(enter);
		setContentView(layout);
	}
}
