// Stand-in for the list library's pull-to-refresh list (no registry serves it): called members only.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header, which always stands first, so list positions are one
 * ahead of the adapter's, and a load-more footer. A drag down from the top asks the listener to
 * refresh; a drag up at the end asks it to load more.
 */
public class XListView extends ListView {
	private static final float PULL_DP = 50f;
	private final TextView header;
	private final TextView footer;
	private boolean refreshEnabled = false;
	private boolean loadMoreEnabled = false;
	private IXListViewListener listener;
	private float downY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setText("Pull down to refresh");
		header.setVisibility(View.GONE);
		addHeaderView(header);
		footer = new TextView(context);
		footer.setText("Pull up to load more");
	}

	/** Turns pull-to-refresh on or off. */
	public void setPullRefreshEnable(boolean enabled) {
		refreshEnabled = enabled;
		header.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/** Turns the load-more footer on or off. */
	public void setPullLoadEnable(boolean enabled) {
		if (enabled && !loadMoreEnabled) {
			addFooterView(footer);
		} else if (!enabled && loadMoreEnabled) {
			removeFooterView(footer);
		}
		loadMoreEnabled = enabled;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setOnItemClickListener(final com.huewu.pla.lib.internal.OnItemClickListener listener) {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (view != header && view != footer) {
					listener.onItemClick(position);
				}
			}
		});
	}

	/** The refresh is done. */
	public void stopRefresh() {
		header.setText("Pull down to refresh");
	}

	/** The load is done. */
	public void stopLoadMore() {
		footer.setText("Pull up to load more");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		float pull = PULL_DP * getResources().getDisplayMetrics().density;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
			float dy = event.getY() - downY;
			if (refreshEnabled && dy > pull && getFirstVisiblePosition() == 0) {
				header.setText("Refreshing...");
				listener.onRefresh();
			} else if (loadMoreEnabled && dy < -pull && getLastVisiblePosition() >= getCount() - 1) {
				footer.setText("Loading...");
				listener.onLoadMore();
			}
		}
		return handled;
	}
}
