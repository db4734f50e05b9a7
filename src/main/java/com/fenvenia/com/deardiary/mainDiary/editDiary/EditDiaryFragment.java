/*
 * Edits an existing diary page's title and body, each with its own font, bold/italic style, text
 * size and colour, and hands the result to the host activity. onCreateView loads the page named by
 * the intent's diaryId, prefills both fields and wires one shared toolbar (size spinner, font
 * dialog, bold, italic, colour picker). The toolbar acts on whichever field has focus, tracked in
 * titleFocused and contentFocused. Per-field state sits in paired title/content fields and is
 * copied into the DiaryPage only when the done item is pressed, which then calls updateDiary on
 * the host.
 */
package com.fenvenia.com.deardiary.mainDiary.editDiary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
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

/**
 * Fragment whose host must implement ReplaceEditDiary; it also serves as the click listener for
 * the bold, italic and colour buttons, routing each click by view id in onClick.
 */
public class EditDiaryFragment extends Fragment implements View.OnClickListener {

  /**
   * Created in onCreateView once the page is loaded, and used later by the done handler to hide
   * the keyboard.
   */
  MiscUtil miscUtil;
  Spinner sizeSpinner;
  TextView boldButton;
  EditText contentEdit;
  TextView italicButton;
  TextView fontNameView;
  TextView colorButton;
  /**
   * Data access object used to load the page, the font list, single fonts and colour option
   * values.
   */
  DiaryFacade diaryManager;
  /**
   * Page being edited; toolbar actions write colour choices into it at once, while text, style,
   * size and font are copied in only when done is pressed.
   */
  DiaryPage diary;
  /**
   * Fonts in the order DiaryFacade returns them; the title and content font indexes point into
   * this list.
   */
  ArrayList<FontStyle> fonts;
  private EditText titleEdit;
  private AlertDialog fontDialog;
  private ReplaceEditDiary listener;
  private String tag = "AddDiaryFragment";
  private Context context;
  /**
   * Shared colour option position passed to DiaryFacade.getOptionValue; applyTitleColor and
   * applyContentColor both read it, so it must be set to the intended field's value just before
   * either is called.
   */
  private Integer colorPosition = 3;
  private View colorSelectedView;
  /**
   * Positions into sizeLabels, not point sizes; for example, index 2 selects the label "16", which
   * becomes a text size of 16.
   */
  int titleSizeIndex = 0;
  int contentSizeIndex = 0;
  private FontSelectionRecyclerViewAdapter fontAdapter;
  private ArrayList<String> fontNames = new ArrayList<String>();
  /**
   * Request code matched in onActivityResult to recognise a colour result.
   */
  int colorRequestCode = 12321;
  Boolean titleBold = false;
  Boolean titleItalic = false;
  Boolean contentBold = false;
  Boolean contentItalic = false;
  Boolean spareFlag = false;
  Boolean spareFlagTwo = false;
  ArrayList<String> sizeLabels = new ArrayList<>();
  /**
   * Only one of these is normally true at a time; when neither is, the bold and italic buttons act
   * on the content field.
   */
  boolean titleFocused = false;
  boolean contentFocused = false;
  /**
   * Index into fonts, kept as the font id minus one; for example, a stored font id of 3 maps to
   * index 2, so the list must hold fonts in id order starting at 1.
   */
  int titleFontIndex = 0;
  int contentFontIndex = 0;

  public EditDiaryFragment() {
  }


  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // Inflated before the page lookup so that an early return still has a view to give back.
    View rootView = inflater.inflate(R.layout.fragment_edit_diary, container, false);
    context = getActivity();
    setHasOptionsMenu(true);
    Intent intent = getActivity().getIntent();
    diaryManager = new DiaryFacade(context);

    // A missing diaryId extra falls back to id 0.
    diary = diaryManager.getDiary(intent.getIntExtra("diaryId", 0));
    // A page deleted meanwhile, e.g. from an older view of it, leaves nothing to edit
    if (diary == null) {
      getActivity().finish();
      return rootView;
    }

