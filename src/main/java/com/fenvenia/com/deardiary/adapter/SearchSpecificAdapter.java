/*
 * Shows one list of matched pages under a single full-span heading whose text is TITLE when
 * resultsType is 1 and DESCRIPTION for any other value. Row 0 is the heading and row n shows pages
 * index n-1, so getItemCount, getItemViewType and bindRow all shift by one. getItemViewType picks
 * the images layout for pages that have images and the text layout otherwise, and bindRow binds
 * colors, fonts, text and click handlers that open ViewDiaryPageActivity with the page id.
 * updateResults swaps the data and heading, and clearResults leaves only the heading.
 */
package com.fenvenia.com.deardiary.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.squareup.picasso.Picasso;
import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.model.DiaryPage;
import com.fenvenia.com.deardiary.model.FontStyle;
import com.fenvenia.com.deardiary.mainDiary.DiaryFacade;
import com.fenvenia.com.deardiary.mainDiary.ViewDiaryPageActivity;

import java.io.File;
import java.util.ArrayList;

public class SearchSpecificAdapter extends RecyclerView.Adapter {
	private final String logTag = "SearchListSpecificRecyclerViewAdapter";
	ArrayList<DiaryPage> pages;
	String query;
	String headingText;
	Context context;
	/**
	 * Written by bindRow for the row being bound and read by the rest of that same bind.
	 */
	private DiaryPage currentPage;

	public SearchSpecificAdapter(Context context, ArrayList<DiaryPage> pages, int resultsType, String query) {
        this.context = context;
		this.pages = pages;
		this.query = query;
		if (resultsType == 1) {
			this.headingText = "TITLE";
		} else {
			this.headingText = "DESCRIPTION";
		}
		this.fontRepository = new DiaryFacade(context);
		this.fonts = fontRepository.getFonts();
    }

    public class SearchSpecificViewHolder extends RecyclerView.ViewHolder {
        TextView headingView;
        ViewFlipper imageFlipper;
        TextView titleView;
        TextView contentView;
		LinearLayout mainLayout;

        public SearchSpecificViewHolder(View itemView){
            super(itemView);
            this.headingView = (TextView) itemView.findViewById(R.id.heading);
            this.imageFlipper = (ViewFlipper) itemView.findViewById(R.id.imageFlipper);
            this.titleView = (TextView) itemView.findViewById(R.id.name);
            this.contentView = (TextView) itemView.findViewById(R.id.content);
			this.mainLayout = (LinearLayout) itemView.findViewById(R.id.mainLayout);
        }
    }

	@Override
	public int getItemCount() {
		// The heading row is always present, so an empty list gives a count of 1 and three pages
		// give 4.
		return pages.size() + 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindRow((SearchSpecificViewHolder) holder, position);
	}

	@Override
	public int getItemViewType(int i) {
		int viewType = 0; //0 - heading, 1 - text with image, 2 - text
		if (i == 0) {
			viewType = 0;
		} else {
			// Row i shows pages index i - 1; a page with at least one image gets type 1 and the
			// images layout.
			if (pages.get(i - 1).getImageList().size() > 0) {
				viewType = 1;
			} else {
				viewType = 2;
			}
		}
		return  viewType;
	}

