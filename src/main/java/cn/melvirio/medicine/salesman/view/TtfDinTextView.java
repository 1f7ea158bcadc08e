/*
 * TextView that replaces any typeface set on it with the DIN Medium font from the app assets.
 */
package cn.melvirio.medicine.salesman.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TtfDinTextView extends TextView {

	public TtfDinTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setTypeface(Typeface tf) {
		// The argument is ignored, so any passed style is dropped; a missing asset makes
		// createFromAsset throw.
		super.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
				"DIN Medium.ttf"));
	}
}