    // Both fonts are looked up by their stored ids so the prefill below can pick the matching
    // style variant of each.
    FontStyle contentFont = diaryManager.getFont(diary.getFontIdContent());
    FontStyle titleFont = diaryManager.getFont(diary.getFontIdTitle());

    //get fonts
    fonts = diaryManager.getFonts();

    //get font names
    for (FontStyle font : fonts) {

      // The names are collected in the same order as fonts, so a position in one list matches a
      // position in the other.
      fontNames.add(font.getFontName());
    }

    boldButton = (TextView) rootView.findViewById(R.id.boldText);
    titleEdit = (EditText) rootView.findViewById(R.id.title);
    italicButton = (TextView) rootView.findViewById(R.id.italicText);
    colorButton = (TextView) rootView.findViewById(R.id.colorSelection);
    contentEdit = (EditText) rootView.findViewById(R.id.addContent);
    sizeSpinner = (Spinner) rootView.findViewById(R.id.textSize);
    fontNameView = (TextView) rootView.findViewById(R.id.fontsSpinner);
    colorSelectedView = rootView.findViewById(R.id.colorSelected);

    boldButton.setOnClickListener(this);
    italicButton.setOnClickListener(this);
    colorButton.setOnClickListener(this);

    // Spinner positions 0 to 7 map to sizes 12 through 26 in steps of 2; saved size positions must
    // stay within this range.
    sizeLabels.add("12");
    sizeLabels.add("14");
    sizeLabels.add("16");
    sizeLabels.add("18");
    sizeLabels.add("20");
    sizeLabels.add("22");
    sizeLabels.add("24");
    sizeLabels.add("26");

    ArrayAdapter<String> sizeArrayAdapter = new ArrayAdapter<String>(context,
        android.R.layout.simple_spinner_item, sizeLabels);

    //set drop down resource
    sizeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    sizeSpinner.setAdapter(sizeArrayAdapter);

    sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // One spinner serves both fields, so the chosen size and its index go to the title only
        // while the title has focus; otherwise they go to the content.
        if (titleFocused) {
          titleEdit.setTextSize(Float.parseFloat(sizeLabels.get(position)));
          titleSizeIndex = position;
        } else {

          contentEdit.setTextSize(Float.parseFloat(sizeLabels.get(position)));
          contentSizeIndex = position;
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });

    //set up font adapter
    ArrayAdapter<String> fontsArrayAdapter = new ArrayAdapter<String>(context,
        android.R.layout.simple_spinner_item, fontNames);

    //set drop down resource
    fontsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    // Builds a new font dialog on each tap, but reuses one adapter so the font last highlighted
    // stays selected between openings.
    fontNameView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);

        final View view =
            inflater.inflate(R.layout.font_list_with_preview_dialog, null, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);

        final TextView previewText = (TextView) view.findViewById(R.id.previewText);

        // The adapter is created only on the first opening; after that, setPreviewView re-points
        // it at the preview text of the newly inflated layout.
        if (fontAdapter == null) {

          //pass context,fonts and text view
          fontAdapter = new FontSelectionRecyclerViewAdapter(context, fonts, previewText);
        }

        fontAdapter.setPreviewView(previewText);

        recyclerView.setAdapter(fontAdapter);
        recyclerView.setLayoutManager(mLayoutManager);

        mBuilder.setView(view);

        mBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

            // The chosen font replaces the focused field's font but keeps its style. For example,
            // with title bold on and italic off, the font's bold asset is loaded.
            FontStyle selected = fontAdapter.getSelectedFont();

            if (titleFocused) {

              Typeface typeface = null;

              if (titleBold && titleItalic) {

                typeface = Typeface.createFromAsset(context.getAssets(), selected.getBoldItalic());
              } else if (titleBold) {

                typeface = Typeface.createFromAsset(context.getAssets(), selected.getBold());
              } else if (titleItalic) {

                typeface = Typeface.createFromAsset(context.getAssets(), selected.getItalic());
              } else {

                typeface = Typeface.createFromAsset(context.getAssets(), selected.getFont());
              }

              titleEdit.setTypeface(typeface);

              // Stores the new font as a list index using the same id-minus-one mapping used
              // during prefill.
              titleFontIndex = selected.getFontId() - 1;
            }

            if (contentFocused) {

              Typeface typeface = null;
              if (contentBold && contentItalic) {

                typeface = Typeface.createFromAsset(context.getAssets(), selected.getBoldItalic());
              } else if (contentBold) {

                typeface = Typeface.createFromAsset(context.getAssets(), selected.getBold());
              } else if (contentItalic) {

                typeface = Typeface.createFromAsset(context.getAssets(), selected.getItalic());
              } else {

                typeface = Typeface.createFromAsset(context.getAssets(), selected.getFont());
              }

              contentEdit.setTypeface(typeface);

              contentFontIndex = selected.getFontId() - 1;
            }

            // The label is updated even when neither field has focus, in which case no typeface
            // changes.
            fontNameView.setText(selected.getFontName());

            dialog.dismiss();
          }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

            dialog.dismiss();
          }
        });

        fontDialog = mBuilder.create();

        fontDialog.show();
      }
    });

    if (diary != null) {

      //prefill the contents
      if (diary.getTitleBold() && diary.getTitleItalics()) {

        titleBold = true;
        titleItalic = true;

        //set bold italic
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
            titleFont.getBoldItalic());
        titleEdit.setTypeface(typeface);
      } else if (diary.getTitleBold()) {

        titleBold = true;
        titleItalic = false;

        //set bold
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), titleFont.getBold());
        titleEdit.setTypeface(typeface);
      } else if (diary.getTitleItalics()) {

        titleBold = false;
        titleItalic = true;

        //set italic
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), titleFont.getItalic());
        titleEdit.setTypeface(typeface);
      } else {

        titleBold = false;
        titleItalic = false;

        //set as normal
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), titleFont.getFont());
        titleEdit.setTypeface(typeface);
      }

      if (diary.getContentBold() && diary.getContentItalics()) {

        contentBold = true;
        contentItalic = true;

        //set bold italic
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
            contentFont.getBoldItalic());
        contentEdit.setTypeface(typeface);
      } else if (diary.getContentBold()) {

        contentBold = true;
        contentItalic = false;

        //set bold
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), contentFont.getBold());
        contentEdit.setTypeface(typeface);
      } else if (diary.getContentItalics()) {

        contentBold = false;
        contentItalic = true;

        //set italic
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), contentFont.getItalic());
        contentEdit.setTypeface(typeface);
      } else {

        contentBold = false;
        contentItalic = false;

        //set as normal
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), contentFont.getFont());
        contentEdit.setTypeface(typeface);
      }

      // colorPosition is reused for both colours, so it is set to the title value before
      // applyTitleColor and to the content value before applyContentColor. The swatch ends up
      // showing the content colour, and colorPosition keeps the content value as the picker's
      // starting point.
      colorPosition = diary.getIsTitleColored();
      applyTitleColor();

      colorPosition = diary.getIsContentColored();
      applyContentColor();

      titleEdit.setText(diary.getTitle());
      Log.d("ViewPage", "title is " + diary.getDiaryPageId());

      contentEdit.setText(diary.getDiaryContent());
      // Converts the stored font ids to list indexes; for example, an id of 1 gives index 0.
      contentFontIndex = diary.getFontIdContent() - 1;
      titleFontIndex = diary.getFontIdTitle() - 1;

      // The title's font name is shown first because the title is the last field to request focus
      // below.
      showFontName(fonts.get(titleFontIndex).getFontName(), titleFontIndex);

      // getFontSizePosition values index sizeLabels directly, so a stored position of 3 gives a
      // text size of 18.
      contentEdit.setTextSize(Float.parseFloat(sizeLabels.get(diary.getFontSizePositionContent())));
      titleEdit.setTextSize(Float.parseFloat(sizeLabels.get(diary.getFontSizePositionTitle())));

      //get size positions
      titleSizeIndex = diary.getFontSizePositionTitle();
      contentSizeIndex = diary.getFontSizePositionContent();

      //set spinner selector
      sizeSpinner.setSelection(diary.getFontSizePositionTitle());

      miscUtil = new MiscUtil(context);

      //send a call back to update the modified date
      listener.updateDate(miscUtil.formatDate(diary.getDateModified()));
    }

    // One listener for both fields. The switch updates the focus flag and the bold and italic
    // buttons for the field whose focus changed, and then the spinner, font name and colour swatch
    // are refreshed from the stored state of whichever field now has focus.
    View.OnFocusChangeListener editFocusedListener = new View.OnFocusChangeListener() {

      @Override
      public void onFocusChange(View v, boolean hasFocus) {

        switch (v.getId()) {

          case R.id.title:

            //toggle focus
            titleFocused = hasFocus;

            updateItalicButton(titleItalic);
            updateBoldButton(titleBold);
            break;

          case R.id.addContent:

            //toggle content focus
            contentFocused = hasFocus;

            updateBoldButton(contentBold);
            updateItalicButton(contentItalic);
        }

        if (titleFocused) {

          sizeSpinner.setSelection(titleSizeIndex);

          showFontName(fonts.get(titleFontIndex).getFontName(), titleFontIndex);

          // Reads the colour from the page rather than from colorPosition, because the picker
          // writes each field's choice into the page while colorPosition holds only the most
          // recent choice.
          applyColorSelection(diary.getIsTitleColored());
        }

        if (contentFocused) {

          sizeSpinner.setSelection(contentSizeIndex);

          showFontName(fonts.get(contentFontIndex).getFontName(), contentFontIndex);

          applyColorSelection(diary.getIsContentColored());
        }
      }
    };

    contentEdit.setOnFocusChangeListener(editFocusedListener);
    titleEdit.setOnFocusChangeListener(editFocusedListener);

    // Tapping the body explicitly asks the input method to show the keyboard for it.
    contentEdit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(contentEdit, InputMethodManager.SHOW_IMPLICIT);
      }
    });

    // Focus is requested for the content and then the title, so the focus listener runs and the
    // title ends up focused with the toolbar showing its state.
    contentEdit.requestFocus();
    titleEdit.requestFocus();

    // Re-applies both sizes from the stored indexes so each field shows its own size after the
    // focus changes above.
    contentEdit.setTextSize(Float.parseFloat(sizeLabels.get(contentSizeIndex)));
    titleEdit.setTextSize(Float.parseFloat(sizeLabels.get(titleSizeIndex)));

    return rootView;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only handles results for colorRequestCode.
    if (requestCode == colorRequestCode) {

      if (data != null) {

        // Falls back to position 4 when the result carries no selectedColorPosition.
        colorPosition = data.getIntExtra("selectedColorPosition", 4);

        if (data.getIntExtra("isFocused", 1) == 1) {

          applyTitleColor();
          diary.setIsTitleColored(colorPosition);
        } else {

          applyContentColor();
          diary.setIsContentColored(colorPosition);
        }
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Fails fast at attach time, so later calls to updateDate and updateDiary can assume the host
    // implements the callback.
    if (context instanceof ReplaceEditDiary) {
      listener = (ReplaceEditDiary) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement ReplaceEditDiary");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    //change text string name to NEXT
    menu.findItem(R.id.done).setTitle("NEXT");
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    boolean consumed = false;

    switch (item.getItemId()) {

      case R.id.done:

        // Hides the keyboard from the focused field; miscUtil is set in onCreateView, so this
        // handler relies on the view having been created.
        if (titleFocused) {

          miscUtil.hideKeyboard(titleEdit);
        } else {

          miscUtil.hideKeyboard(contentEdit);
        }

        diary.setDiaryContent(contentEdit.getText().toString());
        diary.setContentBold(contentBold);
        diary.setContentItalics(contentItalic);
        diary.setFontSizePositionContent(contentSizeIndex);
        diary.setFontSizePositionTitle(titleSizeIndex);
        diary.setTitle(titleEdit.getText().toString());
        diary.setTitleBold(titleBold);
        diary.setTitleItalics(titleItalic);

        //set font ids
        diary.setFontIdContent(fonts.get(contentFontIndex).getFontId());
        diary.setFontIdTitle(fonts.get(titleFontIndex).getFontId());

        //update the current diary
        listener.updateDiary(diary);

        // Hides this fragment's menu items once the page has been handed to the host, so done
        // cannot be pressed again while it stays on screen.
        setMenuVisibility(false);

        consumed = true;
        break;

      default:
        consumed = super.onOptionsItemSelected(item);

        break;
    }

    return consumed;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Drops the host reference so it is not held after detach.
    listener = null;
  }

  /**
   * Sets the label and, once the font dialog has been opened at least once, moves the adapter's
   * highlight to the same index so the next dialog shows that font as selected.
   */
  private void showFontName(String fontName, int index) {

    fontNameView.setText(fontName);

    //update selection
    if (fontAdapter != null) {

      fontAdapter.selectFont(index);
    }
  }

  /**
   * Opens a 4-column colour grid seeded with colorPosition. On OK, the chosen position is applied
   * to the title or the content, depending on the adapter's selection, and stored in the page.
   */
  private void showColorPicker() {

    AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
    LayoutInflater inflater = LayoutInflater.from(context);
    View view =
        inflater.inflate(R.layout.content_list_colors, null, false);

    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 4);

    // Mode 1 targets the title and mode 2 the content; mode 2 is used only when the content has
    // focus and the title does not.
    int mode = 1;

    //if only the content is focused
    if (!titleFocused && contentFocused) {

      mode = 2;
    }

    final ColorsListAdapter colorAdapter = new ColorsListAdapter(context, colorPosition, mode);
    recyclerView.setAdapter(colorAdapter);
    recyclerView.setLayoutManager(mLayoutManager);

    mBuilder.setView(view);

    mBuilder.setTitle(context.getString(R.string.title_activity_list_colors));

    mBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

        //set selected color
        colorPosition = colorAdapter.getSelectedId();

        //applying title color
        if (colorAdapter.getSelection() == 1) {
          applyTitleColor();

          diary.setIsTitleColored(colorPosition);
        } else {

          applyContentColor();

          diary.setIsContentColored(colorPosition);
        }
      }
    });

    mBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
      }
    });

    mBuilder.create().show();
  }

  /**
   * Colours the title text, the swatch and the colour button from colorPosition. Android M and
   * later use the two-argument getColor, and older versions use the one-argument form.
   */
  private void applyTitleColor() {

    DiaryFacade manager = new DiaryFacade(context);

    //applies the following color to the editText titles
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

      titleEdit.setTextColor(getResources().getColor(manager.getOptionValue(colorPosition),
          null));

      colorSelectedView.setBackgroundColor(getResources().getColor(manager.getOptionValue(colorPosition),
          null));

      colorButton.setTextColor(getResources().getColor(manager.getOptionValue(colorPosition),
          null));
    } else {

      titleEdit.setTextColor(getResources().getColor(manager.getOptionValue(colorPosition)));

      colorSelectedView.setBackgroundColor(getResources().getColor(manager.getOptionValue(colorPosition)));

      colorButton.setTextColor(getResources().getColor(manager.getOptionValue(colorPosition)));
    }
  }

  /**
   * Unlike applyTitleColor, this leaves the colour button's text colour unchanged and updates only
   * the content text and the swatch.
   */
  private void applyContentColor() {

    DiaryFacade manager = new DiaryFacade(context);

    //applies the following color to the editText content
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

      contentEdit.setTextColor(getResources().getColor(manager.getOptionValue(colorPosition),
          null));

      colorSelectedView.setBackgroundColor(getResources().getColor(manager.getOptionValue(colorPosition),
          null));
    } else {

      contentEdit.setTextColor(getResources().getColor(manager.getOptionValue(colorPosition)));

      colorSelectedView.setBackgroundColor(getResources().getColor(manager.getOptionValue(colorPosition)));
    }
  }

  /**
   * Flips bold while keeping italic. For example, bold italic becomes italic, bold becomes
   * regular, italic becomes bold italic and regular becomes bold; the typeface is reloaded from
   * the current title font's assets.
   */
  private void toggleTitleBold() {

    Typeface typeface;

    if (titleBold && titleItalic) {

      typeface = Typeface.createFromAsset(context.getAssets(),
          fonts.get(titleFontIndex).getItalic());
      titleEdit.setTypeface(typeface);

      titleBold = false;
    } else if (titleBold) {

      typeface = Typeface.createFromAsset(context.getAssets(),
          fonts.get(titleFontIndex).getFont());
      titleEdit.setTypeface(typeface);

      titleBold = false;
    } else if (titleItalic) {

      typeface = Typeface.createFromAsset(context.getAssets(),
          fonts.get(titleFontIndex).getBoldItalic());
      titleEdit.setTypeface(typeface);

      titleBold = true;
    } else {

      typeface = Typeface.createFromAsset(context.getAssets(),
          fonts.get(titleFontIndex).getBold());
      titleEdit.setTypeface(typeface);

      titleBold = true;
    }

    updateBoldButton(titleBold);
  }

  /**
   * Same four-way flip as toggleTitleBold, applied to the content field with its own font index
   * and flags.
   */
  private void toggleContentBold() {

    Typeface typeface;

    if (contentBold && contentItalic) {

      typeface = Typeface.createFromAsset(context.getAssets(),
          fonts.get(contentFontIndex).getItalic());

      contentEdit.setTypeface(typeface);
      contentBold = false;
    } else if (contentBold) {

      typeface = Typeface.createFromAsset(context.getAssets(),
          fonts.get(contentFontIndex).getFont());

      contentEdit.setTypeface(typeface);
      contentBold = false;
    } else if (contentItalic) {

      typeface = Typeface.createFromAsset(context.getAssets(),
          fonts.get(contentFontIndex).getBoldItalic());

      contentEdit.setTypeface(typeface);
      contentBold = true;
    } else {

      typeface = Typeface.createFromAsset(context.getAssets(),
          fonts.get(contentFontIndex).getBold());

      contentEdit.setTypeface(typeface);
      contentBold = true;
    }

    updateBoldButton(contentBold);
  }

  /**
   * Flips italic while keeping bold. For example, bold italic becomes bold, bold becomes bold
   * italic, italic becomes regular and regular becomes italic.
   */
  private void toggleTitleItalic() {

    Typeface typeface;

    if (titleBold && titleItalic) {

      typeface = Typeface.createFromAsset(context.getAssets(),
          fonts.get(titleFontIndex).getBold());
      titleEdit.setTypeface(typeface);

      titleItalic = false;
    } else if (titleBold) {

      typeface = Typeface.createFromAsset(context.getAssets(),
          fonts.get(titleFontIndex).getBoldItalic());
      titleEdit.setTypeface(typeface);

      titleItalic = true;
    } else if (titleItalic) {

      typeface = Typeface.createFromAsset(context.getAssets(),
          fonts.get(titleFontIndex).getFont());
      titleEdit.setTypeface(typeface);

      titleItalic = false;
    } else {

      typeface = Typeface.createFromAsset(context.getAssets(),
          fonts.get(titleFontIndex).getItalic());
      titleEdit.setTypeface(typeface);

      titleItalic = true;
    }

    updateItalicButton(titleItalic);
  }

  /**
   * Same four-way italic flip as toggleTitleItalic, applied to the content field.
   */
  private void toggleContentItalic() {

    Typeface typeface;

    if (contentBold && contentItalic) {

      typeface = Typeface.createFromAsset(context.getAssets(),
          fonts.get(contentFontIndex).getBold());

      contentEdit.setTypeface(typeface);
      contentItalic = false;
    } else if (contentBold) {

      typeface = Typeface.createFromAsset(context.getAssets(),
          fonts.get(contentFontIndex).getBoldItalic());

      contentEdit.setTypeface(typeface);
      contentItalic = true;
    } else if (contentItalic) {

      typeface = Typeface.createFromAsset(context.getAssets(),
          fonts.get(contentFontIndex).getFont());

      contentEdit.setTypeface(typeface);
      contentItalic = false;
    } else {

      typeface = Typeface.createFromAsset(context.getAssets(),
          fonts.get(contentFontIndex).getItalic());

      contentEdit.setTypeface(typeface);
      contentItalic = true;
    }

    updateItalicButton(contentItalic);
  }

  /**
   * Shows the italic button in black when italic is on and in the secondary text colour when it is
   * off.
   */
  private void updateItalicButton(boolean italicState) {

    if (italicState) {

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

        italicButton.setTextColor(context.getResources().getColor(R.color.black, null));
      } else {

        italicButton.setTextColor(context.getResources().getColor(R.color.black));
      }
    } else {

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

        italicButton.setTextColor(context.getResources().getColor(R.color.textColorSecondary, null));
      } else {

        italicButton.setTextColor(context.getResources().getColor(R.color.textColorSecondary));
      }
    }
  }

  /**
   * The bold button follows the same black and secondary colour rule as the italic button.
   */
  private void updateBoldButton(boolean state) {

    //update state of bold button
    if (state) {

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

        boldButton.setTextColor(context.getResources().getColor(R.color.black, null));
      } else {

        boldButton.setTextColor(context.getResources().getColor(R.color.black));
      }
    } else {

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

        boldButton.setTextColor(context.getResources()
            .getColor(R.color.textColorSecondary, null));
      } else {

        boldButton.setTextColor(context.getResources().getColor(R.color.textColorSecondary));
      }
    }
  }

  /**
   * Paints the swatch and the colour button from a given colour position, rather than from
   * colorPosition, so a focus change can show a field's saved colour without changing the shared
   * position.
   */
  private void applyColorSelection(int selection) {

    //update state of color selection button
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

      colorSelectedView.setBackgroundColor(
          getResources().getColor(diaryManager.getOptionValue(selection), null));

      colorButton.setTextColor(
          getResources().getColor(diaryManager.getOptionValue(selection), null));
    } else {

      colorSelectedView.setBackgroundColor(
          getResources().getColor(diaryManager.getOptionValue(selection)));

      colorButton.setTextColor(
          getResources().getColor(diaryManager.getOptionValue(selection)));
    }
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {

      case R.id.colorSelection:

        showColorPicker();

        break;

      case R.id.italicText:

        // Like the bold button, it applies to the content field whenever the title is not focused.
        if (titleFocused) {

          toggleTitleItalic();
        } else {

          toggleContentItalic();
        }

        break;

      case R.id.boldText:

        if (titleFocused) {

          toggleTitleBold();
        } else {

          toggleContentBold();
        }

        break;
    }
  }

  /**
   * Callbacks the host activity implements: updateDiary receives the edited page on done, and
   * updateDate receives the formatted last-modified date once the page loads.
   */
  public interface ReplaceEditDiary {

    void updateDiary(DiaryPage diaryPage);
    void updateDate(String date);
  }
}
