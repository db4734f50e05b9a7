package com.fenvenia.com.deardiary.mainDiary.addDiary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.adapter.ColorsListAdapter;
import com.fenvenia.com.deardiary.adapter.FontSelectionRecyclerViewAdapter;
import com.fenvenia.com.deardiary.model.DiaryPage;
import com.fenvenia.com.deardiary.model.FontStyle;
import com.fenvenia.com.deardiary.mainDiary.DiaryFacade;
import com.fenvenia.com.deardiary.util.MiscUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One fragment serves both fields, so each style setting is kept twice, once per field. The title
 * and content values are restored into the toolbar on focus and copied into the page on save,
 * while this class listens to its own bold, italic and color buttons.
 */
public class AddDiaryFragment extends Fragment implements View.OnClickListener {

    /**
     * Set to the host activity in onCreateView and used for assets, resources, dialogs and
     * preferences, so those calls need onCreateView to have run first.
     */
    private Context context;
    /**
     * A fresh page for each view creation; color positions are written into it as soon as a color
     * is picked, everything else only on save.
     */
    DiaryPage diaryEntry;
    Spinner textSizeSpinner;
    MiscUtil resourceHelper;
    DiaryFacade diaryFacade;

    AlertDialog fontDialog;
    View fontDialogView;
    TextView colorButton, fontNameView;
    TextView boldButton, italicButton; // Bold, Italic Buttons
    private EditText titleEditText;

    EditText contentEditText;
    private AddDiaryListener saveListener;
    private View colorIndicator;
    /**
     * Position in the color options that DiaryFacade.getOptionValue turns into a color resource. 4
     * is also the fallback when an activity result has no selectedColorPosition, and the picker
     * opens preselected here. It holds the last color picked for either field, not one value per
     * field.
     */
    private Integer colorPosition = 4;
    /**
     * Matched in onActivityResult; results under any other request code only reach the super call.
     */
    int colorRequestCode = 12321;


    boolean titleBold = false, titleItalic = false,
    boldApplied = false,
            contentBold = false, contentItalic = false,
            boldAppliedContent = false, titleFocused = false,
            contentFocused = true;
    /**
     * Positions into textSizes, 0 to 7, one per field; restored into the spinner on focus and
     * saved with the page.
     */
    int currentSelectedFontSizeTitlePosition = 0, currentSelectedFontSizeContentPosition = 0;


    /**
     * Replaced in onCreateView by the facade's font list. A font's list index is taken as its font
     * id minus 1 throughout, so the font with id 3 is expected at index 2.
     */
    ArrayList<FontStyle> fontList = new ArrayList<>();
    private String logTag = "AddDiaryFragment";
    /**
     * Filled with eight sizes in onCreateView; spinner position p means textSizes.get(p) sp, e.g.
     * position 2 gives 16.
     */
    ArrayList<String> textSizes = new ArrayList<>();
    /**
     * Created on the first opening of the font dialog and kept afterwards, so its selection
     * carries over between dialogs; showFontName can move that selection only once it exists.
     */
    FontSelectionRecyclerViewAdapter fontAdapter;

    /**
     * Implemented by the host activity, checked in onAttach, and called on each press of the done
     * item with the filled page.
     */
    public interface AddDiaryListener {
        void saveDiary(DiaryPage diaryPage);
    }

