/*
 * Turns a tap on a catalog row into a page jump: it stores the page under "position" with "isjump"
 * set, commits, and closes the catalog with a slide.
 */
package com.galtevia.reader.activity;

import android.view.View;
import android.widget.AdapterView;

final class CatalogItemClickListener implements AdapterView.OnItemClickListener {
    final CatalogActivity activity;

    CatalogItemClickListener(CatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        this.activity.jumpFlag = true;
        // The row index is stored 1-based, so row 0 is saved as 1; MagazinePageAcitivity.onRestart
        // subtracts 1 again.
        this.activity.editor.putInt("position", pos + 1);
        this.activity.editor.putBoolean("isjump", this.activity.jumpFlag);
        this.activity.editor.commit();
        this.activity.finish();
        this.activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
