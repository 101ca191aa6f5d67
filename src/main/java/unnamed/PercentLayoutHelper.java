/*
 * Sizes and spaces a ViewGroup's children as fractions of the parent's measure-spec sizes.
 * parsePercentInfo turns percent layout attributes into a PercentLayoutInfo, or null when none are
 * set. During a measure pass applyPercentSizes saves each child's original size and margins in its
 * info's marginParams and writes pixel values computed from the spec sizes. fixTooSmallSizes can
 * then fall back to WRAP_CONTENT and report whether a second measure is needed.
 * restoreOriginalParams writes the saved values back, so it belongs after applyPercentSizes in the
 * same pass.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

import java.util.Locale;

public class PercentLayoutHelper {

    /**
     * The only state the helper keeps; every pass walks this group's current children by index.
     */
    public final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    /**
     * getLayoutDimension returns the default 0 when an attribute is missing, so an absent width or
     * height becomes 0 rather than throwing.
     */
    public static void applyLayoutDimensions(
            ViewGroup.LayoutParams params, TypedArray array, int widthIndex, int heightIndex) {
        params.width = array.getLayoutDimension(widthIndex, 0);
        params.height = array.getLayoutDimension(heightIndex, 0);
    }

    public static PercentLayoutInfo parsePercentInfo(Context context, AttributeSet attrs) {
        PercentLayoutInfo info;

        // The typed array is recycled just before returning, so it must not be used after this
        // method.
        TypedArray tmpArray =
                context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
        // Base and parent base are both 1, so "50%" and "50%p" both read as 0.5; a missing
        // attribute returns the -1 sentinel.
        float value = tmpArray.getFraction(R.styleable.PercentLayout_Layout_layout_widthPercent, 1, 1, -1f);
        // The info is created lazily, only once a first attribute is found, so a view with no
        // percent attributes yields null and is skipped by every pass below.
        if (value != -1f) {
            info = new PercentLayoutInfo();
            info.widthPercent = value;
        } else {
            info = null;
        }
        value = tmpArray.getFraction(R.styleable.PercentLayout_Layout_layout_heightPercent, 1, 1, -1f);
        if (value != -1f) {
            if (info == null) {
                info = new PercentLayoutInfo();
            }
            info.heightPercent = value;
        }
        // The shorthand fills all four sides, and the per-side attributes read after it override
        // single sides: margin 10% with marginLeft 20% gives left 0.2 and the other three 0.1.
        value = tmpArray.getFraction(R.styleable.PercentLayout_Layout_layout_marginPercent, 1, 1, -1f);
        if (value != -1f) {
            if (info == null) {
                info = new PercentLayoutInfo();
            }
            info.leftMarginPercent = value;
            info.topMarginPercent = value;
            info.rightMarginPercent = value;
            info.bottomMarginPercent = value;
        }
        value = tmpArray.getFraction(R.styleable.PercentLayout_Layout_layout_marginLeftPercent, 1, 1, -1f);
        if (value != -1f) {
            if (info == null) {
                info = new PercentLayoutInfo();
            }
            info.leftMarginPercent = value;
        }
        value = tmpArray.getFraction(R.styleable.PercentLayout_Layout_layout_marginTopPercent, 1, 1, -1f);
        if (value != -1f) {
            if (info == null) {
                info = new PercentLayoutInfo();
            }
            info.topMarginPercent = value;
        }
        value = tmpArray.getFraction(R.styleable.PercentLayout_Layout_layout_marginRightPercent, 1, 1, -1f);
        if (value != -1f) {
            if (info == null) {
                info = new PercentLayoutInfo();
            }
            info.rightMarginPercent = value;
        }
        value =
                tmpArray.getFraction(R.styleable.PercentLayout_Layout_layout_marginBottomPercent, 1, 1, -1f);
        if (value != -1f) {
            if (info == null) {
                info = new PercentLayoutInfo();
            }
            info.bottomMarginPercent = value;
        }
        // Start and end fractions are kept apart from left and right and are applied later through
        // MarginLayoutParamsCompat.
        value = tmpArray.getFraction(R.styleable.PercentLayout_Layout_layout_marginStartPercent, 1, 1, -1f);
        if (value != -1f) {
            if (info == null) {
                info = new PercentLayoutInfo();
            }
            info.startMarginPercent = value;
        }
        value = tmpArray.getFraction(R.styleable.PercentLayout_Layout_layout_marginEndPercent, 1, 1, -1f);
        if (value != -1f) {
            if (info == null) {
                info = new PercentLayoutInfo();
            }
            info.endMarginPercent = value;
        }
        tmpArray.recycle();
        return info;
    }

    /**
     * marginParams holds the height saved by applySizes, so the WRAP_CONTENT test only means
     * something after applyPercentSizes has run in this pass.
     */
    public static boolean isTooSmallHeight(View view, PercentLayoutInfo info) {
        return (ViewCompat.getMeasuredWidthAndState(view) & View.MEASURED_STATE_MASK)
                == View.MEASURED_STATE_TOO_SMALL
                && info.heightPercent >= 0.0f
                && info.marginParams.height == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public static boolean isTooSmallWidth(View view, PercentLayoutInfo info) {
        return (ViewCompat.getMeasuredHeightAndState(view) & View.MEASURED_STATE_MASK)
                == View.MEASURED_STATE_TOO_SMALL
                && info.widthPercent >= 0.0f
                && info.marginParams.width == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * The spec sizes are used whatever the spec mode is: a width spec of 1080 with widthPercent
     * 0.5 sets params.width to 540.
     */
    public void applyPercentSizes(int widthMeasureSpec, int heightMeasureSpec) {
        int widthHintSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightHintSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int N = host.getChildCount();
        for (int i = 0; i < N; i++) {
            View view = host.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Children whose params do not implement PercentLayoutParams, or whose info is null,
            // keep their params untouched.
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    // MarginLayoutParams get sizes and margins set; other params get sizes only,
                    // and restoreOriginalParams makes the same choice, so what is saved and what
                    // is restored stay matched.
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        info.applyMargins(
                                (ViewGroup.MarginLayoutParams) params, widthHintSize, heightHintSize);
                    } else {
                        info.applySizes(params, widthHintSize, heightHintSize);
                    }
                }
            }
        }
    }

    /**
     * Resets each flagged dimension to WRAP_CONTENT and returns true if any child changed, telling
     * the caller to measure again.
     */
    public boolean fixTooSmallSizes() {
        boolean needsSecondMeasure = false;
        int N = host.getChildCount();
        for (int i = 0; i < N; i++) {
            View view = host.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    if (isTooSmallWidth(view, info)) {
                        needsSecondMeasure = true;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    if (isTooSmallHeight(view, info)) {
                        needsSecondMeasure = true;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
            }
        }
        return needsSecondMeasure;
    }

    /**
     * Without an earlier applyPercentSizes this writes back the constructor's zeros, setting
     * width, height and margins to 0.
     */
    public void restoreOriginalParams() {
        int N = host.getChildCount();
        for (int i = 0; i < N; i++) {
            View view = host.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        info.restoreMargins((ViewGroup.MarginLayoutParams) params);
                    } else {
                        info.restoreSizes(params);
                    }
                }
            }
        }
    }

    /**
     * Implemented by child layout params to hand out their parsed info, which may be null.
     */
    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    public static class PercentLayoutInfo {

        /**
         * Never attached to a view; it only stores the values saved by applySizes and applyMargins
         * for the matching restore.
         */
        public final ViewGroup.MarginLayoutParams marginParams;
        /**
         * -1 means unset; every check uses >= 0, so a percent of 0 is applied and yields 0 pixels.
         */
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        public float topMarginPercent = -1f;
        public float rightMarginPercent = -1f;
        public float bottomMarginPercent = -1f;
        public float startMarginPercent = -1f;
        public float endMarginPercent = -1f;

        public PercentLayoutInfo() {
            marginParams = new ViewGroup.MarginLayoutParams(0, 0);
        }

        /**
         * The cast truncates toward zero: 0.333 of 1001 is 333.333, giving 333.
         */
        public void applySizes(
                ViewGroup.LayoutParams params, int widthHint, int heightHint) {
            // Preserve the original layout params, so we can restore them after the measure step.
            marginParams.width = params.width;
            marginParams.height = params.height;
            if (widthPercent >= 0) {
                params.width = (int) (widthHint * widthPercent);
            }
            if (heightPercent >= 0) {
                params.height = (int) (heightHint * heightPercent);
            }
        }

        /**
         * Horizontal margins and start/end use the width hint and vertical ones use the height
         * hint, so topMarginPercent 0.1 with a height hint of 800 gives 80.
         */
        public void applyMargins(
                ViewGroup.MarginLayoutParams params, int widthHint, int heightHint) {
            applySizes(params, widthHint, heightHint);
            marginParams.leftMargin = params.leftMargin;
            marginParams.topMargin = params.topMargin;
            marginParams.rightMargin = params.rightMargin;
            marginParams.bottomMargin = params.bottomMargin;
            // Start and end are saved through the compat helpers so restoreMargins can write them
            // back the same way.
            MarginLayoutParamsCompat.setMarginStart(marginParams, MarginLayoutParamsCompat.getMarginStart(params));
            MarginLayoutParamsCompat.setMarginEnd(marginParams, MarginLayoutParamsCompat.getMarginEnd(params));
            if (leftMarginPercent >= 0) {
                params.leftMargin = (int) (widthHint * leftMarginPercent);
            }
            if (topMarginPercent >= 0) {
                params.topMargin = (int) (heightHint * topMarginPercent);
            }
            if (rightMarginPercent >= 0) {
                params.rightMargin = (int) (widthHint * rightMarginPercent);
            }
            if (bottomMarginPercent >= 0) {
                params.bottomMargin = (int) (heightHint * bottomMarginPercent);
            }
            if (startMarginPercent >= 0) {
                MarginLayoutParamsCompat.setMarginStart(params, (int) (widthHint * startMarginPercent));
            }
            if (endMarginPercent >= 0) {
                MarginLayoutParamsCompat.setMarginEnd(params, (int) (widthHint * endMarginPercent));
            }
        }

        /**
         * Writes back only width and height; restoreMargins calls this first and then restores the
         * margins.
         */
        public void restoreSizes(ViewGroup.LayoutParams params) {
            params.width = marginParams.width;
            params.height = marginParams.height;
        }

        public void restoreMargins(ViewGroup.MarginLayoutParams params) {
            restoreSizes(params);
            params.leftMargin = marginParams.leftMargin;
            params.topMargin = marginParams.topMargin;
            params.rightMargin = marginParams.rightMargin;
            params.bottomMargin = marginParams.bottomMargin;
            MarginLayoutParamsCompat.setMarginStart(params, MarginLayoutParamsCompat.getMarginStart(marginParams));
            MarginLayoutParamsCompat.setMarginEnd(params, MarginLayoutParamsCompat.getMarginEnd(marginParams));
        }

        /**
         * Uses the default locale, so the decimal separator in the text depends on the device
         * setting.
         */
        @Override
        public String toString() {
            return String.format(
                    Locale.getDefault(),
                    "PercentLayoutInformation width: %f height %f, margins (%f, %f,  %f, %f, %f, %f)",
                    widthPercent,
                    heightPercent,
                    leftMarginPercent,
                    topMarginPercent,
                    rightMarginPercent,
                    bottomMarginPercent,
                    startMarginPercent,
                    endMarginPercent);
        }
    }
}
