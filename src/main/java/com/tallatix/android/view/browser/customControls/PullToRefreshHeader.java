/*
 * The header view that PullToRefreshBase shows above its content. It keeps the pull, release and
 * refreshing texts and shows whichever one the base asks for. It runs a frame animation on the
 * arrow image, and applyTheme can switch its colours and animation between night and light sets.
 * When resetLabels hits AndroidRuntimeException, it falls back to ShowPullLabelRunnable.
 */
package com.tallatix.android.view.browser.customControls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.fenshu.R;

public class PullToRefreshHeader extends FrameLayout {

	static  final int SCROLL_DURATION = 150;
	public final TextView titleView;
	public final TextView lastUpdatedView;

	final ImageView arrowImage;
	private AnimationDrawable loadingAnimation;

	private String releaseLabel;
	/**
	 * Package-private so that ShowPullLabelRunnable can read it.
	 */
	String pullLabel;
	private String refreshingLabel;

	private View headerSepLine ;

	/**
	 * The arrow image's background in the inflated layout must be an AnimationDrawable or the cast
	 * fails. The animation starts at once, and the last-updated line stays hidden until
	 * setLastUpdated is given a non-null value.
	 */
	public PullToRefreshHeader(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
		super(context);
		ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
		headerSepLine = root.findViewById(R.id.header_sep_line) ;
		titleView = (TextView) root.findViewById(R.id.pull_to_refresh_text);
		lastUpdatedView = (TextView) root.findViewById(R.id.pull_to_refresh_update_time);
		arrowImage = (ImageView) root.findViewById(R.id.pull_to_refresh_image);
		loadingAnimation = (AnimationDrawable) arrowImage.getBackground() ;
		loadingAnimation.start() ;

		this.releaseLabel = releaseLabel;
		this.pullLabel = pullLabel;
		this.refreshingLabel = refreshingLabel;
		
		lastUpdatedView.setVisibility(View.GONE);
		
		setBackgroundResource(R.color.book_order_color_btntext);
	}

	public void resetLabels() {
		try {
			titleView.setText(pullLabel);
			arrowImage.setVisibility(View.VISIBLE);
		} catch(AndroidRuntimeException e) {
			try {
				// Posting runs the same two steps later on the view's own thread.
				post(new ShowPullLabelRunnable(this));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public void showReleaseLabel() {
		titleView.setText(releaseLabel);
	}

	public void setLastUpdated(String lastUpdated) {
		// Null hides the line; any other value shows it after a fixed prefix.
		if (null == lastUpdated) {
			lastUpdatedView.setVisibility(View.GONE);
		} else {
			lastUpdatedView.setVisibility(View.VISIBLE);
			lastUpdatedView.setText("最后更新：" + lastUpdated);
		}
	}

	/**
	 * Only stores the text. The setters for all three labels leave the shown title unchanged until
	 * the matching show method or resetLabels runs.
	 */
	public void setPullLabel(String pullLabel) {
		this.pullLabel = pullLabel;
	}

	public void showRefreshingLabel() {
		titleView.setText(refreshingLabel);
	}

	public void setRefreshingLabel(String refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(String releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	public void showPullLabel() {
		titleView.setText(pullLabel);
	}


	public void setTextColor(int color) {
		this.titleView.setTextColor(color);
	}

	/**
	 * Each branch sets a new AnimationDrawable as the arrow background and starts it again,
	 * because the old animation belongs to the replaced drawable. Only the night branch recolours
	 * the last-updated text, so switching back to light leaves that colour as it was.
	 */
	public void applyTheme(int templateType) {
		// 6 selects the night theme
		if (6 == templateType) {
			this.lastUpdatedView.setTextColor(Color.parseColor("#726663"));
			this.setTextColor(Color.parseColor("#6E4940"));
			arrowImage.setBackgroundResource(R.drawable.anim_pulltorefresh_loading_animal_night) ;
			loadingAnimation = (AnimationDrawable) arrowImage.getBackground() ;
			loadingAnimation.start() ;

			headerSepLine.setBackgroundColor(getResources().getColor(R.color.comment_detail_sep_night_background));

			this.setBackgroundResource(R.color.comment_background_night);
		} else {
			this.setTextColor(Color.parseColor("#A56C5A"));

			arrowImage.setBackgroundResource(R.drawable.anim_pulltorefresh_loading_animal) ;
			loadingAnimation = (AnimationDrawable) arrowImage.getBackground() ;
			loadingAnimation.start() ;

			headerSepLine.setBackgroundColor(getResources().getColor(R.color.comment_detail_sep_light_background));
			this.setBackgroundResource(R.color.comment_background_light) ;
		}
	}

}
