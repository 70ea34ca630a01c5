/*
 * An EditText subclass that adds no behaviour; it only forwards the context and XML attributes.
 */
package com.cyvevo.udangqi.youdangqi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditText extends EditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
