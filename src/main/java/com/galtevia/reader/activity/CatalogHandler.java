/*
 * Applies catalog results to CatalogActivity's list as messages arrive. Message what 100 installs
 * the first list and its adapter, 101 appends a further page, and 102 marks the end of the data.
 * Each case reads and writes the activity's fields directly, so the activity's list view, footer
 * and adapter state must exist before these messages are sent.
 */
package com.galtevia.reader.activity;

import android.os.Handler;
import android.os.Message;

import com.galtevia.reader.adapter.CatalogAdapter;

import java.util.List;

final class CatalogHandler extends Handler {
    final CatalogActivity activity;

    CatalogHandler(CatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 100: {
            this.activity.catalogList = (List) msg.obj;
            
            if (this.activity.adapter == null) {
                this.activity.adapter = new CatalogAdapter(this.activity, this.activity.catalogList, this.activity.screenWidth);
            }
            
            // The footer is added before setAdapter and removed just after. On older Android
            // versions, a list accepts footers later only if one was present when its adapter was
            // set, so this step lets later page loads show the footer.
            this.activity.listView.addFooterView(this.activity.footerView);
            this.activity.listView.setAdapter(this.activity.adapter);
            this.activity.listView.removeFooterView(this.activity.footerView);
            
            this.activity.initScrollListener();
            CatalogActivity.hideLoading(this.activity);
            break;
        }
        
        case 101: {
            List tmp = (List) msg.obj;
            
            if(tmp != null && tmp.size() > 0) {
                ++this.activity.pageNumber;
                this.activity.catalogList.addAll(tmp);
                this.activity.adapter.refresh();
            }
            
            this.activity.hasMore = true;
            if(this.activity.listView.getFooterViewsCount() > 0) {
                this.activity.listView.removeFooterView(this.activity.footerView);
            }
            break;
        }
        
        case 102: {
            this.activity.hasMore = true;
            this.activity.adapter.refresh();
            this.activity.showNoMoreData();
            
            if(this.activity.listView.getFooterViewsCount() > 0) {
                this.activity.listView.removeFooterView(this.activity.footerView);
            }
            break;
        }
        }
    }
}
