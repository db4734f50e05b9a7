/*
 * Asks the user to type the PIN a second time and compares it with the one passed in its
 * arguments. It reuses the entry screen's layout, changing only the prompt text. It also reuses
 * the same keypad logic: a shared click handler drives addDigit and removeLastDigit over four slot
 * views tracked by the position cursor. On submit it joins the slots and rejects an incomplete or
 * differing PIN with a toast. On a match it forwards the PIN through notifyPasswordConfirmed to
 * the host captured in onAttach.
 */
package com.fenvenia.com.deardiary.password.appLock;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.util.MiscUtil;

import java.util.ArrayList;

public class ConfirmPasswordFragment extends Fragment {
    private String tag = "ConfirmPasswordFragment";
    Context context;
    ArrayList<TextView> digitViews;
    /**
     * Index of the next empty slot, from 0 to 4, and so the count of digits typed on this screen.
     */
    int position = 0;
    String password;

    /**
     * Moves the cursor back one slot and empties it with the outline drawable; at 0 it only
     * re-blanks the first slot. Example: with 5, 1, 8 typed, position is 3, and a clear leaves it
     * at 2 with the third slot empty.
     */
    private void removeLastDigit()
    {
        if(position>0)
        {
            position--;
        }
        digitViews.get(position).setText("");
        // The themed getDrawable overload needs API 21; earlier versions fall back to the
        // one-argument call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            digitViews.get(position).setBackground(getResources().getDrawable(R.drawable.circle_white_boundary, null));
        }
        else
        {
            digitViews.get(position).setBackground(getResources().getDrawable(R.drawable.circle_white_boundary));
        }

    }

    /**
     * Ignored once all four slots are filled, so extra presses cannot change the typed PIN.
     */
    private void addDigit(int num)
    {
        if(position < 4) {
            digitViews.get(position).setText(String.valueOf(num));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                digitViews.get(position).setBackground(getResources().getDrawable(R.drawable.circle_white_fill, null));
            }
            else
            {
                digitViews.get(position).setBackground(getResources().getDrawable(R.drawable.circle_white_fill));
            }
            position++;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses the same layout as the entry screen, so the slot and keypad IDs below resolve as
        // they do there.
        View rootView = inflater.inflate(R.layout.fragment_add_password, container, false);
        context = getActivity();
        final MiscUtil miscUtil = new MiscUtil(context);
        // A "password" entry is required. Bundle.getString returns null when the key is absent,
        // and the submit handler calls a method on firstEntry.
        Bundle bundle = getArguments();
        // The PIN typed on the entry screen; password collects the digits typed on this one.
        final String firstEntry = bundle.getString("password");

        TextView confirmPassword = (TextView) rootView.findViewById(R.id.confirmPassword);
        // The only visible difference from the entry screen: the prompt asks for confirmation.
        confirmPassword.setText(context.getString(R.string.please_confirm_password));
        digitViews = new ArrayList<TextView>();
        TextView firstDigit = (TextView) rootView.findViewById(R.id.firstDigit);
        TextView secondDigit = (TextView) rootView.findViewById(R.id.secondDigit);
        TextView thirdDigit = (TextView) rootView.findViewById(R.id.thirdDigit);
        TextView fourthDigit = (TextView) rootView.findViewById(R.id.fourthDigit);

        digitViews.add(firstDigit);
        digitViews.add(secondDigit);
        digitViews.add(thirdDigit);
        digitViews.add(fourthDigit);

        TextView one = (TextView) rootView.findViewById(R.id.one);
        TextView two = (TextView) rootView.findViewById(R.id.two);
        TextView three = (TextView) rootView.findViewById(R.id.three);
        TextView four = (TextView) rootView.findViewById(R.id.four);
        TextView five = (TextView) rootView.findViewById(R.id.five);
        TextView six = (TextView) rootView.findViewById(R.id.six);
        TextView seven = (TextView) rootView.findViewById(R.id.seven);
        TextView eight = (TextView) rootView.findViewById(R.id.eight);
        TextView nine = (TextView) rootView.findViewById(R.id.nine);
        TextView zero = (TextView) rootView.findViewById(R.id.zero);
        TextView clear = (TextView) rootView.findViewById(R.id.clear);

        // Shadows the listener field within this method; notifyPasswordConfirmed uses the field.
        OnClickListener listener = new OnClickListener() {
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
                        removeLastDigit();
                        break;
                }
            }
        };

        one.setOnClickListener(listener);
        two.setOnClickListener(listener);
        three.setOnClickListener(listener);
        four.setOnClickListener(listener);
        five.setOnClickListener(listener);
        six.setOnClickListener(listener);
        seven.setOnClickListener(listener);
        eight.setOnClickListener(listener);
        nine.setOnClickListener(listener);
        zero.setOnClickListener(listener);
        clear.setOnClickListener(listener);

        ImageView fab = (ImageView) rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joined from the four slot texts in order, so it matches what is on screen.
                password = "";
                for(TextView view : digitViews)
                {
                    password += view.getText();
                }
                // The checks run in order: completeness first, then the match. Example: with 1234
                // as the first entry, typing 124 gives the please-complete toast, typing 1243
                // gives the incorrect-password toast, and typing 1234 moves on.
                if(password.length() < 4)
                {
                    miscUtil.showToast(miscUtil.getStringResource(R.string.please_complete_pass));
                }else if(firstEntry.equalsIgnoreCase(password))
                {
                    notifyPasswordConfirmed(password); // Do something like launch RecoveryEmailFragment
                }else{
                    miscUtil.showToast(miscUtil.getStringResource(R.string.error_incorrect_password));
                }
                Log.d(tag,"final string length is "+ password.length());
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time when the host cannot receive the confirmed PIN.
        if (context instanceof PasswordConfirmListener) {
            listener = (PasswordConfirmListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement PasswordConfirmListener");
        }
    }


    private PasswordConfirmListener listener;

    public interface PasswordConfirmListener {
        void onPasswordConfirmed(String password);
    }

    public void notifyPasswordConfirmed(String password) {
        // Skipped once onDetach has cleared the host.
        if (listener != null) {
            listener.onPasswordConfirmed(password);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