    /**
     * Builds the view and all per-field state. A new DiaryPage and a new font list are made on
     * every call, and the order of the final steps matters as noted below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_diary, container, false);
        context = getActivity();

        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called on this fragment.
        setHasOptionsMenu(true);

        diaryEntry = new DiaryPage();
        resourceHelper = new MiscUtil(context);
        diaryFacade = new DiaryFacade(context);

        fontList = diaryFacade.getFonts();
        List<String> fonts = new ArrayList<>();

        for(FontStyle font : fontList) {
            fonts.add(font.getFontName());
        }

        boldButton = (TextView) view.findViewById(R.id.boldText); // Bold TextView
        titleEditText = (EditText) view.findViewById(R.id.title); // Title EditText
        italicButton = (TextView) view.findViewById(R.id.italicText); // Italic Text View
        fontNameView = (TextView)view.findViewById(R.id.fontsSpinner); // Font name, opens the font dialog
        colorButton = (TextView)view.findViewById(R.id.colorSelection); // Color selection
        contentEditText = (EditText) view.findViewById(R.id.addContent); // Content editText
        textSizeSpinner = (Spinner)view.findViewById(R.id.textSize); // Text size Spinner
        colorIndicator = view.findViewById(R.id.colorSelected);

        Intent intent = getActivity().getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // When the activity was started by a plain-text share, the shared text prefills the
        // content field; any other action or type leaves the field as inflated.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);

                contentEditText.setText(sharedText);
            }
        }

        boldButton.setOnClickListener(this);
        italicButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);

        final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                switch (view.getId()) {
                    case R.id.title:
                        titleFocused = hasFocus;
                        updateBoldLabel(titleBold);
                        updateItalicLabel(titleItalic);
                        break;
                    case R.id.addContent:
                        contentFocused = hasFocus;
                        updateBoldLabel(contentBold);
                        updateItalicLabel(contentItalic);
                        break;
                }

                Log.d(logTag, "values are 1 " + titleFocused + " , " + contentFocused);

                if(titleFocused) {
                    Log.d(logTag, "values are 2 " + currentSelectedFontSizeTitlePosition);

                    textSizeSpinner.setSelection(currentSelectedFontSizeTitlePosition);
                    showFontName(fontList.get(titleFontIndex).getFontName(), titleFontIndex);
                    applySelectedColor(diaryEntry.getIsTitleColored());
                }

                if(contentFocused) {

                    Log.d(logTag, "values are 2 " + currentSelectedFontSizeContentPosition);

                    textSizeSpinner.setSelection(currentSelectedFontSizeContentPosition);
                    showFontName(fontList.get(contentFontIndex).getFontName(), contentFontIndex);
                    applySelectedColor(diaryEntry.getIsContentColored());
                }

                // Asks for the soft keyboard on the content field after every focus change,
                // including a move to the title.
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(contentEditText , InputMethodManager.SHOW_IMPLICIT);
            }
        };

        // A tap on a field that already has focus causes no focus change, so this click handler
        // requests the keyboard on its own.
        contentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(contentEditText , InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Eight sizes from 12 to 26 in steps of 2; the stored size preference, 1 to 8, maps onto
        // positions 0 to 7.
        textSizes.add("12");
        textSizes.add("14");
        textSizes.add("16");
        textSizes.add("18");
        textSizes.add("20");
        textSizes.add("22");
        textSizes.add("24");
        textSizes.add("26");

        ArrayAdapter<String> fontSizeArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, textSizes);
        fontSizeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        textSizeSpinner.setAdapter(fontSizeArrayAdapter);
        // Applies the chosen size to each field flagged as focused and remembers the position for
        // that field, so it is restored on refocus and saved. With neither flag set, nothing
        // changes.
        textSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(logTag, "values are 3 " + titleFocused + " , " + contentFocused + " , " + currentSelectedFontSizeContentPosition);
                if (titleFocused) {
                    titleEditText.setTextSize(Float.parseFloat(textSizes.get(position)));
                    currentSelectedFontSizeTitlePosition = position;
                }

                if (contentFocused) {
                    contentEditText.setTextSize(Float.parseFloat(textSizes.get(position)));
                    currentSelectedFontSizeContentPosition = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A new dialog and view are built on every click, but all of them share the one
        // fontAdapter.
        fontNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                fontDialogView = LayoutInflater.from(context)
                        .inflate(R.layout.font_list_with_preview_dialog, null, false);

                RecyclerView recyclerView = (RecyclerView)fontDialogView.findViewById(R.id.recyclerView);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                final TextView previewText = (TextView) fontDialogView.findViewById(R.id.previewText);

                if (fontAdapter == null) {
                    fontAdapter = new FontSelectionRecyclerViewAdapter(context, fontList, previewText);
                }

                // The dialog view is new each time, so the kept adapter has to be pointed at this
                // dialog's preview view.
                fontAdapter.setPreviewView(previewText);

                recyclerView.setAdapter(fontAdapter);
                recyclerView.setLayoutManager(layoutManager);

                builder.setView(fontDialogView);

                // OK applies the adapter's selected font to each focused field in that field's
                // current bold and italic variant, and stores its index as font id minus 1; e.g. a
                // font with id 2 becomes index 1. Cancel leaves both fonts unchanged.
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FontStyle fontStyle = fontAdapter.getSelectedFont();

                        if(titleFocused) {
                            titleEditText.setTypeface(faceFor(fontStyle, titleBold, titleItalic));
                            titleFontIndex = fontStyle.getFontId() - 1;
                        }

                        if(contentFocused) {
                            contentEditText.setTypeface(faceFor(fontStyle, contentBold, contentItalic));
                            contentFontIndex = fontStyle.getFontId() - 1;
                        }

                        fontNameView.setText(fontStyle.getFontName());
                        dialog.dismiss();
                    }
                })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                fontDialog = builder.create();
                fontDialog.show();
            }
        });

        // Both fields start from the same settings. The font and size preferences are strings
        // holding 1-based values, so 1 is subtracted; with nothing stored, the default "1" gives
        // font index 0 and size position 0, which is 12 sp. A non-numeric string makes
        // Integer.parseInt throw, and a size outside 1 to 8 or a font beyond the list makes the
        // later get calls throw.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        titleFontIndex = Integer.parseInt(sharedPref.getString(resourceHelper.getStringResource(R.string.font_preference), "1")) - 1;
        contentFontIndex = Integer.parseInt(sharedPref.getString(resourceHelper.getStringResource(R.string.font_preference), "1")) - 1;

        currentSelectedFontSizeContentPosition = Integer.parseInt(sharedPref.getString(resourceHelper.getStringResource(R.string.text_size_preference), "1")) - 1;
        currentSelectedFontSizeTitlePosition = Integer.parseInt(sharedPref.getString(resourceHelper.getStringResource(R.string.text_size_preference), "1")) - 1;

        contentBold = sharedPref.getBoolean(resourceHelper.getStringResource(R.string.bold_preference), false);
        titleBold = sharedPref.getBoolean(resourceHelper.getStringResource(R.string.bold_preference), false);

        titleItalic = sharedPref.getBoolean(resourceHelper.getStringResource(R.string.italics_preference), false);
        contentItalic = sharedPref.getBoolean(resourceHelper.getStringResource(R.string.italics_preference), false);

        // Attached only after the indexes and positions above are loaded, because the listener
        // reads them on its first call.
        contentEditText.setOnFocusChangeListener(focusChangeListener);
        titleEditText.setOnFocusChangeListener(focusChangeListener);

        // Content is asked first and the title last, so the title is the field left requested to
        // hold focus.
        contentEditText.requestFocus();
        titleEditText.requestFocus();

        // Sizes are applied directly here because the spinner listener only touches fields that
        // are flagged focused.
        contentEditText.setTextSize(Float.parseFloat(textSizes.get(currentSelectedFontSizeContentPosition)));
        titleEditText.setTextSize(Float.parseFloat(textSizes.get(currentSelectedFontSizeTitlePosition)));
        // Both fields start in the face the settings name, as the font, B and I labels show.
        titleEditText.setTypeface(faceFor(fontList.get(titleFontIndex), titleBold, titleItalic));
        contentEditText.setTypeface(faceFor(fontList.get(contentFontIndex), contentBold, contentItalic));

        return view;
    }

    /**
     * The font's asset for these flags: bold with italics wins over either alone, and with neither
     * the regular face is used.
     */
    private Typeface faceFor(FontStyle font, boolean bold, boolean italic) {
        // E.g. bold true and italic false picks getBold(); every call loads the asset again
        // through createFromAsset.
        String asset = bold && italic ? font.getBoldItalic() : bold ? font.getBold() : italic ? font.getItalic() : font.getFont();
        return Typeface.createFromAsset(context.getAssets(), asset);
    }

