/*
 * Stand-in for the ad service's ad view (the base of NativeExpressAdView): no ads are served
 * here, so it shows an empty light slot measured to its AdSize (dp). Unit id, request and video
 * settings go to its delegate a (td).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.b.td;

public class BaseAdView extends FrameLayout {

    protected final td a;
    private AdSize adSize;

    public BaseAdView(Context context, int adType) {
        super(context);
        a = new td(context);
        setBackgroundColor(0xFFEEEEEE);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        a.a(adUnitId);
    }

    public void loadAd(AdRequest request) {
        a.a(request.a());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (adSize.getWidth() * density), widthMeasureSpec),
                resolveSize((int) (adSize.getHeight() * density), heightMeasureSpec));
    }
}
