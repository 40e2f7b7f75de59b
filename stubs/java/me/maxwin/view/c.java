// Stand-in for the list library's listener of XListView (no registry serves it): called members only.
package me.maxwin.view;

/** Told when the list is pulled down (a: refresh) or pulled up at its end (b: load more). */
public interface c {
	void a();

	void b();
}