    /**
     * Handles a color chosen in another activity under colorRequestCode; a null intent is ignored.
     * With no extras the position falls back to 4 and the focus code to 1, so the title gets
     * option 4. colorPosition is set before applying because the apply methods read it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == colorRequestCode) {
            if(data != null)
            {
                colorPosition = data.getIntExtra("selectedColorPosition", 4);
                int focused = data.getIntExtra("isFocused", 1);

                Log.d(logTag, "color is onactivity " + colorPosition + " , " + focused);

                // A focus code of 1 means the title; any other code means the content.
                if (focused == 1) {
                    applyTitleColor();
                    diaryEntry.setIsTitleColored(colorPosition);
                }
                else {
                    applyContentColor();
                    diaryEntry.setIsContentColored(colorPosition);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any context that does not implement AddDiaryListener makes attaching fail with a
        // RuntimeException.
        if(context instanceof AddDiaryListener) {
            saveListener = (AddDiaryListener) context;
        }
        else throw new RuntimeException(context.toString() + " must implement replaceAddImageFragment");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The host must already have added an item with id done to the menu; this fragment only
        // relabels it NEXT.
        MenuItem doneButton = menu.findItem(R.id.done);

        doneButton.setTitle("NEXT");

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done hides the keyboard from the field flagged as focused, then copies text and
        // per-field style into diaryEntry. Colors are already stored by the color paths, and fonts
        // are saved as ids read back from fontList at each index.
        boolean returnValue;
        switch (item.getItemId()) {
            case R.id.done:
                if (titleFocused) {
                    resourceHelper.hideKeyboard(titleEditText);
                } else {
                    resourceHelper.hideKeyboard(contentEditText);
                }

                diaryEntry.setDiaryContent(contentEditText.getText().toString());
                diaryEntry.setContentBold(contentBold);
                diaryEntry.setContentItalics(contentItalic);
                diaryEntry.setFontSizePositionContent(currentSelectedFontSizeContentPosition);
                diaryEntry.setFontSizePositionTitle(currentSelectedFontSizeTitlePosition);
                diaryEntry.setTitle(titleEditText.getText().toString());
                diaryEntry.setTitleBold(titleBold);
                diaryEntry.setTitleItalics(titleItalic);
                diaryEntry.setFontIdContent(fontList.get(contentFontIndex).getFontId());
                diaryEntry.setFontIdTitle(fontList.get(titleFontIndex).getFontId());
                // Casts the host to AddDiaryActivity to take its image list, so saving works only
                // inside that activity.
                diaryEntry.setImageList(((AddDiaryActivity) getActivity()).getImageList());

                Log.d(logTag, "color is on save " + diaryEntry.getIsContentColored() + " , " + diaryEntry.getIsTitleColored());

                // After handing on the page, setMenuVisibility(false) stops this fragment from
                // contributing to the options menu.
                saveListener.saveDiary(diaryEntry);
                returnValue = true;
                setMenuVisibility(false);
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment no longer calls into the activity.
        saveListener = null;
    }

    /* Toggle bold and italics */
    private void toggleTitleBold() {
        // Flips bold while keeping italic: bold italic goes to italic, bold to regular, italic to
        // bold italic and regular to bold. The face comes from the font at titleFontIndex.
        Typeface face;
        if(titleBold && titleItalic) { // bolditalic
            face = Typeface.createFromAsset(context.getAssets(), fontList.get(titleFontIndex).getItalic());
            titleEditText.setTypeface(face);
            titleBold = false;
        } else if (titleBold) {
            face = Typeface.createFromAsset(context.getAssets(), fontList.get(titleFontIndex).getFont());
            titleEditText.setTypeface(face);
            titleBold = false;
        } else if (titleItalic) {
            face = Typeface.createFromAsset(context.getAssets(), fontList.get(titleFontIndex).getBoldItalic());
            titleEditText.setTypeface(face);
            titleBold = true;
        } else {
            face = Typeface.createFromAsset(context.getAssets(), fontList.get(titleFontIndex).getBold());
            titleEditText.setTypeface(face);
            titleBold = true;
        }

        updateBoldLabel(titleBold);
    }

