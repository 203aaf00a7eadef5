/*
 * Builds and shows a modal privacy-policy dialog that back presses and outside taps cannot
 * dismiss. Two static flags gate acceptance: the checkbox stays checked only after the scroll view
 * has reported reaching the bottom, and confirm dismisses the dialog and calls
 * privacypolicyConfirm only when both flags are set. Cancel opens a second dialog whose positive
 * button ends the process.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.R;

public class PrivacyPolicyDialogUtil {

    /**
     * 隐私政策滚动条是否还滚动到最底部
     */
    private static boolean isScrollToEnd;

    /**
     * 隐私政策是否选择同意
     */
    private static boolean isCheck;

    /**
     * 打开隐私政策弹窗
     */
    public static void openAlertDialog(Context context, OnAlertDialogButtonClickListener listener) {
        // The flags are static and never reset here, so a dialog opened again in the same process
        // starts with the values the previous one left.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 2131493026);
        View layoutView = LayoutInflater.from(context).inflate(2131296375, null);
        builder.setView(layoutView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        Button confirmButton = layoutView.findViewById(2131165284);
        Button cancelButton = layoutView.findViewById(2131165265);
        CheckBox checkBox = layoutView.findViewById(R.id.checkbox);
        SLScrollView scrollView = layoutView.findViewById(2131165565);
        // The confirm button is enabled from the start, so its click handler, not the enabled
        // state, is what requires reading and agreeing; the scroll callback only recolours it.
        confirmButton.setEnabled(true);
        // 同意协议按钮
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A check made before the bottom is reached is undone at once: setChecked(false)
                // re-enters this listener with isChecked false, which stores false again.
                if (isScrollToEnd) {
                    isCheck = isChecked;
                } else {
                    isCheck = false;
                    checkBox.setChecked(false);
                    Toast.makeText(context, context.getResources().getString(2131427432), Toast.LENGTH_LONG).show();
                }
            }
        });
        // 阅读隐私政策到最低部监听器
        scrollView.setScrollBottomListener(new SLScrollView.OnScrollBottomListener() {
            @Override
            public void srollToBottom() {
                // Reaching the bottom is recorded once and never cleared, so scrolling back up
                // does not withdraw it.
                isScrollToEnd = true;
                confirmButton.setEnabled(true);
                confirmButton.setTextColor(Color.parseColor("#2489e1"));
            }
        });

        // 确认按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: scrolled to the bottom but the box is unchecked gives the agree-prompt
                // toast; not scrolled gives the read-prompt toast whatever the box says; both set
                // dismisses the dialog before the listener runs.
                if (isScrollToEnd && isCheck) {
                    dialog.dismiss();
                    listener.privacypolicyConfirm();
                } else if (!isScrollToEnd) {
                    Toast.makeText(context, context.getResources().getString(2131427432), Toast.LENGTH_LONG).show();
                } else {
                    if (!isCheck)
                        Toast.makeText(context, context.getResources().getString(2131427428), Toast.LENGTH_LONG).show();
                }
            }
        });

        // 取消按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getResources().getString(2131427434))
                        .setPositiveButton(context.getResources().getString(2131427426), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // System.exit(0) ends the whole process, so declining closes the
                                // app. The negative button only closes this confirmation and
                                // leaves the policy dialog open.
                                System.exit(0);
                            }
                        }).setNegativeButton(context.getResources().getString(2131427425), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        dialog.show();
    }

    /**
     * The caller of openAlertDialog supplies this listener; privacypolicyConfirm is called only
     * after a valid confirm has dismissed the dialog.
     */
    public interface OnAlertDialogButtonClickListener {
        void privacypolicyConfirm();

        void toPrivacypolicyUrl();
    }
}
