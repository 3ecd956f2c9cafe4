/*
 * Shows the update prompt: a dialog with the given message and two buttons whose taps are
 * forwarded to a ClickListenerInterface. The constructor also hands the activity to
 * ApkUpdateUtils.init, so creating the dialog is enough to let a later download post notifications
 * and install.
 */
package com.galvarel.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvarel.topon.R;

public class CustomDialog extends Dialog {

    private Context context;

    private ClickListenerInterface clickListenerInterface;

    private String message="";
    private String apkUrl="";



    public CustomDialog(Activity context, String msg, String url) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.message=msg;
        this.apkUrl=url;
        ApkUpdateUtils.init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is built in onCreate, so it happens on first show, after the constructor and
        // any setClicklistener call.
        init();
    }

    public void init() {
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.galvarel_fragment_update_app, null);
        //添加视图
        setContentView(view);
        //获取控件
        TextView tvDesc =  view.findViewById(R.id.tv_desc);
        TextView tvLeft = view.findViewById(R.id.tv_cancel);
        TextView tvRight =  view.findViewById(R.id.tv_ok);

        tvDesc.setText(message);


        //获取窗口对象及参数对象
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
        //获取屏幕尺寸密度信息
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        //设置对话框大小
        dialogParams.width = (int) (dm.widthPixels * 0.8);
        dialogWindow.setAttributes(dialogParams);

        //添加按钮监听
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A listener must be set through setClicklistener before either button is tapped,
                // since both handlers call it without a check. The dialog itself never dismisses
                // here.
                clickListenerInterface.doConfirm();




            }
        });
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListenerInterface.doCancel();
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Receives the two button taps: doConfirm from tv_ok and doCancel from tv_cancel.
     */
    public interface ClickListenerInterface {

        public void doConfirm();

        public void doCancel();
    }

}