    private void toggleTitleItalic() {
        // Flips italic while keeping bold: bold italic goes to bold, bold to bold italic, italic
        // to regular and regular to italic.
        Typeface face;

        if(titleBold && titleItalic) {
            face = Typeface.createFromAsset(context.getAssets(), fontList.get(titleFontIndex).getBold());
            titleEditText.setTypeface(face);
            titleItalic = false;
        }
        else if (titleBold) {
            face = Typeface.createFromAsset(context.getAssets(), fontList.get(titleFontIndex).getBoldItalic());
            titleEditText.setTypeface(face);
            titleItalic = true;
        }
        else  if (titleItalic) {
            face = Typeface.createFromAsset(context.getAssets(), fontList.get(titleFontIndex).getFont());
            titleEditText.setTypeface(face);
            titleItalic = false;
        }
        else {
            face = Typeface.createFromAsset(context.getAssets(), fontList.get(titleFontIndex).getItalic());
            titleEditText.setTypeface(face);
            titleItalic = true;
        }

        updateItalicLabel(titleItalic);
    }

    private void toggleContentBold() {

        // The same four-way bold flip as for the title, using contentFontIndex and
        // contentEditText.
        Typeface face;

        if(contentBold && contentItalic) {
            face = Typeface.createFromAsset(context.getAssets(), fontList.get(contentFontIndex).getItalic());
            contentEditText.setTypeface(face);
            contentBold = false;
        }
        else if (contentBold) {
            face = Typeface.createFromAsset(context.getAssets(), fontList.get(contentFontIndex).getFont());
            contentEditText.setTypeface(face);
            contentBold = false;
        }
        else if (contentItalic) {
            face = Typeface.createFromAsset(context.getAssets(), fontList.get(contentFontIndex).getBoldItalic());
            contentEditText.setTypeface(face);
            contentBold = true;
        }
        else {
            face = Typeface.createFromAsset(context.getAssets(), fontList.get(contentFontIndex).getBold());
            contentEditText.setTypeface(face);
            contentBold = true;
        }

        updateBoldLabel(contentBold);
    }

