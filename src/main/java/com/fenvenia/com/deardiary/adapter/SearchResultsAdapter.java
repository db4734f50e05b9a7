/*
 * Shows search results in a two-section staggered grid: a title heading, the pages matched by
 * title, a description heading, then the pages matched by description, with a no-results row in
 * place of an empty section. getItemCount, getItemViewType and bindRow each compute the same row
 * layout from the sizes of titleMatches and descriptionMatches, so a change to one must be matched
 * in the other two. onCreateViewHolder picks a heading, image or text layout from the view type,
 * and bindRow fills it through bindPage, the font helpers and setHeadingColor. Headings with more
 * results pending call back into the hosting SearchActivity through loadMore, and updateResults or
 * clearResults swap the data and redraw.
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
import com.fenvenia.com.deardiary.mainDiary.search.SearchActivity;
import com.fenvenia.com.deardiary.util.MiscUtil;

import java.io.File;
import java.util.ArrayList;

public class SearchResultsAdapter extends RecyclerView.Adapter {
	private String logTag = "SearchListRecyclerViewAdapter";
	ArrayList<DiaryPage> titleMatches;
	ArrayList<DiaryPage> descriptionMatches;
	/**
	 * Kept only to be passed back to SearchActivity.showResults when a heading asks for more
	 * results.
	 */
	String query;
	Context context;
	/**
	 * Set by the constructor and updateResults; when true, the matching heading gets the
	 * tap-to-load-more suffix and a click handler.
	 */
	boolean descriptionHasMore;
	boolean titleHasMore;
	/**
	 * Scratch field written by bindPage for the row being bound; it holds no meaning between
	 * binds.
	 */
	DiaryPage currentPage;
	MiscUtil resources;

    public SearchResultsAdapter(Context context, ArrayList<DiaryPage> titles, ArrayList<DiaryPage> descriptions, String query, boolean moreTitle, boolean moreDescription) {
        this.context = context;
		this.titleMatches = titles;
		this.descriptionMatches = descriptions;
		this.query = query;
		this.descriptionHasMore = moreDescription;
		this.titleHasMore = moreTitle;
		this.resources = new MiscUtil(context);
		this.fontRepository = new DiaryFacade(context);
		this.fonts = fontRepository.getFonts();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView headingView;
        ViewFlipper imageFlipper;
        TextView titleView;
        TextView contentView;
		LinearLayout mainLayout;

        public SearchViewHolder(View itemView){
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
		int number = 0;
		// Worked counts: 2 title and 3 description matches give 2+3+2 = 7 rows (two headings plus
		// five pages); 2 title matches alone give 2+3 = 5 (two headings, two pages, one no-results
		// row); no matches at all give 4 (two headings, two no-results rows).
		if (this.titleMatches.size() > 0 && this.descriptionMatches.size() > 0) {
			number = titleMatches.size() + descriptionMatches.size() + 2;
		} else if (this.titleMatches.size() > 0) {
			number = titleMatches.size() + 3;
		} else if (this.descriptionMatches.size() > 0) {
			number = descriptionMatches.size() + 3;
		} else {
			number = 4;
		}
		return number;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindRow((SearchViewHolder) holder, position);
	}

	@Override
	public int getItemViewType(int i) {
		int viewType = i; //0 - heading, 1 - page with images, 2 - no results row, 3 - text page
		// Row layout when titleMatches is not empty, with t its size: 0 title heading, 1..t title
		// pages, t+1 description heading, then either description pages from t+2 or one no-results
		// row at t+2.
		if (i == 0) {
			viewType = 0;
		} else if (titleMatches.size() > 0) {
			if (i <= this.titleMatches.size()) {
				if (titleMatches.get(i-1).getImageList().size() > 0) {
					viewType = 1;
				} else {
					viewType = 3;
				}
			} else if (i == titleMatches.size() + 1) {
				viewType = 0;
			} else if (descriptionMatches.size() <= 0 && i == titleMatches.size() + 2) {
				viewType = 2;
			} else if (descriptionMatches.size() > 0) {
				// Description pages start at row t+2, so with t = 2 row 4 reads descriptionMatches
				// index 0.
				if (descriptionMatches.get(i-(titleMatches.size()+2)).getImageList().size() > 0) {
					viewType = 1;
				} else {
					viewType = 3;
				}
			}
		} else if (titleMatches.size() <= 0) {
			// With no title matches the layout is fixed: 0 title heading, 1 no-results row, 2
			// description heading, then description pages from row 3 or a no-results row at 3.
			if (i == 1) {
				viewType = 2;
			} else if (i == 2) {
				viewType = 0;
			} else if (descriptionMatches.size() <= 0 && i == titleMatches.size() + 3) {
				viewType = 2;
			} else if (descriptionMatches.size() > 0) {
				if (descriptionMatches.get(i-3).getImageList().size() > 0) {
					viewType = 1;
				} else {
					viewType = 3;
				}
			}
		}
		return  viewType;
	}

	public SearchViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View itemView;
		// The no-results row (type 2) reuses the heading layout; only its text and color differ.
		if (viewType==0||viewType==2) {
			itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.diary_pages_list_item_heading, parent, false);
		} else if (viewType==1){
			itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.diary_pages_images_list_item, parent, false);
		} else {
			itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.diary_pages_text_list_item, parent, false);
		}
		return new SearchViewHolder(itemView);
	}

	public void bindRow(final SearchViewHolder holder, int position) {
		if (position == 0) {
			String label = resources.getStringResource(R.string.title);
			// A holder can be recycled, so the else branch clears any load-more listener a
			// previous bind left on this heading view.
			if (this.titleHasMore) {
				label = label + resources.getStringResource(R.string.tap_to_load_more);
				holder.headingView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadMore(holder);
					}
				});
			} else {
				holder.headingView.setOnClickListener(null);
			}
			holder.headingView.setText(label);
			this.setHeadingColor(holder, R.color.dividerColor);
			// The cast requires the RecyclerView to use a StaggeredGridLayoutManager; full span
			// stretches the heading across all columns, while page rows set it false to stay in
			// one column.
			StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
			layoutParams.setFullSpan(true);
		} else if (titleMatches.size() > 0) {
			if (position <= titleMatches.size()) {
				// bindPage is given the list index, one less than the row because row 0 is the
				// title heading.
				bindPage(holder, position-1, 1);
				View.OnClickListener clickListener =  new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The page is looked up from holder.getAdapterPosition() when the row is clicked, not
						// captured at bind time, so the list is read as it stands then.
						Intent i = new Intent(context, ViewDiaryPageActivity.class);
						i.putExtra("diaryId", titleMatches.get(holder.getAdapterPosition() - 1).getDiaryPageId());
						context.startActivity(i);
					}
				};
				holder.mainLayout.setOnClickListener(clickListener);
				holder.titleView.setOnClickListener(clickListener);
				// API 23 and later use the getColor overload that takes a theme (null here); older
				// levels use the single-argument form.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// The value fontRepository.getOptionValue returns for the page's colored flag
					// is passed to getColor, so it must be a color resource id.
					holder.titleView.setTextColor(this.context.getResources().getColor(fontRepository.getOptionValue(titleMatches.get(holder.getAdapterPosition() - 1).getIsTitleColored()), null));
					holder.contentView.setTextColor(this.context.getResources().getColor(fontRepository.getOptionValue(titleMatches.get(holder.getAdapterPosition() - 1).getIsContentColored()), null));
				} else {
					holder.titleView.setTextColor(this.context.getResources().getColor(fontRepository.getOptionValue(titleMatches.get(holder.getAdapterPosition() - 1).getIsTitleColored())));
					holder.contentView.setTextColor(this.context.getResources().getColor(fontRepository.getOptionValue(titleMatches.get(holder.getAdapterPosition() - 1).getIsContentColored())));
				}
				this.applyTitleFont(holder.titleView, this.titleMatches.get(holder.getAdapterPosition() - 1));
				this.applyContentFont(holder.contentView, this.titleMatches.get(holder.getAdapterPosition() - 1));
				StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
				layoutParams.setFullSpan(false);
			} else if (position == titleMatches.size() + 1) {
				// Description heading at row t+1, shown right after the title pages.
				String label = resources.getStringResource(R.string.description);
				if (descriptionHasMore) {
					label = label +  resources.getStringResource(R.string.tap_to_load_more);
					holder.headingView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadMore(holder);
						}
					});
				}
				holder.headingView.setText(label);
				setHeadingColor(holder, R.color.dividerColor);
				StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
				layoutParams.setFullSpan(true);
			} else if (descriptionMatches.size() <= 0) {
				// Reached only at row t+2 when descriptionMatches is empty; textColorPrimary sets
				// it apart from the divider-colored headings.
				holder.headingView.setText(resources.getStringResource(R.string.zero_result_found));
				this.setHeadingColor(holder, R.color.textColorPrimary);
				StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
				layoutParams.setFullSpan(true);
			} else if (descriptionMatches.size() > 0) {
				// Description pages are offset by t+2 rows: the title heading, t title pages and
				// the description heading come first.
				bindPage(holder, position-(titleMatches.size()+2), 2);
				View.OnClickListener clickListener =  new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context, ViewDiaryPageActivity.class);
						i.putExtra("diaryId", descriptionMatches.get(holder.getAdapterPosition() - (titleMatches.size()+2)).getDiaryPageId());
						context.startActivity(i);
					}
				};
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					holder.titleView.setTextColor(this.context.getResources().getColor(fontRepository.getOptionValue(descriptionMatches.get(holder.getAdapterPosition() - (titleMatches.size()+2)).getIsTitleColored()), null));
					holder.contentView.setTextColor(this.context.getResources().getColor(fontRepository.getOptionValue(descriptionMatches.get(holder.getAdapterPosition() - (titleMatches.size()+2)).getIsContentColored()), null));
				} else {
					holder.titleView.setTextColor(this.context.getResources().getColor(fontRepository.getOptionValue(descriptionMatches.get(holder.getAdapterPosition() - (titleMatches.size()+2)).getIsTitleColored())));
					holder.contentView.setTextColor(this.context.getResources().getColor(fontRepository.getOptionValue(descriptionMatches.get(holder.getAdapterPosition() - (titleMatches.size()+2)).getIsContentColored())));
				}
				this.applyTitleFont(holder.titleView, this.descriptionMatches.get(holder.getAdapterPosition() - (titleMatches.size()+2)));
				this.applyContentFont(holder.contentView, this.descriptionMatches.get(holder.getAdapterPosition() - (titleMatches.size()+2)));
				holder.mainLayout.setOnClickListener(clickListener);
				holder.titleView.setOnClickListener(clickListener);
				StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
				layoutParams.setFullSpan(false);
			}
		} else if (titleMatches.size() <= 0) {
			// With no title matches, row 1 is the no-results row under the title heading.
			if (position == 1) {
				holder.headingView.setText(resources.getStringResource(R.string.zero_result_found));
				this.setHeadingColor(holder, R.color.textColorPrimary);
				StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
				layoutParams.setFullSpan(true);
			} else if (position == 2) {
				// Row 2 is the description heading when titleMatches is empty.
				String label = resources.getStringResource(R.string.description);
				if (descriptionHasMore) {
					label = label +  resources.getStringResource(R.string.tap_to_load_more);
					holder.headingView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadMore(holder);
						}
					});
				}
				holder.headingView.setText(label);
				setHeadingColor(holder, R.color.dividerColor);
				StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
				layoutParams.setFullSpan(true);
			} else if (descriptionMatches.size() <= 0) {
				holder.headingView.setText(resources.getStringResource(R.string.zero_result_found));
				this.setHeadingColor(holder, R.color.textColorPrimary);
				StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
				layoutParams.setFullSpan(true);
			} else if (descriptionMatches.size() > 0) {
				// Row 3 is the first description page here, so the list index is position - 3.
				bindPage(holder, position-3, 2);
				View.OnClickListener clickListener =  new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context, ViewDiaryPageActivity.class);
						i.putExtra("diaryId", descriptionMatches.get(holder.getAdapterPosition() - 3).getDiaryPageId());
						context.startActivity(i);
					}
				};
				holder.mainLayout.setOnClickListener(clickListener);
				holder.titleView.setOnClickListener(clickListener);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					holder.titleView.setTextColor(this.context.getResources().getColor(fontRepository.getOptionValue(descriptionMatches.get(holder.getAdapterPosition() - 3).getIsTitleColored()), null));
					holder.contentView.setTextColor(this.context.getResources().getColor(fontRepository.getOptionValue(descriptionMatches.get(holder.getAdapterPosition() - 3).getIsContentColored()), null));
				} else {
					holder.titleView.setTextColor(this.context.getResources().getColor(fontRepository.getOptionValue(descriptionMatches.get(holder.getAdapterPosition() - 3).getIsTitleColored())));
					holder.contentView.setTextColor(this.context.getResources().getColor(fontRepository.getOptionValue(descriptionMatches.get(holder.getAdapterPosition() - 3).getIsContentColored())));
				}
				this.applyTitleFont(holder.titleView, this.descriptionMatches.get(holder.getAdapterPosition() - 3));
				this.applyContentFont(holder.contentView, this.descriptionMatches.get(holder.getAdapterPosition() - 3));
				StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
				layoutParams.setFullSpan(false);
			}
		}
	}

	/**
	 * Created in the constructor; it supplies both the font list and the color resources for each
	 * page's colored flags.
	 */
	private DiaryFacade fontRepository;
	/**
	 * Loaded once in the constructor; findFont searches only this list, so fonts added later are
	 * not seen by this adapter.
	 */
	private final ArrayList<FontStyle> fonts;

	/**
	 * Picks the theme-aware getColor on API 23 and later and the older single-argument form below
	 * that.
	 */
	private void setHeadingColor(SearchViewHolder holder, int colorId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			holder.headingView.setTextColor(this.context.getResources().getColor(colorId, null));
		} else {
			holder.headingView.setTextColor(this.context.getResources().getColor(colorId));
		}
	}

	/**
	 * type 1 reads titleMatches and any other value reads descriptionMatches, at the given list
	 * index, and stores the page in currentPage before filling the views.
	 */
	private void bindPage(final SearchViewHolder holder, int position, int type) {
		if (type == 1) {
			currentPage = titleMatches.get(position);
		} else {
			currentPage = descriptionMatches.get(position);
		}
		// Same test getItemViewType uses to choose the images layout, so slides are loaded only
		// into holders inflated from that layout.
		if (currentPage.getImageList().size() > 0) {
			loadImages(holder.imageFlipper, currentPage.getImageList());
		}
		holder.titleView.setText(currentPage.getTitle());
		holder.contentView.setText(currentPage.getDiaryContent());
	}

	/**
	 * Fills the flipper with one slide per path, each decoded by Picasso from a local File at 300
	 * by 300 with center crop.
	 */
	private void loadImages(ViewFlipper flipper, ArrayList<String> imagePaths) {
		// a recycled holder still holds the slides of the page it showed before
		flipper.removeAllViews();
		// Requires context to be an Activity, or this cast throws ClassCastException.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		for (String path : imagePaths) {
			View imageSlide = inflater.inflate(R.layout.image_slide_show, null);

			ImageView image = (ImageView) imageSlide.findViewById(R.id.image);
			Picasso.with(context).load(new File(path)).resize(300, 300).centerCrop().into(image);

			flipper.addView(imageSlide);
		}
		// A single image is shown without animation or automatic flipping; two or more images
		// rotate every 3000 ms, sliding in from the right.
		if (imagePaths.size() > 1) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_to_left));

			flipper.setAutoStart(true);

			flipper.setFlipInterval(3000);
			flipper.startFlipping();
		}
	}

	/**
	 * Chooses one of four asset paths from the page's title font: bold italic when both flags are
	 * set, then bold, then italic, else the plain font.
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
	 * Same choice as applyTitleFont, driven by the content font id and the content bold and italic
	 * flags.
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
	 * Linear search by id; an id with no match falls back to the first font, and an empty fonts
	 * list makes get(0) throw IndexOutOfBoundsException.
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
	 * Refills the list objects this adapter already holds, which are the ones passed to the
	 * constructor, so the caller's lists change too; if titles or descriptions is the very list
	 * held here, clear() empties it before addAll copies anything.
	 */
	public void updateResults(ArrayList<DiaryPage> titles, ArrayList<DiaryPage> descriptions, String query, boolean moreTitle, boolean moreDescription) {
		titleMatches.clear();
		descriptionMatches.clear();
		titleMatches.addAll(titles);
		descriptionMatches.addAll(descriptions);
		this.query = query;
		this.descriptionHasMore = moreDescription;
		this.titleHasMore = moreTitle;
		this.notifyDataSetChanged();
	}

	/**
	 * Leaves query and both has-more flags as they were; with both lists empty getItemCount
	 * returns 4, so the two headings and two no-results rows still show.
	 */
	public void clearResults() {
		titleMatches.clear();
		descriptionMatches.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * context must be a SearchActivity, or the cast throws. Kind 1 is requested when holder.getAdapterPosition() is
	 * 0, and kind 2 otherwise.
	 */
	private void loadMore(SearchViewHolder holder) {
		// Only the title heading sits at row 0; the description heading sits at
		// titleMatches.size() + 1 or at 2, so it always asks for kind 2.
		if (holder.getAdapterPosition()==0) {
			((SearchActivity)context).showResults(context, 1, query);
		} else {
			((SearchActivity)context).showResults(context, 2, query);
		}
	}
}
