/*
 * Builds a self-rendered native ad view for one loaded GDT ad and forwards the SDK's events to an
 * SGAdsListener. The constructor inflates the layout from the proxy's current activity and caches
 * its child views. getAdView then fills text and images by pattern type, registers the event
 * listener, binds a media view for video ads, binds the clickable views and returns the container.
 * Button labels follow the ad's app status and are refreshed whenever the SDK reports a status
 * change. getCloseView looks up the close image in that same inflated container.
 */
package com.tencent.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.soulgame.sgsdkproject.sgtool.SGLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.proxy.SGAdsProxy;

public class NativeUnifiedADViewHelper {

	private NativeUnifiedADData ad;
	/**
	 * May be null; every callback checks it before use, so events are then dropped silently.
	 */
	private SGAdsListener sgAdsListener;
	private NativeAdContainer mContainer;
	/**
	 * Loads remote images and sets texts on the container's views; created against the proxy's
	 * activity in initView.
	 */
	private AQuery mAQuery = null;
	private MediaView mMediaView;
	private Button mCTAButton;
	private Button mDownloadButton;
	private Button mConversionButton;
	private ImageView mCloseNative;
	private ImageView mImagePoster;
	
	/**
	 * Views are inflated right away, so SGAdsProxy must already hold an activity when an instance
	 * is created.
	 */
	public NativeUnifiedADViewHelper(NativeUnifiedADData ad, SGAdsListener listener){
		this.ad = ad;
		this.sgAdsListener = listener;
		initView();
	}
	
	private void initView(){
		Activity activity = SGAdsProxy.getInstance().getActivity();
		mAQuery = new AQuery(SGAdsProxy.getInstance().getActivity());
		// Inflated with a null parent, so the container is not attached to anything until the
		// caller adds the view returned by getAdView.
		mContainer = (NativeAdContainer) activity.getLayoutInflater().inflate(
				ResourceUtil.getResId(activity, "native_unifiedad_layout_stream", "layout"), null);
		
		mMediaView = (MediaView) mContainer.findViewById(ResourceUtil.getResId(activity, "gdt_media_view", "id"));
		mImagePoster = (ImageView) mContainer.findViewById(ResourceUtil.getResId(activity, "img_poster", "id"));
		mDownloadButton = (Button) mContainer.findViewById(ResourceUtil.getResId(activity, "btn_download", "id"));
        mCTAButton = (Button) mContainer.findViewById(ResourceUtil.getResId(activity, "btn_cta", "id"));
        mConversionButton = (Button) mContainer.findViewById(ResourceUtil.getResId(activity, "btn_conversion", "id"));
        
        // All three buttons start hidden; renderAdUi later shows only the conversion button, so
        // the download and CTA buttons stay gone.
        mDownloadButton.setVisibility(View.GONE);
        mCTAButton.setVisibility(View.GONE);
        mConversionButton.setVisibility(View.GONE);
	}
	
