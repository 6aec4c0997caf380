/*
 * Switches visibility among a primary, a secondary and a fallback view so that normally one shows
 * and the others are gone. Any of the three may be null and each method checks before touching a
 * view. The fallback also stands in when the view asked for is missing. hideFallbackIfShown reads
 * visibility back from the views, so it reflects whatever earlier calls or outside code set.
 */
package com.norlarix.base.contract.visibility;

import android.view.View;

/**
 * Helper specially for appearance switching between three different views
 */
public class ViewSwitcher {
    private View fallbackView;
    private View primaryView;
    private View secondaryView;

    public ViewSwitcher(View fallbackView, View primaryView, View secondaryView) {
        this.fallbackView = fallbackView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }

    /**
     * If secondaryView is null, only the fallback is made visible and primary keeps whatever
     * visibility it had.
     */
    public void showSecondary() {
        if (secondaryView != null) {
            secondaryView.setVisibility(View.VISIBLE);
            if (primaryView != null) {
                primaryView.setVisibility(View.GONE);
            }
            if (fallbackView != null) {
                fallbackView.setVisibility(View.GONE);
            }
        } else if (fallbackView != null) {
            fallbackView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Mirror of showSecondary: makes primaryView visible and hides the rest, or only shows the
     * fallback when primaryView is null.
     */
    public void showPrimary() {
        if (primaryView != null) {
            primaryView.setVisibility(View.VISIBLE);
            if (fallbackView != null) {
                fallbackView.setVisibility(View.GONE);
            }
            if (secondaryView != null) {
                secondaryView.setVisibility(View.GONE);
            }
        } else if (fallbackView != null) {
            fallbackView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides primary and secondary, whichever exist, and shows the fallback.
     */
    public void showFallbackOnly() {
        if (primaryView != null) {
            primaryView.setVisibility(View.GONE);
        }
        if (fallbackView != null) {
            fallbackView.setVisibility(View.VISIBLE);
        }
        if (secondaryView != null) {
            secondaryView.setVisibility(View.GONE);
        }
    }

    public void hideAll() {
        if (primaryView != null) {
            primaryView.setVisibility(View.GONE);
        }
        if (secondaryView != null) {
            secondaryView.setVisibility(View.GONE);
        }
        if (fallbackView != null) {
            // With keepVisible true the fallback stays VISIBLE even here; with the default false
            // all three end up gone.
            fallbackView.setVisibility(keepVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Either hides or shows the fallback: primary VISIBLE and secondary GONE gives fallback GONE,
     * while both GONE or INVISIBLE gives fallback VISIBLE. A null view counts as not visible.
     */
    public void hideFallbackIfShown() {
        if (primaryView != null && primaryView.getVisibility() == View.VISIBLE
                || secondaryView != null && secondaryView.getVisibility() == View.VISIBLE) {
            if (fallbackView != null) {
                fallbackView.setVisibility(View.GONE);
            }
        } else if (fallbackView != null) {
            fallbackView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read only by hideAll; false until setKeepVisible is called.
     */
    private boolean keepVisible;

    public void setKeepVisible(boolean keepVisible) {
        this.keepVisible = keepVisible;
    }
}
