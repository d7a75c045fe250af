// Stand-in for the RoundButton library (not served): a plain button; s() shows it busy, q() brings it back.
package com.marozzi.roundbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class RoundButton extends Button {

    private CharSequence label;

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void s() {
        if (label == null) {
            label = getText();
            setText("…");
        }
    }

    public void q() {
        if (label != null) {
            setText(label);
            label = null;
        }
    }
}