	/**
	 * Rendering runs first so the views hold the ad's content before the SDK binds to them; the
	 * order after it matters too, since the pattern-specific view must be in the list before
	 * bindAdToView.
	 */
	public View getAdView(){
		renderAdUi(ad);
		// The download and conversion buttons are in the list for every pattern; exactly one
		// pattern-specific view is added below.
		List<View> clickableViews = new ArrayList<View>();
        clickableViews.add(mDownloadButton);
        clickableViews.add(mConversionButton);
		ad.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADExposed() {
            	if (sgAdsListener != null) {
					sgAdsListener.onExposure();
				}
				// Non-video ads count as rewarded as soon as they are exposed; video ads get
				// onIncentived only from onVideoCompleted, so a video exposure sends onExposure
				// alone.
				if (sgAdsListener != null && ad.getAdPatternType() != AdPatternType.NATIVE_VIDEO) {
					sgAdsListener.onIncentived();
				}
            }

            @Override
            public void onADClicked() {
            	if (sgAdsListener != null) {
					sgAdsListener.onClicked();
				}
            }

            @Override
            public void onADError(AdError error) {
            	SGLog.e("TencentGDT native self-render News Feed ads event listener onADError: errCode = " 
            			+ error.getErrorCode() + ", errMsg: " + error.getErrorMsg());
            	// SDK event errors reach the listener as a failed prepare carrying the SDK error
            	// code, the same path that video errors take.
            	if (sgAdsListener != null) {
					sgAdsListener.onPreparedFailed(error.getErrorCode());
				}
            }

            // Called by the SDK when the advertised app's state changes, such as download
            // progress, so both buttons get fresh labels.
            @Override
            public void onADStatusChanged() {
                updateAdAction(mDownloadButton, ad);
                updateAdAction(mConversionButton, ad);
            }
        });

        // pattern type 2 is rendered through the media view
        if (ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            // This undoes the poster visibility that renderAdUi set for video ads; because the
            // poster's image callback checks visibility, a bitmap arriving after this point is not
            // applied.
            mImagePoster.setVisibility(View.GONE);
            mMediaView.setVisibility(View.VISIBLE);
            // getVideoOption returns null when the activity has no intent, and that null is passed
            // to bindMediaView unchanged.
            VideoOption videoOption = getVideoOption(SGAdsProxy.getInstance().getActivity().getIntent());
            ad.bindMediaView(mMediaView, videoOption,  new NativeADMediaListener() {

				@Override
				public void onVideoInit() {
				}

				@Override
				public void onVideoLoading() {
				}

				// For video ads, onPrepared is sent when the player is ready, while player
				// failures go to onPreparedFailed through onVideoError.
				@Override
				public void onVideoReady() {
					if (sgAdsListener != null) {
						sgAdsListener.onPrepared();
					}
				}

				@Override
				public void onVideoLoaded(int i) {
				}

				@Override
				public void onVideoStart() {
				}

				@Override
				public void onVideoPause() {
				}

				@Override
				public void onVideoResume() {
				}

				@Override
				public void onVideoCompleted() {
					if (sgAdsListener != null) {
						sgAdsListener.onIncentived();
					}
				}

				@Override
				public void onVideoStop() {
				}

				@Override
				public void onVideoClicked() {
				}

				@Override
				public void onVideoError(AdError e) {
					SGLog.e("TencentGDT native self-render News Feed video ads media listener onVideoError: errCode = " 
							+ e.getErrorCode() + ", errMsg: " + e.getErrorMsg());
					if (sgAdsListener != null) {
						sgAdsListener.onPreparedFailed(e.getErrorCode());
					}
				}

            });
            // For video, the layout's custom_container view is the click target rather than the
            // poster.
            clickableViews.add(mContainer.findViewById(ResourceUtil.getResId(
            		SGAdsProxy.getInstance().getActivity(), "custom_container", "id")));
        } else if (ad.getAdPatternType() == 1
				|| ad.getAdPatternType() == 4) {
			clickableViews.add(mImagePoster);
		} else {
			// Any other pattern, including 3, makes the three-image container clickable.
			clickableViews.add(mContainer.findViewById(ResourceUtil.getResId(
					SGAdsProxy.getInstance().getActivity(), "native_3img_ad_container", "id")));
		}
		// Bound once the pattern-specific view is in the list, so it is clickable too.
		ad.bindAdToView(SGAdsProxy.getInstance().getActivity(), mContainer, null, clickableViews);
        // Both buttons are refreshed again in onADStatusChanged.
        updateAdAction(mDownloadButton, ad);
        updateAdAction(mConversionButton, ad);
        // The caller owns adding this container to its hierarchy.
        return mContainer;
	}
	
	/**
	 * Fills the icon, images, title and description according to the pattern type. Patterns other
	 * than 1, NATIVE_VIDEO, 3 and 4 get no content here, only the visible conversion button.
	 */
	private void renderAdUi(NativeUnifiedADData ad) {
        final int adPatternType = ad.getAdPatternType();
        if (adPatternType == 1
				|| adPatternType == AdPatternType.NATIVE_VIDEO) {
			mImagePoster.setVisibility(View.VISIBLE);
			ImageView img_logo = (ImageView) mContainer.findViewById(ResourceUtil
					.getResId(SGAdsProxy.getInstance().getActivity(), "img_logo", "id"));
			mAQuery.id(img_logo).image(ad.getIconUrl(), false, true);
			// This finds the same view as mImagePoster, since it is looked up by the same id.
			ImageView img_poster = (ImageView) mContainer.findViewById(ResourceUtil
					.getResId(SGAdsProxy.getInstance().getActivity(), "img_poster", "id"));
			mAQuery.id(img_poster).image(ad.getImgUrl(), false, true, 0, 0, new BitmapAjaxCallback() {
				@Override
				protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
					// The bitmap is set only while the poster is visible, which keeps a late
					// download from filling a poster that getAdView has hidden for a video ad.
					if (iv.getVisibility() == View.VISIBLE) {
						iv.setImageBitmap(bm);
					}
				}
			});
			TextView text_title = (TextView) mContainer.findViewById(ResourceUtil
					.getResId(SGAdsProxy.getInstance().getActivity(), "text_title", "id"));
			mAQuery.id(text_title).text(ad.getTitle());
			TextView text_desc = (TextView) mContainer.findViewById(ResourceUtil
					.getResId(SGAdsProxy.getInstance().getActivity(), "text_desc", "id"));
			mAQuery.id(text_desc).text(ad.getDesc());
		} else if (adPatternType == 3) {
			// Pattern 3 needs at least three URLs in getImgList; a shorter list makes get throw
			// IndexOutOfBoundsException.
			ImageView img1 = (ImageView) mContainer.findViewById(ResourceUtil
					.getResId(SGAdsProxy.getInstance().getActivity(), "img_1", "id"));
			mAQuery.id(img1).image(ad.getImgList().get(0), false, true);
			ImageView img2 = (ImageView) mContainer.findViewById(ResourceUtil
					.getResId(SGAdsProxy.getInstance().getActivity(), "img_2", "id"));
			mAQuery.id(img2).image(ad.getImgList().get(1), false, true);
			ImageView img3 = (ImageView) mContainer.findViewById(ResourceUtil
					.getResId(SGAdsProxy.getInstance().getActivity(), "img_3", "id"));
			mAQuery.id(img3).image(ad.getImgList().get(2), false, true);
			TextView text_title = (TextView) mContainer.findViewById(ResourceUtil
					.getResId(SGAdsProxy.getInstance().getActivity(), "text_title", "id"));
			mAQuery.id(text_title).text(ad.getTitle());
			TextView text_desc = (TextView) mContainer.findViewById(ResourceUtil
					.getResId(SGAdsProxy.getInstance().getActivity(), "text_desc", "id"));
			mAQuery.id(text_desc).text(ad.getDesc());
		} else if (adPatternType == 4) {
			// Pattern 4 shows its main image URL in the logo slot and clears the poster.
			ImageView img_logo = (ImageView) mContainer.findViewById(ResourceUtil
					.getResId(SGAdsProxy.getInstance().getActivity(), "img_logo", "id"));
			mAQuery.id(img_logo).image(ad.getImgUrl(), false, true);
			ImageView img_poster = (ImageView) mContainer.findViewById(ResourceUtil
					.getResId(SGAdsProxy.getInstance().getActivity(), "img_poster", "id"));
			mAQuery.id(img_poster).clear();
			TextView text_title = (TextView) mContainer.findViewById(ResourceUtil
					.getResId(SGAdsProxy.getInstance().getActivity(), "text_title", "id"));
			mAQuery.id(text_title).text(ad.getTitle());
			TextView text_desc = (TextView) mContainer.findViewById(ResourceUtil
					.getResId(SGAdsProxy.getInstance().getActivity(), "text_desc", "id"));
			mAQuery.id(text_desc).text(ad.getDesc());
		}

        // The conversion button is shown for every pattern, including those with no content above.
        mConversionButton.setVisibility(View.VISIBLE);
    }
	
	/**
	 * Looks up native_close in the inflated container on each call and stores it in mCloseNative;
	 * it returns null only when mContainer is null.
	 */
	public View getCloseView(){
		if(mContainer != null){
			mCloseNative = (ImageView) mContainer.findViewById(ResourceUtil.getResId(
					SGAdsProxy.getInstance().getActivity(), "native_close", "id"));
			return mCloseNative;
		}
		return null;
	}
	
	/**
	 * Builds the same fixed options for any non-null intent; the intent's contents are never read.
	 */
	private static VideoOption getVideoOption(Intent intent) {
        if (intent == null) {
            return null;
        }
        VideoOption.Builder builder = new VideoOption.Builder();
        // Starts muted, unmuted on the detail page, shows a cover image and progress bar, enables
        // the detail page and disables user control; auto-play policy 1 is passed as a bare int.
        builder.setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .setNeedCoverImage(true)
                .setNeedProgressBar(true)
                .setEnableDetailPage(true)
                .setEnableUserControl(false);
        return builder.build();
    }
	
	/**
	 * Non-app ads get the same label as unknown statuses; app ads get one label per status code
	 * returned by getAppStatus.
	 */
	private void updateAdAction(Button button, NativeUnifiedADData ad) {
		if (!ad.isAppAd()) {
            button.setText("浏览");
        } else {
            switch(ad.getAppStatus()) {
            case 0:
            	button.setText("下载");
            	break;
            case 1:
            	button.setText("启动");
            	break;
            case 2:
            	button.setText("更新");
            	break;
            case 4:
            	// Status 4 shows progress as a percentage; for example, a getProgress() of 37
            	// gives "37%".
            	button.setText(ad.getProgress() + "%");
            	break;
            case 8:
            	button.setText("安装");
            	break;
            case 16:
            	button.setText("下载失败，重新下载");
            	break;
            // Any status not listed falls back to the non-app label.
            default:
            	button.setText("浏览");
            	break;
            }
        }
	}
	
	/**
	 * Gives the view one of four frame animations at random and starts it; each anim resource must
	 * inflate to an AnimationDrawable, since the background is cast to that type.
	 */
	private void setBackgroundAnimation(View itemView) {
		Random random = new Random();
		// nextInt(4) yields 0 to 3, one case per anim resource.
		int value = random.nextInt(4);
		switch (value) {
		case 0:
			itemView.setBackgroundResource(ResourceUtil.getResId(SGAdsProxy.getInstance().getActivity(), "anim1", "anim"));
			break;

		case 1:
			itemView.setBackgroundResource(ResourceUtil.getResId(SGAdsProxy.getInstance().getActivity(), "anim2", "anim"));
			break;

		case 2:
			itemView.setBackgroundResource(ResourceUtil.getResId(SGAdsProxy.getInstance().getActivity(), "anim3", "anim"));
			break;

		case 3:
			itemView.setBackgroundResource(ResourceUtil.getResId(SGAdsProxy.getInstance().getActivity(), "anim4", "anim"));
			break;

		default:
			itemView.setBackgroundResource(ResourceUtil.getResId(SGAdsProxy.getInstance().getActivity(), "anim1", "anim"));
			break;
		}
		final AnimationDrawable animationDrawable = (AnimationDrawable) itemView.getBackground();
		// start is deferred to the view's message queue instead of being called during setup.
		itemView.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();
			}
		});
	}
}
