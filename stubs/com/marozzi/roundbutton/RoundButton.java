// Stand-in for the RoundButton library (not served): a plain button; startAnimation() shows it busy,
// revertAnimation() brings it back.
package com.marozzi.roundbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class RoundButton extends Button {

    private CharSequence label;

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        if (label == null) {
            label = getText();
            setText("…");
        }
    }

    public void revertAnimation() {
        if (label != null) {
            setText(label);
            label = null;
        }
    }
}
