package com.tds.common.widgets.image;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stands in for the SDK's shared round network image view: a circle of the given size showing the
 * image at a URL, or its default image when the URL is empty.
 */
public class RoundNetImageView extends TdsRoundImageView {

    private int defaultImageResId;

    public RoundNetImageView(Context context, int size) {
        super(context);
        setCornerRadius(size / 2f);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setDefaultImageResId(int defaultImageResId) {
        this.defaultImageResId = defaultImageResId;
    }

    public void setImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            setTag(null);
            setImageResource(defaultImageResId);
        } else {
            TdsImage.get(getContext()).load(url).placeholder(defaultImageResId).into(this);
        }
    }
}