    private void toggleContentItalic() {
        // The same four-way italic flip as for the title, applied to the content field.
        Typeface face;
        if(contentBold && contentItalic) {
            face = Typeface.createFromAsset(context.getAssets(), fontList.get(contentFontIndex).getBold());
            contentEditText.setTypeface(face);
            contentItalic = false;
        }
        else if (contentBold) {
            face = Typeface.createFromAsset(context.getAssets(), fontList.get(contentFontIndex).getBoldItalic());
            contentEditText.setTypeface(face);
            contentItalic = true;
        }
        else  if (contentItalic) {
            face = Typeface.createFromAsset(context.getAssets(), fontList.get(contentFontIndex).getFont());
            contentEditText.setTypeface(face);
            contentItalic = false;
        }
        else {
            face = Typeface.createFromAsset(context.getAssets(), fontList.get(contentFontIndex).getItalic());
            contentEditText.setTypeface(face);
            contentItalic = true;
        }

        updateItalicLabel(contentItalic);
    }

    /**
     * The B label is black while the flag is on and textColorSecondary while off. From API 23 (M)
     * the getColor overload that takes a theme is used, here with no theme; older versions use the
     * one-argument form.
     */
    private void updateBoldLabel(boolean flag) {
        if(flag) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boldButton.setTextColor(context.getResources().getColor(R.color.black, null));
            } else {
                boldButton.setTextColor(context.getResources().getColor(R.color.black));
            }
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boldButton.setTextColor(context.getResources().getColor(R.color.textColorSecondary, null));
            } else {
                boldButton.setTextColor(context.getResources().getColor(R.color.textColorSecondary));
            }
        }
    }

    private void updateItalicLabel(boolean flag) {
        if(flag) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                italicButton.setTextColor(context.getResources().getColor(R.color.black, null));
            } else {
                italicButton.setTextColor(context.getResources().getColor(R.color.black));
            }
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                italicButton.setTextColor(context.getResources().getColor(R.color.textColorSecondary, null));
            } else {
                italicButton.setTextColor(context.getResources().getColor(R.color.textColorSecondary));
            }
        }
    }

    /**
     * These are positions in fontList for the title and content fonts, read on focus change, on
     * save and in every toggle.
     */
    int titleFontIndex = 0, contentFontIndex = 0;

    /**
     * Shows the name on the font label and, once the font dialog has created fontAdapter, moves
     * its selection to position so the next dialog opens on this field's font.
     */
    private void showFontName(String fontName, int position) {
        fontNameView.setText(fontName);
        if(fontAdapter != null) {
            fontAdapter.selectFont(position);
        }
    }

    /**
     * Bold and italic go to the title only while titleFocused is set and otherwise to the content,
     * including when neither field is flagged.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boldText:
                if (titleFocused) {
                    toggleTitleBold();
                } else {
                    toggleContentBold();
                }
                break;
            case R.id.italicText:
                if (titleFocused) {
                    toggleTitleItalic();
                } else {
                    toggleContentItalic();
                }
                break;
            case R.id.colorSelection:
                showColorPicker();
                break;
        }
    }

    /**
     * Shows a stored color position on the indicator and the color label only; the field's text
     * color is not touched. diaryFacade.getOptionValue turns the position into a color resource
     * id.
     */
    private void applySelectedColor(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            colorIndicator.setBackgroundColor(getResources().getColor(diaryFacade.getOptionValue(position), null));
            colorButton.setTextColor(getResources().getColor(diaryFacade.getOptionValue(position), null));
        }
        else {
            colorIndicator.setBackgroundColor(getResources().getColor(diaryFacade.getOptionValue(position)));
            colorButton.setTextColor(getResources().getColor(diaryFacade.getOptionValue(position)));
        }
    }

    /**
     * Recolors contentEditText along with the color indicator and color label.
     */
    private void applyContentColor() {
        // Reads the colorPosition field, so callers assign it first; a new DiaryFacade is built on
        // every call.
        DiaryFacade facade = new DiaryFacade(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentEditText.setTextColor(getResources().getColor(facade.getOptionValue(colorPosition), null));
            colorIndicator.setBackgroundColor(getResources().getColor(facade.getOptionValue(colorPosition), null));
            colorButton.setTextColor(getResources().getColor(facade.getOptionValue(colorPosition), null));
        }
        else {
            contentEditText.setTextColor(getResources().getColor(facade.getOptionValue(colorPosition)));
            colorIndicator.setBackgroundColor(getResources().getColor(facade.getOptionValue(colorPosition)));
            colorButton.setTextColor(getResources().getColor(facade.getOptionValue(colorPosition)));
        }
    }

    /**
     * Recolors titleEditText along with the color indicator and color label.
     */
    private void applyTitleColor() {
        // Also reads colorPosition, which both callers assign before calling.
        DiaryFacade facade = new DiaryFacade(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleEditText.setTextColor(getResources().getColor(facade.getOptionValue(colorPosition), null));
            colorIndicator.setBackgroundColor(getResources().getColor(facade.getOptionValue(colorPosition), null));
            colorButton.setTextColor(getResources().getColor(facade.getOptionValue(colorPosition), null));
        }
        else {
            titleEditText.setTextColor(getResources().getColor(facade.getOptionValue(colorPosition)));
            colorIndicator.setBackgroundColor(getResources().getColor(facade.getOptionValue(colorPosition)));
            colorButton.setTextColor(getResources().getColor(facade.getOptionValue(colorPosition)));
        }
    }

    /**
     * Opens a dialog with a 4-column grid of colors, preselected at colorPosition, built anew on
     * every click.
     */
    private void showColorPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View colorDialogView = LayoutInflater.from(context)
                .inflate(R.layout.content_list_colors, null, false);

        RecyclerView recyclerView = (RecyclerView)colorDialogView.findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        // Focus code for the adapter: 1 when the title is flagged, 2 when only the content is, and
        // 1 when neither is.
        int focus = titleFocused ? 1 : contentFocused ? 2 : 1;

        final ColorsListAdapter adapter = new ColorsListAdapter(context, colorPosition, focus);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        builder.setView(colorDialogView);
        builder.setTitle(resourceHelper.getStringResource(R.string.title_activity_list_colors));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The selected position goes into colorPosition before applying, since the apply
                // methods read that field, and is stored on the page for the field the adapter
                // reports.
                colorPosition = adapter.getSelectedId();

                // A selection of 1 means the title, the same as in the activity-result path.
                if (adapter.getSelection() == 1) {
                    applyTitleColor();
                    diaryEntry.setIsTitleColored(colorPosition);
                } else {
                    applyContentColor();
                    diaryEntry.setIsContentColored(colorPosition);
                }
            }
        })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        builder.create().show();
    }
}
