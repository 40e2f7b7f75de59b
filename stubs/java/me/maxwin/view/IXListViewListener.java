// Stand-in for the list library's listener of XListView (no registry serves it): called members only.
package me.maxwin.view;

/** Told when the list is pulled down (refresh) or pulled up at its end (load more). */
public interface IXListViewListener {
	void onRefresh();

	void onLoadMore();
}
