/*
 * Centered custom dialog with two buttons and two text areas, using the CustomDialog style.
 * Callers store texts and listeners through the setters before showing it. onCreate then finds the
 * views, copies the stored strings into them, wires the buttons and centers the window, in that
 * order. Since the copy happens in onCreate, texts set afterwards are stored but not pushed into
 * views already filled. Button taps only call the registered listener; the dialog itself does not
 * dismiss on them.
 */
package com.talvalia.mytextocr;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class FamilyDialog2 extends Dialog {

    private Button yes, no;
    /**
     * Texts held until onCreate copies them into views; a null value keeps the layout's own text.
     */
    private String titleStr, messageStr, yesStr, noStr,contentStr;
    private onYesOnClickListener yesOnClickListener;
    private onNoClickListener noOnClickListener;
    private TextView message, content;
    private Window window = null;

    public FamilyDialog2(@NonNull Context context) {
        // Applies R.style.CustomDialog to the window through the two-argument Dialog constructor.
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_family2);
        // Touching outside the dialog dismisses it without calling either listener.
        setCanceledOnTouchOutside(true);
        // Views must be found first, because initData and initEvent write to them and would fail
        // on unset fields.
        initView();
        initData();
        initEvent();
        windowDeploy();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        message = findViewById(R.id.message);
        content = findViewById(R.id.content);
    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        // Each string is copied only when non-null, so unset values leave the layout's default
        // text.
        if (messageStr != null) {
            message.setText(messageStr);
        }

        if (yesStr != null) {
            yes.setText(yesStr);
        }

        if (noStr != null) {
            no.setText(noStr);
        }
        if (contentStr != null) {
            content.setText(contentStr);
        }
    }

    /**
     * 初始化界面的确定和取消监听器
     */
    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no listener registered, a tap does nothing and the dialog stays open.
                if (yesOnClickListener != null) {
                    yesOnClickListener.onYesClick();
                }
            }
        });

        //设置取消按钮被点击后，向外界提供监听
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (noOnClickListener != null) {
                    noOnClickListener.onNoClick();
                }
            }
        });
    }

    /**
     * 设置提示对话框窗口的属性
     */
    private void windowDeploy() {
        window = getWindow(); //得到对话框
        // Centers the dialog on screen; this must run after getWindow returns the dialog's window,
        // which is why it comes last in onCreate.
        window.setGravity(Gravity.CENTER); // 设置对话框显示位置
    }

    //提供给外界设置确定按钮显示文字，和监听器
    public void setYesOnClickListener(String str, onYesOnClickListener yesOnClickListener) {
        // A null label keeps the previous or default text, but the listener is always replaced,
        // even by null.
        if (str != null) {
            yesStr = str;
        }
        this.yesOnClickListener = yesOnClickListener;
    }

    //提供给外界设置取消按钮显示文字，和监听器
    public void setNoOnClickListener(String str, onNoClickListener noOnClickListener) {
        // Same rule as the yes button: a null label is ignored while the listener is always
        // overwritten.
        if (str != null) {
            noStr = str;
        }
        this.noOnClickListener = noOnClickListener;
    }

    /*
     *	提供给外界设置title的样式
     */
    public void setTitle(String title) {
        this.titleStr = title;
    }

    /*
     *	提供给外界设置message的样式
     */
    public void setMessage(String message) {
        // Stored only; shown when onCreate runs, so it should be set before the dialog is first
        // shown.
        this.messageStr = message;
    }
    /*
     *	提供给外界设置content的样式
     */

    public void setContent(String content){
        this.contentStr=content;
    }

    /**
     * 确定按钮的回调接口
     */
    public interface onYesOnClickListener {
        public void onYesClick();
    }

    /**
     * 取消按钮的回调接口
     */
    public interface onNoClickListener {
        /**
         * Called from the no button's click handler when a listener has been set.
         */
        public void onNoClick();
    }


}
