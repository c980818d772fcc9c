/*
 * Shows a dialog whose image, title, editable text and two button labels come from values saved by
 * chained setters. The setters only store fields. onCreate, which Dialog runs on the first show(),
 * inflates dialog_common, looks up the views and copies those fields into them, so a value set
 * after that first show does not reach the screen. Button clicks are passed on to the
 * OnClickBottomListener when one is set, and neither button closes the dialog by itself.
 */
package com.brinodor.fastcopy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Dialog with an image, a title, an editable text and a negative and a positive button. Values set
 * before show() appear when it opens.
 */
public class CommonDialog extends Dialog {
    /**
     * These view references stay null until onCreate runs, so getContent needs a dialog that has
     * been shown.
     */
    private ImageView imageIv;
    private TextView titleTv;
    private EditText contentEt;
    private Button negtiveBn;
    private Button positiveBn;

    /**
     * These pending values are read only once, by onCreate.
     */
    private String title;
    private String content;
    private String negtive;
    private String positive;
    private int imageResId;
    /**
     * False by default, so both buttons show unless setSingle(true) is called.
     */
    private boolean isSingle;
    private OnClickBottomListener onClickBottomListener;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        imageIv = findViewById(R.id.dialog_image);
        titleTv = findViewById(R.id.dialog_title);
        contentEt = findViewById(R.id.dialog_content);
        negtiveBn = findViewById(R.id.dialog_negtive);
        positiveBn = findViewById(R.id.dialog_positive);

        imageIv.setImageResource(imageResId);
        titleTv.setText(title);
        contentEt.setText(content);
        negtiveBn.setText(negtive);
        positiveBn.setText(positive);
        // A single dialog shows the positive button alone.
        negtiveBn.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        // The listener field is read at click time, so a listener set after show() still gets
        // clicks; without one a click does nothing.
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
    }

    /**
     * @return the text in the edit field, also after dismiss
     */
    public String getContent() {
        // Reads the live field, so it returns what the user typed, not the value given to
        // setContent; before the first show contentEt is still null.
        return contentEt.getText().toString();
    }

    /**
     * Each setter returns this so calls can be chained before show().
     */
    public CommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public CommonDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
