package com.fenvenia.com.deardiary.password;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.password.appLock.AppLockActivity;
import com.fenvenia.com.deardiary.util.AppPreferences;
import com.fenvenia.com.deardiary.util.MiscUtil;

import java.util.ArrayList;

public class PromptPasswordActivity extends AppCompatActivity {

    Context context = this;
    private String tag = "AddPasswordFragment";
    ArrayList<TextView> digitViews;
    int digitCount = 0, messageIndex = 0, fromActivity = 0;
    TextView incorrectText;
    LinearLayout mainLayout;
    String enteredPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt_password);
        fromActivity = getIntent().getIntExtra("fromActivity", 0);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

        incorrectText = (TextView) findViewById(R.id.incorrectPassword);
        Button resetPassword = (Button) findViewById(R.id.fab);
        resetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiscUtil miscUtil = new MiscUtil(context);
                ProgressDialog progressDialog = miscUtil.showProgressDialog(miscUtil.getStringResource(R.string.please_wait));
                PasswordController passwordController = new PasswordController(context);
                passwordController.sendPasswordMail(progressDialog, 2);
            }
        });
        digitViews = new ArrayList<>();

        TextView first = (TextView) findViewById(R.id.firstDigit);
        TextView second = (TextView) findViewById(R.id.secondDigit);
        TextView third = (TextView) findViewById(R.id.thirdDigit);
        TextView fourth = (TextView) findViewById(R.id.fourthDigit);
        digitViews.add(first);
        digitViews.add(second);
        digitViews.add(third);
        digitViews.add(fourth);

        TextView one = (TextView) findViewById(R.id.one);
        TextView two = (TextView) findViewById(R.id.two);
        TextView three = (TextView) findViewById(R.id.three);
        TextView four = (TextView) findViewById(R.id.four);
        TextView five = (TextView) findViewById(R.id.five);
        TextView six = (TextView) findViewById(R.id.six);
        TextView seven = (TextView) findViewById(R.id.seven);
        TextView eight = (TextView) findViewById(R.id.eight);
        TextView nine = (TextView) findViewById(R.id.nine);
        TextView zero = (TextView) findViewById(R.id.zero);
        TextView backSpace = (TextView) findViewById(R.id.clear);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.one:
                        addDigit(1);
                        break;
                    case R.id.two:
                        addDigit(2);
                        break;
                    case R.id.three:
                        addDigit(3);
                        break;
                    case R.id.four:
                        addDigit(4);
                        break;
                    case R.id.five:
                        addDigit(5);
                        break;
                    case R.id.six:
                        addDigit(6);
                        break;
                    case R.id.seven:
                        addDigit(7);
                        break;
                    case R.id.eight:
                        addDigit(8);
                        break;
                    case R.id.nine:
                        addDigit(9);
                        break;
                    case R.id.zero:
                        addDigit(0);
                        break;
                    case R.id.clear:
                        removeDigit();
                        break;
                }
            }
        };

        one.setOnClickListener(clickListener);
        two.setOnClickListener(clickListener);
        three.setOnClickListener(clickListener);
        four.setOnClickListener(clickListener);
        five.setOnClickListener(clickListener);
        six.setOnClickListener(clickListener);
        seven.setOnClickListener(clickListener);
        eight.setOnClickListener(clickListener);
        nine.setOnClickListener(clickListener);
        zero.setOnClickListener(clickListener);
        backSpace.setOnClickListener(clickListener);
    }

    private void addDigit(int digit) {
        if (digitCount < 4) {
            digitViews.get(digitCount).setText(String.valueOf(digit));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                digitViews.get(digitCount).setBackground(getResources().getDrawable(R.drawable.circle_white_fill, null));
            } else {
                digitViews.get(digitCount).setBackground(getResources().getDrawable(R.drawable.circle_white_fill));
            }
            digitCount++;
        }
        if (digitCount >= 4) {
            // All four digits entered: compare with the stored app lock
            enteredPassword = "";
            for (TextView textView : digitViews) {
                enteredPassword += textView.getText();
            }
            AppPreferences preferences = new AppPreferences(context);
            if (enteredPassword.equalsIgnoreCase(preferences.getAppLock())) {
                finish();
                if (fromActivity == 0) {
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (fromActivity == 1) {
                    Intent intent = new Intent(context, AppLockActivity.class);
                    startActivity(intent);
                } else if (fromActivity == 2) {
                    preferences.setAppLockAndRecoveryEmail("", "");
                    MiscUtil miscUtil = new MiscUtil(context);
                    miscUtil.showToast(miscUtil.getStringResource(R.string.password_removed));
                }
            } else {
                for (int i = 0; i < digitViews.size(); i++) {
                    removeDigit();
                }
                digitCount = 0;
                Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                mainLayout.startAnimation(shake);
                incorrectText.setText(context.getResources().getStringArray(R.array.incorrectPassword)[messageIndex]);
                messageIndex++;
                if (messageIndex >= 9) {
                    messageIndex = 0;
                }
            }
        }
    }

    private void removeDigit() {
        if (digitCount > 0) {
            digitCount--;
        }
        digitViews.get(digitCount).setText("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            digitViews.get(digitCount).setBackground(getResources().getDrawable(R.drawable.circle_white_boundary, null));
        } else {
            digitViews.get(digitCount).setBackground(getResources().getDrawable(R.drawable.circle_white_boundary));
        }
    }
}
