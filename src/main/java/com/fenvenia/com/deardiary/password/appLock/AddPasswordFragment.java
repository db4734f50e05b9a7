/*
 * Collects a four-digit PIN on a keypad and hands it to the hosting activity. All keypad buttons
 * share one click handler, which routes to addDigit or removeLastDigit. Those two methods fill or
 * blank the four slot views in order and move the shared position cursor. The submit button joins
 * the slot texts and, once all four are filled, passes the result through notifyPasswordEntered.
 * That call reaches the PasswordEntryListener that onAttach took from the host; onDetach drops
 * that reference.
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

public class AddPasswordFragment extends Fragment {
    private String tag = "AddPasswordFragment";
    Context context;
    ArrayList<TextView> digitViews;
    /**
     * Index of the next slot to fill, from 0 to 4. It equals the number of digits shown, because
     * addDigit and removeLastDigit are the only code that moves it.
     */
    int position = 0;
    String password;

    /**
     * Steps the cursor back and blanks that slot, restoring the outline drawable. At position 0
     * there is no step back, so the first slot is blanked again and the cursor stays at 0.
     * Example: after typing 7 and 3, position is 2; a clear moves it to 1 and empties the second
     * slot.
     */
    private void removeLastDigit()
    {
        if(position>0)
        {
            position--;
        }
        digitViews.get(position).setText("");
        // The getDrawable overload that takes a theme exists only from API 21, so older versions
        // use the one-argument form.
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
     * Writes the digit into the slot at the cursor, marks it with the filled drawable and
     * advances. At 4 the call is ignored, so a fifth press neither runs past the list nor changes
     * the PIN.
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

        View rootView = inflater.inflate(R.layout.fragment_add_password, container, false);
        context = getActivity();
        final MiscUtil miscUtil = new MiscUtil(context);


        // The order of slots added here sets both the fill order and the order in which the submit
        // handler joins the digits.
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

        // This local click handler shadows the listener field inside onCreateView;
        // notifyPasswordEntered reads the field, not this.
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
                // Rebuilt from the slot views on each press, so it reflects what is shown. Cleared
                // slots add an empty string, so three typed digits give length 3 and the
                // please-complete toast.
                password = "";
                for(TextView view : digitViews)
                {
                    password += view.getText();
                }
                if(password.length() < 4)
                {
                    miscUtil.showToast(miscUtil.getStringResource(R.string.please_complete_pass));
                }
                else
                {
                    notifyPasswordEntered(password); // Do something like launch ConfirmPasswordFragment
                }
                Log.d(tag,"final string length is "+ password.length());
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host cannot receive the PIN, instead of losing it on
        // submit.
        if (context instanceof PasswordEntryListener) {
            listener = (PasswordEntryListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement PasswordEntryListener");
        }
    }


    private PasswordEntryListener listener;

    public interface PasswordEntryListener {
        void onPasswordEntered(String password);
    }

    public void notifyPasswordEntered(String password) {
        // Guards against a submit press arriving after onDetach has cleared the host.
        if (listener != null) {
            listener.onPasswordEntered(password);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
