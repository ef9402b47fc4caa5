/*
 * Compound view that inflates a mobile-number row into itself, hides the row's plain number text,
 * and exposes setters for its title and editable number field. All three constructors store the
 * context and run the same inflation, so setTitle and setMobile work straight after construction.
 */
package com.belritia.xxjcy.model.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.xxjcy.R;

public class MobileView extends LinearLayout {
    private Context context;
    private View view;

    public MobileView(Context c) {
        super(c);
        this.context = c;
        init();
    }

    public MobileView(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.context = c;
        init();
    }

    public MobileView(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        this.context = c;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as root the row is attached to the layout and the root is returned, so view is
        // this LinearLayout itself.
        view = inflater.inflate(R.layout.settings_info_mobile_item, this);
        TextView mobileTxt = (TextView) view.findViewById(R.id.mobileTxt);
        // Only the editable input shows the number; the plain text copy stays hidden.
        mobileTxt.setVisibility(GONE);
    }

    public void setTitle(String title) {
        TextView titleTxt = (TextView) view.findViewById(R.id.titleTxt);
        titleTxt.setText(title);
    }

    public void setMobile(String mobile) {
        EditText mobileInput = (EditText) view.findViewById(R.id.mobileInput);
        mobileInput.setText(mobile);
    }

}
