// Stand-in for the ConvenientBanner widget (not served by any registry).
package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for ConvenientBanner's page click listener; position is the index in the page data.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