	public SearchSpecificViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View itemView;
		if (viewType==0) {
			itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.diary_pages_list_item_heading, parent, false);
		} else if (viewType==1){
			itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.diary_pages_images_list_item, parent, false);
		} else {
			itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.diary_pages_text_list_item, parent, false);
		}
		return new SearchSpecificViewHolder(itemView);
	}

	public void bindRow(final SearchSpecificViewHolder holder, int position) {
        if (position == 0) {
			// The cast requires a StaggeredGridLayoutManager; the heading spans all columns while
			// page rows below stay in one.
			StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
			layoutParams.setFullSpan(true);
            holder.headingView.setText(headingText);
        } else {
			StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
			layoutParams.setFullSpan(false);
			// Colors, fonts and text below are all taken from this position-based page.
			currentPage = pages.get(position - 1);
			// The page is looked up from holder.getAdapterPosition() when clicked, so the list is read as it stands
			// then.
			View.OnClickListener clickListener =  new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, ViewDiaryPageActivity.class);
					i.putExtra("diaryId", pages.get(holder.getAdapterPosition() - 1).getDiaryPageId());
					context.startActivity(i);
				}
			};
			// Slides are loaded, and the flipper made clickable, only when holder.getItemViewType() is 1.
			if (holder.getItemViewType() == 1) {
				loadImages(holder.imageFlipper, currentPage.getImageList());
				// The flipper also gets the click handler, so tapping a slide opens the page just
				// as tapping the title or layout does.
				holder.imageFlipper.setOnClickListener(clickListener);
			}
			// API 23 and later use the theme-aware getColor overload; the value from
			// getOptionValue is passed as a color resource id.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				holder.titleView.setTextColor(this.context.getResources().getColor(fontRepository.getOptionValue(currentPage.getIsTitleColored()), null));
				holder.contentView.setTextColor(this.context.getResources().getColor(fontRepository.getOptionValue(currentPage.getIsContentColored()), null));
			} else {
				holder.titleView.setTextColor(this.context.getResources().getColor(fontRepository.getOptionValue(currentPage.getIsTitleColored())));
				holder.contentView.setTextColor(this.context.getResources().getColor(fontRepository.getOptionValue(currentPage.getIsContentColored())));
			}
			this.applyTitleFont(holder.titleView, this.currentPage);
			this.applyContentFont(holder.contentView, this.currentPage);
			holder.titleView.setOnClickListener(clickListener);
			holder.mainLayout.setOnClickListener(clickListener);
			holder.titleView.setText(currentPage.getTitle());
			holder.contentView.setText(currentPage.getDiaryContent());
        }
	}

	private DiaryFacade fontRepository;
	/**
	 * Loaded once in the constructor from fontRepository; findFont searches only this list.
	 */
	ArrayList<FontStyle> fonts;

	/**
	 * Adds one 300 by 300 center-cropped Picasso slide per local path and starts a 3000 ms
	 * rotation only when there are two or more; context must be an Activity for the inflater cast.
	 */
	private void loadImages(ViewFlipper flipper, ArrayList<String> imagePaths) {
		// a recycled holder still holds the slides of the page it showed before
		flipper.removeAllViews();
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		for (String path : imagePaths) {
			View imageSlide = inflater.inflate(R.layout.image_slide_show, null);

			ImageView image = (ImageView) imageSlide.findViewById(R.id.image);
			Picasso.with(context).load(new File(path)).resize(300, 300).centerCrop().into(image);

			flipper.addView(imageSlide);
		}
		if (imagePaths.size() > 1) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_to_left));

			flipper.setAutoStart(true);

			flipper.setFlipInterval(3000);
			flipper.startFlipping();
		}
	}

	/**
	 * Takes the bold-italic, bold, italic or plain asset of the title font, checking the
	 * both-flags case first.
	 */
	private void applyTitleFont(TextView view, DiaryPage page) {
		if (page.getTitleBold() && page.getTitleItalics()) {
			view.setTypeface(Typeface.createFromAsset(context.getAssets(), findFont(page.getFontIdTitle()).getBoldItalic()));
		} else if (page.getTitleBold()) {
			view.setTypeface(Typeface.createFromAsset(context.getAssets(), findFont(page.getFontIdTitle()).getBold()));
		} else if (page.getTitleItalics()) {
			view.setTypeface(Typeface.createFromAsset(context.getAssets(), findFont(page.getFontIdTitle()).getItalic()));
		} else {
			view.setTypeface(Typeface.createFromAsset(context.getAssets(), findFont(page.getFontIdTitle()).getFont()));
		}
	}

	/**
	 * Same four-way choice for the content font id and the content flags.
	 */
	private void applyContentFont(TextView view, DiaryPage page) {
		if (page.getContentBold() && page.getContentItalics()) {
			view.setTypeface(Typeface.createFromAsset(context.getAssets(), findFont(page.getFontIdContent()).getBoldItalic()));
		} else if (page.getContentBold()) {
			view.setTypeface(Typeface.createFromAsset(context.getAssets(), findFont(page.getFontIdContent()).getBold()));
		} else if (page.getContentItalics()) {
			view.setTypeface(Typeface.createFromAsset(context.getAssets(), findFont(page.getFontIdContent()).getItalic()));
		} else {
			view.setTypeface(Typeface.createFromAsset(context.getAssets(), findFont(page.getFontIdContent()).getFont()));
		}
	}

	/**
	 * Unmatched ids fall back to the first font; an empty list makes get(0) throw
	 * IndexOutOfBoundsException.
	 */
	private FontStyle findFont(int id) {
		for (FontStyle fontStyle : fonts) {
			if (fontStyle.getFontId() == id) {
				return fontStyle;
			}
		}
		return this.fonts.get(0);
	}

	/**
	 * Empties and refills the list object given to the constructor, so the caller's list changes
	 * too; passing that same list back leaves it empty, because clear() runs before addAll.
	 */
	public void updateResults(ArrayList<DiaryPage> pages, int resultsType, String query) {
		this.pages.clear();
		this.pages.addAll(pages);
		this.query = query;
		if (resultsType == 1) {
			this.headingText = "TITLE";
		} else {
			this.headingText = "DESCRIPTION";
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Keeps the heading text, so getItemCount returns 1 and only the heading remains.
	 */
	public void clearResults() {
		this.pages.clear();
		this.notifyDataSetChanged();
	}

}
