/*
 * Click handler for the link button; it opens the fragment's link-type menu.
 */
package listener;

import android.view.View;

import viewFragment.ouputFreqFragment;

public final class LinkButtonListener implements View.OnClickListener {
    public final ouputFreqFragment fragment;

    public LinkButtonListener(ouputFreqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPopLinkType();
    }
}
